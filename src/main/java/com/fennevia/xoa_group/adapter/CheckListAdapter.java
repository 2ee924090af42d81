/*
 * Lists CheckModel items with title, detail, flow type and the date part of their time, optionally
 * with a red-point status icon and a checkbox per row. The checkbox column is switched through
 * setFlag_isAll, and rows are appended with setallDate or cleared with delDate, each of which
 * redraws the list.
 */
package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevia.xoa_group.model.CheckModel;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;

public class CheckListAdapter extends BaseAdapter {

	private List<CheckModel> data;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * When true every row shows a checkbox set from the model's check state; starts false.
	 */
	private boolean flag_isAll;
	/**
	 * Fixed at construction: true shows the status icon column, false removes it.
	 */
	private boolean flag_img;


	public CheckListAdapter(List<CheckModel> data, Context context,boolean flag_img) {
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
		flag_isAll=false;
		this.flag_img =flag_img;
	}

	public CheckListAdapter(Context context,boolean flag_img) {
		data=new ArrayList<CheckModel>();
		this.context = context;
		inflater = LayoutInflater.from(context);
		flag_isAll=false;
		this.flag_img =flag_img;
	}

	/**
	 * Appends to the current rows rather than replacing them; call delDate first to replace.
	 */
	public void setallDate(List<CheckModel> list) {
		data.addAll(list);
		this.notifyDataSetChanged();
	}

	public void delDate(){
		data.clear();
		this.notifyDataSetChanged();
	}


	public List<CheckModel> getdate(){
		return  data;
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
	public View getView(int position, View arg1, ViewGroup arg2) {
		// A new row view is inflated on every call; the recycled view is not used.
		View view = inflater.inflate(R.layout.item_check_un_list, null);
		CheckBox cb_check = (CheckBox) view.findViewById(R.id.cb_check_item);
		ImageView img_flag =(ImageView)view.findViewById(R.id.img_redpoint);
		TextView tv_title = (TextView) view.findViewById(R.id.diary_name);
		TextView tv_time = (TextView) view.findViewById(R.id.diary_time);
		TextView tv_detail = (TextView) view.findViewById(R.id.tv_task_detail);
		TextView tv_type =(TextView) view.findViewById(R.id.tv_flow_type);

		CheckModel checkInfo = data.get(position);

		if(flag_img){
			// Only the "审核中" state shows the unfinished icon; other states use INVISIBLE so the
			// icon's space is kept and rows stay aligned.
			if(checkInfo.getFstate().equals("审核中")){
				img_flag.setVisibility(View.VISIBLE);
				img_flag.setImageResource(R.drawable.ic_unfinished);
			}else{
				img_flag.setVisibility(View.INVISIBLE);
			}
		}else{
			img_flag.setVisibility(View.GONE);
		}

		if(flag_isAll){
			cb_check.setVisibility(View.VISIBLE);
			if(checkInfo.isCheckState())
				cb_check.setChecked(true);
			else
				cb_check.setChecked(false);
		}else
			cb_check.setVisibility(View.GONE);
		tv_title.setText(checkInfo.getTitle());
		tv_detail.setText(checkInfo.getContent());
		tv_type.setText(checkInfo.getFname());
		// Shows only the text before the first space, such as the date from a "date time" string;
		// a null time throws.
		tv_time.setText(checkInfo.getTime().split(" ")[0]);
		return view;
	}
	public boolean isFlag_isAll() {
		return flag_isAll;
	}
	/**
	 * Does not refresh the list; call notifyDataSetChanged afterwards for visible rows to change.
	 */
	public void setFlag_isAll(boolean flag_isAll) {
		this.flag_isAll = flag_isAll;
	}

}
