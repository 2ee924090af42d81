package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevia.xoa_group.model.FactoryVideoClazz;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

/**
 * The camera classes of a factory in the video menu, one name a row.
 */
public class JXCFactoryClazzListAdapter extends BaseAdapter {

	private Context context;
	private List<FactoryVideoClazz> data;

	public JXCFactoryClazzListAdapter(List<FactoryVideoClazz> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_changqu, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.tv_item_changqu);
		textView.setText(data.get(position).getName());
		return convertView;
	}
}
