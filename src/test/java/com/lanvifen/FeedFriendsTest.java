/*
 * Robolectric tests for the app's social screens: the feed tab, a friend's profile page, the
 * friend circle, finding friends, the ranking list, messages, favourites and the user's own
 * documents. Each test builds its data on the stub server first. It registers and names other
 * users with named, posts documents with publish and creates follows through the attention
 * endpoint. It then logs in and opens MainTab through main, and reaches Me-tab screens through
 * menu. The row helpers read or click views inside ListView rows. layout and drag give the window
 * real bounds so touch gestures work, and follows asks the server whether a follow really changed.
 */
package com.lanvifen;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.lanvifen.dynamic.FriendIndexActivity;
import com.lanvifen.dynamic.SearchActivity;
import com.lanvifen.literaturecircle.LiteratureDetailActivity;
import com.lanvifen.main.MainTab;
import com.lanvifen.my.*;
import com.lanvifen.selfsale.SelfSaleActivity;
import com.lanvifen.yidabang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import sortlistview.PinyinComparator;
import sortlistview.SortModel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The feed tab, friend pages, the friend circle and the my/ lists, against the stub server. */
public class FeedFriendsTest extends RoboBase {

	/**
	 * The logged-in user's mobile number; findFriendsSelfAndNoMatch searches by it so that the
	 * only hit is this user.
	 */
	private static final String ME = "13800000001";
	/**
	 * Set by main and read by menu, so main must run before any menu call in a test.
	 */
	private MainTab tab;

	/** Logs in and starts MainTab (the home tab shows first). */
	private MainTab main() throws Exception {
		loggedIn(ME, "abc123", "我");
		tab = Robolectric.buildActivity(MainTab.class).setup().get();
		settle();
		return tab;
	}

	/** The Me tab's menu row id, clicked; returns the screen it starts. */
	private Activity menu(int id) throws Exception {
		// The fifth bottom tab is clicked first so that the Me tab's rows exist when the row id is
		// clicked.
		click(tab, R.id.main_ll_five);
		click(tab, id);
		return next(tab);
	}

	/** Another user, registered, logged in and named on the server: {uid, token}. */
	private static String[] named(String mobile, String name) throws Exception {
		// Holds {uid, token}; the token is sent with the profile fields below so the edit applies
		// to this account.
		String[] who = user(mobile, "pw");
		// editinfo wants an avatar file, so this one goes as multipart
		HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/app/info/editinfo").openConnection();
		c.setDoOutput(true);
		// The boundary is the fixed "XX": every part below starts with "--XX" and the body ends
		// with "--XX--". A field value containing that text would split the form.
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XX");
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// Name/value pairs laid flat, which is why the loop steps by two; an odd length would
		// throw at f[i + 1].
		String[] f = { "uid", who[0], "token", who[1], "nickname", name, "truename", name, "gender", "男", "signature", name + "的签名" };
		for (int i = 0; i < f.length; i += 2) {
			// Each part is a header, an empty line (CRLF CRLF), the value and a CRLF, encoded as
			// UTF-8 so the Chinese gender and signature arrive intact.
			b.write(("--XX\r\nContent-Disposition: form-data; name=\"" + f[i] + "\"\r\n\r\n" + f[i + 1] + "\r\n").getBytes("UTF-8"));
		}
		// The file part is last, so the closing boundary follows it; its content is just the three
		// bytes "png" under the name a.png.
		b.write("--XX\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"a.png\"\r\n\r\npng\r\n--XX--\r\n".getBytes("UTF-8"));
		// The body is built in memory, then copied in one go; closing the stream before
		// getResponseCode completes the request.
		try (OutputStream out = c.getOutputStream()) {
			b.writeTo(out);
		}
		// Asserting 200 here makes a failed profile edit stop the test at once rather than surface
		// later as a wrong name in some row.
		assertEquals(200, c.getResponseCode());
		return who;
	}

	private static String publish(String[] u, String title) throws Exception {
		// Posts as user u and returns the new document's id as a string; every document goes into
		// category "101".
		return as(u, "/app/document/release", "cid", "101", "title", title).get("id").getAsString();
	}

	/**
	 * Joins view id's text from every adapter row with commas, so one assert checks both content
	 * and order, e.g. "Bob,Alice"; an empty adapter gives "".
	 */
	private static String rowTexts(ListView lv, int id) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			sb.append(i == 0 ? "" : ",").append(rowText(lv, i, id));
		}
		return sb.toString();
	}

	/** Clicks view id in row pos; returns the row. */
	private static View clickRow(ListView lv, int pos, int id) {
		View r = row(lv, pos);
		click(r.findViewById(id));
		return r;
	}

	/**
	 * Measures and lays out the decor view at exactly 480 wide and h tall, so views get real
	 * bounds that getHeight, touch coordinates and list selection rely on.
	 */
	private static void layout(Activity a, int h) {
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, h);
	}

	/** Drags a finger from y0 to y1 over view id, on a screen tall enough to show every row. */
	private static void drag(Activity a, int id, float y0, float y1) {
		layout(a, 5000);
		View v = a.findViewById(id);
		// All four events share downTime t and are spaced 50 ms apart.
		long t = SystemClock.uptimeMillis();
		// Down at y0, a move through the midpoint, a move to y1, then up. With y0 > y1 the finger
		// moves up (load more); with y0 < y1 it moves down (refresh), as
		// favouritesListAndOpenByType does with 20 to 400.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, (y0 + y1) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, y1, 0));
		settle();
	}

	private static boolean follows(String[] a, String b) throws Exception {
		// True only when is_attention is the string "1"; "0" or any other value reads as not
		// following.
		return as(a, "/app/friends", "otheruid", b).get("is_attention").getAsString().equals("1");
	}

	// ------------------------------------------------------------------ feed

	@Test
	public void feedListsFollowedSearchesAndOpensRows() throws Exception {
		// Bob publishes after Alice; the feed lists newest first, hence "Bob,Alice" below.
		String[] alice = named("13900000002", "Alice"), bob = named("13900000003", "Bob");
		String doc = publish(alice, "胰岛素抵抗综述");
		publish(bob, "高血压指南");
		main();
		// The feed shows only followed users, so both authors are followed before the feed tab is
		// opened.
		mine("/app/dynamic/attention", "id", alice[0]);
		mine("/app/dynamic/attention", "id", bob[0]);
		click(tab, R.id.main_ll_four);
		ListView lv = (ListView) tab.findViewById(R.id.lv_dynamic);
		assertEquals("Bob,Alice", rowTexts(lv, R.id.tv_dynamic_name));
		assertEquals("高血压指南,胰岛素抵抗综述", rowTexts(lv, R.id.tv_dynamic_xs));

		// The list's grandparent is taken as the feed tab's root, where its add button is found;
		// this depends on the layout's nesting.
		View feedTab = (View) lv.getParent().getParent();
		click(feedTab.findViewById(R.id.app_add_click));
		SearchActivity search = (SearchActivity) next(tab);
		type(search, R.id.et_search, "胰岛素");
		click(search, R.id.tv_search_but);
		// A non-empty query finishes the search screen; result hands its answer back to tab, which
		// reloads lv with the one matching document.
		assertTrue(search.isFinishing());
		result(tab, search);
		assertEquals("Alice", rowTexts(lv, R.id.tv_dynamic_name));

		// Tapping the content opens the document's detail with its id; tapping the avatar opens
		// the author's friend page.
		clickRow(lv, 0, R.id.ll_content);
		Intent detail = shadowOf(tab).getNextStartedActivity();
		assertEquals(LiteratureDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(doc, detail.getStringExtra("id"));
		clickRow(lv, 0, R.id.iv_fj_head);
		FriendIndexActivity friend = (FriendIndexActivity) next(tab);
		assertEquals("Alice", text(friend, R.id.tv_frend_name));
	}

	@Test
	public void feedTabsSearchRulesAndRewardRows() throws Exception {
		main();
		// The offer asks integral 5 and coin 0; its row below shows the coin with two decimals, so
		// 0 becomes "0.00".
		String offer = mine("/app/offer/release", "content", "求一篇综述", "cid", "101", "integral", "5", "coin", "0").get("id").getAsString();
		click(tab, R.id.main_ll_four);
		assertEquals("暂无数据", toast()); // I follow nobody yet
		// ll_my switches the feed to the user's own posts, where the offer is the only row.
		click(tab, R.id.ll_my);
		ListView lv = (ListView) tab.findViewById(R.id.lv_dynamic);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("悬赏:5积分+0.00知本币", rowText(lv, 0, R.id.tv_dynamic_money));
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.ll_loading_ppt).getVisibility());
		clickRow(lv, 0, R.id.ll_content);
		Intent detail = shadowOf(tab).getNextStartedActivity();
		// Offer rows open SelfSaleActivity rather than the literature detail.
		assertEquals(SelfSaleActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(offer, detail.getStringExtra("id"));

		SearchActivity search = open(SearchActivity.class);
		// An empty query only shows a toast, and the search screen stays open.
		click(search, R.id.tv_search_but);
		assertEquals("搜索内容不能空", toast());
		assertFalse(search.isFinishing());
	}

	// ------------------------------------------------------------------ friend page

	@Test
	public void friendPageShowsProfileFeedAndFollows() throws Exception {
		String[] alice = named("13900000002", "Alice");
		publish(alice, "文献一");
		publish(alice, "文献二");
		main();
		FriendIndexActivity a = open(FriendIndexActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FriendIndexActivity.class).putExtra("id", alice[0]));
		assertEquals("Alice", text(a, R.id.tv_frend_name));
		assertEquals("个性签名:Alice的签名", text(a, R.id.tv_self_sign));
		// The fan count starts at 0, goes to 1 on follow and back to 0 on unfollow, and each step
		// is checked against the server through follows.
		assertEquals("0", text(a, R.id.tv_frend_fans));
		ListView lv = (ListView) a.findViewById(R.id.lv_friend_item);
		assertEquals("文献二,文献一", rowTexts(lv, R.id.tv_dynamic_xs));
		assertEquals("关注", text(a, R.id.btn_atten));

		// One button both follows and unfollows; its label flips with the state.
		click(a, R.id.btn_atten);
		assertEquals("关注成功", toast());
		assertEquals("取消关注", text(a, R.id.btn_atten));
		assertEquals("1", text(a, R.id.tv_frend_fans));
		assertTrue(follows(me(), alice[0]));
		click(a, R.id.btn_atten);
		assertEquals("取消关注成功", toast());
		assertEquals("0", text(a, R.id.tv_frend_fans));
		assertFalse(follows(me(), alice[0]));

		// Both documents fit on the first page, so dragging up for more only shows the end-of-data
		// toast.
		drag(a, R.id.pull_freids, 300, 20); // load more: nothing past page 1
		assertEquals("已无更多数据", toast());
	}

	@Test
	public void friendPageTapBeforeLoadAndOwnPage() throws Exception {
		main();
		// a page that never loaded (no such user): the follow button still holds "" as its tag
		FriendIndexActivity a = open(FriendIndexActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FriendIndexActivity.class).putExtra("id", "999"));
		// No user has id 999, so loading the page fails with this toast and the page stays empty.
		assertEquals("用户不存在", toast());
		click(a, R.id.btn_atten);
		assertEquals("用户不存在", toast()); // nothing sent
		assertEquals("关注", text(a, R.id.btn_atten));

		FriendIndexActivity own = open(FriendIndexActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FriendIndexActivity.class).putExtra("id", me()[0]));
		// On the user's own page the follow button is INVISIBLE, hidden but still taking its
		// space.
		assertEquals(View.INVISIBLE, own.findViewById(R.id.btn_atten).getVisibility());
	}

	// ------------------------------------------------------------------ friend circle

	/** Alice, 陈明 and 9号 follow me back; Bob does not. */
	private String[][] circle() throws Exception {
		String[] alice = named("13900000002", "Alice"), bob = named("13900000003", "Bob"),
				chen = named("13900000004", "陈明"), nine = named("13900000005", "9号");
		main();
		// Follows are made in the order nine, chen, bob, alice; the lists below come out in name
		// order, which shows they are sorted rather than kept in follow order.
		for (String[] u : new String[][] { nine, chen, bob, alice }) {
			mine("/app/dynamic/attention", "id", u[0]);
			// A reference check on the same arrays; everyone but Bob follows back, so Bob never
			// shows on the friends tab.
			if (u != bob) {
				as(u, "/app/dynamic/attention", "id", me()[0]);
			}
		}
		// Returned in order alice, bob, chen, nine, so u[0] is Alice and u[1] is Bob in the tests.
		return new String[][] { alice, bob, chen, nine };
	}

	@Test
	public void friendCircleTabsFollowAndTopicCircle() throws Exception {
		String[][] u = circle();
		MyFriendCircleActivity a = (MyFriendCircleActivity) menu(R.id.ll_myfriend_circle);
		ListView lv = (ListView) a.findViewById(R.id.lv_class_circle);
		// The default friends tab lists mutual follows only, sorted by letter: 陈明 falls under C,
		// and 9号 goes last under "#" with its letter header shown.
		assertEquals("Alice,陈明,9号", rowTexts(lv, R.id.tv_amm));
		assertEquals("A", rowText(lv, 0, R.id.tv_myclass_letter));
		assertEquals(View.VISIBLE, row(lv, 2).findViewById(R.id.ll_pinyin).getVisibility());
		assertEquals("#", rowText(lv, 2, R.id.tv_myclass_letter));

		// Adding Alice to the topic circle flips her button; the topic-circle tab then lists only
		// her, and removing her there empties it.
		clickRow(lv, 0, R.id.btn_addto_circle);
		assertEquals("已添加至课题圈", toast());
		assertEquals("移除课题圈", rowText(lv, 0, R.id.btn_addto_circle));
		click(a, R.id.ll_myclass_circle);
		assertEquals("Alice", rowTexts(lv, R.id.tv_amm));
		clickRow(lv, 0, R.id.btn_cancel);
		assertEquals("已移出课题圈", toast());
		assertEquals(0, lv.getAdapter().getCount());

		// The follow tab also lists one-way follows such as Bob. Unfollowing keeps his row with
		// the add-follow label, and a second click follows him again.
		click(a, R.id.ll_myattention);
		assertEquals("Alice,Bob,陈明,9号", rowTexts(lv, R.id.tv_amm));
		clickRow(lv, 1, R.id.btn_cancel);
		assertEquals("取消关注成功", toast());
		assertEquals("添加关注", rowText(lv, 1, R.id.btn_cancel));
		assertFalse(follows(me(), u[1][0]));
		clickRow(lv, 1, R.id.btn_cancel);
		assertEquals("关注成功", toast());
		assertTrue(follows(me(), u[1][0]));

		click(a, R.id.ll_friend);
		clickRow(lv, 1, R.id.btn_cancel); // unfollow 陈明: no longer a friend
		assertEquals("取消关注成功", toast());
		assertEquals("Alice,9号", rowTexts(lv, R.id.tv_amm));
		clickRow(lv, 0, R.id.iv_fj_head);
		// The avatar starts Alice's friend page with her uid.
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(u[0][0], page.getStringExtra("id"));
	}

	@Test
	public void friendCircleSearchSideBarAndRecycledRows() throws Exception {
		circle();
		MyFriendCircleActivity a = (MyFriendCircleActivity) menu(R.id.ll_myfriend_circle);
		ListView lv = (ListView) a.findViewById(R.id.lv_class_circle);
		// A blank search applies no filter, so all three friends stay.
		click(a, R.id.btn_friend_search); // blank: no search
		assertEquals(3, lv.getAdapter().getCount());
		type(a, R.id.et_search, "陈");
		click(a, R.id.btn_friend_search);
		assertEquals("陈明", rowTexts(lv, R.id.tv_amm));
		type(a, R.id.et_search, "nobody");
		// A query with no match shows the empty toast and clears the list.
		click(a, R.id.btn_friend_search);
		assertEquals("暂无数据", toast());
		assertEquals(0, lv.getAdapter().getCount());

		click(a, R.id.ll_friend);
		layout(a, 800);
		View bar = a.findViewById(R.id.slide_basr);
		// The bar is split into 27 equal slots, and 2.5/27 is the middle of slot index 2; for a
		// 540-px bar that is y = 50, inside the slot from 40 to 60.
		float y = bar.getHeight() * 2.5f / 27; // the third letter, C
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("C", text(a, R.id.dialog));
		assertEquals(View.VISIBLE, a.findViewById(R.id.dialog).getVisibility());
		// Laying out again lets the list apply the jump; position 1 is 陈明, the first row under C.
		layout(a, 800);
		assertEquals(1, lv.getSelectedItemPosition());

		// a row drawn on the follow tab, then reused on the friends tab, gets the friends tab's button
		click(a, R.id.ll_myattention);
		clickRow(lv, 0, R.id.btn_cancel); // unfollow Alice: her row now offers "添加关注"
		// A fresh row drawn on the follow tab shows the add-follow label. Passing it back as
		// convertView on the friends tab must reset the button, so recycled rows never keep the
		// other tab's label.
		View old = lv.getAdapter().getView(0, null, lv);
		assertEquals("添加关注", ((Button) old.findViewById(R.id.btn_cancel)).getText().toString());
		click(a, R.id.ll_friend);
		View reused = lv.getAdapter().getView(0, old, lv);
		assertEquals("取消关注", ((Button) reused.findViewById(R.id.btn_cancel)).getText().toString());

		// PinyinComparator: equal "#" letters compare as equal both ways
		SortModel x = new SortModel(), z = new SortModel();
		x.setSortLetters("#");
		z.setSortLetters("#");
		assertEquals(0, new PinyinComparator().compare(x, z));
	}

	// ------------------------------------------------------------------ find friends

	@Test
	public void findFriendsSearchesAndFollows() throws Exception {
		String[] bob = named("13900000003", "Bob");
		named("13900000006", "Bobby");
		main();
		MyFriendCircleActivity circle = (MyFriendCircleActivity) menu(R.id.ll_myfriend_circle);
		// With no friends the list is empty, yet touching the bar's top slot still shows the
		// letter popup.
		assertEquals("暂无数据", toast()); // no friends yet; the index bar has nowhere to jump
		layout(circle, 800);
		circle.findViewById(R.id.slide_basr).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 10, 0));
		assertEquals("A", text(circle, R.id.dialog));
		click(circle, R.id.app_add_click);
		AddFriendActivity add = (AddFriendActivity) next(circle);
		// An empty query is refused with a toast and opens no result screen.
		click(add, R.id.app_add_click);
		assertEquals("请输入你要搜索内容", toast());
		type(add, R.id.et_friend_search, "bob");
		click(add, R.id.app_add_click);
		NewFriendListActivity found = (NewFriendListActivity) next(add);
		ListView lv = (ListView) found.findViewById(R.id.lv_friend_list);
		// The query "bob" matches both Bob and Bobby; neither is followed yet.
		assertEquals("Bob,Bobby", rowTexts(lv, R.id.tv_fj_name));
		assertEquals("添加关注", rowText(lv, 0, R.id.btn_fj_gz));
		clickRow(lv, 0, R.id.btn_fj_gz);
		assertEquals("关注成功", toast());
		assertEquals("取消关注", rowText(lv, 0, R.id.btn_fj_gz));
		assertTrue(follows(me(), bob[0]));
		clickRow(lv, 0, R.id.btn_fj_gz);
		assertEquals("取消关注成功", toast());
		assertFalse(follows(me(), bob[0]));
		clickRow(lv, 1, R.id.tv_fj_name);
		assertEquals(FriendIndexActivity.class.getName(), shadowOf(found).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void findFriendsSelfAndNoMatch() throws Exception {
		main();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), NewFriendListActivity.class);
		// Searching the user's own number puts the user in row 0, and following oneself is
		// refused. The same Intent is reused, and the next putExtra replaces "key".
		NewFriendListActivity self = open(NewFriendListActivity.class, in.putExtra("key", ME));
		ListView lv = (ListView) self.findViewById(R.id.lv_friend_list);
		clickRow(lv, 0, R.id.btn_fj_gz);
		assertEquals("不能关注自己", toast());
		open(NewFriendListActivity.class, in.putExtra("key", "nobody"));
		assertEquals("么有搜索到相应的好友", toast());
	}

	// ------------------------------------------------------------------ ranking

	@Test
	public void rankingListsMineAndShowsMyPlace() throws Exception {
		String[] alice = named("13900000002", "Alice");
		for (int i = 0; i < 3; i++) {
			publish(alice, "A" + i);
		}
		main();
		// Only the user's own two documents are listed, newest first; Alice's three stay out.
		publish(me(), "我的第一篇");
		publish(me(), "我的第二篇");
		Activity a = menu(R.id.ll_publish_list);
		ListView lv = (ListView) a.findViewById(R.id.lv_bhb);
		assertEquals("我的第二篇,我的第一篇", rowTexts(lv, R.id.tv_publish_content));
		assertEquals("心血管内科", rowText(lv, 0, R.id.tv_publish_class));
		assertEquals("0评论次数", rowText(lv, 0, R.id.tv_publish_comments));
		// The four single-digit views read together as a zero-padded number, here 0002.
		assertEquals("0002", text(a, R.id.tv_num1) + text(a, R.id.tv_num2) + text(a, R.id.tv_num3) + text(a, R.id.tv_num4));
	}

	@Test
	public void rankingEmpty() throws Exception {
		main();
		Activity a = menu(R.id.ll_publish_list);
		assertEquals("暂无数据", toast());
		assertEquals(0, ((ListView) a.findViewById(R.id.lv_bhb)).getAdapter().getCount());
	}

	// ------------------------------------------------------------------ messages

	@Test
	public void messagesListAndReadMark() throws Exception {
		String[] alice = named("13900000002", "Alice");
		main();
		// Alice's follow creates a message for the user above an older one, so the follow message
		// is row 0.
		as(alice, "/app/dynamic/attention", "id", me()[0]);
		MyInformationActivity a = (MyInformationActivity) menu(R.id.ll_information);
		ListView lv = (ListView) a.findViewById(R.id.lv_my_information);
		assertEquals("新的关注,欢迎加入", rowTexts(lv, R.id.tv_information_name));
		assertEquals("Alice关注了你", rowText(lv, 0, R.id.tv_information_content));
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.tv_information_dot).getVisibility());

		// Opening row 0 shows its detail, hides its unread dot and sets isread to "1" on the
		// server; row 1 stays unread.
		shadowOf(lv).performItemClick(0);
		Activity d = next(a);
		assertEquals("新的关注", text(d, R.id.tv_infodetail_title));
		assertEquals("Alice关注了你", text(d, R.id.tv_infodetail_content));
		assertTrue(text(d, R.id.tv_infodetail_time).matches("\\d{4}-\\d{2}-\\d{2}.*"));
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.tv_information_dot).getVisibility());
		assertEquals(View.VISIBLE, row(lv, 1).findViewById(R.id.tv_information_dot).getVisibility());
		JsonArray list = mine("/app/dynamic/massage").getAsJsonArray("list");
		assertEquals("1", list.get(0).getAsJsonObject().get("isread").getAsString());
		assertEquals("0", list.get(1).getAsJsonObject().get("isread").getAsString());
	}

	@Test
	public void messageDetailOfAnotherUserRefused() throws Exception {
		String[] alice = named("13900000002", "Alice");
		// The message id comes from Alice's own list; opening it as the logged-in user is refused,
		// so a message detail is limited to its owner.
		String id = as(alice, "/app/dynamic/massage").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
		main();
		open(MyInformationDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyInformationDetailActivity.class).putExtra("id", id));
		assertEquals("消息不存在", toast());
	}

	// ------------------------------------------------------------------ favourites

	@Test
	public void favouritesListAndOpenByType() throws Exception {
		String[] alice = named("13900000002", "Alice");
		String doc = publish(alice, "糖尿病新进展");
		String offer = as(alice, "/app/offer/release", "content", "求原文", "cid", "101", "integral", "5", "coin", "0").get("id").getAsString();
		main();
		// Type "1" marks a document and "2" an offer; the newest favourite, the offer, is listed
		// first.
		mine("/app/offer/collect", "id", doc, "type", "1");
		mine("/app/offer/collect", "id", offer, "type", "2");
		MyCollectActivity a = (MyCollectActivity) menu(R.id.ll_my_collection);
		ListView lv = (ListView) a.findViewById(R.id.lv_mycollection);
		assertEquals("求原文,糖尿病新进展", rowTexts(lv, R.id.tv_mycollection_title));
		assertEquals("悬赏 ", rowText(lv, 0, R.id.tv_mycollection_name));
		assertEquals("心血管内科", rowText(lv, 1, R.id.tv_mycollection_departments));

		// Clicks open by type: the offer goes to SelfSaleActivity and the document to
		// LiteratureDetailActivity, each with its id.
		shadowOf(lv).performItemClick(0);
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(SelfSaleActivity.class.getName(), in.getComponent().getClassName());
		assertEquals(offer, in.getStringExtra("id"));
		shadowOf(lv).performItemClick(1);
		in = shadowOf(a).getNextStartedActivity();
		assertEquals(LiteratureDetailActivity.class.getName(), in.getComponent().getClassName());
		assertEquals(doc, in.getStringExtra("id"));

		// The same collect call, repeated, removes the favourite; the refresh then lists only the
		// document.
		mine("/app/offer/collect", "id", offer, "type", "2"); // un-favourite, then pull to refresh
		drag(a, R.id.abprfv_my_collect, 20, 400);
		assertEquals("糖尿病新进展", rowTexts(lv, R.id.tv_mycollection_title));
	}

	@Test
	public void favouritesEmpty() throws Exception {
		main();
		menu(R.id.ll_my_collection);
		assertEquals("暂无数据", toast());
	}

	// ------------------------------------------------------------------ my documents

	@Test
	public void myDocumentsTabsPagingAndDetail() throws Exception {
		main();
		String first = publish(me(), "第1篇");
		// Twelve documents against a page size of 10: the first load shows 10, one drag up brings
		// 12, and a second drag only shows the end toast.
		for (int i = 2; i <= 12; i++) {
			publish(me(), "第" + i + "篇");
		}
		MyDatabaseActivity a = (MyDatabaseActivity) menu(R.id.ll_my_Database);
		ListView lv = (ListView) a.findViewById(R.id.lv_my_database);
		assertEquals(10, lv.getAdapter().getCount());
		assertEquals("第12篇", rowText(lv, 0, R.id.tv_mydatabase_content));
		assertEquals("下载:0", rowText(lv, 0, R.id.tv_mydatabase_num));
		drag(a, R.id.abprfv_my_database, 300, 20);
		assertEquals(12, lv.getAdapter().getCount());
		drag(a, R.id.abprfv_my_database, 300, 20);
		assertEquals("已无更多数据", toast());
		// Row 11, the last, is the oldest document, the one saved as first.
		shadowOf(lv).performItemClick(11);
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(LiteratureDetailActivity.class.getName(), in.getComponent().getClassName());
		assertEquals(first, in.getStringExtra("id"));

		click(a, R.id.ll_my_zbb);
		assertEquals("暂无数据", toast());
		assertEquals(0, lv.getAdapter().getCount());
		// The tab switch reloads from the first page, so the count falls back to 10 rather than
		// 12.
		click(a, R.id.ll_account_manage);
		assertEquals(10, lv.getAdapter().getCount());
	}
}
