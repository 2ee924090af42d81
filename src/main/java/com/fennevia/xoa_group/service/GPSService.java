package com.fennevia.xoa_group.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fennevia.xoa_group.net.LocationHttp;
import com.fennevia.xoa_group.tools.Const;

/**
 * 后台定位服务：运行期间（Const.ISRUN_GPS）每 Const.MAP_REQUEST_SPE 秒定位一次，
 * 把位置广播给 GPSReceiver（Const.ACTION_GPS，extras "long"/"lat"）并上传到服务器。
 * 启动时带 extras "uid"、"uname"。
 */
public class GPSService extends Service {
	private String uid, uname;
	private LocationClient mLocationClient;
	private LocationHttp locationHttp;
	private Handler handler = new Handler();

	private Runnable locateRunnable = new Runnable() {
		@Override
		public void run() {
			if (!Const.ISRUN_GPS) {
				stopSelf();
				return;
			}
			mLocationClient.requestLocation();
			handler.postDelayed(this, Const.MAP_REQUEST_SPE * 1000);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		locationHttp = new LocationHttp();
		mLocationClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType(Const.MAP_TYPE);
		option.setIsNeedAddress(false);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
						&& location.getLocType() != BDLocation.TypeNetWorkLocation
						&& location.getLocType() != BDLocation.TypeOffLineLocation
						&& location.getLocType() != BDLocation.TypeCacheLocation)) {
					return;
				}
				double lng = location.getLongitude();
				double lat = location.getLatitude();
				// 通知 GPSReceiver 更新用户位置
				Intent intent = new Intent(Const.ACTION_GPS);
				intent.putExtra("long", lng);
				intent.putExtra("lat", lat);
				sendBroadcast(intent);
				// 上传位置
				locationHttp.sendLocal(uid, uname, String.valueOf(lng), String.valueOf(lat), getApplicationContext());
			}
		});
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			uid = intent.getStringExtra("uid");
			uname = intent.getStringExtra("uname");
		}
		if (uid == null || uid.equals("")) {
			stopSelf();
		} else {
			Const.ISRUN_GPS = true;
			mLocationClient.start();
			handler.removeCallbacks(locateRunnable);
			handler.postDelayed(locateRunnable, Const.MAP_REQUEST_SPE * 1000);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(locateRunnable);
		mLocationClient.stop();
		super.onDestroy();
	}
}
