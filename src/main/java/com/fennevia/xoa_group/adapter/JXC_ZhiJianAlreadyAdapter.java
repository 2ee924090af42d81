/*
 * Shows quality inspection records in a list, one row per model, and reuses inflated rows through
 * a ViewHolder kept in the view tag. Each bind copies the record's number, car number, time, level
 * and product into the row's text views. It shows the state label only for records whose state
 * marks them as discarded.
 */
package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevia.xoa_group.model.JXC_ZhijianModel;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

public class JXC_ZhiJianAlreadyAdapter extends BaseAdapter {

	/**
	 * 质检表
	 */
	private List<JXC_ZhijianModel> mAlreadyList;
	/**
	 * 上下文
	 */
	private Context mContext;

	public JXC_ZhiJianAlreadyAdapter(Context context,
			List<JXC_ZhijianModel> alreadyList) {
		super();
		mContext = context;
		mAlreadyList = alreadyList;
	}

	@Override
	public int getCount() {
		return mAlreadyList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAlreadyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when none is recycled; otherwise the holder saved as the tag
		// supplies the same child views.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,R.layout.item_zhijianalready_list, null);
			holder.bd_no = (TextView) convertView.findViewById(R.id.bd_No);
			holder.car_no = (TextView) convertView.findViewById(R.id.car_No);
			holder.bd_time = (TextView) convertView.findViewById(R.id.bd_time);
			holder.bd_State = (TextView) convertView.findViewById(R.id.bd_State);
			holder.bd_Level = (TextView) convertView.findViewById(R.id.bd_Level);
			holder.product_name = (TextView) convertView.findViewById(R.id.product_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.bd_no.setText(mAlreadyList.get(position).getBdNo());
		holder.car_no.setText(mAlreadyList.get(position).getCarNo());
		holder.bd_time.setText(mAlreadyList.get(position).getTime());
		// Any state other than null, empty or "0" counts as discarded and shows the fixed label.
		// The else branch must hide the label, because a recycled row may still be showing it.
		if(mAlreadyList.get(position).getState()!=null&&!mAlreadyList.get(position).getState().equals("")&&!mAlreadyList.get(position).getState().equals("0")){
			holder.bd_State.setText("已废弃");
			holder.bd_State.setVisibility(View.VISIBLE);
		}else{
			holder.bd_State.setVisibility(View.GONE);
		}
		holder.bd_Level.setText(mAlreadyList.get(position).getProduceLvId());
		holder.product_name.setText(mAlreadyList.get(position).getProductNo());
		return convertView;
	}

	/**
	 * Caches the row's child views so that rebinds avoid repeated findViewById calls.
	 */
	class ViewHolder {
		TextView bd_no;
		TextView car_no;
		TextView bd_time;
		TextView bd_State;
		TextView bd_Level;
		TextView product_name;
	}
}
