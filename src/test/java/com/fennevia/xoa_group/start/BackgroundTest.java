package com.fennevia.xoa_group.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowProcess;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.service.GPSService;
import com.fennevia.xoa_group.service.RemindService;
import com.fennevia.xoa_group.tools.Const;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_group.tools.UnCeHandler;
import com.fennevia.xoa_group.ui.login.LoginActivity;
import com.fennevia.xoa_group.ui.main.MainActivity;
import com.fennevia.xoa_group.ui.welcome.WelcomeActivity;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

	private StubServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Session.login("1001", "123456");
		User.getInstance().setGps(null);
	}

	@After
	public void tearDown() {
		Const.ISRUN_REMIND = false;
		Const.ISRUN_GPS = false;
		Backend.stop(server);
	}

	@Test
	public void gpsServiceTakesThePositionAndSendsIt() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.12);
		fix.setLongitude(117.34);
		Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		int seeded = server.data().table("locus").size();
		Session.main();
		Robolectric.buildService(GPSService.class, startedService(GPSService.class)).create().startCommand(0, 1);

		Backend.waitUntil(() -> server.data().table("locus").size() > seeded);
		Map<String, String> point = server.data().table("locus").get(seeded);
		assertEquals("1001 张三 117.34 39.12",
				point.get("u_id") + " " + point.get("uname") + " " + point.get("x") + " " + point.get("y"));
		assertEquals(39.12, User.getInstance().getGps().getWgLat(), 1e-9);
		assertEquals(117.34, User.getInstance().getGps().getWgLon(), 1e-9);
	}

	@Test
	public void heartBeatAlarmSendsXintiaoWhileTheAppRuns() {
		MainActivity main = Session.main();
		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm beat = alarms.peekNextScheduledAlarm();
		assertEquals(Const.REMIND_CHECK_REQUEST_SPE * 1000L, beat.getIntervalMs());

		// the app's task is on the device: the beat reaches the server
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = task.baseActivity = new ComponentName(main, MainActivity.class);
		Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		alarms.fireAlarm(beat);
		Backend.waitUntil(() -> !server.data().findOne("users", "u_Id", "1001").get("xintiao").isEmpty());

		// no task of the app any more: the alarm cancels itself
		Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		Backend.waitUntil(() -> true);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void timeTickRestartsAStoppedGpsService() {
		Robolectric.buildActivity(LoginActivity.class).setup();
		ShadowApplication shadowApp = Shadows.shadowOf(app);
		shadowApp.clearStartedServices();
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		Backend.waitUntil(() -> true);
		Intent started = shadowApp.getNextStartedService();
		assertEquals(GPSService.class.getName(), started.getComponent().getClassName());
		assertEquals("1001 张三", started.getStringExtra("uid") + " " + started.getStringExtra("uname"));

		// after logout nothing is restarted
		SharedPreferenceTools.getInstance().setLoginUID("", app);
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		Backend.waitUntil(() -> true);
		assertNull(shadowApp.getNextStartedService());
	}

	@Test
	public void remindServicePostsANewNotice() {
		Const.REMIND_CHECK_REQUEST_SPE = 1;
		Session.main();
		Robolectric.buildService(RemindService.class, startedService(RemindService.class)).create()
				.startCommand(0, 1);
		long firstPolls = System.currentTimeMillis() + 1500;
		Backend.waitUntil(() -> System.currentTimeMillis() > firstPolls);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(Shadows.shadowOf(nm).getAllNotifications().isEmpty());

		server.data().insert("notices", "Ne_Id", server.data().nextId("notices", "Ne_Id"), "Ne_Title", "停水通知",
				"Ne_UseId", "1003", "Ne_UseName", "王五");
		Backend.waitUntil(() -> !Shadows.shadowOf(nm).getAllNotifications().isEmpty());
		List<Notification> posted = Shadows.shadowOf(nm).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("有新公告", Shadows.shadowOf(posted.get(0)).getContentTitle().toString());
		assertEquals("注意：停水通知", Shadows.shadowOf(posted.get(0)).getContentText().toString());
	}

	@Test
	public void mainSetsThePushAlias() {
		Session.main();
		assertTrue(ShadowLog.getLogsForTag("push").stream()
				.anyMatch(log -> log.msg.equals("Set tag and alias success")));
	}

	@Test
	public void crashIsWrittenAndTheLauncherRestarts() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof UnCeHandler);
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

		File[] files = new File(Environment.getExternalStorageDirectory(), "XOA/error").listFiles();
		assertEquals(1, files.length);
		assertTrue(new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8).contains("boom"));
		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		boolean launcher = false;
		boolean gps = false;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			ShadowPendingIntent pending = Shadows.shadowOf(alarm.operation);
			String target = pending.getSavedIntent().getComponent().getClassName();
			launcher |= pending.isActivityIntent() && target.equals(WelcomeActivity.class.getName());
			gps |= pending.isServiceIntent() && target.equals(GPSService.class.getName());
		}
		assertTrue(launcher && gps);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	private Intent startedService(Class<?> service) {
		ShadowApplication shadowApp = Shadows.shadowOf(app);
		for (Intent i = shadowApp.getNextStartedService(); i != null; i = shadowApp.getNextStartedService()) {
			if (i.getComponent().getClassName().equals(service.getName())) {
				return i;
			}
		}
		throw new AssertionError(service + " was not started");
	}
}
