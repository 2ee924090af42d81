/*
 * Shows one camera slot, picked by pageIndex, from the device list and manager array shared
 * through CamerraInfo, and drives that slot's connection. changeState reads the slot's model and
 * manager and lays out the views by play state (0 none, 1 waiting, 2 playing, 3 offline, 4
 * connecting). In state 1 it starts a background thread that calls setDeviceBean, initSDK,
 * loginDevice and realPlay on the manager. changeActivityShow moves the shared state forward from
 * broadcast actions, and refreshDateList puts a new camera into the slot. onStop and the delete
 * button swap in a fresh manager, and the connect threads compare device.hc_DVRManager with the
 * manager they began with to notice the swap. isActivity marks the span from onCreateView to
 * onDestroy in which the views exist.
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

/**
 * 方法作用：单个摄像头视频站位
 **/
public class JXCCamerraFragment_1s extends Fragment {
    /**
     * Index into both CamerraInfo.getDeviceList() and getDvManagers(), so both must hold at least
     * pageIndex + 1 entries.
     */
    private int pageIndex;// 类似于item 的位置
    /**
     * Built in the constructor, so it is never null. Its view fields stay null until initViews
     * runs from onCreateView.
     */
    private PageDevice device;// 当前页控件
    /**
     * True from onCreateView until onDestroy. The public show/hide methods and the connect threads
     * test it before touching views or going on to the next step.
     */
    private boolean isActivity;

    /**
     * For the system when it re-creates the screen. Such a page lives only until
     * JXC_JiankongActivity replaces the screen fragment that holds it with a new one.
     */
    public JXCCamerraFragment_1s() {
        // Slot 0 is used here.
        this(0);
    }

    public JXCCamerraFragment_1s(int pageIndex) {
        super();
        this.pageIndex = pageIndex;
        device = new PageDevice();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent, so the root's XML layout parameters are not applied; the
        // fragment manager attaches the returned view.
        View layout = inflater.inflate(R.layout.fragment_1screen_camerra, null);
        PrintTools.printbyLogError("jxc","1fragment_creatview");
        // Set before initViews, so any call between here and onDestroy finds the views ready.
        isActivity = true;
        device.view = layout.findViewById(R.id.view_one);
        initViews(device.view);
        return layout;

    }

    @Override
    public void onResume() {
        PrintTools.printbyLogError("jxc","4fragment_onResume");
        // Runs before super.onResume. It re-reads the slot on every resume, so a state reset to 1
        // by onStop reconnects here.
        changeState(device);
        super.onResume();
    }

    @Override
    public void onStop() {
         PrintTools.printbyLogError("jxc","4fragment_onStop");
        // A fresh manager for the same pageIndex is registered in CamerraInfo at once so the next
        // changeState picks it up. Resetting the state to 1 makes the next onResume reconnect,
        // even one that comes at once. The old manager is torn down on a background thread.
        final HC_DVRManager old = device.hc_DVRManager;
        device.hc_DVRManager = new HC_DVRManager(pageIndex);
        device.hc_DVRManager.setContext(getActivity());
        CamerraInfo.getInstance().setDvManagers(pageIndex,
                device.hc_DVRManager);
        // A null entry means the slot has no camera, so there is no state to reset.
        if (CamerraInfo.getInstance().getDeviceList().get(pageIndex) != null) {
            CamerraInfo.getInstance().getDeviceList().get(pageIndex).setPlaystate(1);// 重置为待连接
        }
        new Thread() {
            @Override
            public void run() {
                old.stopPlay();// 停止播放
                old.logoutDevice();// 登出设备
            }
        }.start();

        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cleared here so a connect thread still running skips its remaining steps, and showView,
        // hideSurfaceView and showSurfaceView do nothing.
        isActivity = false;
        super.onDestroy();
    }

    /**
     * Groups one page's views, its manager and its camera model, so changeState can work on them
     * together.
     */
    class PageDevice {
        int index;
        HC_DVRManager hc_DVRManager;
        SurfaceView sf_camerra;
        TextView tv_camerra_info;// 上 文字 摄像机信息
        RelativeLayout lay_bottom_cinfo;// 上
        ImageView img_bottom_del;// 上
        LinearLayout lay_loading_info;// 中 等待加载
        ProgressBar pb_loading;// 中
        TextView tv_loading_info;// 中
        JXC_VideoModel curDev;// 当前页面的摄像机
        View view;

    }

    // 初始化相关控值件
    private void initViews(View view) {
        // Every lookup goes through the view_one subview. changeState dereferences all these
        // fields, so this must run before the first changeState.
        device.lay_bottom_cinfo = ((RelativeLayout) view
                .findViewById(R.id.lay_bottom_cinfo));
        device.img_bottom_del = ((ImageView) view
                .findViewById(R.id.img_bottom_del));
        device.tv_camerra_info = ((TextView) view
                .findViewById(R.id.tv_camerra_info));
        device.sf_camerra = ((SurfaceView) view.findViewById(R.id.sf_camerra));
        device.lay_loading_info = ((LinearLayout) view
                .findViewById(R.id.lay_loading_info));
        device.pb_loading = ((ProgressBar) view.findViewById(R.id.pb_loading));
        device.tv_loading_info = ((TextView) view
                .findViewById(R.id.tv_loading_info));
        device.sf_camerra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the video broadcasts the current camera model with a fixed vindex of
                // 100. The surface is GONE whenever no camera is set.
                Intent intent = new Intent(Const.ACTION_SXT_BIGVIEW);
                intent.putExtra("vindex", 100);
                intent.putExtra("camerramodel", device.curDev);
                getActivity().sendBroadcast(intent);
            }
        });
        device.img_bottom_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot is cleared in the shared list before anything else. Later actions for
                // this index then return early in changeActivityShow, and changeState shows the
                // empty layout.
                CamerraInfo.getInstance().getDeviceList().set(pageIndex, null);
                if (device.hc_DVRManager != null) {
                    // Persists the removal of this slot. This and the manager swap only happen
                    // when a manager exists.
                    SharedPreferenceTools.getInstance().setAllVideoInfos(
                            getActivity(), false, pageIndex, null);
                    // The fresh manager is registered at once, as in onStop, so a camera added
                    // right away uses it. The old one is torn down on a background thread.
                    final HC_DVRManager old = device.hc_DVRManager;
                    device.hc_DVRManager = new HC_DVRManager(pageIndex);
                    device.hc_DVRManager.setContext(getActivity());
                    CamerraInfo.getInstance().setDvManagers(pageIndex,
                            device.hc_DVRManager);
                    new Thread() {
                        @Override
                        public void run() {
                            old.stopPlay();// 停止播放
                            old.logoutDevice();// 登出设备
                        }
                    }.start();
                    // Same layout as play state 0.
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

    // 重新改变显示
    public void showView() {
        // Re-reads the slot from CamerraInfo, so a camera added or removed elsewhere shows up.
        if (isActivity) {
            changeState(device);
        }
    }

    // 隐藏设备view
    public void hideSurfaceView() {
        if (isActivity) {
            device.sf_camerra.setVisibility(View.GONE);
        }
    }

    // 显示设备view
    public void showSurfaceView() {
        // The surface is only made visible while playing (state 2), so connecting or failed slots
        // stay hidden.
        if (isActivity && device.curDev != null && device.curDev.getPlaystate() == 2) {
            device.sf_camerra.setVisibility(View.VISIBLE);
        }
    }

    // 根据state改变显示
    private void changeState(PageDevice device) { // 0未添加设备 1待连接 2播放中 3无法连接 4连接中
        // Model and manager are fetched fresh on every call. The manager may be one that onStop or
        // the delete button registered since the last call.
        device.curDev = CamerraInfo.getInstance().getDeviceList().get(pageIndex);
        device.hc_DVRManager = CamerraInfo.getInstance().getDvManagers()[pageIndex];
        if (device.curDev != null) {// 有摄像机
            if (device.curDev.getPlaystate() == 0) {// 未添加设备
                device.lay_bottom_cinfo.setVisibility(View.INVISIBLE);
                device.sf_camerra.setVisibility(View.GONE);
                device.lay_loading_info.setVisibility(View.VISIBLE);
                device.pb_loading.setVisibility(View.GONE);
                device.tv_loading_info.setVisibility(View.VISIBLE);
                device.tv_loading_info.setText("未添加设备");
            } else if (device.curDev.getPlaystate() == 1) {// 未开始登入平台
                device.sf_camerra.setVisibility(View.VISIBLE);
                device.tv_loading_info.setVisibility(View.VISIBLE);
                device.lay_bottom_cinfo.setVisibility(View.VISIBLE);
                device.tv_loading_info.setVisibility(View.VISIBLE);
                device.tv_loading_info.setText("正在连接设备...");
                device.pb_loading.setVisibility(View.VISIBLE);
                // Set to 4 before the thread starts. A second changeState, for example from
                // showView, then only draws the connecting layout and does not start a second
                // connection.
                device.curDev.setPlaystate(4);
                // 连接设备
                device.hc_DVRManager.setSurfaceHolder(device.sf_camerra.getHolder());

                Runnable mDeviceStartPlay = new Runnable() {
                    @Override
                    public void run() {
                        // The manager is captured once. Each later step runs only while the
                        // fragment is alive and this manager is still the page's.
                        final HC_DVRManager manager = device != null ? device.hc_DVRManager : null;
                        if (manager != null && device.sf_camerra != null) {
                            // For example, if onStop swaps the manager after loginDevice returns,
                            // realPlay is skipped and the block at the end logs this manager out.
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
                            // Runs whether or not isActivity holds, so a replaced manager is
                            // always stopped and logged out by the thread that started it.
                            if (device.hc_DVRManager != manager) {
                                manager.stopPlay();
                                manager.logoutDevice();
                            }
                        }
                    }
                };
                Thread thread = new Thread(mDeviceStartPlay);
                thread.start();

            } else if (device.curDev.getPlaystate() == 2) {// 播放中
                // Playing layout: the video shows and the loading panel is hidden.
                device.lay_bottom_cinfo.setVisibility(View.VISIBLE);
                device.sf_camerra.setVisibility(View.VISIBLE);
                device.lay_loading_info.setVisibility(View.GONE);
                device.pb_loading.setVisibility(View.GONE);
                device.tv_loading_info.setVisibility(View.GONE);
            } else if (device.curDev.getPlaystate() == 3) {// 登录失败
                // Offline layout: the surface is hidden and a message asks the user to check the
                // camera.
                device.lay_bottom_cinfo.setVisibility(View.VISIBLE);
                device.sf_camerra.setVisibility(View.GONE);
                device.lay_loading_info.setVisibility(View.VISIBLE);
                device.pb_loading.setVisibility(View.GONE);
                device.tv_loading_info.setVisibility(View.VISIBLE);
                device.tv_loading_info.setText("无法连接，请确认摄像头是否开启。");
            } else if (device.curDev.getPlaystate() == 4) {// 登录中
                // Connecting layout, reached when state 4 was already set, such as a showView
                // during a connection.
                device.lay_bottom_cinfo.setVisibility(View.VISIBLE);
                device.sf_camerra.setVisibility(View.VISIBLE);
                device.lay_loading_info.setVisibility(View.VISIBLE);
                device.pb_loading.setVisibility(View.VISIBLE);
                device.tv_loading_info.setVisibility(View.VISIBLE);
                device.tv_loading_info.setText("正在连接设备...");
            }
            // Built after every branch, including state 5, which no branch matches. With td 1,
            // gcnm "A" and tdnm "B" it reads "1A-B". The leading "" makes the whole expression
            // string concatenation.
            String info = "" + device.curDev.getTd() + device.curDev.getGcnm()
                    + "-" + device.curDev.getTdnm();
            device.tv_camerra_info.setText(info);

        } else {// 未添加设备
            device.lay_bottom_cinfo.setVisibility(View.INVISIBLE);
            device.sf_camerra.setVisibility(View.GONE);
            device.lay_loading_info.setVisibility(View.VISIBLE);
            device.pb_loading.setVisibility(View.GONE);
            device.tv_loading_info.setVisibility(View.VISIBLE);
            device.tv_loading_info.setText("未添加设备");
        }
    }

    /*
     * 动作： action_start_rendering 开始播放摄像机 action_dvr_loginfailed 登录失败 action_dvr_outline 离线(摄像机重启
     * 或line 被剪断)
     *
     */
    public void changeActivityShow(String action, int fatherIndex,
                                   Context context) {
        // An sIndex of -1 skips every state change. The guard below relies on || short-circuiting,
        // so get(sIndex) only runs on a non-empty list.
        final int sIndex = fatherIndex;

        // Returns early when no device list exists or it is empty, or when the slot was deleted
        // (its entry is null), so none of the get(sIndex) calls below run.
        if (CamerraInfo.getInstance().getDeviceList() == null
                || CamerraInfo.getInstance().getDeviceList().size() == 0
                || sIndex != -1 && CamerraInfo.getInstance().getDeviceList().get(sIndex) == null)
            return;
        if ("action_start_rendering".equals(action)) {
            if (sIndex != -1) {
                // State 2 lets a later changeState or showSurfaceView show the video. Views change
                // only when the action is for this page.
                CamerraInfo.getInstance().getDeviceList().get(sIndex).setPlaystate(2);// 已连接成功
                if (sIndex == pageIndex) {
                    device.lay_loading_info.setVisibility(View.GONE);
                    device.sf_camerra.setVisibility(View.VISIBLE);
                }

            }
        } else if ("action_dvr_outline".equals(action)) {
            if (sIndex != -1) {
                // State 3 gives the offline layout on the next changeState.
                CamerraInfo.getInstance().getDeviceList().get(sIndex).setPlaystate(3);// 设备离线,登录失败
                if (sIndex == pageIndex) {
                    device.lay_loading_info.setVisibility(View.VISIBLE);
                    device.sf_camerra.setVisibility(View.GONE);
                    device.tv_loading_info.setText("无法连接，请确认摄像头是否开启。");
                }

            }
        } else if ("action_dvr_loginfailed".equals(action)) {
            if (sIndex != -1) {
                // State 5 has no layout branch in changeState, so later calls keep the current
                // views and only refresh the info text.
                CamerraInfo.getInstance().getDeviceList().get(sIndex).setPlaystate(5);// 设备登录失败
                // If showing the toast with the given context throws, a generic toast on the
                // fragment's activity is shown instead.
                try {
                    Toast.makeText(
                            context,
                            CamerraInfo.getInstance().getDeviceList()
                                    .get(sIndex).getTdnm()
                                    + " 登录设备失败，请重新添加设备", Toast.LENGTH_SHORT)
                            .show();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "异常", Toast.LENGTH_SHORT).show();
                }

                // Unlike the other two actions, this one changes this page's views whatever slot
                // sIndex names.
                device.lay_loading_info.setVisibility(View.VISIBLE);
                device.sf_camerra.setVisibility(View.GONE);
                device.tv_loading_info.setText("无法连接");

            }
        }
    }

    /**
     * 刷新界面数据状态， 新增一个设备
     */
    public void refreshDateList(int insertIndex, JXC_VideoModel videoModel) {
        // Every page may receive this call. Only the page whose pageIndex matches stores the
        // model, with state 1 and its index set.
        if (pageIndex == insertIndex) {
            videoModel.setPlaystate(1);
            videoModel.setIndex(insertIndex);
            CamerraInfo.getInstance().getDeviceList().set(insertIndex, videoModel);
            // A page the pager has not created yet has no views: changeState connects it when shown.
            if (!isActivity) return;

            device.sf_camerra.setVisibility(View.VISIBLE);
            device.tv_loading_info.setVisibility(View.VISIBLE);
            device.lay_bottom_cinfo.setVisibility(View.VISIBLE);
            device.tv_loading_info.setText("正在连接设备...");
            device.pb_loading.setVisibility(View.VISIBLE);
            // The list now holds videoModel itself, so this moves the new model straight to state
            // 4, skipping changeState's state-1 branch.
            CamerraInfo.getInstance().getDeviceList().get(insertIndex).setPlaystate(4);
            device.curDev = CamerraInfo.getInstance().getDeviceList().get(pageIndex);
            // Uses the manager already in device, which changeState or onStop put there.
            device.hc_DVRManager.setSurfaceHolder(device.sf_camerra.getHolder());
            String info = "" + device.curDev.getTd() + device.curDev.getGcnm()
                    + "-" + device.curDev.getTdnm();
            device.tv_camerra_info.setText(info);
            // As in changeState, the thread keeps to the manager it started with and logs it out
            // again if onStop or the delete button replaced it meanwhile.
            final HC_DVRManager manager = device.hc_DVRManager;
            new Thread() {
                @Override
                public void run() {
                    manager.setDeviceBean(device.curDev);
                    manager.initSDK();
                    manager.loginDevice();
                    manager.realPlay();
                    if (device.hc_DVRManager != manager) {
                        manager.stopPlay();
                        manager.logoutDevice();
                    }
                }

            }.start();

        }
    }
}
