package com.fennevia.xoa_group.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP for the whole app. Requests run on their own thread; the answer (the body text, or
 * "connect error") always comes back on the main thread.
 */
public class HttpTools {

	public static final String CONNECT_ERROR = "connect error";
	private static final int TIMEOUT = 15 * 1000;
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Posts the params to url: form-encoded, or multipart/form-data when they hold files.
	 */
	public static void httpPost(final String url, final AjaxParams params, final HttpCallBack cb) {
		new Thread() {
			@Override
			public void run() {
				String result;
				try {
					result = post(url, params);
				} catch (Exception e) {
					Log.e("HttpTools", url + ": " + e);
					result = CONNECT_ERROR;
				}
				deliver(cb, result);
			}
		}.start();
	}

	/**
	 * Posts a url that already holds its params after "?", with an empty body.
	 */
	public static void httpPostByXUtils(final String urlWithQuery, Context context, final HttpCallBack cb) {
		new Thread() {
			@Override
			public void run() {
				String result;
				try {
					result = post(urlWithQuery, null);
				} catch (Exception e) {
					Log.e("HttpTools", urlWithQuery + ": " + e);
					result = CONNECT_ERROR;
				}
				deliver(cb, result);
			}
		}.start();
	}

	/**
	 * Saves what url answers into localPath; the callback gets localPath, or "null" on failure.
	 */
	public static void httpDownload(final String url, final String localPath, final HttpCallBack cb) {
		new Thread() {
			@Override
			public void run() {
				String result;
				File file = new File(localPath);
				try {
					if (file.getParentFile() != null && !file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					}
					HttpURLConnection conn = open(url);
					try {
						InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(file);
						try {
							copy(in, out);
						} finally {
							out.close();
							in.close();
						}
					} finally {
						conn.disconnect();
					}
					result = localPath;
				} catch (Exception e) {
					Log.e("HttpTools", url + ": " + e);
					file.delete();
					result = "null";
				}
				deliver(cb, result);
			}
		}.start();
	}

	// 是否有可用网络
	public static boolean CheckNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// 当前是否连着 WIFI
	public static boolean isWIFIEnable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static String post(String url, AjaxParams params) throws IOException {
		HttpURLConnection conn = open(url);
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			byte[] body = null;
			String boundary = null;
			if (params != null && params.hasFiles()) {
				boundary = "----xoa" + System.currentTimeMillis();
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				conn.setChunkedStreamingMode(8192);
			} else {
				body = (params == null ? "" : params.getParamString()).getBytes("UTF-8");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
			}
			OutputStream out = conn.getOutputStream();
			try {
				if (boundary != null) {
					params.writeMultipart(out, boundary);
				} else {
					out.write(body);
				}
			} finally {
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				copy(in, bytes);
			} finally {
				in.close();
			}
			return bytes.toString(charsetOf(conn.getContentType()));
		} finally {
			conn.disconnect();
		}
	}

	// 走 JVM/系统代理设置（不要传 Proxy.NO_PROXY）
	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setUseCaches(false);
		return conn;
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring(8).replace("\"", "").trim();
				}
			}
		}
		return "UTF-8";
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}

	private static void deliver(final HttpCallBack cb, final String result) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				cb.callback(result);
			}
		});
	}
}
