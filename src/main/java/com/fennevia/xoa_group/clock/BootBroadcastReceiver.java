/*
 * After boot, reads every saved hot task from XoaHotDB and schedules an alarm again for each one
 * through a shared AlarmHelper, with the task id as the alarm id. Each alarm is set 30 minutes
 * before the task's end time: time30 computes that time and getCalendar parses it back into a
 * Calendar.
 */
package com.fennevia.xoa_group.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.fennevia.xoa_group.datebase.XoaHotDB;
import com.fennevia.xoa_group.model.HotTaskInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Boot开机启动广播接收器
 */
public class BootBroadcastReceiver extends BroadcastReceiver {
	public static final String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
	XoaHotDB db;

	public Calendar getCalendar(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Calendar instance = null;
		try {
			// time30 returns an empty string when the end time can't be parsed, which makes this
			// parse fail as well, so the method returns null in that case.
			Date date = sdf.parse(time30(time));
			instance = Calendar.getInstance();
			instance.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return instance;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		db = new XoaHotDB(context);
		if (intent.getAction().equals(ACTION_BOOT_COMPLETED)) {
			List<HotTaskInfo> taskInfos = db.getAllHotTaskInfo();
			for (int i = 0; i < taskInfos.size(); i++) {
				ObjectPool.mAlarmHelper = new AlarmHelper(context);
				// Task ids are parsed as int, so a non-numeric id throws NumberFormatException and
				// the remaining tasks are not scheduled.
				ObjectPool.mAlarmHelper.openAlarm(Integer.parseInt(taskInfos.get(i).getTaskID()),
						getCalendar(taskInfos.get(i).getEndTime()));
				System.out.println("设置闹钟:"
						+ formatCalendar(getCalendar(taskInfos.get(i)
								.getEndTime())));
			}
			Toast.makeText(context, "重新设置提醒成功!", Toast.LENGTH_LONG).show();
			System.out.println("重新设置提醒成功!");
		}
	}

	private String time30(String time1) {
		String dateToString = "";

		try {
			String time = time1;
			DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Date d1;
			d1 = df.parse(time);
			// Subtracts 1,800,000 ms, so an end time of 18:00:00 gives 17:30:00 on the same day.
			long d2 = d1.getTime() - 1000 * 60 * 30;
			dateToString = getDateToString(d2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateToString;
	}

	public static String getDateToString(long time) {
		Date d = new Date(time);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return sf.format(d);

	}

	private String formatCalendar(Calendar calendat) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

		String dateStr = sdf.format(calendat.getTime());
		return dateStr;
	}

}
