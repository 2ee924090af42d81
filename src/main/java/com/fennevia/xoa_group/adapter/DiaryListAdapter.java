package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevia.xoa_group.model.DiaryListModel;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own diaries: title, text, the date part of the time, and the author.
 */
public class DiaryListAdapter extends BaseAdapter {
	private Context mContext;
	private List<DiaryListModel> mList = new ArrayList<DiaryListModel>();

	public DiaryListAdapter(Context context) {
		mContext = context;
	}

	/** Appends to the rows already shown; call delDate first to replace them. */
	public void setallDate(List<DiaryListModel> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public void delDate() {
		mList.clear();
		notifyDataSetChanged();
	}

	public List<DiaryListModel> getdate() {
		return mList;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_diary_all_list, null);
			holder.time = (TextView) convertView.findViewById(R.id.diary_time);
			holder.name = (TextView) convertView.findViewById(R.id.diary_name);
			holder.detail = (TextView) convertView.findViewById(R.id.diary_detail);
			holder.person = (TextView) convertView.findViewById(R.id.diary_person);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DiaryListModel model = mList.get(position);
		holder.name.setText(model.getTitle());
		holder.detail.setText(model.getText());
		holder.person.setText(model.getPerson());
		String time = model.getTime();
		String[] parts = time.split(" ");
		if (parts.length == 2) {
			time = parts[0];
		}
		holder.time.setText(time);
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView time;
		TextView detail;
		TextView person;
	}
}
