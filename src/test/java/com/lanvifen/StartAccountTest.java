/*
 * Drives the start, login, registration, password-reset, main-tab and home-tab screens under
 * Robolectric, using the helpers inherited from RoboBase. Each test sets up accounts or saved
 * login data first, then types and clicks through a screen in the order that screen checks its
 * fields. It then asserts on toasts, on the next started activity, on what _SaveData holds, and on
 * direct calls to the server behind server.base(). Two system properties steer the version the
 * server reports, and they are cleared after every test. startedClass only peeks at the next
 * started activity, so a test can assert that nothing was started and later read the same queue
 * again.
 */
package com.lanvifen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvifen.base.BaseWebviewAc;
import com.lanvifen.dynamic.UpdateLiteratureActivity;
import com.lanvifen.home.LiteratureCircleAc;
import com.lanvifen.main.ForgetPasswordActivity;
import com.lanvifen.main.LoginActivity;
import com.lanvifen.main.MainTab;
import com.lanvifen.main.RegistActivity;
import com.lanvifen.main.WelcomeActivity;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.tool._SaveData;
import com.lanvifen.yidabang.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, log in, register, reset the password, the main tabs and the home tab. */
public class StartAccountTest extends RoboBase {

	/**
	 * System properties live for the whole JVM, so a version set by one update test would
	 * otherwise still be seen by every later test in the same process.
	 */
	@After
	public void noNewVersion() {
		System.clearProperty("stub.version");
		System.clearProperty("stub.version.active");
	}

	/**
	 * Gives the class name of the next activity that a started, or null when none was started or
	 * its intent names no component, as with the ACTION_VIEW intents of the update dialog.
	 * peekNextStartedActivity leaves the intent queued, so a later call can still read it.
	 */
	private static String startedClass(Activity a) {
		Intent i = shadowOf(a).peekNextStartedActivity();
		return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
	}

	// ---------------------------------------------------------------- start

	@Test
	public void firstRunShowsThreeGuidePagesAndTheLastOneLeadsToLogin() throws Exception {
		WelcomeActivity a = open(WelcomeActivity.class);
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager_guid);
		assertEquals(3, pager.getAdapter().getCount());
		click(a, R.id.btn_ok);
		assertNull("only the last page goes on", startedClass(a));
		// Item 2 is the last of the three zero-based pages, so the same click that started nothing
		// on page 0 now finishes the welcome screen and opens the login.
		pager.setCurrentItem(2);
		click(a, R.id.btn_ok);
		assertTrue(a.isFinishing());
		LoginActivity login = (LoginActivity) next(a);
		assertEquals(View.INVISIBLE, login.findViewById(R.id.app_back_click).getVisibility());
		assertFalse("the guide shows once", _SaveData.getIsFirst());
	}

	@Test
	public void laterRunLogsInWithTheSavedLoginAndOpensTheTabs() throws Exception {
		// The account exists with the same phone and password that are saved below, so the saved
		// login is valid, and setFirst marks the guide as already seen.
		user("13800000001", "secret1");
		_SaveData.setFirst();
		_SaveData.Login.saveMobile("13800000001");
		_SaveData.Login.savePass("secret1");
		WelcomeActivity a = open(WelcomeActivity.class);
		// With the guide seen, the pager is GONE and the valid saved login reaches MainTab without
		// any idleFor, unlike the one-second path of the next test.
		assertEquals(View.GONE, a.findViewById(R.id.viewpager_guid).getVisibility());
		assertEquals(MainTab.class.getName(), startedClass(a));
		assertTrue(a.isFinishing());
		// the token saved is one the server takes
		mine("/app/dynamic/centre");
	}

	@Test
	public void laterRunWithoutOrWithAStaleLoginGoesToTheLoginScreen() throws Exception {
		_SaveData.setFirst();
		WelcomeActivity a = open(WelcomeActivity.class);
		// Until the main looper is advanced by 1000 ms, the delayed task that opens the login has
		// not run.
		assertNull("waits a second", startedClass(a));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(LoginActivity.class.getName(), startedClass(a));

		// The saved password "changed" differs from the account's "secret2", so the automatic
		// login is refused and the login screen is started, checked here with no idleFor.
		user("13800000002", "secret2");
		_SaveData.Login.saveMobile("13800000002");
		_SaveData.Login.savePass("changed");
		WelcomeActivity b = open(WelcomeActivity.class);
		assertEquals(LoginActivity.class.getName(), startedClass(b));
		assertTrue(b.isFinishing());
	}

	// ---------------------------------------------------------------- log in

	@Test
	public void loginSavesTheAccountAndOpensTheTabs() throws Exception {
		user("13800000003", "pass3");
		LoginActivity a = open(LoginActivity.class);
		type(a, R.id.et_login_phone, "13800000003");
		type(a, R.id.et_login_password, "pass3");
		click(a, R.id.btn_login);
		assertEquals("登录成功", toast());
		assertEquals(MainTab.class.getName(), startedClass(a));
		assertEquals("13800000003", _SaveData.Login.getMobile());
		assertEquals("pass3", _SaveData.Login.getPass());
		// The uid the server returns for the saved token must equal the user id saved at login,
		// which ties the saved token to this account.
		JsonObject me = mine("/app/dynamic/centre");
		assertEquals(_SaveData.Login.getUserId(), me.get("uid").getAsString());
	}

	@Test
	public void loginRefusesBlankFieldsAndAWrongPassword() throws Exception {
		// The refusals come in the order the screen checks: empty phone, then empty password, both
		// locally, then the server's reply for a wrong password, and none of them starts a screen
		// or saves a token.
		user("13800000004", "pass4");
		LoginActivity a = open(LoginActivity.class);
		click(a, R.id.btn_login);
		assertEquals("请输入手机号码!", toast());
		type(a, R.id.et_login_phone, "13800000004");
		click(a, R.id.btn_login);
		assertEquals("请输入密码!", toast());
		type(a, R.id.et_login_password, "nope");
		click(a, R.id.btn_login);
		assertEquals("密码错误", toast());
		assertNull(startedClass(a));
		assertEquals("", _SaveData.Login.getToke());
	}

	@Test
	public void notLoggedInReplyToAScreensGetOpensLogin() throws Exception {
		// This user id and token were never issued by the server, so MainTab still opens, but the
		// list opened by the search gets a not-logged-in reply and must show the toast, start the
		// login and finish itself.
		_SaveData.Login.saveUserId("1");
		_SaveData.Login.saveToke("stale");
		MainTab tabs = open(MainTab.class);
		type(tabs, R.id.et_title_search, "心脏");
		click(tabs, R.id.tv_home_search);
		LiteratureCircleAc a = (LiteratureCircleAc) next(tabs);
		assertEquals("请先登录", toast());
		assertEquals(LoginActivity.class.getName(), startedClass(a));
		assertTrue(a.isFinishing());
	}

	// ---------------------------------------------------------------- register

	@Test
	public void registerWithTheSmsCodeFilledInThenLogIn() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		// The right-hand title text of the login is the register entry, and app_add_click opens
		// RegistActivity.
		assertEquals("注册", text(login, R.id.app_title_tv_right));
		click(login, R.id.app_add_click);
		RegistActivity a = (RegistActivity) next(login);
		type(a, R.id.et_regist_phone, "13900000001");
		// Asking for the code fills the code field itself, so the test reads the six-digit code
		// from the screen, and the button turns into a resend countdown.
		click(a, R.id.tv_regist_hqcode);
		String code = text(a, R.id.et_regist_yzcode);
		assertTrue(code, code.matches("\\d{6}"));
		assertTrue(text(a, R.id.tv_regist_hqcode).startsWith("距离重发还有"));
		type(a, R.id.tv_regist_setpassword, "newpass");
		type(a, R.id.et_query_password, "newpass");
		click(a, R.id.btn_regist);
		assertEquals("注册成功", toast());
		assertTrue(a.isFinishing());
		assertEquals("13900000001", _SaveData.Login.getMobile());
		// The new account must then accept a direct login whose pwd is StringUtil.getMd5Value of
		// the new password.
		call("/app/user/login", "mobile", "13900000001", "pwd", StringUtil.getMd5Value("newpass"));
	}

	@Test
	public void registerChecksPhonePasswordsAndCode() throws Exception {
		RegistActivity a = open(RegistActivity.class);
		// With no phone typed, asking for a code is refused before anything else.
		click(a, R.id.tv_regist_hqcode);
		assertEquals("请输入正确的手机号码!", toast());
		type(a, R.id.et_regist_phone, "13900000002");
		click(a, R.id.btn_regist);
		assertEquals("请输入验证码!", toast());
		type(a, R.id.et_regist_yzcode, "000000");
		// Only the first password is typed here, so the empty confirmation still gives the
		// missing-password toast, and the next step types a different confirmation ("abd" against
		// "abc") to reach the mismatch check.
		type(a, R.id.tv_regist_setpassword, "abc");
		click(a, R.id.btn_regist);
		assertEquals("请输入密码!", toast());
		type(a, R.id.et_query_password, "abd");
		click(a, R.id.btn_regist);
		assertEquals("两次密码不一致", toast());
		// a code never sent is refused by the server: no account, the screen stays
		type(a, R.id.et_query_password, "abc");
		click(a, R.id.btn_regist);
		assertFalse(a.isFinishing());
		user("13900000002", "abc");
	}

	@Test
	public void serviceAgreementOpensInTheWebView() throws Exception {
		RegistActivity a = open(RegistActivity.class);
		click(a, R.id.tv_service_info);
		BaseWebviewAc web = (BaseWebviewAc) next(a);
		assertEquals("服务协议", text(web, R.id.app_title));
		String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
		// Only the prefix is fixed, and the id after id= is not checked.
		assertTrue(url, url.startsWith(server.base() + "/appwap/help?id="));
	}

	// ---------------------------------------------------------------- reset password

	@Test
	public void resetThePasswordWithTheSmsCodeThenLogInWithIt() throws Exception {
		// The login screen stays open under ForgetPasswordActivity and is reused after the reset,
		// where the old password must be refused and the new one accepted.
		user("13700000001", "oldpass");
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.tv_forget_password);
		ForgetPasswordActivity a = (ForgetPasswordActivity) next(login);
		assertEquals("忘记密码", text(a, R.id.app_title));
		type(a, R.id.et_forgetpass_phone, "13700000001");
		click(a, R.id.tv_hqcode);
		String code = text(a, R.id.et_forgetpass_yzcode);
		assertTrue(code, code.matches("\\d{6}"));
		type(a, R.id.et_forgetpass_setpass, "fresh1");
		type(a, R.id.et_forgetpass_query, "fresh1");
		click(a, R.id.btn_forget_password);
		assertEquals("密码重置成功", toast());
		assertTrue(a.isFinishing());

		type(login, R.id.et_login_phone, "13700000001");
		type(login, R.id.et_login_password, "oldpass");
		click(login, R.id.btn_login);
		assertEquals("密码错误", toast());
		type(login, R.id.et_login_password, "fresh1");
		click(login, R.id.btn_login);
		assertEquals(MainTab.class.getName(), startedClass(login));
	}

	@Test
	public void resetChecksPhoneCodeAndPasswords() throws Exception {
		user("13700000002", "oldpass");
		ForgetPasswordActivity a = open(ForgetPasswordActivity.class);
		// A seven-digit phone fails the local format check first.
		type(a, R.id.et_forgetpass_phone, "1370000");
		click(a, R.id.btn_forget_password);
		assertEquals("请填写正确的手机号", toast());
		type(a, R.id.et_forgetpass_phone, "13700000002");
		click(a, R.id.btn_forget_password);
		assertEquals("请输入验证码", toast());
		// Any non-empty code passes the local check, so "123" is refused only by the server, once
		// both passwords match.
		type(a, R.id.et_forgetpass_yzcode, "123");
		click(a, R.id.btn_forget_password);
		assertEquals("请输入密码", toast());
		type(a, R.id.et_forgetpass_setpass, "x1");
		type(a, R.id.et_forgetpass_query, "x2");
		click(a, R.id.btn_forget_password);
		assertEquals("两次密码不一致", toast());
		type(a, R.id.et_forgetpass_query, "x1");
		click(a, R.id.btn_forget_password);
		assertEquals("验证码错误", toast());
		assertFalse(a.isFinishing());
		// The old password must still log in, so the refused reset changed nothing.
		call("/app/user/login", "mobile", "13700000002", "pwd", StringUtil.getMd5Value("oldpass"));
	}

	// ---------------------------------------------------------------- main tabs

	private static boolean shows(View v, int drawable) {
		// Drawables loaded from the same resource share one ConstantState, while each getDrawable
		// gives a new Drawable object, so the states are compared, not the objects.
		Drawable want = v.getResources().getDrawable(drawable);
		return v.getBackground().getConstantState() == want.getConstantState();
	}

	@Test
	public void mainTabCachesTheCatalogueAndAsksNoUpdateWhenCurrent() throws Exception {
		System.setProperty("stub.version", "1");
		MainTab a = open(MainTab.class);
		// MainTab's cached catalogue must equal, as parsed JSON, a fresh reply from
		// /app/info/gettypess.
		JsonObject catalogue = call("/app/info/gettypess");
		assertTrue(catalogue.getAsJsonArray("list").size() > 1);
		assertEquals(catalogue, JsonParser.parseString(_SaveData.DoctorType.getType()));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(shows(a.findViewById(R.id.main_iv_home), R.drawable.index_on));
		assertTrue(shows(a.findViewById(R.id.main_iv_two), R.drawable.tab02));
		assertEquals(a.getResources().getColor(R.color.font_red), ((TextView) a.findViewById(R.id.main_tv_home)).getCurrentTextColor());
	}

	@Test
	public void newerVersionOffersAnUpdateThatCanBeDeclined() throws Exception {
		// A newer version gives a cancelable dialog, and its positive button opens an ACTION_VIEW
		// link on the server and finishes MainTab. startedClass can't read that intent, since it
		// names no component.
		System.setProperty("stub.version", "2");
		MainTab a = open(MainTab.class);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertTrue(shadowOf(d).isCancelable());
		assertEquals("新版本 2 已发布", shadowOf(d).getMessage().toString());
		click(d.getButton(AlertDialog.BUTTON_POSITIVE));
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getDataString().startsWith(server.base()));
		assertTrue(a.isFinishing());
	}

	@Test
	public void forcedUpdateCannotBeDismissed() throws Exception {
		System.setProperty("stub.version", "3");
		// stub.version.active "1" makes the update forced: the dialog can't be cancelled, the
		// positive button is hidden, and the negative one opens the download link instead.
		System.setProperty("stub.version.active", "1");
		MainTab a = open(MainTab.class);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(d).isCancelable());
		assertEquals(View.GONE, d.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		click(d.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
		assertTrue(a.isFinishing());
	}

	// ---------------------------------------------------------------- home tab

	@Test
	public void homeSearchShowsTheResultsForTheKey() throws Exception {
		loggedIn("13600000002", "pw", "李医生");
		// The three titles are published in the first catalogue department. The key " 心脏 " is
		// trimmed to 心脏, which occurs in 心脏病学进展 and 心脏超声指南 but not in 肺部感染综述, hence 2 rows.
		String cid = call("/app/info/gettypess").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
		for (String title : new String[] {"心脏病学进展", "肺部感染综述", "心脏超声指南"}) {
			mine("/app/document/release", "cid", cid, "title", title);
		}
		MainTab a = open(MainTab.class);
		click(a, R.id.tv_home_search);
		assertEquals("请输入搜索内容", toast());
		assertNull(startedClass(a));
		type(a, R.id.et_title_search, " 心脏 ");
		click(a, R.id.tv_home_search);
		LiteratureCircleAc found = (LiteratureCircleAc) next(a);
		assertEquals("心脏", found.getIntent().getStringExtra("key"));
		assertEquals(2, ((ListView) found.findViewById(R.id.lv_wxyyq)).getAdapter().getCount());
	}

	@Test
	public void homeEntryOpensTheLiteratureUpdates() throws Exception {
		loggedIn("13600000003", "pw", "赵医生");
		MainTab a = open(MainTab.class);
		click(a, R.id.ll_wx);
		assertTrue(next(a) instanceof UpdateLiteratureActivity);
	}

	@Test
	public void tabsSwitchTheFiveFragmentsAndHomeLeadsToTheRewardTab() throws Exception {
		loggedIn("13600000001", "pw", "王医生");
		MainTab a = open(MainTab.class);
		// These are parallel arrays indexed by tab: the layout to click, its icon, a view found
		// only in that tab's fragment, and the icon drawable when selected and when not.
		int[] tabs = {R.id.main_ll_home, R.id.main_ll_two, R.id.main_ll_three, R.id.main_ll_four, R.id.main_ll_five};
		int[] icons = {R.id.main_iv_home, R.id.main_iv_two, R.id.main_iv_three, R.id.main_iv_four, R.id.main_iv_five};
		int[] marks = {R.id.et_title_search, R.id.tv_moren, R.id.ll_znpx, R.id.ll_friend, R.id.tv_user_name};
		int[] on = {R.drawable.index_on, R.drawable.tab02_on, R.drawable.tab03_on, R.drawable.tab04_on, R.drawable.tab05_on};
		int[] off = {R.drawable.tab01, R.drawable.tab02, R.drawable.tab03, R.drawable.tab04, R.drawable.tab05};
		// The order 4, 1, 3, 2, 0 visits every tab once, out of order, and ends on home; after
		// each click exactly one mark is shown and only that tab's icon uses its on drawable.
		for (int i : new int[] {4, 1, 3, 2, 0}) {
			click(a, tabs[i]);
			for (int j = 0; j < 5; j++) {
				View mark = a.findViewById(marks[j]);
				// A fragment never shown has no view yet, so findViewById may give null, which
				// counts as not shown.
				assertEquals("tab " + i + " mark " + j, i == j, mark != null && mark.isShown());
				assertTrue(shows(a.findViewById(icons[j]), i == j ? on[j] : off[j]));
			}
		}
		// ll_selfsale on the home page switches to the third tab, whose mark ll_znpx shows, and
		// turns that tab's label red.
		click(a, R.id.ll_selfsale);
		assertTrue(a.findViewById(R.id.ll_znpx).isShown());
		assertFalse(a.findViewById(R.id.et_title_search).isShown());
		assertEquals(a.getResources().getColor(R.color.font_red), ((TextView) a.findViewById(R.id.main_tv_three)).getCurrentTextColor());
	}
}
