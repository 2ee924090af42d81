/*
 * Shows diary entries in a list, one row per DiaryListModel with its title, text, person and a
 * trimmed time. Rows reuse convertView through a ViewHolder kept as the view's tag, so
 * findViewById runs only when a new row is inflated. setallDate appends to the backing list and
 * delDate empties it, and both notify the list view so it redraws.
 */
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

public class DiaryAllListAdapter extends BaseAdapter {
	private List<DiaryListModel> mList;
	private Context mContext;

	/**
	 * Keeps the caller's list itself, so later setallDate or delDate calls also change that list.
	 */
	public DiaryAllListAdapter(Context context, List<DiaryListModel> list) {
		mContext = context;
		mList = list;
	}

	public DiaryAllListAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<DiaryListModel>();
	}

	public void setallDate(List<DiaryListModel> list1) {
		mList.addAll(list1);
		notifyDataSetChanged();
	}

	public void delDate() {
		mList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns the live backing list rather than a copy.
	 */
	public List<DiaryListModel> getdate() {

		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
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
		holder.name.setText(mList.get(position).getTitle());
		holder.detail.setText(mList.get(position).getText());

		// A time with exactly one space, such as "A B", shows only "A"; a time with no space, or
		// with two or more spaces, is shown whole.
		String time_diary = mList.get(position).getTime();
		String[] time = time_diary.split(" ");
		if (time != null && time.length == 2) {
			time_diary = time[0];
		}
		holder.time.setText(time_diary);
		holder.person.setText(mList.get(position).getPerson());
		return convertView;
	}

	class ViewHolder {
		TextView time;
		TextView name;
		TextView detail;
		TextView person;
	}
}
