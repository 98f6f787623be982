/*
 * Returns a Bitmap for a URL by checking an in-memory LruCache first, then ImageFileCache on disk,
 * then an HTTP download. Whatever is found is put into the memory cache, and downloaded images are
 * also written to disk. One lazily created instance holds the memory cache, so all callers share
 * it. Download and decode failures reach the caller as IOException.
 */
package com.tordedor.helplove.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * 图片获取：内存缓存 → SD 卡缓存 → 网络下载（须在非 UI 线程调用，失败时抛出异常）。
 */
public class ImageCacheUtil {

	private static ImageCacheUtil instance;

	private final LruCache<String, Bitmap> memoryCache;
	private final ImageFileCache fileCache = new ImageFileCache();

	private ImageCacheUtil() {
		// The budget is in kilobytes and is one eighth of the heap limit. For example, a 64 MB
		// limit gives 67108864 / 1024 / 8 = 8192 KB.
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		memoryCache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// The size is counted in KB to match the budget. The +1 keeps small bitmaps from
				// counting as zero, so even they can push older entries out.
				return value.getRowBytes() * value.getHeight() / 1024 + 1;
			}
		};
	}

	public static synchronized ImageCacheUtil newInstance(Context context) {
		if (instance == null) {
			instance = new ImageCacheUtil();
		}
		return instance;
	}

	public Bitmap getBitmap(String url) throws IOException {
		if (url == null || url.length() == 0) {
			throw new IOException("empty image url");
		}
		Bitmap bm = memoryCache.get(url);
		if (bm != null) {
			return bm;
		}
		bm = fileCache.getImage(url);
		if (bm == null) {
			bm = download(url);
			// A failed disk write is only logged, so the downloaded bitmap still goes into memory
			// and is returned.
			try {
				fileCache.saveBitmap(bm, url);
			} catch (IOException e) {
				e.printStackTrace(); // 没有 SD 卡时只放内存缓存
			}
		}
		memoryCache.put(url, bm);
		return bm;
	}

	private static Bitmap download(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15 * 1000);
		conn.setReadTimeout(30 * 1000);
		try {
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			InputStream in = conn.getInputStream();
			Bitmap bm;
			try {
				bm = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			if (bm == null) {
				throw new IOException("not an image: " + url);
			}
			return bm;
		} finally {
			conn.disconnect();
		}
	}
}
