package com.fennevia.xoa_group.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.net.OrderHttp;
import com.fennevia.xoa_group.ui.login.LoginOrderActivity;
import com.fennevia.xoa_group.ui.map.OrderSingleMarkerActivity;
import com.fennevia.xoa_group.ui.trade.Main1Activity;
import com.fennevia.xoa_group.ui.trade.NewOrderActivity;
import com.fennevia.xoa_group.ui.trade.OrderDetailAndStateActivity;
import com.fennevia.xoa_group.ui.trade.OrderListActivity;
import com.fennevia.xoa_group.ui.trade.OrderProgressActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CustomerOrdersTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop(server);
	}

	/** Job 4: the customer login: empty fields, a wrong password, then the right one remembered for the next start. */
	@Test
	public void customerLogin() {
		Activity login = Robolectric.buildActivity(LoginOrderActivity.class).setup().get();
		EditText name = (EditText) login.findViewById(R.id.et_name);
		EditText password = (EditText) login.findViewById(R.id.et_pw);
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		name.setText("kh01");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		password.setText("654321");
		login.findViewById(R.id.btn_login).performClick();
		Backend.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

		password.setText("123456");
		login.findViewById(R.id.lay_save).performClick();
		login.findViewById(R.id.btn_login).performClick();
		Backend.waitUntil(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Main1Activity.class.getName(), Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		Activity again = Robolectric.buildActivity(LoginOrderActivity.class).setup().get();
		assertEquals("kh01", text(again, R.id.et_name));
		assertEquals("123456", text(again, R.id.et_pw));
	}

	/**
	 * Job 5: the customer's home lists its factories (the first chosen); a new order goes to the chosen one, and
	 * needs one.
	 */
	@Test
	public void homePicksFactory() {
		server.data().delete("customerfactories", "Cmgt_Id", "2002");
		Trade.loginCustomer("kh02");
		Activity none = Robolectric.buildActivity(Main1Activity.class).setup().get();
		Backend.waitUntil(() -> "未获取到关联的厂区".equals(ShadowToast.getTextOfLatestToast()));
		none.findViewById(R.id.btn_main1_neworder).performClick();
		assertEquals("请选择厂区", ShadowToast.getTextOfLatestToast());

		Trade.loginCustomer("kh01");
		Activity home = Robolectric.buildActivity(Main1Activity.class).setup().get();
		ListView factories = (ListView) home.findViewById(R.id.lv_main1_factory);
		Backend.waitUntil(() -> Trade.column(factories, R.id.name).size() == 2);
		assertEquals(Arrays.asList("天津一厂", "天津二厂"), Trade.column(factories, R.id.name));
		assertEquals("天津一厂", text(home, R.id.tv_main1_factory));
		Trade.tapRow(factories, 1);
		assertEquals("天津二厂", text(home, R.id.tv_main1_factory));

		home.findViewById(R.id.btn_main1_neworder).performClick();
		Intent add = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(NewOrderActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("MainActNewOrder", add.getStringExtra("IntentFormType"));
		assertEquals("12", add.getStringExtra("Jcmp_Id"));
		home.findViewById(R.id.btn_main1_orderlist).performClick();
		assertEquals(OrderListActivity.class.getName(),
				Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Job 6: a new order: board, each layer's paper, 压型, delivery date, press lines (refused until they add up to
	 * the width), 毛板; back home on success. Then an unfinished order changed from the list.
	 */
	@Test
	public void newAndChangedOrder() {
		Trade.loginCustomer("kh01");
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NewOrderActivity.class)
				.putExtra("IntentFormType", "MainActNewOrder").putExtra("Jcmp_Id", "11").putExtra("Jcmp_Code", "TJ01")
				.putExtra("Jcmp_Nm", "天津一厂");
		Activity add = Robolectric.buildActivity(NewOrderActivity.class, intent).setup().get();
		Backend.waitUntil(() -> OrderHttp.caizhis.size() == 3 && OrderHttp.zhiLengs.size() == 2);
		assertEquals("天津一厂", text(add, R.id.kh_name));
		add.findViewById(R.id.tv_lengxing).performClick();
		assertEquals(Arrays.asList("三层A楞", "五层AB楞"), Trade.wheel());
		Trade.pick("三层A楞");
		ListView layers = (ListView) add.findViewById(R.id.list_item);
		assertEquals(Arrays.asList("面", "A楞", "里"), Trade.column(layers, R.id.tv_trade_layer));
		String[] papers = { "牛卡面纸", "A级瓦楞纸", "牛卡面纸" };
		for (int i = 0; i < 3; i++) {
			Trade.tapRow(layers, i);
			Trade.pick(papers[i]);
		}
		assertEquals(Arrays.asList(papers), Trade.column(layers, R.id.tv_trade_material));
		add.findViewById(R.id.yaxing).performClick();
		Trade.pick("平压");
		Trade.date(add.findViewById(R.id.jiao_date), Trade.inDays(5));
		((EditText) add.findViewById(R.id.kuan_zhi)).setText("1000");
		((EditText) add.findViewById(R.id.chang_zhi)).setText("600");
		((EditText) add.findViewById(R.id.shuliang)).setText("300");
		((EditText) add.findViewById(R.id.yaxian1)).setText("300");
		((EditText) add.findViewById(R.id.yaxian2)).setText("500");
		add.findViewById(R.id.rb_maoban).performClick();
		add.findViewById(R.id.btn_upload).performClick();
		assertEquals("订单填写有误", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.yaxian1)).setText("300.3"); // decimal lines that add up to the width
		((EditText) add.findViewById(R.id.yaxian2)).setText("400.4");
		((EditText) add.findViewById(R.id.yaxian3)).setText("299.3");
		add.findViewById(R.id.btn_upload).performClick();
		Backend.waitUntil(add::isFinishing);
		assertEquals("提交订单成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Main1Activity.class.getName(), Shadows.shadowOf(add).getNextStartedActivity().getComponent().getClassName());
		Map<String, String> made = server.data().findOne("paperorders", "PBDO_Id", "7");
		assertEquals("平压 1000 600 300 毛板 MLM(A) 待审核", made.get("PBDO_PPTnm") + " " + made.get("PBDO_Width") + " "
				+ made.get("PBDO_Long") + " " + made.get("PBDO_BuyNum") + " " + made.get("PBDO_Plate") + " "
				+ made.get("PBDO_PaperNumber") + " " + made.get("PBDO_POST_Nm"));

		// WD202405080004 is not yet taken by the factory: its head opens it for a change
		OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		ListView orders = (ListView) list.findViewById(R.id.list_orderlist);
		Backend.waitUntil(() -> Trade.column(orders, R.id.tv_dingdanno).size() == 3);
		tapHead(orders, Trade.column(orders, R.id.tv_dingdanno).indexOf("WD202405080004"));
		Activity change = Robolectric.buildActivity(NewOrderActivity.class, Shadows.shadowOf(list).getNextStartedActivity())
				.setup().get();
		ListView changed = (ListView) change.findViewById(R.id.list_item);
		Backend.waitUntil(() -> Trade.column(changed, R.id.tv_trade_material).size() == 3);
		assertEquals("修改订单", text(change, R.id.tv_title));
		assertEquals("150", text(change, R.id.shuliang));
		((EditText) change.findViewById(R.id.shuliang)).setText("180");
		change.findViewById(R.id.btn_upload).performClick();
		Backend.waitUntil(change::isFinishing);
		assertEquals("180", server.data().findOne("paperorders", "PBDO_Id", "4").get("PBDO_BuyNum"));
		assertEquals("订单已修改", server.data().find("orderstates", "OrderCode", "WD202405080004").get(1).get("Remark"));
	}

	/**
	 * Job 7: the order list pages by three (width and length as ordered) and keeps its pages to the orders of its
	 * first page until refreshed; an order's head opens its detail and state history, the rest of the row its
	 * progress, whose "位置" shows the car carrying it.
	 */
	@Test
	public void orderListDetailProgressAndCar() {
		Trade.loginCustomer("kh01");
		OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		ListView orders = (ListView) list.findViewById(R.id.list_orderlist);
		Backend.waitUntil(() -> Trade.column(orders, R.id.tv_dingdanno).size() == 3);
		assertEquals(Arrays.asList("WD202405090005", "WD202405080004", "WD202405050003"),
				Trade.column(orders, R.id.tv_dingdanno));
		assertEquals(Arrays.asList("950", "800", "900"), Trade.column(orders, R.id.kuan_zhi));
		assertEquals(Arrays.asList("650", "500", "700"), Trade.column(orders, R.id.chang_zhi));

		// an order placed meanwhile (on another phone) shows after a refresh, and the next page still follows on
		Map<String, String> other = new HashMap<String, String>(server.data().findOne("paperorders", "PBDO_Id", "5"));
		other.put("PBDO_Id", "7");
		other.put("PBDO_OrderCode", "WD7");
		server.data().table("paperorders").add(other);
		list.onRefresh();
		Backend.waitUntil(() -> Trade.column(orders, R.id.tv_dingdanno).size() == 3);
		loadMore(orders);
		Backend.waitUntil(() -> Trade.column(orders, R.id.tv_dingdanno).size() == 6);
		assertEquals(Arrays.asList("WD7", "WD202405090005", "WD202405080004", "WD202405050003", "WD202405030002",
				"WD202405010001"), Trade.column(orders, R.id.tv_dingdanno));
		loadMore(orders);
		Backend.waitUntil(() -> "没有信息".equals(ShadowToast.getTextOfLatestToast()));

		tapHead(orders, 5);
		Activity detail = Robolectric.buildActivity(OrderDetailAndStateActivity.class,
				Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
		ListView states = (ListView) detail.findViewById(R.id.lv_order_state);
		Backend.waitUntil(() -> Trade.column(states, R.id.job).size() == 3);
		assertEquals(Arrays.asList("订单已提交", "工厂已接单", "已装车发货"), Trade.column(states, R.id.job));
		assertEquals("1200mm * 800mm", text(detail, R.id.tv_od_size));

		Trade.tapRow(orders, 5);
		Activity progress = Robolectric.buildActivity(OrderProgressActivity.class,
				Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
		Backend.waitUntil(() -> text(progress, R.id.tv_POL_Do_PNm).length() > 0);
		assertEquals("送货", text(progress, R.id.tv_POL_TPNm));
		progress.findViewById(R.id.tv_setting).performClick();
		Activity car = Robolectric.buildActivity(OrderSingleMarkerActivity.class,
				Shadows.shadowOf(progress).getNextStartedActivity()).setup().get();
		MapView map = (MapView) car.findViewById(R.id.mapView);
		Backend.waitUntil(() -> map.getMap().getMarkers().size() > 0);
		Marker marker = map.getMap().getMarkers().get(0);
		assertEquals(39.09, marker.getPosition().latitude, 0);
		assertTrue(marker.getTitle(), marker.getTitle().contains("津A12345"));

		// an order not yet in production has no steps
		Trade.tapRow(orders, 2);
		Robolectric.buildActivity(OrderProgressActivity.class, Shadows.shadowOf(list).getNextStartedActivity()).setup();
		Backend.waitUntil(() -> "没有预警信息".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps the head of data row i: the part of the row that opens the order itself. */
	private static void tapHead(ListView list, int i) {
		int p = i + list.getHeaderViewsCount();
		list.getAdapter().getView(p, null, list).findViewById(R.id.lay_myview).performClick();
	}

	private static void loadMore(ListView list) {
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
