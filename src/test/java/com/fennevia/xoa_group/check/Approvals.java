package com.fennevia.xoa_group.check;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.core.CheckSearchinfoManager;
import com.fennevia.xoa_group.tools.Const;
import com.fennevia.xoa_group.ui.check.CheckActivity;
import com.fennevia.xoa_tjnengyuan.R;

/** Logs in as LoginHttp does, opens the approvals and reads their lists. */
final class Approvals {

	private Approvals() {
	}

	static void login(String jobNumber) {
		// the keyword outlives a closed approvals screen: a new test starts without one
		CheckSearchinfoManager.getInstance().release();
		CheckInfoManager.getInstance().release(); // as CheckActivity's onDestroy does
		Const.ISRUN_GPS = false;
		Const.ISRUN_REMIND = false;
		Backend.login(jobNumber, "123456");
	}

	/** CheckActivity with its pending list loaded */
	static CheckActivity open() {
		CheckActivity check = Robolectric.buildActivity(CheckActivity.class).setup().get();
		ListView pending = list(check, 0);
		Backend.waitUntil(() -> pending.getCount() > 2);
		return check;
	}

	/** the list of page 0 (pending), 1 (all) or 2 (related) */
	static ListView list(CheckActivity check, int page) {
		Fragment f = check.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_content + ":" + page);
		return (ListView) f.getView().findViewById(R.id.listview_check_my);
	}

	/** the titles the list's rows show (between the pull header and the load-more footer) */
	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 1; i < list.getCount() - 1; i++) {
			View row = list.getAdapter().getView(i, null, list);
			titles.add(((TextView) row.findViewById(R.id.diary_name)).getText().toString());
		}
		return titles;
	}

	/** taps the load-more footer */
	static void loadMore(ListView list) {
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
	}

	/** loads more pages until the row with this title shows */
	static void show(ListView list, String title) {
		while (!titles(list).contains(title)) {
			int count = list.getCount();
			loadMore(list);
			Backend.waitUntil(() -> list.getCount() > count);
		}
	}

	/** loads every page: until the server has no more rows */
	static List<String> loadAll(ListView list) {
		ShadowToast.reset();
		while (!"无更多数据".equals(ShadowToast.getTextOfLatestToast())) {
			int count = list.getCount();
			loadMore(list);
			Backend.waitUntil(() -> list.getCount() > count || "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		}
		return titles(list);
	}

	/** taps the list's row with this title */
	static void tap(ListView list, String title) {
		int i = titles(list).indexOf(title) + 1;
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/** pulls the list down and lets go: the pull-to-refresh gesture (to the list itself, not the row under it) */
	static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	/** taps the row showing this name in the person picker popup; false while it is not shown */
	static boolean tapPopupRow(String name) {
		PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView rows = pop == null ? null : (ListView) pop.getContentView().findViewById(R.id.mp3_list);
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			if (((TextView) row.findViewById(R.id.list_name)).getText().toString().equals(name)) {
				return rows.performItemClick(row, i, i);
			}
		}
		return false;
	}

	/** taps the item with this text in the latest popup window */
	static void tapPopup(String text) {
		PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click((ViewGroup) pop.getContentView(), text);
	}

	private static boolean click(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView && ((TextView) child).getText().toString().equals(text)) {
				return child.performClick();
			}
			if (child instanceof ViewGroup && click((ViewGroup) child, text)) {
				return true;
			}
		}
		return false;
	}
}
