package com.fennevia.xoa_group.forms;

import static com.fennevia.xoa_group.forms.Forms.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.forms.FormsActivity;
import com.fennevia.xoa_group.ui.forms.SonghuoTongjiXiActivity;
import com.fennevia.xoa_group.ui.forms.YZCCActivity;
import com.fennevia.xoa_group.ui.forms.YeWuYuanActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

/** The report menu, and the report screens of one table each: salesmen's totals, paper stock, deliveries. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {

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
	public void eachRowChecksItsOwnRight() {
		server.data().update("users", "u_Id", "1002", "MenuRole", "dk,yzcc");
		login("1002");
		FormsActivity menu = menu();
		ListView list = (ListView) menu.findViewById(R.id.listview_report);
		assertEquals(8, list.getCount());
		assertEquals(Arrays.asList("经营汇总表", "业务员订单汇总表", "收款明细", "退货明细", "理货", "每日订单统计", "业务每日订单", "原纸仓存"),
				Arrays.asList(row(list, 0).get(0), row(list, 1).get(0), row(list, 2).get(0), row(list, 3).get(0),
						row(list, 4).get(0), row(list, 5).get(0), row(list, 6).get(0), row(list, 7).get(0)));

		list.getAdapter().getView(1, null, list).performClick();
		assertEquals("您暂无权限访问", ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(menu).getNextStartedActivity());

		list.getAdapter().getView(7, null, list).performClick();
		assertEquals(YZCCActivity.class.getName(),
				Shadows.shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void totalsBySalesmanForTheDayAndForARange() {
		login("1001");
		YeWuYuanActivity a = open(1, YeWuYuanActivity.class);
		ListView list = (ListView) a.findViewById(R.id.scroll_list2);
		Backend.waitUntil(() -> list.getCount() == 4);
		assertEquals(Arrays.asList("总计", "3条", "8", "6", "3452", "3337", "1170", "1032", "5.71", "2601", "220", "77.94"),
				row(list, 0));
		assertEquals(Arrays.asList("1", "张三", "4", "2", "1674", "1600", "550", "490", "2.71", "1252", "103", "78.25"),
				row(list, 1));
		assertEquals(Arrays.asList("李四", "王五"), Arrays.asList(row(list, 2).get(1), row(list, 3).get(1)));

		a.findViewById(R.id.tv_selete).performClick();
		Backend.waitUntil(() -> list.getCount() == 4 && row(list, 0).get(2).equals("11"));
		assertEquals(Arrays.asList("5", "3", "3"),
				Arrays.asList(row(list, 1).get(2), row(list, 2).get(2), row(list, 3).get(2)));

		toastAfter(() -> pick((TextView) a.findViewById(R.id.tv_to_yewuyuan), -100), "没有数据");
		assertEquals(0, list.getCount());
	}

	@Test
	public void stockByPaperKindWithItsTotal() {
		login("1001");
		YZCCActivity a = open(7, YZCCActivity.class);
		ListView list = (ListView) a.findViewById(R.id.scroll_list12);
		Backend.waitUntil(() -> list.getCount() == 4);
		assertEquals(Arrays.asList("总计", "3条", "9", "5850", "22854"), row(list, 0));
		assertEquals(Arrays.asList("1", "牛卡纸", "3", "2370", "9954"), row(list, 1));
		assertEquals(Arrays.asList("3", "白板纸", "2", "980", "4900"), row(list, 3));

		server.data().delete("formpaper");
		toastAfter(() -> a.findViewById(R.id.date_right).performClick(), "没有数据");
		assertEquals(0, list.getCount());
	}

	/** In the range mode, picking a bound of the range reloads the table. */
	@Test
	public void stockByPaperKindForARange() {
		login("1001");
		YZCCActivity a = open(7, YZCCActivity.class);
		ListView list = (ListView) a.findViewById(R.id.scroll_list12);
		Backend.waitUntil(() -> list.getCount() == 4);
		a.findViewById(R.id.tv_selete).performClick();
		Backend.waitUntil(() -> list.getCount() == 4);
		pick((TextView) a.findViewById(R.id.tv_from_yewuyuan), -30);
		Shadows.shadowOf(Looper.getMainLooper()).idle(); // the picked bound is handled: the rows are cleared
		Backend.waitUntil(() -> list.getCount() == 4);
		assertEquals(Arrays.asList("1", "牛卡纸", "3", "2370", "9954"), row(list, 1));
	}

	@Test
	public void deliveriesByDeliveryDayOrByReturnDay() {
		login("1001");
		SonghuoTongjiXiActivity a = Robolectric.buildActivity(SonghuoTongjiXiActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.scroll_list5);
		Backend.waitUntil(() -> count(list) == 4);
		assertEquals(Arrays.asList("5条", "2862", "JH0006"),
				Arrays.asList(row(list, 1).get(1), row(list, 1).get(12), row(list, 2).get(1)));
		loadMore(list);
		Backend.waitUntil(() -> count(list) == 6);
		assertEquals(Arrays.asList("总计", "1", "2", "3", "4", "5"), numbers(list));
		assertEquals("JH0002", row(list, 6).get(1));

		a.findViewById(R.id.tv_songhuo_timetype).performClick();
		assertEquals("回签日期", text(a, R.id.tv_songhuo_timetype));
		pullDown(list);
		Backend.waitUntil(() -> count(list) == 3);
		assertEquals(Arrays.asList("2条", "1700", "JH0002", "JH0001"), Arrays.asList(row(list, 1).get(1),
				row(list, 1).get(12), row(list, 2).get(1), row(list, 3).get(1)));
		toastAfter(() -> a.findViewById(R.id.date_left).performClick(), "没有数据");
	}
}
