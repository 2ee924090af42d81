/*
 * Shows a page of live camera slots, nine on the first page and seven on each later page. Each
 * slot is tied to one entry of the shared CamerraInfo device list and manager array by the global
 * index camerraIndex plus the slot number. onCreateView binds the slot views. onResume and
 * showView run changeState, which draws each slot from its playstate and starts a connection for
 * state 1, and onStop swaps in fresh managers so the next resume reconnects. The host pushes
 * events into changeActivityShow and new cameras into refreshDateList, while worker threads that
 * log in and play also read and write the shared list and managers.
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

public class JXCCamerraFragment_9s extends Fragment {

	/**
	 * Holds one entry per slot. Its length (9 or 7) bounds every slot loop in this class, and slot
	 * i maps to global index camerraIndex + i.
	 */
	private PageDevice[] devices;
	private int pageIndex=0;
	/**
	 * Global index of slot 0, equal to pageIndex * 9, so page 0 covers 0 to 8 and page 1 covers 9
	 * to 15.
	 */
	private int camerraIndex=0;
	/**
	 * True from onCreateView until onDestroy. Worker threads and the public update methods check
	 * it before touching views or continuing a connection.
	 */
	private boolean isActivity=false;
	/**
	 * For the system when it re-creates the screen. Such a page lives only until
	 * JXC_JiankongActivity replaces the screen fragment that holds it with a new one.
	 */
	public JXCCamerraFragment_9s() {
		this(0);
	}

	public JXCCamerraFragment_9s(int pageIndex) {
		super();
		this.pageIndex = pageIndex;
		this.camerraIndex=this.pageIndex*9;
		// Only the first page gets the last two slots, so for pageIndex 2 the slots are global 18
		// to 24.
		if (pageIndex==0) {
			devices=new PageDevice[9];
			for (int i = 0; i < devices.length; i++) {
				devices[i]=new PageDevice();
			}
		}else {
			devices=new PageDevice[7];
			for (int i = 0; i < devices.length; i++) {
				devices[i]=new PageDevice();
			}
		}
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout=inflater.inflate(R.layout.fragment_9screen_camerra, null);
		isActivity=true;

		devices[0].view=layout.findViewById(R.id.view_nine_one);
		devices[1].view=layout.findViewById(R.id.view_nine_two);
		devices[2].view=layout.findViewById(R.id.view_nine_three);
		devices[3].view=layout.findViewById(R.id.view_nine_four);
		devices[4].view=layout.findViewById(R.id.view_nine_five);
		devices[5].view=layout.findViewById(R.id.view_nine_six);
		devices[6].view=layout.findViewById(R.id.view_nine_seven);

		// A later page has no entries 7 and 8, so their views are hidden instead of bound.
		// INVISIBLE keeps their space, so the grid layout does not shift.
		if (pageIndex==0) {
			devices[7].view=layout.findViewById(R.id.view_nine_eight);
			devices[8].view=layout.findViewById(R.id.view_nine_nine);
		}else {
			layout.findViewById(R.id.view_nine_eight).setVisibility(View.INVISIBLE);
			layout.findViewById(R.id.view_nine_nine).setVisibility(View.INVISIBLE);
		}

		for (int i = 0; i < devices.length; i++) {
			initViews(devices[i].view,devices[i],i);
		}
		return layout;
	}



	@Override
	public void onResume() {
		PrintTools.printbyLogError("jxc", "9fragment_onResume");
		// Each slot's device and manager are read from CamerraInfo again here, so changes made
		// while the page was stopped take effect, such as onStop resetting playstate to 1.
		for (int i = 0; i < devices.length; i++) {
			changeState(devices[i], i);
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		PrintTools.printbyLogError("jxc", "9fragment_onStop");
		// Each slot's manager is replaced at once by a fresh one registered in CamerraInfo, and any
		// present device is set back to 1 so the next onResume, even one that comes at once,
		// reconnects it. The old managers are stopped and logged out on a worker thread.
		final HC_DVRManager[] old=new HC_DVRManager[devices.length];
		for (int i = 0; i < devices.length; i++) {
			old[i]=devices[i].hc_DVRManager;
			devices[i].hc_DVRManager=new HC_DVRManager(camerraIndex+i);
			devices[i].hc_DVRManager.setContext(getActivity());
			CamerraInfo.getInstance().setDvManagers(camerraIndex+i, devices[i].hc_DVRManager);
			if(CamerraInfo.getInstance().getDeviceList().get(camerraIndex+i)!=null){
				CamerraInfo.getInstance().getDeviceList().get(camerraIndex+i).setPlaystate(1);
			}
		}
		new Thread(){
			public void run() {
				for (int i = 0; i < old.length; i++) {
					old[i].stopPlay();
					old[i].logoutDevice();
				}
			};
		}.start();
		super.onStop();



	}


	@Override
	public void onDestroy() {
		isActivity=false;
		super.onDestroy();
	}


	/**
	 * Binds the child views of one slot into its holder and wires its two buttons. cursor is the
	 * slot number, added to camerraIndex to get the global index.
	 */
	private void initViews(View parentView,final PageDevice device,final int cursor) {
		device.lay_bottom_cinfo=(RelativeLayout) parentView.findViewById(R.id.lay_bottom_cinfo);
		device.img_bottom_del=(ImageView) parentView.findViewById(R.id.img_bottom_del);
		device.tv_camerra_info=(TextView) parentView.findViewById(R.id.tv_camerra_info);
		device.sf_camerra=(SurfaceView) parentView.findViewById(R.id.sf_camerra);
		device.lay_loading_info=(LinearLayout) parentView.findViewById(R.id.lay_loading_info);
		device.pb_loading=(ProgressBar) parentView.findViewById(R.id.pb_loading);
		device.tv_loading_info=(TextView) parentView.findViewById(R.id.tv_loading_info);

		device.sf_camerra.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks the host to show this slot's camera large. curDev is whatever changeState
				// last read, so it can be null for an empty slot.
				Intent intent=new Intent(Const.ACTION_SXT_BIGVIEW);
				intent.putExtra("vindex", 100);
				intent.putExtra("camerramodel", device.curDev);
				getActivity().sendBroadcast(intent);
			}
		});

		device.img_bottom_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shared entry is cleared even when the slot has no manager. The saved
				// settings, the manager swap and the empty-slot display happen only when a manager
				// is present.
				CamerraInfo.getInstance().getDeviceList().set(camerraIndex+cursor, null);
				if (device.hc_DVRManager!=null) {
					SharedPreferenceTools.getInstance().setAllVideoInfos(getActivity(), false, camerraIndex+cursor, null);
					// The fresh manager is registered at once, as in onStop, so a camera added
					// right away uses it. The old one is torn down on a worker thread.
					final HC_DVRManager old=device.hc_DVRManager;
					device.hc_DVRManager=new HC_DVRManager(camerraIndex+cursor);
					device.hc_DVRManager.setContext(getActivity());
					CamerraInfo.getInstance().setDvManagers(camerraIndex+cursor, device.hc_DVRManager);
					new Thread(){
						public void run() {
							old.stopPlay();
							old.logoutDevice();
						};	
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

	/**
	 * Per-slot state: the views of one grid cell, the device model last read from CamerraInfo, and
	 * the manager that plays into sf_camerra.
	 */
	class PageDevice{
		int index;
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
	}



	/**
	 * Draws one slot from the playstate of its shared device entry. No entry or state 0 shows the
	 * empty text, 1 starts a connection, 2 shows the video, 3 shows the offline text and 4 shows
	 * the connecting spinner. Any other value, such as 5 from a failed login, changes only the
	 * info label.
	 */
	private void changeState(final PageDevice device,int cursor){
		device.curDev=CamerraInfo.getInstance().getDeviceList().get(camerraIndex+cursor);
		// State 1 needs a manager at this index, because setSurfaceHolder below is called on it.
		device.hc_DVRManager=CamerraInfo.getInstance().getDvManagers()[camerraIndex+cursor];

		if (device.curDev != null) {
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
				// Moving to 4 before the thread starts means a second changeState, from showView
				// or another onResume, only redraws the spinner and starts no second login.
				device.curDev.setPlaystate(4);

				device.hc_DVRManager.setSurfaceHolder(device.sf_camerra.getHolder());
				Runnable runnable=new Runnable() {

					public void run() {
						// The worker captures the manager once and compares it with the slot's
						// current one before each step. If onStop or the delete button replaced
						// it, the remaining steps are skipped and this worker also stops and logs
						// out the captured manager.
						final HC_DVRManager manager = device != null ? device.hc_DVRManager : null;
						if (manager != null && device.sf_camerra != null) {
							if (isActivity && device.sf_camerra != null) {
								manager.setDeviceBean(device.curDev);
							}
							if (isActivity && device.hc_DVRManager == manager) {
								manager.initSDK();
							}
							if (isActivity && device.hc_DVRManager == manager) {
								manager.loginDevice();
							}
							if (isActivity && device.hc_DVRManager == manager) {
								manager.realPlay();
							}
							if (device.hc_DVRManager != manager) {
								manager.stopPlay();
								manager.logoutDevice();
							}
						}
					}
				};
				Thread thread=new Thread(runnable);
				thread.start();
			} else if (device.curDev.getPlaystate() == 2) {
				device.lay_bottom_cinfo.setVisibility(View.VISIBLE);
				device.sf_camerra.setVisibility(View.VISIBLE);
				device.lay_loading_info.setVisibility(View.GONE);
				device.pb_loading.setVisibility(View.GONE);
				device.tv_loading_info.setVisibility(View.GONE);
			} else if (device.curDev.getPlaystate() == 3) {
				device.lay_bottom_cinfo.setVisibility(View.VISIBLE);
				device.sf_camerra.setVisibility(View.GONE);
				device.lay_loading_info.setVisibility(View.VISIBLE);
				device.pb_loading.setVisibility(View.GONE);
				device.tv_loading_info.setVisibility(View.VISIBLE);
				device.tv_loading_info.setText("无法连接，请确认摄像头是否开启。");
			} else if (device.curDev.getPlaystate() == 4) {
				device.lay_bottom_cinfo.setVisibility(View.VISIBLE);
				device.sf_camerra.setVisibility(View.VISIBLE);
				device.lay_loading_info.setVisibility(View.VISIBLE);
				device.pb_loading.setVisibility(View.VISIBLE);
				device.tv_loading_info.setVisibility(View.VISIBLE);
				device.tv_loading_info.setText("正在连接设备...");
			}

			// Label text is getTd() and getGcnm() joined directly, then a dash and getTdnm().
			String info = device.curDev.getTd() + device.curDev.getGcnm() + "-" + device.curDev.getTdnm();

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
	 * fatherIndex is a global index, and -1 means none. The shared playstate is updated even when
	 * the index lies on another page, but the view changes only for a slot on this page. Nothing
	 * happens while the device list is null or empty, or for a deleted slot (null entry).
	 */
	public void changeActivityShow(String action,int fatherIndex,Context context) {
		int sIndex=fatherIndex;
		// The sIndex == -1 test comes first so get is never called with -1. Any other index must
		// be within the list size.
		if (CamerraInfo.getInstance().getDeviceList()!=null&&CamerraInfo.getInstance().getDeviceList().size()!=0
				&&(sIndex==-1||CamerraInfo.getInstance().getDeviceList().get(sIndex)!=null)) {
			if ("action_start_rendering".equals(action)) {
				if (sIndex!=-1) {
					CamerraInfo.getInstance().getDeviceList().get(sIndex).setPlaystate(2);  //标志播放状态  成功
					for (int i=0;i<devices.length;i++) {
						// For example, sIndex 11 on page 1 (camerraIndex 9) matches slot 2. On
						// page 0 no slot matches, so only the playstate changes.
						if (sIndex==camerraIndex+i) {
							devices[i].lay_loading_info.setVisibility(View.GONE);
							devices[i].sf_camerra.setVisibility(View.VISIBLE);
							break;
						}
					}
				}
			}else if ("action_dvr_outline".equals(action)) {
				if (sIndex!=-1) {
					CamerraInfo.getInstance().getDeviceList().get(sIndex).setPlaystate(3);  //标志播放状态 摄像头不在线
					for (int i=0;i<devices.length;i++) {
						if (sIndex==camerraIndex+i) {
							devices[i].lay_loading_info.setVisibility(View.VISIBLE);
							devices[i].sf_camerra.setVisibility(View.GONE);
							devices[i].tv_loading_info.setText("无法连接，请确认摄像头是否开启。");
							break;
						}
					}
				}
			}else if ("action_dvr_loginfailed".equals(action)) {
				if (sIndex!=-1) {
					// State 5 has no branch in changeState, so a later redraw leaves these
					// failed-login views as they are and only refreshes the label.
					CamerraInfo.getInstance().getDeviceList().get(sIndex).setPlaystate(5);
					try {
						for (int i=0;i<devices.length;i++) {
							if (sIndex==camerraIndex+i) {
								// The duration 0 is Toast.LENGTH_SHORT.
								Toast.makeText(context, CamerraInfo.getInstance().getDeviceList().get(sIndex).getTdnm()+" 登录设备失败，请重新添加设备", 0).show();
								devices[i].lay_loading_info.setVisibility(View.VISIBLE);
								devices[i].sf_camerra.setVisibility(View.GONE);
								devices[i].tv_loading_info.setText("无法连接");
								break;
							}
						}
					} catch (Exception e) {
						Toast.makeText(getActivity(), "异常", 0).show();
					}

				}
			}
		}
	}


	/**
	 * Redraws all slots only when the views exist, and it may start connections for slots in state
	 * 1.
	 */
	public void showView(){
		if (isActivity) {
			for (int i = 0; i < devices.length; i++) {
				changeState(devices[i], i);
			}
		}
	}


	//	隐藏surfaceView
	public void hideSurfaceView(){
		if (isActivity) {
			for (int i = 0; i < devices.length; i++) {
				devices[i].sf_camerra.setVisibility(View.GONE);
			}
		}

	}

	//	显示surfaceView
	public void showSurfaceView(){
		// Only slots last read as playing (state 2) get their surface back. The others keep their
		// status display.
		if (isActivity) {
			for (int i = 0; i < devices.length; i++) {
				if (devices[i].curDev!= null) {
					if (devices[i].curDev.getPlaystate() == 2) {
						devices[i].sf_camerra.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	//	刷新数据集合
	public void refreshDateList(final int insertIndex,JXC_VideoModel videoModel){
		// For example, insertIndex 11 on page 1 stores the model at global 11 and drives slot 2.
		// On any other page nothing happens at all.
		for (int i = 0; i < devices.length; i++) {
			if (insertIndex == camerraIndex + i) {
				videoModel.setPlaystate(1);
				videoModel.setIndex(insertIndex);
				CamerraInfo.getInstance().getDeviceList().set(insertIndex, videoModel);
				// A page the pager has not created yet has no views: changeState connects it when shown.
				if (!isActivity) return;
				devices[i].sf_camerra.setVisibility(View.VISIBLE);
				devices[i].tv_loading_info.setVisibility(View.VISIBLE);
				devices[i].lay_bottom_cinfo.setVisibility(View.VISIBLE);
				devices[i].tv_loading_info.setText("正在连接设备...");
				devices[i].pb_loading.setVisibility(View.VISIBLE);
				// State 4 is set while still on the UI thread, so a changeState that runs before
				// the worker finishes does not start a second login.
				CamerraInfo.getInstance().getDeviceList().get(insertIndex).setPlaystate(4);
				devices[i].curDev=CamerraInfo.getInstance().getDeviceList().get(camerraIndex + i);
				
				devices[i].hc_DVRManager.setSurfaceHolder(devices[i].sf_camerra.getHolder());
				String info = devices[i].curDev.getTd() + devices[i].curDev.getGcnm() + "-" + devices[i].curDev.getTdnm();
				devices[i].tv_camerra_info.setText(info);
				final int temp = i;
				// As in changeState, the worker keeps to the manager it started with and logs it
				// out again if onStop or the delete button replaced it meanwhile.
				final HC_DVRManager manager=devices[i].hc_DVRManager;
				// Unlike the worker in changeState, this one runs all four steps without checking
				// isActivity or the slot's manager between them. The manager check comes only at
				// the end.
				new Thread(){
					@Override
					public void run() {
						manager.setDeviceBean(devices[temp].curDev);
						manager.initSDK();
						manager.loginDevice();
						manager.realPlay();
						if (devices[temp].hc_DVRManager!=manager) {
							manager.stopPlay();
							manager.logoutDevice();
						}
					}
				}.start();
			}
		}
	}


}
