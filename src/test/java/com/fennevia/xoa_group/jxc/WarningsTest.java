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

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.jxc.JXC_BaojingActivity;
import com.fennevia.xoa_group.ui.jxc.JXC_WarningActivity;
import com.fennevia.xoa_group.ui.jxc.JXC_WarningDetailActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WarningsTest {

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

	/** taps the play icon of the list row at position and opens the warning's camera */
	private JXC_WarningDetailActivity play(JXC_WarningActivity a, ListView list, int position) {
		list.getAdapter().getView(position, null, list).findViewById(R.id.play_detail).performClick();
		Intent camera = next(a, JXC_WarningDetailActivity.class);
		return Robolectric.buildActivity(JXC_WarningDetailActivity.class, camera).setup().get();
	}

	@Test
	public void warningsPageByTypeTakeInNewOnesAndOpenTheirCamera() {
		JXC_WarningActivity a = Robolectric.buildActivity(JXC_WarningActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.check_content).findViewById(R.id.list_ruku);
		Backend.waitUntil(() -> rows(list, R.id.bd_No).size() == 5);
		assertEquals(Arrays.asList("遮盖报警", "地磅断开", "摄像头监测到移动目标", "车辆超时", "遮盖报警"), rows(list, R.id.bd_No));
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		Backend.waitUntil(() -> rows(list, R.id.bd_No).size() == 7);
		assertEquals(Arrays.asList("地磅断开", "车辆超时"), rows(list, R.id.bd_No).subList(5, 7));

		server.data().insert("warnings", "id", "8", "lxmc", "地磅断开", "jblx", "1", "bjtm", "2024/06/01 09:30:00",
				"ssgc", "一分厂", "td", "2", "ip", "192.0.2.10", "dk", "8000", "dvrnm", "admin", "dvrpwd", "dvr12345");
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		Backend.waitUntil(() -> rows(list, R.id.bd_No).size() == 8);
		assertEquals("2024/06/01 09:30:00", rows(list, R.id.bd_time).get(0));

		ListView types = (ListView) a.findViewById(R.id.check_menu).findViewById(R.id.list_ruku);
		Backend.waitUntil(() -> rows(types, R.id.tv_menu_name).size() == 5);
		assertEquals(Arrays.asList("显示全部", "地磅断开", "摄像头监测到移动目标", "遮盖报警", "车辆超时"),
				rows(types, R.id.tv_menu_name));
		tap(types, 2);
		Backend.waitUntil(() -> rows(list, R.id.bd_time).size() == 3);
		assertEquals(Arrays.asList("2024/06/01 09:30:00", "2024/06/01 06:20:00", "2024/05/29 10:15:00"),
				rows(list, R.id.bd_time));

		JXC_WarningDetailActivity offline = play(a, list, 2);
		Backend.waitUntil(() -> text(offline, R.id.tv_warn_state).equals("摄像头已离线"));
		JXC_WarningDetailActivity live = play(a, list, 1);
		Backend.waitUntil(() -> live.findViewById(R.id.tv_warn_state).getVisibility() == View.GONE);
	}

	@Test
	public void warningTableListsEveryWarning() {
		JXC_BaojingActivity t = Robolectric.buildActivity(JXC_BaojingActivity.class).setup().get();
		ListView table = (ListView) t.findViewById(R.id.scroll_list);
		Backend.waitUntil(() -> table.getAdapter().getCount() == 7);
		assertEquals(Arrays.asList("7", "6", "5", "4", "3", "2", "1"), rows(table, R.id.ievEditView));
		assertEquals(9, ((android.view.ViewGroup) t.findViewById(R.id.scrollLinearLayout)).getChildCount());
		assertEquals("序号", text(t.findViewById(R.id.scrollLinearLayout), R.id.tevEditView));
	}
}
