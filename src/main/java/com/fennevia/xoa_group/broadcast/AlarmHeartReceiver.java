/*
 * Handles a repeating alarm broadcast that drives a heartbeat. When some running task has top and
 * base activities from this package, it sends a heartbeat through HeartBeatHttp. Otherwise it
 * cancels the alarm, so heartbeats stop until something schedules it again.
 */
package com.fennevia.xoa_group.broadcast;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fennevia.xoa_group.net.HeartBeatHttp;

import java.util.List;

public class AlarmHeartReceiver extends BroadcastReceiver {

	public static final String ACTION_ALARM = "com.fennevia.xoa_tjnengyuan.receiver.alarmreceiver";
	private HeartBeatHttp heartBeatHttp;


	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ACTION_ALARM)) {
			Log.e("AlarmReceiver", "shoudao -------------");
			//发送心跳包到服务器
			if (!appIsRun(context)) {
				// The cancel only matches a scheduled alarm whose PendingIntent was built from an
				// equal intent (same component and action) with request code 0.
				Intent intent_alarm = new Intent(context.getApplicationContext(), AlarmHeartReceiver.class);
				intent_alarm.setAction(ACTION_ALARM);
				PendingIntent sender = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent_alarm, 0);
				AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				alarm.cancel(sender);
			} else {
				heartBeatHttp = new HeartBeatHttp();
				heartBeatHttp.sendHeartBeat(context);
			}

		}
	}

	private boolean appIsRun(Context context) {
		boolean isAppRunning = false;
		ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		// Scans at most 100 running tasks, and the app counts as running only when one task's top
		// and base activities both come from this package.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals(context.getPackageName()) && info.baseActivity.getPackageName().equals(context.getPackageName())) {
				isAppRunning = true;
				break;
			}
		}
		return isAppRunning;
	}
}
