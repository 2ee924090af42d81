package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevia.xoa_group.model.OptionsInfo;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

/**
 * 进销存菜单：每项一个图标和名称。
 */
public class JXCAdapter extends BaseAdapter {

	private List<OptionsInfo> mList;
	private Context mContext;

	public JXCAdapter(Context context, List<OptionsInfo> list) {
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
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_jxc_type, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.img_jxc_type);
		TextView name = (TextView) convertView.findViewById(R.id.tv_jxc_type);
		img.setImageResource(mList.get(position).getImg_id());
		name.setText(mList.get(position).getName());
		return convertView;
	}
}
