/*
 * Stores a location broadcast on the shared User singleton. The "long" and "lat" extras default to
 * -1 when missing, and a reading is kept only when neither equals -1, so a coordinate of exactly
 * -1 is also left out.
 */
package com.fennevia.xoa_group.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennevia.xoa_group.model.Gps;
import com.fennevia.xoa_group.model.User;

/**
 * 接收gps信息的广播接收器BroadCastReceiver
 */
public class GPSReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.fennevia.xoa_tjnengyuan.GPSReceiver.gpsaction")) {
			double lng = intent.getDoubleExtra("long", -1);
			double lat = intent.getDoubleExtra("lat", -1);
			if (lng != -1 && lat != -1) {
				//给用户GPS赋值
				User.getInstance().setGps(new Gps(lat, lng));
			}
		}
	}
}
