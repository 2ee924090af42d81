package com.fennevia.xoa_group.view.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.fennevia.xoa_group.ui.jxc.JXC_ShishiBangdanActivity;

/**
 * A horizontal strip of one table row (or the header) in JXC_ShishiBangdanActivity.
 * The strip under the finger becomes the host's mTouchView, and its scrolling is handed to the
 * host's onScrollChanged, which moves every other registered strip to the same offset.
 */
public class CHTableScrollView extends HorizontalScrollView {

	public CHTableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		((JXC_ShishiBangdanActivity) getContext()).mTouchView = this;
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		JXC_ShishiBangdanActivity host = (JXC_ShishiBangdanActivity) getContext();
		// Strips moved by the host itself are not the touched one and pass nothing on.
		if (host.mTouchView == this) {
			host.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
