package com.fennevia.xoa_group.forms;

import static com.fennevia.xoa_group.forms.Forms.*;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.ViewGroup;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.forms.JingYingHuiZongActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BusinessSummaryTest {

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

	@Test
	public void todaysSummaryWithItsFluteBreakdown() {
		JingYingHuiZongActivity a = open(0, JingYingHuiZongActivity.class);
		Backend.waitUntil(() -> text(a, R.id.tv_TotalPitMeters).equals("1120"));
		assertEquals(Arrays.asList("982", "3262", "814.8", "6", "8", "2862", "780", "2082", "1200"),
				Arrays.asList(text(a, R.id.tv_TotalPitSquare), text(a, R.id.tv_TotalPitAmount),
						text(a, R.id.tv_ReducedPitSquare), text(a, R.id.tv_CustomerNum), text(a, R.id.tv_OrderNum),
						text(a, R.id.tv_DeliveryAmount), text(a, R.id.tv_ReturnAmount),
						text(a, R.id.tv_ReturnDifference), text(a, R.id.tv_BasePaperAmount)));
		a.findViewById(R.id.ly_TotalPitMeters).performClick();
		assertEquals(Arrays.asList("单坑米数   600", "双坑米数   400", "三坑米数   120"), dialogItems());
		a.findViewById(R.id.ly_TotalPitAmount).performClick();
		assertEquals(Arrays.asList("单坑金额   1350", "双坑金额   1480", "三坑金额   432"), dialogItems());

		toastAfter(() -> a.findViewById(R.id.date_right).performClick(), "没有数据");
	}

	@Test
	public void otherTabShowsEachFigureInItsPlaceAfterAReload() {
		JingYingHuiZongActivity a = open(0, JingYingHuiZongActivity.class);
		Backend.waitUntil(() -> text(a, R.id.tv_TotalPitMeters).equals("1120"));
		((ViewGroup) ((ViewGroup) a.findViewById(R.id.tabStrip)).getChildAt(0)).getChildAt(6).performClick();
		Backend.waitUntil(() -> a.findViewById(R.id.tv_RecieveAmount) != null);
		assertEquals("8500.5", text(a, R.id.tv_RecieveAmount));

		a.findViewById(R.id.date_left).performClick();
		Backend.waitUntil(() -> text(a, R.id.tv_GrossProfit).equals("-90"));
		assertEquals(Arrays.asList("1500", "90", "0", "200", "0", "27", "0", "810"),
				Arrays.asList(text(a, R.id.tv_RecieveAmount), text(a, R.id.tv_ReturnGoodsAmount),
						text(a, R.id.tv_DebitAmount), text(a, R.id.tv_AuxiliaryAmount), text(a, R.id.tv_ShareAmount),
						text(a, R.id.tv_Freight), text(a, R.id.tv_OtherSales), text(a, R.id.tv_ActualSales)));
	}
}
