package com.fennevia.xoa_group.forms;

import static com.fennevia.xoa_group.forms.Forms.*;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.widget.ListView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.forms.LiHuoActivity;
import com.fennevia.xoa_group.ui.forms.ShouKuanMingXiActivity;
import com.fennevia.xoa_group.ui.forms.TuiHuoMingXiActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PagedTablesTest {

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
	public void receiptsReturnsAndTalliesByDayAndByRange() {
		Activity s = open(2, ShouKuanMingXiActivity.class);
		ListView list = (ListView) s.findViewById(R.id.scroll_list1);
		Backend.waitUntil(() -> count(list) == 4);
		assertEquals(Arrays.asList("总计", "1", "2", "3"), numbers(list));
		assertEquals(Arrays.asList("5条", "8500.5", "津南纸业", "3000"),
				Arrays.asList(row(list, 1).get(1), row(list, 1).get(7), row(list, 2).get(1), row(list, 2).get(7)));
		loadMore(list);
		Backend.waitUntil(() -> count(list) == 6);
		assertEquals(Arrays.asList("总计", "1", "2", "3", "4", "5"), numbers(list));
		assertEquals("东丽电器", row(list, 6).get(1));
		toastAfter(() -> loadMore(list), "没有数据");
		pullDown(list);
		Backend.waitUntil(() -> count(list) == 4);
		assertEquals(Arrays.asList("总计", "1", "2", "3"), numbers(list));
		s.findViewById(R.id.tv_selete).performClick();
		Backend.waitUntil(() -> count(list) == 4 && row(list, 1).get(1).equals("8条"));
		assertEquals("11500.5", row(list, 1).get(7));
		s.findViewById(R.id.tv_selete).performClick();
		toastAfter(() -> s.findViewById(R.id.date_right).performClick(), "没有数据");

		Activity t = open(3, TuiHuoMingXiActivity.class);
		ListView returns = (ListView) t.findViewById(R.id.scroll_list4);
		Backend.waitUntil(() -> count(returns) == 4);
		assertEquals(Arrays.asList("4条", "165", "555.5", "TH0006"), Arrays.asList(row(returns, 1).get(1),
				row(returns, 1).get(5), row(returns, 1).get(6), row(returns, 2).get(1)));
		loadMore(returns);
		Backend.waitUntil(() -> count(returns) == 5);
		assertEquals(Arrays.asList("总计", "1", "2", "3", "4"), numbers(returns));
		toastAfter(() -> loadMore(returns), "没有数据");
		t.findViewById(R.id.tv_selete).performClick();
		Backend.waitUntil(() -> count(returns) == 4 && row(returns, 1).get(1).equals("6条"));
		assertEquals("845.5", row(returns, 1).get(6));

		Activity l = open(4, LiHuoActivity.class);
		ListView tallies = (ListView) l.findViewById(R.id.scroll_list3);
		Backend.waitUntil(() -> count(tallies) == 4);
		assertEquals(Arrays.asList("4条", "11500", "LH0005"),
				Arrays.asList(row(tallies, 1).get(1), row(tallies, 1).get(20), row(tallies, 2).get(8)));
		assertEquals(Arrays.asList("张三", "1000"), Arrays.asList(row(tallies, 2).get(6), row(tallies, 2).get(33))); // 开票人, 折合平方
		loadMore(tallies);
		Backend.waitUntil(() -> count(tallies) == 5);
		assertEquals(Arrays.asList("总计", "1", "2", "3", "4"), numbers(tallies));
		l.findViewById(R.id.tv_selete).performClick();
		Backend.waitUntil(() -> count(tallies) == 4 && row(tallies, 1).get(1).equals("5条"));
		assertEquals("13500", row(tallies, 1).get(20));
	}
}
