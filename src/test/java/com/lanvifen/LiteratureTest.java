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
import com.lanvifen.tool.StringUtil;
import com.lanvifen.tool._SaveData;
import com.lanvifen.view.WheelView;
import com.lanvifen.yidabang.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs B1-B9: the literature tab, filter, search, updates, publishing, detail, comments and downloads. */
public class LiteratureTest extends RoboBase {

	private String[] author;

	@Before
	public void users() throws Exception {
		loggedIn("13900000001", "pw0001", "读者");
		author = user("13900000002", "作者");
	}

	/** Another user, registered and logged in on the server: {uid, token}. */
	private static String[] user(String mobile, String name) throws Exception {
		String md5 = StringUtil.getMd5Value("pw" + mobile);
		String code = call("/app/user/sendMcode/", "mobile", mobile, "type", "1").get("code").getAsString();
		call("/app/user/regist", "mobile", mobile, "pwd", md5, "code", code, "realname", name);
		JsonObject u = call("/app/user/login", "mobile", mobile, "pwd", md5);
		return new String[] { u.get("uid").getAsString(), u.get("token").getAsString() };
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

	private static String[] me() {
		return new String[] { _SaveData.Login.getUserId(), _SaveData.Login.getToke() };
	}

	private String publish(String cid, String title) throws Exception {
		return as(author, "/app/document/release", "cid", cid, "title", title).get("id").getAsString();
	}

	/** The literature tab of a freshly opened MainTab: the fragment's own view. */
	private static View literatureTab(MainTab a) {
		click(a, R.id.main_ll_two);
		View v = a.findViewById(R.id.lv_wxyyq);
		while (((View) v.getParent()).getId() != R.id.main_fl_fragment) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static ListView list(View root, int id) {
		return (ListView) root.findViewById(id);
	}

	private static View row(ListView lv, int pos) {
		return lv.getAdapter().getView(pos, null, lv);
	}

	private static String rowText(ListView lv, int pos, int id) {
		return ((TextView) row(lv, pos).findViewById(id)).getText().toString();
	}

	private static String tx(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A finger drag on a pull-to-refresh view: down refreshes, up loads more. */
	private static void pull(View pull, boolean down) {
		long t = SystemClock.uptimeMillis();
		float from = 400, to = down ? 750 : 50;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, to, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, to, 0));
		settle();
	}

	private static Intent started(Activity a) {
		return shadowOf(a).peekNextStartedActivity();
	}

	private static void result(Activity a, Activity done) {
		shadowOf(a).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		settle();
	}

	/** Types into the latest ReplayDialog and sends. */
	private static void replay(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.replay_dialog_edit)).setText(text);
		click(d.findViewById(R.id.replay_dialog_send));
	}

	// ------------------------------------------------------------------ B1

	@Test
	public void literatureTabPagesSortsAndOpensRows() throws Exception {
		for (int i = 1; i <= 12; i++) {
			publish("101", "文献" + i);
		}
		as(me(), "/app/document/getinfo", "id", "3");
		MainTab a = open(MainTab.class);
		View tab = literatureTab(a);
		ListView lv = list(tab, R.id.lv_wxyyq);
		assertEquals(10, lv.getAdapter().getCount());
		assertEquals("文献12", rowText(lv, 0, R.id.tv_wxyyq_content));
		assertEquals("QID:", rowText(lv, 0, R.id.tv_wxyy_pmid_qid));
		assertEquals("12", rowText(lv, 0, R.id.tv_wxyyq_name));
		pull(tab.findViewById(R.id.abprfv_wxyyq), false);
		assertEquals(12, lv.getAdapter().getCount());
		pull(tab.findViewById(R.id.abprfv_wxyyq), false);
		assertEquals("已无更多数据", toast());
		assertEquals(12, lv.getAdapter().getCount());

		click(tab.findViewById(R.id.ll_djl));
		assertEquals("文献3", rowText(lv, 0, R.id.tv_wxyyq_content));
		assertEquals("1", rowText(lv, 0, R.id.tv_djl));
		assertEquals(a.getResources().getColor(R.color.font_red), ((TextView) tab.findViewById(R.id.tv_djl)).getCurrentTextColor());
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
}
