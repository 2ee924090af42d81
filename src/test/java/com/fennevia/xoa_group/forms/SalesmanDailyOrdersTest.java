package com.fennevia.xoa_group.forms;

import static com.fennevia.xoa_group.forms.Forms.*;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.ListView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.forms.MeiriOrderActivity1;
import com.fennevia.xoa_group.ui.forms.MeiriOrderTotalActivity1;
import com.fennevia.xoa_group.ui.forms.YwMrOrderActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SalesmanDailyOrdersTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop(server);
	}

	@Test
	public void aSalesmansDayThenHisCustomersThenTheirOrders() {
		login("1001");
		YwMrOrderActivity y = open(6, YwMrOrderActivity.class);
		ListView salesmen = (ListView) y.findViewById(R.id.scroll_list9);
		Backend.waitUntil(() -> salesmen.getCount() == 4);
		assertEquals(Arrays.asList("总计", "3条", "8", "6", "3452", "3337", "1170", "1032", "5.71", "2601", "220", "77.94"),
				row(salesmen, 0));
		y.findViewById(R.id.date_left).performClick();
		Backend.waitUntil(() -> salesmen.getCount() == 3);
		assertEquals(Arrays.asList("1", "张三", "1", "1", "420", "400"), row(salesmen, 1).subList(0, 6));
		salesmen.getAdapter().getView(1, null, salesmen).findViewById(R.id.item_titlev).performClick();

		MeiriOrderTotalActivity1 c = next(y, MeiriOrderTotalActivity1.class);
		assertEquals(day(-1), text(c, R.id.text_date));
		ListView customers = (ListView) c.findViewById(R.id.scroll_list10);
		Backend.waitUntil(() -> count(customers) == 1);
		assertEquals(Arrays.asList("1", "C006", "静海制品"), row(customers, 1).subList(0, 3));
		customers.getAdapter().getView(1, null, customers).findViewById(R.id.item_titlev10).performClick();

		MeiriOrderActivity1 o = next(c, MeiriOrderActivity1.class);
		assertEquals("静海制品订单详情", text(o, R.id.tv_title));
		ListView orders = (ListView) o.findViewById(R.id.scroll_list11);
		Backend.waitUntil(() -> count(orders) == 2);
		assertEquals(Arrays.asList("1", "DD0009"), row(orders, 2).subList(0, 2));

		c.findViewById(R.id.date_right).performClick();
		Backend.waitUntil(() -> count(customers) == 2);
		assertEquals(Arrays.asList("C001", "C006"), Arrays.asList(row(customers, 1).get(1), row(customers, 2).get(1)));
		toastAfter(() -> c.findViewById(R.id.date_right).performClick(), "没有信息");
	}

	@Test
	public void withoutTheWholeRightASalesmanSeesHisOwnDayInFewerColumns() {
		server.data().update("users", "u_Id", "1002", "MenuRole", "ywymrdd");
		login("1002");
		YwMrOrderActivity y = open(6, YwMrOrderActivity.class);
		ListView salesmen = (ListView) y.findViewById(R.id.scroll_list9);
		Backend.waitUntil(() -> salesmen.getCount() == 2);
		assertEquals(Arrays.asList("总计", "1条", "2", "2", "548", "507", "170", "122", "0.96"), row(salesmen, 0));
		assertEquals("李四", row(salesmen, 1).get(1));
	}
}
