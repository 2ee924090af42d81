package com.fennevia.xoa_group.video;

import static com.fennevia.xoa_group.video.Video.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.service.CloseJKService;
import com.fennevia.xoa_group.ui.jxc.JXC_JiankongActivity;
import com.fennevia.xoa_tjnengyuan.R;
import com.hikvision.netsdk.HCNetSDK;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LiveWallTest {

	private static final String OFFLINE = "无法连接，请确认摄像头是否开启。";

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		login("1001");
	}

	@After
	public void tearDown() {
		HCNetSDK.getInstance().NET_DVR_Cleanup(); // the DVRs end the streams left playing
		Backend.stop(server);
	}

	/** the view of page i of a pager (FragmentPagerAdapter's tag), null while the pager has not made it */
	private static View page(JXC_JiankongActivity a, int pager, int i) {
		Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.check_content).getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + pager + ":" + i);
		return f == null ? null : f.getView();
	}

	private static void waitPlaying(View cell) {
		Backend.waitUntil(() -> cell.findViewById(R.id.lay_loading_info).getVisibility() == View.GONE);
	}

	@Test
	public void pickedCamerasFillTheFirstFreeSlotsAndPlay() {
		JXC_JiankongActivity a = Robolectric.buildActivity(JXC_JiankongActivity.class).setup().get();
		ListView scales = openClass(a, 0, 0, 0, 3); // 华北 / 一分厂 / 地磅
		assertEquals("一分厂/地磅", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_sxt_info));
		tap(scales, 0);
		tap(scales, 1);
		tap(scales, 2); // slot 3: a page the pager has not made yet
		assertTrue(ShadowToast.showedToast("添加监控成功:地磅监控室"));
		View first = page(a, R.id.viewpager1, 0);
		waitPlaying(first);
		assertEquals("1一分厂-一号地磅", text(first, R.id.tv_camerra_info));

		// paging to slot 3 makes its page, which connects the camera kept for it
		((ViewPager) a.findViewById(R.id.viewpager1)).setCurrentItem(2);
		Backend.waitUntil(() -> page(a, R.id.viewpager1, 2) != null);
		waitPlaying(page(a, R.id.viewpager1, 2));
		assertEquals("3一分厂-地磅监控室", text(page(a, R.id.viewpager1, 2), R.id.tv_camerra_info));
		assertEquals("3", text(a.getWindow().getDecorView(), R.id.tv_jk_showmode_curpage));

		// 料场: 北料场 has no DVR password and is refused; 西料场's channel is not on its DVR
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sxt_cancel).performClick();
		ListView yards = openClass(a, 0, 0, 1, 3);
		tap(yards, 2);
		assertTrue(ShadowToast.showedToast("设备信息不完整,请核对后再试"));
		tap(yards, 1);
		Backend.waitUntil(() -> OFFLINE.equals(text(page(a, R.id.viewpager1, 3), R.id.tv_loading_info)));
		assertEquals("40一分厂-西料场", text(page(a, R.id.viewpager1, 3), R.id.tv_camerra_info));

		// a DVR's late answer for a slot just cleared leaves it cleared
		page(a, R.id.viewpager1, 3).findViewById(R.id.img_bottom_del).performClick();
		a.sendBroadcast(new Intent("action_dvr_loginfailed").putExtra("vindex", 3));
		Backend.waitUntil(() -> true);
		assertEquals("未添加设备", text(page(a, R.id.viewpager1, 3), R.id.tv_loading_info));
	}

	@Test
	public void splitsEnlargeClearAndBackClosesEveryCamera() {
		ActivityController<JXC_JiankongActivity> c = Robolectric.buildActivity(JXC_JiankongActivity.class).setup();
		JXC_JiankongActivity a = c.get();
		ListView scales = openClass(a, 1, 0, 1, 2); // 华东 / 二分厂 / 料场
		tap(scales, 0);
		tap(scales, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sxt_cancel).performClick();

		a.findViewById(R.id.tv_jk_showmode_four).performClick();
		Backend.waitUntil(() -> page(a, R.id.viewpager4, 0) != null);
		View one = page(a, R.id.viewpager4, 0).findViewById(R.id.view_four_one);
		View two = page(a, R.id.viewpager4, 0).findViewById(R.id.view_four_two);
		waitPlaying(one);
		waitPlaying(two);
		assertEquals("3二分厂-二分厂西料场", text(two, R.id.tv_camerra_info));
		assertEquals("未添加设备", text(page(a, R.id.viewpager4, 0).findViewById(R.id.view_four_three), R.id.tv_loading_info));
		assertEquals("4", text(a.getWindow().getDecorView(), R.id.tv_jk_showmode_allpage));

		// a tap enlarges a camera; back closes the enlarged view only
		two.findViewById(R.id.sf_camerra).performClick();
		Backend.waitUntil(() -> true);
		View big = a.findViewById(R.id.lay_big_surfaceview);
		assertEquals(View.VISIBLE, big.getVisibility());
		assertEquals("3二分厂-二分厂西料场", text(big, R.id.tv_camerra_info));
		waitPlaying(big);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, big.getVisibility());

		// ✕ clears the first slot
		one.findViewById(R.id.img_bottom_del).performClick();
		assertEquals("未添加设备", text(one, R.id.tv_loading_info));

		// back closes every connection through CloseJKService, which then stops itself
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		Intent close = Shadows.shadowOf(a).getNextStartedService();
		assertEquals(CloseJKService.class.getName(), close.getComponent().getClassName());
		c.pause().stop().destroy();
		ServiceController<CloseJKService> s = Robolectric.buildService(CloseJKService.class, close).create().startCommand(0, 1);
		Backend.waitUntil(() -> Shadows.shadowOf(s.get()).isStoppedBySelf());
		s.destroy();

		// the split and the cameras are kept for the next time
		ActivityController<JXC_JiankongActivity> d = Robolectric.buildActivity(JXC_JiankongActivity.class).setup();
		for (int round = 0; round < 2; round++) { // and once more when the system re-creates the screen
			JXC_JiankongActivity b = d.get();
			Backend.waitUntil(() -> page(b, R.id.viewpager4, 0) != null);
			View again = page(b, R.id.viewpager4, 0);
			assertEquals("未添加设备", text(again.findViewById(R.id.view_four_one), R.id.tv_loading_info));
			waitPlaying(again.findViewById(R.id.view_four_two));
			assertEquals("3二分厂-二分厂西料场", text(again.findViewById(R.id.view_four_two), R.id.tv_camerra_info));
			if (round == 0) {
				d.recreate();
			}
		}
	}
}
