package com.fennevia.xoa_group.jxc;

import static com.fennevia.xoa_group.jxc.Jxc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.jxc.JXC_JiageCenterActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PriceCentreTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		login("1001");
	}

	@After
	public void tearDown() {
		Backend.stop(server);
	}

	/** picks the chart at index in the title's menu */
	private static void mode(JXC_JiageCenterActivity a, int index) {
		a.findViewById(R.id.tv_title).performClick();
		ListView modes = (ListView) popup().findViewById(R.id.list_checktype);
		modes.performItemClick(modes.getAdapter().getView(index, null, modes), index, index);
	}

	/** the page the shown curve tab loaded last ("" for none) */
	private static String page(ViewGroup tabs) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			WebView web = (WebView) tabs.getChildAt(i).findViewById(R.id.webView);
			if (web != null && tabs.getChildAt(i).getVisibility() == View.VISIBLE
					&& Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null) {
				return Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
			}
		}
		return "";
	}

	@Test
	public void fiveChartsOfThePricesBuiltFromTheSearch() {
		JXC_JiageCenterActivity a = Robolectric.buildActivity(JXC_JiageCenterActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.tab_content);

		View pop = PriceQueryTest.search(a, "2024/6/1", "2024/6/3");
		assertEquals(Arrays.asList("华北", "国废", "进厂"),
				Arrays.asList(text(pop, R.id.part), text(pop, R.id.type), text(pop, R.id.work)));
		Backend.waitUntil(() -> page(tabs).contains("[{'name': '华北','data' :[1800,1820,1900]}]"));
		assertTrue(page(tabs), page(tabs).contains("var categories = ['2024-06-01','2024-06-02','2024-06-03'];"));

		mode(a, 1);
		assertEquals("价格汇总等级种类图", text(a, R.id.tv_title));
		PriceQueryTest.search(a, "2024/6/1", "2024/6/3");
		Backend.waitUntil(() -> page(tabs).contains("[{'name': '入厂','data':[1850,1850,1900]}]"));
		a.findViewById(R.id.tab_rbcurve_chu).performClick();
		Backend.waitUntil(() -> page(tabs).contains("[{'name': '出厂','data':[2300,2350,2400]}]"));

		mode(a, 2);
		PriceQueryTest.search(a, "2023/6/2", "");
		Backend.waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		PriceQueryTest.search(a, "2024/6/2", "");
		Backend.waitUntil(() -> bars(tabs, R.id.tv_date_item).equals(Arrays.asList("一级", "二级")));
		assertEquals(Arrays.asList("1840", "1600"), bars(tabs, R.id.tv_price_item));

		mode(a, 3);
		PriceQueryTest.search(a, "2024/6/2", "");
		Backend.waitUntil(() -> bars(tabs, R.id.tv_date_item).equals(Arrays.asList("华东", "华北")));
		assertEquals(Arrays.asList("1900", "1840"), bars(tabs, R.id.tv_price_item));

		mode(a, 4);
		PriceQueryTest.search(a, "2024/6/2", "");
		Backend.waitUntil(() -> bars(tabs, R.id.tv_price_item).equals(Arrays.asList("1600", "1855")));
	}
}
