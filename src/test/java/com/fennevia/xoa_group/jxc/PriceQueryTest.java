package com.fennevia.xoa_group.jxc;

import static com.fennevia.xoa_group.jxc.Jxc.*;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.view.ViewGroup;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.jxc.JXC_JiageActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PriceQueryTest {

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

	/** opens the search popup, sets the dates and searches; gives the popup */
	static View search(android.app.Activity a, String start, String end) {
		Backend.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		a.findViewById(R.id.openSearch).performClick();
		View pop = popup();
		type(pop, R.id.time_start, start);
		type(pop, R.id.time_end, end);
		pop.findViewById(R.id.search).performClick();
		return pop;
	}

	@Test
	public void averagePricesInAndOutOfTheFactoryForTheChosenDays() {
		JXC_JiageActivity a = Robolectric.buildActivity(JXC_JiageActivity.class).setup().get();
		search(a, "2024/6/3", "2024/6/1");
		Backend.waitUntil(() -> "暂无入厂数据".equals(ShadowToast.getTextOfLatestToast()));

		View pop = search(a, "2024/6/1", "2024/6/3");
		assertEquals(Arrays.asList("一级", "黄板纸"), Arrays.asList(text(pop, R.id.level), text(pop, R.id.sort)));
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.tab_content);
		Backend.waitUntil(() -> bars(tabs, R.id.tv_price_item).size() == 3);
		assertEquals(Arrays.asList("2024-06-03", "2024-06-02", "2024-06-01"), bars(tabs, R.id.tv_date_item));
		assertEquals(Arrays.asList("1900", "1850", "1850"), bars(tabs, R.id.tv_price_item));
		assertEquals("黄板纸", text(a, R.id.tv_jiage_type));

		a.findViewById(R.id.tab_rb_all).performClick();
		Backend.waitUntil(() -> bars(tabs, R.id.tv_price_item).equals(Arrays.asList("2400", "2350", "2300")));
	}
}
