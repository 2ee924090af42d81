package com.fennevia.xoa_group.forms;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.forms.FormsActivity;
import com.fennevia.xoa_tjnengyuan.R;

/** Logs in as the app does, opens the reports from their menu and reads the report tables as a user sees them. */
final class Forms {

	private Forms() {
	}

	static void login(String uid) {
		Backend.login(uid, "123456");
	}

	/** the report menu as the host starts it */
	static FormsActivity menu() {
		return Robolectric.buildActivity(FormsActivity.class).setup().get();
	}

	/** taps the menu's row (0 = 经营汇总表) and starts the screen it opens */
	static <T extends Activity> T open(int row, Class<T> screen) {
		FormsActivity menu = menu();
		ListView list = (ListView) menu.findViewById(R.id.listview_report);
		list.getAdapter().getView(row, null, list).performClick();
		return next(menu, screen);
	}

	/** starts the screen that the activity started last */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** the texts of a table row (adapter position; 0 is an XListView's pull header): its number, then its cells */
	static List<String> row(ListView list, int position) {
		return texts(list.getAdapter().getView(position, null, list), new ArrayList<String>());
	}

	static List<String> texts(View v, List<String> out) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	/** the number of table rows (an XListView's header and footer left out) */
	static int count(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** the row numbers (the first cells) of the table's rows */
	static List<String> numbers(ListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); i < a.getCount() - list.getFooterViewsCount(); i++) {
			out.add(row(list, i).get(0));
		}
		return out;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** taps the list's footer ("load more") */
	static void loadMore(ListView list) {
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	/** pulls the list down past its header and lets go (the rows' scrollers take the first events) */
	static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		int[][] moves = { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 40 },
				{ MotionEvent.ACTION_MOVE, 60 }, { MotionEvent.ACTION_MOVE, 500 }, { MotionEvent.ACTION_UP, 500 } };
		for (int[] m : moves) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, m[0], 10, m[1], 0));
		}
	}

	/** the date days from today as the date arrows write it: yyyy-MM-dd */
	static String day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** taps the date field and picks the day days from today in the dialog it opens */
	static void pick(TextView field, int days) {
		field.performClick();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.views1_date_picker)).updateDate(c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.findViewById(R.id.views1_date_ok).performClick();
	}

	/** waits for the toast, after the action */
	static void toastAfter(Runnable action, String text) {
		ShadowToast.reset();
		action.run();
		Backend.waitUntil(() -> ShadowToast.showedToast(text));
	}

	/** the items of the list dialog shown last */
	static List<String> dialogItems() {
		ListAdapter items = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < items.getCount(); i++) {
			out.add(items.getItem(i).toString());
		}
		return out;
	}
}
