/*
 * Reacts to package-added broadcasts by asking the manager to refresh its installs and then
 * walking its pending installs. Each entry still at status 1 whose package name matches the added
 * package, or whose name is "noPackage", is moved to status 2 and its target is passed to
 * asyncInstall. The receiver holds no state beyond the manager it shares with its creator.
 */
package com.iflytek.voiceads.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.voiceads.util.Logger;

class PackageInstallReceiver extends BroadcastReceiver {

    final InstallManager manager;

    PackageInstallReceiver(InstallManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            Logger.d("Ad_Android_SDK", "有应用被add" + intent.getDataString());
            manager.refreshInstalls();
            for (InstallManager.PendingInstall pi : manager.pendingInstalls) {
                // 1: waiting for install, 2: installed
                if (pi.status == 1) {
                    Logger.d("Ad_Android_SDK", pi.packageName);
                    Logger.d("Ad_Android_SDK", intent.getDataString());
                    // Exact match against the intent's data string, which for this action has
                    // the form "package:<name>".
                    if (intent.getDataString().equals("package:" + pi.packageName)) {
                        pi.status = 2;
                        manager.asyncInstall(pi.target);
                    } else if (pi.packageName.equals("noPackage")) {
                        pi.status = 2;
                        manager.asyncInstall(pi.target);
                    }
                    // These two log calls run for every status-1 entry, matched or not.
                    Logger.d("Ad_Android_SDK", "安装监控");
                    Logger.log(manager.context, "监控：安装完成", 2);
                }
            }
        }
    }
}
