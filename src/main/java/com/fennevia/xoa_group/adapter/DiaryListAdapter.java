package com.fennevia.xoa_group.adapter;

import android.content.Context;

/**
 * The user's own diaries, in the same rows as all diaries (DiaryAllListAdapter): title, text, the
 * date part of the time, and the author.
 */
public class DiaryListAdapter extends DiaryAllListAdapter {

	public DiaryListAdapter(Context context) {
		super(context);
	}
}
