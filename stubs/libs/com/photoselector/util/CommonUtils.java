// Stand-in for com.photoselector.util.CommonUtils (the PhotoSelector library, not served): starts a screen.
package com.photoselector.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class CommonUtils {
	/** Starts the activity cls with the extras in bundle (may be null). */
	public static void launchActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}
}
