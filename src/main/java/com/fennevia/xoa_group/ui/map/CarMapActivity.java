/*
 * Shows vehicle positions on a Baidu map under three tabs: all cars, a single car and history.
 * Selecting a tab in getChangeIndex starts a request through the bound CarMapService or through
 * CarMapHttp, passing a message code that comes back to the handler. The handler reads the results
 * from the CarMapInfo singleton and draws them through the MapDrawer singleton. centerFlag, set
 * when a tab is chosen, lets the next successful draw recenter the map once. carMapService is
 * assigned only in onServiceConnected, so calls to it depend on the binding started in initViews.
 */
package com.fennevia.xoa_group.ui.map;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.syrolio.lib.utils.Debug;
import com.fennevia.xoa_group.core.CarMapInfo;
import com.fennevia.xoa_group.core.MapDrawer;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.CarMapHttp;
import com.fennevia.xoa_group.net.PersonalMapHttp;
import com.fennevia.xoa_group.service.CarMapService;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.view.SyncHorizontalScrollView;
import com.fennevia.xoa_tjnengyuan.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CarMapActivity extends MapBaseActivity implements View.OnClickListener,SyncHorizontalScrollView.onTabCheckedChangeListener {
	
	
	private TextView tv_back;
	/**
	 * True from onCreate until onDestroy. Every handler case checks it, so replies that arrive
	 * after destroy do not touch the map or the dialog.
	 */
	private boolean isActivity = false;
	private SyncHorizontalScrollView tabview;
	/**
	 * Tab order matches the index handled in getChangeIndex: 0 is all cars, 1 is a single car and
	 * 2 is history.
	 */
	String[] tabTitle = { "全部", "单车", "历史" };
	private PersonalMapHttp personalMapHttp;
	private CarMapHttp carMapHttp;
	
	private ProgressDialog dialog_http;
	private CarMapService carMapService;
	private CarMapService.MyBinder binder;
	private boolean bindFlag = false;
	/**
	 * Set true by tabs 0 and 1 and false by tab 2. It is cleared after the first draw that
	 * recenters the map.
	 */
	private boolean centerFlag = false;
	/**
	 * Each request gets one of these codes as its reply target. The callback returns false, so the
	 * message is not marked as consumed.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
					case 224:
						if(isActivity){
							if (dialog_http != null) {
								dialog_http.show();
							}
						}
						
						break;
					// Clears all markers and centers on the user's location, but only when one is
					// known.
					case 12:
						
						if(isActivity){
							
							if (dialog_http != null) {
								dialog_http.dismiss();
							}
							if (User.getInstance().getLocation_COM() != null) {
								MapDrawer.getInstance()
										.release();
								MapDrawer.getInstance().centerTo(mapView.getMap(),
										User.getInstance()
												.getLocation_COM());
							}
						}
						
						break;
					// Reply to updateAll from tab 0. All markers are redrawn. The map recenters
					// through setCenterPoint only when the list is non-empty and centerFlag is
					// still set.
					case 13:
						if(isActivity){
							if (dialog_http != null) {
								dialog_http.dismiss();
							}
							List<MapMarker> data = CarMapInfo.getInstance()
									.getAllMarkers();
							MapDrawer.getInstance().release();
							MapDrawer.getInstance().drawCarMarkers(
									mapView.getMap(), data);
							if(data.size()>0){
								if(centerFlag){
									setCenterPoint();
									centerFlag = false;
								}
							}
							
						}
						
						break;
					// Reply to getAllCarInfo from tab 1. It hands the fetched car list to
					// initDialogPersonList along with code 14 and this handler.
					case 14:
						if(isActivity){
							if (dialog_http != null) {
								dialog_http.dismiss();
							}
							List<MapMarker> person_car = CarMapInfo.getInstance()
									.getAllMarkers();
							initDialogPersonList(person_car,tabview,14,handler);
						}
						
						break;
					// Takes the marker stored in CarMapInfo and asks the service to update that
					// uid. Results return as code 16.
					case 15:
						if(isActivity){
							MapMarker single_info = CarMapInfo.getInstance()
									.getMarker();
							
							carMapService.updateSingle(carMapHttp,
									single_info.getUid(),handler,CarMapActivity.this,16);
						}
						
						break;
						
					case 16:
						if(isActivity){
							MapMarker single_info = CarMapInfo.getInstance()
									.getMarker();
							// Every 16 redraws the car; only the first after a tab selection
							// centers. Clearing centerFlag keeps the user's view afterwards.
									MapDrawer.getInstance()
											.release();
									MapDrawer.getInstance().drawCarMarker(
											mapView.getMap(), single_info);
							if(centerFlag){
									MapDrawer.getInstance().centerTo(mapView.getMap(),
											single_info.getLocation());
									centerFlag = false;
							}
							
							
						}
						
						break;
					// Reply for tab 2 and the date arrows. The fetched list goes to
					// initDialogPersonListForHistory with code 17.
					case 17:
						if(isActivity){
							if (dialog_http != null) {
								dialog_http.dismiss();
							}
							
							List<MapMarker> person_car = CarMapInfo.getInstance()
									.getAllMarkers();
									initDialogPersonListForHistory(17,person_car,tabview,handler,CarMapActivity.this);
						}
						
						break;
					// Draws the history track of the selected car from getCarHistoryMarkers.
					case 18:
						if(isActivity){
							List<MapMarker> history_pos = CarMapInfo.getInstance()
									.getCarHistoryMarkers();
							if(history_pos == null || history_pos.size() == 0){
								PrintTools.showMsgByToast("暂无记录", CarMapActivity.this);
							}
							
							List<LatLng> history_latlng = new ArrayList<LatLng>();
							// Each point's speed field is overwritten with the cumulative distance
							// in kilometres up to that point. For example, with legs of 300 m and
							// 450 m, the three points get "0", "0.3" and "0.75" through the "#.##"
							// format.
							double distance = 0.0; 
							for(int i=0;i<history_pos.size();i++){
								history_latlng.add(history_pos.get(i).getLocation());
								if(i != 0){
									distance += MapDrawer.getInstance().calculateDistance(mapView.getMap(), history_pos.get(i-1).getLocation(), history_pos.get(i).getLocation());
								}
								DecimalFormat df = new DecimalFormat("#.##");  
								history_pos.get(i).setSpeed(df.format(distance/1000));
							}
							
							// check_isShow has just been made visible and selected, so the test
							// below takes its first branch here and passes false to
							// drawHistoryCarMarkers.
							check_isShow.setVisibility(View.VISIBLE);
							check_isShow.setSelected(true);
							text_item.setVisibility(View.VISIBLE);
							MapDrawer.getInstance().release();
							
							if(check_isShow.getVisibility() != View.GONE && check_isShow.isSelected()){
								MapDrawer.getInstance().drawHistoryCarMarkers(false, mapView.getMap(), history_pos, dialog_http);
							}else{
								MapDrawer.getInstance().drawHistoryCarMarkers(true, mapView.getMap(), history_pos, dialog_http);
							}
						}
						
						break;
					// Only dismisses the progress dialog.
					case 19:
						if(isActivity){
							if (dialog_http != null) {
								dialog_http.dismiss();
							}
							
						}
						
						break;	
					}
					return false;
				}
			});
	/**
	 * The map starts at the user's location at zoom 16, before any car data is loaded.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		isActivity = true;
		LatLng cenpt = User.getInstance().getLocation_COM();

		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(16)
				.build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mapView.getMap().setMapStatus(mMapStatusUpdate);
	}
	
	/**
	 * Centers on the user's location at zoom 15, not on the car markers. It is used after the
	 * all-cars redraw.
	 */
	private void setCenterPoint(){
		LatLng cenpt = User.getInstance().getLocation_COM();

		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(15)
				.build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mapView.getMap().setMapStatus(mMapStatusUpdate);
	}

	@Override
	protected void initContentView() {
		// Set before super.initContentView so the base class inflates activity_map.
		resid = R.layout.activity_map;
		super.initContentView();
	}

	@Override
	protected void initTitle() {
		View view = findViewById(R.id.layout_title_map);
		tv_back = (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("车辆地图");
		super.initTitle();
	}

	@Override
	protected void initViews() {
		// Binding starts first so the service has the best chance to connect before a tab calls
		// it.
		bind();
		tabview = (SyncHorizontalScrollView) findViewById(R.id.tabview_map);
		tabview.setSomeParam(null, null, tabTitle, 3, this,
				this);
		personalMapHttp = new PersonalMapHttp();
		carMapHttp = new CarMapHttp();
		dialog_http = new ProgressDialog(this);
		dialog_http.setMessage("请稍候...");
		dialog_http.setCanceledOnTouchOutside(false);
		super.initViews();
		// date_left, date_right and check_isShow are fields filled in by super.initViews, so their
		// listeners can only be attached after that call.
		date_left.setOnClickListener(this);
		date_right.setOnClickListener(this);
		check_isShow.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_exit:
			finish();
			break;
		case R.id.date_left:
			// -1 and 1 step the history date back or forward. The reply code 17 reopens the
			// history list handling.
			searchHistory(-1 ,handler ,17 ,this);
			break;
		case R.id.date_right:
			searchHistory(1 ,handler ,17,this);
			break;
		// Toggles the selection and redraws the stored history. A selected button redraws with
		// true and becomes deselected. An unselected one redraws with false and becomes selected.
		case R.id.check_isShow:
			dialog_http.show();
			if(check_isShow.getVisibility() == View.VISIBLE
					&& check_isShow.isSelected()){
				check_isShow.setSelected(false);
				MapDrawer.getInstance().drawHistoryCarMarkers(true, mapView.getMap(), CarMapInfo.getInstance().getCarHistoryMarkers(), dialog_http);
			}else{
				check_isShow.setSelected(true);
				MapDrawer.getInstance().drawHistoryCarMarkers(false, mapView.getMap(), CarMapInfo.getInstance().getCarHistoryMarkers(), dialog_http);
			}
			break;
		}

	}

	@Override
	public void getChangeIndex(int index) {
		switch (index) {
		case -1:
			stopServiceTask();
			break;
		case 0:
			
			check_isShow.setVisibility(View.GONE);
			text_item.setVisibility(View.GONE);
			dateSel.setVisibility(View.GONE);
			dialog_http.show();
			
			centerFlag = true;
			// The service refreshes all cars and replies with code 13.
			carMapService.updateAll(carMapHttp,handler,this,13);
			break;
		case 1:
			
			check_isShow.setVisibility(View.GONE);
			text_item.setVisibility(View.GONE);
			dateSel.setVisibility(View.GONE);
			dialog_http.show();
			
			centerFlag =true;
			// Stops the all-cars refresh while the car is picked.
			carMapService.updateStop();
			carMapHttp.getAllCarInfo(handler, this, 14);
			break;
		case 2:
			// History turns off the periodic update and keeps centerFlag false, so the map is not
			// moved for the history view.
			carMapService.updateStop();
			dialog_http.show();
			
			centerFlag = false;
			carMapHttp.getAllCarInfo(handler, this, 17);
			break;

		default:
			break;
		}
	}
	private void bind(){
		Intent intent = new Intent(this, CarMapService.class);
		// bindFlag holds the result of bindService, so unBind knows whether unbindService is
		// needed.
		bindFlag = bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}
	private void unBind() {  
		// bindFlag is set once bindService succeeds, so a connection still pending is also
		// unbound.
		if(bindFlag){
			unbindService(conn);
			bindFlag = false;
		}
		stopServiceTask();
	}
	private void stopServiceTask(){
		// The null check covers a service that has not connected yet.
		if(carMapService != null){
			carMapService.stopTask();
		}
	}
	/**
	 * onServiceDisconnected leaves carMapService and binder as they were.
	 */
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Debug.echo("onServiceConnected");
			binder = (CarMapService.MyBinder) service;
			carMapService = binder.getService();
			bindFlag = true;
		}
	};
	@Override
	protected void onDestroy() {
		// isActivity is cleared first so handler messages processed during teardown are ignored.
		// Then the service is unbound and both singletons are released.
		isActivity = false;
		unBind();
		MapDrawer.getInstance().release();
		CarMapInfo.getInstance().release();
		super.onDestroy();
	}

	
}
