/*
 * Runs a paged grid of up to 16 camera feeds, where each slot pairs a JXC_VideoModel in the static
 * vlist with an HC_DVRManager in the static dvManagers at the same index. Once the grid container
 * has been measured, handler message 1 builds pages of 1, 4 or 9 cells. Each cell either shows its
 * slot's play state or starts a background connect thread that runs setDeviceBean, initSDK,
 * loginDevice and realPlay in order. Broadcasts carrying a slot index move that slot to rendering,
 * offline or login failed, and index 100 addresses a single enlarged view that has its own
 * manager. Long-press drags swap two slots, the mode buttons rebuild the grid, and a device dialog
 * opened by broadcast saves a chosen camera into the first empty saved slot. Stopping and
 * connecting run on plain threads, which hand results back to the main thread through handler
 * message codes.
 */
package com.fennevia.xoa_group.fm.jxc;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevia.xoa_group.adapter.JXCCameraListAdapter;
import com.fennevia.xoa_group.core.HC_DVRManager;
import com.fennevia.xoa_group.core.JxcVideoManager;
import com.fennevia.xoa_group.model.JXC_VideoModel;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.JxcVideoHttp;
import com.fennevia.xoa_group.service.CloseJKService;
import com.fennevia.xoa_group.tools.DisplayUtil;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_group.ui.jxc.JXC_JiankongActivity;
import com.fennevia.xoa_group.view.ScrollLayout;
import com.fennevia.xoa_group.view.ScrollLayout.OnScreenChangeListener;
import com.fennevia.xoa_group.view.ScrollLayout.OnScreenChangeListenerDataLoad;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class JXCJiankongContentFragment extends Fragment implements OnClickListener,OnTouchListener,OnLongClickListener {

	/**
	 * Receives the device-pick broadcast on ACTION_SXT_DEVICE; it is registered in onCreateView
	 * and unregistered in onDestroy.
	 */
	SxtDeviceReiceiver sxtDeviceReiceiver;
	public static String ACTION_SXT_DEVICE = "com.fennevia.xoa_tjnengyuan.receiver.sxtdevice";

	/**
	 * True from onCreateView until onDestroy; while it is false the handler ignores every message
	 * and the connect threads skip their remaining steps.
	 */
	private boolean isActivity = false;
	/**
	 * Modal, non-cancellable progress dialog shown while devices are being stopped; handler
	 * messages 1, 3 and 5 dismiss it.
	 */
	private ProgressDialog dialog;
	private TextView title_exit;
	private ScrollLayout scrollLayout;
	private TextView tv_one, tv_four, tv_nine;
	private TextView tv_allpage, tv_curpage;
	/**
	 * Holds the one, four and nine mode buttons in that order, so index 0, 1 or 2 passed to
	 * changeTextviewColor matches mode 1, 4 or 9.
	 */
	private TextView[] tv_controls;
	
	private Vibrator mVibrator;

	/**
	 * Every per-slot view array below is sized TD_MAX and recreated by handler message 1; entry i
	 * belongs to slot i, the same index used in vlist and dvManagers.
	 */
	private LinearLayout[] itemlayoutGroup;// 视频内容的父layout
	private SurfaceView[] sfGroup;
	private TextView[] tvMsgGroup;// 视频相关参数显示

	private TextView[] tvVInfoGroup;// 视频相关参数显示
	private RelativeLayout[] layBottomGroup;// 视频相关参数显示

	/**
	 * Device-pick dialog and its views; they are recreated on each initDialogSXTDevice call and
	 * stay null until the first one.
	 */
	Dialog dialog_sxt;
	private Button cancelBtn;
	private TextView sxtInfo;
	private ListView lv_device;
	private ProgressBar pgbar_sxt;
	private JXCCameraListAdapter adapter_sxt;
	/**
	 * Key of the device list the dialog currently shows, built from its three indexes; handler
	 * case 219 drops any reply whose tag differs.
	 */
	private String currentTag = "";

	/**
	 * Container for the enlarged single feed; while it is VISIBLE, the exit button and clearPlay
	 * close it instead of leaving the screen.
	 */
	public LinearLayout big_surfaceVLayout;
	SurfaceView big_sf;
	TextView big_msg_tv;
	private View layBottom_screencount;

	private ImageView img_grayBg;

	/**
	 * Number of slots; initData always fills vlist with TD_MAX entries, so the page count per mode
	 * is ceil(16 / size): 16, 4 or 2 pages.
	 */
	public static final int TD_MAX = 16;

	/**
	 * Indexed [column][row] and gives the cell's row-major position within a page; for example
	 * column 1, row 0 gives 1, and column 0, row 1 gives 2.
	 */
	private int[][] screenNum4 = new int[][] { new int[] { 0, 2 }, new int[] { 1, 3 } };
	/**
	 * Same layout for three columns; for example column 2, row 1 gives screenNum9[2][1] = 5.
	 */
	private int[][] screenNum9 = new int[][] { new int[] { 0, 3, 6 }, new int[] { 1, 4, 7 },new int[] { 2, 5, 8 } };
	
	/**
	 * screenWeight and APP_PAGE_SIZE always change together (1/1, 2/4, 3/9). APP_PAGE_SIZE is
	 * static, so it keeps its value across fragment instances unless initData reads a saved 1, 4
	 * or 9.
	 */
	private int screenWeight = 3;// 一行或一列有几个视频
	private static int APP_PAGE_SIZE = 9;// 每一页的视频数量
	/**
	 * Zero-based page currently shown in scrollLayout; the screen-change listener updates it, and
	 * the drag code uses it to turn a touched cell into a slot index.
	 */
	private int currentPage = 0;
	/**
	 * Measured size of scrollLayout, set once in onPreDraw; each cell gets a 1/screenWeight share
	 * of it in each direction.
	 */
	private int width_layout;
	private int height_layout;
	/**
	 * Slot where a drag was released (upPos) and slot where it began (downPos).
	 */
	private int upPos;
	private int downPos;

	/**
	 * Last touch position relative to the touched page; onTouch refreshes it on every event, and
	 * onLongClick and UpAndChangeScreen read it.
	 */
	private int touchX;
	private int touchY;
	private int rowX;
	private int rowY;
	/**
	 * Subtracted from the finger position to place the floating drag image; at drag start this
	 * puts the image at the cell's on-screen position.
	 */
	private int win_view_x;
	private int win_view_y;

	private View dragImageView = null;
	private WindowManager windowManager = null;
	private WindowManager.LayoutParams windowParams = null;
	/**
	 * The floating copy is drawn at 1.2 times the cell snapshot's size, so a 350-pixel-wide
	 * snapshot becomes 420 pixels.
	 */
	private double dragScale = 1.2;

	/**
	 * Static so other classes can reach it through getdvManagers; handler message 1 creates entry
	 * i as new HC_DVRManager(i).
	 */
	private static HC_DVRManager[] dvManagers;
	/**
	 * Index given to the enlarged view's manager; the rendering receiver treats vindex 100 as the
	 * big view rather than a grid slot.
	 */
	private final int BIG_INDEX = 100;
	private final int MSG_WHAT_CLOSEBIG=5;//视频关闭

	/**
	 * Holds exactly TD_MAX entries after initData, and null means no camera is saved for that
	 * slot. The model's play state drives each cell: 0 shown as empty, 1 pending start, 2
	 * rendering, 3 offline, 4 connecting, 5 login failed.
	 */
	private static List<JXC_VideoModel> vlist;// 用来存放视频控制对象的集合(用来描述固定的视频空间)
	private HC_DVRManager big_DVRManager;
	/**
	 * The same object as the vlist entry the big view was opened from, so a play-state change made
	 * for the big view also shows in that slot's model.
	 */
	private JXC_VideoModel bigVideoModel;

	public JXCJiankongContentFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isActivity = true;
		// Placeholder array of nulls; handler message 1 replaces it with TD_MAX live managers once
		// the layout has been measured.
		dvManagers = new HC_DVRManager[TD_MAX];
		View layout = inflater.inflate(R.layout.fragment_jxc_jiankong_content, null);
		mVibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);

		title_Height = DisplayUtil.dip2px(getActivity(), getActivity().getResources().getDimension(R.dimen.title_height));
		
		initTitle(layout);
		initViews(layout);

		// 注册广播
		sxtDeviceReiceiver = new SxtDeviceReiceiver();
		// Listens only for the device-pick action; the three rendering actions get their own
		// receiver in initViews.
		IntentFilter filter = new IntentFilter(ACTION_SXT_DEVICE);
		getActivity().registerReceiver(sxtDeviceReiceiver, filter);
		return layout;
	}

	private void initTitle(View parentV) {
		View view = parentV.findViewById(R.id.title);
		view.setVisibility(View.VISIBLE);
		title_exit = (TextView) view.findViewById(R.id.tv_exit);
		title_exit.setOnClickListener(this);
		TextView title = (TextView) view.findViewById(R.id.tv_title);
		ImageView tv_setting = (ImageView) view.findViewById(R.id.tv_setting);
		tv_setting.setImageResource(R.drawable.ic_title_menu);
		tv_setting.setOnClickListener(this);
		// Without a logged-in real name the activity is finished, but the rest of this method
		// still runs.
		if (User.getInstance().getRealName() == null) {
			getActivity().finish();
		}
		title.setText("监控视频");
	}

	//init data and initial view 
	private void initViews(View parentV) {

		dialog = new ProgressDialog(getActivity());
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setMessage("努力处理中,请不要关闭..");

		img_grayBg = (ImageView) parentV.findViewById(R.id.stand);
		
		big_surfaceVLayout = (LinearLayout) parentV.findViewById(R.id.big_surfaceview);

		scrollLayout = (ScrollLayout) parentV.findViewById(R.id.ScrollLayoutTest);
		
		layBottom_screencount = parentV.findViewById(R.id.lay_screencount);
		
		tv_one = (TextView) parentV.findViewById(R.id.tv_jk_showmode_one);
		tv_four = (TextView) parentV.findViewById(R.id.tv_jk_showmode_four);
		tv_nine = (TextView) parentV.findViewById(R.id.tv_jk_showmode_nine);
		tv_curpage = (TextView) parentV.findViewById(R.id.tv_jk_showmode_curpage);
		tv_allpage = (TextView) parentV.findViewById(R.id.tv_jk_showmode_allpage);

		tv_controls = new TextView[3];
		tv_controls[0] = tv_one;
		tv_controls[1] = tv_four;
		tv_controls[2] = tv_nine;
		for (int i = 0; i < tv_controls.length; i++) {
			tv_controls[i].setOnClickListener(this);
		}

		// A fresh list replaces the static one each time the view is created; initData then fills
		// all TD_MAX slots from preferences.
		vlist = new ArrayList<JXC_VideoModel>();

		// Must run before the pre-draw listener sends message 1, because building the grid reads
		// vlist and APP_PAGE_SIZE.
		initData();

		// Cell sizes depend on scrollLayout's measured size, so the grid is built only from the
		// first pre-draw. The listener removes itself so that later draws do not rebuild the grid.
		ViewTreeObserver vto = scrollLayout.getViewTreeObserver();
		vto.addOnPreDrawListener(new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				scrollLayout.getViewTreeObserver().removeOnPreDrawListener(this);
				height_layout = scrollLayout.getMeasuredHeight();
				width_layout = scrollLayout.getMeasuredWidth();

				handler.sendEmptyMessage(1);
				return true;
			}
		});

		scrollLayout.setOnScreenChangeListener(new OnScreenChangeListener() {
			@Override
			public void onScreenChange(int currentIndex) {
				Log.e("jk", currentIndex + "*******currentIndex");
				// The page label is one-based, while currentPage stays zero-based for the slot
				// arithmetic.
				tv_curpage.setText(String.valueOf((currentIndex+1)));
				currentPage = currentIndex;
			}
		});

		scrollLayout.setOnScreenChangeListenerDataLoad(new OnScreenChangeListenerDataLoad() {
			@Override
			public void onScreenChange(int currentIndex) {
				Log.e("jk", currentIndex + "*******datacurrentIndex");
			}
		});

		// The three rendering actions are handled by StartRenderingReceiver; this receiver is
		// unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_start_rendering");
		filter.addAction("action_dvr_outline");
		filter.addAction("action_dvr_loginfailed");
		getActivity().registerReceiver(this.receiver, filter);
	}

	/**
	 * The array object is replaced in handler message 1 and in clearPlay, so a reference a caller
	 * keeps can go stale.
	 */
	public static HC_DVRManager[] getdvManagers() {
		return dvManagers;
	}

	public static List<JXC_VideoModel> getvlist() {
		return vlist;
	}

	public static int getTD_MAX() {
		return TD_MAX;
	}

	/**
	 * Handles the title buttons, the three display-mode buttons and the device dialog's cancel
	 * button.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			// With the enlarged view open, exit only closes it; otherwise CloseJKService is
			// started and the activity is finished.
			if(big_surfaceVLayout.getVisibility()==View.VISIBLE){
				closeBigView();
			}else{
				Intent intent = new Intent(getActivity(), CloseJKService.class);
				getActivity().startService(intent);
				getActivity().finish();
			}
			break;
		case R.id.tv_setting:
			((JXC_JiankongActivity) getActivity()).getSlidingMenu().toggle();
			break;
		case R.id.tv_jk_showmode_one:// 监控切换为1*1视频
			// Ignores a mode change within 2000 ms of the last accepted one; clickTime starts at
			// 0, so the first click always passes.
			if (System.currentTimeMillis() - clickTime < 2000) {
				PrintTools.showMsgByToast("您的操作过于频繁,请休息一下~", getActivity());
				break;
			}
			clickTime = System.currentTimeMillis();

			changeTextviewColor(0);
			
			screenWeight = 1;
			APP_PAGE_SIZE = 1;
			// The count is saved before stopRealPlay because that path ends in initData, which
			// reads the mode back from preferences when it rebuilds.
			SharedPreferenceTools.getInstance().setJiankongCount(getActivity(), APP_PAGE_SIZE);
			stopRealPlay();

			break;
		case R.id.tv_jk_showmode_four:// 监控切换为2*2视频
			if (System.currentTimeMillis() - clickTime < 2000) {
				PrintTools.showMsgByToast("您的操作过于频繁,请休息一下~", getActivity());
				break;
			}
			clickTime = System.currentTimeMillis();

			changeTextviewColor(1);
			
			screenWeight = 2;
			APP_PAGE_SIZE = 4;
			// Snaps to the first page and calls the listener directly, so currentPage and the page
			// label reset to 0 before the grid is rebuilt.
			scrollLayout.snapToScreen(0);
			scrollLayout.onScreenChangeListener.onScreenChange(0);
			SharedPreferenceTools.getInstance().setJiankongCount(getActivity(), APP_PAGE_SIZE);
			stopRealPlay();
			

			break;
		case R.id.tv_jk_showmode_nine:// 监控切换为3*3视频
			if (System.currentTimeMillis() - clickTime < 2000) {
				PrintTools.showMsgByToast("您的操作过于频繁,请休息一下~", getActivity());
				break;
			}
			clickTime = System.currentTimeMillis();

			changeTextviewColor(2);
			
			screenWeight = 3;
			APP_PAGE_SIZE = 9;
			scrollLayout.snapToScreen(0);
			scrollLayout.onScreenChangeListener.onScreenChange(0);
			SharedPreferenceTools.getInstance().setJiankongCount(getActivity(), APP_PAGE_SIZE);
			stopRealPlay();

			break;
		case R.id.btn_sxt_cancel:
			if (dialog_sxt != null) {
				dialog_sxt.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Clearing the flag first means pending handler messages and still-running connect threads
		// do nothing once the views go away.
		isActivity = false;
		getActivity().unregisterReceiver(receiver);
		getActivity().unregisterReceiver(sxtDeviceReiceiver);
		super.onDestroy();
	}

	public void showGrayImg() {
		if (img_grayBg != null) {
			img_grayBg.setVisibility(View.VISIBLE);
		}
	}

	public void dismissGrayImg() {
		if (img_grayBg != null) {
			img_grayBg.setVisibility(View.GONE);
		}
	}
	
	

	/**
	 * Restores the display mode that onClick saved; any other saved value leaves screenWeight and
	 * APP_PAGE_SIZE unchanged. Then it reloads all TD_MAX slots from preferences, giving each slot
	 * a model or null.
	 */
	private void initData() {
		int jiankongCount = SharedPreferenceTools.getInstance().getJiankongCount(getActivity());
		switch (jiankongCount) {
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
		default:
			break;
		}
		
		vlist.clear();
		for (int i = 0; i < TD_MAX; i++) {
			JXC_VideoModel model = SharedPreferenceTools.getInstance().getAllVideoInfos(getActivity(), i);
			vlist.add(model);
		}

	}

	/**
	 * Paints every mode button as unselected, then highlights the one at index, which must be 0 to
	 * 2.
	 */
	private void changeTextviewColor(int index) {
		for (int i = 0; i < tv_controls.length; i++) {
			tv_controls[i].setBackgroundColor(getActivity().getResources().getColor(R.color.main_title_color));
			tv_controls[i].setTextColor(getActivity().getResources().getColor(R.color.text_color_tab));
		}
		tv_controls[index].setTextColor(getActivity().getResources().getColor(com.syrolio.lib.R.color.white));
		tv_controls[index].setBackgroundColor(getActivity().getResources().getColor(R.color.text_color_blue));
	}

	/**
	 * Puts videoModel in slot insertIndex and starts it at once. On the main thread the model is
	 * marked 4 (connecting) and the surface holder is attached, then a thread runs the connect
	 * steps. It only touches existing per-slot views, so handler message 1 must have built the
	 * grid already.
	 */
	public void refreshDateList(final int insertIndex, JXC_VideoModel videoModel) {
		videoModel.setPlaystate(1);
		videoModel.setIndex(insertIndex);
		vlist.set(insertIndex, videoModel);

		sfGroup[insertIndex].setVisibility(View.VISIBLE);
		tvMsgGroup[insertIndex].setVisibility(View.VISIBLE);
		layBottomGroup[insertIndex].setVisibility(View.VISIBLE);

		tvMsgGroup[insertIndex].setText("正在连接设备...");
		vlist.get(insertIndex).setPlaystate(4);
		dvManagers[insertIndex].setSurfaceHolder(sfGroup[insertIndex].getHolder());
		// The label is td directly followed by gcnm, then a hyphen and tdnm; for example td "01",
		// gcnm "A" and tdnm "B" give "01A-B".
		String info = vlist.get(insertIndex).getTd() + vlist.get(insertIndex).getGcnm() + "-" + vlist.get(insertIndex).getTdnm();
		tvVInfoGroup[insertIndex].setText(info);

		// The connect steps block, so they run in this order on a background thread rather than on
		// the main thread.
		new Thread() {
			public void run() {
				dvManagers[insertIndex].setDeviceBean(vlist.get(insertIndex));
				dvManagers[insertIndex].initSDK();
				dvManagers[insertIndex].loginDevice();
				dvManagers[insertIndex].realPlay();
			}
		}.start();
	}

	//stop real play,and freesdk
	private void stopRealPlay() {
		// Shows the progress dialog, then a background thread stops and logs out the slots. Each
		// pass walks the slots in order and stops each one until it meets the first slot still
		// connecting (state 4); passes repeat until one finds none. freeSDK is then called once
		// through slot 0, and message 2 reloads the data and rebuilds the grid.
		dialog.show();
		new Thread() {
			@Override
			public void run() {
				int n;
				do {
					n = 0;
					for (int i = 0; i < dvManagers.length; i++) {
						if (vlist.get(i) != null && vlist.get(i).getPlaystate() == 4) {
							n++;
							break;
						} else {
							if (dvManagers[i] != null) {
								dvManagers[i].stopPlay();
								dvManagers[i].logoutDevice();
							}
						}
					}
				} while (n != 0);

				// The SDK is released once, through slot 0's manager, after every slot has been
				// stopped and logged out.
				dvManagers[0].freeSDK();
				handler.sendEmptyMessage(2);
			};
		}.start();
	}


	/**
	 * Builds the cell for slot itemIndex, stores its views in the per-slot arrays, wires the close
	 * and enlarge clicks, and shows or starts the slot according to its play state. The cell is 10
	 * pixels smaller than its share in each direction, so 1080/3 = 360 becomes 350.
	 */
	private LinearLayout initItemView(final int itemIndex, int width, int height) {
		itemlayoutGroup[itemIndex] = new LinearLayout(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width - 10, height - 10);
		itemlayoutGroup[itemIndex].setLayoutParams(params);
		itemlayoutGroup[itemIndex].setPadding(2, 2, 2, 2);
		itemlayoutGroup[itemIndex].setGravity(Gravity.CENTER);

		RelativeLayout relativeLayout = new RelativeLayout(getActivity());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		relativeLayout.setLayoutParams(layoutParams);
		
		layBottomGroup[itemIndex] = new RelativeLayout(getActivity());
		// Ids 1 and 2 only need to be unique inside this cell's RelativeLayout, where the ABOVE
		// and LEFT_OF rules look them up, so every cell reuses them.
		layBottomGroup[itemIndex].setId(1);
		LayoutParams layoutParams_bottom = new LayoutParams(LayoutParams.MATCH_PARENT, 90);
		layoutParams_bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layBottomGroup[itemIndex].setLayoutParams(layoutParams_bottom);
		layBottomGroup[itemIndex].setBackgroundColor(Color.parseColor("#88808080"));
		
		ImageView img_Stop = new ImageView(getActivity());
		img_Stop.setTag(itemIndex);
		img_Stop.setId(2);
		LayoutParams param_stop = new LayoutParams(70, 70);
		param_stop.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param_stop.addRule(RelativeLayout.CENTER_VERTICAL);
		param_stop.rightMargin = 15;
		img_Stop.setLayoutParams(param_stop);
		img_Stop.setImageResource(R.drawable.ic_jk_video_close);
		layBottomGroup[itemIndex].addView(img_Stop);
		
		tvVInfoGroup[itemIndex] = new TextView(getActivity());
		LayoutParams param_vinfo = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Keeps the info text to the left of the close icon (id 2) so a long label is ellipsized
		// rather than drawn under the icon.
		param_vinfo.addRule(RelativeLayout.LEFT_OF, 2);
		tvVInfoGroup[itemIndex].setPadding(15, 15, 15, 15);
		tvVInfoGroup[itemIndex].setLayoutParams(param_vinfo);
		tvVInfoGroup[itemIndex].setEllipsize(TruncateAt.END);
		tvVInfoGroup[itemIndex].setSingleLine(true);
		tvVInfoGroup[itemIndex].setTextColor(Color.WHITE);
		tvVInfoGroup[itemIndex].setGravity(Gravity.CENTER_VERTICAL);
		tvVInfoGroup[itemIndex].setText("ceshi");
		layBottomGroup[itemIndex].addView(tvVInfoGroup[itemIndex]);
		relativeLayout.addView(layBottomGroup[itemIndex]);

		FrameLayout frameLayout = new FrameLayout(getActivity());
		LayoutParams param_content = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// The video frame sits above the bottom bar (id 1), so the bar never covers the picture.
		param_content.addRule(RelativeLayout.ABOVE, 1);
		frameLayout.setLayoutParams(param_content);

		sfGroup[itemIndex] = new SurfaceView(getActivity());
		frameLayout.addView(sfGroup[itemIndex]);

		// The message overlay is added after the surface in the same frame, so it draws on top of
		// the video until the slot starts rendering.
		tvMsgGroup[itemIndex] = new TextView(getActivity());
		tvMsgGroup[itemIndex].setTextSize(20);
		tvMsgGroup[itemIndex].setTextColor(Color.WHITE);
		tvMsgGroup[itemIndex].setGravity(Gravity.CENTER);
		tvMsgGroup[itemIndex].setText("正在连接设备...");
		tvMsgGroup[itemIndex].setBackgroundColor(Color.parseColor("#88808080"));
		frameLayout.addView(tvMsgGroup[itemIndex]);

		relativeLayout.addView(frameLayout);
		
		itemlayoutGroup[itemIndex].addView(relativeLayout);

		relativeLayout.setBackgroundColor(Color.GRAY);

		// Empties the slot at once on the main thread, clearing both vlist and the saved entry,
		// and updates its views. A thread then stops and logs out the slot's manager and replaces
		// it with a fresh one for the same index, so the slot can take a new camera.
		img_Stop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int tag = (Integer) v.getTag();
				vlist.set(tag, null);
				if (dvManagers != null && dvManagers[tag] != null) {
					SharedPreferenceTools.getInstance().setAllVideoInfos(getActivity(), false, tag, null);
					new Thread() {
						public void run() {
							dvManagers[tag].stopPlay();
							dvManagers[tag].logoutDevice();
							dvManagers[tag] = null;
							dvManagers[tag] = new HC_DVRManager(tag);
							dvManagers[tag].setContext(getActivity());
						};
					}.start();
					layBottomGroup[tag].setVisibility(View.GONE);
					sfGroup[tag].setVisibility(View.GONE);
					tvMsgGroup[tag].setVisibility(View.VISIBLE);
					tvMsgGroup[tag].setText("未添加设备");
				}
			}
		});
		

		// Chooses the cell's look from the saved play state; only state 1 starts a connection
		// here, and it is marked 4 first so the stop paths wait for it.
		if (vlist.get(itemIndex) != null) {
			if (vlist.get(itemIndex).getPlaystate() == 0) {
				layBottomGroup[itemIndex].setVisibility(View.GONE);
				sfGroup[itemIndex].setVisibility(View.GONE);
				tvMsgGroup[itemIndex].setVisibility(View.VISIBLE);
				tvMsgGroup[itemIndex].setText("未添加设备");
			} else if (vlist.get(itemIndex).getPlaystate() == 1) {
				sfGroup[itemIndex].setVisibility(View.VISIBLE);
				tvMsgGroup[itemIndex].setVisibility(View.VISIBLE);
				layBottomGroup[itemIndex].setVisibility(View.VISIBLE);

				tvMsgGroup[itemIndex].setText("正在连接设备...");
				vlist.get(itemIndex).setPlaystate(4);
				dvManagers[itemIndex].setSurfaceHolder(sfGroup[itemIndex].getHolder());
				
				// Each step rechecks isActivity and the slot's manager, so steps still pending
				// after onDestroy are skipped; a step that is already running is not interrupted.
				final Runnable runnable=new Runnable() {
					public void run() {

						if (dvManagers != null && dvManagers[itemIndex] != null) {
							if (isActivity && dvManagers != null && dvManagers[itemIndex] != null) {
								dvManagers[itemIndex].setDeviceBean(vlist.get(itemIndex));
							}
							if (isActivity && dvManagers != null && dvManagers[itemIndex] != null) {
								dvManagers[itemIndex].initSDK();
							}
							if (isActivity && dvManagers != null && dvManagers[itemIndex] != null) {
								dvManagers[itemIndex].loginDevice();
							}
							if (isActivity && dvManagers != null && dvManagers[itemIndex] != null) {
								dvManagers[itemIndex].realPlay();
							}
						}
					};
				};
				// The thread is recorded in threadList, which handler message 1 creates; before
				// that it is null, hence the check.
				Thread thread = new Thread(runnable);
				if (threadList != null) {
					threadList.add(thread);
				}
				thread.start();
			} else if (vlist.get(itemIndex).getPlaystate() == 2) {
				sfGroup[itemIndex].setVisibility(View.VISIBLE);
				tvMsgGroup[itemIndex].setVisibility(View.GONE);
				layBottomGroup[itemIndex].setVisibility(View.VISIBLE);
			} else if (vlist.get(itemIndex).getPlaystate() == 3) {
				sfGroup[itemIndex].setVisibility(View.GONE);
				tvMsgGroup[itemIndex].setVisibility(View.VISIBLE);
				layBottomGroup[itemIndex].setVisibility(View.VISIBLE);
				tvMsgGroup[itemIndex].setText("无法连接，请确认摄像头是否开启。");
			} else if (vlist.get(itemIndex).getPlaystate() == 4) {
				sfGroup[itemIndex].setVisibility(View.VISIBLE);
				tvMsgGroup[itemIndex].setVisibility(View.VISIBLE);
				layBottomGroup[itemIndex].setVisibility(View.VISIBLE);
				tvMsgGroup[itemIndex].setText("正在连接设备...");
			}
			String info = vlist.get(itemIndex).getTd() + vlist.get(itemIndex).getGcnm() + "-" + vlist.get(itemIndex).getTdnm();
			tvVInfoGroup[itemIndex].setText(info);
		} else {
			sfGroup[itemIndex].setVisibility(View.GONE);
			tvMsgGroup[itemIndex].setVisibility(View.VISIBLE);
			layBottomGroup[itemIndex].setVisibility(View.GONE);
			tvMsgGroup[itemIndex].setText("未添加设备");
		}

		// 点击视频时切换到放大界面
		sfGroup[itemIndex].setTag(itemIndex);
		// Tapping a surface opens the enlarged view for a slot that holds a camera. The grid and
		// every small surface are hidden, a new manager with BIG_INDEX is created, and initBigView
		// starts its own connection. The big view is 50 pixels smaller than the grid area in each
		// direction, and initBigView trims 10 more.
		sfGroup[itemIndex].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int tag = (Integer) v.getTag();
				if(vlist==null||vlist.size()<=tag||vlist.get(tag)==null){
					return;
				}
				
				scrollLayout.setVisibility(View.GONE);

				layBottom_screencount.setVisibility(View.GONE);
				
				for (int i = 0; i < sfGroup.length; i++) {
					sfGroup[i].setVisibility(View.GONE);
				}
				
				big_DVRManager = new HC_DVRManager(BIG_INDEX);
				big_DVRManager.setContext(getActivity());
				
				showGrayImg();
				
				big_surfaceVLayout.setVisibility(View.VISIBLE);
				big_surfaceVLayout.removeAllViews();
				
				big_surfaceVLayout.addView(initBigView(tag, width_layout-50, height_layout-50,itemIndex));
				
				
			}
		});
		
		return itemlayoutGroup[itemIndex];
	}

	private void screenChanged(int selectedPosition, int lastPosition) {
		closePrview(selectedPosition,lastPosition);
	}

	/**
	 * Swaps the contents of two slots. The views first show what each slot will hold after the
	 * swap. A thread then waits until neither slot is connecting, stops and replaces both
	 * managers, and message 222 swaps the models and restarts playback.
	 */
	private void closePrview(final int position,final int lastposition) {
		layBottomGroup[position].setVisibility(View.GONE);
		sfGroup[position].setVisibility(View.GONE);
		tvMsgGroup[position].setVisibility(View.VISIBLE);
		tvMsgGroup[position].setText("未添加设备");
		layBottomGroup[lastposition].setVisibility(View.GONE);
		sfGroup[lastposition].setVisibility(View.GONE);
		tvMsgGroup[lastposition].setVisibility(View.VISIBLE);
		tvMsgGroup[lastposition].setText("未添加设备");

		// A slot shows the connecting text when the model about to move into it is non-null:
		// position receives lastposition's model, and the other way round.
		if (vlist.get(position) != null) {
			sfGroup[lastposition].setVisibility(View.VISIBLE);
			tvMsgGroup[lastposition].setVisibility(View.VISIBLE);
			layBottomGroup[lastposition].setVisibility(View.VISIBLE);
			tvMsgGroup[lastposition].setText("正在连接设备...");
		}

		if (vlist.get(lastposition) != null) {
			sfGroup[position].setVisibility(View.VISIBLE);
			tvMsgGroup[position].setVisibility(View.VISIBLE);
			layBottomGroup[position].setVisibility(View.VISIBLE);
			tvMsgGroup[position].setText("正在连接设备...");
		}

		new Thread() {
			public void run() {
				int n;
				// Repeats until neither model is in state 4, so a connection already under way
				// finishes before its manager is stopped.
				do {
					n = 0;
					if (vlist.get(position) != null && vlist.get(position).getPlaystate() == 4) {
						n++;
					}
					if (vlist.get(lastposition) != null && vlist.get(lastposition).getPlaystate() == 4) {
						n++;
					}
				} while (n != 0);

				dvManagers[position].stopPlay();
				dvManagers[position].logoutDevice();
				dvManagers[position] = null;
				dvManagers[position] = new HC_DVRManager(position);
				dvManagers[position].setContext(getActivity());

				dvManagers[lastposition].stopPlay();
				dvManagers[lastposition].logoutDevice();
				dvManagers[lastposition] = null;
				dvManagers[lastposition] = new HC_DVRManager(lastposition);
				dvManagers[lastposition].setContext(getActivity());

				// Carries position in arg1 and lastposition in arg2; case 222 uses them as
				// selectedPosition and lastPosition.
				Message message = handler.obtainMessage(222, position, lastposition);
				handler.sendMessage(message);
			};
		}.start();
	}

	/**
	 * Starts slot position with whatever model vlist now holds there; the model must be non-null,
	 * which handler case 222 checks before calling.
	 */
	private void openPreview(final int position) {
		sfGroup[position].setVisibility(View.VISIBLE);
		tvMsgGroup[position].setVisibility(View.VISIBLE);
		layBottomGroup[position].setVisibility(View.VISIBLE);
		tvMsgGroup[position].setText("正在连接设备...");
		vlist.get(position).setPlaystate(4);
		dvManagers[position].setSurfaceHolder(sfGroup[position].getHolder());
		new Thread() {
			public void run() {
				dvManagers[position].setDeviceBean(vlist.get(position));
				dvManagers[position].initSDK();
				dvManagers[position].loginDevice();
				dvManagers[position].realPlay();
			}
		}.start();

	}

	private long clickTime;// 记录上次切换显示模式的时间
	/**
	 * Title bar height from DisplayUtil; it is added to rowY when a drag starts.
	 */
	private int title_Height;

	@Override
	public boolean onTouch(View view, MotionEvent ev) {

		int x = (int) ev.getX();
		int y = (int) ev.getY();

		// Updated on every event, so on ACTION_UP touchX and touchY hold the release point that
		// UpAndChangeScreen maps to a slot.
		touchX = x;
		touchY = y;
		rowX = (int) ev.getRawX();
		rowY = (int) ev.getRawY();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			touchX = x;
			touchY = y;
			rowX = (int) ev.getRawX();
			rowY = (int) ev.getRawY();
			break;
		}
		case MotionEvent.ACTION_MOVE:
			// Passes page-relative coordinates for both pairs, so the floating window follows the
			// finger using the same offset set in onLongClick.
			onDrag(x, y, x, y);
			break;
		case MotionEvent.ACTION_UP:
			// UpAndChangeScreen must run before stopDrag, because it relies on a non-null
			// dragImageView to know that a drag was in progress.
			UpAndChangeScreen();
			stopDrag();
			view.getParent().requestDisallowInterceptTouchEvent(false);
			scrollLayout.setChildTouch(false);
			break;
		case MotionEvent.ACTION_CANCEL:
			// Restores the hidden cell and its white background without swapping anything.
			itemlayoutGroup[downPos].setVisibility(View.VISIBLE);
			itemlayoutGroup[downPos].setBackgroundColor(Color.WHITE);
			stopDrag();
			view.getParent().requestDisallowInterceptTouchEvent(false);
			scrollLayout.setChildTouch(false);
			break;
		default:
			break;
		}

		return false;
	}

	@Override
	public boolean onLongClick(View view) {

		// Stops the parent and scrollLayout from treating the gesture as a page swipe while
		// dragging; every path that does not start a drag undoes this.
		view.getParent().requestDisallowInterceptTouchEvent(true);
		scrollLayout.setChildTouch(true);

		int touchY2 = touchY;
		int xIndex = touchX / (width_layout / screenWeight);
		int yIndex = touchY2 / (height_layout / screenWeight);
		
		int infoIndex = -1;

		switch (APP_PAGE_SIZE) {
		// In single mode there is nothing to swap, so no drag starts, but the long click is still
		// consumed.
		case 1:
			view.getParent().requestDisallowInterceptTouchEvent(false);
			scrollLayout.setChildTouch(false);
			return true;
		case 4:
			infoIndex = screenNum4[xIndex][yIndex];
			break;
		case 9:
			infoIndex = screenNum9[xIndex][yIndex];
			break;
		default:
			break;
		}
		
		// Slot numbers of TD_MAX or more belong to the invisible filler cells on the last 3x3 page
		// (page 1, cell 7 gives 16), so no drag starts there.
		if (currentPage * APP_PAGE_SIZE + infoIndex >= TD_MAX) {
			view.getParent().requestDisallowInterceptTouchEvent(false);
			scrollLayout.setChildTouch(false);

		} else {
			downPos = currentPage * APP_PAGE_SIZE + infoIndex;
			LinearLayout itemLayout = itemlayoutGroup[currentPage * APP_PAGE_SIZE + infoIndex];

			itemLayout.setBackgroundColor(Color.YELLOW);

			int[] loc = new int[2];
			itemLayout.getLocationOnScreen(loc);
			
			// Since touchX is relative to the page and loc is on screen, startDrag's x = touchX -
			// win_view_x works out to loc[0], placing the floating image over the cell.
			win_view_x = touchX - loc[0];
			win_view_y = touchY - loc[1];

			// 得到实际y值
			rowY += title_Height;
			
			// Rebuilds the cell's drawing cache so the snapshot shows its current look, including
			// the yellow highlight just set.
			itemLayout.destroyDrawingCache();// 清除旧的绘图缓存
			itemLayout.setDrawingCacheEnabled(true);// 开启绘图缓存
			Bitmap dragBitmap = Bitmap.createBitmap(itemLayout.getDrawingCache());// 创建一个bitmap将这个所绘图缓存包括在内

			// 震动
			mVibrator.vibrate(50);

			startDrag(dragBitmap, touchX, touchY);
			
			// Hides the original cell so only the floating copy is visible; UpAndChangeScreen or
			// ACTION_CANCEL make it visible again.
			itemlayoutGroup[currentPage * APP_PAGE_SIZE + infoIndex].setVisibility(View.INVISIBLE);
			
		}
		return true;
	}

	/**
	 * Removes any earlier floating view, then adds an ImageView of the snapshot as a separate
	 * window scaled by dragScale.
	 */
	public void startDrag(Bitmap dragBitmap, int ratX, int ratY) {
		stopDrag();
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.x = ratX - win_view_x;
		windowParams.y = ratY - win_view_y;
		Log.e("window", windowParams.x + " ########## " + windowParams.y);
		windowParams.width = (int) (dragScale * dragBitmap.getWidth());
		windowParams.height = (int) (dragScale * dragBitmap.getHeight());
		// FLAG_NOT_TOUCHABLE lets touches pass through the floating window, so the page keeps
		// receiving the move and up events that drive it.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | // 窗口不接受触摸事件
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON // 保持屏幕持续点亮
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0;

		ImageView iv = new ImageView(getActivity());
		iv.setImageBitmap(dragBitmap);
		windowManager = (WindowManager) getActivity().getSystemService("window");
		windowManager.addView(iv, windowParams);

		dragImageView = iv;
	}

	private void stopDrag() {
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}

	/**
	 * Only moves a floating view that already exists, made 60% opaque, keeping the grab offset
	 * win_view_x/y between the finger and the image.
	 */
	private void onDrag(int x, int y, int rawx, int rawy) {
		Log.e("teat", "drag............");
		if (this.dragImageView != null) {
			this.windowParams.alpha = 0.6F;
			this.windowParams.x = (rawx - this.win_view_x);
			this.windowParams.y = (rawy - this.win_view_y);
			this.windowManager.updateViewLayout(this.dragImageView, this.windowParams);
		}
	}

	
	/**
	 * Restores the dragged cell first. If a drag was active, it maps the release point to a slot
	 * the same way onLongClick does and swaps the two slots when they differ. A release outside
	 * the grid, in single mode or on a slot numbered 16 or more swaps nothing.
	 */
	private void UpAndChangeScreen() {
		itemlayoutGroup[downPos].setVisibility(View.VISIBLE);
		itemlayoutGroup[downPos].setBackgroundColor(Color.WHITE);
		
		if (dragImageView != null) {
			int xIndex = touchX / (width_layout / screenWeight);
			int yIndex = touchY / (height_layout / screenWeight);
			// A release beyond the grid's edge gives a column or row outside 0 to screenWeight-1,
			// which would index past the screenNum tables.
			if (xIndex < 0 || xIndex >= screenWeight || yIndex < 0 || yIndex >= screenWeight) {
				return;
			}
			
			int infoIndex = -1;

			switch (APP_PAGE_SIZE) {
			case 1:
				return;
			case 4:
				infoIndex = screenNum4[xIndex][yIndex];
				break;
			case 9:
				infoIndex = screenNum9[xIndex][yIndex];
				break;
			default:
				break;
			}
			
			if (currentPage * APP_PAGE_SIZE + infoIndex >= TD_MAX) {
				return;
			} else{
				upPos = currentPage * APP_PAGE_SIZE + infoIndex;
				if (downPos != upPos) {
					itemlayoutGroup[upPos].setVisibility(View.VISIBLE);
					screenChanged(downPos, upPos);
				}
			}
		}
	}

	/**
	 * With the big view open this only closes it. Otherwise it works like stopRealPlay, stopping
	 * every slot and freeing the SDK, then replaces dvManagers with an array of nulls and sends
	 * message 3 to dismiss the dialog and finish the activity.
	 */
	public void clearPlay() {
		if(big_surfaceVLayout.getVisibility()==View.VISIBLE){
			closeBigView();
		}else{
			Log.e("msg", "stop");
			dialog.show();
			new Thread() {
				public void run() {
					int n;
					do {
						n = 0;
						for (int i = 0; i < dvManagers.length; i++) {
							if (vlist.get(i) != null && vlist.get(i).getPlaystate() == 4) {
								n++;
								break;
							} else {
								if (dvManagers[i] != null) {
									dvManagers[i].stopPlay();
									dvManagers[i].logoutDevice();
								}
							}
						}
					} while (n != 0);
	
					dvManagers[0].freeSDK();
					dvManagers = new HC_DVRManager[TD_MAX];
					handler.sendEmptyMessage(3);
	
				};
			}.start();
		}

	}
	// 视频放大显示
	private View initBigView(int indexOfScreen, int width, int height,final int itemIndex) {
				
		// Builds the enlarged cell like initItemView, using ids 10 and 20 for its bar and close
		// icon, and starts big_DVRManager on the slot's model. big_DVRManager must already exist,
		// since the surface click creates it first; for an empty slot the layout is returned with
		// no connection.
		LinearLayout big_lay = new LinearLayout(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width - 10, height - 10);
		big_lay.setLayoutParams(params);
		big_lay.setPadding(2, 2, 2, 2);
		big_lay.setGravity(Gravity.CENTER);

		RelativeLayout relativeLayout = new RelativeLayout(getActivity());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		relativeLayout.setLayoutParams(layoutParams);
		
		RelativeLayout big_bottom_lay = new RelativeLayout(getActivity());
		big_bottom_lay.setId(10);
		LayoutParams layoutParams_bottom = new LayoutParams(LayoutParams.MATCH_PARENT, 90);
		layoutParams_bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		big_bottom_lay.setLayoutParams(layoutParams_bottom);
		big_bottom_lay.setBackgroundColor(Color.parseColor("#88808080"));
		
		ImageView img_back = new ImageView(getActivity());
		img_back.setId(20);
		img_back.setTag(itemIndex);
		LayoutParams param_stop = new LayoutParams(70, 70);
		param_stop.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param_stop.addRule(RelativeLayout.CENTER_VERTICAL);
		param_stop.rightMargin = 15;
		img_back.setLayoutParams(param_stop);
		img_back.setImageResource(R.drawable.ic_jk_video_close);
		big_bottom_lay.addView(img_back);
		
		TextView big_info_tv = new TextView(getActivity());
		LayoutParams param_vinfo = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		param_vinfo.addRule(RelativeLayout.LEFT_OF, 20);
		big_info_tv.setPadding(15, 15, 15, 15);
		big_info_tv.setLayoutParams(param_vinfo);
		big_info_tv.setEllipsize(TruncateAt.END);
		big_info_tv.setSingleLine(true);
		big_info_tv.setTextColor(Color.WHITE);
		big_info_tv.setGravity(Gravity.CENTER_VERTICAL);
		big_info_tv.setText("ceshi");
		big_bottom_lay.addView(big_info_tv);
		relativeLayout.addView(big_bottom_lay);

		FrameLayout frameLayout = new FrameLayout(getActivity());
		LayoutParams param_content = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		param_content.addRule(RelativeLayout.ABOVE, 10);
		frameLayout.setLayoutParams(param_content);

		big_sf = new SurfaceView(getActivity());
		frameLayout.addView(big_sf);

		big_msg_tv = new TextView(getActivity());
		big_msg_tv.setTextSize(20);
		big_msg_tv.setTextColor(Color.WHITE);
		big_msg_tv.setGravity(Gravity.CENTER);
		big_msg_tv.setText("正在连接设备...");
		big_msg_tv.setBackgroundColor(Color.parseColor("#88808080"));
		frameLayout.addView(big_msg_tv);

		relativeLayout.addView(frameLayout);
		
		big_lay.addView(relativeLayout);

		relativeLayout.setBackgroundColor(Color.GRAY);

		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeBigView();
			}
		});
		
		 if (vlist.get(indexOfScreen) != null) {
				bigVideoModel=vlist.get(indexOfScreen);
				big_sf.setVisibility(View.VISIBLE);
				big_msg_tv.setVisibility(View.VISIBLE);
				big_bottom_lay.setVisibility(View.VISIBLE);
				big_msg_tv.setText("正在连接设备...");
				// Marks the shared model as connecting; closeBigView waits until the receiver
				// moves it off state 4 before stopping.
				bigVideoModel.setPlaystate(4);
				big_DVRManager.setSurfaceHolder(big_sf.getHolder());
				final Runnable runnable=new Runnable() {
					public void run() {

						// Each step rechecks isActivity, dvManagers and big_DVRManager, so steps
						// are skipped after onDestroy or after closeBigView has dropped the
						// manager.
						if (dvManagers != null && big_DVRManager != null) {
							if (isActivity && dvManagers != null && big_DVRManager != null) {
								big_DVRManager.setDeviceBean(bigVideoModel);
							}
							if (isActivity && dvManagers != null && big_DVRManager != null) {
								big_DVRManager.initSDK();
							}
							if (isActivity && dvManagers != null && big_DVRManager != null) {
								big_DVRManager.loginDevice();
							}
							if (isActivity && dvManagers != null && big_DVRManager != null) {
								big_DVRManager.realPlay();
							}
						}
					};
				};
				Thread thread = new Thread(runnable);
				if (threadList != null) {
					threadList.add(thread);
				}
				thread.start();
				
				String info = bigVideoModel.getTd() + bigVideoModel.getGcnm() + "-" + bigVideoModel.getTdnm();
				big_info_tv.setText(info);
			}

		return big_lay;
			
		}
		
	/**
	 * Does nothing unless a big manager exists. Otherwise a thread waits while the big model is
	 * connecting, stops and logs out the big manager, drops it and sends MSG_WHAT_CLOSEBIG, which
	 * restores the grid on the main thread.
	 */
	public void closeBigView(){
		if(big_DVRManager!=null){
			dialog.show();
			new Thread() {
				public void run() {
					int n;
					do {
						n = 0;
						if (bigVideoModel != null && bigVideoModel.getPlaystate() == 4) {
							n++;
						}
					} while (n != 0);

					big_DVRManager.stopPlay();
					big_DVRManager.logoutDevice();
					big_DVRManager = null;
					handler.sendEmptyMessage(MSG_WHAT_CLOSEBIG);
				};
			}.start();
		}
		
	}

	
	/**
	 * Runs on the main thread and brings background work back to the UI. Message 1 builds the
	 * grid, 2 reloads data and then builds, 3 finishes the activity, 5 closes the big view, 219
	 * refreshes the device list and 222 completes a slot swap.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (isActivity) {
				switch (msg.what) {
				case 1:

					// A rebuild starts with a new thread list and empty pages, so no cells from
					// the previous mode remain.
					threadList = new ArrayList<Thread>();

					scrollLayout.removeAllViews();// 清空

					sfGroup = new SurfaceView[TD_MAX];
					tvMsgGroup = new TextView[TD_MAX];

					tvVInfoGroup = new TextView[TD_MAX];
					layBottomGroup = new RelativeLayout[TD_MAX];
					itemlayoutGroup = new LinearLayout[TD_MAX];

					// New managers for all TD_MAX slots replace the old ones, so every rebuild
					// starts with no device session; on a mode change, stopRealPlay logs out the
					// previous managers first.
					dvManagers = new HC_DVRManager[TD_MAX];

					for (int i = 0; i < TD_MAX; i++) {
						dvManagers[i] = new HC_DVRManager(i);
						dvManagers[i].setContext(getActivity());
					}

					// For example, 16 slots in 9 mode give ceil(16/9.0) = 2 pages; 4 mode gives 4
					// pages and 1 mode gives 16.
					int pageNo = (int) Math.ceil(vlist.size() / (APP_PAGE_SIZE * 1.0));
					tv_allpage.setText(String.valueOf(pageNo));

					// Counts the slots placed across all pages, so every row loop stops once
					// TD_MAX cells exist.
					int k = 0;// 已添加的视频个数
					for (int i = 0; i < pageNo; i++) {
						LinearLayout layout = new LinearLayout(getActivity());
						LinearLayout.LayoutParams params_lay = new LinearLayout.LayoutParams(-1, -1);
						layout.setLayoutParams(params_lay);
						layout.setOrientation(LinearLayout.VERTICAL);// 垂直排列的时候才能水平居中
						layout.setGravity(Gravity.CENTER);

						// 按每页视频数量布局
						switch (APP_PAGE_SIZE) {
						// Three rows of three, where each row's loop stops early once k reaches
						// TD_MAX; on page 1 the rows hold slots 9-11, 12-14 and only 15.
						case 9:// 可以知道一行有三个视频
							LinearLayout line_lay1 = new LinearLayout(getActivity());
							LinearLayout.LayoutParams params_line1 = new LinearLayout.LayoutParams(-1, -1);
							params_line1.weight = 1;
							line_lay1.setLayoutParams(params_line1);
							line_lay1.setOrientation(LinearLayout.HORIZONTAL);// 水平排列
							for (int j = 0; j < screenWeight && k < TD_MAX; j++, k++) {
								LinearLayout initItemView = initItemView(i * APP_PAGE_SIZE + j, width_layout / screenWeight, height_layout / screenWeight);
								line_lay1.addView(initItemView);
							}

							LinearLayout line_lay2 = new LinearLayout(getActivity());
							LinearLayout.LayoutParams params_line2 = new LinearLayout.LayoutParams(-1, -1);
							params_line2.weight = 1;
							line_lay2.setLayoutParams(params_line2);
							line_lay2.setOrientation(LinearLayout.HORIZONTAL);// 水平排列

							for (int j = screenWeight; j < screenWeight * 2 && k < TD_MAX; j++, k++) {
								LinearLayout initItemView = initItemView(i * APP_PAGE_SIZE + j, width_layout / screenWeight, height_layout / screenWeight);
								line_lay2.addView(initItemView);
							}

							LinearLayout line_lay3 = new LinearLayout(getActivity());
							LinearLayout.LayoutParams params_line3 = new LinearLayout.LayoutParams(-1, -1);
							params_line3.weight = 1;
							line_lay3.setLayoutParams(params_line2);
							line_lay3.setOrientation(LinearLayout.HORIZONTAL);// 水平排列

							for (int j = screenWeight * 2; j < APP_PAGE_SIZE && k < TD_MAX; j++, k++) {
								LinearLayout initItemView = initItemView(i * APP_PAGE_SIZE + j, width_layout / screenWeight, height_layout / screenWeight);
								line_lay3.addView(initItemView);
							}

							// On page 1 the last row holds a single real cell, so two invisible
							// cells of the same size fill the row and keep it aligned with the
							// rows above.
							if (i == 1) {// 第二页有两个空白视频占位
								LinearLayout initItemView = new LinearLayout(getActivity());
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width_layout / screenWeight - 10, height_layout / screenWeight - 10);
								initItemView.setLayoutParams(params);
								initItemView.setVisibility(View.INVISIBLE);

								LinearLayout initItemView2 = new LinearLayout(getActivity());
								LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(width_layout / screenWeight - 10, height_layout / screenWeight - 10);
								initItemView2.setLayoutParams(params2);
								initItemView2.setVisibility(View.INVISIBLE);

								ViewGroup group = (ViewGroup) initItemView.getParent();
								if (group != null) {
									group.removeAllViews();
								}
								line_lay3.addView(initItemView);

								ViewGroup group2 = (ViewGroup) initItemView2.getParent();
								if (group2 != null) {
									group2.removeAllViews();
								}
								line_lay3.addView(initItemView2);
							}
							line_lay1.setGravity(Gravity.CENTER);
							line_lay2.setGravity(Gravity.CENTER);
							line_lay3.setGravity(Gravity.CENTER);

							layout.addView(line_lay1);
							layout.addView(line_lay2);
							layout.addView(line_lay3);

							break;
						// Two rows of two cells, so page i holds slots 4i to 4i+3.
						case 4:// 一行两个视频
							LinearLayout line_lay1_fours = new LinearLayout(getActivity());
							LinearLayout.LayoutParams params_line1_fours = new LinearLayout.LayoutParams(-1, -1);
							params_line1_fours.weight = 1;
							line_lay1_fours.setLayoutParams(params_line1_fours);
							line_lay1_fours.setOrientation(LinearLayout.HORIZONTAL);// 水平排列
							for (int j = 0; j < screenWeight && k < TD_MAX; j++, k++) {
								LinearLayout initItemView = initItemView(i * APP_PAGE_SIZE + j, width_layout / screenWeight, height_layout / screenWeight);
								line_lay1_fours.addView(initItemView);
							}

							LinearLayout line_lay2_fours = new LinearLayout(getActivity());
							LinearLayout.LayoutParams params_line2_fours = new LinearLayout.LayoutParams(-1, -1);
							params_line2_fours.weight = 1;
							line_lay2_fours.setLayoutParams(params_line2_fours);
							line_lay2_fours.setOrientation(LinearLayout.HORIZONTAL);// 水平排列

							for (int j = screenWeight; j < APP_PAGE_SIZE && k < TD_MAX; j++, k++) {
								LinearLayout initItemView = initItemView(i * APP_PAGE_SIZE + j, width_layout / screenWeight, height_layout / screenWeight);
								line_lay2_fours.addView(initItemView);
							}

							line_lay1_fours.setGravity(Gravity.CENTER);
							line_lay2_fours.setGravity(Gravity.CENTER);
							layout.addView(line_lay1_fours);
							layout.addView(line_lay2_fours);

							break;
						// One cell per page, so the slot index equals the page index i.
						case 1:// 直接添加一个视频
							LinearLayout initItemView = initItemView(i, width_layout / screenWeight, height_layout / screenWeight);
							layout.addView(initItemView);

							break;
						default:
							break;
						}

						// The fragment receives touch and long-click events for every page, which
						// is what drives cell dragging.
						layout.setOnTouchListener(JXCJiankongContentFragment.this);
						layout.setOnLongClickListener(JXCJiankongContentFragment.this);
						scrollLayout.addView(layout);
					}
					dialog.dismiss();
					break;
				case 2:
					initData();
					handler.sendEmptyMessage(1);
					break;
				case 3:
					dialog.dismiss();
					getActivity().finish();
					break;
				case MSG_WHAT_CLOSEBIG:
					dismissGrayImg();
					big_surfaceVLayout.setVisibility(View.GONE);
					if (dialog != null) {
						dialog.dismiss();
					}
					for (int i = 0; i < sfGroup.length; i++) {
						sfGroup[i].setVisibility(View.VISIBLE);
					}
					scrollLayout.setVisibility(View.VISIBLE);
					layBottom_screencount.setVisibility(View.VISIBLE);
					break;
				// Reply from getRegionDevice. The spinner is hidden first, then the list is
				// refreshed only if the reply's tag matches the dialog now shown, so a late reply
				// for another list is dropped.
				case 219:// initDialogSXTDevice
					if (pgbar_sxt != null) {
						pgbar_sxt.setVisibility(View.GONE);
					}
					String tag = msg.obj.toString();
					if (!currentTag.equals(tag)) {
						return false;
					}
					adapter_sxt.notifyDataSetChanged();
					break;

				// Swaps the two models, saves each slot as either its model or a cleared entry,
				// and restarts playback for every slot that now holds a camera.
				case 222:
					int selectedPosition = msg.arg1;
					int lastPosition = msg.arg2;
					JXC_VideoModel model_selected = vlist.get(selectedPosition);
					JXC_VideoModel model_last = vlist.get(lastPosition);
					vlist.set(selectedPosition, model_last);
					vlist.set(lastPosition, model_selected);
					
					
					if (vlist.get(selectedPosition) == null) {// 此处未添加过摄像头
						layBottomGroup[selectedPosition].setVisibility(View.GONE);
						sfGroup[selectedPosition].setVisibility(View.GONE);
						tvMsgGroup[selectedPosition].setVisibility(View.VISIBLE);
						tvMsgGroup[selectedPosition].setText("未添加设备");

						SharedPreferenceTools.getInstance().setAllVideoInfos(getActivity(),false,selectedPosition, null);
					}else{
						SharedPreferenceTools.getInstance().setAllVideoInfos(getActivity(),true,selectedPosition, vlist.get(selectedPosition));
						openPreview(selectedPosition);
						String info = vlist.get(selectedPosition).getTd() + vlist.get(selectedPosition).getGcnm() + "-" + vlist.get(selectedPosition).getTdnm();
						tvVInfoGroup[selectedPosition].setText(info);
					}

					if (vlist.get(lastPosition) == null) {
						layBottomGroup[lastPosition].setVisibility(View.GONE);
						sfGroup[lastPosition].setVisibility(View.GONE);
						tvMsgGroup[lastPosition].setVisibility(View.VISIBLE);
						tvMsgGroup[lastPosition].setText("未添加设备");
						
						SharedPreferenceTools.getInstance().setAllVideoInfos(getActivity(),false,lastPosition, null);
					}else{
						SharedPreferenceTools.getInstance().setAllVideoInfos(getActivity(),true,lastPosition, vlist.get(lastPosition));
						openPreview(lastPosition);
						String info = vlist.get(lastPosition).getTd() + vlist.get(lastPosition).getGcnm() + "-" + vlist.get(lastPosition).getTdnm();
						tvVInfoGroup[lastPosition].setText(info);
					}
					break;

				default:
					break;
				}
			}

			return false;
		}
	});

	/**
	 * Shows a bottom sheet, full display width and 35% of its height (672 of 1920 pixels), listing
	 * the cameras of the class chosen by the three indexes. Cached cameras appear at once; a null
	 * or empty list is fetched by getRegionDevice and refreshed in handler case 219.
	 */
	private void initDialogSXTDevice(final int groupIndex, final int childIndex, final int clazzIndex) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_sxtlist, null);
		dialog_sxt = new Dialog(getActivity(), R.style.dialog_changepassword);
		dialog_sxt.setContentView(v);
		Window dialogWindow = dialog_sxt.getWindow();
		WindowManager.LayoutParams dialogParams = dialogWindow.getAttributes();
		WindowManager wm = getActivity().getWindowManager();
		Display display = wm.getDefaultDisplay();

		dialogParams.height = (int) (display.getHeight() * 0.35);
		dialogParams.width = (int) display.getWidth();

		dialogParams.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(dialogParams);
		dialog_sxt.show();
		cancelBtn = (Button) v.findViewById(R.id.btn_sxt_cancel);
		sxtInfo = (TextView) v.findViewById(R.id.tv_sxt_info);
		lv_device = (ListView) v.findViewById(R.id.lv_sxt_device);
		pgbar_sxt = (ProgressBar) v.findViewById(R.id.pgbar_sxt_loading);

		// The tag joins the three indexes as text, so indexes 1, 0 and 2 give "102".
		currentTag = "" + groupIndex + childIndex + clazzIndex;
		sxtInfo.setText(JxcVideoManager.getInstance().getAllJiankongInfos().get(groupIndex).getCompanys().get(childIndex).getName() + "/"
				+ JxcVideoManager.getInstance().getAllJiankongInfos().get(groupIndex).getCompanys().get(childIndex).getList().get(clazzIndex).getName());

		adapter_sxt = new JXCCameraListAdapter(JxcVideoManager.getInstance().getAllJiankongInfos().get(groupIndex).getCompanys().get(childIndex).getList()
				.get(clazzIndex).getList(), getActivity());

		lv_device.setAdapter(adapter_sxt);

		// 已有设备列表时直接显示，否则从网络获取
		if (JxcVideoManager.getInstance().getAllJiankongInfos().get(groupIndex).getCompanys().get(childIndex).getList().get(clazzIndex).getList() != null
				&& JxcVideoManager.getInstance().getAllJiankongInfos().get(groupIndex).getCompanys().get(childIndex).getList().get(clazzIndex).getList()
						.size() > 0) {
			pgbar_sxt.setVisibility(View.GONE);
		} else {
			getRegionDevice(groupIndex, childIndex, clazzIndex);
		}

		lv_device.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Takes the first slot with no saved model; if all TD_MAX slots are saved, cIndex
				// stays 0 and slot 0 receives the camera.
				int cIndex = 0;
				for (int i = 0; i < TD_MAX; i++) {
					JXC_VideoModel videoInfos = SharedPreferenceTools.getInstance().getAllVideoInfos(getActivity(), i);
					if (videoInfos == null) {
						cIndex = i;
						break;
					}
				}

				JXC_VideoModel model = JxcVideoManager.getInstance().getAllJiankongInfos().get(groupIndex).getCompanys().get(childIndex).getList()
						.get(clazzIndex).getList().get(position);
				model.setDqnm(JxcVideoManager.getInstance().getAllJiankongInfos().get(groupIndex).getDqnm());
				model.setGcnm(JxcVideoManager.getInstance().getAllJiankongInfos().get(groupIndex).getCompanys().get(childIndex).getName());
				model.setPlaystate(1);
				// Only a camera whose five connection fields are all non-empty is saved and sent
				// to the activity's handler as message 216, with the slot in arg1 and the model in
				// obj.
				if (!model.getCurrentDK().equals("")&&!model.getDvrnm().equals("")&&!model.getDvrpwd().equals("")&&!model.getTd().equals("")&&!model.getIp().equals("")) {
					SharedPreferenceTools.getInstance().setAllVideoInfos(getActivity(), true, cIndex, model);
					Message message = ((JXC_JiankongActivity) getActivity()).getHandler().obtainMessage();
					message.what = 216;
					message.arg1 = cIndex;
					message.obj = model;
					((JXC_JiankongActivity) getActivity()).getHandler().sendMessage(message);
				}else{
					PrintTools.showMsgByToast("设备信息不完整,请核对后再试", getActivity());
				}
			}
		});

		cancelBtn.setOnClickListener(this);
	}

	// 获取监控区域下对应的设备
	private void getRegionDevice(int groupIndex, int childIndex, int clazzIndex) {
		// Passes this fragment's handler and code 219, so the reply is handled in that handler
		// case.
		JxcVideoHttp JXChttp = new JxcVideoHttp();
		JXChttp.getAllVideoInfos(groupIndex, childIndex, clazzIndex, handler, getActivity(), 219);
	}

	/**
	 * Dismisses the device dialog if it is showing and returns true; returns false when there was
	 * nothing to dismiss.
	 */
	public boolean checkSXTDialogIsShow() {
		if (dialog_sxt != null && dialog_sxt.isShowing()) {
			dialog_sxt.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * Toggles the sliding menu and opens the device dialog for the indexes in the broadcast;
	 * missing extras default to -1 and are rejected by isDeviceIndexInRange.
	 */
	class SxtDeviceReiceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_SXT_DEVICE.equals(action)) {
				int groupIndex = intent.getIntExtra("groupIndex", -1);
				int childIndex = intent.getIntExtra("childIndex", -1);
				int clazzIndex = intent.getIntExtra("clazzIndex", -1);
				if (!isDeviceIndexInRange(groupIndex, childIndex, clazzIndex)) {
					return;
				}

				((JXC_JiankongActivity) getActivity()).getSlidingMenu().toggle();

				initDialogSXTDevice(groupIndex, childIndex, clazzIndex);
			}
		}
	}

	/**
	 * Checks each index against its list in JxcVideoManager, first the group, then the company,
	 * then the class, so the chained get calls in initDialogSXTDevice stay in range at those three
	 * levels.
	 */
	private boolean isDeviceIndexInRange(int groupIndex, int childIndex, int clazzIndex) {
		if (groupIndex < 0 || childIndex < 0 || clazzIndex < 0) {
			return false;
		}
		if (JxcVideoManager.getInstance().getAllJiankongInfos() == null
				|| groupIndex >= JxcVideoManager.getInstance().getAllJiankongInfos().size()) {
			return false;
		}
		if (JxcVideoManager.getInstance().getAllJiankongInfos().get(groupIndex).getCompanys() == null
				|| childIndex >= JxcVideoManager.getInstance().getAllJiankongInfos().get(groupIndex).getCompanys().size()) {
			return false;
		}
		return JxcVideoManager.getInstance().getAllJiankongInfos().get(groupIndex).getCompanys().get(childIndex).getList() != null
				&& clazzIndex < JxcVideoManager.getInstance().getAllJiankongInfos().get(groupIndex).getCompanys().get(childIndex).getList().size();
	}

	/**
	 * For BIG_INDEX it requires the big view's model and views to exist; otherwise it requires a
	 * non-null model and built views for that slot, so a missing extra (-1) fails.
	 */
	private boolean isScreenIndexInRange(int sIndex) {
		if (sIndex == BIG_INDEX) {
			return bigVideoModel != null && big_msg_tv != null && big_sf != null;
		}
		return sIndex >= 0 && sIndex < vlist.size() && vlist.get(sIndex) != null
				&& tvMsgGroup != null && sIndex < tvMsgGroup.length && tvMsgGroup[sIndex] != null
				&& sfGroup != null && sIndex < sfGroup.length && sfGroup[sIndex] != null;
	}

	/**
	 * Applies device status broadcasts to the slot named by the vindex extra: rendering sets state
	 * 2 and hides the message, offline sets 3, and login failure sets 5 and shows a toast. Index
	 * 100 is the enlarged view, which updates the shared big model and the big view's own widgets.
	 */
	private class StartRenderingReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(vlist==null||vlist.size()==0){
				return;
			}
			if (!isScreenIndexInRange(intent.getIntExtra("vindex", -1))) {
				return;
			}
			if ("action_start_rendering".equals(intent.getAction())) {
				int sIndex = intent.getIntExtra("vindex", -1);
				if (sIndex != -1) {
					if(sIndex==100){
						bigVideoModel.setPlaystate(2);
						big_msg_tv.setVisibility(View.GONE);
						big_sf.setVisibility(View.VISIBLE);
						return;
					}
					vlist.get(sIndex).setPlaystate(2);
					//surfaceView显示图像的时候 textview设置不显示，要不然两边刷新有延时
					tvMsgGroup[sIndex].setVisibility(View.GONE);
					sfGroup[sIndex].setVisibility(View.VISIBLE);
				}
			}
			if ("action_dvr_outline".equals(intent.getAction())) {
				int sIndex = intent.getIntExtra("vindex", -1);
				if (sIndex != -1) {
					if(sIndex==100){//视频放大界面
						bigVideoModel.setPlaystate(3);
						big_msg_tv.setVisibility(View.VISIBLE);
						big_msg_tv.setText("无法连接，请确认摄像头是否开启。");
						big_sf.setVisibility(View.GONE);
						return;
					}
					
					vlist.get(sIndex).setPlaystate(3);
					tvMsgGroup[sIndex].setVisibility(View.VISIBLE);
					tvMsgGroup[sIndex].setText("无法连接，请确认摄像头是否开启。");
					sfGroup[sIndex].setVisibility(View.GONE);
				}
			}
			if ("action_dvr_loginfailed".equals(intent.getAction())) {
				int sIndex = intent.getIntExtra("vindex", -1);
				if (sIndex != -1) {
					if(sIndex==100){
						bigVideoModel.setPlaystate(5);
						big_msg_tv.setVisibility(View.VISIBLE);
						big_msg_tv.setText("无法连接");
						big_sf.setVisibility(View.GONE);
						return;
					}
					vlist.get(sIndex).setPlaystate(5);
					// A duration of 0 is Toast.LENGTH_SHORT.
					Toast.makeText(getActivity(), vlist.get(sIndex).getTdnm()+" 登录设备失败，请重新添加设备", 0).show();
					tvMsgGroup[sIndex].setVisibility(View.VISIBLE);
					tvMsgGroup[sIndex].setText("无法连接");
				}
			}
		}
	}

	private final StartRenderingReceiver receiver = new StartRenderingReceiver();
	/**
	 * Stays null until handler message 1 creates it; connect threads are added only after that.
	 */
	private List<Thread> threadList = null;
}
