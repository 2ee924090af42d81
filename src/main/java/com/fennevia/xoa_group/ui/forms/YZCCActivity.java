/*
 * Shows a landscape paper-stock table: a fixed left column plus four horizontally scrolling
 * columns, filled from FromsHttp with a total row followed by numbered rows. The header scroll
 * view and each row's scroll views are collected in mHScrollViews, and onScrollChanged moves all
 * of them to the same offset. A single-day arrow bar and a from/to date pair both lead to
 * getNewDate, which shows the progress dialog and appends results through ScrollAdapter12.adddata.
 * Every refresh path clears the adapter first because rows are only ever appended.
 */
package com.fennevia.xoa_group.ui.forms;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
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

import com.fennevia.xoa_group.model.Yuanzhi;
import com.fennevia.xoa_group.net.FromsHttp;
import com.fennevia.xoa_group.view.CHTableScrollView12;
import com.fennevia.xoa_group.view.wheel.DateDialog;
import com.fennevia.xoa_tjnengyuan.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class YZCCActivity extends ActionBarActivity  implements OnClickListener{
	private ListView mListView;
	/**
	 * onScrollChanged compares each registered view against this one and leaves it unmoved, so the
	 * view that started the scroll is not scrolled again.
	 */
	public HorizontalScrollView mTouchView;// 当前正在触摸滑动的view
	private ImageView date_left, date_right;
	private TextView text_date, tv_selete, tv_from_yewuyuan, tv_to_yewuyuan,
			tv_choose;
	private RelativeLayout rl_time;
	private LinearLayout ly_timeselete;
	private ProgressDialog pdialog_http;// 提示dialog
	private ScrollAdapter12 adapter;
	/**
	 * Message code the handler treats as a changed from/to date; code 15 closes the progress
	 * dialog instead.
	 */
	private final static int SHUAXIN = 1;
	HashMap<String, TextView> mColumnControls = new HashMap<String, TextView>();// 各列控件的存储
	/**
	 * -1 means no row is highlighted; cleandata resets it so a stale index never highlights a row
	 * in new data.
	 */
	private int selected_position = -1;
	/**
	 * Index 0 is the header scroll view, which addHViews reads as the reference offset; this class
	 * only ever adds entries.
	 */
	protected List<CHTableScrollView12> mHScrollViews = new ArrayList<CHTableScrollView12>();// 卷轴部分的容器，控制水平导航，横向滚动时调用
	/**
	 * Reused by ScrollAdapter12.adddata as the map for each numbered row before that row is added
	 * to the list.
	 */
	private Map<String, String> data = null;
	/**
	 * Keys for each row map: index 0 is the fixed left column (row number or 总计), indices 1 to 4
	 * are the scrolling cells.
	 */
	private String[] cols = { "title", "data_1", "data_2", "data_3", "data_4" };
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHUAXIN:
				// A date-range change clears the rows and fetches the data again.
				adapter.cleandata();
				adapter.notifyDataSetChanged();
				getNewDate();
				break;
			case 15:
				// 关闭提示框
				if (pdialog_http != null)
					pdialog_http.dismiss();
				break;
			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initTitle and initViews look up their views.
		setContentView(R.layout.activity_yzcc);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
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
		// Writes the current time unpadded, e.g. month 3 and minute 7 appear as 3 and 7; after one
		// arrow tap calculateDate rewrites them as 03 and 07.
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
		// Type 0 fills the from field with a time two months back, type 1 fills the to field with
		// the current time.
		setnowtime(0);
		setnowtime(1);

		// Index 0 is skipped by the loop below, so only indices 1 to 4 become scrolling header
		// cells, each tagged Title_i.
		String[] titles = new String[] { "行号", "纸类", "件数", "重量", "总价格" };
		LinearLayout titleLinearLayout = (LinearLayout) findViewById(R.id.scrollLinearLayout12);
		for (int i = 0; i < cols.length; i++) {
			if (i != 0) {
				View linearLay = newView(R.layout.row_title_edit_yzcc, "Title_" + i);
				TextView et = (TextView) linearLay.findViewById(R.id.tevEditView);
				et.setText(titles[i]);
				titleLinearLayout.addView(linearLay);
			}
		}
		CHTableScrollView12 headerScroll = (CHTableScrollView12) findViewById(R.id.item_scroll_title12);
		// Registered first so later rows copy this header's horizontal offset.
		mHScrollViews.add(headerScroll);
		// 列表的实现区域
		mListView = (ListView) findViewById(R.id.scroll_list12);
		// Keys 1 to 4 map to 50-pixel-wide centred TextViews; getView later stores the newest
		// row's title view under "title".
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
		adapter = new ScrollAdapter12(this, R.layout.row_item_edit12, cols);
		String start_time = text_date.getText().toString().split(" ")[0]+ " 00:00";
		String end_time = text_date.getText().toString().split(" ")[0]+ " 23:59";
		// The adapter already exists here, so the fetch callback can append rows even before the
		// list is attached.
		getNewDate();
		mListView.setAdapter(adapter);
	}

	/** 列表数据适配器 */
	class ScrollAdapter12 extends BaseAdapter {

		private Context context;// 运行上下文
		private List<Map<String, String>> datas; // 列表展示的数据
		private int res;// 每一行的布局
		private String[] from;// 动态数组与动态行对应的列

		public ScrollAdapter12(Context context, int resource, String[] from) {
			this.context = context;
			this.res = resource;
			this.from = from;
			datas = new ArrayList<Map<String, String>>();
		}

		/**
		 * Appends, never replaces: with a total and three items the list gains four rows, position
		 * 0 labelled 总计 and positions 1 to 3 labelled 1 to 3.
		 */
		public void adddata(List<Yuanzhi> wuYuans,Yuanzhi huizong) {
			//第一行为总计
			if(huizong != null){
				Map<String, String> data = new HashMap<String, String>();
				data.put(cols[0], "总计");
				// The total row shows the paper-type count with the 条 suffix rather than a paper
				// name.
				data.put(cols[1], huizong.ZhiLei+"条");
				data.put(cols[2], huizong.Count);
				data.put(cols[3], huizong.ZhongLiang);
				data.put(cols[4], huizong.ZongJiage);
				datas.add(data);
			}
			//后续数据
			for (int i = 0; i < wuYuans.size(); i++) {
				data = new HashMap<String, String>();
				// -------行号从一开始----//
				data.put(cols[0], String.valueOf(i + 1));
				data.put(cols[1], wuYuans.get(i).ZhiLei);
				data.put(cols[2], wuYuans.get(i).Count);
				data.put(cols[3], wuYuans.get(i).ZhongLiang);
				data.put(cols[4], wuYuans.get(i).ZongJiage);
				datas.add(data);
			}
			adapter.notifyDataSetChanged();
		}

		/**
		 * Besides emptying the rows, drops the highlight so an old index cannot highlight a row in
		 * the next result.
		 */
		public void cleandata() {
			datas.clear();
			selected_position = -1;
			adapter.notifyDataSetChanged();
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

		/**
		 * A new row view gets its scroll views registered and its cell TextViews kept as a tag
		 * array; a recycled view reuses that array and only receives new texts.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(res, null);
				addHViews((CHTableScrollView12) convertView
						.findViewById(R.id.item_scroll12));
				mColumnControls.put("title",
						(TextView) convertView.findViewById(R.id.item_titlev));
				CHTableScrollView12 chsv = (CHTableScrollView12) convertView
						.findViewById(R.id.item_scroll2);
				LinearLayout ll = (LinearLayout) convertView
						.findViewById(R.id.item_scroll_layout12);
				TextView[] views = new TextView[from.length];
				TextView td;
				for (int i = 0; i < from.length; i++) {
					// 左边第一列
					if (i == 0) {
						views[0] = (TextView) convertView
								.findViewById(R.id.item_titlev);
						views[0].setFocusableInTouchMode(false);
						views[0].setOnClickListener(new OnClickListener() {
							public void onClick(View view) {
								String str = ((TextView) view).getText()
										.toString();
								int number;
								try {
									// The total row's 总计 label fails to parse, so that row can
									// never be highlighted.
									number = Integer.parseInt(str);
								} catch (NumberFormatException e) {
									// 总计行没有行号
									return;
								}
								// Stores the list position of the tapped row, then redraws so
								// getView can highlight the matching position.
								selected_position = mListView.getPositionForView(view);
								notifyDataSetChanged();
							}

						});
					} else {
						View linearLay = newView(R.layout.row_item_edit_yzcc, from[i]);
						td = (TextView) linearLay.findViewById(R.id.ievEditView);
						td.setOnClickListener(clickListener);
						ll.addView(linearLay);
						views[i] = td;
					}
				}
				// This second scroll view is registered directly, without the offset catch-up that
				// addHViews applies.
				mHScrollViews.add(chsv);
				convertView.setTag(views);
			}
			TextView[] holders = (TextView[]) convertView.getTag();
			for (int i = 0, len = holders.length; i < len; ++i) {
				// Each holder index matches a cols key, so the row map decides every cell's text.
				holders[i].setText(this.datas.get(position).get(from[i]));
			}
			// Both branches set a colour so a recycled view does not keep an earlier row's yellow
			// highlight.
			if (position == selected_position) {
				convertView.setBackgroundColor(Color.YELLOW);
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
			return convertView;
		}
	}

	/**
	 * 监听左右划动
	 */
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		for (CHTableScrollView12 scrollView : mHScrollViews) {
			// 防止重复滑动
			if (mTouchView != scrollView) {
				// 滑动同步
				if (scrollView != null) {
					scrollView.smoothScrollTo(l, t);
				}
			}
		}
	}

	/**
	 * 加入需要同步横向滚动的行，并滚动到当前位置
	 * 
	 * @param hScrollView2
	 */
	public void addHViews(final CHTableScrollView12 hScrollView2) {
		// A row created after the table has already been scrolled would otherwise start at offset
		// 0 and be out of line.
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			Log.e("size", size + "");
			CHTableScrollView12 scrollView = mHScrollViews.get(0);
			final int scrollX = scrollView.getScrollX();
			// 第一次满屏后，向下滑动，有一条数据在开始时未加入
			if (scrollX != 0) {
				// Posting defers the scroll until the list has laid out the new row; a zero offset
				// needs no catch-up because new views start at 0.
				mListView.post(new Runnable() {
					@Override
					public void run() {
						// 当listView刷新完成之后，把该条移动到最终位置
						hScrollView2.scrollTo(scrollX, 0);
					}
				});
			}
		}
		mHScrollViews.add(hScrollView2);
	}

	/**
	 * Inflates without a parent, so the caller must add the view itself; the string tag identifies
	 * the column.
	 */
	private View newView(int res_id, String tag_name) {
		View itemView = LayoutInflater.from(this).inflate(res_id, null);
		itemView.setTag(tag_name);
		return itemView;
	}

	/** 单元格的点击事件 */
	protected OnClickListener clickListener = new OnClickListener() {

		public void onClick(View v) {
			// Tapping a scrolling cell only shows its text as a short toast.
			Toast.makeText(YZCCActivity.this, ((TextView) v).getText(),Toast.LENGTH_SHORT).show();
		}
	};
	
	protected void initTitle(){
		View view = findViewById(R.id.title_check);
		TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("原纸仓存表");
		tv_choose = (TextView) view.findViewById(R.id.tv_setting);
		tv_choose.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_exit:
			finish();
			break;
		case R.id.tv_selete:
			// The label names the mode to switch to: tapping 时间段 hides the single-day bar and
			// shows the from/to pair, and the reverse for 某一天; each switch clears and refetches.
			if ("时间段".equals(tv_selete.getText().toString().trim())) {
				tv_selete.setText("某一天");
				rl_time.setVisibility(View.GONE);
				ly_timeselete.setVisibility(View.VISIBLE);
				adapter.cleandata();
				getNewDate();
			} else if ("某一天".equals(tv_selete.getText().toString().trim())) {
				tv_selete.setText("时间段");
				rl_time.setVisibility(View.VISIBLE);
				ly_timeselete.setVisibility(View.GONE);
				adapter.cleandata();
				getNewDate();
			}
			break;
		case R.id.date_left:
			// Moves the shown day back one day before clearing and fetching again; date_right does
			// the same one day forward.
			searchHistory(-1);
			adapter.cleandata();
			adapter.notifyDataSetChanged();
			String start_time = text_date.getText().toString().split(" ")[0]+ " 00:00";
			String end_time = text_date.getText().toString().split(" ")[0]+ " 23:59";
			getNewDate();
			break;
		case R.id.date_right:
			searchHistory(1);
			adapter.cleandata();
			adapter.notifyDataSetChanged();
			start_time = text_date.getText().toString().split(" ")[0]+ " 00:00";
			end_time = text_date.getText().toString().split(" ")[0]+ " 23:59";
			getNewDate();
			break;
		case R.id.tv_from_yewuyuan:
			// The dialog's callback goes through the handler's SHUAXIN case, which does the
			// clearing and fetching.
			DateDialog dateDialog = new DateDialog();
			dateDialog.showDatePickerDialog1s(this,
					tv_from_yewuyuan, 0,new DateDialog.TimetrueCallback() {
				@Override
				public void gengxin() {
					// 定义了两个时间，当一个时间发生变化，进行刷新
					handler.sendEmptyMessage(SHUAXIN);
				}
			});
			break;
		case R.id.tv_to_yewuyuan:
			DateDialog dateDialog1 = new DateDialog();
			dateDialog1.showDatePickerDialog1s(this,
					tv_to_yewuyuan, 1,new DateDialog.TimetrueCallback() {
				@Override
				public void gengxin() {
					//定义了两个时间，当一个时间发生变化，进行刷新
					handler.sendEmptyMessage(SHUAXIN);
				}
			});
			break;
		}
	}
	/**
	 * The dialog is shown here and also handed to FromsHttp; a null list adds nothing, so the
	 * table stays empty after the earlier clear.
	 */
	private void getNewDate() {
		pdialog_http.show();
		FromsHttp fromsHttp=new FromsHttp();
		fromsHttp.getonyuanzhilist(handler, this, new FromsHttp.Yuanzhicallback() {
			@Override
			public void getlist(List<Yuanzhi> list,Yuanzhi huizong) {
				if (list != null) {
					adapter.adddata(list,huizong);
					adapter.notifyDataSetChanged();
				}
			}
		}, pdialog_http);
	}
	/**
	 * 设置时间范围为两个月以前至今
	 * 
	 * @param type
	 *            : 0表示从 1表示到
	 */
	public void setnowtime(int type) {
		Calendar calendar = Calendar.getInstance();
		if (type == 0) {
			calendar.add(Calendar.MONTH, -2);
		}
		int curYear = calendar.get(Calendar.YEAR);
		// Calendar months start at 0, so 1 is added for display.
		int curMonth = calendar.get(Calendar.MONTH) + 1;
		int curDay = calendar.get(Calendar.DATE);
		int curHour = calendar.get(Calendar.HOUR_OF_DAY);
		int curMinute = calendar.get(Calendar.MINUTE);
		StringBuffer sb = new StringBuffer();
		if (type == 0) {
			sb.append(curYear).append("-").append(curMonth).append("-")
					.append(curDay).append(" ").append(curHour).append(":")
					.append(curMinute);
			tv_from_yewuyuan.setText("从" + sb);
		} else if (type == 1) {
			sb.append(curYear).append("-").append(curMonth).append("-")
					.append(curDay).append(" ").append(curHour).append(":")
					.append(curMinute);
			tv_to_yewuyuan.setText("到" + sb);
		}
	}

	/** 将显示的日期前后移动若干天 */
	public void searchHistory(int datachange) {
		String date = calculateDate(datachange);
		text_date.setText(date);
	}
	/**
	 * Parses the shown text, shifts it by datachange days through Calendar so month and year
	 * boundaries roll over (day 1 minus 1 gives the previous month's last day), and returns it
	 * zero-padded.
	 */
	public String calculateDate(int datachange) {
		String date = text_date.getText().toString();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date d = format.parse(date);
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			c.add(Calendar.DAY_OF_MONTH, datachange);
			Date temp_date = c.getTime();
			date = format.format(temp_date);
		} catch (ParseException e) {
			// 无法解析时保持原日期
		}
		return date;
	}
	/**
	 * Produces the same unpadded year-month-day hour:minute text that calculateDate can parse.
	 */
	private void setTime(TextView text_date) {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int min = c.get(Calendar.MINUTE);
		text_date.setText(year + "-" + month + "-" + day + " " + hour + ":"
				+ min);
	}
}
