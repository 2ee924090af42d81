/*
 * Feeds an expandable list with one group row per entry of the data list and one child row per
 * company in that entry. Each child row is built as a vertical stack: a name label, then a nested
 * list of the company's sub-items when it has any, sized to its full content height by
 * setListViewHeight, then a large progress spinner when the show state is 2. Tapping a nested item
 * sends a broadcast with the group, child and nested item indices, so whoever owns the data can
 * react without holding this adapter.
 */
package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennevia.xoa_group.fm.jxc.JXCJiankongContentFragment;
import com.fennevia.xoa_group.model.JXC_JiankongModel;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

public class JXC_JiankongMenuAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<JXC_JiankongModel> data;

	public JXC_JiankongMenuAdapter(List<JXC_JiankongModel> data, Context context) {
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Children are the companies of the group's model, addressed by index, so an index out of
	 * range throws from List.get.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return data.get(groupPosition).getCompanys().get(childPosition);
	}

	/**
	 * Ids are plain positions, and hasStableIds reports them as stable, so inserting or removing
	 * entries changes which item an id refers to.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public int getChildrenCount(int groupPosition) {
		return data.get(groupPosition).getCompanys().size();
	}

	public Object getGroup(int groupPosition) {
		return data.get(groupPosition);
	}

	public int getGroupCount() {
		return data.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	/**
	 * A fresh row is inflated on every call without using convertView, and only the group's title
	 * is bound, at 20sp.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_changqu, null);
		TextView title = (TextView) view.findViewById(R.id.tv_item_changqu);
		title.setTextSize(20);
		title.setText(data.get(groupPosition).getDqnm());
		return view;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The child row is rebuilt from scratch on every call, so each bind creates new views, a
		// new nested adapter and a new click listener.
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		TextView textView = getTextView();
		textView.setTextColor(Color.DKGRAY);
		textView.setTextSize(17);
		textView.setText(data.get(groupPosition).getCompanys().get(childPosition).getName());
		ll.addView(textView);
		final ListView listView = new ListView(context);
		final LinearLayout layout = new LinearLayout(context);
		// The nested list is attached only when the company has at least one sub-item, which also
		// means setListViewHeight always sees a non-empty adapter here.
		if (data.get(groupPosition).getCompanys().get(childPosition).getList() != null&&data.get(groupPosition).getCompanys().get(childPosition).getList().size()>0) {
			layout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(20, 10, 20, 5);
			layout.setLayoutParams(lp);
			JXCFactoryClazzListAdapter adapter = new JXCFactoryClazzListAdapter(data.get(groupPosition).getCompanys().get(childPosition).getList(), context);
			listView.setAdapter(adapter);
			// Fixing the height to the sum of the item heights lets the nested list show all of
			// its entries inside the outer row instead of scrolling on its own.
			setListViewHeight(listView);
			layout.addView(listView);
			ll.addView(layout);
		}
		LinearLayout prolay = new LinearLayout(context);
		prolay.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams lp_pro = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_pro.setMargins(20, 10, 20, 10);
		prolay.setLayoutParams(lp_pro);
		ProgressBar progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleLarge);
		prolay.addView(progressBar);

		// The show state decides what appears under the name: 0 hides the nested list, 1 shows it,
		// and 2 hides it and appends the spinner. Any other value leaves the list as built,
		// visible when it has items.
		if (data.get(groupPosition).getCompanys().get(childPosition).getShowState() == 0) {
			if (layout != null && listView != null) {
				layout.setVisibility(View.GONE);
			}
		} else if (data.get(groupPosition).getCompanys().get(childPosition).getShowState() == 1) {
			if (layout != null && listView != null) {
				layout.setVisibility(View.VISIBLE);
			}
		} else if (data.get(groupPosition).getCompanys().get(childPosition).getShowState() == 2) {
			if (layout != null && listView != null) {
				layout.setVisibility(View.GONE);
			}
			ll.addView(prolay);
		}
		// Blocking descendant focus and making the nested list non-focusable stop it from taking
		// focus away from the outer expandable row.
		layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		listView.setFocusable(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The receiver locates the tapped item from three indices: groupIndex and
				// childIndex pick the company in data, and clazzIndex is the position in that
				// company's sub-item list.
				Intent intent = new Intent(JXCJiankongContentFragment.ACTION_SXT_DEVICE);
				intent.putExtra("groupIndex", groupPosition);
				intent.putExtra("childIndex", childPosition);
				intent.putExtra("clazzIndex", position);
				context.sendBroadcast(intent);
			}
		});
		return ll;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Builds the child name label, with a 120px left padding that indents it under its group
	 * title.
	 */
	TextView getTextView() {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(context);
		textView.setLayoutParams(lp);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setPadding(120, 0, 0, 0);
		return textView;
	}

	/**
	 * Measures each item with an unspecified size spec (measure(0, 0)) and sets the list height to
	 * the sum of those heights plus one divider between each pair of items. For example, three
	 * items of 50px each with the 20px divider give 150 + 20 * 2 = 190px.
	 */
	public void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
	
		listView.setDividerHeight(20);
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0,
						 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}
}
