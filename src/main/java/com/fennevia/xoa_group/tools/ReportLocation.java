package com.fennevia.xoa_group.tools;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fennevia.xoa_group.model.Gps;
import com.fennevia.xoa_group.model.User;

/**
 * One location fix for a report form: puts the device position into User's gps.
 */
public class ReportLocation {

	public void getLocation(Context context) {
		// 先用最近一次已知位置，保证上报时 gps 不为空
		if (User.getInstance().getGps() == null) {
			Location last = lastKnown(context);
			if (last != null) {
				User.getInstance().setGps(new Gps(last.getLatitude(), last.getLongitude()));
			}
		}

		final LocationClient client = new LocationClient(context.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("gcj02");
		option.setIsNeedAddress(false);
		client.setLocOption(option);
		client.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				client.stop();
				if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
						&& location.getLocType() != BDLocation.TypeNetWorkLocation
						&& location.getLocType() != BDLocation.TypeOffLineLocation
						&& location.getLocType() != BDLocation.TypeCacheLocation)) {
					return;
				}
				User.getInstance().setGps(new Gps(location.getLatitude(), location.getLongitude()));
			}
		});
		client.start();
	}

	private Location lastKnown(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (loc == null) {
				loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			return loc;
		} catch (SecurityException e) {
			return null;
		}
	}
}
