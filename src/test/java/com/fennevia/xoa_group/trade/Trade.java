package com.fennevia.xoa_group.trade;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.core.CalculateInfoManager;
import com.fennevia.xoa_group.net.LoginHttp;
import com.fennevia.xoa_group.tools.Const;
import com.fennevia.xoa_group.view.wheel.PriceWheelView;
import com.fennevia.xoa_group.view.wheel.WheelAdapter;
import com.fennevia.xoa_tjnengyuan.R;

/** Shared steps of the trade tests: log in as the two login screens do, read lists, turn the wheel pickers. */
final class Trade {

	private Trade() {
	}

	/** A staff member, as LoginActivity logs in. */
	static void login(String jobNumber) {
		CalculateInfoManager.getInstance().release(); // a fresh start of the app: no papers left by an earlier test
		Const.ISRUN_GPS = false;
		Const.ISRUN_REMIND = false;
		Backend.login(jobNumber, "123456");
	}

	/** A customer, as LoginOrderActivity logs in. */
	static void loginCustomer(String account) {
		final boolean[] done = { false };
		Handler handler = new Handler(Looper.getMainLooper(), msg -> done[0] |= msg.what == 4);
		new LoginHttp().loginCheckorder(account, "123456", handler, RuntimeEnvironment.getApplication());
		Backend.waitUntil(() -> done[0]);
	}

	/** The intent as the system hands it to the started activity: through a Parcel, extras serialized. */
	static Intent delivered(Intent sent) {
		Parcel p = Parcel.obtain();
		sent.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent got = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return got;
	}

	/** The text of view id in each data row of the list or grid (the rows between any header and footer). */
	static List<String> column(AbsListView list, int id) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		for (int i = headers(list); i < a.getCount() - footers(list); i++) {
			out.add(((TextView) a.getView(i, null, list).findViewById(id)).getText().toString());
		}
		return out;
	}

	/** Taps data row i (0 = the first under any header). */
	static void tapRow(AbsListView list, int i) {
		int p = i + headers(list);
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
	}

	private static int headers(AbsListView list) {
		return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
	}

	private static int footers(AbsListView list) {
		return list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
	}

	/** The wheel picker shown last: its labels. */
	static List<String> wheel() {
		Backend.waitUntil(() -> popup() != null && popup().isShowing());
		WheelAdapter a = ReflectionHelpers.getField(popup().getContentView().findViewById(R.id.wheel_left), "adapter");
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < a.getItemsCount(); i++) {
			out.add(a.getItem(i));
		}
		return out;
	}

	/** Turns the wheel picker shown last to the label and taps its OK button. */
	static void pick(String label) {
		int i = wheel().indexOf(label);
		if (i < 0) {
			throw new AssertionError(label + " not in " + wheel());
		}
		View content = popup().getContentView();
		((PriceWheelView) content.findViewById(R.id.wheel_left)).setCurrentItem(i);
		content.findViewById(R.id.btn_sure).performClick();
		Backend.waitUntil(() -> true);
	}

	/** Picks a date in the date dialog that tapping the field opens. */
	static void date(View field, Calendar day) {
		field.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((DatePicker) d.findViewById(R.id.views1_date_picker)).updateDate(day.get(Calendar.YEAR),
				day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		d.findViewById(R.id.views1_date_ok).performClick();
	}

	/** Today plus days. */
	static Calendar inDays(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return c;
	}

	static PopupWindow popup() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
