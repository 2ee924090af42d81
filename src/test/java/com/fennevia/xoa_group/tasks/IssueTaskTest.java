package com.fennevia.xoa_group.tasks;

import static com.fennevia.xoa_group.tasks.Tasks.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.fm.task.MyTaskFragment1;
import com.fennevia.xoa_group.ui.task.NewTaskActivity;
import com.fennevia.xoa_group.ui.task.TaskActivity1;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

/** Job 4: issuing a task from the "+" of my tasks, with assignees, due date and a photo. */
@RunWith(RobolectricTestRunner.class)
public class IssueTaskTest {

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
	public void issuedTaskWithPeopleDateAndPhotoShowsInTheLists() throws Exception {
		login("1001");
		TaskActivity1 c = Robolectric.buildActivity(TaskActivity1.class).setup().get();
		ListView issued = list(c, "MyReleaseTaskFragment1", R.id.listview_receivetask);
		Backend.waitUntil(() -> titles(issued).size() == 4);
		page(c, MyTaskFragment1.class).findViewById(R.id.tv_setting).performClick();
		NewTaskActivity n = next(c, NewTaskActivity.class);

		n.findViewById(R.id.btn_upload).performClick();
		waitToast("请选择指派人员");
		n.findViewById(R.id.tv_people).performClick();
		ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
		Backend.waitUntil(() -> app.getLatestPopupWindow() != null);
		View pop = app.getLatestPopupWindow().getContentView();
		assertEquals(Arrays.asList("李四", "王五"), rows((ListView) pop.findViewById(R.id.country_lvcountry), R.id.tv_person_name));
		pop.findViewById(R.id.title_sortlist).findViewById(R.id.tv_setting).performClick();
		pop.findViewById(R.id.btn_selected).performClick();
		assertEquals("王五 李四", text(n, R.id.tv_people).trim());
		n.findViewById(R.id.btn_upload).performClick();
		waitToast("请输入标题");

		((TextView) n.findViewById(R.id.et_title)).setText("二号站补漆");
		((TextView) n.findViewById(R.id.et_content)).setText("管道除锈补漆");
		n.findViewById(R.id.tv_time).performClick();
		Dialog date = ShadowDialog.getLatestDialog();
		((DatePicker) date.findViewById(R.id.views1_date_picker)).updateDate(2030, 7, 1);
		date.findViewById(R.id.views1_date_ok).performClick();
		assertEquals("2030/8/1", text(n, R.id.tv_time));
		n.findViewById(R.id.cb_notifi).performClick();

		n.findViewById(R.id.img_photo).performClick();
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = Shadows.shadowOf(n).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File taken = picture(new File(shot.getPath()));
		Shadows.shadowOf(n).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, n.findViewById(R.id.img_cancel).getVisibility());

		n.findViewById(R.id.btn_upload).performClick();
		waitToast("任务发布成功");
		assertTrue(n.isFinishing());
		Map<String, String> task = server.data().findOne("tasks", "Ta_Name", "二号站补漆");
		assertEquals(Arrays.asList("管道除锈补漆", "2030/08/01 23:59:59", "1", "1001", "张三"),
				Arrays.asList(task.get("Ta_Description"), task.get("Ta_Stopdate"), task.get("Ta_IsRemind"),
						task.get("Ta_Userid"), task.get("Ta_Username")));
		assertEquals(2, server.data().find("taskops", "Taop_Taid", task.get("Ta_Id")).size());
		assertNotNull(server.upload("1001/Task/Img/small/" + task.get("Ta_Img")));
		assertTrue(task.get("Ta_Img").endsWith(taken.getName()));

		pullDown(issued);
		Backend.waitUntil(() -> titles(issued).size() == 4 && titles(issued).get(0).equals("二号站补漆"));
		login("1003");
		TaskActivity1 w = Robolectric.buildActivity(TaskActivity1.class).setup().get();
		ListView hisTasks = list(w, "MyReceiveTaskFragment1", R.id.listview_receivetask);
		Backend.waitUntil(() -> titles(hisTasks).size() == 4);
		assertEquals("二号站补漆", titles(hisTasks).get(0));
	}
}
