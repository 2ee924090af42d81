package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevia.xoa_group.model.JXC_BangDanModel;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

/**
 * 进销存磅单列表（入库、出库及其历史）：磅单号、车牌号、货物名称、时间、等级。
 */
public class JXC_RuKuListAdapter extends BaseAdapter {

	private List<JXC_BangDanModel> mList;
	private Context mContext;

	public JXC_RuKuListAdapter(Context context, List<JXC_BangDanModel> list) {
		mContext = context;
		mList = list;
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
			convertView = View.inflate(mContext, R.layout.item_zhijianalready_list, null);
			holder.bd_no = (TextView) convertView.findViewById(R.id.bd_No);
			holder.car_no = (TextView) convertView.findViewById(R.id.car_No);
			holder.bd_time = (TextView) convertView.findViewById(R.id.bd_time);
			holder.bd_Level = (TextView) convertView.findViewById(R.id.bd_Level);
			holder.product_name = (TextView) convertView.findViewById(R.id.product_name);
			convertView.findViewById(R.id.bd_State).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JXC_BangDanModel model = mList.get(position);
		holder.bd_no.setText(model.getBangdanNo());
		holder.car_no.setText(model.getCarNo());
		holder.product_name.setText(model.getWznm());
		holder.bd_time.setText(model.getTime());
		holder.bd_Level.setText(model.getLevel());
		return convertView;
	}

	class ViewHolder {
		TextView bd_no;
		TextView car_no;
		TextView bd_time;
		TextView bd_Level;
		TextView product_name;
	}
}
