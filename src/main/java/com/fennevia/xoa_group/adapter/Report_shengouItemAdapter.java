package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.fennevia.xoa_group.model.RshenGouItem;
import com.fennevia.xoa_group.model.Report_shengou;
import com.fennevia.xoa_tjnengyuan.R;

/**
 * Rows of a purchase request (申购单): name/model, unit, quantity and remark. When the request's
 * isShowAdd is set the rows can be edited, and a row whose isShowDel is set can be deleted.
 */
public class Report_shengouItemAdapter extends BaseAdapter {
	private Report_shengou shengou;
	private Context mContext;

	public Report_shengouItemAdapter(Report_shengou shengou, Context context) {
		this.shengou = shengou;
		mContext = context;
	}

	@Override
	public int getCount() {
		return shengou.getShengouItems().size();
	}

	@Override
	public Object getItem(int position) {
		return shengou.getShengouItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_report_shengou, null);
			holder.mingCheng = (EditText) convertView.findViewById(R.id.et_mingchengxinghao);
			holder.danWei = (EditText) convertView.findViewById(R.id.et_danwei);
			holder.shuLiang = (EditText) convertView.findViewById(R.id.et_shuliang);
			holder.beiZhu = (EditText) convertView.findViewById(R.id.et_beizhu);
			holder.del = (ImageView) convertView.findViewById(R.id.img_btn_del);
			holder.mingCheng.addTextChangedListener(new ItemWatcher(holder, 0));
			holder.danWei.addTextChangedListener(new ItemWatcher(holder, 1));
			holder.shuLiang.addTextChangedListener(new ItemWatcher(holder, 2));
			holder.beiZhu.addTextChangedListener(new ItemWatcher(holder, 3));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RshenGouItem item = shengou.getShengouItems().get(position);
		// The watchers write to holder.item, so it is cleared while the texts are set.
		holder.item = null;
		holder.mingCheng.setText(item.txtMingChengXingHao);
		holder.danWei.setText(item.txtDanWei);
		holder.shuLiang.setText(item.txtShuLiang);
		holder.beiZhu.setText(item.txtBeiZhu);
		holder.item = item;

		holder.mingCheng.setEnabled(shengou.isShowAdd);
		holder.danWei.setEnabled(shengou.isShowAdd);
		holder.shuLiang.setEnabled(shengou.isShowAdd);
		holder.beiZhu.setEnabled(shengou.isShowAdd);
		if (shengou.isShowAdd && item.isShowDel) {
			holder.del.setVisibility(View.VISIBLE);
		} else {
			holder.del.setVisibility(View.GONE);
		}
		holder.del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shengou.getShengouItems().remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class ViewHolder {
		EditText mingCheng, danWei, shuLiang, beiZhu;
		ImageView del;
		RshenGouItem item;
	}

	private class ItemWatcher implements TextWatcher {
		private ViewHolder holder;
		private int field;

		ItemWatcher(ViewHolder holder, int field) {
			this.holder = holder;
			this.field = field;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (holder.item == null) {
				return;
			}
			String text = s.toString().trim();
			if (field == 0) {
				holder.item.txtMingChengXingHao = text;
			} else if (field == 1) {
				holder.item.txtDanWei = text;
			} else if (field == 2) {
				holder.item.txtShuLiang = text;
			} else {
				holder.item.txtBeiZhu = text;
			}
		}
	}
}
