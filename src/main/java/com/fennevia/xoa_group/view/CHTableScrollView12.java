package com.fennevia.xoa_group.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.fennevia.xoa_group.ui.forms.YZCCActivity;

/**
 * A horizontal strip of one table row (or the header) in YZCCActivity.
 * The strip under the finger becomes the host's mTouchView, and its scrolling is handed to the
 * host's onScrollChanged, which moves every other registered strip to the same offset.
 */
public class CHTableScrollView12 extends HorizontalScrollView {

	public CHTableScrollView12(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		((YZCCActivity) getContext()).mTouchView = this;
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		YZCCActivity host = (YZCCActivity) getContext();
		// Strips moved by the host itself are not the touched one and pass nothing on.
		if (host.mTouchView == this) {
			host.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
