/*
 * Shows a landscape table of daily order figures per salesman, with a fixed row-number column and
 * a horizontally scrolling block of value columns whose header and rows stay in sync. initViews
 * builds the header and a ScrollAdapter9 for either the 9-column or the 12-column layout, picked
 * by User.getInstance().isYWYMRDDQB(), and starts the first query for today. Each date change
 * clears the adapter and goes through getNewDate. Date changes are a one-day step, a picked day,
 * or a from/to range. The getNewDate callback refills the adapter from the returned YeWuYuan list
 * plus the totals in FromsHttp.stringsyewuyuan1. Each row's horizontal scroller is registered in
 * mHScrollViews so onScrollChanged can move them together.
 */
package com.fennevia.xoa_group.ui.forms;

import android.annotation.SuppressLint;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.model.YeWuYuan;
import com.fennevia.xoa_group.net.FromsHttp;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.view.CHTableScrollView9;
import com.fennevia.xoa_group.view.wheel.DateDialog;
import com.fennevia.xoa_group.view.wheel.DateDialog.TimetrueCallback;
import com.fennevia.xoa_tjnengyuan.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YwMrOrderActivity extends ActionBarActivity implements OnClickListener {
	private TextView tv_choose;
	private ImageView date_left, date_right;
	private TextView text_date, tv_selete,
			tv_from_yewuyuan, tv_to_yewuyuan;
	private RelativeLayout rl_time;
	private LinearLayout ly_timeselete;
	/**
	 * Maps each column key to a TextView. initViews fills it with one unattached view per value
	 * column, and getView replaces its "title" entry with each newly inflated row's row-number
	 * view.
	 */
	HashMap<String, TextView> mColumnControls = new HashMap<String, TextView>();
	private ListView mListView;
	/**
	 * Holds the row number parsed from the last clicked row-number cell, which is then used
	 * directly as an index into the adapter's rows.
	 */
	private int selected_position = -1;
	private ScrollAdapter9 adapter;
	/**
	 * Holds the header scroller plus each row's scroller; onScrollChanged moves all of them, so a
	 * view must be registered here to follow the table's horizontal position.
	 */
	protected List<CHTableScrollView9> mHScrollViews = new ArrayList<CHTableScrollView9>();
	/**
	 * onScrollChanged skips this scroller, so the view being dragged is not pushed back while it
	 * moves.
	 */
	public HorizontalScrollView mTouchView;
	/**
	 * adddata reassigns this field for each salesman row; the total row uses its own local map
	 * instead.
	 */
	private Map<String, String> data = null;
	/**
	 * Map keys for the 9-column layout; index 0 is the fixed row-number column, and the rest are
	 * the scrolling value columns in header order.
	 */
	private String[] cols = { "title", "data_1", "data_2", "data_3", "data_4",
			"data_5", "data_6", "data_7", "data_8"};
	/**
	 * Map keys for the 12-column layout: the same first nine keys plus base paper amount, gross
	 * profit and base paper proportion.
	 */
	private String[] cols1 = {"title",
			"data_1", "data_2", "data_3", "data_4",
			"data_5", "data_6", "data_7", "data_8",
			"data_9","data_10","data_11"};
	/**
	 * getNewDate shows this dialog for every request; its callback or handler message 15 dismisses
	 * it.
	 */
	private ProgressDialog pdialog_http;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ywmrorder);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	
		getSupportActionBar().hide();

		initTitle();
		initViews();
	}

	private void initViews() {
		date_left = (ImageView) findViewById(R.id.date_left);
		date_right = (ImageView) findViewById(R.id.date_right);
		text_date = (TextView) findViewById(R.id.text_date);
		text_date.setOnClickListener(this);
		date_left.setOnClickListener(this);
		date_right.setOnClickListener(this);
		// Puts today into text_date as an unpadded year-month-day string; the first query below
		// and the day-step buttons read it back.
		setTime(text_date);
		tv_selete = (TextView) findViewById(R.id.tv_selete);
		rl_time = (RelativeLayout) findViewById(R.id.rl_time);
		ly_timeselete = (LinearLayout) findViewById(R.id.ly_timeselete);
		tv_selete.setOnClickListener(this);
		pdialog_http = new ProgressDialog(this);
		pdialog_http.setMessage("请稍候...");
		tv_from_yewuyuan = (TextView) findViewById(R.id.tv_from_yewuyuan);
		tv_to_yewuyuan = (TextView) findViewById(R.id.tv_to_yewuyuan);
		tv_from_yewuyuan.setOnClickListener(this);
		tv_to_yewuyuan.setOnClickListener(this);
		// Prefills the range fields with "从" plus the time two months ago and "到" plus now; range
		// queries strip these prefixes.
		setnowtime(0);
		setnowtime(1);
		String[] titles = { "行号", "业务员","款数","客户数","折前金额","折后金额","米数","平方","立方"};
		String[] titles1 = { "行号", "业务员","款数","客户数","折前金额","折后金额","米数","平方","立方","原纸金额","毛利润","原纸比例"};

		LinearLayout titleLinearLayout = (LinearLayout) findViewById(R.id.scrollLinearLayout9);

		// title
		if(User.getInstance().isYWYMRDDQB()){
			// Index 0 is skipped because the row-number column is the fixed left column, not part
			// of the scrolling header; each other title gets its own inflated cell tagged "Title_"
			// plus its index.
			for (int i = 0; i < cols1.length; i++) {
				if(i==0){
					continue;
				}
				View linearLay = newView(R.layout.row_title_edit_view,
						"Title_" + i);
				TextView et = (TextView) linearLay.findViewById(R.id.tevEditView);
				et.setText(titles1[i]);
				titleLinearLayout.addView(linearLay);
			}

		}else{
			for (int i = 0; i < cols.length; i++) {
				if(i==0){
					continue;
				}
				View linearLay = newView(R.layout.row_title_edit_view,
						"Title_" + i);
				TextView et = (TextView) linearLay.findViewById(R.id.tevEditView);
				et.setText(titles[i]);
				titleLinearLayout.addView(linearLay);
			}
		}

		// 出始化第一列view
		CHTableScrollView9 headerScroll = (CHTableScrollView9) findViewById(R.id.item_scroll_title9);
		// Registered first, so the first row that addHViews creates aligns to the header's
		// horizontal offset.
		mHScrollViews.add(headerScroll);
		// list
		mListView = (ListView) findViewById(R.id.scroll_list9);

		// 添加入mColumnControls
		mColumnControls.clear();
		if(User.getInstance().isYWYMRDDQB()){
			// Creates one detached, 50-pixel-wide TextView per value column, keyed by column name.
			for (int i = 0; i < cols1.length; i++) {
				if(i==0){
					continue;
				}
				TextView etItem = new TextView(this);
				etItem.setWidth(50);
				etItem.setTextColor(Color.DKGRAY);
				etItem.setGravity(Gravity.CENTER);

				mColumnControls.put(cols1[i], etItem);
			}
		}else{
			for (int i = 0; i < cols.length; i++) {
				if(i==0){
					continue;
				}
				TextView etItem = new TextView(this);
				etItem.setWidth(50);
				etItem.setTextColor(Color.DKGRAY);
				etItem.setGravity(Gravity.CENTER);

				mColumnControls.put(cols[i], etItem);
			}
		}



		if(User.getInstance().isYWYMRDDQB()){
			// The adapter gets the same key array as the header, so each row has as many cells as
			// there are titles.
			adapter = new ScrollAdapter9(YwMrOrderActivity.this, R.layout.row_item_edit9, cols1);
		}else{
			adapter = new ScrollAdapter9(YwMrOrderActivity.this, R.layout.row_item_edit9, cols);
		}


		// The initial query covers today: the start is the date part alone, and the end is that
		// date with " 23:59" appended.
		String time1 = text_date.getText().toString().split(" ")[0];
		String time2 = text_date.getText().toString().split(" ")[0] + " 23:59";
		getNewDate(time1, time2);
		// The adapter is attached after the request starts; its rows arrive through the getNewDate
		// callback.
		mListView.setAdapter(adapter);

	}

	// 同步所有横向滚动视图的位置
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Moves every registered scroller, header and rows, to the new offset; for example, a drag
		// to x=120 smoothly scrolls all other rows to 120.
		for (CHTableScrollView9 scrollView : mHScrollViews) {
			// 防止重复滑动
			if (mTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}

	// 登记新的横向滚动视图，并对齐到当前的滚动位置
	public void addHViews(final CHTableScrollView9 hScrollView9) {
		// A new row copies the horizontal offset of the most recently registered scroller. The
		// scroll is posted to the list's queue so it runs after the current layout work, and it is
		// skipped when the offset is 0.
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			CHTableScrollView9 scrollView = mHScrollViews.get(size - 1);
			final int scrollX = scrollView.getScrollX();
			if (scrollX != 0) {
				mListView.post(new Runnable() {
					public void run() {
						hScrollView9.scrollTo(scrollX, 0);
					}
				});
			}
		}
		mHScrollViews.add(hScrollView9);
	}

	// 加载R.layout.row_title_edit_view和R.layout.row_item_edit_view
	private View newView(int res_id, String tag_name) {
		// view
		View itemView = LayoutInflater.from(this).inflate(res_id, null);
		// tag
		itemView.setTag(tag_name);

		return itemView;
	}

	/**
	 * Wires the back button to finish, sets the screen title and hides the title bar's settings
	 * button.
	 */
	protected void initTitle() {
		View view = findViewById(R.id.title_check);
		TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("业务每日订单");

		tv_choose = (TextView) view.findViewById(R.id.tv_setting);
		tv_choose.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View arg0) {
		// Each date control clears the table and reissues a query; the range pickers go through
		// the handler instead of calling getNewDate directly.
		switch (arg0.getId()) {
			case R.id.tv_exit:
				finish();
				break;
			case R.id.tv_selete:
				// The button shows the mode it switches to. "时间段" means switch to range mode, so
				// the range fields are shown and queried with their "从"/"到" prefixes removed.
				if ("时间段".equals(tv_selete.getText().toString().trim())) {
					tv_selete.setText("某一天");
					rl_time.setVisibility(View.GONE);
					ly_timeselete.setVisibility(View.VISIBLE);

					adapter.cleandata();
					getNewDate(tv_from_yewuyuan.getText().toString().replace("从", ""), tv_to_yewuyuan.getText()
							.toString().replace("到", ""));

				} else if ("某一天".equals(tv_selete.getText().toString().trim())) {
					// Switches back to single-day mode; here the end bound is the trimmed date
					// text itself, without " 23:59".
					tv_selete.setText("时间段");
					rl_time.setVisibility(View.VISIBLE);
					ly_timeselete.setVisibility(View.GONE);
					adapter.cleandata();
					getNewDate(text_date.getText().toString().split(" ")[0], text_date.getText()
							.toString().trim());
				}
				break;
			case R.id.date_left:
				// Steps text_date back one day before reading it; the query then spans that whole
				// day, from its date to " 23:59".
				searchHistory(-1);
				adapter.cleandata();
				adapter.notifyDataSetChanged();

				String time1 = text_date.getText().toString().split(" ")[0];
				String time2 = text_date.getText().toString().split(" ")[0] + " 23:59";
				getNewDate(time1, time2);
				break;

			case R.id.date_right:
				// Works like the previous-day button, with a step of one day forward.
				searchHistory(1);
				adapter.cleandata();
				adapter.notifyDataSetChanged();

				String time11 = text_date.getText().toString().split(" ")[0];
				String time21 = text_date.getText().toString().split(" ")[0] + " 23:59";
				getNewDate(time11, time21);
				break;
			case R.id.text_date:
				// 获得更新
				DateDialog dateDialog = new DateDialog();
				adapter.notifyDataSetChanged();
				DateDialog dateDialog1 = new DateDialog();
				// The dialog writes the picked value into text_date and calls gengxin, which
				// queries from the full text to its date part plus " 23:59".
				dateDialog1.showDatePickerDialog1ss(this, (TextView) text_date, 3,
						new TimetrueCallback() {

							@Override
							public void gengxin() {
								adapter.cleandata();
								String s = text_date.getText().toString().split(" ")[0];
								String time2 = text_date.getText().toString().split(" ")[0] + " 23:59";
								getNewDate(
										((TextView) text_date).getText().toString(),
										time2);
							}
						});
				break;

			case R.id.tv_from_yewuyuan:
				DateDialog dateDialog2 = new DateDialog();
				// The picker updates tv_from_yewuyuan, then the callback sends SHUAXIN so the
				// handler reruns the range query with both fields.
				dateDialog2.showDatePickerDialog1s(this, (TextView) tv_from_yewuyuan, 0,
						new TimetrueCallback() {

							@Override
							public void gengxin() {
								handler.sendEmptyMessage(1);
							}
						});
				break;
			case R.id.tv_to_yewuyuan:
				DateDialog dateDialog3 = new DateDialog();
				// Works the same way for the end of the range.
				dateDialog3.showDatePickerDialog1s(this, (TextView) tv_to_yewuyuan, 1,
						new TimetrueCallback() {

							@Override
							public void gengxin() {
								handler.sendEmptyMessage(1);
							}
						});
				break;
		}
	}

	/**
	 * Created as a field on the main thread, so its messages run on the UI thread, where the
	 * adapter and views may be touched.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Clears the table and queries the range between the from and to fields, with
				// their prefixes removed.
				case SHUAXIN:
					adapter.cleandata();
					adapter.notifyDataSetChanged();
					getNewDate(tv_from_yewuyuan.getText().toString().replace("从", ""), tv_to_yewuyuan.getText()
							.toString().replace("到", ""));

					break;

				// Message 15 only closes the progress dialog.
				case 15:
					if (pdialog_http != null) {
						pdialog_http.dismiss();

					}
					break;

				default:
					break;
			}
		}

	};

	/**
	 * The message the range date pickers send to refresh the table.
	 */
	private static final int SHUAXIN = 1;

	/**
	 * Clears the shared static totals list before each request. adddata builds a total row only
	 * when that list is non-empty, so totals from an earlier query cannot reappear. The callback
	 * replaces all rows, closes the dialog and shows a "刷新完成" toast.
	 */
	private void getNewDate(String time1, String time2) {
		System.err.println("stringsyewuyuan1.size()="+FromsHttp.stringsyewuyuan1.size());
		FromsHttp.stringsyewuyuan1.clear();
		pdialog_http.show();
		FromsHttp fromsHttp = new FromsHttp();
		fromsHttp.getonyewuyuanlist1(time1, time2, new Handler(), this,
				new FromsHttp.Yewuyuancallback1() {
					@Override
					public void getlist(List<YeWuYuan> list) {
						adapter.cleandata();
						adapter.adddata(list);
						adapter.notifyDataSetChanged();
						if (pdialog_http != null) {
							pdialog_http.dismiss();
						}
						PrintTools.showMsgByToast("刷新完成", YwMrOrderActivity.this);
					}
				}, pdialog_http);

	}

	/**
	 * Writes a "从"- or "到"-prefixed timestamp without zero padding; for example, 9:05 becomes
	 * "9:5". Any type other than 0 or 1 leaves both fields unchanged.
	 */
	public void setnowtime(int type) {
		Calendar calendar = Calendar.getInstance();

		int curYear, curMonth, curDay, curHour, curMinute;

		curYear = calendar.get(Calendar.YEAR);
		curMonth = calendar.get(Calendar.MONTH) + 1;
		curDay = calendar.get(Calendar.DAY_OF_MONTH);
		curHour = calendar.get(Calendar.HOUR_OF_DAY);
		curMinute = calendar.get(Calendar.MINUTE);
		StringBuffer sb = new StringBuffer();

		if (type == 0) {
			// 两个月前，跨年时年份随之变化
			calendar.add(Calendar.MONTH, -2);
			// Calendar clamps the day when the earlier month is shorter; for example, the 31st
			// moved back into a 30-day month reads as the 30th. Hour and minute stay the current
			// ones.
			sb.append(calendar.get(Calendar.YEAR)).append("-")
					.append(calendar.get(Calendar.MONTH) + 1).append("-")
					.append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ")
					.append(curHour).append(":").append(curMinute);
			tv_from_yewuyuan.setText("从" + sb);

		} else if (type == 1) {
			sb.append(curYear).append("-").append(curMonth).append("-")
					.append(curDay).append(" ").append(curHour).append(":")
					.append(curMinute);
			tv_to_yewuyuan.setText("到" + sb);
		}

	}

	/**
	 * 功能:向前或者向后 点击一次加一天
	 */
	public void searchHistory(int datachange) {
		// Writes the shifted date back, so the next step starts from it.
		String date = calculateDate(datachange);
		text_date.setText(date);
	}

	/**
	 * 功能:将当前日期向前或向后移动给定的天数。
	 */
	public String calculateDate(int datachange) {
		// Parses text_date as yyyy-MM-dd, which also accepts the unpadded form from setTime and
		// ignores any trailing time, then returns the shifted date zero-padded. If parsing fails,
		// the text comes back unchanged.
		String date = text_date.getText().toString();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d = format.parse(date);

			Calendar c = Calendar.getInstance();
			c.setTime(d);
			// Day arithmetic rolls over: adding 1 to the last day of a month gives the 1st of the
			// next month, and adding -1 to the 1st gives the previous month's last day.
			c.add(Calendar.DAY_OF_MONTH, datachange);
			Date temp_date = c.getTime();
			date = format.format(temp_date);
		} catch (ParseException e) {
		}
		return date;
	}


	private void setTime(TextView text_date) {
		Calendar c = Calendar.getInstance();
		int year, month, day, hour, minute;
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH); // 获取当前月份的日期号码
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);

		// Month and day are not zero-padded here, unlike the output of calculateDate.
		text_date.setText(year + "-" + month + "-" + day);
	}

	/**
	 * Holds row maps keyed by the from array and builds each row as a fixed row-number cell plus
	 * one scrolling cell per remaining key.
	 */
	class ScrollAdapter9 extends BaseAdapter {
		private Context context;
		private List<Map<String, String>> datas;
		private int res;
		private String[] from;

		public ScrollAdapter9(Context context, int resource,
							  String[] from) {
			this.context = context;
			this.res = resource;
			this.from = from;
			this.datas = new ArrayList<Map<String, String>>();
		}

		public void adddata(List<YeWuYuan> wuYuans) {

			// The first row is a total built from this shared list. Element 0 becomes the count
			// shown with "条" in the salesman column, and the next elements fill the value columns
			// in order, so the list needs 8 entries for the short layout or 11 for the wide one.
			List<String> strings = FromsHttp.stringsyewuyuan1;
			/**
			 * 添加总计在第一行
			 */
			if (strings != null && strings.size() > 0) {
				Map<String, String> data = new HashMap<String, String>();
				if (User.getInstance().isYWYMRDDQB()) {
					data.put(cols1[0], "总计");
					data.put(cols1[1], strings.get(0) + "条");
					data.put(cols1[2], strings.get(1));
					data.put(cols1[3], strings.get(2));
					data.put(cols1[4], strings.get(3));
					data.put(cols1[5], strings.get(4));
					data.put(cols1[6], strings.get(5));
					data.put(cols1[7], strings.get(6));
					data.put(cols1[8], strings.get(7));
					data.put(cols1[9], strings.get(8));
					data.put(cols1[10], strings.get(9));
					data.put(cols1[11], strings.get(10));
				}else{
					data.put(cols[0], "总计");
					data.put(cols[1], strings.get(0) + "条");
					data.put(cols[2], strings.get(1));
					data.put(cols[3], strings.get(2));
					data.put(cols[4], strings.get(3));
					data.put(cols[5], strings.get(4));
					data.put(cols[6], strings.get(5));
					data.put(cols[7], strings.get(6));
					data.put(cols[8], strings.get(7));
				}

				datas.add(data);
			}
			// Salesman rows are numbered from 1, so when a total row is present, the row labelled
			// n sits at index n of datas.
			for (int i = 0; i < wuYuans.size(); i++) {
				// Assigns the activity's data field, since the local map declared for the total
				// row is out of scope here.
				data = new HashMap<String, String>();
				if (User.getInstance().isYWYMRDDQB()) {
					data.put(cols1[0], String.valueOf(i + 1));
					data.put(cols1[1], wuYuans.get(i).SalesMan);
					data.put(cols1[2], wuYuans.get(i).ModelsNum);
					data.put(cols1[3], wuYuans.get(i).CustomerNum);
					data.put(cols1[4], wuYuans.get(i).BeforeDiscountAmount);
					data.put(cols1[5], wuYuans.get(i).AfterDiscountAmount);
					data.put(cols1[6], wuYuans.get(i).MeterNum);
					data.put(cols1[7], wuYuans.get(i).Square);
					data.put(cols1[8], wuYuans.get(i).Cube);
					data.put(cols1[9], wuYuans.get(i).BasePaperAmount);
					data.put(cols1[10], wuYuans.get(i).GrossProfit);
					data.put(cols1[11], wuYuans.get(i).BasePaperProportion);
				}else{
					data.put(cols[0], String.valueOf(i + 1));
					data.put(cols[1], wuYuans.get(i).SalesMan);
					data.put(cols[2], wuYuans.get(i).ModelsNum);
					data.put(cols[3], wuYuans.get(i).CustomerNum);
					data.put(cols[4], wuYuans.get(i).BeforeDiscountAmount);
					data.put(cols[5], wuYuans.get(i).AfterDiscountAmount);
					data.put(cols[6], wuYuans.get(i).MeterNum);
					data.put(cols[7], wuYuans.get(i).Square);
					data.put(cols[8], wuYuans.get(i).Cube);
				}

				datas.add(data);

			}
			// Refreshes through the activity's adapter field, which is this same adapter once
			// initViews has run.
			adapter.notifyDataSetChanged();
		}

		/**
		 * Empties the rows and refreshes the list right away.
		 */
		public void cleandata() {
			datas.clear();
			adapter.notifyDataSetChanged();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows are built only when there is no view to recycle; recycled rows keep their
			// cells in the tag array and only get new text below.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(res, null);
				// Registers the row's scroller so it starts at and follows the table's horizontal
				// offset.
				addHViews((CHTableScrollView9) convertView.findViewById(R.id.item_scroll9));
				mColumnControls.put("title",
						(TextView) convertView.findViewById(R.id.item_titlev));
				CHTableScrollView9 chsv = (CHTableScrollView9) convertView
						.findViewById(R.id.item_scroll9);
				LinearLayout ll = (LinearLayout) convertView
						.findViewById(R.id.item_scroll_layout9);

				// 加载布局
				TextView[] views = new TextView[from.length];
				for (int i = 0; i < from.length; i++) {
					if (i == 0) {
						// Column 0 is the row's fixed row-number cell from the row layout itself,
						// not a scrolling cell.
						views[0] = (TextView) convertView.findViewById(R.id.item_titlev);
						views[0].setFocusableInTouchMode(false);
						views[0].setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								String str = ((TextView) arg0).getText()
										.toString();
								// 总计行的行号不是数字，不进入详情
								try {
									selected_position = Integer.parseInt(str);
								} catch (NumberFormatException e) {
									return;
								}
								notifyDataSetChanged();
								// The parsed number indexes datas directly; the salesman name from
								// that row goes to the detail screen as "Abbreviation", with
								// text_date's text as "time".
								HashMap<String, String> choose = new HashMap<String, String>();
								if (User.getInstance().isYWYMRDDQB()) {
									choose.put("Abbreviation", datas.get(selected_position)
											.get(cols1[1]));
								} else {
									choose.put("Abbreviation", datas.get(selected_position)
											.get(cols[1]));
								}

								choose.put("time", text_date.getText().toString());
								ActivityIntentManager.fromTo(
										YwMrOrderActivity.this,
										MeiriOrderTotalActivity1.class,
										choose);
								overridePendingTransition(
										R.anim.push_left_in,
										R.anim.push_left_out);
							}
						});
					} else {
						// Each value column gets its own inflated cell tagged with its key;
						// tapping the cell shows its full text in a toast.
						final View linearLay = newView(
								R.layout.row_item_edit_view, from[i]);
						final TextView td = ((TextView) linearLay
								.findViewById(R.id.ievEditView));
						td.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Toast.makeText(YwMrOrderActivity.this, td.getText(), Toast.LENGTH_SHORT).show();
							}
						});
						ll.addView(linearLay);
						views[i] = ((TextView) linearLay
								.findViewById(R.id.ievEditView));
					}

				}
				mHScrollViews.add(chsv);
				// The cell array becomes the view tag, in the same order as from, for the binding
				// loop below.
				convertView.setTag(views);

			}

			// 设置布局的值
			TextView[] holders = (TextView[]) convertView.getTag();
			// Binds each cell to its column's value in this row; a key missing from the map shows
			// as empty text.
			int len = holders.length;
			for (int i = 0; i < len; i++) {
				((TextView) (holders[i])).setText(datas.get(position).get(
						from[i]));

			}
			return convertView;
		}
	}

}
