/*
 * Lists JXC_VideoModel entries as single-line rows built from item_changqu, each showing the
 * model's getTdnm text. A fresh row is inflated on every getView call, and convertView is ignored.
 * getTextView separately builds a styled TextView in code.
 */
package com.fennevia.xoa_group.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevia.xoa_group.model.JXC_VideoModel;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

public class JXCCameraListAdapter extends BaseAdapter {

	private Context context;
	private List<JXC_VideoModel> data;

	/**
	 * Keeps the caller's list; getData returns that same list.
	 */
	public JXCCameraListAdapter(List<JXC_VideoModel> data, Context context) {
		this.data = data;
		this.context = context;
	}

	public List<JXC_VideoModel> getData() {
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

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		View view = LayoutInflater.from(context).inflate(R.layout.item_changqu, null);
		TextView textView = (TextView) view.findViewById(R.id.tv_item_changqu);
		textView.setText(data.get(position).getTdnm());
		return view;
	}

	TextView getTextView() {
		// Full width and 64 pixels high, since AbsListView.LayoutParams sizes are in pixels; the
		// left padding is 36 pixels and setTextSize(20) is in sp.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 64);
		TextView textView = new TextView(context);
		textView.setLayoutParams(lp);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setPadding(36, 0, 0, 0);
		textView.setTextSize(20);
		textView.setTextColor(Color.BLACK);
		return textView;
	}

}
