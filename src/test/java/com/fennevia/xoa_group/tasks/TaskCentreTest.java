package com.fennevia.xoa_group.tasks;

import static com.fennevia.xoa_group.tasks.Tasks.*;
import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.fm.task.AllTaskFragment1;
import com.fennevia.xoa_group.ui.main.MainActivity;
import com.fennevia.xoa_group.ui.task.TaskActivity1;
import com.fennevia.xoa_group.ui.task.TaskAllDetaiActivity_HOT;
import com.fennevia.xoa_group.ui.task.TaskReiceiveDetaiActivity1;
import com.fennevia.xoa_group.view.ScrollLayout;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

/** Jobs 1-3: the task centre from its tile, the four "my tasks" lists and the all-tasks page. */
@RunWith(RobolectricTestRunner.class)
public class TaskCentreTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	@After
	public void tearDown() throws Exception {
		settle();
		Backend.stop(server);
	}

	private static ListView allTasks(TaskActivity1 c) {
		return (ListView) page(c, AllTaskFragment1.class).findViewById(R.id.listview_alltask);
	}

	@Test
	public void tileOpensMyTasksAndTheAllTasksTab() {
		login("1001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_rb_all).performClick();
		Backend.waitUntil(() -> true);
		((GridView) ((ScrollLayout) main.findViewById(R.id.ScrollLayoutTest)).getChildAt(0)).performItemClick(null, 7, 7);
		TaskActivity1 c = next(main, TaskActivity1.class);

		ListView mine = list(c, "MyReceiveTaskFragment1", R.id.listview_receivetask);
		Backend.waitUntil(() -> titles(mine).size() == 4);
		assertEquals(Arrays.asList("一号站", "报表整理", "管道维修", "换热站巡检"), titles(mine));
		c.findViewById(R.id.tab_rb_task_all).performClick();
		ListView all = allTasks(c);
		Backend.waitUntil(() -> titles(all).size() == 4);
		assertEquals(1, ((ViewPager) c.findViewById(R.id.vp_content)).getCurrentItem());
		assertEquals(Arrays.asList("五号站", "一号站", "四号站", "阳光小区"), titles(all));
	}

	@Test
	public void fourListsShowRefreshAndLoadMoreEachByItsOwnPaging() {
		login("1001");
		TaskActivity1 c = Robolectric.buildActivity(TaskActivity1.class).setup().get();
		ListView mine = list(c, "MyReceiveTaskFragment1", R.id.listview_receivetask);
		ListView issued = list(c, "MyReleaseTaskFragment1", R.id.listview_receivetask);
		ListView toReview = list(c, "MyReceiveTaskWSHFragment1", R.id.listview_receivetask);
		ListView reviewed = list(c, "MyReceiveTaskYSHFragment1", R.id.listview_receivetask);
		// the four load at once: each later page must use its own list's MaxId
		Backend.waitUntil(() -> titles(mine).size() == 4 && titles(issued).size() == 4
				&& titles(toReview).size() == 3 && titles(reviewed).size() == 2);
		assertEquals(Arrays.asList("三号站", "二号站", "换热站巡检"), titles(toReview));
		assertEquals(Arrays.asList("五号站", "四号站"), titles(reviewed));

		c.findViewById(R.id.tv_3).performClick();
		pullDown(toReview);
		Backend.waitUntil(() -> titles(toReview).size() == 3);
		c.findViewById(R.id.tv_2).performClick();
		loadMore(issued);
		Backend.waitUntil(() -> titles(issued).size() == 6);
		assertEquals(Arrays.asList("五号站", "四号站", "阳光小区", "三号站", "二号站", "换热站巡检"), titles(issued));
		c.findViewById(R.id.tv_1).performClick();
		loadMore(mine);
		waitToast("已无更多数据");
		assertEquals(4, titles(mine).size());

		server.data().insert("tasks", "Ta_Id", "12", "Ta_Name", "换表", "Ta_Area", "六号站", "Ta_Description", "换压力表",
				"Ta_Userid", "1001", "Ta_Username", "张三", "Ta_Lssueddate", "2024/05/20 08:00:00",
				"Ta_Stopdate", "2030/08/01 17:00:00", "Ta_Iscomplete", "3");
		c.findViewById(R.id.tv_2).performClick();
		pullDown(issued);
		Backend.waitUntil(() -> titles(issued).size() == 4 && titles(issued).get(0).equals("六号站"));

		tap(mine, 1);
		Intent done = Shadows.shadowOf(c).getNextStartedActivity();
		assertEquals(TaskAllDetaiActivity_HOT.class.getName(), done.getComponent().getClassName());
		assertEquals(Arrays.asList("8", "完成"), Arrays.asList(done.getStringExtra("taskID"), done.getStringExtra("type")));
		tap(mine, 4);
		Intent open = Shadows.shadowOf(c).getNextStartedActivity();
		assertEquals(TaskReiceiveDetaiActivity1.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("taskID"));
	}

	@Test
	public void allTasksPageForTheAllowedAndTheNoPermissionText() {
		login("1001");
		TaskActivity1 c = Robolectric.buildActivity(TaskActivity1.class).setup().get();
		c.findViewById(R.id.tab_rb_task_all).performClick();
		ListView all = allTasks(c);
		Backend.waitUntil(() -> titles(all).size() == 4);
		loadMore(all);
		Backend.waitUntil(() -> titles(all).size() == 8);
		loadMore(all);
		Backend.waitUntil(() -> titles(all).size() == 9);
		assertEquals(Arrays.asList("三号站", "二号站", "报表整理", "管道维修", "换热站巡检"), titles(all).subList(4, 9));
		tap(all, 6);
		Intent detail = Shadows.shadowOf(c).getNextStartedActivity();
		assertEquals(Arrays.asList("4", ""), Arrays.asList(detail.getStringExtra("taskID"), detail.getStringExtra("type")));
		c.finish();

		login("1003");
		TaskActivity1 w = Robolectric.buildActivity(TaskActivity1.class).setup().get();
		w.findViewById(R.id.tab_rb_task_all).performClick();
		assertEquals(View.GONE, allTasks(w).getVisibility());
		assertEquals(View.VISIBLE, page(w, AllTaskFragment1.class).findViewById(R.id.tv_showpermissiondie).getVisibility());
	}

	@Test
	public void aListStillLoadsAfterAFailedRequest() throws Exception {
		login("1001");
		TaskActivity1 c = Robolectric.buildActivity(TaskActivity1.class).setup().get();
		ListView issued = list(c, "MyReleaseTaskFragment1", R.id.listview_receivetask);
		Backend.waitUntil(() -> titles(issued).size() == 4);
		c.findViewById(R.id.tv_2).performClick();
		ServerSocket gone = new ServerSocket(0);
		gone.close();
		System.setProperty("http.proxyPort", String.valueOf(gone.getLocalPort()));
		loadMore(issued);
		waitToast("网络异常");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		loadMore(issued);
		Backend.waitUntil(() -> titles(issued).size() == 6);
	}
}
