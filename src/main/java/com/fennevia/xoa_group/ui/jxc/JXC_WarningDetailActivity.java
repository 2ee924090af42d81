package com.fennevia.xoa_group.ui.jxc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.fennevia.xoa_group.core.HC_DVRManager;
import com.fennevia.xoa_group.model.JXC_VideoModel;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_tjnengyuan.R;

/**
 * 报警详情：实时播放报警所在的摄像头。由报警列表的播放按钮打开，extras 为摄像头的
 * ip、dk（端口）、name（用户名）、psd（密码）、td（通道）。
 */
public class JXC_WarningDetailActivity extends BaseCompatActivity implements View.OnClickListener {

	private static final int VIDEO_INDEX = 0;

	private SurfaceView sf_video;
	private TextView tv_state;
	private JXC_VideoModel videoModel;
	private HC_DVRManager dvrManager;
	private Thread playThread;
	private boolean isActivity = false;

	private BroadcastReceiver playReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!isActivity || intent.getIntExtra("vindex", -1) != VIDEO_INDEX) {
				return;
			}
			String action = intent.getAction();
			if (HC_DVRManager.ACTION_START_RENDERING.equals(action)) {
				tv_state.setVisibility(View.GONE);
			} else if (HC_DVRManager.ACTION_DVR_LOGINERROR.equals(action)) {
				tv_state.setVisibility(View.VISIBLE);
				tv_state.setText("无法连接，请确认摄像头是否开启。");
			} else if (HC_DVRManager.ACTION_DVR_OUTLINE.equals(action)) {
				tv_state.setVisibility(View.VISIBLE);
				tv_state.setText("摄像头已离线");
			}
		}
	};

	@Override
	protected void initIntent() {
		super.initIntent();
		Intent intent = getIntent();
		videoModel = new JXC_VideoModel();
		videoModel.setIp(intent.getStringExtra("ip"));
		videoModel.setCurrentDK(intent.getStringExtra("dk"));
		videoModel.setDvrnm(intent.getStringExtra("name"));
		videoModel.setDvrpwd(intent.getStringExtra("psd"));
		videoModel.setTd(intent.getStringExtra("td"));
	}

	@Override
	protected void initContentView() {
		resid = R.layout.activity_jxc_warning_detail;
	}

	@Override
	protected void initTitle() {
		View view = findViewById(R.id.title);
		TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
		tv_exit.setOnClickListener(this);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("报警视频");
		view.findViewById(R.id.tv_setting).setVisibility(View.GONE);
	}

	@Override
	protected void initViews() {
		super.initViews();
		isActivity = true;
		sf_video = (SurfaceView) findViewById(R.id.sf_warn_video);
		tv_state = (TextView) findViewById(R.id.tv_warn_state);
		tv_state.setText("正在连接设备...");

		IntentFilter filter = new IntentFilter();
		filter.addAction(HC_DVRManager.ACTION_START_RENDERING);
		filter.addAction(HC_DVRManager.ACTION_DVR_LOGINERROR);
		filter.addAction(HC_DVRManager.ACTION_DVR_OUTLINE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(playReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(playReceiver, filter);
		}

		dvrManager = new HC_DVRManager(VIDEO_INDEX);
		dvrManager.setContext(this);
		dvrManager.setSurfaceHolder(sf_video.getHolder());
		// 登录和取流会阻塞，放到后台线程
		playThread = new Thread() {
			@Override
			public void run() {
				dvrManager.setDeviceBean(videoModel);
				dvrManager.initSDK();
				dvrManager.loginDevice();
				dvrManager.realPlay();
			}
		};
		playThread.start();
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

	@Override
	protected void onDestroy() {
		isActivity = false;
		unregisterReceiver(playReceiver);
		final HC_DVRManager manager = dvrManager;
		final Thread play = playThread;
		new Thread() {
			@Override
			public void run() {
				try {
					play.join();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				manager.stopPlay();
				manager.logoutDevice();
			}
		}.start();
		super.onDestroy();
	}
}
