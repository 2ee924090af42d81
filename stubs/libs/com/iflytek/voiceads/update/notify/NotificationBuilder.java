// Stand-in for the iflytek voiceads ad SDK's com.iflytek.voiceads.update.notify.NotificationBuilder
// (ad SDK, not on Maven Central): a plain stand-in building a download notification, with a
// progress bar or without. A tap starts intent; contentIntent is not used.
package com.iflytek.voiceads.update.notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationBuilder {

	public static Notification build(Context context, int icon, Intent intent, Intent contentIntent,
			String title, String text, long bytesDone, long bytesTotal) {
		Notification.Builder b = builder(context, icon, intent, title, text);
		if (bytesTotal > 0) {
			b.setProgress(100, (int) (bytesDone * 100 / bytesTotal), false);
		} else {
			b.setProgress(100, 0, true);
		}
		b.setOngoing(true);
		return b.build();
	}

	public static Notification build(Context context, int icon, Intent intent, Intent contentIntent,
			String title, String text) {
		return builder(context, icon, intent, title, text).setAutoCancel(true).build();
	}

	private static Notification.Builder builder(Context context, int icon, Intent intent, String title,
			String text) {
		Notification.Builder b = new Notification.Builder(context).setSmallIcon(icon)
				.setContentTitle(title).setContentText(text);
		if (intent != null) {
			b.setContentIntent(PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		return b;
	}
}
