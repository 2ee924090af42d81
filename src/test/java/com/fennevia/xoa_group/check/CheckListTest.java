package com.fennevia.xoa_group.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.model.UploadMessageInfo;
import com.fennevia.xoa_group.ui.check.CheckActivity;
import com.fennevia.xoa_group.ui.main.MainActivity;
import com.fennevia.xoa_group.view.ScrollLayout;
import com.fennevia.xoa_tjnengyuan.R;
import com.sun.net.httpserver.HttpServer;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CheckListTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop(server);
	}

	@Test
	public void checkTileShowsThePendingCountAndOpensTheApprovals() {
		String waiting = String.valueOf(server.data().find("flows", "adUid", "1001", "adstate", "0").size());
		Approvals.login("1001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView tiles = checkTile(main);
		Backend.waitUntil(() -> ((TextView) tiles.getAdapter().getView(2, null, tiles).findViewById(R.id.tv_icon_item))
				.getText().toString().equals(waiting));
		tiles.performItemClick(null, 2, 2);
		assertEquals(CheckActivity.class.getName(),
				Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		Approvals.login("1002");
		MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
		checkTile(other).performItemClick(null, 2, 2);
		assertEquals("您无权进行此操作", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listsPageAndOpenTheScreenOfEachForm() {
		Approvals.login("1001");
		CheckActivity check = Approvals.open();
		ListView pending = Approvals.list(check, 0);
		assertEquals(12, pending.getCount());
		List<String> rows = Approvals.loadAll(pending);
		assertEquals(server.data().find("flows", "adUid", "1001", "adstate", "0").size(), rows.size());
		assertTrue(rows.containsAll(Arrays.asList("设备款付款", "车辆保养")));

		Approvals.tap(pending, "出差借款");
		Intent form = Shadows.shadowOf(check).getNextStartedActivity();
		assertEquals("CheckDetailActivity_Fin_Borrow", form.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		assertEquals(rows.indexOf("出差借款"), form.getIntExtra("listId", -1));
		Approvals.tap(pending, "纸板起泡");
		assertEquals("ReportProgressActivity_ZhiLiangErr", started(check));

		check.findViewById(R.id.tab_rb02).performClick();
		ListView all = Approvals.list(check, 1);
		Backend.waitUntil(() -> all.getCount() == 12);
		Approvals.show(all, "出差借款");
		Approvals.tap(all, "出差借款");
		Intent progress = Shadows.shadowOf(check).getNextStartedActivity();
		assertEquals("12", progress.getStringExtra("fpiID"));
		assertEquals("王五", ((UploadMessageInfo) progress.getSerializableExtra("body")).getPerson());

		check.findViewById(R.id.tab_rb03).performClick();
		ListView related = Approvals.list(check, 2);
		Backend.waitUntil(() -> related.getCount() > 2);
		List<String> done = Approvals.loadAll(related);
		assertTrue(done.containsAll(Arrays.asList("材料款付款", "差旅报销", "年假申请")));
		assertFalse(done.contains("出差借款"));
	}

	@Test
	public void refreshAfterAFailedLoadShowsTheNewRows() throws Exception {
		Approvals.login("1001");
		CheckActivity check = Approvals.open();
		ListView pending = Approvals.list(check, 0);
		List<String> firstPage = Approvals.titles(pending);
		// the way to the server fails once: a gateway answers 502
		HttpServer gateway = failingGateway();
		Approvals.loadMore(pending);
		Backend.waitUntil(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
		gateway.stop(0);
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		Approvals.pull(pending);
		Backend.waitUntil(() -> pending.getCount() == 12);
		assertEquals(firstPage, Approvals.titles(pending));
	}

	/** Points the app at a gateway that answers every request with 502. */
	private static HttpServer failingGateway() throws Exception {
		HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		gateway.createContext("/", ex -> {
			ex.sendResponseHeaders(502, -1);
			ex.close();
		});
		gateway.start();
		System.setProperty("http.proxyPort", String.valueOf(gateway.getAddress().getPort()));
		return gateway;
	}

	@Test
	public void aFailedLoadOfTheAllAndRelatedTabsClosesTheReadingDialog() throws Exception {
		Approvals.login("1001");
		CheckActivity check = Approvals.open();
		HttpServer gateway = failingGateway();
		for (int tab : new int[] { R.id.tab_rb02, R.id.tab_rb03 }) {
			ShadowToast.reset();
			check.findViewById(tab).performClick();
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			Backend.waitUntil(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
			Backend.waitUntil(() -> true);
			assertFalse("读取中 still showing after " + check.getResources().getResourceEntryName(tab),
					ShadowDialog.getLatestDialog().isShowing());
		}
		gateway.stop(0);
	}

	@Test
	public void menuFiltersThePageShowing() {
		Approvals.login("1001");
		CheckActivity check = Approvals.open();
		ListView pending = Approvals.list(check, 0);
		ListView menu = (ListView) check.findViewById(R.id.list_check_menu);
		TextView keyword = (TextView) check.findViewById(R.id.et_search);
		check.findViewById(R.id.tab_rb03).performClick();
		ListView related = Approvals.list(check, 2);
		Backend.waitUntil(() -> related.getCount() > 2);
		check.findViewById(R.id.tv_setting).performClick();
		keyword.setText("材料款");
		check.findViewById(R.id.tv_sel).performClick();
		Backend.waitUntil(() -> related.getCount() == 3);
		assertEquals(Arrays.asList("材料款付款"), Approvals.titles(related));

		check.findViewById(R.id.tab_rb01).performClick();
		Backend.waitUntil(() -> pending.getCount() == 12);
		check.findViewById(R.id.tv_setting).performClick();
		keyword.setText("");
		menu.performItemClick(null, 1, 1);
		check.findViewById(R.id.tv_per).performClick();
		Backend.waitUntil(() -> Approvals.tapPopupRow("李四"));
		check.findViewById(R.id.tv_sel).performClick();
		Backend.waitUntil(() -> pending.getCount() == 5);
		assertEquals(Arrays.asList("设备款付款", "招待费报销", "办公用品报销"), Approvals.titles(pending));
		assertEquals("财务审核", ((TextView) check.findViewById(R.id.tv_title)).getText().toString());

		check.findViewById(R.id.tv_setting).performClick();
		((TextView) check.findViewById(R.id.tv_start)).setText("2024/05/07");
		((TextView) check.findViewById(R.id.tv_end)).setText("2024/05/01");
		check.findViewById(R.id.tv_sel).performClick();
		assertEquals("时间选取有误，请重新选择！", ShadowToast.getTextOfLatestToast());
		((TextView) check.findViewById(R.id.tv_start)).setText("2024/05/01");
		((TextView) check.findViewById(R.id.tv_end)).setText("2024/05/07");
		check.findViewById(R.id.tv_sel).performClick();
		Backend.waitUntil(() -> pending.getCount() == 4);
		assertEquals(Arrays.asList("招待费报销", "办公用品报销"), Approvals.titles(pending));
	}

	@Test
	public void batchApprovalSendsTheTickedRows() {
		Approvals.login("1001");
		CheckActivity check = Approvals.open();
		ListView pending = Approvals.list(check, 0);
		Approvals.show(pending, "纸板起泡");
		Approvals.show(pending, "会议室维修");
		check.findViewById(R.id.tv_setting).performClick();
		check.findViewById(R.id.tv_piliang).performClick();
		Backend.waitUntil(() -> true);
		assertEquals(View.VISIBLE, check.findViewById(R.id.lay_send_some).getVisibility());
		pending.setSelection(0);
		Backend.waitUntil(() -> pending.getFirstVisiblePosition() == 0);
		Approvals.pull(pending);
		assertEquals("请退出批量状态", ShadowToast.getTextOfLatestToast());
		check.findViewById(R.id.img_more).performClick();
		Approvals.tapPopup("批量同意");
		Backend.waitUntil(() -> "批量提交失败".equals(ShadowToast.getTextOfLatestToast()));

		Approvals.tap(pending, "会议室维修");
		Approvals.tap(pending, "纸板起泡");
		check.findViewById(R.id.btn_send_some).performClick();
		Backend.waitUntil(() -> "批量提交成功".equals(ShadowToast.getTextOfLatestToast()));
		Backend.waitUntil(() -> pending.getCount() == 12);
		List<String> rows = Approvals.loadAll(pending);
		assertFalse(rows.contains("会议室维修") || rows.contains("纸板起泡"));
		assertTrue(rows.contains("车辆保养"));
		assertEquals("已通过", server.data().findOne("flows", "fpiId", "17").get("fstate"));
		assertFalse(server.data().find("flowsteps", "fpiId", "16", "fonm", "同意").isEmpty());
	}

	@Test
	public void backClosesTheMenuAsksInBatchModeAndLeavesOtherwise() {
		Approvals.login("1001");
		CheckActivity check = Approvals.open();
		check.findViewById(R.id.tv_setting).performClick();
		assertTrue(check.getSlidingMenu().isMenuShowing());
		back(check);
		assertFalse(check.getSlidingMenu().isMenuShowing());
		assertFalse(check.isFinishing());

		check.findViewById(R.id.tv_setting).performClick();
		check.findViewById(R.id.tv_piliang).performClick();
		Backend.waitUntil(() -> true);
		back(check);
		assertEquals("是否放弃本次操作？", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(check.isFinishing());

		CheckActivity other = Approvals.open();
		back(other);
		assertTrue(other.isFinishing());
	}

	@Test
	public void aTappedRowOpensTheRowShownAfterTabTaps() {
		Approvals.login("1001");
		CheckActivity check = Approvals.open();
		ListView pending = Approvals.list(check, 0);
		check.findViewById(R.id.tab_rb01).performClick(); // the tab already shown
		Approvals.show(pending, "纸板起泡");
		Approvals.tap(pending, "纸板起泡");
		assertEquals("ReportProgressActivity_ZhiLiangErr", started(check));

		check.findViewById(R.id.tab_rb02).performClick();
		ListView all = Approvals.list(check, 1);
		Backend.waitUntil(() -> all.getCount() == 12);
		check.findViewById(R.id.tab_rb02).performClick();
		Backend.waitUntil(() -> true);
		// a late answer for the pending page drops the handled rows from the shared list
		CheckInfoManager.getInstance().getCheckList_all().remove(0);
		Approvals.tap(all, "纸箱");
		assertEquals("ReportProgressActivity_ShenGou", started(check));
	}

	private static void back(CheckActivity check) {
		check.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		check.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Backend.waitUntil(() -> true);
	}

	private static String started(CheckActivity check) {
		return Shadows.shadowOf(check).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	/** the first page of the "all" tab, where tile 2 is 审核 */
	private static GridView checkTile(MainActivity main) {
		main.findViewById(R.id.tab_rb_all).performClick();
		return (GridView) ((ScrollLayout) main.findViewById(R.id.ScrollLayoutTest)).getChildAt(0);
	}
}
