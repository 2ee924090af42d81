/*
 * Queues an APK download with DownloadManager and stores the returned download id in
 * SharedPreferences. APPUpdateReceiver reads that id back to start installation when the download
 * completes.
 */
package com.syrolio.lib.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

public class ApplicationUpdater{
	private Context mContext = null;
	/**
	 * The preference file and key are shared with APPUpdateReceiver, and both sides must use these
	 * same names.
	 */
	public final static String APP_UPDATE_SP = "APPUPDATE";
	public final static String APP_UPDATE_KEY = "refernece";

	public ApplicationUpdater(Context context){
		mContext = context;
	}

	/*检查是否需要更新*/
	public void checkUpdate(){

	}

	/*通过DownloadManager下载apk*/
	public void downloadAPK(String path){
		DownloadManager dManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		
		Uri uri = Uri.parse(path);
		DownloadManager.Request request = new DownloadManager.Request(uri);
	    request.setDestinationInExternalPublicDir("download", "updata.apk");
	    request.setDescription("");
	    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
	    request.setMimeType("application/vnd.android.package-archive");
	    request.allowScanningByMediaScanner();
	    request.setVisibleInDownloadsUi(true);

	    // Each call overwrites the stored id, so only the latest download triggers installation;
	    // commit writes synchronously, so the id is saved before this method returns.
	    long refernece = dManager.enqueue(request);

		SharedPreferences sPreferences = mContext.getSharedPreferences(APP_UPDATE_SP, 0);
		sPreferences.edit().putLong(APP_UPDATE_KEY, refernece).commit();
	}
	
	/*调用系统安装器安装apk*/
	public void installAPK(){

	}
}
