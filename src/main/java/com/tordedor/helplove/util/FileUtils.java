/*
 * Builds the app's directory paths under external storage and offers helpers to create directories
 * and files, read a stream fully and write UTF-8 text. saveFile goes through newFile, so parent
 * directories are made before writing.
 */
package com.tordedor.helplove.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import android.os.Environment;

/**
 * 文件与目录工具，应用目录都在 SD 卡的 HelpLove/ 下（以 "/" 结尾）。
 */
public class FileUtils {

	/**
	 * Computed once at class load; the trailing slash lets names be appended directly.
	 */
	public static final String SDCARD_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/";
	public static final String APP_DATA = SDCARD_PATH + "HelpLove/data/";
	public static final String APP_CFG = SDCARD_PATH + "HelpLove/cfg/";
	public static final String APP_DOWNS = SDCARD_PATH + "HelpLove/downs/";
	public static final String APP_VOICE = SDCARD_PATH + "HelpLove/voice/";
	public static final String APP_CACHE = SDCARD_PATH + "HelpLove/cache/";
	public static final String APP_LOVE = SDCARD_PATH + "HelpLove/love/";

	/** 创建目录（含父目录） */
	public static boolean mkDir(String dir) {
		File f = new File(dir);
		// An existing directory returns true without calling mkdirs; a plain file at that path
		// gives false.
		return f.isDirectory() || f.mkdirs();
	}

	/** 目录下的文件，目录不存在时为 null */
	public static File[] listFiles(String dir) {
		// Also null when the path is a file or cannot be read.
		return new File(dir).listFiles();
	}

	/** 读完并关闭流；流为 null 时返回 null */
	public static byte[] stream2bytes(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return out.toByteArray();
		} finally {
			// Closes the caller's stream even when reading fails, so the stream cannot be reused.
			in.close();
		}
	}

	/** SD 卡是否已挂载 */
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 创建文件（含父目录） */
	public static File newFile(String path) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			throw new IOException("cannot create dir " + parent);
		}
		// An existing file is reused, not emptied; saveFile's FileOutputStream then overwrites it
		// from the start.
		if (!file.exists() && !file.createNewFile()) {
			throw new IOException("cannot create file " + path);
		}
		return file;
	}

	/** 以 UTF-8 写入文本 */
	public static void saveFile(String path, String content) throws IOException {
		File file = newFile(path);
		Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			// Null content leaves an empty file.
			w.write(content == null ? "" : content);
		} finally {
			w.close();
		}
	}
}
