package com.fennevia.xoa_group.reports;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.service.GPSService;
import com.fennevia.xoa_group.tools.Const;

/** Logs in as the app does, with the device at a known place, and reads the report screens. */
final class Reports {

	static final double LAT = 39.0851, LNG = 117.1996;

	private Reports() {
	}

	/** LoginHttp, then the GPS service MainActivity starts fixes the device position into User; the device has an SD card */
	static void login(String uid) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Const.ISRUN_GPS = false;
		Const.ISRUN_REMIND = false;
		User.getInstance().setGps(null);
		Backend.login(uid, "123456");
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(LAT);
		here.setLongitude(LNG);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE);
		Shadows.shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		Robolectric.buildService(GPSService.class, new Intent().putExtra("uid", uid).putExtra("uname", "")).create()
				.startCommand(0, 1);
		Backend.waitUntil(() -> User.getInstance().getGps() != null);
	}

	/** starts the activity the intent names, as the app would */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** the next screen the activity started */
	static Intent next(Activity a) {
		return Shadows.shadowOf(a).getNextStartedActivity();
	}

	/** the text of view id in each data row (header and footer rows left out) */
	static List<String> rows(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); i < a.getCount() - list.getFooterViewsCount(); i++) {
			out.add(text(a.getView(i, null, list), id));
		}
		return out;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}
}
