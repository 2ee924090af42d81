package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevia.xoa_group.model.TradeDetailModel;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

/**
 * Trade order rows: order code, customer, paper quality, size, count and delivery day.
 */
public class TradeListAdapter extends BaseAdapter {
	private Context mContext;
	private List<TradeDetailModel> mList;

	public TradeListAdapter(Context context, List<TradeDetailModel> list) {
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
			convertView = View.inflate(mContext, R.layout.item_trade_list, null);
			holder.code = (TextView) convertView.findViewById(R.id.tv_trade_code);
			holder.custom = (TextView) convertView.findViewById(R.id.tv_trade_custom);
			holder.quality = (TextView) convertView.findViewById(R.id.tv_trade_quality);
			holder.size = (TextView) convertView.findViewById(R.id.tv_trade_size);
			holder.day = (TextView) convertView.findViewById(R.id.tv_trade_day);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TradeDetailModel model = mList.get(position);
		holder.code.setText(model.getOrderCode());
		holder.custom.setText(model.getCustomCode());
		holder.quality.setText(model.getPaperQuality());
		holder.size.setText(model.getPaperWide() + "mm * " + model.getPaperLength() + "mm  " + model.getPaperNum());
		holder.day.setText(model.getDeliveDay());
		return convertView;
	}

	class ViewHolder {
		TextView code;
		TextView custom;
		TextView quality;
		TextView size;
		TextView day;
	}
}
