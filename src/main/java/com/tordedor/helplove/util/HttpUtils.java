/*
 * Every request goes through open(), which sets the timeouts and POST. The two post() overloads
 * form-encode their parameters into one body for postForm(), while uploadFile() writes a multipart
 * body by hand. Both paths end in response(), which hands back the body stream on 2xx and
 * otherwise disconnects and returns null. The caller owns the returned stream and must close it;
 * connection errors surface as IOException.
 */
package com.tordedor.helplove.util;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * HTTP 请求工具（表单 POST 与文件上传），须在非 UI 线程调用。返回响应体流，非 2xx 时返回 null。
 */
public class HttpUtils {

	/**
	 * In milliseconds: 15 s to connect and 30 s for each read.
	 */
	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;
	private static final String CHARSET = "UTF-8";

	/** 表单 POST（Map 参数） */
	public static InputStream post(String url, Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				appendParam(sb, e.getKey(), e.getValue());
			}
		}
		// Null or empty params still send a POST, with an empty body.
		return postForm(url, sb.toString());
	}

	/** 表单 POST（NameValuePair 参数） */
	public static InputStream post(String url, List<NameValuePair> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (NameValuePair p : params) {
				appendParam(sb, p.getName(), p.getValue());
			}
		}
		return postForm(url, sb.toString());
	}

	/** multipart/form-data 上传：文件部分（file 可为 null）和 jsonData 文本部分 */
	public static InputStream uploadFile(String url, String fileField, File file, String contentType,
			String jsonData) throws IOException {
		// The boundary text must not occur in the file bytes or in jsonData, or the server would
		// split the body there.
		String boundary = "----HelpLove" + System.currentTimeMillis();
		HttpURLConnection conn = open(url);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		try {
			if (file != null) {
				out.write(("--" + boundary + "\r\n"
						+ "Content-Disposition: form-data; name=\"" + fileField + "\"; filename=\""
						+ file.getName() + "\"\r\n"
						+ "Content-Type: " + contentType + "\r\n\r\n").getBytes(CHARSET));
				FileInputStream fis = new FileInputStream(file);
				try {
					byte[] buf = new byte[8192];
					int len;
					while ((len = fis.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
				} finally {
					fis.close();
				}
				// A CRLF ends the file bytes before the next delimiter line.
				out.write("\r\n".getBytes(CHARSET));
			}
			out.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"jsonData\"\r\n"
					+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes(CHARSET));
			if (jsonData != null) {
				out.write(jsonData.getBytes(CHARSET));
			}
			// The leading CRLF ends the jsonData part, and the trailing "--" marks the last
			// delimiter.
			out.write(("\r\n--" + boundary + "--\r\n").getBytes(CHARSET));
			out.flush();
		} finally {
			out.close();
		}
		return response(conn);
	}

	private static void appendParam(StringBuilder sb, String name, String value) throws IOException {
		if (sb.length() > 0) {
			sb.append('&');
		}
		// URLEncoder uses form encoding, so a name "a b" with a null value becomes "a+b=".
		sb.append(URLEncoder.encode(name, CHARSET)).append('=')
				.append(URLEncoder.encode(value == null ? "" : value, CHARSET));
	}

	private static InputStream postForm(String url, String body) throws IOException {
		HttpURLConnection conn = open(url);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		byte[] data = body.getBytes(CHARSET);
		// The length is in encoded bytes, not characters: a Chinese character takes 3 bytes in
		// UTF-8, so body.length() would be too short.
		conn.setFixedLengthStreamingMode(data.length);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(data);
			out.flush();
		} finally {
			out.close();
		}
		return response(conn);
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		return conn;
	}

	private static InputStream response(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		// For example, 204 returns a stream, while 404 or 500 returns null.
		if (code < 200 || code >= 300) {
			conn.disconnect();
			return null;
		}
		return conn.getInputStream();
	}
}
