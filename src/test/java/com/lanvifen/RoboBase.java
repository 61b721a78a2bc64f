/*
 * Base for the Robolectric tests. Before each test it empties one stub server shared by the JVM,
 * points the app's HttpSender at it and rebuilds the app's static login and toast holders. Tests
 * then drive activities with open, click and type, each followed by settle, which waits out the
 * app's HttpSender threads and drains the main looper. next and result play Android's part in
 * starting an activity and returning its result. call, user, as and mine talk to the stub server
 * over plain HTTP to seed data and read its state.
 */
package com.lanvifen;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvifen.main.HttpSender;
import com.lanvifen.main._Toast;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.tool.ToastUtil;
import com.lanvifen.tool._SaveData;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the app's tests: one stub server per JVM, emptied before each test; the app pointed
 * at it; the app's static state (saved login, toasts) cleared as a new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RoboBase {

	/**
	 * Started for the first test and kept for the rest of the JVM; reset clears its data between
	 * tests.
	 */
	protected static StubServer server;

	@Before
	public void freshApp() throws Exception {
		if (server == null) {
			server = StubServer.start(0);
		}
		server.reset();
		// The property is set every time so that a test which pointed the app elsewhere, such as
		// at a dead port, does not affect the next test.
		System.setProperty(HttpSender.SERVER_PROPERTY, server.base());
		// The holders are nulled by reflection and then rebuilt with getIntance against this
		// test's Application, so no login or toast state from an earlier test carries over.
		setStatic(_SaveData.class, "sp", null);
		setStatic(_SaveData.class, "context", null);
		setStatic(_Toast.class, "contexts", null);
		setStatic(ToastUtil.class, "toast", null);
		_SaveData.getIntance(RuntimeEnvironment.getApplication());
		_Toast.getIntance(RuntimeEnvironment.getApplication());
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Runs the main looper until no request is in flight and nothing more is posted. */
	protected static void settle() {
		// quiet counts consecutive rounds with no busy HttpSender thread, and three in a row end
		// the wait. Each round idles the looper, checks the threads and sleeps 10 ms, so at most
		// 1000 rounds, about ten seconds, are spent.
		int quiet = 0;
		for (int i = 0; i < 1000 && quiet < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = senderBusy() ? 0 : quiet + 1;
			sleep(10);
		}
		// A last idle runs anything the final reply posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean senderBusy() {
		for (ThreadInfo t : ManagementFactory.getThreadMXBean().dumpAllThreads(false, false)) {
			// Only threads whose names begin with HttpSender and that are RUNNABLE count as busy.
			if (t.getThreadName().startsWith("HttpSender") && t.getThreadState() == Thread.State.RUNNABLE) {
				return true;
			}
		}
		return false;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	protected static <A extends Activity> A open(Class<A> cls) {
		return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	protected static <A extends Activity> A open(Class<A> cls, Intent intent) {
		// setup drives create, start and resume; settling afterwards lets the requests the
		// activity makes in those callbacks complete.
		A a = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return a;
	}

	/** Opens the activity that a's last startActivity asked for. */
	protected static Activity next(Activity a) throws Exception {
		// getNextStartedActivity consumes the intent, so each started activity can be opened only
		// once; with nothing started, the intent is null and the next line fails.
		Intent intent = shadowOf(a).getNextStartedActivity();
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return open(cls, intent);
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	protected static void click(View v) {
		// Every click settles, so toasts and reloaded views are in place when the next line reads
		// them.
		v.performClick();
		settle();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** A plain request to the stub server: the data of its reply, which must have status 200. */
	protected static JsonObject call(String path, String... params) throws Exception {
		// params alternate names and values. Values are URL-encoded and names are not, so
		// call("/p", "a", "b c") requests /p?a=b+c. An odd count throws on the missing value.
		StringBuilder q = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			q.append(i == 0 ? "?" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path + q).openConnection();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1; ) {
			out.write(buf, 0, n);
		}
		// The whole body is read before parsing; any status other than 200 fails the test, with
		// the reply as the message.
		JsonObject reply = JsonParser.parseString(out.toString("UTF-8")).getAsJsonObject();
		assertEquals(reply.toString(), 200, reply.get("status").getAsInt());
		// A data field that is not an object, such as a list or JSON null, yields an empty object.
		return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : new JsonObject();
	}

	/** Registers mobile with pwd on the stub server and logs in there: {uid, token}. */
	protected static String[] user(String mobile, String pwd) throws Exception {
		// The server receives the MD5 of the password, and the registration code comes from the
		// stub's own send-code reply.
		String md5 = StringUtil.getMd5Value(pwd);
		String code = call("/app/user/sendMcode/", "mobile", mobile, "action", "reg").get("code").getAsString();
		call("/app/user/regist", "mobile", mobile, "pwd", md5, "code", code);
		JsonObject u = call("/app/user/login", "mobile", mobile, "pwd", md5);
		return new String[] { u.get("uid").getAsString(), u.get("token").getAsString() };
	}

	/** Registers mobile with pwd and saves the login as LoginActivity does: {uid, token}. */
	protected static String[] loggedIn(String mobile, String pwd, String name) throws Exception {
		String[] u = user(mobile, pwd);
		// The registered pair is written into _SaveData, the store the app reads its login from.
		_SaveData.Login.saveUserName(name);
		_SaveData.Login.saveUserId(u[0]);
		_SaveData.Login.saveToke(u[1]);
		_SaveData.Login.saveMobile(mobile);
		_SaveData.Login.savePass(pwd);
		_SaveData.setFirst();
		return u;
	}

	/** {uid, token} of the login the app has saved. */
	protected static String[] me() {
		return new String[] { _SaveData.Login.getUserId(), _SaveData.Login.getToke() };
	}

	/** A call as user u: its uid and token go first. */
	protected static JsonObject as(String[] u, String path, String... params) throws Exception {
		// uid and token go first, so as({7, t}, "/p", "id", "3") calls /p?uid=7&token=t&id=3.
		String[] all = new String[params.length + 4];
		all[0] = "uid";
		all[1] = u[0];
		all[2] = "token";
		all[3] = u[1];
		System.arraycopy(params, 0, all, 4, params.length);
		return call(path, all);
	}

	/** A call as the user the app is logged in as. */
	protected static JsonObject mine(String path, String... params) throws Exception {
		return as(me(), path, params);
	}

	/** Row pos of a list as the adapter draws it. */
	protected static View row(ListView lv, int pos) {
		// getView with no recycled view builds a fresh row, whether or not the list has been laid
		// out.
		return lv.getAdapter().getView(pos, null, lv);
	}

	protected static String rowText(ListView lv, int pos, int id) {
		return ((TextView) row(lv, pos).findViewById(id)).getText().toString();
	}

	/** Hands the result that done set back to from, as Android does when done finishes. */
	protected static void result(Activity from, Activity done) {
		// done must already be finishing. Its own intent tells Robolectric which
		// startActivityForResult request in from the result answers.
		assertTrue(done.isFinishing());
		shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		settle();
	}
}
