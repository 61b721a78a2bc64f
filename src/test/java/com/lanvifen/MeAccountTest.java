/*
 * Robolectric tests that log in, open the fifth tab of MainTab and drive the account screens
 * reached from it, checking both what each screen shows and what the stub server holds afterwards.
 * The server is prepared through base-class helpers (user, as, mine, call) before a screen reads
 * it, and MainTab is refreshed by pausing and resuming its controller and then settling. meTab
 * must run first in every test, since it stores the controller in the tab field that menu and the
 * refreshes use. shown and find search only visible views, because fragments of one screen reuse
 * the same ids.
 */
package com.lanvifen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvifen.base.BaseWebviewAc;
import com.lanvifen.literaturecircle.LiteratureDetailActivity;
import com.lanvifen.main.HttpSender;
import com.lanvifen.main.LoginActivity;
import com.lanvifen.main.MainTab;
import com.lanvifen.my.*;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.tool._SaveData;
import com.lanvifen.view.WheelView;
import com.lanvifen.yidabang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab and the my/ screens behind it, against the stub server. */
public class MeAccountTest extends RoboBase {

	/**
	 * ME and PWD are the login meTab uses; later assertions compare the saved mobile and password
	 * with them.
	 */
	private static final String ME = "13800000001", PWD = "abc123";
	/**
	 * Assigned only by meTab; menu and every tab.pause().resume() dereference it, so calling them
	 * before meTab throws a NullPointerException.
	 */
	private ActivityController<MainTab> tab;

	/** Logs in, starts MainTab and opens its tab 5 (我的). */
	private MainTab meTab() throws Exception {
		loggedIn(ME, PWD, "张三");
		tab = Robolectric.buildActivity(MainTab.class).setup();
		// In these tests settle runs after setup and after each pause/resume, before any view is
		// read.
		settle();
		click(tab.get(), R.id.main_ll_five);
		return tab.get();
	}

	/** Clicks a menu row of the Me tab and opens the screen it starts. */
	private Activity menu(int id) throws Exception {
		click(tab.get(), id);
		// next(tab.get()) takes the activity started by the click, so the clicked row must start
		// one.
		return next(tab.get());
	}

	/** The shown view with this id (fragments of one screen reuse ids). */
	private static View shown(Activity a, int id) {
		// Searches from the decor view so that views in every fragment container are reached; the
		// failure message carries the numeric id.
		View v = find(a.getWindow().getDecorView(), id);
		assertNotNull("no shown view " + id, v);
		return v;
	}

	private static View find(View v, int id) {
		// isShown is false for a view whose parent is hidden, so returning here skips the whole
		// hidden subtree, including a hidden fragment's view with the same id.
		if (!v.isShown()) {
			return null;
		}
		if (v.getId() == id) {
			return v;
		}
		// Depth-first search in child order; the first visible match wins.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), id);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	private static String shownText(Activity a, int id) {
		// Throws ClassCastException if the shown view with this id is not a TextView.
		return ((TextView) shown(a, id)).getText().toString();
	}

	private static Dialog dialogClick(int id) {
		// Works on the most recent dialog only, so the click that opens the dialog must come just
		// before this call; the dialog is returned so callers can check whether it closed.
		Dialog d = ShadowDialog.getLatestDialog();
		click(d.findViewById(id));
		return d;
	}

	// ------------------------------------------------------------------ me, log out

	@Test
	public void meShowsCountersAndAboutUs() throws Exception {
		// A second user b and the logged-in user then follow each other (as for b, mine for the
		// logged-in user), so the follow and fan counters each become 1, and one released offer
		// makes the price badge 1.
		String[] b = user("13900000002", "pw");
		MainTab a = meTab();
		as(b, "/app/dynamic/attention", "id", me()[0]);
		mine("/app/dynamic/attention", "id", b[0]);
		mine("/app/offer/release", "content", "问题", "cid", "1", "integral", "10", "coin", "0");
		// Pausing and resuming makes the tab fetch its counters again after the server changed.
		tab.pause().resume();
		settle();
		assertEquals("1", text(a, R.id.tv_user_atten));
		assertEquals("1", text(a, R.id.tv_user_fouse));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_info_msg_count).getVisibility());
		// The expected message count comes from the server's centre endpoint instead of a fixed
		// number.
		assertEquals(mine("/app/dynamic/centre").get("message").getAsString(), text(a, R.id.tv_info_msg_count));
		assertEquals("1", text(a, R.id.tv_info_price_count));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_info_price_count).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_info_ask_count).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_info_comment_count).getVisibility());

		Activity about = menu(R.id.ll_about_me);
		assertEquals(BaseWebviewAc.class, about.getClass());
		assertEquals("关于我们", text(about, R.id.app_title));
		assertEquals("http://api.example/appwap/help/?id=22",
				shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void meBadgeOver99ShowsPlus99() throws Exception {
		MainTab a = meTab();
		// 100 complaints make the count 100; above 99 the badge shows "+99" instead of the number.
		for (int i = 0; i < 100; i++) {
			mine("/app/dynamic/sumcomplaint", "content", "建议" + i);
		}
		tab.pause().resume();
		settle();
		assertEquals("+99", text(a, R.id.tv_info_msg_count));
	}

	@Test
	public void meMenuStartsEveryMyScreen() throws Exception {
		MainTab a = meTab();
		// Alternating pairs of row id and expected activity class; the loop reads them two at a
		// time.
		Object[] menu = { R.id.ll_myinfo, PersonalInfoActivity.class, R.id.ll_myfriend_circle, MyFriendCircleActivity.class,
				R.id.ll_my_account, MyAccountActivity.class, R.id.ll_my_collection, MyCollectActivity.class,
				R.id.ll_publish_list, PublishedListActivity.class, R.id.ll_information, MyInformationActivity.class,
				R.id.ll_my_hjyd, MyHjydActivity.class, R.id.ll_my_reward, MyRewardActivity.class,
				R.id.ll_my_assest, MyAssessmentActivity.class, R.id.ll_my_Database, MyDatabaseActivity.class,
				R.id.ll_account_safe, AccountSafeActivity.class, R.id.ll_helpcenter, HelpCenterActivity.class };
		for (int i = 0; i < menu.length; i += 2) {
			click(a, (Integer) menu[i]);
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// intent started by its own click.
			Intent started = shadowOf(a).getNextStartedActivity();
			assertEquals(((Class<?>) menu[i + 1]).getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void logOutClearsTheSavedLogin() throws Exception {
		MainTab a = meTab();
		click(a, R.id.ll_out);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		// Logging out leaves id, token and password as empty strings, not null.
		assertEquals("", _SaveData.Login.getUserId());
		assertEquals("", _SaveData.Login.getToke());
		assertEquals("", _SaveData.Login.getPass());
	}

	// ------------------------------------------------------------------ edit profile

	@Test
	public void editProfileWithPickersAndAvatar() throws Exception {
		MainTab a = meTab();
		// The name is blank before the profile is saved, even though loggedIn was given a name.
		assertEquals("", text(a, R.id.tv_user_name));
		PersonalInfoActivity p = (PersonalInfoActivity) menu(R.id.ll_myinfo);
		type(p, R.id.et_personal_name, "小张");
		type(p, R.id.et_personal_realname, "张三");
		type(p, R.id.et_personal_company, "协和医院");
		type(p, R.id.et_personal_email, "z@example.com");
		click(p, R.id.ll_sex);
		dialogClick(R.id.ll_sex_dialog_woman);
		assertEquals("女", text(p, R.id.tv_personal_sex));

		click(p, R.id.ll_waike);
		// Wheels are positioned with setCurrentItem rather than by scrolling; the department text
		// is only checked by its first-level prefix here and later against the server's cate name.
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.wv_first)).setCurrentItem(1);
		((WheelView) d.findViewById(R.id.wv_two)).setCurrentItem(1);
		dialogClick(R.id.btn_ok);
		String dept = text(p, R.id.et_personal_waike);
		assertTrue(dept, dept.startsWith("外科 "));

		click(p, R.id.tv_personal_birthday);
		d = ShadowDialog.getLatestDialog();
		WheelView year = (WheelView) d.findViewById(R.id.year);
		// Five items back from the preselected year; month index 4 and day index 16 are
		// zero-based, so the date ends in "-05-17".
		year.setCurrentItem(year.getCurrentItem() - 5);
		((WheelView) d.findViewById(R.id.month)).setCurrentItem(4);
		((WheelView) d.findViewById(R.id.day)).setCurrentItem(16);
		dialogClick(R.id.btn_ok);
		String birthday = text(p, R.id.tv_personal_birthday);
		assertTrue(birthday, birthday.endsWith("-05-17"));

		click(p, R.id.ll_city);
		d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.province)).setCurrentItem(1);
		((WheelView) d.findViewById(R.id.city)).setCurrentItem(1);
		((WheelView) d.findViewById(R.id.couny)).setCurrentItem(2);
		dialogClick(R.id.btn_ok);
		// Province index 1, city index 1 and county index 2 give this area text.
		assertEquals("广东省 深圳市 罗湖区", text(p, R.id.tv_personal_area));

		click(p, R.id.ll_head);
		// peek leaves the intent in place; only its action is checked before the result is
		// delivered for it.
		Intent pick = shadowOf(p).peekNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		final byte[] png = png();
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// Reading the content URI now yields the in-memory PNG, so the activity can load it as the
		// chosen avatar.
		shadowOf(p.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png));
		// Delivers the picker's result as if the user chose the registered photo.
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		settle();

		click(p, R.id.app_add_click);
		assertEquals("修改成功", toast());
		assertTrue(p.isFinishing());
		// The saved profile is read back from the server rather than from the screen.
		JsonObject info = mine("/app/info/getinfo");
		assertEquals("小张", info.get("nickname").getAsString());
		assertEquals("张三", info.get("truename").getAsString());
		assertEquals("女", info.get("gender").getAsString());
		assertEquals("协和医院", info.get("hospital").getAsString());
		assertEquals("深圳市", info.get("city").getAsString());
		assertEquals(dept, "外科 " + info.getAsJsonObject("cate").get("name").getAsString());
		assertFalse(info.get("head").getAsString().isEmpty());

		// Passes the editor's result back to the Me tab before the refresh that shows the new
		// names.
		result(a, p);
		tab.pause().resume();
		settle();
		assertEquals("张三", text(a, R.id.tv_user_name));
		assertEquals("小张", text(a, R.id.tv_user_nickname));

		// Opening the editor again shows the values reloaded after the save, including the
		// unchanged login phone.
		PersonalInfoActivity again = (PersonalInfoActivity) menu(R.id.ll_myinfo);
		assertEquals("小张", text(again, R.id.et_personal_name));
		assertEquals(birthday, text(again, R.id.tv_personal_birthday));
		assertEquals("广东省 深圳市 罗湖区", text(again, R.id.tv_personal_area));
		assertEquals(ME, text(again, R.id.et_person_phone));
	}

	private static byte[] png() throws Exception {
		// A 40 by 30 image left at its default pixels, encoded as PNG in memory; it only has to be
		// a decodable image.
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	@Test
	public void profileNeedsNamesSexAndAvatar() throws Exception {
		// Validation order: nickname, real name and sex are checked together first, then the
		// avatar.
		meTab();
		PersonalInfoActivity p = (PersonalInfoActivity) menu(R.id.ll_myinfo);
		type(p, R.id.et_personal_name, "小张");
		click(p, R.id.app_add_click);
		assertEquals("用户昵称,名字,性别为必填项", toast());
		type(p, R.id.et_personal_realname, "张三");
		click(p, R.id.ll_sex);
		dialogClick(R.id.ll_sex_dialog_man);
		click(p, R.id.app_add_click);
		assertEquals("请上传个人头像", toast());
		assertFalse(p.isFinishing());
		// The server nickname is still empty, so neither failed submit sent anything.
		assertEquals("", mine("/app/info/getinfo").get("nickname").getAsString());
	}

	@Test
	public void profilePickersWorkWhenTheProfileDidNotLoad() throws Exception {
		meTab();
		// Points the client at a port where nothing answers, so the profile load fails and the
		// pickers must fall back to their own defaults.
		System.setProperty(HttpSender.SERVER_PROPERTY, "http://127.0.0.1:1"); // nothing answers
		PersonalInfoActivity p = (PersonalInfoActivity) menu(R.id.ll_myinfo);
		click(p, R.id.tv_personal_birthday);
		dialogClick(R.id.btn_ok);
		assertFalse(text(p, R.id.tv_personal_birthday).isEmpty());
		click(p, R.id.ll_city);
		dialogClick(R.id.btn_ok);
		assertFalse(text(p, R.id.tv_personal_area).trim().isEmpty());
	}

	// ------------------------------------------------------------------ account safety

	@Test
	public void changePasswordThenLogInWithIt() throws Exception {
		meTab();
		Activity safe = menu(R.id.ll_account_safe);
		// The phone is masked as its first three digits, four stars and its last three.
		assertEquals("138****001", text(safe, R.id.et_safe_phone));
		click(safe, R.id.ll_update_pwd);
		Activity pwd = next(safe);
		type(pwd, R.id.et_safe_oldpass, PWD);
		type(pwd, R.id.et_safe_newpass, "new456");
		type(pwd, R.id.et_safe_querypass, "new456");
		click(pwd, R.id.btn_qurey_update);
		assertEquals("密码修改成功", toast());
		assertTrue(pwd.isFinishing());
		assertEquals("new456", _SaveData.Login.getPass());

		// A fresh login screen proves the server changed: the old password now fails and the new
		// one opens MainTab.
		Activity login = open(LoginActivity.class);
		type(login, R.id.et_login_phone, ME);
		type(login, R.id.et_login_password, PWD);
		click(login, R.id.btn_login);
		assertEquals("密码错误", toast());
		type(login, R.id.et_login_password, "new456");
		click(login, R.id.btn_login);
		assertEquals(MainTab.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void passwordChecksBeforeSending() throws Exception {
		meTab();
		Activity pwd = menu(R.id.ll_account_safe);
		click(pwd, R.id.ll_update_pwd);
		pwd = next(pwd);
		// Checks run in this order: empty fields, wrong old password, then mismatching new
		// passwords.
		click(pwd, R.id.btn_qurey_update);
		assertEquals("请填写密码", toast());
		type(pwd, R.id.et_safe_oldpass, "wrong1");
		type(pwd, R.id.et_safe_newpass, "new456");
		type(pwd, R.id.et_safe_querypass, "new456");
		click(pwd, R.id.btn_qurey_update);
		assertEquals("旧密码不对", toast());
		type(pwd, R.id.et_safe_oldpass, PWD);
		type(pwd, R.id.et_safe_querypass, "new457");
		click(pwd, R.id.btn_qurey_update);
		assertEquals("两次新密码不正确", toast());
		assertFalse(pwd.isFinishing());
		// The original password's MD5 is sent to login to confirm the password was never changed.
		call("/app/user/login", "mobile", ME, "pwd", StringUtil.getMd5Value(PWD));
	}

	@Test
	public void rebindPhoneWithSmsCode() throws Exception {
		meTab();
		Activity safe = menu(R.id.ll_account_safe);
		click(safe, R.id.ll_update_phone);
		Activity bind = next(safe);
		assertEquals("138****001", text(bind, R.id.et_update_phone));
		// Requesting a code for the new number is refused until a new number is typed.
		click(bind, R.id.tv_update_getnewcode);
		assertEquals("请输入新的手机号", toast());
		type(bind, R.id.et_update_newphone, "13700000003");
		click(bind, R.id.tv_update_getcode);
		// The code for the current number ends up in et_update_yzcode, six characters long.
		assertEquals(6, text(bind, R.id.et_update_yzcode).length());
		// A wrong code for the new number keeps the screen open and the saved mobile unchanged.
		type(bind, R.id.et_update_code, "000000");
		click(bind, R.id.btn_update_submit);
		assertFalse(bind.isFinishing());
		assertEquals(ME, _SaveData.Login.getMobile());
		click(bind, R.id.tv_update_getnewcode);
		assertEquals(6, text(bind, R.id.et_update_code).length());
		String old = text(bind, R.id.et_update_yzcode);
		type(bind, R.id.et_update_yzcode, "000000"); // the current number's code is checked too
		click(bind, R.id.btn_update_submit);
		assertFalse(bind.isFinishing());
		assertEquals(ME, _SaveData.Login.getMobile());
		// With the real current-number code restored, a code for the new number is requested again
		// before submitting, and only then does the rebind succeed.
		type(bind, R.id.et_update_yzcode, old);
		click(bind, R.id.tv_update_getnewcode);
		click(bind, R.id.btn_update_submit);
		assertEquals("绑定手机号修改成功", toast());
		assertTrue(bind.isFinishing());
		assertEquals("13700000003", _SaveData.Login.getMobile());
		// Logging in with the new number and the unchanged password confirms the server rebound
		// the account.
		call("/app/user/login", "mobile", "13700000003", "pwd", StringUtil.getMd5Value(PWD));
	}

	// ------------------------------------------------------------------ help centre

	@Test
	public void helpCentreGuideProblemsAndComplaint() throws Exception {
		meTab();
		Activity help = menu(R.id.ll_helpcenter);
		// The guide page is the first one shown.
		assertTrue(shadowOf((WebView) shown(help, R.id.wv)).getLastLoadedUrl().endsWith("/appwap/help?id=10"));

		click(help, R.id.ll_usual_problem);
		ListView lv = (ListView) shown(help, R.id.lv_usual_problem);
		// Five problems; tv_paixu shows the 1-based row position.
		assertEquals(5, lv.getAdapter().getCount());
		assertEquals("忘记密码怎么办？", rowText(lv, 1, R.id.tv_problem_title));
		assertEquals("1", rowText(lv, 0, R.id.tv_paixu));
		assertEquals("2", rowText(lv, 1, R.id.tv_paixu));
		// The title of row 1 opens a help page whose id is 2.
		click(row(lv, 1).findViewById(R.id.tv_problem_title));
		Activity page = next(help);
		assertEquals("常见问题", text(page, R.id.app_title));
		assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/appwap/help?id=2"));

		click(help, R.id.ll_complain_suggest);
		click(shown(help, R.id.btn_commit));
		assertEquals("提交的内容不能为空", toast());
		((TextView) shown(help, R.id.et_complaint_content)).setText("搜索太慢");
		click(shown(help, R.id.btn_commit));
		assertEquals("提交成功，感谢您的反馈", toast());
		assertTrue(help.isFinishing());
		// The submitted complaint appears in the user's message list on the server.
		assertTrue(mine("/app/dynamic/massage", "page", "1", "pagesize", "20").toString().contains("搜索太慢"));
	}

	// ------------------------------------------------------------------ points

	@Test
	public void exchangePointsForCoins() throws Exception {
		meTab();
		// Releasing a document adds the "+10" row; with the registration reward below it the
		// balance is 110 points.
		mine("/app/document/release", "cid", "1", "title", "文献一");
		Activity acc = menu(R.id.ll_my_account);
		assertEquals("110", shownText(acc, R.id.tv_my_integer));
		assertEquals("100积分=1知本币", shownText(acc, R.id.tv_remark));
		ListView lv = (ListView) shown(acc, R.id.lv_my_zhibenbi);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("+10", rowText(lv, 0, R.id.tv_myaccount_jf));
		assertEquals("注册奖励", rowText(lv, 1, R.id.tv_myaccount_title));
		click(acc, R.id.ll_account_rule);
		assertEquals("http://app.example/appwap/help?id=21", shadowOf((WebView) shown(acc, R.id.webview)).getLastLoadedUrl());
		// Switches back to the records page, where the exchange button is shown.
		click(acc, R.id.ll_account_record);

		click(shown(acc, R.id.btn_exchange));
		Activity ex = next(acc);
		// At 100 points per coin, 110 points allow at most 1 coin, so 2 is rejected below.
		assertEquals("1知本币", text(ex, R.id.tv_atlast_zbb));
		click(ex, R.id.btn_submit);
		assertEquals("兑换的金额不能为空", toast());
		type(ex, R.id.et_exchange_money, "2");
		click(ex, R.id.btn_submit);
		assertEquals("兑换的金额不能大于可兑换最多金额", toast());
		type(ex, R.id.et_exchange_money, "1");
		click(ex, R.id.btn_submit);
		assertEquals("验证码不能为空", toast());
		// A code must be requested before the exchange is accepted.
		click(ex, R.id.tv_send_code);
		click(ex, R.id.btn_submit);
		assertEquals("兑换成功", toast());
		result(acc, ex);
		// 110 minus 100 leaves 10 points, below one coin's worth, so the exchange button is
		// disabled.
		assertEquals("10", shownText(acc, R.id.tv_my_integer));
		assertFalse(shown(acc, R.id.btn_exchange).isEnabled());
		assertEquals("-100", rowText((ListView) shown(acc, R.id.lv_my_zhibenbi), 0, R.id.tv_myaccount_jf));
		click(acc, R.id.ll_my_zbb);
		assertEquals("1.00", shownText(acc, R.id.tv_integer));
	}

	// ------------------------------------------------------------------ coins, recharge

	@Test
	public void rechargeAFriendStaysUnpaidUntilTheCallback() throws Exception {
		// Two further users each follow and are followed back, giving the friend list two rows.
		String[] b = user("13900000002", "pw"), c = user("13900000003", "pw");
		meTab();
		for (String[] f : new String[][] { b, c }) {
			as(f, "/app/dynamic/attention", "id", me()[0]);
			mine("/app/dynamic/attention", "id", f[0]);
		}
		Activity acc = menu(R.id.ll_my_account);
		click(acc, R.id.ll_my_zbb);
		assertEquals("0.00", shownText(acc, R.id.tv_integer));
		click(shown(acc, R.id.btn_withdraw));
		assertEquals("暂无知本币可提现", toast());
		click(shown(acc, R.id.btn_givemoney));
		Activity pay = next(acc);
		click(pay, R.id.btn_pay_submit);
		assertEquals("请填写充值金额", toast());

		click(pay, R.id.ll_pay_who);
		Activity friends = next(pay);
		click(friends, R.id.app_add_click);
		assertEquals("请选择你要充值的好友", toast());
		ListView lv = (ListView) friends.findViewById(R.id.lv_firend);
		assertEquals(2, lv.getAdapter().getCount());
		// Selecting row 1 moves the check mark from row 0 to row 1.
		lv.performItemClick(row(lv, 1), 1, 1);
		assertEquals(View.INVISIBLE, row(lv, 0).findViewById(R.id.iv_check).getVisibility());
		assertEquals(View.VISIBLE, row(lv, 1).findViewById(R.id.iv_check).getVisibility());
		String name = rowText(lv, 1, R.id.tv_name);
		click(friends, R.id.app_add_click);
		result(pay, friends);
		assertEquals(name, text(pay, R.id.tv_pay_who));

		type(pay, R.id.et_pay_money, "20");
		// Clearing the log keeps only the replies from the two submits below for the callback
		// scan.
		ShadowLog.clear();
		click(pay, R.id.btn_pay_submit);
		// Each submit creates an order even though the payment client then fails, yet the friend's
		// balance stays 0.00 until a callback arrives.
		assertEquals("支付失败", toast());
		click(pay, R.id.rb_wxzf);
		click(pay, R.id.btn_pay_submit);
		assertEquals("请先安装微信", toast());
		assertFalse(pay.isFinishing());
		assertEquals("0.00", as(c, "/app/dynamic/money").get("point").getAsString());

		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Log lines are "reply " followed by the server JSON; substring(6) drops that prefix,
			// and every order found is paid, so the two 20 orders give 40.00.
			if (item.msg.startsWith("reply ") && item.msg.contains("callbackUrl")) {
				JsonObject order = JsonParser.parseString(item.msg.substring(6)).getAsJsonObject().getAsJsonObject("data");
				paid(order.get("callbackUrl").getAsString());
			}
		}
		assertEquals("40.00", as(c, "/app/dynamic/money").get("point").getAsString());
	}

	/** What the payment service would do once the order is paid: call its callback URL. */
	private static void paid(String callbackUrl) throws Exception {
		Uri u = Uri.parse(callbackUrl);
		// Only the callback's path, orderid and sign are sent to the stub server.
		call(u.getPath(), "orderid", u.getQueryParameter("orderid"), "sign", u.getQueryParameter("sign"));
	}

	// ------------------------------------------------------------------ withdraw

	@Test
	public void withdrawCoinsWithSmsCode() throws Exception {
		meTab();
		// Creates a 30 recharge and pays it at once through its callback.
		paid(mine("/app/myaccount/onlinerecharge", "money", "30", "pay_way", "1").get("callbackUrl").getAsString());
		Activity acc = menu(R.id.ll_my_account);
		click(acc, R.id.ll_my_zbb);
		assertEquals("30.00", shownText(acc, R.id.tv_integer));
		assertEquals("+30.00", rowText((ListView) shown(acc, R.id.lv_my_zhibenbi), 0, R.id.tv_my_zbb_num));
		click(shown(acc, R.id.btn_withdraw));
		Activity w = next(acc);
		assertEquals("￥30", text(w, R.id.tv_withdraw_money));
		assertEquals(ME, text(w, R.id.et_withdraw_phonenum));
		click(w, R.id.btn_withdraw_submit);
		// Empty fields are rejected before the amount and code are checked.
		assertEquals("请完善的信息", toast());
		type(w, R.id.et_withdraw_getmoney, "31");
		type(w, R.id.et_withdraw_zh, "zhang@example.com");
		type(w, R.id.et_withdraw_name, "张三");
		type(w, R.id.et_withdraw_yzm, "123456");
		click(w, R.id.btn_withdraw_submit);
		// 31 exceeds the 30 balance.
		assertEquals("提现金额不能大于当前金额", toast());
		type(w, R.id.et_withdraw_getmoney, "12");
		click(w, R.id.btn_withdraw_submit);
		// No code was requested yet, so any typed code is wrong.
		assertEquals("验证码错误", toast());
		click(w, R.id.tv_send_code);
		click(w, R.id.btn_withdraw_submit);
		assertEquals("提现申请已提交", toast());
		result(acc, w);
		// 30 minus the 12 withdrawn leaves 18.00, and the record stays pending.
		assertEquals("18.00", shownText(acc, R.id.tv_integer));
		click(acc, R.id.ll_myzbb_use_record);
		ListView lv = (ListView) shown(acc, R.id.lv_my_zhibenbi);
		assertEquals("12.00", rowText(lv, 0, R.id.tv_get_money));
		assertEquals("申请中", rowText(lv, 0, R.id.tv_get_money_state));
	}

	// ------------------------------------------------------------------ share

	@Test
	public void shareReportsNoClientAndSendsNothing() throws Exception {
		meTab();
		// The released document's id lets the detail screen open it.
		String id = mine("/app/document/release", "cid", "1", "title", "文献一").get("id").getAsString();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LiteratureDetailActivity.class).putExtra("id", id);
		Activity detail = open(LiteratureDetailActivity.class, i);
		click(detail, R.id.app_add_click);
		// Picking QQ closes the share dialog; the toast reports failure with code 9 and nothing is
		// sent.
		Dialog d = dialogClick(R.id.ll_qq);
		assertFalse(d.isShowing());
		assertEquals("分享失败9", toast());
	}
}
