package com.tordedor.helplove;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordedor.helplove.stub.StandInServer;
import com.tordedor.helplove.util.DateTools;
import com.tordedor.helplove.util.FileUtils;
import com.tordedor.helplove.util.HttpUtils;
import com.tordedor.helplove.util.IDCardValidate;
import com.tordedor.helplove.util.SmsUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The data and util layers' rules that the jobs rest on: requests as the backend receives them, ID and phone checks, dates. */
@RunWith(RobolectricTestRunner.class)
public class LayersTest {
	private final StandInServer server = Support.server();

	private static JsonObject json(InputStream in) throws Exception {
		return JsonParser.parseString(new String(FileUtils.stream2bytes(in), "UTF-8")).getAsJsonObject();
	}

	@Test
	public void formPostCarriesJsonData() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsonData", "{\"loginName\":\"13800000001\",\"password\":\"123456\"}");
		JsonObject ok = json(HttpUtils.post(server.baseUrl() + "contributor_loginApp.action", params));
		assertTrue(ok.get("success").getAsBoolean());
		assertEquals("c1001", ok.getAsJsonArray("rows").get(0).getAsJsonObject().get("contributorId").getAsString());

		params.put("jsonData", "{\"loginName\":\"13800000001\",\"password\":\"wrong\"}");
		assertFalse(json(HttpUtils.post(server.baseUrl() + "contributor_loginApp.action", params)).get("success").getAsBoolean());
	}

	@Test
	public void multipartUploadCarriesFileAndJsonData() throws Exception {
		byte[] picture = { 1, 2, 3, 4, 5, 6, 7, 8 };
		File file = File.createTempFile("img", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		out.write(picture);
		out.close();
		JsonObject reply = json(HttpUtils.uploadFile(server.baseUrl() + "contributor_changeHead.action", "file", file,
				"image/jpeg", "{\"contributorId\":\"c1001\"}"));
		assertTrue(reply.get("success").getAsBoolean());
		String path = reply.get("path").getAsString();
		assertArrayEquals(picture, FileUtils.stream2bytes(new URL(server.baseUrl() + path).openStream()));
	}

	@Test
	public void listPostDownloadsThePackageWhole() throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("appName", "HelpLove.apk"));
		byte[] apk = FileUtils.stream2bytes(HttpUtils.post(server.baseUrl() + "apk/aixinbang.apk", params));
		assertEquals(server.rows("upgradelog").get(0).get("size").getAsLong(), apk.length);
	}

	@Test
	public void idCardAndMobileChecks() throws Exception {
		assertEquals("success", IDCardValidate.IDCardValidate("110105199003071239"));
		assertNotEquals("success", IDCardValidate.IDCardValidate("110105199003071238"));
		assertNotEquals("success", IDCardValidate.IDCardValidate("110105199013071239"));
		assertNotEquals("success", IDCardValidate.IDCardValidate("990105199003071239"));
		assertNotEquals("success", IDCardValidate.IDCardValidate("1101051990030712"));
		assertEquals("success", IDCardValidate.IDCardValidate("110105900307123"));

		assertTrue(SmsUtils.isMobileNO("13800000001"));
		assertFalse(SmsUtils.isMobileNO("12800000001"));
		assertFalse(SmsUtils.isMobileNO("1380000000"));
	}

	@Test
	public void datesAreShownToTheDay() {
		Calendar c = Calendar.getInstance();
		c.set(2025, Calendar.JULY, 3, 10, 20, 30);
		assertEquals("07月03日", DateTools.setformatDateDay(c.getTime()));
		assertEquals("2025年07月03日", DateTools.setformatDateHelp(c.getTime()));
		assertEquals("", DateTools.setformatDateDay(null));
	}
}
