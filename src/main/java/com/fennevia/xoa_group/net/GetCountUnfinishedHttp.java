/*
 * Fetches two pending counts for badges, one from the task handler and one from the flow handler.
 * Both methods post a request, send code 23 on every response, read a numeric string from the
 * first array element, and send the caller's what code only when the count is above zero. The task
 * count rides in arg1 and the flow count in arg2, so one Handler can share a single what code for
 * both and tell them apart.
 */
package com.fennevia.xoa_group.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fennevia.xoa_group.tools.EncodingTools;
import com.fennevia.xoa_group.tools.HttpCallBack;
import com.fennevia.xoa_group.tools.HttpTools;
import com.fennevia.xoa_group.tools.PrintTools;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCountUnfinishedHttp {
	public void getTaskUnfinisedCount(String id, final Handler handler,
			final Context context, final int what) {
		String url = "http://203.0.113.10:5018/Wap/WapTaskHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("userid", EncodingTools.stringToUtf(id));
		params.put("method", EncodingTools.stringToUtf("NotCompleteTaskCount"));
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String t) {
				// Sent before the check, so the receiver gets 23 even when no count follows.
				handler.sendEmptyMessage(23);
				boolean checkJsonArray = ParseCheck.checkJsonArray(t, context);
				if (checkJsonArray) {
					try {
						JSONArray ja = new JSONArray(t);
						// An empty array sends nothing after 23, the same as a zero count.
						if (ja.length() >= 1) {
							JSONObject jo = ja.getJSONObject(0);
							String result = jo.getString("count");
							// The count arrives as a string, for example "count":"3" becomes 3
							// here.
							int count = Integer.parseInt(result);
							// A zero count sends no message, so the receiver must keep the badge
							// state it already has, or clear it itself.
							if (count > 0) {
								Message obtainMessage = handler
										.obtainMessage();
								obtainMessage.what = what;
								// Reply [{"count":"3"}] gives arg1 = 3 while arg2 stays 0.
								obtainMessage.arg1 = count;
								handler.sendMessage(obtainMessage);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("getCount", "解析异常");
					}
				}
			}
		});

	}
	public void getCheckUnfinisedCount(String uid, final Handler handler,
			final Context context, final int what) {
		String url = "http://203.0.113.10:5018/Wap/WapFlowHandler.ashx";
		AjaxParams params = new AjaxParams();
		params.put("uid", EncodingTools.stringToUtf(uid));
		// adstate "0" is sent as a fixed filter value on every call.
		params.put("adstate", EncodingTools.stringToUtf("0"));
		params.put("method", EncodingTools.stringToUtf("adcount"));
		PrintTools.printbySystem(url+"?"+params.toString());
		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String t) {
				handler.sendEmptyMessage(23);
				boolean checkJsonArray = ParseCheck.checkJsonArray(t, context);
				if (checkJsonArray) {
					try {
						JSONArray ja = new JSONArray(t);
						if (ja.length() >= 1) {
							JSONObject jo = ja.getJSONObject(0);
							String result = jo.getString("rzt");
							int count = Integer.parseInt(result);
							if (count > 0) {
								Message obtainMessage = handler
										.obtainMessage();
								obtainMessage.what = what;
								// The flow count goes in arg2, for example [{"rzt":"2"}] gives
								// arg2 = 2 while arg1 stays 0.
								obtainMessage.arg2 = count;
								handler.sendMessage(obtainMessage);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("getCount", "解析异常");
					}
				}
			}
		});

	}
}
