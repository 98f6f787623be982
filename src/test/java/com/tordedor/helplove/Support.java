package com.tordedor.helplove;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tordedor.helplove.entity.user.Contributor;
import com.tordedor.helplove.stub.StandInServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Test support: the backend stand-in, started once per JVM, and waiting for the app's replies. */
public final class Support {
	private static StandInServer server;

	private Support() {
	}

	/** Starts the stand-in with its data file once and points the app at it. */
	public static synchronized StandInServer server() {
		if (server == null) {
			server = StandInServer.start(null);
			System.setProperty("helplove.server", server.baseUrl());
		}
		return server;
	}

	/** Logs in as LoginActivity leaves it: the user in memory, the flag and the saved keys. */
	public static void login(String contributorId, String loginName) {
		AixinApplication app = (AixinApplication) RuntimeEnvironment.getApplication();
		JsonObject c = new JsonObject(); // read as the login reply is
		c.addProperty("contributorId", contributorId);
		c.addProperty("loginName", loginName);
		c.addProperty("gender", 1);
		app.setContributor(new Gson().fromJson(c, Contributor.class));
		AixinApplication.isContributorLogin = true;
		app.getSharedPreferences("loveHelp", Context.MODE_PRIVATE).edit().putString("ContributorId", contributorId)
				.putString("LoginName", loginName).commit();
	}

	/** Turns the device's network off or back on. */
	public static void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (on) {
			shadowOf(cm).setActiveNetworkInfo(connected);
		} else {
			connected = cm.getActiveNetworkInfo();
			shadowOf(cm).setActiveNetworkInfo(null);
		}
	}

	private static NetworkInfo connected;

	/** The title of the latest dialog. */
	public static String dialogTitle() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_text)).getText().toString();
	}

	/** Runs the main looper until the condition holds (the app answers on worker threads), at most 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			Thread.sleep(20);
		}
	}

	/** The texts of the shown text views under the root, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** Draws the activity's window into a PNG. */
	public static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
