package com.fennevia.xoa_group.view.sortlist;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_tjnengyuan.R;

/**
 * The person list of the map pickers, sorted by sort letter. The first row of each letter shows
 * the letter above the name.
 */
public class SortAdapter extends BaseAdapter {

	protected List<MapMarker> list;
	protected Context mContext;

	public SortAdapter(Context mContext, List<MapMarker> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/** Shows the given list (kept, not copied). */
	public void updateListView(List<MapMarker> list) {
		this.list = list;
		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sort_person, null);
			viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.tv_sort_letter);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_sort_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MapMarker marker = list.get(position);
		if (position == getPositionForSection(getSectionForPosition(position))) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(marker.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvName.setText(marker.getUname());
		return convertView;
	}

	static final class ViewHolder {
		TextView tvLetter;
		TextView tvName;
	}

	/** The char code of the sort letter of the row at position. */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/** The first row whose sort letter is the char with code section, or -1 if none is. */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			char firstChar = list.get(i).getSortLetters().toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
}
