// Stand-in for the Baidu map SDK (com.baidu.mapapi): nothing to load, the stand-in map draws itself.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
