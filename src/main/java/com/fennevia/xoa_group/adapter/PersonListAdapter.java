package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

/**
 * Pinyin-sorted person list with a check box per row, for picking several people. A tap on a row
 * toggles it; the choice is kept in each MapMarker (isSelected). The first row of each sort letter
 * shows the letter above the name.
 */
public class PersonListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private Context mContext;
	private List<MapMarker> list;
	private boolean[] flags;

	public PersonListAdapter(Context context, List<MapMarker> list, boolean[] flags) {
		this.mContext = context;
		this.list = list;
		this.flags = flags;
	}

	/** The checked state of each row of the list now shown. */
	public boolean[] getFlags() {
		flags = new boolean[list.size()];
		for (int i = 0; i < list.size(); i++) {
			flags[i] = list.get(i).isSelected();
		}
		return flags;
	}

	public void selectAll() {
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setSelected(true);
		}
		notifyDataSetChanged();
	}

	public void cancelSelectAll() {
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setSelected(false);
		}
		notifyDataSetChanged();
	}

	/** Shows the given list (kept, not copied). */
	public void updateListView(List<MapMarker> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public List<MapMarker> getList() {
		return list;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_person_select, null);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_person_letter);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_person_name);
			holder.cbSelect = (CheckBox) convertView.findViewById(R.id.cb_person_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MapMarker marker = list.get(position);
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(marker.getSortLetters());
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvName.setText(marker.getUname());
		holder.cbSelect.setChecked(marker.isSelected());
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MapMarker marker = list.get(position);
		marker.setSelected(!marker.isSelected());
		notifyDataSetChanged();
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

	static class ViewHolder {
		TextView tvLetter;
		TextView tvName;
		CheckBox cbSelect;
	}
}
