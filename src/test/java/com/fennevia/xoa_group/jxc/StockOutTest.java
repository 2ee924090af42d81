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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.jxc.JXC_ChukuActivity;
import com.fennevia.xoa_group.ui.jxc.JXC_Chuku_DetailActivity;
import com.fennevia.xoa_group.ui.jxc.JXC_ChuukuListActivity;
import com.fennevia.xoa_group.ui.jxc.erweima.MipcaActivityCapture;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockOutTest {

	/** a bale label: company, -, number, kind, grade, length, width, height, weight, packed, ticket, packer */
	static final String BALE = "天津纸业\r\n\r\nB240601088\r\n瓦楞纸\r\n一级\r\n120\r\n80\r\n90\r\n1230.5(重量)\r\n"
			+ "2024-06-01 08:00\r\n2024-06-01 08:30\r\n王五";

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

	/** waits until the row popup has its stacks and the stock of the chosen stack and grade */
	private static void settle(View pop) {
		Backend.waitUntil(() -> !text(pop, R.id.ed_rk_duowei).isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
	}

	private JXC_ChukuActivity openSlip(JXC_ChuukuListActivity a, ListView slips, int position) {
		tap(slips, position);
		JXC_ChukuActivity c = Robolectric.buildActivity(JXC_ChukuActivity.class, next(a, JXC_ChukuActivity.class))
				.setup().get();
		Backend.waitUntil(() -> !text(c, R.id.bd_no).isEmpty());
		return c;
	}

	private View addRow(ListView rows) {
		tap(rows, rows.getAdapter().getCount() - 1);
		View pop = popup();
		settle(pop);
		return pop;
	}

	@Test
	public void scannedAndTypedRowsAreCheckedAgainstStockAndShipped() throws Exception {
		JXC_ChuukuListActivity a = Robolectric.buildActivity(JXC_ChuukuListActivity.class).setup().get();
		ViewGroup pages = (ViewGroup) a.findViewById(R.id.vp_content);
		ListView slips = (ListView) pages.getChildAt(0).findViewById(R.id.list_ruku);
		Backend.waitUntil(() -> rows(slips, R.id.bd_No).size() == 2);
		assertEquals(Arrays.asList("CK240601002", "CK240601001"), rows(slips, R.id.bd_No));
		JXC_ChukuActivity c = openSlip(a, slips, 1);
		assertEquals("天津津南纸业有限公司", text(c, R.id.bd_company));
		ListView rows = (ListView) c.findViewById(R.id.listview_diary);

		rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).findViewById(R.id.ly).performClick();
		MipcaActivityCapture scan = Robolectric.buildActivity(MipcaActivityCapture.class,
				next(c, MipcaActivityCapture.class)).setup().get();
		pickPicture(scan, BALE);
		Backend.waitUntil(scan::isFinishing);
		View pop = popup();
		settle(pop);
		assertEquals("1230.5(重量)", text(pop, R.id.tv_rk_zhongliang));
		pop.findViewById(R.id.pop_cancel).performClick();

		pop = addRow(rows);
		pop.findViewById(R.id.tv_rk_dengji).performClick();
		pickInDialog(1);
		settle(pop);
		type(pop, R.id.tv_rk_shuliang, "5");
		pop.findViewById(R.id.pop_cancel).performClick();
		assertEquals("货物等级选择不一致", ShadowToast.getTextOfLatestToast());
		pop.findViewById(R.id.tv_rk_dengji).performClick();
		pickInDialog(0);
		type(pop, R.id.tv_rk_shuliang, "50");
		assertEquals("货物数量不足,可出库数量为39", ShadowToast.getTextOfLatestToast());
		assertEquals("39", text(pop, R.id.tv_rk_shuliang));
		type(pop, R.id.tv_rk_shuliang, "30");
		type(pop, R.id.tv_rk_zhongliang, "24000");
		pop.findViewById(R.id.pop_cancel).performClick();
		assertEquals(Arrays.asList("1", "30"), rows(rows, R.id.tv_rk_shuliang));
		assertEquals("一级,一号库,A-01,共31.00件,25230.50kg\r\n", text(c, R.id.tv_showall));

		c.findViewById(R.id.btn_tijiao).performClick();
		Backend.waitUntil(c::isFinishing);
		assertEquals("出库单已提交", ShadowToast.getTextOfLatestToast());
		assertEquals("9", server.data().findOne("jxcstock", "dwid", "11", "hwlv", "1").get("jianshu"));
		assertEquals("6", server.data().findOne("jxcslips", "bdid", "10").get("zt"));

		a.findViewById(R.id.zhijian_already).performClick();
		ListView history = (ListView) pages.getChildAt(1).findViewById(R.id.list_ruku);
		Backend.waitUntil(() -> rows(history, R.id.bd_No).size() == 2);
		assertEquals(Arrays.asList("CK240601002", "CK240531003"), rows(history, R.id.bd_No));
		tap(history, 1);
		JXC_Chuku_DetailActivity d = Robolectric.buildActivity(JXC_Chuku_DetailActivity.class,
				next(a, JXC_Chuku_DetailActivity.class)).setup().get();
		ListView shipped = (ListView) d.findViewById(R.id.listview_diary);
		Backend.waitUntil(() -> rows(shipped, R.id.tv_rk_zhongliang).equals(Arrays.asList("1230.50", "24000")));
		assertEquals("一级", text(d, R.id.bd_lv));
	}

	@Test
	public void theFirstRowsGradeKeepsItsOwnStock() {
		JXC_ChuukuListActivity a = Robolectric.buildActivity(JXC_ChuukuListActivity.class).setup().get();
		ListView slips = (ListView) a.findViewById(R.id.vp_content).findViewById(R.id.list_ruku);
		Backend.waitUntil(() -> rows(slips, R.id.bd_No).size() == 2);
		JXC_ChukuActivity c = openSlip(a, slips, 2);
		ListView rows = (ListView) c.findViewById(R.id.listview_diary);
		View pop = addRow(rows);
		pop.findViewById(R.id.tv_rk_dengji).performClick();
		pickInDialog(1);
		settle(pop);
		type(pop, R.id.tv_rk_shuliang, "25");
		pop.findViewById(R.id.pop_cancel).performClick();
		pop = addRow(rows);
		pop.findViewById(R.id.tv_rk_dengji).performClick();
		pickInDialog(1);
		type(pop, R.id.tv_rk_shuliang, "1");
		assertEquals("货物数量不足,可出库数量为0", ShadowToast.getTextOfLatestToast());
		assertEquals("0", text(pop, R.id.tv_rk_shuliang));
		pop.findViewById(R.id.tv_outside).performClick();
		c.findViewById(R.id.btn_tijiao).performClick();
		Backend.waitUntil(c::isFinishing);
		assertEquals("0", server.data().findOne("jxcstock", "dwid", "11", "hwlv", "2").get("jianshu"));
		assertEquals("40", server.data().findOne("jxcstock", "dwid", "11", "hwlv", "1").get("jianshu"));
	}
}
