/*
 * Shows a timeline of ReportProgressInfo steps with time, operator, flow name and job. The first
 * entry gets a distinct marker icon. An opinion line appears only for three decision flow names
 * with non-empty content. One constructor wraps the caller's list and the other starts empty.
 * adddate appends to whichever list is held.
 */
package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevia.xoa_group.model.ReportProgressInfo;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;

public class TimeLineAdapter extends BaseAdapter {
	private List<ReportProgressInfo> data;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * Keeps the caller's list itself, so adddate also appends to that list.
	 */
	public TimeLineAdapter(List<ReportProgressInfo> data, Context context) {
		super();
		this.data = data;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public TimeLineAdapter(Context context) {
		this.data = new ArrayList<ReportProgressInfo>();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void adddate(List<ReportProgressInfo> list) {
		data.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// A fresh view is inflated on every call and convertView is ignored, so no state carries
		// over between rows.
		view = inflater.inflate(R.layout.item_timeline, null);
		// The marker image id comes from the in.srain.cube library's R class, not the app's.
		ImageView img_point = (ImageView) view.findViewById(in.srain.cube.R.id.image);
		TextView tv_job = (TextView) view.findViewById(R.id.job);
		TextView tv_suggest = (TextView) view.findViewById(R.id.suggest);
		TextView tv_name = (TextView) view.findViewById(R.id.name);
		TextView tv_time = (TextView) view.findViewById(R.id.time);
		TextView yijian = (TextView) view.findViewById(R.id.yijian);
		LinearLayout ly_yijian = (LinearLayout)  view.findViewById(R.id.ly_yijian);
		
		ReportProgressInfo processInfo = data.get(position);
		// Only position 0, the first entry in the list, gets the unfinished icon. Every later
		// entry gets the gray one.
		if (position == 0) {
			img_point.setImageResource(R.drawable.ic_unfinished);

		} else {
			img_point.setImageResource(R.drawable.ic_gray);
		}
	    
		tv_time.setText(processInfo.getTime());
		tv_name.setText(processInfo.getOperator());
		tv_suggest.setText(processInfo.getFlowName());
		tv_job.setText(processInfo.getJob());
		// Only these three flow names can show the opinion line. A null flow name throws
		// NullPointerException here. For any other name, ly_yijian keeps its layout default
		// because the view is freshly inflated.
		if(processInfo.getFlowName().equals("不同意")||processInfo.getFlowName().equals("驳回")||processInfo.getFlowName().equals("同意")){
			// Null or empty content hides the line. Otherwise the text is prefixed with the "意见:"
			// label.
			if(processInfo.getContent()!=null&&!processInfo.getContent().equals("")){
				ly_yijian.setVisibility(View.VISIBLE);
				yijian.setText("意见:"+processInfo.getContent());
			}else{
				ly_yijian.setVisibility(View.GONE);
			}
			
		}
		
		
		return view;

	}

}
