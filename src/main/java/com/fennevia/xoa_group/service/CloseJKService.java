/*
 * Shuts down camera playback in the background once the service is started. It reads the device
 * list and DVR managers from the CamerraInfo singleton, stops and logs out the managers on a
 * worker thread, and then stops itself. onDestroy then releases CamerraInfo. onBind returns null,
 * so the service only runs when started.
 */
package com.fennevia.xoa_group.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fennevia.xoa_group.core.CamerraInfo;
import com.fennevia.xoa_group.core.HC_DVRManager;
import com.fennevia.xoa_group.model.JXC_VideoModel;

import java.util.List;

public class CloseJKService extends Service {
	private List<JXC_VideoModel> vlist;
	private HC_DVRManager[] dvManagers;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		vlist = CamerraInfo.getInstance().getDeviceList();
		dvManagers = CamerraInfo.getInstance().getDvManagers();
		new Thread() {
			public void run() {
				// A camera still connecting (state 4) is waited for at most 50 rounds of 100 ms: its
				// screen is gone, so nothing may move it on. Then the service stops itself.
				for (int n = 0; ; n++) {
					int num = 0;
					if (dvManagers != null && dvManagers.length > 0) {
						// vlist is indexed alongside dvManagers, so it needs at least as many
						// entries. A connecting camera breaks off the pass, and the managers
						// before it are stopped again on the next pass.
						for (int i = 0; i < dvManagers.length; i++) {
							if (vlist.get(i) != null
									&& vlist.get(i).getPlaystate() == 4 && n < 50) {
								num++;
								break;
							}

							if (dvManagers[i] != null) {
								dvManagers[i].stopPlay();
								dvManagers[i].logoutDevice();
							}
						}
					}
					// num stays 0 once a pass gets through every entry without meeting a
					// connecting camera; from pass 50 onward, that is always the case.
					if (num == 0) {
						break;
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						// An interrupt gives up the wait, but the service still stops itself
						// below.
						break;
					}
				}
				stopSelf();
			};
		}.start();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		CamerraInfo.getInstance().release();
		super.onDestroy();
	}
}
