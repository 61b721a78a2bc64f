package com.lanvifen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvifen.base.ImageActivity;
import com.lanvifen.main.HttpSender;
import com.lanvifen.main.MainTab;
import com.lanvifen.my.ChooseBestAnswerActivity;
import com.lanvifen.my.MyAssessmentActivity;
import com.lanvifen.my.MyHjydActivity;
import com.lanvifen.my.MyRewardActivity;
import com.lanvifen.selfsale.IwillRewardActivity;
import com.lanvifen.selfsale.IwillSpokeActivity;
import com.lanvifen.selfsale.SelfSaleActivity;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.tool._SaveData;
import com.lanvifen.yidabang.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs C: the reward list, posting, the detail, answering, my rewards, calls, comments received, pictures. */
public class RewardsTest extends RoboBase {

	// ------------------------------------------------------------------ helpers

	/** Registers and logs in another user on the stub: {uid, token}. */
	private static String[] user(String mobile, String name) throws Exception {
		String md5 = StringUtil.getMd5Value("pw1234");
		String code = call("/app/user/sendMcode/", "mobile", mobile, "action", "reg").get("code").getAsString();
		call("/app/user/regist", "mobile", mobile, "pwd", md5, "code", code, "realname", name);
		JsonObject u = call("/app/user/login", "mobile", mobile, "pwd", md5);
		return new String[] {u.get("uid").getAsString(), u.get("token").getAsString()};
	}

	/** Logs "我" in as LoginActivity saves it (RoboBase.loggedIn asks sendMcode with a key the stub refuses). */
	private static String[] me() throws Exception {
		String[] u = user("13900000000", "我");
		_SaveData.Login.saveUserName("我");
		_SaveData.Login.saveUserId(u[0]);
		_SaveData.Login.saveToke(u[1]);
		_SaveData.Login.saveMobile("13900000000");
		_SaveData.Login.savePass("pw1234");
		_SaveData.setFirst();
		return u;
	}

	private static JsonObject as(String[] u, String path, String... params) throws Exception {
		String[] all = new String[params.length + 4];
		all[0] = "uid";
		all[1] = u[0];
		all[2] = "token";
		all[3] = u[1];
		System.arraycopy(params, 0, all, 4, params.length);
		return call(path, all);
	}

	private static String post(String[] u, String content, int points) throws Exception {
		return as(u, "/app/offer/release", "content", content, "cid", "101", "integral", "" + points, "coin", "0",
				"state", "1").get("id").getAsString();
	}

	private static String answer(String[] u, String offer, String content) throws Exception {
		return as(u, "/app/offer/answer", "id", offer, "type", "2", "content", content).get("id").getAsString();
	}

	private static ListView list(Activity a, int id) {
		ListView lv = (ListView) a.findViewById(id);
		shadowOf(lv).populateItems();
		return lv;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void itemClick(AdapterView<?> lv, int position) {
		shadowOf(lv).performItemClick(position);
		settle();
	}

	/** Hands the result that done set back to from, as Android does when done finishes. */
	private static void result(Activity from, Activity done) {
		assertTrue(done.isFinishing());
		shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		settle();
	}

	/** A finger drag on a pull-to-refresh view: up (dy < 0) loads more, down refreshes. */
	private static void drag(Activity a, int pullId, float dy) {
		shadowOf((ListView) ((android.view.ViewGroup) a.findViewById(pullId)).getChildAt(0)).populateItems();
		View v = a.findViewById(pullId);
		long t = SystemClock.uptimeMillis();
		float y = dy < 0 ? 600 : 100;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y + dy / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, y + dy, 0));
		settle();
	}

	private static MainTab rewardTab() {
		MainTab tab = open(MainTab.class);
		click(tab, R.id.main_ll_three);
		return tab;
	}

	private static void popup(String choice) {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		ListView lv = (ListView) p.getContentView().findViewById(R.id.list_pop);
		shadowOf(lv).populateItems();
		itemClick(lv, shadowOf(lv).findIndexOfItemContainingText(choice));
		assertFalse(p.isShowing());
	}

	private static File picture(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff2e7d32);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** Taps the add-picture tile and answers the gallery pick with a picture file. */
	private static void pick(IwillRewardActivity a, String name) throws Exception {
		click(a, R.id.iv_add_pic);
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(name))));
		settle();
	}

	// ------------------------------------------------------------------ C1 reward list

	@Test
	public void rewardTabListsQuestionsPagesAndOpensTheDetail() throws Exception {
		me();
		String[] b = user("13900000001", "王医生");
		for (int i = 1; i <= 12; i++) {
			post(b, "问题" + i, i);
		}
		MainTab tab = rewardTab();
		ListView lv = list(tab, R.id.lv_selfsale);
		assertEquals(10, lv.getAdapter().getCount());
		View row = lv.getChildAt(0);
		assertEquals("问题12", text(row, R.id.tv_xs));
		assertEquals("王医生", text(row, R.id.tv_selfsale_name));
		assertEquals("悬赏:12积分+", text(row, R.id.tv_selfsale_xs));

		drag(tab, R.id.abprfv_selfsale, -300);
		assertEquals(12, lv.getAdapter().getCount());
		drag(tab, R.id.abprfv_selfsale, -300);
		assertEquals("已无更多数据", toast());
		assertEquals(12, lv.getAdapter().getCount());

		itemClick(lv, 1);
		SelfSaleActivity detail = (SelfSaleActivity) next(tab);
		assertEquals("问题11", text(detail, R.id.tv_content));
	}

	@Test
	public void sortAndStatePopupsAndTheKeywordFilterAskTheServerAgain() throws Exception {
		String[] m = me();
		String[] b = user("13900000001", "王医生");
		post(b, "高血压用药", 30);
		String done = post(b, "糖尿病饮食", 5);
		post(b, "骨折复位", 10);
		as(b, "/app/offer/accept", "pid", done, "id", answer(m, done, "少吃糖"));
		MainTab tab = rewardTab();

		click(tab, R.id.ll_znpx);
		popup("积分值");
		assertEquals("积分值", text(tab, R.id.tv_three_time));
		ListView lv = list(tab, R.id.lv_selfsale);
		assertEquals("高血压用药", text(lv.getChildAt(0), R.id.tv_xs));
		assertEquals("骨折复位", text(lv.getChildAt(1), R.id.tv_xs));

		click(tab, R.id.ll_ztsx);
		popup("已完成");
		lv = list(tab, R.id.lv_selfsale);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("糖尿病饮食", text(lv.getChildAt(0), R.id.tv_xs));

		click(tab, R.id.app_title_iv_left);
		Activity filter = next(tab);
		type(filter, R.id.et_search, "骨折");
		click(filter, R.id.app_add_click);
		result(tab, filter);
		lv = list(tab, R.id.lv_selfsale);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("骨折复位", text(lv.getChildAt(0), R.id.tv_xs));

		click(tab, R.id.app_title_iv_left);
		filter = next(tab);
		type(filter, R.id.et_search, "没有这个词");
		click(filter, R.id.app_add_click);
		result(tab, filter);
		assertEquals("暂无数据", toast());
		assertEquals(0, list(tab, R.id.lv_selfsale).getAdapter().getCount());
	}
}
