package com.fennevia.xoa_group.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;
import java.util.Map;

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
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.ui.check.CheckActivity;
import com.fennevia.xoa_group.ui.check.CheckActivity02;
import com.fennevia.xoa_group.ui.check.CheckDetailActivity;
import com.fennevia.xoa_group.ui.map.MapSingleMarkerActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

/** Approving a report on the screen of its form. */
@RunWith(RobolectricTestRunner.class)
public class CheckFormTest {

	private StubServer server;
	private CheckActivity check;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Approvals.login("1001");
	}

	@After
	public void tearDown() {
		Backend.stop(server);
	}

	@Test
	public void agreedPaymentMovesOnToTheNextApprover() {
		check = Approvals.open();
		Activity pay = form("设备款付款");
		waitText(pay, R.id.pay_name, "水泵采购");
		assertEquals("李四", text(pay, R.id.report_per));
		pay.findViewById(R.id.btn_agree).performClick();
		sent(pay, "设备款付款");
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1003 财务审核 审核中", state("11"));
	}

	@Test
	public void commentRuleAndDisagreeBackToAChosenStep() {
		check = Approvals.open();
		Activity borrow = form("出差借款");
		waitText(borrow, R.id.lend_way, "出差结束后报销冲抵");
		borrow.findViewById(R.id.btn_agree).performClick();
		popupView(R.id.btn_send_check).performClick();
		Backend.waitUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(borrow.isFinishing());

		borrow.findViewById(R.id.btn_disagree).performClick();
		Spinner steps = (Spinner) popupView(R.id.sp_check_next);
		assertEquals(2, steps.getCount());
		steps.setSelection(1);
		((TextView) popupView(R.id.check_desc)).setText("金额过高");
		popupView(R.id.btn_send_check).performClick();
		sent(borrow, "出差借款");
		assertEquals("1003 财务审核 审核中", state("12"));

		Activity expense = form("招待费报销");
		waitText(expense, R.id.loan_depart, "综合办公室");
		expense.findViewById(R.id.btn_back).performClick();
		((TextView) popupView(R.id.check_desc)).setText("缺少发票");
		popupView(R.id.btn_send_check).performClick();
		sent(expense, "招待费报销");
		assertEquals("1001 驳回 驳回", state("13"));
		List<Map<String, String>> steps13 = server.data().find("flowsteps", "fpiId", "13");
		assertEquals("驳回 缺少发票", steps13.get(0).get("fonm") + " " + steps13.get(0).get("con"));
	}

	@Test
	public void priceQuotesAndThePictureFormShowTheirReport() {
		check = Approvals.open();
		Activity price = form("瓦楞纸板报价");
		waitText(price, R.id.edit_company, "滨海包装");
		assertEquals("面纸 牛卡纸 0.5", text(price, R.id.leng_type1) + " " + text(price, R.id.edit_mater1) + " "
				+ text(price, R.id.text_difference));
		assertEquals(View.GONE, price.findViewById(R.id.linear4).getVisibility());
		price.findViewById(R.id.btn_agree).performClick();
		sent(price, "瓦楞纸板报价");

		Activity nh = form("五层板报价");
		waitText(nh, R.id.et_xucai1count, "2");
		assertEquals("防潮 里纸", text(nh, R.id.et_xucai1yaoqiu) + " " + text(nh, R.id.leng_type5));
		nh.findViewById(R.id.btn_agree).performClick();
		sent(nh, "五层板报价");

		Activity pics = form("会议室维修");
		waitText(pics, R.id.check_price, "260");
		GridView grid = (GridView) pics.findViewById(R.id.gd_report);
		assertEquals(2, grid.getCount());
		pics.findViewById(R.id.btn_agree).performClick();
		sent(pics, "会议室维修");
		assertEquals("1001 已通过 已通过|1001 已通过 已通过|1001 已通过 已通过",
				state("14") + "|" + state("15") + "|" + state("16"));
	}

	@Test
	public void olderScreensListApproveAndLinkToTheMap() {
		CheckActivity02 old = Robolectric.buildActivity(CheckActivity02.class).setup().get();
		old.findViewById(R.id.tv_setting).performClick();
		ListView menu = (ListView) Shadows.shadowOf(old.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.list_checktype);
		menu.performItemClick(null, 1, 1);
		ListView pending = (ListView) old.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp_content + ":0").getView().findViewById(R.id.listview_check_my);
		Backend.waitUntil(() -> pending.getCount() > 2);
		Approvals.show(pending, "设备款付款");

		// nothing in the app starts CheckDetailActivity: the host does, with the list row's place
		CheckDetailActivity detail = Robolectric.buildActivity(CheckDetailActivity.class, new Intent(old,
				CheckDetailActivity.class).putExtra("listId", Approvals.titles(pending).indexOf("设备款付款"))).setup().get();
		waitText(detail, R.id.check_title, "设备款付款");
		detail.findViewById(R.id.check_rlocal).performClick();
		assertEquals(MapSingleMarkerActivity.class.getName(),
				Shadows.shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertEquals("李四", CheckInfoManager.getInstance().getCenterMarker().getUname());
		detail.findViewById(R.id.btn_agree).performClick();
		Backend.waitUntil(detail::isFinishing);
		assertEquals("1003 财务审核 审核中", state("11"));
	}

	/** taps the pending row and starts the screen the list asks for */
	@SuppressWarnings("unchecked")
	private Activity form(String title) {
		ListView pending = Approvals.list(check, 0);
		Approvals.show(pending, title);
		Approvals.tap(pending, title);
		Intent next = Shadows.shadowOf(check).getNextStartedActivity();
		try {
			return Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** waits until the form has sent the approval and the pending list is reloaded without the report */
	private void sent(Activity form, String title) {
		Backend.waitUntil(form::isFinishing);
		ListView pending = Approvals.list(check, 0);
		Backend.waitUntil(() -> pending.getCount() > 2 && !Approvals.titles(pending).contains(title));
	}

	/** the approver now, the step and the state of a report at the server */
	private String state(String fpiId) {
		Map<String, String> flow = server.data().findOne("flows", "fpiId", fpiId);
		return flow.get("adUid") + " " + flow.get("Nowfs") + " " + flow.get("fstate");
	}

	private static View popupView(int id) {
		return Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(id);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void waitText(Activity a, int id, String text) {
		Backend.waitUntil(() -> text.equals(text(a, id)));
	}
}
