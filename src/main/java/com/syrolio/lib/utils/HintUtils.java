/*
 * Shows a short toast and returns false when NetUtils reports no connection; otherwise it returns
 * true.
 */
package com.syrolio.lib.utils;

import android.content.Context;
import android.widget.Toast;

import com.syrolio.lib.R;

/**
	提示类（Toast，对话框等等）
*/
public class HintUtils{
	/*无网络时的提示*/
	public static boolean showNetworkToast(Context context){
		if(!NetUtils.isNetworkConnected(context)){
			Toast.makeText(context, 
						   context.getString(R.string.toast_login_unconnect), 
						   Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
