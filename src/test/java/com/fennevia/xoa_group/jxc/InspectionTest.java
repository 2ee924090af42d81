package com.fennevia.xoa_group.jxc;

import static com.fennevia.xoa_group.jxc.Jxc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.jxc.JXC_ZhiJianActivity;
import com.fennevia.xoa_group.ui.jxc.JXC_ZhiJianDetailActivity;
import com.fennevia.xoa_group.ui.jxc.JXC_ZhiJianListActivity;
import com.fennevia.xoa_group.view.wheel.WheelView;
import com.fennevia.xoa_tjnengyuan.R;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InspectionTest {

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

	private JXC_ZhiJianActivity open(Intent intent) {
		JXC_ZhiJianActivity z = Robolectric.buildActivity(JXC_ZhiJianActivity.class, intent).setup().get();
		Backend.waitUntil(() -> !text(z, R.id.pound_id_text).isEmpty());
		return z;
	}

	/** picks the grade at wheel index (0 = 自动) in the grade popup */
	private void grade(JXC_ZhiJianActivity z, int index) {
		z.findViewById(R.id.dengji_sel).performClick();
		View pop = popup();
		((WheelView) pop.findViewById(R.id.finance_wheel)).setCurrentItem(index);
		pop.findViewById(R.id.btn_sure).performClick();
	}

	@Test
	public void waitingSlipIsInspectedWithRemarkAndPhotoThenShowsAsDone() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), JXC_ZhiJianListActivity.class).putExtra("num", "1");
		JXC_ZhiJianListActivity a = Robolectric.buildActivity(JXC_ZhiJianListActivity.class, start).setup().get();
		ListView waiting = (ListView) a.findViewById(R.id.vp_content).findViewById(R.id.list_zhijian);
		Backend.waitUntil(() -> rows(waiting, R.id.bd_No).size() == 3);
		assertEquals(Arrays.asList("RK240601003", "RK240601002", "RK240601001"), rows(waiting, R.id.bd_No));
		tap(waiting, 1);
		JXC_ZhiJianActivity z = open(next(a, JXC_ZhiJianActivity.class));
		assertEquals("冀B20003", text(z, R.id.car_num_text));

		z.findViewById(R.id.btn_upload).performClick();
		assertEquals("请填写完整数据", ShadowToast.getTextOfLatestToast());
		grade(z, 2);
		assertEquals("二级", text(z, R.id.dengji_sel));
		type(z, R.id.edit_maozhong, "26300");
		type(z, R.id.edit_jingzhong, "17000");
		type(z, R.id.edit_zazhi_weight, "263");
		type(z, R.id.edit_zazhi2_weight, "526");
		type(z, R.id.edit_zawu_weight, "263");
		assertEquals("0.02", text(z, R.id.edit_zazhi2));
		type(z, R.id.edit_shuifen, "12");
		type(z, R.id.edit_jyjianshu, "22");
		type(z, R.id.edit_beizhu, "有少量塑料");

		z.findViewById(R.id.btn_zhijian_pick).performClick();
		Intent pick = next(z, PhotoSelectorActivity.class);
		File png = picture(new File(z.getCacheDir(), "bale.png"), null);
		PhotoModel photo = new PhotoModel();
		photo.setOriginalPath(png.getAbsolutePath());
		Shadows.shadowOf(z).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("photos", new ArrayList<PhotoModel>(Arrays.asList(photo))));
		assertEquals(1, ((ViewGroup) z.findViewById(R.id.lay_zhijian_pics)).getChildCount());

		z.findViewById(R.id.btn_upload).performClick();
		Backend.waitUntil(z::isFinishing);
		assertEquals("检验质检操作成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> check = server.data().findOne("jxcchecks", "bdid", "8");
		assertEquals(Arrays.asList("二级", "有少量塑料", "22"), Arrays.asList(check.get("hwlv"), check.get("beizhu"), check.get("jianshu")));
		assertEquals("2", server.data().findOne("jxcslips", "bdid", "8").get("zt"));

		a.findViewById(R.id.zhijian_already).performClick();
		ListView doneList = (ListView) ((ViewGroup) a.findViewById(R.id.vp_content)).getChildAt(1)
				.findViewById(R.id.list_zhijian);
		Backend.waitUntil(() -> rows(doneList, R.id.bd_No).size() == 5);
		assertEquals("RK240601003", rows(doneList, R.id.bd_No).get(0));
		tap(doneList, 1);
		Intent detail = next(a, JXC_ZhiJianDetailActivity.class);
		JXC_ZhiJianDetailActivity d = Robolectric.buildActivity(JXC_ZhiJianDetailActivity.class, detail).setup().get();
		Backend.waitUntil(() -> text(d, R.id.edit_beizhu).equals("有少量塑料"));
		assertEquals("二级", text(d, R.id.dengji_sel));
		GridView pics = (GridView) d.findViewById(R.id.gd_reportprogress);
		assertEquals(1, pics.getAdapter().getCount());
		String url = ((PhotoModel) pics.getAdapter().getItem(0)).getOriginalPath();
		assertTrue(url, url.contains("/Upload/Jxc/8/"));
		assertTrue(server.upload(url.substring(url.indexOf("/Upload/") + 8)).length > 0);
	}

	@Test
	public void discardedSlipCannotBeInspectedAfterwards() {
		JXC_ZhiJianActivity z = open(new Intent(RuntimeEnvironment.getApplication(), JXC_ZhiJianActivity.class)
				.putExtra("bdid", "7"));
		grade(z, 0);
		z.findViewById(R.id.btn_waste).performClick();
		assertEquals("请填写完整数据", ShadowToast.getTextOfLatestToast());
		type(z, R.id.edit_jyjianshu, "16");
		z.findViewById(R.id.btn_waste).performClick();
		Backend.waitUntil(z::isFinishing);
		assertEquals("4", server.data().findOne("jxcslips", "bdid", "7").get("zt"));

		z = open(new Intent(RuntimeEnvironment.getApplication(), JXC_ZhiJianActivity.class).putExtra("bdid", "7"));
		grade(z, 1);
		type(z, R.id.edit_jyjianshu, "16");
		z.findViewById(R.id.btn_upload).performClick();
		Backend.waitUntil(() -> "检验质检操作异常，请重试".equals(ShadowToast.getTextOfLatestToast()));
	}
}
