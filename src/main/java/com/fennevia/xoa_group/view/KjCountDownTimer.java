package com.fennevia.xoa_group.view;

import android.os.Handler;
import android.os.SystemClock;

/**
 * Countdown to a deadline given as epoch milliseconds (the task's end time). While the deadline
 * is ahead it sends message 1 to the handler at once and then every interval; when the deadline
 * is reached it sends 2 once and stops. Started after the deadline it sends a single 1, so the
 * screen shows its overdue text without a repeated 2.
 */
public class KjCountDownTimer {

	private final long endTime;
	private final long interval;
	/** The deadline on the elapsed-time clock, which changes to the wall clock do not move. */
	private long stopAt;
	private final Handler handler;
	private boolean running = false;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!running)
				return;
			if (SystemClock.elapsedRealtime() >= stopAt) {
				running = false;
				handler.sendEmptyMessage(2);
			} else {
				handler.sendEmptyMessage(1);
				handler.postDelayed(this, interval);
			}
		}
	};

	public KjCountDownTimer(long endTime, long interval, Handler handler) {
		this.endTime = endTime;
		this.interval = interval;
		this.handler = handler;
	}

	public void start() {
		if (System.currentTimeMillis() >= endTime) {
			handler.sendEmptyMessage(1);
			return;
		}
		stopAt = SystemClock.elapsedRealtime() + (endTime - System.currentTimeMillis());
		running = true;
		handler.post(tick);
	}

	public void cancel() {
		running = false;
		handler.removeCallbacks(tick);
	}
}
