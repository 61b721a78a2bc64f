/*
 * Robolectric tests for the literature screens. They cover the list inside MainTab, the filter
 * screen DoctorTypeAc and its saved choice, search and updates lists, the hand-written publish
 * form, the detail screen with comments, replies and likes, the comment and comment-detail
 * screens, and the download list. Before each test a reader is logged in and an author registered.
 * Documents and comments are made as the author through as, while the reader's own calls go
 * through mine, so the two sides stay apart. The helpers find the tab's fragment view, perform
 * pull gestures, fill the latest reply dialog, spin the department wheel and open a document from
 * the list. Most lists use pages of 10.
 */
package com.lanvifen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvifen.base.BaseWebviewAc;
import com.lanvifen.dynamic.FriendIndexActivity;
import com.lanvifen.dynamic.UpdateLiteratureActivity;
import com.lanvifen.home.LiteratureCircleAc;
import com.lanvifen.literaturecircle.DoctorTypeAc;
import com.lanvifen.literaturecircle.DownloadActivity;
import com.lanvifen.literaturecircle.IwillTalkActivity;
import com.lanvifen.literaturecircle.LiteratureDetailActivity;
import com.lanvifen.literaturecircle.LiteratureDetailCommentAc;
import com.lanvifen.literaturecircle.WritePublishActivity;
import com.lanvifen.main.MainTab;
import com.lanvifen.view.WheelView;
import com.lanvifen.yidabang.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The literature tab, filter, search, updates, publishing, detail, comments and downloads. */
public class LiteratureTest extends RoboBase {

	/**
	 * {uid, token} of the account that publishes; replaced before every test by users.
	 */
	private String[] author;

	@Before
	public void users() throws Exception {
		loggedIn("13900000001", "pw0001", "读者");
		author = user("13900000002", "pw");
	}

	private String publish(String cid, String title) throws Exception {
		return as(author, "/app/document/release", "cid", cid, "title", title).get("id").getAsString();
	}

	/** The literature tab of a freshly opened MainTab: the fragment's own view. */
	private static View literatureTab(MainTab a) {
		click(a, R.id.main_ll_two);
		View v = a.findViewById(R.id.lv_wxyyq);
		// Climbs from the list until the parent is the main_fl_fragment container, so the result
		// is the fragment's top view, which also holds the title-bar buttons and sort headers that
		// the tests click.
		while (((View) v.getParent()).getId() != R.id.main_fl_fragment) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static ListView list(View root, int id) {
		return (ListView) root.findViewById(id);
	}

	/** Scrolls to the end (up) or top (down) of the list, then a finger drag: down refreshes, up loads more. */
	private static void pull(View pull, boolean down) {
		// The pull view's first child is its scrolling content. A list is given a selection and is
		// measured and laid out again at its current size so the jump applies before the gesture.
		// Any other child is simply scrolled, and 100000 overshoots to its end.
		View c = ((ViewGroup) pull).getChildAt(0);
		if (c instanceof ListView) {
			((ListView) c).setSelection(down ? 0 : ((ListView) c).getCount() - 1);
			c.measure(View.MeasureSpec.makeMeasureSpec(c.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(c.getHeight(), View.MeasureSpec.EXACTLY));
			c.layout(c.getLeft(), c.getTop(), c.getRight(), c.getBottom());
		} else {
			c.scrollTo(0, down ? 0 : 100000);
		}
		long t = SystemClock.uptimeMillis();
		// A 350-px drag either way: 400 to 750 pulls down to refresh, and 400 to 50 pulls up to
		// load more. All events share time t.
		float from = 400, to = down ? 750 : 50;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, to, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, to, 0));
		settle();
	}

	private static Intent started(Activity a) {
		// Peeks without taking the intent off the queue, so a later getNextStartedActivity still
		// returns it, as the list test does for the detail intent.
		return shadowOf(a).peekNextStartedActivity();
	}

	/** Types into the latest ReplayDialog and sends. */
	private static void replay(String text) {
		// Must follow the click that opened the reply dialog, since it takes whichever dialog was
		// shown last.
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.replay_dialog_edit)).setText(text);
		click(d.findViewById(R.id.replay_dialog_send));
	}

	// ------------------------------------------------------------------ literature list

	@Test
	public void literatureTabPagesSortsAndOpensRows() throws Exception {
		for (int i = 1; i <= 12; i++) {
			publish("101", "文献" + i);
		}
		// The reader opens document 3 once; the click-count sort below then puts it first with a
		// count of "1".
		mine("/app/document/getinfo", "id", "3");
		MainTab a = open(MainTab.class);
		View tab = literatureTab(a);
		ListView lv = list(tab, R.id.lv_wxyyq);
		assertEquals(10, lv.getAdapter().getCount());
		assertEquals("文献12", rowText(lv, 0, R.id.tv_wxyyq_content));
		assertEquals("QID:", rowText(lv, 0, R.id.tv_wxyy_pmid_qid));
		assertEquals("12", rowText(lv, 0, R.id.tv_wxyyq_name));
		// A pull up adds the second page, 10 + 2 = 12 rows; a second pull finds nothing more and
		// the count stays 12.
		pull(tab.findViewById(R.id.abprfv_wxyyq), false);
		assertEquals(12, lv.getAdapter().getCount());
		pull(tab.findViewById(R.id.abprfv_wxyyq), false);
		assertEquals("已无更多数据", toast());
		assertEquals(12, lv.getAdapter().getCount());

		// Sorting by click count turns that header red.
		click(tab.findViewById(R.id.ll_djl));
		assertEquals("文献3", rowText(lv, 0, R.id.tv_wxyyq_content));
		assertEquals("1", rowText(lv, 0, R.id.tv_djl));
		assertEquals(a.getResources().getColor(R.color.font_red), ((TextView) tab.findViewById(R.id.tv_djl)).getCurrentTextColor());
		// A refresh drops back to the first page of 10 but keeps the sort, which is why row 0
		// below still opens document 3.
		pull(tab.findViewById(R.id.abprfv_wxyyq), true);
		assertEquals(10, lv.getAdapter().getCount());

		click(row(lv, 0).findViewById(R.id.ll_content));
		assertEquals(LiteratureDetailActivity.class.getName(), started(a).getComponent().getClassName());
		assertEquals("3", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
		click(row(lv, 0).findViewById(R.id.iv_fj_head));
		Intent friend = shadowOf(a).getNextStartedActivity();
		assertEquals(FriendIndexActivity.class.getName(), friend.getComponent().getClassName());
		assertEquals("the author's uid", author[0], friend.getStringExtra("id"));
		click(tab.findViewById(R.id.app_add_click));
		assertEquals(WritePublishActivity.class.getName(), started(a).getComponent().getClassName());
	}

	// ------------------------------------------------------------------ filter

	/** On DoctorTypeAc: a department, one of its sub-departments, one of its keyword chips. */
	private static void pick(DoctorTypeAc f, int dept, int sub, int chip) {
		// Clicks by child index, in order: the sub-department row only exists once its department
		// is chosen, and the chips once a sub-department is.
		click(((ViewGroup) f.findViewById(R.id.ll_doctor_one_type)).getChildAt(dept));
		click(((ViewGroup) f.findViewById(R.id.ll_doctor_two_type)).getChildAt(sub));
		click(((ViewGroup) f.findViewById(R.id.ll_keys)).getChildAt(chip));
	}

	private static boolean checked(DoctorTypeAc f, int sub) {
		View row = ((ViewGroup) f.findViewById(R.id.ll_doctor_two_type)).getChildAt(sub);
		// A sub-department row counts as chosen when its check mark is VISIBLE.
		return row.findViewById(R.id.btn_check).getVisibility() == View.VISIBLE;
	}

	@Test
	public void filterPicksDepartmentAndKeywordAndIsReusedAfterRestart() throws Exception {
		publish("101", "高血压 指南");
		publish("102", "高血压 肺功能");
		publish("101", "冠心病");
		MainTab a = open(MainTab.class);
		View tab = literatureTab(a);
		assertEquals(3, list(tab, R.id.lv_wxyyq).getCount());
		click(tab.findViewById(R.id.app_title_iv_left));
		DoctorTypeAc f = (DoctorTypeAc) next(a);
		// The first chip fills the search box with its keyword, and only the document in category
		// 101 with that word matches.
		pick(f, 0, 0, 0);
		assertEquals("高血压", text(f, R.id.et_search));
		assertTrue(checked(f, 0));
		click(f, R.id.app_add_click);
		// The filter screen answers with BACKCODE; result hands that answer back so the list
		// reloads with one row.
		assertEquals(DoctorTypeAc.BACKCODE, shadowOf(f).getResultCode());
		result(a, f);
		ListView lv = list(tab, R.id.lv_wxyyq);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("高血压 指南", rowText(lv, 0, R.id.tv_wxyyq_content));

		// A new MainTab sends the saved filter straight away, and the filter screen opens with the
		// saved keyword and the checked row.
		MainTab again = open(MainTab.class);
		tab = literatureTab(again);
		lv = list(tab, R.id.lv_wxyyq);
		assertEquals("the saved filter is sent with its keyword", 1, lv.getAdapter().getCount());
		click(tab.findViewById(R.id.app_title_iv_left));
		f = (DoctorTypeAc) next(again);
		assertEquals("高血压", text(f, R.id.et_search));
		assertTrue(checked(f, 0));
		// Clicking the checked row clears it, and the keyword is blanked, so nothing filters and
		// all three documents come back.
		click(((ViewGroup) f.findViewById(R.id.ll_doctor_two_type)).getChildAt(0));
		type(f, R.id.et_search, "");
		click(f, R.id.app_add_click);
		result(again, f);
		assertEquals("an empty filter lists everything", 3, lv.getAdapter().getCount());

		click(tab.findViewById(R.id.app_title_iv_left));
		f = (DoctorTypeAc) next(again);
		// Opening the second department without picking a row, with only a keyword, matches both
		// titles containing it; a fresh MainTab reads the same two back.
		click(((ViewGroup) f.findViewById(R.id.ll_doctor_one_type)).getChildAt(1));
		type(f, R.id.et_search, "高血压");
		click(f, R.id.app_add_click);
		result(again, f);
		assertEquals(2, lv.getAdapter().getCount());
		MainTab third = open(MainTab.class);
		assertEquals("a keyword alone: the category shown last is no filter", 2, list(literatureTab(third), R.id.lv_wxyyq).getCount());

		click(third, R.id.main_ll_five);
		// Logging out and in as a new account must drop the saved filter: all three rows, an empty
		// keyword and no sub-department list.
		click(third, R.id.ll_out);
		// The third account is registered on the server before its login form is submitted.
		user("13900000003", "pw3");
		Activity login = next(third);
		type(login, R.id.et_login_phone, "13900000003");
		type(login, R.id.et_login_password, "pw3");
		click(login, R.id.btn_login);
		tab = literatureTab((MainTab) next(login));
		assertEquals("the next user starts with no filter", 3, list(tab, R.id.lv_wxyyq).getCount());
		click(tab.findViewById(R.id.app_title_iv_left));
		// The tab view's context is the MainTab started by the new login.
		f = (DoctorTypeAc) next((Activity) tab.getContext());
		assertEquals("", text(f, R.id.et_search));
		assertEquals("no category is open", 0, ((ViewGroup) f.findViewById(R.id.ll_doctor_two_type)).getChildCount());
	}

	// ------------------------------------------------------------------ search results

	@Test
	public void searchFromHomeListsMatchesSortsAndShowsTheEmptyView() throws Exception {
		publish("101", "高血压 指南");
		publish("201", "骨折 固定");
		// Two of three titles hold the keyword; newest first puts 肺功能 on top, and document 1's
		// single view moves 指南 up under the click sort.
		publish("102", "高血压 肺功能");
		mine("/app/document/getinfo", "id", "1");
		MainTab a = open(MainTab.class);
		type(a, R.id.et_title_search, "高血压");
		click(a, R.id.tv_home_search);
		LiteratureCircleAc c = (LiteratureCircleAc) next(a);
		ListView lv = list(c.getWindow().getDecorView(), R.id.lv_wxyyq);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("高血压 肺功能", rowText(lv, 0, R.id.tv_wxyyq_content));
		click(c, R.id.ll_djl);
		assertEquals("高血压 指南", rowText(lv, 0, R.id.tv_wxyyq_content));

		type(a, R.id.et_title_search, "心电图");
		click(a, R.id.tv_home_search);
		c = (LiteratureCircleAc) next(a);
		// With no match the empty view replaces the list; its publish button opens the publish
		// form and closes the search screen.
		assertEquals("暂无数据", toast());
		assertEquals(View.VISIBLE, c.findViewById(R.id.ll_no_data).getVisibility());
		assertEquals(View.GONE, c.findViewById(R.id.abprfv_wxyyq).getVisibility());
		click(c, R.id.btn_white_publish);
		assertEquals(WritePublishActivity.class.getName(), started(c).getComponent().getClassName());
		assertTrue(c.isFinishing());
	}

	// ------------------------------------------------------------------ literature updates

	@Test
	public void updatesFromHomeSortAndKeepTheirFilter() throws Exception {
		publish("101", "高血压 指南");
		publish("201", "骨折 固定");
		publish("202", "骨折 康复");
		mine("/app/document/getinfo", "id", "1");
		MainTab a = open(MainTab.class);
		click(a, R.id.ll_wx);
		UpdateLiteratureActivity u = (UpdateLiteratureActivity) next(a);
		ListView lv = (ListView) u.findViewById(R.id.lv_wx);
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("QID:", rowText(lv, 0, R.id.tv_wxyy_pmid_qid));
		assertEquals("3", rowText(lv, 0, R.id.tv_wxyyq_name));
		click(u, R.id.ll_djl);
		// Rows on this screen prefix the title with "Title:", unlike the literature tab.
		assertEquals("Title:高血压 指南", rowText(lv, 0, R.id.tv_wxyyq_content));

		click(u, R.id.app_add_click);
		DoctorTypeAc f = (DoctorTypeAc) next(u);
		assertEquals("关键词搜索", ((TextView) f.findViewById(R.id.et_search)).getHint().toString());
		// Department 1, its first row and first chip, then the keyword overwritten with "骨折"; only
		// 骨折 固定 in category 201 remains, not the one in 202.
		pick(f, 1, 0, 0);
		type(f, R.id.et_search, "骨折");
		click(f, R.id.app_add_click);
		result(u, f);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("Title:骨折 固定", rowText(lv, 0, R.id.tv_wxyyq_content));

		click(a, R.id.ll_wx);
		u = (UpdateLiteratureActivity) next(a);
		// Opened again from home, the saved filter still leaves one row.
		assertEquals("the saved filter is read back", 1, ((ListView) u.findViewById(R.id.lv_wx)).getAdapter().getCount());
	}

	// ------------------------------------------------------------------ publish by hand

	private static Dialog wheels(Activity w, int first) {
		// Opens the department picker, sets the first wheel to the index and confirms; the second
		// wheel keeps its shown item.
		click(w, R.id.ll_doctor_type);
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.wv_first)).setCurrentItem(first);
		click(d.findViewById(R.id.btn_ok));
		return d;
	}

	@Test
	public void publishByHandNeedsDepartmentAndTitle() throws Exception {
		MainTab a = open(MainTab.class);
		click(literatureTab(a).findViewById(R.id.app_add_click));
		WritePublishActivity w = (WritePublishActivity) next(a);
		click(w, R.id.btn_publish_submit);
		assertEquals("请选择科室", toast());
		wheels(w, 0);
		assertEquals("the shown child is picked", "内科 心血管内科", text(w, R.id.et_write_departments));
		click(w, R.id.btn_publish_submit);
		// A department alone is not enough; a title is required next.
		assertEquals("请选择标题", toast());
		wheels(w, 1);
		assertEquals("外科 普通外科", text(w, R.id.et_write_departments));
		type(w, R.id.et_write_title, "骨折内固定十年随访");
		type(w, R.id.et_write_writer, "王医生");
		type(w, R.id.et_write_periodical, "中华骨科杂志");
		type(w, R.id.et_write_periodical_num, "2024(3)");
		type(w, R.id.et_publish_introduce, "回顾性研究");
		click(w, R.id.btn_publish_submit);
		assertEquals("发布成功", toast());
		assertTrue(w.isFinishing());
		// The first document on the server has id 1; catename, author and descr are checked
		// against the form's fields.
		JsonObject doc = mine("/app/document/getinfo", "id", "1");
		assertEquals("普通外科", doc.get("catename").getAsString());
		assertEquals("王医生", doc.get("author").getAsString());
		assertEquals("回顾性研究", doc.get("descr").getAsString());
	}

	// ------------------------------------------------------------------ literature detail

	private LiteratureDetailActivity detail(String title) throws Exception {
		MainTab a = open(MainTab.class);
		ListView lv = list(literatureTab(a), R.id.lv_wxyyq);
		// Every row whose title equals title is clicked, and the detail screen it starts is
		// returned.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (rowText(lv, i, R.id.tv_wxyyq_content).equals(title)) {
				click(row(lv, i).findViewById(R.id.ll_content));
			}
		}
		return (LiteratureDetailActivity) next(a);
	}

	@Test
	public void detailShowsTheHeaderAndPagesCommentsWithoutRepeats() throws Exception {
		// The document has a descr, shown as the summary, and 12 comments to page through.
		String id = as(author, "/app/document/release", "cid", "101", "title", "指南", "descr", "摘要").get("id").getAsString();
		for (int i = 1; i <= 12; i++) {
			as(author, "/app/document/comment", "id", id, "content", "评论" + i);
		}
		LiteratureDetailActivity d = detail("指南");
		assertEquals("指南", text(d, R.id.tv_title));
		assertEquals("QID:", text(d, R.id.tv_liter_id_name));
		assertEquals(id, text(d, R.id.tv_lit_detail_pmid));
		assertEquals("摘要", text(d, R.id.tv_literature_content));
		// Opening the detail counts as one view; the reply count is 12 even though only 10
		// comments load at first.
		assertEquals("1", text(d, R.id.tv_detail_djl));
		assertEquals("12", text(d, R.id.tv_detail_reply));
		// No comment offers a full text, so the download button stays GONE; compare the comment
		// test, where one appears.
		assertEquals(View.GONE, d.findViewById(R.id.btn_download_resource).getVisibility());
		ListView lv = (ListView) d.findViewById(R.id.lv_detail_comments);
		assertEquals(10, lv.getAdapter().getCount());
		// A pull up brings the other 2 comments with no repeats, the oldest last; a further pull
		// adds nothing, and a refresh returns the newest 10.
		pull(d.findViewById(R.id.pull), false);
		assertEquals(12, lv.getAdapter().getCount());
		assertEquals("评论1", rowText(lv, 11, R.id.tv_wxyyq_name));
		pull(d.findViewById(R.id.pull), false);
		assertEquals(12, lv.getAdapter().getCount());
		pull(d.findViewById(R.id.pull), true);
		assertEquals(10, lv.getAdapter().getCount());
		assertEquals("评论12", rowText(lv, 0, R.id.tv_wxyyq_name));
	}

	@Test
	public void detailFavouritesSharesCommentsRepliesLikesAndOpens() throws Exception {
		String id = publish("101", "指南");
		as(author, "/app/document/comment", "id", id, "content", "作者的话");
		LiteratureDetailActivity d = detail("指南");
		// The same button adds and removes the favourite, and the server's isfav follows it each
		// time.
		click(d, R.id.rl_title_cliak_search);
		assertEquals("收藏成功", toast());
		assertEquals("1", mine("/app/document/getinfo", "id", id).get("isfav").getAsString());
		click(d, R.id.rl_title_cliak_search);
		assertEquals("取消收藏", toast());
		assertEquals("0", mine("/app/document/getinfo", "id", id).get("isfav").getAsString());
		click(d, R.id.app_add_click);
		assertEquals("ShareDialog", ShadowDialog.getLatestDialog().getClass().getSimpleName());

		click(d, R.id.ll_detail_reply);
		// A single space counts as empty content.
		replay(" ");
		assertEquals("回复内容不能为空", toast());
		click(d, R.id.ll_detail_reply);
		// The new comment goes to the top, so the author's comment is now row 1.
		replay("好文");
		assertEquals("评论成功", toast());
		ListView lv = (ListView) d.findViewById(R.id.lv_detail_comments);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("好文", rowText(lv, 0, R.id.tv_wxyyq_name));
		// Replying to one's own comment is refused; a reply to the author's comment appears as a
		// child row inside ll_wx_detail.
		click(row(lv, 0).findViewById(R.id.ll_reply));
		assertEquals("亲,自己不能给自己回复", toast());
		click(row(lv, 1).findViewById(R.id.ll_reply));
		replay("谢谢");
		assertEquals("回复成功", toast());
		ViewGroup replies = (ViewGroup) row(lv, 1).findViewById(R.id.ll_wx_detail);
		assertEquals(1, replies.getChildCount());
		assertEquals("谢谢", text(replies, R.id.tv_comments_content));

		View comment = row(lv, 1);
		// Likes on both the comment and its reply are stored; list index 1 in the server's reply
		// is the author's comment, matching the row order.
		click(comment.findViewById(R.id.ll_xzl));
		assertEquals("点赞成功", toast());
		assertEquals("1", text(comment, R.id.tv_xzl));
		click(((ViewGroup) comment.findViewById(R.id.ll_wx_detail)).getChildAt(0).findViewById(R.id.ll_comments_like));
		assertEquals("点赞成功", toast());
		JsonObject c = mine("/app/document/getinfo", "id", id).getAsJsonArray("list").get(1).getAsJsonObject();
		assertEquals("1", c.get("is_zan").getAsString());
		assertEquals("1", c.getAsJsonArray("list").get(0).getAsJsonObject().get("is_zan").getAsString());

		// The comment text opens the comment detail with the author's uid, and the avatar opens
		// the author's friend page.
		click(comment.findViewById(R.id.tv_wxyyq_name));
		Intent open = shadowOf(d).getNextStartedActivity();
		assertEquals(LiteratureDetailCommentAc.class.getName(), open.getComponent().getClassName());
		assertEquals(author[0], open.getStringExtra("uid"));
		click(comment.findViewById(R.id.iv_fj_head));
		open = shadowOf(d).getNextStartedActivity();
		assertEquals(FriendIndexActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(author[0], open.getStringExtra("id"));
	}

	// ------------------------------------------------------------------ write a comment

	@Test
	public void talkNeedsContentTakesOneTypeAndReloadsTheDetail() throws Exception {
		publish("101", "指南");
		LiteratureDetailActivity d = detail("指南");
		click(d, R.id.tv_talk);
		IwillTalkActivity t = (IwillTalkActivity) next(d);
		click(t, R.id.btn_talk_submit);
		assertEquals("内容不能为空", toast());
		click(t, R.id.cb_my);
		// The type boxes exclude each other: checking the share box unchecks the other.
		click(t, R.id.cb_share);
		assertTrue(!((android.widget.CheckBox) t.findViewById(R.id.cb_my)).isChecked());
		type(t, R.id.et_talk_content, "我有原文，可以分享");
		click(t, R.id.btn_talk_submit);
		assertEquals("评论成功", toast());
		assertTrue(t.isFinishing());
		// Returning the result reloads the detail; the new comment is a share, so the download
		// button appears.
		result(d, t);
		ListView lv = (ListView) d.findViewById(R.id.lv_detail_comments);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("我有原文，可以分享", rowText(lv, 0, R.id.tv_wxyyq_name));
		assertEquals("a shared full text can be downloaded", View.VISIBLE, d.findViewById(R.id.btn_download_resource).getVisibility());
	}

	// ------------------------------------------------------------------ comment detail

	@Test
	public void commentDetailShowsRepliesTakesOneLikeAndReplies() throws Exception {
		String id = publish("101", "指南");
		// The reader adds two replies to the author's comment, each with type "1" and the author's
		// uid as pid.
		String cid = as(author, "/app/document/comment", "id", id, "content", "作者的话").get("id").getAsString();
		mine("/app/offer/reply", "id", cid, "content", "第一条", "type", "1", "pid", author[0]);
		mine("/app/offer/reply", "id", cid, "content", "第二条", "type", "1", "pid", author[0]);
		LiteratureDetailActivity d = detail("指南");
		click(row((ListView) d.findViewById(R.id.lv_detail_comments), 0).findViewById(R.id.tv_wxyyq_name));
		LiteratureDetailCommentAc c = (LiteratureDetailCommentAc) next(d);
		assertEquals("作者的话", text(c, R.id.tv_comm_content));
		// The author has no nickname, so the mobile is shown masked: 13900000002 keeps its first 3
		// and last 4 digits, giving 139****0002.
		assertEquals("139****0002", text(c, R.id.tv_comm_user_name));
		assertEquals("2", text(c, R.id.tv_comm_reply));
		ListView lv = (ListView) c.findViewById(R.id.lv_comment);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("第一条", rowText(lv, 0, R.id.tv_comments_content));

		click(c, R.id.ll_xzl);
		assertEquals("点赞成功", toast());
		assertEquals("1", text(c, R.id.tv_comm_zan));
		// A second like leaves the count at 1, so one user likes a comment only once.
		click(c, R.id.ll_xzl);
		assertEquals("a like is taken once", "1", text(c, R.id.tv_comm_zan));
		click(row(lv, 1).findViewById(R.id.ll_comments_like));
		assertEquals("点赞成功", toast());
		// The redrawn row keeps the like, and the server's zan and is_zan agree.
		assertEquals("a row drawn again keeps the like", "赞(1)", rowText(lv, 1, R.id.tv_comments_zan));
		JsonObject info = mine("/app/document/getReply", "id", cid);
		assertEquals("1", info.getAsJsonObject("comentInfo").get("zan").getAsString());
		assertEquals("1", info.getAsJsonArray("list").get(1).getAsJsonObject().get("is_zan").getAsString());

		click(c, R.id.ll_reply);
		replay("第三条");
		assertEquals("回复成功", toast());
		// Replies on this screen run oldest first, so the new one is appended as row 2.
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("第三条", rowText(lv, 2, R.id.tv_comments_content));
	}

	// ------------------------------------------------------------------ downloads

	@Test
	public void downloadsCallHoldersAndReadAnsweredTexts() throws Exception {
		String id = publish("101", "指南");
		String[] other = user("13900000003", "pw");
		// Both users add a full-text comment, so two holders can be called.
		as(author, "/app/document/comment", "id", id, "content", "原文在此", "type", "2");
		as(other, "/app/document/comment", "id", id, "content", "我也有", "type", "2");
		LiteratureDetailActivity d = detail("指南");
		click(d, R.id.btn_download_resource);
		DownloadActivity dl = (DownloadActivity) next(d);
		assertEquals("暂无数据", toast());
		// The default tab has nothing yet, so the list is hidden after the empty toast.
		assertEquals(View.GONE, dl.findViewById(R.id.abprfv_download).getVisibility());

		click(dl, R.id.ll_my);
		ListView lv = (ListView) dl.findViewById(R.id.lv_dynamic);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("我要呼叫", rowText(lv, 0, R.id.btn_change));
		// Calling a holder shows a toast; after a refresh the row's button reads as already
		// called.
		click(row(lv, 0).findViewById(R.id.btn_change));
		assertEquals("呼叫成功，请等待应答", toast());
		pull(dl.findViewById(R.id.abprfv_download), true);
		assertEquals("已呼叫", rowText(lv, 0, R.id.btn_change));
		View recycled = row(lv, 1);
		// Row 0 is drawn into row 1's recycled view; its called button still sends nothing and
		// starts nothing, so the server keeps exactly one call.
		View called = lv.getAdapter().getView(0, recycled, lv);
		click(called.findViewById(R.id.btn_change));
		assertEquals("a called row does nothing", 1, mine("/app/answer/index", "type", "1").getAsJsonArray("list").size());
		assertEquals(null, shadowOf(dl).getNextStartedActivity());

		JsonObject call = mine("/app/answer/index", "type", "1").getAsJsonArray("list").get(0).getAsJsonObject();
		String holder = rowText(lv, 0, R.id.tv_download_name);
		// The holder is told apart by the masked name's last four digits, and that user answers
		// the call.
		as(holder.endsWith("0002") ? author : other, "/app/answer/answering", "id", call.get("id").getAsString());
		click(dl, R.id.ll_friend);
		assertEquals(1, lv.getAdapter().getCount());
		// Only the answering holder shows on this tab, and its button opens a web view titled 浏览
		// on the resource page.
		assertEquals("我要阅读", rowText(lv, 0, R.id.btn_change));
		click(row(lv, 0).findViewById(R.id.btn_change));
		Intent read = shadowOf(dl).getNextStartedActivity();
		assertEquals(BaseWebviewAc.class.getName(), read.getComponent().getClassName());
		assertEquals("浏览", read.getStringExtra(BaseWebviewAc.WEBTITLE));
		assertTrue(read.getStringExtra(BaseWebviewAc.WEBURL).contains("/appwap/resource?id="));
	}
}
