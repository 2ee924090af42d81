/*
 * Shows a price summary screen with five report kinds, picked from a list dropped under the title,
 * and drawn by one of two fragment pairs: curve fragments for kinds 0 and 1, inbound/outbound list
 * fragments for kinds 2 to 4. The field position holds the chosen kind. It decides which filter
 * rows the search popup shows, which JxcHttp query searchOption sends, and which fragments receive
 * the filter names. Queries report back through the handler, which either closes the progress
 * dialog or refreshes fragments, depending on the message code. Option lists and result data live
 * in the JxcInfoManager singleton: onResume fetches the options, each search clears old results,
 * and onDestroy releases everything.
 */
package com.fennevia.xoa_group.ui.jxc;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.FragmentTabAdapter;
import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_group.fm.jxc.JXCJiageChuchangFragment_TC;
import com.fennevia.xoa_group.fm.jxc.JXCJiageCurveChuchangFragment;
import com.fennevia.xoa_group.fm.jxc.JXCJiageCurveRuchangFragment;
import com.fennevia.xoa_group.fm.jxc.JXCJiageRuchangFragment_TC;
import com.fennevia.xoa_group.net.JxcHttp;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.wheel.DateDialog;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class JXC_JiageCenterActivity extends BaseCompatActivity implements View.OnClickListener {

	/**
	 * Tab group handed to FragmentTabAdapter with all four fragments; it is hidden at start and
	 * again whenever kind 0 is chosen.
	 */
	private RadioGroup rgs;
	private RadioButton rb_ru;
	private RadioButton rb_chu;
	private JXCJiageRuchangFragment_TC ruchangFm;
	private JXCJiageChuchangFragment_TC chuchangFm;
	/**
	 * Display names of the chosen filters, also passed to fragments through setDate; they stay
	 * null until initPopupSearch first inflates the popup, which is why the radio listeners check
	 * them for null.
	 */
	private TextView part, level, sort, type, work, time_start, time_end;
	private TextView search;
	/**
	 * Partners of the name fields that hold each option's id; searchOption sends these ids, not
	 * the names, and a null or empty id goes out as an empty string.
	 */
	private TextView partid,levelid,sortid,typeid,workid;
	RelativeLayout title, relate_part, relate_level, relate_sort, relate_type,
			relate_work, relate_timestart, relate_timeend;
	LinearLayout relative_white,liner_chart;
	DisplayMetrics metrics;

	TextView tv_title, openSearch;
	ImageView switch_type;
	PopupWindow popupWindow,pop;
	/**
	 * Gate for the handler: set true before each request and false in onDestroy, so messages that
	 * arrive after destruction touch no fragment.
	 */
	private boolean isActivity = false;
	//方案曲线的两个界面
	private JXCJiageCurveChuchangFragment chuchangCurveFm;
	private JXCJiageCurveRuchangFragment ruchangCurveFm;
	private RadioGroup rgsCurve; 
	private RadioButton rb_CurveRu,rb_CurveChu;
	/**
	 * Index of the chosen report kind, 0 to 4, in the order of getTypes; it starts at 0, the kind
	 * named in the initial title.
	 */
	int position = 0;
	RelativeLayout relate_parent;
	SimpleAdapter adapter;
	/**
	 * Holds the list fragments at indexes 0 and 1 and the curve fragments at 2 and 3, passed as
	 * one list to FragmentTabAdapter.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * 接收查询结果的handler，关闭进度框并刷新各界面
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (isActivity) {
				switch (msg.what) {
				// Code 10 only closes the progress dialog opened by getSearchOption or
				// searchOption.
				case 10:
					if (dialog_jiage != null)
						dialog_jiage.dismiss();
					break;
				// Code 22 rebuilds the inbound list adapter for the current kind first, then
				// aligns both list fragments to position and refreshes the inbound one.
				case 22:
					ruchangFm.initListAdapter(position);
					chuchangFm.setPosition(position);
					ruchangFm.setPosition(position);
				    ruchangFm.refreshList(position);
					rb_ru.setSelected(true);
					break;
				// Code 23 refreshes both list fragments; code 24 does the same for both curve
				// fragments and marks the inbound curve button.
				case 23:
					ruchangFm.refreshList(position);
					chuchangFm.refreshList(position);
					rb_ru.setSelected(true);
					break;
				case 24:
					rb_CurveRu.setSelected(true);
					ruchangCurveFm.refreshList(position);
					chuchangCurveFm.refreshList(position);
				default:
					break;
				}
			}
			
			// Returning false lets the Handler also run its own handleMessage, which does nothing
			// for a plain Handler.
			return false;
		}
	});
	private ProgressDialog dialog_jiage;

	@Override
	protected void initContentView() {
		resid = R.layout.activity_jiagecenter;
	}

	@Override
	protected void initTitle() {
		
		// The title bar id comes from the cube library's R class; initPopWindow drops its list
		// below this view.
		title = (RelativeLayout)findViewById(in.srain.cube.R.id.title);
		TextView title_exit = (TextView)findViewById(R.id.tv_exit);
		title_exit.setOnClickListener(this);
		
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("价格汇总时间区域图");
		tv_title.setOnClickListener(this);
		
		switch_type = (ImageView)findViewById(R.id.switch_type);
		// The title text and the switch icon both open the same kind chooser.
		switch_type.setOnClickListener(this);
		
		openSearch = (TextView)findViewById(R.id.openSearch);
		openSearch.setOnClickListener(this);

	}

	@Override
	protected void initViews() {

		metrics = Resources.getSystem().getDisplayMetrics();
		relate_parent = (RelativeLayout)findViewById(R.id.relate_parent);
		liner_chart = (LinearLayout)findViewById(R.id.liner_chart);
		rgs = (RadioGroup) findViewById(R.id.tabs_rg);
		rb_ru = (RadioButton) findViewById(R.id.tab_rb_com);
		rb_chu = (RadioButton) findViewById(R.id.tab_rb_all);
		// Each of the four radio listeners acts only when its button becomes checked. It pushes
		// the current filter names into its own fragment and aligns both fragments of the pair
		// with position; only the inbound listeners also refresh at once.
		rb_chu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// The filter fields are null until the search popup has been opened once, so
					// before that setDate is skipped.
					if (part!=null&&level!=null&&sort!=null&&type!=null&&work!=null) {
						chuchangFm.setDate(part.getText().toString(), level.getText().toString(), sort.getText().toString(), type.getText().toString(), work.getText().toString());
					}
					
					
					chuchangFm.setPosition(position);
					ruchangFm.setPosition(position);
				}
			}
		});
		
		rb_ru.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					if (part!=null&&level!=null&&sort!=null&&type!=null&&work!=null) {
						ruchangFm.setDate(part.getText().toString(), level.getText().toString(), sort.getText().toString(), type.getText().toString(), work.getText().toString());
					}
					
					
					ruchangFm.setPosition(position);
					ruchangFm.refreshList(position);
					
					chuchangFm.setPosition(position);
				}
			}
		});
		

		ruchangFm = new JXCJiageRuchangFragment_TC();
		chuchangFm = new JXCJiageChuchangFragment_TC();
		
		rb_CurveRu = (RadioButton)findViewById(R.id.tab_rbcurve_ru);
		rb_CurveChu = (RadioButton)findViewById(R.id.tab_rbcurve_chu);
		
		rb_CurveChu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					if (part!=null&&level!=null&&sort!=null&&type!=null&&work!=null) {
						chuchangCurveFm.setDate(part.getText().toString(), level.getText().toString(), sort.getText().toString(), type.getText().toString(), work.getText().toString());
					}
					chuchangCurveFm.setPosition(position);
					ruchangCurveFm.setPosition(position);
				
				}
			}
		});
		
		rb_CurveRu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					if (part!=null&&level!=null&&sort!=null&&type!=null&&work!=null) {
						ruchangCurveFm.setDate(part.getText().toString(), level.getText().toString(), sort.getText().toString(), type.getText().toString(), work.getText().toString());
					}
					
					
					ruchangCurveFm.setPosition(position);
					ruchangCurveFm.refreshList(position);
				
					chuchangCurveFm.setPosition(position);
				}
			}
		});
		
		// The curve fragments must exist before rb_CurveRu.setChecked below, because that call
		// fires the listener that uses both of them.
		ruchangCurveFm = new JXCJiageCurveRuchangFragment();
		chuchangCurveFm = new JXCJiageCurveChuchangFragment();
		
		fragments.add(ruchangFm);
		fragments.add(chuchangFm);
		
		fragments.add(ruchangCurveFm);
		fragments.add(chuchangCurveFm);
		
		
		
		new FragmentTabAdapter(this, fragments, R.id.tab_content, rgs);
		// The tab bar starts hidden because the starting kind, 0, uses no tabs.
		rgs.setVisibility(View.GONE);
		// Checking the inbound curve button selects the curve pair that matches position 0.
		rb_CurveRu.setChecked(true);
		super.initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			finish();
			break;
		case R.id.openSearch:
			initPopupSearch();
			break;
		case R.id.tv_title:
			initPopWindow();
			break;
		case R.id.switch_type:
			initPopWindow();
			break;
		// The date pickers write straight into time_start or time_end and size themselves to the
		// popup's white panel, so these views exist only after the search popup is built.
		case R.id.time_start:
			DateDialog dateDialog = new DateDialog();
			dateDialog.showDateDialog(this, time_start, relative_white.getWidth());
			break;
		case R.id.time_end:
			DateDialog dateDialog2 = new DateDialog();
			dateDialog2.showDateDialog(this, time_end, relative_white.getWidth());
			break;
		// Each option field opens the bottom list for its option list from the shared option
		// model; the name goes into the tapped view and the id into its partner.
		case R.id.level:
			showWheelDialog(v,levelid,JxcInfoManager.getInstance().getOptionModel().getLevelMap());
			break;
		case R.id.sort:
			showWheelDialog(v,sortid,JxcInfoManager.getInstance().getOptionModel().getSortMap());
			break;
		case R.id.part:
			showWheelDialog(v,partid,JxcInfoManager.getInstance().getOptionModel().getPartMap());
			break;
		// The popup is dismissed and nulled first; searchOption still reads the filter views,
		// which outlive the dismissal. The names then go to the inbound fragment of the active
		// pair: the curve one for kinds 0 and 1, the list one otherwise.
		case R.id.search:
			if (pop!=null) {
				pop.dismiss();
				pop = null;
			}
			searchOption();
			
			if (position==0||position==1) {
				ruchangCurveFm.setDate(part.getText().toString(), level.getText().toString(), sort.getText().toString(), type.getText().toString(), work.getText().toString());
				ruchangCurveFm.setDateTextView(part.getText().toString(), level.getText().toString(), sort.getText().toString(), type.getText().toString(), work.getText().toString());
			}else {
				ruchangFm.setDate(part.getText().toString(), level.getText().toString(), sort.getText().toString(), type.getText().toString(), work.getText().toString());
				ruchangFm.setDateTextView(part.getText().toString(), level.getText().toString(), sort.getText().toString(), type.getText().toString(), work.getText().toString());
			}
			
			break;
		case R.id.type:
			showWheelDialog(v,typeid,JxcInfoManager.getInstance().getOptionModel().getTypeMap());
			break;
		case R.id.work:
			showWheelDialog(v,workid,JxcInfoManager.getInstance().getOptionModel().getWorkMap());
			break;
		default:
			break;
		}

	}

	//弹出选项列表Dialog，选中后写入名称和id
	private void showWheelDialog(View view,final View view1,final List<HashMap<String,String>> map){
		
		
		// view receives the chosen name and view1 its id; each map entry needs the keys id and nm,
		// which the SimpleAdapter binds to the two row text views.
		View popView = getLayoutInflater().inflate(R.layout.layout_jiage_dialog, null);
		//设置Dialog的样式
		final Dialog dialog = new Dialog(this,R.style.dialog_jiage);
		dialog.setContentView(popView);
		//获取Dialog所在的窗体
		Window dialogWindow = dialog.getWindow();
		//设置Dialog的尺寸和生成的位置
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); 
		dialog.getWindow().setWindowAnimations(R.style.pop_fromDownToTop);
		// The dialog takes a third of the display height, e.g. 640 px on a screen 1920 px tall,
		// and is then placed at the bottom.
		params.height = d.getHeight() / 3;
		dialogWindow.setAttributes(params);
		//显示在底部
		dialogWindow.setGravity(Gravity.BOTTOM);
		
		final TextView textView = (TextView)view;
		final TextView textViewid = (TextView)view1;
		ListView listView = (ListView)popView.findViewById(R.id.list_choice);
		adapter=new SimpleAdapter(this,map, R.layout.item_report_loandepart, new String[]{ "id", "nm"},new int[] {R.id.list_id,R.id.list_name});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The click position indexes map directly because the adapter lists map in order.
				String name = map.get(position).get("nm");
				textView.setText(name);
				textViewid.setText(map.get(position).get("id"));
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * 搜索功能，用于输入作搜索，传递参数
	 */
	private void searchOption(){
		// Opens a new progress dialog that the handler closes on code 10.
		isActivity = true;
		dialog_jiage = new ProgressDialog(this);
		dialog_jiage.setMessage("请稍候...");;
		dialog_jiage.show();
		// Cached region and curve results are cleared before the request, so results from an
		// earlier search are gone before the new ones arrive.
		JxcInfoManager.getInstance().clearRegionColume();
		JxcInfoManager.getInstance().clearCurveChuku();
		JxcInfoManager.getInstance().clearCurveRuku();
		JxcHttp jxcHttp = new JxcHttp();
		// Each id is sent as it stands, or as an empty string if its view is null or empty.
		String levelnum = "";
		if (levelid!=null&&!levelid.getText().toString().equals("")) {
			levelnum = levelid.getText().toString();
		}
		String sortnum = "";
		if (sortid!=null&&!sortid.getText().toString().equals("")) {
			sortnum = sortid.getText().toString();
		}
		String partnum = "";
		if (partid!=null&&!partid.getText().toString().equals("")) {
			partnum = partid.getText().toString();
		}
		String typenum = "";
		if (typeid!=null&&!typeid.getText().toString().equals("")) {
			typenum = typeid.getText().toString();
		}
		String worknum = "";
		if (workid!=null&&!workid.getText().toString().equals("")) {
			worknum = workid.getText().toString();
		}
		//输入搜索
		switch (position) {
		case 0:
			// time_start and time_end are set here because the search button lives in the same
			// popup that creates them.
			jxcHttp.searchJiageRegionCurveOption(levelnum, sortnum, partnum, typenum, worknum, time_start.getText().toString(), time_end.getText().toString(), handler, this);
			break;
		case 1:
			jxcHttp.searchJiageCurveOption(levelnum, sortnum, time_start.getText().toString(), time_end.getText().toString(), handler, this);
			break;
		case 2:
			jxcHttp.searchJiageRegionColumnOption(sortnum, typenum, partnum, time_start.getText().toString(), handler, this);
			break;
		case 3:
			jxcHttp.searchJiageColumnOption(levelnum, sortnum, typenum, time_start.getText().toString(),handler, this);
			break;
		case 4:
			jxcHttp.searchJiageSingleRegionColumnOption(typenum, sortnum, time_start.getText().toString(), handler, this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Option lists are fetched again every time the screen resumes.
		getSearchOption();
	}
	/*
	 * 获取搜索option参数
	 */
	private void getSearchOption() {
		// Both option requests share one progress dialog and one handler.
		isActivity = true;
		dialog_jiage = new ProgressDialog(this);
		dialog_jiage.setMessage("请稍候...");;
		dialog_jiage.show();
		JxcHttp jxcHttp = new JxcHttp();
		jxcHttp.getPartOption(handler, this);
		jxcHttp.getJiageOption(1,handler, this);
	}

	@Override
	protected void onDestroy() {
		// Cleared first so that any message still in flight is ignored by the handler. The
		// releases and blanked strings below leave the singleton empty for the next visit.
		isActivity = false;
		if (dialog_jiage != null && dialog_jiage.isShowing()) {
			dialog_jiage.dismiss();
		}
		JxcInfoManager.getInstance().releaseCurveRuku();
		JxcInfoManager.getInstance().releaseCurveChuku();
		JxcInfoManager.getInstance().releaseRegionColume();
		JxcInfoManager.getInstance().releaseOptionModel();
		JxcInfoManager.getInstance().setTm("");
		JxcInfoManager.getInstance().setTmChuchang("");
		JxcInfoManager.getInstance().setPjjg("");
		JxcInfoManager.getInstance().setPjjgChuchang("");
		super.onDestroy();
	}



	//弹出Search对话框
	protected void initPopupSearch() {
		// Builds a new full-screen popup on each call and rebinds every filter field to its new
		// views, so earlier picks give way to the defaults set below.
		View popView = getLayoutInflater().inflate(R.layout.layout_pop_jxcjiagecenter_search, null);
		pop = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pop.setOutsideTouchable(false);
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setAnimationStyle(R.style.pop_fromTopToDown);
		// Color 0 is fully transparent, so the popup layout's own background shows.
		pop.setBackgroundDrawable(new ColorDrawable(0));
		WindowManager wm = this.getWindowManager();
		wm.getDefaultDisplay();
		
		relative_white = (LinearLayout)popView.findViewById(R.id.liner_tit);
		relate_part = (RelativeLayout)popView.findViewById(R.id.relate_part);
		relate_level = (RelativeLayout)popView.findViewById(R.id.relate_level);
		relate_sort = (RelativeLayout)popView.findViewById(R.id.relate_sort);
		relate_type = (RelativeLayout)popView.findViewById(R.id.relate_type);
		relate_work = (RelativeLayout)popView.findViewById(R.id.relate_work);
		relate_timeend = (RelativeLayout)popView.findViewById(R.id.relate_timeend);
		relate_timestart = (RelativeLayout)popView.findViewById(R.id.relate_timestart);
		
		time_start = (TextView)popView.findViewById(R.id.time_start);
		time_start.setOnClickListener(this);
		
		time_end = (TextView)popView.findViewById(R.id.time_end);
		time_end.setOnClickListener(this);
		
		level = (TextView)popView.findViewById(R.id.level);
		levelid = (TextView)popView.findViewById(R.id.levelid);
		level.setOnClickListener(this);
		
		sort = (TextView)popView.findViewById(R.id.sort);
		sortid = (TextView)popView.findViewById(R.id.sortid);
		sort.setOnClickListener(this);
		
		part = (TextView)popView.findViewById(R.id.part);
		part.setOnClickListener(this);
		partid = (TextView)popView.findViewById(R.id.typeid);
		
		type = (TextView)popView.findViewById(R.id.type);
		type.setOnClickListener(this);
		typeid = (TextView)popView.findViewById(R.id.partid);
		
		work = (TextView)popView.findViewById(R.id.work);
		work.setOnClickListener(this);
		workid = (TextView)popView.findViewById(R.id.workid);
		
		search = (TextView)popView.findViewById(R.id.search);
		search.setOnClickListener(this);
		
		// Both dates start at today.
		setTime(time_start,time_end);
		
		//刷新选择界面的选项
		if (JxcInfoManager.getInstance().getOptionModel().getLevelMap()!=null&&JxcInfoManager.getInstance().getOptionModel().getLevelMap().size()>0) {
			level.setText(JxcInfoManager.getInstance().getOptionModel().getLevelMap().get(0).get("nm"));
			levelid.setText(JxcInfoManager.getInstance().getOptionModel().getLevelMap().get(0).get("id"));
		}
		if (JxcInfoManager.getInstance().getOptionModel().getSortMap()!=null&&JxcInfoManager.getInstance().getOptionModel().getSortMap().size()>0) {
			sort.setText(JxcInfoManager.getInstance().getOptionModel().getSortMap().get(0).get("nm"));
			sortid.setText(JxcInfoManager.getInstance().getOptionModel().getSortMap().get(0).get("id"));
		}
		if (JxcInfoManager.getInstance().getOptionModel().getPartMap()!=null&&JxcInfoManager.getInstance().getOptionModel().getPartMap().size()>0) {
			part.setText(JxcInfoManager.getInstance().getOptionModel().getPartMap().get(0).get("nm"));
			partid.setText(JxcInfoManager.getInstance().getOptionModel().getPartMap().get(0).get("id"));
		}
		if (JxcInfoManager.getInstance().getOptionModel().getTypeMap()!=null&&JxcInfoManager.getInstance().getOptionModel().getTypeMap().size()>0) {
			type.setText(JxcInfoManager.getInstance().getOptionModel().getTypeMap().get(0).get("nm"));
			typeid.setText(JxcInfoManager.getInstance().getOptionModel().getTypeMap().get(0).get("id"));
		}
		if (JxcInfoManager.getInstance().getOptionModel().getWorkMap()!=null&&JxcInfoManager.getInstance().getOptionModel().getWorkMap().size()>0) {
			work.setText(JxcInfoManager.getInstance().getOptionModel().getWorkMap().get(0).get("nm"));
			workid.setText(JxcInfoManager.getInstance().getOptionModel().getWorkMap().get(0).get("id"));
		}
		
		// Hides the rows that the current kind does not send and blanks their names, because the
		// search click passes these names to the fragments.
		switch (position) {
		case 0:
			break;
		case 1:
			relate_work.setVisibility(View.GONE);
			relate_type.setVisibility(View.GONE);
			relate_part.setVisibility(View.GONE);
			work.setText("");
			type.setText("");
			part.setText("");
			break;
		case 2:
			relate_timeend.setVisibility(View.GONE);
			relate_level.setVisibility(View.GONE);
			relate_work.setVisibility(View.GONE);
			level.setText("");
			work.setText("");
			break;
		case 3:
			relate_timeend.setVisibility(View.GONE);
			relate_part.setVisibility(View.GONE);
			relate_work.setVisibility(View.GONE);
			part.setText("");
			work.setText("");
			break;
		case 4:
			relate_timeend.setVisibility(View.GONE);
			relate_level.setVisibility(View.GONE);
			relate_part.setVisibility(View.GONE);
			relate_work.setVisibility(View.GONE);
			level.setText("");
			part.setText("");
			work.setText("");
			break;
		default:
			break;
		}
		
		// Nulling pop on dismiss records that no popup is open, matching the null check in the
		// search click.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				pop = null;
			}
		});
		
		// Gravity.FILL at offset 0,0 over relate_parent covers the whole window.
		pop.showAtLocation(relate_parent, Gravity.FILL, 0, 0);
	}
	
	//初始化时间
	private void setTime(TextView tv_start,TextView tv_end){
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar months count from 0, so a MONTH of 2 prints as 3; no part is zero-padded, so
		// month 3 and day 5 appear as year/3/5.
		int month = calendar.get(Calendar.MONTH) + 1; // 获取月，因为从0开始，所以要+1
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		tv_start.setText(year + "/" + month + "/" + day);
		tv_end.setText(year+"/"+month+"/"+day);
	}
	
	
	/**
	 * 弹出导航对话框，用于选择时间区域图等
	 */
	private void initPopWindow(){
		// Kind chooser: a full-width list of getTypes entries dropped below the title bar.
		View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_popupwindow_checktype, null);
		popupWindow = new PopupWindow(this);
		popupWindow.setContentView(contentView);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		final List<String> types = getTypes();
		ListView listView = (ListView)contentView.findViewById(R.id.list_checktype);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,types);
		listView.setAdapter(adapter);
		popupWindow.setFocusable(true);
		
		popupWindow.showAsDropDown(title);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Picking a kind drops all cached results and stored strings and empties both list
				// fragments before switching position.
				JxcInfoManager.getInstance().releaseCurveRuku();
				JxcInfoManager.getInstance().releaseCurveChuku();
				JxcInfoManager.getInstance().releaseRegionColume();
				
				JxcInfoManager.getInstance().setTm("");
				JxcInfoManager.getInstance().setTmChuchang("");
				JxcInfoManager.getInstance().setPjjg("");
				JxcInfoManager.getInstance().setPjjgChuchang("");
				
				ruchangFm.clearList();
				chuchangFm.clearList();
				// The parameter position shadows the field, so the field is set through the outer
				// instance.
				JXC_JiageCenterActivity.this.position = position;
				tv_title.setText(types.get(position).toString());
				popupWindow.dismiss();
				// Tabs are hidden only for kind 0; kind 1 shows the curve pair's buttons.
				if (position==0) {
					rgs.setVisibility(View.GONE);
				}else {
					rgs.setVisibility(View.VISIBLE);
				}
				
				// Kinds 0 and 1 use the curve pair and the rest use the list pair. The other
				// pair's buttons are hidden. The chosen pair's filters are blanked, and its
				// inbound button is checked. Its inbound fragment has onResume called directly.
				if (position == 0||position ==1) {
					ruchangCurveFm.setDate("", "", "", "", "");
					chuchangCurveFm.setDate("", "", "", "", "");
					rb_CurveRu.setChecked(true);
					ruchangCurveFm.onResume();
					rb_chu.setVisibility(View.GONE);
					rb_ru.setVisibility(View.GONE);
					rb_CurveChu.setVisibility(View.VISIBLE);
					rb_CurveRu.setVisibility(View.VISIBLE);
				}else {
					rb_CurveChu.setVisibility(View.GONE);
					rb_CurveRu.setVisibility(View.GONE);
					rb_chu.setVisibility(View.VISIBLE);
					rb_ru.setVisibility(View.VISIBLE);
					ruchangFm.setDate("", "", "", "", "");
					chuchangFm.setDate("", "", "", "", "");
					rb_ru.setChecked(true);
					ruchangFm.onResume();
				}
			}
		});
	}
	
	//导航对话框的选项
	private List<String> getTypes(){
		// The order here fixes the index stored in position, which every switch in the class
		// relies on; inserting an entry shifts all later kinds.
		List<String> types = new ArrayList<String>();
		types.add("价格汇总时间区域图");
		types.add("价格汇总等级种类图");
		types.add("价格区域汇总种类图");
		types.add("价格区域汇总图");
		types.add("单区域价格汇总图");
		return types;
	}

}
