package com.tordedor.helplove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tordedor.helplove.activity.LoveActionActivity;
import com.tordedor.helplove.activity.LoveFragmentActivity;
import com.tordedor.helplove.activity.LoveHelpNeedActivity;
import com.tordedor.helplove.activity.RegisterUserActivity;
import com.tordedor.helplove.entity.PublishHelp;
import com.tordedor.helplove.fragment.AixinQFragment;
import com.tordedor.helplove.fragment.MineFragment;
import com.tordedor.helplove.widget.SweetAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The start: welcome, home page, silent login, update check, exit and the bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	static {
		Support.server();
	}

	@Before
	public void reset() {
		// Static state outlives a test; clearing it makes every test start logged out and with no
		// cached goods types, which the welcome test then waits to see filled.
		AixinApplication.isContributorLogin = false;
		HelpLoveAction.listGoodType = null;
	}

	/**
	 * setup() runs the activity to resumed. The wait ends when a toast appears or the home list
	 * gets an adapter, so it covers both an empty and a filled first load. Support.waitFor throws
	 * AssertionError after 10 s.
	 */
	private static MainActivity openMain() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null || ((ExpandableListView) main
						.findViewById(R.id.expandablelistview_main)).getExpandableListAdapter() != null;
			}
		});
		return main;
	}

	/** Lets the background requests that show nothing come back. */
	private static void settle() throws Exception {
		// Fifty rounds of idling plus a 20 ms sleep give worker threads about one second of wall
		// time to post back; there is no condition to poll because these requests show nothing.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The latest shown SweetAlertDialog, or null. */
	private static Dialog sweetDialog() {
		Dialog found = null;
		// The loop does not stop at the first match, so the last showing SweetAlertDialog in shown
		// order is returned; dismissed ones are skipped.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof SweetAlertDialog && d.isShowing()) {
				found = d;
			}
		}
		return found;
	}

	private static void touch(View v) {
		// A lone ACTION_DOWN at (0,0) with time 0; the bottom-bar test expects this down alone to
		// start the next screen.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	@Test
	public void welcomeFadesIntoHomeAndCachesGoodsTypes() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return HelpLoveAction.listGoodType != null;
			}
		});
		// The cached list must hold exactly as many entries as the server's itemsType table.
		assertEquals(Support.server().rows("itemsType").size(), HelpLoveAction.listGoodType.size());
		// Advancing the looper clock by 3 s lets the welcome delay run out, after which
		// MainActivity must have been started and the welcome screen finished.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void homeGroupsRequestsByLevelAtMostFiveEach() throws Exception {
		HelpLoveAction.donateRemoveIs = true; // set by a withdrawn donation: the first load is still the only one
		ExpandableListView list;
		try {
			list = (ExpandableListView) openMain().findViewById(R.id.expandablelistview_main);
			settle();
		} finally {
			// Cleared in finally so a timeout in openMain cannot leave the flag set for later
			// tests.
			HelpLoveAction.donateRemoveIs = false;
		}
		// Texts come in layout order, so the index checks below fix the group order; the child
		// count of group 0 is the per-level cap of five.
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		List<String> texts = Support.texts(list);
		assertTrue(texts.indexOf("特困户专区") < texts.indexOf("贫困户专区"));
		assertTrue(texts.indexOf("贫困户专区") < texts.indexOf("困难户专区"));
		assertEquals(5, list.getExpandableListAdapter().getChildrenCount(0));
	}

	/** The page scrolls under a drag, and a 困难户专区 row, first under the bottom bar, opens its detail. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void homeScrollsToTheLastGroupAndOpensARow() throws Exception {
		MainActivity main = openMain();
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.expandablelistview_main);
		// The flat position is used directly as a child index, which holds only while the list
		// lays out its rows from flat position 0.
		View row = list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0)));
		int bar = top(main.findViewById(R.id.mainAct_navigator));
		assertTrue(top(row) > bar);
		// Starting 10 px above the bar puts the finger on the page rather than on the bar.
		int y = bar - 10;
		touchAt(main, MotionEvent.ACTION_DOWN, y);
		// The y > -bar bound ends the drag even if the page never scrolls; with the bar at 1000 px
		// that is at most about 100 moves of 20 px.
		while (top(row) + row.getHeight() > bar && y > -bar) { // drag up until the row is above the bar
			touchAt(main, MotionEvent.ACTION_MOVE, y -= 20);
		}
		for (int i = 0; i < 10; i++) { // the finger rests, then lifts: no fling
			touchAt(main, MotionEvent.ACTION_MOVE, y);
		}
		touchAt(main, MotionEvent.ACTION_UP, y);
		assertTrue(main.findViewById(R.id.scrollView1).getScrollY() > 0);
		// The middle of the row must now lie above the bar, so the tap lands on the row and not on
		// the bar.
		y = top(row) + row.getHeight() / 2;
		assertTrue(y < bar);
		touchAt(main, MotionEvent.ACTION_DOWN, y);
		touchAt(main, MotionEvent.ACTION_UP, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(LoveHelpNeedActivity.class.getName(), detail.getComponent().getClassName());
		// getIntExtra falls back to 0, so a missing infoId fails unless the row's phId were 0.
		assertEquals(((PublishHelp) list.getExpandableListAdapter().getChild(2, 0)).getPhId().intValue(), detail.getIntExtra("infoId", 0));
	}

	private static int top(View v) {
		int[] at = new int[2];
		// Window coordinates, so the row and the bar are compared in one frame regardless of
		// scrolling parents.
		v.getLocationInWindow(at);
		return at[1];
	}

	/** A finger on the window at height y. */
	private static void touchAt(Activity a, int action, int y) {
		// Each call advances the looper clock by 20 ms, so successive events carry times 20 ms
		// apart and the drag has a measurable velocity.
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	@Test
	public void homeWithoutRequestsShowsTheEmptyView() throws Exception {
		// table() returns the server's live rows, so clearing it empties the home list; finally
		// restores them because the server is shared by every test in the JVM.
		List<JsonObject> requests = Support.server().table("publishHelp");
		List<JsonObject> saved = new ArrayList<JsonObject>(requests);
		requests.clear();
		try {
			MainActivity main = openMain();
			assertEquals("暂无更多数据！", ShadowToast.getTextOfLatestToast());
			assertEquals(View.VISIBLE, main.findViewById(R.id.emptylist_lay).getVisibility());
		} finally {
			requests.addAll(saved);
		}
	}

	@Test
	public void silentLoginWithSavedPassword() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so the saved login is in place before MainActivity reads
		// it.
		app.getSharedPreferences("loveHelp", Context.MODE_PRIVATE).edit().putString("LoginName", "13800000001")
				.putString("Password", "123456").commit();
		openMain();
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AixinApplication.isContributorLogin;
			}
		});
		AixinApplication application = (AixinApplication) app;
		assertEquals("13800000001", application.getContributor().getLoginName());
		assertEquals("c1001", application.getContributorId());
	}

	@Test
	public void silentLoginRefusedStaysLoggedOut() throws Exception {
		// With a wrong password the login fails silently, so settle waits out the reply before
		// checking that the flag and the in-memory user stayed empty.
		RuntimeEnvironment.getApplication().getSharedPreferences("loveHelp", Context.MODE_PRIVATE).edit()
				.putString("LoginName", "13800000001").putString("Password", "wrong").commit();
		openMain();
		settle();
		assertFalse(AixinApplication.isContributorLogin);
		assertNull(((AixinApplication) RuntimeEnvironment.getApplication()).getContributor());
	}

	/** The dialog and the download it starts are in ActivitiesAboutTest; here the app is as new as the server. */
	@Test
	public void noUpdateDialogWhenTheServerHasNothingNewer() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The version the app sends in its check is read from this package info; no dialog is
		// expected while the server's newest versionCode is not above 2.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		openMain();
		settle();
		assertNull(sweetDialog());
	}

	@Test
	public void backOnHomeAsksBeforeExit() throws Exception {
		MainActivity main = openMain();
		settle();
		main.onBackPressed();
		Dialog dialog = sweetDialog();
		assertEquals("确定退出吗?", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
		// Cancel must close the dialog and leave the home screen running.
		dialog.findViewById(R.id.cancel_button).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void bottomBarOpensLoveCircleAndMine() throws Exception {
		MainActivity main = openMain();
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.mainAct_navigator);
		// Child 1 of the bar opens the love circle and child 2 the mine page; each started intent
		// is then built into its activity to check that the fragment is added under its class name
		// as tag.
		touch(bar.getChildAt(1));
		Intent circle = shadowOf(main).getNextStartedActivity();
		Activity aixin = Robolectric.buildActivity(MainAixinActivity.class, circle).setup().get();
		assertNotNull(((MainAixinActivity) aixin).getSupportFragmentManager().findFragmentByTag(AixinQFragment.class.getName()));

		touch(bar.getChildAt(2));
		Intent mine = shadowOf(main).getNextStartedActivity();
		MineActivity mineActivity = Robolectric.buildActivity(MineActivity.class, mine).setup().get();
		assertNotNull(mineActivity.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()));
	}

	/** Screens rebuilt by the system (rotation, process restore) still close when back empties them. */
	@Test
	public void recreatedScreensCloseOnBack() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent[] screens = { new Intent(app, LoveFragmentActivity.class).putExtra("nameFramget", "changepass"),
				new Intent(app, LoveHelpNeedActivity.class).putExtra("showType", "DetailPublishhelp").putExtra("infoId", 3),
				new Intent(app, RegisterUserActivity.class), new Intent(app, LoveActionActivity.class),
				new Intent(app, MainAixinActivity.class).putExtra("fragmentName", "AixinQFragment") };
		for (Intent i : screens) {
			// The activity class is recovered from the intent's component name, so each intent
			// builds its own screen.
			ActivityController<? extends Activity> c = Robolectric
					.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
			settle();
			Activity before = c.get();
			// recreate() destroys the instance and builds a new one; the application's activity
			// list must no longer hold the old instance.
			c.recreate();
			settle();
			assertFalse(((AixinApplication) app).getActivities().contains(before));
			if (c.get() instanceof MainAixinActivity) { // the restored circle page is not added a second time
				assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.content_layout_frame)).getChildCount());
			}
			c.get().onBackPressed();
			shadowOf(Looper.getMainLooper()).idle();
			// The message names the screen, so a failure shows which intent did not close on back.
			assertTrue(i.getComponent().getClassName(), c.get().isFinishing());
		}
	}
}
