package com.fennevia.xoa_group.energy;

import static com.fennevia.xoa_group.energy.EnergyTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.nengyuan.NengYuanYunxingAddActivity;
import com.fennevia.xoa_group.ui.nengyuan.NengYuanYunxinglistActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

/** Jobs 1-4 of the heat-station records: the list, adding a record, viewing one, the station picker. */
@RunWith(RobolectricTestRunner.class)
public class HeatRecordsTest {

	private StubServer server;
	private NengYuanYunxinglistActivity records;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		EnergyTests.logIn("1001");
		records = Robolectric.buildActivity(NengYuanYunxinglistActivity.class).setup().get();
		list = (ListView) records.findViewById(R.id.listview_alltask);
		Backend.waitUntil(() -> list.getCount() == 5); // header, 3 records, footer
	}

	@After
	public void tearDown() {
		Backend.stop(server);
	}

	@Test
	public void listShowsNewestFirstRefreshesOnPullAndLoadsMoreToTheEnd() {
		assertEquals("站名: 一号换热站", row(list, 1, R.id.HTR_SiteName));
		assertEquals("日期: 2024-11-17", row(list, 1, R.id.HTR_Date));
		assertEquals("日期: 2024-11-16", row(list, 3, R.id.HTR_Date));

		server.data().insert("heatrecords", "HTR_Id", "7", "HTR_SiteName", "三号换热站", "HTR_M", "30000",
				"HTR_Date", "2024-11-17", "IsDel", "0");
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 600, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 600, 0));
		Backend.waitUntil(() -> row(list, 1, R.id.HTR_SiteName).equals("站名: 三号换热站"));
		assertEquals(5, list.getCount());

		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		footer.performClick();
		Backend.waitUntil(() -> list.getCount() == 8);
		assertEquals("面积: 30000m²", row(list, 4, R.id.HTR_M)); // id 4, right after the first page
		footer.performClick();
		Backend.waitUntil(() -> list.getCount() == 9);
		assertEquals("2400", row(list, 7, R.id.HTR_Consumption1)); // id 1, the oldest
		footer.performClick();
		Backend.waitUntil(() -> "没有数据了！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(9, list.getCount());
	}

	@Test
	public void addedRecordIsStoredAndShownAndASecondForThatDayRefused() {
		records.findViewById(R.id.tv_setting).performClick();
		Intent addIntent = Shadows.shadowOf(records).getNextStartedActivity();
		NengYuanYunxingAddActivity add = fillIn(addIntent, "45000", "14.3");
		add.findViewById(R.id.btn_upload).performClick();
		Backend.waitUntil(() -> add.isFinishing());
		assertEquals("提交数据成功", ShadowToast.getTextOfLatestToast());
		assertEquals("14.3", server.data().findOne("heatrecords", "HTR_SiteName", "二号换热站", "HTR_Date", "2024-11-18")
				.get("HTR_Consumption3"));

		Shadows.shadowOf(records).receiveResult(addIntent, Activity.RESULT_CANCELED, null);
		Backend.waitUntil(() -> row(list, 1, R.id.HTR_Date).equals("日期: 2024-11-18"));
		assertEquals("站名: 二号换热站", row(list, 1, R.id.HTR_SiteName));
		assertEquals("14.3", row(list, 1, R.id.HTR_Consumption3));

		NengYuanYunxingAddActivity again = fillIn(addIntent, "45000", "15");
		again.findViewById(R.id.btn_upload).performClick();
		Backend.waitUntil(() -> "当前站点今日已存在记录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
		assertEquals(1, server.data().find("heatrecords", "HTR_SiteName", "二号换热站", "HTR_Date", "2024-11-18").size());
	}

	private NengYuanYunxingAddActivity fillIn(Intent addIntent, String area, String heat) {
		NengYuanYunxingAddActivity add = Robolectric.buildActivity(NengYuanYunxingAddActivity.class, addIntent)
				.setup().get();
		add.findViewById(R.id.btn_upload).performClick();
		assertEquals("站名不能为空", ShadowToast.getTextOfLatestToast());
		EnergyTests.pickStation(add, (TextView) add.findViewById(R.id.tv_zhanming), 2);
		EnergyTests.pickDate((TextView) add.findViewById(R.id.tv_riqi), 2024, 11, 18);
		((EditText) add.findViewById(R.id.et_mianji)).setText(area);
		((EditText) add.findViewById(R.id.et_shuizhibiao)).setText("14900");
		((EditText) add.findViewById(R.id.et_shuixiaohao)).setText("2600");
		((EditText) add.findViewById(R.id.et_dianzhibiao)).setText("8260");
		((EditText) add.findViewById(R.id.et_dianxiaohao)).setText("1080");
		((EditText) add.findViewById(R.id.et_rezhibiao)).setText("338.6");
		((EditText) add.findViewById(R.id.et_rexiaohao)).setText(heat);
		((EditText) add.findViewById(R.id.et_guzhangsm)).setText("无");
		return add;
	}

	@Test
	public void tappedRowOpensItsRecordReadOnly() {
		list.performItemClick(null, 0, 0); // the refresh header
		assertNull(Shadows.shadowOf(records).getNextStartedActivity());

		list.performItemClick(null, 3, 3);
		Intent intent = Shadows.shadowOf(records).getNextStartedActivity();
		assertEquals("1", intent.getStringExtra("type"));
		NengYuanYunxingAddActivity detail = Robolectric.buildActivity(NengYuanYunxingAddActivity.class, intent)
				.setup().get();
		View title = detail.findViewById(R.id.title_check);
		assertEquals("详情", ((TextView) title.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("三号换热站", ((TextView) detail.findViewById(R.id.tv_zhanming)).getText().toString());
		assertEquals("2024-11-16", ((TextView) detail.findViewById(R.id.tv_riqi)).getText().toString());
		assertEquals("30000", ((EditText) detail.findViewById(R.id.et_mianji)).getText().toString());
		EditText fault = (EditText) detail.findViewById(R.id.et_guzhangsm);
		assertEquals("二次泵异响", fault.getText().toString());
		assertFalse(fault.isFocusable());
		assertEquals(View.GONE, detail.findViewById(R.id.btn_upload).getVisibility());
	}

	@Test
	public void pickerListsTheStationsAndHandsBackTheTappedOne() {
		records.findViewById(R.id.tv_setting).performClick();
		NengYuanYunxingAddActivity add = Robolectric.buildActivity(NengYuanYunxingAddActivity.class,
				Shadows.shadowOf(records).getNextStartedActivity()).setup().get();
		TextView station = (TextView) add.findViewById(R.id.tv_zhanming);

		EnergyTests.pickStation(add, station, 0); // back without a choice
		assertEquals("", station.getText().toString());

		ListView stations = (ListView) EnergyTests.pickStation(add, station, 3).findViewById(R.id.listview_alltask);
		assertEquals("一号换热站", row(stations, 1, R.id.tv_zhanming_name));
		assertEquals("二号换热站", row(stations, 2, R.id.tv_zhanming_name));
		assertEquals("三号换热站", station.getText().toString());
		assertEquals(5, stations.getCount()); // the deleted station is not offered
	}
}
