/*
 * Runs the donation flow through the app's screens, with tests sharing server state and sorted by
 * name so each starts where the last left off. The row() helper reads the server tables directly
 * to check statuses, addresses and messages after each action. Screens are built from the intents
 * their predecessors start, and Support.waitFor polls until progress dialogs close, screens finish
 * or expected love numbers appear in a list. The static flags in HelpLoveAction and the login flag
 * are reset before each test.
 */
package com.tordedor.helplove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tordedor.helplove.activity.LoveFragmentActivity;
import com.tordedor.helplove.activity.LoveHelpNeedActivity;
import com.tordedor.helplove.entity.DonateLove;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Issue 7, donations through the app's screens against the stand-in, in name order: c1001 gives to help requests
 * 16 and 17, sends 16, withdraws 17 and 16; c1002's received donation shows its thank-you letter.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DonationsTest {

	static {
		// Starts the shared server before any test runs.
		Support.server();
	}

	@Before
	public void reset() {
		// These flags are static, so without the reset a state left by one test would change what
		// the next one sees.
		AixinApplication.isContributorLogin = false;
		HelpLoveAction.donateOk = false;
		HelpLoveAction.donateOkroad = false;
		HelpLoveAction.donateCancelOk = false;
		ShadowToast.reset();
	}

	@Test
	public void a_donateChecks() throws Exception {
		// Tapping donate while logged out only brings up the login prompt.
		Activity a = detail(18);
		click(a, R.id.btn_applydetails_donate);
		assertEquals("是否登录?", Support.dialogTitle());
		Support.login("c1001", "13800000001");
		HelpLoveAction.donateOk = true; // as a donation just made leaves it, until a list resumes
		click(a, R.id.btn_applydetails_donate);
		assertEquals("已经捐助", ShadowToast.getTextOfLatestToast());
		// Help request 19 is already helped, so donating is refused.
		click(detail(19), R.id.btn_applydetails_donate);
		assertEquals("此爱心已被帮助", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void b_donate() throws Exception {
		Support.login("c1001", "13800000001");
		donate(16);
	}

	/** Gives to the help request from its detail: the donation waits to be sent and shows in 爱心单号. */
	private static void donate(int phId) throws Exception {
		final Activity a = detail(phId);
		click(a, R.id.btn_applydetails_donate);
		// The confirm dialog must carry this title before its button is pressed.
		confirm("确定捐助");
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Donating ends with the detail starting the next screen, which marks the server's
				// reply as handled.
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		// Both the donation and the help request now hold status 4.
		assertEquals(4, love(phId).get("loveStatus").getAsInt());
		assertEquals(4, row("publishHelp", "phId", "" + phId).get("applyStatus").getAsInt());
		Activity num = next(a);
		assertEquals("爱心单号", ((TextView) num.findViewById(R.id.txt_title)).getText().toString());
		loveNos(num, loveNo(phId)); // listed
		HelpLoveAction.donateOk = false; // the list the user comes back to clears it
	}

	@Test
	public void c_sendAndWithdrawChecks() throws Exception {
		Support.login("c1001", "13800000001");
		Activity d = openRow(mineNum(0).get(), loveNo(16));
		click(d, R.id.plove_txt_send);
		// Clearing the prefilled address makes the first check fire.
		type(d, R.id.donate_exp_other, "");
		click(d, R.id.donate_exp_btnt);
		assertEquals("请填写地址", ShadowToast.getTextOfLatestToast());
		type(d, R.id.donate_exp_other, "湖南省花垣县双龙镇");
		click(d, R.id.donate_exp_btnt);
		assertEquals("请填写快递单号", ShadowToast.getTextOfLatestToast());
		Activity num = mineNum(0).get();
		removeIcon(num, loveNo(16));
		click(num, R.id.donateCancel_btn);
		assertEquals("请输入留言！", ShadowToast.getTextOfLatestToast());
		type(num, R.id.donateCancel_edt, "不捐了");
		click(num, R.id.donateCancel_btn);
		assertEquals("请输入至少5个字", ShadowToast.getTextOfLatestToast());
		// None of the refused actions changed the donation's status.
		assertEquals(4, love(16).get("loveStatus").getAsInt());
	}

	@Test
	public void d_send() throws Exception {
		Support.login("c1001", "13800000001");
		String no = loveNo(16);
		ActivityController<? extends Activity> num = mineNum(0);
		Activity d = openRow(num.get(), no);
		// Pausing the list now lets its resume further down reload it after the donation is sent.
		num.pause();
		click(d, R.id.plove_txt_send);
		String address = ((EditText) d.findViewById(R.id.donate_exp_other)).getText().toString();
		// The address field is prefilled with the help request's bstUserAddress.
		assertEquals(row("publishHelp", "phId", "16").get("bstUserAddress").getAsString(), address);
		type(d, R.id.donate_exp_number, "SF2025001");
		click(d, R.id.donate_exp_btnt);
		Support.waitFor(finishing(d));
		JsonObject o = row("ogisticsInfo", "loveNo", no);
		assertEquals(Arrays.asList(address, "SF2025001"),
				Arrays.asList(o.get("ogisticsAddress").getAsString(), o.get("ogisticsNo").getAsString()));
		// Once sent, the donation's status becomes 1, and the resumed 待发送 list no longer shows it.
		assertEquals(1, love(16).get("loveStatus").getAsInt());
		num.resume();
		assertFalse(loveNos(num.get(), null).contains(no));
	}

	@Test
	public void e_onRoad() throws Exception {
		Support.login("c1001", "13800000001");
		JsonObject o = row("ogisticsInfo", "loveNo", loveNo(16));
		// Tab 1 is 在路上, where the donation sent by d_send now appears.
		Activity d = openRow(mineNum(1).get(), loveNo(16));
		Support.waitFor(progressGone());
		click(d, R.id.plove_txt_goods);
		Activity road = next(d);
		assertEquals("快递单号:" + o.get("ogisticsNo").getAsString() + "\n快递地址:" + o.get("ogisticsAddress").getAsString(),
				((TextView) road.findViewById(R.id.roadWeb_loveNo)).getText().toString());
		// The road screen loads the courier tracking site in its web view.
		assertEquals("http://www.kuaidi100.com/", shadowOf((WebView) road.findViewById(R.id.web_webview)).getLastLoadedUrl());
		// offline, another donation on the road has no courier record to show, not the one above
		Support.login("c1002", "13800000002");
		Activity num = mineNum(1).get();
		loveNos(num, "AX20250702100002002");
		// Turns the network off; the finally block below turns it back on so later tests still
		// reach the server.
		Support.network(false);
		try {
			d = openRow(num, "AX20250702100002002");
			click(d, R.id.plove_txt_goods);
			assertEquals("快递单号获取失败", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(d).getNextStartedActivity());
		} finally {
			Support.network(true);
		}
	}

	@Test
	public void f_mineNumbers() throws Exception {
		Support.login("c1001", "13800000001");
		donate(17); // 17 waits to be sent while 16 is on the road
		ActivityController<MineActivity> mine = mine();
		click(mine.get(), R.id.txt_mine_aixinNum);
		Activity num = next(mine.get());
		// 待发送 shows 17 but no longer 16.
		assertFalse(loveNos(num, loveNo(17)).contains(loveNo(16)));
		tab(num, 1);
		assertFalse(loveNos(num, loveNo(16)).contains(loveNo(17)));
		Activity d = openRow(num, loveNo(16));
		// A donation on the road offers tracking and hides sending; the 待发送 row opened below shows
		// the opposite.
		assertEquals(View.VISIBLE, d.findViewById(R.id.plove_txt_goods).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.plove_txt_send).getVisibility());
		tab(num, 0); // from the rows of 在路上
		d = openRow(num, loveNo(17));
		assertEquals(View.VISIBLE, d.findViewById(R.id.plove_txt_send).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.plove_txt_goods).getVisibility());
		tab(num, 2);
		Support.waitFor(progressGone());
		// Tab 2 has no rows for c1001, so the list toasts that there is no data.
		assertEquals("暂无数据!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void g_thanks() throws Exception {
		Support.login("c1002", "13800000002");
		Activity d = openRow(mineNum(2).get(), "AX20250703100003003");
		click(d, R.id.plove_txt_thanks);
		// The thank-you text shown must be the one stored for this love number.
		waitText(d, row("thanksRecord", "loveNo", "AX20250703100003003").get("thanksContent").getAsString());
	}

	@Test
	public void i_withdraw() throws Exception {
		Support.login("c1001", "13800000001");
		// Each row holds the help request, the tab it is listed on, and the withdrawal message.
		String[][] cases = { { "17", "0", "家里老人生病，暂时不能寄出了" }, { "16", "1", "快递寄错了地址，先撤回再重新捐" } };
		for (String[] c : cases) {
			String no = loveNo(Integer.parseInt(c[0]));
			ActivityController<MineActivity> mine = mine();
			click(mine.get(), R.id.txt_mine_aixinNum);
			// The controller is kept so the list can be paused and resumed around the look at a
			// row.
			ActivityController<? extends Activity> numScreen = nextScreen(mine.get());
			Activity num = numScreen.get();
			// Pausing 我的 now lets mine.resume() further down run its return logic.
			mine.pause();
			tab(num, Integer.parseInt(c[1]));
			// a look at a row's detail and back leaves the list as it was
			List<String> shown = loveNos(num, no);
			Activity d = openRow(num, shown.get(0));
			numScreen.pause();
			d.onBackPressed();
			numScreen.resume();
			assertEquals(shown, loveNos(num, no));
			removeIcon(num, no);
			type(num, R.id.donateCancel_edt, c[2]);
			click(num, R.id.donateCancel_btn);
			confirm("确定悔捐?");
			// Confirming the withdrawal closes the list screen.
			Support.waitFor(finishing(num));
			// A withdrawn donation has status 3, and its message is stored in regretMsg.
			assertEquals(3, love(Integer.parseInt(c[0])).get("loveStatus").getAsInt());
			assertEquals(c[2], row("regretMsg", "loveNo", no).get("regretmsg").getAsString());
			mine.resume(); // back on 我的, the recycle bin opens
			// Returning to 我的 after a withdrawal starts the recycle-bin screen.
			assertEquals("RecoverZhan", shadowOf(mine.get()).getNextStartedActivity().getStringExtra("nameFramget"));
		}
	}

	@Test
	public void j_recycleBin() throws Exception {
		Support.login("c1001", "13800000001");
		ActivityController<MineActivity> mine = mine();
		click(mine.get(), R.id.mine_txt_recover);
		Activity bin = next(mine.get());
		// The bin lists both withdrawn donations.
		List<String> rows = loveNos(bin, loveNo(16));
		assertTrue(rows.contains(loveNo(17)));
		Activity d = openRow(bin, loveNo(16));
		click(d, R.id.plove_txt_hui);
		waitText(d, row("regretMsg", "loveNo", loveNo(16)).get("regretmsg").getAsString());
		click(bin, R.id.foot_contentLayout); // next page
		// The next page adds no rows and only toasts that there is no more data.
		assertEquals(rows, loveNos(bin, null));
		assertEquals("暂无数据！", ShadowToast.getTextOfLatestToast());
	}

	// ------------------------------------------------------------ helpers

	private static JsonObject row(String table, String key, String value) {
		// Checks every row and keeps the last match, so the newest row for a key wins over older
		// ones.
		JsonObject found = null;
		for (JsonObject o : Support.server().rows(table)) {
			if (o.has(key) && value.equals(o.get(key).getAsString())) {
				found = o;
			}
		}
		return found;
	}

	/** c1001's donation to the help request (only c1001 gives to 16 and 17). */
	private static JsonObject love(int phId) {
		return row("donateLove", "phId", "" + phId);
	}

	private static String loveNo(int phId) {
		return love(phId).get("loveNo").getAsString();
	}

	private static void waitText(final Activity a, final String text) throws Exception {
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Support.texts(a.getWindow().getDecorView()).contains(text);
			}
		});
	}

	private static Callable<Boolean> progressGone() {
		return new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// No dialog at all, or one no longer showing, counts as done.
				return d == null || !d.isShowing();
			}
		};
	}

	private static Callable<Boolean> finishing(final Activity a) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		};
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling runs the work the click posted before the caller inspects the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void confirm(String title) {
		assertEquals(title, Support.dialogTitle());
		// Asserts the title first, so pressing confirm can only act on the expected dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
	}

	private static void tab(Activity a, int index) {
		ViewGroup bar = (ViewGroup) a.findViewById(R.id.navigationbar_fmAixinNum);
		// The tab bar reacts to a touch-down, so the tab's child gets an ACTION_DOWN event rather
		// than a click.
		bar.getChildAt(index).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// till the reply comes, no row of the tab left behind is shown
		assertFalse(Support.texts(a.getWindow().getDecorView()).toString().contains("爱心单号:"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Activity detail(int phId) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LoveHelpNeedActivity.class);
		i.putExtra("showType", "DetailPublishhelp");
		i.putExtra("infoId", phId);
		// The extras open the detail of help request phId; the wait below lets its data load.
		Activity a = Robolectric.buildActivity(LoveHelpNeedActivity.class, i).setup().get();
		Support.waitFor(progressGone());
		return a;
	}

	private static ActivityController<MineActivity> mine() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MineActivity.class);
		i.putExtra("fragmentName", "MineFragment");
		return Robolectric.buildActivity(MineActivity.class, i).setup();
	}

	/** 爱心单号 on a tab (0 待发送, 1 在路上, 2 已收到), after its list has loaded. */
	private static ActivityController<LoveFragmentActivity> mineNum(int tab) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LoveFragmentActivity.class);
		// The extra selects the 爱心单号 fragment.
		i.putExtra("nameFramget", "MineNum");
		ActivityController<LoveFragmentActivity> c = Robolectric.buildActivity(LoveFragmentActivity.class, i).setup();
		Support.waitFor(progressGone());
		// Tab 0 is shown on opening; other tabs are tapped and given time to load.
		if (tab > 0) {
			tab(c.get(), tab);
			Support.waitFor(progressGone());
		}
		return c;
	}

	/** The love numbers the screen's list holds, once it holds the given one (null: once it has loaded). */
	private static List<String> loveNos(final Activity a, final String waitFor) throws Exception {
		final List<String> nos = new ArrayList<String>();
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Cleared on each poll so the list reflects only the adapter's current contents.
				nos.clear();
				Adapter list = ((ListView) a.findViewById(R.id.pullistView_help)).getAdapter();
				for (int p = 0; p < list.getCount(); p++) {
					// Only DonateLove items are counted, which skips positions that hold no
					// donation.
					if (list.getItem(p) instanceof DonateLove) {
						nos.add(((DonateLove) list.getItem(p)).getLoveNo());
					}
				}
				// With no number given, the list counts as loaded once the progress dialog has
				// gone.
				return waitFor == null ? progressGone().call() : nos.contains(waitFor);
			}
		});
		return nos;
	}

	/** Taps the list row of that love number and opens the screen it starts. */
	private static Activity openRow(Activity a, String loveNo) throws Exception {
		// performItemClick, on the next line, gets a null view and uses the position as the id.
		int p = loveNos(a, loveNo).indexOf(loveNo) + 1; // after the list's header
		((ListView) a.findViewById(R.id.pullistView_help)).performItemClick(null, p, p);
		return next(a);
	}

	private static void removeIcon(Activity a, String loveNo) throws Exception {
		ListView list = (ListView) a.findViewById(R.id.pullistView_help);
		// Scrolling to the row makes it a laid-out child of the list, so its remove icon can be
		// found among the children.
		list.setSelection(loveNos(a, loveNo).indexOf(loveNo) + 1);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView no = (TextView) list.getChildAt(i).findViewById(R.id.lovem_txt_nop);
			if (no != null && no.getText().toString().equals("爱心单号:" + loveNo)) {
				list.getChildAt(i).findViewById(R.id.lovem_img_remove).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// Reached when no visible row shows that love number.
		throw new AssertionError("no remove icon for " + loveNo);
	}

	private static ActivityController<? extends Activity> nextScreen(Activity from) throws Exception {
		Intent i = shadowOf(from).getNextStartedActivity();
		// Fails with a message when the screen started nothing.
		assertNotNull("no screen started", i);
		ActivityController<? extends Activity> c = Robolectric.buildActivity(
				Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	private static Activity next(Activity from) throws Exception {
		return nextScreen(from).get();
	}
}
