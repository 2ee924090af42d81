/*
 * Shows ChangQu records as name and code rows in a list, and filters them by a search string.
 * searchList filters a caller-supplied full list, sorts the result with ChangquComparator and
 * swaps it into the given adapter, so the adapter's own list becomes the filtered one while the
 * caller keeps the full list for later searches.
 */
package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevia.xoa_group.model.ChangQu;
import com.fennevia.xoa_group.view.sortlist.ChangquComparator;
import com.fennevia.xoa_group.view.sortlist.CharacterParser;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChangquAdapter extends BaseAdapter{
	private List<ChangQu> list;
    private String search;
	private Context mContext;
	public ChangquAdapter(Context mContext, List<ChangQu> list) {
		this.mContext = mContext;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		ChangQu mContent = list.get(position);
		// Inflate and look up views only for a new row; recycled rows reuse the holder stored in
		// the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_trade_custom, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.code=(TextView)convertView.findViewById(R.id.code);//拿到代码
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(list.get(position).Jcmp_Nm);
		viewHolder.code.setText(list.get(position).Jcmp_Id);
		return convertView;
	}
	static final class ViewHolder {
		TextView name;
		TextView code;
	}
	public void searchList(String string,ArrayList<ChangQu> changquModels,ChangquAdapter adapter) {
		List<ChangQu> filterDateList = new ArrayList<ChangQu>();
		// 根据输入框中的值来过滤数据并更新ListView
		@SuppressWarnings("unused")
		CharacterParser characterParser = CharacterParser.getInstance();
		ChangquComparator tradeCusomComparator=new ChangquComparator();
	   // For an empty query the filtered list is the caller's list itself, so the sort below
	   // reorders that list in place.
	   if (TextUtils.isEmpty(string)) {
			filterDateList = changquModels;
		} else {
			filterDateList.clear();
			for (ChangQu changquModel : changquModels) {
				String code=changquModel.Jcmp_Code;
				String name = changquModel.Jcmp_Nm;
				// Prefix match on the trimmed query, the code against its upper-cased form and the
				// name as typed; for example " ab " matches code "AB12", and a null code or name
				// throws.
				if (code.startsWith(string.toString().trim().toUpperCase()) || name.startsWith(string.toString().trim())) {
					filterDateList.add(changquModel);
				}
			}
		}
		// 排序
		Collections.sort(filterDateList, tradeCusomComparator);
		adapter.updateListView(filterDateList);
	}
	/**
	 * Returns the first row whose upper-cased name starts with the character equal to section, or
	 * -1 if none does; an empty name throws.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).Jcmp_Nm;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * Keeps the given list by reference, not a copy.
	 */
	private void updateListView(List<ChangQu> filterDateList){
		this.list=filterDateList;
		notifyDataSetChanged();
	}
	public List<ChangQu> getList(){
		return list;
	}
}
