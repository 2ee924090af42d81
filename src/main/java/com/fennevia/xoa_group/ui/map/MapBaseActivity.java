/*
 * Base activity for map screens: it wires a map view with marker and map click listeners and a
 * reverse geocoder, and builds pinyin-sorted, filterable person lists in a popup or dialogs.
 * Tapping a marker stores it in `marker`, starts an asynchronous reverse geocode and shows a
 * progress dialog. The geocode callback closes that dialog and shows an info window with the title
 * and address above the marker; clicking that window dials the number after the last "/". A list
 * selection is routed by an int type code either to HTTP requests or to handler messages. The
 * history dialog pre-fills dates, and `text_date` holds a yyyy/MM/dd date that `searchHistory`
 * steps by days. `initViews` must run before any click, since the listeners and the geocoder are
 * created there.
 */
package com.fennevia.xoa_group.ui.map;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.syrolio.lib.utils.Debug;
import com.fennevia.xoa_group.core.CarMapInfo;
import com.fennevia.xoa_group.core.MapDrawer;
import com.fennevia.xoa_group.core.PersonalMapInfo;
import com.fennevia.xoa_group.model.Department;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.net.CarMapHttp;
import com.fennevia.xoa_group.net.PersonalMapHttp;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.SyncHorizontalScrollView;
import com.fennevia.xoa_group.view.sortlist.CharacterParser;
import com.fennevia.xoa_group.view.sortlist.ClearEditText;
import com.fennevia.xoa_group.view.sortlist.PinyinComparator;
import com.fennevia.xoa_group.view.sortlist.SideBar;
import com.fennevia.xoa_group.view.sortlist.SortAdapter;
import com.fennevia.xoa_group.view.wheel.DateDialog;
import com.fennevia.xoa_tjnengyuan.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MapBaseActivity extends BaseCompatActivity implements
		BaiduMap.OnMarkerClickListener, OnGetGeoCoderResultListener,
		BaiduMap.OnMapClickListener {

	/**
	 * Found in `initViews` under R.id.mapView, so a subclass layout must contain that id.
	 */
	protected MapView mapView;
	// 地址编码
	GeoCoder mSearch = null;
	private PersonalMapHttp personalMapHttp;
	/**
	 * The last clicked marker, set before the geocode starts; both the geocode callback and the
	 * info window click read it, so they always refer to the most recent click.
	 */
	private Marker marker;
	/**
	 * Created only by `initPopupWindowPersonList`; the show and close helpers do nothing while it
	 * is null.
	 */
	private PopupWindow pop;
	/**
	 * A new progress dialog is made on each marker click; the geocode result or `onDestroy`
	 * dismisses it.
	 */
	ProgressDialog dialog_address;
	RelativeLayout dateSel;
	TextView text_date;
	public ImageView date_left;
	public ImageView date_right;
	TextView text_item;
	ImageView check_isShow;
	/**
	 * True from `initContentView` until `onDestroy`; the handler checks it so that a late network
	 * answer draws nothing onto a destroyed map.
	 */
	private boolean isActivity;
	/**
	 * Receives code 39, which the type 9 list selection passes to `getPersonPoint`, and then draws
	 * the personal marker that `PersonalMapInfo` holds; returning false leaves the message
	 * unconsumed.
	 */
	private Handler handler_base = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 39:
				if(isActivity){
					MapMarker marker_geren=PersonalMapInfo.getInstance().getMarker_geren();
					MapDrawer.getInstance().drawMarker(mapView.getMap(), marker_geren);

				}

				break;
			}
			return false;
		}
	});

	@Override
	protected void initContentView() {
		isActivity = true;
	}

	@Override
	protected void initViews() {
		// The superclass setup runs first, then the views are looked up, so the ids must exist in
		// the layout already set.
		super.initViews();
		personalMapHttp = new PersonalMapHttp();
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.getMap().setOnMapClickListener(this);
		mapView.getMap().setOnMarkerClickListener(this);
		// 地址编码
		mSearch = GeoCoder.newInstance();
		// Reverse geocode answers arrive in `onGetReverseGeoCodeResult` on this activity.
		mSearch.setOnGetGeoCodeResultListener(this);
		
		date_left = (ImageView) findViewById(R.id.date_left);
		date_right = (ImageView) findViewById(R.id.date_right);
		text_date = (TextView) findViewById(R.id.text_date);
		dateSel = (RelativeLayout) findViewById(R.id.history_datesel);
		text_item = (TextView) findViewById(R.id.text_item);
		check_isShow = (ImageView) findViewById(R.id.check_isShow);
		
	}

	@Override
	protected void initTitle() {

	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		Debug.echo(arg0.getTitle());
		LatLng ll = arg0.getPosition();
		// The geocode is asynchronous: the address comes later in `onGetReverseGeoCodeResult`,
		// which relies on `marker` being set here.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
		this.marker = arg0;
		 dialog_address = new ProgressDialog(this);

		 dialog_address.show();
		// Returning true consumes the click, so the map shows no default marker behaviour.
		return true;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		String address;
		// The progress dialog closes on every result, including a failed one.
		if (dialog_address != null) {
			dialog_address.dismiss();
		}
	
		
		// A null result or any error code gives a fixed placeholder text instead of an address.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			address="未知";
		}else{
			address=result.getAddress();
		}

		// The root of window_info is cast straight to a TextView, so that layout's root must be a
		// TextView.
		View layout = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.window_info, null);
		
		((TextView) layout)
		.setText(new StringBuilder(String.valueOf(marker.getTitle())).append("\n").append(address).toString());
		
		Point point = null;
		point = mapView.getMap().getProjection()
				.toScreenLocation(marker.getPosition());
		// The marker's screen point is moved 47 pixels up and converted back to a map position, so
		// the window sits above the icon; a marker drawn at (300, 800) anchors the window at (300,
		// 753).
		point.y -= 47;
		LatLng llInfo = mapView.getMap().getProjection()
				.fromScreenLocation(point);
		BitmapDescriptor descriptor=BitmapDescriptorFactory.fromView(layout);
		
		InfoWindow mInfoWindow = null;
		// The y offset is 0 because the upward shift is already in `llInfo`.
		mInfoWindow = new InfoWindow(descriptor,
				llInfo, 0, mapMarkInfoClick);
		
		// The map is centred on the marker before the window is shown.
		MapStatusUpdate m = MapStatusUpdateFactory
				.newLatLng(marker.getPosition());
		mapView.getMap().setMapStatus(m);
		mapView.getMap().showInfoWindow(mInfoWindow);
	}

	// 点击信息窗口时拨打标题中最后一个"/"之后的号码
	InfoWindow.OnInfoWindowClickListener mapMarkInfoClick = new InfoWindow.OnInfoWindowClickListener() {
		@Override
		public void onInfoWindowClick() {
			// The title is split on "/" and the last part is dialled: "A/B/12345" gives
			// "tel:12345". Because split drops trailing empty parts, "A/12345/" also gives 12345.
			// A title without "/" does nothing. ACTION_CALL needs the CALL_PHONE permission.
			String message = marker.getTitle();
			if (message != null) {
				message = message.trim();
			}
			if (message != null && message.contains("/")) {
				String[] message1 = message.split("/");
				String telNum = message1[message1.length - 1];
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + telNum));
				startActivity(intent);
			}
		}
	};

	/**
	 * Closes the popup only if it exists and is showing.
	 */
	protected void shutDownPopupWindowPersonList() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}

	}

	/**
	 * Toggles the popup below `v`.
	 */
	protected void showOrShutDownPopupWindowPersonList(View v) {
		if (pop != null) {
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				pop.showAsDropDown(v);
			}
		}
	}

	/**
	 * 显示选择搜索人的PopupWindow
	 * 
	 * @param list
	 *            人员列表
	 */
	protected void initPopupWindowPersonList(List<MapMarker> list) {
		// Builds the popup list that the two helpers above open and close; it must run before they
		// have any effect.
		View view = getLayoutInflater().inflate(
				R.layout.layout_sortlistview, null);
		pop = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		pop.setOutsideTouchable(false);   
		// Focusable so that the filter field inside the popup can receive typed text.
		pop.setFocusable(true); 
		PinyinComparator pinyinComparator = new PinyinComparator();
		SideBar sideBarLetter;
		TextView dialog;;
		ListView SortListView;
		ClearEditText mClearEditText;
		sideBarLetter = (SideBar) view.findViewById(R.id.sidrbar);
		dialog = (TextView) view.findViewById(in.srain.cube.R.id.dialog);
		sideBarLetter.setTextView(dialog);
		SortListView = (ListView) view.findViewById(R.id.country_lvcountry);
		// `filledData` writes the sort letter onto the given MapMarker objects themselves and
		// returns a new list holding them.
		List<MapMarker> SourceDateList = filledData(list);// 将list中的数据拿去排序并且装入Letter标签，为之后的adapter提供操作
		Collections.sort(SourceDateList, pinyinComparator);// 将这个list排序
		final SortAdapter adapter = new SortAdapter(this, SourceDateList);
		SortListView.setAdapter(adapter);
		mClearEditText = (ClearEditText) view.findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString(), SourceDateList, adapter);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 设置字母触摸监听器
		sideBarLetter
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// `getPositionForSection` gives -1 when no entry has that letter, and then
						// the list does not scroll.
						int position = adapter.getPositionForSection(s.charAt(0));
						if (position != -1) {
							SortListView.setSelection(position);
						}
					}
				});

		// ListView中item的触摸监听器
		SortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// In this popup, a selection only shows the person's name in a toast.
				MapMarker markers = (MapMarker) adapter.getItem(position);
				Toast.makeText(getApplication(),
						markers.getUname(), Toast.LENGTH_SHORT).show();
			}

		});
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

	}

	/**
	 * The click reads `list_depart.get(position)`, so the adapter's rows must be in the same order
	 * as `list_depart`.
	 */
	protected void initDialogDepartment(final TextView tv_show,ArrayAdapter<String> adapter, final List<Department> list_depart,PersonalMapHttp personalMapHttp, Handler handler,Context context) {

		final Dialog dialog_departmentList = new Dialog(this);
		
	
		
		View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_listview,null);
		dialog_departmentList.setContentView(view);
		
		dialog_departmentList.setTitle("部门信息");
		Window dialogWindow = dialog_departmentList.getWindow();
		// The window attributes are read and written back without change.
		android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值 
		dialogWindow.setAttributes(p);     //将属性设置给窗体-添加的处理 
		ListView listview= (ListView) view.findViewById(R.id.listview_dialog);
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					tv_show.setText(list_depart.get(position).getName());
					dialog_departmentList.dismiss();
					
				}
			});
		
		dialog_departmentList.show();
	}
	/**
	 * Opens the person list at 70% of the screen height and full width; it passes no date fields
	 * and no context to `initDialog`.
	 */
	protected void initDialogPersonList(List<MapMarker> list,
			final SyncHorizontalScrollView scrollView, final int type,final Handler handler) {
		final Dialog dialog_personList = new Dialog(this);
		dialog_personList.setCanceledOnTouchOutside(true);
		// The no-title feature must be requested before `setContentView`, otherwise Android
		// throws.
		dialog_personList.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置无标题
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_sortlistview, null);
		dialog_personList.setContentView(view);
		Window dialogWindow = dialog_personList.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialogWindow
				.getAttributes(); // 获取对话框当前的参数值
		// On a 1920-pixel-high screen the dialog gets 1344 pixels.
		p.height = (int) (d.getHeight() * 0.7); // 高度设置为屏幕的0.7
		p.width = (int) (d.getWidth() * 1); // 宽度设置为屏幕的1
		dialogWindow.setAttributes(p); // 将属性设置给窗体-添加的处理
		// 初始化dialog
		initDialog(view, list, dialog_personList, type, null, null, handler,null);
		// 对话框消失的监听
		dialog_personList
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// 关闭dialog的时候将与他互斥的按钮复原
						scrollView.clearChecked();
					}
				});
		dialog_personList.show();

	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param date
	 *            集合数据
	 * @return 准备好的数据集
	 */
	@SuppressLint("DefaultLocale")
	private List<MapMarker> filledData(List<MapMarker> date) {
		// Each name is turned into pinyin and its first character is uppercased; a letter A–Z
		// becomes the section letter, and any other character becomes "#". A name whose pinyin
		// starts with "z" is filed under "Z".
		List<MapMarker> mSortList = new ArrayList<MapMarker>();
		CharacterParser characterParser = CharacterParser.getInstance();
		for (int i = 0; i < date.size(); i++) {

			MapMarker markers = date.get(i);
			// 汉字转换成拼音

			String pinyin = characterParser.getSelling(markers.getUname());
			
			String sortString = pinyin.substring(0, 1).toUpperCase();
			
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				// `sortString` is already uppercase, so the second call changes nothing.
				markers.setSortLetters(sortString.toUpperCase());
			} else {
				markers.setSortLetters("#");
			}
			mSortList.add(markers);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 *            过滤条件
	 * @param SourceDateList
	 *            从这个集合中根据过滤条件进行筛选
	 * @param adapter
	 *            筛选结果填充到adapter里面
	 */
	@SuppressLint("DefaultLocale")
	private void filterData(String filterStr, List<MapMarker> SourceDateList,
			SortAdapter adapter) {
		// An empty filter restores the full source list. Otherwise an entry is kept if its name
		// contains the trimmed filter, or if the lowercase pinyin of the name contains the
		// lowercase pinyin of the filter. For example, "zh" matches a name whose pinyin is
		// "zhangsan".
		List<MapMarker> filterDateList = new ArrayList<MapMarker>();
		CharacterParser characterParser = CharacterParser.getInstance();
		PinyinComparator pinyinComparator = new PinyinComparator();

		if (TextUtils.isEmpty(filterStr)) {
			// Here the source list itself is passed on, so the sort below reorders it in place.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (MapMarker marks : SourceDateList) {
				String name = marks.getUname();
				if (name.contains(filterStr.toString().trim())
						|| characterParser.getSelling(name).toLowerCase()
								.contains(
										characterParser.getSelling(
												filterStr.toString())
												.toLowerCase())) {
					filterDateList.add(marks);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	/**
	 * Shared by both person-list dialogs: it sets up the sorted list, the filter and the letter
	 * bar, and the `type` code chooses what a selection does.
	 */
	private void initDialog(View view, List<MapMarker> list,final Dialog dialog_list, final int type,final TextView tv_start_time, TextView tv_end_time,final Handler handler,final Context context){
		PinyinComparator pinyinComparator = new PinyinComparator();
		SideBar sideBarLetter;
		TextView dialog;;
		ListView SortListView;
		ClearEditText mClearEditText;
		sideBarLetter = (SideBar) view.findViewById(R.id.sidrbar);
		dialog = (TextView) view.findViewById(in.srain.cube.R.id.dialog);
		sideBarLetter.setTextView(dialog);
		SortListView = (ListView) view.findViewById(R.id.country_lvcountry);
		final List<MapMarker> SourceDateList = filledData(list);// 将list中的数据拿去排序并且装入Letter标签，为之后的adapter提供操作
		Collections.sort(SourceDateList, pinyinComparator);// 将这个list排序
		final SortAdapter adapter = new SortAdapter(this, SourceDateList);
		SortListView.setAdapter(adapter);
		mClearEditText = (ClearEditText) view.findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString(), SourceDateList, adapter);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 设置字母触摸监听器
		sideBarLetter
		.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					SortListView.setSelection(position);
				}
			}
		});
		// 设置listview的监听器
		SortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// Type 11 asks for the person's history between the start and end fields, with
				// their 从/到 prefixes removed; the answer goes to the caller's handler.
				if(type==11){
				
					MapMarker markerItem = (MapMarker) adapter.getItem(position);
					PersonalMapHttp personalMapHttp = new PersonalMapHttp();
					personalMapHttp.getPersonalHistoryLocation(markerItem.getUid(),markerItem.getUname(),tv_start_time.getText().toString().replace("从", ""), tv_end_time.getText().toString().replace("到", ""),handler,context);
				}else if (type == 9) {

						// Type 9 asks for the person's current point; the answer comes to
						// `handler_base` with code 39, which draws it.
						MapMarker markerItem = (MapMarker) adapter
								.getItem(position);

						personalMapHttp
								.getPersonPoint(markerItem.getUid(),handler_base,MapBaseActivity.this,39);
					
				}else if(type == 14){
					// Type 14 only stores the marker in `CarMapInfo` and sends message 15 to the
					// caller's handler.
					MapMarker markerItem = (MapMarker) adapter
					.getItem(position);
					CarMapInfo.getInstance().setMarker(markerItem);
					handler.sendEmptyMessage(15);
				}else if(type == 17){
					// Type 17 stores the marker as the history marker and shows the date bar. It
					// sets `text_date` to the unprefixed start date so that `searchHistory` can
					// step from it, sends 224, then requests that day with an empty end date and
					// reply code 18.
					MapMarker markerItem = (MapMarker) adapter.getItem(position);
					CarMapHttp carMapHttp = new CarMapHttp();
					PersonalMapInfo.getInstance().setMarker_lishi(markerItem);
					dateSel.setVisibility(View.VISIBLE);
					text_date.setText(tv_start_time.getText().toString().replace(
							"从", ""));
					handler.sendEmptyMessage(224);
					carMapHttp.getSingleCarHistoryLocationByID(markerItem,tv_start_time.getText().toString().replace("从", ""), "", handler,context,18);
				}
				// The dialog closes after any selection, including a type that matches no branch.
				dialog_list.dismiss();
			}

		});
	}

	/**
	 * Like `initDialogPersonList` but at 80% height, with start and end date fields that
	 * `initDialog` reads on selection.
	 */
	protected void initDialogPersonListForHistory(final int type, List<MapMarker> list,
			final SyncHorizontalScrollView scrollView,final Handler handler,final Context context) {
		final Dialog dialog_personList = new Dialog(this);
		dialog_personList.setCanceledOnTouchOutside(true);
		dialog_personList.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置无标题
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_history_dialog, null);
		dialog_personList.setContentView(view);
		Window dialogWindow = dialog_personList.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialogWindow
				.getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
		p.width = (int) (d.getWidth() * 1); // 宽度设置为屏幕的1
		dialogWindow.setAttributes(p); // 将属性设置给窗体-添加的处理
		TextView tv_start_time = (TextView) view
				.findViewById(R.id.tv_from_history);
		TextView tv_end_time = (TextView) view.findViewById(R.id.tv_to_history);
		
		//如果是车辆那么就的设置结束时间为不可见（单个车辆历史轨迹功能中，选择起始时间选择框控制结束时间选择框的显示）
		if(context instanceof CarMapActivity){
			tv_end_time.setVisibility(View.GONE);
		}
		// Both fields are filled with today before any picker can change them.
		setTime(tv_start_time, tv_end_time);
		tv_start_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateDialog dateDialog = new DateDialog();
				dateDialog.showDatePickerDialog(MapBaseActivity.this,
						tv_start_time, 0);

			}
		});
		tv_end_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DateDialog dateDialog = new DateDialog();
				dateDialog.showDatePickerDialog(MapBaseActivity.this,
						tv_end_time, 1);
			}
		});
		// 初始化dialog
		initDialog(view, list, dialog_personList,type,tv_start_time, tv_end_time,handler,context);
		// 对话框消失的监听
		dialog_personList
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// 关闭dialog的时候将与他互斥的按钮复原
						scrollView.clearChecked();
					}
				});
		dialog_personList.show();

	}

	/**
	 * Writes today's date into both fields as year/month/day without zero padding. One is added to
	 * the month because Calendar.MONTH counts from 0.
	 */
	private void setTime(TextView tv_start, TextView tv_end) {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DATE);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		// The 从 and 到 prefixes are part of the text; `initDialog` removes them with replace before
		// sending the dates.
		tv_start.setText("从" + year + "/" + month + "/" + day + "");
		tv_end.setText("到" + year + "/" + month + "/" + day + "");
	}

	@Override
	protected void onDestroy() {
		// Cleared first, so that a pending code 39 message no longer draws on the map.
		isActivity = false;
		if (mSearch != null) {
			mSearch.destroy();
			mSearch = null;
		}
		// The geocode answer that dismisses it no longer comes.
		if (dialog_address != null) {
			dialog_address.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onMapClick(LatLng arg0) {
		// 隐藏图标信息窗口
		mapView.getMap().hideInfoWindow();
		
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		// Returning false leaves point-of-interest clicks unhandled.
		return false;
	}
	
	/**
	 * 车辆历史轨迹需刷新
	 */
	public void searchHistory(int i,Handler handler,int type,Context context) {
		String date_string = calculateDate(i);
		text_date.setText(date_string);
		MapMarker markerItem = PersonalMapInfo.getInstance()
				.getMarker_lishi();
		if (type == 17) {
			CarMapHttp carMapHttp = new CarMapHttp();
			PersonalMapInfo.getInstance().setMarker_lishi(markerItem);
			handler.sendEmptyMessage(224);
			carMapHttp.getSingleCarHistoryLocationByID(markerItem,date_string, "", handler,context,18);
		}
	}

	/**
	 * Parses `text_date` as yyyy/MM/dd, adds `i` days through Calendar, which rolls across months
	 * and years, and formats the result back with zero padding. If parsing fails, the text is
	 * returned unchanged, so the request is made with the old text.
	 */
	public String calculateDate(int i) {
		String date_string = text_date.getText().toString();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		try {
			Date date_temp = sdf.parse(date_string);
			Calendar rightNow = Calendar.getInstance();
			rightNow.setTime(date_temp);
			rightNow.add(Calendar.DAY_OF_MONTH, i);
			Date date_temp1 = rightNow.getTime();
			String day_temp = sdf.format(date_temp1);
			date_string = day_temp;
		} catch (ParseException e) {
		}
		return date_string;
	}
}
