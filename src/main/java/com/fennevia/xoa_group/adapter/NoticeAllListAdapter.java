/*
 * Lists notices as rows with title, description, author name and a shortened time. The rows come
 * from a list that setallDate appends to and delDate clears, and both refresh the view.
 */
package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevia.xoa_group.model.NoticeInfo;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;

public class NoticeAllListAdapter extends BaseAdapter{
	private Context mContext;
	private List<NoticeInfo> mList;
	/**
	 * Keeps the caller's list itself, so setallDate and delDate change that list too.
	 */
	public NoticeAllListAdapter(Context mcontext,List<NoticeInfo> mlist)
	{
		mContext=mcontext;
		mList=mlist;
	}
	public NoticeAllListAdapter(Context mcontext)
	{
		mContext=mcontext;
		mList=new ArrayList<NoticeInfo>();
	}
	/**
	 * Appends rather than replaces; to load a fresh set, call delDate first.
	 */
	public void setallDate(List<NoticeInfo> nlist)
	{
		mList.addAll(nlist);
		notifyDataSetChanged();
	}
	public void delDate()
	{
		mList.clear();
		notifyDataSetChanged();
	}
	public List<NoticeInfo> getdate()
	{
		return mList;
	}
	
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_diary_all_list, null);
			holder.time = (TextView) convertView.findViewById(R.id.diary_time);
			holder.name = (TextView) convertView.findViewById(R.id.diary_name);
			holder.detail = (TextView) convertView.findViewById(R.id.diary_detail);
			holder.person = (TextView) convertView.findViewById(R.id.diary_person);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(mList.get(position).getTitle());
		holder.detail.setText(mList.get(position).getDescription());
		String time=mList.get(position).getTime();
		holder.person.setText(mList.get(position).getuName());
		// A time like "yyyy-MM-dd HH:mm" splits into two parts and only the date part is shown; a
		// value with no space or with more than one space is shown unchanged.
		String[] time_diary=time.split(" ");
		if(time_diary!=null&&time_diary.length==2){
			time=time_diary[0];
		}
		holder.time.setText(time);
		return convertView;
	}
	class ViewHolder {
		TextView name;
		TextView time;
		TextView detail;
		TextView person;
	}

}
