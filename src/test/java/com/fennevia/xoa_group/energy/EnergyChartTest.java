package com.fennevia.xoa_group.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.nengyuan.NengYuanRunActivity;
import com.fennevia.xoa_group.ui.task.NewTaskActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

/** Jobs 5 and 6: the energy charts (水耗/电耗/热耗) and the new task opened from them. */
@RunWith(RobolectricTestRunner.class)
public class EnergyChartTest {

	private StubServer server;
	private NengYuanRunActivity charts;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		EnergyTests.logIn("1001");
		charts = Robolectric.buildActivity(NengYuanRunActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		Backend.stop(server);
	}

	@Test
	public void searchDrawsStandardAgainstActualOfTheStationAndDays() {
		final View water = shownTab();
		Backend.waitUntil(() -> text(water, R.id.tv_zhanming).equals("一号换热站"));
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		Calendar monthAgo = Calendar.getInstance();
		monthAgo.add(Calendar.DAY_OF_MONTH, -30);
		assertEquals(day.format(monthAgo.getTime()), text(water, R.id.tv_kaishi));
		assertEquals(day.format(Calendar.getInstance().getTime()), text(water, R.id.tv_jieshu));

		EnergyTests.pickDate((TextView) water.findViewById(R.id.tv_kaishi), 2024, 11, 30);
		EnergyTests.pickDate((TextView) water.findViewById(R.id.tv_jieshu), 2024, 11, 1);
		water.findViewById(R.id.btn_sousuo).performClick();
		assertEquals("起始时间早于结束时间，请核对日期信息", ShadowToast.getTextOfLatestToast());
		assertNull(page(water));

		EnergyTests.pickDate((TextView) water.findViewById(R.id.tv_kaishi), 2024, 11, 1);
		EnergyTests.pickDate((TextView) water.findViewById(R.id.tv_jieshu), 2024, 11, 30);
		water.findViewById(R.id.btn_sousuo).performClick();
		Backend.waitUntil(() -> page(water) != null);
		String html = page(water).data;
		assertTrue(html.contains("'2024-11-15,2024-11-16,2024-11-17'.split(',')"));
		assertTrue(html.contains("\"0.05,0.05,0.05\".split(',')"));
		assertTrue(html.contains("\"0.048,0.05,0.052\".split(',')"));
		assertTrue(html.contains("var title = '水耗';") && html.contains("var unit = 'kg/㎡';"));
		assertFalse(html.contains("$"));

		charts.findViewById(R.id.tv_3).performClick();
		Backend.waitUntil(() -> shownTab() != water);
		final View heat = shownTab();
		Backend.waitUntil(() -> text(heat, R.id.tv_zhanming).equals("一号换热站"));
		EnergyTests.pickStation(charts, (TextView) heat.findViewById(R.id.tv_zhanming), 2);
		assertEquals("二号换热站", text(heat, R.id.tv_zhanming));
		EnergyTests.pickDate((TextView) heat.findViewById(R.id.tv_kaishi), 2024, 11, 1);
		EnergyTests.pickDate((TextView) heat.findViewById(R.id.tv_jieshu), 2024, 11, 15);
		heat.findViewById(R.id.btn_sousuo).performClick();
		Backend.waitUntil(() -> page(heat) != null);
		html = page(heat).data;
		assertTrue(html.contains("'2024-11-15'.split(',')"));
		assertTrue(html.contains("\"0.00035\".split(',')") && html.contains("\"0.000345\".split(',')"));
		assertTrue(html.contains("var unit = 'GJ/㎡';"));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void theChartIsAsTallAsOnAMediumDensityScreen() {
		final View water = shownTab();
		Backend.waitUntil(() -> text(water, R.id.tv_zhanming).equals("一号换热站"));
		water.findViewById(R.id.btn_sousuo).performClick();
		Backend.waitUntil(() -> page(water) != null);
		assertTrue(page(water).data.contains("var height = 188.0;")); // 470 dp of screen
	}

	@Test
	public void aRecreatedScreenShowsOneChartTab() {
		ActivityController<NengYuanRunActivity> c = Robolectric.buildActivity(NengYuanRunActivity.class).setup();
		c.get().findViewById(R.id.tv_2).performClick();
		c.recreate();
		charts = c.get();
		int tabs = 0;
		for (Fragment f : charts.getSupportFragmentManager().getFragments()) {
			tabs += f != null && f.isAdded() ? 1 : 0;
		}
		assertEquals(1, tabs);
		assertEquals("水耗", text(shownTab(), R.id.tv_title_jiage));
	}

	@Test
	public void titleButtonOpensANewTask() {
		charts.findViewById(R.id.tv_setting).performClick();
		Intent next = Shadows.shadowOf(charts).getNextStartedActivity();
		assertEquals(NewTaskActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(Robolectric.buildActivity(NewTaskActivity.class, next).setup().get().isFinishing());
	}

	private View shownTab() {
		for (Fragment f : charts.getSupportFragmentManager().getFragments()) {
			if (f != null && !f.isHidden()) {
				return f.getView();
			}
		}
		return null;
	}

	private static String text(View tab, int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	private static ShadowWebView.LoadDataWithBaseURL page(View tab) {
		return Shadows.shadowOf((WebView) tab.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
	}
}
