package com.fennevia.xoa_group.video;

import static com.fennevia.xoa_group.video.Video.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.jxc.JXC_JiankongActivity1;
import com.fennevia.xoa_group.ui.jxc.JiankongCallbackTimeListActivity;
import com.fennevia.xoa_tjnengyuan.R;
import com.hikvision.netsdk.HCNetSDK;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

	private StubServer server;
	private TimeZone zone;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		login("1001");
		zone = TimeZone.getDefault();
	}

	@After
	public void tearDown() {
		HCNetSDK.getInstance().NET_DVR_Cleanup(); // the DVRs end the streams left playing
		TimeZone.setDefault(zone);
		Backend.stop(server);
	}

	/** the playback screen as the time list starts it, for its row 2 (2016-6-17 9:10 to 10:10) */
	private static Activity playback() {
		Activity list = Robolectric.buildActivity(JiankongCallbackTimeListActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.lv_call_time);
		Backend.waitUntil(() -> rows.getAdapter().getCount() == 10);
		tap(rows, 2);
		Intent next = Shadows.shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(JXC_JiankongActivity1.class, next).setup().get();
	}

	private static void waitPlaying(View root) {
		Backend.waitUntil(() -> root.findViewById(R.id.ly_kongzhi).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aPickedCameraPlaysTheChosenHourAndSeeksPausesAndSnapshots() throws Exception {
		// half past midnight here: the default range starts at 23:30 the day before
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		TimeZone.setDefault(new SimpleTimeZone((30 - minutes) * 60000, "half past midnight"));
		Activity a = playback();
		View root = a.getWindow().getDecorView();
		assertTrue(text(root, R.id.tv_from_yewuyuan), text(root, R.id.tv_from_yewuyuan).endsWith(" 23:30"));

		ListView yards = openClass(a, 0, 0, 1, 3); // 华北 / 一分厂 / 料场
		tap(yards, 0);
		assertEquals("东料场", text(root, R.id.tv_jiankongming));
		waitPlaying(root);
		assertEquals("01:00:00", text(root, R.id.end_time));
		SeekBar seek = (SeekBar) root.findViewById(R.id.seek);
		assertEquals(3600, seek.getMax());

		// seek to 9:30: the playback starts again from there
		seek.setProgress(1200);
		assertEquals("00:20:00", text(root, R.id.start_time));
		Shadows.shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		Backend.waitUntil(() -> !loading.isShowing());
		assertEquals(1200, seek.getProgress(), 1);

		// pause holds the bar, play moves it on
		root.findViewById(R.id.iv_play).performClick();
		int held = seek.getProgress();
		Thread.sleep(1500);
		Backend.waitUntil(() -> true);
		assertEquals(held, seek.getProgress());
		root.findViewById(R.id.iv_play).performClick();
		Backend.waitUntil(() -> seek.getProgress() > held);

		File[] before = Environment.getExternalStorageDirectory().listFiles();
		root.findViewById(R.id.jieping).performClick();
		assertTrue(ShadowToast.showedToast("保存图片成功"));
		assertEquals((before == null ? 0 : before.length) + 1, Environment.getExternalStorageDirectory().listFiles().length);
	}

	@Test
	public void aCameraWithoutPasswordCannotLogIn() {
		Activity a = playback();
		View root = a.getWindow().getDecorView();
		tap(openClass(a, 0, 0, 1, 3), 2); // 北料场
		Backend.waitUntil(() -> ShadowToast.showedToast("北料场登录设备失败，请重新添加设备"));
		assertEquals("登录设备失败，请重新添加设备", text(root, R.id.tv_jiankong));
		assertEquals(View.GONE, root.findViewById(R.id.jieping).getVisibility());
	}
}
