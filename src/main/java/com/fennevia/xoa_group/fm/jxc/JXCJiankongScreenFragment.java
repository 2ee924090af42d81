/*
 * Runs a multi-camera monitoring screen with sixteen channel slots, shown in three view pagers:
 * one camera per page, four per page or nine per page. Only one pager is visible, and the static
 * APP_PAGE_SIZE records which one. The chosen mode is restored from preferences on start and saved
 * again on each switch. Each switch tears down and rebuilds the sixteen HC_DVRManager objects kept
 * in CamerraInfo. Broadcasts drive two more paths: one opens a bottom dialog listing a region's
 * cameras, whose picks go to the host activity as message 216 with a free slot index. The other
 * starts, updates or closes the single enlarged "big view" player, or routes player status to the
 * page fragments.
 */
package com.fennevia.xoa_group.fm.jxc;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.JXCCameraListAdapter;
import com.fennevia.xoa_group.core.CamerraInfo;
import com.fennevia.xoa_group.core.HC_DVRManager;
import com.fennevia.xoa_group.core.JxcVideoManager;
import com.fennevia.xoa_group.model.FactoryVideoClazz;
import com.fennevia.xoa_group.model.JXC_CompanyModel;
import com.fennevia.xoa_group.model.JXC_JiankongModel;
import com.fennevia.xoa_group.model.JXC_VideoModel;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.JxcVideoHttp;
import com.fennevia.xoa_group.service.CloseJKService;
import com.fennevia.xoa_group.tools.Const;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_group.ui.jxc.JXC_JiankongActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class JXCJiankongScreenFragment extends Fragment implements View.OnClickListener {

	/**
	 * Number of channel slots; it sizes the saved video slots, the manager array and the
	 * single-screen page list (16 pages of one).
	 */
	public static final int TD_MAX = 16;

	/**
	 * Current layout mode (1, 4 or 9). Being static, it outlives this fragment instance; initData
	 * overwrites it with the saved count on each view creation.
	 */
	private static int APP_PAGE_SIZE = 9;

	// 广播实时播放状态
	private final StartRenderingReceiver receiver = new StartRenderingReceiver();
	/**
	 * Value of the "vindex" broadcast extra that marks an event for the enlarged view rather than
	 * a grid slot; the big-view manager is built with the same id.
	 */
	private final int BIG_INDEX = 100;
	private View bigView;

	private Dialog dialog_sxt;
	private TextView sxtInfo;
	private TextView cancelBtn;
	private ListView lv_device;
	private JXCCameraListAdapter adapter_sxt;
	private ProgressBar pgbar_sxt;
	private String currentTag = "";
	private ProgressDialog dialog;

	private ImageView img_grayBg;

	private android.support.v4.view.ViewPager viewpager1;
	private ArrayList<Fragment> fragmentList1;
	private MyFragmentPagerAdapter pagerAdapter1;

	private android.support.v4.view.ViewPager viewpager4;
	private ArrayList<Fragment> fragmentList4;
	private MyFragmentPagerAdapter pagerAdapter4;

	private android.support.v4.view.ViewPager viewpager9;
	private ArrayList<Fragment> fragmentList9;
	private MyFragmentPagerAdapter pagerAdapter9;

	private SxtDeviceReiceiver sxtDeviceReiceiver;

	private TextView title_exit;

	private TextView tv_one;
	private TextView tv_four;
	private TextView tv_nine;

	private TextView tv_curpage;
	private TextView tv_allpage;

	private View layBottom_screencount;

	/**
	 * Widgets, current camera model and player for the enlarged view, filled once by initBigView.
	 */
	private PageDevice bigDevice;

	/**
	 * Mode buttons in the order 1, 4, 9, so index 0, 1 or 2 passed to changeTextviewColor
	 * highlights the matching mode.
	 */
	private TextView[] tv_controls;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(
				R.layout.fragment_jxc_jiankong_content2, null);
		// Order matters: initData reads the pagers, page labels and mode buttons that initViews
		// looks up, so it must run last. The managers exist before any page can play.
		initTitle(layout);
		initDVManager();
		initViews(layout);
		initBigView(layout);
		initData();
		return layout;
	}

	/**
	 * 初始化标题
	 */
	private void initTitle(View parentV) {
		View view = parentV.findViewById(in.srain.cube.R.id.title);
		view.setVisibility(View.VISIBLE);
		title_exit = (TextView) view.findViewById(R.id.tv_exit);
		title_exit.setOnClickListener(this);
		TextView title = (TextView) view.findViewById(R.id.tv_title);
		ImageView tv_setting = (ImageView) view.findViewById(R.id.tv_setting);
		tv_setting.setImageResource(R.drawable.ic_title_menu);
		tv_setting.setOnClickListener(this);
		// With no logged-in user the activity is finished, but the rest of the view setup still
		// runs in this call.
		if (User.getInstance().getRealName() == null) {
			// 未登录
			getActivity().finish();
		}
		title.setText("监控视频");
	}

	private void initViews(View parentV) {
		dialog = new ProgressDialog(getActivity());
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setMessage("努力处理中,请不要关闭..");

		// The adapters hold these same list objects, so filling them later in initData is enough
		// once notifyDataSetChanged is called.
		fragmentList1 = new ArrayList<Fragment>();
		fragmentList4 = new ArrayList<Fragment>();
		fragmentList9 = new ArrayList<Fragment>();

		// The pages belong to this fragment, so when the system re-creates the screen they go with
		// the old fragment that JXC_JiankongActivity replaces.
		pagerAdapter1 = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList1);

		pagerAdapter4 = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList4);

		pagerAdapter9 = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList9);

		viewpager1 = (android.support.v4.view.ViewPager) parentV
				.findViewById(R.id.viewpager1);
		viewpager4 = (android.support.v4.view.ViewPager) parentV
				.findViewById(R.id.viewpager4);
		viewpager9 = (android.support.v4.view.ViewPager) parentV
				.findViewById(R.id.viewpager9);

		viewpager1.setAdapter(pagerAdapter1);
		viewpager4.setAdapter(pagerAdapter4);
		viewpager9.setAdapter(pagerAdapter9);

		img_grayBg = (ImageView) parentV.findViewById(R.id.stand);
		layBottom_screencount = parentV.findViewById(R.id.lay_screencount);
		tv_one = (TextView) parentV.findViewById(R.id.tv_jk_showmode_one);
		tv_four = (TextView) parentV.findViewById(R.id.tv_jk_showmode_four);
		tv_nine = (TextView) parentV.findViewById(R.id.tv_jk_showmode_nine);
		tv_curpage = (TextView) parentV.findViewById(R.id.tv_jk_showmode_curpage);
		tv_allpage = (TextView) parentV.findViewById(R.id.tv_jk_showmode_allpage);

		// The order here must stay 1, 4, 9 because creatScreenFragment and onClick pass 0, 1, 2 to
		// changeTextviewColor.
		tv_controls = new TextView[3];
		tv_controls[0] = tv_one;
		tv_controls[1] = tv_four;
		tv_controls[2] = tv_nine;

		for (int i = 0; i < tv_controls.length; i++) {
			tv_controls[i].setOnClickListener(this);
		}
		// 注册广播接收者
		IntentFilter filter = new IntentFilter();
		// Three status actions plus the big-view start action share one receiver. Each carries a
		// "vindex" extra that selects the big view or a grid slot.
		filter.addAction("action_start_rendering");
		filter.addAction("action_dvr_outline");
		filter.addAction("action_dvr_loginfailed");
		filter.addAction(Const.ACTION_SXT_BIGVIEW);

		// Both receivers registered here are unregistered in onDestroy; registering again without
		// that would add a second live receiver.
		getActivity().registerReceiver(receiver, filter);

		// 注册广播接收者
		sxtDeviceReiceiver = new SxtDeviceReiceiver();
		IntentFilter filter2 = new IntentFilter(Const.ACTION_SXT_DEVICE);

		getActivity().registerReceiver(sxtDeviceReiceiver, filter2);

		// Each pager gets its own listener instance, but all of them write the same 1-based page
		// label.
		viewpager1.setOnPageChangeListener(new MyOnPageChangeListener());
		viewpager4.setOnPageChangeListener(new MyOnPageChangeListener());
		viewpager9.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Looks up the enlarged player's widgets once. The view stays hidden until a big-view
	 * broadcast arrives.
	 */
	private void initBigView(View parentV) {
		bigView = parentV.findViewById(R.id.lay_big_surfaceview);
		bigDevice = new PageDevice();

		bigDevice.lay_bottom_cinfo = (RelativeLayout) bigView
				.findViewById(R.id.lay_bottom_cinfo);
		bigDevice.img_bottom_del = (ImageView) bigView
				.findViewById(R.id.img_bottom_del);
		bigDevice.tv_camerra_info = (TextView) bigView
				.findViewById(R.id.tv_camerra_info);
		bigDevice.sf_camerra = (SurfaceView) bigView
				.findViewById(R.id.sf_camerra);
		bigDevice.lay_loading_info = (LinearLayout) bigView
				.findViewById(R.id.lay_loading_info);
		bigDevice.pb_loading = (ProgressBar) bigView
				.findViewById(R.id.pb_loading);
		bigDevice.tv_loading_info = (TextView) bigView
				.findViewById(R.id.tv_loading_info);

		// Does nothing when no big-view player is active. Stopping and logging out run off the
		// main thread, while the views are reset at once.
		bigDevice.img_bottom_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭正在播放的
				if (bigDevice.hc_DVRManager != null) {
					// 关闭我们前方播放的
					new Thread() {
						public void run() {
							bigDevice.hc_DVRManager.stopPlay();
							bigDevice.hc_DVRManager.logoutDevice();
							bigDevice.hc_DVRManager = null;
						};
					}.start();
					bigDevice.lay_bottom_cinfo.setVisibility(View.INVISIBLE);
					bigDevice.sf_camerra.setVisibility(View.GONE);
					bigDevice.lay_loading_info.setVisibility(View.VISIBLE);
					bigDevice.pb_loading.setVisibility(View.GONE);
					bigDevice.tv_loading_info.setVisibility(View.VISIBLE);
					bigDevice.tv_loading_info.setText("未添加设备");
					// Hiding the big view and restoring every grid surface reverses what the
					// big-view start branch in StartRenderingReceiver did.
					bigView.setVisibility(View.GONE);
					showAllSurface();
				}
			}
		});
	}

	/**
	 * Loads the saved mode, shows the matching pager, and builds the fixed page sets: 16 single, 4
	 * four-up and 2 nine-up pages. For example, 2 nine-up pages give 18 cells, enough for all 16
	 * slots.
	 */
	private void initData() {
		int count = SharedPreferenceTools.getInstance().getJiankongCount(
				getActivity());
		creatScreenFragment(count);
		// Any saved value is kept here, even one other than 1, 4 or 9; such a value leaves pager
		// visibility as laid out and matches no refresh branch.
		APP_PAGE_SIZE = count;
		int i = 0;
		for (; i < TD_MAX; i++) {
			JXCCamerraFragment_1s fagment = new JXCCamerraFragment_1s(i);
			fragmentList1.add(fagment);
		}

		for (i = 0; i < 4; i++) {
			JXCCamerraFragment_4s fagment = new JXCCamerraFragment_4s(i);
			fragmentList4.add(fagment);
		}
		for (i = 0; i < 2; i++) {
			JXCCamerraFragment_9s fagment = new JXCCamerraFragment_9s(i);
			fragmentList9.add(fagment);
		}
		// The adapters read the list size at call time, so this tells each pager its pages now
		// exist.
		pagerAdapter1.notifyDataSetChanged();
		pagerAdapter4.notifyDataSetChanged();
		pagerAdapter9.notifyDataSetChanged();
	}

	/**
	 * Shows the pager for the given mode and sets the total-page label to that mode's fixed page
	 * count: 16, 4 or 2.
	 */
	private void creatScreenFragment(int count) {
		switch (count) {
		case 1:
			viewpager1.setVisibility(View.VISIBLE);
			viewpager4.setVisibility(View.GONE);
			viewpager9.setVisibility(View.GONE);
			tv_allpage.setText(String.valueOf(16));
			changeTextviewColor(0);
			break;
		case 4:
			viewpager1.setVisibility(View.GONE);
			viewpager4.setVisibility(View.VISIBLE);
			viewpager9.setVisibility(View.GONE);
			tv_allpage.setText(String.valueOf(4));
			changeTextviewColor(1);
			break;
		case 9:
			viewpager1.setVisibility(View.GONE);
			viewpager4.setVisibility(View.GONE);
			viewpager9.setVisibility(View.VISIBLE);
			tv_allpage.setText(String.valueOf(2));
			changeTextviewColor(2);
			break;

		// Any other count changes nothing, so the pager visibility stays as set before.
		default:
			break;
		}
	}

	/**
	 * Time of the last accepted mode switch, used for the 2000 ms throttle shared by all three
	 * mode buttons.
	 */
	private long clickTime;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Starts CloseJKService before finishing the activity, so the shutdown goes through that
		// service.
		case R.id.tv_exit:
			Intent intent1 = new Intent(getActivity(), CloseJKService.class);
			getActivity().startService(intent1);
			getActivity().finish();
			break;
		case R.id.tv_setting:
			((JXC_JiankongActivity) getActivity()).getSlidingMenu().toggle();
			break;
		// 单屏
		case R.id.tv_jk_showmode_one:

			// The throttle is checked before the same-mode check. Tapping any mode button within
			// 2000 ms of the last switch, say at 1500 ms, shows a toast and does nothing.
			if (System.currentTimeMillis() - clickTime < 2000) {
				PrintTools.showMsgByToast("您的操作过于频繁,请休息一下~", getActivity());
				return;
			}

			// Choosing the mode already shown is ignored and does not restart the 2000 ms window.
			if (APP_PAGE_SIZE == 1) {
				return;
			}
			APP_PAGE_SIZE = 1;

			// closePlay must run before initDVManager: it stops the current managers, then
			// initDVManager replaces the whole array with fresh ones.
			closePlay();
			initDVManager();
			clickTime = System.currentTimeMillis();

			changeTextviewColor(0);

			// Saving the mode makes initData reopen in this layout next time.
			SharedPreferenceTools.getInstance().setJiankongCount(getActivity(),
					APP_PAGE_SIZE);

			// The new mode's pages are shown and the surfaces of the other two modes are hidden,
			// so only one set of players holds a surface.
			for (int i = 0; i < fragmentList1.size(); i++) {
				((JXCCamerraFragment_1s) (fragmentList1.get(i))).showView();
			}
			for (int i = 0; i < fragmentList4.size(); i++) {
				((JXCCamerraFragment_4s) (fragmentList4.get(i)))
						.hideSurfaceView();
			}
			for (int i = 0; i < fragmentList9.size(); i++) {
				((JXCCamerraFragment_9s) (fragmentList9.get(i)))
						.hideSurfaceView();
			}
			creatScreenFragment(APP_PAGE_SIZE);
			// Repeats the 16 already set by creatScreenFragment for mode 1.
			tv_allpage.setText(String.valueOf(16));
			break;
		// 四屏
		case R.id.tv_jk_showmode_four:
			// The same throttle and same-mode checks as the single-screen branch, followed by the
			// same teardown and rebuild order.
			if (System.currentTimeMillis() - clickTime < 2000) {
				PrintTools.showMsgByToast("您的操作过于频繁,请休息一下~", getActivity());
				return;
			}

			if (APP_PAGE_SIZE == 4) {
				return;
			}
			APP_PAGE_SIZE = 4;
			closePlay();
			initDVManager();
			clickTime = System.currentTimeMillis();
			changeTextviewColor(1);
			tv_allpage.setText(String.valueOf(4));
			SharedPreferenceTools.getInstance().setJiankongCount(getActivity(),
					APP_PAGE_SIZE);
			for (int i = 0; i < fragmentList4.size(); i++) {
				((JXCCamerraFragment_4s) (fragmentList4.get(i))).showView();
			}
			for (int i = 0; i < fragmentList1.size(); i++) {
				((JXCCamerraFragment_1s) (fragmentList1.get(i))).hideSurfaceView();
			}
			for (int i = 0; i < fragmentList9.size(); i++) {
				((JXCCamerraFragment_9s) (fragmentList9.get(i))).hideSurfaceView();
			}
			creatScreenFragment(APP_PAGE_SIZE);
			break;
		// 九屏
		case R.id.tv_jk_showmode_nine:
			// Nine-up mode uses 2 pages of 9 cells, enough for the 16 slots.
			if (System.currentTimeMillis() - clickTime < 2000) {
				PrintTools.showMsgByToast("您的操作过于频繁,请休息一下~", getActivity());
				return;
			}

			if (APP_PAGE_SIZE == 9) {
				return;
			}
			APP_PAGE_SIZE = 9;
			closePlay();
			initDVManager();
			clickTime = System.currentTimeMillis();
			changeTextviewColor(2);
			tv_allpage.setText(String.valueOf(2));
			SharedPreferenceTools.getInstance().setJiankongCount(getActivity(),
					APP_PAGE_SIZE);
			for (int i = 0; i < fragmentList4.size(); i++) {
				((JXCCamerraFragment_4s) (fragmentList4.get(i)))
						.hideSurfaceView();
			}
			for (int i = 0; i < fragmentList1.size(); i++) {
				((JXCCamerraFragment_1s) (fragmentList1.get(i))).hideSurfaceView();
			}
			for (int i = 0; i < fragmentList9.size(); i++) {
				((JXCCamerraFragment_9s) (fragmentList9.get(i))).showView();
			}
			creatScreenFragment(APP_PAGE_SIZE);
			break;
		// Closes the camera list dialog if it exists, then reaches the default branch, which does
		// nothing.
		case R.id.btn_sxt_cancel:
			if (dialog_sxt != null) {
				dialog_sxt.dismiss();
			}

		default:
			break;
		}
	}

	/**
	 * Turns the pager's 0-based position into the 1-based current-page label, so position 0 shows
	 * "1".
	 */
	public class MyOnPageChangeListener implements
			android.support.v4.view.ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageSelected(int arg0) {
			tv_curpage.setText(String.valueOf((arg0 + 1)));
		}
	}

	/**
	 * Pager adapter backed by a live list. getCount and getItem read it on each call, so list
	 * changes need notifyDataSetChanged.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		ArrayList<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}
	}

	/**
	 * Resets all three mode buttons to the normal colours, then highlights only the one at the
	 * given index.
	 */
	private void changeTextviewColor(int index) {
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

	/**
	 * Shows the grey overlay image, if the view has been created.
	 */
	public void showGrayImg() {
		if (img_grayBg != null) {
			img_grayBg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Closes the camera list dialog when it is open and returns true, so the caller knows a dialog
	 * was closed; otherwise returns false.
	 */
	public boolean checkSXTDialogIsShow() {
		if (dialog_sxt != null && dialog_sxt.isShowing()) {
			dialog_sxt.dismiss();
			return true;
		}
		return false;
	}

	public void dismissGrayImg() {
		if (img_grayBg != null) {
			img_grayBg.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds and shows a bottom-anchored dialog listing one device class's cameras. The three
	 * indices walk the lists in JxcVideoManager: region, company within it, class within that.
	 */
	@SuppressLint("InflateParams")
	private void initDialogSXTDevice(int groupIndex, int childIndex,
			int clazzIndex) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_dialog_sxtlist, null);
		dialog_sxt = new android.app.Dialog(getActivity(),
				R.style.dialog_changepassword);
		dialog_sxt.setContentView(view);
		Window dialogWindow = dialog_sxt.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// Dialog height is 35% of the display height, for example 1920 px gives 672 px, and the
		// width is the full display width.
		p.height = (int) (display.getHeight() * 0.35);
		p.width = display.getWidth();
		p.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(p);
		dialog_sxt.show();
		cancelBtn = (TextView) view.findViewById(R.id.btn_sxt_cancel);
		sxtInfo = (TextView) view.findViewById(R.id.tv_sxt_info);
		lv_device = (ListView) view.findViewById(R.id.lv_sxt_device);
		pgbar_sxt = (ProgressBar) view.findViewById(R.id.pgbar_sxt_loading);
		// The tag is the three indices joined as text, for example 1, 2, 3 gives "123". The 219
		// handler compares it to refresh only the dialog still showing.
		currentTag = "" + groupIndex + childIndex + clazzIndex;

		// Header text is the company name, a slash, then the device class name.
		sxtInfo.setText(((JXC_CompanyModel) ((JXC_JiankongModel) JxcVideoManager.getInstance()
				.getAllJiankongInfos().get(groupIndex)).getCompanys().get(childIndex)).getName()
				+ "/"
				+ ((FactoryVideoClazz) ((JXC_CompanyModel) ((JXC_JiankongModel) JxcVideoManager.getInstance()
						.getAllJiankongInfos().get(groupIndex)).getCompanys().get(childIndex))
						.getList().get(clazzIndex)).getName());

		// The adapter gets the class's own device list, so refreshing it later shows whatever that
		// list then holds.
		adapter_sxt = new JXCCameraListAdapter(((FactoryVideoClazz) ((JXC_CompanyModel) ((JXC_JiankongModel) JxcVideoManager.getInstance()
				.getAllJiankongInfos().get(groupIndex)).getCompanys()
				.get(childIndex)).getList().get(clazzIndex)).getList(),
				getActivity());

		lv_device.setAdapter(adapter_sxt);
		// 先去从数组里面看有没有
		if (((FactoryVideoClazz) ((JXC_CompanyModel) ((JXC_JiankongModel) JxcVideoManager.getInstance()
				.getAllJiankongInfos().get(groupIndex)).getCompanys().get(childIndex)).getList()
				.get(clazzIndex)).getList() != null
				&& ((FactoryVideoClazz) ((JXC_CompanyModel) ((JXC_JiankongModel) JxcVideoManager.getInstance()
						.getAllJiankongInfos().get(groupIndex)).getCompanys().get(childIndex))
						.getList().get(clazzIndex)).getList().size() > 0) {
			// Cached devices are shown at once. Otherwise the progress bar stays up until the
			// request below reports back with message 219.
			pgbar_sxt.setVisibility(View.GONE);
		} else {
			getRegionDevice(groupIndex, childIndex, clazzIndex);
		}

		// A picked camera is placed in the first saved slot that is still empty.
		lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stays 0 if all 16 slots are taken, so slot 0 is used in that case.
				int cIndex = 0;
				// 1、取出目标
				for (int cindex = 0; cindex < TD_MAX; cindex++) {
					// The loop stops at the first index whose saved model is null.
					JXC_VideoModel videoInfos = SharedPreferenceTools
							.getInstance().getAllVideoInfos(getActivity(),
									cindex);
					if (videoInfos == null) {
						// 选中了
						cIndex = cindex;
						break;
					}
				}
				// 2、取出单个设备
				JXC_VideoModel model = (JXC_VideoModel) ((FactoryVideoClazz) ((JXC_CompanyModel) ((JXC_JiankongModel) JxcVideoManager.getInstance()
						.getAllJiankongInfos().get(groupIndex)).getCompanys()
						.get(childIndex)).getList().get(clazzIndex)).getList()
						.get(position);
				// Stamps the picked model with its region value and company name before it is
				// saved; the company name later appears in the big-view caption.
				model.setDqnm(((JXC_JiankongModel) JxcVideoManager.getInstance()
						.getAllJiankongInfos().get(groupIndex)).getDqnm());
				model.setGcnm(((JXC_CompanyModel) ((JXC_JiankongModel) JxcVideoManager.getInstance().getAllJiankongInfos().get(groupIndex)).getCompanys().get(childIndex)).getName());
				model.setPlaystate(1);
				// Port, user, password, channel and IP must all be non-empty. Otherwise nothing is
				// saved and only a toast is shown.
				if (!model.getCurrentDK().equals("")
						&& !model.getDvrnm().equals("")
						&& !model.getDvrpwd().equals("")
						&& !model.getTd().equals("") && !model.getIp().equals("")){
					// The model is saved to the chosen slot before message 216 is sent, so the
					// activity receives the slot index in arg1 and the model in obj.
					SharedPreferenceTools.getInstance().setAllVideoInfos(
							getActivity(), true, cIndex, model);
					Message message = ((JXC_JiankongActivity)getActivity()).getHandler().obtainMessage();
					message.what = 216;
					message.arg1 = cIndex;
					message.obj = model;
					((JXC_JiankongActivity)getActivity()).getHandler().sendMessage(message);
				}else {
					PrintTools.showMsgByToast("设备信息不完整,请核对后再试", getActivity());
				}
			}
		});

		cancelBtn.setOnClickListener(this);
	}

	/**
	 * Starts a request for the class's devices; code 219 is what the handler below listens for.
	 */
	private void getRegionDevice(int groupIndex, int childIndex, int clazzIndex) {
		JxcVideoHttp JXChttp = new JxcVideoHttp();
		JXChttp.getAllVideoInfos(groupIndex, childIndex, clazzIndex, handler,
				getActivity(), 219);
	}

	/**
	 * Stops and logs out every manager in CamerraInfo, then clears its entry. This depends on
	 * initDVManager having filled every element, and the cleared array must be replaced by
	 * initDVManager before reuse.
	 */
	private void closePlay() {
		// 关闭我们前方播放的
		HC_DVRManager[] dvManagers2 = CamerraInfo.getInstance()
				.getDvManagers();
		for (int i = 0; i < dvManagers2.length; i++) {
			dvManagers2[i].stopPlay();
			dvManagers2[i].logoutDevice();
			dvManagers2[i] = null;
		}
	}

	/**
	 * Rebuilds the shared playback state: 16 saved slot models, null for empty slots, in index
	 * order, and 16 new managers with ids 0 to 15.
	 */
	private void initDVManager() {
		// 初始化所有播放的
		CamerraInfo.getInstance().getDeviceList().clear();
		for (int i = 0; i < TD_MAX; i++) {
			JXC_VideoModel model = SharedPreferenceTools.getInstance()
					.getAllVideoInfos(getActivity(), i);
			CamerraInfo.getInstance().getDeviceList().add(model);
		}
		// 初始化相机管理
		HC_DVRManager[] dvManager = new HC_DVRManager[TD_MAX];
		// Each manager's id equals its slot index, which the status broadcasts return as "vindex".
		for (int i = 0; i < dvManager.length; i++) {
			dvManager[i] = new HC_DVRManager(i);
			dvManager[i].setContext(getActivity());
		}
		// 吧相机管理对象保存到管理类中
		CamerraInfo.getInstance().setDvManagers(dvManager);
	}

	/**
	 * Passes a newly filled slot only to the page set of the current mode; a mode other than 1, 4
	 * or 9 updates nothing.
	 */
	public void refreshDateList(int insertIndex, JXC_VideoModel videoModel) {
		switch (APP_PAGE_SIZE) {
		case 1:
			for (int i = 0; i < fragmentList1.size(); i++) {
				((JXCCamerraFragment_1s) (fragmentList1.get(i))).refreshDateList(insertIndex, videoModel);
			}
			break;
		case 4:
			for (int i = 0; i < fragmentList4.size(); i++) {
				((JXCCamerraFragment_4s) (fragmentList4.get(i))).refreshDateList(insertIndex, videoModel);
			}
			break;
		case 9:
			for (int i = 0; i < fragmentList9.size(); i++) {
				((JXCCamerraFragment_9s) (fragmentList9.get(i))).refreshDateList(insertIndex, videoModel);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the surface of every page in all three sets, used when the enlarged view takes over.
	 */
	private void hideAllSurface() {
		for (int i = 0; i < fragmentList1.size(); i++) {
			((JXCCamerraFragment_1s) (fragmentList1.get(i))).hideSurfaceView();
		}
		for (int i = 0; i < fragmentList4.size(); i++) {
			((JXCCamerraFragment_4s) (fragmentList4.get(i))).hideSurfaceView();
		}
		for (int i = 0; i < fragmentList9.size(); i++) {
			((JXCCamerraFragment_9s) (fragmentList9.get(i))).hideSurfaceView();
		}
	}

	/**
	 * Shows the surfaces of all three page sets again when the enlarged view is closed.
	 */
	private void showAllSurface() {
		for (int i = 0; i < fragmentList1.size(); i++) {
			((JXCCamerraFragment_1s) (fragmentList1.get(i))).showSurfaceView();
		}
		for (int i = 0; i < fragmentList4.size(); i++) {
			((JXCCamerraFragment_4s) (fragmentList4.get(i))).showSurfaceView();
		}
		for (int i = 0; i < fragmentList9.size(); i++) {
			((JXCCamerraFragment_9s) (fragmentList9.get(i))).showSurfaceView();
		}
	}

	/**
	 * Returns the enlarged view's root so callers can check its visibility.
	 */
	public View getBigView() {
		return bigView;
	}

	/**
	 * Same teardown as the big view's close button, for callers outside this fragment; it does
	 * nothing if no big-view player exists.
	 */
	public void closeBigView() {
		// 关闭正在播放的
		if (bigDevice.hc_DVRManager != null) {
			// 关闭我们前方播放的
			new Thread() {
				public void run() {
					bigDevice.hc_DVRManager.stopPlay();
					bigDevice.hc_DVRManager.logoutDevice();
					bigDevice.hc_DVRManager = null;
				};
			}.start();
			bigDevice.lay_bottom_cinfo.setVisibility(View.INVISIBLE);
			bigDevice.sf_camerra.setVisibility(View.GONE);
			bigDevice.lay_loading_info.setVisibility(View.VISIBLE);
			bigDevice.pb_loading.setVisibility(View.GONE);
			bigDevice.tv_loading_info.setVisibility(View.VISIBLE);
			bigDevice.tv_loading_info.setText("未添加设备");
			bigView.setVisibility(View.GONE);
			showAllSurface();
		}
	}

	/**
	 * Routes player status broadcasts: vindex 100 goes to the enlarged view, any other value goes
	 * to the page fragments of the current mode.
	 */
	private class StartRenderingReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra gives -1, which falls into the grid branch.
			int intExtra = intent.getIntExtra("vindex", -1);
			if (intExtra == BIG_INDEX) {
				if (Const.ACTION_SXT_BIGVIEW.equals(intent.getAction())) {
					// A new player with id 100 is created for every big-view start broadcast and
					// replaces the field before its setup thread runs.
					bigDevice.hc_DVRManager = new HC_DVRManager(100);
					bigDevice.hc_DVRManager.setContext(context);
					bigView.setVisibility(View.VISIBLE);
					hideAllSurface();
					bigDevice.sf_camerra.setVisibility(View.VISIBLE);
					bigDevice.tv_loading_info.setVisibility(View.VISIBLE);
					bigDevice.lay_bottom_cinfo.setVisibility(View.VISIBLE);
					bigDevice.tv_loading_info.setVisibility(View.VISIBLE);
					bigDevice.tv_loading_info.setText("正在连接设备...");
					bigDevice.pb_loading.setVisibility(View.VISIBLE);
					// The camera model travels in the intent as a Serializable extra under
					// "camerramodel".
					bigDevice.curDev = (JXC_VideoModel) intent
							.getSerializableExtra("camerramodel");
					// Play state is set to 4 on start; the status branches below later set 2, 3 or
					// 5.
					bigDevice.curDev.setPlaystate(4);

					// Caption is the channel, the company name, a dash, then the channel name.
					String info = bigDevice.curDev.getTd()
							+ bigDevice.curDev.getGcnm() + "-"
							+ bigDevice.curDev.getTdnm();
					bigDevice.tv_camerra_info.setText(info);
					bigDevice.hc_DVRManager.setSurfaceHolder(bigDevice.sf_camerra.getHolder());
					// Setting parameters, SDK init, login and playback run on a new thread, each
					// step only while the field still holds the same manager.
					Runnable runnable = new Runnable() {

						@Override
						public void run() {
							// 真正的连接通道
							final HC_DVRManager manager = bigDevice != null ? bigDevice.hc_DVRManager : null;
							// The manager is captured once, so clearing the field from the UI
							// thread cannot cause a null call here.
							if (manager != null
									&& bigDevice.sf_camerra != null) {
								// 设置参数
								if (bigDevice.sf_camerra != null) {
									manager.setDeviceBean(bigDevice.curDev);
								}
								// 初始化
								if (bigDevice.hc_DVRManager == manager) {
									// Comparing the field with the captured manager before each
									// step skips the remaining steps if the view was closed or
									// restarted meanwhile.
									manager.initSDK();
								}
								// 登陆
								if (bigDevice.hc_DVRManager == manager) {
									manager.loginDevice();
								}
								// 播放
								if (bigDevice.hc_DVRManager == manager) {
									manager.realPlay();
								}
								// 期间已关闭则停止
								if (bigDevice.hc_DVRManager != manager) {
									// If the field changed during setup, this thread stops and
									// logs out the manager it started, since the close code no
									// longer sees it.
									manager.stopPlay();
									manager.logoutDevice();
								}

							}
						}

					};
					Thread thread = new Thread(runnable);
					thread.start();
				} else if ("action_start_rendering".equals(intent
						.getAction())) {
					// A rendering broadcast hides the loading overlay and shows the surface.
					bigDevice.curDev.setPlaystate(2);
					bigDevice.lay_loading_info.setVisibility(View.GONE);
					bigDevice.sf_camerra.setVisibility(View.VISIBLE);
				} else if ("action_dvr_outline".equals(intent.getAction())) {
					// Offline: shows the loading text without the spinner and hides the surface.
					bigDevice.curDev.setPlaystate(3);
					bigDevice.lay_loading_info.setVisibility(View.VISIBLE);
					bigDevice.pb_loading.setVisibility(View.GONE);
					bigDevice.tv_loading_info.setText("无法连接，请确认摄像头是否开启。");
					bigDevice.sf_camerra.setVisibility(View.GONE);
				} else if ("action_dvr_loginfailed".equals(intent
						.getAction())) {
					// Login failure is shown like offline but with a shorter message and play
					// state 5.
					bigDevice.curDev
							.setPlaystate(5);

					bigDevice.lay_loading_info.setVisibility(View.VISIBLE);
					bigDevice.pb_loading.setVisibility(View.GONE);
					bigDevice.tv_loading_info.setText("无法连接");
					bigDevice.sf_camerra.setVisibility(View.GONE);
				}
			} else {

				// Grid events use APP_PAGE_SIZE to choose the page set. A mode other than 1, 4 or
				// 9 drops the event.
				switch (APP_PAGE_SIZE) {
				case 1:
					// In single mode the slot index is also the page index, so only that page is
					// told; an index outside 0 to 15 is not checked here.
					String action = intent.getAction();
					((JXCCamerraFragment_1s) fragmentList1.get(intExtra))
							.changeActivityShow(action, intExtra, context);
					break;

				case 4:
					// In four-up and nine-up modes every page gets the action, slot index and
					// context.
					String action_4 = intent.getAction();
					for (int i = 0; i < fragmentList4.size(); i++) {
						((JXCCamerraFragment_4s) fragmentList4.get(i))
								.changeActivityShow(action_4, intExtra, context);
					}
					break;

				case 9:
					String action_9 = intent.getAction();
					for (int i = 0; i < fragmentList9.size(); i++) {
						((JXCCamerraFragment_9s) fragmentList9.get(i))
								.changeActivityShow(action_9, intExtra, context);
					}
					break;

				default:
					break;
				}

			}

		}
	}

	/**
	 * Opens the camera list for a region, company and device class picked in the side menu, after
	 * closing the menu.
	 */
	class SxtDeviceReiceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Const.ACTION_SXT_DEVICE.equals(action)) {
				// 收回侧边栏
				((JXC_JiankongActivity) getActivity()).getSlidingMenu().toggle();
				// Missing extras become -1 and go to initDialogSXTDevice unchanged.
				int groupIndex = intent.getIntExtra("groupIndex", -1);
				int childIndex = intent.getIntExtra("childIndex", -1);
				int clazzIndex = intent.getIntExtra("clazzIndex", -1);
				initDialogSXTDevice(groupIndex, childIndex, clazzIndex);
			}
		}
	}

	/**
	 * Handles request results on the main thread. Message 219 carries the request's tag in obj.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// The progress bar is hidden for any 219 result, but the list is refreshed only if the
			// tag matches the open dialog.
			case 219:
				if (pgbar_sxt != null) {
					pgbar_sxt.setVisibility(View.GONE);
				}
				String tag = msg.obj.toString();
				if (currentTag.equals(tag)) {
					adapter_sxt.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	/**
	 * Plain holder for the enlarged view's widgets, its current camera model and its player;
	 * fields are read and written directly.
	 */
	class PageDevice {

		public int index;
		public View view;
		public JXC_VideoModel curDev;
		public RelativeLayout lay_bottom_cinfo;
		public ImageView img_bottom_del;
		public TextView tv_camerra_info;
		public SurfaceView sf_camerra;
		public LinearLayout lay_loading_info;
		public ProgressBar pb_loading;
		public TextView tv_loading_info;
		public HC_DVRManager hc_DVRManager;

	}

	@Override
	public void onDestroy() {
		// Pairs with the registrations in initViews; both receivers are removed before the
		// fragment is destroyed.
		getActivity().unregisterReceiver(receiver);
		getActivity().unregisterReceiver(sxtDeviceReiceiver);
		super.onDestroy();
	}

}
