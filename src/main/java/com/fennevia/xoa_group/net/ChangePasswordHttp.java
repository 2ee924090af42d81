/*
 * Sends a password change for a user to the user handler. When the server reports success, it
 * updates the cached password on the User singleton and notifies the caller's Handler with what.
 */
package com.fennevia.xoa_group.net;

import android.content.Context;
import android.os.Handler;

import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.tools.EncodingTools;
import com.fennevia.xoa_group.tools.HttpCallBack;
import com.fennevia.xoa_group.tools.HttpTools;
import com.fennevia.xoa_group.tools.PrintTools;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordHttp {
	
	public void changePassword(final String name,final String pwd_new,final Handler handler,final Context context,final int what){
		String url = "http://203.0.113.10:5018/Wap/WapUserHandler.ashx";
		AjaxParams params=new AjaxParams();
		params.put("uid", EncodingTools.stringToUtf(name));
		params.put("pwd", EncodingTools.stringToUtf(pwd_new));
		params.put("method", EncodingTools.stringToUtf("rePwd"));
		HttpTools.httpPost(url, params, new HttpCallBack(){
			@Override
			public void callback(String json) {
				// Message 23 goes out on every response before validation, so it arrives on
				// failures too.
				handler.sendEmptyMessage(23);
				boolean check=ParseCheck.checkJsonArray(json, context);
				if(check){
					try {
						JSONArray jsonArray=new JSONArray(json);
						// An empty array ends silently, with no toast and no what message.
						if(jsonArray.length()<1)return;
						JSONObject jsonObject=jsonArray.getJSONObject(0);
						// rzt equal to "1" is the only success value; the cached password changes
						// only then, keeping it in step with the server, and what is sent only on
						// success.
						if(jsonObject.getString("rzt").equals("1")){
							User.getInstance().setPassword(pwd_new);
							PrintTools.showMsgByToast("密码修改成功", context);
							handler.sendEmptyMessage(what);
						}else{
							PrintTools.showMsgByToast("密码修改失败", context);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("change", "密码解析异常");
					}
					
				}
			}
		});
	}

}
