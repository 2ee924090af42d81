/*
 * Shows a landscape table of order totals per customer for one date, fetched through FromsHttp and
 * drawn by the inner ScrollAdapter10. The header row and each list row hold a CHTableScrollView10
 * registered in mHScrollViews, and onScrollChanged moves all of them to one offset so the columns
 * stay aligned. User.getInstance().isYWYMRDDQB() picks cols1 (30 data columns) or cols (25).
 * initViews, adddata, addmore and the row click handler each check it again, so they must agree. A
 * date change clears the adapter and reloads through getNewDate, and tapping a row number opens
 * MeiriOrderActivity1 for that customer and date.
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
import android.widget.Toast;

import com.fennevia.xoa_group.core.FromsManager;
import com.fennevia.xoa_group.model.MeiriOrderTotal;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.FromsHttp;
import com.fennevia.xoa_group.net.FromsHttp.MeiriorderTotalcallback;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.view.CHTableScrollView10;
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

public class MeiriOrderTotalActivity1 extends ActionBarActivity implements
		OnClickListener, IXListViewListener, OnItemLongClickListener {

	private XListView mListView;
	private ScrollAdapter10 adapter;
	private ImageView date_left;
	private ImageView date_right;
	private TextView tv_selete, tv_choose, text_date, tv_from_shoukuan,
			tv_to_shoukuan;
	/**
	 * Zero-based index of the last tapped row, worked out from its row number minus one; -1 means
	 * no row has been tapped yet.
	 */
	private int selected_position = -1;
	/**
	 * The handler ignores every message unless this flag is true.
	 */
	private boolean isAlive_act;
	private RelativeLayout rl_time;
	private LinearLayout ly_timeselete;
	/**
	 * onScrollChanged skips whichever view this field holds, so that view keeps its own position
	 * while all the others follow it.
	 */
	public HorizontalScrollView mTouchView;
	/**
	 * The header scroll view is added first, then each row's scroll view as getView inflates it;
	 * addHViews reads the last entry to find the current horizontal offset.
	 */
	protected List<CHTableScrollView10> mHScrollViews = new ArrayList<CHTableScrollView10>();
	/**
	 * Keyed by column id; the "title" entry is overwritten each time getView inflates a new row.
	 */
	HashMap<String, TextView> mColumnControls = new HashMap<String, TextView>();
	// 项目与表单相对应的标识符
	private String[] cols = new String[] { "title", "data_1", "data_2",
			"data_3", "data_4", "data_5", "data_6", "data_7", "data_8",
			"data_9", "data_10", "data_11", "data_12", "data_13", "data_14",
			"data_15", "data_16", "data_17", "data_18", "data_19", "data_20",
			"data_21", "data_22", "data_23", "data_24", "data_25" };

	// 项目与表单相对应的标识符
	private String[] cols1 = new String[] { "title", "data_1", "data_2",
			"data_3", "data_4", "data_5", "data_6", "data_7", "data_8",
			"data_9", "data_10", "data_11", "data_12", "data_13", "data_14",
			"data_15", "data_16", "data_17", "data_18", "data_19", "data_20",
			"data_21", "data_22", "data_23", "data_24", "data_25", "data_26", "data_27", "data_28", "data_29", "data_30"};
	/**
	 * Scratch reference shared by adddata and addmore; a new HashMap is assigned for each row, so
	 * every stored row is a separate map.
	 */
	private Map<String, String> data = null;
	private ProgressDialog pdialog_http;
	/**
	 * loadedPages sets the row-number offset in addmore and is reset by getNewDate and onRefresh;
	 * endCount is the offset string sent with each load-more request; position is read only by the
	 * handler's setSelection.
	 */
	private int position, loadedPages = 0, endCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initTitle and initViews, because both look up their views
		// with findViewById.
		setContentView(R.layout.activity_meiriorder_total1);
		// 设置横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// The title bar comes from the title_check view in the layout, so the action bar is
		// hidden.
		getSupportActionBar().hide();
		initTitle();
		initViews();
	}

	protected void initTitle() {
		View view = findViewById(R.id.title_check);

		TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("客户订单");
		// The "更多" button gets a click listener but is then hidden, so it cannot be tapped while
		// GONE.
		tv_choose = (TextView) view.findViewById(R.id.tv_setting);
		tv_choose.setText("更多");
		tv_choose.setOnClickListener(this);
		tv_choose.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_exit:
			finish();
			break;
		case R.id.tv_selete:
			// The toggle compares the label with literal strings, so any change to these label
			// texts must be made in both branches. Each switch clears the table but does not
			// reload it.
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

		// searchHistory rewrites text_date one day earlier; the table is then cleared and reloaded
		// for the new date. If the text does not parse, the date stays the same and the same day
		// is reloaded.
		case R.id.date_left:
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
			// The picker writes the chosen date into text_date; its gengxin callback then clears
			// the rows and fetches data for that date.
			DateDialog dateDialog = new DateDialog();
			dateDialog.showDatePickerDialog1ss(this, text_date, 3,
					new TimetrueCallback() {

						@Override
						public void gengxin() {
							adapter.cleandata();
							getNewDate(true, text_date.getText().toString());
						}
					});
			break;
		// The from/to pickers only change their labels; nothing is reloaded here.
		case R.id.tv_from_shoukuan:
			DateDialog dateDialog1 = new DateDialog();
			dateDialog1.showDatePickerDialog2(this, tv_from_shoukuan, 0);

			break;
		case R.id.tv_to_shoukuan:
			DateDialog dateDialog2 = new DateDialog();
			dateDialog2.showDatePickerDialog2(this, tv_to_shoukuan, 1);
			break;
		default:
			break;
		}
	}

	protected void initViews() {

		date_left = (ImageView) findViewById(R.id.date_left);
		date_right = (ImageView) findViewById(R.id.date_right);
		text_date = (TextView) findViewById(R.id.text_date);
		text_date.setOnClickListener(this);

		date_left.setOnClickListener(this);
		date_right.setOnClickListener(this);

		// The starting date comes from the "time" extra and drives the first load at the end of
		// this method.
		text_date.setText(getIntent().getStringExtra("time"));

		this.tv_selete = (TextView) findViewById(R.id.tv_selete);
		rl_time = (RelativeLayout) findViewById(R.id.rl_time);
		ly_timeselete = (LinearLayout) findViewById(R.id.ly_timeselete);
		tv_selete.setOnClickListener(this);
		pdialog_http = new ProgressDialog(this);
		pdialog_http.setMessage("请稍候...");
		tv_from_shoukuan = (TextView) findViewById(R.id.tv_from_shoukuan);
		tv_to_shoukuan = (TextView) findViewById(R.id.tv_to_shoukuan);
		tv_to_shoukuan.setOnClickListener(this);
		tv_from_shoukuan.setOnClickListener(this);
		// Must run after tv_from_shoukuan and tv_to_shoukuan are looked up, because setnowtime
		// writes into both.
		setnowtime(1);
		setnowtime(2);
		// Index i here lines up with cols1[i]; index 0 ("行号") gets no header cell, because the row
		// number sits in the fixed title column outside the scrolling part.
		String[] titles1 = new String[] { "行号", "客户代号", "客户简称", "区域", "业务员",
				"折合平方", "立方", "纸度", "款数", "修边损耗量", "米数", "二层米数", "单坑米数",
				"双坑米数", "三坑米数", "平方", "二层平方", "单坑平方", "双坑平方", "三坑平方", "原纸金额",
				"二层原纸金额", "单坑原纸金额", "双坑原纸金额", "三坑原纸金额", "折后金额", "二层折后金额",
				"单坑折后金额", "双坑折后金额", "三坑折后金额", "预警款数" };

		// 预设的数据集
		String[] titles = new String[] { "行号", "客户代号", "客户简称", "区域", "业务员",
				"折合平方", "立方", "纸度", "款数", "修边损耗量", "米数", "二层米数", "单坑米数",
				"双坑米数", "三坑米数", "平方", "二层平方", "单坑平方", "双坑平方", "三坑平方",
				"折后金额", "二层折后金额", "单坑折后金额", "双坑折后金额", "三坑折后金额", "预警款数" };

		// 获取容器视图
		LinearLayout titleLinearLayout = (LinearLayout) findViewById(R.id.scrollLinearLayout10);

		// 根据权限选择标题集合
		if (User.getInstance().isYWYMRDDQB()) {
			// Builds header cells for indices 1 to 30 only, each tagged "Title_" plus its index,
			// in the same order the row cells are built.
			for (int i = 0, length = cols1.length; i < length; i++) {
				if (i != 0) {
					// 创建新的视图
					View linearLay;
					TextView et;

					linearLay = newView(R.layout.row_title_edit_view, "Title_"
							+ i);
					et = (TextView) linearLay.findViewById(R.id.tevEditView);
					et.setText(titles1[i]);

					// 添加到容器视图
					titleLinearLayout.addView(linearLay);
				}
			}
		} else {
			// The same header build for the shorter cols/titles set, indices 1 to 25.
			for (int i = 0, length = cols.length; i < length; i++) {
				if (i != 0) {
					// 创建新的视图
					View linearLay;
					TextView et;

					linearLay = newView(R.layout.row_title_edit_view, "Title_"
							+ i);
					et = (TextView) linearLay.findViewById(R.id.tevEditView);
					et.setText(titles[i]);

					// 添加到容器视图
					titleLinearLayout.addView(linearLay);
				}
			}
		}

		// Registered before any row so that addHViews always has a view to copy the offset from.
		final CHTableScrollView10 headerScroll = (CHTableScrollView10) this
				.findViewById(R.id.item_scroll_title10);
		mHScrollViews.add(headerScroll);
		mColumnControls.clear();
		TextView etItem;

		// 根据权限选择列集合
		if (User.getInstance().isYWYMRDDQB()) {
			for (int i = 0, length = cols1.length; i < length; i++) {
				if (i != 0) {
					etItem = new TextView(this);
					// setWidth takes pixels, so each of these controls is 50 px wide whatever the
					// screen density.
					etItem.setWidth(50);
					etItem.setTextColor(Color.DKGRAY);
					etItem.setGravity(Gravity.CENTER);
					mColumnControls.put(cols1[i], etItem);
				}
			}
		} else {
			for (int i = 0, length = cols.length; i < length; i++) {
				if (i != 0) {
					etItem = new TextView(this);
					etItem.setWidth(50);
					etItem.setTextColor(Color.DKGRAY);
					etItem.setGravity(Gravity.CENTER);
					mColumnControls.put(cols[i], etItem);
				}
			}
		}
		mListView = (XListView) this.findViewById(R.id.scroll_list10);
		mListView.setPullLoadEnable(false);// 禁止上拉加载
		mListView.setPullRefreshEnable(false);// 禁止下拉刷新
		mListView.setXListViewListener(this);// 监听下拉刷新、上拉加载
		// 实现数据绑定
		if (User.getInstance().isYWYMRDDQB()) {
			// The adapter's column list decides which keys getView reads from each row map and in
			// what order.
			adapter = new ScrollAdapter10(this, R.layout.row_item_edit10, cols1);
		} else {
			adapter = new ScrollAdapter10(this, R.layout.row_item_edit10, cols);
		}
		// The fetch starts before setAdapter, but the adapter already exists, so the callback's
		// adddata works whenever it arrives.
		getNewDate(true, text_date.getText().toString());
		mListView.setAdapter(adapter);

	}

	/**
	 * 作用：新建一个视图
	 * 
	 * @param res_id
	 * @param tag_name
	 * @return
	 */
	private View newView(int res_id, String tag_name) {
		// With a null root the inflated view is not attached to a parent, so it is added by hand
		// later with addView.
		View itemView = LayoutInflater.from(this).inflate(res_id, null);
		itemView.setTag(tag_name);
		return itemView;
	}

	/**
	 * 添加滚动视图到数组集合
	 * 
	 * @param hScrollView10
	 */
	public void addHViews(final CHTableScrollView10 hScrollView10) {
		// Copies the horizontal offset of the most recently registered scroll view onto the new
		// row, so a freshly inflated row opens at the column position the user has already
		// scrolled to.
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			CHTableScrollView10 scrollView = mHScrollViews.get(size - 1);
			final int scrollX = scrollView.getScrollX();
			// A new view already starts at offset 0, so a post is needed only for a non-zero
			// offset; post runs the scrollTo after the current layout pass.
			if (scrollX != 0) {
				mListView.post(new Runnable() {
					@Override
					public void run() {

						hScrollView10.scrollTo(scrollX, 0);
					}
				});
			}
		}
		mHScrollViews.add(hScrollView10);
	}

	/**
	 * Keeps each row as a map from column id to display string; the from array chooses which keys
	 * are shown and in what order.
	 */
	class ScrollAdapter10 extends BaseAdapter {
		private Context context;
		private List<Map<String, String>> datas;
		private int res;
		private String[] from;

		public ScrollAdapter10(Context context, int resource, String[] from) {
			this.context = context;
			this.datas = new ArrayList<Map<String, String>>();
			this.res = resource;
			this.from = from;
		}

		/**
		 * Appends rows without clearing, so callers clear first. Row numbers restart at 1 on each
		 * call: a list of 3 gives 1, 2, 3. The title click parses that number back into an index
		 * into datas.
		 */
		public void adddata(List<MeiriOrderTotal> shoukuanlist) {
			for (int i = 0; i < shoukuanlist.size(); i++) {
				data = new HashMap<String, String>();
				// The wide layout puts the Amount columns at 20–24, the Sale amounts at 25–29 and
				// the warning count at 30; the narrow layout drops Amount, so Sale moves to 20–24
				// and the warning count to 25.
				if (User.getInstance().isYWYMRDDQB()) {
					data.put(cols1[0], String.valueOf(i + 1));
					data.put(cols1[1], shoukuanlist.get(i).CustomCode);
					data.put(cols1[2], shoukuanlist.get(i).Abbreviation);
					data.put(cols1[3], shoukuanlist.get(i).Region);
					data.put(cols1[4], shoukuanlist.get(i).BusinessMan);
					data.put(cols1[5], shoukuanlist.get(i).ReducedSquare);
					data.put(cols1[6], shoukuanlist.get(i).Cube);
					data.put(cols1[7], shoukuanlist.get(i).PaperSize);
					data.put(cols1[8], shoukuanlist.get(i).Num);
					data.put(cols1[9], shoukuanlist.get(i).TrimmingLoss);
					data.put(cols1[10], shoukuanlist.get(i).Meters);
					data.put(cols1[11], shoukuanlist.get(i).TwoLayersMeters);
					data.put(cols1[12], shoukuanlist.get(i).SinglePitMeters);
					data.put(cols1[13], shoukuanlist.get(i).DoublePitMeters);
					data.put(cols1[14], shoukuanlist.get(i).ThreePitMeters);
					data.put(cols1[15], shoukuanlist.get(i).Square);
					data.put(cols1[16], shoukuanlist.get(i).TwoLayersSquare);
					data.put(cols1[17], shoukuanlist.get(i).SinglePitSquare);
					data.put(cols1[18], shoukuanlist.get(i).DoublePitSquare);
					data.put(cols1[19], shoukuanlist.get(i).ThreePitSquare);
					data.put(cols1[20], shoukuanlist.get(i).Amount);
					data.put(cols1[21], shoukuanlist.get(i).TwoLayersAmount);
					data.put(cols1[22], shoukuanlist.get(i).SinglePitAmount);
					data.put(cols1[23], shoukuanlist.get(i).DoublePitAmount);
					data.put(cols1[24], shoukuanlist.get(i).ThreePitAmount);
					data.put(cols1[25], shoukuanlist.get(i).SaleAmount);
					data.put(cols1[26], shoukuanlist.get(i).SaleTwoLayersAmount);
					data.put(cols1[27], shoukuanlist.get(i).SaleSinglePitAmount);
					data.put(cols1[28], shoukuanlist.get(i).SaleDoublePitAmount);
					data.put(cols1[29], shoukuanlist.get(i).SaleThreePitAmount);
					data.put(cols1[30], shoukuanlist.get(i).WariningNum);

				} else {
					data.put(cols[0], String.valueOf(i + 1));
					data.put(cols[1], shoukuanlist.get(i).CustomCode);
					data.put(cols[2], shoukuanlist.get(i).Abbreviation);
					data.put(cols[3], shoukuanlist.get(i).Region);
					data.put(cols[4], shoukuanlist.get(i).BusinessMan);
					data.put(cols[5], shoukuanlist.get(i).ReducedSquare);
					data.put(cols[6], shoukuanlist.get(i).Cube);
					data.put(cols[7], shoukuanlist.get(i).PaperSize);
					data.put(cols[8], shoukuanlist.get(i).Num);
					data.put(cols[9], shoukuanlist.get(i).TrimmingLoss);
					data.put(cols[10], shoukuanlist.get(i).Meters);
					data.put(cols[11], shoukuanlist.get(i).TwoLayersMeters);
					data.put(cols[12], shoukuanlist.get(i).SinglePitMeters);
					data.put(cols[13], shoukuanlist.get(i).DoublePitMeters);
					data.put(cols[14], shoukuanlist.get(i).ThreePitMeters);
					data.put(cols[15], shoukuanlist.get(i).Square);
					data.put(cols[16], shoukuanlist.get(i).TwoLayersSquare);
					data.put(cols[17], shoukuanlist.get(i).SinglePitSquare);
					data.put(cols[18], shoukuanlist.get(i).DoublePitSquare);
					data.put(cols[19], shoukuanlist.get(i).ThreePitSquare);
					data.put(cols[20], shoukuanlist.get(i).SaleAmount);
					data.put(cols[21], shoukuanlist.get(i).SaleTwoLayersAmount);
					data.put(cols[22], shoukuanlist.get(i).SaleSinglePitAmount);
					data.put(cols[23], shoukuanlist.get(i).SaleDoublePitAmount);
					data.put(cols[24], shoukuanlist.get(i).SaleThreePitAmount);
					data.put(cols[25], shoukuanlist.get(i).WariningNum);
				}

				datas.add(data);
			}
			this.notifyDataSetChanged();
		}

		/**
		 * Numbers rows as loadedPages*3 + i + 1, and onLoadMore raises loadedPages before calling
		 * this. The first load-more gives loadedPages = 1, so 3 rows become 4, 5, 6. These numbers
		 * match list positions only when each earlier batch held exactly 3 rows.
		 */
		public void addmore(List<MeiriOrderTotal> shoukuanlist) {
			for (int i = 0; i < shoukuanlist.size(); i++) {
				data = new HashMap<String, String>();
				if (User.getInstance().isYWYMRDDQB()) {
					data.put(cols1[0], String.valueOf(loadedPages * 3 + (i + 1)));
					data.put(cols1[1], shoukuanlist.get(i).CustomCode);
					data.put(cols1[2], shoukuanlist.get(i).Abbreviation);
					data.put(cols1[3], shoukuanlist.get(i).Region);
					data.put(cols1[4], shoukuanlist.get(i).BusinessMan);
					data.put(cols1[5], shoukuanlist.get(i).ReducedSquare);
					data.put(cols1[6], shoukuanlist.get(i).Cube);
					data.put(cols1[7], shoukuanlist.get(i).PaperSize);
					data.put(cols1[8], shoukuanlist.get(i).Num);
					data.put(cols1[9], shoukuanlist.get(i).TrimmingLoss);
					data.put(cols1[10], shoukuanlist.get(i).Meters);
					data.put(cols1[11], shoukuanlist.get(i).TwoLayersMeters);
					data.put(cols1[12], shoukuanlist.get(i).SinglePitMeters);
					data.put(cols1[13], shoukuanlist.get(i).DoublePitMeters);
					data.put(cols1[14], shoukuanlist.get(i).ThreePitMeters);
					data.put(cols1[15], shoukuanlist.get(i).Square);
					data.put(cols1[16], shoukuanlist.get(i).TwoLayersSquare);
					data.put(cols1[17], shoukuanlist.get(i).SinglePitSquare);
					data.put(cols1[18], shoukuanlist.get(i).DoublePitSquare);
					data.put(cols1[19], shoukuanlist.get(i).ThreePitSquare);
					data.put(cols1[20], shoukuanlist.get(i).Amount);
					data.put(cols1[21], shoukuanlist.get(i).TwoLayersAmount);
					data.put(cols1[22], shoukuanlist.get(i).SinglePitAmount);
					data.put(cols1[23], shoukuanlist.get(i).DoublePitAmount);
					data.put(cols1[24], shoukuanlist.get(i).ThreePitAmount);
					data.put(cols1[25], shoukuanlist.get(i).SaleAmount);
					data.put(cols1[26], shoukuanlist.get(i).SaleTwoLayersAmount);
					data.put(cols1[27], shoukuanlist.get(i).SaleSinglePitAmount);
					data.put(cols1[28], shoukuanlist.get(i).SaleDoublePitAmount);
					data.put(cols1[29], shoukuanlist.get(i).SaleThreePitAmount);
					data.put(cols1[30], shoukuanlist.get(i).WariningNum);

				} else {
					data.put(cols[0], String.valueOf(loadedPages * 3 + (i + 1)));
					data.put(cols[1], shoukuanlist.get(i).CustomCode);
					data.put(cols[2], shoukuanlist.get(i).Abbreviation);
					data.put(cols[3], shoukuanlist.get(i).Region);
					data.put(cols[4], shoukuanlist.get(i).BusinessMan);
					data.put(cols[5], shoukuanlist.get(i).ReducedSquare);
					data.put(cols[6], shoukuanlist.get(i).Cube);
					data.put(cols[7], shoukuanlist.get(i).PaperSize);
					data.put(cols[8], shoukuanlist.get(i).Num);
					data.put(cols[9], shoukuanlist.get(i).TrimmingLoss);
					data.put(cols[10], shoukuanlist.get(i).Meters);
					data.put(cols[11], shoukuanlist.get(i).TwoLayersMeters);
					data.put(cols[12], shoukuanlist.get(i).SinglePitMeters);
					data.put(cols[13], shoukuanlist.get(i).DoublePitMeters);
					data.put(cols[14], shoukuanlist.get(i).ThreePitMeters);
					data.put(cols[15], shoukuanlist.get(i).Square);
					data.put(cols[16], shoukuanlist.get(i).TwoLayersSquare);
					data.put(cols[17], shoukuanlist.get(i).SinglePitSquare);
					data.put(cols[18], shoukuanlist.get(i).DoublePitSquare);
					data.put(cols[19], shoukuanlist.get(i).ThreePitSquare);
					data.put(cols[20], shoukuanlist.get(i).SaleAmount);
					data.put(cols[21], shoukuanlist.get(i).SaleTwoLayersAmount);
					data.put(cols[22], shoukuanlist.get(i).SaleSinglePitAmount);
					data.put(cols[23], shoukuanlist.get(i).SaleDoublePitAmount);
					data.put(cols[24], shoukuanlist.get(i).SaleThreePitAmount);
					data.put(cols[25], shoukuanlist.get(i).WariningNum);
				}
				datas.add(data);
			}
			this.notifyDataSetChanged();
		}

		/**
		 * Empties the table and redraws it; every date change and refresh calls this before
		 * reloading.
		 */
		public void cleandata() {
			datas.clear();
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

		/**
		 * Builds a row only when there is no view to recycle, and stores its TextView array in the
		 * tag. Later calls only rebind the text.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// 创建一个View，并且将其赋给convertView
			if (convertView == null) {
				final TextView[] views;
				convertView = LayoutInflater.from(context).inflate(res, null);
				// Registering through addHViews makes the new row take the current horizontal
				// offset.
				MeiriOrderTotalActivity1.this
						.addHViews((CHTableScrollView10) convertView
								.findViewById(R.id.item_scroll10));
				MeiriOrderTotalActivity1.this.mColumnControls.put("title",
						(TextView) convertView.findViewById(R.id.item_titlev10));
				final CHTableScrollView10 chsv = (CHTableScrollView10) convertView
						.findViewById(R.id.item_scroll10);
				LinearLayout ll = (LinearLayout) convertView
						.findViewById(R.id.item_scroll_layout10);
				// views[0] is the fixed row-number cell; views[1..] are the scrolling cells, in
				// the same order as from.
				views = new TextView[from.length];

				for (int i = 0, len = from.length; i < len; i++) {
					if (i == 0) {
						views[0] = (TextView) convertView
								.findViewById(R.id.item_titlev10);
						views[0].setFocusableInTouchMode(false);
						views[0].setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								String text = ((TextView) v).getText()
										.toString();
								// The title text is the row number written by adddata or addmore,
								// so "4" maps to index 3. The tap then reads that row's customer
								// code and short name.
								int tempint = Integer.parseInt(text);
								selected_position = tempint - 1;
								notifyDataSetChanged();

								// 传递客户代号、客户简称和时间
								HashMap<String, String> choose = new HashMap<String, String>();
								if (User.getInstance().isYWYMRDDQB()) {
									choose.put("CustomNum",
											datas.get(selected_position)
													.get(cols1[1]));
									choose.put("Abbreviation",
											datas.get(selected_position)
													.get(cols1[2]));
								} else {
									choose.put("CustomNum",
											datas.get(selected_position)
													.get(cols[1]));
									choose.put("Abbreviation",
											datas.get(selected_position)
													.get(cols[2]));
								}
								// The next screen gets the date now on screen.
								choose.put("time", text_date.getText().toString());
								ActivityIntentManager.fromTo(
										MeiriOrderTotalActivity1.this,
										MeiriOrderActivity1.class, choose);
								// Called right after starting the next activity, so it sets the
								// slide-left animation for that transition.
								MeiriOrderTotalActivity1.this
										.overridePendingTransition(
												R.anim.push_left_in,
												R.anim.push_left_out);
							}
						});
					} else {
						View linearLay = MeiriOrderTotalActivity1.this
								.newView(R.layout.row_item_edit_view, from[i]);
						final TextView td = (TextView) linearLay
								.findViewById(R.id.ievEditView);
						// Tapping any data cell shows its full text in a toast.
						td.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Toast.makeText(MeiriOrderTotalActivity1.this,
										td.getText(), Toast.LENGTH_SHORT)
										.show();
							}
						});
						// Each cell is added to the row's scrolling LinearLayout in the same order
						// as the header cells.
						ll.addView(linearLay);
						views[i] = td;
					}
				}
				MeiriOrderTotalActivity1.this.mHScrollViews.add(chsv);
				convertView.setTag(views);
			}
			// Every visible cell is rebound on each call, because recycled views still hold the
			// previous row's text.
			TextView[] holders = (TextView[]) convertView.getTag();
			for (int i = 0, len = holders.length; i < len; i++) {
				holders[i].setText(datas.get(position).get(from[i]));
			}
			return convertView;
		}

	}

	/**
	 * 获取数据
	 */
	private void getNewDate(final boolean show, String SearchDate) {
		// The Abbreviation extra from the launching intent is sent with each full load, together
		// with the date.
		String Abbreviation = getIntent().getStringExtra("Abbreviation");
		System.out.println("Abbreviation=" + Abbreviation);
		// A full load restarts the row numbering used by addmore.
		loadedPages = 0;
		if (show) {
			// The dialog appears only for user-started loads; onRefresh passes false.
			pdialog_http.show();
		}

		// http请求
		FromsHttp fromsHttp = new FromsHttp();
		fromsHttp.getOnmeiriorderTotalList11(SearchDate, Abbreviation, handler, this,
				new MeiriorderTotalcallback() {
					@Override
					public void getlist(List<MeiriOrderTotal> list) {
						// The result is appended, so every caller empties the adapter before
						// calling getNewDate.
						adapter.adddata(list);
						adapter.notifyDataSetChanged();
						// Dismisses the dialog only if this call showed it; the handler also
						// dismisses it on its own message paths.
						if (show && pdialog_http != null) {
							pdialog_http.dismiss();
						}
						mListView.stopRefresh();// 停止刷新
						mListView.stopLoadMore();// 停止加载
						PrintTools.showMsgByToast("刷新数据成功",
								MeiriOrderTotalActivity1.this);
					}

				}, pdialog_http);

	}

	/** 当下拉刷新时 */
	@Override
	public void onRefresh() {
		// Resets both paging counters, so the next load-more starts again from offset 3.
		loadedPages = 0;
		endCount = 0;
		adapter.cleandata();
		getNewDate(false, text_date.getText().toString());

	}

	@Override
	public void onLoadMore() {
		// The offset grows by 3 before the request is sent, so the first load-more sends "3" and
		// the second sends "6".
		endCount = endCount + 3;

		FromsHttp fromsHttp = new FromsHttp();
		fromsHttp.getOnmeiriorderTotalList1(text_date.getText().toString(),
				FromsHttp.MaxIdmeiriorderTotal, handler,
				MeiriOrderTotalActivity1.this,
				new MeiriorderTotalcallback() {
					@Override
					public void getlist(List<MeiriOrderTotal> list) {
						PrintTools.showMsgByToast("加载数据成功",
								MeiriOrderTotalActivity1.this);
						// Raised before addmore so that the appended rows are numbered after the
						// ones already loaded.
						loadedPages++;
						adapter.addmore(list);
						adapter.notifyDataSetChanged();
						mListView.stopRefresh();// 停止刷新
						mListView.stopLoadMore();// 停止加载
					}

				}, pdialog_http, endCount + "", mListView);

	}

	/**
	 * Created as a field during activity construction, so it is bound to the main thread's looper
	 * and its callbacks may touch views.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (isAlive_act) {
				switch (msg.what) {
				// Message 15 also refreshes the list and scrolls to position; message 19 only
				// closes the dialog and stops the list indicators.
				case 15:
					if (pdialog_http != null) {
						pdialog_http.dismiss();
					}
					mListView.stopRefresh();// 停止刷新
					mListView.stopLoadMore();// 停止加载
					adapter.notifyDataSetChanged();
					mListView.setSelection(position);
					break;
				case 19:
					if (pdialog_http != null) {
						pdialog_http.dismiss();
					}
					mListView.stopRefresh();// 停止刷新
					mListView.stopLoadMore();// 停止加载
					break;

				}
			}
			// Returning false lets Handler.handleMessage run as well after this callback.
			return false;
		}
	});

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Smooth-scrolls every registered view to the new offset except mTouchView. If one row is
	 * dragged to x = 120, the header and all other rows move to 120.
	 */
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		for (CHTableScrollView10 scrollView : mHScrollViews) {
			if (mTouchView != scrollView) {
				scrollView.smoothScrollTo(l, t);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Calls release on the FromsManager singleton once the activity is being destroyed.
		FromsManager.getInstance().release();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

		// Returning false leaves the long press unconsumed, so it has no effect here.
		return false;
	}

	// 默认情况下显示当前时间3年前的时间段
	public void setnowtime(int type) {
		// Type 1 moves back two months and then three more years for the "from" label; any other
		// type uses today for the "to" label.
		Calendar calendar = Calendar.getInstance();

		int curYear, curMonth, curDay;
		if (type == 1) {
			// Calendar.add rolls the year over: from January, -2 months lands in November of the
			// year before, so the label ends up four calendar years back. A day past the end of
			// the target month is pinned to that month's last day.
			calendar.add(Calendar.MONTH, -2);
			curYear = calendar.get(Calendar.YEAR) - 3;
		} else {
			curYear = calendar.get(Calendar.YEAR);
		}

		if (type == 1) {
			curMonth = calendar.get(Calendar.MONTH) + 1;
		} else {
			curMonth = calendar.get(Calendar.MONTH) + 1;
		}

		curDay = calendar.get(Calendar.DAY_OF_MONTH);

		// 格式化时间
		StringBuffer sb = new StringBuffer();
		// Month and day are not zero-padded, so month 1 and day 5 are written as "1-5", unlike the
		// padded yyyy-MM-dd form that calculateDate produces.
		sb.append(curYear).append("-").append(curMonth).append("-")
				.append(curDay);

		if (type == 1) {
			tv_from_shoukuan.setText("从" + sb);
		} else {
			tv_to_shoukuan.setText("到" + sb);
		}
	}

	public void searchHistory(int datachange) {
		// Writes the shifted date back into text_date, which the caller then reads to reload.
		String date = calculateDate(datachange);
		// 将计算后的日期设置到搜索框
		text_date.setText(date);
	}

	/**
	 * 计算年、月、日在加减偏移量（减的话是负数）之后的最终时间
	 * 
	 * @param interval
	 * @return
	 */
	public String calculateDate(int interval) {
		// 从搜索框内获得日期
		String date = text_date.getText().toString();

		// SimpleDateFormat is lenient by default, so unpadded months and days also parse, and the
		// result is always written back zero-padded.
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
		Date temp_date = null;
		Date d;
		try {
			d = myFormatter.parse(date);// / 获得 Date 型时间
			Calendar c = Calendar.getInstance();
			c.setTime(d);// / 设置到当前 Date 时间
			// Calendar carries overflow across months and years: adding 1 to a month's last day
			// gives the 1st of the next month.
			c.add(Calendar.DATE, interval);// / 日期加减偏移量
			temp_date = c.getTime();// / 获得更改后的时间
			date = myFormatter.format(temp_date);
		} catch (ParseException e) {
		}
		// On a ParseException the original text is returned unchanged, so the caller reloads the
		// same date.
		return date;
	}

	private void setTime(TextView text_date) {
		Calendar c = Calendar.getInstance();// 获取当前时间
		int year = c.get(Calendar.YEAR);// 获取年
		// Calendar.MONTH counts from 0, hence the +1; the result is written without zero-padding.
		int month = c.get(Calendar.MONTH) + 1;// 获取月
		int day = c.get(Calendar.DATE);// 获取日
		text_date.setText(year + "-" + month + "-" + day);
	}

}
