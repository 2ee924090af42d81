package com.fennevia.xoa_group.adapter;

import android.content.Context;

/**
 * The user's own notices, in the same rows as all notices (NoticeAllListAdapter): title,
 * description, the date part of the time, and the author.
 */
public class NoticeListAdapter extends NoticeAllListAdapter {

	public NoticeListAdapter(Context context) {
		super(context);
	}
}
