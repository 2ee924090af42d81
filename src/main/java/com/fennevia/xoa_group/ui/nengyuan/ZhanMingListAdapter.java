package com.fennevia.xoa_group.ui.nengyuan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

/**
 * 换热站名称列表：每行一个站名
 */
public class ZhanMingListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ZhanMingInfo> mList;

	public ZhanMingListAdapter(Context context, List<ZhanMingInfo> list) {
		this.mList = list;
		inflater = LayoutInflater.from(context);
	}

	public List<ZhanMingInfo> getData() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ZhanMingInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvName;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_zhanming, null);
			tvName = (TextView) convertView.findViewById(R.id.tv_zhanming_name);
			convertView.setTag(tvName);
		} else {
			tvName = (TextView) convertView.getTag();
		}
		tvName.setText(getItem(position).HTS_Name);
		return convertView;
	}
}
