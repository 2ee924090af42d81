/*
 * Sets up process-wide services when the application process starts: push messaging, the device
 * helper, the Baidu map SDK, one Volley request queue, an uncaught-exception handler and the
 * shared image loader. Other code reaches the queue and loader through the static getters, and
 * getQueue returns null until onCreate has run.
 */
package com.fennevia.xoa_group;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.syrolio.lib.Device;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.fennevia.xoa_group.tools.UnCeHandler;

public class TheApplication extends Application{
	
	
	private static RequestQueue queue;
	public static ImageLoader imageLoader = ImageLoader.getInstance();// 初始化图片加载器
	@Override
	public void onCreate() {
		super.onCreate();
		JPushInterface.setDebugMode(false); 
    	JPushInterface.init(this);     		// 初始化 JPush
    	Device.init(getApplicationContext());
		SDKInitializer.initialize(this);		//百度地图 初始化
		
		if (queue == null) {
			queue = Volley.newRequestQueue(getApplicationContext());
		}	
		new UnCeHandler(this);	//异常处理
		this.imageLoader.init(ImageLoaderConfiguration.createDefault(this));// 初始化imageloader
	}
	
	public static RequestQueue getQueue() {
		return queue;
	}
	public static ImageLoader getImageLoader()
	{
		return imageLoader;
	}

	
}
