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

import android.content.Intent;
import android.widget.ListView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.jxc.JXC_CangcunActivity;
import com.fennevia.xoa_group.ui.jxc.JXC_TypeListActivity;
import com.fennevia.xoa_group.ui.jxc.JXC_ZhiJianListActivity;
import com.fennevia.xoa_group.ui.jxc.erweima.MipcaActivityCapture;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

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
	public void entriesAppearAfterTheInspectionCountAndOpenTheirScreens() {
		login("1001");
		JXC_TypeListActivity a = Robolectric.buildActivity(JXC_TypeListActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview_report);
		Backend.waitUntil(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("原料质检", "原料入库", "成品出库", "仓存查询", "报警查询", "价格查询", "监控视频", "纸包跟踪"),
				rows(list, R.id.tv_jxc_type));

		tap(list, 0);
		assertEquals("1", next(a, JXC_ZhiJianListActivity.class).getStringExtra("num"));
		tap(list, 3);
		next(a, JXC_CangcunActivity.class);
		tap(list, 7);
		Intent scan = next(a, MipcaActivityCapture.class);
		assertEquals("scan", scan.getStringExtra("type"));

		server.data().update("jxcconfig", "name", "jycs", "value", "2");
		JXC_TypeListActivity b = Robolectric.buildActivity(JXC_TypeListActivity.class).setup().get();
		ListView list2 = (ListView) b.findViewById(R.id.listview_report);
		Backend.waitUntil(() -> list2.getAdapter() != null);
		assertEquals("二次检验", rows(list2, R.id.tv_jxc_type).get(1));
	}
}
