/*
 * Base screen that gives its subclasses shared plumbing. On create it registers itself in the
 * application's activity list, builds a translucent progress dialog, prepares image display
 * options and the "loveHelp" preferences, and routes Handler messages to the overridable
 * handleMessage. Between onStart and onStop it listens for two broadcasts: it passes one to the
 * overridable onReceive and clears all stored preferences on the other. It also offers POST
 * helpers that return the UTF-8 body or null, Gson decoders for lists and single objects, and two
 * ways to load a remote image into an ImageView.
 */
package com.tordedor.helplove;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.tordedor.helplove.util.AnimationType;
import com.tordedor.helplove.util.FileUtils;
import com.tordedor.helplove.util.HttpUtils;
import com.tordedor.helplove.util.ImageCacheUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
public class BaseActivity extends FragmentActivity {
	/***
	 * 接收广播意图
	 * */
	protected static final String INTENTFILTER_STRING = "com.miteno.tordedor.MyReceiver";
	/**
	 * 获取我们的application
	 * **/
	protected AixinApplication application;
	protected Handler handler;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cast only succeeds when the running Application is an AixinApplication. The
		// registration made here is undone in onDestroy.
		application = (AixinApplication) getApplication();
		application.addActicity(this);

		progressDialog = new ProgressDialog(this);
		// An alpha of 0.7 makes the dialog window partly see-through, and a dimAmount of 0.8
		// strongly darkens the screen behind it.
		WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
		lp.alpha = 0.7f;
		lp.dimAmount = 0.8f;
		progressDialog.getWindow().setAttributes(lp);
		progressDialog.setMessage("正在处理，请耐心等待...");

		initDisplayImageOptions();
		preferences = getSharedPreferences("loveHelp", MODE_PRIVATE);

		// Created on the main thread here, so messages that worker threads send to it reach
		// handleMessage on the UI thread.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				BaseActivity.this.handleMessage(msg);
			}

		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		application.removActivity(this);
	}

	private MyReceiver myReceiver;
	private LoginStateReceiver loginStateReceiver;

	@Override
	protected void onStart() {
		super.onStart();
		// 广播接收器
		myReceiver = new MyReceiver();
		// Receivers are registered in onStart and unregistered in onStop, so broadcasts arrive
		// only while the activity is visible. A fresh receiver object is made on each start.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(INTENTFILTER_STRING);
		registerReceiver(myReceiver, intentFilter);

		loginStateReceiver = new LoginStateReceiver();
		IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2.addAction("com.miteno.tordedor.loginStateFilter");
		registerReceiver(loginStateReceiver, intentFilter2);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (myReceiver != null) {
			unregisterReceiver(myReceiver);
		}
		if (loginStateReceiver != null) {
			unregisterReceiver(loginStateReceiver);
		}
	}

	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (INTENTFILTER_STRING.equals(intent.getAction())) {
				BaseActivity.this.onReceive(context, intent);
			}
		}
	}

	private class LoginStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.miteno.tordedor.loginStateFilter".equals(intent
					.getAction())) {
				// Wipes every key in the shared "loveHelp" file, including the saved login fields
				// and the userAddLove list that AixinApplication reads.
				preferences.edit().clear().commit();
				
			}
		}
	}

	private DisplayImageOptions options;

	private void initDisplayImageOptions() {
		// Used by setCacheImageLoader: images are cached in memory and on disk, decoded
		// downsampled by powers of two, and held as 32-bit ARGB bitmaps.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	/**
	 * Empty hook. Subclasses override it to handle messages sent through handler.
	 */
	protected void handleMessage(Message msg) {

	}

	/**
	 * 用于post方式 请求数据
	 * */
	protected String requestByPost(String action, HashMap<String, String> params) {
		// Reads the whole response through FileUtils.stream2bytes and then decodes it as UTF-8.
		// Any exception, or a null byte array, gives null instead of an exception.
		try {
			InputStream in = HttpUtils.post(action, params);
			byte[] bs = FileUtils.stream2bytes(in);
			if (bs != null) {
				return new String(bs, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected String requestByPost(String action, String jsonData) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			// Sends the JSON text as the single form field "jsonData"; otherwise this works like
			// the map overload.
			params.put("jsonData", jsonData);
			InputStream in = HttpUtils.post(action, params);
			byte[] bs = FileUtils.stream2bytes(in);
			if (bs != null) {
				return new String(bs, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/* 下面是json 相关操作的方法 */
	protected <T> List<T> decoder(String jsonData,
			TypeToken<List<T>> typeToken) {
		List<T> model = null;
		// Null or empty text returns null, not an empty list. Dates are parsed with a literal T
		// between date and time. A mismatch makes Gson throw to the caller.
		if (jsonData != null && !"".equals(jsonData)) {
			Gson gson = new GsonBuilder().setDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss").create();

			model = gson.fromJson(jsonData, typeToken.getType());
		}
		return model;
	}

	protected <T> List<T> decoder(InputStream jsonData,
			TypeToken<List<T>> typeToken) {
		List<T> model = null;
		if (jsonData != null) {
			// The reader decodes the stream with the platform default charset.
			JsonReader reader = new JsonReader(new InputStreamReader(jsonData));
			Gson gson = new GsonBuilder().setDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss").create();
			model = gson.fromJson(reader, typeToken.getType());
		}
		return model;
	}

	protected <T> T decoder(String jsonData, Class<T> classOfT) {
		T model = null;
		if (jsonData != null && !"".equals(jsonData)) {
			// Unlike the other three decoders, this one expects a space rather than a literal T
			// between date and time.
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
					.create();
			model = gson.fromJson(jsonData, classOfT);
		}
		return model;
	}

	protected <T> T decoder(InputStream jsonData, Class<T> classOfT) {
		T model = null;
		if (jsonData != null) {
			JsonReader reader = new JsonReader(new InputStreamReader(jsonData));
			Gson gson = new GsonBuilder().setDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss").create();
			model = gson.fromJson(reader, classOfT);
		}
		return model;
	}

	protected <T> String encoder(T target) {
		// Uses a default Gson with no date pattern, unlike the decoders.
		Gson gson = new Gson();
		return gson.toJson(target);
	}

	protected void showProgress() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	protected void showProgress(String message) {
		// Does nothing while the dialog is showing, so a visible dialog keeps its old message.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.setMessage(message);
			progressDialog.show();
		}
	}

	protected void dissmissProgress() {
		// Exceptions from dismiss, for example when the window is no longer attached, are logged
		// and swallowed.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void showMsg(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	protected void logger(String logtxt) {
		Log.i("TT", logtxt);
	}

	public enum DateType {
		Date, DateTime
	}

	/**
	 * Wraps the single-object string decoder and turns any parse exception into null, so a caller
	 * gets null for both bad and empty input.
	 */
	protected <T> T parserJson(String json, Class<T> classOfT) {

		try {
			if (json != null && !"".equals(json)) {
				return decoder(json, classOfT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void overridePendingTransition(AnimationType type) {
		switch (type) {
		default:
			break;
		}
	}

	protected void onItemSelectedAfter(Activity activity, int viewId,
			AdapterView<?> arg0, View arg1, int arg2, long arg3,
			Bundle extraBundle) {

	}

	/**
	 * 出错信息提示
	 * 
	 * @param msg
	 */
	public void setTextError(TextView targetTextView, String msg) {
		// Focuses the field first so that the error popup appears next to it. msg is wrapped in a
		// red font tag and parsed as HTML, so any markup inside it takes effect.
		targetTextView.requestFocus();
		targetTextView.setError(Html.fromHtml("<font color='red'>" + msg
				+ "</font>"));
	}

	protected void setCacheImagePath(final ImageView imageView, String url) {
		// Only exceptions raised while starting the thread are caught here; errors during loading
		// are handled inside setCacheImage.
		try {
			setCacheImage(imageView, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void setCacheImageLoader(final ImageView imgView, String url) {
		try {
			ImageLoader.getInstance().displayImage(url, imgView, options);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected SharedPreferences preferences;

	private void setCacheImage(final ImageView imageView, final String url) {
		// Each call starts its own thread, which fetches the bitmap through ImageCacheUtil and
		// sets it on the UI thread. On any exception the contributor default image is shown
		// instead.
		Thread thread = new Thread(new Runnable() {

			public void run() {
				try {
					final Bitmap bitmap = ImageCacheUtil.newInstance(
							BaseActivity.this).getBitmap(url);
					runOnUiThread(new Runnable() {

						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});

				} catch (Exception e) {
					if (imageView != null) {
						runOnUiThread(new Runnable() {

							public void run() {
								imageView.setImageResource(R.drawable.contributor_defimg);
							}
						});
					}
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	protected void onReceive(Context context, Intent intent) {
		// Default handler for INTENTFILTER_STRING broadcasts. It only logs the extras and their
		// messageCount int, which getInt gives as 0 when absent. Subclasses override it to react.
		logger(intent.getExtras() + "BaseActivity:"
				+ intent.getExtras().getInt("messageCount") + "");
	}
}
