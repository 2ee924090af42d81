package com.fennevia.xoa_group.reports;

import static com.fennevia.xoa_group.reports.FinanceReportTest.newest;
import static com.fennevia.xoa_group.reports.FinanceReportTest.popup;
import static com.fennevia.xoa_group.reports.PriceReportTest.form;
import static com.fennevia.xoa_group.reports.Reports.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.report.ReportKindActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PictureReportTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		login("1001");
		File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
		dcim.mkdirs();
		for (String name : new String[] { "a.png", "b.png" }) {
			Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(name.equals("a.png") ? Color.RED : Color.BLUE);
			try (FileOutputStream out = new FileOutputStream(new File(dcim, name))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	@After
	public void tearDown() {
		Backend.stop(server);
	}

	/** the form's photo button, then the device's two pictures ticked in the picker */
	static void pickTwoPictures(Activity form) {
		form.findViewById(R.id.btn_take_photo).performClick();
		Intent ask = next(form);
		Activity picker = start(ask);
		GridView all = (GridView) picker.findViewById(com.photoselector.R.id.ps_grid);
		Backend.waitUntil(() -> all.getAdapter().getCount() == 2);
		all.performItemClick(all.getAdapter().getView(0, null, all), 0, 0);
		all.performItemClick(all.getAdapter().getView(1, null, all), 1, 1);
		picker.findViewById(com.photoselector.R.id.ps_btn_done).performClick();
		ShadowActivity shadow = Shadows.shadowOf(picker);
		Shadows.shadowOf(form).receiveResult(ask, shadow.getResultCode(), shadow.getResultIntent());
	}

	@Test
	public void genericReportWithPicturesAndVoiceIsListedWithItsFiles() throws IOException {
		assertEquals(View.GONE, form("2", "12", "fmpv").findViewById(R.id.liner_price).getVisibility());
		Activity bas = form("2", "2", "fmbas");
		assertEquals(Arrays.asList(View.GONE, View.GONE), Arrays.asList(bas.findViewById(R.id.liner_photo).getVisibility(),
				bas.findViewById(R.id.liner_record).getVisibility()));

		Activity form = form("1", "11", "fmall");
		type(form, R.id.report_desc, "购买投影仪一台");
		form.findViewById(R.id.btn_upload).performClick();
		assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
		type(form, R.id.report_title, "投影仪");
		type(form, R.id.report_price, "2999.5");
		pickTwoPictures(form);
		assertEquals(2, ((GridView) form.findViewById(R.id.gd_report)).getAdapter().getCount());
		form.findViewById(R.id.btn_recording).performClick();
		View record = popup().getContentView().findViewById(R.id.make_audio);
		record.performLongClick();
		long t = SystemClock.uptimeMillis();
		record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(View.VISIBLE, form.findViewById(R.id.btn_play_rec).getVisibility());
		form.findViewById(R.id.btn_upload).performClick();
		Intent[] back = new Intent[1];
		Backend.waitUntil(() -> (back[0] = next(form)) != null);

		Map<String, String> flow = newest(server);
		String id = flow.get("fpiId");
		assertEquals(Arrays.asList("投影仪", "2999.5", id + "_pic0.jpg|" + id + "_pic1.jpg", id + "_voi.mp3", "1001", "0"),
				Arrays.asList(flow.get("tit"), flow.get("pric"), flow.get("pic"), flow.get("voi"), flow.get("adUid"),
						flow.get("adstate")));
		assertNotNull(server.upload("1001/FLow/pic/small/" + id + "_pic1.jpg"));
		assertNotNull(server.upload("1001/FLow/voi/" + id + "_voi.mp3"));
		ReportKindActivity mine = start(back[0]);
		ListView list = MyReportsTest.list(mine, 0);
		Backend.waitUntil(() -> rows(list, R.id.tv_title).size() == 5);
		assertEquals("投影仪", rows(list, R.id.tv_title).get(0));
	}

	@Test
	public void qualityCustomerAndPurchaseForms() {
		Activity err = form("5", "6", "FormNHMassErr");
		type(err, R.id.et_khnm, "滨海包装");
		type(err, R.id.et_err, "");
		err.findViewById(R.id.btn_upload).performClick();
		Backend.waitUntil(() -> "请填写完整数据".equals(ShadowToast.getTextOfLatestToast()));
		type(err, R.id.et_err, "压痕断裂");
		type(err, R.id.et_odcode, "DD-0601");
		pickTwoPictures(err);
		err.findViewById(R.id.btn_upload).performClick();
		Backend.waitUntil(() -> next(err) != null);
		Map<String, String> flow = newest(server);
		assertEquals(Arrays.asList("滨海包装", "压痕断裂", "DD-0601", "", flow.get("fpiId") + "_pic0.jpg|" + flow.get("fpiId") + "_pic1.jpg"),
				Arrays.asList(flow.get("khnm"), flow.get("err"), flow.get("odcode"), flow.get("reason"), flow.get("pic")));

		Activity customer = form("4", "7", "FormNHCustomerInfo");
		type(customer, R.id.et_kehumingcheng, "北辰印务");
		type(customer, R.id.et_dianhua, "022-87654321");
		customer.findViewById(R.id.btn_upload).performClick();
		Backend.waitUntil(() -> next(customer) != null);
		flow = newest(server);
		assertEquals(Arrays.asList("北辰印务", "022-87654321", ""), Arrays.asList(flow.get("txtMingCheng"),
				flow.get("txtDianHua"), flow.get("pic")));

		Activity purchase = form("5", "10", "FormNHPurchase");
		purchase.findViewById(R.id.img_btn_add).performClick();
		ListView items = (ListView) purchase.findViewById(R.id.lv_repot_shengou);
		String[][] typed = { { "打包带", "卷", "30" }, { "托盘", "个", "12" } };
		for (int i = 0; i < 2; i++) {
			View row = items.getAdapter().getView(i, null, items);
			((android.widget.TextView) row.findViewById(R.id.et_mingchengxinghao)).setText(typed[i][0]);
			((android.widget.TextView) row.findViewById(R.id.et_danwei)).setText(typed[i][1]);
			((android.widget.TextView) row.findViewById(R.id.et_shuliang)).setText(typed[i][2]);
		}
		purchase.findViewById(R.id.btn_upload).performClick();
		Backend.waitUntil(() -> next(purchase) != null);
		flow = newest(server);
		assertEquals(Arrays.asList("打包带[&]托盘", "卷[&]个", "30[&]12", "打包带"), Arrays.asList(flow.get("txtMingChengXingHao"),
				flow.get("txtDanWei"), flow.get("txtShuLiang"), flow.get("tit")));
	}
}
