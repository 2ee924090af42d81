package com.fennevia.xoa_group.reports;

import static com.fennevia.xoa_group.reports.FinanceReportTest.newest;
import static com.fennevia.xoa_group.reports.FinanceReportTest.popup;
import static com.fennevia.xoa_group.reports.Reports.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.datebase.XoaDB;
import com.fennevia.xoa_group.model.UploadMessageInfo;
import com.fennevia.xoa_group.ui.report.LocalReportDetailActivity;
import com.fennevia.xoa_group.ui.report.ReportNewActivity;
import com.fennevia.xoa_group.ui.report.ReportNewActivity1;
import com.fennevia.xoa_group.ui.report.ReportProgressActivity;
import com.fennevia.xoa_group.ui.report.ReportProgressActivity1;
import com.fennevia.xoa_tjnengyuan.R;

import stubphone.Phone;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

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

	/** a form started by the host with the extras the kind screen gives its forms */
	static Intent form(Class<?> screen, String firstType, String secondType, String layout) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("firstType", firstType)
				.putExtra("secondType", secondType).putExtra("layout_xml", layout).putExtra("title", "");
	}

	/** the record popup: press and hold, then let go */
	static void record(Activity form) {
		form.findViewById(R.id.btn_recording).performClick();
		View hold = popup().getContentView().findViewById(R.id.make_audio);
		hold.performLongClick();
		long t = SystemClock.uptimeMillis();
		hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	@Test
	public void newReportWithPhotoAndVoiceAndADraftUploadedLater() throws IOException {
		Robolectric.setupContentProvider(Phone.MediaScanner.class, MediaStore.AUTHORITY);
		ReportNewActivity form = start(form(ReportNewActivity.class, "1", "11", "fmall"));
		form.findViewById(R.id.btn_take_photo).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		Shadows.shadowOf(offer).clickOnItem(0);
		Shadows.shadowOf(form).receiveResult(next(form), Activity.RESULT_CANCELED, null);
		// no photo was taken: the next tap offers the camera again
		form.findViewById(R.id.btn_take_photo).performClick();
		assertNotSame("拍照 offered no new 添加照片 dialog", offer, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("添加照片", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = next(form);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		try (FileOutputStream shot = new FileOutputStream(camera.getClipData().getItemAt(0).getUri().getPath())) {
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, shot);
		}
		Shadows.shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, form.findViewById(R.id.btn_play_img).getVisibility());
		record(form);
		type(form, R.id.report_price, "88");
		form.findViewById(R.id.btn_upload).performClick();
		assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
		type(form, R.id.report_title, "灯具更换");
		form.findViewById(R.id.btn_upload).performClick();
		Backend.waitUntil(() -> next(form) != null);
		Map<String, String> flow = newest(server);
		String id = flow.get("fpiId");
		assertEquals(Arrays.asList("灯具更换", "88.0", id + "_pic0.jpg", id + "_voi.mp3"),
				Arrays.asList(flow.get("tit"), flow.get("pric"), flow.get("pic"), flow.get("voi")));

		ReportNewActivity drafting = start(form(ReportNewActivity.class, "1", "11", "fmall"));
		type(drafting, R.id.report_title, "窗帘清洗");
		type(drafting, R.id.report_desc, "三楼会议室");
		record(drafting);
		drafting.findViewById(R.id.btn_save).performClick();
		assertTrue(drafting.isFinishing());
		List<UploadMessageInfo> drafts = new XoaDB(drafting).getAllNotUploadMessageInfo(11);
		assertEquals(1, drafts.size());

		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		LocalReportDetailActivity local = start(new Intent(drafting, LocalReportDetailActivity.class).putExtra("type", 11)
				.putExtra("object", drafts.get(0)));
		assertEquals("窗帘清洗", text(local.getWindow().getDecorView(), R.id.tv_title));
		local.findViewById(R.id.btn_play_img).performClick();
		assertEquals("本地保存图片已丢失，请重新拍摄", ShadowToast.getTextOfLatestToast());
		local.findViewById(R.id.btn_play_rec).performClick();
		local.findViewById(R.id.btn_upload).performClick();
		Intent[] back = new Intent[1];
		Backend.waitUntil(() -> (back[0] = next(local)) != null);
		ListView list = MyReportsTest.list(start(back[0]), 0);
		Backend.waitUntil(() -> !rows(list, R.id.tv_title).isEmpty());
		assertEquals("窗帘清洗", rows(list, R.id.tv_title).get(0));
		flow = newest(server);
		assertEquals(Arrays.asList("窗帘清洗", "三楼会议室", flow.get("fpiId") + "_voi.mp3"),
				Arrays.asList(flow.get("tit"), flow.get("con"), flow.get("voi")));
		assertTrue(new XoaDB(local).getAllNotUploadMessageInfo(11).isEmpty());
	}

	@Test
	public void olderQualityFormAndProgressScreens() {
		ReportNewActivity1 quality = start(form(ReportNewActivity1.class, "5", "6", "FormNHMassErr"));
		type(quality, R.id.et_khnm, "北辰印务");
		type(quality, R.id.et_err, "色差");
		quality.findViewById(R.id.btn_upload).performClick();
		Backend.waitUntil(() -> next(quality) != null);
		String id = newest(server).get("fpiId");
		assertEquals("色差", newest(server).get("err"));

		ReportProgressActivity1 progress1 = start(new Intent(quality, ReportProgressActivity1.class).putExtra("fpiID", id));
		Backend.waitUntil(() -> "北辰印务".equals(text(progress1.getWindow().getDecorView(), R.id.et_khnm)));
		assertEquals("审核中", text(progress1.getWindow().getDecorView(), R.id.report_state));

		ReportProgressActivity progress = start(new Intent(quality, ReportProgressActivity.class).putExtra("fpiID", "202")
				.putExtra("type", "11"));
		Backend.waitUntil(() -> "差旅费报销".equals(text(progress.getWindow().getDecorView(), R.id.report_title)));
		assertEquals("张三", text(progress.getWindow().getDecorView(), R.id.report_per));
	}
}
