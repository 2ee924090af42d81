/*
 * Reacts to a DownloadManager broadcast by comparing its download id with the id
 * ApplicationUpdater.downloadAPK saved in the APPUPDATE preferences. On a match, it opens the
 * downloaded file with an APK view intent so the system installer starts.
 */
package com.syrolio.lib.template;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.syrolio.lib.utils.ApplicationUpdater;

/**
	下载完成后启动apk安装
*/

public class APPUpdateReceiver extends BroadcastReceiver{
	@Override
    public void onReceive(Context context, Intent intent) {
		long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		SharedPreferences sPreferences = context.getSharedPreferences(ApplicationUpdater.APP_UPDATE_SP, 0);
		long refernece = sPreferences.getLong(ApplicationUpdater.APP_UPDATE_KEY, 0);
		
		// The two defaults differ (-1 against 0), so a broadcast without an id never matches, and
		// any other download is ignored.
		if(refernece != myDwonloadID){
			return ;
		}

		DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

		Intent install = new Intent(Intent.ACTION_VIEW);

		Uri downloadFileUri = dManager.getUriForDownloadedFile(myDwonloadID);
		install.setDataAndType(downloadFileUri,"application/vnd.android.package-archive");
		// This flag is needed because the activity is started from a receiver's Context rather
		// than from an Activity.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(install);	
	}
}
