// Device stand-in (stubs/phone): stands in for the phone the app runs on. It starts the app under
// Robolectric as a launcher would, with the backend stand-in behind the JVM's HTTP proxy, and follows
// commands from standard input, one a line, printing what a person would see (see README.md).
package stubphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Phone {

	static final String APP = "com.fennevia.xoa_group";
	static final String LAUNCHER = APP + ".ui.welcome.WelcomeActivity";

	/** One activity on the back stack, with what started it. */
	static class Entry {
		ActivityController<? extends Activity> controller;
		Activity activity;
		Intent intent;
		int requestCode;
		Activity caller;
		boolean stopped;
	}

	private final PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
	private final List<Entry> stack = new ArrayList<Entry>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	private final Set<Notification> seenNotifications = Collections.newSetFromMap(new java.util.IdentityHashMap<Notification, Boolean>());
	private Application app;
	private ShadowApplication shadowApp;
	private ShadowLooper looper;
	private int toastsSeen;
	private int boundSeen;
	private int startId;
	private File lastPicked;
	private boolean background;
	/** How far the device's clock is ahead of the wall clock (`clock`), in ms. */
	private long clockOffset;

	/**
	 * The phone's media scanner: SDK 35 hands a camera intent's file:// output to MediaStore.scanFile,
	 * which gets the file's own uri back here (the camera below writes the file).
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg))); // arg: the file's path
			return b;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Runs the phone without JUnit's own progress lines on standard output. */
	public static void main(String[] args) {
		Result result = new JUnitCore().run(Phone.class);
		for (Failure f : result.getFailures()) {
			System.err.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		System.setOut(System.err);
		StubServer server = StubServer.start(0, new File("stubs/server/data.tsv"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		// bindService creates the app's own service and hands its onBind binder to the connection.
		System.setProperty("robolectric.bindRealServices", "true");
		app = RuntimeEnvironment.getApplication();
		shadowApp = shadowOf(app);
		looper = shadowOf(android.os.Looper.getMainLooper());
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		ShadowMediaPlayer.setMediaInfoProvider(Phone::mediaInfo);
		String[] perms = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		if (perms != null) {
			shadowApp.grantPermissions(perms);
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's SD card
		}
		out.println("phone: server on port " + server.getPort() + ", starting " + LAUNCHER);
		try {
			Intent main = new Intent(Intent.ACTION_MAIN);
			main.addCategory(Intent.CATEGORY_LAUNCHER);
			main.setClassName(app, LAUNCHER);
			launch(main, -1, null);
			settle();
		} catch (Throwable t) {
			error(t);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			out.println("> " + line);
			if (line.equals("quit")) {
				break;
			}
			try {
				command(line);
				settle();
				if (frames()) {
					settle(); // what the scrolls started (a pager's page change)
				}
			} catch (Throwable t) {
				error(t);
			}
		}
		server.stop();
	}

	private void command(String line) throws Exception {
		String[] w = line.split("\\s+");
		String rest = line.substring(w[0].length()).trim();
		switch (w[0]) {
		case "show":
			show();
			break;
		case "tap":
			View v = rest.startsWith("\"") ? findText(rest.substring(1, rest.length() - 1)) : findId(rest);
			if (v != null) {
				tap(v);
			}
			break;
		case "type":
			int sp = rest.indexOf(' ');
			View e = findId(sp < 0 ? rest : rest.substring(0, sp));
			if (e instanceof EditText) {
				((EditText) e).setText(sp < 0 ? "" : rest.substring(sp + 1));
			} else if (e != null) {
				out.println("error: " + w[1] + " is no EditText");
			}
			break;
		case "item":
		case "long":
			View a = findId(w[1]);
			if (a != null && !(a instanceof AdapterView)) {
				out.println("error: " + w[1] + " is no list");
				break;
			} else if (a == null) {
				break;
			}
			row((AdapterView<?>) a, Integer.parseInt(w[2]), w[0].equals("long"));
			break;
		case "swipe":
			View sv = findId(w[1]);
			if (sv != null) {
				swipe(sv, w.length > 2 && w[2].equals("right"));
			}
			break;
		case "back":
			back();
			break;
		case "start":
			Intent i = new Intent();
			String cls = w[1];
			try {
				Class.forName(cls);
			} catch (ClassNotFoundException x) {
				cls = APP + "." + cls; // relative to the app's package
			}
			if (background && cls.equals(LAUNCHER)) {
				front(); // the launcher icon brings a running app back as it was
				break;
			}
			i.setClassName(app, cls);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			for (int k = 2; k < w.length; k++) {
				// key=value puts a string; key:int=5, key:bool=true an int, a boolean; key:ser=CLASS,f=v,...
				// a Serializable made with CLASS's no-argument constructor (relative as above), fields set.
				int eq = w[k].indexOf('=');
				String key = w[k].substring(0, eq), val = w[k].substring(eq + 1);
				if (key.endsWith(":int")) {
					i.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(val));
				} else if (key.endsWith(":bool")) {
					i.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(val));
				} else if (key.endsWith(":ser")) {
					String[] f = val.split(",");
					Class<?> c;
					try {
						c = Class.forName(f[0]);
					} catch (ClassNotFoundException x) {
						c = Class.forName(APP + "." + f[0]);
					}
					java.lang.reflect.Constructor<?> make = c.getDeclaredConstructor();
					make.setAccessible(true);
					Object o = make.newInstance();
					for (int n = 1; n < f.length; n++) {
						int fe = f[n].indexOf('=');
						java.lang.reflect.Field field = c.getDeclaredField(f[n].substring(0, fe));
						field.setAccessible(true);
						String fv = f[n].substring(fe + 1);
						Class<?> t = field.getType();
						field.set(o, t == int.class ? Integer.valueOf(fv) : t == long.class ? Long.valueOf(fv)
								: t == double.class ? Double.valueOf(fv) : t == boolean.class ? Boolean.valueOf(fv) : fv);
					}
					i.putExtra(key.substring(0, key.length() - 4), (java.io.Serializable) o);
				} else {
					i.putExtra(key, val);
				}
			}
			launch(i, -1, null);
			break;
		case "gps":
			gps(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
			break;
		case "pick":
			// On a phone the public Pictures folder is the one under external storage; Robolectric
			// gives them two places, so the pictures go into both.
			File[] dirs = { Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES) };
			for (int k = 1; k < w.length; k++) {
				File src = new File(w[k]);
				for (File dir : dirs) {
					dir.mkdirs();
					lastPicked = new File(dir, src.getName());
					Files.copy(src.toPath(), lastPicked.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				}
				out.println("picture " + lastPicked);
			}
			break;
		case "wait":
			waitFor(w.length > 1 ? Double.parseDouble(w[1]) : 1);
			break;
		case "shot":
			shot(new File(rest));
			break;
		case "marker":
			marker(rest);
			break;
		case "bubble":
			View mv = findId(rest.isEmpty() ? "MapView" : rest);
			if (mv instanceof MapView && ((MapView) mv).getMap().getInfoWindow() != null) {
				((MapView) mv).getMap().performInfoWindowClick();
			} else if (mv != null) {
				out.println("error: no bubble on " + (rest.isEmpty() ? "the map" : rest));
			}
			break;
		case "clock":
			clock(Long.parseLong(w[1].replace("+", "")));
			break;
		case "reboot":
			reboot();
			break;
		case "hold":
			View hv = findId(w[1]);
			if (hv != null) {
				hold(hv, w.length > 2 ? Double.parseDouble(w[2]) : 2);
			}
			break;
		case "drag":
			View dv = findId(w[1]);
			if (dv != null) {
				drag(dv, Float.parseFloat(w[2]));
			}
			break;
		default:
			out.println("error: unknown command " + w[0]);
		}
	}

	// ---- the app's activities and services ----

	private Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
	}

	/** The activity on the screen: none while the app is in the background. */
	private Activity shown() {
		return background ? null : top();
	}

	/** Brings the app's task back to the front, as the launcher does for a running app. */
	private void front() {
		background = false;
		Entry en = stack.get(stack.size() - 1);
		en.controller.restart().resume().topActivityResumed(true);
		en.stopped = false;
	}

	/** Runs what is due on the main thread and follows the activities and services the app started or finished. */
	private void settle() {
		boolean changed = true;
		while (changed) {
			changed = services();
			looper.idle();
			changed |= services();
			List<ShadowActivity.IntentForResult> started = new ArrayList<ShadowActivity.IntentForResult>();
			ShadowActivity.IntentForResult r;
			while ((r = shadowApp.getNextStartedActivityForResult()) != null) {
				shadowApp.getNextStartedActivity();
				started.add(0, r);
			}
			Activity caller = top();
			for (ShadowActivity.IntentForResult s : started) {
				launch(s.intent, s.requestCode, s.requestCode >= 0 ? caller : null);
				changed = true;
			}
			for (int k = stack.size() - 1; k >= 0; k--) {
				if (stack.get(k).activity.isFinishing()) {
					close(k);
					changed = true;
				}
			}
			if (!stack.isEmpty() && shadowOf(top()).isTaskMovedToBack()) {
				ReflectionHelpers.setField(shadowOf(top()), "isTaskMovedToBack", false);
				Entry en = stack.get(stack.size() - 1);
				if (!background) {
					en.controller.pause().stop();
					en.stopped = true;
					background = true;
					out.println("phone: home screen (the app went to the background)");
				}
				changed = true;
			}
		}
	}

	private void launch(Intent intent, int requestCode, Activity caller) {
		if (background) {
			front();
		}
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
			camera(intent, caller);
			return;
		}
		ComponentName cn = intent.getComponent();
		if (cn == null) {
			ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
			if (ri != null && ri.activityInfo != null && app.getPackageName().equals(ri.activityInfo.packageName)) {
				cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
			}
		}
		if (cn == null) {
			out.println("phone: no app here for " + intent);
			if (requestCode >= 0 && caller != null) {
				shadowOf(caller).receiveResult(intent, Activity.RESULT_CANCELED, null);
			}
			return;
		}
		int launchMode = ActivityInfo.LAUNCH_MULTIPLE;
		try {
			launchMode = app.getPackageManager().getActivityInfo(cn, 0).launchMode;
		} catch (PackageManager.NameNotFoundException e) {
			out.println("phone: " + cn.getClassName() + " is not in the manifest");
		}
		int flags = intent.getFlags();
		if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
			while (!stack.isEmpty()) {
				close(stack.size() - 1);
			}
		}
		int found = -1;
		for (int k = 0; k < stack.size(); k++) {
			if (stack.get(k).activity.getClass().getName().equals(cn.getClassName())) {
				found = k;
			}
		}
		boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
		if (found >= 0 && ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || launchMode >= ActivityInfo.LAUNCH_SINGLE_TASK)) {
			while (stack.size() > found + 1) {
				close(stack.size() - 1);
			}
			if (!singleTop && launchMode < ActivityInfo.LAUNCH_SINGLE_TASK) {
				close(found);
			}
		}
		if (!stack.isEmpty() && (singleTop || launchMode >= ActivityInfo.LAUNCH_SINGLE_TASK)
				&& top().getClass().getName().equals(cn.getClassName())) {
			stack.get(stack.size() - 1).controller.newIntent(intent);
			return;
		}
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			out.println("error: no class " + cn.getClassName());
			return;
		}
		intent.setComponent(cn);
		Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null) {
			below.controller.pause();
		}
		Entry en = new Entry();
		en.intent = intent;
		en.requestCode = requestCode;
		en.caller = caller;
		en.controller = Robolectric.buildActivity(cls, intent);
		en.activity = en.controller.get();
		try {
			en.controller.setup();
		} catch (Throwable t) {
			error(t);
			if (below != null) {
				below.controller.resume();
			}
			return;
		}
		stack.add(en);
		if (below != null) {
			below.controller.stop();
			below.stopped = true;
		}
	}

	/** Finishes stack entry k: destroys it, hands its result back and brings the one below to the front. */
	private void close(int k) {
		Entry en = stack.remove(k);
		boolean wasTop = k == stack.size();
		if (wasTop && !en.stopped) {
			en.controller.pause();
		}
		Entry under = wasTop && !stack.isEmpty() ? stack.get(stack.size() - 1) : null;
		if (under != null && under.stopped) {
			under.controller.restart();
			under.stopped = false;
		}
		if (en.requestCode >= 0 && en.caller != null) {
			ShadowActivity s = shadowOf(en.activity);
			shadowOf(en.caller).receiveResult(en.intent, s.getResultCode(), s.getResultIntent());
		}
		if (under != null) {
			under.controller.resume().topActivityResumed(true);
		}
		if (!en.stopped) {
			en.controller.stop();
		}
		en.controller.destroy();
		if (stack.isEmpty()) {
			out.println("phone: home screen (the app has no activity open)");
		}
	}

	/**
	 * Frames, as a device draws them after a touch: each view's scroller moves it on (a pager turning to the
	 * page a tab chose) until none moves, a second at most. True when something moved.
	 */
	private boolean frames() {
		boolean any = false;
		for (int k = 0; k < 60 && shown() != null; k++) {
			looper.idleFor(Duration.ofMillis(16));
			if (!scrolled(shown().getWindow().getDecorView())) {
				break;
			}
			any = true;
		}
		return any;
	}

	private static boolean scrolled(View v) {
		int x = v.getScrollX();
		int y = v.getScrollY();
		v.computeScroll();
		boolean moved = x != v.getScrollX() || y != v.getScrollY();
		if (v instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				moved |= scrolled(((ViewGroup) v).getChildAt(k));
			}
		}
		return moved;
	}

	/** Creates and starts the services the app started (the ones it bound Robolectric binds), destroys the stopped ones. */
	private boolean services() {
		List<Intent> started = new ArrayList<Intent>();
		Intent i;
		while ((i = shadowApp.getNextStartedService()) != null) {
			started.add(i);
		}
		// bindService lists its intent among the started services too: the last new ones are binds.
		int bound = shadowApp.getBoundServiceConnections().size();
		int binds = Math.max(0, bound - boundSeen);
		boundSeen = bound;
		boolean changed = !started.isEmpty();
		for (int k = 0; k < started.size() - binds; k++) {
			i = started.get(k);
			ComponentName cn = i.getComponent();
			if (cn == null) {
				ResolveInfo ri = app.getPackageManager().resolveService(i, 0);
				if (ri == null) {
					out.println("phone: no service here for " + i);
					continue;
				}
				cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
			}
			ServiceController<? extends Service> c = services.get(cn.getClassName());
			try {
				if (c == null) {
					c = Robolectric.buildService(Class.forName(cn.getClassName()).asSubclass(Service.class), i).create();
					services.put(cn.getClassName(), c);
				}
				c.get().onStartCommand(i, 0, ++startId);
			} catch (Throwable t) {
				error(t);
			}
		}
		while ((i = shadowApp.getNextStoppedService()) != null) {
			ServiceController<? extends Service> c = i.getComponent() == null ? null : services.remove(i.getComponent().getClassName());
			if (c != null) {
				c.destroy();
				changed = true;
			}
		}
		for (String name : new ArrayList<String>(services.keySet())) {
			if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
				services.remove(name).destroy();
				changed = true;
			}
		}
		return changed;
	}

	// ---- commands ----

	private void tap(View v) {
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p.getParent() instanceof AdapterView && !(p.getParent() instanceof android.widget.Spinner)) {
				if (p.hasOnClickListeners()) {
					p.performClick();
					return;
				}
				AdapterView<?> list = (AdapterView<?>) p.getParent();
				int pos = list.getPositionForView(p);
				list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
				return;
			}
			if (p.isClickable() || p.hasOnClickListeners()) {
				p.performClick();
				return;
			}
		}
		v.performClick();
	}

	/** A finger drawn quickly across the view: "left" brings the next page, "right" the one before. */
	private void swipe(View v, boolean right) {
		float y = v.getHeight() / 2f;
		float from = v.getWidth() * (right ? 0.15f : 0.85f);
		float to = v.getWidth() * (right ? 0.85f : 0.15f);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int k = 1; k <= 5; k++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, MotionEvent.ACTION_MOVE, from + (to - from) * k / 5, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, y, 0));
		looper.idleFor(Duration.ofMillis(1000));
	}

	/** A finger pressed on the view's centre and held there that many seconds (a long press), then lifted. */
	private void hold(View v, double seconds) throws InterruptedException {
		float x = v.getWidth() / 2f;
		float y = v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		waitFor(seconds);
		v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A finger drawn dp down (up when negative) from the view's centre in a quarter second, stopped, lifted; then the view settles. */
	private void drag(View v, float dp) {
		int x = v.getWidth() / 2;
		int y = v.getHeight() / 2;
		int dy = Math.round(dp * v.getResources().getDisplayMetrics().density);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int k = 1; k <= 21; k++) {
			looper.idleFor(Duration.ofMillis(k <= 20 ? 8 : 100)); // the last move: the finger has stopped, so no fling
			v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy * Math.min(k, 20) / 20, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0));
		for (int k = 0; k < 100; k++) {
			looper.idleFor(Duration.ofMillis(16));
			v.computeScroll(); // a frame: the view's scroller moves it to its rest place
		}
	}

	private void row(AdapterView<?> list, int n, boolean longClick) {
		if (list instanceof AbsSpinner) {
			list.setSelection(n);
			return;
		}
		if (n < list.getFirstVisiblePosition() || n > list.getLastVisiblePosition()) {
			list.setSelection(n); // scrolls the row into view
			looper.idle();
		}
		View child = list.getChildAt(n - list.getFirstVisiblePosition());
		long id = list.getItemIdAtPosition(n);
		if (!longClick) {
			list.performItemClick(child, n, id);
		} else if (list.getOnItemLongClickListener() != null) {
			list.getOnItemLongClickListener().onItemLongClick(list, child, n, id);
		} else {
			out.println("error: no long-click on that list");
		}
	}

	private void back() {
		List<Dialog> dialogs = dialogs();
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		if (popup() != null && popup().isFocusable()) {
			popup().dismiss(); // a focusable popup takes the back key
		} else if (!dialogs.isEmpty()) {
			Dialog d = dialogs.get(dialogs.size() - 1);
			d.dispatchKeyEvent(down);
			d.dispatchKeyEvent(up);
		} else if (shown() != null) {
			shown().dispatchKeyEvent(down);
			shown().dispatchKeyEvent(up);
		}
	}

	private void gps(double lat, double lon) {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		ShadowLocationManager slm = shadowOf(lm);
		for (String p : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location l = new Location(p);
			l.setLatitude(lat);
			l.setLongitude(lon);
			l.setAccuracy(10);
			l.setTime(System.currentTimeMillis());
			l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			slm.setProviderEnabled(p, true);
			slm.setLastKnownLocation(p, l);
			slm.simulateLocation(l);
		}
	}

	/** A tap on a map's marker: `ID N` (as `show` lists them) or `"TEXT"` (the first marker whose title shows it). */
	private void marker(String arg) {
		boolean byText = arg.startsWith("\"");
		String[] w = arg.split("\\s+");
		if (!byText && w.length < 2) {
			out.println("error: marker ID N or marker \"TEXT\"");
			return;
		}
		View v = findId(byText ? "MapView" : w[0]);
		if (v != null && !(v instanceof MapView)) {
			out.println("error: " + w[0] + " is no map");
		}
		if (!(v instanceof MapView)) {
			return;
		}
		List<Marker> markers = ((MapView) v).getMap().getMarkers();
		for (int k = 0; k < markers.size(); k++) {
			if (byText ? quote(markers.get(k).getTitle()).contains(arg.substring(1, arg.length() - 1)) : k == Integer.parseInt(w[1])) {
				((MapView) v).getMap().performMarkerClick(markers.get(k));
				return;
			}
		}
		out.println("error: no marker " + (byText ? arg : w[1]));
	}

	/** What the media player knows of a file it is given: its length read from it (WAV, AIFF, AU; an MP3's first frame's bit rate), else 3 s. */
	private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
		String name = ReflectionHelpers.getField(source, "dataSource");
		File f = new File(name.startsWith("file:") ? Uri.parse(name).getPath() : name);
		int ms = 3000;
		try {
			AudioFileFormat ff = AudioSystem.getAudioFileFormat(f);
			ms = (int) (ff.getFrameLength() * 1000 / ff.getFormat().getFrameRate());
		} catch (Exception e) {
			byte[] h = new byte[3];
			int[] kbps = { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 };
			try (java.io.InputStream in = new java.io.FileInputStream(f)) {
				if (in.read(h) == 3 && (h[0] & 0xFF) == 0xFF && (h[1] & 0xFE) == 0xFA && (h[2] & 0xFF) >> 4 < 15 && (h[2] & 0xFF) >> 4 > 0) {
					ms = (int) (f.length() * 8 / kbps[(h[2] & 0xFF) >> 4]); // MPEG-1 Layer III
				}
			} catch (java.io.IOException x) {
				// no such file (a stream or a content uri): the fixed length
			}
		}
		return new ShadowMediaPlayer.MediaInfo(Math.max(1, ms), 0);
	}

	/** The camera: writes the last picked picture where the app asked and answers RESULT_OK. */
	private void camera(Intent intent, Activity caller) throws RuntimeException {
		if (lastPicked == null) {
			out.println("phone: the camera has no picture (pick one first)");
			if (caller != null) {
				shadowOf(caller).receiveResult(intent, Activity.RESULT_CANCELED, null);
			}
			return;
		}
		Intent data = new Intent();
		Uri uri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try {
			if (uri == null) {
				data.putExtra("data", BitmapFactory.decodeFile(lastPicked.getPath()));
			} else if ("file".equals(uri.getScheme())) {
				File f = new File(uri.getPath());
				f.getParentFile().mkdirs();
				Files.copy(lastPicked.toPath(), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			} else {
				try (OutputStream os = app.getContentResolver().openOutputStream(uri)) {
					os.write(Files.readAllBytes(lastPicked.toPath()));
				}
			}
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
		out.println("phone: camera took " + lastPicked.getName() + (uri != null ? " into " + uri : ""));
		if (caller != null) {
			shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, data);
		}
	}

	/** Lets the app work for that wall-clock time, the simulated clock in step with it. */
	private void waitFor(double seconds) throws InterruptedException {
		long start = System.currentTimeMillis();
		long last = start;
		long end = start + (long) (seconds * 1000);
		while (true) {
			long now = System.currentTimeMillis();
			looper.idleFor(Duration.ofMillis(Math.max(1, now - last)));
			if (now / 60000 != last / 60000) {
				app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
			}
			last = now;
			tasks();
			runningServices();
			alarms(now);
			settle();
			if (now >= end) {
				break;
			}
			Thread.sleep(Math.min(20, Math.max(1, end - now)));
		}
	}

	/**
	 * Fires the AlarmManager alarms due by the device's clock (wall clock now, plus what `clock` moved it);
	 * a repeating one that fell behind fires once and goes on from its next time ahead, as on a device.
	 */
	private void alarms(long now) {
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager sam = shadowOf(am);
		for (ShadowAlarmManager.ScheduledAlarm a : sam.getScheduledAlarms()) {
			boolean rtc = a.getType() == AlarmManager.RTC || a.getType() == AlarmManager.RTC_WAKEUP;
			long t = rtc ? now + clockOffset : SystemClock.elapsedRealtime();
			if (a.getTriggerAtMs() > t || !sam.getScheduledAlarms().contains(a)) {
				continue; // not due, or cancelled by an alarm fired before it
			}
			sam.fireAlarm(a);
			for (ShadowAlarmManager.ScheduledAlarm b : sam.getScheduledAlarms()) {
				long every = b.getIntervalMs();
				if (every > 0 && b.getTriggerAtMs() <= t && b.operation != null && b.operation.equals(a.operation)) {
					am.setRepeating(b.getType(), b.getTriggerAtMs() + ((t - b.getTriggerAtMs()) / every + 1) * every, every, b.operation);
				}
			}
		}
	}

	/** Moves the device's clock forward (wall clock and SystemClock): what fell due runs, due alarms fire. */
	private void clock(long minutes) {
		clockOffset += minutes * 60000;
		ShadowSystemClock.advanceBy(Duration.ofMinutes(minutes));
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		looper.idle();
		tasks();
		alarms(System.currentTimeMillis());
		out.println("phone: the clock shows " + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() + clockOffset)));
	}

	/**
	 * Restarts the device: the app's activities and services are gone without callbacks (its process is killed),
	 * so are its alarms and notifications; then BOOT_COMPLETED goes to its receivers.
	 */
	private void reboot() {
		stack.clear();
		services.clear();
		background = false;
		((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancelAll();
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		out.println("phone: rebooted (the app has no activity open)");
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)); // to the app's manifest receivers
	}

	/** The app's task, as ActivityManager lists it, while any of its activities is open. */
	private void tasks() {
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
		if (!stack.isEmpty()) {
			ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
			t.baseActivity = stack.get(0).activity.getComponentName();
			t.topActivity = top().getComponentName();
			tasks.add(t);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
	}

	/** The app's started services, as ActivityManager.getRunningServices lists them. */
	private void runningServices() {
		List<ActivityManager.RunningServiceInfo> list = new ArrayList<ActivityManager.RunningServiceInfo>();
		for (String name : services.keySet()) {
			ActivityManager.RunningServiceInfo s = new ActivityManager.RunningServiceInfo();
			s.service = new ComponentName(app, name);
			s.started = true;
			s.process = app.getApplicationInfo().processName;
			s.pid = android.os.Process.myPid();
			s.uid = android.os.Process.myUid();
			list.add(s);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(list);
	}

	private void shot(File file) throws Exception {
		Activity a = shown();
		if (a == null) {
			out.println("error: no activity");
			return;
		}
		View decor = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		decor.draw(c);
		List<View> over = new ArrayList<View>();
		for (Dialog d : dialogs()) {
			over.add(d.getWindow().getDecorView());
		}
		PopupWindow p = popup();
		if (p != null) {
			over.add(p.getContentView());
		}
		for (View v : over) {
			c.drawColor(Color.argb(0x66, 0, 0, 0));
			c.save();
			c.translate((b.getWidth() - v.getWidth()) / 2f, (b.getHeight() - v.getHeight()) / 2f);
			v.draw(c);
			c.restore();
		}
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (FileOutputStream fos = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		out.println("shot " + file.getAbsolutePath() + " (" + b.getWidth() + "x" + b.getHeight() + ")");
	}

	// ---- what a person sees ----

	private List<Dialog> dialogs() {
		List<Dialog> list = new ArrayList<Dialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && owner(d.getContext()) == shown()) {
				list.add(d);
			}
		}
		return list;
	}

	private PopupWindow popup() {
		PopupWindow p = shadowApp.getLatestPopupWindow();
		return p != null && p.isShowing() && (owner(p.getContentView().getContext()) == shown() || over(p, shown())) ? p : null;
	}

	/** True for a popup of views from the application's context shown over that activity's window. */
	private static boolean over(PopupWindow p, Activity a) {
		return a != null && !(owner(p.getContentView().getContext()) instanceof Activity)
				&& p.getContentView().getApplicationWindowToken() == a.getWindow().getDecorView().getWindowToken();
	}

	/** The activity a dialog or popup belongs to. */
	private static Context owner(Context c) {
		while (c instanceof ContextWrapper && !(c instanceof Activity)) {
			c = ((ContextWrapper) c).getBaseContext();
		}
		return c;
	}

	/** The views a person can reach, the top-most window first. */
	private List<View> roots() {
		List<View> roots = new ArrayList<View>();
		List<Dialog> dialogs = dialogs();
		for (int k = dialogs.size() - 1; k >= 0; k--) {
			roots.add(dialogs.get(k).getWindow().getDecorView());
		}
		if (popup() != null) {
			roots.add(popup().getContentView());
		}
		if (shown() != null) {
			roots.add(shown().getWindow().getDecorView());
		}
		return roots;
	}

	private void show() {
		Activity a = shown();
		out.println("activity: " + (a == null ? "(none, home screen)" : a.getClass().getName()));
		if (a != null) {
			print(a.getWindow().getDecorView(), "  ");
		}
		for (Dialog d : dialogs()) {
			out.println("dialog: " + d.getClass().getSimpleName());
			print(d.getWindow().getDecorView(), "  ");
		}
		PopupWindow p = popup();
		if (p != null) {
			out.println("popup:");
			print(p.getContentView(), "  ");
		}
		List<Toast> toasts = shadowApp.getShownToasts();
		for (int k = toastsSeen; k < toasts.size(); k++) {
			Toast t = toasts.get(k);
			String text = ReflectionHelpers.getField(Shadow.extract(t), "text");
			out.println("toast: " + (text != null ? quote(text) : texts(t.getView())));
		}
		toastsSeen = toasts.size();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if (seenNotifications.add(n)) {
				out.println("notification: " + quote(n.extras.getCharSequence(Notification.EXTRA_TITLE)) + " "
						+ quote(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
			}
		}
	}

	private void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String head = indent + idName(v) + " " + v.getClass().getSimpleName();
		String state = (v.isSelected() ? " [selected]" : "") + (v.isEnabled() ? "" : " [disabled]");
		if (v instanceof AbsListView) {
			AbsListView list = (AbsListView) v;
			int first = list.getFirstVisiblePosition();
			out.println(head + " " + list.getCount() + " rows" + (list.getChildCount() < list.getCount() && list.getChildCount() > 0
					? ", showing " + first + "-" + (first + list.getChildCount() - 1) : "") + state);
			for (int k = 0; k < list.getChildCount(); k++) {
				if (list.getChildAt(k).getVisibility() == View.VISIBLE) {
					out.println(indent + "  [" + (first + k) + "] " + texts(list.getChildAt(k)));
				}
			}
			return;
		}
		if (v instanceof AdapterView) {
			out.println(head + " " + texts(v) + state);
			return;
		}
		if (v instanceof NumberPicker) {
			// the value at the centre: its text field, hidden (the wheel draws it) once it has been touched
			out.println(head + " " + quote(((TextView) ReflectionHelpers.getField(v, "mInputText")).getText()) + state);
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String s = head;
			if (t.getText().length() > 0 || t.getHint() == null) {
				s += " " + quote(t.getText());
			} else {
				s += " hint " + quote(t.getHint());
			}
			if (v instanceof CompoundButton) {
				s += ((CompoundButton) v).isChecked() ? " [checked]" : " [unchecked]";
			}
			if (t.getText().length() > 0 || t.getHint() != null || v instanceof EditText || v instanceof CompoundButton || v.isClickable()) {
				out.println(s + state);
			}
		} else if (v instanceof ProgressBar) {
			ProgressBar p = (ProgressBar) v;
			out.println(head + (p.isIndeterminate() ? " (busy)" : " " + p.getProgress() + "/" + p.getMax()) + state);
		} else if (v instanceof Checkable) {
			out.println(head + (((Checkable) v).isChecked() ? " [checked]" : " [unchecked]") + state);
		} else if (v instanceof MapView) {
			map((MapView) v, head + state, indent);
		} else if (wheelText(v) != null) {
			out.println(head + " " + quote(wheelText(v)) + state);
		} else if (v.getId() != View.NO_ID && (v.isClickable() || v instanceof ImageView) || v.isSelected() || !v.isEnabled() && v.isClickable()) {
			out.println(head + state);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int k = 0; k < g.getChildCount(); k++) {
				if (onScreen(g, g.getChildAt(k))) {
					print(g.getChildAt(k), indent);
				}
			}
		}
	}

	/** A map view: its markers (title, lat,lon), then the bubble (info window) shown over it. */
	private void map(MapView m, String head, String indent) {
		List<Marker> markers = m.getMap().getMarkers();
		out.println(head + " " + markers.size() + " markers");
		for (int k = 0; k < markers.size(); k++) {
			LatLng p = markers.get(k).getPosition();
			out.println(indent + "  marker " + k + " " + quote(markers.get(k).getTitle()) + " " + p.latitude + "," + p.longitude);
		}
		InfoWindow w = m.getMap().getInfoWindow();
		if (w != null) {
			View bv = w.getBitmapDescriptor() == null ? null : w.getBitmapDescriptor().getView();
			out.println(indent + "  bubble " + quote(bv == null ? "" : texts(bv)));
		}
	}

	/** The item at the centre of one of the app's wheel pickers (view.wheel), else null. */
	private static String wheelText(View v) {
		for (Class<?> c = v.getClass(); c != View.class; c = c.getSuperclass()) {
			if (c.getName().equals(APP + ".view.wheel.BaseWheelView")) {
				int item = ReflectionHelpers.callInstanceMethod(v, "getCurrentItem");
				return ReflectionHelpers.callInstanceMethod(v, "getItemText", ReflectionHelpers.ClassParameter.from(int.class, item));
			}
		}
		return null;
	}

	/** False for a child beside its parent's shown area: a pager's neighbouring pages. */
	private static boolean onScreen(ViewGroup g, View c) {
		return g.getWidth() == 0 || c.getRight() - g.getScrollX() > 0 && c.getLeft() - g.getScrollX() < g.getWidth();
	}

	/** The texts a row shows, joined. */
	private String texts(View v) {
		List<String> parts = new ArrayList<String>();
		collect(v, parts);
		return String.join(" | ", parts);
	}

	private void collect(View v, List<String> parts) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof CompoundButton) {
			parts.add((((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + ((TextView) v).getText());
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			parts.add(((TextView) v).getText().toString().replace("\n", "\\n"));
		}
		if (v instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				collect(((ViewGroup) v).getChildAt(k), parts);
			}
		}
	}

	private String idName(View v) {
		if (v.getId() == View.NO_ID || v.getId() >>> 24 == 0) {
			return "-"; // no id, or one made in code
		}
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return "-";
		}
	}

	private static String quote(CharSequence s) {
		return s == null ? "\"\"" : "\"" + s.toString().replace("\n", "\\n") + "\"";
	}

	private View findId(String name) {
		for (View root : roots()) {
			View v = find(root, name, null);
			if (v != null) {
				return v;
			}
		}
		out.println("error: no view " + name);
		return null;
	}

	private View findText(String text) {
		for (View root : roots()) {
			View v = find(root, null, text);
			if (v != null) {
				return v;
			}
		}
		out.println("error: no view shows \"" + text + "\"");
		return null;
	}

	private View find(View v, String id, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// by id name, or by type (the first one) for views without an id
		if (id != null ? id.equals(idName(v)) || id.equals(v.getClass().getSimpleName())
				: v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				View c = ((ViewGroup) v).getChildAt(k);
				View f = onScreen((ViewGroup) v, c) ? find(c, id, text) : null;
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	private void error(Throwable t) {
		t.printStackTrace(); // the whole trace goes with the log noise on standard error
		String prefix = "error: ";
		Set<Throwable> seen = new HashSet<Throwable>();
		for (; t != null && seen.add(t); t = t.getCause()) {
			String where = "";
			for (StackTraceElement e : t.getStackTrace()) {
				if (e.getClassName().startsWith("com.") && !e.getClassName().startsWith("com.google.")) {
					where = " at " + e;
					break;
				}
			}
			out.println(prefix + t + where);
			prefix = "  caused by: ";
		}
	}
}
