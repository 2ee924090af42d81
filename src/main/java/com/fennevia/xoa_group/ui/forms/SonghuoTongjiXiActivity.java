/*
 * Shows delivery statistics in a landscape table whose first cell per row sits outside the
 * sideways-scrolled layout, while the other 36 columns scroll together. Each fetch goes through
 * FromsHttp.getOnSonghuoList. It sends either one day taken from text_date (00:00 to 23:59) or the
 * from/to range, plus the date-type flag. The callback hands the rows to ScrollAdapter5, which can
 * put a summary row built from the static FromsHttp.stringssonghuo first. Every row's horizontal
 * scroller is registered in mHScrollViews so onScrollChanged can move them all to one offset. A
 * new query must go through getNewDate, which resets the shared summary list, max id and paging
 * counters that load-more then builds on.
 */
package com.fennevia.xoa_group.ui.forms;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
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

import com.fennevia.xoa_group.model.Songhuo;
import com.fennevia.xoa_group.net.FromsHttp;
import com.fennevia.xoa_group.net.FromsHttp.Songhuocallback;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.view.CHTableScrollView5;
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
 * 送货统计activity
 *
 */
public class SonghuoTongjiXiActivity extends ActionBarActivity implements
		OnClickListener, IXListViewListener {

	private ScrollAdapter5 adapter;

	private ProgressDialog pdialog_http;
	private XListView mListView;
	private int position;
	/**
	 * Gate for the handler: its messages are acted on only while this is true.
	 */
	private boolean isAlive_act;
	private TextView tv_selete;
	private RelativeLayout rl_time;
	private LinearLayout ly_timeselete;
	private TextView tv_songhuo_timetype;
	private TextView tv_from_songhuo;
	private TextView tv_to_songhuo;
	private ImageView date_left, date_right;
	private TextView text_date;
	private TextView tv_choose;

	// 选中项
	private int selected_position = -1;// 默认不选中

	/**
	 * Every horizontal scroller that must move in step: the header first, then the ones added for
	 * each row view the adapter creates. onScrollChanged walks this list.
	 */
	protected List<CHTableScrollView5> mHScrollViews = new ArrayList<CHTableScrollView5>();

	// 保存列数据
	HashMap<String, TextView> mColumnControls = new HashMap<String, TextView>();// 标题控件

	/**
	 * Map keys for the 37 columns. Index 0 is the row-number cell; the rest line up one-to-one
	 * with titles in initViews and with the fields written in adddata and addmore, so a column
	 * change must touch all of them.
	 */
	private String[] cols = new String[] { "title", "data_1", "data_2",
			"data_3", "data_4", "data_5", "data_6", "data_7", "data_8",
			"data_9", "data_10", "data_11", "data_12", "data_13", "data_14",
			"data_15", "data_16", "data_17", "data_18", "data_19", "data_20",
			"data_21", "data_22", "data_23", "data_24", "data_25", "data_26",
			"data_27", "data_28", "data_29", "data_30", "data_31", "data_32",
			"data_33", "data_34", "data_35", "data_36" };

	/**
	 * Scratch map shared by adddata and addmore; each row gets a fresh map assigned here before it
	 * is added to the adapter's list.
	 */
	private Map<String, String> data = null;
	/**
	 * Count of load-more pages received since the last reset; addmore multiplies it by 3 to number
	 * rows.
	 */
	private int pageIndex = 0;

	/**
	 * Offset sent as a string with each load-more request; reset to 0 by getNewDate and onRefresh,
	 * raised by 3 before each load-more.
	 */
	private int endCount = 0;

	/**
	 * Date-type flag sent with every request: 1 while the toggle reads 送货日期, 2 while it reads
	 * 回签日期.
	 */
	private int type = 1;// 默认按照送货日期

	/**
	 * Handed to every getOnSonghuoList call. Both handled codes close the progress dialog and end
	 * the list's refresh and load-more indicators. Returning false lets the Handler's own
	 * handleMessage run as well.
	 */
	private Handler handler = new Handler(new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (isAlive_act) {
				switch (msg.what) {
				// Code 15 also redraws the table and moves the list to position.
				case 15:
					if (null != pdialog_http) {
						pdialog_http.dismiss();
					}

					mListView.stopRefresh();
					mListView.stopLoadMore();

					adapter.notifyDataSetChanged();

					mListView.setSelection(position);
					break;

				// Code 19 only ends the indicators and leaves the rows as they are.
				case 19:
					if (null != pdialog_http) {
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_songhuotongji);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getSupportActionBar().hide();

		initTitle();

		initViews();

	}

	/**
	 * 功能：初始化控件
	 */
	private void initViews() {

		date_left = (ImageView) findViewById(R.id.date_left);
		date_right = (ImageView) findViewById(R.id.date_right);
		text_date = (TextView) findViewById(R.id.text_date);

		date_left.setOnClickListener(this);
		date_right.setOnClickListener(this);
		// Seeds text_date with today as year-month-day without zero padding, e.g. month 3 day 5
		// shows as -3-5. The single-day requests below append times to this text.
		setTime(text_date);

		tv_selete = (TextView) findViewById(R.id.tv_selete);
		rl_time = (RelativeLayout) findViewById(R.id.rl_time);
		ly_timeselete = (LinearLayout) findViewById(R.id.ly_timeselete);
		tv_selete.setOnClickListener(this);

		pdialog_http = new ProgressDialog(this);
		pdialog_http.setMessage("请稍候...");

		tv_songhuo_timetype = (TextView) findViewById(R.id.tv_songhuo_timetype);
		tv_from_songhuo = (TextView) findViewById(R.id.tv_from_songhuo);
		tv_to_songhuo = (TextView) findViewById(R.id.tv_to_songhuo);

		tv_to_songhuo.setOnClickListener(this);
		tv_from_songhuo.setOnClickListener(this);
		tv_songhuo_timetype.setOnClickListener(this);

		// Fills the from field (type 1) and the to field (any other value) used in range mode;
		// both views must already be found above.
		setnowtime(1);
		setnowtime(2);

		// One header label per entry in cols, in the same order. Label 0 is skipped by the loop
		// because the row-number column is not part of the scrolled header.
		String titles[] = { "行号", "交货单号", "送货单号", "客户代号", "客户简称", "客户名称", "业务员",
				"送货地点", "里程", "运费率", "回签日期", "折扣率", "金额", "纸板数量", "送货人", "回签",
				"取消回签", "审批", "已开票", "回签人", "回签金额", "用纸金额", "运费金额", "调整金额", "送货时间",
				"制单时间", "车牌号", "司机", "备注", "体积", "重量", "平方", "折五层平方", "订单数",
				"折算金额", "序号", "SID" };

		LinearLayout titleLinearLayout = (LinearLayout) findViewById(R.id.scrollLinearLayout5);
		for (int i = 0; i < cols.length; i++) {// 这里动态的去添加控件并且给控件设置相应的值
			if (i != 0) {
				View linearLay = newView(R.layout.row_title_edit_view, "Title_"
						+ i);
				TextView et = (TextView) linearLay
						.findViewById(R.id.tevEditView);
				et.setText(titles[i]);
				titleLinearLayout.addView(linearLay);
			}
		}

		// The header scroller is registered first, so the first row view created copies its
		// horizontal offset in addHViews.
		CHTableScrollView5 headerScroll = (CHTableScrollView5) findViewById(R.id.item_scroll_title5);
		mHScrollViews.add(headerScroll);

		mListView = (XListView) findViewById(R.id.scroll_list5);
		// Enables the footer that triggers onLoadMore; this activity also receives onRefresh.
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);

		mColumnControls.clear();// 清除原有的数据
		// Builds one unattached TextView per data column, keyed by column name. getView later
		// replaces the title entry with a real row cell.
		for (int i = 0; i < cols.length; i++) {// 这里动态的去添加控件
			if (i != 0) {
				TextView etItem1 = new TextView(this);
				etItem1.setWidth(50);
				etItem1.setTextColor(Color.DKGRAY);
				etItem1.setGravity(Gravity.CENTER);

				mColumnControls.put(cols[i], etItem1);
			}
		}

		// 数据转换
		adapter = new ScrollAdapter5(this, R.layout.row_item_edit5, cols);

		// Single-day mode sends the whole day: the date text plus 00:00 up to the same date plus
		// 23:59.
		String time1 = text_date.getText().toString() + " 00:00";
		String time2 = text_date.getText().toString() + " 23:59";

		// The adapter must exist before this fetch because the callback writes into it; the list
		// is attached to it afterwards.
		getNewDate(true, time1, time2);

		mListView.setAdapter(adapter);

	}

	// 添加HScrollView
	public void addHViews(final CHTableScrollView5 hScrollView) {
		// Reads the offset of the most recently registered scroller. A new row is moved to that
		// offset in a runnable posted to the list, after it has been laid out, so rows appearing
		// while the table is scrolled sideways line up with the others. An offset of 0 needs no
		// move.
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			CHTableScrollView5 scrollView = mHScrollViews.get(size - 1);
			final int scrollX = scrollView.getScrollX();
			// 第一次满屏后，向下移动，
			if (scrollX != 0) {
				mListView.post(new Runnable() {
					@Override
					public void run() {
						// 移动到上次滚动的位置
						hScrollView.scrollTo(scrollX, 0);
					}
				});
			}
		}
		// Registered even when no move was needed, so later scroll events reach it.
		mHScrollViews.add(hScrollView);
	}

	// 创建新对象控件
	private View newView(int res_id, String tag_name) {
		// Inflated without a parent; the tag names the column the view belongs to.
		View itemView = LayoutInflater.from(this).inflate(res_id, null);
		itemView.setTag(tag_name);
		return itemView;
	}

	/**
	 * 功能:自定义标题栏
	 */
	protected void initTitle() {
		View view = (View) findViewById(R.id.title_check);

		TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("送货统计");

		tv_choose = (TextView) view.findViewById(R.id.tv_setting);
		tv_choose.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_exit:
			finish();
			break;

		case R.id.tv_selete:
			// The label names the mode to switch to. Reading 时间段, a tap shows the range pickers,
			// relabels to 某一天 and reloads the range with the 从/到 prefixes stripped. Reading 某一天
			// does the reverse and reloads the single day in text_date. onRefresh and onLoadMore
			// branch on the same label.
			if ("时间段".equals(tv_selete.getText().toString().trim())) {
				tv_selete.setText("某一天");
				rl_time.setVisibility(View.GONE);
				ly_timeselete.setVisibility(View.VISIBLE);
				// Clearing first drops the old rows and the selection, so the new result is not
				// appended to them.
				adapter.cleandata();

				getNewDate(true, tv_from_songhuo.getText().toString()
						.replace("从", ""), tv_to_songhuo.getText().toString()
						.replace("到", ""));
			} else if ("某一天".equals(tv_selete.getText().toString().trim())) {
				tv_selete.setText("时间段");
				rl_time.setVisibility(View.VISIBLE);
				ly_timeselete.setVisibility(View.GONE);
				adapter.cleandata();

				String time1 = text_date.getText().toString() + " 00:00";
				String time2 = text_date.getText().toString() + " 23:59";

				getNewDate(true, time1, time2);

			}
			break;
		case R.id.date_left: // 前一天
			// Moves text_date one day back, then clears and reloads that whole day. The order
			// matters because the times are read from text_date after it changes.
			searchHistory(-1);
			adapter.cleandata();
			adapter.notifyDataSetChanged();

			String time1 = text_date.getText().toString() + " 00:00";
			String time2 = text_date.getText().toString() + " 23:59";

			getNewDate(true, time1, time2);
			break;

		case R.id.date_right: // 后一天
			searchHistory(+1);
			adapter.cleandata();
			adapter.notifyDataSetChanged();

			String time11 = text_date.getText().toString() + " 00:00";
			String time22 = text_date.getText().toString() + " 23:59";

			getNewDate(true, time11, time22);

			break;
		// No reload is started here; the chosen date is read again on the next fetch.
		case R.id.tv_from_songhuo:
			DateDialog dateDialog = new DateDialog();
			dateDialog.showDatePickerDialog2(this, tv_from_songhuo, 0);
			break;
		case R.id.tv_songhuo_timetype:
			// Only flips the flag and the label. No request is sent, so the new type applies from
			// the next reload, refresh or load-more.
			if (type == 1) {
				type = 2;
				tv_songhuo_timetype.setText("回签日期");

			} else {
				type = 1;
				tv_songhuo_timetype.setText("送货日期");
			}
			break;
		case R.id.tv_to_songhuo:
			DateDialog dateDialog2 = new DateDialog();
			dateDialog2.showDatePickerDialog2(this, tv_to_songhuo, 1);

			break;
		default:
			break;
		}

	}

	/**
	 * Type 1 fills the "从" field with the date 6 years and 2 months back (Calendar carries the
	 * months into the year). Any other type fills "到" with today. Month and day are not zero-padded.
	 */
	public void setnowtime(int type) {
		Calendar calendar = Calendar.getInstance();
		if (type == 1) {
			// Rolling back two months first lets the year drop by one from a January or February
			// date before the extra six are taken off. For example, January minus 2 gives November
			// of the year before.
			calendar.add(Calendar.MONTH, -2);
		}
		int curYear;
		if (type == 1) {
			curYear = calendar.get(Calendar.YEAR) - 6;

		} else {
			curYear = calendar.get(Calendar.YEAR);

		}

		int curMonth;
		if (type == 1) {
			curMonth = calendar.get(Calendar.MONTH) + 1;

		} else {
			curMonth = calendar.get(Calendar.MONTH) + 1;

		}

		// The day comes from the shifted calendar, so a 31st becomes the 30th when the shift lands
		// in a 30-day month.
		int curDay = calendar.get(Calendar.DAY_OF_MONTH);

		StringBuffer sb = new StringBuffer();
		sb.append(curYear).append("-").append(curMonth).append("-")
				.append(curDay);

		if (type == 1) {
			tv_from_songhuo.setText("从" + sb);
		} else {
			tv_to_songhuo.setText("到" + sb);
		}

	}

	/**
	 * 功能：同步滑动
	 */
	@SuppressWarnings("unused")
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Every registered scroller except the one being touched follows to the new offset;
		// skipping mTouchView keeps the dragged view from being pushed by its own event.
		for (CHTableScrollView5 scrollView : mHScrollViews) {
			if (mTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}

	/**
	 * The scroller under the user's finger; onScrollChanged leaves it alone.
	 */
	public HorizontalScrollView mTouchView;

	/**
	 * 功能：获取后台数据
	 */
	private void getNewDate(final boolean show, String date1, String date2) {

		System.err
				.println("stringssonghuo.size()=" + FromsHttp.stringssonghuo.size());

		// Resets the static summary strings and max id shared with FromsHttp, so the previous
		// query's totals and paging position are not reused.
		FromsHttp.stringssonghuo.clear();
		FromsHttp.MaxIdsonghuo = null;
		pageIndex = 0;

		if (show) {
			pdialog_http.show();
		}

		endCount = 0;
		FromsHttp fromsHttp = new FromsHttp();
		// A first-page request: the max id and offset arguments are null. The callback appends the
		// rows through adddata, which also adds the summary row if FromsHttp.stringssonghuo holds
		// values by then.
		fromsHttp.getOnSonghuoList(date1, date2, null, handler,
				SonghuoTongjiXiActivity.this,
				new Songhuocallback() {

					@Override
					public void getlist(List<Songhuo> list) {
						adapter.adddata(list);
						adapter.notifyDataSetChanged();

						if (show) {
							if (null != pdialog_http) {
								pdialog_http.dismiss();
							}
						}

						mListView.stopRefresh();
						mListView.stopLoadMore();
						PrintTools.showMsgByToast("刷新数据成功",
								SonghuoTongjiXiActivity.this);

					}
				}, pdialog_http, null, mListView, type);

	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh starts over: counters are reset and rows cleared, then getNewDate runs
		// without the dialog, since the list shows its own refresh header.
		pageIndex = 0;
		endCount = 0;

		adapter.cleandata();

		if (tv_selete.getText().toString().trim().equals("时间段")) {
			String time1 = text_date.getText().toString() + " 00:00";
			String time2 = text_date.getText().toString() + " 23:59";

			getNewDate(false, time1, time2);
		} else {
			getNewDate(false, tv_from_songhuo.getText().toString()
					.replace("从", ""), tv_to_songhuo.getText().toString()
					.replace("到", ""));
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onLoadMore() {
		// The offset grows by 3 per load-more. addmore numbers rows assuming pages of 3.
		endCount += 3;
		FromsHttp fromsHttp = new FromsHttp();
		// Both branches send the max id kept from the earlier response and the grown offset; only
		// the date range differs.
		if (tv_selete.getText().toString().trim().equals("时间段")) {
			String time1 = text_date.getText().toString() + " 00:00";
			String time2 = text_date.getText().toString() + " 23:59";

			fromsHttp.getOnSonghuoList(time1, time2,
					FromsHttp.MaxIdsonghuo, handler,
					SonghuoTongjiXiActivity.this,
					new Songhuocallback() {

						@Override
						public void getlist(List<Songhuo> list) {
							// pageIndex is raised before addmore, so the first load-more numbers
							// its rows 4, 5, 6 and the second 7, 8, 9.
							pageIndex++;
							adapter.addmore(list);
							adapter.notifyDataSetChanged();

							mListView.stopRefresh();
							mListView.stopLoadMore();
							PrintTools.showMsgByToast("刷新数据成功",
									SonghuoTongjiXiActivity.this);

						}
					}, pdialog_http, endCount + "", mListView, type);
		} else {
			fromsHttp.getOnSonghuoList(tv_from_songhuo.getText().toString()
					.replace("从", ""), tv_to_songhuo.getText().toString()
					.replace("到", ""), FromsHttp.MaxIdsonghuo, handler,
					SonghuoTongjiXiActivity.this,
					new Songhuocallback() {

						@Override
						public void getlist(List<Songhuo> list) {
							pageIndex++;
							adapter.addmore(list);

							adapter.notifyDataSetChanged();

							mListView.stopRefresh();
							mListView.stopLoadMore();
							PrintTools.showMsgByToast("加载数据成功",
									SonghuoTongjiXiActivity.this);

						}
					}, pdialog_http, endCount + "", mListView, type);
		}

	}

	/**
	 * 功能：浏览历史数据
	 * 
	 * @param datachange
	 */
	public void searchHistory(int datachange) {
		String date = calculateDate(datachange);
		text_date.setText(date);

	}

	/**
	 * 功能:计算日期
	 * 
	 * @param datachange
	 * @return
	 */
	public String calculateDate(int datachange) {
		String date = text_date.getText().toString();
		// Unpadded text such as -3-5 still parses, because the count of pattern letters is ignored
		// when numeric fields are separated. The result is written back padded as -03-05, so the
		// label changes form after the first arrow tap.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date d;
		try {
			d = format.parse(date);
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			// Adding to the day rolls across months and years, e.g. day 1 minus 1 gives the last
			// day of the previous month.
			c.add(Calendar.DAY_OF_MONTH, datachange);
			Date temp_date = c.getTime();
			date = format.format(temp_date);
		} catch (ParseException e) {
		}
		// If the text does not parse, it comes back unchanged, so the arrows leave the date as it
		// is.
		return date;
	}

	/**
	 * 功能:设置时间
	 * 
	 * @param text_date
	 */
	@SuppressWarnings("deprecation")
	private void setTime(TextView text_date) {
		// Only year, month and day reach the label; month is made 1-based and nothing is
		// zero-padded.
		Calendar c = Calendar.getInstance();

		int year = c.get(Calendar.YEAR);

		int month = c.get(Calendar.MONTH) + 1;

		int day = c.get(Calendar.DAY_OF_MONTH);

		int hour = c.get(Calendar.HOUR_OF_DAY);

		int minut = c.get(Calendar.MINUTE);

		text_date.setText(year + "-" + month + "-" + day);

	}

	// 定义适配器使用对象中数据
	@SuppressWarnings("deprecation")
	class ScrollAdapter5 extends BaseAdapter {

		/**
		 * Column keys in display order; getView builds one TextView per key and reads each row map
		 * by the same keys.
		 */
		private String[] from;// 存储控件
		/**
		 * One map per displayed row, optionally led by the summary row; emptied by cleandata
		 * before each new query.
		 */
		private List<Map<String, String>> datas;// 存储数据
		private Context context;
		private int res;

		public ScrollAdapter5(Context context,
				int resource, String[] from) {
			this.context = context;
			datas = new ArrayList<Map<String, String>>();
			this.res = resource;
			this.from = from;
		}

		/**
		 * Adds a first-page result: an optional summary row, then one row per record. Index 0 of
		 * the summary list, suffixed with 条, fills the first scrolled column, and indexes 1 to 15
		 * fill the total columns. A non-empty list shorter than 16 entries makes get throw.
		 */
		public void adddata(List<Songhuo> list) {

			List<String> strings = FromsHttp.stringssonghuo;

			if (null != strings && strings.size() > 0) {

				Map<String, String> data1 = new HashMap<String, String>();
				data1.put(cols[0], "总计");
				data1.put(cols[1], strings.get(0) + "条");
				data1.put(cols[2], "");
				data1.put(cols[3], "");
				data1.put(cols[4], "");
				data1.put(cols[5], "");
				data1.put(cols[6], "");
				data1.put(cols[7], "");
				data1.put(cols[8], strings.get(1));
				data1.put(cols[9], strings.get(2));
				data1.put(cols[10], "");
				data1.put(cols[11], strings.get(3));
				data1.put(cols[12], strings.get(4));
				data1.put(cols[13], strings.get(5));
				data1.put(cols[14], "");
				data1.put(cols[15], "");
				data1.put(cols[16], "");
				data1.put(cols[17], "");
				data1.put(cols[18], "");
				data1.put(cols[19], "");
				data1.put(cols[20], strings.get(6));
				data1.put(cols[21], strings.get(7));
				data1.put(cols[22], strings.get(8));
				data1.put(cols[23], strings.get(9));
				data1.put(cols[24], "");
				data1.put(cols[25], "");
				data1.put(cols[26], "");
				data1.put(cols[27], "");
				data1.put(cols[28], "");
				data1.put(cols[29], strings.get(10));
				data1.put(cols[30], strings.get(11));
				data1.put(cols[31], strings.get(12));
				data1.put(cols[32], strings.get(13));
				data1.put(cols[33], strings.get(14));
				data1.put(cols[34], strings.get(15));
				data1.put(cols[35], "");
				data1.put(cols[36], "");
				datas.add(data1);

			}

			// Numbering restarts at 1 on each call and does not count the summary row; the
			// row-number click handler adjusts for that.
			for (int i = 0; i < list.size(); i++) {
				data = new HashMap<String, String>();
				data.put(cols[0], String.valueOf(i + 1));
				data.put(cols[1], list.get(i).deliveryCode);
				data.put(cols[2], list.get(i).Code);
				data.put(cols[3], list.get(i).CustomCode);
				data.put(cols[4], list.get(i).Abbreviation);
				data.put(cols[5], list.get(i).CustomName);
				data.put(cols[6], list.get(i).BusinessMan);
				data.put(cols[7], list.get(i).Address);
				data.put(cols[8], list.get(i).Mileage);
				data.put(cols[9], list.get(i).RateFreight);
				data.put(cols[10], list.get(i).ReturnTime);
				data.put(cols[11], list.get(i).RateOfDistinct);
				data.put(cols[12], list.get(i).DeliveryMoney);
				data.put(cols[13], list.get(i).PaperBoardAmount);
				data.put(cols[14], list.get(i).SetMan);
				data.put(cols[15], list.get(i).ReturnState);
				data.put(cols[16], list.get(i).CancleReturnState);
				data.put(cols[17], list.get(i).ApproveState);
				data.put(cols[18], list.get(i).PrStringTime);
				data.put(cols[19], list.get(i).ReturnMan);
				data.put(cols[20], list.get(i).ReturnMoney);
				data.put(cols[21], list.get(i).PaperMoney);
				data.put(cols[22], list.get(i).Freight);
				data.put(cols[23], list.get(i).AdjustMoney);
				data.put(cols[24], list.get(i).DeliveryDate);
				data.put(cols[25], list.get(i).SetDate);
				data.put(cols[26], list.get(i).PlateNumber);
				data.put(cols[27], list.get(i).Driver);
				data.put(cols[28], list.get(i).Remark);
				data.put(cols[29], list.get(i).Volume);
				data.put(cols[30], list.get(i).Weight);
				data.put(cols[31], list.get(i).SquareMeter);
				data.put(cols[32], list.get(i).SquareFiveLayers);
				data.put(cols[33], list.get(i).OrderAmount);
				data.put(cols[34], list.get(i).ReturnStateReturnMoney);

				data.put(cols[35], list.get(i).SortID);
				data.put(cols[36], list.get(i).SID);

				datas.add(data);
			}

			this.notifyDataSetChanged();
		}

		/**
		 * Appends a load-more page without a summary row. Row numbers continue from pageIndex × 3,
		 * so pageIndex must already be raised for this page.
		 */
		public void addmore(List<Songhuo> list) {
			for (int i = 0; i < list.size(); i++) {

				data = new HashMap<String, String>();
				data.put(cols[0], String.valueOf(pageIndex * 3 + i + 1));
				data.put(cols[1], list.get(i).deliveryCode);
				data.put(cols[2], list.get(i).Code);
				data.put(cols[3], list.get(i).CustomCode);
				data.put(cols[4], list.get(i).Abbreviation);
				data.put(cols[5], list.get(i).CustomName);
				data.put(cols[6], list.get(i).BusinessMan);
				data.put(cols[7], list.get(i).Address);
				data.put(cols[8], list.get(i).Mileage);
				data.put(cols[9], list.get(i).RateFreight);
				data.put(cols[10], list.get(i).ReturnTime);
				data.put(cols[11], list.get(i).RateOfDistinct);
				data.put(cols[12], list.get(i).DeliveryMoney);
				data.put(cols[13], list.get(i).PaperBoardAmount);
				data.put(cols[14], list.get(i).SetMan);
				data.put(cols[15], list.get(i).ReturnState);
				data.put(cols[16], list.get(i).CancleReturnState);
				data.put(cols[17], list.get(i).ApproveState);
				data.put(cols[18], list.get(i).PrStringTime);
				data.put(cols[19], list.get(i).ReturnMan);
				data.put(cols[20], list.get(i).ReturnMoney);
				data.put(cols[21], list.get(i).PaperMoney);
				data.put(cols[22], list.get(i).Freight);
				data.put(cols[23], list.get(i).AdjustMoney);
				data.put(cols[24], list.get(i).DeliveryDate);
				data.put(cols[25], list.get(i).SetDate);
				data.put(cols[26], list.get(i).PlateNumber);
				data.put(cols[27], list.get(i).Driver);
				data.put(cols[28], list.get(i).Remark);
				data.put(cols[29], list.get(i).Volume);
				data.put(cols[30], list.get(i).Weight);
				data.put(cols[31], list.get(i).SquareMeter);
				data.put(cols[32], list.get(i).SquareFiveLayers);
				data.put(cols[33], list.get(i).OrderAmount);
				data.put(cols[34], list.get(i).ReturnStateReturnMoney);
				data.put(cols[35], list.get(i).SortID);
				data.put(cols[36], list.get(i).SID);

				datas.add(data);
			}

			this.notifyDataSetChanged();
		}

		/**
		 * Also drops the selection, because a stale index would highlight an unrelated row of the
		 * next result.
		 */
		public void cleandata() {
			datas.clear();
			selected_position = -1;
			this.notifyDataSetChanged();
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

		@SuppressWarnings("unused")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Only a new row view is built here. Its scroller is registered, the fixed number cell
			// is wired for selection, and one cell per remaining column is inflated into the
			// scrolled layout. The cells array is kept as the tag, so recycled views skip all of
			// this.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(res, null);
				addHViews((CHTableScrollView5) convertView
						.findViewById(R.id.item_scroll5));

				// Each new row view overwrites this entry, so it ends up holding the latest row's
				// number cell.
				mColumnControls.put("title",
						(TextView) convertView.findViewById(R.id.item_titlev));

				CHTableScrollView5 chsv = (CHTableScrollView5) convertView
						.findViewById(R.id.item_scroll5);

				LinearLayout ll = (LinearLayout) convertView
						.findViewById(R.id.item_scroll_layout5);
				TextView[] views = new TextView[from.length];

				for (int i = 0; i < from.length; i++) {
					if (i == 0) {
						views[0] = (TextView) convertView
								.findViewById(R.id.item_titlev);

						views[0].setFocusableInTouchMode(false);

						// Tapping the row number selects that row. With a summary row at index 0,
						// row number n sits at index n; without one it sits at n - 1. Tapping 总计
						// fails to parse and leaves the selection as it is.
						views[0].setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								String str = ((TextView) arg0).getText()
										.toString();
								// 总计行的标题不是行号
								try {
									int offset = (!datas.isEmpty() && "总计".equals(datas
											.get(0).get(cols[0]))) ? 0 : 1;
									selected_position = Integer.parseInt(str) - offset;
								} catch (NumberFormatException e) {
									return;
								}
								notifyDataSetChanged();
							}
						});

					} else {
						// Each cell is tagged with its column key and shows its text in a toast
						// when tapped.
						View linearLay = newView(R.layout.row_item_edit_view,
								from[i]);
						TextView td = (TextView) linearLay
								.findViewById(R.id.ievEditView);

						td.setOnClickListener(clickListener);
						ll.addView(linearLay);
						views[i] = td;
					}
				}

				mHScrollViews.add(chsv);

				convertView.setTag(views);
			}

			// Fills every cell from this row's map by column key, whether the view is new or
			// recycled.
			TextView[] holders = (TextView[]) convertView.getTag();
			int len = holders.length;
			for (int i = 0; i < len; i++) {
				holders[i].setText(datas.get(position).get(from[i]));
			}

			// Both branches set a colour, so a recycled view never keeps the highlight of the row
			// it showed before.
			if (position == selected_position) {
				convertView.setBackgroundColor(Color.YELLOW);
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}

			return convertView;
		}
	}

	/**
	 * Shared by every data cell; shows the tapped cell's text in a short toast.
	 */
	protected OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Toast.makeText(SonghuoTongjiXiActivity.this,
					((TextView) v).getText(), Toast.LENGTH_SHORT).show();
		}
	};
}
