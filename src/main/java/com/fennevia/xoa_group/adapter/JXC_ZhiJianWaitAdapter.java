package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevia.xoa_group.model.JXC_ZhijianModel;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

/**
 * 待质检磅单列表：磅单号、车牌号、货物名称、时间。
 */
public class JXC_ZhiJianWaitAdapter extends BaseAdapter {

	private List<JXC_ZhijianModel> mWaitList;
	private Context mContext;

	public JXC_ZhiJianWaitAdapter(Context context, List<JXC_ZhijianModel> waitList) {
		mContext = context;
		mWaitList = waitList;
	}

	@Override
	public int getCount() {
		return mWaitList.size();
	}

	@Override
	public Object getItem(int position) {
		return mWaitList.get(position);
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
			holder.product_name = (TextView) convertView.findViewById(R.id.product_name);
			convertView.findViewById(R.id.bd_State).setVisibility(View.GONE);
			convertView.findViewById(R.id.bd_Level).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JXC_ZhijianModel model = mWaitList.get(position);
		holder.bd_no.setText(model.getBdNo());
		holder.car_no.setText(model.getCarNo());
		holder.product_name.setText(model.getProductNo());
		holder.bd_time.setText(model.getTime());
		return convertView;
	}

	class ViewHolder {
		TextView bd_no;
		TextView car_no;
		TextView bd_time;
		TextView product_name;
	}
}
