/*
 * Logs at error level, tagged with the caller's class and method, and only while DEBUG is true.
 */
package com.syrolio.lib.utils;

import android.util.Log;

public class Debug {
	public static boolean DEBUG = true;
	public static void echo(Object msg)
	{
		if(DEBUG){
			Log.e(getTag(), String.valueOf(msg));
		}
	}

	/* 以调用echo的类名和方法名作为tag */
	private static String getTag()
	{
		StringBuffer sb = new StringBuffer();
		// Index 4 skips the stack-walk frames, getTag and echo, so the tag names echo's caller;
		// calling getTag from anywhere else shifts this.
		sb.append(Thread.currentThread().getStackTrace()[4].getClassName());
		sb.append("::");
		sb.append(Thread.currentThread().getStackTrace()[4].getMethodName());
		return sb.toString();
	}
}
