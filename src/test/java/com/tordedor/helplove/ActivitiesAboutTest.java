/*
 * Checks the love-activity list, the 关于 page and the update flow, with each screen built from the
 * intent the one before it started. The two update tests share confirmUpdate(), which waits for
 * the update prompt, confirms it and returns the intent of the DownLoadService it started. One
 * test runs that service until the download finishes and checks the notification, the install
 * intent and the file. The other reads the intent's extras, then raises the installed versionCode
 * so a second check reports that no newer version exists.
 */
package com.tordedor.helplove;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tordedor.helplove.activity.LoveActionActivity;
import com.tordedor.helplove.activity.LoveFragmentActivity;
import com.tordedor.helplove.activity.UserTreatyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** Issue 9: love activities; the about page, the update check and its download. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesAboutTest {

	@BeforeClass
	public static void start() {
		// Starts the shared server once for all tests in this class.
		Support.server();
	}

	@Test
	public void loveActivitiesOpenTheTappedOne() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		main.findViewById(R.id.txt_fmain_description).performClick();
		FragmentActivity a = Robolectric.buildActivity(LoveActionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.pullistView_help);
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the adapter holds at least three rows beyond the two positions the
				// count leaves out, so that positions 1 and last are distinct rows.
				return list.getAdapter().getCount() - 2 >= 3;
			}
		});
		int last = list.getAdapter().getCount() - 2;
		for (int p : new int[] { 1, last }) {
			// The first text in the row's view is the activity's theme, which the detail must
			// repeat.
			String theme = Support.texts(list.getAdapter().getView(p, null, list)).get(0);
			list.performItemClick(list.getChildAt(p), p, 0);
			idle();
			View detail = a.getSupportFragmentManager().findFragmentById(R.id.loveAction_fragment_layout).getView();
			assertEquals(theme, ((TextView) detail.findViewById(R.id.loveaction_detail_txtTheme)).getText().toString());
			// Going back returns to the list, so the second position can be tapped on it.
			a.onBackPressed();
			idle();
		}
	}

	@Test
	public void aboutShowsVersionAndAgreement() throws Exception {
		FragmentActivity about = openAbout();
		assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.txt_version)).getText().toString());
		about.findViewById(R.id.aixinbang_app_treaty).performClick();
		Intent treaty = shadowOf(about).getNextStartedActivity();
		assertEquals(UserTreatyActivity.class.getName(), treaty.getComponent().getClassName());
		Activity t = Robolectric.buildActivity(UserTreatyActivity.class, treaty).setup().get();
		assertEquals("服务协议", ((TextView) t.findViewById(R.id.txt_title)).getText().toString());
	}

	@Test
	public void updateDownloadsThePackage() throws Exception {
		FragmentActivity about = openAbout();
		about.findViewById(R.id.aixinbang_app_update).performClick();
		Intent service = confirmUpdate(about);
		Application app = RuntimeEnvironment.getApplication();
		// Creates the service and calls onStartCommand with flags 0 and start id 1, which begins
		// the download.
		ServiceController<DownLoadService> sc = Robolectric.buildService(DownLoadService.class, service).create().startCommand(0, 1);
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "下载完毕".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The progress notification posted under id 18; its RemoteViews are inflated to read the
		// progress text.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(18);
		View progress = n.contentView.apply(app, null);
		assertEquals("进度100%", ((TextView) progress.findViewById(R.id.tv)).getText().toString());
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("application/vnd.android.package-archive", open.getType());
		// The file the install intent points to must match stubs/aixinbang.apk byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/aixinbang.apk").toPath()),
				Files.readAllBytes(new File(open.getData().getPath()).toPath()));
		// After finishing, the service must have stopped itself.
		assertTrue(shadowOf(sc.get()).isStoppedBySelf());
	}

	@Test
	public void updateDialogAtStartAndNoNewerVersion() throws Exception {
		// The home screen shows the update prompt on its own when it starts.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent service = confirmUpdate(main);
		assertTrue(service.getStringExtra("apkurl").endsWith("apk/aixinbang.apk"));
		assertEquals(new File("stubs/aixinbang.apk").length(), service.getLongExtra("filesize", 0));
		// the app at versionCode 2, the stand-in's newest
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		// Installing the changed PackageInfo makes the app report versionCode 2 to the update
		// check on the 关于 page.
		info.versionCode = 2;
		shadowOf(app.getPackageManager()).installPackage(info);
		FragmentActivity about = openAbout();
		about.findViewById(R.id.aixinbang_app_update).performClick();
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return " 已经是最新版本了! ".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** 我的 → 关于 */
	private static FragmentActivity openAbout() {
		// The extra selects the fragment MineActivity shows.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), MineActivity.class).putExtra("fragmentName", "MineFragment");
		Activity mine = Robolectric.buildActivity(MineActivity.class, in).setup().get();
		idle();
		mine.findViewById(R.id.txt_mine_app).performClick();
		// The 关于 row starts a LoveFragmentActivity, which is built from the intent it started.
		FragmentActivity about = Robolectric.buildActivity(LoveFragmentActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
		idle();
		return about;
	}

	/** Waits for the update dialog, taps 更新 and returns the started download service's intent. */
	private static Intent confirmUpdate(Activity a) throws Exception {
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// Matches on the prompt's text anywhere in its window, since the latest dialog
				// might be another one.
				return d != null && d.isShowing() && Support.texts(d.getWindow().getDecorView()).contains("是否要更新应用?");
			}
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		Intent service = shadowOf(a).getNextStartedService();
		assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());
		return service;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
