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
import org.robolectric.shadows.ShadowToast;

import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.jxc.JXC_CangcunActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StockQueryTest {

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
	public void stacksListTheirTotalsAndATapShowsWhatTheyHold() {
		server.data().update("jxcstock", "dwid", "12", "jianshu", "0", "kg", "0");
		JXC_CangcunActivity a = Robolectric.buildActivity(JXC_CangcunActivity.class).setup().get();
		ListView stacks = (ListView) a.findViewById(R.id.list_main);
		Backend.waitUntil(() -> rows(stacks, R.id.duowei).size() == 3);
		assertEquals(Arrays.asList("A-01", "A-02", "B-01"), rows(stacks, R.id.duowei));
		assertEquals(Arrays.asList("一号库", "一号库", "二号库"), rows(stacks, R.id.kufang));
		assertEquals(Arrays.asList("65", "0", "70"), rows(stacks, R.id.jianshu));
		assertEquals("51000", rows(stacks, R.id.zhongliang).get(0));

		tap(stacks, 1);
		Backend.waitUntil(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		ListView store = (ListView) a.findViewById(R.id.list_store);
		assertEquals(0, store.getAdapter().getCount());
		tap(stacks, 0);
		Backend.waitUntil(() -> rows(store, R.id.tv_store_level).size() == 2);
		assertTrue(((SlidingDrawer) a.findViewById(R.id.slidingdrawer)).isOpened());
		assertEquals("A-01", text(a, R.id.text_show));
		assertEquals(Arrays.asList("一级", "二级"), rows(store, R.id.tv_store_level));
		assertEquals(Arrays.asList("40", "25"), rows(store, R.id.tv_store_jianshu));
		assertEquals("黄板纸", rows(store, R.id.tv_store_zhonglei).get(0));
	}
}
