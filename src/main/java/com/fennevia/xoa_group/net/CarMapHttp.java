/*
 * Fetches vehicle data from one server handler by HTTP POST and stores the parsed results in the
 * CarMapInfo singleton for a map screen. Each public method builds its own AjaxParams and posts
 * through HttpTools. Its callback checks the body with ParseCheck, parses a JSON array into
 * MapMarker objects, writes them to CarMapInfo, then sends the caller's what code to the Handler.
 * Results arrive asynchronously, so callers should read CarMapInfo only after the what message,
 * not when the method returns.
 */
package com.fennevia.xoa_group.net;

import android.content.Context;
import android.os.Handler;

import com.baidu.mapapi.model.LatLng;
import com.fennevia.xoa_group.core.CarMapInfo;
import com.fennevia.xoa_group.model.MapMarker;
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

public class CarMapHttp {
	
	
	/*
	 * 获取全部车辆的超简单信息（带有实时位置）
	 * */
	public void updateAllCarLocation(final Handler handler,final Context context,final int what){
		
		final String url= "http://203.0.113.10:5018/Wap/WapCarMapHandler.ashx";
		AjaxParams params=new AjaxParams();
		// tp and method pick the query on the server; stm and etm carry start and end times in the
		// history request and are sent empty here.
		params.put("tp", EncodingTools.stringToUtf("all"));
		params.put("method", EncodingTools.stringToUtf("carm"));
		params.put("stm", "");
		params.put("etm", "");
		HttpTools.httpPost(url, params, new HttpCallBack(){
			@Override
			public void callback(String json) {
				// Message 19 is sent on every response, before validation, so the Handler gets it
				// even when the body fails the check or parsing.
				handler.sendEmptyMessage(19);
				boolean check= ParseCheck.checkJsonArray(json, context);
				if(check){
					List<MapMarker> personList=new ArrayList<MapMarker>();
					try {
						JSONArray ja=new JSONArray(json);
						for(int i=0;i<ja.length();i++){
							JSONObject jo=ja.getJSONObject(i);
							MapMarker p=new MapMarker();
							p.setUname(jo.getString("carName"));
							
							JSONArray jsonArray=jo.getJSONArray("carPoint");
							// A car with an empty carPoint array gets no marker, so the stored
							// list can be shorter than the response: 3 cars with one empty yield 2
							// markers.
							if(jsonArray.length()<=0)continue;
							
							JSONObject object_ln=jsonArray.getJSONObject(0);
							// LatLng takes latitude first, so y is passed as latitude and x as
							// longitude; the point then goes through LocationTools.getLatLng and
							// only that result is stored.
							LatLng latLng=new LatLng(object_ln.getDouble("y"), object_ln.getDouble("x"));
							LatLng lng=new LocationTools().getLatLng(latLng);
							
							p.setLocation(lng);
							p.setTime(jo.getString("time"));
							p.setStat(true);
							personList.add(p);
						}
						//save data to car info class
						CarMapInfo.getInstance().clearAllMarkers();
						CarMapInfo.getInstance().setAllMarkers(personList);
						
						handler.sendEmptyMessage(what);//update data on activity
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("carmap", "全部");
					}
					
				}
			}
			
		});
		
	}
	
	/*
	 * 获取全部车辆的超简单信息（没有实时位置）
	 * */
	public void getAllCarInfo(final Handler handler,final Context context,final int what){
		String url="http://203.0.113.10:5018/Wap/WapCarMapHandler.ashx";
		AjaxParams params=new AjaxParams();
		params.put("method", EncodingTools.stringToUtf("CarList"));
		HttpTools.httpPost(url, params, new HttpCallBack(){
			@Override
			public void callback(String json) {
				handler.sendEmptyMessage(19);
				boolean check=ParseCheck.checkJsonArray(json, context);
				if(check){
					// Markers built here get only uid and uname, with no location, time or stat.
					List<MapMarker> personList=new ArrayList<MapMarker>();
					JSONArray jsonArray;
					try {
						jsonArray = new JSONArray(json);
						for (int i = 0; i < jsonArray.length(); i++) {
							MapMarker marker=new MapMarker();
							JSONObject jsonObject=jsonArray.getJSONObject(i);
							// The car_Id and car_Nm keys differ from the carName key in the
							// position responses; the uid set here is what
							// getSingleCarHistoryLocationByID sends as cid.
							marker.setUid(jsonObject.getString("car_Id"));
							marker.setUname(jsonObject.getString("car_Nm"));
							personList.add(marker);
						}
						
						// This fills the same shared marker list as updateAllCarLocation, so
						// whichever callback finishes last decides its contents.
						CarMapInfo.getInstance().clearAllMarkers();
						CarMapInfo.getInstance().setAllMarkers(personList);
						handler.sendEmptyMessage(what);
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("carmap", "全部信息");
					}
					
				}
			}
		});
	}
	
	
	/*
	 * 获取单个车辆实时位置
	 * paras: id car identity
	 * */
	public void getSingleCarLocationByNum(String id,final Handler handler,final Context context,final int what){
		final String url= "http://203.0.113.10:5018/Wap/WapCarMapHandler.ashx";
		AjaxParams params=new AjaxParams();
		// cid names the car and tp is set to one, unlike all and his in the other methods.
		params.put("cid", EncodingTools.stringToUtf(id));
		params.put("tp", EncodingTools.stringToUtf("one"));
		params.put("method", EncodingTools.stringToUtf("carm"));
		params.put("stm", "");
		params.put("etm", "");
		
		HttpTools.httpPost(url, params, new HttpCallBack(){
			@Override
			public void callback(String json) {
				handler.sendEmptyMessage(19);
				boolean check=ParseCheck.checkJsonArray(json, context);
				if(check){
					try {
						
						JSONArray jsonArray=new JSONArray(json);
						// An empty array ends the callback without touching CarMapInfo or sending
						// what.
						if(jsonArray.length()<=0)return;
						MapMarker marker=new MapMarker();
						JSONObject jsonObject=jsonArray.getJSONObject(0);
						String name=jsonObject.getString("carName");
						marker.setUname(name);
						
						JSONArray array_p=jsonObject.getJSONArray("carPoint");
						// Only the first point of carPoint is used.
						JSONObject object=array_p.getJSONObject(0);
						
						String x=object.getString("x");
						String y=object.getString("y");
						// Empty coordinate strings become "0", so a car without a position is
						// placed at latitude 0.0, longitude 0.0 before conversion.
						if(x.equals(""))x="0";
						if(y.equals(""))y="0";
						LatLng latLng=new LatLng(Double.parseDouble(y),Double.parseDouble(x));
						LatLng lng=new LocationTools().getLatLng(latLng);
						marker.setLocation(lng);
						
						String time=jsonObject.getString("time");
						marker.setTime(time);
						marker.setStat(true);
						
						//save data to car info class
						CarMapInfo.getInstance().setMarker(marker);
						handler.sendEmptyMessage(what);//update data on activity
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
			
		});
	}
	
	/*
	 * 获取单辆车辆的历史位置
	 * */
	public void getSingleCarHistoryLocationByID(MapMarker mapMarker,String stime,String etime,final Handler handler, final Context context,final int what){
		final String url = "http://203.0.113.10:5018/Wap/WapCarMapHandler.ashx";
		AjaxParams params=new AjaxParams();
		// The car is named by the uid on the passed marker, as filled by getAllCarInfo; stm and
		// etm carry the caller's time range without encoding.
		params.put("cid", EncodingTools.stringToUtf(mapMarker.getUid()));
		params.put("tp", EncodingTools.stringToUtf("his"));
		params.put("method", EncodingTools.stringToUtf("carm"));
		params.put("stm", stime);
		params.put("etm", etime);

		// Prints the full request with its query to standard output.
		System.out.println(url+"?"+params.toString());
		HttpTools.httpPost(url, params, new HttpCallBack(){
			@Override
			public void callback(String json) {
				// No message 19 is sent here, unlike the other methods, so the Handler hears only
				// what, and only on success.
				boolean check=ParseCheck.checkJsonArray(json, context);
				if(check){
					List<MapMarker> historyList=new ArrayList<MapMarker>();
					try {
						
						JSONArray jsonArray=new JSONArray(json);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject=jsonArray.getJSONObject(i);
							MapMarker marker=new MapMarker();
							
							String name=jsonObject.getString("carName");
							marker.setUname(name);
							
							JSONArray array_p=jsonObject.getJSONArray("carPoint");
							// Each element adds only its first carPoint entry, giving one history
							// marker per element in response order.
							JSONObject object=array_p.getJSONObject(0);
							String x=object.getString("x");
							String y=object.getString("y");
							if(x.equals(""))x="0";
							if(y.equals(""))y="0";
							LatLng latLng=new LatLng(Double.parseDouble(y),Double.parseDouble(x));
							LatLng lng=new LocationTools().getLatLng(latLng);
							marker.setLocation(lng);
							
							String time=jsonObject.getString("time");
							marker.setTime(time);
							marker.setStat(true);
							
							historyList.add(marker);
						}
						//save data to car info class
						CarMapInfo.getInstance().release();
						CarMapInfo.getInstance().setCarHistoryMarkers(historyList);
						
						handler.sendEmptyMessage(what);//update data on activity
					} catch (JSONException e) {
						e.printStackTrace();
						PrintTools.printbyLogError("carmap", "历史");
					}
					
				}
			}
			
		});
	}
	
}
