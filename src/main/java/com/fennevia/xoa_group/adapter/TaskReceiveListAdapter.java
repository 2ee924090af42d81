/*
 * Backs a list view with TaskInfo rows, inflating a new item_receivedtask_list row for each
 * position and showing title, begin time and description. adddate replaces the rows and deldate
 * clears them; each call notifies the attached view. The list from the first constructor is held,
 * not copied, so both methods also change the caller's list.
 */
package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevia.xoa_group.model.TaskInfo;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;

public class TaskReceiveListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List<TaskInfo> data = null;
	private Context context = null;

	public TaskReceiveListAdapter(List<TaskInfo> data, Context context) {
		super();
		this.data = data;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public TaskReceiveListAdapter(Context context) {
		super();
		this.data = new ArrayList<TaskInfo>();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Clear then addAll: 5 rows followed by adddate of 2 leaves 2. Passing the backing list itself
	 * leaves none.
	 */
	public void adddate(List<TaskInfo> data) {
		this.data.clear();
		this.data.addAll(data);
		this.notifyDataSetChanged();
	}

	public void deldate() {
		this.data.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the live list; changes made through it are not drawn until the view is notified.
	 */
	public List<TaskInfo> getdate() {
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
		View v = inflater.inflate(R.layout.item_receivedtask_list, null);
		ImageView img_red = (ImageView) v.findViewById(R.id.img_redpoint);
		TextView tv_title = (TextView) v.findViewById(R.id.diary_name);
		TextView tv_time = (TextView) v.findViewById(R.id.diary_time);
		TextView tv_detail = (TextView) v.findViewById(R.id.tv_task_detail);
		TaskInfo info = data.get(position);
		// "1" leaves the marker INVISIBLE, "3" gives ic_unfinished, and every other value,
		// including an empty one, gives ic_timeout.
		if (info.getProcess().equals("1")) {
			img_red.setVisibility(View.INVISIBLE);
		} else {
			img_red.setVisibility(View.VISIBLE);
			if (info.getProcess().equals("3")) {
				img_red.setImageResource(R.drawable.ic_unfinished);
			} else {
				img_red.setImageResource(R.drawable.ic_timeout);
			}
		}

		tv_title.setText(info.getTitle());
		tv_time.setText(info.getBeginTime());
		tv_detail.setText(info.getDescription());
		return v;
	}

}
