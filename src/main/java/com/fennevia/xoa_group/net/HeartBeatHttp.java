/*
 * Sends a heartbeat for the logged-in user, only when User holds a non-null uid. The parameters
 * are appended to the URL as a query string and posted through the xUtils-based helper, and the
 * response is ignored.
 */
package com.fennevia.xoa_group.net;

import android.content.Context;

import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.tools.EncodingTools;
import com.fennevia.xoa_group.tools.HttpCallBack;
import com.fennevia.xoa_group.tools.HttpTools;

import net.tsz.afinal.http.AjaxParams;

/**
 * 心跳包
 */
public class HeartBeatHttp {
	public void sendHeartBeat(Context context) {
		// Without a uid nothing is sent, so calls before login do nothing.
		if(User.getInstance().getUid()!=null) {
			String url = "http://203.0.113.10:5018/Wap/WapGeneralReminderHandler.ashx";
			AjaxParams params = new AjaxParams();
			params.put("uid", EncodingTools.stringToUtf(User.getInstance().getUid()));
			params.put("method", EncodingTools.stringToUtf("xintiao"));
			System.out.println(url+"?"+params.toString());
			HttpTools.httpPostByXUtils(url+"?"+params.toString(), 
					context,
					new HttpCallBack() {
				// The empty callback drops the reply; heartbeat failures are neither reported nor
				// retried.
				@Override
				public void callback(String t) {
				}
			});
		}
	}
}
