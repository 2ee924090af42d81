package com.fennevia.xoa_group.jxc;

import static com.fennevia.xoa_group.jxc.Jxc.*;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.view.ViewGroup;
import android.widget.ListView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.jxc.JXC_ShishiBangdanActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WeighbridgeTest {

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
	public void slipTableTakesInNewSlipsEveryTenSeconds() {
		JXC_ShishiBangdanActivity a = Robolectric.buildActivity(JXC_ShishiBangdanActivity.class).setup().get();
		ListView table = (ListView) a.findViewById(R.id.scroll_list);
		ViewGroup header = (ViewGroup) a.findViewById(R.id.scrollLinearLayout);
		Backend.waitUntil(() -> table.getAdapter().getCount() == 10);
		assertEquals(Arrays.asList("CK240601002", "CK240601001", "RK240601003"), rows(table, R.id.ievEditView).subList(0, 3));
		assertEquals(21, header.getChildCount());

		server.data().insert("jxcslips", "bdid", "11", "bdno", "RK240601011", "carno", "津A10011", "wznm", "黄板纸",
				"ywtyp", "1", "zt", "1", "pikg", "8000", "maokg", "22000");
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		Backend.waitUntil(() -> table.getAdapter().getCount() == 11);
		assertEquals("RK240601011", rows(table, R.id.ievEditView).get(0));
		assertEquals(Arrays.asList("1", "2"), rows(table, R.id.item_title).subList(0, 2));
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		Backend.waitUntil(() -> true);
		assertEquals(11, table.getAdapter().getCount());
		assertEquals(21, header.getChildCount());
	}
}
