/*
 * A ListView adapter that shows one list row per HuanReZhanInfo item, with the station name, area,
 * three mark/consumption pairs and the date. Callers feed data through addDate (append), UpDate
 * (replace) or cleandata (empty), and each of these calls notifyDataSetChanged so the list
 * redraws. getView recycles row views and caches their TextViews in a ViewHolder stored as the
 * view tag.
 */
package com.fennevia.xoa_group.ui.nengyuan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 换热站数据适配器
 */
public class HuanReZhanListAdapter extends BaseAdapter {
	protected LayoutInflater inflater;
	/**
	 * The two-argument constructor stores the caller's list by reference, so addDate, UpDate and
	 * cleandata also change that caller's list.
	 */
	private List<HuanReZhanInfo> mList;
	/**
	 * Only the two-argument constructor sets this; it stays null with the one-argument
	 * constructor.
	 */
	private Context mContext;

	public HuanReZhanListAdapter(Context context, List<HuanReZhanInfo> list) {
		this.mContext = context;
		this.mList = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Starts with its own empty list, so rows appear only after addDate or UpDate.
	 */
	public HuanReZhanListAdapter(Context context) {
		this.mList = new ArrayList<HuanReZhanInfo>();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public HuanReZhanInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item after UpDate reorders or
		// replaces the data.
		return position;
	}

	/**
	 * Appends to the end without checking for items already present, so adding the same list twice
	 * shows its rows twice.
	 */
	public void addDate(List<HuanReZhanInfo> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Clears first, so the adapter ends up holding exactly the items of the given list.
	 */
	public void UpDate(List<HuanReZhanInfo> list) {
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public void cleandata() {
		mList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns the live backing list; changes made through it do not redraw until
	 * notifyDataSetChanged is called.
	 */
	public List<HuanReZhanInfo> getDate() {
		return mList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when ListView has no recycled view; a recycled view already
		// carries its ViewHolder in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_huanrezhanlist, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HuanReZhanInfo item = getItem(position);
		// Concatenation turns a null field into the text "null", so area "120" shows as "面积:
		// 120m²" and a null area as "面积: nullm²".
		holder.HTR_SiteName.setText("站名: " + item.HTR_SiteName);
		holder.HTR_M.setText("面积: " + item.HTR_M + "m²");// 面积
		// The mark and consumption values are set with no prefix, and a null value shows as empty
		// text.
		holder.HTR_Mark1.setText(item.HTR_Mark1);// 首末站示数1
		holder.HTR_Consumption1.setText(item.HTR_Consumption1);// 首末站当天能耗1
		holder.HTR_Mark2.setText(item.HTR_Mark2);// 首末站示数2
		holder.HTR_Consumption2.setText(item.HTR_Consumption2);// 首末站当天能耗2
		holder.HTR_Mark3.setText(item.HTR_Mark3);// 首末站示数3
		holder.HTR_Consumption3.setText(item.HTR_Consumption3);// 首末站当天能耗3
		holder.HTR_Date.setText("日期: " + item.HTR_Date);// 日期
		return convertView;
	}

	/**
	 * Holds the row's TextViews so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	class ViewHolder {
		TextView HTR_SiteName;// 站名
		TextView HTR_M;// 面积
		TextView HTR_Mark1;// 首末站示数1
		TextView HTR_Consumption1;// 首末站当天能耗1
		TextView HTR_Mark2;// 首末站示数2
		TextView HTR_Consumption2;// 首末站当天能耗2
		TextView HTR_Mark3;// 首末站示数3
		TextView HTR_Consumption3;// 首末站当天能耗3
		TextView HTR_Date;// 日期

		public ViewHolder(View convertView) {
			HTR_SiteName = (TextView) convertView
					.findViewById(R.id.HTR_SiteName);// 站名
			HTR_M = (TextView) convertView.findViewById(R.id.HTR_M);// 面积
			HTR_Mark1 = (TextView) convertView.findViewById(R.id.HTR_Mark1);// 首末站示数1
			HTR_Consumption1 = (TextView) convertView
					.findViewById(R.id.HTR_Consumption1);// 首末站当天能耗1
			HTR_Mark2 = (TextView) convertView.findViewById(R.id.HTR_Mark2);// 首末站示数2
			HTR_Consumption2 = (TextView) convertView
					.findViewById(R.id.HTR_Consumption2);// 首末站当天能耗2
			HTR_Mark3 = (TextView) convertView.findViewById(R.id.HTR_Mark3);// 首末站示数3
			HTR_Consumption3 = (TextView) convertView
					.findViewById(R.id.HTR_Consumption3);// 首末站当天能耗3
			HTR_Date = (TextView) convertView.findViewById(R.id.HTR_Date);// 日期
		}
	}

}
