/*
 * Shows a landscape, horizontally scrollable table of tally records, either for one day (stepped
 * with left and right arrows) or for a from/to date range chosen in date dialogs. Each query goes
 * through FromsHttp.getOnLihuoList, whose callback hands the list to ScrollAdapter3; a fresh query
 * replaces the rows, while load-more appends rows using the offset kept in endCount and
 * FromsHttp.MaxIdLihuo. Every row and the header own a CHTableScrollView3, and all of them are
 * kept in mHScrollViews so that onScrollChanged can move them together. The text of tv_selete
 * decides which date inputs onRefresh and onLoadMore read, so every query path must read the same
 * mode.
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevia.xoa_group.model.LiHuo;
import com.fennevia.xoa_group.net.FromsHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.view.CHTableScrollView3;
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

public class LiHuoActivity extends ActionBarActivity implements View.OnClickListener,XListView.IXListViewListener{
	private TextView tv_from_lihuo,tv_to_lihuo;
	 private XListView mListView;
    private ScrollAdapter3 adapter;
    private TextView tv_choose;
	 private LinearLayout ly_timeselete;
    private RelativeLayout rl_time;
	 private TextView tv_selete;
	 private TextView text_date;
	 private ImageView date_left;
	 private ImageView date_right;
	private ProgressDialog pdialog_http;
	 /**
	  * Row index that the success message in the handler scrolls the list to.
	  */
	 private int position;
	 /**
	  * Adapter position of the highlighted row, or -1 for none; cleandata resets it so a highlight
	  * never carries over to a new result set.
	  */
	 private int selected_position = -1;
	public HorizontalScrollView mTouchView;
	/**
	 * Header and row scroll views that move together; the header is added first in initViews, and
	 * every new row view is appended in getView.
	 */
	protected List<CHTableScrollView3> mHScrollViews = new ArrayList<CHTableScrollView3>();
	HashMap<String, TextView> mColumnControls = new HashMap<String, TextView>();
	/**
	 * Keys for each row map, in column order; index 0 is the fixed left column holding the row
	 * number (or the total label), and the others line up with the header titles by index.
	 */
	private String[] cols = new String[] {
			"title", "data_1", "data_2", "data_3", "data_4", "data_5", "data_6",
			"data_7", "data_8", "data_9", "data_10", "data_11", "data_12",
			"data_13", "data_14", "data_15", "data_16", "data_17", "data_18",
			"data_19", "data_20", "data_21", "data_22", "data_23", "data_24",
			"data_25", "data_26", "data_27", "data_28", "data_29", "data_30",
			"data_31", "data_32", "data_33", "data_34", "data_35", "data_36",
			"data_37", "data_38", "data_39", "data_40", "data_41", "data_42",
			"data_43", "data_44"};
	/**
	 * Scratch map shared by adddata and addmore; each data row gets a new map, so rows already
	 * stored are not overwritten.
	 */
	private Map<String, String> data = null;
	/**
	 * Number of load-more pages received since the last fresh query; addmore uses it to continue
	 * row numbering.
	 */
	private int m=0;
	/**
	 * Paging offset sent to the server as a string; zero for a fresh query and raised by 3 on each
	 * load-more.
	 */
	private int endCount=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lihuo);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getSupportActionBar().hide();
		initTitle();
		initViews();
	}
	
	private void initViews() {
        date_left=(ImageView) findViewById(R.id.date_left);
        date_right=(ImageView) findViewById(R.id.date_right);
        text_date=(TextView) findViewById(R.id.text_date);
        date_left.setOnClickListener(this);
        date_right.setOnClickListener(this);
        // The day label starts as today with unpadded fields, for example "Y-3-7", and the first
        // query below reads it.
        setTime(text_date);

        tv_selete = (TextView) findViewById(R.id.tv_selete);
		rl_time = (RelativeLayout) findViewById(R.id.rl_time);
		ly_timeselete = (LinearLayout) findViewById(R.id.ly_timeselete);
		tv_selete.setOnClickListener(this);
		
		pdialog_http=new ProgressDialog(this);
        pdialog_http.setMessage("请稍候...");
		tv_from_lihuo=(TextView)findViewById(R.id.tv_from_lihuo);
		tv_to_lihuo=(TextView)findViewById(R.id.tv_to_lihuo);
		tv_to_lihuo.setOnClickListener(this);
		tv_from_lihuo.setOnClickListener(this);
		// Fills both range fields; they stay unused until the user switches to range mode.
		setnowtime(1);
		setnowtime(2);
		String[] titles = new String[] { "行号", "确认", "审批","开单人","理货人","发货人",
				"开票人","装卸工","理货单号","制单日期","打印时间","内部车号","司机","送货时间",
				"运费率","运费金额","理论运费","车牌号","客户数","路程公里数","送货金额","体积","计价体积","重量","客户",
				"车主手机","订单款数","回签款数","回签时间","生成送货单","送货单已打印","有运费","面积","折合平方",
				"计价折合平方","按面积运费","按面积理论运费","客户数量补助","订单数量补助","备注","当日次序",
				"送货单数","单趟客户运费","单趟运费比例","SID"};
		 LinearLayout titleLinearLayout = (LinearLayout) findViewById(R.id.scrollLinearLayout3);
		// Index 0 is skipped because the row-number column is not in the scrolling header, so
		// titles[0] is never shown.
		for (int i = 0; i < cols.length; i++) {
			if (i == 0) {

			} else {
				View linearLay = newView(R.layout.row_title_edit_view, "Title_" + i);
				TextView et = (TextView) linearLay.findViewById(R.id.tevEditView);
				et.setText(titles[i]);
				titleLinearLayout.addView(linearLay);
			}
		}
		// The header scroller is registered first, so the first row added by addHViews copies the
		// header's horizontal offset.
		CHTableScrollView3 headerScroll = (CHTableScrollView3) findViewById(R.id.item_scroll_title3);
		mHScrollViews.add(headerScroll);
		mListView = (XListView) findViewById(R.id.scroll_list3);
		// Enables the pull-up gesture that calls onLoadMore; pull-down calls onRefresh.
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		 mColumnControls.clear();
		for (int i = 0; i < cols.length; i++) {
			if (i == 0) {
			} else {
				TextView columnText = new TextView(this);
				columnText.setWidth(50);
				columnText.setTextColor(Color.DKGRAY);
				columnText.setGravity(Gravity.CENTER);
				mColumnControls.put(cols[i], columnText);
			}
		}
		// The adapter must exist before getNewDate runs, because the callback writes into it.
		adapter = new ScrollAdapter3(this, R.layout.row_item_edit3, cols);
		// A one-day query covers 00:00 to 23:59 of the date in text_date.
		String time1=text_date.getText().toString()+" 00:00";
		String time2 = text_date.getText().toString() + " 23:59";
		getNewDate(true, time1, time2);
		mListView.setAdapter(adapter);
	}
	
	/**
	 * Registers a newly inflated row scroller. If the last registered scroller is scrolled
	 * sideways, the new one is moved to the same offset. The move is posted to the list so it runs
	 * after the row is laid out; a scrollTo call made now could do nothing.
	 */
	public void addHViews(final CHTableScrollView3 hScrollView) {
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			final CHTableScrollView3 scrollView = mHScrollViews.get(size - 1);
			final int scrollX = scrollView.getScrollX();
			// An offset of zero needs no move, because a new view already starts there.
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

	private View newView(int res_id, String tag_name) {
		View itemView = LayoutInflater.from(this).inflate(res_id, null);
		itemView.setTag(tag_name);
		return itemView;
	}

	protected void initTitle() {
		 View view = findViewById(R.id.title_check);
		        TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
		        tv_back.setOnClickListener(this);
		        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		        tv_title.setText("理货");
		        tv_choose = (TextView) view.findViewById(R.id.tv_setting);
		        tv_choose.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// The tv_selete label names the mode a tap switches to: "时间段" means the table is in day
		// mode, and a tap moves it to range mode, and the reverse. Each switch clears the rows and
		// runs a fresh query with a dialog.
		switch (v.getId()) {
		case R.id.tv_exit:
			finish();
			break;
		case R.id.tv_selete:
			if ("时间段".equals(tv_selete.getText().toString().trim())) {
				tv_selete.setText("某一天");
				rl_time.setVisibility(View.GONE);
				ly_timeselete.setVisibility(View.VISIBLE);
				adapter.cleandata();
				getNewDate(true, tv_from_lihuo.getText().toString()
						.replace("从", ""), tv_to_lihuo.getText().toString()
						.replace("到", ""));
			} else if ("某一天".equals(tv_selete.getText().toString().trim())) {
				tv_selete.setText("时间段");
				rl_time.setVisibility(View.VISIBLE);
				ly_timeselete.setVisibility(View.GONE);
				adapter.cleandata();
				String time1=text_date.getText().toString()+" 00:00";
				String time2 = text_date.getText().toString() + " 23:59";
				getNewDate(true, time1, time2);
			}
			break;
		// The arrows move text_date by one day and then query that whole day. searchHistory
		// rewrites the label zero-padded, so for example "Y-3-7" becomes "Y-03-06".
		case R.id.date_left:
			searchHistory(-1);
			adapter.cleandata();adapter.notifyDataSetChanged();
			String time1=text_date.getText().toString()+" 00:00";
			String time2 = text_date.getText().toString() + " 23:59";
			getNewDate(true, time1, time2);
			break;
		case R.id.date_right:
			searchHistory(1);
			adapter.cleandata();adapter.notifyDataSetChanged();
			String time3=text_date.getText().toString()+" 00:00";
			String time4 = text_date.getText().toString() + " 23:59";
			getNewDate(true, time3, time4);
			break;
	    // The date dialog writes the picked date into the range field. No query runs until the
	    // mode toggle, a refresh or a load-more reads the field.
	    case R.id.tv_from_lihuo:
	        DateDialog dateDialog=new DateDialog();  
	        dateDialog.showDatePickerDialog2(this, tv_from_lihuo, 0);
			break;
	    case R.id.tv_to_lihuo:
	        DateDialog dateDialog2=new DateDialog();  
	        dateDialog2.showDatePickerDialog2(this, tv_to_lihuo, 1);
	    	break;
		default:
			break;
		}

	}
	
	/**
	 * type 1 fills the "from" field with a date 3 years and 2 months before today (Calendar carries
	 * the months into the year). Any other type fills the "to" field with today. Fields are not
	 * zero-padded, for example "Y-3-7".
	 */
	public void setnowtime(int type) {
		Calendar calendar = Calendar.getInstance();
		if (type==1) {
			calendar.add(Calendar.MONTH, -2);
		}
		int curYear ;
		if (type==1) {
			curYear= calendar.get(Calendar.YEAR)-3;
		}else {
			 curYear= calendar.get(Calendar.YEAR);
		}
		int curMonth ;
		if (type==1) {
			 curMonth= calendar.get(Calendar.MONTH)+1;
		}else {
			 curMonth= calendar.get(Calendar.MONTH)+1;
		}
		int curDay = calendar.get(Calendar.DAY_OF_MONTH);
		StringBuffer sb = new StringBuffer();
		sb.append(curYear).append("-").append(curMonth).append("-").append(curDay);
		if (type==1) {
			tv_from_lihuo.setText("从"+sb);
		}else {
			tv_to_lihuo.setText("到"+sb);
		}
	}

	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		for (CHTableScrollView3 scrollView : mHScrollViews) {
			if (mTouchView != scrollView) {
				scrollView.smoothScrollTo(l, t);
			}
		}
	}
	/**
	 * Starts a fresh query. It resets the page counter and the offset, and clears the shared
	 * totals list and the last-id cursor in FromsHttp, so the first page is requested without a
	 * cursor. show decides whether the progress dialog opens and closes; a pull-to-refresh passes
	 * false because the list shows its own indicator.
	 */
	private void getNewDate(final boolean show,String lihuodata_1,String lihuodata_2) {
		 m=0;
		 System.err.println("stringslihuo.size()="+FromsHttp.stringslihuo.size());
		 // adddata turns whatever this shared list holds when the callback fires into the total
		 // row, so it is emptied here first.
		 FromsHttp.stringslihuo.clear();
		 FromsHttp.MaxIdLihuo=null;
		    if (show) {
				pdialog_http.show();
			}
	        endCount = 0;
	        FromsHttp fromsHttp = new FromsHttp();
	        // The callback appends rows through adddata and stops both list indicators. The
	        // handler, the dialog and the list are also passed to FromsHttp, which can report
	        // results through messages 15 and 19.
	        fromsHttp.getOnLihuoList(lihuodata_1, lihuodata_2, null, handler, LiHuoActivity.this, new FromsHttp.Lihuocallback() {
				@Override
				public void getlist(List<LiHuo> lihuo) {
					adapter.adddata(lihuo);
					adapter.notifyDataSetChanged();
					if (show) {
						if (pdialog_http != null) {
							pdialog_http.dismiss();
						}
					}
					mListView.stopRefresh();
					mListView.stopLoadMore();
				}
			},endCount + "", pdialog_http, mListView);
	}
	/**
	 * Handles the status messages passed to FromsHttp: 15 for a successful load and 19 for a
	 * failure. Both close the dialog and stop the list indicators. Messages are ignored unless
	 * isAlive_act is true, and returning false lets the Handler run its own handleMessage.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (isAlive_act) {
                switch (msg.what) {
                case 15:// 加载成功
                	if (pdialog_http!=null) {
    					pdialog_http.dismiss();
    				}
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                	adapter.notifyDataSetChanged();
                	mListView.setSelection(position);
                    break;
                case 19:// 加载失败
                	if (pdialog_http!=null) {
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
	private boolean isAlive_act;
	/**
	 * Pull-down refresh: clears the rows and queries again, in the same mode as the toggle,
	 * without the progress dialog.
	 */
	@Override
	public void onRefresh() {
		 m=0;
	        endCount = 0;
	        adapter.cleandata();
		 if (tv_selete.getText().toString().trim().equals("时间段")) {
			 String time1=text_date.getText().toString()+" 00:00";
			 String time2 = text_date.getText().toString() + " 23:59";
			 getNewDate(false, time1, time2);
		 }else {
			 getNewDate(false, tv_from_lihuo.getText().toString()
						.replace("从", ""), tv_to_lihuo.getText().toString()
						.replace("到", ""));
		 }
	}

	/**
	 * Requests the next page with the last-id cursor still held in FromsHttp.MaxIdLihuo. addmore
	 * numbers the new rows from m times 3, so this works only while each page holds 3 rows.
	 */
	@Override
	public void onLoadMore() {
		// Raised before the request so that the offset sent is the start of the next page, for
		// example 3 on the first load-more.
		endCount += 3;
		FromsHttp fromsHttp = new FromsHttp();
		if (tv_selete.getText().toString().trim().equals("时间段")) {
			String time1=text_date.getText().toString()+" 00:00";
			String time2 = text_date.getText().toString() + " 23:59";
			fromsHttp.getOnLihuoList(time1, time2, FromsHttp.MaxIdLihuo, handler, LiHuoActivity.this, new FromsHttp.Lihuocallback() {
			
					@Override
					public void getlist(List<LiHuo> lihuo) {
						m++;
						adapter.addmore(lihuo);
						adapter.notifyDataSetChanged();
						mListView.stopRefresh();
		                mListView.stopLoadMore();
		                PrintTools.showMsgByToast("加载数据成功", LiHuoActivity.this);
					}
				},endCount + "", pdialog_http, mListView);
		}else {
			fromsHttp.getOnLihuoList(tv_from_lihuo.getText().toString()
					.replace("从", ""), tv_to_lihuo.getText().toString()
					.replace("到", ""), FromsHttp.MaxIdLihuo, handler, LiHuoActivity.this, new FromsHttp.Lihuocallback() {
						
						@Override
						public void getlist(List<LiHuo> lihuo) {
							m++;
							adapter.addmore(lihuo);
							adapter.notifyDataSetChanged();
							mListView.stopRefresh();
			                mListView.stopLoadMore();
			                PrintTools.showMsgByToast("加载数据成功", LiHuoActivity.this);
						}
					},endCount + "", pdialog_http, mListView);
		}
	}
	/**
	 * Adapter that turns tally records into one map per row, keyed by cols. Row views are built
	 * once, and their TextViews are cached in the view tag.
	 */
	class ScrollAdapter3 extends BaseAdapter {

		private Context context;
		private List<Map<String, String>> datas;
		private int res;

		public ScrollAdapter3(Context context, int resource, String[] from) {
			this.context = context;
			this.datas = new ArrayList<Map<String, String>>();
			this.res = resource;
			this.from = from;
		}
		
		/**
		 * Appends the result of a fresh query. If the shared totals list has entries, a "总计" row
		 * is added first, so that row sits at adapter position 0 and the data rows start at 1.
		 * Data rows are numbered 1 to n in the left column.
		 */
		public void adddata(List<LiHuo> ships) {
			List<String> strings=FromsHttp.stringslihuo;
			// The total row reads totals indices 0 through 21, so any non-empty totals list must
			// have at least 22 entries; otherwise get throws.
			if (strings!=null&&strings.size()>0) {
				Map<String, String> data=new HashMap<String, String>();
				data.put(cols[0],"总计");
				data.put(cols[1], strings.get(0)+"条");
				data.put(cols[2],"");
				data.put(cols[3], "");
				data.put(cols[4], "");
				data.put(cols[5], "");
				data.put(cols[6], "");
				data.put(cols[7], "");
				data.put(cols[8], "");
				data.put(cols[9],"");
				data.put(cols[10],"");
				data.put(cols[11],"");
				data.put(cols[12], "");
				data.put(cols[13], "");
				data.put(cols[14], strings.get(1));
				data.put(cols[15], strings.get(2));
				data.put(cols[16], strings.get(3));
				data.put(cols[17], "");
				data.put(cols[18], strings.get(4));
				data.put(cols[19],strings.get(5));
				data.put(cols[20], strings.get(6));
				data.put(cols[21], strings.get(7));
				data.put(cols[22], strings.get(8));
				data.put(cols[23], strings.get(9));
				data.put(cols[24],"");
				data.put(cols[25],"");
				data.put(cols[26], strings.get(10));
				data.put(cols[27], strings.get(11));
				data.put(cols[28],"");
				data.put(cols[29],"");
				data.put(cols[30],"");
				data.put(cols[31],"");
				data.put(cols[32], strings.get(12));
				data.put(cols[33], strings.get(13));
				data.put(cols[34], strings.get(14));
				data.put(cols[35], strings.get(15));
				data.put(cols[36], strings.get(16));
				data.put(cols[37], strings.get(18));
				data.put(cols[38], strings.get(17));
				data.put(cols[39],"");
				data.put(cols[40],"");
				data.put(cols[41], strings.get(19));
				data.put(cols[42], strings.get(20));
				data.put(cols[43], strings.get(21));
				data.put(cols[44],"");
				datas.add(data);
			}
			
			// Each record field goes to a fixed column, in the same order as the header titles.
			for (int i = 0; i < ships.size(); i++) {
				data = new HashMap<String, String>();
				data.put(cols[0], String.valueOf(i + 1));
				data.put(cols[1], ships.get(i).State);
				data.put(cols[2], ships.get(i).StateApprove);
				data.put(cols[3], ships.get(i).SetMan);
				data.put(cols[4], ships.get(i).TallyMan);
				data.put(cols[5], ships.get(i).DeliveryMan);
				data.put(cols[6], ships.get(i).PrintMan);
				data.put(cols[7], ships.get(i).Stevedore);
				data.put(cols[8], ships.get(i).Code);
				data.put(cols[9], ships.get(i).SetDate);
				data.put(cols[10], ships.get(i).PrintTime);
				data.put(cols[11], ships.get(i).VehicleCode);
				data.put(cols[12], ships.get(i).Driver);
				data.put(cols[13], ships.get(i).DeliveryDate);
				data.put(cols[14], ships.get(i).RateFreight);
				data.put(cols[15],ships.get(i).Freight);
				data.put(cols[16],ships.get(i).TheoryFreight);
				data.put(cols[17],ships.get(i).PlateNumber);
				data.put(cols[18], ships.get(i).CustomAmount);
				data.put(cols[19], ships.get(i).Mileage);
				data.put(cols[20], ships.get(i).MoneyDelivery);
				data.put(cols[21], ships.get(i).Volume);
				data.put(cols[22], ships.get(i).VolumePrice);
				data.put(cols[23], ships.get(i).Weight);
				data.put(cols[24], ships.get(i).fnGetTallyCustomName);
				data.put(cols[25], ships.get(i).Vehicle_Mobile);
				data.put(cols[26], ships.get(i).OrderAmount);
				data.put(cols[27], ships.get(i).ReturnAmount);
				data.put(cols[28], ships.get(i).ReturnTime);
				data.put(cols[29], ships.get(i).HasDelivery);
				data.put(cols[30], ships.get(i).DeliveryHasPrinted);
				data.put(cols[31], ships.get(i).HasFreight);
				data.put(cols[32], ships.get(i).SquareAmount);
				data.put(cols[33], ships.get(i).SquareFiveLayers);
				data.put(cols[34], ships.get(i).SquareFiveLayersPrice);
				data.put(cols[35], ships.get(i).FreightSquare);
				data.put(cols[36], ships.get(i).TheoryFreightSquare);
				data.put(cols[37], ships.get(i).CustomSubsidy);
				data.put(cols[38], ships.get(i).OrderSubsidy);
				data.put(cols[39], ships.get(i).ReMark);
				data.put(cols[40], ships.get(i).Sequence);
				data.put(cols[41], ships.get(i).BillAmount);
				data.put(cols[42], ships.get(i).FreightByCustomOnly);
				data.put(cols[43], ships.get(i).RateByCustomOnly);
				data.put(cols[44], ships.get(i).SID);
				datas.add(data);
			}

			notifyDataSetChanged();
		}
		/**
		 * Appends one load-more page without a total row. m has already been incremented, so the
		 * first extra page with m of 1 numbers its rows 4, 5 and 6.
		 */
		public void addmore(List<LiHuo> ships) {

			for (int i = 0; i < ships.size(); i++) {
				data = new HashMap<String, String>();
				data.put(cols[0], String.valueOf((m*3)+i + 1));
				data.put(cols[1], ships.get(i).State);
				data.put(cols[2], ships.get(i).StateApprove);
				data.put(cols[3], ships.get(i).SetMan);
				data.put(cols[4], ships.get(i).TallyMan);
				data.put(cols[5], ships.get(i).DeliveryMan);
				data.put(cols[6], ships.get(i).PrintMan);
				data.put(cols[7], ships.get(i).Stevedore);
				data.put(cols[8], ships.get(i).Code);
				data.put(cols[9], ships.get(i).SetDate);
				data.put(cols[10], ships.get(i).PrintTime);
				data.put(cols[11], ships.get(i).VehicleCode);
				data.put(cols[12], ships.get(i).Driver);
				data.put(cols[13], ships.get(i).DeliveryDate);
				data.put(cols[14], ships.get(i).RateFreight);
				data.put(cols[15],ships.get(i).Freight);
				data.put(cols[16],ships.get(i).TheoryFreight);
				data.put(cols[17],ships.get(i).PlateNumber);
				data.put(cols[18], ships.get(i).CustomAmount);
				data.put(cols[19], ships.get(i).Mileage);
				data.put(cols[20], ships.get(i).MoneyDelivery);
				data.put(cols[21], ships.get(i).Volume);
				data.put(cols[22], ships.get(i).VolumePrice);
				data.put(cols[23], ships.get(i).Weight);
				data.put(cols[24], ships.get(i).fnGetTallyCustomName);
				data.put(cols[25], ships.get(i).Vehicle_Mobile);
				data.put(cols[26], ships.get(i).OrderAmount);
				data.put(cols[27], ships.get(i).ReturnAmount);
				data.put(cols[28], ships.get(i).ReturnTime);
				data.put(cols[29], ships.get(i).HasDelivery);
				data.put(cols[30], ships.get(i).DeliveryHasPrinted);
				data.put(cols[31], ships.get(i).HasFreight);
				data.put(cols[32], ships.get(i).SquareAmount);
				data.put(cols[33], ships.get(i).SquareFiveLayers);
				data.put(cols[34], ships.get(i).SquareFiveLayersPrice);
				data.put(cols[35], ships.get(i).FreightSquare);
				data.put(cols[36], ships.get(i).TheoryFreightSquare);
				data.put(cols[37], ships.get(i).CustomSubsidy);
				data.put(cols[38], ships.get(i).OrderSubsidy);
				data.put(cols[39], ships.get(i).ReMark);
				data.put(cols[40], ships.get(i).Sequence);
				data.put(cols[41], ships.get(i).BillAmount);
				data.put(cols[42], ships.get(i).FreightByCustomOnly);
				data.put(cols[43], ships.get(i).RateByCustomOnly);
				data.put(cols[44], ships.get(i).SID);
				datas.add(data);
			}

			notifyDataSetChanged();
		}
		/**
		 * Empties the rows and the highlight. Callers must call this before a fresh query, or the
		 * new rows would be added after the old ones.
		 */
		public void cleandata() {
			 datas.clear();
			 selected_position = -1;
			notifyDataSetChanged();
		}
		private String[] from;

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
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(res, null);
				addHViews((CHTableScrollView3) convertView.findViewById(R.id.item_scroll3));
				mColumnControls.put("title", (TextView) convertView
						.findViewById(R.id.item_titlev));
				CHTableScrollView3 chsv = (CHTableScrollView3) convertView
						.findViewById(R.id.item_scroll3);
				LinearLayout ll = (LinearLayout) convertView
						.findViewById(R.id.item_scroll_layout3);
				TextView[] views = new TextView[from.length];
				for (int i = 0; i < from.length; i++) {
					if (i == 0) {
						views[0] = (TextView) convertView.findViewById(R.id.item_titlev);
						views[0].setFocusableInTouchMode(false); // 键盘不弹出
						views[0].setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String text = ((TextView) v).getText().toString();
								// the summary row's title is not a row number
								try {
									// The row number shown is one-based; subtracting 1 gives the
									// index among the data rows. For example, a tap on "3" gives
									// 2.
									selected_position = Integer.parseInt(text) - 1;
								} catch (NumberFormatException e) {
									return;
								}
								// With a total row at position 0, the data rows move down by one,
								// so "3" gives adapter position 3.
								if (!datas.isEmpty() && "总计".equals(datas.get(0).get(from[0]))) {
									selected_position++;
								}
								notifyDataSetChanged();
							}
						});
							
					} else {
						// Each cell view is tagged with its column key by newView.
						View linearLay = newView(R.layout.row_item_edit_view, from[i]);
						TextView td = (TextView) linearLay.findViewById(R.id.ievEditView);
						td.setOnClickListener(clickListener);
						ll.addView(linearLay);
						views[i] = td;
					}
				}
				mHScrollViews.add(chsv);
				// The tag holds the cell array in cols order, so rebinding can fill it by index.
				convertView.setTag(views);
			}
			TextView[] holders = (TextView[]) convertView.getTag();
			int len = holders.length;
			for (int i = 0; i < len; i++) {
				holders[i].setText(datas.get(position).get(from[i]));
			}
			// The background is set on every bind, because a recycled view can still carry the
			// yellow of an earlier row.
			if (position == selected_position) {
				convertView.setBackgroundColor(Color.YELLOW);
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
			return convertView;
		}
	}
	/**
	 * A tap on a data cell shows that cell's full text in a short toast.
	 */
	protected View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Toast.makeText(LiHuoActivity.this, ((TextView) v).getText(),Toast.LENGTH_SHORT).show();
		}
	};
	//加减日期
	   public void searchHistory(int datachange){
	    	String date=calculateDate(datachange);
	    	text_date.setText(date);

	    }
	    /**
	     * Parses text_date as yyyy-MM-dd; the parser also takes unpadded fields such as "Y-3-1".
	     * It adds the days through Calendar, so month and year carry over: "Y-3-1" with -1 gives
	     * the last day of February. If parsing fails, it returns the text unchanged.
	     */
	    public String calculateDate(int datachange){
	    	String date=text_date.getText().toString();
	    	SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
	    	try {
	    		Date d=format.parse(date);
	    		Calendar c=Calendar.getInstance();
	    		c.setTime(d);
	    		c.add(Calendar.DAY_OF_MONTH, datachange);
	    		Date temp_date=c.getTime();
	    		date=format.format(temp_date);
			} catch (ParseException e) {
			}
	    	return date;
	    }
	    /**
	     * Writes today's date, unpadded, into the given label as year-month-day; the month from
	     * Calendar is zero-based, so 1 is added.
	     */
	    private void setTime(TextView tvTime) {
	        Calendar c = Calendar.getInstance();
	        int year = c.get(Calendar.YEAR);
	        int month = c.get(Calendar.MONTH) + 1;
	        int day = c.get(Calendar.DAY_OF_MONTH);
	        int hour = c.get(Calendar.HOUR_OF_DAY);
	        int minute = c.get(Calendar.MINUTE);

	        tvTime.setText(year + "-" + month + "-" + day  );
	    }
}
