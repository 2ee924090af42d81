package com.fennevia.xoa_group.trade;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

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

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.core.CalculateInfoManager;
import com.fennevia.xoa_group.fm.trade.TradeFragment;
import com.fennevia.xoa_group.ui.trade.TradeActivity;
import com.fennevia.xoa_group.ui.trade.TradeDetailActivity;
import com.fennevia.xoa_group.ui.trade.TradeNewActivity;
import com.fennevia.xoa_group.ui.trade.TradeProgressActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TradeOrdersTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Trade.login("1001");
	}

	@After
	public void tearDown() {
		Backend.stop(server);
	}

	/** Job 1: 张三's trade orders, newest first; a row opens its production steps, "详情" the order with its layers. */
	@Test
	public void listProgressAndDetail() {
		Activity trade = Robolectric.buildActivity(TradeActivity.class).setup().get();
		ListView list = (ListView) trade.findViewById(R.id.list_diary);
		Backend.waitUntil(() -> Trade.column(list, R.id.tv_trade_code).size() == 3);
		assertEquals(Arrays.asList("0509", "0507", "0506"), Trade.column(list, R.id.tv_trade_code));
		assertEquals(Arrays.asList("C001", "C003", "C002"), Trade.column(list, R.id.tv_trade_custom));
		// nothing more to load
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		Backend.waitUntil(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));

		Trade.tapRow(list, 2);
		Intent next = Trade.delivered(Shadows.shadowOf(trade).getNextStartedActivity());
		Activity progress = Robolectric.buildActivity(TradeProgressActivity.class, next).setup().get();
		ListView steps = (ListView) progress.findViewById(R.id.listview_report);
		Backend.waitUntil(() -> Trade.column(steps, R.id.state).size() == 3);
		assertEquals(Arrays.asList("生产", "排产", "下单"), Trade.column(steps, R.id.state));
		assertEquals("1200mm * 800mm", text(progress, R.id.trade_guige));

		progress.findViewById(R.id.tv_search).performClick();
		Activity detail = Robolectric.buildActivity(TradeDetailActivity.class,
				Trade.delivered(Shadows.shadowOf(progress).getNextStartedActivity())).setup().get();
		ListView layers = (ListView) detail.findViewById(in.srain.cube.R.id.list_item);
		Backend.waitUntil(() -> Trade.column(layers, R.id.tv_trade_layer).size() == 3);
		assertEquals(Arrays.asList("面", "A楞", "里"), Trade.column(layers, R.id.tv_trade_layer));
		assertEquals(Arrays.asList("牛卡面纸", "A级瓦楞纸", "牛卡面纸"), Trade.column(layers, R.id.tv_trade_material));
		assertEquals("C002", text(detail, R.id.kehu));
		assertEquals("1200", text(detail, R.id.kuan_zhi));
	}

	/**
	 * Job 2: a new order from the title button: customer from the A-Z picker, quality, each layer's paper, 压型,
	 * sizes and press lines (refused while they do not add up to the width), the urgent marker from the dates;
	 * it then shows in the list.
	 */
	@Test
	public void newOrderShowsInTheList() {
		TradeActivity trade = Robolectric.buildActivity(TradeActivity.class).setup().get();
		trade.findViewById(R.id.tv_setting).performClick();
		Activity add = Robolectric.buildActivity(TradeNewActivity.class, Shadows.shadowOf(trade).getNextStartedActivity())
				.setup().get();
		Backend.waitUntil(() -> CalculateInfoManager.getInstance().getCardMaterialMian().size() > 0);
		assertEquals("C001", text(add, R.id.kehu));

		add.findViewById(R.id.kehu).performClick();
		ListView customers = (ListView) Trade.popup().getContentView().findViewById(R.id.custom_list);
		assertEquals(Arrays.asList("安达印务", "滨海包装", "德利包装", "宏远彩印", "津南纸业"), Trade.column(customers, R.id.name));
		Trade.tapRow(customers, 1);
		assertEquals("C002", text(add, R.id.kehu));
		assertEquals("天津市滨海新区黄海路66号", text(add, R.id.didian));

		add.findViewById(R.id.zhizhi).performClick();
		assertEquals(Arrays.asList("三层A楞", "五层AB楞"), Trade.wheel());
		Trade.pick("三层A楞");
		ListView layers = (ListView) add.findViewById(in.srain.cube.R.id.list_item);
		Backend.waitUntil(() -> Trade.column(layers, R.id.tv_trade_layer).size() == 3);
		String[] papers = { "M170", "L120", "M170" };
		for (int i = 0; i < 3; i++) {
			Trade.tapRow(layers, i);
			Trade.pick(papers[i]);
		}
		assertEquals(Arrays.asList("牛卡面纸", "A级瓦楞纸", "牛卡面纸"), Trade.column(layers, R.id.tv_trade_material));
		add.findViewById(R.id.yaxing).performClick();
		assertEquals(Arrays.asList("顶对凹", "平压", "凹对凸"), Trade.wheel());
		Trade.pick("平压");

		View urgent = add.findViewById(R.id.xd_date_jiaji);
		assertEquals(View.GONE, urgent.getVisibility());
		Trade.date(add.findViewById(R.id.jiao_date), Trade.inDays(1));
		assertEquals(View.VISIBLE, urgent.getVisibility());
		Trade.date(add.findViewById(R.id.jiao_date), Trade.inDays(3));
		assertEquals(View.GONE, urgent.getVisibility());

		((EditText) add.findViewById(R.id.kuan_zhi)).setText("1000");
		((EditText) add.findViewById(R.id.chang_zhi)).setText("600");
		((EditText) add.findViewById(R.id.shuliang)).setText("300");
		((EditText) add.findViewById(R.id.yaxian1)).setText("300");
		((EditText) add.findViewById(R.id.yaxian2)).setText("500");
		add.findViewById(R.id.btn_upload).performClick();
		assertEquals("订单填写有误", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.yaxian1)).setText("300.3"); // decimal lines that add up to the width
		((EditText) add.findViewById(R.id.yaxian2)).setText("400.4");
		((EditText) add.findViewById(R.id.yaxian3)).setText("299.3");
		add.findViewById(R.id.btn_upload).performClick();
		Backend.waitUntil(add::isFinishing);

		ListView list = (ListView) trade.findViewById(R.id.list_diary);
		((TradeFragment) trade.getSupportFragmentManager().getFragments().get(0)).onRefresh();
		Backend.waitUntil(() -> Trade.column(list, R.id.tv_trade_code).size() == 4);
		assertEquals("C002", Trade.column(list, R.id.tv_trade_custom).get(0));
		assertEquals("071M021L071M(A)", Trade.column(list, R.id.tv_trade_quality).get(0));
		assertEquals("1000mm * 600mm  300", Trade.column(list, R.id.tv_trade_size).get(0));
		assertEquals("平压", server.data().findOne("tradeorders", "orderID", "5").get("yx"));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
