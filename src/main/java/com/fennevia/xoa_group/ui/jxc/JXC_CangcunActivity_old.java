/*
 * Shows a warehouse stock query screen through the BaseCompatActivity hooks for layout, title bar
 * and views, with a warehouse list, a detail list and a sliding drawer. Each onResume clears both
 * lists in JxcInfoManager and requests the warehouse list via JxcHttp. Selecting a warehouse opens
 * the drawer, shows its name and requests its details. Handler messages 18 and 19 redraw the
 * warehouse and detail adapters, and 10 dismisses the progress dialog. Every dialog dismissal
 * first checks that the dialog is showing.
 */
package com.fennevia.xoa_group.ui.jxc;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.JXC_CangCunMainAdapter;
import com.fennevia.xoa_group.adapter.JXC_CangCunStoreAdapter;
import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_group.model.JXC_CangcunDetailModel;
import com.fennevia.xoa_group.model.JXC_CangcunModel;
import com.fennevia.xoa_group.net.JxcHttp;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

public class JXC_CangcunActivity_old extends BaseCompatActivity implements OnClickListener, OnItemClickListener {

	private TextView tv_exit;
	private TextView text_search;
	private SlidingDrawer mDrawer;
	ListView list_main;
	ListView list_stort;
	ImageView image_show;
	private JXC_CangCunMainAdapter mainAdapter;
	private JXC_CangCunStoreAdapter storeAdapter;
	GestureDetector mGestureDetector;
	private TextView text_show;
	JxcHttp jxcHttp;

	private ProgressDialog dialog_cangcun;

	private boolean isActivity=false;

	/**
	 * Both references are taken when the activity object is constructed; the adapters built in
	 * initViews use them, and the handler's invalidate calls refresh the display.
	 */
	private List<JXC_CangcunModel> mList_cangku = JxcInfoManager.getInstance().getCangkuMarkers();
	private List<JXC_CangcunDetailModel> mList_cangkustore = JxcInfoManager.getInstance().getCangkuDetailMarkers();

	@Override
	protected void initContentView() {
		resid=R.layout.activity_cangcun;
	}

	@Override
	protected void initTitle() {
		View view = findViewById(in.srain.cube.R.id.title);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("仓存查询");
		tv_exit = (TextView) view.findViewById(R.id.tv_exit);
		tv_exit.setOnClickListener(this);
		text_search = (TextView) view.findViewById(R.id.tv_search);
		text_search.setText("查询");
		// Hidden, and no onClick case handles its id.
		text_search.setVisibility(View.GONE);
		text_search.setOnClickListener(this);

	}

	@Override
	protected void initIntent() {
		super.initIntent();
	}

	@Override
	protected void initViews() {
		super.initViews();
		list_main = (ListView) findViewById(R.id.list_main);
		list_main.setOnItemClickListener(this);
		list_stort = (ListView) findViewById(R.id.list_store);
		image_show = (ImageView) findViewById(R.id.handle);
		mDrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
		mainAdapter = new JXC_CangCunMainAdapter(this, mList_cangku);
		list_main.setAdapter(mainAdapter);
		storeAdapter = new JXC_CangCunStoreAdapter(this, mList_cangkustore);
		list_stort.setAdapter(storeAdapter);
		text_show = (TextView) findViewById(R.id.text_show);
	}

	/**
	 * 进行发送请求
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Running the request on every resume reloads the warehouse list each time the screen
		// comes back.
		this.getContent();
	}

	/**
	 * 从服器获取仓库的列表信息
	 */
	public void getContent() {
		// Enables the handler before the request goes out. onDestroy sets it back to false.
		isActivity=true;
		// Only a dialog that is still showing is dismissed before a new one replaces the field.
		if(dialog_cangcun!=null && dialog_cangcun.isShowing()){
			dialog_cangcun.dismiss();
		}
		dialog_cangcun=new ProgressDialog(this);
		dialog_cangcun.setMessage("请稍候...");
		dialog_cangcun.show();
		// Both shared lists are emptied before the request so stale details do not sit next to a
		// fresh warehouse list.
		JxcInfoManager.getInstance().clearCangkuMarkers();
		JxcInfoManager.getInstance().clearCangkuDetailMarkers();
		JxcHttp jxcHttp = new JxcHttp();
		jxcHttp.getCangcunContent(handler, this);

	}

	/**
	 * isActivity gates all messages: 10 dismisses the dialog, 18 invalidates the warehouse adapter
	 * and 19 the detail adapter; false is returned so the Handler's default handling also runs.
	 */
	private Handler handler = new Handler(new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if(isActivity){
				switch (msg.what) {
				case 10:
					if(dialog_cangcun!=null){
						dialog_cangcun.dismiss();
					}
					break;
				case 18:
					if(dialog_cangcun!=null){
						mainAdapter.notifyDataSetInvalidated();
					}
					break;
				case 19:
					if(dialog_cangcun!=null){
						storeAdapter.notifyDataSetInvalidated();
					}
					break;
				}

			}
			return false;

		}
	});

	/**
	 * 界面按钮监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.handle:
			mDrawer.toggle();
			break;
		case R.id.tv_exit:
			finish();
			break;
		}
	}

	/**
	 * 点击仓库列表之中的某个仓库显示仓库的详情内容
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Same showing check as in getContent before the dialog is replaced.
		if(dialog_cangcun!=null && dialog_cangcun.isShowing()){
			dialog_cangcun.dismiss();
		}
		dialog_cangcun=new ProgressDialog(this);
		dialog_cangcun.setMessage("请稍候...");
		dialog_cangcun.show();
		// Opened only when closed, because toggle on an open drawer would close it.
		if (!mDrawer.isOpened()) {
			mDrawer.toggle();
		}
		// arg2 indexes mList_cangku, e.g. tapping the first row uses element 0 for the title text
		// and for the detail request id.
		text_show.setText(mList_cangku.get(arg2).getDwnm());

		JxcInfoManager.getInstance().clearCangkuDetailMarkers();
		JxcHttp jxcHttp = new JxcHttp();
		jxcHttp.getCangcunDetail(mList_cangku.get(arg2).getDwid(), handler, this);
	}

	/**
	 * 界面退出时清空仓库列表数据
	 */
	@Override
	protected void onDestroy() {
		// The flag goes false before anything else so late replies are dropped; the warehouse list
		// is cleared once super.onDestroy has run.
		isActivity=false;
		if(dialog_cangcun!=null && dialog_cangcun.isShowing()){
			dialog_cangcun.dismiss();
		}
		super.onDestroy();
		JxcInfoManager.getInstance().clearCangkuMarkers();
	}

}
