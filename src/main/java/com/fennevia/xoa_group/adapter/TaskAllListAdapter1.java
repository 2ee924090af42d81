/*
 * Backs a list view with TaskInfo rows, inflating a new item_task_all_list row for every position
 * and filling in title, begin time, description and user name. Callers replace the rows with
 * adddate or empty them with deldate. Both methods notify the attached view, so it calls getCount
 * and getView again. The first constructor keeps the caller's list without copying it, so adddate
 * and deldate also change that list.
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

public class TaskAllListAdapter1 extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List<TaskInfo> data = null;
	private Context context = null;

	public TaskAllListAdapter1(List<TaskInfo> data, Context context) {
		super();
		this.data = data;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public TaskAllListAdapter1(Context context) {
		super();
		this.data = new ArrayList<TaskInfo>();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the rows instead of appending: with 3 rows, adddate with 2 items leaves getCount at
	 * 2. If the argument is the same object as data, clear empties it before addAll, which leaves
	 * zero rows.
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
	 * Returns the live backing list; edits made through it appear only after the next
	 * notifyDataSetChanged.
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
		View v = inflater.inflate(R.layout.item_task_all_list, null);
		ImageView img_red = (ImageView) v.findViewById(R.id.img_redpoint);
		TextView tv_title = (TextView) v.findViewById(R.id.diary_name);
		TextView tv_time = (TextView) v.findViewById(R.id.diary_time);
		TextView tv_detail = (TextView) v.findViewById(R.id.tv_task_detail);
		TextView tv_name = (TextView) v.findViewById(R.id.tv_task_all_name);
		TaskInfo info = data.get(position);
		// Process "1" hides the marker but keeps its space (INVISIBLE); "3" shows ic_unfinished;
		// any other value shows ic_timeout. A null process throws NullPointerException here.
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
		tv_name.setText(info.getuName());
		return v;
	}

}
