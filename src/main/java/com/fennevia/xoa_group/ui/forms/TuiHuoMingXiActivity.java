/*
 * Shows return-order records in a landscape table, for a single day or a date range. The table has
 * a fixed first column and 39 more columns that scroll sideways together. initViews builds the
 * header and the adapter, then calls getNewDate. The FromsHttp callback fills the adapter through
 * adddata, and onLoadMore appends further pages through addmore. Paging depends on the static
 * FromsHttp.MaxIdtuihuo and stringstuihuo, which getNewDate resets, so a fresh query must run
 * before any load-more. The text of tv_selete decides which dates every query uses. mHScrollViews
 * collects every horizontal scroller so that one scroll moves them all.
 */
package com.fennevia.xoa_group.ui.forms;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevia.xoa_group.model.TuiHuo;
import com.fennevia.xoa_group.net.FromsHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.view.CHTableScrollView4;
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

public class TuiHuoMingXiActivity extends ActionBarActivity implements
		OnClickListener,IXListViewListener {
	private TextView tv_choose;
	/**
	 * Set in onCreate and cleared in onDestroy; the handler checks it so that late network
	 * messages do not touch views after the activity is destroyed.
	 */
	private boolean isAlive_act;
	/**
	 * List position to restore after a load-more; getNewDate resets it to 0, and onLoadMore
	 * records the first visible row before fetching.
	 */
	private int position;
	/**
	 * The scroller the user is dragging; onScrollChanged skips it so that it is not told to scroll
	 * to its own position.
	 */
	public HorizontalScrollView mTouchView;

	/**
	 * Holds the header scroller plus one scroller per inflated row view; onScrollChanged moves
	 * every entry except mTouchView, and addHViews uses the last entry as the current offset.
	 */
	protected List<CHTableScrollView4> mHScrollViews = new ArrayList<CHTableScrollView4>();
	/**
	 * Maps column keys to TextViews; initViews fills keys 1 to 39, and each new row view
	 * overwrites key 0 in getView.
	 */
	HashMap<String, TextView> mColumnControls = new HashMap<String, TextView>();

	/**
	 * Column keys in display order: index 0 is the fixed row-number column and 1 to 39 are the
	 * scrolling columns. The titles array in initViews and every put in the adapter index into
	 * this array, so all three must stay the same length (40).
	 */
	private String[] cols = { "title", "data_1", "data_2", "data_3", "data_4",
			"data_5", "data_6", "data_7", "data_8", "data_9", "data_10",
			"data_11", "data_12", "data_13", "data_14", "data_15", "data_16",
			"data_17", "data_18", "data_19", "data_20", "data_21", "data_22",
			"data_23", "data_24", "data_25", "data_26", "data_27", "data_28",
			"data_29", "data_30", "data_31", "data_32", "data_33", "data_34",
			"data_35", "data_36", "data_37", "data_38", "data_39", };

	/**
	 * Row map shared by the adapter's fill loops, which assign a new HashMap to it for each row.
	 */
	private Map<String, String> data = null;
	/**
	 * Count of load-more pages received; addmore multiplies it by 3 to continue the row numbering.
	 */
	private int pageNum = 0;
	/**
	 * Running offset sent as a string with each request: 0 for a fresh query, then 3 more for each
	 * load-more.
	 */
	private int endCount = 0;
	private XListView mListView;
	private ScrollAdapter4 adapter;
	private TextView tv_selete,text_date;
	private LinearLayout ly_timeselete;
	private RelativeLayout rl_time;
	private ImageView date_left, date_right;
	private TextView tv_from_tuihuo, tv_to_tuihuo;
	private ProgressDialog pdialog_http;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isAlive_act = true;
		setContentView(R.layout.activity_tuihuomingxi);
		// Forced landscape gives the wide table more horizontal room; a rotation cannot recreate
		// the activity in portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getSupportActionBar().hide();
		initTitle();
		initViews();
	}
	private void initViews() {
		date_left = (ImageView) findViewById(R.id.date_left);
		date_right = (ImageView) findViewById(R.id.date_right);
		text_date = (TextView) findViewById(R.id.text_date);
		date_left.setOnClickListener(this);
		date_right.setOnClickListener(this);
		// Puts today's date in text_date before any query reads it; date1 and date2 below are
		// built from this text.
		setTime(text_date);
		tv_selete = (TextView) findViewById(R.id.tv_selete);
		rl_time= (RelativeLayout) findViewById(R.id.rl_time);
		ly_timeselete= (LinearLayout) findViewById(R.id.ly_timeselete);
		tv_selete.setOnClickListener(this);
		pdialog_http = new ProgressDialog(this);
		pdialog_http.setMessage("请稍候...");
		tv_from_tuihuo = (TextView) findViewById(R.id.tv_from_tuihuo);
		tv_to_tuihuo = (TextView) findViewById(R.id.tv_to_tuihuo);
		tv_to_tuihuo.setOnClickListener(this);
		tv_from_tuihuo.setOnClickListener(this);
		// Type 1 fills the range start and type 2 the range end, so that range mode has values
		// before the user picks any.
		setnowtime(1);
		setnowtime(2);

		// Header labels, indexed like cols; index 0 is skipped below because the row-number column
		// has its own fixed header.
		String[] titles = new String[]{"行号","退货单号","退货日期","送货单号","订单编号","退货数 ", "退货金额 ", "退货运费", "按面积运费","折后金额 ", "退货原因 ", "原单价","客户代号","客户简称","客户名称","纸板编号","折扣率","纸板宽度","纸板长度","退货体积 ", "退货面积", "折五层平方", "计价尺寸", "下单规格","主责员工", "辅责员工 ", "车牌号 ", "退货车牌号","司机", "审批 ", "登记日期", "经办人", "处理方式", "原订数", "生产日期 ", "班组", "回签数量", "坑类", "发货人", "SID"};

		LinearLayout linLayTitles = (LinearLayout)findViewById(R.id.scrollLinearLayout4);
		// Adds one header cell per scrolling column, tagged "Title_" plus the index, in the same
		// order that getView adds data cells.
		for(int i=0;i<cols.length;i++){
			if(i==0){
			}else{
				View newView = newView(R.layout.row_title_edit_view, "Title_"+i);
				TextView tev  = (TextView) newView.findViewById(R.id.tevEditView);
				tev.setText( titles[i] );
				linLayTitles.addView(newView);
			}
		}


		// The header scroller is registered first, so the first row built by addHViews copies the
		// header's scroll offset.
		CHTableScrollView4 mItemScroll4 = (CHTableScrollView4)findViewById(R.id.item_scroll_title4);
		mHScrollViews.add(mItemScroll4);
		mListView=(XListView) findViewById(R.id.scroll_list4);
		// Enables the pull-up footer that triggers onLoadMore; this activity is the listener for
		// both refresh and load-more.
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);

		mColumnControls.clear();
		for(int i=0;i<cols.length;i++){
			if(i==0){

			}else {

				TextView itemEt = new TextView(this);
				itemEt.setWidth(50);
				itemEt.setTextColor(Color.DKGRAY);
				itemEt.setGravity(Gravity.CENTER);

				mColumnControls.put(cols[i], itemEt);
			}
		}
		// The adapter must exist before getNewDate, because the network callback writes into it.
		adapter =new ScrollAdapter4(this, R.layout.row_item_edit4, cols);
		// Single-day mode is the start state: the query covers 00:00 to 23:59 of the shown date.
		String date1=text_date.getText().toString()+" 00:00";
		String date2=text_date.getText().toString()+" 23:59";
		getNewDate(true,date1,date2);
		mListView.setAdapter(adapter);

	}
	/**
	 * Backs the list with one String map per row, keyed by cols; an optional total row can come
	 * first, followed by numbered record rows.
	 */
	class ScrollAdapter4 extends BaseAdapter{

		private Context context;
		private List<Map<String, String>> datas;
		private int res;
		private String[] from;

		public ScrollAdapter4(Context context, int resource, String[] from){
			this.context = context;
			datas = new ArrayList<Map<String, String>>();
			this.res = resource;
			this.from = from;

		}

		/**
		 * Appends a total row built from the shared totals list, then one row per record numbered
		 * from 1. Callers clear the adapter first, so the total row lands at index 0.
		 */
		public void adddata(List<TuiHuo> tuiHuos) {

			List<String> strings= FromsHttp.stringstuihuo;
			// The total row is added only when the server returned totals; it reads indexes 0 to
			// 14, so a non-empty list must hold at least 15 entries.
			if (strings!=null&&strings.size()>0){
				Map<String, String> data=new HashMap<>();
				// "总计" (total) in the number column is how getView's click handler recognises this
				// row and shifts its index by one.
				data.put(cols[0], "总计");
				// Entry 0 is a count, shown with "条" (items) after it; blank columns have no
				// total.
				data.put(cols[1], strings.get(0)+"条");
				data.put(cols[2], "");
				data.put(cols[3], "");
				data.put(cols[4], "");
				data.put(cols[5],strings.get(1));
				data.put(cols[6],strings.get(2));
				data.put(cols[7],strings.get(3));
				data.put(cols[8],strings.get(4));
				data.put(cols[9], strings.get(5));
				data.put(cols[10], "");
				data.put(cols[11], strings.get(6));
				data.put(cols[12], "");
				data.put(cols[13], "");
				data.put(cols[14], "");
				data.put(cols[15], "");
				data.put(cols[16], strings.get(7));
				data.put(cols[17], strings.get(8));
				data.put(cols[18], strings.get(9));
				data.put(cols[19], strings.get(10));
				data.put(cols[20], strings.get(11));
				data.put(cols[21], strings.get(12));
				data.put(cols[22], "");
				data.put(cols[23], "");
				data.put(cols[24], "");
				data.put(cols[25], "");
				data.put(cols[26], "");
				data.put(cols[27], "");
				data.put(cols[28], "");
				data.put(cols[29], "");
				data.put(cols[30], "");
				data.put(cols[31], "");
				data.put(cols[32], "");
				data.put(cols[33], strings.get(13));
				data.put(cols[34], "");
				data.put(cols[35], "");
				data.put(cols[36], strings.get(14));
				data.put(cols[37], "");
				data.put(cols[38], "");
				data.put(cols[39], "");
				datas.add(data);
			}
			// Record rows are numbered i+1 and do not count the total row, so record n sits at
			// list index n when a total row exists.
			for(int i=0;i<tuiHuos.size();i++){
				data = new HashMap<String, String>();
				data.put(cols[0], String.valueOf(i+1));
				data.put(cols[1], tuiHuos.get(i).Code);
				data.put(cols[2], tuiHuos.get(i).Date);
				data.put(cols[3], tuiHuos.get(i).DeliveryCode);
				data.put(cols[4], tuiHuos.get(i).OrderCode);

				data.put(cols[5], tuiHuos.get(i).PbrAmount);
				data.put(cols[6], tuiHuos.get(i).Money);
				data.put(cols[7], tuiHuos.get(i).Freight);
				data.put(cols[8], tuiHuos.get(i).FreightSquare);
				data.put(cols[9], tuiHuos.get(i).MoneyRateOfDiscount);

				data.put(cols[10], tuiHuos.get(i).Reason);
				data.put(cols[11], tuiHuos.get(i).PricePaperBoard);
				data.put(cols[12], tuiHuos.get(i).CustomCode);
				data.put(cols[13], tuiHuos.get(i).Abbreviation);
				data.put(cols[14], tuiHuos.get(i).CustomName);
				data.put(cols[15], tuiHuos.get(i).PaperBoardCode);
				data.put(cols[16], tuiHuos.get(i).RateOfDiscount);
				data.put(cols[17], tuiHuos.get(i).PaperBoardWidth);
				data.put(cols[18], tuiHuos.get(i).PaperBoardLength);
				data.put(cols[19], tuiHuos.get(i).PerVolumeAmount);

				data.put(cols[20], tuiHuos.get(i).PerSquareMeterAmount);
				data.put(cols[21], tuiHuos.get(i).PerSquareMeterFiveLayersAmount);
				data.put(cols[22], tuiHuos.get(i).PricSpec);
				data.put(cols[23], tuiHuos.get(i).SpecEx);
				data.put(cols[24], tuiHuos.get(i).MastPerson);
				data.put(cols[25], tuiHuos.get(i).SecondPerson);
				data.put(cols[26], tuiHuos.get(i).PlateNumber);
				data.put(cols[27], tuiHuos.get(i).PlateNumberEx);
				data.put(cols[28], tuiHuos.get(i).Driver);
				data.put(cols[29], tuiHuos.get(i).State);
				data.put(cols[30], tuiHuos.get(i).SetDate);
				data.put(cols[31], tuiHuos.get(i).SetMan);
				data.put(cols[32], tuiHuos.get(i).ProcessMode);
				data.put(cols[33], tuiHuos.get(i).PboAmount);
				data.put(cols[34], tuiHuos.get(i).TimeBeginProduce);
				data.put(cols[35], tuiHuos.get(i).TeamName);
				data.put(cols[36], tuiHuos.get(i).ReturnAmount);
				data.put(cols[37], tuiHuos.get(i).PitCode);
				data.put(cols[38], tuiHuos.get(i).DeliveryMan);
				data.put(cols[39], tuiHuos.get(i).SID);

				datas.add(data);
			}
			notifyDataSetChanged();

		}

		/**
		 * Appends a further page of records after the existing rows, with no total row.
		 */
		public void addmore(List<TuiHuo> tuiHuos) {
			for(int i = 0; i < tuiHuos.size(); i++){

				data = new HashMap<String, String>();

				// pageNum is incremented before this runs, so the first extra page (pageNum 1)
				// numbers its rows 4, 5 and 6. This assumes each earlier page held 3 rows.
				data.put(cols[0], String.valueOf(pageNum*3+i+1));
				data.put(cols[1], tuiHuos.get(i).Code);
				data.put(cols[2], tuiHuos.get(i).Date);
				data.put(cols[3], tuiHuos.get(i).DeliveryCode);
				data.put(cols[4], tuiHuos.get(i).OrderCode);

				data.put(cols[5], tuiHuos.get(i).PbrAmount);
				data.put(cols[6], tuiHuos.get(i).Money);
				data.put(cols[7], tuiHuos.get(i).Freight);
				data.put(cols[8], tuiHuos.get(i).FreightSquare);
				data.put(cols[9], tuiHuos.get(i).MoneyRateOfDiscount);

				data.put(cols[10], tuiHuos.get(i).Reason);
				data.put(cols[11], tuiHuos.get(i).PricePaperBoard);
				data.put(cols[12], tuiHuos.get(i).CustomCode);
				data.put(cols[13], tuiHuos.get(i).Abbreviation);
				data.put(cols[14], tuiHuos.get(i).CustomName);
				data.put(cols[15], tuiHuos.get(i).PaperBoardCode);
				data.put(cols[16], tuiHuos.get(i).RateOfDiscount);
				data.put(cols[17], tuiHuos.get(i).PaperBoardWidth);
				data.put(cols[18], tuiHuos.get(i).PaperBoardLength);
				data.put(cols[19], tuiHuos.get(i).PerVolumeAmount);

				data.put(cols[20], tuiHuos.get(i).PerSquareMeterAmount);
				data.put(cols[21], tuiHuos.get(i).PerSquareMeterFiveLayersAmount);
				data.put(cols[22], tuiHuos.get(i).PricSpec);
				data.put(cols[23], tuiHuos.get(i).SpecEx);
				data.put(cols[24], tuiHuos.get(i).MastPerson);
				data.put(cols[25], tuiHuos.get(i).SecondPerson);
				data.put(cols[26], tuiHuos.get(i).PlateNumber);
				data.put(cols[27], tuiHuos.get(i).PlateNumberEx);
				data.put(cols[28], tuiHuos.get(i).Driver);
				data.put(cols[29], tuiHuos.get(i).State);
				data.put(cols[30], tuiHuos.get(i).SetDate);
				data.put(cols[31], tuiHuos.get(i).SetMan);
				data.put(cols[32], tuiHuos.get(i).ProcessMode);
				data.put(cols[33], tuiHuos.get(i).PboAmount);
				data.put(cols[34], tuiHuos.get(i).TimeBeginProduce);
				data.put(cols[35], tuiHuos.get(i).TeamName);
				data.put(cols[36], tuiHuos.get(i).ReturnAmount);
				data.put(cols[37], tuiHuos.get(i).PitCode);
				data.put(cols[38], tuiHuos.get(i).DeliveryMan);
				data.put(cols[39], tuiHuos.get(i).SID);

				datas.add(data);
			}
			notifyDataSetChanged();
		}

		/**
		 * Empties the rows and clears the highlight, so a stale index cannot highlight a row in
		 * the new results.
		 */
		public void cleandata() {

			datas.clear();
			selected_position = -1;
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

		/**
		 * Index of the highlighted row, or -1 for none; the row-number click handler sets it.
		 */
		private int selected_position = -1;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Each row view is built only once: its cells are inflated, its scroller is
			// registered, and the cell array is kept as its tag for reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(res, null);
				// Registers the row's scroller and, if the table is already scrolled sideways,
				// posts a scroll so the new row lines up with the others.
				addHViews((CHTableScrollView4) convertView
						.findViewById(R.id.item_scroll4));

				mColumnControls.put(cols[0], (TextView)convertView.findViewById(R.id.item_titlev));
				CHTableScrollView4 scrollView4 = (CHTableScrollView4) convertView
						.findViewById(R.id.item_scroll4);

				LinearLayout linLay = (LinearLayout) convertView
						.findViewById(R.id.item_scroll_layout4);

				// holder[i] shows column from[i]; index 0 is the fixed number cell and the rest
				// are the scrolling cells added in order.
				TextView[] holder = new TextView[from.length];
				for (int i = 0; i < from.length; i++) {
					// Only the number cell selects a row; the other cells use clickListener, which
					// shows the cell text in a toast.
					if(i==0){
						holder[0] = (TextView)convertView.findViewById(R.id.item_titlev);
						holder[0].setFocusableInTouchMode(false);

						holder[0].setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								String str = ((TextView) v).getText().toString();
								// the total row has no row number
								try {
									// Turns the shown number into a list index. For example, "3"
									// with a total row present gives (3-1)+1 = 3. Tapping "总计"
									// fails to parse and returns without changing the highlight.
									selected_position = (Integer.parseInt(str) - 1)
											+ ("总计".equals(datas.get(0).get(cols[0])) ? 1 : 0);
								} catch (NumberFormatException e) {
									return;
								}
								notifyDataSetChanged();
							}
						});

					}else{

						// The cell is tagged with its column key; the order of addView calls sets
						// the on-screen column order.
						View newView = newView(R.layout.row_item_edit_view, from[i]);
						TextView td  = (TextView) newView.findViewById(R.id.ievEditView);
						td.setOnClickListener(clickListener);
						linLay.addView(newView);
						holder[i] = td;
					}
				}

				mHScrollViews.add(scrollView4);
				convertView.setTag(holder);
			}

			// Reused views get their cells from the tag; every cell is refilled from this
			// position's map.
			TextView[] holders = (TextView[]) convertView.getTag();
			int count = holders.length;
			for (int i = 0; i < count; i++) {

				holders[i].setText(datas.get(position).get(from[i]).toString());

			}
			// The background is set on every bind, so a reused view does not keep an earlier row's
			// yellow highlight.
			if (position == selected_position) {
				convertView.setBackgroundColor(Color.YELLOW);
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
			return convertView;
		}
	}

	/**
	 * Adds a row scroller to the sync list after moving it to the offset of the last registered
	 * scroller.
	 */
	public void addHViews(final CHTableScrollView4 hScrollView) {
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			CHTableScrollView4 scrollView = mHScrollViews.get(size - 1);
			final int scrollX = scrollView.getScrollX();
			// Offset 0 needs no scroll. The scroll is posted because the new view has not been
			// laid out yet.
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
	 * Shared by all scrolling data cells: shows the tapped cell's text in a short toast.
	 */
	protected OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Toast.makeText(TuiHuoMingXiActivity.this,((TextView)v).getText(),Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Inflates a layout with no parent and tags its root with the given string.
	 */
	private View newView(int res, String tag){
		View view = LayoutInflater.from(this).inflate(res, null);
		view.setTag(tag);
		return view;
	}
	/**
	 * Sets up the shared title bar: the exit item closes the activity, the title reads "退货明细", and
	 * the settings item is hidden.
	 */
	protected void initTitle(){
		View view=findViewById(R.id.title_check);
		TextView tv_back= (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		TextView textView=(TextView) view.findViewById(R.id.tv_title);
		textView.setText("退货明细");
		tv_choose= (TextView) view.findViewById(R.id.tv_setting);
		tv_choose.setVisibility(View.GONE);
	}
	/**
	 * Handles the back item, the mode toggle, the previous and next day arrows, and the two range
	 * date pickers.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_exit:
				finish();
				break;
			case R.id.tv_selete:
				// The label names the mode that a tap switches to. "时间段" (time range) means
				// single-day mode is active, so the tap shows the range pickers and queries the
				// range; "某一天" (a single day) switches back.
				if ("时间段".equals(tv_selete.getText().toString().trim())) {
					tv_selete.setText("某一天");
					rl_time.setVisibility(View.GONE);
					ly_timeselete.setVisibility(View.VISIBLE);
					adapter.cleandata();
					// The "从" (from) and "到" (to) prefixes are removed so that only the date text
					// is sent.
					getNewDate(true,tv_from_tuihuo.getText().toString().replace("从",""),tv_to_tuihuo.getText().toString().replace("到",""));

				} else if ("某一天".equals(tv_selete.getText().toString().trim())) {
					tv_selete.setText("时间段");
					rl_time.setVisibility(View.VISIBLE);
					ly_timeselete.setVisibility(View.GONE);
					adapter.cleandata();
					String date1=text_date.getText().toString()+" 00:00";
					String date2=text_date.getText().toString()+" 23:59";
					getNewDate(true,date1,date2);
				}
				break;

			// Moves text_date back one day, then empties the table and queries that whole day.
			case R.id.date_left:
				searchHistory(-1);
				adapter.cleandata();
				adapter.notifyDataSetChanged();
				String date1=text_date.getText().toString()+" 00:00";
				String date2=text_date.getText().toString()+" 23:59";
				getNewDate(true,date1,date2);

				break;
			case R.id.date_right:
				searchHistory(1);
				adapter.cleandata();
				adapter.notifyDataSetChanged();
				String date3=text_date.getText().toString()+" 00:00";
				String date4=text_date.getText().toString()+" 23:59";
				getNewDate(true,date3,date4);

				break;
			// The picker writes the chosen date into the given TextView; nothing is fetched until
			// the mode toggle or a refresh runs.
			case R.id.tv_from_tuihuo:
				DateDialog dateDialog=new DateDialog();
				dateDialog.showDatePickerDialog2(this,tv_from_tuihuo,0);
				break;
			case R.id.tv_to_tuihuo:
				DateDialog dateDialog2=new DateDialog();
				dateDialog2.showDatePickerDialog2(this,tv_to_tuihuo,1);
				break;

		}
	}
	/**
	 * Fills a range TextView with a "from" or "to" prefix and an unpadded year-month-day; type 1
	 * gives the start and any other value gives today as the end.
	 */
	public void setnowtime(int type) {
		Calendar calendar=Calendar.getInstance();
		// start date: three years and two months back
		if(type==1){
			calendar.add(Calendar.YEAR,-3);
			calendar.add(Calendar.MONTH,-2);
		}
		int curYear=calendar.get(Calendar.YEAR);
		int curMonth=calendar.get(Calendar.MONTH)+1;
		int curDay=calendar.get(Calendar.DAY_OF_MONTH);
		StringBuffer sb=new StringBuffer();
		sb.append(curYear).append("-").append(curMonth).append("-").append(curDay);
		if(type==1){
			tv_from_tuihuo.setText("从"+sb);
		}else{
			tv_to_tuihuo.setText("到"+sb);
		}
	}

	/**
	 * Mirrors one scroll offset onto every registered scroller except the one being touched, which
	 * keeps the header and all rows aligned.
	 */
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		for (CHTableScrollView4 scrollView : mHScrollViews) {
			if (mTouchView != scrollView) {
				scrollView.smoothScrollTo(l, t);
			}
		}
	}
	@Override
	protected void onDestroy() {
		isAlive_act = false;
		super.onDestroy();
	}

	/**
	 * Runs on the main thread and reacts only while the activity is alive.
	 */
	private Handler handler=new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(isAlive_act){
				switch (msg.what){
					// Closes the dialog and pull indicators, rebinds, and jumps back to the
					// position saved by onLoadMore (0 after a fresh query).
					case 15:
						if(pdialog_http!=null){
							pdialog_http.dismiss();
						}
						mListView.stopRefresh();
						mListView.stopLoadMore();
						adapter.notifyDataSetChanged();
						mListView.setSelection(position);
						break;
					// Same close-down as case 15, but without rebinding or moving the list.
					case 19:
						if(pdialog_http!=null){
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

	/**
	 * Starts a fresh query for the from and to times. It resets paging state and the shared static
	 * totals and cursor, then hands the result to adddata. show controls whether the progress
	 * dialog appears.
	 */
	private void getNewDate(final boolean show,String from,String to) {
		pageNum = 0;
		position = 0;
		System.err.println("stringstuihuo.size()="+FromsHttp.stringstuihuo.size());
		// The totals list is cleared before the request, so adddata adds a total row only if this
		// response refills it.
		FromsHttp.stringstuihuo.clear();
		// A null cursor marks a first page; onLoadMore later passes whatever value FromsHttp has
		// stored here.
		FromsHttp.MaxIdtuihuo = null;
		if (show) {
			pdialog_http.show();
		}
		endCount = 0;
		FromsHttp fromtuihuo =new FromsHttp();
		fromtuihuo.getOnTuihuoList(from,to,null, handler, this, new FromsHttp.Tuihuocallback() {
			@Override
			public void getlist(List<TuiHuo> list) {
				adapter.adddata(list);
				adapter.notifyDataSetChanged();
				if (show && pdialog_http != null) {
					pdialog_http.dismiss();
				}
				mListView.stopRefresh();
				mListView.stopLoadMore();
				PrintTools.showMsgByToast("刷新数据成功",TuiHuoMingXiActivity.this);
			}
		},new StringBuilder(String.valueOf(endCount)).toString(),pdialog_http,mListView);

	}

	/**
	 * Pull-down refresh: empties the table and reruns the current mode's query without the
	 * progress dialog.
	 */
	@Override
	public void onRefresh() {
		pageNum = 0;
		endCount = 0;
		adapter.cleandata();
		// "时间段" on the toggle means single-day mode, so the day shown in text_date is queried.
		if(tv_selete.getText().toString().trim().equals("时间段")){
			String date5=text_date.getText().toString()+" 00:00";
			String date6=text_date.getText().toString()+" 23:59";
			getNewDate(false,date5,date6);
		}else {
			getNewDate(false,tv_from_tuihuo.getText().toString().replace("从",""),tv_to_tuihuo.getText().toString().replace("到",""));
		}
	}

	/**
	 * Pull-up load: raises the offset by 3, saves the scroll position, and fetches the next page
	 * for the same mode and dates, which addmore then appends.
	 */
	@Override
	public void onLoadMore() {
		endCount +=3;
		position = mListView.getFirstVisiblePosition();
		FromsHttp fromsHttp=new FromsHttp();
		if(tv_selete.getText().toString().trim().equals("时间段")){
			String date7=text_date.getText().toString()+" 00:00";
			String date8=text_date.getText().toString()+" 23:59";
			// Passes the stored cursor from the previous response; this branch leaves the footer
			// to be stopped by the handler messages.
			fromsHttp.getOnTuihuoList(date7,date8, FromsHttp.MaxIdtuihuo, handler, this, new FromsHttp.Tuihuocallback() {
				@Override
				public void getlist(List<TuiHuo> list) {
					pageNum++;
					adapter.addmore(list);
					adapter.notifyDataSetChanged();
                    PrintTools.showMsgByToast("刷新数据成功",TuiHuoMingXiActivity.this);
				}
			},new StringBuilder(String.valueOf(endCount)).toString(),pdialog_http,mListView);
		}else {
			fromsHttp.getOnTuihuoList(tv_from_tuihuo.getText().toString().replace("从",""),tv_to_tuihuo.getText().toString().replace("到",""), FromsHttp.MaxIdtuihuo, handler, this, new FromsHttp.Tuihuocallback() {
				@Override
				public void getlist(List<TuiHuo> list) {
					pageNum++;
					adapter.addmore(list);
					adapter.notifyDataSetChanged();
					mListView.stopRefresh();
					mListView.stopLoadMore();
                    PrintTools.showMsgByToast("加载数据成功",TuiHuoMingXiActivity.this);
				}
			},new StringBuilder(String.valueOf(endCount)).toString(),pdialog_http,mListView);
		}

	}
	/**
	 * 选择日期--变更日期
	 */
	public void searchHistory(int datachange) {
		// Shifts the shown date by datachange days and writes it back to text_date.
		String date=calculateDate(datachange);
		text_date.setText(date);
	}
	/**
	 * Parses text_date as yyyy-MM-dd and adds datachange days; Calendar carries the change across
	 * month and year ends, and the result is zero-padded.
	 */
	public String calculateDate(int datachange){
		String date= text_date.getText().toString();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Date d = null;
		try {
			d = sdf.parse(date);
			Calendar c=Calendar.getInstance();
			c.setTime(d);
			c.add(Calendar.DATE, datachange);// +1加一天  -1减一天
			Date temp_date=c.getTime();
			date=sdf.format(temp_date);
		} catch (ParseException e) {
		}
		// If parsing failed, the original text comes back unchanged, so the date does not move.
		return date;
	}

	/**
	 * 设置时间
	 * @param text_date
	 */
	private void setTime(TextView text_date) {
		// Writes today's date as year-month-day without zero padding; calculateDate accepts this
		// form.
		Calendar c=Calendar.getInstance();
		int year= c.get(Calendar.YEAR);
		int month=c.get(Calendar.MONTH)+1;
		int day=c.get(Calendar.DAY_OF_MONTH);
		int hour=c.get(Calendar.HOUR_OF_DAY);
		int minute=c.get(Calendar.MINUTE);
		text_date.setText(new StringBuilder(String.valueOf(year))
				.append("-")
				.append(month)
				.append("-")
				.append(day)
				.toString());
	}
}
