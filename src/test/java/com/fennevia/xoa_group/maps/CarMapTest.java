package com.fennevia.xoa_group.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.map.CarMapActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CarMapTest {

	private static final String CAR1 = "津A12345/赵师傅/13800000001";
	private static final String CAR2 = "津B67890/钱师傅/13800000002";

	private StubServer server;
	private ActivityController<CarMapActivity> controller;
	private CarMapActivity map;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Maps.login("1001");
		Maps.serveCarMapService();
		controller = Robolectric.buildActivity(CarMapActivity.class).setup();
		map = controller.get();
		Backend.waitUntil(() -> true);
	}

	@After
	public void tearDown() {
		controller.destroy();
		Backend.stop(server);
	}

	/** Job 5: every car's latest point (津C24680 has none and is left out), then the 20 s refresh. */
	@Test
	public void allCarsRefreshEveryTwentySeconds() {
		Maps.tab(map, 0);
		Backend.waitUntil(() -> Maps.map(map).getMarkers().size() > 0);
		assertEquals(Arrays.asList("39.09,117.22|ic_loc_online|2024-05-07 10:00:00\n" + CAR1,
				"39.105,117.24|ic_loc_online|2024-05-06 08:50:00\n" + CAR2), Maps.markers(map));

		server.data().insert("carlocus", "id", "8", "car_Id", "2", "x", "117.25", "y", "39.11", "time",
				"2024-05-07 11:00:00");
		Maps.waitLong(() -> Maps.markers(map).contains("39.11,117.25|ic_loc_online|2024-05-07 11:00:00\n" + CAR2), 25000);
		assertEquals(2, Maps.map(map).getMarkers().size());
	}

	/** Job 6: the car tab stops the all-cars refresh; 津C24680 without a position lands at 0,0; one car moves on. */
	@Test
	public void oneCarLiveStopsAllCars() {
		Maps.tab(map, 0);
		Backend.waitUntil(() -> Maps.map(map).getMarkers().size() == 2);
		List<String> allCars = Maps.markers(map);
		Maps.tab(map, 1);
		Dialog picker = Maps.picker();
		assertEquals(Arrays.asList("津A12345", "津B67890", "津C24680"), Maps.names(picker));
		server.data().insert("carlocus", "id", "8", "car_Id", "1", "x", "117.23", "y", "39.095", "time",
				"2024-05-07 11:00:00");
		long end = System.currentTimeMillis() + 21000;
		Maps.waitLong(() -> System.currentTimeMillis() > end, 22000);
		assertEquals(allCars, Maps.markers(map));

		Maps.pick(picker, "津C24680");
		Backend.waitUntil(() -> Maps.map(map).getMarkers().size() == 1);
		assertEquals("0.0,0.0|ic_loc_online|\n津C24680/孙师傅/13800000003", Maps.markers(map).get(0));

		Maps.tab(map, 1);
		Maps.pick(Maps.picker(), "津B67890");
		Backend.waitUntil(() -> Maps.markers(map).get(0).contains(CAR2));
		server.data().insert("carlocus", "id", "9", "car_Id", "2", "x", "117.25", "y", "39.11", "time",
				"2024-05-07 11:00:00");
		Maps.waitLong(() -> Maps.markers(map).get(0).startsWith("39.11,117.25|"), 25000);
		assertEquals(1, Maps.map(map).getMarkers().size());
	}

	/** Job 7: a day's track with start, end and km; the all-points switch and the day arrows. */
	@Test
	public void oneCarsTrackForADay() {
		Maps.tab(map, 2);
		Dialog picker = Maps.picker();
		assertEquals(View.GONE, picker.findViewById(R.id.tv_to_history).getVisibility());
		((TextView) picker.findViewById(R.id.tv_from_history)).setText("从2024/5/6");
		Maps.pick(picker, "津A12345");
		Backend.waitUntil(() -> Maps.map(map).getMarkers().size() > 0);

		List<LatLng> track = Arrays.asList(new LatLng(39.07, 117.18), new LatLng(39.075, 117.19),
				new LatLng(39.08, 117.2), new LatLng(39.085, 117.21));
		double m = 0;
		for (int i = 1; i < track.size(); i++) {
			m += DistanceUtil.getDistance(track.get(i - 1), track.get(i));
		}
		String km = new DecimalFormat("#.##").format(m / 1000);
		assertEquals("2024/5/6", ((TextView) map.findViewById(R.id.text_date)).getText().toString());
		assertEquals(Arrays.asList("39.07,117.18|ic_loc_start|2024-05-06 08:00:00\n0公里\n" + CAR1,
				"39.085,117.21|ic_loc_end|2024-05-06 09:00:00\n" + km + "公里\n" + CAR1), Maps.markers(map));
		Polyline line = (Polyline) Maps.map(map).getOverlays().get(2);
		assertEquals(track.size(), line.getPoints().size());

		map.findViewById(R.id.check_isShow).performClick();
		assertEquals(4, Maps.map(map).getMarkers().size());
		assertTrue(Maps.markers(map).get(1).contains("|ic_loc_mid|"));

		map.findViewById(R.id.date_right).performClick();
		Backend.waitUntil(() -> Maps.map(map).getMarkers().size() == 1);
		assertEquals("2024/05/07", ((TextView) map.findViewById(R.id.text_date)).getText().toString());
		assertEquals("39.09,117.22|ic_loc_start|2024-05-07 10:00:00\n0公里\n" + CAR1, Maps.markers(map).get(0));

		map.findViewById(R.id.date_right).performClick();
		Backend.waitUntil(() -> "暂无记录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, Maps.map(map).getMarkers().size());
		map.findViewById(R.id.date_left).performClick();
		Backend.waitUntil(() -> Maps.map(map).getMarkers().size() == 1);
	}

	/** Job 8: a car's bubble shows title and address; tapping it dials the number after the last "/". */
	@Test
	public void carBubbleShowsAddressAndDials() {
		Maps.tab(map, 0);
		Backend.waitUntil(() -> Maps.map(map).getMarkers().size() > 0);
		Marker car = Maps.map(map).getMarkers().get(1);
		Maps.map(map).performMarkerClick(car);
		Backend.waitUntil(() -> Maps.map(map).getInfoWindow() != null);
		TextView bubble = (TextView) Maps.map(map).getInfoWindow().getBitmapDescriptor().getView();
		assertEquals("2024-05-06 08:50:00\n" + CAR2 + "\n39.105000,117.240000", bubble.getText().toString());

		Maps.map(map).performInfoWindowClick();
		Intent call = Shadows.shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());
	}
}
