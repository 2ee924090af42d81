package com.fennevia.xoa_group.video;

import static com.fennevia.xoa_group.video.Video.*;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.jxc.JXC_JiankongActivity1;
import com.fennevia.xoa_group.ui.jxc.JiankongCallbackTimeListActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CallbackTimeListTest {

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
	public void aTappedPeriodOpensItsPlayback() {
		Activity a = Robolectric.buildActivity(JiankongCallbackTimeListActivity.class).setup().get();
		assertEquals("选择监控回放时间段", text(a.getWindow().getDecorView(), R.id.tv_title));
		ListView rows = (ListView) a.findViewById(R.id.lv_call_time);
		Backend.waitUntil(() -> rows.getAdapter().getCount() == 10);
		android.view.View row = rows.getAdapter().getView(4, null, rows);
		assertEquals("2016-6-17 9:10", text(row, R.id.tv_callstarttime));
		assertEquals("2016-6-17 10:10", text(row, R.id.tv_callendtime));

		tap(rows, 4);
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(JXC_JiankongActivity1.class.getName(), next.getComponent().getClassName());
		assertEquals("true", next.getStringExtra("tap"));
		assertEquals("2016-6-17 9:10", next.getStringExtra("起始时间"));
		assertEquals("2016-6-17 10:10", next.getStringExtra("结束时间"));
	}
}
