/*
 * Shows one marker, the center marker held by CheckInfoManager, on the map and looks up its
 * address. onCreate reads the marker's location, registers a reverse-geocoding listener, starts
 * the lookup behind a progress dialog, and then centers the map on the point and draws the marker
 * without waiting. When the lookup returns a non-empty address, the map is centered and the marker
 * drawn again. On an error, a null result or an empty address, a notice is shown instead.
 * onDestroy dismisses the dialog, destroys the geocoder and releases MapDrawer.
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
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.core.MapDrawer;
import com.fennevia.xoa_group.view.SyncHorizontalScrollView;
import com.fennevia.xoa_tjnengyuan.R;

public class MapSingleMarkerActivity extends MapBaseActivity implements View.OnClickListener {
	boolean isActivity = false;
	private TextView tv_back;
	private SyncHorizontalScrollView tabview;
	String[] tabTitle = {  };
	ProgressDialog dialog_check;
	private TextView tv_notice;
	// 实例化地址反编译
	GeoCoder mSearch_single = null;  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isActivity = true;
		LatLng cenpt = CheckInfoManager.getInstance().getCenterMarker().getLocation();
		// ----------------------- 初始化反编译地址部分 -----------------------//
		mSearch_single = GeoCoder.newInstance();
		// The listener is registered before reverseGeoCode is called, so the answer to that call
		// reaches it. Only the reverse result is handled; forward geocode results are ignored.
		mSearch_single.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			public void onGetGeoCodeResult(GeoCodeResult result) {

			}

			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// The dialog is dismissed on every outcome, success or failure. The null check
				// means the dismissal is skipped if dialog_check has not been assigned yet.
				if (dialog_check != null) {
					dialog_check.dismiss();
				}
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(MapSingleMarkerActivity.this, "抱歉，未能找到结果", Toast.LENGTH_SHORT).show();
					tv_notice.setText("未能找到该位置相关信息");
					tv_notice.setVisibility(View.VISIBLE);
				} else {
					// A successful lookup with an empty address counts as not found and shows the
					// same notice as an error.
					if(result.getAddress().equals("")){
						tv_notice.setText("未能找到该位置相关信息");
						tv_notice.setVisibility(View.VISIBLE);
					}else{
						tv_notice.setVisibility(View.GONE);
						System.out.println(result + "-----------------------");
						// 获取单个标注的坐标信息
						LatLng cenpt = CheckInfoManager.getInstance().getCenterMarker().getLocation();
						// 放大地图到16级
						MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(16).build();
						MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
						mapView.getMap().setMapStatus(mMapStatusUpdate);
						MapDrawer.getInstance().drawSingleMarker(mapView.getMap(), CheckInfoManager.getInstance().getCenterMarker());
					}
				}
			}
		});
		mSearch_single.reverseGeoCode(new ReverseGeoCodeOption().location(cenpt));
		
		dialog_check = new ProgressDialog(this);
		dialog_check.setMessage("搜索中...");
		dialog_check.show();
		
		// 放大地图到16级
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(16).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mapView.getMap().setMapStatus(mMapStatusUpdate);
		MapDrawer.getInstance().drawSingleMarker(mapView.getMap(), CheckInfoManager.getInstance().getCenterMarker());
		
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
		// Dismissing here keeps a still-visible progress dialog from outliving the activity.
		// Destroying the geocoder frees the search instance created in onCreate.
		if (dialog_check != null) {
			dialog_check.dismiss();
		}
		if (mSearch_single != null) {
			mSearch_single.destroy();
		}
		MapDrawer.getInstance().release();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			MapSingleMarkerActivity.this.finish();
			break;
		default:
			break;
		}
	}


}
