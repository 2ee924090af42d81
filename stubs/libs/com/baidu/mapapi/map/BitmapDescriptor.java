// Stand-in for the Baidu map SDK (com.baidu.mapapi): an icon, kept as what it was made from.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {

	private final int resourceId;
	private final View view;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}

	/** The drawable id given to fromResource, else 0. */
	public int getResourceId() {
		return resourceId;
	}

	/** The view given to fromView, else null. */
	public View getView() {
		return view;
	}
}
