/*
 * Shows up to sixteen DVR video channels as a paged grid inside a ScrollLayout, with one, four or
 * nine cells per page. initData reads the saved cell count and one JXC_VideoModel per channel from
 * SharedPreferenceTools, and creates one HC_DVRManager per channel. Once the layout has been
 * measured, message 1 builds one GridView and one JiankongVideoAdapter per page. Switching mode or
 * exiting stops playback on a worker thread and then posts message 2 (reload and rebuild) or 3
 * (finish). Broadcasts change one channel's play state and refresh the page.
 */
package com.fennevia.xoa_group.fm.jxc;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevia.xoa_group.adapter.JiankongVideoAdapter;
import com.fennevia.xoa_group.core.HC_DVRManager;
import com.fennevia.xoa_group.model.JXC_VideoModel;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_group.ui.jxc.JXC_JiankongActivity;
import com.fennevia.xoa_group.view.ScrollLayout;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class JXCJiankongContentFragment2 extends Fragment implements
		View.OnClickListener {
	/*
	 * 监控画面 默认9画面
	 */

	private boolean isActivity = false;
	/**
	 * Indexed by page number and rebuilt by message 1, so its length always equals the current
	 * page count.
	 */
	private JiankongVideoAdapter[] adapterGroup;// 多页adapter组
	private final StartRenderingReceiver receiver = new StartRenderingReceiver();
	private List<JXC_VideoModel> vlist;
	private ScrollLayout scrollLayout;
	/**
	 * screenWeight is the grid side length (1, 2 or 3); a page holds its square, and cell sizes
	 * are the measured layout size divided by it.
	 */
	private int screenWeight = 3, screenIndex;
	private int currentPage = 0;// 当前页数
	private TextView tv_allpage;// 页数总个数
	private TextView tv_curpage;// 当前页数

	private ProgressDialog dialog;
	public static final int TD_MAX = 16;// 最大通道数
	/**
	 * Static, so it is shared by every instance of this fragment; mode buttons and initData
	 * overwrite it with 1, 4 or 9.
	 */
	private static int APP_PAGE_SIZE = 9;//单页大小3x3

	private TextView tv_one, tv_four, tv_nine;
	private TextView[] tv_controls;
	private LayoutAnimationController controller;
	private HC_DVRManager[] dvManagers;
	private ImageView img_grayBg;
	/**
	 * Both are filled in the one-shot pre-draw listener in initViews; they stay 0 until then.
	 */
	private int height_layout;// scrollerlayout的实际高度
	private int width_layout;// scrollerlayout的实际宽

	/**
	 * Message codes: 1 rebuilds the pages, 2 reloads data then rebuilds, 3 finishes the activity
	 * after the exit teardown, and 4 refreshes the current page. Messages that arrive after
	 * onDestroy are dropped by the isActivity check.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (!isActivity) {
				return false;
			}
			switch (msg.what) {
			case 1:
				scrollLayout.removeAllViews();
				// For example, 16 channels give ceil(16/9) = 2 pages in nine-cell mode, 4 in
				// four-cell mode and 16 in single mode.
				int pageNo = (int) Math.ceil(vlist.size()
						/ (double) APP_PAGE_SIZE);
				// Switching to a larger page size can shrink the page count; from page 10 of 16 in
				// single mode, nine-cell mode has 2 pages, so currentPage becomes 1.
				if (currentPage >= pageNo) {
					currentPage = Math.max(pageNo - 1, 0);
					tv_curpage.setText(String.valueOf(currentPage + 1));
				}
				adapterGroup = new JiankongVideoAdapter[pageNo];
				tv_allpage.setText(String.valueOf(pageNo));
				for (int i = 0; i < pageNo; i++) {
					System.out.println(vlist.size() + "---------"
							+ APP_PAGE_SIZE + "------" + i + "*********" + pageNo);

					// Each adapter gets the whole channel list plus its page index and page size;
					// with a 900 px wide layout and screenWeight 3, each cell is 300 px wide.
					JiankongVideoAdapter adapter = new JiankongVideoAdapter(
							getActivity(), vlist, i, width_layout/screenWeight,
							height_layout/screenWeight, APP_PAGE_SIZE,
							dvManagers);
					adapterGroup[i] = adapter;
					GridView appPage = new GridView(getActivity());
					appPage.setBackgroundColor(Color.WHITE);
					appPage.setAdapter(adapter);
					appPage.setNumColumns(screenWeight);
					appPage.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
					appPage.setGravity(Gravity.CENTER);
					appPage.setOnItemClickListener(item_listener);
					appPage.setDescendantFocusability(GridView.FOCUS_AFTER_DESCENDANTS);
					appPage.setFocusable(true);
					// Returning true for ACTION_MOVE consumes drag moves, so the GridView does not
					// scroll them; every other event falls through to the grid.
					appPage.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return event.getAction() == MotionEvent.ACTION_MOVE;
						}
					});
					scrollLayout
							.setDescendantFocusability(GridView.FOCUS_AFTER_DESCENDANTS);
					scrollLayout.addView(appPage);
					dialog.dismiss();
				}
				break;

			case 2:
				// Posted by stopRealPlay once teardown finishes; initData creates new managers and
				// applies the newly saved mode before the rebuild.
				initData();
				handler.sendEmptyMessage(1);
				break;
			case 3:
				dialog.dismiss();
				// Posted by the exit thread after every manager has been stopped, logged out and
				// freed.
				getActivity().finish();
				break;
			case 4:
				refreshAdapter();
				break;
			default:
				break;
			}

			return false;
		}
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isActivity = true;
		View layout = inflater.inflate(R.layout.fragment_jxc_jiankong_content,
				null);
		initTitle(layout);
		initViews(layout);
		return layout;
	}

	private void initTitle(View parentV) {
		View view = parentV.findViewById(in.srain.cube.R.id.title);
		view.setVisibility(View.VISIBLE);
		TextView title_exit = (TextView) view.findViewById(R.id.tv_exit);
		title_exit.setOnClickListener(this);

		TextView title = (TextView) view.findViewById(R.id.tv_title);
		ImageView tv_setting = (ImageView) view.findViewById(R.id.tv_setting);
		tv_setting.setImageResource(R.drawable.ic_title_menu);
		tv_setting.setOnClickListener(this);
		// Finishes the host when no user name is set, but this method still completes.
		if (User.getInstance().getRealName() == null) {
			getActivity().finish();
		}
		title.setText("监控视频");
	}

	private void initViews(View parentV) {
		dialog = new ProgressDialog(getActivity());
		AnimationSet set = new AnimationSet(false);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(200);
		set.addAnimation(animation);
		controller = new LayoutAnimationController(set, 1f);
		img_grayBg = (ImageView) parentV
				.findViewById(R.id.stand);
		scrollLayout = (ScrollLayout) parentV
				.findViewById(R.id.ScrollLayoutTest);
		tv_one = (TextView) parentV
				.findViewById(R.id.tv_jk_showmode_one);
		tv_four = (TextView) parentV
				.findViewById(R.id.tv_jk_showmode_four);
		tv_nine = (TextView) parentV
				.findViewById(R.id.tv_jk_showmode_nine);
		tv_curpage = (TextView) parentV
				.findViewById(R.id.tv_jk_showmode_curpage);
		tv_allpage = (TextView) parentV
				.findViewById(R.id.tv_jk_showmode_allpage);

		// The order matters: indexes 0, 1 and 2 are the one, four and nine modes that
		// changeTextviewColor highlights.
		tv_controls = new TextView[3];
		tv_controls[0] = tv_one;
		tv_controls[1] = tv_four;
		tv_controls[2] = tv_nine;

		for (int i = 0; i < tv_controls.length; i++) {
			tv_controls[i].setOnClickListener(this);
		}
		vlist = new ArrayList<JXC_VideoModel>();

		// Data is loaded before the layout is measured; the pages themselves wait for the pre-draw
		// callback below.
		initData();
		ViewTreeObserver vto = scrollLayout.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				// The listener removes itself so that it triggers only one build; returning true
				// lets the frame draw.
				scrollLayout.getViewTreeObserver().removeOnPreDrawListener(
						this);
				height_layout = scrollLayout.getMeasuredHeight();
				width_layout = scrollLayout.getMeasuredWidth();
				handler.sendEmptyMessage(1);
				return true;
			}
		});
		// After a swipe, updates the page counter and currentPage, then refreshes that page's
		// adapter.
		scrollLayout
				.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {
					@Override
					public void onScreenChange(int currentIndex) {
						Log.e("jk", currentIndex + "*******currentIndex");
						tv_curpage.setText(String.valueOf(currentIndex + 1));
						currentPage = currentIndex;
						refreshAdapter();
					}
				});
		scrollLayout
				.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {
					@Override
					public void onScreenChange(int currentIndex) {
						Log.e("jk", currentIndex + "*******datacurrentIndex");
					}
				});
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_start_rendering");
		filter.addAction("action_dvr_outline");
		// Paired with unregisterReceiver in onDestroy.
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onResume() {
		// Skipped until message 1 has built the pages at least once.
		if (adapterGroup != null && adapterGroup[currentPage] != null) {
			refreshAdapter();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			dialog.show();
			// The device teardown runs on a worker thread; manager 0 is also used to free the SDK
			// before message 3 closes the activity.
			new Thread() {
				public void run() {
					for (int i = 0; i < dvManagers.length; i++) {
						if (dvManagers[i] != null) {
							dvManagers[i].stopPlay();
							dvManagers[i].logoutDevice();
						}
					}
					dvManagers[0].freeSDK();
					dvManagers = null;
					handler.sendEmptyMessage(3);
				};
			}.start();
			break;

		case R.id.tv_setting:
			((JXC_JiankongActivity) getActivity()).getSlidingMenu().toggle();
			break;
		case R.id.tv_jk_showmode_one:
			changeTextviewColor(0);
			// Each mode button highlights itself, sets the grid side and page size, saves the
			// size, and rebuilds through stopRealPlay and message 2.
			screenWeight = 1;
			APP_PAGE_SIZE = 1;
			SharedPreferenceTools.getInstance().setJiankongCount(getActivity(), APP_PAGE_SIZE);
			stopRealPlay();
			break;

		case R.id.tv_jk_showmode_four:
			changeTextviewColor(1);
			screenWeight = 2;
			APP_PAGE_SIZE = 4;
			SharedPreferenceTools.getInstance().setJiankongCount(getActivity(), APP_PAGE_SIZE);
			stopRealPlay();
			break;

		case R.id.tv_jk_showmode_nine:
			changeTextviewColor(2);
			screenWeight = 3;
			APP_PAGE_SIZE = 9;
			SharedPreferenceTools.getInstance().setJiankongCount(getActivity(), APP_PAGE_SIZE);
			stopRealPlay();
			break;

		default:
			break;
		}
	}

	public AdapterView.OnItemClickListener item_listener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	};

	@Override
	public void onDestroy() {
		// Cleared first, so messages still queued from worker threads are ignored.
		isActivity = false;
		getActivity().unregisterReceiver(receiver);
		// Copied to a final local so that the thread works on this array even if the field is
		// replaced later.
		final HC_DVRManager[] managers = dvManagers;
		if (managers != null) {
			new Thread() {
				public void run() {
					for (int i = 0; i < managers.length; i++) {
						if (managers[i] != null) {
							managers[i].stopPlay();
							managers[i].logoutDevice();
						}
					}
					if (managers[0] != null) {
						managers[0].freeSDK();
					}
				};
			}.start();
		}
		super.onDestroy();
	}

	/**
	 * 显示灰色遮罩图
	 */
	public void showGrayImg() {
		if(img_grayBg != null){
			img_grayBg.setVisibility(View.VISIBLE);
		}
	}

	public void dismissGrayImg() {
		if(img_grayBg != null){
			img_grayBg.setVisibility(View.GONE);
		}
	}

	private void initData() {
		// Saved values other than 1, 4 or 9 leave the current mode and highlighting unchanged.
		int jiankongCount = SharedPreferenceTools.getInstance().getJiankongCount(getActivity());
		switch(jiankongCount){
		case 1:
			changeTextviewColor(0);
			screenWeight = 1;
			APP_PAGE_SIZE = 1;
			break;
		case 4:
			changeTextviewColor(1);
			screenWeight = 2;
			APP_PAGE_SIZE = 4;
			break;
		case 9:
			changeTextviewColor(2);
			screenWeight = 3;
			APP_PAGE_SIZE = 9;
			break;
		}
		// Managers are recreated on every call, one per channel index from 0 to 15. vlist is
		// refilled, so its size is always TD_MAX afterwards.
		dvManagers = new HC_DVRManager[TD_MAX];
		vlist.clear();
		for (int i = 0; i < TD_MAX; i++) {// 初始最大16路
			dvManagers[i] = new HC_DVRManager(i);
			dvManagers[i].setContext(getActivity());
			JXC_VideoModel model = SharedPreferenceTools.getInstance()
					.getAllVideoInfos(getActivity(), i);
			vlist.add(model);
		}
		Log.e("jk", vlist.toString() + "========shouxuanxiang ");
	}

	private void changeTextviewColor(int index) {
		// All three buttons are first reset to the default colors, so only the chosen index stays
		// highlighted.
		for (int i = 0; i < tv_controls.length; i++) {
			tv_controls[i].setBackgroundColor(getActivity().getResources()
					.getColor(R.color.main_title_color));
			tv_controls[i].setTextColor(getActivity().getResources().getColor(
					R.color.text_color_tab));
		}
		tv_controls[index].setTextColor(getActivity().getResources().getColor(
				com.syrolio.lib.R.color.white));
		tv_controls[index].setBackgroundColor(getActivity().getResources()
				.getColor(R.color.text_color_blue));
	}

	public void refreshAdapter() {
		Log.e("HH", "content ------" + currentPage + "-------refresh");
		// Only the visible page is notified; other pages are refreshed when they are swiped to.
		adapterGroup[currentPage].notifyDataSetChanged();
	}

	/**
	 * Waits one second on a worker thread, then posts message 4 so that the refresh runs on the
	 * handler's thread.
	 */
	public void actrefreshAdapter() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					handler.sendEmptyMessage(4);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	/**
	 * Sets the play state to 2 when a channel starts rendering and to 3 when its DVR goes offline;
	 * the intent extra "vindex" holds the channel index.
	 */
	private class StartRenderingReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("action_start_rendering".equals(intent.getAction())) {
				int sIndex = intent.getIntExtra("vindex", -1);
				Toast.makeText(context, "vindex==========" + sIndex,
						Toast.LENGTH_SHORT).show();
				if (sIndex != -1) {
					vlist.get(sIndex).setPlaystate(2);
					// 所在页
					int pNum = sIndex / APP_PAGE_SIZE;
					int adapterPos = sIndex % APP_PAGE_SIZE;
					// Updates the page adapter's own list as well as vlist, then refreshes only
					// the current page, even if the channel is on another page.
					adapterGroup[pNum].getmList().get(adapterPos)
							.setPlaystate(2);
					refreshAdapter();
				}

			}
			if ("action_dvr_outline".equals(intent.getAction())) {
				int sIndex = intent.getIntExtra("vindex", -1);
				if (sIndex != -1) {
					vlist.get(sIndex).setPlaystate(3);
					// 所在页
					int pNum = sIndex / APP_PAGE_SIZE;
					int adapterPos = sIndex % APP_PAGE_SIZE;
					adapterGroup[pNum].getmList().get(adapterPos)
							.setPlaystate(3);
					refreshAdapter();
				}

			}
		}
	}

	/**
	 * Puts a new model at the channel index with play state 1 and notifies the page that owns it,
	 * whether or not that page is visible.
	 */
	public void refreshDateList(int insertIndex, JXC_VideoModel videoModel) {
		Log.e("HS", videoModel.toString() + "**********" + insertIndex);
		videoModel.setPlaystate(1);
		videoModel.setIndex(insertIndex);

		vlist.set(insertIndex, videoModel);
		// 所在页
		int pNum = insertIndex / APP_PAGE_SIZE;
		int adapterPos = insertIndex % APP_PAGE_SIZE;
		adapterGroup[pNum].getmList().set(adapterPos, videoModel);
		adapterGroup[pNum].notifyDataSetChanged();
	}

	/**
	 * Shared by the three mode buttons; the progress dialog stays up until message 1 rebuilds the
	 * pages.
	 */
	private void stopRealPlay() {
		dialog.show();
		new Thread() {
			public void run() {
				for (int i = 0; i < dvManagers.length; i++) {
					if (dvManagers[i] != null) {
						dvManagers[i].stopPlay();
						dvManagers[i].logoutDevice();
					}
				}
				dvManagers[0].freeSDK();
				dvManagers = null;
				handler.sendEmptyMessage(2);
			};
		}.start();
	}
	
}
