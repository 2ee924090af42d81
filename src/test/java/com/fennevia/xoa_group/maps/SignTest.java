package com.fennevia.xoa_group.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.sign.SignActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop(server);
	}

	/** Job 1: the server clock, then sign in at the company (once with GPS off) and sign out. */
	@Test
	public void signInAtTheCompanyThenSignOut() {
		Maps.login("1001");
		SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
		TextView clock = (TextView) sign.findViewById(R.id.text_time);
		Backend.waitUntil(() -> clock.getText().length() > 0);
		assertTrue(((TextView) sign.findViewById(R.id.text_date)).getText().toString().contains("星期"));
		assertTrue(sign.findViewById(R.id.sign_in).isSelected());
		assertFalse(sign.findViewById(R.id.sign_out).isSelected());

		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		ShadowLocationManager shadow = Shadows.shadowOf(lm);
		// a second screen, closed before its fix arrives, ends its location request
		shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ActivityController<SignActivity> closed = Robolectric.buildActivity(SignActivity.class).setup();
		closed.get().findViewById(R.id.sign_in).performClick();
		closed.get().findViewById(R.id.sign_in).performClick();
		assertEquals("获取位置信息,请稍候...", ShadowToast.getTextOfLatestToast());
		closed.get().findViewById(R.id.tv_exit).performClick();
		closed.pause().stop().destroy();
		assertTrue(shadow.getLocationUpdateListeners().isEmpty());

		shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		sign.findViewById(R.id.sign_in).performClick();
		assertEquals("为了您的位置更准确，请开启gps定位", ShadowToast.getTextOfLatestToast());

		shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		sign.findViewById(R.id.sign_in).performClick();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.0845);
		here.setLongitude(117.2013);
		for (String p : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
				LocationManager.PASSIVE_PROVIDER }) {
			shadow.simulateLocation(p, here);
		}
		Backend.waitUntil(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));

		List<Map<String, String>> cards = server.data().find("signs", "uid", "1001", "typ", "1");
		Map<String, String> card = cards.get(cards.size() - 1);
		assertEquals("117.2013", card.get("x"));
		assertEquals(card.get("tm").split(" ")[1], ((TextView) sign.findViewById(R.id.sign_time)).getText().toString());
		assertTrue(sign.findViewById(R.id.sign_out).isSelected());
		assertFalse(sign.findViewById(R.id.sign_in).isSelected());
		TextView worked = (TextView) sign.findViewById(R.id.work_time);
		// the time worked counts from the sign-in (its seconds trail by how late the clock's start arrived)
		Backend.waitUntil(() -> worked.getCurrentTextColor() == Color.RED);
		assertTrue(worked.getText().toString().startsWith("00:00:"));

		sign.findViewById(R.id.sign_out).performClick();
		Backend.waitUntil(() -> "签退成功".equals(ShadowToast.getTextOfLatestToast()));
		List<Map<String, String>> all = server.data().find("signs", "uid", "1001");
		assertEquals("2", all.get(all.size() - 1).get("typ"));
		assertTrue(sign.findViewById(R.id.sign_in).isSelected());
	}
}
