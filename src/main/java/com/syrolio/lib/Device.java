package com.syrolio.lib;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

/**
 * Facts about the device: screen size and free storage.
 */
public class Device {

	public static int screenWidth;
	public static int screenHeight;

	// 在 Application 中调用一次，记录屏幕宽高
	public static void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	// SD 卡可用空间（字节），没有 SD 卡时为 -1
	public static long getAvailableExternalMemorySize() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return -1;
		}
		return Environment.getExternalStorageDirectory().getUsableSpace();
	}

	// 手机内部存储可用空间（字节）
	public static long getAvailableInternalMemorySize() {
		return Environment.getDataDirectory().getUsableSpace();
	}

	public static String getDatabasesDirectory(Context context) {
		return context.getApplicationInfo().dataDir + "/databases";
	}
}
