/*
 * Plays back recorded video from a camera the user picks, over a start and end time, on a
 * SurfaceView with a seek bar and play/pause control. onCreateView reads the launch intent, builds
 * the views and registers two receivers: one opens the device list dialog, the other reacts to
 * broadcasts that rendering started or that the device went offline or failed login. A device pick
 * or the tv_selete button runs setDeviceBean, initSDK, loginDevice and callplay on a background
 * thread. Once rendering starts, a ticker thread posts a message each second to a main-thread
 * Handler, which advances the seek bar. The volatile suspended flag and thread field stop the
 * ticker, and the tap and bool flags decide whether the overlay is hidden.
 */
package com.fennevia.xoa_group.fm.jxc;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevia.xoa_group.adapter.JXCCameraListAdapter;
import com.fennevia.xoa_group.core.HC_DVRManager;
import com.fennevia.xoa_group.core.JxcVideoManager;
import com.fennevia.xoa_group.model.JXC_VideoModel;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.JxcVideoHttp;
import com.fennevia.xoa_group.ui.jxc.JXC_JiankongActivity1;
import com.fennevia.xoa_group.view.wheel.DateDialog;
import com.fennevia.xoa_tjnengyuan.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("NewApi")
public class JXCJiankongHFContentFragment extends Fragment implements View.OnClickListener {

	private TextView title_exit;
	private TextView tv_jiankong;
	private ImageView img_grayBg;
	private TextView tv_selete;
	private TextView tv_from_yewuyuan, tv_to_yewuyuan;
	private LinearLayout ly_timeselete;
	private RelativeLayout rl_xinxi;
	private TextView tv_jiankongming;
	/**
	 * Stays true until the user taps the surface; the delayed auto-hide after rendering starts
	 * acts only while it is still true, so a manual tap wins.
	 */
	boolean tap = true;
	/**
	 * Tracks whether the title bar and time bar are shown; surface taps toggle it and the
	 * auto-hide sets it false.
	 */
	boolean bool = true;
	/**
	 * Flipped by each what=101 message, so the first one requests portrait and the next requests
	 * landscape.
	 */
	boolean portrait = false;
	/**
	 * Checked by the ticker loop before each tick and volatile so a write from the UI thread
	 * reaches it; pause, drag end, suspend() and onDestroy set it true, render start and resume
	 * from pause set it false.
	 */
	volatile boolean suspended = false;// 关闭计时的线程
	/**
	 * Chooses the iv_play action: true calls pause(1), false calls pause(0).
	 */
	boolean play = true;
	ImageView iv_play, iv_quanping;
	/**
	 * The raw "tap" extra; only the exact text "true" selects the fixed range in time1/time2 and
	 * hides the picker row.
	 */
	private String tap1;
	/**
	 * Filled only when tap1 is "true"; otherwise they stay null.
	 */
	private String time1, time2;
	RelativeLayout ly_kongzhi, rela_shijian;
	SeekBar seek;
	private float moveStep = 0f;
	/**
	 * Length of the playback range in seconds, used as the seek bar max; for example 10:00 to
	 * 11:30 gives 5400.
	 */
	private int totalSeconds = 0;
	private TextView startTime, endTime;
	private ProgressDialog dialog;
	private SurfaceView m_osurfaceView = null;
	private int m_iPort = -1; 
	private JXCCameraListAdapter adapter_sxt;
	Dialog dialog_sxt;
	private TextView sxtInfo;
	private ListView lv_device;
	private TextView cancelBtn;
	
	ImageView jieping;
	private ProgressBar pgbar_sxt;
	private int screenWidth;
	/**
	 * The current ticker; newxiancheng replaces it, and an older loop exits at its next check
	 * because it no longer matches this field.
	 */
	volatile Thread thread;
	/**
	 * The three dialog indices joined as text, for example 1, 2, 3 gives "123"; message 219
	 * refreshes the list only when its tag matches.
	 */
	private String currentTag = "";
	private JXC_VideoModel bigVideoModel;
	/**
	 * Broadcast that opens the device dialog, carrying groupIndex, childIndex and clazzIndex
	 * extras.
	 */
	public static String ACTION_SXT_DEVICE = "com.fennevia.xoa_tjnengyuan.receiver.sxtdevice";
	public SxtDeviceReiceiver sxtDeviceReiceiver;
	private HC_DVRManager big_DVRManager;
	/**
	 * Given to the HC_DVRManager constructor; the "vindex" extra of the playback broadcasts is
	 * compared with it.
	 */
	private final int BIG_INDEX = 100;
	/**
	 * Handles the render-start, offline and login-failed broadcasts; registered in initViews and
	 * unregistered in onDestroy.
	 */
	private final StartRenderingReceiver receiver = new StartRenderingReceiver();
	// 从主界面跳过来的界面的标题
	View viewbiaoti;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getintent must run before initViews, because initViews and its listeners read tap1.
		View layout = inflater.inflate(R.layout.fragment_jxc_jiankong_hf, null);
		getintent();
		initTitle(layout);// 初始化头部控件
		initViews(layout);// 初始化控件

		sxtDeviceReiceiver = new SxtDeviceReiceiver();
		IntentFilter filter = new IntentFilter(ACTION_SXT_DEVICE);
		// Paired with the unregister in onDestroy.
		getActivity().registerReceiver(sxtDeviceReiceiver, filter);
		return layout;
	}

	/***
	 * 全屏
	 */
	@SuppressWarnings("unused")
	private void full(boolean enable) {
		// true sets FLAG_FULLSCREEN through the window attributes and adds FLAG_LAYOUT_NO_LIMITS;
		// false clears both the same way.
		if (enable) {
			WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getActivity().getWindow().setAttributes(lp);
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams attr = getActivity().getWindow().getAttributes();
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getActivity().getWindow().setAttributes(attr);
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	/**
	 * 传值
	 */
	private void getintent() {
		// Only when the extra is exactly "true" are the start and end extras read.
		tap1 = getActivity().getIntent().getStringExtra("tap");
		if ("true".equals(tap1)) {
			time1 = getActivity().getIntent().getStringExtra("起始时间");
			time2 = getActivity().getIntent().getStringExtra("结束时间");
			System.out.println("从选择时间段界面跳过来");
		} else {
			System.out.println("从主界面跳过来");
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews(View parentV) {
		/***
		 * 连接摄像头,摄像头按钮连接成功可以按快进
		 */
		ly_timeselete = (LinearLayout) parentV.findViewById(R.id.ly_timeselete);

		// Hidden until a render-start broadcast shows it again.
		jieping = (ImageView) parentV.findViewById(R.id.jieping);
		jieping.setVisibility(View.GONE);
		jieping.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only a true result gets a toast; a false result shows nothing.
				if (big_DVRManager != null) {
					if (big_DVRManager.jieping() == true) {
						Toast.makeText(getActivity(), "保存图片成功", Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		rela_shijian = (RelativeLayout) parentV.findViewById(R.id.rela_shijian);
		iv_quanping = (ImageView) parentV.findViewById(R.id.iv_quanping);
		iv_quanping.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// One progress dialog is shown before each playback request and dismissed by the receiver
		// on render start, offline or login failure; touching outside also closes it.
		dialog = new ProgressDialog(getActivity());
		dialog.setCanceledOnTouchOutside(true);
		dialog.setMessage("努力加载中,请不要关闭..");
		/**
		 * 播放暂停/拖动
		 */
		iv_play = (ImageView) parentV.findViewById(R.id.iv_play);
		iv_play.setOnClickListener(this);
		startTime = (TextView) parentV.findViewById(R.id.start_time);
		endTime = (TextView) parentV.findViewById(R.id.end_time);
		img_grayBg = (ImageView) parentV.findViewById(R.id.stand);
		tv_jiankongming = (TextView) parentV.findViewById(R.id.tv_jiankongming);
		tv_jiankong = (TextView) parentV.findViewById(R.id.tv_jiankong);
		tv_selete = (TextView) parentV.findViewById(R.id.tv_selete);
		tv_selete.setOnClickListener(this);
		tv_from_yewuyuan = (TextView) parentV.findViewById(R.id.tv_from_yewuyuan);
		tv_to_yewuyuan = (TextView) parentV.findViewById(R.id.tv_to_yewuyuan);
		tv_from_yewuyuan.setOnClickListener(this);
		tv_to_yewuyuan.setOnClickListener(this);
		// Type 0 writes the time an hour back into the start field and type 1 writes now into the
		// end field, so the default range is the last hour, for example 13:05 to 14:05 when called
		// at 14:05.
		setnowtime(0);
		setnowtime(1);
		/**
		 * 从主界面跳过来按钮不显示
		 */
		if (tap1.equals("true")) {
			// In fixed-range mode the picker row and tv_selete stay hidden, so only a list pick
			// starts playback.
			ly_timeselete.setVisibility(View.INVISIBLE);
			tv_selete.setVisibility(View.INVISIBLE);
		}

		/***
		 * surfaceview控制播放暂停,全屏
		 */
		m_osurfaceView = (SurfaceView) parentV.findViewById(R.id.Sur_Player);
		// Setting tap false here stops the pending auto-hide from acting after the user has
		// chosen. Showing the overlay again also re-hides the picker row in fixed-range mode.
		m_osurfaceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tap = false;
				if (bool) {
					/***
					 * 隐藏后
					 */
					rela_shijian.setVisibility(View.INVISIBLE);
					viewbiaoti.setVisibility(View.GONE);
					bool = false;
					System.out.println("隐藏:" + viewbiaoti.getVisibility());
				} else {
					viewbiaoti.setVisibility(View.VISIBLE);
					rela_shijian.setVisibility(View.VISIBLE);
					if (tap1.equals("true")) {
						ly_timeselete.setVisibility(View.INVISIBLE);
						tv_selete.setVisibility(View.INVISIBLE);
					}
					bool = true;
					System.out.println("显示:" + viewbiaoti.getVisibility());
				}
			}
		});

		// 摄像头初始化
		big_DVRManager = new HC_DVRManager(BIG_INDEX);
		// One manager, built with BIG_INDEX, serves every session; the surface holder is bound
		// once here.
		big_DVRManager.setContext(getActivity());
		big_DVRManager.setSurfaceHolder(m_osurfaceView.getHolder());

		rl_xinxi = (RelativeLayout) parentV.findViewById(R.id.rl_xinxi);
		// Starting state: info panel shown and controls hidden until rendering begins.
		rl_xinxi.setVisibility(View.VISIBLE);

		ly_kongzhi = (RelativeLayout) parentV.findViewById(R.id.ly_kongzhi);
		ly_kongzhi.setVisibility(View.INVISIBLE);

		seek = (SeekBar) parentV.findViewById(R.id.seek);
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {// 拖动结束时执行的操作
				// The manager is null after tv_exit, so drag handling is skipped then.
				if (big_DVRManager != null) {
					System.out.println("拖动结束" + big_DVRManager.getPlayPos());
					System.out.println("拖动结束,拖动结果为" + seek.getProgress());
					// Adds the dragged seconds to the start field; for example a start of 10:0
					// with progress 1800 gives 10:30:0 on the same date.
					String time = timejia(tv_from_yewuyuan.getText().toString(), seek.getProgress());
					System.out.println("--------拖动后开始的时间-------" + time);
					// The end field is refreshed to now before the check, so a drag that lands at
					// or past now is refused.
					setnowtime(1);
					boolean num = (compare(time, tv_to_yewuyuan.getText().toString()));
					if (num) {
						if (dialog != null) {
							dialog.show();
						}
						// Stops the running ticker; a new one starts only when the next
						// render-start broadcast arrives.
						suspended = true;
						if (tap1.equals("true")) {
							ly_timeselete.setVisibility(View.INVISIBLE);
							tv_selete.setVisibility(View.INVISIBLE);
							// In fixed-range mode the new start is built from time1 and the end is
							// time2, while the check above still uses the picker texts.
							big_DVRManager.callplay(timejia(time1, seek.getProgress()), time2);

						} else {
							big_DVRManager.callplay(time, tv_to_yewuyuan.getText().toString());
						}
					} else {
						Toast.makeText(getActivity(), "设置回放时间不能大于或等于当前时间", Toast.LENGTH_SHORT).show();
					}

				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {// 拖动开始时执行的操作
				// The dialog shows as soon as a drag begins and is closed by the next playback
				// broadcast.
				System.out.println("拖动开始" + big_DVRManager.getPlayPos());
				dialog.show();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {// 拖动过程中执行的操作
				if (big_DVRManager != null) {
					// Also runs for every ticker step, not only drags, and shows progress as
					// elapsed time; for example 3725 gives "01:02:05".
					startTime.setText(getCheckTimeBySeconds(progress, "00:00:00"));
				}
			}
		});
		// The three actions are told apart in StartRenderingReceiver by the action string and the
		// "vindex" extra.
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_start_rendering");
		filter.addAction("action_dvr_outline");
		filter.addAction("action_dvr_loginfailed");
		getActivity().registerReceiver(receiver, filter);
	}

	/**
	 * 头部初始化
	 */
	private void initTitle(View parentV) {
		// The title bar view comes from another library's R class, so its id is resolved there.
		viewbiaoti = parentV.findViewById(in.srain.cube.R.id.title);
		viewbiaoti.setVisibility(View.VISIBLE);
		title_exit = (TextView) viewbiaoti.findViewById(R.id.tv_exit);
		title_exit.setOnClickListener(this);
		TextView title = (TextView) viewbiaoti.findViewById(R.id.tv_title);
		ImageView tv_setting = (ImageView) viewbiaoti.findViewById(R.id.tv_setting);
		tv_setting.setImageResource(R.drawable.ic_title_menu);
		tv_setting.setOnClickListener(this);
		// finish() does not return from this method, so the title is still set and setup
		// continues.
		if (User.getInstance().getRealName() == null) {
			// 进来就返回
			getActivity().finish();
		}
		title.setText("监控视频回放");

	}

	/**
	 * 视频播放暂停
	 */
	private void suspend() {
		// The ticker sees the flag within one second and exits; later ticks need a new thread from
		// newxiancheng.
		suspended = true;
	}

	private synchronized void resume() {
		suspended = false;
		notify();
	}

	/**
	 * 每秒推进一次拖动条,直到暂停
	 */
	private void newxiancheng() {
		// Each call starts a new thread. It posts what=1 once a second until suspended becomes
		// true or a newer ticker replaces it, so seek progress tracks elapsed seconds against a max of totalSeconds.
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The first tick is posted at once, so progress goes up by one as soon as the
					// ticker starts.
					while (!suspended && thread == Thread.currentThread()) {
						handler.sendEmptyMessage(1);
						Thread.sleep(1000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	/**
	 * Built with no Looper, it binds to the thread that constructs the fragment; the view updates
	 * below rely on that being the UI thread.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 设置拉动条
				// SeekBar clamps progress at its max, so once totalSeconds is reached further
				// ticks leave it there.
				seek.setProgress(seek.getProgress() + 1);
				break;
			case 101:// 切换横竖屏
				System.out.println("handler --------------refresh");
				if (!portrait) {
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					System.out.println("切换到了竖屏");
					portrait = true;
				} else {
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					System.out.println("切换到了横屏");
					portrait = false;
				}
				break;
			case 219:
				// Message 219 comes from the device fetch started in getRegionDevice.
				if (null != pgbar_sxt) {
					pgbar_sxt.setVisibility(View.GONE);
				}
				String tag = msg.obj.toString();
				// A reply for a list that is no longer showing is ignored apart from hiding the
				// spinner.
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
	 * Set true on render start and false on the offline broadcast; login failure leaves it as it
	 * is.
	 */
	private boolean qiehuan = false;
	/**
	 * Runs on a background thread started by tv_selete; device calls stay on that thread and UI
	 * work goes through runOnUiThread.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (big_DVRManager != null) {
				// Playback is blocked only while tv_jiankong holds exactly this prompt; a device
				// pick in the list sets it to empty.
				if (!tv_jiankong.getText().toString().equals("请点击右上角按钮来选择设备")) {
					boolean num = (compare(tv_from_yewuyuan.getText().toString(), tv_to_yewuyuan.getText().toString()));
					if (num) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dialog.show();
							}
						});
						// The device must be set before initSDK and loginDevice, and callplay
						// comes last with the picker texts as range.
						big_DVRManager.setDeviceBean(bigVideoModel);
						big_DVRManager.initSDK();
						big_DVRManager.loginDevice();
						big_DVRManager.callplay(tv_from_yewuyuan.getText().toString(), tv_to_yewuyuan.getText().toString());
					} else {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getActivity(), "设置回放时间不能大于或等于当前时间", Toast.LENGTH_SHORT).show();
							}
						});

					}
				} else {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getActivity(), "请点击右上角按钮来选择设备", Toast.LENGTH_SHORT).show();
						}
					});

				}
			}
		}
	};

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			/**
			 * 退出这个界面时监控的线程
			 */
			new Thread() {
				public void run() {
					if (bigVideoModel != null) {
						bigVideoModel.getPlaystate();
					}
					// Teardown runs off the UI thread in the order stop, logout, free, then nulls
					// the manager so the null checks elsewhere skip it.
					big_DVRManager.stopPlay();
					big_DVRManager.logoutDevice();
					big_DVRManager.freeSDK();
					big_DVRManager = null;
				};
			}.start();

			// The activity finishes at once and does not wait for the teardown thread.
			getActivity().finish();
			break;
		case R.id.tv_selete:
			/**
			 * 进一个界面就打开设备开始监控把这个地方显示在大的surfaceview上面
			 */
			tap = true;
			// Resets the screenshot button, ticker, panels and progress before a fresh request, so
			// the next render starts from zero.
			jieping.setVisibility(View.GONE);
			// 把监控视频线程 关闭
			suspend();
			ly_kongzhi.setVisibility(View.INVISIBLE);
			rl_xinxi.setVisibility(View.VISIBLE);
			startTime.setText("00:00:00");
			seek.setProgress(0);
			new Thread(runnable).start();
			break;
		// Requires the host activity to be a JXC_JiankongActivity1.
		case R.id.tv_setting:
			((JXC_JiankongActivity1) getActivity()).getSlidingMenu().toggle();
			break;
		case R.id.tv_from_yewuyuan:
			// DateDialog writes the chosen value into the given TextView; 0 and 1 mark start and
			// end.
			DateDialog dateDialog = new DateDialog();
			dateDialog.showDatePickerDialog2(getActivity(), tv_from_yewuyuan, 0, null);
			break;
		case R.id.tv_to_yewuyuan:
			DateDialog dateDialog1 = new DateDialog();
			dateDialog1.showDatePickerDialog2(getActivity(), tv_to_yewuyuan, 1, null);
			break;
		case R.id.iv_play:
			if (big_DVRManager != null) {
				if (play) {
					// The ticker stops only when the manager reports a successful pause; on
					// failure the state stays and a toast is shown.
					if (big_DVRManager.pause(1)) {
						suspended = true;
						play = false;
						iv_play.setBackgroundResource(R.drawable.bt_pause);
					} else
						Toast.makeText(getActivity(), "暂停失败", Toast.LENGTH_SHORT).show();
				} else {
					if (big_DVRManager.pause(0)) {
						suspended = false;
						newxiancheng();
						// After a resume, totalSeconds is recomputed from the picker texts and a
						// fresh ticker starts.
						totalSeconds = timezong(tv_from_yewuyuan.getText().toString(), tv_to_yewuyuan.getText().toString());
						moveStep = (float) ((float) screenWidth / totalSeconds * 0.8);
						play = true;
						iv_play.setBackgroundResource(R.drawable.bt_play);
					} else
						Toast.makeText(getActivity(), "播放失败", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// The dialog's cancel button reaches here because initDialogSXTDevice sets this fragment
		// as its listener.
		case R.id.btn_sxt_cancel:
			if (dialog_sxt != null) {
				dialog_sxt.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 时间比较
	 */
	public boolean compare(String dateTime1, String dateTime2) {
		Calendar calendar1 = Calendar.getInstance();
		Calendar calendar2 = Calendar.getInstance();

		boolean result = false;
		try {
			// The pattern stops at minutes, so seconds in the text are ignored, and one-digit
			// fields as written by setnowtime and timejia still parse.
			calendar1.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateTime1));
			calendar2.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateTime2));
			System.out.println(calendar2.getTimeInMillis());
			if (calendar1.getTimeInMillis() < calendar2.getTimeInMillis() && calendar1.getTimeInMillis() < calendar2.getTimeInMillis()) {
				result = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// true only when the first time is strictly earlier; equal times or a parse failure give
		// false, for example "10:30:0" against "10:30" is false.
		return result;
	}

	/***
	 * 下拉菜单里面设备
	 */
	private void initDialogSXTDevice(int groupIndex, int childIndex, int clazzIndex) {

		View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_sxtlist, null);
		dialog_sxt = new Dialog(getActivity(), R.style.dialog_changepassword);
		dialog_sxt.setContentView(view);
		Window dialogWindow = dialog_sxt.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// Bottom sheet sized to 35% of display height and full width, for example 672 px on a 1920
		// px display.
		params.height = (int) (display.getHeight() * 0.35);
		params.width = display.getWidth();
		params.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(params);
		dialog_sxt.show();
		/**
		 * 获取各个控件
		 */
		cancelBtn = (TextView) view.findViewById(R.id.btn_sxt_cancel);
		sxtInfo = (TextView) view.findViewById(R.id.tv_sxt_info);
		lv_device = (ListView) view.findViewById(R.id.lv_sxt_device);
		pgbar_sxt = (ProgressBar) view.findViewById(R.id.pgbar_sxt_loading);

		currentTag = groupIndex + "" + childIndex + "" + clazzIndex;
		// All three indices must be valid in the manager's nested lists (group, company, class); a
		// missing extra arrives as -1, and get(-1) throws.
		sxtInfo.setText(JxcVideoManager.getInstance().getAllJiankongInfos().get(groupIndex).getCompanys().get(childIndex).getName() + "/"
				+ JxcVideoManager.getInstance().getAllJiankongInfos().get(groupIndex).getCompanys().get(childIndex).getList().get(clazzIndex).getName());
		// The 219 handler only calls notifyDataSetChanged, so new rows appear only if the fetch
		// updates the list this adapter holds.
		adapter_sxt = new JXCCameraListAdapter(JxcVideoManager.getInstance().getAllJiankongInfos().get(groupIndex).getCompanys().get(childIndex).getList()
				.get(clazzIndex).getList(), getActivity());
		lv_device.setAdapter(adapter_sxt);

		// A non-empty cached list is shown right away; a null or empty one triggers a fetch, and
		// the spinner stays until message 219 arrives.
		if (JxcVideoManager.getInstance().getAllJiankongInfos().get(groupIndex).getCompanys().get(childIndex).getList().get(clazzIndex).getList() != null
				&& JxcVideoManager.getInstance().getAllJiankongInfos().get(groupIndex).getCompanys().get(childIndex).getList().get(clazzIndex).getList()
						.size() > 0) {
			pgbar_sxt.setVisibility(View.GONE);
		} else {
			getRegionDevice(groupIndex, childIndex, clazzIndex);
		}
		lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {// int
																							// position
																							// 点击摄像头名称
				if (tap1.equals("true")) {
					// Fixed-range mode starts playback of time1 to time2 straight from the pick,
					// on a background thread.
					dialog.show();
					tap = true;
					jieping.setVisibility(View.GONE);
					// 把监控视频线程 关闭
					suspend();
					ly_kongzhi.setVisibility(View.INVISIBLE);
					rl_xinxi.setVisibility(View.INVISIBLE);
					startTime.setText("00:00:00");
					seek.setProgress(0);
					ly_timeselete.setVisibility(View.INVISIBLE);
					tv_selete.setVisibility(View.INVISIBLE);
					tv_jiankongming.setText(adapter_sxt.getData().get(arg2).getTdnm());
					bigVideoModel = adapter_sxt.getData().get(arg2);
					new Thread() {
						public void run() {
							if (big_DVRManager != null) {
								big_DVRManager.setDeviceBean(bigVideoModel);
								big_DVRManager.initSDK();
								big_DVRManager.loginDevice();
								big_DVRManager.callplay(time1, time2);
							}
						};
					}.start();
				} else {
					// In picker mode the previous session is torn down in the background and the
					// user must press tv_selete to play the new device.
					new Thread() {
						public void run() {
							if (big_DVRManager != null) {
								big_DVRManager.stopPlay();
								big_DVRManager.logoutDevice();
								big_DVRManager.freeSDK();
							}
						};
					}.start();
					viewbiaoti.setVisibility(View.VISIBLE);
					rela_shijian.setVisibility(View.VISIBLE);
					ly_kongzhi.setVisibility(View.INVISIBLE);
					tv_jiankong.setText("");
					rl_xinxi.setVisibility(View.VISIBLE);
					tv_jiankongming.setText(adapter_sxt.getData().get(arg2).getTdnm());
					bigVideoModel = adapter_sxt.getData().get(arg2);
					Toast.makeText(getActivity(), "请选择回放时间或确定查看监控", Toast.LENGTH_SHORT).show();
				}
				// Both branches hide the screenshot button and close the dialog.
				jieping.setVisibility(View.GONE);
				dialog_sxt.dismiss();

			}
		});

		cancelBtn.setOnClickListener(this);
	}

	private void getRegionDevice(int groupIndex, int childIndex, int clazzIndex) {
		// The reply comes back on handler as what=219, whose obj is compared with currentTag.
		JxcVideoHttp JXChttp = new JxcVideoHttp();
		JXChttp.getAllVideoInfos(groupIndex, childIndex, clazzIndex, handler, getActivity(), 219);
	}

	class SxtDeviceReiceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Closes or opens the sliding menu, then opens the device dialog for the sent indices.
			if (ACTION_SXT_DEVICE.equals(action)) {
				((JXC_JiankongActivity1) getActivity()).getSlidingMenu().toggle();
				int groupIndex = intent.getIntExtra("groupIndex", -1);
				int childIndex = intent.getIntExtra("childIndex", -1);
				int clazzIndex = intent.getIntExtra("clazzIndex", -1);
				initDialogSXTDevice(groupIndex, childIndex, clazzIndex);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Stops the ticker and unregisters both receivers registered in onCreateView and
		// initViews.
		suspended = true;
		getActivity().unregisterReceiver(receiver);
		getActivity().unregisterReceiver(sxtDeviceReiceiver);
		super.onDestroy();
	}

	public void showGrayImg() {
		// The null check lets this be called before initViews has run.
		if (null != img_grayBg) {
			img_grayBg.setVisibility(View.VISIBLE);
		}
	}

	public void dismissGrayImg() {
		if (null != img_grayBg) {
			img_grayBg.setVisibility(View.GONE);
		}
	}

	/**
	 * 时间
	 */
	public void setnowtime(int type) {
		Calendar calendar = Calendar.getInstance();
		// The start is read from a calendar an hour back, so just after midnight it is yesterday 23 o'clock.
		if (type == 0) calendar.add(Calendar.HOUR_OF_DAY, -1);
		int curYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so one is added.
		int curMonth = (calendar.get(Calendar.MONTH) + 1);
		int curDay = calendar.get(Calendar.DAY_OF_MONTH);

		int curHour = calendar.get(Calendar.HOUR_OF_DAY);
		int curMinute = calendar.get(Calendar.MINUTE);
		StringBuffer sb = new StringBuffer();
		if (type == 0) {
			// Fields are not zero-padded, for example 9:05 is written as "9:5"; compare, timezong
			// and timejia all parse this form.
			sb.append(curYear).append("-").append(curMonth).append("-").append(curDay).append(" ").append(curHour).append(":").append(curMinute);
			tv_from_yewuyuan.setText(sb);
		} else if (type == 1) {
			sb.append(curYear).append("-").append(curMonth).append("-").append(curDay).append(" ").append(curHour).append(":").append(curMinute);
			tv_to_yewuyuan.setText(sb);
		}

	}

	/**
	 * Lets other code ask whether rendering has started since the last offline broadcast.
	 */
	public boolean getqiehuan() {
		return qiehuan;
	}

	private class StartRenderingReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("action_start_rendering".equals(intent.getAction())) {
				qiehuan = true;
				int sIndex = intent.getIntExtra("vindex", -1);
				if (sIndex != -1) {
					// The two branches differ: this one sets play true and uses time1/time2 in
					// fixed-range mode, while the other refreshes the end to now and always uses
					// the picker texts.
					if (sIndex == BIG_INDEX) {
						play = true;
						iv_play.setBackgroundResource(R.drawable.bt_play);
						// bigVideoModel must already be set by a list pick, since this calls it
						// without a check.
						bigVideoModel.setPlaystate(2);
						rl_xinxi.setVisibility(View.GONE);
						ly_kongzhi.setVisibility(View.VISIBLE);
						if (tap1.equals("true")) {
							ly_timeselete.setVisibility(View.INVISIBLE);
							tv_selete.setVisibility(View.INVISIBLE);
							endTime.setText(time(time1, time2));
						} else {
							endTime.setText(time(tv_from_yewuyuan.getText().toString(), tv_to_yewuyuan.getText().toString()));
						}
						startTime.setText("00:00:00");
						// For example time1 10:00 and time2 11:30 give 5400 seconds, which with
						// endTime "01:30:00" frames the bar.
						totalSeconds = tap1.equals("true") ? timezong(time1, time2) : timezong(tv_from_yewuyuan.getText().toString(), tv_to_yewuyuan.getText().toString());
						seek.setEnabled(true);
						seek.setMax(totalSeconds);
						// Re-applies the current progress under the new max, so after a drag the
						// bar continues from the dragged point rather than zero.
						seek.setProgress(seek.getProgress());
						moveStep = (float) ((float) screenWidth / totalSeconds * 0.8);
						// Must be cleared before newxiancheng, or the new loop would exit at its
						// first check.
						suspended = false;
						newxiancheng();
						if (dialog != null) {
							dialog.dismiss();
						}
						tv_jiankongming.setVisibility(View.GONE);
						jieping.setVisibility(View.VISIBLE);
						// Auto-hides the overlay after 2 s on the handler's thread, but only if
						// the user has not tapped the surface since.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(2000);
									handler.post(new Runnable() {
										@Override
										public void run() {
											// tap is cleared so a second auto-hide cannot act
											// again.
											if (tap) {
												rela_shijian.setVisibility(View.INVISIBLE);
												viewbiaoti.setVisibility(View.GONE);
												bool = false;
												System.out.println("隐藏:" + viewbiaoti.getVisibility());
												tap = false;
											}
										}
									});
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}).start();

						return;
					} else {
						bigVideoModel.setPlaystate(2);
						rl_xinxi.setVisibility(View.GONE);
						ly_kongzhi.setVisibility(View.VISIBLE);
						if (tap1.equals("true")) {
							ly_timeselete.setVisibility(View.INVISIBLE);
							tv_selete.setVisibility(View.INVISIBLE);
							endTime.setText(time(time1, time2));
						} else {
							endTime.setText(time(tv_from_yewuyuan.getText().toString(), tv_to_yewuyuan.getText().toString()));
						}
						startTime.setText("00:00:00");
						// Unlike the BIG_INDEX branch, the end field is reset to now before
						// totalSeconds is computed.
						setnowtime(1);
						totalSeconds = timezong(tv_from_yewuyuan.getText().toString(), tv_to_yewuyuan.getText().toString());
						seek.setEnabled(true);
						seek.setMax(totalSeconds);
						seek.setProgress(seek.getProgress());
						moveStep = (float) ((float) screenWidth / totalSeconds * 0.8);
						suspended = false;
						newxiancheng();
						if (dialog != null) {
							dialog.dismiss();
						}
						tv_jiankongming.setVisibility(View.GONE);
						jieping.setVisibility(View.VISIBLE);
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(2000);
									handler.post(new Runnable() {
										@Override
										public void run() {
											if (tap) {
												rela_shijian.setVisibility(View.INVISIBLE);
												viewbiaoti.setVisibility(View.GONE);
												bool = false;
												System.out.println("隐藏:" + viewbiaoti.getVisibility());
												tap = false;
											}
										}
									});
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}).start();
						return;
					}
				}
			}

			// Both vindex branches do the same thing: play state 3, the info panel with a message,
			// a toast and the dialog closed.
			if ("action_dvr_outline".equals(intent.getAction())) {
				qiehuan = false;
				jieping.setVisibility(View.GONE);
				int sIndex = intent.getIntExtra("vindex", -1);
				if (sIndex != -1) {
					if (sIndex == BIG_INDEX) {
						bigVideoModel.setPlaystate(3);
						rl_xinxi.setVisibility(View.VISIBLE);
						ly_kongzhi.setVisibility(View.INVISIBLE);
						tv_jiankong.setText("无法连接，请确认摄像头是否开启。");
						Toast.makeText(getActivity(), bigVideoModel.getTdnm() + "无法连接，请确认摄像头是否开启。", Toast.LENGTH_SHORT).show();
						if (dialog != null) {
							dialog.dismiss();
						}
						return;
					} else {
						bigVideoModel.setPlaystate(3);
						rl_xinxi.setVisibility(View.VISIBLE);
						ly_kongzhi.setVisibility(View.INVISIBLE);
						tv_jiankong.setText("无法连接，请确认摄像头是否开启。");
						Toast.makeText(getActivity(), bigVideoModel.getTdnm() + "无法连接，请确认摄像头是否开启。", Toast.LENGTH_SHORT).show();
						if (dialog != null) {
							dialog.dismiss();
						}
						return;
					}
				}
			}
			// Same pattern with play state 5; qiehuan is not changed here.
			if ("action_dvr_loginfailed".equals(intent.getAction())) {
				jieping.setVisibility(View.GONE);

				int sIndex = intent.getIntExtra("vindex", -1);
				if (sIndex != -1) {
					if (sIndex == BIG_INDEX) {
						bigVideoModel.setPlaystate(5);
						rl_xinxi.setVisibility(View.VISIBLE);
						ly_kongzhi.setVisibility(View.INVISIBLE);
						tv_jiankong.setText("登录设备失败，请重新添加设备");
						Toast.makeText(getActivity(), bigVideoModel.getTdnm() + "登录设备失败，请重新添加设备", Toast.LENGTH_SHORT).show();
						if (dialog != null) {
							dialog.dismiss();
						}
						return;
					} else {
						bigVideoModel.setPlaystate(5);
						Toast.makeText(getActivity(), bigVideoModel.getTdnm() + "登录设备失败，请重新添加设备", Toast.LENGTH_SHORT).show();
						rl_xinxi.setVisibility(View.VISIBLE);
						ly_kongzhi.setVisibility(View.INVISIBLE);
						tv_jiankong.setText("登录设备失败，请重新添加设备");
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				}
			}
		}
	}

	private String time(String time1, String time2) {
		// Any parse failure falls through to the "00:00:00" default.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String s = "00:00:00";
		try {

			Date d1 = df.parse(time1);
			Date d2 = df.parse(time2);

			// Days are folded into hours, so 1 day 2 h 5 min (93,900,000 ms) gives "26:05:00";
			// seconds are always 00 since the inputs stop at minutes.
			long diff = d2.getTime() - d1.getTime();
			System.out.println("---" + diff);
			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
			long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
			long miao = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
			System.out.println(24 * days + hours + "小时" + minutes + "分" + miao + "秒");
			System.out.println(days + "天" + hours + "小时" + minutes + "分" + miao + "秒");
			String hourss, mins, miaos;
			if (24 * days + hours < 10) {
				hourss = "0" + (24 * days + hours);
			} else {
				hourss = (24 * days + hours) + "";
			}
			if (minutes < 10) {
				mins = "0" + minutes;
			} else {
				mins = minutes + "";
			}
			if (miao < 10) {
				miaos = "0" + miao;
			} else {
				miaos = miao + "";
			}
			s = hourss + ":" + mins + ":" + miaos;
		} catch (Exception e) {
		}
		return s;
	}

	private int timezong(String time1, String time2) {
		// Returns 0 when either text fails to parse; for example 10:00 to 11:30 gives 5400.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		int i = 0;
		try {

			Date d1 = df.parse(time1);
			Date d2 = df.parse(time2);

			long diff = d2.getTime() - d1.getTime();
			i = (int) (diff / 1000);
		} catch (Exception e) {
		}
		return i;
	}

	/**
	 * 将传入的秒数加到起始时间上,转换成00：00：00格式的字符串表示
	 * 
	 * @param progress
	 * @param startTime
	 * @return
	 */
	private static String getCheckTimeBySeconds(int progress, String startTime) {
		// startTime must have three colon-separated integers; only "00:00:00" is passed here.
		String[] st = startTime.split(":");
		int st_h = Integer.valueOf(st[0]);
		int st_m = Integer.valueOf(st[1]);
		int st_s = Integer.valueOf(st[2]);

		// Splits the seconds into hours, minutes and seconds before adding them to the start.
		int h = progress / 3600;
		int m = progress % 3600 / 60;
		int s = progress % 60;

		String return_s, return_m, return_h;
		// Carries seconds into minutes, then minutes into hours; for example 3725 added to
		// "00:59:58" gives 5 + 58 = 63, so 3 s and one more minute, then 2 + 1 + 59 = 62, so 2 min
		// and one more hour, giving "02:02:03".
		if (s + st_s >= 60) {
			int tmpSecond = (s + st_s) % 60;
			m += 1;
			if (tmpSecond >= 10) {

				return_s = "" + tmpSecond;
			} else {
				return_s = "0" + tmpSecond;
			}
		} else {
			if (s + st_s >= 10) {
				return_s = "" + (s + st_s);

			} else {
				return_s = "0" + (s + st_s);
			}
		}

		if (m + st_m >= 60) {
			int tmpMin = (m + st_m) % 60;
			h += 1;
			if (tmpMin >= 10) {
				return_m = "" + tmpMin;
			} else {
				return_m = "0" + tmpMin;
			}
		} else {
			if (m + st_m >= 10) {
				return_m = "" + (m + st_m);
			} else {
				return_m = "0" + (m + st_m);
			}
		}
		// Hours do not wrap at 24 and can grow past two digits.
		if ((st_h + h) < 10) {
			return_h = "0" + (st_h + h);
		} else {
			return_h = (st_h + h) + "";
		}
		return return_h + ":" + return_m + ":" + return_s;

	}

	private String timejia(String time1, long time2) {

		// Outside int range a toast is shown and the input text is returned unchanged.
		if (time2 < Integer.MAX_VALUE && time2 > Integer.MIN_VALUE) {
			// Reads year, month, day, hour and minute from the "y-M-d H:m" text; start seconds are
			// taken as zero.
			int dwYear = Integer.parseInt(time1.split("-")[0]);
			int dwMonth = Integer.parseInt(time1.split("-")[1]);
			int dwDay = Integer.parseInt(time1.split("-")[2].split(" ")[0]);
			int dwHour = Integer.parseInt(time1.split("-")[2].split(" ")[1].split(":")[0]);
			int dwMinute = Integer.parseInt(time1.split("-")[2].split(" ")[1].split(":")[1]);
			int dwSecond = 0;
			int timejia = (int) time2;
			// Counts of at least 366 days in a year divisible by 4, or 365 days otherwise, are cut
			// to the remainder here; whole years are added back near the end from the original
			// count.
			if (dwYear % 4 == 0) {
				if (time2 >= 31622400) {
					time2 = (time2 % 31622400);
				}
			} else {
				if (time2 >= 31536000) {
					time2 = (time2 % 31536000);
				}
			}

			// Seconds carry into minutes, minutes into hours, hours into days, then days into
			// months by month length.
			if ((dwSecond + time2) / 60 >= 1) {
				dwMinute += ((dwSecond + time2) / 60);
				dwSecond = (int) ((dwSecond + time2) % 60);
				if (dwMinute / 60 >= 1) {
					dwHour += (dwMinute / 60);
					dwMinute = dwMinute % 60;
					// 时 转换为天
					if (dwHour / 24 >= 1) {
						// For example 23:50 on day 15 of a 30-day month plus 1200 gives 70 min, so
						// hour 24 and 10 min, then day 16 and hour 0.
						dwDay += (dwHour / 24);
						dwHour = (dwHour % 24);
						// For example 31 December 23:59 plus 60 reaches day 32, so month 13 and
						// day 1, then year + 1 and month 1.
						if (dwMonth == 1 || dwMonth == 3 || dwMonth == 5 || dwMonth == 7 || dwMonth == 8 || dwMonth == 10 || dwMonth == 12) {
							if (dwDay > 31) {
								dwMonth += (dwDay / 31);
								dwDay = (dwDay % 31);
								if (dwMonth / 12 >= 1) {
									dwYear += (dwMonth / 12);
									dwMonth = (dwMonth % 12);
								} else {
									dwMonth += (dwMonth / 12);
								}
							} else if (dwDay < 31) {
								dwDay += (dwDay / 31);
							}

						} else if (dwMonth == 2) {

							if (dwYear % 4 == 0) {
								System.out.println("闰月");
								if (dwDay > 29) {
									dwMonth += (dwDay / 29);
									dwDay = (dwDay % 29);
									if (dwMonth / 12 >= 1) {
										dwYear += (dwMonth / 12);
										dwMonth = (dwMonth % 12);
									} else {
										dwMonth += (dwMonth / 12);
									}
								} else if (dwDay < 29) {
									dwDay += (dwDay / 29);
								}
							} else {
								if (dwDay > 28) {
									dwMonth += (dwDay / 28);
									dwDay = (dwDay % 28);
									if (dwMonth / 12 >= 1) {
										dwYear += (dwMonth / 12);
										dwMonth = (dwMonth % 12);
									} else {
										dwMonth += (dwMonth / 12);
									}
								} else if (dwDay < 28) {
									dwDay += (dwDay / 28);
								}
							}

						} else {
							if (dwDay > 30) {
								dwMonth += (dwDay / 30);
								dwDay = (dwDay % 30);
								if (dwMonth / 12 >= 1) {
									dwYear += ((dwMonth - 1) / 12);
									dwMonth = ((dwMonth - 1) % 12 + 1);
								} else {
									dwMonth += (dwMonth / 12);
								}
							} else if (dwDay < 30) {
								dwDay += (dwDay / 30);
							}
						}

					} else {
						dwHour += (dwHour / 24);
					}
				} else {
					dwMinute += (dwMinute / 60);
				}
			} else {
				dwSecond += time2;
			}
			if (dwYear % 4 == 0) {
				if (timejia >= 31622400) {
					dwYear += (timejia / 31622400);
				}
			} else {
				if (timejia >= 31536000) {
					dwYear += (timejia / 31536000);
				}
			}
			// The result has unpadded fields and a trailing ":s", which the "yyyy-MM-dd HH:mm"
			// parsers elsewhere accept by reading up to the minutes.
			time1 = dwYear + "-" + dwMonth + "-" + dwDay + " " + dwHour + ":" + dwMinute + ":" + dwSecond;
		} else {
			Toast.makeText(getActivity(), "超出范围", Toast.LENGTH_SHORT).show();
		}
		return time1;

	}

	/**
	 * 获取摄像头详情
	 * 
	 * @return
	 */
	public JXC_VideoModel getbigVideoModel() {
		// Null until a device is picked from the list dialog.
		return bigVideoModel;
	}
}
