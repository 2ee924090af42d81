package com.fennevia.xoa_group;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.fennevia.xoa_group.net.LoginHttp;
import com.fennevia.xoa_group.tools.Const;

import stubserver.StubServer;

/** Starts the backend stand-in for a test with fresh data and points the JVM's HTTP proxy at it. */
public final class Backend {

	private Backend() {
	}

	/** Logs in as LoginActivity does (LoginHttp.loginCheck) and waits for its message 4: User is filled in. */
	public static void login(String jobNumber, String password) {
		final boolean[] done = { false };
		Handler handler = new Handler(Looper.getMainLooper(), msg -> done[0] |= msg.what == 4);
		new LoginHttp().loginCheck(jobNumber, password, handler, RuntimeEnvironment.getApplication());
		waitUntil(() -> done[0]);
	}

	public static StubServer start() throws IOException {
		// service loops of an earlier test end, so they don't reach this test's server
		Const.ISRUN_REMIND = false;
		Const.ISRUN_GPS = false;
		StubServer server = StubServer.start(0, new File("stubs/server/data.tsv"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}

	/**
	 * Ends a test's backend: the app's requests still under way finish and their answers are handled now (5 s at
	 * most), so that none reaches the next test; then the server stops.
	 */
	public static void stop(StubServer server) {
		Const.ISRUN_REMIND = false;
		Const.ISRUN_GPS = false;
		long end = System.currentTimeMillis() + 5000;
		do {
			try {
				Shadows.shadowOf(Looper.getMainLooper()).idle();
			} catch (RuntimeException e) {
				// an answer for a screen the test has left behind
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		} while (requestsUnderWay() && System.currentTimeMillis() < end);
		server.stop();
	}

	private static boolean requestsUnderWay() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement e : stack) {
				if (e.getClassName().startsWith("com.fennevia.xoa_group.tools.HttpTools")
						|| e.getClassName().startsWith("net.tsz.afinal.")
						|| e.getClassName().startsWith("com.android.volley.toolbox.")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Lets the main looper run the app's callbacks until the condition holds (30 s at most: slow machines too). */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}
}
