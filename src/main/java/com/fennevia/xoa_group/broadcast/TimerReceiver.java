/*
 * Runs on each system minute tick and starts GPSService again when it is not among the running
 * services and a login uid and user name are both saved. The stored uid and name go to the service
 * as extras.
 */
package com.fennevia.xoa_group.broadcast;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennevia.xoa_group.service.GPSService;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;

/**
 * 周期接收 
 */
public class TimerReceiver extends BroadcastReceiver {
	// 每分钟监听一次系统时间
	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
			System.out.println("------------timer");
			boolean isServiceRunning = false;
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Compares each running service's class name against GPSService's full name;
			// Integer.MAX_VALUE asks for every running service rather than a capped number.
			for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
				if ("com.fennevia.xoa_group.service.GPSService".equals(service.service.getClassName())) {
					isServiceRunning = true;
					break;
				}
			}
			if (!isServiceRunning && (SharedPreferenceTools.getInstance().getLoginUID(context)!=null) & (SharedPreferenceTools.getInstance().getLoginUName(context)!=null) ) {
				// Both values passed the null check above, so equals is only reached with non-null
				// strings; an empty uid or name means no login and skips the start.
				if(!SharedPreferenceTools.getInstance().getLoginUID(context).equals("") && !SharedPreferenceTools.getInstance().getLoginUName(context).equals("") ){
					Intent i = new Intent(context, GPSService.class);
					i.putExtra("uid", SharedPreferenceTools.getInstance().getLoginUID(context));
					i.putExtra("uname",SharedPreferenceTools.getInstance().getLoginUName(context));
					context.startService(i);
				}
			}
		}
	}
}
