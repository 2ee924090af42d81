package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevia.xoa_group.model.JXC_KuDuoModel;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

/**
 * A list of plain names (warehouses, stacks, grades), one line each.
 */
public class SingleTextListAdapter extends BaseAdapter {

	private List<JXC_KuDuoModel> list;
	private Context mContext;

	public SingleTextListAdapter(Context context, List<JXC_KuDuoModel> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_single_text, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_single_text);
		tv_name.setText(list.get(position).getName());
		return convertView;
	}
}
