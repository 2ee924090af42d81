package com.fennevia.xoa_group.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Menu body of a popup: one 40dp row per text (or one cell per text in a row when horizontal),
 * each a third of the screen wide; a tap tells the callback which item it was.
 */
public class PopUpwindowLayout extends LinearLayout {

	private OnClickCallback mCallback;

	public PopUpwindowLayout(Context context) {
		super(context);
	}

	public PopUpwindowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Builds the items. screenHeight is not needed for the layout: the caller places the popup.
	 */
	public void initViews(Context context, final List<String> items, boolean horizontal, int screenWidth,
			int screenHeight) {
		removeAllViews();
		setOrientation(horizontal ? HORIZONTAL : VERTICAL);
		setBackgroundColor(Color.WHITE);
		int itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < items.size(); i++) {
			final int position = i;
			TextView item = new TextView(context);
			item.setLayoutParams(new LayoutParams(screenWidth / 3, itemHeight));
			item.setGravity(Gravity.CENTER);
			item.setTextColor(Color.DKGRAY);
			item.setTextSize(15);
			item.setText(items.get(i));
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mCallback != null) {
						mCallback.onItemClick(PopUpwindowLayout.this, items.size(), position);
					}
				}
			});
			addView(item);
		}
	}

	public void setClickListener(OnClickCallback callback) {
		mCallback = callback;
	}

	/**
	 * Told the tapped item's position; size is the number of items.
	 */
	public interface OnClickCallback {
		void onItemClick(LinearLayout parentView, int size, int position);
	}
}
