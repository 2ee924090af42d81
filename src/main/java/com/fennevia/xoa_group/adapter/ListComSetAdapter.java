/*
 * Adapts two parallel lists of OptionsInfo to an ExpandableListView: parent_list holds the group
 * rows, and child_list, indexed by group position, holds each group's children. Groups with
 * children show a plus or minus indicator for their expanded state and no checkbox, while
 * childless groups and every child show a checkbox tied to the item's selected flag. Both row
 * builders use the same ViewHolder and write checkbox changes straight into the OptionsInfo
 * objects, so whoever owns the lists reads selections from them.
 */
package com.fennevia.xoa_group.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevia.xoa_group.model.OptionsInfo;
import com.fennevia.xoa_group.ui.commonset.CommonSetActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

public class ListComSetAdapter extends BaseExpandableListAdapter  {

	/**
	 * Caches a row's views in the view tag; parent and child rows share it because both layouts
	 * are looked up by the same ids.
	 */
	class ViewHolder
	{
		TextView text;
		CheckBox checkbox;
		ImageView imageView;
		ImageView imageParent;
	}
	
	private LayoutInflater mInflater;
	public List<OptionsInfo> parent_list;
	/**
	 * Needs one inner list per entry in parent_list, in the same order; getChildrenCount throws
	 * for a group index past its end.
	 */
	public List<List<OptionsInfo>> child_list;
	public CommonSetActivity mContext;
	
	public ListComSetAdapter(CommonSetActivity context,List<OptionsInfo> parent_list,List<List<OptionsInfo>> child_list)
	{
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.parent_list=parent_list;
		this.child_list=child_list;
	}
	
	//取得孩子标签类
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child_list.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Unique only within a group; hasStableIds returns false, so the list does not rely on
		// these ids to track rows.
		return childPosition;
	}

	//孩子标签布局部分设定
	@Override
	public View getChildView(final int parentPosition, final int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		return fromChildLayout(convertView, parentPosition, childPosition);
	}

	//取得孩子标签的个数
	@Override
	public int getChildrenCount(int groupPosition) {
		return child_list.get(groupPosition).size();
	}

	//取得父标签类
	@Override
	public Object getGroup(int groupPosition) {
		return parent_list.get(groupPosition);
	}

	//取得分组标签的个数
	@Override
	public int getGroupCount() {
		return parent_list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	//分组列表布局部分设定
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		return fromParentLayout(convertView, groupPosition, isExpanded);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child click events are not delivered, so a child's selection changes only through its
		// checkbox.
		return false;
	}
	
	//父标签布局设置
	public View fromParentLayout(View convertView,final int position,boolean isExpanded)
	{
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_commonset_list,null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.checkbox = (CheckBox) convertView.findViewById(R.id.box_item_mul);
			holder.imageView = (ImageView) convertView.findViewById(R.id.common_insert);
			holder.imageParent = (ImageView) convertView.findViewById(R.id.common_parent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OptionsInfo common_item = parent_list.get(position);
		holder.imageView.setImageResource(common_item.getImg_id());
		holder.text.setText(common_item.getName());
		
		// A group with children acts as a folder: its checkbox is hidden and the indicator follows
		// isExpanded, plus when collapsed and minus when open.
		if (parent_list.get(position).isHasChild()) 
		{
			holder.checkbox.setVisibility(View.GONE);
			holder.imageParent.setVisibility(View.VISIBLE);
			if (!isExpanded)
				holder.imageParent.setImageResource(R.drawable.plus);
			else
				holder.imageParent.setImageResource(R.drawable.minus);
		} 
		else 
		{
			holder.checkbox.setVisibility(View.VISIBLE);
			holder.imageParent.setVisibility(View.GONE);
		}
		
		// The new listener is set before the setChecked call below; in the other order, on a
		// recycled row setChecked would fire the previous row's listener and change that item's
		// selected flag.
		holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					if(arg1)
					{
						parent_list.get(position).setSelected(true);
					}
					else if(!arg1)
					{
						parent_list.get(position).setSelected(false);
					}
			}
		});
		
		// Restores the checkbox from the model; setChecked fires the listener just set, which
		// writes the same value back.
		if(parent_list.get(position).isSelected())
		{
			holder.checkbox.setChecked(true);
		}
		else
		{
			holder.checkbox.setChecked(false);
		}		
		
		return convertView;
	}
	
	//孩子标签布局设置
	public View fromChildLayout(View convertView,final int parentPosition,final int childPosition)
	{
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_commonset_list_child,null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.checkbox = (CheckBox) convertView.findViewById(R.id.box_item_mul);
			holder.imageView = (ImageView) convertView.findViewById(R.id.common_insert);
			holder.imageParent = (ImageView) convertView.findViewById(R.id.common_parent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OptionsInfo common_item = child_list.get(parentPosition).get(childPosition);
		holder.imageView.setImageResource(common_item.getImg_id());
		holder.text.setText(common_item.getName());
		// Child rows always show the checkbox and hide the expand indicator, whatever the recycled
		// row last showed.
		holder.checkbox.setVisibility(View.VISIBLE);
		holder.imageParent.setVisibility(View.GONE);
		
		//调整间距
		holder.imageView.setPadding(15, holder.imageView.getPaddingTop(), holder.imageView.getPaddingRight(), holder.imageView.getPaddingBottom());
		
		// The same order as in fromParentLayout: this child's listener is installed before
		// setChecked, so a recycled row cannot update another child's flag.
		holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					if(arg1)
					{
						child_list.get(parentPosition).get(childPosition).setSelected(true);
					}
					else if(!arg1)
					{
						child_list.get(parentPosition).get(childPosition).setSelected(false);
					}
			}
		});

		if(child_list.get(parentPosition).get(childPosition).isSelected())
		{
			holder.checkbox.setChecked(true);
		}
		else
		{
			holder.checkbox.setChecked(false);
		}
		
		return convertView;
	}
	
}
