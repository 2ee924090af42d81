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

import android.content.Intent;
import android.widget.ListView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.jxc.JXC_TypeListActivity;
import com.fennevia.xoa_group.ui.jxc.JXC_qrscanActivity;
import com.fennevia.xoa_group.ui.jxc.erweima.MipcaActivityCapture;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaleTrackingTest {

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
	public void scannedBaleLabelShowsItsLines() throws Exception {
		JXC_TypeListActivity menu = Robolectric.buildActivity(JXC_TypeListActivity.class).setup().get();
		ListView entries = (ListView) menu.findViewById(R.id.listview_report);
		Backend.waitUntil(() -> entries.getAdapter() != null);
		tap(entries, 7);
		MipcaActivityCapture scan = Robolectric.buildActivity(MipcaActivityCapture.class,
				next(menu, MipcaActivityCapture.class)).setup().get();

		pickPicture(scan, null);
		assertEquals("未识别到二维码，请重新拍摄", text(scan, R.id.tv_scan_info));
		pickPicture(scan, StockOutTest.BALE);
		Intent shown = next(scan, JXC_qrscanActivity.class);
		JXC_qrscanActivity q = Robolectric.buildActivity(JXC_qrscanActivity.class, shown).setup().get();
		assertEquals(Arrays.asList("天津纸业", "B240601088", "1230.5(重量)", "王五"), Arrays.asList(text(q, R.id.tv_qr1),
				text(q, R.id.tv_qr3), text(q, R.id.tv_qr9), text(q, R.id.tv_qr12)));
	}
}
