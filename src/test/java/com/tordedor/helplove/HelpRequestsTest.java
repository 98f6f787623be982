package com.tordedor.helplove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tordedor.helplove.activity.LoveHelpNeedActivity;
import com.tordedor.helplove.entity.PublishHelp;
import com.tordedor.helplove.entity.Reserve;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/** Issue 5: help requests by level, detail, bookmark, my bookmarks, report (account c1001, phId 1-15). */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HelpRequestsTest {

	static {
		// Calls Support.server() once when the class loads, so its setup runs before any test
		// builds an activity.
		Support.server();
	}

	@Before
	public void reset() {
		// These flags and the app-wide contributor outlive a single test, so each test begins
		// logged out with the donation flag cleared.
		AixinApplication.isContributorLogin = false;
		HelpLoveAction.donateOk = false;
		app().setContributor(null);
	}

	private static AixinApplication app() {
		return (AixinApplication) RuntimeEnvironment.getApplication();
	}

	private static String title(Activity a) {
		// Reads the title bar text that the tests compare with the level name of the list that was
		// opened.
		return ((TextView) a.findViewById(R.id.txt_title)).getText().toString();
	}

	private static String screen(Activity a) {
		// Joins every text that Support.texts finds under the window's decor view into one string,
		// so contains() can match text anywhere in the view tree.
		return Support.texts(a.getWindow().getDecorView()).toString();
	}

	private static void waitText(final Activity a, final String text) throws Exception {
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Polled by Support.waitFor until the joined screen text includes the wanted text.
				return screen(a).contains(text);
			}
		});
	}

	private static void waitToast(final String text) throws Exception {
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// This is an exact match on the most recent toast, so an older toast with the same
				// text would also satisfy it unless toasts are reset first.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static Activity start(Intent i) throws Exception {
		// A null intent means the click before it started no activity, so this fails early with a
		// clear assertion.
		assertNotNull(i);
		// Loads the activity class named by the intent's component, then builds it with that
		// intent and runs the full Robolectric setup.
		return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
	}

	private static Activity open(int phId) throws Exception {
		// Opens LoveHelpNeedActivity in "DetailPublishhelp" mode for one request id; it does not
		// wait for the data to load.
		Intent i = new Intent(app(), LoveHelpNeedActivity.class);
		i.putExtra("showType", "DetailPublishhelp");
		i.putExtra("infoId", phId);
		return start(i);
	}

	private static Activity detail(int phId) throws Exception {
		Activity a = open(phId);
		// Waits for "爱心在", which shows once the detail has loaded; b_detail checks the longer
		// label 爱心在寻找.
		waitText(a, "爱心在");
		return a;
	}

	/** The level list shown now, once it holds n rows (header and footer not counted). */
	private static ListView levelList(final Activity a, final int n) throws Exception {
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView l = (ListView) a.findViewById(R.id.pullistView_help);
				// The adapter holds a pull header and a load-more footer besides the data, so 10
				// rows means a count of 12. The check is exact, so it also waits for a list to
				// shrink back after a refresh.
				return l != null && l.getAdapter().getCount() - 2 == n;
			}
		});
		return (ListView) a.findViewById(R.id.pullistView_help);
	}

	private static PublishHelp row(ListView l, int i) {
		// Adds 1 to skip the header entry, so row(l, 0) is adapter item 1.
		return (PublishHelp) l.getAdapter().getItem(i + 1);
	}

	private static void touch(View v, int action, float y) {
		// Sends a synthetic touch at x = 5 with zero times; callers use ACTION_DOWN alone to
		// switch tabs and DOWN/MOVE/UP to drag.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, y, 0));
	}

	private static void menu(Activity a, String code) {
		// Opens the title bar's overflow popup, then looks up the newest popup window that
		// Robolectric recorded.
		a.findViewById(R.id.btn_title_more).performClick();
		PopupWindow p = shadowOf(app()).getLatestPopupWindow();
		ListView l = (ListView) p.getContentView().findViewById(R.id.list_menu);
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			// Menu entries are HashMaps keyed by "code"; every entry whose code matches is
			// clicked, and none is clicked if no code matches.
			if (code.equals(((HashMap<?, ?>) l.getAdapter().getItem(i)).get("code"))) {
				l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
			}
		}
		// Runs work posted to the main looper, so toasts and screens started by the menu action
		// exist before the caller checks them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static TextView dialogButton(String title, int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Asserts that the newest dialog carries the expected title before handing back its
		// button, so a click never lands on the wrong dialog.
		assertEquals(title, ((TextView) d.findViewById(R.id.title_text)).getText().toString());
		return (TextView) d.findViewById(id);
	}

	/** c1001's stored bookmarks of the request. */
	private static int bookmarks(int phId) {
		int n = 0;
		// Counts rows in the server's "reserve" table for contributor c1001 and this request. A
		// second bookmark of the same request must leave the count at 1.
		for (JsonObject o : Support.server().rows("reserve")) {
			if ("c1001".equals(o.get("contributorId").getAsString()) && phId == o.get("phId").getAsInt()) n++;
		}
		return n;
	}

	@Test
	public void a_browseByLevel() throws Exception {
		final Activity main = start(new Intent(app(), MainActivity.class));
		// Waits until the main screen's expandable list has an adapter, then idles so its group
		// views are laid out before getChildCount() reads them.
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ExpandableListView) main.findViewById(R.id.expandablelistview_main)).getExpandableListAdapter() != null;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		ExpandableListView groups = (ExpandableListView) main.findViewById(R.id.expandablelistview_main);
		Activity tk = null, kn = null;
		for (int g = 0; g < groups.getChildCount(); g++) {
			TextView type = (TextView) groups.getChildAt(g).findViewById(R.id.txt_publishitem_gType);
			// Groups with no type label read as "", which matches neither level.
			String t = type == null ? "" : type.getText().toString();
			if (t.equals("特困户专区") || t.equals("困难户专区")) {
				// Clicking a group's "more" link starts the level list activity, which is then
				// built from the recorded intent.
				groups.getChildAt(g).findViewById(R.id.txt_publishitem_gMore).performClick();
				Activity a = start(shadowOf(main).getNextStartedActivity());
				assertEquals(t, title(a));
				// The first character tells the two levels apart: 特 goes to tk, and any other
				// match goes to kn.
				if (t.startsWith("特")) tk = a; else kn = a;
			}
		}
		// 特困户: 12 requests, 10 a page; load-more adds the rest, then an empty page ends it; pull reloads page 1
		ListView l = levelList(tk, 10);
		assertEquals(12, row(l, 0).getPhId().intValue());
		assertTrue(screen(tk).contains("厨具"));
		// The footer is the adapter's last entry, and its foot_contentLayout asks for the next
		// page.
		ViewGroup foot = (ViewGroup) l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l);
		foot.findViewById(R.id.foot_contentLayout).performClick();
		l = levelList(tk, 12);
		assertEquals(1, row(l, 11).getPhId().intValue());
		// This click uses the same footer view again; the third page is empty, so the toast
		// appears and the list stays at 12 rows.
		foot.findViewById(R.id.foot_contentLayout).performClick();
		waitToast("暂无更多数据");
		levelList(tk, 12);
		// The drag is twice the pull header's height plus 40 px. With a 50 px header it would be
		// 140 px, so the moves run from y = 20 to 150 in steps of 10.
		int pull = tk.getResources().getDimensionPixelSize(R.dimen.pull_head_height) * 2 + 40;
		touch(l, MotionEvent.ACTION_DOWN, 10);
		for (int y = 20; y <= 10 + pull; y += 10) {
			touch(l, MotionEvent.ACTION_MOVE, y);
		}
		touch(l, MotionEvent.ACTION_UP, 10 + pull);
		// A completed pull reloads only the first page, so the list drops back from 12 rows to 10.
		l = levelList(tk, 10);
		for (int i = 0; i < 10; i++) {
			assertEquals(6, row(l, i).getBstRoleId().intValue());
		}
		// 困难户 as opened from its group; then the 贫困户 tab, and a row opens its detail
		l = levelList(kn, 5);
		assertEquals(8, row(l, 0).getBstRoleId().intValue());
		// In the 困难户 screen, tab 1 switches to 贫困户; it reacts to ACTION_DOWN, and idling applies
		// the switch.
		ViewGroup tabs = (ViewGroup) kn.findViewById(R.id.navigationbar_poorType);
		touch(tabs.getChildAt(1), MotionEvent.ACTION_DOWN, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("贫困户专区", title(kn));
		l = levelList(kn, 5);
		assertEquals(15, row(l, 0).getPhId().intValue());
		// Child 1 is the first data row after the header; clicking it starts the request's detail
		// activity.
		l.performItemClick(l.getChildAt(1), 1, 1);
		Activity d = start(shadowOf(kn).getNextStartedActivity());
		waitText(d, "陈志强");
	}

	@Test
	public void b_detail() throws Exception {
		// Request 3 shows the applicant's data and the 爱心在寻找 tab first, while its story text stays
		// hidden until tab 1 is touched.
		Activity a = detail(3);
		String s = screen(a);
		for (String t : new String[] { "李小花", "女", "云南省昭通市鲁甸县龙头山镇翠屏村", "爱心在寻找", "一床厚棉被和一条毛毯", "棉被" }) {
			assertTrue(t + " in " + s, s.contains(t));
		}
		assertTrue(!s.contains("老人腿脚不便"));
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.seeApply_PressNavigationBar);
		touch(tabs.getChildAt(1), MotionEvent.ACTION_DOWN, 1);
		s = screen(a);
		assertTrue(s.contains("老人腿脚不便") && !s.contains("爱心在寻找"));
		touch(tabs.getChildAt(0), MotionEvent.ACTION_DOWN, 1);
		s = screen(a);
		assertTrue(s.contains("爱心在寻找") && !s.contains("老人腿脚不便"));
		// A second request checks that the name, sex and address come from the request that was
		// opened.
		s = screen(detail(13));
		assertTrue(s.contains("赵大山") && s.contains("男") && s.contains("四川省凉山州昭觉县竹核乡大石村2组"));
	}

	@Test
	public void c_bookmark() throws Exception {
		Support.login("c1001", "13800000001");
		// The first "collect" stores one reserve row; the second is refused with its own toast and
		// adds nothing.
		Activity a = detail(5);
		menu(a, "collect");
		waitToast("收藏成功:已加入我的收藏");
		assertEquals(1, bookmarks(5));
		menu(a, "collect");
		waitToast("收藏失败:已经收藏过了");
		assertEquals(1, bookmarks(5));
		a = detail(6);
		// Logging out after the detail is already open shows that the login check happens when
		// "collect" is chosen, not when the screen is built.
		app().setContributor(null);
		AixinApplication.isContributorLogin = false;
		menu(a, "collect");
		assertEquals("需要用户登录", ShadowToast.getTextOfLatestToast());
		assertEquals(0, bookmarks(6));
	}

	@Test
	public void d_myBookmarks() throws Exception {
		Support.login("c1001", "13800000001");
		Intent i = new Intent(app(), MineActivity.class);
		i.putExtra("fragmentName", "MineFragment");
		Activity mine = start(i);
		// The collect link on the mine screen starts the bookmarks list, which is built from the
		// recorded intent.
		mine.findViewById(R.id.txt_mine_collect).performClick();
		Activity col = start(shadowOf(mine).getNextStartedActivity());
		waitText(col, "棉鞋");
		ListView l = (ListView) col.findViewById(R.id.pullistView_help);
		// Scans adapter positions 1 through count-2, skipping the header and footer, and clicks
		// the bookmark whose item name is 棉鞋.
		for (int p = 1; p < l.getAdapter().getCount() - 1; p++) {
			if ("棉鞋".equals(((Reserve) l.getAdapter().getItem(p)).getItemsName())) {
				l.performItemClick(l.getChildAt(p), p, p);
			}
		}
		waitText(start(shadowOf(col).getNextStartedActivity()), "刘桂英");
	}

	@Test
	public void e_report() throws Exception {
		Support.login("c1001", "13800000001");
		// Request 7 is reported through the overflow menu and request 8 through the report button;
		// both then follow the same form.
		int[] phIds = { 7, 8 };
		for (int k = 0; k < 2; k++) {
			Activity a = detail(phIds[k]);
			if (k == 0) {
				menu(a, "report");
			} else {
				a.findViewById(R.id.btn_applydetails_report).performClick();
				shadowOf(Looper.getMainLooper()).idle();
			}
			waitText(a, "广告骚扰");
			a.findViewById(R.id.btn_report_true).performClick();
			// Submitting before any option is chosen is refused with this toast, and nothing
			// reaches the confirm dialog.
			assertEquals("请选择举报选项", ShadowToast.getTextOfLatestToast());
			// Option 0 is stored as 虚假信息 and option 2 as 违法内容, as the asserts below check.
			a.findViewById(k == 0 ? R.id.report_rbtn0 : R.id.report_rbtn2).performClick();
			((TextView) a.findViewById(R.id.edt_report_oth)).setText("信息不实" + k);
			a.findViewById(R.id.btn_report_true).performClick();
			dialogButton("举报确认?", R.id.confirm_button).performClick();
			waitToast("举报成功，我们会尽快核实");
			shadowOf(Looper.getMainLooper()).idle();
			// After a successful report the detail view, with its report button, is shown again.
			assertTrue(a.findViewById(R.id.btn_applydetails_report).isShown());
			JsonObject r = null;
			for (JsonObject o : Support.server().rows("report")) {
				// Keeps the last report row whose reportedContentId equals the request id as a
				// string; if none matches, r stays null and the asserts below throw.
				if (("" + phIds[k]).equals(o.get("reportedContentId").getAsString())) r = o;
			}
			assertEquals(k == 0 ? "虚假信息" : "违法内容", r.get("rtName").getAsString());
			assertEquals("信息不实" + k, r.get("reportRemark").getAsString());
			assertEquals(k == 0 ? "r2007" : "r2008", r.get("reportedId").getAsString());
		}
	}

	@Test
	public void f_reportChecks() throws Exception {
		// more report types than the eleven choices: the first eleven are offered
		List<JsonObject> types = Support.server().table("reportType");
		// Copies the live reportType list so the finally block can restore it in place, whatever
		// happens inside the try.
		List<JsonObject> saved = new ArrayList<JsonObject>(types);
		// Adds types 5 through 12; the form then holds more types than its eleven buttons.
		for (int t = 5; t <= 12; t++) {
			JsonObject o = new JsonObject();
			o.addProperty("rtId", t);
			o.addProperty("rtName", "其他" + t);
			types.add(o);
		}
		try {
			Activity r = detail(10);
			r.findViewById(R.id.btn_applydetails_report).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			waitText(r, "其他11");
			// Button index 10 is the eleventh choice, and the text 其他11 belongs to one of the
			// added types.
			assertTrue(r.findViewById(R.id.report_rbtn10).isShown());
		} finally {
			types.clear();
			types.addAll(saved);
		}
		// logged out: the report asks to log in and sends nothing; 取消 goes back to the detail
		Activity a = detail(9);
		a.findViewById(R.id.btn_applydetails_report).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		waitText(a, "广告骚扰");
		a.findViewById(R.id.report_rbtn1).performClick();
		a.findViewById(R.id.btn_report_true).performClick();
		// Logged out, confirming asks whether to log in; cancelling sends nothing, and 取消 on the
		// form returns to the detail.
		dialogButton("是否登录?", R.id.cancel_button).performClick();
		a.findViewById(R.id.btn_report_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.findViewById(R.id.btn_applydetails_report).isShown());
		// a request that cannot be found: nothing to report on
		Support.login("c1001", "13800000001");
		// Request 999 does not exist; the report form still opens, but submitting it is refused
		// with 举报人信息错误.
		a = open(999);
		waitToast("没有找到该求助信息");
		a.findViewById(R.id.btn_applydetails_report).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		waitText(a, "广告骚扰");
		a.findViewById(R.id.report_rbtn1).performClick();
		a.findViewById(R.id.btn_report_true).performClick();
		assertEquals("举报人信息错误", ShadowToast.getTextOfLatestToast());
		for (JsonObject o : Support.server().rows("report")) {
			// Neither request 9 nor 999 may have a stored report.
			assertTrue(!"9".equals(o.get("reportedContentId").getAsString()) && !"999".equals(o.get("reportedContentId").getAsString()));
		}
	}

	/** Offline, each level list ends its load-more with a message, and the page it missed comes next. */
	@Test
	public void g_levelListsOffline() throws Exception {
		for (int level : new int[] { 6, 8, 7 }) {
			Intent i = new Intent(app(), LoveHelpNeedActivity.class);
			// "PoorTypeFragment" opens a level list directly, with the level id passed as infoId.
			i.putExtra("showType", "PoorTypeFragment");
			i.putExtra("infoId", level);
			Activity a = start(i);
			// Level 6 starts with a full page of 10 rows, and the other levels with 5.
			ListView l = levelList(a, level == 6 ? 10 : 5);
			TextView tips = (TextView) a.findViewById(R.id.foot_tipsTextView);
			// Keeps the footer's hint text so the test can show that a failed load leaves it
			// unchanged.
			String more = tips.getText().toString();
			Support.network(false);
			try {
				// Clears earlier toasts so waitToast cannot match an old network message.
				ShadowToast.reset();
				a.findViewById(R.id.foot_contentLayout).performClick();
				waitToast("网络异常,请重试!");
				assertEquals(more, tips.getText().toString());
			} finally {
				// The network is turned back on even when an assert fails, so later loads and
				// tests are not left offline.
				Support.network(true);
			}
			if (level == 6) {
				// Only level 6 has a second page; the retry after the failure fetches it, so rows
				// 11 and 12 appear.
				a.findViewById(R.id.foot_contentLayout).performClick();
				l = levelList(a, 12);
				assertEquals(1, row(l, 11).getPhId().intValue());
			}
		}
	}
}
