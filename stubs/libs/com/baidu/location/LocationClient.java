// Stand-in for the Baidu location SDK (com.baidu.location): hands on the last known position of
// Android's LocationManager (GPS, else network, else passive) to the listeners, on the main thread:
// once on start() and on requestLocation(), and every scan span while started when the span is at
// least 1000 ms. With no position known the fix has loc type 62 and 4.9E-324 coordinates.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			deliverLocation();
		}
	};

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			deliverLocation();
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(scan);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
		handler.removeCallbacks(deliver);
	}

	public boolean isStarted() {
		return started;
	}

	/** 0 when a fix is on its way, 1 when the client is not started (as the real SDK answers). */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(deliver);
		return 0;
	}

	private void deliverLocation() {
		if (!started) {
			return;
		}
		BDLocation bd = new BDLocation();
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (loc != null) {
			bd.setLocType(BDLocation.TypeGpsLocation);
		} else {
			loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (loc == null) {
				loc = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
			}
			bd.setLocType(loc != null ? BDLocation.TypeNetWorkLocation : BDLocation.TypeCriteriaException);
		}
		if (loc != null) {
			bd.setLatitude(loc.getLatitude());
			bd.setLongitude(loc.getLongitude());
		}
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
			l.onReceiveLocation(bd);
		}
	}
}
