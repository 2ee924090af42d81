/*
 * Shows warning entries kept in the shared JxcInfoManager list, fetched through JinXiaoCunHttp
 * with curWarnType as the filter, in an XListView whose rows fade in. Each 214 reply builds a new
 * adapter over the list, restores the scroll position and restarts a polling chain. In that chain,
 * MyThread runs on hand_timer, asks for entries relative to the first one held, and reposts itself
 * until onDestroy clears isThread. Poll replies (217) only redraw the current adapter. The title's
 * search button toggles the hosting JXC_WarningActivity's sliding menu.
 */
package com.fennevia.xoa_group.fm.jxc;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.JXC_WarnAdapter;
import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.JinXiaoCunHttp;
import com.fennevia.xoa_group.tools.Const;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.jxc.JXC_WarningActivity;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_tjnengyuan.R;

/***
 * 进销存报警查询页面
 * 
 */
@SuppressLint("NewApi")
public class JXCWarnContentFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	
	private ImageView img_grayBg;
	private XListView list_ruku;
	private JXC_WarnAdapter mAdapter;
	private LayoutAnimationController controller;
	private ProgressDialog dialog_zhijian;
	private int position;
	private boolean isActivity = false;
	/**
	 * Checked at the start of each MyThread run; clearing it in onDestroy lets the pending run
	 * return without reposting, which ends the chain.
	 */
	private boolean isThread = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isActivity = true;
		View layout = inflater.inflate(R.layout.fragment_jxc_warn, null);
		initTitle(layout);
		initViews(layout);
		isThread = true;
		myThread = new MyThread();
		// Polling does not start here; the handler first schedules myThread when this request's
		// 214 reply arrives.
		getListData("");
		return layout;
	}
	/**
	 * Filter passed as jblx to every request; the setter only stores it, so a new value takes
	 * effect on the next refresh, load-more or poll.
	 */
	private String curWarnType = "";
	private void initTitle(View parentV) {
		View view = parentV.findViewById(in.srain.cube.R.id.title);
		view.setVisibility(View.VISIBLE);
		TextView title_exit = (TextView) view.findViewById(R.id.tv_exit);
		title_exit.setOnClickListener(this);
		TextView title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_setting = (TextView) view.findViewById(R.id.tv_search);
		tv_setting.setText("分类");
		tv_setting.setOnClickListener(this);
		if (User.getInstance().getRealName() == null) {
			getActivity().finish();
		}
		title.setText("报警查询");
	}

	private void initViews(View parentV) {
		AnimationSet set = new AnimationSet(false);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(200);
		set.addAnimation(animation);
		// A delay of 1.0 starts each row's 200 ms fade one full duration after the previous row's,
		// so the third row begins at 400 ms.
		controller = new LayoutAnimationController(set, 1.0f);
		list_ruku = (XListView) parentV.findViewById(R.id.list_ruku);
		list_ruku.setLayoutAnimation(controller);
		list_ruku.setOnItemClickListener(this);
		list_ruku.setPullLoadEnable(true);
		list_ruku.setXListViewListener(this);
		dialog_zhijian = new ProgressDialog(getActivity());
		dialog_zhijian.setMessage("请稍候...");
		// The grey overlay is toggled by showGrayImg and dismissGrayImg, which check for null so
		// they do nothing before onCreateView has run.
		img_grayBg = (ImageView) parentV.findViewById(R.id.stand);
	}

	@Override
	public void onRefresh() {
		getListData(curWarnType);
	}

	@Override
	public void onLoadMore() {
		if (JxcInfoManager.getInstance().getBaojings().size() > 0) {
			// Records the last loaded index for the 214 reply to scroll to; with 5 entries this is
			// 4, and with none the previous value stays.
			position = JxcInfoManager.getInstance().getBaojings().size() - 1;
		}
		getMoreListData(curWarnType);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position != 0
				&& position != (JxcInfoManager.getInstance().getBaojings()
						.size() + 1)) {
			int i = position - 1;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			getActivity().finish();
			break;
		case R.id.tv_search:
			((JXC_WarningActivity)getActivity()).getSlidingMenu().toggle();
			break;
		default:
			break;
		}
	}

	public void showGrayImg(){
		if(img_grayBg != null){
			img_grayBg.setVisibility(View.VISIBLE);
		}
	}

	public void dismissGrayImg(){
		if(img_grayBg != null){
			img_grayBg.setVisibility(View.GONE);
		}
	}
	@Override
	public void onDestroy() {
		isActivity = false;
		// Pending callbacks are not removed; the next MyThread run sees isThread false and stops
		// without rescheduling.
		isThread = false;
		super.onDestroy();
	}

	public void getListData(String jblx) {
		JinXiaoCunHttp cunHttp = new JinXiaoCunHttp();
		// A fresh load passes empty reference fields and false, whereas getMoreListData passes the
		// first bjid, the last rnum and true; both replies arrive as 214.
		cunHttp.getBaojingInfos(jblx, "", "", "5", handler, getActivity(),
				214, false);
	}

	public void getNewWarnList(String jblx){
		// With an empty list there is no first entry to use as a reference, so the poll sends
		// nothing, but MyThread still reschedules itself.
		if(JxcInfoManager.getInstance().getBaojings().size() < 1){
			return ;
		}
		JinXiaoCunHttp cunHttp = new JinXiaoCunHttp();
		// The bjid of entry 0 is sent as the reference, and the reply comes back as 217.
		cunHttp.getNewBaojingInfos(jblx, JxcInfoManager.getInstance().getBaojings().get(0).getBjid(), handler, getActivity(),
				217);
	}
	public void getMoreListData(String jblx) {
		if (JxcInfoManager.getInstance().getBaojings().size() < 1) {
			// With nothing loaded no request is made, and sending 62 stops the load-more indicator
			// that would otherwise keep spinning.
			handler.sendEmptyMessage(62);
			return;
		}

		JinXiaoCunHttp cunHttp = new JinXiaoCunHttp();
		// Sends the first entry's bjid together with the last entry's rnum, so the server is given
		// both ends of the list held locally.
		cunHttp.getBaojingInfos(jblx, JxcInfoManager.getInstance().getBaojings().get(0).getBjid(),
				JxcInfoManager
						.getInstance()
						.getBaojings()
						.get(JxcInfoManager.getInstance().getBaojings().size() - 1)
						.getRnum(), "5", handler, getActivity(),
				214, true);
	}
	// Periodically polls for new warnings while the fragment is alive
	class MyThread implements Runnable {

		@Override
		public void run() {
			if(!isThread){
				return ;
			}
			getNewWarnList(curWarnType);
			// Reposts itself after Const.MAP_REQUEST_SPE seconds; if that constant were 30, the
			// delay would be 30000 ms.
			hand_timer.postDelayed(this, Const.MAP_REQUEST_SPE * 1000);
		}
		
	}
	private MyThread myThread ;
	/**
	 * Serves only as a queue for delayed MyThread runs; its callback handles no messages.
	 */
	private Handler hand_timer = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			return false;
		}
	});
	private Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			if (isActivity) {
				switch (msg.what) {
				case 217:
					if (dialog_zhijian != null) {
						dialog_zhijian.dismiss();
					}
					if (list_ruku != null) {
						list_ruku.stopRefresh();
						list_ruku.stopLoadMore();
					}
					if(mAdapter != null){
						mAdapter.notifyDataSetInvalidated();
					}
					break;
				case 214:
					if (dialog_zhijian != null) {
						dialog_zhijian.dismiss();
					}
					if (list_ruku != null) {
						list_ruku.stopRefresh();
						list_ruku.stopLoadMore();
					}
					if(JxcInfoManager.getInstance().getBaojings().size() < 1){
						// An empty result still gets an adapter, so the list is emptied on screen
						// as well as the toast being shown.
						PrintTools.showMsgByToast("暂无数据", getActivity());
					}
					// A new adapter is created on every 214 reply, so getmAdapter can return a
					// different instance after each load.
					mAdapter = new JXC_WarnAdapter(getActivity(),JxcInfoManager.getInstance()
					.getBaojings());
					list_ruku.setAdapter(mAdapter);
					mAdapter.notifyDataSetInvalidated();
					list_ruku.setSelection(position);
					if(myThread != null){
						// keep a single polling chain running
						hand_timer.removeCallbacks(myThread);
						// The first poll after a load comes 10000 ms later; after that MyThread
						// uses its own interval.
						hand_timer.postDelayed(myThread,10000);
					}
					// Resetting position after it has been used makes a later plain refresh scroll
					// to the top; onLoadMore sets it again before each load-more request.
					position = 0;
					handler.sendEmptyMessage(62);
					break;
				case 10:
					if (dialog_zhijian != null) {
						dialog_zhijian.dismiss();
					}
					break;
				case 62:
					if (list_ruku != null) {
						list_ruku.stopRefresh();
						list_ruku.stopLoadMore();
					}
					break;
				default:
					break;
				}
			}

			return false;
		}
	});
	public String getCurWarnType() {
		return curWarnType;
	}
	/**
	 * Stores the filter only; a caller wanting the list to change must also request data, for
	 * example through getListData.
	 */
	public void setCurWarnType(String curWarnType) {
		this.curWarnType = curWarnType;
	}
	public JXC_WarnAdapter getmAdapter() {
		return mAdapter;
	}
	public void setmAdapter(JXC_WarnAdapter mAdapter) {
		this.mAdapter = mAdapter;
	}
}
