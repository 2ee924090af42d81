package com.fennevia.xoa_group.reports;

import static com.fennevia.xoa_group.reports.Reports.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.ui.report.ReportKindActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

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

	/** taps the report at list position (1 = the first) of a kind's running list and opens its progress */
	static Activity open(String firstType, String secondType, String layout, int position) {
		ReportKindActivity kind = start(MyReportsTest.kind(firstType, secondType, "", layout));
		ListView list = MyReportsTest.list(kind, 0);
		Backend.waitUntil(() -> list.getAdapter().getCount() > position + 1);
		list.performItemClick(null, position, position);
		return start(Shadows.shadowOf(kind).getNextStartedActivity());
	}

	@Test
	public void reportWithPicturesVoiceTimelineAndPlace() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		Activity p = open("1", "11", "fmall", 5);
		ListView timeline = (ListView) p.findViewById(R.id.listview_report);
		Backend.waitUntil(() -> rows(timeline, R.id.suggest).size() == 2);
		View head = timeline.getAdapter().getView(0, null, timeline);
		assertEquals(Arrays.asList("上报", "张三", "已通过", "差旅费报销", "天津至北京往返\n356.5"),
				Arrays.asList(text(head, R.id.report_name), text(head, R.id.report_per), text(head, R.id.report_state),
						text(head, R.id.report_title), text(head, R.id.report_content)));
		assertEquals(Arrays.asList("同意", "上报"), rows(timeline, R.id.suggest));
		assertEquals(Arrays.asList("审核", ""), rows(timeline, R.id.job));

		GridView pictures = (GridView) head.findViewById(R.id.gd_reportprogress);
		assertEquals(2, pictures.getAdapter().getCount());
		pictures.performItemClick(null, 1, 1);
		PopupWindow shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Backend.waitUntil(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != shown);
		PopupWindow full = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(full.isShowing());
		assertNotNull(((ImageView) full.getContentView().findViewById(R.id.ziv)).getDrawable());

		head.findViewById(R.id.btn_recording).performClick();
		Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().getClass().getSimpleName().equals("CustomProgressDialog"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		head.findViewById(R.id.report_location).performClick();
		Intent map = Shadows.shadowOf(p).getNextStartedActivity();
		assertEquals("MapSingleMarkerActivity", map.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		assertEquals(39.086, CheckInfoManager.getInstance().getCenterMarker().getLocation().latitude, 1e-9);
	}

	@Test
	public void eachFormTypeShowsItsFieldsOnItsOwnScreen() {
		String[][] cases = { // first type, kind, form type, row, screen, view, text
				{ "1", "1", "FormFinance", "3", "ReportFinProgressActivity", "report_name", "办公楼维修" },
				{ "4", "4", "FormPapePrice", "1", "ReportPriceProgressActivity", "text_difference", "0.19" },
				{ "4", "5", "FormNHPapePrice", "1", "ReportPriceProgressActivity_NH", "report_khname", "滨海包装" },
				{ "5", "6", "FormNHMassErr", "1", "ReportProgressActivity_ZhiLiangErr", "et_err", "开胶" },
				{ "4", "7", "FormNHCustomerInfo", "1", "ReportProgressActivity_Kehuxinxi", "et_dianhua", "022-12345678" },
				{ "4", "8", "FormNHSpPaper", "1", "ReportProgressActivity2", "et_kehu", "津南纸业" },
				{ "4", "9", "FormNewNHSpPaper", "1", "ReportProgressActivity_Tegui", "et_teguizhizhong", "彩印纸" },
				{ "5", "10", "FormNHPurchase", "1", "ReportProgressActivity_ShenGou", "report_state", "审核中" } };
		for (String[] c : cases) {
			Activity p = open(c[0], c[1], c[2], Integer.parseInt(c[3]));
			assertEquals(c[4], p.getClass().getSimpleName());
			int id = p.getResources().getIdentifier(c[5], "id", p.getPackageName());
			Backend.waitUntil(() -> c[6].equals(text(p.getWindow().getDecorView(), id)));
		}
	}
}
