/*
 * Shows a landscape table of Yujing records for the date in text_date, under a fixed header row
 * whose horizontal scrolling is kept in step with every list row. initViews builds the header and
 * adapter, then starts the first fetch through getNewDate. The date arrows, the date picker and
 * pull-to-refresh each clear the adapter and call getNewDate again. Load-more advances endCount by
 * 6 and passes the static FromsHttp.maxidyujing. Results come back through Yujingcallback, which
 * fills ScrollAdapter8 and stops the list indicators. m, endCount and the static FromsHttp fields
 * are shared across these paths, so a fresh fetch resets them before any load-more.
 */
package com.fennevia.xoa_group.ui.forms;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevia.xoa_group.core.FromsManager;
import com.fennevia.xoa_group.model.Yujing;
import com.fennevia.xoa_group.net.FromsHttp;
import com.fennevia.xoa_group.net.FromsHttp.Yujingcallback;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.view.CHTableScrollView8;
import com.fennevia.xoa_group.view.wheel.DateDialog;
import com.fennevia.xoa_group.view.wheel.DateDialog.TimetrueCallback;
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

@SuppressLint("NewApi")
public class YujingActivity extends ActionBarActivity implements
		OnClickListener, IXListViewListener, OnItemLongClickListener {

	private XListView mListView;
	private ScrollAdapter8 adapter;
	/**
	 * Row index set by tapping a row number, or -1 for no highlight; getView paints the matching
	 * row yellow.
	 */
	private int selected_position = -1; // 选中position
	private ImageView date_left, date_right;
	private TextView text_date;
	private TextView tv_selete;// 切换时间段
	private boolean isAlive_act; // 判断当前窗体是否存活
	private ProgressDialog pdialog_http;// 网络访问
	private TextView tv_from_shoukuan, tv_to_shoukuan, tv_choose;// 收款开始时间/收款结束时间/客户数
	private RelativeLayout rl_time;
	private LinearLayout ly_timeselete;
	/**
	 * Passed to mListView.setSelection when the handler receives message 4; nothing in this class
	 * assigns it, so it stays 0.
	 */
	private int position;// 上次刷新的项

	// 固定表头设置
	public HorizontalScrollView mTouchView;
	/**
	 * The header scroll view plus one scroll view per inflated row; onScrollChanged moves every
	 * entry, and addHViews reads the last entry's offset.
	 */
	protected List<CHTableScrollView8> mHScrollViews = new ArrayList<CHTableScrollView8>();
	HashMap<String, TextView> mColumnControls = new HashMap<String, TextView>();
	/**
	 * Keys of each row map, in display order; index 0 holds the row number, and 1 to 11 line up
	 * with the header titles.
	 */
	private String[] cols = { "title", "data_1", "data_2", "data_3", "data_4",
			"data_5", "data_6", "data_7", "data_8", "data_9", "data_10",
			"data_11" };
	private Map<String, String> data = null;
	/**
	 * Counts load-more pages that succeeded, and addmore uses it to number rows; it is reset to 0
	 * by every fresh fetch.
	 */
	private int m = 0;// 做加载更多数据使用的参数
	/**
	 * Sent as the first argument to getonYujing; 0 for a fresh fetch, and increased by 6 for each
	 * load-more.
	 */
	private int endCount = 0;// 查询截止条数,设置为0

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yujing_from);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getSupportActionBar().hide();
		initTitle();
		initViews();

	}

	protected void initTitle() {
		View view = findViewById(R.id.title_check);
		TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("预警信息");
		tv_choose = (TextView) view.findViewById(R.id.tv_setting);
		tv_choose.setText("客户数：0");
		tv_choose.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_exit:
			finish();
			break;
		// Each tap flips the label between its two texts and swaps which of rl_time or
		// ly_timeselete is visible. The list is cleared, but nothing is fetched again.
		case R.id.tv_selete:
			// 时间段切换
			if ("时间段".equals(tv_selete.getText().toString().trim())) {
				tv_selete.setText("某一天");
				rl_time.setVisibility(View.GONE);
				ly_timeselete.setVisibility(View.VISIBLE);
				adapter.cleandata();
			} else if ("某一天".equals(tv_selete.getText().toString().trim())) {
				tv_selete.setText("时间段");
				rl_time.setVisibility(View.VISIBLE);
				ly_timeselete.setVisibility(View.GONE);
				adapter.cleandata();
			}
			break;
		case R.id.date_left:
			// The order matters: the date is shifted first, because getNewDate reads text_date
			// after the shift.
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
			adapter.cleandata();
			adapter.notifyDataSetChanged();
			DateDialog dateDialog = new DateDialog();
			// Rows are cleared before the picker opens, and gengxin fetches again with whatever
			// value the picker wrote into text_date.
			dateDialog.showDatePickerDialog1ss(this, text_date, 3,
					new TimetrueCallback() {

						@Override
						public void gengxin() {
							getNewDate(true, text_date.getText().toString());

						}
					});
			break;
		case R.id.tv_from_shoukuan:
			DateDialog dateDialog1 = new DateDialog();
			// These two pickers only write into their labels; no fetch follows.
			dateDialog1.showDatePickerDialog2(this, tv_from_shoukuan, 0);
			break;
		case R.id.tv_to_shoukuan:
			DateDialog dateDialog11 = new DateDialog();
			dateDialog11.showDatePickerDialog2(this, tv_to_shoukuan, 1);
			break;
		default:
			break;
		}
	}

	protected void initViews() {
		// 列表按日期前后切换刷新逻辑
		date_left = (ImageView) findViewById(R.id.date_left);
		date_right = (ImageView) findViewById(R.id.date_right);
		text_date = (TextView) findViewById(R.id.text_date);
		text_date.setOnClickListener(this);
		date_left.setOnClickListener(this);
		date_right.setOnClickListener(this);
		// The starting date comes from the launching Intent's "time" extra; calculateDate expects
		// yyyy-MM-dd text.
		text_date.setText(getIntent().getStringExtra("time"));
		tv_selete = (TextView) findViewById(R.id.tv_selete);
		rl_time = (RelativeLayout) findViewById(R.id.rl_time);
		ly_timeselete = (LinearLayout) findViewById(R.id.ly_timeselete);
		tv_selete.setOnClickListener(this);
		// 用于网络访问延时对话框
		pdialog_http = new ProgressDialog(YujingActivity.this);
		pdialog_http.setMessage("请稍候...");
		tv_from_shoukuan = (TextView) findViewById(R.id.tv_from_shoukuan);
		tv_to_shoukuan = (TextView) findViewById(R.id.tv_to_shoukuan);
		tv_to_shoukuan.setOnClickListener(this);
		tv_from_shoukuan.setOnClickListener(this);
		// Type 1 fills the start label and type 2 fills the end label.
		setnowtime(1);
		setnowtime(2);
		// 固定标题头设置
		String[] titles = { "行号", "订单编号", "客户名称", "业务员", "原纸占比", "纸质", "楞型", "长",
				"宽", "数量", "平方单价", "原纸平方单价" };
		LinearLayout titleLinearLayout = (LinearLayout) findViewById(R.id.scrollLinearLayout8);
		// Index 0 is skipped, so 11 header cells are added and titles[0] is not used here.
		for (int i = 0; i < cols.length; i++) {
			if (i != 0) {
				View linearLay = newView(R.layout.row_title_edit_view, "Title_"
						+ i);
				TextView et = (TextView) linearLay
						.findViewById(R.id.tevEditView);
				et.setText(titles[i]);
				titleLinearLayout.addView(linearLay);
			}
		}

		// Registered first, so while it is the only entry addHViews copies its scroll offset to
		// the first inflated row.
		CHTableScrollView8 headerScroll = (CHTableScrollView8) findViewById(R.id.item_scroll_title8);
		mHScrollViews.add(headerScroll);

		mColumnControls.clear();
		for (int i = 0; i < cols.length; i++) {
			if (i != 0) {
				TextView etItem1 = new TextView(this);
				etItem1.setWidth(50);
				etItem1.setTextColor(Color.DKGRAY);
				etItem1.setGravity(Gravity.CENTER);
				mColumnControls.put(cols[i], etItem1);
			}

		}
		// listview和上拉刷新的设置
		mListView = (XListView) findViewById(R.id.scroll_list8);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		// The adapter is created before getNewDate, so the callback can call adddata even if it
		// runs before setAdapter.
		adapter = new ScrollAdapter8(this, R.layout.row_item_edit8, cols);
		// 初始化数据
		getNewDate(true, text_date.getText().toString());
		mListView.setAdapter(adapter);

	}

	/**
	 * 固定头部
	 * 
	 * @param res_id
	 *            布局文件的ID
	 * @param tag_name
	 *            设置的TagName
	 */
	private View newView(int res_id, String tag_name) {
		View itemView = LayoutInflater.from(this).inflate(res_id, null);
		itemView.setTag(tag_name);
		return itemView;
	}

	/**
	 * Registers a newly inflated row's scroll view and lines it up with the last registered view's
	 * current horizontal offset.
	 */
	public void addHViews(final CHTableScrollView8 hScrollView) {
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			CHTableScrollView8 scrollView = mHScrollViews.get(size - 1);
			final int scrollX = scrollView.getScrollX();
			// An offset of 0 needs no scroll. Otherwise the scrollTo is queued on the list's UI
			// thread instead of running inside getView.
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

	/*** 自定义适配器 ***/
	class ScrollAdapter8 extends BaseAdapter {
		private Context context;
		/**
		 * One map per row, keyed by cols.
		 */
		private List<Map<String, String>> datas;
		private int res;
		private String[] from;

		public ScrollAdapter8(Context context, int resource, String[] from) {
			this.context = context;
			datas = new ArrayList<Map<String, String>>();
			this.res = resource;
			this.from = from;
		}

		// 增加数据
		public void adddata(List<Yujing> shoukuanlist) {
			// The customer count comes from the static field in FromsHttp, which getNewDate clears
			// before each fetch.
			String strings = FromsHttp.stringsyujing;
			tv_choose.setText("客户数：" + strings);
			for (int i = 0; i < shoukuanlist.size(); i++) {
				data = new HashMap<String, String>();
				// Rows from a fresh fetch are numbered from 1 by list index.
				data.put(cols[0], String.valueOf((i + 1)));
				data.put(cols[1], shoukuanlist.get(i).OrderCode);
				data.put(cols[2], shoukuanlist.get(i).CustomName);
				data.put(cols[3], shoukuanlist.get(i).BusinessMan);
				data.put(cols[4], shoukuanlist.get(i).YuanZhiZhanBi);
				data.put(cols[5], shoukuanlist.get(i).PaperBoardCode);
				data.put(cols[6], shoukuanlist.get(i).PitCodeGroup);
				data.put(cols[7], shoukuanlist.get(i).PaperBoardLength);
				data.put(cols[8], shoukuanlist.get(i).PaperBoardWidth);
				data.put(cols[9], shoukuanlist.get(i).Amount);
				data.put(cols[10], shoukuanlist.get(i).PriceSquare);
				data.put(cols[11], shoukuanlist.get(i).CostOfPaper);
				datas.add(data);
			}
			notifyDataSetChanged();
		}

		public void addmore(List<Yujing> shoukuanlist) {
			for (int i = 0; i < shoukuanlist.size(); i++) {
				data = new HashMap<String, String>();
				// Numbering continues after earlier pages. m is already incremented before this
				// runs, so on the first load-more m is 1 and i = 0 gives 1*6+0+1 = 7.
				data.put(cols[0], String.valueOf((m * 6 + i + 1)));
				data.put(cols[1], shoukuanlist.get(i).OrderCode);
				data.put(cols[2], shoukuanlist.get(i).CustomName);
				data.put(cols[3], shoukuanlist.get(i).BusinessMan);
				data.put(cols[4], shoukuanlist.get(i).YuanZhiZhanBi);
				data.put(cols[5], shoukuanlist.get(i).PaperBoardCode);
				data.put(cols[6], shoukuanlist.get(i).PitCodeGroup);
				data.put(cols[7], shoukuanlist.get(i).PaperBoardLength);
				data.put(cols[8], shoukuanlist.get(i).PaperBoardWidth);
				data.put(cols[9], shoukuanlist.get(i).Amount);
				data.put(cols[10], shoukuanlist.get(i).PriceSquare);
				data.put(cols[11], shoukuanlist.get(i).CostOfPaper);
				datas.add(data);
			}
			notifyDataSetChanged();
		}

		// 清除数据
		public void cleandata() {
			// Both the first fetch and every later fetch add rows, so callers clear first to avoid
			// appending to old data.
			datas.clear();
			notifyDataSetChanged();
		}

		public int getCount() {
			return datas.size();
		}

		public Object getItem(int position) {
			return datas.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView[] holders;
			// Builds the row only when there is no recycled view: holders[0] is the row-number
			// cell, and holders 1 to 11 are inflated cells added to item_scroll_layout8. The array
			// is stored as the tag so recycled rows reuse it.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(res, null);
				addHViews((CHTableScrollView8) convertView
						.findViewById(R.id.item_scroll8));
				mColumnControls.put("title",
						(TextView) convertView.findViewById(R.id.item_titlev8));

				CHTableScrollView8 chsv = (CHTableScrollView8) convertView
						.findViewById(R.id.item_scroll8);
				LinearLayout ll = (LinearLayout) convertView
						.findViewById(R.id.item_scroll_layout8);
				holders = new TextView[from.length];
				for (int i = 0; i < from.length; i++) {
					if (i == 0) {
						holders[0] = (TextView) convertView
								.findViewById(R.id.item_titlev8);
						holders[0].setFocusableInTouchMode(false);
						holders[0].setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								String str = ((TextView) arg0).getText()
										.toString();
								// Turns the row-number text back into a position, e.g. "7" gives
								// 6. This matches the adapter position only while rows are
								// numbered consecutively from 1.
								selected_position = Integer.parseInt(str) - 1;
								ScrollAdapter8.this.notifyDataSetChanged();
							}
						});
					} else {
						View linearLay = newView(R.layout.row_item_edit_view,
								from[i]);
						TextView td = (TextView) linearLay
								.findViewById(R.id.ievEditView);
						td.setOnClickListener(clickListener);
						ll.addView(linearLay);
						holders[i] = td;
					}
				}
				mHScrollViews.add(chsv);
				convertView.setTag(holders);
			}
			// from[i] and holders[i] share an index, so each cell gets the map value for its
			// column.
			holders = (TextView[]) convertView.getTag();
			int len = holders.length;
			for (int i = 0; i < len; i++) {
				holders[i].setText(datas.get(position).get(from[i])); // 加载数据
			}
			// Both branches set a colour because a recycled view keeps whatever background it had
			// before.
			if (position == selected_position) { // 点击行号选中的行高亮显示
				convertView.setBackgroundColor(Color.YELLOW);
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}

			return convertView;
		}
	}

	/**
	 * Data cells just toast their own text.
	 */
	protected OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Toast.makeText(YujingActivity.this, ((TextView) v).getText(),
					Toast.LENGTH_SHORT).show();
		}
	};

	// 网络访问结果处理
	private Handler handler = new Handler(new Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Messages are ignored unless isAlive_act is true. Message 4 also redraws the list and
			// jumps to position, while 19 only stops the dialog and the indicators.
			if (isAlive_act) {
				switch (msg.what) {
				case 4: // 网络访问，主界面刷新数据的逻辑
					if (pdialog_http != null) {
						pdialog_http.dismiss();
					}
					mListView.stopRefresh();
					mListView.stopLoadMore();
					adapter.notifyDataSetChanged();
					mListView.setSelection(position);
					break;
				case 19:// 服务器网络断开链接使用的逻辑
					if (pdialog_http != null) {
						pdialog_http.dismiss();
					}
					mListView.stopRefresh();
					mListView.stopLoadMore();
					break;
				}
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	// 刷新数据
	private void getNewDate(final boolean show, String SearchDate) {
		// Logs the customer count from the previous query before it is cleared.
		System.err.println("stringsyujing=" + FromsHttp.stringsyujing);
		// 初始化数据源
		FromsHttp.stringsyujing = null;
		FromsHttp.maxidyujing = null;
		m = 0;// 初始加载更多序号
		endCount = 0;
		// Pull-to-refresh passes false, because the list shows its own refresh indicator.
		if (show) {
			pdialog_http.show();
		}

		FromsHttp fromsHttp = new FromsHttp();
		// A fresh query sends endCount "0" and the literal text "null" where load-more sends
		// FromsHttp.maxidyujing.
		fromsHttp.getonYujing(endCount + "", SearchDate, "null", handler, this,
				new Yujingcallback() {
					@Override
					public void getdata(List<Yujing> yujings) {
						adapter.adddata(yujings);
						adapter.notifyDataSetChanged();
						if (show) {
							if (pdialog_http != null) {
								pdialog_http.dismiss();
							}
						}
						mListView.stopRefresh();
						mListView.stopLoadMore();
						PrintTools.showMsgByToast("刷新数据成功", YujingActivity.this);
					}
				}, pdialog_http, mListView);

	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		// The counters and rows are reset before fetching, so the new rows start from 1 and are
		// not appended after old ones.
		m = 0;// 初始加载更多序号
		endCount = 0;
		adapter.cleandata();
		getNewDate(false, text_date.getText().toString());
	}

	// 加载更多
	@Override
	public void onLoadMore() {
		// Each call moves the query offset on by 6, e.g. "6" on the first load-more and "12" on
		// the second.
		endCount += 6;
		FromsHttp fromsHttp = new FromsHttp();
		fromsHttp.getonYujing(endCount + "", text_date.getText().toString(),
				FromsHttp.maxidyujing, handler, this, new Yujingcallback() {
					@Override
					public void getdata(List<Yujing> yujings) {
						// m changes only when data arrives, so addmore numbers the rows from the
						// page count at that point.
						m += 1;
						adapter.addmore(yujings);
						adapter.notifyDataSetChanged();
						mListView.stopRefresh();
						mListView.stopLoadMore();
						PrintTools.showMsgByToast("加载数据成功", YujingActivity.this);
					}
				}, pdialog_http, mListView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 此处实现部分代码用于列头信息和listview滑动的同步
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Moves every registered row and the header to the offsets l and t, except mTouchView, the
		// view being dragged.
		for (CHTableScrollView8 scrollView : mHScrollViews) {
			if (mTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// Releases the shared FromsManager instance when the activity ends.
		FromsManager.getInstance().release();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Returning false leaves a long click unconsumed.
		return false;
	}

	public void setnowtime(int type) {

		Calendar calendar = Calendar.getInstance();

		int curYear = 0;
		// For type 1 the calendar goes back two months, and the year is then lowered by 3 more.
		// For example, if the current month is January, the calendar moves to November of the
		// previous year, and the shown year ends up four years back.
		if (type == 1) {
			calendar.add(Calendar.MONTH, -2);
			curYear = calendar.get(calendar.YEAR) - 3;
		} else {
			curYear = calendar.get(calendar.YEAR);
		}
		int curMonth = 0;
		if (type == 1) {
			// Month is made 1-based; the two months were already taken off above.
			curMonth = calendar.get(calendar.MONTH) + 1;
		} else {
			curMonth = calendar.get(calendar.MONTH) + 1;
		}

		// The day is read from the same shifted calendar. If it is the 31st and the month two back
		// has 30 days, Calendar.add clamps the day to 30.
		int curDay = calendar.get(calendar.DAY_OF_MONTH);
		StringBuffer sb = new StringBuffer();
		// The fields are not zero-padded, so March 5 shows as month 3 and day 5.
		sb.append(curYear).append("-").append(curMonth).append("-")
				.append(curDay);
		if (type == 1) {
			tv_from_shoukuan.setText("从" + sb);
		} else {
			tv_to_shoukuan.setText("到" + sb);
		}
	}

	/**
	 * @Description: 按天前后切换显示的日期
	 */
	public void searchHistory(int datachange) {

		String date = calculateDate(datachange);
		text_date.setText(date);

	}

	public String calculateDate(int datachange) {
		// Reads the shown date, adds datachange days, and formats it back. Calendar carries the
		// change across months and years, e.g. the 1st minus one day becomes the last day of the
		// previous month.
		String date = text_date.getText().toString();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d = format.parse(date);
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			c.add(Calendar.DAY_OF_MONTH, datachange);
			Date temp_date = c.getTime();
			date = format.format(temp_date);

		} catch (ParseException e) {
			// 日期格式不符时保持原值
		}

		// If parsing fails, the text is returned unchanged, so searchHistory writes the same value
		// back.
		return date;
	}

	/**
	 * Writes today's date into the given view as unpadded year-month-day. The parameter hides the
	 * field of the same name.
	 */
	private void setTime(TextView text_date) {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		month += 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		text_date.setText(year + "-" + month + "-" + day);

	}
}
