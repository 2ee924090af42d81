package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevia.xoa_group.model.TradeCustomModel;
import com.fennevia.xoa_group.view.sortlist.CharacterParser;
import com.fennevia.xoa_group.view.sortlist.TradeCusomComparator;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Customer picker rows of the new trade order: short name and customer code, sorted by the
 * pinyin initial of the short name.
 */
public class TradeCustomAdapter extends BaseAdapter {
	private List<TradeCustomModel> list;
	private Context mContext;

	public TradeCustomAdapter(Context mContext, List<TradeCustomModel> list) {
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_trade_custom, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.code = (TextView) convertView.findViewById(R.id.code);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(list.get(position).getCustomAS());
		viewHolder.code.setText(list.get(position).getCustomCode());
		return convertView;
	}

	static final class ViewHolder {
		TextView name;
		TextView code;
	}

	/**
	 * Keeps the customers whose code starts with the upper-cased query, or whose short name or its
	 * pinyin starts with the query; an empty query keeps them all. The result is sorted and handed
	 * to the given adapter.
	 */
	public void searchList(String string, ArrayList<TradeCustomModel> customModels, TradeCustomAdapter adapter) {
		List<TradeCustomModel> filterDateList = new ArrayList<TradeCustomModel>();
		CharacterParser characterParser = CharacterParser.getInstance();
		String key = string.trim();
		if (TextUtils.isEmpty(key)) {
			filterDateList.addAll(customModels);
		} else {
			for (TradeCustomModel customModel : customModels) {
				String code = customModel.getCustomCode() == null ? "" : customModel.getCustomCode();
				String name = customModel.getCustomAS() == null ? "" : customModel.getCustomAS();
				if (code.toUpperCase().startsWith(key.toUpperCase()) || name.startsWith(key)
						|| characterParser.getSelling(name).startsWith(key.toLowerCase())) {
					filterDateList.add(customModel);
				}
			}
		}
		Collections.sort(filterDateList, new TradeCusomComparator());
		adapter.updateListView(filterDateList);
	}

	/**
	 * The first row whose sort letter is the given character, or -1 if none.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			if (sortStr != null && sortStr.length() > 0 && sortStr.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	private void updateListView(List<TradeCustomModel> filterDateList) {
		this.list = filterDateList;
		notifyDataSetChanged();
	}

	public List<TradeCustomModel> getList() {
		return list;
	}
}
