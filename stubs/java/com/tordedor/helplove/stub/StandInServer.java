// Stand-in for the app's backend (the AiXinBang_App HTTP server), used by the tests and the start.
// It is not part of the app.
package com.tordedor.helplove.stub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * 应用后端的内存 HTTP 替身：回答 "&lt;entity&gt;_&lt;method&gt;.action"，返回 {success, message, rows}。
 */
public class StandInServer {

	private static final String DATE = "yyyy-MM-dd HH:mm:ss";
	private static final String[] PIC_KEYS = { "picUrl", "homePicUrl", "headPath" };
	private static final long CODE_LIFE = 10 * 60 * 1000L;
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final HttpServer server;
	private final String baseUrl;
	private final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
	/** 按上下文下的路径保存的文件（上传的图片、数据里的图片、安装包） */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, String> sms = new HashMap<String, String>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, Long> codeTimes = new HashMap<String, Long>();
	private final Random random = new Random();
	private int seq = 1;

	/** 在空闲端口上用数据文件启动（为 null 时用系统属性 helplove.data，再没有就用 stubs/data.json）。 */
	public static StandInServer start(String dataFile) {
		return start(0, dataFile);
	}

	public static StandInServer start(int port, String dataFile) {
		try {
			return new StandInServer(port, dataFile);
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server could not start: " + e, e);
		}
	}

	private StandInServer(int port, String dataFile) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/AiXinBang_App/";
		load(dataFile);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String baseUrl() {
		return baseUrl;
	}

	public void stop() {
		server.stop(0);
	}

	/** 表中所存各行的副本（contributor、donateLove、reserve、report 等）。 */
	public synchronized List<JsonObject> rows(String table) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : table(table)) {
			l.add(o.deepCopy());
		}
		return l;
	}

	/** 最后一条“发”到该手机号的短信，没有时为 null。 */
	public synchronized String lastSms(String phone) {
		return sms.get(phone);
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		StandInServer s = start(port, args.length > 1 ? args[1] : null);
		System.out.println("Stand-in backend running at " + s.baseUrl());
	}

	// ---------------------------------------------------------------- 数据

	private void load(String dataFile) throws IOException {
		if (dataFile == null) {
			dataFile = System.getProperty("helplove.data", "stubs/data.json");
		}
		File f = new File(dataFile).getAbsoluteFile();
		File dir = f.getParentFile();
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : data.entrySet()) {
			for (JsonElement r : e.getValue().getAsJsonArray()) {
				table(e.getKey()).add(r.getAsJsonObject());
			}
		}
		// 数据里的图片：数据文件旁的相对路径，按路径提供下载，并改写成完整地址
		for (List<JsonObject> l : tables.values()) {
			for (JsonObject o : l) {
				for (String k : PIC_KEYS) {
					String v = str(o, k);
					if (v != null && v.length() > 0 && !v.startsWith("http")) {
						if (!files.containsKey(v)) {
							files.put(v, Files.readAllBytes(new File(dir, v).toPath()));
						}
						o.addProperty(k, baseUrl + v);
					}
				}
			}
		}
		// 升级记录：size 为其安装包的长度；最新的一个在 apk/aixinbang.apk 提供下载
		for (JsonObject log : table("upgradelog")) {
			byte[] apk = Files.readAllBytes(new File(dir, str(log, "file")).toPath());
			log.addProperty("size", apk.length);
			if (log == newestLog()) {
				files.put("apk/aixinbang.apk", apk);
			}
		}
		// 求助与捐助带上物品类型名称
		for (JsonObject ph : table("publishHelp")) {
			fillItName(ph);
		}
		for (JsonObject dl : table("donateLove")) {
			fillItName(dl);
		}
	}

	/** 表中的行本身；测试可以修改它们。 */
	public List<JsonObject> table(String name) {
		List<JsonObject> l = tables.get(name);
		if (l == null) {
			l = new ArrayList<JsonObject>();
			tables.put(name, l);
		}
		return l;
	}

	private void fillItName(JsonObject o) {
		JsonObject t = first("itemsType", "itId", str(o, "itId"));
		if (str(o, "itName") == null && t != null) o.addProperty("itName", str(t, "itName"));
	}

	private JsonObject newestLog() {
		List<JsonObject> l = sorted(table("upgradelog"), true, "versionCode");
		return l.isEmpty() ? null : l.get(0);
	}

	/** 各键等于给定值的行（参数为键、值成对；值为 null 时不匹配任何行）。 */
	private List<JsonObject> select(String table, String... kv) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : table(table)) {
			boolean match = true;
			for (int i = 0; i < kv.length; i += 2) {
				if (kv[i + 1] == null || !kv[i + 1].equals(str(o, kv[i]))) match = false;
			}
			if (match) l.add(o);
		}
		return l;
	}

	private JsonObject first(String table, String... kv) {
		List<JsonObject> l = select(table, kv);
		return l.isEmpty() ? null : l.get(0);
	}

	private int nextId(String table, String key) {
		int max = 0;
		for (JsonObject o : table(table)) {
			max = Math.max(max, num(o, key, 0));
		}
		return max + 1;
	}

	private String newLoveNo() {
		return "AX" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", seq++ % 1000);
	}

	private static String now() {
		return new SimpleDateFormat(DATE).format(new Date());
	}

	private static String str(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static int num(JsonObject o, String k, int def) {
		try {
			String s = str(o, k);
			return s == null ? def : (int) Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** 按第一个存在的键排序的副本（数字按数值，日期按文本）。 */
	private static List<JsonObject> sorted(List<JsonObject> l, final boolean desc, final String... keys) {
		List<JsonObject> r = new ArrayList<JsonObject>(l);
		Collections.sort(r, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				String x = key(a), y = key(b);
				int c;
				try {
					c = Double.compare(Double.parseDouble(x), Double.parseDouble(y));
				} catch (NumberFormatException e) {
					c = x.compareTo(y);
				}
				return desc ? -c : c;
			}

			private String key(JsonObject o) {
				for (String k : keys) {
					if (str(o, k) != null) return str(o, k);
				}
				return "";
			}
		});
		return r;
	}

	/** pageNow 与 pageSize 都不小于 1 时返回一页，否则返回全部。 */
	private static List<JsonObject> page(List<JsonObject> l, JsonObject q) {
		int now = num(q, "pageNow", 0), size = num(q, "pageSize", 0);
		if (now < 1 || size < 1) return l;
		int from = (int) Math.min((long) (now - 1) * size, l.size());
		return l.subList(from, Math.min(from + size, l.size()));
	}

	private static JsonObject reply(boolean ok, String message, List<JsonObject> rows) {
		JsonObject r = new JsonObject();
		r.addProperty("success", ok);
		r.addProperty("message", message);
		JsonArray a = new JsonArray();
		if (rows != null) {
			for (JsonObject o : rows) {
				JsonObject c = o.deepCopy();
				c.remove("password");
				a.add(c);
			}
		}
		r.add("rows", a);
		return r;
	}

	private static JsonObject ok(String message, List<JsonObject> rows) {
		return reply(true, message, rows);
	}

	private static JsonObject ok(String message) {
		return reply(true, message, null);
	}

	private static JsonObject ok(String message, JsonObject row) {
		return reply(true, message, Collections.singletonList(row));
	}

	private static JsonObject fail(String message) {
		return reply(false, message, null);
	}

	private static JsonObject list(List<JsonObject> rows) {
		return ok(rows.isEmpty() ? "暂无数据" : "查询成功", rows);
	}

	// ---------------------------------------------------------------- HTTP

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String rel = path.replaceFirst("^/[^/]*/", "");
			byte[] stored;
			synchronized (this) {
				stored = files.get(rel);
			}
			if (stored != null) {
				send(ex, 200, rel.endsWith(".apk") ? "application/vnd.android.package-archive"
						: rel.endsWith(".png") ? "image/png" : "image/jpeg", stored);
				return;
			}
			String action = path.substring(path.lastIndexOf('/') + 1);
			JsonObject reply = null;
			if (action.endsWith(".action")) {
				Map<String, Object> form = readForm(ex);
				Object json = form.get("jsonData");
				Object part = form.get("file");
				byte[] file = part instanceof byte[] && ((byte[]) part).length > 0 ? (byte[]) part : null;
				JsonObject q = !(json instanceof String) || empty((String) json) ? new JsonObject()
						: JsonParser.parseString((String) json).getAsJsonObject();
				synchronized (this) {
					reply = dispatch(action.substring(0, action.length() - ".action".length()), q, file);
				}
			}
			if (reply == null) {
				send(ex, 404, "application/json;charset=UTF-8", GSON.toJson(fail("没有这个接口")).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(fail("服务器错误: " + e)).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	/** 查询串与请求体的字段：文本为 String，multipart 的文件部分为 byte[]。 */
	private static Map<String, Object> readForm(HttpExchange ex) throws IOException {
		Map<String, Object> form = new LinkedHashMap<String, Object>();
		readUrlEncoded(ex.getRequestURI().getRawQuery(), form);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bo.write(buf, 0, n);
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/")) {
			Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			if (b.find()) readMultipart(bo.toByteArray(), b.group(1), form);
		} else {
			readUrlEncoded(new String(bo.toByteArray(), StandardCharsets.UTF_8), form);
		}
		return form;
	}

	private static void readUrlEncoded(String s, Map<String, Object> form) {
		if (empty(s)) return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static void readMultipart(byte[] body, String boundary, Map<String, Object> form) {
		String s = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : s.split(Pattern.quote("--" + boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) continue;
			String head = part.substring(0, h);
			String content = part.substring(h + 4);
			if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
			Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
			if (!n.find()) continue;
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			form.put(n.group(1), head.contains("filename=") ? bytes : new String(bytes, StandardCharsets.UTF_8));
		}
	}

	// ---------------------------------------------------------------- 接口

	private JsonObject dispatch(String action, JsonObject q, byte[] file) {
		switch (action) {
		case "itemsType_findAll":
			return list(sorted(table("itemsType"), false, "itIndex"));
		case "reportType_find":
			return list(table("reportType"));
		case "loveActivity_find":
			return list(sorted(table("loveActivity"), true, "activityTime"));
		case "upgradelog_findNewVersion":
			return findNewVersion(q);
		case "publishHelp_toIndex":
			return list(sorted(select("publishHelp", "publishStatus", "" + num(q, "publishStatus", 1), "isValid", "1"), true, "publishTime"));
		case "publishHelp_findByLevel":
			return list(page(sorted(select("publishHelp", "publishStatus", "1", "isValid", "1", "bstRoleId", str(q, "bstRoleId")), true,
					"publishTime"), q));
		case "publishHelp_findById": {
			JsonObject ph = first("publishHelp", "phId", str(q, "phId"));
			return ph == null ? fail("没有找到该求助信息") : ok("查询成功", ph);
		}
		case "reserve_save":
			return reserveSave(q);
		case "reserve_findToReserve":
			return list(sorted(select("reserve", "contributorId", str(q, "contributorId")), true, "reserveTime"));
		case "report_save":
			return reportSave(q);
		case "contributor_validateNameAndCardNo":
		case "validCode_sendValidCode":
		case "contributor_registerApp":
		case "contributor_restPwd":
			return register(action, q);
		case "contributor_loginApp":
		case "contributor_update":
		case "contributor_changeHead":
		case "contributor_updatePwd":
		case "contributor_logoutApp":
			return account(action, q, file);
		case "donateLove_saveFromApp":
			return num(q, "loveType", 0) == 1 ? saveCircleLove(q, file) : donateToHelp(q);
		case "donateLove_find":
			return list(page(sorted(select("donateLove", "contributorId", str(q, "contributorId"), "loveStatus", str(q, "loveStatus")),
					true, "donateTime", "publishTime"), q));
		case "donateLove_findToCircle":
			return list(page(sorted(select("donateLove", "loveType", "1", "publishStatus", "1", "isValid", "1", "loveStatus", "0"), true,
					"publishTime"), q));
		case "donateLove_checkApply":
			return checkApply(q);
		case "applyHelp_findRecipientByIdToApp": {
			JsonObject ah = first("applyHelp", "ahId", str(q, "ahId"));
			if (ah == null) ah = first("applyHelp", "recipientId", str(q, "recipientId"), "loveNo", str(q, "loveNo"));
			return ah == null ? fail("没有找到该申请") : ok("查询成功", ah);
		}
		case "applyHelp_donateForPerson":
			return donateForPerson(q);
		case "ogisticsInfo_saveOgisticsInfo":
			return saveOgistics(q);
		case "ogisticsInfo_findOgisTicsInfo":
			return list(sorted(select("ogisticsInfo", "loveNo", str(q, "loveNo")), true, "ogisticsTime"));
		case "thanksRecord_findThanksRecord": {
			JsonObject r = list(sorted(select("thanksRecord", "loveNo", str(q, "loveNo")), true, "thanksTime"));
			// 这个回复按 yyyy-MM-dd'T'HH:mm:ss 读取
			for (JsonElement e : r.getAsJsonArray("rows")) {
				String t = str(e.getAsJsonObject(), "thanksTime");
				if (t != null) e.getAsJsonObject().addProperty("thanksTime", t.replace(' ', 'T'));
			}
			return r;
		}
		case "regretMsg_saveRegretMsg":
			return saveRegret(q);
		case "regretMsg_findRegretMsg":
			return list(sorted(select("regretMsg", "contributorId", str(q, "contributorId"), "loveNo", str(q, "loveNo")), true, "regretDate"));
		default:
			return null;
		}
	}

	private JsonObject findNewVersion(JsonObject q) {
		JsonObject log = newestLog();
		JsonObject v = new JsonObject();
		boolean newer = log != null && num(log, "versionCode", 0) > num(q, "version", 0);
		v.addProperty("flag", newer);
		v.addProperty("isFlag", newer);
		v.addProperty("size", log == null ? 0 : num(log, "size", 0));
		if (log != null) {
			v.addProperty("versionCode", num(log, "versionCode", 0));
			v.addProperty("versionName", str(log, "versionName"));
			v.addProperty("description", str(log, "description"));
		}
		return ok(newer ? "发现新版本" : "已经是最新版本了", v);
	}

	private JsonObject reserveSave(JsonObject q) {
		JsonObject c = first("contributor", "contributorId", str(q, "contributorId"));
		JsonObject ph = first("publishHelp", "phId", str(q, "phId"));
		if (c == null) return fail("请先登录");
		if (ph == null) return fail("没有找到该求助信息");
		if (first("reserve", "contributorId", str(c, "contributorId"), "phId", str(ph, "phId")) != null) return fail("已经收藏过了");
		JsonObject r = new JsonObject();
		r.addProperty("reserveId", nextId("reserve", "reserveId"));
		r.addProperty("phId", num(ph, "phId", 0));
		r.addProperty("title", str(ph, "title"));
		r.addProperty("itemsName", str(ph, "itemsName"));
		r.addProperty("recipientId", str(ph, "recipientId"));
		r.addProperty("recipient", str(ph, "bstUserName"));
		r.addProperty("contributorId", str(c, "contributorId"));
		r.addProperty("contributor", str(c, "lickName"));
		r.addProperty("reserveStatus", 1);
		r.addProperty("reserveTime", now());
		table("reserve").add(r);
		return ok("已加入我的收藏", r);
	}

	private JsonObject reportSave(JsonObject q) {
		JsonObject t = first("reportType", "rtId", str(q, "rtId"));
		if (t == null) return fail("请选择举报类型");
		JsonObject r = new JsonObject();
		r.addProperty("reportId", nextId("report", "reportId"));
		r.addProperty("rtId", num(t, "rtId", 0));
		r.addProperty("rtName", str(t, "rtName"));
		for (String k : new String[] { "reportedName", "reportedId", "reportedContentId", "reportRemark" }) {
			r.addProperty(k, str(q, k));
		}
		r.addProperty("reportTime", now());
		table("report").add(r);
		return ok("举报成功，我们会尽快核实", r);
	}

	/** 注册各步与重置密码；验证码和新密码以打印的方式“发送”。 */
	private JsonObject register(String action, JsonObject q) {
		String name = str(q, "loginName");
		String card = str(q, "cardNo");
		if (action.equals("validCode_sendValidCode")) {
			String phone = str(q, "phoneNo");
			if (empty(phone)) return fail("手机号不能为空");
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			codeTimes.put(phone, System.currentTimeMillis());
			sendSms(phone, "【爱心一帮一】您的注册验证码是" + code + "，10分钟内有效。");
			return ok("验证码已发送到" + phone + "，请注意查收");
		}
		if (action.equals("contributor_restPwd")) {
			JsonObject c = first("contributor", "loginName", name, "cardNo", card);
			if (c == null) return fail("手机号与身份证号不匹配");
			String pw = String.format("%06d", random.nextInt(1000000));
			c.addProperty("password", pw);
			sendSms(name, "【爱心一帮一】您的新密码是" + pw + "，请登录后尽快修改。");
			return ok("新密码已通过短信发送到" + name);
		}
		if (empty(name) || empty(card)) return fail("手机号和身份证号不能为空");
		if (first("contributor", "loginName", name) != null) return fail("该手机号已注册");
		if (first("contributor", "cardNo", card) != null) return fail("该身份证号已注册");
		if (action.equals("contributor_validateNameAndCardNo")) return ok("验证通过");
		// contributor_registerApp
		String code = codes.get(name);
		if (code == null || !code.equals(str(q, "validCode"))) return fail("验证码错误");
		if (System.currentTimeMillis() - codeTimes.get(name) > CODE_LIFE) return fail("验证码已过期，请重新获取");
		if (empty(str(q, "password"))) return fail("密码不能为空");
		codes.remove(name);
		JsonObject c = new JsonObject();
		int n = 1001;
		while (first("contributor", "contributorId", "c" + n) != null) {
			n++;
		}
		c.addProperty("contributorId", "c" + n);
		c.addProperty("loginName", name);
		c.addProperty("password", str(q, "password"));
		c.addProperty("lickName", empty(str(q, "lickName")) ? name : str(q, "lickName"));
		c.addProperty("realName", empty(str(q, "realName")) ? "" : str(q, "realName"));
		c.addProperty("gender", num(q, "gender", 1));
		c.addProperty("cardNo", card);
		c.addProperty("mobile", empty(str(q, "mobile")) ? name : str(q, "mobile"));
		c.addProperty("email", "");
		c.addProperty("address", "");
		c.addProperty("postCode", "");
		c.addProperty("headPath", "");
		c.addProperty("createTime", now());
		table("contributor").add(c);
		return ok("注册成功");
	}

	private void sendSms(String phone, String text) {
		sms.put(phone, text);
		System.out.println("[stand-in SMS to " + phone + "] " + text);
	}

	private JsonObject account(String action, JsonObject q, byte[] file) {
		if (action.equals("contributor_loginApp") || action.equals("contributor_updatePwd")) {
			JsonObject c = first("contributor", "loginName", str(q, "loginName"));
			if (c == null || !str(c, "password").equals(str(q, "password"))) {
				return fail(action.equals("contributor_loginApp") ? "用户名或密码错误" : "原密码错误");
			}
			if (action.equals("contributor_loginApp")) return ok("登录成功", c);
			if (empty(str(q, "newPassword"))) return fail("新密码不能为空");
			c.addProperty("password", str(q, "newPassword"));
			return ok("密码修改成功，请重新登录");
		}
		JsonObject c = first("contributor", "contributorId", str(q, "contributorId"));
		if (c == null) return fail("用户不存在，请重新登录");
		if (action.equals("contributor_logoutApp")) return ok("已退出");
		if (action.equals("contributor_update")) {
			for (String k : new String[] { "address", "lickName", "gender", "email", "postCode", "realName" }) {
				if (q.has(k) && !q.get(k).isJsonNull()) c.add(k, q.get(k));
			}
			return ok("修改成功", c);
		}
		// contributor_changeHead
		if (file == null) return fail("没有收到图片");
		String path = "upload/head/" + str(c, "contributorId") + "_" + (seq++) + ".jpg";
		files.put(path, file);
		c.addProperty("headPath", baseUrl + path);
		JsonObject r = ok("头像已更新");
		r.addProperty("path", path);
		return r;
	}

	/** loveType 0：向求助信息捐助（新爱心状态为 4，求助的 applyStatus 为 4）。 */
	private JsonObject donateToHelp(JsonObject q) {
		JsonObject c = first("contributor", "contributorId", str(q, "contributorId"));
		JsonObject ph = first("publishHelp", "phId", str(q, "phId"));
		if (c == null) return fail("请先登录");
		if (ph == null) return fail("没有找到该求助信息");
		if (num(ph, "applyStatus", 0) != 0) return fail("此爱心已被帮助");
		JsonObject dl = newLove(c, 0, 4);
		dl.addProperty("phId", num(ph, "phId", 0));
		for (String k : new String[] { "recipientId", "title", "homePicUrl", "bstUserAddress", "itName", "itemsName", "itemsDesc" }) {
			if (str(ph, k) != null) dl.addProperty(k, str(ph, k));
		}
		if (str(ph, "itId") != null) dl.addProperty("itId", num(ph, "itId", 0));
		dl.addProperty("recipient", str(ph, "bstUserName"));
		dl.addProperty("donateTime", str(dl, "publishTime"));
		ph.addProperty("applyStatus", 4);
		ph.addProperty("loveNo", str(dl, "loveNo"));
		ph.addProperty("lovaStatus", 4);
		return ok("捐助成功，爱心单号" + str(dl, "loveNo"), dl);
	}

	/** loveType 1：爱心圈物品，可带图片，状态为 0（等待认领）。 */
	private JsonObject saveCircleLove(JsonObject q, byte[] file) {
		JsonObject c = first("contributor", "contributorId", str(q, "contributorId"));
		if (c == null) return fail("请先登录");
		if (empty(str(q, "itemsName"))) return fail("请填写物品名称");
		JsonObject dl = newLove(c, 1, 0);
		dl.addProperty("phId", 0);
		dl.addProperty("itemsName", str(q, "itemsName"));
		dl.addProperty("itemsDesc", str(q, "itemsDesc"));
		if (str(q, "itId") != null) dl.addProperty("itId", num(q, "itId", 0));
		fillItName(dl);
		if (file != null) {
			String path = "upload/love/" + str(dl, "loveNo") + ".jpg";
			files.put(path, file);
			dl.addProperty("picUrl", baseUrl + path);
		}
		return ok("发布成功，您的爱心已进入爱心圈", dl);
	}

	private JsonObject newLove(JsonObject c, int loveType, int loveStatus) {
		JsonObject dl = new JsonObject();
		dl.addProperty("dlId", nextId("donateLove", "dlId"));
		dl.addProperty("loveNo", newLoveNo());
		dl.addProperty("loveType", loveType);
		dl.addProperty("loveStatus", loveStatus);
		dl.addProperty("publishStatus", 1);
		dl.addProperty("isValid", 1);
		dl.addProperty("contributorId", str(c, "contributorId"));
		dl.addProperty("contributor", str(c, "lickName"));
		dl.addProperty("address", str(c, "address"));
		dl.addProperty("publishTime", now());
		table("donateLove").add(dl);
		return dl;
	}

	private JsonObject checkApply(JsonObject q) {
		Set<String> mine = new HashSet<String>();
		for (JsonObject dl : select("donateLove", "contributorId", str(q, "contributorId"), "loveType", "1")) {
			mine.add(str(dl, "loveNo"));
		}
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject ah : table("applyHelp")) {
			if (mine.contains(str(ah, "loveNo"))) l.add(ah);
		}
		return list(page(sorted(l, true, "applyTime"), q));
	}

	/** 把捐赠人的爱心圈物品给申请人（phId 中是 ahId）。 */
	private JsonObject donateForPerson(JsonObject q) {
		JsonObject ah = first("applyHelp", "ahId", str(q, "phId"));
		JsonObject dl = first("donateLove", "loveNo", str(q, "loveNo"));
		if (ah == null || dl == null || !str(dl, "loveNo").equals(str(ah, "loveNo"))) return fail("没有找到该申请");
		if (!str(dl, "contributorId").equals(str(q, "contributorId"))) return fail("这不是您的爱心");
		if (num(ah, "applyStatus", 0) != 0 || num(dl, "loveStatus", 0) != 0) return fail("此爱心已被认领");
		ah.addProperty("applyStatus", 1);
		dl.addProperty("loveStatus", 4);
		dl.addProperty("phId", num(ah, "ahId", 0));
		dl.addProperty("recipientId", str(ah, "recipientId"));
		dl.addProperty("recipient", str(ah, "recipient") != null ? str(ah, "recipient") : str(ah, "realName"));
		dl.addProperty("bstUserAddress", str(ah, "address"));
		dl.addProperty("donateTime", now());
		return ok("捐助成功，爱心单号" + str(dl, "loveNo"), dl);
	}

	/** 把爱心的新状态同步到它的求助信息（loveType 0）或申请（loveType 1）上。 */
	private void mirror(JsonObject dl, int phStatus, int ahStatus) {
		if (num(dl, "loveType", 0) == 1) {
			JsonObject ah = first("applyHelp", "ahId", str(dl, "phId"));
			if (ah != null) ah.addProperty("applyStatus", ahStatus);
		} else {
			JsonObject ph = first("publishHelp", "phId", str(dl, "phId"));
			if (ph != null) {
				ph.addProperty("applyStatus", phStatus);
				ph.addProperty("lovaStatus", num(dl, "loveStatus", 0));
			}
		}
	}

	private JsonObject saveOgistics(JsonObject q) {
		JsonObject dl = first("donateLove", "loveNo", str(q, "loveNo"));
		if (dl == null) return fail("没有找到该爱心单号");
		if (num(dl, "loveStatus", 0) != 4) return fail("该爱心不是待发送状态");
		if (empty(str(q, "ogisticsNo"))) return fail("请填写快递单号");
		JsonObject o = new JsonObject();
		o.addProperty("ogisticsId", nextId("ogisticsInfo", "ogisticsId"));
		o.addProperty("ogisticsNo", str(q, "ogisticsNo"));
		o.addProperty("ogisticsAddress", str(q, "ogisticsAddress"));
		o.addProperty("ogisticsTime", now());
		o.addProperty("loveNo", str(dl, "loveNo"));
		table("ogisticsInfo").add(o);
		dl.addProperty("loveStatus", 1);
		mirror(dl, 1, 2);
		return ok("发货信息已提交，爱心在路上", o);
	}

	private JsonObject saveRegret(JsonObject q) {
		JsonObject dl = first("donateLove", "loveNo", str(q, "loveNo"));
		if (dl == null || !str(dl, "contributorId").equals(str(q, "contributorId"))) return fail("没有找到您的这份爱心");
		int status = num(dl, "loveStatus", 0);
		if (status != 4 && status != 1) return fail("该爱心当前不能撤回");
		if (empty(str(q, "regretmsg"))) return fail("请填写撤回理由");
		JsonObject r = new JsonObject();
		r.addProperty("regretId", nextId("regretMsg", "regretId"));
		r.addProperty("regretmsg", str(q, "regretmsg"));
		r.addProperty("regretDate", now());
		r.addProperty("contributorId", str(dl, "contributorId"));
		r.addProperty("loveNo", str(dl, "loveNo"));
		r.addProperty(num(dl, "loveType", 0) == 1 ? "ahId" : "phId", num(dl, "phId", 0));
		table("regretMsg").add(r);
		dl.addProperty("loveStatus", 3);
		mirror(dl, 2, 3);
		return ok("爱心已撤回，已放入回收站", r);
	}
}
