package com.fennevia.xoa_group.tasks;

import static com.fennevia.xoa_group.tasks.Tasks.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.scene.selectimg.Util;
import com.fennevia.xoa_group.ui.task.TaskActivity1;
import com.fennevia.xoa_group.ui.task.TaskReiceiveDetaiActivity1;
import com.fennevia.xoa_tjnengyuan.R;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import stubserver.StubServer;

/** Jobs 7 and 8: 王五 does task 5 (photo groups), then submits, completes and rates it. */
@RunWith(RobolectricTestRunner.class)
public class DoTaskTest {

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

	/** 王五 taps 三号站 in his tasks; the executor's screen, loaded */
	private TaskReiceiveDetaiActivity1 openTask() {
		login("1003");
		Intent gps = new Intent("com.fennevia.xoa_tjnengyuan.GPSReceiver.gpsaction");
		RuntimeEnvironment.getApplication().sendBroadcast(gps.putExtra("long", 117.25).putExtra("lat", 39.12));
		TaskActivity1 c = Robolectric.buildActivity(TaskActivity1.class).setup().get();
		ListView mine = list(c, "MyReceiveTaskFragment1", R.id.listview_receivetask);
		Backend.waitUntil(() -> titles(mine).size() == 3);
		assertEquals(Arrays.asList("四号站", "三号站", "二号站"), titles(mine));
		tap(mine, 2);
		TaskReiceiveDetaiActivity1 d = next(c, TaskReiceiveDetaiActivity1.class);
		Backend.waitUntil(() -> text(d, R.id.tv_bioahao).equals("RW00005"));
		return d;
	}

	private static ShadowActivity.IntentForResult chooseFrom(TaskReiceiveDetaiActivity1 d, GridView group, int way) {
		tap(group, group.getAdapter().getCount() - 1);
		ShadowDialog.getLatestDialog().findViewById(way).performClick();
		return Shadows.shadowOf(d).getNextStartedActivityForResult();
	}

	/** picks the device's two pictures into a group from the local picker */
	private static void pickBoth(TaskReiceiveDetaiActivity1 d, GridView group) {
		ShadowActivity.IntentForResult pick = chooseFrom(d, group, R.id.choose_by_local);
		PhotoSelectorActivity picker = Robolectric.buildActivity(PhotoSelectorActivity.class, pick.intent).setup().get();
		GridView all = (GridView) picker.findViewById(R.id.ps_grid);
		Backend.waitUntil(() -> all.getAdapter().getCount() == 2);
		tap(all, 0);
		tap(all, 1);
		picker.findViewById(R.id.ps_btn_done).performClick();
		Shadows.shadowOf(d).receiveResult(pick.intent, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
		Backend.waitUntil(() -> group.getAdapter().getCount() == 3);
	}

	@Test
	public void pickedAndTakenPhotosUploadByGroupWithTheirDescription() throws Exception {
		File p1 = picture("Pictures/p1.jpg");
		File p2 = picture("Pictures/p2.jpg");
		TaskReiceiveDetaiActivity1 d = openTask();
		GridView arrival = (GridView) d.findViewById(R.id.gd1);
		GridView finish = (GridView) d.findViewById(R.id.gd2);
		d.findViewById(R.id.tv_uploadphoto1).performClick();
		waitToast("上传图片不能为空");

		pickBoth(d, arrival);
		String zipped = ((PhotoModel) arrival.getAdapter().getItem(0)).getOriginalPath();
		assertNotEquals(zipped, ((PhotoModel) arrival.getAdapter().getItem(1)).getOriginalPath());
		assertTrue(!zipped.equals(p1.getPath()) && !zipped.equals(p2.getPath()));
		d.findViewById(R.id.tv_uploadphoto1).performClick();
		say("到达三号站");
		waitToast("上传成功!");
		Backend.waitUntil(() -> text(d, R.id.tv_miaoshu1).equals("到达三号站") && arrival.getAdapter().getCount() == 3
				&& ((PhotoModel) arrival.getAdapter().getItem(0)).isOld());

		ShadowActivity.IntentForResult camera = chooseFrom(d, finish, R.id.choose_by_camera);
		picture(Util.cameraFile);
		Shadows.shadowOf(d).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(2, finish.getAdapter().getCount());
		d.findViewById(R.id.tv_uploadphoto2).performClick();
		say("管网无渗漏");
		waitToast("上传成功!");

		Map<String, String> op = server.data().findOne("taskops", "Taop_Id", "7");
		String[] arrived = op.get("Taop_Img1").split(",");
		assertEquals(2, arrived.length);
		assertNotNull(server.upload("1003/HeatTask/img/RH/" + arrived[1]));
		assertNotNull(server.upload("1003/HeatTask/img/XL/" + op.get("Taop_Img2")));
		assertEquals(Arrays.asList("到达三号站", "管网无渗漏", "117.25", "39.12"), Arrays.asList(op.get("Taop_Describe1"),
				op.get("Taop_Describe2"), op.get("Taop_Longitude1"), op.get("Taop_Latitude1")));
	}

	@Test
	public void aPhotoGoneFromTheDiskIsSkippedAndTheOtherUploads() throws Exception {
		picture("Pictures/p1.jpg");
		picture("Pictures/p2.jpg");
		TaskReiceiveDetaiActivity1 d = openTask();
		GridView arrival = (GridView) d.findViewById(R.id.gd1);
		pickBoth(d, arrival);
		new File(((PhotoModel) arrival.getAdapter().getItem(1)).getOriginalPath()).delete();
		d.findViewById(R.id.tv_uploadphoto1).performClick();
		say("到达三号站");
		waitToast("上传成功!");
		assertTrue(ShadowToast.showedToast("文件不存在"));
		assertEquals(1, server.data().findOne("taskops", "Taop_Id", "7").get("Taop_Img1").split(",").length);
	}

	@Test
	public void submitCompletesTheTaskAndThenRatesIt() {
		TaskReiceiveDetaiActivity1 d = openTask();
		assertEquals("提交", text(d, R.id.tv_setting1));
		d.findViewById(R.id.tv_setting1).performClick();
		say("");
		waitToast("描述不能为空");
		say("巡查完毕");
		Backend.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rt_3) != null);
		assertEquals("1", server.data().findOne("taskops", "Taop_Id", "7").get("Taop_Iscomplete"));
		ShadowDialog.getLatestDialog().findViewById(R.id.rt_3).performClick();
		say("来晚了");
		waitToast("提交评价成功！");
		assertTrue(d.isFinishing());
		Map<String, String> task = server.data().findOne("tasks", "Ta_Id", "5");
		assertEquals(Arrays.asList("巡查完毕", "3", "来晚了"), Arrays.asList(server.data().findOne("taskops", "Taop_Id", "7")
				.get("Taop_Description"), task.get("Ta_Satisfied"), task.get("Ta_SatisfiedDes")));
	}
}
