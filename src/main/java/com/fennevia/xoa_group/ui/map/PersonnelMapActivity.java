/*
 * Shows personnel locations on the map under three tabs: everyone, one chosen person, and a chosen
 * person's history. Selecting a tab calls getChangeIndex, which hides the date and department
 * controls and starts a PersonalMapHttp request carrying the handler and a message code. The
 * handler reacts to codes 6 to 11 by reading markers from the PersonalMapInfo singleton and
 * drawing them through MapDrawer, or by opening inherited selection dialogs. isActivity is set in
 * onCreate and cleared in onDestroy, and it gates every handler case except 7, so those cases only
 * act while the activity is live.
 */
package com.fennevia.xoa_group.ui.map;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.fennevia.xoa_group.core.DepartmentMapInfo;
import com.fennevia.xoa_group.core.MapDrawer;
import com.fennevia.xoa_group.core.PersonalMapInfo;
import com.fennevia.xoa_group.model.Department;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.PersonalMapHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.view.SyncHorizontalScrollView;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;

public class PersonnelMapActivity extends MapBaseActivity implements SyncHorizontalScrollView.onTabCheckedChangeListener, View.OnClickListener {
	boolean isActivity = false;
	private TextView tv_back;
	private SyncHorizontalScrollView tabview;
	/**
	 * The three titles correspond to tab indexes 0, 1 and 2 in getChangeIndex.
	 */
	String[] tabTitle = { "全部", "个人", "历史" };
	ProgressDialog dialog_http;
	private PersonalMapHttp personalMapHttp;
	private LinearLayout lay_department;

	/**
	 * Dispatches on msg.what. Codes 6, 9 and 10 are the ones getChangeIndex passes to
	 * PersonalMapHttp, and 11 is the one handed to the history picker.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 6:
				// Case 6 answers the 全部 tab. It draws every marker from PersonalMapInfo and
				// centers on the user's location at zoom 15, one step wider than the zoom 16 used
				// in onCreate.
				if (isActivity) {
					List<MapMarker> list = PersonalMapInfo.getInstance().getAllMarkers();
					MapDrawer.getInstance().release();
					MapDrawer.getInstance().drawMarkers(mapView.getMap(), list);					
					LatLng cenpt = User.getInstance().getLocation_COM();
					MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(15).build();
					MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
					mapView.getMap().setMapStatus(mMapStatusUpdate);
				}
				break;
			case 7:
				// Code 7 only sets up the department chooser, and unlike the other cases it does
				// not check isActivity.
				initDepartmentByDialog();	//初始化单位，以对话框的形式选择
				break;
			case 8:
				if (isActivity) {
					List<MapMarker> departmentMarkers = PersonalMapInfo.getInstance().getDepartmentMarkers();
					MapDrawer.getInstance().release();
					MapDrawer.getInstance().drawMarkers(mapView.getMap(), departmentMarkers);
					// Centers on the first department marker when there is one; an empty list
					// leaves the map with no markers and shows a toast.
					if(departmentMarkers.size() > 0)
						MapDrawer.getInstance().centerTo(mapView.getMap(), departmentMarkers.get(0).getLocation());
					else
						PrintTools.showMsgByToast("暂无人员信息", PersonnelMapActivity.this);
				}
				break;
			case 9://个人最新信息
				if (isActivity) {
					List<MapMarker> list = PersonalMapInfo.getInstance().getAllMarkers();
					// Code 9 answers the 个人 tab. The inherited helper builds a person picker from
					// the received markers.
					initDialogPersonList(list,tabview,9,null);
				}
				break;
			case 10://个人历史信息-设置标题列表
				if (isActivity) {
					List<MapMarker> list = PersonalMapInfo.getInstance().getAllMarkers();
					// Passes code 11 and this handler to the inherited history picker; case 11
					// below draws the history markers PersonalMapInfo then holds.
					initDialogPersonListForHistory(11,list,tabview,handler,PersonnelMapActivity.this);
				}
				break;
			case 11://显示人员历史信息
				if (isActivity) {
					List<MapMarker> list = PersonalMapInfo.getInstance().getPersonHistoryMarkers();
					// An empty history clears the whole map, so earlier markers do not remain on
					// screen next to the "暂无记录" toast.
					if(list.size() > 0){
						MapDrawer.getInstance().release();
						MapDrawer.getInstance().drawHistoryMarkers(mapView.getMap(), list);}
					else{
						mapView.getMap().clear();
						PrintTools.showMsgByToast("暂无记录", PersonnelMapActivity.this);}
				}
				break;
			default:
				break;
			}
			// Returning false lets Handler.handleMessage run as well, which does nothing for a
			// plain Handler.
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isActivity = true;
		// Starts centered on the user's location before any tab has loaded data.
		LatLng cenpt = User.getInstance().getLocation_COM();
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(16).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mapView.getMap().setMapStatus(mMapStatusUpdate);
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
		lay_department = (LinearLayout) findViewById(R.id.lay_map_department);
		// 初始化人员地图的请求对象类
		dialog_http = new ProgressDialog(this);
		dialog_http.setMessage("请稍候");
		personalMapHttp = new PersonalMapHttp();
		// The 3 is the tab count, matching the length of tabTitle. This activity receives both tab
		// changes and clicks.
		tabview.setSomeParam(null, null, tabTitle, 3, this, this);
		
		date_left.setOnClickListener(this);
		date_right.setOnClickListener(this);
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
	public void getChangeIndex(int index) {
		PrintTools.printbySystem("index:" + index);
		switch (index) {
		// Index -1 clears the map and hides the department bar without starting any request.
		case -1:
			mapView.getMap().clear();
			lay_department.setVisibility(View.GONE);
			break;
		case 0:
			check_isShow.setVisibility(View.GONE);
			text_item.setVisibility(View.GONE);
			dateSel.setVisibility(View.GONE);
			// Request code 6 routes the result to the handler's all-markers case.
			personalMapHttp.getAllLocation(handler, PersonnelMapActivity.this, 6);
			lay_department.setVisibility(View.GONE);
			break;
		case 1:
			check_isShow.setVisibility(View.GONE);
			text_item.setVisibility(View.GONE);
			dateSel.setVisibility(View.GONE);
			lay_department.setVisibility(View.GONE);
			// Tabs 1 and 2 fetch the same person list. Only the code, 9 or 10, decides whether the
			// handler opens the latest-position picker or the history picker.
			personalMapHttp.getPersonList(handler, PersonnelMapActivity.this, 9);
			break;
		case 2:
			check_isShow.setVisibility(View.GONE);
			text_item.setVisibility(View.GONE);
			dateSel.setVisibility(View.GONE);
			lay_department.setVisibility(View.GONE);
			personalMapHttp.getPersonList(handler, PersonnelMapActivity.this, 10);
			break;
		}
	}


	
	/**
	 * 初始化单位下拉列表
	 * 
	 */
	private void initDepartment() {
		List<Department> list_depart = DepartmentMapInfo.getInstance().getDepartments();
		final List<String> departments = new ArrayList<String>();
		for (int i = 0; i < list_depart.size(); i++) {
			departments.add(list_depart.get(i).getName());
		}
		Spinner sp_department = (Spinner) lay_department.findViewById(R.id.sp_department_map);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_spinner_department,
				departments);
		sp_department.setAdapter(adapter);
		sp_department.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	}
	/**
	 * 初始化单位下拉列表，以对话框的形式选择
	 * 
	 */
	private void initDepartmentByDialog() {
		// Declared final so the click listener below can capture it.
		final List<Department> list_depart = DepartmentMapInfo.getInstance().getDepartments();
		final List<String> departments = new ArrayList<String>();
		for (int i = 0; i < list_depart.size(); i++) {
			departments.add(list_depart.get(i).getName());
		}
		final TextView tv_show = (TextView) lay_department.findViewById(R.id.tv_department_map);
		// The label shows the first name only when at least one department exists; an empty list
		// leaves its text unchanged.
		if(departments.size() > 0)
			tv_show.setText(departments.get(0));		
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_spinner_department,
				departments);
		tv_show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap opens the inherited chooser with the lists and adapter captured when
				// this method ran, so departments loaded later are not picked up until the method
				// runs again.
				initDialogDepartment(tv_show, adapter, list_depart, personalMapHttp, handler, PersonnelMapActivity.this);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Clearing isActivity first makes any handler message arriving later skip its drawing
		// code. The drawer and both info singletons are then released, since as singletons they
		// otherwise outlive this activity.
		isActivity = false;
		MapDrawer.getInstance().release();
		PersonalMapInfo.getInstance().release();
		DepartmentMapInfo.getInstance().release();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			PersonnelMapActivity.this.finish();
			break;
		}
	}
}
