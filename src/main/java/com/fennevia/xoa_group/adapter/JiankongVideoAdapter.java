/*
 * Presents one page of video channels as grid tiles. Each tile has its own long-lived SurfaceView
 * and a DVR manager held in a shared array indexed by the channel's overall position. getView
 * reattaches the tile's surface and then renders according to the model's play state. State 1
 * starts a background login and play on the manager and moves the model to state 4, so later binds
 * only show progress. The stop button clears the slot and its saved info, then tears the manager
 * down and replaces it on a background thread before redrawing. Both threads lock the manager
 * object, so teardown and connect on the same manager cannot overlap.
 */
package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevia.xoa_group.core.HC_DVRManager;
import com.fennevia.xoa_group.model.JXC_VideoModel;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;

public class JiankongVideoAdapter extends BaseAdapter {

    private int w_lay;
    private int h_lay;

    int viewIndex;

    /**
     * Tiles per page; the constructor replaces this default with its argument.
     */
    public int APP_PAGE_SIZE = 9;

    /**
     * Overall index of the page's first channel. Adding a tile position to it gives the index into
     * dvManagers and into the saved video info.
     */
    private int count;

    private HC_DVRManager[] dvManagers;
    public List<JXC_VideoModel> mList;

    private Context mContext;

    private SurfaceView[] surfaceViews;

    /**
     * Copies only this page's slice of the list. For example, page 2 with a page size of 9 takes
     * indices 18 to 26, and a list of 20 channels yields only 18 and 19, so this page has two
     * tiles.
     */
    public JiankongVideoAdapter(Context context, List<JXC_VideoModel> list, int page, int w_lay, int h_lay, int APP_PAGE_SIZE, HC_DVRManager[] dvManager) {

        mContext = context;
        this.h_lay = h_lay;
        this.w_lay = w_lay;
        this.dvManagers = dvManager;
        this.APP_PAGE_SIZE = APP_PAGE_SIZE;

        mList = new ArrayList<JXC_VideoModel>();

        count = page * APP_PAGE_SIZE;
        int end = count + APP_PAGE_SIZE;
        for (int i = count; i < list.size() && i < end; i++) {
            mList.add(list.get(i));
        }
        // One surface per tile is created once here, so video keeps the same drawing target across
        // getView calls. getView indexes this array by local position, so the list must not grow
        // beyond this length.
        surfaceViews = new SurfaceView[mList.size()];
        for (viewIndex = 0; viewIndex < surfaceViews.length; viewIndex++) {
            surfaceViews[viewIndex] = new SurfaceView(context);
            surfaceViews[viewIndex].setFocusable(true);
            surfaceViews[viewIndex].setFocusableInTouchMode(true);
            surfaceViews[viewIndex].requestFocus();
            surfaceViews[viewIndex].requestFocusFromTouch();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The tile layout is inflated anew on each call and sized to w_lay by h_lay with a 2px
        // margin.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_jiankong_video, null);

        final ImageView img_stop = (ImageView) convertView.findViewById(R.id.img_jk_stop);
        final TextView tv_videoInfo = (TextView) convertView.findViewById(R.id.tv_jk_videoinfo_item);

        final TextView tv_search = (TextView) convertView.findViewById(R.id.tv_Loading);
        RelativeLayout lay_bottom = (RelativeLayout) convertView.findViewById(R.id.lay_bottom_control);
        RelativeLayout lay_item = (RelativeLayout) convertView.findViewById(R.id.lay_item);
        final LinearLayout surfaceV = (LinearLayout) convertView.findViewById(R.id.sf_VideoMonitor);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w_lay, h_lay);
        layoutParams.setMargins(2, 2, 2, 2);
        lay_item.setLayoutParams(layoutParams);

        surfaceViews[position].setVisibility(View.VISIBLE);

        surfaceV.setVisibility(View.VISIBLE);
        tv_search.setVisibility(View.VISIBLE);
        lay_bottom.setVisibility(View.VISIBLE);
        lay_item.setVisibility(View.VISIBLE);
        tv_search.setVisibility(View.VISIBLE);

        convertView.clearFocus();
        surfaceV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        surfaceViews[position].setFocusable(true);
        surfaceViews[position].setFocusableInTouchMode(true);
        surfaceViews[position].requestFocus();
        surfaceViews[position].requestFocusFromTouch();

        // A view can have only one parent, so the surface is detached from the container of a
        // previous bind before it is added to this one.
        ViewGroup parentS = (ViewGroup) surfaceViews[position].getParent();
        if (parentS != null) {
            parentS.removeAllViews();
        }

        surfaceV.addView(surfaceViews[position]);

        img_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nulling the slot makes the redraw show an empty tile, and it makes a connect
                // thread still waiting for this model return without playing.
                mList.set(position, null);
                SharedPreferenceTools.getInstance().setAllVideoInfos(mContext, false, count + position, null);
                new Thread() {
                    @Override
                    public void run() {
                        // Stop and logout run under the old manager's lock; then a fresh manager
                        // with the same overall index takes its place for the next device.
                        HC_DVRManager old = dvManagers[count + position];
                        synchronized (old) {
                            old.stopPlay();
                            old.logoutDevice();
                        }
                        dvManagers[count + position] = null;

                        dvManagers[count + position] = new HC_DVRManager(count + position);
                        dvManagers[count + position].setContext(mContext);
                    }
                }.start();
                notifyDataSetChanged();
            }
        });

        if (mList.get(position) != null) {
            // Play states: 0 means no device, 1 means start connecting, 2 means playing with the
            // status text hidden, 3 means the connection failed, and 4 means a connection is in
            // progress.
            if (mList.get(position).getPlaystate() == 0) {
                lay_bottom.setVisibility(View.GONE);
                surfaceV.setVisibility(View.INVISIBLE);
                tv_search.setText("未添加设备");
            } else if (mList.get(position).getPlaystate() == 1) {
                surfaceV.setVisibility(View.VISIBLE);
                tv_search.setVisibility(View.VISIBLE);
                lay_bottom.setVisibility(View.VISIBLE);
                lay_item.setVisibility(View.VISIBLE);
                tv_search.setText("正在连接设备...");
                tv_search.setVisibility(View.VISIBLE);

                // Moving to state 4 before the thread starts means a redraw during the connection
                // shows the progress text instead of starting a second connection.
                mList.get(position).setPlaystate(4);
                final JXC_VideoModel model = mList.get(position);
                final HC_DVRManager manager = dvManagers[count + position];
                //必须，控制surfaceViews
                manager.setSurfaceHolder(surfaceViews[position].getHolder());
                new Thread() {
                    @Override
                    public void run() {
                        synchronized (manager) {
                            // If the slot was stopped or replaced while this thread waited for the
                            // lock, the connection is abandoned.
                            if (mList.get(position) != model) {
                                return;
                            }
                            manager.setDeviceBean(model);
                            manager.initSDK();
                            manager.loginDevice();
                            manager.realPlay();
                        }
                    }
                }.start();

            } else if (mList.get(position).getPlaystate() == 2) {
                surfaceV.setVisibility(View.VISIBLE);
                tv_search.setVisibility(View.GONE);
                lay_bottom.setVisibility(View.VISIBLE);
                lay_item.setVisibility(View.VISIBLE);
                tv_search.setVisibility(View.GONE);
            } else if (mList.get(position).getPlaystate() == 3) {
                surfaceV.setVisibility(View.VISIBLE);
                tv_search.setVisibility(View.VISIBLE);
                lay_bottom.setVisibility(View.VISIBLE);
                lay_item.setVisibility(View.VISIBLE);
                tv_search.setText("无法连接，请确认摄像头是否开启。");

            } else if (mList.get(position).getPlaystate() == 4) {
                surfaceV.setVisibility(View.VISIBLE);
                tv_search.setVisibility(View.VISIBLE);
                lay_bottom.setVisibility(View.VISIBLE);
                lay_item.setVisibility(View.VISIBLE);
                tv_search.setText("正在连接设备...");
                tv_search.setVisibility(View.VISIBLE);
            }
            surfaceV.setVisibility(View.VISIBLE);
            // The label joins td and gcnm, then a dash and tdnm; td "1", gcnm "A" and tdnm "B"
            // give "1A-B".
            String info = mList.get(position).getTd() + mList.get(position).getGcnm() + "-" + mList.get(position).getTdnm();
            tv_videoInfo.setText(info);
        } else {
            // A null slot, left by the stop button, shows the empty-tile text with no surface or
            // controls.
            surfaceV.setVisibility(View.GONE);
            tv_search.setVisibility(View.VISIBLE);
            lay_bottom.setVisibility(View.GONE);
            tv_search.setText("未添加设备");
        }
        return convertView;
    }

    public List<JXC_VideoModel> getmList() {
        return mList;
    }

    /**
     * Replaces the list reference directly, while surfaceViews keeps the length it was given at
     * construction.
     */
    public void setmList(List<JXC_VideoModel> mList) {
        this.mList = mList;
    }
}
