/*
 * Shows one page of video monitor cells, each bound to a JXC_VideoModel and to a slot in a shared
 * HC_DVRManager array. The constructor copies only this page's slice of the full list, and
 * position+count turns a cell's position back into the global index used for the manager array and
 * the stored preference entries. getView drives each cell by its play state: for state 1 it
 * creates a manager for the slot, hooks it to the cell's SurfaceView, connects on a background
 * thread and marks the model 4. The stop button clears the cell, its stored info and its manager
 * slot.
 */
package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevia.xoa_group.model.JXC_VideoModel;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;

public class JiankongVideoAdapter2 extends BaseAdapter {

	private Context mContext;
	public List<JXC_VideoModel> mList;
	/**
	 * Cells per page, and also the stride between pages when count is computed.
	 */
	public int APP_PAGE_SIZE=9;
	/**
	 * Global index of this page's first item (page*APP_PAGE_SIZE), added to a cell position to
	 * reach its dvManagers slot and its stored-preference index.
	 */
	private int count=0;
	/**
	 * Width and height in pixels given to every cell's layout on each bind.
	 */
	private int w_lay;
	private int h_lay;
	/**
	 * Shared with the caller and indexed by global item index, so it needs a slot for every item
	 * in the full list; this adapter replaces its entries in place.
	 */
	private com.fennevia.xoa_group.core.HC_DVRManager[] dvManagers;
	public JiankongVideoAdapter2(Context mContext,List<JXC_VideoModel> mList,int page ,int w_lay,int h_lay,int APP_PAGE_SIZE,
			com.fennevia.xoa_group.core.HC_DVRManager[] dvManagers) {
		super();
		this.mContext = mContext;
		this.h_lay=h_lay;
		this.w_lay=w_lay;
		this.dvManagers=dvManagers;
		this.APP_PAGE_SIZE=APP_PAGE_SIZE;
		this.mList = new ArrayList<JXC_VideoModel>();
		int i=0;
		// Example: page 2 with 9 per page gives count 18, so items 18 to 26 are copied; with a
		// full list of 20 items only 18 and 19 are taken and getCount returns 2. A page past the
		// end yields an empty list.
		count=page*APP_PAGE_SIZE;
		for (i=count ; i<mList.size()&&i<count+APP_PAGE_SIZE ; i++) {
			this.mList.add(mList.get(i));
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
	public View getView(final  int position, View convertView, ViewGroup parent) {
		AppItem mHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_jiankong_video, null);
			mHolder = new AppItem();
			mHolder.img_stop = (ImageView) convertView.findViewById(R.id.img_jk_stop);
			mHolder.tv_videoInfo = (TextView) convertView.findViewById(R.id.tv_jk_videoinfo_item);
			mHolder.tv_search=(TextView) convertView.findViewById(R.id.tv_Loading);
			mHolder.lay_bottom=(RelativeLayout) convertView.findViewById(R.id.lay_bottom_control);
			mHolder.lay_item=(RelativeLayout) convertView.findViewById(R.id.lay_item);
			convertView.setTag(mHolder);
		} else {
			mHolder = (AppItem) convertView.getTag();
		}
		final SurfaceView surface=(SurfaceView) convertView.findViewById(R.id.sf_VideoMonitor);
		// Applied on every bind, recycled views included, so each cell gets the same w_lay by
		// h_lay box with a 2-pixel margin.
		RelativeLayout.LayoutParams lps=new RelativeLayout.LayoutParams(w_lay, h_lay);
		lps.setMargins(2, 2, 2, 2);
		mHolder.lay_item.setLayoutParams(lps);
		// Stopping a cell nulls its list entry so the next bind takes the no-device branch. It
		// clears the stored info for global index position+count, and on a worker thread it stops
		// and logs out the slot's manager, then replaces it with a fresh one for the same index.
		// notifyDataSetChanged runs at once, without waiting for that thread.
		mHolder.img_stop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mList.set(position, null);
				SharedPreferenceTools.getInstance().setAllVideoInfos(mContext,false,position+count,null);
				new Thread(){
					public void run() {
						dvManagers[position+count].stopPlay();
						dvManagers[position+count].logoutDevice();
						dvManagers[position+count]=null;
						dvManagers[position+count]=new com.fennevia.xoa_group.core.HC_DVRManager(position+count);
						dvManagers[position+count].setContext(mContext);
					}
				}.start();
				notifyDataSetChanged();
			}
		});
		if(mList.get(position)!=null){
			if(mList.get(position).getPlaystate()==0){
				mHolder.lay_bottom.setVisibility(View.GONE);
				surface.setVisibility(View.INVISIBLE);
				mHolder.tv_search.setText("未添加设备");
			}else if(mList.get(position).getPlaystate()==1){
				// Forwards surface creation and destruction to the manager in this cell's global
				// slot; the callback removes itself once the surface is destroyed.
				surface.getHolder().addCallback(new SurfaceHolder.Callback() {
					
					@Override
					public void surfaceDestroyed(SurfaceHolder holder) {
						Log.e("HC_DEBUG",position+"========des");
						dvManagers[position+count].setSurfaceDestroyed(holder);
						surface.destroyDrawingCache();
						holder.removeCallback(this);
					}
					
					@Override
					public void surfaceCreated(SurfaceHolder holder) {
						dvManagers[position+count].setSurfaceCreate(holder);
					}
					
					@Override
					public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
					}
				});
				Log.e("adapter", mList.get(position).getPlaystate()+"----------------"+position);
				surface.setVisibility(View.VISIBLE);
				mHolder.tv_search.setVisibility(View.VISIBLE);
				mHolder.lay_bottom.setVisibility(View.VISIBLE);
				mHolder.lay_item.setVisibility(View.VISIBLE);
				mHolder.tv_search.setText("正在连接设备...");
				mHolder.tv_search.setVisibility(View.VISIBLE);
				// Moving to state 4 right away means later rebinds of this cell only show the
				// connecting text and do not start a second connection.
				mList.get(position).setPlaystate(4);
				mHolder.tv_videoInfo.setText(mList.get(position).getTd()+mList.get(position).getGcnm()+"-"+mList.get(position).getTdnm());
				// The new manager replaces whatever the slot held, and it receives the cell's
				// SurfaceHolder before the connect thread starts.
				dvManagers[position+count]=new com.fennevia.xoa_group.core.HC_DVRManager(position+count);
				dvManagers[position+count].setContext(mContext);
				dvManagers[position+count].setSurfaceHolder(surface.getHolder());
				// Held in finals so the thread works on this bind's manager and model even if the
				// array slot or list entry is replaced meanwhile, for example by the stop button.
				final com.fennevia.xoa_group.core.HC_DVRManager connectManager=dvManagers[position+count];
				final JXC_VideoModel connectBean=mList.get(position);
				// Sets the model, initialises the SDK, logs in and starts playback in sequence off
				// the UI thread, so getView returns without waiting for them.
				new Thread(){
					public void run() {
						connectManager.setDeviceBean(connectBean);
						connectManager.initSDK();
						connectManager.loginDevice();
						connectManager.realPlay();
					}
				}.start();
			}else if(mList.get(position).getPlaystate()==2){
				surface.setVisibility(View.VISIBLE);
				mHolder.tv_search.setVisibility(View.GONE);
				mHolder.lay_bottom.setVisibility(View.VISIBLE);
				mHolder.lay_item.setVisibility(View.VISIBLE);
				mHolder.tv_search.setVisibility(View.GONE);
			}else if(mList.get(position).getPlaystate()==3){
				surface.setVisibility(View.VISIBLE);
				mHolder.tv_search.setVisibility(View.VISIBLE);
				mHolder.lay_bottom.setVisibility(View.VISIBLE);
				mHolder.lay_item.setVisibility(View.VISIBLE);
				mHolder.tv_search.setText("无法连接，请确认摄像头是否开启。");
			}else if(mList.get(position).getPlaystate()==4){
				surface.setVisibility(View.VISIBLE);
				mHolder.tv_search.setVisibility(View.VISIBLE);
				mHolder.lay_bottom.setVisibility(View.VISIBLE);
				mHolder.lay_item.setVisibility(View.VISIBLE);
				mHolder.tv_search.setText("正在连接设备...");
				mHolder.tv_search.setVisibility(View.VISIBLE);
			}
		}else {
			surface.setVisibility(View.INVISIBLE);
			mHolder.tv_search.setVisibility(View.VISIBLE);
			mHolder.lay_bottom.setVisibility(View.GONE);
			mHolder.tv_search.setText("未添加设备");
		}
		return convertView;
	}

	class AppItem {
		ImageView img_stop;
		TextView tv_videoInfo;
		TextView tv_search;
		RelativeLayout lay_bottom;
		RelativeLayout lay_item;
	}

	public List<JXC_VideoModel> getmList() {
		return mList;
	}

	/**
	 * Swaps in a list without recomputing count, so positions in it still map to dvManagers
	 * through the constructor's page offset.
	 */
	public void setmList(List<JXC_VideoModel> mList) {
		this.mList = mList;
	}
	
}
