/*
 * Shows a landscape table of receipt records fetched through FromsHttp, either for one day
 * (stepped with the left and right arrows) or for a from/to date range, toggled by tv_selete.
 * Column titles come from SharedPreferenceTools with a row-number column put in front, and
 * ScrollAdapter2 turns each ShouKuanMingxi into a map keyed by those titles, led by a total row
 * when FromsHttp.stringsshoukuan holds totals. getNewDate starts a fresh query by clearing the
 * static FromsHttp totals and cursor, and onLoadMore appends further pages using
 * FromsHttp.MaxIdShoukuan and endCount. The header's and each row's CHTableScrollView1 are kept in
 * mHScrollViews so onScrollChanged can move them together.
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
import com.fennevia.xoa_group.model.ShouKuanMingxi;
import com.fennevia.xoa_group.net.FromsHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_group.view.CHTableScrollView1;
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

public class ShouKuanMingXiActivity extends ActionBarActivity implements OnClickListener,
		IXListViewListener,OnItemLongClickListener
{
	private ProgressDialog pdialog_http;
	private boolean isAlive_act;
	private XListView mListView;
	private ScrollAdapter2 adapter;
	private String[] cols;
	/**
	 * Column titles read from preferences; initViews inserts "行数" at index 0 before copying them
	 * into cols.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Adapter position of the highlighted row, or -1 for none; cleandata resets it.
	 */
	private int selected_position = -1;
	private int position;
	/**
	 * Every horizontal scroller (the header first, then one per inflated row) that onScrollChanged
	 * keeps aligned.
	 */
	protected List<CHTableScrollView1> mHScrollViews = new ArrayList<CHTableScrollView1>();
	private ImageView date_left;
	private ImageView date_right;
	private TextView text_date;
	/**
	 * Filled with one TextView per column title, and under "title" with the row-number view of the
	 * latest inflated row.
	 */
	HashMap<String, TextView> mColumnControls = new HashMap<String, TextView>();
	private TextView tv_from_shoukuan;
	private TextView tv_to_shoukuan;
	private TextView tv_selete;
	private RelativeLayout rl_time;
	private LinearLayout ly_timeselete;
	/**
	 * Reused for every row map that adddata and addmore build; the adapter keeps each new map, so
	 * reassigning it does not change earlier rows.
	 */
	private Map<String, String> data = null;
	/**
	 * Counts load-more pages; addmore numbers rows from pageIndex * 3, so it must be
	 * incremented before addmore runs.
	 */
	private int pageIndex=0;//上拉加载的页数
	public HorizontalScrollView mTouchView;
	/**
	 * Offset sent to FromsHttp as a string: getNewDate and onRefresh reset it to 0, and each
	 * onLoadMore adds 3 before requesting.
	 */
	private int endCount=0;
	private TextView tv_choose;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoukuanmingxi);
		// Forcing landscape gives the wide table more room across the screen.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getSupportActionBar().hide();

		initTitle();
		initViews();
	}
	
	protected void initTitle()
	{
		View v = findViewById(R.id.title_check);
		TextView tv_back = (TextView) v.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		tv_title.setText("收款明细");
		tv_choose=(TextView) v.findViewById(R.id.tv_setting);
		tv_choose.setText("更多");
		tv_choose.setOnClickListener(this);
		tv_choose.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_exit:
			finish();
			break;
		case R.id.tv_selete:
			// A label of "时间段" means single-day mode is showing, so the click switches to range
			// mode, changes the label to "某一天" and reloads with the range fields, stripped of
			// their "从"/"到" prefixes.
			if("时间段".equals(tv_selete.getText().toString().trim()))
			{
				tv_selete.setText("某一天");
				rl_time.setVisibility(View.GONE);
				ly_timeselete.setVisibility(View.VISIBLE);
				// The list is cleared before reloading so the new query's total row ends up at
				// position 0.
				adapter.cleandata();
				getNewDate(true,tv_from_shoukuan.getText().toString().replace("从", ""), tv_to_shoukuan.getText().toString().replace("到", ""));
			}else if("某一天".equals(tv_selete.getText().toString().trim()))
			{
				tv_selete.setText("时间段");
				rl_time.setVisibility(View.VISIBLE);
				ly_timeselete.setVisibility(View.GONE);
				adapter.cleandata();
				// Single-day mode queries the whole shown day, from 00:00 to 23:59.
				String s = text_date.getText().toString() + " 00:00";
				String e = text_date.getText().toString() + " 23:59";
				getNewDate(true,s,e);
			}
			break;
		case R.id.date_left:
			// searchHistory moves text_date back one day; the list is then cleared and reloaded
			// for that new day.
			searchHistory(-1);
			adapter.cleandata();
			adapter.notifyDataSetChanged();
			String s = text_date.getText().toString() + " 00:00";
			String e = text_date.getText().toString() + " 23:59";
			getNewDate(true,s,e);
			break;
		case R.id.date_right:
			searchHistory(+1);
			adapter.cleandata();
			adapter.notifyDataSetChanged();
			String s1 = text_date.getText().toString() + " 00:00";
			String e1 = text_date.getText().toString() + " 23:59";
			getNewDate(true,s1,e1);
			break;
		case R.id.tv_from_shoukuan:
			DateDialog dd=new DateDialog();
			// The picker writes the chosen date into the TextView it is given; the last argument
			// differs between the from field (0) and the to field (1).
			dd.showDatePickerDialog2(this, tv_from_shoukuan, 0);
			break;
		case R.id.tv_to_shoukuan:
			DateDialog dd1=new DateDialog();
			dd1.showDatePickerDialog2(this, tv_to_shoukuan, 1);
			break;
		default:
			break;
		}
	}
	
	protected void initViews()
	{
		// 获取当前是那天
		date_left = (ImageView) findViewById(R.id.date_left);
		date_right = (ImageView) findViewById(R.id.date_right);
		text_date = (TextView) findViewById(R.id.text_date);
		date_left.setOnClickListener(this);
		date_right.setOnClickListener(this);
		// Fills text_date with today before the first query reads it.
		setTime(text_date);
		
		tv_selete=(TextView) findViewById(R.id.tv_selete);
		rl_time=(RelativeLayout) findViewById(R.id.rl_time);
		ly_timeselete=(LinearLayout) findViewById(R.id.ly_timeselete);
		tv_selete.setOnClickListener(this);
		
		pdialog_http = new ProgressDialog(this);
		pdialog_http.setMessage("请稍候...");
				
		// The titles are stored first and then read back, so list holds the column titles shown in
		// the header.
		SharedPreferenceTools.getInstance().setShoukuan(this);
		list = SharedPreferenceTools.getInstance()
				.getShoukuan(ShouKuanMingXiActivity.this);
		
		tv_from_shoukuan=(TextView) findViewById(R.id.tv_from_shoukuan);
		tv_to_shoukuan=(TextView) findViewById(R.id.tv_to_shoukuan);
		tv_to_shoukuan.setOnClickListener(this);
		tv_from_shoukuan.setOnClickListener(this);
		
		// Sets the range defaults: the from field with flag 1 and the to field with flag 2.
		setnowtime(1);
		setnowtime(2);
		
		
		// Column 0 is the row-number column; the header loop below skips it because each row shows
		// it in its own item_titlev view.
		list.add(0, "行数");
		cols = new String[list.size()];
		for (int i = 0; i < list.size(); i++)
		{
			cols[i] = list.get(i);
		}

		LinearLayout titleLinearLayout1 = (LinearLayout) findViewById(R.id.scrollLinearLayout1);
		for (int i = 0; i < list.size(); i++)
		{
			if (i != 0)
			{
				View linearLay = newView(R.layout.row_title_edit_view,
						"Title_" + i);
				TextView et = (TextView) linearLay
						.findViewById(R.id.tevEditView);
				et.setText(list.get(i));
				titleLinearLayout1.addView(linearLay);
			}
		}
		// title的动态设置
		CHTableScrollView1 headerScroll1 = (CHTableScrollView1) findViewById(R.id.item_scroll_title1);
		mHScrollViews.add(headerScroll1);

		mColumnControls.clear();

		// Index 0 is skipped here as well, so only data columns get a TextView.
		for (int i = 0; i < cols.length; i++)
		{
			if (i != 0)
			{
				TextView td = new TextView(this);
				td.setWidth(50);
				td.setTextColor(Color.DKGRAY);
				td.setGravity(Gravity.CENTER);
				mColumnControls.put(cols[i], td);
			}
		}
		mListView = (XListView) findViewById(R.id.scroll_list1);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		// The adapter must exist before getNewDate, because the request callback adds its rows to
		// it.
		adapter = new ScrollAdapter2(ShouKuanMingXiActivity.this,
				R.layout.row_item_edit, cols);
		String s = text_date.getText().toString() + " 00:00";
		String e = text_date.getText().toString() + " 23:59";
		getNewDate(true,s,e);
		mListView.setAdapter(adapter);
	}

	/**
	 * Inflates a layout with no parent and tags the root with tag_name.
	 */
	private View newView(int res_id, String tag_name)
	{
		View v = LayoutInflater.from(this).inflate(res_id, null);
		v.setTag(tag_name);
		return v;
	}

	/**
	 * Shared by every data cell; tapping a cell shows its full text in a short toast.
	 */
	protected View.OnClickListener clickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			Toast.makeText(ShouKuanMingXiActivity.this, ((TextView) v).getText(),
					Toast.LENGTH_SHORT).show();
		}

	};

	/**
	 * Backs the list with one map per row, keyed by the column titles in from, and builds each
	 * row's cells when a view is first inflated.
	 */
	class ScrollAdapter2 extends BaseAdapter
	{

		private List<Map<String, String>> datas;
		private Context context;
		private int res;
		private String[] from;

		public ScrollAdapter2(Context c, int resource, String[] from)
		{
			this.context = c;
			datas = new ArrayList<Map<String, String>>();
			res = resource;
			this.from = from;
		}

		/**
		 * Adds a total row when FromsHttp.stringsshoukuan has entries, then one row per record
		 * numbered from 1. The total row reads entries 0 and 1 and writes 17 columns, so the
		 * totals list needs two entries and cols needs at least 17 titles. The count goes under
		 * column 1 with "条" appended, and entry 1 goes under column 7, where record rows hold
		 * Money.
		 */
		public void adddata(List<ShouKuanMingxi> shoukuanlist)
		{
			List<String> strings=FromsHttp.stringsshoukuan;
			if(strings!=null&&strings.size()>0){
				Map<String, String> data1 = new HashMap<String, String>();
				data1.put(cols[0], "总计");
				data1.put(cols[1], strings.get(0)+"条");
				data1.put(cols[2], "");
				data1.put(cols[3], "");
				data1.put(cols[4], "");
				data1.put(cols[5], "");
				data1.put(cols[6], "");
				data1.put(cols[7], strings.get(1));
				data1.put(cols[8], "");
				data1.put(cols[9], "");
				data1.put(cols[10], "");
				data1.put(cols[11], "");
				data1.put(cols[12], "");
				data1.put(cols[13], "");
				data1.put(cols[14], "");
				data1.put(cols[15], "");
				data1.put(cols[16], "");
				datas.add(data1);
			}
			for(int i=0;i<shoukuanlist.size();i++){
				data = new HashMap<String, String>();
				data.put(cols[0], String.valueOf(i+1));
				data.put(cols[1], shoukuanlist.get(i).Abbreviation);
				data.put(cols[2], shoukuanlist.get(i).BusinessMan);
				data.put(cols[3], shoukuanlist.get(i).IsStop);
				data.put(cols[4], shoukuanlist.get(i).Code);
				data.put(cols[5], shoukuanlist.get(i).CustomCode);
				data.put(cols[6], shoukuanlist.get(i).ReceiptsDate);
				data.put(cols[7], shoukuanlist.get(i).Money);
				data.put(cols[8], shoukuanlist.get(i).SetDate);
				data.put(cols[9], shoukuanlist.get(i).SetMan);
				data.put(cols[10], shoukuanlist.get(i).Remark);
				data.put(cols[11], shoukuanlist.get(i).Type);
				data.put(cols[12], shoukuanlist.get(i).State);
				data.put(cols[13], shoukuanlist.get(i).ConfirmDate);
				data.put(cols[14], shoukuanlist.get(i).ConfirmMan);
				data.put(cols[15], shoukuanlist.get(i).BillCode);
				data.put(cols[16], shoukuanlist.get(i).SID);
				datas.add(data);
			}
			this.notifyDataSetChanged();
		}
		/**
		 * Appends a further page without a total row; row numbers continue from pageIndex * 3, so
		 * with pageIndex already raised to 1 a page of three records is numbered 4, 5 and 6.
		 */
		public void addmore(List<ShouKuanMingxi> shoukuanlist){
			for(int i=0;i<shoukuanlist.size();i++){
				data = new HashMap<String, String>();
				data.put(cols[0], String.valueOf(pageIndex * 3 + i + 1));
				data.put(cols[1], shoukuanlist.get(i).Abbreviation);
				data.put(cols[2], shoukuanlist.get(i).BusinessMan);
				data.put(cols[3], shoukuanlist.get(i).IsStop);
				data.put(cols[4], shoukuanlist.get(i).Code);
				data.put(cols[5], shoukuanlist.get(i).CustomCode);
				data.put(cols[6], shoukuanlist.get(i).ReceiptsDate);
				data.put(cols[7], shoukuanlist.get(i).Money);
				data.put(cols[8], shoukuanlist.get(i).SetDate);
				data.put(cols[9], shoukuanlist.get(i).SetMan);
				data.put(cols[10], shoukuanlist.get(i).Remark);
				data.put(cols[11], shoukuanlist.get(i).Type);
				data.put(cols[12], shoukuanlist.get(i).State);
				data.put(cols[13], shoukuanlist.get(i).ConfirmDate);
				data.put(cols[14], shoukuanlist.get(i).ConfirmMan);
				data.put(cols[15], shoukuanlist.get(i).BillCode);
				data.put(cols[16], shoukuanlist.get(i).SID);
				datas.add(data);
			}
			this.notifyDataSetChanged();
		}

		/**
		 * Clears the rows and the highlight and refreshes the list at once.
		 */
		public void cleandata()
		{
			datas.clear();
			selected_position = -1;
			this.notifyDataSetChanged();

		}

		@Override
		public int getCount()
		{
			return datas.size();
		}

		@Override
		public Object getItem(int position)
		{
			return datas.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row view is built only when there is none to reuse; its cells are stored as a
			// TextView array in the view's tag so reused views skip the inflation.
			if (null == convertView)
			{
				convertView = LayoutInflater.from(context).inflate(res, null);
				// Registers the row's scroller and, if the last scroller is already offset,
				// scrolls the new one to that offset so new rows line up with the header.
				addHViews(((CHTableScrollView1) convertView
						.findViewById(R.id.item_scroll1)));
				ShouKuanMingXiActivity.this.mColumnControls.put("title",
						(TextView) convertView.findViewById(R.id.item_titlev));
				CHTableScrollView1 chsv = (CHTableScrollView1) convertView
						.findViewById(R.id.item_scroll1);
				LinearLayout ll = (LinearLayout) convertView
						.findViewById(R.id.item_scroll_layout1);
				TextView[] views = new TextView[from.length];
				TextView td;
				View linearLay;
				for (int i = 0; i < from.length; i++)
				{
					if (i == 0)
					{
						views[0] = (TextView) convertView.findViewById(R.id.item_titlev);
						views[0].setFocusableInTouchMode(false);
						// Clicking a row number highlights that row: number n becomes position n -
						// 1, plus one when row 0 is the total row. For example, "3" becomes 2,
						// then 3 when a total row is present, which is where record 3 sits.
						views[0].setOnClickListener(new OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								String str = ((TextView) v).getText().toString();
								try
								{
									selected_position = Integer.parseInt(str) - 1;
									if (!datas.isEmpty() && "总计".equals(datas.get(0).get(from[0])))
									{
										selected_position++;
									}
								} catch (NumberFormatException e)
								{
									// the total row has no row number
									return;
								}
								ScrollAdapter2.this.notifyDataSetChanged();
							}

						});

					} else
					{
						linearLay = newView(R.layout.row_item_edit_view,
								from[i]);
						td = (TextView) linearLay
								.findViewById(R.id.ievEditView);

						td.setOnClickListener(clickListener);
						ll.addView(linearLay);
						views[i] = td;
					}
				}
				mHScrollViews.add(chsv);
				convertView.setTag(views);
			}
			// The tag holds one view per column in from order, so index i shows the value stored
			// under from[i].
			TextView[] holders = (TextView[]) convertView.getTag();
			int len = holders.length;
			for (int i = 0; i < len; i++)
				holders[i].setText(datas.get(position).get(from[i]));

			// Reused views have their background reset on every bind; otherwise a recycled view
			// could keep the yellow highlight.
			if (position == ShouKuanMingXiActivity.this.selected_position)
			{
				convertView.setBackgroundColor(Color.YELLOW);
			} else
			{
				convertView.setBackgroundColor(Color.WHITE);
			}
			return convertView;
		}
		

	}

	/**
	 * Takes the scroll offset from the most recently registered scroller. The scroll is posted to
	 * the list so it runs after the new row has been laid out. A zero offset needs no scroll.
	 */
	public void addHViews(CHTableScrollView1 hScrollView)
	{
		if (!mHScrollViews.isEmpty())
		{
			int size = mHScrollViews.size();
			final CHTableScrollView1 scrollView = mHScrollViews.get(size - 1);
			final int scrollX = scrollView.getScrollX();
			if (scrollX != 0)
			{
				mListView.post(new Runnable()
				{
					@Override
					public void run()
					{
						hScrollView.scrollTo(scrollX, 0);
					}
				});
			}
		}
		mHScrollViews.add(hScrollView);
	}

	/**
	 * Starts a fresh query. It clears the static totals and cursor in FromsHttp and resets the
	 * page counters, then passes a null cursor and an offset of "0". The callback adds the rows,
	 * closes the dialog when show is true, and stops both XListView indicators.
	 */
	private void getNewDate(final boolean show,String s,String e)
	{
		System.err.println("stringsshoukuan.size()=" + FromsHttp.stringsshoukuan.size());
		FromsHttp.stringsshoukuan.clear();
		FromsHttp.MaxIdShoukuan = null;
		pageIndex = 0;
		if(show)
		{
			pdialog_http.show();
		}
		endCount = 0;
		FromsHttp fh = new FromsHttp();
		fh.getOnShoukuanList(s, e, null, handler, ShouKuanMingXiActivity.this, new FromsHttp.shoukuancallback()
		{
			@Override
			public void getlist(List<ShouKuanMingxi> shoukuanlist)
			{
				adapter.adddata(shoukuanlist);
				adapter.notifyDataSetChanged();
				if(show)
				{
					if (pdialog_http != null)
					{
						pdialog_http.dismiss();
					}
				}
				mListView.stopRefresh();
				mListView.stopLoadMore();
				PrintTools.showMsgByToast("刷新数据成功",
						ShouKuanMingXiActivity.this);
			}
		}, pdialog_http, endCount + "", mListView);
		
	}

	/**
	 * On pull-to-refresh the list is cleared and reloaded for the current mode, with no progress
	 * dialog because the list shows its own indicator.
	 */
	@Override
	public void onRefresh()
	{
		pageIndex = 0;
		endCount = 0;
		adapter.cleandata();
		// The label offers the other mode, so "时间段" here means single-day mode is active.
		if (tv_selete.getText().toString().trim().equals("时间段"))
		{
			String s = text_date.getText().toString() + " 00:00";
			String e = text_date.getText().toString() + " 23:59";
			getNewDate(false, s, e);
		} else
		{
			getNewDate(false,tv_from_shoukuan.getText().toString().replace("从", ""), tv_to_shoukuan.getText().toString().replace("到", ""));
		}
	}

	/**
	 * Requests the next page with whatever FromsHttp.MaxIdShoukuan holds from the previous load,
	 * and the raised endCount. Each callback raises pageIndex before addmore so the new rows are
	 * numbered after the previous page.
	 */
	@Override
	public void onLoadMore()
	{
		endCount += 3;
		FromsHttp fh = new FromsHttp();
		if (tv_selete.getText().toString().trim().equals("时间段"))
		{
			String s = text_date.getText().toString() + " 00:00";
			String e = text_date.getText().toString() + " 23:59";
			fh.getOnShoukuanList(s, e, FromsHttp.MaxIdShoukuan,handler,
					ShouKuanMingXiActivity.this, new FromsHttp.shoukuancallback()
					{
						@Override
						public void getlist(
								List<ShouKuanMingxi> shoukuanlist)
						{
							pageIndex=pageIndex+1;
							adapter.addmore(shoukuanlist);
							adapter.notifyDataSetChanged();
							mListView.stopLoadMore();
							PrintTools.showMsgByToast("刷新数据成功",
									ShouKuanMingXiActivity.this);
						}
					}, pdialog_http, endCount + "", mListView);
		} else {
			fh.getOnShoukuanList(tv_from_shoukuan.getText().toString().replace("从", ""), tv_to_shoukuan.getText().toString().replace("到", ""), FromsHttp.MaxIdShoukuan,handler,
					ShouKuanMingXiActivity.this, new FromsHttp.shoukuancallback()
					{
						@Override
						public void getlist(
								List<ShouKuanMingxi> shoukuanlist)
						{
							PrintTools.showMsgByToast("加载数据成功",
									ShouKuanMingXiActivity.this);
							pageIndex=pageIndex+1;
							adapter.addmore(shoukuanlist);
							adapter.notifyDataSetChanged();
							mListView.stopRefresh();
							mListView.stopLoadMore();
						}
					}, pdialog_http, endCount + "", mListView);
		}
	}

	/**
	 * Runs on the UI thread and handles status messages sent by FromsHttp; every message is
	 * ignored unless isAlive_act is true. Message 15 also refreshes the list and scrolls to
	 * position; message 19 only closes the dialog and stops the indicators. Returning false lets
	 * the message go on to the Handler's own handleMessage.
	 */
	private Handler handler = new Handler(new Handler.Callback()
	{
		public boolean handleMessage(Message msg)
		{
			if (!isAlive_act)
			{
				return false;
			}
			switch (msg.what)
			{
			case 15:
				if (pdialog_http != null)
				{
					pdialog_http.dismiss();
				}
				mListView.stopRefresh();
				mListView.stopLoadMore();
				adapter.notifyDataSetChanged();
				mListView.setSelection(position);
				break;
			case 19:
				if (pdialog_http != null)
				{
					pdialog_http.dismiss();
				}
				mListView.stopRefresh();
				mListView.stopLoadMore();
				break;
			}
			return false;
		}
	});
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Moves every registered scroller to the new offset except mTouchView, the one the user is
	 * dragging, so the scroll is not applied back to the view it came from.
	 */
	public void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		for (CHTableScrollView1 scrollView : mHScrollViews)
		{
			if (mTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases FromsManager's singleton state when the screen is destroyed.
		FromsManager.getInstance().release();
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		// Returning false leaves long-presses unconsumed, so they fall through to normal click
		// handling.
		return false;
	}
	/**
	 * With flag 1 it fills the "从" field with the date three years and two months back (Calendar
	 * carries the months into the year). Any other flag fills the "到" field with today. Dates are
	 * year-month-day without zero padding.
	 */
	public void setnowtime(int flag){
		Calendar ca=Calendar.getInstance();//得到一个Calendar的实例
		 if(flag==1){
			 ca.add(Calendar.MONTH, -2);
		 }
		 int mYear;
		 if(flag==1){
			 mYear =  ca.get(Calendar.YEAR) - 3; 
		 }else{
			 mYear =  ca.get(Calendar.YEAR);
			 }

		 int mMonth;
		 if(flag==1){
			 mMonth = ca.get(Calendar.MONTH) + 1;//获取月
		 }else{
			 mMonth = ca.get(Calendar.MONTH) + 1;
		 }
		int mDay = ca.get(Calendar.DAY_OF_MONTH);//获取日
		StringBuffer sb=new StringBuffer();
		sb.append(mYear).append("-").append(mMonth).append("-").append(mDay);
		if(flag==1){
			tv_from_shoukuan.setText("从"+sb);	
		}else{
			tv_to_shoukuan.setText("到"+sb);
		}
	}
	/**
	 * Shifts the shown date by i days and writes the result back to text_date; the callers reload
	 * afterwards.
	 */
	public void searchHistory(int i) {
		String date = calculateDate(i);
		text_date.setText(date);
	}public String calculateDate(int i) {
		// Lenient parsing accepts the unpadded year-month-day text written by setTime, but the
		// output is zero-padded: month 3, day 31 plus one day formats as 04-01, and Calendar
		// carries the month over.
		String date = text_date.getText().toString();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d = sdf.parse(date);
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			c.add(Calendar.DATE, i);
			Date temp_date = c.getTime();
			date = sdf.format(temp_date);
		} catch (ParseException e) {
			// an unparseable date is returned unchanged
		}
		return date;
	}private void setTime(TextView text_date) {
		// Writes today's date without zero padding; the hour and minute are read but not used.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour= c.get(Calendar.HOUR_OF_DAY);
		int min=c.get(Calendar.MINUTE);
		text_date.setText(year + "-" + month + "-" + day);
	}

}
