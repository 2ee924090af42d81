package com.fennevia.xoa_group.maps;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.service.CarMapService;
import com.fennevia.xoa_group.tools.Const;
import com.fennevia.xoa_tjnengyuan.R;

/** Shared steps of the map tests: log in as LoginHttp does, tap tabs, pick from the pickers, read the map. */
final class Maps {

	private Maps() {
	}

	/** Logs in as the login screen does; no position is known yet. */
	static void login(String jNum) {
		Const.ISRUN_GPS = false;
		User.getInstance().setGps(null);
		Backend.login(jNum, "123456");
	}

	/** What the system does on bindService: hands the CarMapService's binder to the screen. */
	static void serveCarMapService() {
		CarMapService service = Robolectric.buildService(CarMapService.class).create().get();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), CarMapService.class), service.onBind(null));
	}

	/** Taps tab i of the map screen's tab strip. */
	static void tab(Activity a, int i) {
		ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabview_map)).getChildAt(0);
		strip.getChildAt(i).performClick();
	}

	/** The picker shown last, once its list is there. */
	static Dialog picker() {
		Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.country_lvcountry) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** The names the picker lists, in its order. */
	static List<String> names(Dialog picker) {
		ListView list = (ListView) picker.findViewById(R.id.country_lvcountry);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((MapMarker) list.getAdapter().getItem(i)).getUname());
		}
		return names;
	}

	/** Taps the row of that name. */
	static void pick(Dialog picker, String name) {
		ListView list = (ListView) picker.findViewById(R.id.country_lvcountry);
		int i = names(picker).indexOf(name);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	static BaiduMap map(Activity a) {
		return ((MapView) a.findViewById(R.id.mapView)).getMap();
	}

	/** Each marker as "lat,lng|icon|title". */
	static List<String> markers(Activity a) {
		List<String> out = new ArrayList<String>();
		for (Marker m : map(a).getMarkers()) {
			out.add(m.getPosition().latitude + "," + m.getPosition().longitude + "|"
					+ a.getResources().getResourceEntryName(m.getIcon().getResourceId()) + "|" + m.getTitle());
		}
		return out;
	}

	/** Waits as Backend.waitUntil does, for up to ms (the car screens refresh every 20 s). */
	static void waitLong(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}
}
