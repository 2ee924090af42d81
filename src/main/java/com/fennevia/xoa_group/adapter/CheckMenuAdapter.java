package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevia.xoa_group.model.CheckMenuModel;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

/**
 * Rows of a side menu: the entry's name, the selected entry highlighted.
 */
public class CheckMenuAdapter extends BaseAdapter {

	private List<CheckMenuModel> list;
	private Context mContext;

	public CheckMenuAdapter(List<CheckMenuModel> list, Context context) {
		this.list = list;
		this.mContext = context;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_check_menu, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_menu_name);
		CheckMenuModel model = list.get(position);
		tv_name.setText(model.getName());
		convertView.setSelected(model.isSelected());
		tv_name.setSelected(model.isSelected());
		return convertView;
	}
}
