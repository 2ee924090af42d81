// Stand-in for the iflytek voiceads ad SDK's com.iflytek.voiceads.update.notify.NotifyService (ad
// SDK, not on Maven Central): a plain stand-in that posts and cancels through NotificationManager.
package com.iflytek.voiceads.update.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class NotifyService {

	private static NotifyService instance;

	private final NotificationManager manager;

	private NotifyService(Context context) {
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static synchronized NotifyService getInstance(Context context) {
		if (instance == null) {
			instance = new NotifyService(context.getApplicationContext());
		}
		return instance;
	}

	public void notify(String tag, long id, Notification notification) {
		manager.notify(tag, (int) id, notification);
	}

	public void cancel(String tag, long id) {
		manager.cancel(tag, (int) id);
	}
}
