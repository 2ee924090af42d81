/*
 * Fetches people and positions from the user map endpoint and stores them on the shared
 * PersonalMapInfo singleton. Every method shows a progress dialog, which an outside touch does not
 * close, before posting. The callback dismisses the dialog first, then checks the reply with
 * ParseCheck.checkJsonArray. Each position's y becomes latitude and x longitude before the point
 * is passed through LocationTools.getLatLng. Callers choose the handler message code for the
 * single-person, person-list and all-location requests, while history always sends 11.
 */
package com.fennevia.xoa_group.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.model.LatLng;
import com.fennevia.xoa_group.core.PersonalMapInfo;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.tools.EncodingTools;
import com.fennevia.xoa_group.tools.HttpCallBack;
import com.fennevia.xoa_group.tools.HttpTools;
import com.fennevia.xoa_group.tools.LocationTools;
import com.fennevia.xoa_group.tools.PrintTools;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalMapHttp {

	/**
	 * 获取单个人员位置信息
	 */
	public void getPersonPoint(String uid, final Handler handler, final Context context, final int type) {
		String requestURL = "http://203.0.113.10:5018/Wap/WapUserMapHandler.ashx"; // 接口URL
		AjaxParams params = new AjaxParams();
		params.put("u_id", EncodingTools.stringToUtf(uid));
		params.put("method", EncodingTools.stringToUtf("usrm"));
		params.put("tp", EncodingTools.stringToUtf("one"));
		// Single-person and all-location requests send empty time bounds; only the history request
		// fills stm and etm.
		params.put("stm", "");
		params.put("etm", "");
		// The dialog is closed only inside the callback, so it stays up until HttpTools calls
		// back.
		final ProgressDialog dialog_http = new ProgressDialog(context);
		dialog_http.setMessage("查找中，请稍候...");
		dialog_http.setCanceledOnTouchOutside(false);
		dialog_http.show();
		HttpTools.httpPost(requestURL, params, new HttpCallBack(){
			@Override
			public void callback(String json) {
				if(dialog_http!=null){
					dialog_http.dismiss();
				}
				if(json.equals("[]")){
					// No point for this person: nothing to draw (a message here drew a marker without a position).
					PrintTools.showMsgByToast("无数据", context);
					return;
				}
				boolean checkSuccess = ParseCheck.checkJsonArray(json, context);
				if (checkSuccess) {
					try {
						JSONArray ja = new JSONArray(json);
						if(ja.length()<0){
							return;
						}
						MapMarker marker = new MapMarker();
						// Only the first person and that person's first point are read, even if
						// the reply holds more.
						JSONObject jo = ja.getJSONObject(0);
						String uname = jo.getString("userName");
						marker.setUname(uname);
						JSONArray ja_p = jo.getJSONArray("userPoint");
						JSONObject jo_ln = ja_p.getJSONObject(0);
						String x = jo_ln.getString("x");
						String y = jo_ln.getString("y");
						// LatLng takes latitude first, hence y before x.
						LatLng latLng = new LatLng(Double.parseDouble(y), Double.parseDouble(x));
						LatLng latLng_color = new LocationTools().getLatLng(latLng);
						marker.setLocation(latLng_color);
						String time = jo.getString("time");
						marker.setTime(time);
						// A zt of "1" sets the status true; any other value, such as "0", sets it
						// false.
						marker.setStat(jo.getString("zt").equals("1"));
						PersonalMapInfo.getInstance().setMarker_geren(marker);
						Message message = handler.obtainMessage();
						// The message carries the signed-in user's own position from User, not the
						// fetched marker's, as "longitude,latitude". For example, a longitude of
						// 116.4 and a latitude of 39.9 give "116.4,39.9".
						LatLng l_com = User.getInstance().getLocation_COM();
						message.obj = l_com.longitude+","+l_com.latitude;
						// The what code is the caller-supplied type, so each caller can route the
						// reply to its own case.
						message.what = type;
						handler.sendMessage(message);
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.showMsgByToast("无数据", context);
					}
				}
			}
		});
	}
	/**
	 * 获取全部人员部门信息
	 */
	public void getPersonList(final Handler handler, final Context context, final int what) {
		String requestURL = "http://203.0.113.10:5018/Wap/WapUserMapHandler.ashx"; // 接口URL
		AjaxParams params = new AjaxParams();
		// The current user's id comes from the User singleton rather than from a parameter.
		params.put("uid", EncodingTools.stringToUtf(User.getInstance().getUid()));
		params.put("method", EncodingTools.stringToUtf("DisplayDepartment"));
		final ProgressDialog dialog_http = new ProgressDialog(context);
		dialog_http.setMessage("查找中，请稍候...");
		dialog_http.setCanceledOnTouchOutside(false);
		dialog_http.show();
		HttpTools.httpPost(requestURL, params, new HttpCallBack(){
			@Override
			public void callback(String json) {
				if(dialog_http!=null){
					dialog_http.dismiss();
				}
				boolean checkSuccess = ParseCheck.checkJsonArray(json, context);
				try {
					if (checkSuccess) {
						JSONArray ja = new JSONArray(json);
						if(ja.length()<0){
							return;
						}
						List<MapMarker> personList = new ArrayList<MapMarker>();
						for (int i = 0; i < ja.length(); i++) {
							MapMarker marker = new MapMarker();
							JSONObject jo = ja.getJSONObject(i);
							marker.setUid(jo.getString("id"));
							marker.setUname(jo.getString("name"));
							personList.add(marker);
						}
						// Replaces the same allMarkers list that getAllLocation and
						// NoticeHttp.getNoticePerson also fill, so the last reply to arrive
						// decides its contents.
						PersonalMapInfo.getInstance().clearAllMarkers();
						PersonalMapInfo.getInstance().setAllMarkers(personList);
						handler.sendEmptyMessage(what);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 获取全部人员位置
	 */
	public void getAllLocation(final Handler handler, final Context context, final int what) {
		String requestURL = "http://203.0.113.10:5018/Wap/WapUserMapHandler.ashx"; // 接口URL
		AjaxParams params = new AjaxParams();
		params.put("tp", EncodingTools.stringToUtf("all"));
		params.put("method", EncodingTools.stringToUtf("usrm"));
		params.put("stm", "");
		params.put("etm", "");
		params.put("u_id", EncodingTools.stringToUtf(User.getInstance().getUid()));
		final ProgressDialog dialog_http = new ProgressDialog(context);
		dialog_http.setMessage("查找中，请稍候...");
		dialog_http.setCanceledOnTouchOutside(false);
		dialog_http.show();
		HttpTools.httpPost(requestURL, params, new HttpCallBack(){
			@Override
			public void callback(String json) {
				if(dialog_http!=null){
					dialog_http.dismiss();
				}
				boolean checkSuccess = ParseCheck.checkJsonArray(json, context);
				if (checkSuccess) {
					List<MapMarker> personList = new ArrayList<MapMarker>();
					try {
						JSONArray ja = new JSONArray(json);
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);
							MapMarker p = new MapMarker();
							p.setUname(jo.getString("userName"));
							JSONArray jsonArray = jo.getJSONArray("userPoint");
							// People without any point are left out of the list instead of
							// stopping the loop, so the stored list can be shorter than the reply.
							if(jsonArray.length()==0){
								continue;
							}
							JSONObject object_ln = jsonArray.getJSONObject(0);
							// Unlike the single-person path, coordinates are read with getDouble,
							// which accepts both numbers and numeric strings.
							LatLng latLng = new LatLng(object_ln.getDouble("y"), object_ln.getDouble("x"));
							LatLng latLng_color = new LocationTools().getLatLng(latLng);
							p.setLocation(latLng_color);
							p.setStat(jo.getString("zt").equals("1"));
							p.setTime(jo.getString("time"));
							personList.add(p);
						}
						// Clearing before setting means the whole snapshot is replaced rather than
						// merged.
						PersonalMapInfo.getInstance().clearAllMarkers();
						PersonalMapInfo.getInstance().setAllMarkers(personList);
						handler.sendEmptyMessage(what);
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("map", "全部");
					}
				}
			}
		});
	}
	/**
	 * 获取个人历史位置
	 */
	public void getPersonalHistoryLocation(String userID, String name, String beginTime, String endTime, final Handler handler, final Context context) {
		String requestURL = "http://203.0.113.10:5018/Wap/WapUserMapHandler.ashx"; // 接口URL
		AjaxParams params = new AjaxParams();
		params.put("u_id", EncodingTools.stringToUtf(userID));
		params.put("method", EncodingTools.stringToUtf("usrm"));
		params.put("tp", EncodingTools.stringToUtf("his"));
		// Begin and end times are sent as given, without stringToUtf.
		params.put("stm", beginTime);
		params.put("etm", endTime);
		final ProgressDialog dialog_http = new ProgressDialog(context);
		dialog_http.setMessage("查找中，请稍候...");
		dialog_http.setCanceledOnTouchOutside(false);
		dialog_http.show();
		HttpTools.httpPost(requestURL, params, new HttpCallBack(){
			@Override
			public void callback(String json) {
				if(dialog_http!=null){
					dialog_http.dismiss();
				}
				boolean checkSuccess = ParseCheck.checkJsonArray(json, context);
				if (checkSuccess) {
					List<MapMarker> historyList = new ArrayList<MapMarker>();
					try {
						JSONArray ja = new JSONArray(json);
						for (int i = 0; i < ja.length(); i++) {
							MapMarker marker = new MapMarker();
							JSONObject jo = ja.getJSONObject(i);
							String uname = jo.getString("userName");
							marker.setUname(uname);
							JSONArray ja_p = jo.getJSONArray("userPoint");
							// Every history entry must carry at least one point. An empty
							// userPoint throws JSONException and the whole history is discarded.
							JSONObject jo_ln = ja_p.getJSONObject(0);
							String x = jo_ln.getString("x");
							String y = jo_ln.getString("y");
							// Empty coordinates become "0", so parseDouble gets a number instead
							// of throwing NumberFormatException, which the catch below does not
							// handle. Such a point sits at 0,0 before conversion.
							if (x.equals("")) x = "0";
							if (y.equals("")) y = "0";
							LatLng latLng = new LatLng(Double.parseDouble(y), Double.parseDouble(x));
							LatLng latLng_color = new LocationTools().getLatLng(latLng);
							marker.setLocation(latLng_color);
							String time = jo.getString("time");
							marker.setTime(time);
							// History points are always marked with a true status, whatever the
							// server sends.
							marker.setStat(true);
							historyList.add(marker);
						}
						// Clearing and then setting replaces any earlier history, so a new time
						// range never mixes with the last one.
						PersonalMapInfo.getInstance().clearPersonHistoryMarkers();
						PersonalMapInfo.getInstance().setPersonHistoryMarkers(historyList);
						// Message 11 is fixed here, unlike the what parameter of the other
						// requests.
						handler.sendEmptyMessage(11);
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("map", "历史位置");
					}
				}
			}
		});
	}
}
