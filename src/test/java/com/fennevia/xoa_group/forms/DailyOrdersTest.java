package com.fennevia.xoa_group.forms;

import static com.fennevia.xoa_group.forms.Forms.*;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.forms.MeiriOrderActivity;
import com.fennevia.xoa_group.ui.forms.MeiriOrderTotalActivity;
import com.fennevia.xoa_group.ui.forms.TotalActivity;
import com.fennevia.xoa_group.ui.forms.YujingActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DailyOrdersTest {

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
	public void dayTotalsWithTheirSplitsAndWhatTheyOpen() {
		TotalActivity t = open(5, TotalActivity.class);
		Backend.waitUntil(() -> text(t, R.id.tv_Meters).equals("1170"));
		assertEquals(Arrays.asList("3337", "1032", "100", "2601", "736", "58.5", "5.36 %", "3", "925", "5.71", "220",
				"37.5 %", "3"), Arrays.asList(text(t, R.id.tv_SaleAmount), text(t, R.id.tv_Square),
						text(t, R.id.tv_MetersProportion), text(t, R.id.tv_Amount), text(t, R.id.tv_ProcessCost),
						text(t, R.id.tv_TrimmingLoss), text(t, R.id.tv_TrimmingRatio), text(t, R.id.tv_GateNum),
						text(t, R.id.tv_AverageWidth), text(t, R.id.tv_Cube), text(t, R.id.tv_GrossProfit),
						text(t, R.id.tv_WariningProportion), text(t, R.id.tv_WariningNum)));
		t.findViewById(R.id.ly_Meters).performClick();
		assertEquals(Arrays.asList("二层米数 50", "单坑米数 600", "双坑米数 400", "三坑米数 120"), dialogItems());

		t.findViewById(R.id.tv_selete).performClick();
		YujingActivity y = next(t, YujingActivity.class);
		ListView warnings = (ListView) y.findViewById(R.id.scroll_list8);
		Backend.waitUntil(() -> count(warnings) == 3);
		assertEquals("客户数：2", text(y, R.id.tv_setting));
		assertEquals(Arrays.asList("DD0002", "天津津南纸业有限公司", "张三", "88.00%"), row(warnings, 1).subList(1, 5));

		t.findViewById(R.id.date_left).performClick();
		Backend.waitUntil(() -> text(t, R.id.tv_Meters).equals("200"));
		t.findViewById(R.id.tv_setting).performClick();
		MeiriOrderTotalActivity c = next(t, MeiriOrderTotalActivity.class);
		assertEquals(day(-1), text(c, R.id.text_date));
		ListView customers = (ListView) c.findViewById(R.id.scroll_list7);
		Backend.waitUntil(() -> count(customers) == 2);
		assertEquals(Arrays.asList("2", "C006", "静海制品", "静海", "张三"), row(customers, 2).subList(0, 5));
		ViewGroup cells = (ViewGroup) customers.getAdapter().getView(2, null, customers)
				.findViewById(R.id.item_scroll_layout7);
		cells.getChildAt(9).findViewById(R.id.ievEditView).performClick();
		MeiriOrderActivity o = next(c, MeiriOrderActivity.class);
		assertEquals(day(-1), text(o, R.id.text_date));
		ListView orders = (ListView) o.findViewById(R.id.scroll_list6);
		Backend.waitUntil(() -> count(orders) == 2);
		assertEquals(Arrays.asList("总计", "1条"), row(orders, 1).subList(0, 2));
		assertEquals(Arrays.asList("1", "DD0009", "K5BC"), row(orders, 2).subList(0, 3));
		// each figure under its own header (the header row starts at column 1)
		List<String> headers = texts(o.findViewById(R.id.scrollLinearLayout6), new ArrayList<String>());
		assertEquals(Arrays.asList("100", "0.7"), Arrays.asList(row(orders, 2).get(headers.indexOf("平方") + 1),
				row(orders, 2).get(headers.indexOf("立方") + 1)));
	}

	@Test
	public void aRecycledCustomerRowOpensItsOwnCustomer() {
		Intent today = new Intent(RuntimeEnvironment.getApplication(), MeiriOrderTotalActivity.class)
				.putExtra("time", day(0));
		MeiriOrderTotalActivity c = Robolectric.buildActivity(MeiriOrderTotalActivity.class, today).setup().get();
		ListView list = (ListView) c.findViewById(R.id.scroll_list7);
		Backend.waitUntil(() -> count(list) == 3);
		loadMore(list);
		Backend.waitUntil(() -> count(list) == 6);
		assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6"), numbers(list));
		View first = list.getAdapter().getView(1, null, list);
		View fifth = list.getAdapter().getView(5, first, list);
		((ViewGroup) fifth.findViewById(R.id.item_scroll_layout7)).getChildAt(0).findViewById(R.id.ievEditView)
				.performClick();
		assertEquals("C005", Shadows.shadowOf(c).getNextStartedActivity().getStringExtra("CustomNum"));
	}

	@Test
	public void aDayWithoutOrdersHasNoWarningsToLoadMoreOf() {
		TotalActivity t = open(5, TotalActivity.class);
		Backend.waitUntil(() -> text(t, R.id.tv_Meters).equals("1170"));
		toastAfter(() -> t.findViewById(R.id.date_right).performClick(), "没有信息");
		assertEquals("", text(t, R.id.tv_Meters));
		ShadowToast.reset();
		t.findViewById(R.id.tv_selete).performClick();
		YujingActivity y = next(t, YujingActivity.class);
		Backend.waitUntil(() -> "没有预警信息".equals(ShadowToast.getTextOfLatestToast()));
		ListView warnings = (ListView) y.findViewById(R.id.scroll_list8);
		toastAfter(() -> loadMore(warnings), "没有预警信息");
		assertEquals(0, count(warnings));
	}
}
