/*
 * Displays an alarm-query table. onCreate builds the table from the alarm list held by
 * JxcInfoManager, asks JinXiaoCunHttp for fresh alarm records and shows a progress dialog. The
 * handler rebuilds the table on message 214 and dismisses the dialog on message 19. Each row has a
 * fixed row-number cell plus a horizontal scroll view of data cells. Every scroll view, header
 * included, is collected in mHScrollViews so that onScrollChanged can move them together. Rows are
 * red when the processing time is empty, green otherwise, and yellow for the row whose number was
 * tapped.
 */
package com.fennevia.xoa_group.ui.jxc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.fennevia.xoa_group.net.JinXiaoCunHttp;
import com.fennevia.xoa_group.tools.MyActivityManager;
import com.fennevia.xoa_group.view.table.CHTableScrollView_baojing;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class JXC_BaojingActivity extends Activity implements OnClickListener {

	private ProgressDialog pdialog_http;
	/**
	 * Set true in onCreate and false in onDestroy; message 214 only rebuilds views while it is
	 * true, so a late reply after destroy is ignored.
	 */
	private boolean isAlive_act;
	/**
	 * Zero-based index of the row whose number cell was tapped last; -1 matches no position, so no
	 * row starts out yellow.
	 */
	private int selected_position = -1;
	private ListView mListView;

	/**
	 * The header scroll view is always first, followed by each row scroll view as the adapter
	 * inflates it; onScrollChanged walks this whole list.
	 */
	protected List<CHTableScrollView_baojing> mHScrollViews = new ArrayList<CHTableScrollView_baojing>();
	public HorizontalScrollView mTouchView;

	/**
	 * Keyed by column name; initViews fills it for columns 1 to 9, and getView overwrites the
	 * "title" entry with the most recently inflated row-number cell.
	 */
	HashMap<String, EditText> mColumnControls = new HashMap<String, EditText>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置窗体无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyActivityManager.getInstance().addActivity(JXC_BaojingActivity.this);
		setContentView(R.layout.activity_jxc_baojingtable);
		initTitle();
		initViews();

		isAlive_act = true;

		pdialog_http = new ProgressDialog(this);
		pdialog_http.setMessage("请稍候...");
		getListDate();
		pdialog_http.show();
	}

	private void getListDate() {
		// The table from initViews is built before this reply arrives; 214 matches the handler
		// case that rebuilds it with the returned data.
		new JinXiaoCunHttp().getBaojingInfos("", "", "", "", handler, this, 214, false);
	}

	private void initTitle() {
		View view = findViewById(in.srain.cube.R.id.title);
		TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);

		TextView tv_setting = (TextView) view.findViewById(R.id.tv_setting);
		tv_setting.setText("完成");
		tv_setting.setTextColor(getResources().getColor(R.color.text_color_blue));
		tv_setting.setOnClickListener(this);
		tv_setting.setVisibility(View.GONE);

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("报警查询");
	}

	private void initViews() {
		// cols and titles are parallel arrays, e.g. cols[3] "data_3" is the key for the column
		// headed 报警时间; index 0 is the row-number column, which sits outside the scroll view, so
		// the header loop skips it.
		String[] cols = { "title", "data_1", "data_2", "data_3", "data_4", "data_5", "data_6", "data_7", "data_8", "data_9" };
		String[] titles = { "行号", "序号", "员工号", "报警时间", "报警类型", "处理时间", "所属工厂", "车牌号", "备注", "通道" };

		String title_i;
		View linearLay;
		LinearLayout titleLinearLayout = (LinearLayout) findViewById(R.id.scrollLinearLayout);
		titleLinearLayout.removeAllViews();
		for (int i = 0; i < cols.length; i++) {
			if (i != 0) {
				title_i = "Title_" + i;
				linearLay = newView(R.layout.row_title_edit_view, title_i);
				TextView et = (TextView) linearLay.findViewById(R.id.tevEditView);
				et.setText(titles[i]);
				titleLinearLayout.addView(linearLay);
			}
		}

		List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
		CHTableScrollView_baojing headerScroll = (CHTableScrollView_baojing) findViewById(R.id.item_scroll_title);
		// initViews runs again on every 214 reply, so the list is reset to the new header alone;
		// without this it would keep the scroll views of rows from the earlier build.
		mHScrollViews.clear();
		mHScrollViews.add(headerScroll);
		mListView = (ListView) findViewById(R.id.scroll_list);
		for (int i = 0; i < JxcInfoManager.getInstance().getBaojings().size(); i++) {
			Map<String, String> data = new HashMap<String, String>();
			// The title cell holds a one-based row number, e.g. the third record gets "3"; the
			// row-number click handler subtracts 1 to get back the position.
			data.put(cols[0], String.valueOf((i + 1)));
			data.put(cols[1], JxcInfoManager.getInstance().getBaojings().get(i).getBjid());
			data.put(cols[2], JxcInfoManager.getInstance().getBaojings().get(i).getYgno());
			data.put(cols[3], JxcInfoManager.getInstance().getBaojings().get(i).getBjtm());
			data.put(cols[4], JxcInfoManager.getInstance().getBaojings().get(i).getLxmc());
			data.put(cols[5], JxcInfoManager.getInstance().getBaojings().get(i).getCltm());
			data.put(cols[6], JxcInfoManager.getInstance().getBaojings().get(i).getSsgc());
			data.put(cols[7], JxcInfoManager.getInstance().getBaojings().get(i).getCarno());
			data.put(cols[8], JxcInfoManager.getInstance().getBaojings().get(i).getBz());
			data.put(cols[9], JxcInfoManager.getInstance().getBaojings().get(i).getTd());
			datas.add(data);
		}

		// 清除mColumnControls
		mColumnControls.clear();
		// 初始化mColumnContols
		for (int i = 0; i < cols.length; i++) {
			if (i != 0) {
				EditText etItem1 = new EditText(this);
				etItem1.setWidth(50);
				etItem1.setTextColor(Color.DKGRAY);
				etItem1.setGravity(Gravity.CENTER);
				mColumnControls.put(cols[i], etItem1);
			}
		}

		// cols is passed as the column order, so holder index i in getView shows map key cols[i].
		BaseAdapter adapter = new ScrollAdapter2(this, datas, R.layout.row_item_edit_bj, cols);
		mListView.setAdapter(adapter);

	}

	/**
	 * A newly inflated row copies the scroll X of the last registered view, e.g. 120 px, so it
	 * lines up with rows already on screen; the scrollTo is posted through mListView so it runs
	 * after the current pass, and a scroll X of 0 needs nothing because a new view starts there.
	 */
	public void addHViews(final CHTableScrollView_baojing hScrollView) {
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			CHTableScrollView_baojing scrollView = mHScrollViews.get(size - 1);
			final int scrollX = scrollView.getScrollX();
			// 新加入的行同步到当前的水平滚动位置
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
	 * Receives the position of the view being scrolled and smooth-scrolls every other registered
	 * view to (l, t); skipping mTouchView keeps the source from being driven again by its own
	 * movement.
	 */
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		for (CHTableScrollView_baojing scrollView : mHScrollViews) {
			// 防止重复滑动
			if (mTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}

	/**
	 * getView attaches this listener to every data cell except the row number.
	 */
	protected OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// This listener is attached only to the text cells, so the cast holds. It shows the
			// cell text as a toast.
			TextView ev1 = (TextView) v;
			String tip = ev1.getText().toString();
			Toast.makeText(JXC_BaojingActivity.this, tip, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Message 214 rebuilds the table and 19 dismisses the dialog; returning false lets the
	 * Handler's own handleMessage run as well.
	 */
	private Handler handler = new Handler(new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 214:
				// 获得报警列表数据
				if (isAlive_act) {
					initViews();
				}
				break;
			case 19:
				if (pdialog_http != null) {
					pdialog_http.dismiss();
				}
				break;

			}
			return false;
		}
	});

	@Override
	protected void onDestroy() {
		MyActivityManager.getInstance().removeActivity();
		JxcInfoManager.getInstance().releaseBaojings();
		isAlive_act = false;
		super.onDestroy();
	}

	/**
	 * Inflating with a null parent leaves the cell unattached until the caller adds it; the tag
	 * records the column name or header label.
	 */
	private View newView(int res_id, String tag_name) {
		View itemView = LayoutInflater.from(this).inflate(res_id, null);
		itemView.setTag(tag_name);
		return itemView;
	}

	/**
	 * Binds a list of column maps to rows; each row caches a View array in its tag, where entry i
	 * shows key from[i].
	 */
	class ScrollAdapter2 extends BaseAdapter {
		private Context context;
		private List<? extends Map<String, ?>> datas;
		private int res;
		private String[] from;

		public ScrollAdapter2(Context context, List<? extends Map<String, ?>> data, int resource, String[] from) {
			this.context = context;
			datas = data;
			res = resource;
			this.from = from;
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

		// 新建或重用单行视图
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Cells are built and the scroll view is registered only when a row is first inflated;
			// recycled rows reuse both, so each scroll view enters mHScrollViews once.
			if (v == null) {
				v = LayoutInflater.from(context).inflate(res, null);

				mColumnControls.put("title", (EditText) v.findViewById(R.id.item_title));

				View chsv = v.findViewById(R.id.item_scroll);
				LinearLayout ll = (LinearLayout) chsv.findViewById(R.id.item_scroll_layout);

				View[] views = new View[from.length];
				View linearLay;
				for (int i = 0; i < from.length; i++) {
					if (i == 0) {
						views[0] = v.findViewById(R.id.item_title);
						views[0].setFocusableInTouchMode(false);
					} else {
						linearLay = newView(R.layout.row_item_edit_view, from[i]);
						TextView td = (TextView) linearLay.findViewById(R.id.ievEditView);
						td.setFocusableInTouchMode(false);
						td.setOnClickListener(clickListener);
						ll.addView(linearLay);
						views[i] = td;
					}
				}

				// Tapping a row number parses it, e.g. "4" gives selected_position 3, then redraws
				// so that row turns yellow.
				views[0].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						String str = ((EditText) arg0).getText().toString();
						selected_position = Integer.parseInt(str) - 1;
						notifyDataSetChanged();
					}
				});

				v.setTag(views);

				CHTableScrollView_baojing scrollView = (CHTableScrollView_baojing) chsv;
				addHViews(scrollView);

			}

			final View[] holders = (View[]) v.getTag();
			int len = holders.length;
			for (int i = 0; i < len; i++) {
				((TextView) holders[i]).setText(datas.get(position).get(from[i]).toString());
			}

			// With the ten columns passed from initViews this branch always runs; column 5 is the
			// processing time, and an empty value paints the row red.
			if (from.length > 4) {
				String time_cl = datas.get(position).get(from[5]).toString();
				((EditText) holders[0]).setBackground(getResources().getDrawable(R.drawable.bg_edittext_normal_title));

				if (time_cl == null || time_cl.equals("")) {
					v.setBackgroundColor(Color.RED);
				} else {
					v.setBackgroundColor(Color.GREEN);
				}
			}

			// Applied last so the selected row's yellow overrides red or green.
			if (position == selected_position) {
				v.setBackgroundColor(Color.YELLOW);
			}

			return v;
		}

	}

	@Override
	public void onClick(View arg0) {
		// Only the back button reacts; the hidden "完成" button falls through to default.
		switch (arg0.getId()) {
		case R.id.tv_exit:
			finish();
			break;

		default:
			break;
		}
	}

}
