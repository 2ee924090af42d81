/*
 * Reads the server's time and sign state, records a sign-in or sign-out with the phone's
 * coordinates, and reports each outcome as toasts and as messages on the caller's Handler. A
 * location comes from the Baidu location client or from Android's LocationManager, and both paths
 * end in sendSignInfo with longitude as x and latitude as y. The User singleton holds the last
 * position, so a stored Gps lets getLocationAndSign skip the location request. Each
 * LocationManager listener is kept in locationListeners so that stopLocation can cancel it later.
 */
package com.fennevia.xoa_group.net;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fennevia.xoa_group.model.Gps;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.tools.EncodingTools;
import com.fennevia.xoa_group.tools.HttpCallBack;
import com.fennevia.xoa_group.tools.HttpTools;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SignHttp
{
	/** The GPS requests of getLocationAndSign, kept so that stopLocation can end those still waiting. */
	private final List<LocationListener> locationListeners = new ArrayList<LocationListener>();

	/**
	 * Asks the server for its time and for whether the user is signed in, then stores the last
	 * sign time and posts both to the handler under the caller's what code.
	 */
	public void  getServerTime(final Handler handler,final Context context,final int what)
	{
		String url  = "http://203.0.113.10:5018/Wap/WapAtWorkHandler.ashx";
        AjaxParams params = new AjaxParams();
        params.put("method", EncodingTools.stringToUtf("serTm"));
        params.put("uid", EncodingTools.stringToUtf(User.getInstance().getUid()));
		HttpTools.httpPost(url, params, new HttpCallBack()
		{	
			@Override
			public void callback(String response)
			{
				// 23: dismiss the progress dialog
				handler.sendEmptyMessage(23);
				// Everything below runs only when ParseCheck accepts the reply as a JSON array;
				// otherwise the handler gets nothing beyond message 23.
				boolean flag = ParseCheck.checkJsonArray(response,context);
				if(flag)
				{
					try
					{
						JSONArray arr  = new JSONArray(response);
						// On an empty array no message is sent, so the caller never gets a time.
						if(arr.length() >0)
						{
							JSONObject object = arr.getJSONObject(0);
							String servertime = object.getString("tm");
							String type = object.getString("type");
							// A type of "1" clears the remembered sign time; any other type stores
							// the reply's "last" field instead.
							if(type.equals("1"))
							{
								SharedPreferenceTools.getInstance().setRememberSignTime("",context);
							}else
							{
								SharedPreferenceTools.getInstance().setRememberSignTime(object.getString("last"),context);
							}
							Message msg = handler.obtainMessage();
							msg.what = what;
							// The type arrives as a string and is passed on as an int, so "1"
							// gives arg1 = 1; text that is not a number throws
							// NumberFormatException, which the JSONException catch does not
							// handle.
							msg.arg1  = Integer.parseInt(type);
							msg.obj = servertime;
							handler.sendMessage(msg);
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Posts one sign record: x and y are the longitude and latitude as strings, and type is "1"
	 * for sign-in and any other value for sign-out.
	 */
	public void sendSignInfo(String id, String x, String y, final String type, final Handler handler, final Context context)
	{
		String url  = "http://203.0.113.10:5018/Wap/WapAtWorkHandler.ashx";
        AjaxParams params = new AjaxParams();
        params.put("uid", EncodingTools.stringToUtf(id));
        params.put("x",EncodingTools.stringToUtf(x));
        params.put("y",EncodingTools.stringToUtf(y));
        params.put("typ",EncodingTools.stringToUtf(type));
        params.put("method", EncodingTools.stringToUtf("pcard"));
       Toast.makeText(context, x+","+y, Toast.LENGTH_LONG).show();
		HttpTools.httpPost(url, params, new HttpCallBack()
		{
			
			@Override
			public void callback(String response)
			{
				// 23: dismiss the progress dialog
				handler.sendEmptyMessage(23);
				// An empty or null body and the text "connect error" are treated as network
				// failure, and the JSON parse is skipped.
				if(response == null || response.equals("")  || response.equals("connect error"))
    			{
    				PrintTools.showMsgByToast("网络异常，请稍候再试", context);
    			}else
    			{
    				boolean flag = ParseCheck.checkJsonArray(response,context);
    				if(flag)
    				{
    					try
    					{
    						JSONArray jarray = new JSONArray(response);
    						if(jarray.length()>0)
    						{
    							JSONObject object = jarray.getJSONObject(0);
    							String str = object.getString("rzt");
    							String msg = "";
    							// rzt holds the result: 0 is failure, 1 is success, 2 is outside
    							// the company area, and 3 is already signed in or out.
    							switch ((int)Integer.valueOf(str))
    							{
    							case 0:
    								if(type.equals("1"))
    									msg = "签到失败";
    								else
    									msg = "签退失败";
    								break;
    							case 1:
    								// Only success reaches the handler: what 37 carries the
    								// sign-in time from "tm", and what 38 carries the sign-out
    								// time.
    								Message msg1 = handler.obtainMessage();
    								if(type.equals("1"))
    								{
    									msg1.obj = object.getString("tm");
    									msg1.what = 37;
    									msg = "签到成功";
    								}else
    								{
    									msg1.obj = object.getString("tm");
    									msg1.what = 38;
    									msg = "签退成功";
    								}
    								handler.sendMessage(msg1);
    								break;
    							case 2:
    								msg = "不在公司范围";
    								break;
    							case 3:
    								if(type.equals("1"))
    									msg = "已签到";
    								else
    									msg = "已签退";
    							}
    							// An rzt outside 0 to 3 leaves msg empty, so an empty toast is
    							// shown.
    							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    						}
    					} catch (JSONException e)
    					{
    						e.printStackTrace();
    					}
    				
    				}
    			}
			}
		});
	}
	
	/**
	 * Signs with a position from the Baidu client in GCJ-02 coordinates, and the result is stored
	 * on User as a BDLocation, not as a Gps.
	 */
	public void getLocationAndSignbyBaidu(final String type,final Handler handler,final Context context)
	{
		final LocationClient mLocationClient= new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
		option.setCoorType("gcj02");//返回的定位结果是国测局经纬度
		int span=5000;
		// The 5000 ms scan interval does not cause repeated signs, because the listener stops the
		// client after its first fix.
		option.setScanSpan(span);//设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(false);//返回的定位结果不包含地址信息
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener()
		{
			@Override
			public void onReceiveLocation(BDLocation location)
			{
				User.getInstance().setLocation(location);
                // Reads the fix back through User rather than from the location argument, so the
                // stored value must be set on the line above.
                sendSignInfo(User.getInstance().getUid(),String.valueOf(User.getInstance().getLocation().getLongitude()),String.valueOf(User.getInstance().getLocation().getLatitude()),type,handler,context);
                mLocationClient.stop();
			}
		} );
		mLocationClient.start();
	}
	public void getLocationAndSign(final String type,final Handler handler,final Context context)
	{
		// A Gps stored by an earlier fix is used again without asking for a new position, however
		// old it is.
		if(User.getInstance().getGps() != null)
        {
        	sendSignInfo(User.getInstance().getUid(),String.valueOf(User.getInstance().getGps().getWgLon()),String.valueOf(User.getInstance().getGps().getWgLat()),type,handler,context);
        }else
        {
        	//获取位置信息
    		final LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    		// With the GPS provider off, the user only sees a toast and nothing is sent.
    		if(!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
    		{
    			PrintTools.showMsgByToast("为了您的位置更准确，请开启gps定位", context);
    		}else
    		{
    			PrintTools.showMsgByToast("获取位置信息,请稍候...", context);
    			//使用较佳的定位方式
    			Criteria criteria = new Criteria();
    			criteria.setAccuracy(Criteria.ACCURACY_COARSE);//粗略精度
    			criteria.setAltitudeRequired(false);//是否要求海拔
    			criteria.setBearingRequired(false);
    			criteria.setCostAllowed(false);
    			criteria.setPowerRequirement(Criteria.POWER_LOW);//较低的电量消耗
    			// Passing true limits the choice to enabled providers that meet the coarse,
    			// low-power criteria.
    			String provider = mLocationManager.getBestProvider(criteria,true);
    			LocationListener locationLatener = new LocationListener()
    			{
    				@Override
    				public void onStatusChanged(String provider, int status,Bundle extras) {
    				}
    				@Override
    				public void onProviderEnabled(String provider)
    				{
    				}
    				@Override
    				public void onProviderDisabled(String provider) {
    				}
    				@Override
    				public void onLocationChanged(Location location)
    				{
    					PrintTools.showMsgByToast("纬度："+location.getLatitude()+"经度"+location.getLongitude(), context);
        				User.getInstance().setGps(new Gps(location.getLatitude(),location.getLongitude()));
        				sendSignInfo(User.getInstance().getUid(),String.valueOf(User.getInstance().getGps().getWgLon()),String.valueOf(User.getInstance().getGps().getWgLat()),type,handler,context);
        				// The listener removes itself after the first fix, so each request signs
        				// at most once.
        				mLocationManager.removeUpdates(this);
    				}
    			};
    			locationListeners.add(locationLatener);
    			// Asks for updates every 1000 ms with no minimum distance, so the first reported
    			// fix triggers the sign.
    			mLocationManager.requestLocationUpdates(provider, 1000, 0f, locationLatener);
    		}
        }
	}

	/** Ends the GPS requests that have had no fix yet. SignActivity calls it when it closes. */
	public void stopLocation(Context context)
	{
		// Removes every listener ever added, including any that already removed themselves after a
		// fix.
		LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (LocationListener listener : locationListeners)
		{
			mLocationManager.removeUpdates(listener);
		}
	}
}
