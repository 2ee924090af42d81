package com.fennevia.xoa_group.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.model.Gps;
import com.fennevia.xoa_group.model.UploadMessageInfo;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_group.ui.map.MapSingleMarkerActivity;
import com.fennevia.xoa_group.ui.map.OrderSingleMarkerActivity;
import com.fennevia.xoa_group.ui.report.ReportNewFinLendActivity;
import com.fennevia.xoa_group.ui.report.ReportPriceProgressActivity_NH;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SingleMarkerTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Maps.login("1001");
	}

	@After
	public void tearDown() {
		Backend.stop(server);
	}

	/** Job 9: a report's location link hands its point to the single-point map; a report without one has no link. */
	@Test
	public void reportLocationShowsOnTheSinglePointMap() {
		Activity none = Robolectric.buildActivity(ReportPriceProgressActivity_NH.class, report("0", "0")).setup().get();
		assertEquals(View.GONE, none.findViewById(R.id.report_location).getVisibility());

		Activity progress = Robolectric.buildActivity(ReportPriceProgressActivity_NH.class,
				report("39.0851", "117.2032")).setup().get();
		progress.findViewById(R.id.report_location).performClick();
		Intent next = Shadows.shadowOf(progress).getNextStartedActivity();
		assertEquals(MapSingleMarkerActivity.class.getName(), next.getComponent().getClassName());

		Activity map = Robolectric.buildActivity(MapSingleMarkerActivity.class, next).setup().get();
		Backend.waitUntil(() -> true);
		assertEquals(Collections.singletonList("39.0851,117.2032|ic_loc_online|2024-05-06 10:00:00\n李四"),
				Maps.markers(map));
		assertEquals(View.GONE, map.findViewById(R.id.tv_notice).getVisibility());
		assertEquals(39.0851, Maps.map(map).getMapStatus().target.latitude, 0);
	}

	/** Job 10: an order's car at its latest point; a car carrying for another customer is not shown. */
	@Test
	public void orderCarPosition() {
		Activity other = Robolectric.buildActivity(OrderSingleMarkerActivity.class, order("2002")).setup().get();
		Backend.waitUntil(() -> "没有找到位置信息".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, Maps.map(other).getMarkers().size());

		Activity map = Robolectric.buildActivity(OrderSingleMarkerActivity.class, order("2001")).setup().get();
		Backend.waitUntil(() -> Maps.map(map).getMarkers().size() > 0);
		assertEquals(Arrays.asList("39.09,117.22|ic_loc_offline|2024-05-07 10:00:00\n津A12345/赵师傅/13800000001"),
				Maps.markers(map));
		assertEquals(View.GONE, map.findViewById(R.id.tv_notice).getVisibility());
	}

	/** Job 11: with the GPS setting off a new report takes one fix; without any fix none is stored. */
	@Test
	public void reportFormTakesOneFixWhenGpsSettingIsOff() {
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferenceTools.getInstance().setNotificationGps(app, false);
		Robolectric.buildActivity(ReportNewFinLendActivity.class, form()).setup();
		Backend.waitUntil(() -> true);
		assertNull(User.getInstance().getGps());

		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(39.0861);
		here.setLongitude(117.2044);
		Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(LocationManager.NETWORK_PROVIDER, here);
		Robolectric.buildActivity(ReportNewFinLendActivity.class, form()).setup();
		Backend.waitUntil(() -> User.getInstance().getGps() != null);
		Gps gps = User.getInstance().getGps();
		assertEquals(39.0861, gps.getWgLat(), 0);
		assertEquals(117.2044, gps.getWgLon(), 0);
	}

	/** As ServerReportFragment starts the progress screen of a price report (FormNHPapePrice). */
	private static Intent report(String lat, String lng) {
		UploadMessageInfo body = new UploadMessageInfo();
		body.setLat(lat);
		body.setLng(lng);
		body.setPerson("李四");
		body.setTime("2024-05-06 10:00:00");
		// the report's own progress (fpiID, the reports area's data) is not what this test looks at: none is found
		return new Intent(RuntimeEnvironment.getApplication(), ReportPriceProgressActivity_NH.class)
				.putExtra("type", "1").putExtra("fpiID", "0").putExtra("cmTp", "1")
				.putExtra("lat", lat).putExtra("lng", lng).putExtra("isReport", "report").putExtra("body", body);
	}

	/** As the host starts the order car screen (nothing in the app does): CarNum and PBDO_CmpId. */
	private static Intent order(String cmpId) {
		return new Intent(RuntimeEnvironment.getApplication(), OrderSingleMarkerActivity.class)
				.putExtra("CarNum", "津A12345").putExtra("PBDO_CmpId", cmpId);
	}

	/** As ReportKindActivity starts a new report. */
	private static Intent form() {
		return new Intent(RuntimeEnvironment.getApplication(), ReportNewFinLendActivity.class)
				.putExtra("secondType", "1").putExtra("firstType", "1").putExtra("layout_xml", "fmfl")
				.putExtra("title", "借款");
	}
}
