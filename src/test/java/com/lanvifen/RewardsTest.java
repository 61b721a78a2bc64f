/*
 * Robolectric tests of the reward question screens. Each test seeds data over HTTP as other users
 * with post, answer and as, then opens the real activities on the logged-in user's tabs, taps and
 * drags them, and checks rows, toasts and the server's own replies. logIn must run before any
 * activity opens, because the app reads the saved login at start. Every tap ends with a settle of
 * the main looper, so server replies are drawn before the next assertion. Activities the app
 * starts are opened with next, and their results are handed back with result, which mirrors
 * Android's start-for-result round trip.
 */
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
import com.lanvifen.base.BaseWebviewAc;
import com.lanvifen.base.ImageActivity;
import com.lanvifen.literaturecircle.LiteratureDetailActivity;
import com.lanvifen.main.HttpSender;
import com.lanvifen.main.MainTab;
import com.lanvifen.my.ChooseBestAnswerActivity;
import com.lanvifen.my.MyAssessmentActivity;
import com.lanvifen.my.MyHjydActivity;
import com.lanvifen.my.MyRewardActivity;
import com.lanvifen.selfsale.IwillRewardActivity;
import com.lanvifen.selfsale.IwillSpokeActivity;
import com.lanvifen.selfsale.SelfSaleActivity;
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

/** The reward list, posting, the detail, answering, my rewards, calls, comments received, pictures. */
public class RewardsTest extends RoboBase {

	// ------------------------------------------------------------------ helpers

	/** Logs "我" in as LoginActivity saves it: {uid, token}. */
	private static String[] logIn() throws Exception {
		// Returns the same {uid, token} pair as user, so a test can also act as this user over
		// HTTP.
		return loggedIn("13900000000", "pw1234", "我");
	}

	/**
	 * Seeds a question as user u through the server rather than the UI. It uses department 101, no
	 * coin, state 1 and points as the reward, and returns the new question's id, which answer and
	 * the detail calls take as the offer id.
	 */
	private static String post(String[] u, String content, int points) throws Exception {
		return as(u, "/app/offer/release", "content", content, "cid", "101", "integral", "" + points, "coin", "0",
				"state", "1").get("id").getAsString();
	}

	/**
	 * Adds a type 2 answer by u to question offer and returns the answer's id; accept takes it as
	 * id, next to the question's pid.
	 */
	private static String answer(String[] u, String offer, String content) throws Exception {
		return as(u, "/app/offer/answer", "id", offer, "type", "2", "content", content).get("id").getAsString();
	}

	/**
	 * populateItems lays the list out so getChildAt returns drawn rows. The tests call list again
	 * after each reload so they read the new rows rather than earlier ones.
	 */
	private static ListView list(Activity a, int id) {
		ListView lv = (ListView) a.findViewById(id);
		shadowOf(lv).populateItems();
		return lv;
	}

	/**
	 * Settles afterwards, so the activity start or request that the click triggers is done before
	 * the caller checks it.
	 */
	private static void itemClick(AdapterView<?> lv, int position) {
		shadowOf(lv).performItemClick(position);
		settle();
	}

	/** A finger drag on a pull-to-refresh view: up (dy < 0) loads more, down refreshes. */
	private static void drag(Activity a, int pullId, float dy) {
		// The pull view's first child is its ListView; laying it out first gives the drag rows to
		// act on.
		shadowOf((ListView) ((android.view.ViewGroup) a.findViewById(pullId)).getChildAt(0)).populateItems();
		View v = a.findViewById(pullId);
		long t = SystemClock.uptimeMillis();
		// An upward drag starts low and a downward one starts high, so the finger stays on the
		// view. For example, dy = -300 moves from y 600 through 450 to 300, and dy = 300 moves
		// from 100 through 250 to 400.
		float y = dy < 0 ? 600 : 100;
		// Down, two moves and up, 10 ms apart and sharing one down time, form a single gesture.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y + dy / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, y + dy, 0));
		// Settling lets the page request fired by the gesture come back before the count is read.
		settle();
	}

	/**
	 * main_ll_three shows the reward list; the returned MainTab is the activity that the list's
	 * clicks start from.
	 */
	private static MainTab rewardTab() {
		MainTab tab = open(MainTab.class);
		click(tab, R.id.main_ll_three);
		return tab;
	}

	/**
	 * Picks the entry containing choice from the sort or state popup the last click opened. The
	 * popup must be showing before the pick and closed after it, so a click that leaves it open
	 * fails here.
	 */
	private static void popup(String choice) {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		ListView lv = (ListView) p.getContentView().findViewById(R.id.list_pop);
		shadowOf(lv).populateItems();
		itemClick(lv, shadowOf(lv).findIndexOfItemContainingText(choice));
		assertFalse(p.isShowing());
	}

	/**
	 * Writes a 60 by 40 one-colour PNG into the cache dir under name, so each pick has a real file
	 * behind its file: Uri.
	 */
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
		// The tile must launch a GET_CONTENT pick. Its intent is then answered with RESULT_OK and
		// the file's Uri as data, as a gallery would reply.
		click(a, R.id.iv_add_pic);
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(name))));
		settle();
	}

	// ------------------------------------------------------------------ reward list

	@Test
	public void rewardTabListsQuestionsPagesAndOpensTheDetail() throws Exception {
		// The logged-in user posts nothing here; b's twelve questions carry points 1 to 12, so
		// question i shows i points.
		logIn();
		String[] b = user("13900000001", "pw1234");
		for (int i = 1; i <= 12; i++) {
			post(b, "问题" + i, i);
		}
		MainTab tab = rewardTab();
		ListView lv = list(tab, R.id.lv_selfsale);
		// The first page holds 10 of the 12, newest first. Row 0 is therefore the twelfth question
		// with 12 points, and the poster shows as b's masked mobile.
		assertEquals(10, lv.getAdapter().getCount());
		View row = lv.getChildAt(0);
		assertEquals("问题12", text(row, R.id.tv_xs));
		assertEquals("139****0001", text(row, R.id.tv_selfsale_name));
		assertEquals("悬赏:12积分+", text(row, R.id.tv_selfsale_xs));

		// Dragging up loads the next page, and the remaining 2 bring the list to 12. A second drag
		// finds nothing more, shows the no-more toast and keeps the 12 rows.
		drag(tab, R.id.abprfv_selfsale, -300);
		assertEquals(12, lv.getAdapter().getCount());
		drag(tab, R.id.abprfv_selfsale, -300);
		assertEquals("已无更多数据", toast());
		assertEquals(12, lv.getAdapter().getCount());

		// Position 1 is the second newest, so the detail must show question 11.
		itemClick(lv, 1);
		SelfSaleActivity detail = (SelfSaleActivity) next(tab);
		assertEquals("问题11", text(detail, R.id.tv_content));
	}

	@Test
	public void sortAndStatePopupsAndTheKeywordFilterAskTheServerAgain() throws Exception {
		// The middle question becomes complete when the logged-in user answers it and b accepts
		// that answer.
		String[] m = logIn();
		String[] b = user("13900000001", "pw1234");
		post(b, "高血压用药", 30);
		String done = post(b, "糖尿病饮食", 5);
		post(b, "骨折复位", 10);
		as(b, "/app/offer/accept", "pid", done, "id", answer(m, done, "少吃糖"));
		MainTab tab = rewardTab();

		// Choosing the points sort reloads the list in descending points, so the 30-point question
		// comes before the 10-point one.
		click(tab, R.id.ll_znpx);
		popup("积分值");
		assertEquals("积分值", text(tab, R.id.tv_three_time));
		ListView lv = list(tab, R.id.lv_selfsale);
		assertEquals("高血压用药", text(lv.getChildAt(0), R.id.tv_xs));
		assertEquals("骨折复位", text(lv.getChildAt(1), R.id.tv_xs));

		// The completed-state filter leaves only the accepted question.
		click(tab, R.id.ll_ztsx);
		popup("已完成");
		lv = list(tab, R.id.lv_selfsale);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("糖尿病饮食", text(lv.getChildAt(0), R.id.tv_xs));

		// The title's left icon opens the keyword search. Its result, handed back by result,
		// reloads the list with only the question containing the keyword.
		click(tab, R.id.app_title_iv_left);
		Activity filter = next(tab);
		type(filter, R.id.et_search, "骨折");
		click(filter, R.id.app_add_click);
		result(tab, filter);
		lv = list(tab, R.id.lv_selfsale);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("骨折复位", text(lv.getChildAt(0), R.id.tv_xs));
		// A newly opened tab still shows one row, so the keyword filter outlives the MainTab that
		// set it.
		tab = rewardTab();
		assertEquals(1, list(tab, R.id.lv_selfsale).getAdapter().getCount());

		// A keyword that matches nothing gives the empty-data toast and a list of zero rows.
		click(tab, R.id.app_title_iv_left);
		filter = next(tab);
		type(filter, R.id.et_search, "没有这个词");
		click(filter, R.id.app_add_click);
		result(tab, filter);
		assertEquals("暂无数据", toast());
		assertEquals(0, list(tab, R.id.lv_selfsale).getAdapter().getCount());
	}

	// ------------------------------------------------------------------ post a reward

	@Test
	public void postingARewardWithDepartmentPicturesAndPrivacyReachesTheList() throws Exception {
		String[] m = logIn();
		MainTab tab = rewardTab();
		click(tab, R.id.ll_add);
		IwillRewardActivity a = (IwillRewardActivity) next(tab);
		// Filled as a user would: 30 points and 0 coin, a question, the department dialog accepted
		// with its preselected choice, the not-public option and two pictures.
		type(a, R.id.et_reward_jf, "30");
		type(a, R.id.et_reward_zbb, "0");
		type(a, R.id.et_reward_requre, "术后发热怎么处理");
		click(a, R.id.ll_doctor_type);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
		assertEquals("内科 心血管内科", text(a, R.id.tv_write_departments));
		click(a, R.id.rb_no_gk);
		pick(a, "a.png");
		pick(a, "b.png");
		// Each picked picture adds one child to ll_pic.
		assertEquals(2, ((android.view.ViewGroup) a.findViewById(R.id.ll_pic)).getChildCount());
		click(a, R.id.app_add_click);
		assertEquals("发布成功", toast());
		// The form finishes itself on success; result hands its reply back to the tab, which
		// reloads the list.
		result(tab, a);

		ListView lv = list(tab, R.id.lv_selfsale);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("术后发热怎么处理", text(lv.getChildAt(0), R.id.tv_xs));
		assertEquals("悬赏:30积分+", text(lv.getChildAt(0), R.id.tv_selfsale_xs));
		// The server confirms what the form sent. The newest question's detail has state 2 from
		// the not-public option (the post helper sends 1), department 101 and two pictures. The
		// poster's balance reads 70 after the 30-point reward.
		JsonObject d = as(m, "/app/offer/detail", "id", as(m, "/app/offer/index").getAsJsonArray("list").get(0)
				.getAsJsonObject().get("id").getAsString());
		assertEquals("2", d.get("state").getAsString());
		assertEquals("101", d.get("cid").getAsString());
		assertEquals(2, d.getAsJsonArray("pic").size());
		assertEquals("70", as(m, "/app/dynamic/integral", "type", "1").get("point").getAsString());
	}

	@Test
	public void postingChecksEveryFieldAndHoldsAtMostFivePictures() throws Exception {
		logIn();
		MainTab tab = rewardTab();
		click(tab, R.id.ll_add);
		IwillRewardActivity a = (IwillRewardActivity) next(tab);
		// Each submit stops at the first gap, in this order: points and coin, content, department.
		// Last comes the server's not-enough-points reply to a 500-point reward, after which the
		// form stays open.
		click(a, R.id.app_add_click);
		assertEquals("积分和知本币不能为空", toast());
		type(a, R.id.et_reward_jf, "500");
		type(a, R.id.et_reward_zbb, "0");
		click(a, R.id.app_add_click);
		assertEquals("悬赏内容不能为空", toast());
		type(a, R.id.et_reward_requre, "问题");
		click(a, R.id.app_add_click);
		assertEquals("请选择科室", toast());
		click(a, R.id.ll_doctor_type);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
		click(a, R.id.app_add_click);
		assertEquals("积分不足", toast());
		assertFalse(a.isFinishing());

		// Five pictures is the limit: the add tile hides at five and comes back when one is
		// deleted (here the second), leaving four.
		for (int i = 0; i < 5; i++) {
			pick(a, "p" + i + ".png");
		}
		android.view.ViewGroup pics = (android.view.ViewGroup) a.findViewById(R.id.ll_pic);
		assertEquals(5, pics.getChildCount());
		assertEquals(View.GONE, a.findViewById(R.id.iv_add_pic).getVisibility());
		click(pics.getChildAt(1).findViewById(R.id.iv_del));
		assertEquals(4, pics.getChildCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_add_pic).getVisibility());
	}

	// ------------------------------------------------------------------ detail, answer

	private static SelfSaleActivity detailFromList(MainTab tab, int position) throws Exception {
		// Opens the question at position in the reward list and returns its detail activity.
		itemClick(list(tab, R.id.lv_selfsale), position);
		return (SelfSaleActivity) next(tab);
	}

	@Test
	public void ownerReadsTheAnswersAndAcceptsTheBestOne() throws Exception {
		// The logged-in user owns this question, so each answer row offers the accept button;
		// answers list in the order given, b's first.
		String[] m = logIn();
		String[] b = user("13900000001", "pw1234");
		String q = post(m, "胸痛怎么办", 20);
		answer(b, q, "做心电图");
		answer(user("13900000002", "pw1234"), q, "查心肌酶");
		SelfSaleActivity d = detailFromList(rewardTab(), 0);
		assertEquals("胸痛怎么办", text(d, R.id.tv_content));
		// The reward line joins the points and the coin, and shows the coin with two decimals.
		assertEquals("20积分+0.00知本币", text(d, R.id.tv_self_xs));
		ListView lv = list(d, R.id.lv_saledetail_comments);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("做心电图", text(lv.getChildAt(0), R.id.tv_selfsale_title));
		assertEquals("采纳", text(lv.getChildAt(1), R.id.btn_selfsale_state));

		// Accepting b's answer marks it best and hides the accept button on the other row. b's
		// balance then reads 120, with the 20-point reward counted.
		click(lv.getChildAt(0).findViewById(R.id.btn_selfsale_state));
		assertEquals("采纳成功", toast());
		lv = list(d, R.id.lv_saledetail_comments);
		assertEquals("最佳答案", text(lv.getChildAt(0), R.id.btn_selfsale_state));
		assertEquals(View.INVISIBLE, lv.getChildAt(1).findViewById(R.id.btn_selfsale_state).getVisibility());
		assertEquals("120", as(b, "/app/dynamic/integral", "type", "1").get("point").getAsString());

		// The owner may not answer their own question, so the answer button only shows a refusal
		// toast.
		click(d, R.id.tv_i_will_talk);
		assertEquals("亲,不能给自己评论", toast());
	}

	@Test
	public void readerLikesRepliesCollectsAndShares() throws Exception {
		// Here the logged-in user is a reader: b asks, c answers and b replies to c. The detail's
		// one answer therefore carries one reply and no accept button.
		logIn();
		String[] b = user("13900000001", "pw1234");
		String[] c = user("13900000002", "pw1234");
		String q = post(b, "头痛三天", 10);
		String a = answer(c, q, "先量血压");
		as(b, "/app/offer/reply", "id", a, "type", "2", "content", "谢谢", "pid", c[0]);
		SelfSaleActivity d = detailFromList(rewardTab(), 0);
		View row = list(d, R.id.lv_saledetail_comments).getChildAt(0);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.btn_selfsale_state).getVisibility());

		// Likes are checked on screen and on the server. The row count and the reply label update,
		// and the server's detail reports one like on the answer and one on its first reply.
		click(row.findViewById(R.id.ll_selfsale_likes));
		assertEquals("点赞成功", toast());
		assertEquals("1", text(row, R.id.tv_selfsale_likes));
		ListView replies = (ListView) row.findViewById(R.id.lv_comment);
		shadowOf(replies).populateItems();
		click(replies.getChildAt(0).findViewById(R.id.ll_comments_like));
		assertEquals("点赞成功", toast());
		assertEquals("赞(1)", text(replies.getChildAt(0), R.id.tv_comments_zan));
		JsonObject answer = as(b, "/app/offer/detail", "id", q).getAsJsonArray("list").get(0).getAsJsonObject();
		assertEquals("1", answer.get("zan").getAsString());
		assertEquals("1", answer.getAsJsonArray("secondary").get(0).getAsJsonObject().get("zan").getAsString());

		// Replying goes through a dialog. The detail then reloads, and the answer's reply list
		// grows to two, with the new reply last.
		click(row.findViewById(R.id.ll_selfsale_comments));
		Dialog reply = ShadowDialog.getLatestDialog();
		((TextView) reply.findViewById(R.id.replay_dialog_edit)).setText("注意休息");
		click(reply.findViewById(R.id.replay_dialog_send));
		assertEquals("回复成功", toast());
		replies = (ListView) list(d, R.id.lv_saledetail_comments).getChildAt(0).findViewById(R.id.lv_comment);
		shadowOf(replies).populateItems();
		assertEquals(2, replies.getAdapter().getCount());
		assertEquals("注意休息", text(replies.getChildAt(1), R.id.tv_comments_content));

		// The collect control toggles: the first tap turns the star on, and the second tap
		// cancels.
		assertTrue(d.findViewById(R.id.rl_title_cliak_search).isShown());
		click(d, R.id.rl_title_cliak_search);
		assertEquals("收藏成功", toast());
		assertEquals(R.drawable.icon_big_star_on, shadowOf(((android.widget.ImageView) d.findViewById(R.id.app_title_iv_right)).getDrawable()).getCreatedFromResId());
		click(d, R.id.rl_title_cliak_search);
		assertEquals("取消收藏", toast());

		// The share dialog's friend option cannot complete under the test, so only the start of
		// the failure toast is checked.
		click(d, R.id.app_add_click);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_weichate_friend));
		assertTrue(toast(), toast().startsWith("分享失败"));
	}

	@Test
	public void aFailedCollectDoesNotBlockTheNextTap() throws Exception {
		String[] m = logIn();
		String q = post(user("13900000001", "pw1234"), "咳嗽", 5);
		SelfSaleActivity d = detailFromList(rewardTab(), 0);
		// A port with nothing listening makes the first collect fail. The stub server is restored
		// before the second tap, which shows the failure left the control usable and the favourite
		// gets stored.
		System.setProperty(HttpSender.SERVER_PROPERTY, "http://127.0.0.1:1");
		click(d, R.id.rl_title_cliak_search);
		System.setProperty(HttpSender.SERVER_PROPERTY, server.base());
		click(d, R.id.rl_title_cliak_search);
		assertEquals("收藏成功", toast());
		assertEquals("1", as(m, "/app/offer/detail", "id", q).get("isfav").getAsString());
	}

	@Test
	public void answeringFromTheDetailAddsTheAnswer() throws Exception {
		String[] m = logIn();
		String q = post(user("13900000001", "pw1234"), "失眠怎么办", 5);
		SelfSaleActivity d = detailFromList(rewardTab(), 0);
		// The logged-in user answers b's question: an empty submit is refused, a filled one
		// succeeds, and the detail reloads with that answer.
		click(d, R.id.tv_i_will_talk);
		IwillSpokeActivity a = (IwillSpokeActivity) next(d);
		click(a, R.id.btn_spoke_submit);
		assertEquals("请输入你要回答的内容", toast());
		type(a, R.id.et_spoke_content, "睡前少看手机");
		click(a, R.id.btn_spoke_submit);
		assertEquals("回答成功", toast());
		result(d, a);
		ListView lv = list(d, R.id.lv_saledetail_comments);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("睡前少看手机", text(lv.getChildAt(0), R.id.tv_selfsale_title));
		// The answerer cannot reply to their own answer; the server records the answer under the
		// logged-in uid.
		click(lv.getChildAt(0).findViewById(R.id.ll_selfsale_comments));
		assertEquals("亲,自己不能回复自己", toast());
		assertEquals(m[0], as(m, "/app/offer/detail", "id", q).getAsJsonArray("list").get(0).getAsJsonObject().get("uid").getAsString());
	}

	// ------------------------------------------------------------------ from the Me tab

	private static Activity fromMe(int menuId) throws Exception {
		// main_ll_five is the Me tab; menuId picks the menu entry, and the activity it starts is
		// opened and returned.
		MainTab tab = open(MainTab.class);
		click(tab, R.id.main_ll_five);
		click(tab, menuId);
		return next(tab);
	}

	@Test
	public void myRewardsLeadToChoosingTheBestAnswer() throws Exception {
		String[] m = logIn();
		String[] b = user("13900000001", "pw1234");
		// The logged-in user owns both questions. One is a 10-point question closed by accepting
		// b's answer; the other is a newer 20-point question with two open answers.
		String done = post(m, "腰痛", 10);
		as(m, "/app/offer/accept", "pid", done, "id", answer(b, done, "多休息"));
		String open = post(m, "发烧", 20);
		answer(b, open, "多喝水");
		answer(user("13900000002", "pw1234"), open, "查血常规");
		MyRewardActivity a = (MyRewardActivity) fromMe(R.id.ll_my_reward);
		ListView lv = list(a, R.id.lv_my_reward);
		assertEquals(2, lv.getAdapter().getCount());
		// Row 0 is the newer open question, with its answer count, not-complete state and choose
		// button. Row 1 is complete and names b, whose answer was accepted, by masked mobile.
		View row = lv.getChildAt(0);
		assertEquals("发烧", text(row, R.id.tv_reward_content));
		assertEquals("2人回答", text(row, R.id.tv_reward_num));
		assertEquals("未完成", text(row, R.id.tv_is_response));
		assertEquals("选择最佳答案", text(row, R.id.btn_reward));
		assertEquals("已完成", text(lv.getChildAt(1), R.id.tv_is_response));
		assertEquals("139****0001", text(lv.getChildAt(1), R.id.tv_name));

		// Tapping an answer in the chooser moves the tick to it. Submitting accepts it, and the
		// reloaded list then shows the view button and the third user as the chosen answerer.
		click(row.findViewById(R.id.btn_reward));
		ChooseBestAnswerActivity c = (ChooseBestAnswerActivity) next(a);
		ListView answers = list(c, R.id.lv_choose_bestanswer);
		assertEquals(2, answers.getAdapter().getCount());
		click(answers.getChildAt(1).findViewById(R.id.ll_best_answer));
		answers = list(c, R.id.lv_choose_bestanswer);
		assertEquals(View.VISIBLE, answers.getChildAt(1).findViewById(R.id.iv_gou).getVisibility());
		assertEquals(View.INVISIBLE, answers.getChildAt(0).findViewById(R.id.iv_gou).getVisibility());
		click(c, R.id.app_add_click);
		assertEquals("采纳成功", toast());
		result(a, c);
		lv = list(a, R.id.lv_my_reward);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("查看", text(lv.getChildAt(0), R.id.btn_reward));
		assertEquals("139****0002", text(lv.getChildAt(0), R.id.tv_name));

		// The view button opens the detail, where the chosen answer, second in order, carries the
		// best-answer label.
		click(lv.getChildAt(0).findViewById(R.id.btn_reward));
		SelfSaleActivity d = (SelfSaleActivity) next(a);
		assertEquals("发烧", text(d, R.id.tv_content));
		assertEquals("最佳答案", text(list(d, R.id.lv_saledetail_comments).getChildAt(1), R.id.btn_selfsale_state));
	}

	@Test
	public void callsToMeAreAnsweredAndMyAnsweredCallOpensTheText() throws Exception {
		String[] m = logIn();
		String[] b = user("13900000001", "pw1234");
		// b releases a document with a resource, b and the logged-in user each leave a type 2
		// comment, and the logged-in user calls on the first resource entry. Then c calls on the
		// entry whose uid is the logged-in user's, so that user has one call made and one call
		// received.
		String doc = as(b, "/app/document/release", "cid", "101", "title", "高血压指南").get("id").getAsString();
		as(b, "/app/offer/answer", "id", doc, "type", "1", "content", "全文在此");
		as(b, "/app/document/comment", "id", doc, "type", "2", "content", "我有全文");
		as(m, "/app/document/comment", "id", doc, "type", "2", "content", "我也有");
		as(m, "/app/answer/call", "id", as(m, "/app/document/getresource", "id", doc, "type", "1")
				.getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString());
		String[] c = user("13900000002", "pw1234");
		JsonObject mine = null;
		// The entry is found by uid, not by position, because the list holds entries from more
		// than one user.
		for (com.google.gson.JsonElement e : as(c, "/app/document/getresource", "id", doc, "type", "1").getAsJsonArray("list")) {
			if (e.getAsJsonObject().get("uid").getAsString().equals(m[0])) {
				mine = e.getAsJsonObject();
			}
		}
		as(c, "/app/answer/call", "id", mine.get("id").getAsString());

		// The first tab lists calls made; this one is still waiting, so its button has no click
		// listener.
		MyHjydActivity a = (MyHjydActivity) fromMe(R.id.ll_my_hjyd);
		View row = list(a, R.id.lv_hjyd).getChildAt(0);
		assertEquals("高血压指南", text(row, R.id.tv_myhjyd_content));
		assertEquals("等待应答", text(row, R.id.btn_hjyd));
		assertFalse(row.findViewById(R.id.btn_hjyd).hasOnClickListeners());

		// The response tab lists calls received. Responding turns the button to responded, removes
		// its listener, and leaves the balance that the server reports as 105.
		click(a, R.id.ll_my_response);
		row = list(a, R.id.lv_hjyd).getChildAt(0);
		assertEquals("马上应答", text(row, R.id.btn_hjyd));
		click(row.findViewById(R.id.btn_hjyd));
		assertEquals("应答成功", toast());
		row = list(a, R.id.lv_hjyd).getChildAt(0);
		assertEquals("已应答", text(row, R.id.btn_hjyd));
		assertFalse(row.findViewById(R.id.btn_hjyd).hasOnClickListeners());
		assertEquals("105", as(m, "/app/dynamic/integral", "type", "1").get("point").getAsString());

		// b answers the logged-in user's call, found as the rid of b's first type 2 entry. The
		// call tab then offers browsing, which starts the web view with the article title and a
		// resource URL.
		String call = as(b, "/app/answer/index", "type", "2").getAsJsonArray("list").get(0).getAsJsonObject().get("rid").getAsString();
		as(b, "/app/answer/answering", "id", call);
		click(a, R.id.ll_my_call);
		row = list(a, R.id.lv_hjyd).getChildAt(0);
		assertEquals("马上浏览", text(row, R.id.btn_hjyd));
		click(row.findViewById(R.id.btn_hjyd));
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals("文章", web.getStringExtra(BaseWebviewAc.WEBTITLE));
		assertTrue(web.getStringExtra(BaseWebviewAc.WEBURL).contains("/appwap/resource?id="));
	}

	@Test
	public void receivedCommentsOpenTheirItemAndCanBeDeleted() throws Exception {
		String[] m = logIn();
		String[] b = user("13900000001", "pw1234");
		// Two comments reach the logged-in user: b's answer to a question and, newer, b's comment
		// on a document. The list shows the newer one first, with the document title.
		String q = post(m, "胃痛", 5);
		answer(b, q, "查幽门螺杆菌");
		String doc = as(m, "/app/document/release", "cid", "101", "title", "胃炎综述").get("id").getAsString();
		as(b, "/app/document/comment", "id", doc, "type", "1", "content", "写得好");
		MyAssessmentActivity a = (MyAssessmentActivity) fromMe(R.id.ll_my_assest);
		ListView lv = list(a, R.id.lv_myassess);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("写得好", text(lv.getChildAt(0), R.id.tv_myassess_content));
		assertEquals("胃炎综述", text(lv.getChildAt(0), R.id.my_assess_title));
		assertEquals("139****0001", text(lv.getChildAt(1), R.id.tv_myassess_name));

		// Each row opens its source: a document row starts the literature detail with the document
		// id, and a question row starts the question detail.
		itemClick(lv, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(LiteratureDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(doc, open.getStringExtra("id"));
		itemClick(lv, 1);
		assertEquals("胃痛", text(next(a), R.id.tv_content));

		// The confirmation's negative button is the one that deletes. Afterwards the list and the
		// server's received messages hold only the answer.
		click(lv.getChildAt(0).findViewById(R.id.my_assess_del));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertEquals("删除成功", toast());
		lv = list(a, R.id.lv_myassess);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("查幽门螺杆菌", text(lv.getChildAt(0), R.id.tv_myassess_content));
		assertEquals(1, as(m, "/app/dynamic/receivemessage", "page", "1").getAsJsonArray("list").size());
	}

	// ------------------------------------------------------------------ full-screen picture

	@Test
	public void aQuestionPictureOpensFullScreen() throws Exception {
		logIn();
		MainTab tab = rewardTab();
		// Posts a one-point question with one picture through the form, then opens it from the
		// list.
		click(tab, R.id.ll_add);
		IwillRewardActivity a = (IwillRewardActivity) next(tab);
		type(a, R.id.et_reward_jf, "1");
		type(a, R.id.et_reward_zbb, "0");
		type(a, R.id.et_reward_requre, "皮疹");
		click(a, R.id.ll_doctor_type);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
		pick(a, "rash.png");
		click(a, R.id.app_add_click);
		result(tab, a);
		SelfSaleActivity d = detailFromList(tab, 0);
		// The picture grid is laid out so its first cell can be tapped. The full-screen viewer
		// gets a single page, with the picture's uploaded path as oneImage.
		android.widget.GridView grid = (android.widget.GridView) d.findViewById(R.id.gv_imags);
		shadowOf(grid).populateItems();
		click(grid.getChildAt(0).findViewById(R.id.image));
		ImageActivity img = (ImageActivity) next(d);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) img.findViewById(R.id.image_vp_images);
		assertEquals(1, pager.getAdapter().getCount());
		assertNotNull(pager.findViewById(R.id.image_iv_image));
		assertTrue(img.getIntent().getStringExtra("oneImage").contains("/upload/"));
	}
}
