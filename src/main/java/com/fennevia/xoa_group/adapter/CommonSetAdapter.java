/*
 * Shows one page of a grid of function icons, each with an optional checkbox and an
 * unfinished-count badge. Each adapter copies out its page of at most nine items, and checkbox
 * changes write absolute item indices into the static selected list, which every page shares so
 * the choice survives paging and can be read by other code.
 */
package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevia.xoa_group.model.OptionsInfo;
import com.fennevia.xoa_group.tools.DisplayUtil;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;

public class CommonSetAdapter extends BaseAdapter {

	/**
	 * 用于记录 已选的 常用功能 位置的列表
	 *
	 */
	public static List<Integer> selected = new ArrayList<Integer>();

	public static final int APP_PAGE_SIZE = 9;

	public List<OptionsInfo> mList;
	private Context mContext;
	/**
	 * Index in the full list of this page's first item; added to a row position to form the index
	 * kept in selected.
	 */
	private int count;

	private boolean cbIsVisibale;//复选框的显示

	private int w_lay;
	private int h_lay;

	public CommonSetAdapter(Context context, List<OptionsInfo> appList,
			int page, int w_lay, int h_lay, boolean cbIsVisibale) {
		this.mContext = context;
		this.h_lay = h_lay;
		this.w_lay = w_lay;
		this.cbIsVisibale = cbIsVisibale;
		mList = new ArrayList<OptionsInfo>();
		// Example: page 2 copies items 18 through 26, fewer if the list ends sooner, and none if
		// it holds fewer than 19 items.
		count = page * APP_PAGE_SIZE;
		int iEnd = count + APP_PAGE_SIZE;
		for (int i = count; i < appList.size() && i < iEnd; i++) {
			mList.add(appList.get(i));
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		AppItem appItem = null;

		final OptionsInfo appInfo = mList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_common_icon, null);
			appItem = new AppItem();
			appItem.mAppIcon = (ImageView) convertView
					.findViewById(R.id.img_icon_item);

			appItem.checkBox = (CheckBox) convertView
					.findViewById(R.id.cb_icon_item);
			appItem.tv_unfinished= (TextView) convertView
					.findViewById(R.id.tv_icon_item);

			convertView.setTag(appItem);
		} else {
			appItem = (AppItem) convertView.getTag();
		}
		// 设置图标高度
		ViewGroup.LayoutParams layoutParams = appItem.mAppIcon
				.getLayoutParams();
		layoutParams.height = h_lay;
		appItem.mAppIcon.setLayoutParams(layoutParams);
		appItem.mAppIcon.setImageResource(appInfo.getImg_id());

		if (cbIsVisibale)
			appItem.checkBox.setVisibility(View.VISIBLE);
		else
			appItem.checkBox.setVisibility(View.GONE);

		// Clear the old listener first, or setChecked on a recycled row would fire it and change
		// selected for the row that view showed before.
		appItem.checkBox.setOnCheckedChangeListener(null);
		if (selected.contains(count + position))
			appItem.checkBox.setChecked(true);
		else
			appItem.checkBox.setChecked(false);

		final AppItem item = appItem;
		item.checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
												 boolean arg1) {
						// 判断 复选框的 状态 再更新已选列表
						if (item.checkBox.isChecked()) {
							// Skip the add when present so each index appears at most once.
							if (!selected.contains(position + count))
								selected.add(position + count);
						} else {
							if (selected.contains(position + count)) {
								// Finds the entry by unboxed value and removes it by its index,
								// since remove with the int itself would treat it as a position.
								for (int i = 0; i < selected.size(); i++) {
									if (selected.get(i) == position + count) {
										selected.remove(i);
										break;
									}
								}
							}
						}
					}
				});

		int count_unfnished=appInfo.getCount_unfinished();
		if(count_unfnished > 0){
			FrameLayout.LayoutParams lp=null;
			// The badge is 21 by 21 times the density factor, placed top right with margins scaled
			// the same way.
			lp = new FrameLayout.LayoutParams(21*DisplayUtil.getDensity(mContext), 21*DisplayUtil.getDensity(mContext));
			lp.setMargins(0, 10*DisplayUtil.getDensity(mContext), 30*DisplayUtil.getDensity(mContext), 0);
			lp.gravity=Gravity.RIGHT;
			appItem.tv_unfinished.setLayoutParams(lp);
			appItem.tv_unfinished.setSingleLine(true);
			appItem.tv_unfinished.setEllipsize(TextUtils.TruncateAt.END);
			appItem.tv_unfinished.setVisibility(View.VISIBLE);
			// Counts above 99 show "99+" so the badge stays within its fixed size.
			if(count_unfnished > 99)
				appItem.tv_unfinished.setText("99+");
			else
				appItem.tv_unfinished.setText(String.valueOf(count_unfnished));
		}else{
			appItem.tv_unfinished.setVisibility(View.GONE);
		}

		return convertView;
	}

	class AppItem {
		ImageView mAppIcon;
		CheckBox checkBox;
		TextView tv_unfinished;
	}

}
