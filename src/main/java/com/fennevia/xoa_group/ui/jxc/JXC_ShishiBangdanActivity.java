/*
 * Shows a live weighing-slip table built from the slip list held by JxcInfoManager. onCreate asks
 * JinXiaoCunHttp for the list, passing the handler and what code 213, and shows a progress dialog;
 * every 213 or 220 reply rebuilds the whole table through initViews. A fixed row-number column
 * sits beside a horizontally scrolling block of 21 data columns. The header and each inflated row
 * register a CHTableScrollView in mHScrollViews, so onScrollChanged can move them together. A what
 * 19 message closes the dialog and schedules one MyThread run ten seconds later, which requests
 * newer slips keyed by the first slip's bdid; onDestroy cancels that run and releases the shared
 * list.
 */
package com.fennevia.xoa_group.ui.jxc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_group.model.JXC_BangdanDetail;
import com.fennevia.xoa_group.net.JinXiaoCunHttp;
import com.fennevia.xoa_group.tools.MyActivityManager;
import com.fennevia.xoa_group.view.table.CHTableScrollView;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JXC_ShishiBangdanActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Created in onCreate before the request; dismissed on a what 19 message and again in
	 * onDestroy.
	 */
	private ProgressDialog pdialog_http;
	/**
	 * Set true after setup and false in onDestroy; the handler drops every message while it is
	 * false, so late replies touch no views.
	 */
	private boolean isAlive_act;
	/**
	 * Checked by MyThread.run; onDestroy clears it, so a run that is already executing sends no
	 * new request.
	 */
	private boolean isThread = false;
	private ListView mListView;

	/**
	 * Index into datas of the highlighted row; -1 matches no position, so every row paints white.
	 */
	private int selected_position = -1;

	/**
	 * The one registered scroll view that onScrollChanged leaves alone; nothing in this class
	 * assigns it.
	 */
	public HorizontalScrollView mTouchView;
	/**
	 * Holds the header scroll view first, then one entry per inflated row view in creation order;
	 * addHViews copies the offset of the last entry.
	 */
	protected List<CHTableScrollView> mHScrollViews = new ArrayList<CHTableScrollView>();

	/**
	 * One EditText per data column keyed by column name, plus a "title" entry that each newly
	 * inflated row's title cell overwrites.
	 */
	HashMap<String, EditText> mColumnControls = new HashMap<String, EditText>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyActivityManager.getInstance().addActivity(this);
		setContentView(R.layout.activity_jxc_shishitable);
		initTitle();
		initViews();

		isAlive_act = true;

		pdialog_http = new ProgressDialog(JXC_ShishiBangdanActivity.this);
		pdialog_http.setMessage("请稍候...");
		// The reply arrives later through handler, where what 213 rebuilds the table from the
		// filled list.
		getListDate();
		pdialog_http.show();

	}

	/**
	 * 获取数据
	 */
	private void getListDate() {
		JinXiaoCunHttp jinXiaoCunHttp = new JinXiaoCunHttp();
		jinXiaoCunHttp.getShishiBangdan(handler, JXC_ShishiBangdanActivity.this, 213);
	}

	/**
	 * 加载title
	 */
	private void initTitle() {
		View view = (View) findViewById(R.id.title);
		TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		TextView tv_setting = (TextView) view.findViewById(R.id.tv_setting);
		tv_setting.setText("完成");
		tv_setting.setTextColor(getResources().getColor(R.color.text_color_blue));
		tv_setting.setOnClickListener(this);
		tv_setting.setVisibility(View.GONE);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("实时磅单");
	}

	/**
	 * 加载列表
	 */
	private void initViews() {
		// Keys of each row map; index 0 is the fixed row-number column, and indexes 1 to 21 line
		// up with row_one_titles and with the scrolling cells.
		final String[] cols_name = new String[] {
			"title", "data_1", "data_2", "data_3", "data_4",
			"data_5", "data_6", "data_7", "data_8", "data_9",
			"data_10","data_11","data_12","data_13","data_14",
			"data_15","data_16","data_17","data_18","data_19","data_20",
			"data_21"};
		String[] row_one_titles = {"行号", "磅单号", "车牌号", "榜单状态",	"货物名称", "货物品种",
									"收货单位", "库房名称", "垛位名称", "业务类别", "皮重", "皮重时间",
									"毛重", "毛重时间", "检验件数", "入库件数", "总件数", "净重", "扣水重量",
									"杂物重量", "杂纸重量", "结算重量"};
		LinearLayout titleLinearLayout = (LinearLayout) findViewById(R.id.scrollLinearLayout);
		// Cleared first because initViews runs again on each 213 or 220 reply and would otherwise
		// append a second set of headers.
		titleLinearLayout.removeAllViews();

		// 头部
		for (int i = 0; i < cols_name.length; i++) {
			// Index 0 ("行号") is skipped because the row-number column is not part of this
			// scrolling header, so 21 header cells are added.
			if (i != 0) {
				View linearLay = newView(R.layout.row_item_edit_view_shishibangdan,
						"Title_" + i);
				EditText et = (EditText) linearLay
						.findViewById(R.id.ievEditView);
				et.setText(row_one_titles[i]);
				titleLinearLayout.addView(linearLay);
				
			}

		}

		// body
		List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
		
		final CHTableScrollView headerScroll = (CHTableScrollView) findViewById(R.id.item_scroll_title);
		
		// Reset so rows from the previous adapter are no longer synced; the header goes in first,
		// so the first row's addHViews copies the header's offset.
		mHScrollViews.clear();
		mHScrollViews.add(headerScroll);
		mListView = (ListView) findViewById(R.id.scroll_list);

		
		// The row number is the 1-based position: the third slip gets "3", which the title click
		// handler turns back into index 2.
		for (int i = 0; i < JxcInfoManager.getInstance().getShishiBangdans().size(); i++) {
			Map<String, String> data = new HashMap<String, String>();
			data.put(cols_name[0],String.valueOf(i + 1));
			data.put(cols_name[1], JxcInfoManager.getInstance().getShishiBangdans().get(i).getBdno());
			data.put(cols_name[2], JxcInfoManager.getInstance().getShishiBangdans().get(i).getCarno());
			data.put(cols_name[3], JxcInfoManager.getInstance().getShishiBangdans().get(i).getBdztnm());
			data.put(cols_name[4], JxcInfoManager.getInstance().getShishiBangdans().get(i).getWznm());
			data.put(cols_name[5], JxcInfoManager.getInstance().getShishiBangdans().get(i).getHwpz());
			data.put(cols_name[6], JxcInfoManager.getInstance().getShishiBangdans().get(i).getShdw());
			data.put(cols_name[7], JxcInfoManager.getInstance().getShishiBangdans().get(i).getKfnm());
			data.put(cols_name[8], JxcInfoManager.getInstance().getShishiBangdans().get(i).getDwnm());
			data.put(cols_name[9], JxcInfoManager.getInstance().getShishiBangdans().get(i).getYwlbnm());
			data.put(cols_name[10], JxcInfoManager.getInstance().getShishiBangdans().get(i).getPikg());
			data.put(cols_name[11], JxcInfoManager.getInstance().getShishiBangdans().get(i).getPitm());
			data.put(cols_name[12], JxcInfoManager.getInstance().getShishiBangdans().get(i).getMaokg());
			data.put(cols_name[13], JxcInfoManager.getInstance().getShishiBangdans().get(i).getMaotm());
			data.put(cols_name[14], JxcInfoManager.getInstance().getShishiBangdans().get(i).getJyjs());
			data.put(cols_name[15], JxcInfoManager.getInstance().getShishiBangdans().get(i).getRkjs());
			data.put(cols_name[16], JxcInfoManager.getInstance().getShishiBangdans().get(i).getZjs());
			data.put(cols_name[17], JxcInfoManager.getInstance().getShishiBangdans().get(i).getJingkg());
			data.put(cols_name[18], JxcInfoManager.getInstance().getShishiBangdans().get(i).getKouskg());
			data.put(cols_name[19], JxcInfoManager.getInstance().getShishiBangdans().get(i).getZawukg());
			data.put(cols_name[20], JxcInfoManager.getInstance().getShishiBangdans().get(i).getZazhi3kg());
			data.put(cols_name[21], JxcInfoManager.getInstance().getShishiBangdans().get(i).getJiesuankg());
			
			
			datas.add(data);
		}
		
		mColumnControls.clear();
		
		for (int i = 0; i < cols_name.length; i++) {
			if (i != 0) {
				EditText etItem1 = new EditText(
						JXC_ShishiBangdanActivity.this);
		        etItem1.setWidth(50);
				etItem1.setTextColor(Color.DKGRAY);
				etItem1.setGravity(Gravity.CENTER);
				mColumnControls.put(cols_name[i], etItem1);
			}
			
		}
		
		// A fresh adapter replaces the old one on every rebuild, but selected_position is not
		// reset, so the same index stays highlighted.
		BaseAdapter adapter = new ScrollAdapter2(JXC_ShishiBangdanActivity.this, datas,
				R.layout.row_item_edit_shishibangdan, cols_name);
		
		mListView.setAdapter(adapter);

	}

	/**
	 * Copies the horizontal offset of the most recently registered scroll view onto the new one,
	 * so a row inflated after the user scrolled shows the same columns. An offset of 0 needs no
	 * call. The scrollTo is deferred with post to a later turn of the UI thread.
	 */
	public void addHViews(final CHTableScrollView hScrollView) {
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			CHTableScrollView scrollView = mHScrollViews.get(size - 1);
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
     * Every registered view except mTouchView is smooth-scrolled to (l, t), keeping the header and
     * all rows on the same columns.
     */
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
 
        for (CHTableScrollView scrollView : mHScrollViews) {
            if (mTouchView != scrollView) {
                scrollView.smoothScrollTo(l, t);
            }

        }

    }
    
    
	@Override
    protected void onDestroy() {
		MyActivityManager.getInstance().removeActivity();
		JxcInfoManager.getInstance().releaseShishiBangdans();
		isAlive_act = false;
		// Clearing the flag and removing the pending run before the activity finishes stops a
		// scheduled MyThread from sending a request afterwards.
		isThread = false;
		hand_timer.removeCallbacks(myThread);
		if (pdialog_http != null) {
			pdialog_http.dismiss();
		}
		super.onDestroy();
    }
    
	// 适配器类
	class ScrollAdapter2 extends BaseAdapter {
		
		private int res;
		private String[] from;
		private List<? extends Map<String, ?>> datas;
		private Context context;

		public ScrollAdapter2(Context context,
				List<? extends Map<String, ?>> data, int resource, String[] from) {
			super();
			this.context = context;
			this.datas = data;
			this.res = resource;
			this.from = from;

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

		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;

			
			// Only a fresh inflate builds cells and registers the row's scroll view; a recycled
			// convertView reuses the holder in its tag, so mHScrollViews grows with inflated
			// views, not with getCount.
			if (v == null) {
				
				v = LayoutInflater.from(context).inflate(res, null);
				
				// title
				mColumnControls.put("title",(EditText) v.findViewById(R.id.item_title));
				// scroll
				View schv = v.findViewById(R.id.item_scroll);
				LinearLayout ll = (LinearLayout) schv
						.findViewById(R.id.item_scroll_layout);

				int len = from.length;
				View[] holder = new View[len];

				for (int i = 0; i < from.length; i++) {
					if (i == 0) {
						holder[0] = (EditText) v.findViewById(R.id.item_title);
						// Not focusable in touch mode, so a tap fires onClick instead of starting
						// text editing; the same holds for each data cell below.
						holder[0].setFocusableInTouchMode(false);
					} else {
						View linearLay = newView(
								R.layout.row_item_edit_view_shishibangdan,
								from[i]);
						EditText td = (EditText) linearLay.findViewById(R.id.ievEditView);
						td.setFocusableInTouchMode(false);
						td.setOnClickListener(clickListener);
						ll.addView(linearLay);

						holder[i] = td;
					}

				}
				
				// The listener is attached once per inflated view and outlives recycling, so it
				// reads the displayed row number rather than capturing position: "5" gives index
				// 4, then the list redraws with that row yellow.
				holder[0].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						EditText et = (EditText) v;
						String result = et.getText().toString();
						selected_position = Integer.parseInt(result) - 1;
						notifyDataSetChanged();

					}
					
				});
				
				v.setTag(holder);
				// 加一
				addHViews((CHTableScrollView) schv);
				
			}

			// holder has from.length entries, so cell i shows the value stored under from[i].
			View[] holder = (View[]) v.getTag();
			
			int len = holder.length;
			for (int i = 0; i < len; i++) {
				((EditText) holder[i]).setText((String) datas.get(position).get(from[i]).toString());
			}
			
			// Both colors are set because a recycled view keeps its previous background.
			if (position == selected_position) {
				v.setBackgroundColor(Color.YELLOW);
            } else {
            	v.setBackgroundColor(Color.WHITE);
            }

			return v;
		}
	}

	/**
	 * Shows the tapped data cell's full text in a short toast.
	 */
	protected View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			EditText tv = (EditText) v;
			Toast.makeText(JXC_ShishiBangdanActivity.this, tv.getText(), Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Inflates the layout without a parent and tags the root with the given string.
	 */
	private View newView(int res, String tag) {
		View temp = LayoutInflater.from(this).inflate(res, null);
		temp.setTag(tag);
		return temp;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			finish();
			break;
		default:
			break;
		}
		
	}
    
	
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (!isAlive_act) {
				return false;
			}
			switch (msg.what) {
			// Schedules exactly one MyThread run; another refresh happens only when another what
			// 19 message arrives.
			case 19:
				if (pdialog_http != null) {
					pdialog_http.dismiss();
				}
				
				//实时更新数据
				isThread = true;
				myThread = new MyThread();
				hand_timer.postDelayed(myThread, 10000);
				break;
			case 213:
				initViews();
				break;
			case 220:
				initViews();
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Its callback ignores every message; it is used only to post and cancel MyThread.
	 */
	private Handler hand_timer = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}
	});

	private MyThread myThread;

	class MyThread implements Runnable {

		public void run() {
			if (isThread) {
				getNewDate();
			}

		}
	}

	/**
	 * 获取增加数据
	 */
	private void getNewDate() {
		JinXiaoCunHttp jinXiaoCunHttp = new JinXiaoCunHttp();
		// Falls back to "0" when no slips are held; otherwise the first slip's bdid is sent, and
		// the reply comes back as what 220.
		String pkey = "0";
		if (JxcInfoManager.getInstance().getShishiBangdans().size() > 0) {
			pkey = JxcInfoManager.getInstance().getShishiBangdans().get(0)
					.getBdid();
		}
		jinXiaoCunHttp.getShishiBangdanNews(pkey, handler,
				JXC_ShishiBangdanActivity.this, 220);
	}
}
