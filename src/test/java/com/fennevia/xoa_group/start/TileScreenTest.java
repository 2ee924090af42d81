package com.fennevia.xoa_group.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.TextView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.main.MainActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TileScreenTest {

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
	public void tabsBadgesNameAndEveryTileOpensItsScreen() {
		// one more open task for 张三; the badges show his open tasks and the approvals waiting for him
		server.data().insert("taskops", "Taop_Id", server.data().nextId("taskops", "Taop_Id"), "Taop_Taid", "3",
				"Taop_Userid", "1001", "Taop_UserName", "张三", "Taop_Iscomplete", "0");
		String tasks = "ic_main_task:" + server.data().find("taskops", "Taop_Userid", "1001").stream()
				.filter(op -> !op.get("Taop_Iscomplete").equals("1")).count();
		String checks = "ic_main_check:" + server.data().find("flows", "adUid", "1001", "adstate", "0").size();
		Session.login("1001", "123456");
		MainActivity main = Session.main();
		Backend.waitUntil(() -> tiles(main).containsAll(Arrays.asList(checks, tasks)));

		assertEquals("张三，您好", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(Arrays.asList(
				Arrays.asList("ic_main_sign", "ic_main_map", checks, "ic_main_caiwu", "ic_main_renshi",
						"ic_main_xingzheng", "ic_main_shengchan", "ic_main_yewu", "ic_main_report"),
				Arrays.asList("ic_main_car", "ic_main_dairy", "ic_main_hotyunxinglie", tasks,
						"ic_main_jiankong", "ic_main_baobiaotongji", "setting_add")), Session.pages(main, true));
		assertEquals(Arrays.asList("ReportKindListActivity type=2 人事上报列表", "CommonSetActivity"),
				Arrays.asList(open(main, 4), open(main, 15)));

		main.findViewById(R.id.tab_rb_all).performClick();
		Backend.waitUntil(() -> tiles(main).containsAll(Arrays.asList(checks, tasks)));
		assertEquals(Arrays.asList(
				Arrays.asList("ic_main_sign", "ic_main_map", checks, "ic_main_upload", "ic_main_report",
						"ic_main_car", "ic_main_dairy", tasks, "ic_main_hotyunxinglie"),
				Arrays.asList("ic_main_jiankong", "ic_main_baobiaotongji")), Session.pages(main, true));
		List<String> screens = new ArrayList<String>();
		for (int i = 0; i < 11; i++) {
			screens.add(open(main, i));
		}
		assertEquals(Arrays.asList("SignActivity", "PersonnelMapActivity", "CheckActivity", "ReportActivity",
				"NoticeActivity", "CarMapActivity", "DiaryAndAllActivity", "TaskActivity1",
				"NengYuanYunxinglistActivity", "JXC_JiankongActivity", "NengYuanRunActivity"), screens);
	}

	@Test
	public void tileWithoutPermissionToasts() {
		Session.login("1002", "123456");
		MainActivity main = Session.main();
		main.findViewById(R.id.tab_rb_all).performClick();
		Backend.waitUntil(() -> true);

		Session.tap(main, 1);
		assertEquals("您无权进行此操作", ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(main).getNextStartedActivity());
		assertEquals("SignActivity", open(main, 0));
	}

	private static List<String> tiles(MainActivity main) {
		List<String> tiles = new ArrayList<String>();
		Session.pages(main, true).forEach(tiles::addAll);
		return tiles;
	}

	private static String open(MainActivity main, int tile) {
		Session.tap(main, tile);
		Intent next = Shadows.shadowOf(main).getNextStartedActivity();
		String screen = next.getComponent().getShortClassName().replaceAll(".*\\.", "");
		return next.hasExtra("type") ? screen + " type=" + next.getStringExtra("type") + " "
				+ next.getStringExtra("title") : screen;
	}
}
