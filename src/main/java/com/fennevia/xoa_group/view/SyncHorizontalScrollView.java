package com.fennevia.xoa_group.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab strip of the map screens: one tab per title, the tabs sharing the screen width. A tap
 * checks a tab and reports its index; a tap on the checked tab unchecks it and reports -1.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	public interface onTabCheckedChangeListener {
		void getChangeIndex(int index);
	}

	private static final int COLOR_TEXT = Color.DKGRAY;
	private static final int COLOR_TEXT_CHECKED = Color.WHITE;
	private static final int COLOR_BG_CHECKED = 0xff3f8fd2;

	private LinearLayout tabLayout;
	private onTabCheckedChangeListener listener;
	private int checked = -1;

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabLayout);
	}

	/**
	 * Builds the tabs. The first two arguments are not used (the callers pass null). Nothing is
	 * reported here: the listener hears only taps.
	 */
	public void setSomeParam(View navLayout, View indicator, String[] titles, int count,
			Activity activity, onTabCheckedChangeListener listener) {
		this.listener = listener;
		tabLayout.removeAllViews();
		checked = -1;
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int tabWidth = dm.widthPixels / count;
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(activity);
			tab.setText(titles[i]);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tab.setGravity(Gravity.CENTER);
			int pad = (int) (10 * dm.density);
			tab.setPadding(0, pad, 0, pad);
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					checked = checked == index ? -1 : index;
					refreshTabs();
					SyncHorizontalScrollView.this.listener.getChangeIndex(checked);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(tabWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		refreshTabs();
	}

	/** Unchecks every tab without telling the listener. */
	public void clearChecked() {
		checked = -1;
		refreshTabs();
	}

	private void refreshTabs() {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			tab.setSelected(i == checked);
			tab.setTextColor(i == checked ? COLOR_TEXT_CHECKED : COLOR_TEXT);
			tab.setBackgroundColor(i == checked ? COLOR_BG_CHECKED : Color.TRANSPARENT);
		}
	}
}
