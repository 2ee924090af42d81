/*
 * Polls car locations every 20 seconds on a java.util.Timer for a bound client. The client reaches
 * the service through MyBinder.getService and then calls updateAll or updateSingle. Each of those
 * first cancels the current timer and creates a fresh one, so only the latest polling task keeps
 * running. The task calls CarMapHttp on the timer thread, and CarMapHttp gets the caller's Handler
 * to report through. stopTask, which also runs on unbind and destroy, cancels the timer.
 */
package com.fennevia.xoa_group.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.syrolio.lib.utils.Debug;
import com.fennevia.xoa_group.net.CarMapHttp;

import java.util.Timer;
import java.util.TimerTask;

public class CarMapService extends Service {
	public static final int TYPE_ALL = 0;
	public static final int TYPE_DPRT = 1;
	public static final int TYPE_SGL = 2;

	/**
	 * Guards stopTask: timer is null until the first start, and it is cancelled only while this
	 * flag is true.
	 */
	private boolean taskStartedFlag = false;

	private MyBinder myBinder = new MyBinder();
	private Timer timer;

	private void startNewTask() {
		stopTask();
		createNewTimer();
	}

	/**
	 * A cancelled java.util.Timer cannot schedule again, so each start builds a new one.
	 */
	private void createNewTimer() {
		timer = new Timer();
		taskStartedFlag = true;
	}

	public void updateAll(CarMapHttp carMapHttp, Handler handler,
			Context context, int what) {
		startNewTask();
		LocUpdateTask locUpdateTask = new LocUpdateTask(carMapHttp, TYPE_ALL,
				handler, context, what);
		// A delay of 0 runs the first fetch at once; after that it repeats every 20,000 ms.
		timer.schedule(locUpdateTask, 0, 1000 * 20);
	}

	/**
	 * obj must be a String, because run casts it. Any other type throws on the timer thread and
	 * ends that timer.
	 */
	public void updateSingle(CarMapHttp carMapHttp, Object obj,
			Handler handler, Context context, int what) {
		startNewTask();
		LocUpdateTask locUpdateTask = new LocUpdateTask(carMapHttp, TYPE_SGL,
				obj, handler, context, what);
		timer.schedule(locUpdateTask, 0, 1000 * 20);
	}

	/**
	 * Cancels the running poll and leaves a fresh, empty timer with the flag set, so a later
	 * stopTask cancels that one too.
	 */
	public void updateStop() {
		startNewTask();
	}

	public class MyBinder extends Binder {
		public CarMapService getService() {
			return CarMapService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return myBinder;
	}

	@Override
	public void unbindService(ServiceConnection conn) {
		super.unbindService(conn);
		Debug.echo("unbindservice");
		stopTask();
	}

	@Override
	public void onDestroy() {
		stopTask();
		super.onDestroy();
	}

	public void stopTask() {
		if (taskStartedFlag) {
			timer.cancel();
			taskStartedFlag = false;
		}
	}

	public static class LocUpdateTask extends TimerTask {
		private CarMapHttp carMapHttp;
		private int type = -1;
		private int what;
		public Object param = null;

		private Handler handler;
		private Context context;

		public LocUpdateTask(CarMapHttp carMapHttp, int type, Handler handler,
				Context context, int what) {
			this.carMapHttp = carMapHttp;
			this.type = type;

			this.handler = handler;
			this.context = context;
			this.what = what;
		}
		public LocUpdateTask(CarMapHttp carMapHttp, int type, Object obj,
				Handler handler, Context context, int what) {
			this(carMapHttp, type,handler, context, what);
			param = obj;
		}

		@Override
		public void run() {
			Debug.echo("run");
			// Only types 0 (all) and 2 (single) fetch anything; with any other type, each tick
			// does nothing.
			switch (type) {
			case 0:
				carMapHttp.updateAllCarLocation(handler, context, what);
				break;
			case 2:
				carMapHttp.getSingleCarLocationByNum((String) param, handler,
						context, what);
				break;

			}

		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}

}
