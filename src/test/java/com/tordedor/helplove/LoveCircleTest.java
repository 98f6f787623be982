/*
 * Robolectric tests for the love circle in MainAixinActivity: the feed with paging, refresh and
 * item detail, publishing items with photos, the checks on the publish form, and the applications
 * made for a user's items. The helpers build the activity, switch tabs by touching the navigation
 * bar, and treat adapter positions 1 through count-2 as data rows. publish() fills the add form,
 * picks a category in the picker fragment, chooses a photo source in the dialog and returns a
 * generated PNG through receiveResult. MediaScanner is a ContentProvider registered under the
 * "media" authority for the photo test.
 */
package com.tordedor.helplove;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordedor.helplove.activity.LoginActivity;
import com.tordedor.helplove.activity.LoveFragmentActivity;
import com.tordedor.helplove.activity.PublishLoveDetailActivity;
import com.tordedor.helplove.fragment.AixinQFragment;
import com.tordedor.helplove.fragment.AixinQaddFragment;
import com.tordedor.helplove.stub.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Issue 8: the love-circle feed, giving an item away, and the applications for my items. */
@RunWith(RobolectricTestRunner.class)
public class LoveCircleTest {
	/**
	 * A single server for the whole class, used both to seed rows and to inspect what the app
	 * stored.
	 */
	static StandInServer server;

	@BeforeClass
	public static void start() {
		server = Support.server();
	}

	@Before
	public void reset() {
		// These statics survive between tests, so each test starts logged out with the add-tab
		// state and the apply flag cleared.
		AixinApplication.isContributorLogin = false;
		HelpLoveAction.donateApplyOk = false;
		AixinQFragment.isAixinAdd = 0;
	}

	@Test
	public void feedPagesRefreshesAndOpensDetail() throws Exception {
		// Adds ten rows to donateLove while holding the server's monitor. Each publishTime is
		// built from i-1, so every row gets its own time.
		synchronized (server) { // ten older items of c1001, so the feed has a second page
			for (int i = 1; i <= 10; i++) {
				server.table("donateLove").add(JsonParser.parseString("{loveNo:'AXFEED" + i + "',loveType:1,loveStatus:0,publishStatus:1,"
						+ "isValid:1,contributorId:'c1001',itId:3,itemsName:'旧物" + i + "',publishTime:'2001-01-1" + (i - 1) + " 08:00:00'}").getAsJsonObject());
			}
		}
		FragmentActivity a = openCircle();
		final ListView list = (ListView) a.findViewById(R.id.pullistView_help);
		waitRows(list, 10);
		Thread.sleep(300); // the tab loads twice on first show
		idle();
		assertEquals(10, rows(list));
		Support.network(false); // a load-more that fails offline is asked for again later
		try {
			// With the network off, load-more must show the network error toast, so the next
			// clicks can show that the missed page is still fetched.
			list.findViewById(R.id.foot_contentLayout).performClick();
			Support.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return "网络异常,请重试!".equals(toast());
				}
			});
		} finally {
			Support.network(true);
		}
		// Clicks load-more, waiting 300 ms and idling each time, until the exact "暂无更多数据！ " toast
		// appears. The trailing space is part of the match, and the loop never ends if that toast
		// never shows.
		do {
			list.findViewById(R.id.foot_contentLayout).performClick();
			Thread.sleep(300);
			idle();
		} while (!"暂无更多数据！ ".equals(toast()));
		assertTrue(rows(list) > 10);
		// 旧物1 is the oldest seeded item, and it only appears after load-more has gone past the
		// first page.
		assertTrue(rowTexts(list).containsAll(Arrays.asList("旧物1", "小学课外书")));
		list.scrollListBy(-5000); // back to the top, then pull down
		touch(list, MotionEvent.ACTION_DOWN, 5);
		touch(list, MotionEvent.ACTION_MOVE, 400);
		touch(list, MotionEvent.ACTION_UP, 400);
		// A completed pull reloads only the first page, so the row count drops back to exactly 10.
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == 10;
			}
		});
		tapRow(list, "旧物9");
		// The detail activity is built from the intent that the row click recorded; its text must
		// name the item's loveNo, its name and the unclaimed status.
		Activity d = Robolectric.buildActivity(PublishLoveDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		String detail = ((TextView) d.findViewById(R.id.plove_txt_detail)).getText().toString();
		assertTrue(detail, detail.contains("AXFEED9") && detail.contains("旧物9") && detail.contains("爱心待认领"));
	}

	@Test
	public void givesItemsAwayWithPhotos() throws Exception {
		Support.login("c1001", "13800000001");
		// Registers MediaScanner under the "media" authority, so the camera path has a provider to
		// answer.
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		FragmentActivity a = openCircle();
		tab(a, 1);
		publish(a, "台灯", "一盏护眼台灯", 1, 1, 1);
		// Category 0, the camera source, and only the second image slot.
		publish(a, "羽毛球拍", "一对球拍", 0, 0, 2); // the photo in the second slot alone
		JsonObject lamp = circleItem("台灯"), rackets = circleItem("羽毛球拍");
		assertEquals("c1001", lamp.get("contributorId").getAsString());
		// The grid position chosen in publish() sets itName: position 1 gives 图书文具 and position 0
		// gives 衣物鞋帽.
		assertEquals("图书文具", lamp.get("itName").getAsString());
		assertEquals("衣物鞋帽", rackets.get("itName").getAsString());
		for (JsonObject o : new JsonObject[] { lamp, rackets }) {
			// Downloads each stored picUrl; more than 100 bytes shows that the picture was
			// uploaded and not left empty.
			assertTrue(new URL(o.get("picUrl").getAsString()).openStream().readAllBytes().length > 100);
		}
		tab(a, 0);
		// The feed list lives in the circle fragment that managerHelpFragment holds, not directly
		// in the activity layout.
		ListView list = (ListView) MainAixinActivity.managerHelpFragment.getAixinQquanFragment().getView().findViewById(R.id.pullistView_help);
		waitRows(list, 2);
		assertTrue(rowTexts(list).containsAll(Arrays.asList("台灯", "羽毛球拍")));
	}

	@Test
	public void publishChecks() throws Exception {
		// 爱心圈 closed after 查看申请 and opened again
		ActivityController<MainAixinActivity> first = Robolectric.buildActivity(MainAixinActivity.class, circleIntent()).setup();
		tab(first.get(), 2);
		first.get().onBackPressed();
		first.pause().stop().destroy();
		FragmentActivity a = openCircle();
		tab(a, 1);
		// Takes the window's root view, so the lookups below can reach every view of the add form.
		View add = a.findViewById(R.id.btn_qAdd_publish).getRootView();
		click(add, R.id.btn_qAdd_publish);
		assertEquals("是否登录?", Support.dialogTitle());
		// Logged out, publishing asks to log in, and confirming starts LoginActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		Support.login("c1001", "13800000001");
		// Once logged in, the checks run in order: item name, description, then category, each
		// with its own toast.
		click(add, R.id.btn_qAdd_publish);
		assertEquals("请输入物品名称！", toast());
		((EditText) add.findViewById(R.id.txt_qAdd_goodsname)).setText("书架");
		click(add, R.id.btn_qAdd_publish);
		assertEquals("请输入物品描述信息", toast());
		((EditText) add.findViewById(R.id.txt_qAdd_goodsDesc)).setText("三层书架");
		click(add, R.id.btn_qAdd_publish);
		assertEquals("请选择物品类别", toast());
		click(add, R.id.txt_qAdd_type);
		// Confirming the category picker with nothing chosen is refused with its own toast.
		click(a.getSupportFragmentManager().findFragmentById(R.id.loveAction_fragment_layout).getView(), R.id.title_btn_true);
		assertEquals("尚未选择物品类别", toast());
	}

	@Test
	public void applicationsForMyItems() throws Exception {
		// c1002 owns the items these applications were made for; three of them are expected.
		Support.login("c1002", "13800000002");
		FragmentActivity a = openCircle();
		tab(a, 2);
		ListView list = (ListView) MainAixinActivity.managerHelpFragment.getAixinQapplyFragment().getView().findViewById(R.id.pullistView_help);
		waitRows(list, 3);
		View first = openApplication(a, list, "郑玉珍");
		assertTrue(Support.texts(first).contains("小学课外书"));
		ViewGroup tabs = (ViewGroup) first.findViewById(R.id.seeApply_PressNavigationBar);
		touch(tabs.getChildAt(1), MotionEvent.ACTION_DOWN, 1); // 我的故事, then back to 申请人信息
		assertEquals(View.VISIBLE, first.findViewById(R.id.help_instory).getVisibility());
		touch(tabs.getChildAt(0), MotionEvent.ACTION_DOWN, 1);
		assertEquals(View.GONE, first.findViewById(R.id.help_instory).getVisibility());
		// Back pops the application detail, so the list can be tapped again.
		a.onBackPressed();
		View detail = openApplication(a, list, "杨春梅");
		assertTrue(Support.texts(detail).containsAll(Arrays.asList("广西百色市凌云县泗城镇镇南村", "爱心在寻找")));
		click(detail, R.id.btn_applydetails_report);
		// The report button opens a report fragment in the shared action container, and back
		// returns to the detail.
		assertTrue(Support.texts(a.getSupportFragmentManager().findFragmentById(R.id.loveAction_fragment_layout).getView()).contains("举报"));
		a.onBackPressed();
		click(detail, R.id.btn_applydetails_donate);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		// Confirming the donation runs in the background, so the test polls the static flag until
		// it is set.
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return HelpLoveAction.donateApplyOk;
			}
		});
		assertEquals(1, server.rows("applyHelp").get(0).get("applyStatus").getAsInt()); // ahId 1
		Intent mineNum = shadowOf(a).getNextStartedActivity(); // 爱心单号
		// A successful donation then starts LoveFragmentActivity with nameFramget "MineNum".
		assertEquals(LoveFragmentActivity.class.getName(), mineNum.getComponent().getClassName());
		assertEquals("MineNum", mineNum.getStringExtra("nameFramget"));
		// the helped application can't be given again; logged out, a row asks to log in
		detail = openApplication(a, list, "杨春梅");
		assertTrue(Support.texts(detail).contains("爱心已找到"));
		click(detail, R.id.btn_applydetails_donate);
		assertEquals("此爱心已被帮助", toast());
		a.onBackPressed();
		AixinApplication.isContributorLogin = false;
		// Logged out, a tap on a row is met with the login dialog instead of the detail.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals("是否登录?", Support.dialogTitle());
	}

	/** Fills the 献爱心 form, picks a category and a photo (1 gallery, 0 camera), and publishes. */
	private void publish(FragmentActivity a, String name, String desc, int type, int photoSource, int slot) throws Exception {
		// The add form belongs to the fragment that managerHelpFragment returns.
		View add = MainAixinActivity.managerHelpFragment.getAixinQshowFragemt().getView();
		((EditText) add.findViewById(R.id.txt_qAdd_goodsname)).setText(name);
		((EditText) add.findViewById(R.id.txt_qAdd_goodsDesc)).setText(desc);
		click(add, R.id.txt_qAdd_type);
		View picker = a.getSupportFragmentManager().findFragmentById(R.id.loveAction_fragment_layout).getView();
		final ViewGroup grid = (ViewGroup) picker.findViewById(R.id.selecttype_gridType);
		// The category grid fills in after the picker opens; waiting for three cells makes sure
		// getChildAt(type) exists for the indices used.
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getChildCount() >= 3;
			}
		});
		grid.getChildAt(type).performClick();
		click(picker, R.id.title_btn_true);
		click(add, slot == 1 ? R.id.aixinqAdd_img1 : R.id.aixinqAdd_img2);
		// The dialog's items are 0 for camera and 1 for gallery; choosing one starts an activity
		// for a result.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(photoSource);
		idle();
		// The recorded request is needed later to send its result back to the right caller.
		Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
		// The camera writes to MainAixinActivity.mImageCaptureUri, while the gallery result points
		// at a file in the app cache.
		File photo = photoSource == 0 ? new File(MainAixinActivity.mImageCaptureUri.getPath())
				: new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
		// A 60×40 PNG of one color is written to that file before the result is delivered.
		Bitmap bm = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bm.eraseColor(0xff336699);
		FileOutputStream out = new FileOutputStream(photo);
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The camera result has no data, so the picture comes from the capture uri; the gallery
		// result carries the file uri.
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, photoSource == 0 ? null : new Intent().setData(Uri.fromFile(photo)));
		// The chosen slot's static bitmap must now be set.
		assertNotNull(slot == 1 ? AixinQaddFragment.imgView1Bitmap : AixinQaddFragment.imgView2Bitmap);
		click(add, R.id.btn_qAdd_publish);
		assertEquals("确认发布?", Support.dialogTitle());
		// Clears the toasts so the wait below only matches the toast from this publish.
		ShadowToast.reset();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "发布成功，您的爱心已进入爱心圈".equals(toast());
			}
		});
		// After a successful publish the form is empty again, ready for the next item.
		assertEquals("", ((EditText) add.findViewById(R.id.txt_qAdd_goodsname)).getText().toString());
	}

	private View openApplication(FragmentActivity a, ListView list, String applicant) throws Exception {
		tapRow(list, applicant);
		final View v = a.getSupportFragmentManager().findFragmentById(R.id.loveAction_fragment_layout).getView();
		// The detail fills in after the tap, so the test waits for a non-empty applicant name
		// before checking it.
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) v.findViewById(R.id.txt_applydetails_name)).getText().length() > 0;
			}
		});
		assertEquals(applicant, ((TextView) v.findViewById(R.id.txt_applydetails_name)).getText().toString());
		return v;
	}

	private JsonObject circleItem(String name) {
		for (JsonObject o : server.rows("donateLove")) {
			// Only loveType 1 rows count as circle items; null is returned when no row matches.
			if (name.equals(o.get("itemsName").getAsString()) && o.get("loveType").getAsInt() == 1) return o;
		}
		return null;
	}

	private static Intent circleIntent() {
		return new Intent(RuntimeEnvironment.getApplication(), MainAixinActivity.class).putExtra("fragmentName", "AixinQFragment");
	}

	private static FragmentActivity openCircle() {
		FragmentActivity a = Robolectric.buildActivity(MainAixinActivity.class, circleIntent()).setup().get();
		// Runs posted main-looper work so the first tab has loaded before tests touch it.
		idle();
		return a;
	}

	private static void tab(Activity a, int i) {
		// Tabs switch on ACTION_DOWN alone, and idling applies the switch.
		touch(((ViewGroup) a.findViewById(R.id.navigationbar_PressNavigationBar)).getChildAt(i), MotionEvent.ACTION_DOWN, 1);
		idle();
	}

	private static void touch(View v, int action, int y) {
		// Uses the current uptime for the event times; the drag in the feed test uses these times
		// too.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
	}

	private static void click(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	private static void tapRow(ListView list, String text) {
		idle();
		// Positions 1 through rows() are data rows: with 3 rows the adapter holds 5 entries and p
		// runs from 1 to 3. Each row's texts come from a freshly built view, while the click uses
		// the laid-out child at the same position.
		for (int p = 1; p <= rows(list); p++) {
			if (Support.texts(list.getAdapter().getView(p, null, list)).contains(text)) {
				list.performItemClick(list.getChildAt(p), p, 0);
				idle();
				return;
			}
		}
		// Reached only when no row contains the text.
		fail("no row " + text);
	}

	private static List<String> rowTexts(ListView list) {
		List<String> l = new ArrayList<String>();
		for (int p = 1; p <= rows(list); p++) {
			// Gathers every text from every data row, so callers can check for several names at
			// once.
			l.addAll(Support.texts(list.getAdapter().getView(p, null, list)));
		}
		return l;
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - 2; // less the pull header and the load-more footer
	}

	private static void waitRows(final ListView list, final int n) throws Exception {
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// At least n, not exactly n, so rows that load in later do not break the wait.
				return rows(list) >= n;
			}
		});
	}

	private static String toast() {
		// Null until a toast has been shown.
		return ShadowToast.getTextOfLatestToast();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The host's media scanner, which Android asks about a camera intent's file: uri. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Ignores the method name and returns a Bundle whose EXTRA_STREAM is the file uri for the
		 * given path. The other methods return null or 0.
		 */
		public Bundle call(String method, String path, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return b;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}
}
