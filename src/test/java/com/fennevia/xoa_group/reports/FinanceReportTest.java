package com.fennevia.xoa_group.reports;

import static com.fennevia.xoa_group.reports.Reports.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.report.ReportKindActivity;
import com.fennevia.xoa_group.view.wheel.WheelView;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FinanceReportTest {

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

	static PopupWindow popup() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** the finance kind's title button, then the chooser's row: 0 付款, 1 借款, 2 报销 */
	static Activity form(int choice) {
		ReportKindActivity kind = start(MyReportsTest.kind("1", "1", "财务上报", "FormFinance"));
		kind.findViewById(R.id.tv_setting).performClick();
		((ListView) popup().getContentView().findViewById(R.id.list_checktype)).performItemClick(null, choice, choice);
		return start(next(kind));
	}

	/** turns the wheel that the field opens to item and confirms */
	static void wheel(Activity form, int field, int item) {
		form.findViewById(field).performClick();
		((WheelView) popup().getContentView().findViewById(R.id.finance_wheel)).setCurrentItem(item);
		popup().getContentView().findViewById(R.id.btn_sure).performClick();
	}

	static Map<String, String> newest(StubServer server) {
		return server.data().findOne("flows", "fpiId", String.valueOf(Integer.parseInt(server.data().nextId("flows", "fpiId")) - 1));
	}

	@Test
	public void payLoanAndReimbursementEachWaitForTheFirstApprover() {
		Activity pay = form(0);
		wheel(pay, R.id.pay_property, 1);
		wheel(pay, R.id.pay_methods, 2);
		type(pay, R.id.pay_num, "1200");
		pay.findViewById(R.id.btn_upload).performClick();
		Backend.waitUntil(() -> "请填写完整数据".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(next(pay));
		type(pay, R.id.pay_name, "锅炉检修");
		pay.findViewById(R.id.btn_upload).performClick();
		Backend.waitUntil(() -> next(pay) != null);
		Map<String, String> flow = newest(server);
		assertEquals(Arrays.asList("锅炉检修", "1", "1001", "0", "预付款", "承兑汇票"), Arrays.asList(flow.get("tit"),
				flow.get("cmTp"), flow.get("adUid"), flow.get("adstate"), flow.get("prop"), flow.get("met")));
		assertEquals(String.valueOf(LNG), flow.get("x"));

		Activity lend = form(1);
		assertEquals("张三", text(lend.getWindow().getDecorView(), R.id.lend_person));
		type(lend, R.id.lend_num, "3000");
		type(lend, R.id.lend_way, "现金");
		lend.findViewById(R.id.btn_upload).performClick();
		Backend.waitUntil(() -> next(lend) != null);
		assertEquals("2", newest(server).get("cmTp"));

		Activity loan = form(2);
		loan.findViewById(R.id.loan_depart).performClick();
		Backend.waitUntil(() -> popup() != null && popup().getContentView().findViewById(R.id.mp3_list) != null);
		ListView departs = (ListView) popup().getContentView().findViewById(R.id.mp3_list);
		assertEquals(Arrays.asList("综合办公室", "运行部"), rows(departs, R.id.list_name));
		departs.performItemClick(null, 1, 1);
		wheel(loan, R.id.loan_method, 0);
		type(loan, R.id.loan_num, "260");
		type(loan, R.id.loan_detail, "车票");
		loan.findViewById(R.id.btn_upload).performClick();
		Backend.waitUntil(() -> next(loan) != null);
		flow = newest(server);
		assertEquals(Arrays.asList("运行部", "3", "车票 260"), Arrays.asList(flow.get("tit"), flow.get("cmTp"), flow.get("con")));
		assertEquals("2", flow.get("depid"));
	}
}
