/*
 * Lists Yanchang records, showing each one's description and stop date. The last row is painted
 * red while the other rows keep their layout colors. SetData replaces the contents and getdata
 * returns the live list.
 */
package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevia.xoa_group.model.Yanchang;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;

public class TaskYanshiAdapter extends BaseAdapter {

	/** 加载数据的列表 **/
	public List<Yanchang> mList;

	/** 显示的Activity **/
	private Context mContext;

	public TaskYanshiAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<Yanchang>();
	}

	/**
	 * Clears and refills the same list instance, so a list returned earlier by getdata sees the
	 * new contents.
	 */
	public void SetData(List<Yanchang> list) {
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}
	public List<Yanchang> getdata() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Yanchang getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_task_yanshi, null);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_yuanyin = (TextView) convertView.findViewById(R.id.tv_yuanyin);
			// The layout's own colors are captured once at inflation, so a recycled row can be
			// restored after it was painted red.
			holder.color_time = holder.tv_time.getTextColors();
			holder.color_yuanyin = holder.tv_yuanyin.getTextColors();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Yanchang yanshi = getItem(position);
		// Only the last position gets opaque red (ARGB 0xffff0000). Other rows restore the saved
		// colors, because their view may have been the last row before recycling.
		if (position == mList.size() - 1) {
			holder.tv_yuanyin.setTextColor(0xffff0000);
			holder.tv_time.setTextColor(0xffff0000);
		} else {
			holder.tv_yuanyin.setTextColor(holder.color_yuanyin);
			holder.tv_time.setTextColor(holder.color_time);
		}
		holder.tv_yuanyin.setText(yanshi.getHTY_Description());
		holder.tv_time.setText(yanshi.getHTY_Stopdate());
		return convertView;
	}

	class ViewHolder {
		TextView tv_time, tv_yuanyin;//时间，原因
		ColorStateList color_time, color_yuanyin;
	}

}
