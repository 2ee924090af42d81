package com.fennevia.xoa_group.tools;

import android.content.Context;

/**
 * dp/px conversions from the screen density.
 */
public class DisplayUtil {

	// 屏幕密度（取整）
	public static int getDensity(Context context) {
		return (int) (context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
