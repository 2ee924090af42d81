/*
 * Shows one customer's orders for a chosen day as a landscape table with a fixed row-number column
 * and a wide, horizontally scrolling body. onCreate reads the customer code and the day from the
 * launching Intent, builds the header, and calls getNewDate, which asks
 * FromsHttp.getOnmeiriorderList for the first page. The callback hands the orders to
 * ScrollAdapter6, which adds a "总计" row from FromsHttp.stringsmeiriorder and then one map per
 * order. Pull-up loading calls onLoadMore, passing the id saved in the static
 * FromsHttp.MaxIdmeiriorder, and appends rows. Every row's scroll view is kept in mHScrollViews so
 * that onScrollChanged can move them all to the same horizontal offset.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevia.xoa_group.core.FromsManager;
import com.fennevia.xoa_group.model.MeiriOrder;
import com.fennevia.xoa_group.net.FromsHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_group.view.CHTableScrollView6;
import com.fennevia.xoa_group.view.wheel.DateDialog;
import com.fennevia.xoa_group.view.xListview.XListView;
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
 * Acts as its own click, list-refresh and long-click listener. It keeps the current day in
 * text_date, the loaded rows in the adapter, and the paging position in pageIndex and endCount.
 */
public class MeiriOrderActivity extends ActionBarActivity implements
		View.OnClickListener, XListView.IXListViewListener,AdapterView.OnItemLongClickListener {
	/**
	 * Reassigned in initViews to the list returned by SharedPreferenceTools.getShoukuan, right
	 * after setShoukuan has stored it.
	 */
	private List<String> list = new ArrayList<String>();
	private TextView tv_choose, tv_from_shoukuan, tv_to_shoukuan,tv_selete;
	/**
	 * Adapter index of the highlighted row, or -1 when no row is highlighted; cleandata resets it
	 * to -1.
	 */
	private int selected_position = -1;
	/**
	 * The handler does nothing unless this flag is true.
	 */
	private boolean isAlive_act;// 判断当前页面是否存活
	/**
	 * Shared by every data cell created in getView: tapping a cell shows its text in a short
	 * toast.
	 */
	protected View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Toast.makeText(MeiriOrderActivity.this, ((TextView) v).getText(),
					Toast.LENGTH_SHORT).show();
		}
	};
	private LinearLayout ly_timeselete;
	private ImageView date_left, date_right;// 向前，向后箭头
	private TextView text_date;
	/**
	 * Holds the header scroll view plus the scroll view of every inflated row; onScrollChanged
	 * walks this list to keep the columns aligned.
	 */
	protected List<CHTableScrollView6> mHScrollViews = new ArrayList<CHTableScrollView6>();
	/**
	 * Keyed by column name: columns 1 to 33 map to TextViews built in initViews, and getView puts
	 * the latest row's fixed title view under "title".
	 */
	HashMap<String, TextView> mColumnControls = new HashMap<String, TextView>();
	private ScrollAdapter6 adapter;
	private XListView mListView;
	public HorizontalScrollView mTouchView;
	/**
	 * Map keys for the 34 table columns. Index 0 is the fixed row-number column; indices 1 to 33
	 * line up with titles[1] to titles[33] in initViews and with the fields that adddata and
	 * addmore copy.
	 */
	private String[] cols = new String[] { "title", "data_1", "data_2",
			"data_3", "data_4", "data_5", "data_6", "data_7", "data_8",
			"data_9", "data_10", "data_11", "data_12", "data_13", "data_14",
			"data_15", "data_16", "data_17", "data_18", "data_19", "data_20",
			"data_21", "data_22", "data_23", "data_24", "data_25", "data_26",
			"data_27", "data_28", "data_29", "data_30", "data_31", "data_32",
			"data_33" };

	/**
	 * Reassigned to a new map for each order row in adddata and addmore, so earlier rows keep
	 * their own maps.
	 */
	private Map<String, String> data = null;
	/**
	 * Pages appended since the last full load; addmore multiplies it by 3 to number rows.
	 */
	private int pageIndex = 0;
	/**
	 * Passed to setSelection when message 15 arrives.
	 */
	private int position;
	/**
	 * Offset sent to the server as a string: 0 for the first page, and 3 more on each onLoadMore,
	 * giving 3, 6 and so on.
	 */
	private int endCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meiriorder);
		// 强制设置横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getSupportActionBar().hide();
		// inintent must run before initViews, because initViews starts the first request and that
		// request reads CustomNum.
		initTitle();
		inintent();
		initViews();
	}
	private String CustomNum;
	/**
	 * Reads the customer code from the "CustomNum" extra and toasts it; getNewDate and onLoadMore
	 * send this value with every request.
	 */
	private void inintent() {
		CustomNum = getIntent().getStringExtra("CustomNum");
		PrintTools.showMsgByToast("客户代号:"+CustomNum,MeiriOrderActivity.this);
	}
	protected void initTitle() {
		View actionBar = findViewById(R.id.title_check);
		// 设置返回按钮
		TextView tv_back = (TextView) actionBar.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		// 设置导航栏标题
		TextView tv_name = (TextView) actionBar.findViewById(R.id.tv_title);
		tv_name.setText("每日下单详情");
		// 设置显示更多选项
		tv_choose = (TextView) actionBar.findViewById(R.id.tv_setting);
		tv_choose.setText("更多");
		tv_choose.setOnClickListener(this);
		// The "更多" option is wired to this listener but hidden, so it never shows.
		tv_choose.setVisibility(View.GONE);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_exit:
			finish();
			break;
		// Toggles between the day-picker bar (ly_timeselete) and the date-range bar (rl_time),
		// flipping the label between "时间段" and "某一天". Both branches empty the table, and neither
		// branch starts a new request.
		case R.id.tv_selete:
			if ("时间段".equals(tv_selete.getText().toString().trim())){
				tv_selete.setText("某一天");
				rl_time.setVisibility(View.GONE);
				ly_timeselete.setVisibility(View.VISIBLE);
				//清除数据
				adapter.cleandata();
			}else if ("某一天".equals(tv_selete.getText().toString().trim())){
				tv_selete.setText("时间段");
				rl_time.setVisibility(View.VISIBLE);
				ly_timeselete.setVisibility(View.GONE);
				//清除数据
				adapter.cleandata();
			}
			break;
		// The order matters: searchHistory must change text_date first, because getNewDate reads
		// the new day from it.
		case R.id.date_left:// 点击向左箭头
			// 1 更新text_date的日期，减一天
			searchHistory(-1);
			// 2 adapter刷新集合，清除过去数据
			adapter.cleandata();
			// 3刷新一下
			adapter.notifyDataSetChanged();
			getNewDate(true, text_date.getText().toString());
			break;
		case R.id.date_right:// 点击向右箭头
			// 1 更新text_date的日期，加一天
			searchHistory(1);
			// 2 adapter刷新集合，清除过去数据
			adapter.cleandata();
			// 3刷新一下
			adapter.notifyDataSetChanged();
			getNewDate(true, text_date.getText().toString());
			break;
		case R.id.text_date:// 点击
			// 清除集合，刷新
			adapter.cleandata();
			adapter.notifyDataSetChanged();
			// Mode 3 is passed on to DateDialog unchanged. The table is cleared before the dialog
			// opens, and it is reloaded only when the dialog calls gengxin.
			DateDialog dateDialog = new DateDialog();
			dateDialog.showDatePickerDialog1ss(MeiriOrderActivity.this,
					text_date,3,new DateDialog.TimetrueCallback() {
						@Override
						public void gengxin() {
							getNewDate(true, text_date.getText().toString());
						}
					});
			break;
		// The range pickers only write into their TextViews, with flags 0 and 1 for the start and
		// end field; the table is not reloaded here.
		case R.id.tv_from_shoukuan:
			DateDialog dateDialog1 = new DateDialog();
			dateDialog1.showDatePickerDialog2(MeiriOrderActivity.this,tv_from_shoukuan,0);
			break;
		case R.id.tv_to_shoukuan:
			DateDialog dateDialog2 = new DateDialog();
			dateDialog2.showDatePickerDialog2(MeiriOrderActivity.this,tv_to_shoukuan,1);
			break;
		default:
			break;
		}
	}
	private ProgressDialog pdialog_http;
	private RelativeLayout rl_time;
	/**
	 * Order matters: text_date must hold the day passed as "time" before getNewDate reads it, and
	 * the shoukuan list is stored before it is read back.
	 */
	protected void initViews() {
		date_left = (ImageView) findViewById(R.id.date_left);
		date_right = (ImageView) findViewById(R.id.date_right);
		text_date = (TextView) findViewById(R.id.text_date);
		text_date.setOnClickListener(this);
		date_left.setOnClickListener(this);
		date_right.setOnClickListener(this);
		text_date.setText(getIntent().getStringExtra("time"));
		//选择类型
		tv_selete = (TextView) findViewById(R.id.tv_selete);
		rl_time = (RelativeLayout) findViewById(R.id.rl_time);
		ly_timeselete = (LinearLayout) findViewById(R.id.ly_timeselete);
		tv_selete.setOnClickListener(this);
		pdialog_http = new ProgressDialog(MeiriOrderActivity.this);
		pdialog_http.setMessage("请稍候...");
		//设置自定义收款方式
		SharedPreferenceTools.getInstance().setShoukuan(MeiriOrderActivity.this);
		list = SharedPreferenceTools.getInstance().getShoukuan(MeiriOrderActivity.this);
		tv_from_shoukuan = (TextView) findViewById(R.id.tv_from_shoukuan);
		tv_to_shoukuan = (TextView) findViewById(R.id.tv_to_shoukuan);
		//设置时间
		tv_to_shoukuan.setOnClickListener(this);
		tv_from_shoukuan.setOnClickListener(this);
		// Fills the start field (type 1) and the end field (type 2), so both views must be found
		// before these calls.
		setnowtime(1);
		setnowtime(2);
		String titles[] = new String[] { "行号", "订单号", "下单纸质", "生产纸质", "开数", "纸度",
				"纸板长度", "订单数量", "折后金额 ", "下单规格", "计价规格", "生产说明", "送货说明 ", "原纸平方价",
				"平方单价", "原纸金额", "加工费", "原纸比例", "立方", "平方", "下单时间", "排程单号",
				"交期", "客户采购号", "客户代号", "客户简称", "纸板单价", "修边", "修边率", "业务员",
				"送货单号", "理货单号", "车牌号", "打单时间" };
		LinearLayout titleLinearLayout = (LinearLayout) findViewById(R.id.scrollLinearLayout6);
		// Starts at 1 because column 0, the row number, sits outside the scrolling header;
		// titles[0] is therefore never shown here. Each header cell is tagged "Title_" plus its
		// index.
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
		// 设置固定列的标题
		CHTableScrollView6 headerScroll = (CHTableScrollView6) findViewById(R.id.item_scroll_title6);
		mHScrollViews.add(headerScroll);
		mColumnControls.clear();
		for (int i = 0; i < cols.length; i++) {
			if (i != 0) {
				TextView etItem1 = new TextView(this);
				// These TextViews are only stored in mColumnControls and never added to a layout
				// here.
				etItem1.setWidth(50);
				etItem1.setTextColor(Color.DKGRAY);
				etItem1.setGravity(Gravity.CENTER);
				mColumnControls.put(cols[i], etItem1);
			}
		}
		mListView = (XListView) findViewById(R.id.scroll_list6);
		// Pull-up loading is turned on, so reaching the end of the list calls onLoadMore.
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		adapter = new ScrollAdapter6(this, R.layout.row_item_edit6, cols);
		// 调用后台开启线程，获取最新的数据
		getNewDate(true, text_date.getText().toString());
		// 关联适配器
		mListView.setAdapter(adapter);
	}

	/**
	 * Inflates the layout with no parent and tags the root view with tag_name. getView uses the
	 * column key as the tag, and the header uses "Title_" plus the column index.
	 */
	private View newView(int res_id, String tag_name) {
		View itemView = null;
		LayoutInflater flater = LayoutInflater.from(MeiriOrderActivity.this);
		itemView = flater.inflate(res_id, null);
		itemView.setTag(tag_name);
		return itemView;
	}

	/**
	 * Brings a newly inflated row scroll view to the horizontal offset of the most recently
	 * registered one, then registers it. The scrollTo is posted through mListView rather than run
	 * at once. Nothing is posted when the offset is 0 or when the list is empty.
	 */
	public void addHViews(final CHTableScrollView6 hScrollView) {
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			CHTableScrollView6 scrollView = mHScrollViews.get(size - 1);
			final int scrollX = scrollView.getScrollX();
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
	 * Starts a full reload for SearchDate. It clears the shared static totals list and the saved
	 * max id, resets the paging counters, and requests the first page with a null max id and
	 * offset "0". When the page arrives, the callback passes it to adddata, closes the dialog
	 * (only if show was true), and stops the list's refresh and load-more indicators. onRefresh
	 * passes show=false because the pull gesture shows its own indicator.
	 */
	private void getNewDate(final boolean show, String SearchDate) {
		// 从后台获取最新的数据，更新listView列表
		System.err.println("stringsmeiriorder.size()="+FromsHttp.stringsmeiriorder.size());
		// 先清除原集合
		FromsHttp.stringsmeiriorder.clear();
		// Without this reset, a later onLoadMore would continue from the previous day's or
		// previous customer's id.
		FromsHttp.MaxIdmeiriorder = null;
		pageIndex = 0;
		if (show) {
			pdialog_http.show();
		}
		endCount = 0;
		FromsHttp fromsHttp = new FromsHttp();
		fromsHttp.getOnmeiriorderList(SearchDate, CustomNum,null,
				handler, MeiriOrderActivity.this,
				new FromsHttp.Meiriordercallback() {
					@Override
					public void getlist(List<MeiriOrder> list) {
						adapter.adddata(list);
						adapter.notifyDataSetChanged();
						if (show) {
							if (pdialog_http != null) {
								pdialog_http.dismiss();
							}
						}
						mListView.stopRefresh();
						mListView.stopLoadMore();
					}
				}, pdialog_http, endCount + "", mListView);
	}

	@Override
	public void onRefresh() {
		// page重置为0
		pageIndex = 0;
		endCount = 0;
		adapter.cleandata();
		getNewDate(false, text_date.getText().toString());
	}

	@Override
	public void onLoadMore() {
		endCount = endCount + 3;
		FromsHttp fromsHttp = new FromsHttp();
		fromsHttp.getOnmeiriorderList(text_date.getText().toString(),
				CustomNum,FromsHttp.MaxIdmeiriorder, handler, MeiriOrderActivity.this,
				new FromsHttp.Meiriordercallback() {
					@Override
					public void getlist(List<MeiriOrder> list) {
						PrintTools.showMsgByToast("加载数据成功" , MeiriOrderActivity.this);
						pageIndex = pageIndex + 1;
						adapter.addmore(list);
						adapter.notifyDataSetChanged();
						mListView.stopRefresh();
						mListView.stopLoadMore();
					}
				}, pdialog_http, endCount + "", mListView);
	}

	/**
	 * Runs on the thread that created the activity. Message 15 closes the dialog, stops both list
	 * indicators, redraws the table and jumps to position. Message 19 does the same without the
	 * redraw or the jump. Returning false lets the Handler's own handleMessage run as well.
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
				default:
					break;
				}
			}
			return false;
		}
	});

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Moves every registered scroll view except mTouchView to (l, t), so the view being dragged is
	 * not pushed back to its own offset.
	 */
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		for (CHTableScrollView6 scrollView : mHScrollViews) {
			// 防止重复滑动
			if (mTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}

	/**
	 * Adapts the list of row maps to table rows. Each row is inflated once, and its TextViews are
	 * cached in the view's tag and filled by column key on every bind.
	 */
	class ScrollAdapter6 extends BaseAdapter {
		private Context context;
		private List<Map<String, String>> datas;
		private int res;
		private String[] from;

		public ScrollAdapter6(Context context, int resource, String[] from) {
			this.context = context;
			this.datas = new ArrayList<Map<String, String>>();
			this.res = resource;
			this.from = from;
		}

		/**
		 * Runs on a first-page response. If FromsHttp.stringsmeiriorder holds values at that
		 * moment, it first adds a "总计" row, whose column 1 is strings.get(0) plus "条", with the
		 * other totals at indices 1 to 15 and blanks elsewhere. A non-empty list is read up to
		 * index 15. Then each order is added, numbered from 1.
		 */
		public void adddata(List<MeiriOrder> shoukuanlist) {
			List<String> strings = FromsHttp.stringsmeiriorder;
			if (strings != null && strings.size() > 0) {
				Map<String, String> data = new HashMap<String, String>();
				data.put(cols[0], "总计");
				//订单号：条数
						data.put(MeiriOrderActivity.this.cols[1], strings.get(0)+"条");
						data.put(MeiriOrderActivity.this.cols[2], "");
						data.put(MeiriOrderActivity.this.cols[3], "");
						//开数
						data.put(MeiriOrderActivity.this.cols[4], strings.get(1));
						//纸幅
						data.put(MeiriOrderActivity.this.cols[5], strings.get(2));
						//纸板长度
						data.put(MeiriOrderActivity.this.cols[6], strings.get(3));
						//订单数量
						data.put(MeiriOrderActivity.this.cols[7], strings.get(4));
						//折后金额
						data.put(MeiriOrderActivity.this.cols[8], strings.get(5));
						data.put(MeiriOrderActivity.this.cols[9], "");
						data.put(MeiriOrderActivity.this.cols[10], "");
						data.put(MeiriOrderActivity.this.cols[11], "");
						data.put(MeiriOrderActivity.this.cols[12], "");
						//原纸平方
						data.put(MeiriOrderActivity.this.cols[13], strings.get(6));
						//平方单价
						data.put(MeiriOrderActivity.this.cols[14], strings.get(7));
						//原纸金额及加工费
						data.put(MeiriOrderActivity.this.cols[15], strings.get(8));
						data.put(MeiriOrderActivity.this.cols[16], strings.get(9));
						data.put(MeiriOrderActivity.this.cols[17], strings.get(10));
						data.put(MeiriOrderActivity.this.cols[18], strings.get(11));
						data.put(MeiriOrderActivity.this.cols[19], strings.get(12));
						data.put(MeiriOrderActivity.this.cols[20], "");
						data.put(MeiriOrderActivity.this.cols[21], "");
						data.put(MeiriOrderActivity.this.cols[22], "");
						data.put(MeiriOrderActivity.this.cols[23], "");
						data.put(MeiriOrderActivity.this.cols[24], "");
						data.put(MeiriOrderActivity.this.cols[25], "");
						//纸板单价，
						data.put(MeiriOrderActivity.this.cols[26], strings.get(13));
						//修边
						data.put(MeiriOrderActivity.this.cols[27], strings.get(14));
						data.put(MeiriOrderActivity.this.cols[28], strings.get(15));
						data.put(MeiriOrderActivity.this.cols[29], "");
						data.put(MeiriOrderActivity.this.cols[30], "");
						data.put(MeiriOrderActivity.this.cols[31], "");
						data.put(MeiriOrderActivity.this.cols[32], "");
						data.put(MeiriOrderActivity.this.cols[33], "");
				datas.add(data);
			}
			// Row numbers are only the position in this response plus 1, so a page of 3 orders is
			// numbered 1, 2, 3, even below a "总计" row.
			for (int i = 0; i < shoukuanlist.size(); i++) {
				data = new HashMap<String, String>();
				data.put(cols[0], String.valueOf(i + 1));
				//订单号
				data.put(MeiriOrderActivity.this.cols[1], shoukuanlist.get(i).OrderCode);
				//下单纸质
				data.put(MeiriOrderActivity.this.cols[2], shoukuanlist.get(i).PaperBoardName);
				//生产纸质
				data.put(MeiriOrderActivity.this.cols[3], shoukuanlist.get(i).PaperBoardCodeProduce);
				//开数
				data.put(MeiriOrderActivity.this.cols[4], shoukuanlist.get(i).PaperKai);
				//纸幅
				data.put(MeiriOrderActivity.this.cols[5], shoukuanlist.get(i).PaperWidth);
				//纸板长度
				data.put(MeiriOrderActivity.this.cols[6], shoukuanlist.get(i).PaperBoardLength);
				//订单数量
				data.put(MeiriOrderActivity.this.cols[7], shoukuanlist.get(i).OrderNum);
				//折后金额
				data.put(MeiriOrderActivity.this.cols[8], shoukuanlist.get(i).SaleAmount);
				//下单规格
				data.put(MeiriOrderActivity.this.cols[9], shoukuanlist.get(i).PaperBoardSpecifications);
				//计价规格
				data.put(MeiriOrderActivity.this.cols[10], shoukuanlist.get(i).ValuationSpecifications);
				//生产说明
				data.put(MeiriOrderActivity.this.cols[11], shoukuanlist.get(i).PproducteExplain);
				//送货说明
				data.put(MeiriOrderActivity.this.cols[12], shoukuanlist.get(i).DeliveryExplain);
				//原纸平方
				data.put(MeiriOrderActivity.this.cols[13], shoukuanlist.get(i).BasePaperSquarePrice);
				//平方单价
				data.put(MeiriOrderActivity.this.cols[14], shoukuanlist.get(i).SquarePrice);
				//原纸金额及加工费
				data.put(MeiriOrderActivity.this.cols[15], shoukuanlist.get(i).BasePaperAmount);
				data.put(MeiriOrderActivity.this.cols[16], shoukuanlist.get(i).ProcessingCost);
				data.put(MeiriOrderActivity.this.cols[17], shoukuanlist.get(i).BasePaperPercent);
				data.put(MeiriOrderActivity.this.cols[18], shoukuanlist.get(i).Cube);
				data.put(MeiriOrderActivity.this.cols[19], shoukuanlist.get(i).Square);
				data.put(MeiriOrderActivity.this.cols[20], shoukuanlist.get(i).OrderDateTime);
				data.put(MeiriOrderActivity.this.cols[21], shoukuanlist.get(i).ScheduleNum);
				data.put(MeiriOrderActivity.this.cols[22], shoukuanlist.get(i).DeliveryDateTime);
				data.put(MeiriOrderActivity.this.cols[23], shoukuanlist.get(i).CustomPurchaseNum);
				data.put(MeiriOrderActivity.this.cols[24], shoukuanlist.get(i).CustomCode);
				data.put(MeiriOrderActivity.this.cols[25], shoukuanlist.get(i).Abbreviation);
				//纸板单价，
				data.put(MeiriOrderActivity.this.cols[26], shoukuanlist.get(i).PaperPrice);
				//修边
				data.put(MeiriOrderActivity.this.cols[27], shoukuanlist.get(i).Trimming);
				data.put(MeiriOrderActivity.this.cols[28], shoukuanlist.get(i).TrimmingRatio);
				data.put(MeiriOrderActivity.this.cols[29], shoukuanlist.get(i).Salesman);
				data.put(MeiriOrderActivity.this.cols[30], shoukuanlist.get(i).DeliveryNum);
				data.put(MeiriOrderActivity.this.cols[31], shoukuanlist.get(i).TallyNum);
				data.put(MeiriOrderActivity.this.cols[32], shoukuanlist.get(i).CarNum);
				data.put(MeiriOrderActivity.this.cols[33], shoukuanlist.get(i).PrintDateTime);
				datas.add(data);
			}
			this.notifyDataSetChanged();
		}

		/**
		 * Appends a following page without a totals row, numbering rows from pageIndex * 3 + 1.
		 * This numbering lines up with adddata only when each page holds 3 orders.
		 */
		public void addmore(List<MeiriOrder> shoukuanlist) {
			for (int i = 0; i < shoukuanlist.size(); i++) {
				data = new HashMap<String, String>();
				data.put(cols[0], String.valueOf(pageIndex * 3 + i + 1));
				//订单号
				data.put(MeiriOrderActivity.this.cols[1], shoukuanlist.get(i).OrderCode);
				//下单纸质
				data.put(MeiriOrderActivity.this.cols[2], shoukuanlist.get(i).PaperBoardName);
				//生产纸质
				data.put(MeiriOrderActivity.this.cols[3], shoukuanlist.get(i).PaperBoardCodeProduce);
				//开数
				data.put(MeiriOrderActivity.this.cols[4], shoukuanlist.get(i).PaperKai);
				//纸幅
				data.put(MeiriOrderActivity.this.cols[5], shoukuanlist.get(i).PaperWidth);
				//纸板长度
				data.put(MeiriOrderActivity.this.cols[6], shoukuanlist.get(i).PaperBoardLength);
				//订单数量
				data.put(MeiriOrderActivity.this.cols[7], shoukuanlist.get(i).OrderNum);
				//折后金额
				data.put(MeiriOrderActivity.this.cols[8], shoukuanlist.get(i).SaleAmount);
				//下单规格
				data.put(MeiriOrderActivity.this.cols[9], shoukuanlist.get(i).PaperBoardSpecifications);
				//计价规格
				data.put(MeiriOrderActivity.this.cols[10], shoukuanlist.get(i).ValuationSpecifications);
				//生产说明
				data.put(MeiriOrderActivity.this.cols[11], shoukuanlist.get(i).PproducteExplain);
				//送货说明
				data.put(MeiriOrderActivity.this.cols[12], shoukuanlist.get(i).DeliveryExplain);
				//原纸平方
				data.put(MeiriOrderActivity.this.cols[13], shoukuanlist.get(i).BasePaperSquarePrice);
				//平方单价
				data.put(MeiriOrderActivity.this.cols[14], shoukuanlist.get(i).SquarePrice);
				//原纸金额及加工费
				data.put(MeiriOrderActivity.this.cols[15], shoukuanlist.get(i).BasePaperAmount);
				data.put(MeiriOrderActivity.this.cols[16], shoukuanlist.get(i).ProcessingCost);
				data.put(MeiriOrderActivity.this.cols[17], shoukuanlist.get(i).BasePaperPercent);
				data.put(MeiriOrderActivity.this.cols[18], shoukuanlist.get(i).Cube);
				data.put(MeiriOrderActivity.this.cols[19], shoukuanlist.get(i).Square);
				data.put(MeiriOrderActivity.this.cols[20], shoukuanlist.get(i).OrderDateTime);
				data.put(MeiriOrderActivity.this.cols[21], shoukuanlist.get(i).ScheduleNum);
				data.put(MeiriOrderActivity.this.cols[22], shoukuanlist.get(i).DeliveryDateTime);
				data.put(MeiriOrderActivity.this.cols[23], shoukuanlist.get(i).CustomPurchaseNum);
				data.put(MeiriOrderActivity.this.cols[24], shoukuanlist.get(i).CustomCode);
				data.put(MeiriOrderActivity.this.cols[25], shoukuanlist.get(i).Abbreviation);
				//纸板单价，
				data.put(MeiriOrderActivity.this.cols[26], shoukuanlist.get(i).PaperPrice);
				//修边
				data.put(MeiriOrderActivity.this.cols[27], shoukuanlist.get(i).Trimming);
				data.put(MeiriOrderActivity.this.cols[28], shoukuanlist.get(i).TrimmingRatio);
				data.put(MeiriOrderActivity.this.cols[29], shoukuanlist.get(i).Salesman);
				data.put(MeiriOrderActivity.this.cols[30], shoukuanlist.get(i).DeliveryNum);
				data.put(MeiriOrderActivity.this.cols[31], shoukuanlist.get(i).TallyNum);
				data.put(MeiriOrderActivity.this.cols[32], shoukuanlist.get(i).CarNum);
				data.put(MeiriOrderActivity.this.cols[33], shoukuanlist.get(i).PrintDateTime);
				datas.add(data);
			}
			this.notifyDataSetChanged();
		}

		/**
		 * Also clears the highlight, because an index kept from the old rows would highlight an
		 * unrelated new row.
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

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// New row: it is registered for horizontal scroll syncing first, so it starts at the
			// current column offset; then one cell is built per column after the fixed title.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(res, null);

				MeiriOrderActivity.this
						.addHViews((CHTableScrollView6) convertView
								.findViewById(R.id.item_scroll6));

				MeiriOrderActivity.this.mColumnControls.put("title",
						(TextView) convertView.findViewById(R.id.item_titlev6));
				CHTableScrollView6 chsv = (CHTableScrollView6) convertView
						.findViewById(R.id.item_scroll6);
				LinearLayout ll = (LinearLayout) convertView
						.findViewById(R.id.item_scroll_layout6);
				TextView[] views = new TextView[from.length];
				for (int i = 0; i < from.length; i++) {
					if (i == 0) {
						views[0] = (TextView) convertView
								.findViewById(R.id.item_titlev6);
						views[0].setFocusableInTouchMode(false);
						views[0].setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								String str = ((TextView) arg0).getText()
										.toString();
								try {
									selected_position = Integer.parseInt(str) - 1;
									// The row label is 1-based and ignores the "总计" row, so when
									// that row sits at index 0 the index moves down one: clicking
									// "3" selects adapter index 3. The label "总计" fails to parse
									// and leaves the selection unchanged.
									if (!datas.isEmpty() && "总计".equals(datas.get(0).get(from[0]))) {
										selected_position++;
									}
								} catch (NumberFormatException e) {
									// 总计行没有行号
									return;
								}
								notifyDataSetChanged();
							}
						});
					} else {
						View linearLay = newView(R.layout.row_item_edit_view,
								from[i]);
						TextView td = (TextView) linearLay
								.findViewById(R.id.ievEditView);
						td.setOnClickListener(clickListener);
						ll.addView(linearLay);
						views[i] = td;
					}
				}
				MeiriOrderActivity.this.mHScrollViews.add(chsv);
				convertView.setTag(views);
			}
			// Recycled rows reuse the cached cells; each cell is set from the map for this
			// position, and a key missing from the map shows as empty text.
			TextView[] holders = (TextView[]) convertView.getTag();
			int len = holders.length;
			for (int i = 0; i < len; i++) {
				holders[i].setText(this.datas.get(position).get(from[i]));
			}
			// The background must be set in both branches, otherwise a recycled row would keep the
			// yellow of the row it showed before.
			if (position == selected_position) {
				convertView.setBackgroundColor(Color.YELLOW);
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// super.onDestroy runs first; then release is called on the shared FromsManager instance.
		FromsManager.getInstance().release();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Returning false leaves the long press unconsumed.
		return false;
	}

	/**
	 * Type 1 writes "从" plus a date two months before today, with its year lowered by three more,
	 * into the start field. Any other type writes "到" plus today's date into the end field. If
	 * moving back two months crosses January, Calendar lowers the year first, and then 3 more
	 * years are taken off. Month and day are not zero-padded, so single digits show as one
	 * character.
	 */
	public void setnowtime(int type) {
		Calendar calendar = Calendar.getInstance();// 当前的日期
		if (type == 1) {
			calendar.add(Calendar.MONTH, -2);
		}
		int curYear =0;
		if (type == 1){
		 curYear = calendar.get(Calendar.YEAR) - 3;
		}else{
			 curYear = calendar.get(Calendar.YEAR);
		}
		int curMonth = 0;
		if (type == 1){
		   curMonth = calendar.get(Calendar.MONTH) + 1; // 月份值从0开始，所以加1。
		}else{
		   curMonth = calendar.get(Calendar.MONTH) + 1; // 月份值从0开始，所以加1。
		}
		int curDay = calendar.get(Calendar.DATE);// day代表天
		StringBuffer sb = new StringBuffer();
		sb.append(curYear).append("-").append(curMonth).append("-")
		.append(curDay);
		if (type == 1) {
			tv_from_shoukuan.setText("从" + sb);
		} else {
			tv_to_shoukuan.setText("到" + sb);
		}
	}
	/**
	 * Shifts text_date by datachange days; the onClick arrow cases call this with -1 or +1 before
	 * reloading.
	 */
	public void searchHistory(int datachange) {
		String date = calculateDate(datachange);
		text_date.setText(date);
	}
	
	/**
	 * Parses text_date as yyyy-MM-dd, adds datachange days through Calendar, and formats the
	 * result again. Adding 1 to the last day of a month rolls over to day 01 of the next month. If
	 * the text does not parse, the original text comes back unchanged, so the arrows do nothing on
	 * an unreadable date.
	 */
	public String calculateDate(int datachange) {
		String date = text_date.getText().toString();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// 字符串转日期
			Date d = format.parse(date);
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			// 加减天数
			c.add(Calendar.DATE, datachange);
			Date temp_date = c.getTime();
			date = format.format(temp_date);
		} catch (ParseException e) {
		}
		return date;
	}

	/**
	 * Writes today's date as year-month-day without zero padding into the given TextView, in the
	 * same style setnowtime uses.
	 */
	private void setTime(TextView text_date) {
		Calendar c = Calendar.getInstance();
		
		int year = c.get(Calendar.YEAR); // 获取年
		int month = c.get(Calendar.MONTH) + 1; // 获取月份，0表示1月份
		int day = c.get(Calendar.DAY_OF_MONTH); // 获取当前天数
		text_date.setText(year + "-" + month + "-" + day);
	}

}
