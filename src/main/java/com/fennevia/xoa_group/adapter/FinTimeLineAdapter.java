/*
 * Renders an approval timeline with one freshly inflated item_timeline row per map in the data
 * list, reading the keys date, job, person, suggest and con. The first row gets the unfinished
 * marker and every later row the gray one. An opinion line appears only for an approval result
 * that carries a non-empty comment. adddate appends rows and notifies the list view.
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

import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FinTimeLineAdapter extends BaseAdapter {

	
	private LayoutInflater inflater;
	private List<Map<String, String>> data;
	private Context context;
	
	/**
	 * Uses the caller's list directly, so adddate also appends to it.
	 */
	public FinTimeLineAdapter(List<Map<String, String>> data,
			Context context) {
		super();
		this.data = data;
		this.context = context;
		this.inflater=LayoutInflater.from(context);
	}
	
	public FinTimeLineAdapter(Context context) {
		this.data = new ArrayList<Map<String,String>>();
		this.context = context;
		this.inflater=LayoutInflater.from(context);
	}
	
	public void adddate(List<Map<String,String>> data){
		for (int i = 0; i < data.size(); i++) {
			this.data.add(data.get(i));
		}
		
		notifyDataSetChanged();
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
		// A new row is inflated on every call and convertView is ignored, so no visibility state
		// carries over from a recycled row.
		convertView=inflater.inflate(R.layout.item_timeline, null);
		ImageView img_point = (ImageView)convertView.findViewById(in.srain.cube.R.id.image);
		TextView tv_job = (TextView)convertView.findViewById(R.id.job);
		TextView tv_suggest = (TextView)convertView.findViewById(R.id.suggest);
		TextView tv_name = (TextView)convertView.findViewById(R.id.name);
		TextView tv_time = (TextView)convertView.findViewById(R.id.time);
		TextView yijian = (TextView) convertView.findViewById(R.id.yijian) ;
		// 意见布局
		LinearLayout ly_yijian = (LinearLayout) convertView.findViewById(R.id.ly_yijian);
		// Only position 0 gets ic_unfinished; rows appear in list order, so the caller's order
		// decides which step is marked.
		if(position==0){
			img_point.setImageResource(R.drawable.ic_unfinished);
		}else{
			img_point.setImageResource(R.drawable.ic_gray);
		}
		String date=data.get(position).get("date");
		String job=data.get(position).get("job");
		String person =data.get(position).get("person");
		String suggest = data.get(position).get("suggest");
		String Con = data.get(position).get("con");
		tv_time.setText(date);
		tv_name.setText(person);
		tv_suggest.setText(suggest);
		tv_job.setText(job);
		//显示审批意见
		if(suggest.equals("不同意")||suggest.equals("驳回")||suggest.equals("同意")){
			if(Con!=null&&!Con.equals("")){
				ly_yijian.setVisibility(View.VISIBLE);
				yijian.setText("意见:"+Con);
			}else{
				ly_yijian.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}
