package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevia.xoa_group.model.JXC_CangcunDetailModel;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

/**
 * 垛位存货明细：货物种类、等级、类型、件数合计、重量合计。
 */
public class JXC_CangCunStoreAdapter extends BaseAdapter {

	private List<JXC_CangcunDetailModel> mList;
	private Context mContext;

	public JXC_CangCunStoreAdapter(Context context, List<JXC_CangcunDetailModel> list) {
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
			convertView = View.inflate(mContext, R.layout.item_cangcun_store_list, null);
			holder.zhonglei = (TextView) convertView.findViewById(R.id.tv_store_zhonglei);
			holder.level = (TextView) convertView.findViewById(R.id.tv_store_level);
			holder.type = (TextView) convertView.findViewById(R.id.tv_store_type);
			holder.jianshu = (TextView) convertView.findViewById(R.id.tv_store_jianshu);
			holder.kg = (TextView) convertView.findViewById(R.id.tv_store_kg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JXC_CangcunDetailModel model = mList.get(position);
		holder.zhonglei.setText(model.getHwzlnm());
		holder.level.setText(model.getHwlv());
		holder.type.setText(model.getHwlx());
		holder.jianshu.setText(model.getJianshuhe());
		holder.kg.setText(model.getKghe());
		return convertView;
	}

	class ViewHolder {
		TextView zhonglei;
		TextView level;
		TextView type;
		TextView jianshu;
		TextView kg;
	}
}
