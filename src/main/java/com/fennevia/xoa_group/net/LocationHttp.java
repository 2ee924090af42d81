/*
 * Sends user data to the server in two independent calls: getLocalPermision posts a user id and
 * passes the raw reply text to the handler as msg.obj with the caller's what, while sendLocal
 * reports a name and x/y coordinates for the user and ignores the reply.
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

public class LocationHttp {




	public void getLocalPermision(String uid, final Handler handler, final Context context, final int what){
		String url = "";
		AjaxParams params = new AjaxParams();
		params.put("userid", uid);

		HttpTools.httpPost(url, params, new HttpCallBack() {
			@Override
			public void callback(String content) {
				// A null, empty or "connect error" reply ends the callback, so the handler gets no
				// message at all.
				if(content == null || content.equals("") || content.equals("connect error")){
					return;
				}
				Message msg = handler.obtainMessage();
				msg.obj = content;
				msg.what = what;
				handler.sendMessage(msg);
			}
		});
	}


	public void sendLocal(final String uid, final String uname, String x, String y, final Context context){
		String url = "http://203.0.113.10:5018/Wap/WapUserMapHandler.ashx";

		AjaxParams params = new AjaxParams();
			params.put("u_id", EncodingTools.stringToUtf(uid));
			params.put("uname", EncodingTools.stringToUtf(uname));
			params.put("x", EncodingTools.stringToUtf(x));
			params.put("y", EncodingTools.stringToUtf(y));
			params.put("method", EncodingTools.stringToUtf("InMapUserLocus"));

			PrintTools.printbySystem(url + "?" + params.toString());

			// Here the parameters travel in the URL query string, handed to httpPostByXUtils,
			// rather than as separate POST params.
			HttpTools.httpPostByXUtils(url + "?" + params.toString(), context, new HttpCallBack() {
				@Override
				public void callback(String content) {
					// The reply is not read; the callback only requests a garbage collection.
					System.gc();
				}
			});
	}


}
