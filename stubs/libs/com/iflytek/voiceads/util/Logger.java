// Stand-in for the iflytek voiceads ad SDK's com.iflytek.voiceads.util.Logger (ad SDK, not on Maven
// Central): a plain stand-in writing to android.util.Log.
package com.iflytek.voiceads.util;

import android.content.Context;
import android.util.Log;

public class Logger {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	/** level is a Log priority (2 VERBOSE ... 7 ASSERT). */
	public static void log(Context context, String msg, int level) {
		Log.println(level, "Ad_Android_SDK", msg);
	}
}
