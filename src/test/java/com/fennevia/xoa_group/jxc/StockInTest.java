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
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.jxc.JXC_RukuActivity;
import com.fennevia.xoa_group.ui.jxc.JXC_RukuListActivity;
import com.fennevia.xoa_group.ui.jxc.JXC_Ruku_DetailActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StockInTest {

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

	/** adds a row: warehouse at position kf of the warehouse dialog (-1 = the first, as shown), pieces */
	private void addRow(JXC_RukuActivity r, ListView rows, int kf, String pieces) {
		tap(rows, rows.getAdapter().getCount() - 1);
		View pop = popup();
		Backend.waitUntil(() -> !text(pop, R.id.ed_rk_duowei).isEmpty());
		if (kf >= 0) {
			pop.findViewById(R.id.tv_rk_kufang).performClick();
			pickInDialog(kf);
			Backend.waitUntil(() -> kf == 2 || pop.findViewById(R.id.ed_rk_duowei).getVisibility() == View.VISIBLE);
		}
		type(pop, R.id.tv_rk_shuliang, pieces);
		pop.findViewById(R.id.pop_cancel).performClick();
	}

	@Test
	public void inspectedSlipIsStockedInRowByRowAndShowsInTheHistory() {
		JXC_RukuListActivity a = Robolectric.buildActivity(JXC_RukuListActivity.class).setup().get();
		ViewGroup pages = (ViewGroup) a.findViewById(R.id.vp_content);
		ListView slips = (ListView) pages.getChildAt(0).findViewById(R.id.list_ruku);
		Backend.waitUntil(() -> rows(slips, R.id.bd_No).size() == 2);
		assertEquals(Arrays.asList("RK240531005", "RK240531004"), rows(slips, R.id.bd_No));
		assertEquals(Arrays.asList("二级", "一级"), rows(slips, R.id.bd_Level));
		tap(slips, 1);
		JXC_RukuActivity r = Robolectric.buildActivity(JXC_RukuActivity.class, next(a, JXC_RukuActivity.class)).setup().get();
		ListView rows = (ListView) r.findViewById(R.id.listview_diary);
		Backend.waitUntil(() -> text(r, R.id.bd_no).equals("RK240531005"));
		assertEquals(Arrays.asList("天津利民废品站", "二级"), Arrays.asList(text(r, R.id.bd_company), text(r, R.id.bd_lv)));

		r.findViewById(R.id.btn_tijiao).performClick();
		assertEquals("请填写明细", ShadowToast.getTextOfLatestToast());
		addRow(r, rows, 2, "5");
		assertEquals("请正确输入库房、垛位信息", ShadowToast.getTextOfLatestToast());
		addRow(r, rows, -1, "10");
		addRow(r, rows, 1, "8");
		assertEquals(Arrays.asList("一号库", "二号库"), rows(rows, R.id.tv_rk_kufang));
		assertEquals(Arrays.asList("A-01", "B-01"), rows(rows, R.id.tv_rk_duowei));
		r.findViewById(R.id.btn_tijiao).performClick();
		Backend.waitUntil(r::isFinishing);
		assertEquals("入库单已提交", ShadowToast.getTextOfLatestToast());
		assertEquals("3", server.data().findOne("jxcslips", "bdid", "4").get("zt"));
		assertEquals("35", server.data().findOne("jxcstock", "dwid", "11", "hwlv", "2").get("jianshu"));
		assertEquals("58", server.data().findOne("jxcstock", "dwid", "21", "hwlv", "2").get("jianshu"));

		a.findViewById(R.id.zhijian_already).performClick();
		ListView history = (ListView) pages.getChildAt(1).findViewById(R.id.list_ruku);
		Backend.waitUntil(() -> rows(history, R.id.bd_No).size() == 2);
		assertEquals(Arrays.asList("RK240531005", "RK240530006"), rows(history, R.id.bd_No));
		tap(history, 1);
		JXC_Ruku_DetailActivity d = Robolectric.buildActivity(JXC_Ruku_DetailActivity.class,
				next(a, JXC_Ruku_DetailActivity.class)).setup().get();
		ListView done = (ListView) d.findViewById(R.id.listview_diary);
		Backend.waitUntil(() -> rows(done, R.id.tv_rk_shuliang).equals(Arrays.asList("10", "8")));
		assertEquals("天津利民废品站", text(d, R.id.bd_company));
	}
}
