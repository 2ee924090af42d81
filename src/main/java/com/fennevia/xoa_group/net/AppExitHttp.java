/*
 * Tells the server that the current User session is closing. It posts that user's uid with method
 * Close to a fixed handler and does nothing with the reply.
 */
package com.fennevia.xoa_group.net;

import android.content.Context;
import android.util.Log;

import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.tools.EncodingTools;
import com.fennevia.xoa_group.tools.HttpCallBack;
import com.fennevia.xoa_group.tools.HttpTools;

import net.tsz.afinal.http.AjaxParams;

public class AppExitHttp {
	public void exitCheck(Context context) {
		String address = "http://203.0.113.97:5018/Wap/WapUserHandler.ashx";

		AjaxParams params = new AjaxParams();
		params.put("uid",
				EncodingTools.stringToUtf(User.getInstance().getUid()));
		params.put("method", EncodingTools.stringToUtf("Close"));

		Log.e("exit", address);
		// The callback body is empty, so neither the server's answer nor a failed post leads to
		// any action here.
		HttpTools.httpPost(address, params, new HttpCallBack() {

			@Override
			public void callback(String cbStr) {

			}
		});
	}
}
