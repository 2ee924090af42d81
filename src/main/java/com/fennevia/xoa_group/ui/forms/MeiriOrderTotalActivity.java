/*
 * Shows a landscape table of per-customer daily order totals for one day, with a fixed row-number
 * column and 30 data columns that scroll sideways together. The day comes from the launching
 * intent and is changed with the arrow buttons or a date picker. Each change clears the adapter
 * and calls getNewDate, which resets paging and asks FromsHttp for the first batch; onLoadMore
 * then fetches further batches. ScrollAdapter7 turns each MeiriOrderTotal into a map keyed by
 * cols, and registers every row's horizontal scroller in mHScrollViews so that onScrollChanged can
 * move them all to one offset. Tapping a row number highlights that row, and tapping a data cell
 * opens MeiriOrderActivity for that row's customer and the shown day.
 */
package com.fennevia.xoa_group.ui.forms;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevia.xoa_group.core.FromsManager;
import com.fennevia.xoa_group.model.MeiriOrderTotal;
import com.fennevia.xoa_group.net.FromsHttp;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.view.CHTableScrollView7;
import com.fennevia.xoa_group.view.wheel.DateDialog;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_group.view.xListview.XListView.IXListViewListener;
import com.fennevia.xoa_tjnengyuan.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener for the title, date and range controls, and as the XListView
 * listener for pull-to-refresh and load-more.
 */
public class MeiriOrderTotalActivity extends ActionBarActivity implements OnClickListener,IXListViewListener,OnItemLongClickListener{
	/**
	 * Adapter position of the highlighted row. -1 matches no position, so no row is yellow until a
	 * row number is tapped.
	 */
	private int selected_position = -1;
	private TextView tv_choose;
	private TextView text_date;
	private XListView mListView;
	/**
	 * Every horizontal scroller that must move together. The header scroller is added first in
	 * initViews, then each row scroller as getView inflates it.
	 */
	protected List<CHTableScrollView7> mHScrollViews = new ArrayList<CHTableScrollView7>();
	HashMap<String, TextView> mColumnControls = new HashMap<String, TextView>();
	private ScrollAdapter7 adapter;
	private ProgressDialog pdialog_http;
	private ImageView date_left;
	private ImageView date_right;
	
	//定义列表
	private String[] cols =new String[]{"title","data_1","data_2","data_3","data_4"
	,"data_5","data_6","data_7","data_8","data_9","data_10","data_11","data_12"
	,"data_13","data_14","data_15","data_16","data_17","data_18","data_19"
	,"data_20","data_21","data_22","data_23","data_24","data_25","data_26"
	,"data_27","data_28","data_29","data_30"};
	/**
	 * Scratch map shared by both adapter fill methods. Each loop pass assigns a new HashMap before
	 * filling it, so rows never share a map.
	 */
	private Map<String,String> data = null;
	/**
	 * Number of load-more batches appended since the last first-page load; addmore uses it to
	 * number its rows.
	 */
	private int pageIndex = 0;
	private boolean isAlive_act;
	private TextView tv_from_shoukuan;
	private TextView tv_to_shoukuan;
	private RelativeLayout rl_time;
	private TextView tv_selete;
	private LinearLayout ly_timeselete;
	private int position;
	/**
	 * 总列表长度
	 * */
	private int endCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meiriorder_total);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getSupportActionBar().hide();
		initTitle();
		// initViews wires the date and range views, builds the header and adapter, and then starts
		// the first load for the intent's day.
		initViews();
	}
	protected void initTitle(){
		View view=findViewById(R.id.title_check);
		TextView tv_back=(TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		TextView tv_title=(TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("每日下单统计");
		tv_choose=(TextView) view.findViewById(R.id.tv_setting);
		tv_choose.setText("更多");
		tv_choose.setOnClickListener(this);
		tv_choose.setVisibility(View.GONE);
	}
	
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.tv_exit:
				this.finish();
				break;	
			case R.id.tv_selete:
				// A tap while the label reads 时间段 hides rl_time, shows the range pickers in
				// ly_timeselete and relabels to 某一天; a tap while it reads 某一天 reverses that. Any
				// other label text changes nothing, and neither branch reloads: the table is only
				// cleared.
				if("时间段".equals(tv_selete.getText().toString().trim())){
					tv_selete.setText("某一天");
					rl_time.setVisibility(View.GONE);
					ly_timeselete.setVisibility(View.VISIBLE);
					adapter.cleandata();
					
				}else if("某一天".equals(tv_selete.getText().toString().trim())){
					tv_selete.setText("时间段");
					rl_time.setVisibility(View.VISIBLE);
					ly_timeselete.setVisibility(View.GONE);
					adapter.cleandata();
				}
				break;
			case R.id.date_left:
				// The day must be shifted first, because getNewDate below reads the new text.
				// Clearing before the load matters because adddata appends and numbers its rows
				// from 1.
				searchHistory(-1);
				adapter.cleandata();
				adapter.notifyDataSetChanged();
				getNewDate(true, text_date.getText().toString());
				break;
			case R.id.date_right:
				searchHistory(1);
				adapter.cleandata();
				adapter.notifyDataSetChanged();
				getNewDate(true, text_date.getText().toString());
				break;
			case R.id.text_date:
				adapter.notifyDataSetChanged();
				DateDialog dateDialog=new DateDialog();
				// Clearing and reloading happen only in gengxin, which reads text_date at the
				// moment DateDialog calls it.
				dateDialog.showDatePickerDialog1ss(this,text_date, 3, new DateDialog.TimetrueCallback() {
					
					@Override
					public void gengxin() {
						adapter.cleandata();
						getNewDate(true, text_date.getText().toString());	
					}
				});	
				break;
			case R.id.tv_from_shoukuan:
				DateDialog dateDialog1=new DateDialog();
				// The range pickers only set their own label text; no load starts from them here.
				dateDialog1.showDatePickerDialog2(this,tv_from_shoukuan, 0);
				break;
			case R.id.tv_to_shoukuan:
				DateDialog dateDialog2=new DateDialog();
				dateDialog2.showDatePickerDialog2(this,tv_to_shoukuan, 1);
				break;	
		
		}
	}
	protected void initViews() {
		date_left=(ImageView)findViewById(R.id.date_left);
		date_right=(ImageView)findViewById(R.id.date_right);
		text_date=(TextView) findViewById(R.id.text_date);
		text_date.setOnClickListener(this);
		date_left.setOnClickListener(this);
		date_right.setOnClickListener(this);
		// The day the caller shows; the first load in this method reads it from text_date.
		text_date.setText(getIntent().getStringExtra("time"));
		
		tv_selete=(TextView) findViewById(R.id.tv_selete);
		rl_time=(RelativeLayout) findViewById(R.id.rl_time);
		ly_timeselete=(LinearLayout) findViewById(R.id.ly_timeselete);
		
		tv_selete.setOnClickListener(this);
		pdialog_http=new ProgressDialog(this);
		pdialog_http.setMessage("请稍候...");
		
		tv_from_shoukuan=(TextView) findViewById(R.id.tv_from_shoukuan);
		tv_to_shoukuan=(TextView) findViewById(R.id.tv_to_shoukuan);
		tv_to_shoukuan.setOnClickListener(this);
		tv_from_shoukuan.setOnClickListener(this);
		// setnowtime(1) writes the from label and setnowtime(2) the to label, so both views must
		// be looked up above first.
		setnowtime(1);
		setnowtime(2);
		
		
		String[] titles = new String[]{"行号","客户代号","客户简称","区域","业务员","折合平方","立方"
		,"纸度","款数","修边损耗量","米数","二层米数","单坑米数","双坑米数","三坑米数","平方","二层平方","单坑平方"
		,"双坑平方","三坑平方","原纸金额","二层原纸金额","单坑原纸金额","双坑原纸金额","三坑原纸金额"
		,"折后金额","二层折后金额","单坑折后金额","双坑折后金额","三坑折后金额","预警款数"};
		LinearLayout titleLinearLayout = (LinearLayout) findViewById(R.id.scrollLinearLayout7);
		// Index 0 (行号) gets no header cell, because the row number sits in a fixed column outside
		// the scroller. titles[i] must stay aligned with cols[i] so that each header matches its
		// data column.
		for (int i = 0; i < cols.length; i++) {
			if(i!=0){
				View linearLay = newView(R.layout.row_title_edit_view,"Title_"+i);
				TextView et =  (TextView) linearLay.findViewById(R.id.tevEditView);
				et.setText(titles[i]);
				titleLinearLayout.addView(linearLay);
			}
		}
		
        // Registering the header scroller lets onScrollChanged move it together with the row
        // scrollers.
        CHTableScrollView7 headerScroll = (CHTableScrollView7)findViewById(R.id.item_scroll_title7);
        mHScrollViews.add(headerScroll);
        
        mColumnControls.clear();            
        for (int i = 0; i < cols.length; i++) {
        	if(i!=0){
        		TextView etItem1 = new TextView(this);
            	etItem1.setWidth(50);
            	etItem1.setTextColor(Color.DKGRAY);
            	etItem1.setGravity(Gravity.CENTER);
            	mColumnControls.put(cols[i], etItem1);
        	}
        }
        mListView = (XListView) findViewById(R.id.scroll_list7);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        // The adapter must exist before getNewDate, because the load callback appends to it.
        adapter = new ScrollAdapter7(this,R.layout.row_item_edit7,cols);
        getNewDate(true,text_date.getText().toString());
        mListView.setAdapter(adapter);
	}
	
	private View newView(int res_id,String tag_name) {
		View view = LayoutInflater.from(this).inflate(res_id, null);
		view.setTag(tag_name);
		return view;
	}
	
	/**
	 * Before registering a newly inflated row scroller, copies the horizontal offset of the most
	 * recently registered one, so a row that appears while the table is scrolled sideways shows
	 * the same columns. The scrollTo is posted to the list's queue so it runs after getView has
	 * returned the row. At offset 0 nothing is posted, because a new scroller already starts
	 * there.
	 */
	public void addHViews(final CHTableScrollView7 hScrollView) {
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			CHTableScrollView7 scrollView = mHScrollViews.get(size - 1);
			final int scrollX = scrollView.getScrollX();
			// 当前横向坐标不在初始位置时，将新加入的View移动到对应位置
			if (scrollX != 0) {
				mListView.post(new Runnable() {
					@Override
					public void run() {
						hScrollView.scrollTo(scrollX, 0);
					}
				});
			}
		}
		mHScrollViews.add(hScrollView);
	}
	
	/**
	 * 获取列表详细内容
	 * 
	 * 根据不同参数查询列表
	 */
	
	private void getNewDate(final boolean show,String SearchDate) {
		// 获取首页参数
		pageIndex = 0;
		endCount = 0;
		// Clearing the shared static marker makes this a first-page request. The marker actually
		// sent is the literal string "null", not a null reference, and endCount goes out as "0".
		FromsHttp.MaxIdmeiriorderTotal = null;
		// onRefresh passes false, so no dialog appears, and the callback then skips the dismiss.
		if(show){
			pdialog_http.show();
		}
		FromsHttp fromsHttp = new FromsHttp();
		fromsHttp.getOnmeiriorderTotalList1(SearchDate,"null", handler, this,
				new FromsHttp.MeiriorderTotalcallback() {

					@Override
					public void getlist(List<MeiriOrderTotal> list) {
						// adddata numbers rows from 1 and appends. Every caller therefore clears
						// the adapter first, or the table starts out empty.
						adapter.adddata(list);
						adapter.notifyDataSetChanged();
						if (show&&pdialog_http != null) {
							pdialog_http.dismiss();
						}
						mListView.stopRefresh();
						mListView.stopLoadMore();
						PrintTools.showMsgByToast("刷新数据成功",MeiriOrderTotalActivity.this);
					}
			
		}, pdialog_http, endCount+"",mListView);
	}
	
	/**
	 * 刷新数据的重载方法，使已上拉加载的数据长度归零
	 */
	@Override
	public void onRefresh() {
		pageIndex = 0;
		endCount = 0;
		adapter.cleandata();
		getNewDate(false,text_date.getText().toString());
	}

	/**
	 * 加载更多数据
	 */
	@Override
	public void onLoadMore() {
		// Each load-more adds 3 to endCount, which goes to FromsHttp as a string: the first
		// load-more sends "3", the second "6". Unlike getNewDate, this passes the current
		// MaxIdmeiriorderTotal and does not show the dialog itself.
		endCount += 3;
		FromsHttp fromsHttp = new FromsHttp();
		fromsHttp.getOnmeiriorderTotalList1(text_date.getText().toString(),FromsHttp.MaxIdmeiriorderTotal,handler,
				this, new FromsHttp.MeiriorderTotalcallback() {
					@Override
					public void getlist(List<MeiriOrderTotal> list) {
						PrintTools.showMsgByToast("加载数据成功", MeiriOrderTotalActivity.this);
						// pageIndex is raised before addmore, so the first extra batch is numbered
						// from 1*3+1 = 4 and the second from 7. These numbers equal list position
						// plus one only when the first page and each earlier batch held exactly
						// three rows, and both click handlers in getView rely on that match.
						pageIndex++;
						adapter.addmore(list);
						adapter.notifyDataSetChanged();
						mListView.stopRefresh();
						mListView.stopLoadMore();
					}
		}, pdialog_http,  endCount + "",mListView);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 视图滚动刷新方法
	 */
	
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Moves every registered scroller except mTouchView to (l, t). The scroller under the
		// finger keeps its own motion instead of being pulled back to the offset it reports.
		for (CHTableScrollView7 scrollView : mHScrollViews) {
			/** 防止重复滑动 **/
			if (mTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}
	/** 触发滑动的view **/
	public HorizontalScrollView mTouchView;
	
	/**
	 * Passed to every FromsHttp request, and acts only while isAlive_act is true. Codes 15 and 19
	 * both dismiss the dialog and end the pull header and footer; 15 also redraws the list and
	 * selects position. Returning false lets the Handler's own handleMessage run after this
	 * callback.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (isAlive_act) {
				switch (msg.what) {
				case 15:
					if (pdialog_http != null) {
						pdialog_http.dismiss();
					}
					mListView.stopRefresh();
					mListView.stopLoadMore();
					adapter.notifyDataSetChanged();
					mListView.setSelection(position);
					break;
				case 19:
					if (pdialog_http != null) {
						pdialog_http.dismiss();
					}
					mListView.stopRefresh();
					mListView.stopLoadMore();
					break;
				}
			}
			return false;
		}
	});
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		FromsManager.getInstance().release();
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int index, long id) {
		// Returns false, so a long press is not consumed.
		return false;
	}
	/**
	 * Writes an unpadded y-m-d date; MONTH is zero-based, hence the +1. Type 1 goes two months
	 * back and then three more years, and writes the from label; any other type writes today into
	 * the to label. Calendar.add rolls the year, so in February the from date lands in December
	 * four years earlier, and a day of 31 is clamped to the earlier month's last day.
	 */
	public void setnowtime(int type){
		Calendar calendar = Calendar.getInstance();
		if(type==1){
			calendar.add(Calendar.MONTH, -2);
		}
		int curYear =0;
		if(type==1){
			curYear = calendar.get(Calendar.YEAR)-3;  
		}else{
			curYear = calendar.get(Calendar.YEAR);  
		}
		int curMonth = 0;
		if(type==1){
			curMonth = calendar.get(Calendar.MONTH) + 1;
		}else{
			curMonth = calendar.get(Calendar.MONTH) + 1;
		}
        int curDay = calendar.get(Calendar.DATE) ;
        
        StringBuffer sb = new StringBuffer();
        sb.append(curYear)
        .append("-")
        .append(curMonth)
        .append("-")
        .append(curDay);
	    if(type==1){
	    	tv_from_shoukuan.setText("从"+sb);  
	    }else{
	    	tv_to_shoukuan.setText("到"+sb); 
	    }
	}
	/**
	 * 按偏移天数切换显示的日期
	 */
	public void searchHistory(int datachange){
	    	// calculateDate returns the text unchanged when it cannot be parsed, so the label then
	    	// stays as it was.
	    	String date= calculateDate(datachange);
	    	text_date.setText(date);
	}
	/**
	 * 计算日期
	 * @return
	 */
	public String calculateDate(int datachange){
    	// Parses the shown day as yyyy-MM-dd and adds datachange days through Calendar, so month
    	// and year ends roll over. The result is formatted back zero-padded: day 31 of a 31-day
    	// month plus 1 gives day 01 of the next month. Unpadded months or days parse too and come
    	// back padded; text that cannot be parsed is returned as is.
    	String date = text_date.getText().toString();
    	SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
		try {
		Date d = formatter.parse(date);	
		Calendar c = Calendar.getInstance();
		c.setTime(d);

		c.add(Calendar.DAY_OF_MONTH,  datachange);
		Date temp_date =  c.getTime();
		String temp_date_str = formatter.format(temp_date);
		return temp_date_str;
		} catch (ParseException e1) {
		}
		return date;
    }
    
	/**
	 * Holds one map per row, keyed by cols. Each inflated row pairs a fixed row-number cell with a
	 * scroller holding one cell per data column, and the TextView array stored as the row's tag
	 * lets a recycled row be refilled by column index.
	 */
	class ScrollAdapter7 extends BaseAdapter{
		
		private List<Map<String,String>> datas;
		private Context context;
		private int res;
		private String[] from;
		
		public ScrollAdapter7(Context context,int resource,String[] from) {
			this.context = context;
			datas = new ArrayList<Map<String,String>>();
			res = resource;
			this.from = from;
		}
		/**
		 * Appends one map per order total, numbered from the batch index i+1, so a first page
		 * reads 1, 2, 3 and so on. The click handlers read these numbers back as positions, so
		 * this should only fill an empty adapter.
		 */
		public void adddata(List<MeiriOrderTotal> shoukuanlist) {
			for(int i=0;i<shoukuanlist.size();i++){
				data = new HashMap<>();
			    data.put(cols[0],String.valueOf(i+1));
			    data.put(cols[1],shoukuanlist.get(i).CustomCode);
			    data.put(cols[2],shoukuanlist.get(i).Abbreviation);
			    data.put(cols[3],shoukuanlist.get(i).Region);
			    data.put(cols[4],shoukuanlist.get(i).BusinessMan);
			    data.put(cols[5],shoukuanlist.get(i).ReducedSquare);
			    data.put(cols[6],shoukuanlist.get(i).Cube);
			    data.put(cols[7],shoukuanlist.get(i).PaperSize);
			    data.put(cols[8],shoukuanlist.get(i).Num);
			    data.put(cols[9],shoukuanlist.get(i).TrimmingLoss);
			    data.put(cols[10],shoukuanlist.get(i).Meters);
			    data.put(cols[11],shoukuanlist.get(i).TwoLayersMeters);
			    data.put(cols[12],shoukuanlist.get(i).SinglePitMeters);
			    data.put(cols[13],shoukuanlist.get(i).DoublePitMeters);
			    data.put(cols[14],shoukuanlist.get(i).ThreePitMeters);
			    data.put(cols[15],shoukuanlist.get(i).Square);
			    data.put(cols[16],shoukuanlist.get(i).TwoLayersSquare);
			    data.put(cols[17],shoukuanlist.get(i).SinglePitSquare);
			    data.put(cols[18],shoukuanlist.get(i).DoublePitSquare);
			    data.put(cols[19],shoukuanlist.get(i).ThreePitSquare);
			    data.put(cols[20],shoukuanlist.get(i).Amount);
			    data.put(cols[21],shoukuanlist.get(i).TwoLayersAmount);
			    data.put(cols[22],shoukuanlist.get(i).SinglePitAmount);
			    data.put(cols[23],shoukuanlist.get(i).DoublePitAmount);
			    data.put(cols[24],shoukuanlist.get(i).ThreePitAmount);
			    data.put(cols[25],shoukuanlist.get(i).SaleAmount);
			    data.put(cols[26],shoukuanlist.get(i).SaleTwoLayersAmount);
			    data.put(cols[27],shoukuanlist.get(i).SaleSinglePitAmount);
			    data.put(cols[28],shoukuanlist.get(i).SaleDoublePitAmount);
			    data.put(cols[29],shoukuanlist.get(i).SaleThreePitAmount);
			    data.put(cols[30],shoukuanlist.get(i).WariningNum);
				datas.add(data);
			}
				notifyDataSetChanged();
		}
		
		/**
		 * Uses the same field mapping as adddata, but numbers each row pageIndex*3+i+1 so the
		 * numbering continues after the rows already shown.
		 */
		public void addmore(List<MeiriOrderTotal> shoukuanlist) {
			for(int i=0;i<shoukuanlist.size();i++){
				data = new HashMap<>();
			    data.put(cols[0],String.valueOf(pageIndex*3+i+1));
			    data.put(cols[1],shoukuanlist.get(i).CustomCode);
			    data.put(cols[2],shoukuanlist.get(i).Abbreviation);
			    data.put(cols[3],shoukuanlist.get(i).Region);
			    data.put(cols[4],shoukuanlist.get(i).BusinessMan);
			    data.put(cols[5],shoukuanlist.get(i).ReducedSquare);
			    data.put(cols[6],shoukuanlist.get(i).Cube);
			    data.put(cols[7],shoukuanlist.get(i).PaperSize);
			    data.put(cols[8],shoukuanlist.get(i).Num);
			    data.put(cols[9],shoukuanlist.get(i).TrimmingLoss);
			    data.put(cols[10],shoukuanlist.get(i).Meters);
			    data.put(cols[11],shoukuanlist.get(i).TwoLayersMeters);
			    data.put(cols[12],shoukuanlist.get(i).SinglePitMeters);
			    data.put(cols[13],shoukuanlist.get(i).DoublePitMeters);
			    data.put(cols[14],shoukuanlist.get(i).ThreePitMeters);
			    data.put(cols[15],shoukuanlist.get(i).Square);
			    data.put(cols[16],shoukuanlist.get(i).TwoLayersSquare);
			    data.put(cols[17],shoukuanlist.get(i).SinglePitSquare);
			    data.put(cols[18],shoukuanlist.get(i).DoublePitSquare);
			    data.put(cols[19],shoukuanlist.get(i).ThreePitSquare);
			    data.put(cols[20],shoukuanlist.get(i).Amount);
			    data.put(cols[21],shoukuanlist.get(i).TwoLayersAmount);
			    data.put(cols[22],shoukuanlist.get(i).SinglePitAmount);
			    data.put(cols[23],shoukuanlist.get(i).DoublePitAmount);
			    data.put(cols[24],shoukuanlist.get(i).ThreePitAmount);
			    data.put(cols[25],shoukuanlist.get(i).SaleAmount);
			    data.put(cols[26],shoukuanlist.get(i).SaleTwoLayersAmount);
			    data.put(cols[27],shoukuanlist.get(i).SaleSinglePitAmount);
			    data.put(cols[28],shoukuanlist.get(i).SaleDoublePitAmount);
			    data.put(cols[29],shoukuanlist.get(i).SaleThreePitAmount);
			    data.put(cols[30],shoukuanlist.get(i).WariningNum);
				datas.add(data);
			}
				notifyDataSetChanged();
		}
		/**
		 * selected_position is left as is, so the highlight returns on whatever row later lands at
		 * that position.
		 */
		public void cleandata() {
			datas.clear();
			notifyDataSetChanged();
	}
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Cells and listeners are built only on first inflation; recycled views reuse the
			// TextView array kept in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(res, null);
		        addHViews((CHTableScrollView7)convertView.findViewById(R.id.item_scroll7));
				mColumnControls.put("title", (TextView)convertView.findViewById(R.id.item_titlev7));
				CHTableScrollView7 chsv = (CHTableScrollView7) convertView.findViewById(R.id.item_scroll7);
				LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.item_scroll_layout7);
                TextView[] views = new TextView[from.length];
				for(int i=0;i<from.length;i++){
                	if(i==0){
                		views[0] = (TextView) convertView.findViewById(R.id.item_titlev7);
                		views[0].setFocusableInTouchMode(false);
                		views[0].setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								final String text=((TextView)v).getText().toString();
								// A tapped row number N highlights position N-1, so "4" marks the
								// fourth row. notifyDataSetChanged repaints the visible rows,
								// which turns the old highlight white.
								selected_position=Integer.parseInt(text)-1;
								notifyDataSetChanged();
							}
						});
                	}else{
                		// Each data cell is tagged with its column key, and views[i] lines up with
                		// from[i] so the binding loop below can fill by index.
                		View linearLay = newView(R.layout.row_item_edit_view,from[i]);
                		TextView td =  (TextView) linearLay.findViewById(R.id.ievEditView);
                		td.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								HashMap<String,String> choose = new HashMap<>();
								// Any data cell opens the detail screen, passing the customer code
								// of the row now shown in this (maybe recycled) view, found by its
								// row number, and the shown day.
								choose.put("CustomNum",datas.get(Integer.parseInt(views[0].getText().toString())-1).get(cols[1]));
								choose.put("time", text_date.getText().toString());
					            ActivityIntentManager.fromTo(MeiriOrderTotalActivity.this,MeiriOrderActivity.class,choose);
								overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							}
						});
                		ll.addView(linearLay);
                    	views[i] = td;
                	}
                }
				mHScrollViews.add(chsv);
				convertView.setTag(views);
			} 
			// Binding runs for new and recycled views alike. A key missing from the row map sets
			// null text.
			TextView[] holders = (TextView[]) convertView.getTag();
			int len = holders.length;
			for (int i = 0; i < len; i++) {
				holders[i].setText(datas.get(position).get(from[i]));
			}
			// The background is set in both cases, because a recycled view may still carry yellow
			// from an earlier row.
			if (position == selected_position) {
				convertView.setBackgroundColor(Color.YELLOW);
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
			return convertView;
		}
		
	}
	/**
	 * 设置时间
	 * @param text_date
	 */
	private void setTime(TextView text_date) {
		// Writes the device's current date into the given view in unpadded y-m-d form. The
		// parameter hides the text_date field, so only the view passed in changes.
		Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH)+1;
        int day = c.get(Calendar.DAY_OF_MONTH);
     // 设置默认显示
        text_date.setText(new StringBuilder().append(year).append("-").append(month).append("-").append(day).toString());
	}
}
