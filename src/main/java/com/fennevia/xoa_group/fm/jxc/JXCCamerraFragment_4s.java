/*
 * Shows one page of four camera slots. Page N covers global slots N*4 to N*4+3 in the shared
 * CamerraInfo device list and manager array. onCreateView binds each slot's views, and onResume or
 * showView pass each slot to changeState, which reads the shared model and manager, sets the views
 * for its playstate and, at playstate 1, connects on a worker thread. changeActivityShow applies
 * broadcast results to the shared playstate and to this page's views, and refreshDateList puts a
 * new model in a slot and connects it. onStop and the delete button swap in fresh managers and log
 * out the old ones in the background, while isActivity gates work on views and connect steps.
 */
package com.fennevia.xoa_group.fm.jxc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevia.xoa_group.core.CamerraInfo;
import com.fennevia.xoa_group.core.HC_DVRManager;
import com.fennevia.xoa_group.model.JXC_VideoModel;
import com.fennevia.xoa_group.tools.Const;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_tjnengyuan.R;

public class JXCCamerraFragment_4s extends Fragment {
	private int pageIndex;
	/**
	 * First global slot on this page, so slot i here is global slot camerraIndex + i.
	 */
	private int camerraIndex;
	/**
	 * Always four entries, created in the constructor, so the per-slot arrays and loops need no
	 * null checks on the entries themselves.
	 */
	private PageDevice devices[];
	/**
	 * True from onCreateView until onDestroy. The public refresh methods and the connect threads
	 * check it before touching views or continuing a login.
	 */
	private boolean isActivity;

	/**
	 * For the system when it re-creates the screen. Such a page lives only until
	 * JXC_JiankongActivity replaces the screen fragment that holds it with a new one.
	 */
	public JXCCamerraFragment_4s() {
		this(0);
	}

	public JXCCamerraFragment_4s(int pageIndex) {
		this.pageIndex = pageIndex;
		// Worked example: pageIndex 2 gives camerraIndex 8, so this page shows slots 8, 9, 10 and
		// 11.
		this.camerraIndex = pageIndex * 4;
		this.devices = new PageDevice[4];
		for (int i = 0; i < this.devices.length; i++) {
			this.devices[i] = new PageDevice();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_4screen_camerra, null);
		PrintTools.printbyLogError("jxc", "4fragment_creatview");
		// Set before the views are bound, which lets showView and refreshDateList use this page
		// from now on.
		isActivity = true;

		// The four slot containers share one child layout. initViews looks children up inside each
		// container, so the same ids resolve to four separate sets of views.
		devices[0].view = layout.findViewById(R.id.view_four_one);
		devices[1].view = layout.findViewById(R.id.view_four_two);
		devices[2].view = layout.findViewById(R.id.view_four_three);
		devices[3].view = layout.findViewById(R.id.view_four_four);

		initViews(devices[0].view, devices[0], 0);
		initViews(devices[1].view, devices[1], 1);
		initViews(devices[2].view, devices[2], 2);
		initViews(devices[3].view, devices[3], 3);

		return layout;
	}

	@Override
	public void onResume() {
		PrintTools.printbyLogError("jxc", "4fragment_onResume");

		// Re-reads every slot from the shared state. A slot that onStop marked with playstate 1
		// starts connecting again here.
		for (int i = 0; i < devices.length; i++) {
			changeState(devices[i], i);
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		PrintTools.printbyLogError("jxc", "4fragment_onStop");
		// Each slot's manager is replaced at once by a fresh one registered in CamerraInfo, so the
		// next page shown starts from a clean manager. The old ones are stopped and logged out on
		// a background thread.
		final HC_DVRManager[] old = new HC_DVRManager[devices.length];
		for (int i = 0; i < devices.length; i++) {
			old[i] = devices[i].hc_DVRManager;
			devices[i].hc_DVRManager = new HC_DVRManager(camerraIndex
					+ i);
			devices[i].hc_DVRManager.setContext(getActivity());
			CamerraInfo.getInstance().setDvManagers(camerraIndex + i,
					devices[i].hc_DVRManager);
			// Playstate 1 marks the slot for reconnection, which the next changeState (for
			// example from onResume, even one that comes at once) will start.
			if (CamerraInfo.getInstance().getDeviceList()
					.get(camerraIndex + i) != null) {
				CamerraInfo.getInstance().getDeviceList()
						.get(camerraIndex + i).setPlaystate(1);
			}
		}
		// The old managers are captured in the array before the fields are replaced, so this
		// thread only ever tears down managers this page no longer holds.
		new Thread() {
			@Override
			public void run() {
				for (int i = 0; i < old.length; i++) {
					old[i].stopPlay();
					old[i].logoutDevice();
				}
			}
		}.start();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Once false, a connect thread still running in changeState skips its remaining SDK steps.
		isActivity = false;
		super.onDestroy();
	}

	/**
	 * Per-slot holder: the slot's views plus the model and manager that changeState last read from
	 * CamerraInfo.
	 */
	class PageDevice {
		View view;
		RelativeLayout lay_bottom_cinfo;
		ImageView img_bottom_del;
		TextView tv_camerra_info;

		SurfaceView sf_camerra;

		LinearLayout lay_loading_info;
		ProgressBar pb_loading;
		TextView tv_loading_info;

		JXC_VideoModel curDev;
		HC_DVRManager hc_DVRManager;
		int index;
	}

	private void initViews(View parentView, final PageDevice device,
			final int cursor) {
		device.lay_bottom_cinfo = (RelativeLayout) parentView
				.findViewById(R.id.lay_bottom_cinfo);
		device.img_bottom_del = (ImageView) parentView
				.findViewById(R.id.img_bottom_del);
		device.tv_camerra_info = (TextView) parentView
				.findViewById(R.id.tv_camerra_info);
		device.sf_camerra = (SurfaceView) parentView
				.findViewById(R.id.sf_camerra);
		device.lay_loading_info = (LinearLayout) parentView
				.findViewById(R.id.lay_loading_info);
		device.pb_loading = (ProgressBar) parentView
				.findViewById(R.id.pb_loading);
		device.tv_loading_info = (TextView) parentView
				.findViewById(R.id.tv_loading_info);

		// Sends the slot's current model with vindex 100. For an empty slot, curDev is whatever
		// changeState last set, which is null.
		device.sf_camerra.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Const.ACTION_SXT_BIGVIEW);
				intent.putExtra("vindex", 100);
				intent.putExtra("camerramodel", device.curDev);
				getActivity().sendBroadcast(intent);
			}
		});

		device.img_bottom_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shared list entry is cleared before the manager check. If the manager is
				// null, the slot is emptied in the data, but its views are left until the next
				// changeState.
				CamerraInfo.getInstance().getDeviceList()
						.set(camerraIndex + cursor, null);
				if (device.hc_DVRManager != null) {
					SharedPreferenceTools.getInstance().setAllVideoInfos(
							getActivity(), false, camerraIndex + cursor, null);
					// The fresh manager is registered at once, as in onStop, so a camera added
					// right away uses it. The old one is torn down on a worker thread, and the
					// views below change right away without waiting for it.
					final HC_DVRManager old = device.hc_DVRManager;
					device.hc_DVRManager = new HC_DVRManager(camerraIndex
							+ cursor);
					device.hc_DVRManager.setContext(getActivity());
					CamerraInfo.getInstance().setDvManagers(
							camerraIndex + cursor,
							device.hc_DVRManager);
					new Thread() {
						@Override
						public void run() {
							old.stopPlay();
							old.logoutDevice();
						}
					}.start();

					device.lay_bottom_cinfo.setVisibility(View.INVISIBLE);
					device.sf_camerra.setVisibility(View.GONE);
					device.lay_loading_info.setVisibility(View.VISIBLE);
					device.pb_loading.setVisibility(View.GONE);
					device.tv_loading_info.setVisibility(View.VISIBLE);
					device.tv_loading_info.setText("未添加设备");
				}
			}
		});
	}

	private void changeState(final PageDevice device, int cursor) {
		// Model and manager are read fresh on every call. A manager replaced by onStop or the
		// delete button is therefore picked up here.
		device.curDev = CamerraInfo.getInstance().getDeviceList()
				.get(camerraIndex + cursor);

		device.hc_DVRManager = CamerraInfo.getInstance().getDvManagers()[camerraIndex
				+ cursor];

		if (device.curDev != null) {
			// Playstate 0 or a null model shows the empty-slot text. Playstate 5 matches no
			// branch, so only the label below changes.
			if (device.curDev.getPlaystate() == 0) {
				device.lay_bottom_cinfo.setVisibility(View.INVISIBLE);
				device.sf_camerra.setVisibility(View.GONE);
				device.lay_loading_info.setVisibility(View.VISIBLE);
				device.pb_loading.setVisibility(View.GONE);
				device.tv_loading_info.setVisibility(View.VISIBLE);
				device.tv_loading_info.setText("未添加设备");
			} else if (device.curDev.getPlaystate() == 1) {
				device.sf_camerra.setVisibility(View.VISIBLE);
				device.tv_loading_info.setVisibility(View.VISIBLE);

				device.lay_bottom_cinfo.setVisibility(View.VISIBLE);
				device.tv_loading_info.setVisibility(View.VISIBLE);
				device.tv_loading_info.setText("正在连接设备...");
				device.pb_loading.setVisibility(View.VISIBLE);
				// Set to 4 before the thread starts, so a second changeState from showView or
				// onResume shows the connecting views instead of starting another connection.
				device.curDev.setPlaystate(4);

				// The surface holder is set on the UI thread before the worker starts the SDK
				// steps.
				device.hc_DVRManager.setSurfaceHolder(device.sf_camerra
						.getHolder());
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						// The worker captures the manager it starts with. Each step runs only
						// while the page is alive and that manager is still the slot's current
						// one.
						final HC_DVRManager manager = device != null ? device.hc_DVRManager : null;
						if (manager != null && device.sf_camerra != null) {
							if (isActivity && device.sf_camerra != null) {
								manager.setDeviceBean(device.curDev);
							}
							if (isActivity && device.hc_DVRManager == manager)
								manager.initSDK();
							if (isActivity && device.hc_DVRManager == manager)
								manager.loginDevice();
							if (isActivity && device.hc_DVRManager == manager)
								manager.realPlay();
							// If onStop or the delete button swapped the manager meanwhile, this
							// thread logs out its own manager. Otherwise a login or play started
							// here would stay open.
							if (device.hc_DVRManager != manager) {
								manager.stopPlay();
								manager.logoutDevice();
							}
						}
					}
				};

				Thread thread = new Thread(runnable);
				thread.start();
			} else if (device.curDev.getPlaystate() == 2) {
				// Playstate 2, set by the start-rendering broadcast, shows the video with no
				// loading overlay.
				device.lay_bottom_cinfo.setVisibility(View.VISIBLE);
				device.sf_camerra.setVisibility(View.VISIBLE);
				device.lay_loading_info.setVisibility(View.GONE);
				device.pb_loading.setVisibility(View.GONE);
				device.tv_loading_info.setVisibility(View.GONE);
			} else if (device.curDev.getPlaystate() == 3) {
				// Playstate 3, set by the offline broadcast, hides the video and shows the
				// connection error.
				device.lay_bottom_cinfo.setVisibility(View.VISIBLE);
				device.sf_camerra.setVisibility(View.GONE);
				device.lay_loading_info.setVisibility(View.VISIBLE);
				device.pb_loading.setVisibility(View.GONE);
				device.tv_loading_info.setVisibility(View.VISIBLE);
				device.tv_loading_info.setText("无法连接，请确认摄像头是否开启。");
			} else if (device.curDev.getPlaystate() == 4) {
				// Playstate 4 means a connect is already under way, so only the connecting views
				// are shown and no thread is started.
				device.lay_bottom_cinfo.setVisibility(View.VISIBLE);
				device.sf_camerra.setVisibility(View.VISIBLE);
				device.lay_loading_info.setVisibility(View.VISIBLE);
				device.pb_loading.setVisibility(View.VISIBLE);
				device.tv_loading_info.setVisibility(View.VISIBLE);
				device.tv_loading_info.setText("正在连接设备...");
			}

			// The label joins td, gcnm, "-" and tdnm. For example, "A", "B" and "C" give "AB-C".
			// It is set for every non-null model, whatever its playstate.
			String info = new StringBuilder()
					.append(device.curDev.getTd())
					.append(device.curDev.getGcnm()).append("-")
					.append(device.curDev.getTdnm()).toString();
			device.tv_camerra_info.setText(info);
		} else {
			device.lay_bottom_cinfo.setVisibility(View.INVISIBLE);
			device.sf_camerra.setVisibility(View.GONE);
			device.lay_loading_info.setVisibility(View.VISIBLE);
			device.pb_loading.setVisibility(View.GONE);
			device.tv_loading_info.setVisibility(View.VISIBLE);
			device.tv_loading_info.setText("未添加设备");
		}
	}

	/**
	 * 界面转换时状态变更
	 * 
	 * @param action
	 *            当前监听广播的动作
	 * @param fatherIndex
	 *            当前视频父下标值
	 * @param context
	 *            当前活动上下文
	 */
	public void changeActivityShow(String action, int fatherIndex,
			Context context) {
		// fatherIndex is a global slot index, and -1 means no slot. The shared model's playstate
		// is updated even when the slot is on another page. Only a slot within this page's four
		// gets its views changed. A deleted slot (null entry) is left as it is.
		if (CamerraInfo.getInstance().getDeviceList() == null
				|| CamerraInfo.getInstance().getDeviceList().size() == 0
				|| fatherIndex != -1 && CamerraInfo.getInstance().getDeviceList().get(fatherIndex) == null)
			return;

		// Playstate 2 here lets showSurfaceView and later changeState calls show the video for
		// this slot.
		if ("action_start_rendering".equals(action)) {
			int sIndex = fatherIndex;
			if (sIndex != -1) {
				CamerraInfo.getInstance().getDeviceList().get(sIndex)
						.setPlaystate(2);
				for (int i = 0; i < devices.length; i++) {
					if (sIndex == camerraIndex + i) {
						devices[i].lay_loading_info.setVisibility(View.GONE);
						devices[i].sf_camerra.setVisibility(View.VISIBLE);
						break;
					}
				}
			}
		} else if ("action_dvr_outline".equals(action)) {
			// Playstate 3 is stored for slots on any page. The views change only when the slot
			// index falls within camerraIndex to camerraIndex + 3.
			int sIndex = fatherIndex;
			if (sIndex != -1) {
				CamerraInfo.getInstance().getDeviceList().get(sIndex)
						.setPlaystate(3);
				for (int i = 0; i < devices.length; i++) {
					if (sIndex == camerraIndex + i) {
						devices[i].lay_loading_info.setVisibility(View.VISIBLE);
						devices[i].sf_camerra.setVisibility(View.GONE);
						devices[i].tv_loading_info.setText("无法连接，请确认摄像头是否开启。");
						break;
					}
				}
			}
		} else if ("action_dvr_loginfailed".equals(action)) {
			// Playstate 5 has no branch in changeState, so a later refresh keeps whatever the
			// views show. The toast appears only when the slot is on this page.
			int sIndex = fatherIndex;
			if (sIndex != -1) {
				CamerraInfo.getInstance().getDeviceList().get(sIndex)
						.setPlaystate(5);

				// Any exception from the toast or the view changes is caught and reported with a
				// short toast on this fragment's activity.
				try {
					for (int i = 0; i < devices.length; i++) {
						if (sIndex == camerraIndex + i) {
							Toast.makeText(
									context,
									new StringBuilder().append(
											CamerraInfo.getInstance()
													.getDeviceList()
													.get(sIndex).getTdnm())
											.append(" 登录设备失败，请重新添加设备")
											.toString(), Toast.LENGTH_SHORT)
									.show();

							devices[i].lay_loading_info
									.setVisibility(View.VISIBLE);
							devices[i].sf_camerra.setVisibility(View.GONE);
							devices[i].tv_loading_info.setText("无法连接");
							break;
						}
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(), "异常", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}

	}

	/**
	 * 刷新界面
	 */
	public void showView() {
		// Views exist only after onCreateView, so before that and after onDestroy this does
		// nothing.
		if (isActivity) {
			for (int i = 0; i < devices.length; i++) {
				changeState(devices[i], i);
			}
		}
	}

	/**
	 * 隐藏所有的视频
	 */
	public void hideSurfaceView() {
		if (isActivity) {
			for (int i = 0; i < devices.length; i++) {
				// Hides all four surfaces whatever their playstate. showSurfaceView brings back
				// only the playing ones.
				devices[i].sf_camerra.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 显示正在播放的视频
	 */
	public void showSurfaceView() {
		if (isActivity) {
			for (int i = 0; i < devices.length; i++) {
				// Only slots at playstate 2 come back, so connecting, failed and empty slots stay
				// hidden.
				if (devices[i].curDev != null && devices[i].curDev.getPlaystate() == 2)
					devices[i].sf_camerra.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 刷新数据源列表
	 * 
	 * @param insertIndex
	 *            当前数据源列表的下标
	 */
	public void refreshDateList(int insertIndex, JXC_VideoModel videoModel) {
		// Only the slot whose global index equals insertIndex is acted on. An index belonging to
		// another page leaves this page unchanged.
		for (int i = 0; i < devices.length; i++) {
			if (insertIndex == camerraIndex + i) {
				// Playstate 1 stays when the page has no views, so changeState connects later.
				// Otherwise it is raised to 4 below, as in changeState.
				videoModel.setPlaystate(1);
				videoModel.setIndex(insertIndex);
				CamerraInfo.getInstance().getDeviceList()
						.set(insertIndex, videoModel);
				// A page the pager has not created yet has no views: changeState connects it when shown.
				if (!isActivity) return;

				devices[i].sf_camerra.setVisibility(View.VISIBLE);
				devices[i].tv_loading_info.setVisibility(View.VISIBLE);
				devices[i].lay_bottom_cinfo.setVisibility(View.VISIBLE);
				devices[i].tv_loading_info.setText("正在连接设备...");
				devices[i].pb_loading.setVisibility(View.VISIBLE);
				CamerraInfo.getInstance().getDeviceList().get(insertIndex)
						.setPlaystate(4);

				devices[i].curDev = CamerraInfo.getInstance().getDeviceList()
						.get(camerraIndex + i);

				// The manager used here is the one changeState last stored in this slot.
				devices[i].hc_DVRManager.setSurfaceHolder(devices[i].sf_camerra
						.getHolder());
				
				String info = new StringBuilder()
						.append(devices[i].curDev.getTd())
						.append(devices[i].curDev.getGcnm()).append("-")
						.append(devices[i].curDev.getTdnm()).toString();
				devices[i].tv_camerra_info.setText(info);

				final int temp = i;
				// As in changeState, the thread keeps to the manager it started with and logs it
				// out again if onStop or the delete button replaced it meanwhile.
				final HC_DVRManager manager = devices[i].hc_DVRManager;
				// Unlike changeState, the steps run without isActivity or manager checks between
				// them. The identity check comes only after realPlay.
				new Thread() {
					@Override
					public void run() {
						manager.setDeviceBean(devices[temp].curDev);
						manager.initSDK();
						manager.loginDevice();
						manager.realPlay();
						// A manager replaced while this thread ran is logged out again, matching
						// the cleanup in changeState.
						if (devices[temp].hc_DVRManager != manager) {
							manager.stopPlay();
							manager.logoutDevice();
						}
					}
				}.start();
			}
		}
	}
}
