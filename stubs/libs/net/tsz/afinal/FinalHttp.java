// Stand-in for afinal's net.tsz.afinal.FinalHttp (afinal is not on Maven Central): real HTTP over
// HttpURLConnection (so the JVM proxy properties apply) on a background thread, the answer handed
// to the AjaxCallBack on the main thread. get is what the app calls; post and download are the
// afinal calls for tools.HttpTools (form or multipart POST, file download).
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class FinalHttp {

	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private String charset = "UTF-8";
	private int retryCount = 5;
	private int timeout = 10 * 1000;

	public void addHeader(String header, String value) {
		headers.put(header, value);
	}

	/** The charset the answer text is read in. */
	public void configCharset(String charSet) {
		charset = charSet;
	}

	/** How often a request whose connection was refused (so nothing was sent) is tried again. */
	public void configRequestExecutionRetryCount(int count) {
		retryCount = count;
	}

	/** Connect and read timeout, ms. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void get(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		if (params != null && params.getParamString().length() > 0) {
			url = url + "?" + params.getParamString();
		}
		send(url, null, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		send(url, params == null ? new AjaxParams() : params, null, callBack);
	}

	public void download(String url, String target, AjaxCallBack<File> callBack) {
		send(url, null, target, callBack);
	}

	private void send(final String url, final AjaxParams body, final String target,
			final AjaxCallBack<? extends Object> callBack) {
		new Thread() {
			@Override
			public void run() {
				int tries = 0;
				while (true) {
					Object result;
					try {
						result = request(url, body, target);
					} catch (HttpError e) {
						deliverFailure(callBack, e, e.code, e.getMessage());
						return;
					} catch (IOException e) {
						if (!(e instanceof ConnectException) || tries++ >= retryCount) {
							deliverFailure(callBack, e, 0, e.toString());
							return;
						}
						continue;
					}
					deliverSuccess(callBack, result);
					return;
				}
			}
		}.start();
	}

	/** The body text, or the saved file when target is given. */
	private Object request(String url, AjaxParams body, String target) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			for (Map.Entry<String, String> h : headers.entrySet()) {
				conn.setRequestProperty(h.getKey(), h.getValue());
			}
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				if (body.hasFiles()) {
					String boundary = "----afinal" + System.currentTimeMillis();
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					OutputStream out = conn.getOutputStream();
					body.writeMultipart(out, boundary);
					out.close();
				} else {
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(body.getParamString().getBytes("UTF-8"));
					out.close();
				}
			}
			int code = conn.getResponseCode();
			if (code >= 300) {
				throw new HttpError(code, conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			try {
				if (target != null) {
					File file = new File(target);
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					OutputStream out = new FileOutputStream(file);
					try {
						copy(in, out);
					} finally {
						out.close();
					}
					return file;
				}
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				copy(in, bytes);
				return new String(bytes.toByteArray(), charset);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	/** An answer with a status of 300 or more: not tried again. */
	private static class HttpError extends IOException {
		final int code;

		HttpError(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}

	@SuppressWarnings("unchecked")
	private static void deliverSuccess(final AjaxCallBack<? extends Object> callBack, final Object result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				((AjaxCallBack<Object>) callBack).onSuccess(result);
			}
		});
	}

	private static void deliverFailure(final AjaxCallBack<? extends Object> callBack, final Throwable t,
			final int errorNo, final String strMsg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, errorNo, strMsg);
			}
		});
	}
}
