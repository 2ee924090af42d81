package com.fennevia.xoa_group.tasks;

import static com.fennevia.xoa_group.tasks.Tasks.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.widget.ListView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.clock.ClockRunningActivity;
import com.fennevia.xoa_group.clock.ObjectPool;
import com.fennevia.xoa_group.datebase.XoaHotDB;
import com.fennevia.xoa_group.ui.task.TaskActivity1;
import com.fennevia.xoa_group.ui.task.TaskAllDetaiActivity_HOT;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

/** Job 9: the reminder, set in a task's detail, armed again after a reboot, ringing and opening the task. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	@After
	public void tearDown() throws Exception {
		settle();
		Backend.stop(server);
	}


	@Test
	public void reminderRingsHalfAnHourBeforeTheEndAfterARebootAndOpensTheTask() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		login("1001");
		TaskActivity1 c = Robolectric.buildActivity(TaskActivity1.class).setup().get();
		ListView toReview = list(c, "MyReceiveTaskWSHFragment1", R.id.listview_receivetask);
		Backend.waitUntil(() -> titles(toReview).size() == 3
				&& titles(list(c, "MyReleaseTaskFragment1", R.id.listview_receivetask)).size() == 4);
		open(c, "MyReleaseTaskFragment1", 1).findViewById(R.id.iv_naozhong).performClick();
		waitToast("时间已过!");
		assertNull(alarms.peekNextScheduledAlarm());

		open(c, "MyReceiveTaskWSHFragment1", 1).findViewById(R.id.iv_naozhong).performClick();
		waitToast("已设置提醒: 2030/07/15 16:30:00");
		long at = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse("2030/07/15 16:30:00").getTime();
		assertEquals(at, alarms.peekNextScheduledAlarm().getTriggerAtMs());
		assertEquals(1, new XoaHotDB(app).getAllHotTaskInfoByTaskID("5").size());

		// a reboot drops the alarms; the boot broadcast sets them again from the saved reminders
		((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarms.peekNextScheduledAlarm().operation);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		waitToast("重新设置提醒成功!");
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(Arrays.asList(at, 5), Arrays.asList(alarm.getTriggerAtMs(),
				Shadows.shadowOf(alarm.operation).getRequestCode()));

		// it fires in a process no task screen has run in
		ObjectPool.mAlarmHelper = null;
		alarm.operation.send();
		Backend.waitUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
		Intent ring = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(ClockRunningActivity.class.getName(), ring.getComponent().getClassName());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		ClockRunningActivity clock = Robolectric.buildActivity(ClockRunningActivity.class, ring).setup().get();
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(Shadows.shadowOf(vibrator).isVibrating());

		clock.findViewById(R.id.tv_close).performClick();
		assertFalse(Shadows.shadowOf(vibrator).isVibrating());
		Intent task = Shadows.shadowOf(clock).getNextStartedActivity();
		assertEquals(TaskAllDetaiActivity_HOT.class.getName(), task.getComponent().getClassName());
		assertEquals(Arrays.asList("5", "审核"), Arrays.asList(task.getStringExtra("taskID"), task.getStringExtra("type")));
		assertEquals(0, new XoaHotDB(app).getAllHotTaskInfoByTaskID("5").size());
	}
}
