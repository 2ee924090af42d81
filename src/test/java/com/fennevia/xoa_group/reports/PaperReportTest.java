package com.fennevia.xoa_group.reports;

import static com.fennevia.xoa_group.reports.FinanceReportTest.newest;
import static com.fennevia.xoa_group.reports.PriceReportTest.form;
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
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PaperReportTest {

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

	@Test
	public void specialPaperAndSpecialSpecWaitForTheApprover() {
		Activity paper = form("4", "8", "FormNHSpPaper");
		type(paper, R.id.et_zhizhi, "牛皮纸");
		type(paper, R.id.et_guige, "800*600");
		paper.findViewById(R.id.btn_upload).performClick();
		Backend.waitUntil(() -> "请填写完整数据".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(next(paper));
		type(paper, R.id.et_kehu, "滨海包装");
		type(paper, R.id.et_shuliang, "1000");
		type(paper, R.id.et_yueyongliang, "800");
		paper.findViewById(R.id.btn_upload).performClick();
		Backend.waitUntil(() -> next(paper) != null);
		Map<String, String> flow = newest(server);
		assertEquals(Arrays.asList("滨海包装", "牛皮纸", "800*600", "1000", "", "800", "1001", "0"),
				Arrays.asList(flow.get("khnm"), flow.get("pm"), flow.get("size"), flow.get("odnum"), flow.get("batcha"),
						flow.get("montha"), flow.get("adUid"), flow.get("adstate")));

		Activity spec = form("4", "9", "FormNewNHSpPaper");
		type(spec, R.id.et_teguizhizhong, "铜版纸");
		type(spec, R.id.et_shiyongkehu, "津南纸业");
		type(spec, R.id.et_xiwangdaohuoqixian, "2024/07/01");
		spec.findViewById(R.id.btn_upload).performClick();
		Backend.waitUntil(() -> next(spec) != null);
		flow = newest(server);
		assertEquals(Arrays.asList("铜版纸", "津南纸业", "2024/07/01", String.valueOf(LAT)),
				Arrays.asList(flow.get("txtTGZZ"), flow.get("txtSYKH"), flow.get("txtXWDHRQ"), flow.get("y")));
	}
}
