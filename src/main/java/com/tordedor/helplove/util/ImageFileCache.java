/*
 * Stores bitmaps as PNG files under FileUtils.APP_CACHE, each named from the MD5 hex of its URL,
 * and reads them back. ImageCacheUtil reads through getImage before downloading and saves through
 * saveBitmap after downloading.
 */
package com.tordedor.helplove.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片的 SD 卡缓存：FileUtils.APP_CACHE 下以 url 的 MD5 命名。
 */
public class ImageFileCache {

	/** 从缓存读取，没有时返回 null */
	public Bitmap getImage(String url) {
		File file = new File(FileUtils.APP_CACHE + fileName(url));
		if (!file.exists()) {
			return null;
		}
		Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
		// An unreadable file is deleted and null is returned, so the next ImageCacheUtil.getBitmap
		// call downloads the image again instead of failing on the same file.
		if (bm == null) {
			file.delete();
		}
		return bm;
	}

	/** 保存到缓存 */
	public void saveBitmap(Bitmap bm, String url) throws IOException {
		if (bm == null || url == null) {
			return;
		}
		File file = FileUtils.newFile(FileUtils.APP_CACHE + fileName(url));
		OutputStream out = new FileOutputStream(file);
		try {
			// The PNG format is lossless, so the quality value of 100 has no effect on it.
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	private static String fileName(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			// Each byte becomes two lowercase hex digits, for example -1 & 0xff = 255 gives "ff"
			// and 5 gives "05", so the name is 32 characters plus ".cache".
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString() + ".cache";
		} catch (NoSuchAlgorithmException e) {
			return Integer.toHexString(url.hashCode()) + ".cache";
		} catch (IOException e) {
			return Integer.toHexString(url.hashCode()) + ".cache";
		}
	}
}
