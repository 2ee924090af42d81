package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevia.xoa_group.model.JXCcalltime;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The playback periods to choose from: start and end time a row.
 */
public class JxcCallTimeAdapter extends BaseAdapter {

	private Context context;
	private List<JXCcalltime> data = new ArrayList<JXCcalltime>();

	public JxcCallTimeAdapter(Context context) {
		this.context = context;
	}

	public void adddata(List<JXCcalltime> list) {
		data.addAll(list);
	}

	public List<JXCcalltime> getdata() {
		return data;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_jxc_call_time, null);
			holder = new ViewHolder();
			holder.tv_callstarttime = (TextView) convertView.findViewById(R.id.tv_callstarttime);
			holder.tv_callendtime = (TextView) convertView.findViewById(R.id.tv_callendtime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JXCcalltime time = data.get(position);
		holder.tv_callstarttime.setText(time.tv_callstarttime);
		holder.tv_callendtime.setText(time.tv_callendtime);
		return convertView;
	}

	class ViewHolder {
		TextView tv_callstarttime;
		TextView tv_callendtime;
	}
}
