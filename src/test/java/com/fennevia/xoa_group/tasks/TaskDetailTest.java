package com.fennevia.xoa_group.tasks;

import static com.fennevia.xoa_group.tasks.Tasks.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.task.TaskActivity1;
import com.fennevia.xoa_group.ui.task.TaskAllDetaiActivity_HOT;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

/** Jobs 5 and 6: a task's detail with its photos, and assigning, reviewing and rating. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {

	private StubServer server;
	private final ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	@After
	public void tearDown() throws Exception {
		settle();
		Backend.stop(server);
	}

	/** 张三's task centre with the four lists loaded */
	private TaskActivity1 centre() {
		login("1001");
		TaskActivity1 c = Robolectric.buildActivity(TaskActivity1.class).setup().get();
		ListView mine = list(c, "MyReceiveTaskFragment1", R.id.listview_receivetask);
		Backend.waitUntil(() -> titles(mine).size() == 4
				&& titles(list(c, "MyReceiveTaskWSHFragment1", R.id.listview_receivetask)).size() == 3);
		return c;
	}


	private void waitPhotoShown() {
		Backend.waitUntil(() -> {
			PopupWindow p = app.getLatestPopupWindow();
			return p != null && p.isShowing()
					&& ((ImageView) p.getContentView().findViewById(R.id.ziv)).getDrawable() != null;
		});
	}

	@Test
	public void detailShowsTableCountdownExtensionsExecutorsAndPhotosFullSize() {
		server.data().update("taskops", "Taop_Id", "5", "Taop_Img1", "5_RH1_a.jpg,5_RH2_lost.jpg"); // one the server lacks
		TaskAllDetaiActivity_HOT d = open(centre(), "MyReceiveTaskWSHFragment1", 2);

		assertEquals(Arrays.asList("RW00004", "二号站  二号换热站", "2030/07/10 17:00:00", "24小时", "未完成", "审核"),
				Arrays.asList(text(d, R.id.tv_bioahao), text(d, R.id.tv_xiaoqumingcheng), text(d, R.id.tv_daoqitime),
						text(d, R.id.tv_shixian), text(d, R.id.tv_xqchuliinfo), text(d, R.id.tv_setting1)));
		assertTrue(text(d, R.id.tv_daojishi).matches("\\d{2,}:\\d\\d:\\d\\d"));
		assertEquals(Arrays.asList("备件延期"), rows((ListView) d.findViewById(R.id.list_yanshi), R.id.tv_yuanyin));
		ListView executors = (ListView) d.findViewById(R.id.listview_taskallrelease);
		assertEquals(Arrays.asList("王五", "李四"), rows(executors, R.id.tv_jieshouren));
		View wang = executors.getAdapter().getView(0, null, executors);
		assertEquals(Arrays.asList("已更换密封", "到达二号站", "密封已更换"), Arrays.asList(text(wang, R.id.tv_miaoshu),
				text(wang, R.id.tv_miaoshu1), text(wang, R.id.tv_miaoshu2)));
		GridView arrival = (GridView) wang.findViewById(R.id.gd1);
		assertEquals(2, arrival.getAdapter().getCount());
		assertEquals(1, ((GridView) wang.findViewById(R.id.gd2)).getAdapter().getCount());
		// 王五's photos carry where they were taken: their place links show; 李四's row has none
		assertEquals(View.VISIBLE, wang.findViewById(R.id.tv_uploadweizhi1).getVisibility());
		assertEquals(View.GONE, executors.getAdapter().getView(1, null, executors).findViewById(R.id.tv_uploadweizhi1)
				.getVisibility());

		tap(arrival, 0);
		waitPhotoShown();
		app.getLatestPopupWindow().dismiss();
		tap(arrival, 1);
		waitToast("文件损坏");
		d.findViewById(R.id.img_photo_task).performClick();
		waitPhotoShown();
	}

	@Test
	public void assignReviewAndRate() {
		TaskActivity1 c = centre();
		TaskAllDetaiActivity_HOT d = open(c, "MyReleaseTaskFragment1", 3);
		assertEquals(Arrays.asList("阳光小区  阳光小区3号楼", "分配"),
				Arrays.asList(text(d, R.id.tv_xiaoqumingcheng), text(d, R.id.tv_setting1)));
		d.findViewById(R.id.tv_setting1).performClick();
		Backend.waitUntil(() -> app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing());
		ListView people = (ListView) app.getLatestPopupWindow().getContentView().findViewById(R.id.country_lvcountry);
		assertEquals(Arrays.asList("李四", "王五"), rows(people, R.id.tv_person_name));
		tap(people, 1);
		app.getLatestPopupWindow().getContentView().findViewById(R.id.btn_selected).performClick();
		AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("王五", Shadows.shadowOf(sure).getMessage().toString());
		sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitToast("分配任务成功");
		ListView executors = (ListView) d.findViewById(R.id.listview_taskallrelease);
		Backend.waitUntil(() -> executors.getAdapter() != null && executors.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("王五"), rows(executors, R.id.tv_jieshouren));
		assertEquals("审核", text(d, R.id.tv_setting1));
		d.findViewById(R.id.tv_setting1).performClick();
		say("");
		waitToast("审核意见不能为空！");
		say("请尽快");
		waitToast("有人未完成任务,暂不能进行审核！");

		TaskAllDetaiActivity_HOT done = open(c, "MyReceiveTaskWSHFragment1", 2);
		done.findViewById(R.id.tv_setting1).performClick();
		say("验收合格");
		waitToast("审核任务成功");
		assertEquals(Arrays.asList("已完成", "完成", View.GONE), Arrays.asList(text(done, R.id.tv_daojishi),
				text(done, R.id.tv_xqchuliinfo), done.findViewById(R.id.tv_setting1).getVisibility()));
		done.findViewById(R.id.tv_pingjia).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rt_2).performClick();
		say("比较及时");
		waitToast("提交成功！");
		assertEquals("已评价", text(done, R.id.tv_pingjia));
		Map<String, String> task = server.data().findOne("tasks", "Ta_Id", "4");
		assertEquals(Arrays.asList("1", "验收合格", "1", "2", "比较及时"), Arrays.asList(task.get("Ta_FAudit"),
				task.get("Ta_FDescribe"), task.get("Ta_Iscomplete"), task.get("Ta_Satisfied"), task.get("Ta_SatisfiedDes")));
		assertNotNull(server.data().findOne("taskops", "Taop_Taid", "6", "Taop_Userid", "1003"));
	}
}
