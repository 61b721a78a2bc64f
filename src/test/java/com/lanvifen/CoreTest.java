/*
 * Robolectric tests covering three areas. The launch test checks that the manifest's launcher
 * opens WelcomeActivity with a three-page guide. The HTTP test points HttpSender at an embedded
 * HttpServer and changes the reply body between sends to check which listener method each reply
 * reaches. The last tests check the parsing and string helpers' results on good, blank and bad
 * input.
 */
package com.lanvifen;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.lanvifen.entity.JsonDataList;
import com.lanvifen.main.HttpSender;
import com.lanvifen.main.WelcomeActivity;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.gsonUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start, HttpSender's branches and the parsing rules every screen rests on. */
public class CoreTest extends RoboBase {

	private HttpServer local;
	private String body;
	private String query;

	@After
	public void stopLocal() {
		// A test may stop the server itself and null the field, so only a server still running is
		// stopped here.
		if (local != null) {
			local.stop(0);
		}
	}

	@Test
	public void launcherFromManifestShowsTheFirstRunGuide() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so the pager is built
		// before it is read.
		WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) a.findViewById(com.lanvifen.yidabang.R.id.viewpager_guid);
		assertEquals(3, pager.getAdapter().getCount());
	}

	/** Answers every request with the current body, and remembers the request's query. */
	private String startLocal() throws IOException {
		local = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		local.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				// The raw query keeps its percent-encoding, so the test can compare the exact
				// bytes sent.
				query = ex.getRequestURI().getRawQuery();
				byte[] b = body.getBytes("UTF-8");
				// The length is given up front, so the reply has a fixed Content-Length.
				ex.sendResponseHeaders(200, b.length);
				OutputStream out = ex.getResponseBody();
				out.write(b);
				out.close();
			}
		});
		local.start();
		return "http://127.0.0.1:" + local.getAddress().getPort();
	}

	/** Sends one GET to url through HttpSender and gives what reached the listener. */
	private List<String> send(String url, Map<String, String> params) {
		final List<String> got = new ArrayList<String>();
		HttpSender sender = new HttpSender(url, "测试", params, new MyOnHttpResListener() {
			@Override
			public void doSuccess(String data, String name, String info, int status) {
				// The last value records whether the success call ran on the main looper.
				got.add("success " + data + " " + name + " " + info + " " + status + " " + (Looper.myLooper() == Looper.getMainLooper()));
			}

			@Override
			public void doFailure(String data, String name, String info, int status) {
				got.add("failure " + data + " " + info + " " + status);
			}

			@Override
			public void serveError(String info, String name) {
				got.add("serveError " + info);
			}

			@Override
			public void localError(String info, String name) {
				got.add("localError " + info);
			}
		});
		sender.send();
		// The map is cleared before settle(), so the later query check passes only if the
		// parameters were taken when send() ran.
		params.clear();
		settle();
		return got;
	}

	@Test
	public void httpSenderSortsRepliesByStatus() throws Exception {
		// The requests reach the local server only through this property, so the hosts in the URLs
		// below do not decide where they go.
		System.setProperty(HttpSender.SERVER_PROPERTY, startLocal());
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", "文献");
		body = "{\"status\":200,\"info\":\"ok\",\"data\":{\"uid\":\"7\"}}";
		// The data object comes back as JSON text, the name and info are passed through, and true
		// shows delivery on the main thread.
		assertEquals("[success {\"uid\":\"7\"} 测试 ok 200 true]", send("https://api.example/app/index/search", params).toString());
		// The UTF-8 bytes of the parameter value arrive percent-encoded.
		assertEquals("key=%E6%96%87%E7%8C%AE", query);

		// A status given as a string is still treated as a number, and a null data field reaches
		// the listener as empty text.
		body = "{\"status\":\"502\",\"info\":\"请登录\",\"data\":null}";
		assertEquals("[failure  请登录 502]", send("http://app.example/app/x", params).toString());
		// A reply without data is a failure with empty data, as long as its status is not 200.
		body = "{\"status\":400,\"info\":\"验证码错误\"}";
		assertEquals("[failure  验证码错误 400]", send("http://app.example/app/x", params).toString());
		// A body that is not JSON reaches localError with a fixed message.
		body = "<html>not json</html>";
		assertEquals("[localError 数据解析失败]", send("http://app.example/app/x", params).toString());
		// With the server stopped the connection fails, which goes to serveError.
		local.stop(0);
		local = null;
		assertEquals("[serveError 网络连接失败]", send("http://app.example/app/x", params).toString());
	}

	@Test
	public void gsonUtilNeverGivesNullToScreens() {
		gsonUtil g = gsonUtil.getInstance();
		String data = "{\"active\":1,\"desc\":null,\"wxconfig\":{\"appid\":\"wx1\"}}";
		assertEquals("1", g.getValue(data, "active"));
		assertEquals("", g.getValue(data, "desc"));
		assertEquals("", g.getValue(data, "missing"));
		assertEquals("", g.getValue("", "active"));
		// A nested object read as text can be passed straight back into getValue.
		assertEquals("wx1", g.getValue(g.getValue(data, "wxconfig"), "appid"));
		JsonDataList<Map<String, String>> list = g.json2List("not json", new TypeToken<JsonDataList<Map<String, String>>>() {
		}.getType());
		assertNotNull(list);
		// Bad input gives the empty holder from "{}", whose list is null.
		assertEquals(null, list.getList());
		assertEquals(null, g.json2Bean("", JsonDataList.class));
	}

	@Test
	public void stringUtilRules() {
		// isBlank is true when any argument is blank, and the text "null" counts as blank.
		assertTrue(StringUtil.isBlank("a", " "));
		assertTrue(StringUtil.isBlank("null"));
		assertFalse(StringUtil.isBlank("a", "b"));
		assertTrue(StringUtil.isNum("120"));
		// isNum accepts digits only, so a decimal point or empty text fails.
		assertFalse(StringUtil.isNum("1.5"));
		assertFalse(StringUtil.isNum(""));
		assertTrue(StringUtil.isMobile("13800001111"));
		// Ten digits are rejected where eleven are accepted.
		assertFalse(StringUtil.isMobile("1380000111"));
		// The digest is compared as lowercase hex.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", StringUtil.getMd5Value("123456"));
	}
}
