/*
 * Schedules and cancels task-reminder alarms through AlarmManager, each keyed by an integer id.
 * The id is used as the PendingIntent request code, so alarms for different ids don't replace each
 * other. A fired alarm broadcasts to MyReceiver with the id in the "_id" extra.
 */
package com.fennevia.xoa_group.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.fennevia.xoa_tjnengyuan.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AlarmHelper {
	/**
	 * Static and reassigned by every constructor call, so all instances share whichever manager
	 * was set most recently.
	 */
	public static AlarmManager mAlarmManager;
	private Context context;

	public AlarmHelper(Context context) {
		this.context = context;
		mAlarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
	}

	private String formatCalendar(Calendar calendat) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

		String dateStr = sdf.format(calendat.getTime());
		return dateStr;
	}

	/**
	 *
	 * @param _id
	 *            闹钟id用于标示该闹钟，系统自动回传;
	 * @param calendar
	 *            需要设置闹钟的Calendar;
	 */
	public void openAlarm(int _id, Calendar calendar) {
		Intent intent = new Intent();
		intent.putExtra("_id", _id);
		intent.setClass(context, MyReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(
				context, _id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Calendar nowTime = Calendar.getInstance();

		long time1 = nowTime.getTimeInMillis();
		System.out.println("现在时间-------:" + formatCalendar(nowTime));
		System.out.println("闹钟时间-------" + formatCalendar(calendar));

		// Thirty minutes in milliseconds: 1000 * 60 * 30 = 1,800,000.
		long timeflag = 1000 * 60 * 30;

		// There are three cases. More than 30 minutes late shows a "time passed" toast, 0 to 30
		// minutes late opens the ringing screen at once, and a future time is scheduled with
		// RTC_WAKEUP. Example: an alarm for 10:00 checked at 10:20 is 20 minutes late and rings at
		// once, while at 10:40 it is reported as passed.
		if (time1 > calendar.getTimeInMillis() + timeflag) {
			Toast.makeText(context, "时间已过!", Toast.LENGTH_SHORT).show();

		} else if (time1 - calendar.getTimeInMillis() >= 0
				&& time1 - calendar.getTimeInMillis() <= timeflag) {

			Intent i = new Intent(context, ClockRunningActivity.class);
			// the boot receiver's context is no activity
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("_id", _id);
			context.startActivity(i);
		} else if (time1 - calendar.getTimeInMillis() < 0) {
			Toast.makeText(
					context,
					context.getResources().getString(R.string.open) + ": "
							+ formatCalendar(calendar), Toast.LENGTH_SHORT)
					.show();

			mAlarmManager.set(AlarmManager.RTC_WAKEUP,
					calendar.getTimeInMillis(), pi);

		}

	}

	public void closeAlarm(int _id, String time) {

		Toast.makeText(
				context,
				context.getResources().getString(R.string.del_clockTime)
						+ time, Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		intent.putExtra("_id", _id);
		intent.putExtra("time", time);
		intent.setClass(context, MyReceiver.class);
		// Cancelling needs only a PendingIntent that matches the scheduled one by component and
		// request code, because extras are ignored when PendingIntents are compared.
		PendingIntent pi = PendingIntent.getBroadcast(context,
				_id, intent, 0);
		mAlarmManager.cancel(pi);
	}

	public void closeAlarm(int _id) {

		Intent intent = new Intent();
		intent.setClass(context, MyReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(context,
				_id, intent, 0);
		mAlarmManager.cancel(pi);
	}

}
