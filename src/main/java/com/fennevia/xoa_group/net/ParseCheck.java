/*
 * Screens raw HTTP reply strings before parsing. Null, empty or the literal "connect error" count
 * as a network failure and show a toast. A string that fails to parse as a JSON object (checkJson)
 * or array (checkJsonArray) is only logged.
 */
package com.fennevia.xoa_group.net;

import android.content.Context;

import com.fennevia.xoa_group.tools.PrintTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseCheck {

	public static boolean checkJson(String str, Context context){
		boolean flag = false;
		// This guard runs before parsing, so null never reaches the JSON constructor.
		if(str==null || str.equals("") || str.equals("connect error")){
			PrintTools.printbyLogError("str check", "数据为空或错误");
			PrintTools.showMsgByToast("网络异常", context);
			return flag;
		}
		try {
			new JSONObject(str);
			flag = true;
		} catch (JSONException e) {
			e.printStackTrace();
			PrintTools.printbyLogError("str check", "字符串json格式异常");
		}
		return flag;
	}
	
	public static boolean checkJsonArray(String str, Context context){
		boolean flag = false;
		if(str==null || str.equals("") || str.equals("connect error")){
			PrintTools.printbyLogError("str check", "数据为空或错误");
			PrintTools.showMsgByToast("网络异常", context);
			return flag;
		}
		try {
			// The parsed array is thrown away; callers parse the string again.
			new JSONArray(str);
			flag = true;
		} catch (JSONException e) {
			e.printStackTrace();
			PrintTools.printbyLogError("str check", "字符串jsonArray格式异常");
		}
		return flag;
	}
}
