/*
 * Debug output helpers: each method prints to stdout, to the error log or as a short Toast only
 * while Const.ISDEBUG and Const.ISPRINT are both true.
 */
package com.fennevia.xoa_group.tools;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class PrintTools {

	public static void printbySystem(String msg) {
		if (Const.ISDEBUG && Const.ISPRINT) {
			System.out.println(msg);
		}
	}

	public static void printbyLogError(String tag_name, String msg) {
		if (Const.ISDEBUG && Const.ISPRINT) {
			Log.e(tag_name, msg);
		}

	}

	public static void showMsgByToast(String msg, Context context) {
		if (Const.ISDEBUG && Const.ISPRINT) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
