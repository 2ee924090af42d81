/*
 * Shows a vehicle's position on the map, found from the CarNum and PBDO_CmpId intent extras, and
 * looks up the address of that position. onCreate shows a progress dialog, asks OrderHttp for the
 * car's coordinates, and then creates the reverse geocoder. The OrderHttp callback fills mapMarker
 * with the location, car name and time, starts the reverse lookup, centers the map and draws the
 * marker. The geocoder listener then dismisses the dialog and either redraws the marker or shows a
 * not-found notice, so mapMarker is the state both callbacks share.
 */
package com.fennevia.xoa_group.ui.map;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fennevia.xoa_group.core.MapDrawer;
import com.fennevia.xoa_group.model.CarZuobiao;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.net.OrderHttp;
import com.fennevia.xoa_group.view.SyncHorizontalScrollView;
import com.fennevia.xoa_tjnengyuan.R;

public class OrderSingleMarkerActivity extends MapBaseActivity implements View.OnClickListener {
	boolean isActivity = false;
	private TextView tv_back;
	private SyncHorizontalScrollView tabview;
	String[] tabTitle = {  };
	ProgressDialog dialog_check;
	private TextView tv_notice;
	// 实例化地址反编译
	GeoCoder mSearch_single = null;  
	
	/**
	 * Created empty in onCreate, filled in by the coordinate callback, and read again by the
	 * geocoder listener when it redraws.
	 */
	private MapMarker mapMarker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isActivity = true;
		// The same dialog is handed to getCarZuobiao and is also dismissed by the geocoder
		// listener once the address lookup answers.
		dialog_check = new ProgressDialog(this);
		dialog_check.setMessage("搜索中...");
		dialog_check.show();
		OrderHttp orderHttp = new OrderHttp();
		String CarNum = getIntent().getStringExtra("CarNum");
		String PBDO_CmpId = getIntent().getStringExtra("PBDO_CmpId");
		mapMarker = new MapMarker();
		// 根据车牌号请求车辆坐标，回调中将返回的坐标加入mapMarker中并绘制地图
		orderHttp.getCarZuobiao(CarNum, PBDO_CmpId, this, dialog_check,new OrderHttp.GetCarCallback() {
			@Override
			public void getCarzuobiao(CarZuobiao carZuobiao) {
				// x and y default to 0, so when either coordinate string is null or empty, neither
				// is parsed and the location becomes LatLng(0, 0).
				double x = 0d;
				double y = 0d;
				if(carZuobiao.x!=null&&carZuobiao.y!=null&& !carZuobiao.x.equals("")&& !carZuobiao.y.equals("") ){
					x = Double.parseDouble(carZuobiao.x);
					y = Double.parseDouble(carZuobiao.y);   
				}
				// y is passed as latitude and x as longitude; for example x "117.2" and y "39.1"
				// give LatLng(39.1, 117.2).
				LatLng lng = new LatLng(y,x);
				mapMarker.setLocation(lng);
				mapMarker.setUname(carZuobiao.carName);
				mapMarker.setTime(carZuobiao.time);

				// Uses mSearch_single, which onCreate assigns just after issuing the coordinate
				// request.
				mSearch_single.reverseGeoCode(new ReverseGeoCodeOption().location(lng));
				// 放大地图到16级
				MapStatus mMapStatus = new MapStatus.Builder().target(lng).zoom(16).build();
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
				mapView.getMap().setMapStatus(mMapStatusUpdate);
				MapDrawer.getInstance().drawSingleMarker(mapView.getMap(), mapMarker);
			}
		});
		// ----------------------- 初始化反编译地址部分 -----------------------//
		mSearch_single = GeoCoder.newInstance();
		mSearch_single.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			public void onGetGeoCodeResult(GeoCodeResult result) {

			}

			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// The dialog is closed on every geocoder outcome, whether the lookup succeeded or
				// not.
				if (dialog_check != null) {
					dialog_check.dismiss();
				}
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(OrderSingleMarkerActivity.this, "抱歉，未能找到结果", Toast.LENGTH_SHORT).show();
					tv_notice.setText("未能找到该位置相关信息");
					tv_notice.setVisibility(View.VISIBLE);
				} else {
					// A successful lookup with an empty address is treated the same as a failed
					// one and shows the notice.
					if(result.getAddress().equals("")){
						tv_notice.setText("未能找到该位置相关信息");
						tv_notice.setVisibility(View.VISIBLE);
					}else{
						tv_notice.setVisibility(View.GONE);
						System.out.println(result + "-----------------------");
						// 获取单个标注的坐标信息
						LatLng cenpt = mapMarker.getLocation();
						// 放大地图到16级
						MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(16).build();
						MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
						mapView.getMap().setMapStatus(mMapStatusUpdate);
						MapDrawer.getInstance().drawSingleMarker(mapView.getMap(), mapMarker);
					}
				}
			}
		});
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		resid = R.layout.activity_map;

	}

	@Override
	protected void initViews() {
		super.initViews();
		tabview = (SyncHorizontalScrollView) findViewById(R.id.tabview_map);
		tabview.setVisibility(View.GONE);
		tv_notice = (TextView) findViewById(R.id.tv_notice);
		tv_notice.setVisibility(View.GONE);
	}

	@Override
	protected void initTitle() {
		View view = findViewById(R.id.layout_title_map);
		tv_back = (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		((TextView) view.findViewById(R.id.tv_title)).setText("地图");

		super.initTitle();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		isActivity = false;
		// Releases MapDrawer and destroys the geocoder before dismissing any dialog still showing,
		// so neither outlives the activity.
		MapDrawer.getInstance().release();
		if (mSearch_single != null) {
			mSearch_single.destroy();
		}
		if (dialog_check != null) {
			dialog_check.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			OrderSingleMarkerActivity.this.finish();
			break;
		default:
			break;
		}
	}


}
