package com.fennevia.xoa_group.video;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.core.JxcVideoManager;
import com.fennevia.xoa_group.tools.Const;
import com.fennevia.xoa_tjnengyuan.R;

/** Logs in as the app does and walks the camera menu (region → factory → class) and its camera dialog. */
final class Video {

	private Video() {
	}

	/** logs in as LoginHttp does; the camera wall starts with no saved cameras and no menu left by an earlier test */
	static void login(String uid) {
		JxcVideoManager.getInstance().release(); // as the wall's onDestroy does
		Const.ISRUN_GPS = false;
		Const.ISRUN_REMIND = false;
		RuntimeEnvironment.getApplication().getSharedPreferences("jiankong", Context.MODE_PRIVATE).edit().clear().commit();
		Backend.login(uid, "123456");
	}

	/**
	 * Opens the menu, taps the region row, the factory row under it and then the class row in the factory's list;
	 * returns the list of the camera dialog that opens, once the server's cameras are in it.
	 */
	static ListView openClass(Activity a, int region, int factory, int clazz, int cameras) {
		a.findViewById(R.id.tv_setting).performClick();
		ExpandableListView menu = (ExpandableListView) a.findViewById(R.id.list_ruku);
		Backend.waitUntil(() -> menu.getExpandableListAdapter().getGroupCount() > region);
		if (!menu.isGroupExpanded(region)) {
			menu.expandGroup(region);
		}
		int row = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(region, factory));
		if (classes(menu, row) == null) {
			menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, factory);
			Backend.waitUntil(() -> classes(menu, row) != null);
		}
		ListView classes = classes(menu, row);
		classes.performItemClick(classes.getAdapter().getView(clazz, null, classes), clazz, clazz);
		Backend.waitUntil(() -> true);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_sxt_device);
		Backend.waitUntil(() -> list.getAdapter().getCount() == cameras);
		return list;
	}

	/** the class list inside the factory row at that flat position, null while it has none */
	private static ListView classes(ExpandableListView menu, int row) {
		ViewGroup v = (ViewGroup) menu.getAdapter().getView(row, null, menu);
		for (int i = 0; i < v.getChildCount(); i++) {
			if (v.getChildAt(i) instanceof ViewGroup && ((ViewGroup) v.getChildAt(i)).getChildAt(0) instanceof ListView) {
				return (ListView) ((ViewGroup) v.getChildAt(i)).getChildAt(0);
			}
		}
		return null;
	}

	static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Backend.waitUntil(() -> true);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
