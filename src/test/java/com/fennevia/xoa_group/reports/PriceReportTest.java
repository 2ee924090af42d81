package com.fennevia.xoa_group.reports;

import static com.fennevia.xoa_group.reports.FinanceReportTest.newest;
import static com.fennevia.xoa_group.reports.FinanceReportTest.popup;
import static com.fennevia.xoa_group.reports.Reports.*;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.GridView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.core.CalculateInfoManager;
import com.fennevia.xoa_group.ui.report.ReportKindActivity;
import com.fennevia.xoa_group.view.wheel.PriceWheelView;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PriceReportTest {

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

	/** the kind's title button opens its new-report form */
	static Activity form(String firstType, String secondType, String layout) {
		ReportKindActivity kind = start(MyReportsTest.kind(firstType, secondType, "", layout));
		kind.findViewById(R.id.tv_setting).performClick();
		return start(next(kind));
	}

	/** turns the price wheel to item and confirms */
	static void pick(int item) {
		((PriceWheelView) popup().getContentView().findViewById(R.id.wheel_left)).setCurrentItem(item);
		popup().getContentView().findViewById(R.id.btn_sure).performClick();
	}

	/** picks the board type, then each layer's paper, then computes the reference price */
	static String price(Activity form, int board, int... papers) {
		CalculateInfoManager loaded = CalculateInfoManager.getInstance();
		Backend.waitUntil(() -> loaded.getReportPriceOneList().size() == 2 && loaded.getCardMaterialMian().size() == 2);
		Backend.waitUntil(() -> true);
		form.findViewById(R.id.edit_banxing).performClick();
		pick(board);
		GridView layers = (GridView) form.findViewById(R.id.grid);
		Backend.waitUntil(() -> layers.getAdapter().getCount() == papers.length);
		for (int i = 0; i < papers.length; i++) {
			layers.performItemClick(null, i, i);
			pick(papers[i]);
		}
		form.findViewById(R.id.btn_calculate).performClick();
		return text(form.getWindow().getDecorView(), R.id.text_result);
	}

	@Test
	public void boardAndNhQuotesCarryLayersReferenceAndQuotedPrice() {
		CalculateInfoManager.getInstance().release(); // a fresh start of the app: nothing loaded yet
		Activity board = form("4", "4", "FormPapePrice");
		assertEquals("2.31", price(board, 0, 0, 0, 0));
		type(board, R.id.text_myresult, "2.6");
		board.findViewById(R.id.btn_upload).performClick();
		assertEquals("请填写客户单位", ShadowToast.getTextOfLatestToast());
		type(board, R.id.edit_company, "滨海包装");
		board.findViewById(R.id.btn_upload).performClick();
		Backend.waitUntil(() -> next(board) != null);
		Map<String, String> flow = newest(server);
		assertEquals(Arrays.asList("滨海包装", "三层A楞", "面纸|面：M170", "A楞|A楞：L120", "", "2.31", "2.6", "1001"),
				Arrays.asList(flow.get("khnm"), flow.get("pbnm"), flow.get("yi"), flow.get("er"), flow.get("si"),
						flow.get("inrefer"), flow.get("report"), flow.get("adUid")));

		CalculateInfoManager.getInstance().release(); // the NH form loads its own lists: wait for those, not the board's
		Activity nh = form("4", "5", "FormNHPapePrice");
		assertEquals("4.10", price(nh, 1, 1, 0, 0, 1, 0));
		type(nh, R.id.edit_company, "津南纸业");
		type(nh, R.id.text_myresult, "4.3");
		type(nh, R.id.et_xucai1count, "100");
		type(nh, R.id.et_xucai1yaoqiu, "防潮");
		nh.findViewById(R.id.btn_upload).performClick();
		Backend.waitUntil(() -> next(nh) != null);
		flow = newest(server);
		assertEquals(Arrays.asList("FormNHPapePrice", "B楞|B楞：L140", "4.1", "100", "防潮", ""), Arrays.asList(flow.get("fmTp"),
				flow.get("si"), flow.get("inrefer"), flow.get("gouzhijianshu1"), flow.get("xiuqiu1"), flow.get("xiuqiu2")));
	}
}
