package com.fennevia.xoa_group.reports;

import static com.fennevia.xoa_group.reports.Reports.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.report.ReportKindActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyReportsTest {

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

	static Intent kind(String firstType, String secondType, String title, String layout) {
		return new Intent(RuntimeEnvironment.getApplication(), ReportKindActivity.class).putExtra("firstType", firstType)
				.putExtra("secondType", secondType).putExtra("title", title).putExtra("layout_xml", layout);
	}

	/** the list of the kind screen's page (0 running, 1 stopped) */
	static ListView list(ReportKindActivity a, int page) {
		Fragment f = a.getSupportFragmentManager().getFragments().get(page);
		return (ListView) f.getView().findViewById(R.id.list_serverreport);
	}

	static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	@Test
	public void runningAndStoppedListsPageRefreshAndDelete() {
		ReportKindActivity a = start(kind("1", "11", "费用上报", "fmall"));
		ListView list = list(a, 0);
		Backend.waitUntil(() -> rows(list, R.id.tv_title).size() == 5);
		assertEquals(Arrays.asList("培训费", "会议室租用", "电话费报销", "采购办公用品", "差旅费报销"), rows(list, R.id.tv_title));
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.img_flag).getVisibility());
		View recycled = list.getAdapter().getView(2, list.getAdapter().getView(1, null, list), list);
		assertEquals(View.GONE, recycled.findViewById(R.id.img_flag).getVisibility());

		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.performClick();
		Backend.waitUntil(() -> rows(list, R.id.tv_title).size() == 6);
		assertEquals("购买打印机", rows(list, R.id.tv_title).get(5));
		footer.performClick();
		Backend.waitUntil(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(6, rows(list, R.id.tv_title).size());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Backend.waitUntil(() -> "删除上报成功".equals(ShadowToast.getTextOfLatestToast()));
		Backend.waitUntil(() -> rows(list, R.id.tv_title).size() == 5 && !rows(list, R.id.tv_title).contains("会议室租用"));
		assertNull(server.data().findOne("flows", "fpiId", "205"));

		server.data().insert("flows", "fpiId", "300", "fpId", "11", "ftyp", "1", "fnm", "费用上报", "tit", "快递费", "con",
				"寄合同", "opUid", "1001", "opPNm", "张三", "ctm", "2024/05/12 09:00:00", "fstate", "审核中");
		pullDown(list);
		Backend.waitUntil(() -> rows(list, R.id.tv_title).size() == 5 && rows(list, R.id.tv_title).get(0).equals("快递费"));

		a.findViewById(R.id.rb02).performClick();
		ListView stopped = list(a, 1);
		Backend.waitUntil(() -> rows(stopped, R.id.tv_title).size() == 1);
		assertEquals(Arrays.asList("加班餐费"), rows(stopped, R.id.tv_title));
	}
}
