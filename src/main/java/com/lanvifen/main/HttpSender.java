/*
 * Sends one form request per HttpSender on a shared pool of three daemon threads and hands the
 * outcome back on the main thread. A caller builds it with url, log name, params and listener, may
 * add files and call setContext, then calls send or sendPost. start snapshots params and files;
 * request builds the address through redirect and encode and writes a form or multipart body;
 * deliver parses the reply. The optional progress dialog is shared between setContext and dismiss,
 * and it is always dismissed before the listener hears anything.
 */
package com.lanvifen.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvifen.tool.LogUtil;
import com.lanvifen.tool.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One request to the app server. The reply {"status","info","data"} goes to the listener on the
 * main thread: status 200 to doSuccess, any other status to doFailure, no reply to serveError and
 * an unreadable reply to localError.
 */
public class HttpSender {

	/**
	 * Chooses the verb only; POST also picks a form or multipart body from whether files were
	 * added.
	 */
	public static enum HttpMode {
		Get, Post
	}

	/** Replaces the scheme://host[:port] of every request when set, e.g. http://127.0.0.1:8765 */
	public static final String SERVER_PROPERTY = "yidabang.server";

	/**
	 * At most three requests run at once and later ones queue; daemon threads never keep the
	 * process alive on their own.
	 */
	private static final Executor executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpSender");
			t.setDaemon(true);
			return t;
		}
	});

	private final String url;
	private final String name;
	/**
	 * May be null, which sends no parameters; it is only read when a send starts.
	 */
	private final Map<String, String> params;
	private final OnHttpResListener listener;
	/**
	 * Each entry is one file part with its form name; the same key may appear many times.
	 */
	private final List<Map.Entry<String, File>> files = new ArrayList<Map.Entry<String, File>>();
	private ProgressDialog dialog;
	private Activity dialogActivity;

	public HttpSender(String url, String name, Map<String, String> params, OnHttpResListener listener) {
		this.url = url;
		this.name = name;
		this.params = params;
		this.listener = listener;
	}

	public HttpSender(String url, String name, OnHttpResListener listener) {
		this(url, name, null, listener);
	}

	/**
	 * url with its scheme://host[:port] replaced by the yidabang.server property, if that is set.
	 */
	public static String redirect(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		// host stays -1 when no server is set or url has no "://", and url comes back unchanged.
		int host = StringUtil.isBlank(server) ? -1 : url.indexOf("://");
		if (host < 0) {
			return url;
		}
		int path = host + 3;
		while (path < url.length() && url.charAt(path) != '/' && url.charAt(path) != '?') {
			path++;
		}
		return server + url.substring(path);
	}

	/** GET with the params in the query string. */
	public void send() {
		send(HttpMode.Get);
	}

	public void send(HttpMode mode) {
		start(mode == HttpMode.Post ? "POST" : "GET");
	}

	/** POST: form-urlencoded, or multipart/form-data once a file was added. */
	public void sendPost() {
		send(HttpMode.Post);
	}

	public void addFile(String key, File file) {
		files.add(new AbstractMap.SimpleEntry<String, File>(key, file));
	}

	/** Adds each file as a part named key; a null list adds nothing. */
	public void addFiles(String key, List<File> list) {
		if (list != null) {
			for (File f : list) {
				addFile(key, f);
			}
		}
	}

	/**
	 * A running Activity gets a modal loading dialog until the reply arrives; null (or anything
	 * else) shows none.
	 */
	public void setContext(Context context) {
		// The dialog shows at once and only a reply closes it, so every call needs a later send on
		// this object.
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			dialogActivity = (Activity) context;
			dialog = new ProgressDialog(context);
			dialog.setMessage("加载中...");
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/** A destroyed activity has already dropped the dialog's window. */
	private void dismiss() {
		// A second dismiss finds dialog null and does nothing.
		if (dialog != null && dialog.isShowing() && !dialogActivity.isDestroyed()) {
			dialog.dismiss();
		}
		dialog = null;
	}

	/**
	 * Copies params and files now, because callers reuse and clear the map right after sending.
	 */
	private void start(final String method) {
		// LinkedHashMap keeps the caller's parameter order in the query and in the multipart
		// parts.
		final Map<String, String> p = params == null ? new LinkedHashMap<String, String>()
				: new LinkedHashMap<String, String>(params);
		final List<Map.Entry<String, File>> f = new ArrayList<Map.Entry<String, File>>(files);
		// Bound to the main looper, so the posted result runs on the UI thread whichever thread
		// called send.
		final Handler handler = new Handler(Looper.getMainLooper());
		LogUtil.i(name, method + " " + url + " " + p + (f.isEmpty() ? "" : " files " + f));
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String body = null;
				String error;
				try {
					body = request(method, p, f);
					// A null body means a non-2xx HTTP status; a timeout and any other exception
					// get their own messages, and all three go to serveError.
					error = body == null ? "服务器异常，请稍后再试" : null;
				} catch (SocketTimeoutException e) {
					error = "网络连接超时";
				} catch (Exception e) {
					LogUtil.e(name, url + " " + e);
					error = "网络连接失败";
				}
				final String reply = body;
				final String message = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Dismissed first, so the dialog is gone before any listener code runs.
						dismiss();
						if (message != null) {
							listener.serveError(message, url);
						} else {
							deliver(reply);
						}
					}
				});
			}
		});
	}

	private void deliver(String body) {
		LogUtil.i(name, "reply " + body);
		// isBlank also treats the text "null" as no reply.
		if (StringUtil.isBlank(body)) {
			listener.serveError("服务器无响应", url);
			return;
		}
		JsonObject json;
		int status;
		// A non-object reply or a missing or non-numeric status throws here and goes to localError
		// with the raw body.
		try {
			json = JsonParser.parseString(body).getAsJsonObject();
			status = json.get("status").getAsInt();
		} catch (RuntimeException e) {
			listener.localError("数据解析失败", body);
			return;
		}
		// Example: {"status":200,"data":{"a":1}} calls doSuccess with data {"a":1} and info "",
		// since text turns the absent info into an empty string.
		String data = text(json.get("data"));
		String info = text(json.get("info"));
		if (status == 200) {
			listener.doSuccess(data, name, info, status);
		} else {
			listener.doFailure(data, name, info, status);
		}
	}

	/** A primitive as text, an object or array as its JSON, null or absent as "". */
	private static String text(JsonElement e) {
		// getAsString gives a string without its quotes and a number as its text, e.g. 5 becomes
		// "5".
		if (e == null || e.isJsonNull()) {
			return "";
		}
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/**
	 * Runs on the executor. The body of a 2xx reply; null for any other HTTP status.
	 */
	private String request(String method, Map<String, String> p, List<Map.Entry<String, File>> f)
			throws IOException {
		String query = encode(p);
		String target = redirect(url);
		// Only GET puts the query in the URL, joined with & when the url already has a query.
		if (method.equals("GET") && query.length() > 0) {
			target += (target.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
		try {
			// A connect over 15 s or a read gap over 30 s raises SocketTimeoutException, which
			// start reports as a timeout.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod(method);
			if (method.equals("POST")) {
				conn.setDoOutput(true);
				if (f.isEmpty()) {
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(query.getBytes("UTF-8"));
					out.close();
				} else {
					writeMultipart(conn, p, f);
				}
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				LogUtil.e(name, url + " HTTP " + code);
				return null;
			}
			InputStream in = conn.getInputStream();
			// Buffers the whole body and decodes once, so a UTF-8 character split across two
			// 4096-byte reads still decodes correctly.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1; ) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static String encode(Map<String, String> p) throws IOException {
		StringBuilder sb = new StringBuilder();
		// Example: {a=1, b=x y, c=null} encodes as a=1&b=x+y&c=; an empty map gives "", which adds
		// nothing to a GET URL.
		for (Map.Entry<String, String> e : p.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	private static void writeMultipart(HttpURLConnection conn, Map<String, String> p,
			List<Map.Entry<String, File>> f) throws IOException {
		// nanoTime makes the boundary differ per request; the body is the text parts, then the
		// file parts, then the closing --boundary--.
		String boundary = "----HttpSender" + System.nanoTime();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		for (Map.Entry<String, String> e : p.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> e : f) {
			File file = e.getValue();
			// Guessed from the file name's extension, with application/octet-stream when no type
			// is known.
			String type = URLConnection.guessContentTypeFromName(file.getName());
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
					+ (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1; ) {
				out.write(buf, 0, n);
			}
			in.close();
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}
}
