/*
 * Lists the report entries as icon-and-name rows and opens the matching report screen when a row
 * is tapped. The click handler picks the report by the row's image resource id, not by its
 * position or name. It then checks the matching permission flag on the User singleton. With
 * permission it starts the activity with a title extra and a slide-in animation; without it, it
 * shows a no-permission toast. Rows reuse convertView through a ViewHolder kept in the view's tag.
 */
package com.fennevia.xoa_group.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevia.xoa_group.model.OptionsInfo;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.forms.JingYingHuiZongActivity;
import com.fennevia.xoa_group.ui.forms.LiHuoActivity;
import com.fennevia.xoa_group.ui.forms.ShouKuanMingXiActivity;
import com.fennevia.xoa_group.ui.forms.TotalActivity;
import com.fennevia.xoa_group.ui.forms.TuiHuoMingXiActivity;
import com.fennevia.xoa_group.ui.forms.YZCCActivity;
import com.fennevia.xoa_group.ui.forms.YeWuYuanActivity;
import com.fennevia.xoa_group.ui.forms.YwMrOrderActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.HashMap;
import java.util.List;

public class FormAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Public, and the same object the caller passed in; setDataSet clears and refills it in place.
	 */
	public List<OptionsInfo> mList;

	public FormAdapter(Context context, List<OptionsInfo> list) {
		mContext = context;
		mList = list;
	}

	/**
	 * Clears before adding, so if list is this same object the result is empty. It does not call
	 * notifyDataSetChanged, so the list view redraws only when the caller notifies it.
	 */
	public void setDataSet(List<OptionsInfo> list) {
		this.mList.clear();
		this.mList.addAll(list);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position number itself rather than the OptionsInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_report_list, null);
			holder.image = (ImageView) convertView.findViewById(R.id.pic_report);
			holder.name = (TextView) convertView.findViewById(R.id.report_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String name_report = mList.get(position).getName();
		holder.name.setText(name_report);
		holder.image.setImageResource(mList.get(position).getImg_id());
		// A new listener is set on every bind, replacing the one from a recycled row, so the
		// captured position matches the row being shown.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The map becomes the extras passed to ActivityIntentManager.fromTo, with the
				// screen's title under "title".
				HashMap<String, String> choose = new HashMap<String, String>();
				// Because dispatch is by image id, two entries with the same icon open the same
				// report, and an icon with no case ignores the tap.
				switch (mList.get(position).getImg_id()) {
				// 经营汇总
				case R.drawable.ic_upload_caiwu:
				{
					if (User.getInstance().isJYHZ()) {
						choose.put("title", "经营汇总表");
						// mContext must be an Activity, because the following line casts it to
						// apply the push_left transition after starting the screen.
						ActivityIntentManager.fromTo(mContext, JingYingHuiZongActivity.class, choose);
						((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					} else {
						PrintTools.showMsgByToast("您暂无权限访问", mContext);
					}
				}
					break;
				// 原纸仓储
				case R.drawable.ic_upload_yuanzhi:
				{
					// LoginHttp fills isYZCC from the "yzcc" right for this report.
					if (User.getInstance().isYZCC()) {
						choose.put("title", "原纸仓储");
						ActivityIntentManager.fromTo(mContext, YZCCActivity.class, choose);
						((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					} else {
						PrintTools.showMsgByToast("您暂无权限访问", mContext);
					}
				}
					break;
				case R.drawable.ic_upload_shengchan:
				{
					if (User.getInstance().isTHMX()) {
						choose.put("title", "退货明细");
						ActivityIntentManager.fromTo(mContext, TuiHuoMingXiActivity.class, choose);
						((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					} else {
						PrintTools.showMsgByToast("您暂无权限访问", mContext);
					}
				}
					break;
				case R.drawable.ic_upload_renshi:
				{
					if (User.getInstance().isYWYDD()) {
						choose.put("title", "业务员订单汇总表");
						ActivityIntentManager.fromTo(mContext, YeWuYuanActivity.class, choose);
						((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					} else {
						PrintTools.showMsgByToast("您暂无权限访问", mContext);
					}
				}
					break;
				case R.drawable.ic_upload_banjia:
				{
					if (User.getInstance().isMRXDTJ()) {
						choose.put("title", "每日订单统计");
						ActivityIntentManager.fromTo(mContext, TotalActivity.class, choose);
						((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					} else {
						PrintTools.showMsgByToast("您暂无权限访问", mContext);
					}

				}
					break;
				case R.drawable.ic_upload_banjia1:
				{
					// Either of the two daily-order flags grants access to this report.
					if (User.getInstance().isYWYMRDD() || User.getInstance().isYWYMRDDQB()) {
						choose.put("title", "业务每日订单");
						ActivityIntentManager.fromTo(mContext, YwMrOrderActivity.class, choose);
						((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					} else {
						PrintTools.showMsgByToast("您暂无权限访问", mContext);
					}

				}
					break;
				case R.drawable.ic_upload_yewu:
					// 理货统计
					if (User.getInstance().isLHTJ()) {
						// No title is put here, so LiHuoActivity receives an empty extras map.
						ActivityIntentManager.fromTo(mContext, LiHuoActivity.class, choose);
						((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					} else {
						PrintTools.showMsgByToast("您暂无权限访问", mContext);
					}

					break;
				//收款明细
				case R.drawable.ic_upload_xingzheng:
				{
					if (User.getInstance().isSKMX()) {
						choose.put("title", "收款明细");
						ActivityIntentManager.fromTo(mContext, ShouKuanMingXiActivity.class, choose);
						((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					} else {
						PrintTools.showMsgByToast("您暂无权限访问", mContext);
					}
				}
					break;
				default:
					break;
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView name;
	}
}
