package com.fennevia.xoa_group.energy;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.nengyuan.NengYuanYunxinglistZhanMingActivity;
import com.fennevia.xoa_tjnengyuan.R;

/** What the energy tests share: logging in as the app does, picking a date, reading a list row, the station picker. */
final class EnergyTests {

	private EnergyTests() {
	}

	static void logIn(String jNum) {
		Backend.login(jNum, "123456");
	}

	/** taps the date field and picks the day in the dialog it opens (month 1..12) */
	static void pickDate(TextView field, int year, int month, int day) {
		field.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.views1_date_picker)).updateDate(year, month - 1, day);
		dialog.findViewById(R.id.views1_date_ok).performClick();
	}

	/** the text a list row (adapter position, header = 0) shows in the view with that id */
	static String row(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** taps the station field, picks a row (position; 0 = back) in the picker it opens, hands back the result */
	static NengYuanYunxinglistZhanMingActivity pickStation(Activity screen, TextView field, int position) {
		field.performClick();
		ShadowActivity.IntentForResult started = Shadows.shadowOf(screen).getNextStartedActivityForResult();
		NengYuanYunxinglistZhanMingActivity picker = Robolectric
				.buildActivity(NengYuanYunxinglistZhanMingActivity.class, started.intent).setup().get();
		final ListView list = (ListView) picker.findViewById(R.id.listview_alltask);
		Backend.waitUntil(() -> list.getCount() == 5);
		if (position > 0) {
			list.performItemClick(null, position, position);
		} else {
			picker.findViewById(R.id.tv_exit).performClick();
		}
		ShadowActivity shadow = Shadows.shadowOf(picker);
		Shadows.shadowOf(screen).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
		return picker;
	}
}
