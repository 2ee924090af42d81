package com.fennevia.xoa_group.reports;

import static com.fennevia.xoa_group.reports.Reports.*;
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

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.main.MainActivity;
import com.fennevia.xoa_group.ui.report.ReportActivity;
import com.fennevia.xoa_group.ui.report.ReportKindListActivity;
import com.fennevia.xoa_group.view.ScrollLayout;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReportMenuTest {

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
	public void uploadTileMenuAndKindsOfAType() {
		login("1001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_rb_all).performClick();
		Backend.waitUntil(() -> true);
		GridView tiles = (GridView) ((ScrollLayout) main.findViewById(R.id.ScrollLayoutTest)).getChildAt(0);
		tiles.performItemClick(null, 3, 3);
		ReportActivity menu = start(next(main));

		ListView categories = (ListView) menu.findViewById(R.id.listview_report);
		assertEquals(Arrays.asList("财务上报", "人事上报", "行政上报", "生产上报", "业务上报"), rows(categories, R.id.report_name));
		categories.getAdapter().getView(4, null, categories).performClick();
		ReportKindListActivity kinds = start(next(menu));
		ListView list = (ListView) kinds.findViewById(R.id.listview_report);
		Backend.waitUntil(() -> list.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("报价上报", "NH报价上报", "客户信息上报", "特种纸上报", "特规纸上报"), rows(list, R.id.list_name));

		list.performItemClick(null, 1, 1);
		Intent kind = next(kinds);
		assertEquals("ReportKindActivity", kind.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		assertEquals(Arrays.asList("4", "5", "NH报价上报", "FormNHPapePrice"), Arrays.asList(kind.getStringExtra("firstType"),
				kind.getStringExtra("secondType"), kind.getStringExtra("title"), kind.getStringExtra("layout_xml")));
	}

	@Test
	public void commonTilesOpenOnlyTheTypesTheUserMayReport() {
		login("1003");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Backend.waitUntil(() -> true);
		GridView tiles = (GridView) ((ScrollLayout) main.findViewById(R.id.ScrollLayoutTest)).getChildAt(0);
		tiles.performItemClick(null, 3, 3);
		assertEquals("您无权进行此操作", ShadowToast.getTextOfLatestToast());
		tiles.performItemClick(null, 4, 4);
		ReportKindListActivity staff = start(next(main));
		ListView list = (ListView) staff.findViewById(R.id.listview_report);
		Backend.waitUntil(() -> list.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("人事上报", "招聘申请"), rows(list, R.id.list_name));

		ReportKindListActivity none = start(new Intent(staff, ReportKindListActivity.class).putExtra("type", "1"));
		Backend.waitUntil(() -> true);
		assertTrue(rows((ListView) none.findViewById(R.id.listview_report), R.id.list_name).isEmpty());
	}
}
