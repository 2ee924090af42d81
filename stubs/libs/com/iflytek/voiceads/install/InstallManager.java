// Stand-in for the iflytek voiceads ad SDK's com.iflytek.voiceads.install.InstallManager (ad SDK,
// not on Maven Central): a plain stand-in with the members PackageInstallReceiver uses: the apps
// an ad asked to install, waiting for their package to be added. No ad server here: a finished
// install is only logged.
package com.iflytek.voiceads.install;

import android.content.Context;

import com.iflytek.voiceads.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class InstallManager {

	static class PendingInstall {
		String packageName;
		/** The downloaded APK's path. */
		String target;
		/** 1 waiting for install, 2 installed. */
		int status;
	}

	final Context context;
	final List<PendingInstall> pendingInstalls = new ArrayList<PendingInstall>();

	public InstallManager(Context context) {
		this.context = context;
	}

	/** The SDK rereads the installed packages here; nothing in this stand-in keeps them. */
	void refreshInstalls() {
	}

	void asyncInstall(String target) {
		Logger.d("Ad_Android_SDK", "install done: " + target);
	}
}
