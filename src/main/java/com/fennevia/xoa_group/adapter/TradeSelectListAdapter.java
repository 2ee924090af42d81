package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevia.xoa_group.model.ReportJiageInfo;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;

/**
 * Layer rows of a trade order: the layer's icon, its label and the material chosen for it.
 */
public class TradeSelectListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ReportJiageInfo> mList;

	public TradeSelectListAdapter(Context context, ArrayList<ReportJiageInfo> list) {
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
			convertView = View.inflate(mContext, R.layout.item_trade_select, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img_trade_layer);
			holder.layer = (TextView) convertView.findViewById(R.id.tv_trade_layer);
			holder.material = (TextView) convertView.findViewById(R.id.tv_trade_material);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ReportJiageInfo info = mList.get(position);
		holder.img.setImageResource(info.getImg_id());
		holder.layer.setText(info.getLengxing());
		holder.material.setText(info.getMaterial());
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView layer;
		TextView material;
	}
}
