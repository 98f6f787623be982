/*
 * Drives the account screens end to end under Robolectric against the local server that
 * Support.server() starts. It covers logging in, registering with a texted code, recovering and
 * changing the password, the 我的 page and its rows, editing the profile and avatar, and logging
 * out. open() builds each started intent as a live activity and keeps its controller in the static
 * opened, so a test can later pause and resume that screen with back(). Accounts a test creates
 * are numbered, and phone(n), card(n) and the password "pw" + n all derive from n; the tests that
 * register each use a distinct n. toast() and waitPicture() poll through Support.waitFor, so each
 * asynchronous reply is read only after it has landed.
 */
package com.tordedor.helplove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tordedor.helplove.activity.ContributorActivity;
import com.tordedor.helplove.activity.LoginActivity;
import com.tordedor.helplove.util.FileUtils;
import com.tordedor.helplove.widget.SweetAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** Account: log in, register, recover the password, 我的, profile, avatar, change password, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	static {
		// Starts the shared server before any test runs; later calls to Support.server() reach it
		// to read the texts it "sent" and the table rows it holds.
		Support.server();
	}

	/**
	 * The order matches the value arrays in editTheProfile: the first five are edit fields typed
	 * in this order, while the sixth, gender, is only read as text and is set through a radio
	 * button.
	 */
	private static final int[] PROFILE = { R.id.contributor_lickName, R.id.contributor_address, R.id.contributor_email,
			R.id.contributor_postCode, R.id.contributor_realName, R.id.contributor_gender };

	@Before
	public void reset() {
		// The flag is static, so without this reset a login from one test would carry into the
		// next.
		AixinApplication.isContributorLogin = false;
	}

	/** The last screen open() started, to come back to it later. */
	private static ActivityController<? extends Activity> opened;

	private static Activity open(Intent i) throws Exception {
		// Builds the class the intent names and passes the intent, so its extras reach the screen;
		// setup() runs the screen through create, start and resume. A null intent, meaning the
		// click started nothing, fails here.
		opened = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
		// Runs the work posted to the main looper during setup, such as queued view updates.
		shadowOf(Looper.getMainLooper()).idle();
		return opened.get();
	}

	/** Back on the screen from the one it opened: the system pauses and resumes it. */
	private static void back(ActivityController<? extends Activity> screen) {
		// Pausing and then resuming runs whatever the screen reloads in its resume step, as it
		// would on coming back from the screen it opened.
		screen.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent started(Activity a) {
		// Robolectric removes the intent it returns, so a second call gives the next started
		// activity or null.
		return shadowOf(a).getNextStartedActivity();
	}

	/** Clicks the view and opens the activity the click started. */
	private static Activity tap(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		return open(started(a));
	}

	private static Activity login() throws Exception {
		return open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks and waits for the toast it gives (or for the screen to close). */
	private static String toast(final Activity a, int id) throws Exception {
		// Cleared first so a toast from an earlier click is not taken for this one's reply.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Either a toast or the screen finishing ends the wait, because some successful
				// actions close the screen.
				return ShadowToast.getLatestToast() != null || a.isFinishing();
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	private static void waitPicture(final ImageView v, final int width) throws Exception {
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for a bitmap of exactly this width, so an older picture or a placeholder
				// of another size does not count.
				return v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == width;
			}
		});
	}

	private static AixinApplication app() {
		return (AixinApplication) RuntimeEnvironment.getApplication();
	}

	private static String pref(String key) {
		// The app's "loveHelp" preferences, where the tests read ContributorId, Password and
		// HeadPath after login and avatar changes.
		return app().getSharedPreferences("loveHelp", Context.MODE_PRIVATE).getString(key, null);
	}

	/** Account n: phone 1390000nnnn with a valid 18-digit ID card. */
	private static String phone(int n) {
		// For example, n = 101 gives "13900000101" and n = 9001 gives "13900009001"; n above 9999
		// would make the number longer than eleven digits.
		return String.format("1390000%04d", n);
	}

	private static String card(int n) {
		// Seventeen digits: a fixed prefix and date, then n in three digits, so n = 101 gives
		// "11010119900101101".
		String s = String.format("11010119900101%03d", n);
		int[] w = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (s.charAt(i) - '0') * w[i];
		}
		// Each of the 17 digits is multiplied by its weight and the sum mod 11 picks the last
		// character. For n = 101 the products sum to 114, 114 % 11 = 4, and
		// "10X98765432".charAt(4) is '8', giving "110101199001011018".
		return s + "10X98765432".charAt(sum % 11);
	}

	/** The six digits of the last text the stand-in "sent" to account n. */
	private static String sms(int n) {
		// The regex skips leading non-digits and keeps the first six digits that follow; a text
		// without six digits in a row comes back unchanged.
		return Support.server().lastSms(phone(n)).replaceAll("^\\D*(\\d{6}).*$", "$1");
	}

	private static JsonObject stored(int n) {
		for (JsonObject c : Support.server().rows("contributor")) {
			// Scans the contributor table for a row whose loginName is account n's phone; null
			// means no such account exists, which loginRegisterAndRecoverChecks relies on.
			if (phone(n).equals(c.get("loginName").getAsString())) return c;
		}
		return null;
	}

	/** Logs in on the login screen: true when it closed. */
	private static boolean login(Activity a, String phone, String pw) throws Exception {
		type(a, R.id.edt_login_u, phone);
		type(a, R.id.edt_login_p, pw);
		// A successful login closes the screen, while a refused one shows a toast, so the result
		// is read from isFinishing().
		toast(a, R.id.btn_login_user);
		return a.isFinishing();
	}

	private static Activity registration(int n, String pw) throws Exception {
		// The title button of the login screen opens registration; the password goes into both
		// password fields so the pair matches.
		Activity reg = tap(login(), R.id.title_btn_true);
		type(reg, R.id.edt_register_loginName, phone(n));
		type(reg, R.id.edt_register_idCard, card(n));
		type(reg, R.id.edt_register_pw, pw);
		type(reg, R.id.edt_register_pwt, pw);
		return reg;
	}

	/** Registers account n (password "pw" + n) through 注 册, a wrong code first, then logs in. */
	private static void register(final int n) throws Exception {
		Activity reg = registration(n, "pw" + n);
		// The click only requests the code, so the wait below is for the toast that names this
		// phone, sent once the server has answered.
		reg.findViewById(R.id.btn_register_regist).performClick();
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ("验证码已发送到" + phone(n) + "，请注意查收").equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// showedToast looks through every toast since the last reset, so the earlier hint is still
		// found after the later toast.
		assertTrue(ShadowToast.showedToast("请注意查收验证码"));
		assertEquals(phone(n), text(reg, R.id.validcode_txt_phone));
		// Picks a wrong code that cannot equal the real one: "111111" when the texted code happens
		// to be "000000", else "000000".
		type(reg, R.id.validcode_txt_code, sms(n).equals("000000") ? "111111" : "000000");
		assertEquals("验证码错误", toast(reg, R.id.validcode_btn_ok));
		type(reg, R.id.validcode_txt_code, sms(n));
		assertEquals("注册成功请登录", toast(reg, R.id.validcode_btn_ok));
		assertTrue(reg.isFinishing());
		// A fresh login screen proves the new password works and leaves account n logged in for
		// the steps that follow.
		assertTrue(login(login(), phone(n), "pw" + n));
	}

	/** 我的 from the home screen's bottom bar, once the home screen's silent login is back. */
	private static Activity mine() throws Exception {
		// A new home screen logs in silently in the background; 40 rounds of idling with 20 ms
		// sleeps give that reply time to arrive before 我的 reads the login state.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.mainAct_navigator);
		// The bottom bar reacts to a touch-down rather than to a click, so its third child gets an
		// ACTION_DOWN event.
		bar.getChildAt(2).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		return open(started(main));
	}

	private static Dialog loginDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Only a SweetAlertDialog that is showing and titled "是否登录?" counts; null means no
			// login prompt is up.
			if (d instanceof SweetAlertDialog && d.isShowing() && "是否登录?".equals(((TextView) d.findViewById(R.id.title_text)).getText().toString())) {
				return d;
			}
		}
		return null;
	}

	private static List<String> profile(Activity c) {
		List<String> l = new ArrayList<String>();
		for (int id : PROFILE) {
			l.add(text(c, id));
		}
		return l;
	}

	@Test
	public void logInFromTheTitleBar() throws Exception {
		// Clears any stored login so the home screen starts logged out.
		app().getSharedPreferences("loveHelp", Context.MODE_PRIVATE).edit().clear().commit();
		Activity a = tap(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.btn_title_user);
		assertTrue(a instanceof LoginActivity);
		// Uses the preset account 13800000002, whose nickname and id the next lines check.
		assertTrue(login(a, "13800000002", "123456"));
		assertTrue(AixinApplication.isContributorLogin);
		assertEquals("暖阳", app().getContributor().getLickName());
		assertEquals("c1002", pref("ContributorId"));
		assertEquals("123456", pref("Password"));
	}

	@Test
	public void registerWithTheSmsCode() throws Exception {
		// An empty password is enough here, since the form is opened only to follow the treaty
		// link before the real registration.
		Activity treaty = tap(registration(101, ""), R.id.txt_register_treaty);
		assertEquals("file:///android_asset/UserTreaty.html", shadowOf((WebView) treaty.findViewById(R.id.webv_detail)).getLastLoadedUrl());
		register(101);
		assertEquals(card(101), stored(101).get("cardNo").getAsString());
		assertEquals(phone(101), app().getContributor().getLoginName());
	}

	@Test
	public void recoverThePassword() throws Exception {
		register(111);
		Activity find = tap(login(), R.id.txt_login_findpw);
		type(find, R.id.pwFind_edtloginName, phone(111));
		type(find, R.id.pwFind_edtidCard, card(111));
		assertEquals("找回成功：新密码已通过短信发送到" + phone(111), toast(find, R.id.pwFind_but_Okforgot));
		// After recovery the old password is refused and the six digits texted to the phone become
		// the password.
		assertFalse(login(login(), phone(111), "pw111"));
		assertTrue(login(login(), phone(111), sms(111)));
	}

	@Test
	public void mineShowsTheUserAndOpensItsRows() throws Exception {
		Activity mine = mine();
		assertEquals("尚未登陆,点这里去登录", text(mine, R.id.mine_txtid));
		mine.findViewById(R.id.txt_mine_aixinNum).performClick();
		// While logged out the row starts no screen; it shows the login prompt instead, and
		// confirming that prompt starts LoginActivity.
		assertNull(started(mine));
		loginDialog().findViewById(R.id.confirm_button).performClick();
		assertTrue(open(started(mine)) instanceof LoginActivity);
		assertTrue(login(login(), "13800000001", "123456"));
		mine = mine();
		// The header values of the preset account 13800000001 once the home screen has logged in
		// again.
		assertEquals(Arrays.asList("账号：13800000001", "昵称:爱心小王", "地区:北京市朝阳区建国路88号"),
				Arrays.asList(text(mine, R.id.mine_txtid), text(mine, R.id.mine_name), text(mine, R.id.mine_adr)));
		int[] rows = { R.id.mine_txt_recover, R.id.txt_mine_aixinNum, R.id.txt_mine_collect, R.id.txt_mine_key, R.id.txt_mine_app };
		String[] shown = { "RecoverZhanFragment", "MineNumFragment", "MineCollectFragment", "ChangePasswordFragment", "AixinBangFragment" };
		for (int i = 0; i < rows.length; i++) {
			FragmentActivity a = (FragmentActivity) tap(mine, rows[i]);
			// Each row opens a FragmentActivity; the fragment in its container is checked against
			// the same index of shown.
			assertEquals(shown[i], a.getSupportFragmentManager().findFragmentById(R.id.loveAction_fragment_layout).getClass().getSimpleName());
		}
		assertTrue(tap(mine, R.id.mine_contributor) instanceof ContributorActivity);
		assertTrue(login(login(), "13800000002", "123456"));
		// Logged in as the second preset account, the 我的 avatar must load at width 80.
		waitPicture((ImageView) mine().findViewById(R.id.mine_imgh), 80);
	}

	@Test
	public void editTheProfile() throws Exception {
		register(121);
		Activity mine = mine();
		// Kept apart because every tap() replaces opened with the screen it opens.
		ActivityController<? extends Activity> mineScreen = opened;
		for (String[] v : new String[][] { { "小李", "杭州市西湖区", "li@example.com", "310000", "李雷", "女" },
				{ "老李", "南京市鼓楼区", "lao@example.com", "210000", "李磊", "男" } }) {
			Activity c = tap(mine, R.id.mine_contributor);
			assertEquals(phone(121) + card(121), text(c, R.id.contributor_loginname) + text(c, R.id.contributor_cardNo));
			// The fields start read-only; the title button switches to editing, and the same
			// button later saves and reads 编辑资料 again afterwards.
			assertFalse(c.findViewById(R.id.contributor_lickName).isEnabled());
			c.findViewById(R.id.title_btn_true).performClick();
			for (int i = 0; i < 5; i++) {
				type(c, PROFILE[i], v[i]);
			}
			((RadioButton) c.findViewById(v[5].equals("男") ? R.id.radio_changeSex_man : R.id.radio_changeSex_wman)).setChecked(true);
			assertEquals("修改成功", toast(c, R.id.title_btn_true));
			assertEquals("编辑资料", text(c, R.id.title_btn_true));
			// Coming back to 我的 must refresh its name and area from the saved profile.
			back(mineScreen);
			assertEquals(Arrays.asList("昵称:" + v[0], "地区:" + v[1]), Arrays.asList(text(mine, R.id.mine_name), text(mine, R.id.mine_adr)));
			assertEquals(Arrays.asList(v), profile(tap(mine, R.id.mine_contributor)));
			// Logging in again reloads the account from the server, so the reopened profile proves
			// the values were stored there and not only on the device.
			assertTrue(login(login(), phone(121), "pw121"));
			assertEquals(Arrays.asList(v), profile(open(new Intent(app(), ContributorActivity.class))));
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void changeTheAvatar() throws Exception {
		// Native graphics mode, set on this test, lets decoded bitmaps keep their real width,
		// which waitPicture compares.
		register(131);
		Activity mine = mine();
		ActivityController<? extends Activity> mineScreen = opened;
		// Two rounds with different widths, so the second round can only pass once the new picture
		// has replaced the first.
		for (int size : new int[] { 40, 80 }) {
			ContributorActivity c = (ContributorActivity) tap(mine, R.id.mine_contributor);
			c.findViewById(R.id.contributor_img_head).performClick();
			// The crop intent is kept so the crop screen's result can later be delivered to the
			// profile screen as the answer to it.
			Intent toCrop = started(c);
			Activity crop = open(toCrop);
			Intent pick = started(crop);
			assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
			File png = new File(app().getCacheDir(), "face" + size + ".png");
			// Writes a blank size × size PNG into the cache directory, and the crop screen
			// receives it as the picked content.
			ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", png);
			shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
			crop.findViewById(R.id.btn_ok).performClick();
			// Cleared just before the result reaches the profile screen, so the toast read below
			// comes from the upload.
			ShadowToast.reset();
			shadowOf(c).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
			waitPicture((ImageView) c.findViewById(R.id.contributor_img_head), size);
			assertEquals("修改头像成功！", ShadowToast.getTextOfLatestToast());
			// The preference keeps the path relative to the server's base URL, while the
			// contributor row holds the full URL.
			String url = Support.server().baseUrl() + pref("HeadPath");
			assertEquals(url, stored(131).get("headPath").getAsString());
			InputStream in = new URL(url).openStream();
			// The bytes the server serves at that URL must equal the file the app wrote under
			// SDCARD_PATH/HelpLove/img.jpg.
			assertTrue(Arrays.equals(Files.readAllBytes(new File(FileUtils.SDCARD_PATH + "/HelpLove/img.jpg").toPath()), in.readAllBytes()));
			in.close();
			waitPicture((ImageView) tap(mine, R.id.mine_contributor).findViewById(R.id.contributor_img_head), size);
			back(mineScreen);
			waitPicture((ImageView) mine.findViewById(R.id.mine_imgh), size);
		}
	}

	@Test
	public void changeThePassword() throws Exception {
		register(141);
		// Each row holds the login password, the old password typed, the new password for both new
		// fields, and the expected toast. The first row is refused, so the second still logs in
		// with pw141.
		String[][] steps = { { "pw141", "bad", "pwA", "原密码错误" }, { "pw141", "pw141", "pwA", "密码修改成功，请重新登录" } };
		for (String[] v : steps) {
			assertTrue(login(login(), phone(141), v[0]));
			Activity pw = tap(mine(), R.id.txt_mine_key);
			type(pw, R.id.changePw_edt1, v[1]);
			type(pw, R.id.changePw_edt2, v[2]);
			type(pw, R.id.changePw_edt3, v[2]);
			assertEquals(v[3], toast(pw, R.id.changePw_btntrue));
			if (v[1].equals("bad")) { // a refused change keeps the user on the screen, logged in
				assertNull(started(pw));
				assertFalse(pw.isFinishing());
				assertTrue(AixinApplication.isContributorLogin);
			} else {
				// A successful change sends the user back to the login screen.
				assertTrue(open(started(pw)) instanceof LoginActivity);
			}
		}
		// Only the new password is accepted afterwards.
		assertFalse(login(login(), phone(141), "pw141"));
		assertTrue(login(login(), phone(141), "pwA"));
	}

	@Test
	public void logOut() throws Exception {
		assertTrue(login(login(), "13800000001", "123456"));
		Activity mine = mine();
		assertEquals("已退出", toast(mine, R.id.txt_mine_out));
		assertFalse(AixinApplication.isContributorLogin);
		// Logging out leaves the stored password empty rather than removing it, so the preference
		// reads "" and not null.
		assertEquals("", pref("Password"));
		assertTrue(open(started(mine)) instanceof LoginActivity);
		// Logging out again from a fresh 我的 while logged out only toasts 尚未登录.
		assertEquals("尚未登录", toast(mine(), R.id.txt_mine_out));
	}

	@Test
	public void loginRegisterAndRecoverChecks() throws Exception {
		Activity login = login();
		// Each row holds a name, a password and the expected toast; every one is refused, so the
		// screen stays open for the next row.
		String[][] logins = { { "", "", "请输入登陆名与密码" }, { "", "123456", "请输入登陆用户名" }, { "13800000001", "", "请输入密码" },
				{ "13800000001", "654321", "用户名或密码错误" } };
		for (String[] v : logins) {
			assertFalse(login(login, v[0], v[1]));
			assertEquals(v[2], ShadowToast.getTextOfLatestToast());
		}
		JsonObject noGender = new JsonObject(); // an account whose gender was never set
		noGender.addProperty("contributorId", "c9001");
		noGender.addProperty("loginName", phone(9001));
		noGender.addProperty("password", "pw9001");
		// Adds the row straight into the server table; logging in must succeed even though it has
		// no gender field.
		Support.server().table("contributor").add(noGender);
		assertTrue(login(login(), phone(9001), "pw9001"));
		assertTrue(AixinApplication.isContributorLogin);
		// Back to logged out before the registration checks begin.
		AixinApplication.isContributorLogin = false;
		Activity reg = registration(151, "pw");
		// Each row holds phone, card, password and the expected toast. The confirm field still
		// holds "pw" from registration(), so "pw2" mismatches, and the last row uses a phone that
		// is already registered.
		String[][] regs = { { "12345678901", card(151), "pw", "登陆手机号错误！" }, { phone(151), "", "pw", "请输入身份证号码!" },
				{ phone(151), card(151), "pw2", "请输入确认密码" }, { "13800000001", card(151), "pw", "该手机号已注册" } };
		for (String[] v : regs) {
			type(reg, R.id.edt_register_loginName, v[0]);
			type(reg, R.id.edt_register_idCard, v[1]);
			type(reg, R.id.edt_register_pw, v[2]);
			assertEquals(v[3], toast(reg, R.id.btn_register_regist));
		}
		// Restores the matching password so that only the unticked treaty box is left to refuse
		// the next click.
		type(reg, R.id.edt_register_pw, "pw");
		((CheckBox) reg.findViewById(R.id.cbox_register_treaty)).setChecked(false);
		assertEquals("请阅读注册协议!", toast(reg, R.id.btn_register_regist));
		type(reg, R.id.edt_register_idCard, "110101199001011510");
		reg.findViewById(R.id.btn_register_regist).performClick();
		// This check marks the field with an error instead of showing a toast, so it is read
		// through getError().
		assertEquals("身份证号有误请验证!", ((EditText) reg.findViewById(R.id.edt_register_idCard)).getError().toString());
		Activity find = tap(login, R.id.txt_login_findpw);
		// Each row holds phone, card and the expected toast; the last pairs a well-formed phone
		// and card that belong to no account.
		String[][] finds = { { "23900000151", card(151), "手机号码错误,请核对" }, { phone(151), "110101199013011234", "身份证号码错误,请核对" },
				{ phone(151), card(151), "找回失败：手机号与身份证号不匹配" } };
		for (String[] v : finds) {
			type(find, R.id.pwFind_edtloginName, v[0]);
			type(find, R.id.pwFind_edtidCard, v[1]);
			assertEquals(v[2], toast(find, R.id.pwFind_but_Okforgot));
		}
		// None of the refused attempts created account 151.
		assertNull(stored(151));
	}

	@Test
	public void profileAndPasswordChecks() throws Exception {
		// Still logged out: the change-password click shows the login prompt instead of sending
		// anything.
		Activity pw = tap(mine(), R.id.txt_mine_key);
		type(pw, R.id.changePw_edt2, "a");
		type(pw, R.id.changePw_edt3, "a");
		pw.findViewById(R.id.changePw_btntrue).performClick();
		assertTrue(loginDialog() != null);
		// Registering logs account 161 in, and the same password screen is then reused for the
		// checks below.
		register(161);
		// Each row holds the new password, the confirmation and the expected toast; the
		// old-password field stays empty throughout.
		String[][] pws = { { "", "", "请输入新密码!" }, { "a", "", "请输入确认密码密码!" }, { "a", "b", "两次密码不一致,请牢记密码!" } };
		for (String[] v : pws) {
			type(pw, R.id.changePw_edt2, v[0]);
			type(pw, R.id.changePw_edt3, v[1]);
			assertEquals(v[2], toast(pw, R.id.changePw_btntrue));
		}
		Activity c = open(new Intent(app(), ContributorActivity.class));
		c.findViewById(R.id.title_btn_true).performClick();
		String[] msgs = { "请输入昵称", "请填写地址", "请填写邮箱", "", "请填写姓名" };
		// Blanks one of the fields 0, 1, 2 and 4 at a time and fills the others with "x",
		// expecting the message for the blank one; the postcode at index 3 is not part of the
		// loop.
		for (int i : new int[] { 0, 1, 2, 4 }) {
			for (int j = 0; j < 5; j++) {
				type(c, PROFILE[j], i == j ? "" : "x");
			}
			assertEquals(msgs[i], toast(c, R.id.title_btn_true));
		}
		// A new account's nickname is its phone number, and none of the refused saves changed it
		// on the server.
		assertEquals(phone(161), stored(161).get("lickName").getAsString());
	}
}
