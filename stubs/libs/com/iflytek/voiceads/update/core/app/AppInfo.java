// Stand-in for the iflytek voiceads ad SDK's com.iflytek.voiceads.update.core.app.AppInfo (ad SDK,
// not on Maven Central): a plain stand-in, the member DownloadNotifier calls.
package com.iflytek.voiceads.update.core.app;

public class AppInfo {

	private static String packageName = "com.iflytek.voiceads";

	public static String getPackageName() {
		return packageName;
	}
}
