package com.fennevia.xoa_group.tasks;

import static com.fennevia.xoa_group.tasks.Tasks.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.fm.task.MyReceiveTaskFragment;
import com.fennevia.xoa_group.fm.task.MyReleaseTaskFragment;
import com.fennevia.xoa_group.fm.task.MyTaskFragment;
import com.fennevia.xoa_group.ui.task.TaskActivity;
import com.fennevia.xoa_group.ui.task.TaskAllDetaiActivity;
import com.fennevia.xoa_group.ui.task.TaskOtherReiceiveActivity;
import com.fennevia.xoa_group.ui.task.TaskReiceiveDetaiActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

/** Job 10: the ordinary task screens a new-task notification opens (TaskActivity, started as the host would). */
@RunWith(RobolectricTestRunner.class)
public class OrdinaryTaskTest {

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

	@Test
	public void receiveAndFinishATaskSeeTheOtherReceiversAndCommentOnAnIssuedOne() {
		login("1001");
		TaskActivity a = Robolectric.buildActivity(TaskActivity.class).setup().get();
		ListView received = (ListView) page(a, MyReceiveTaskFragment.class).findViewById(R.id.listview_receivetask);
		Backend.waitUntil(() -> titles(received).size() == 4);
		assertEquals(Arrays.asList("补水泵保养", "四月报表", "阀门更换", "一号站巡检"), titles(received));
		loadMore(received);
		waitToast("已无更多数据");

		tap(received, 4);
		TaskReiceiveDetaiActivity r = next(a, TaskReiceiveDetaiActivity.class);
		Backend.waitUntil(() -> text(r, R.id.tv_receivetitle_task).equals("一号站巡检"));
		assertEquals("2024/05/06 ~ 2030/06/30", text(r, R.id.tv_date_task));
		View others = r.findViewById(R.id.title).findViewById(R.id.tv_setting);
		assertEquals(View.VISIBLE, others.getVisibility());
		others.performClick();
		TaskOtherReiceiveActivity o = next(r, TaskOtherReiceiveActivity.class);
		assertEquals(Arrays.asList("张三", "李四"),
				rows((ListView) o.findViewById(R.id.listview_receivetake), R.id.tv_receivename_take));
		((TextView) r.findViewById(R.id.et_msgcontent)).setText("水泵运行正常");
		r.findViewById(R.id.btn_finished).performClick();
		waitToast("成功完成任务");
		assertTrue(r.isFinishing());
		Map<String, String> op = server.data().findOne("taskops", "Taop_Id", "1");
		assertEquals(Arrays.asList("1", "水泵运行正常"), Arrays.asList(op.get("Taop_Iscomplete"), op.get("Taop_Description")));

		page(a, MyTaskFragment.class).findViewById(R.id.tab_rb_task_release).performClick();
		Backend.waitUntil(() -> true);
		ListView issued = (ListView) page(a, MyReleaseTaskFragment.class).findViewById(R.id.listview_receivetask);
		Backend.waitUntil(() -> titles(issued).size() == 4);
		assertEquals("换热器清洗", titles(issued).get(0));
		tap(issued, 1);
		TaskAllDetaiActivity d = next(a, TaskAllDetaiActivity.class);
		ListView take = (ListView) d.findViewById(R.id.listview_taskallrelease);
		Backend.waitUntil(() -> take.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("李四"), rows(take, R.id.tv_receivename_take));
		take.getAdapter().getView(1, null, take).findViewById(R.id.img_dianping).performClick();
		say("清洗得很干净");
		waitToast("点评成功");
		assertEquals("清洗得很干净", server.data().findOne("taskops", "Taop_Id", "11").get("Taop_Comment"));

		// the 全部 tab loads (and empties the shared task store); back on 我接收的, row 2 still opens its task
		a.findViewById(R.id.tab_rb_task_all).performClick();
		Backend.waitUntil(() -> ((ListView) a.findViewById(R.id.listview_alltask)).getAdapter().getCount() > 2);
		a.findViewById(R.id.tab_rb_task_my).performClick();
		page(a, MyTaskFragment.class).findViewById(R.id.tab_rb_task_receive).performClick();
		Backend.waitUntil(() -> true);
		tap(received, 2);
		TaskAllDetaiActivity april = next(a, TaskAllDetaiActivity.class);
		Backend.waitUntil(() -> text(april, R.id.tv_receivetitle_task).equals("四月报表"));
	}
}
