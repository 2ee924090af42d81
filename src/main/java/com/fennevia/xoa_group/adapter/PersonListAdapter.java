package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.view.sortlist.SortAdapter;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

/**
 * Pinyin-sorted person list (SortAdapter's list and sort letters) with a check box per row, for
 * picking several people. A tap on a row toggles it; the choice is kept in each MapMarker
 * (isSelected). The first row of each sort letter shows the letter above the name.
 */
public class PersonListAdapter extends SortAdapter implements AdapterView.OnItemClickListener {
	private boolean[] flags;

	public PersonListAdapter(Context context, List<MapMarker> list, boolean[] flags) {
		super(context, list);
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

	public List<MapMarker> getList() {
		return list;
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

	static class ViewHolder {
		TextView tvLetter;
		TextView tvName;
		CheckBox cbSelect;
	}
}
