/*
 * Receives a fired task alarm and opens ClockRunningActivity in a new task, passing on the "_id"
 * extra, or -1 if it is absent.
 */
package com.fennevia.xoa_group.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context,ClockRunningActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("_id",intent.getIntExtra("_id",-1));
		context.startActivity(i);
	}
	
}
