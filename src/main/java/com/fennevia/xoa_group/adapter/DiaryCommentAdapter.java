package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevia.xoa_group.model.Comment;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

/**
 * Comments of a diary: name, time and text. The caller's list is kept, not copied; the caller
 * refills it and then notifies.
 */
public class DiaryCommentAdapter extends BaseAdapter {
	private Context mContext;
	private List<Comment> mList;

	public DiaryCommentAdapter(Context context, List<Comment> list) {
		mContext = context;
		mList = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_diary_comment, null);
			holder.name = (TextView) convertView.findViewById(R.id.comment_name);
			holder.time = (TextView) convertView.findViewById(R.id.comment_time);
			holder.content = (TextView) convertView.findViewById(R.id.comment_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Comment comment = mList.get(position);
		holder.name.setText(comment.getName());
		holder.time.setText(comment.getTime());
		holder.content.setText(comment.getContent());
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView time;
		TextView content;
	}
}
