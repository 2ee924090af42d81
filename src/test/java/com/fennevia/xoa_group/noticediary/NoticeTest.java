package com.fennevia.xoa_group.noticediary;

import static com.fennevia.xoa_group.noticediary.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.notice.NoticeActivity;
import com.fennevia.xoa_group.ui.notice.NoticeDetailActivity;
import com.fennevia.xoa_group.ui.notice.NoticeNewActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop(server);
	}

	private NoticeActivity openNotices(String uid) {
		login(uid);
		return Robolectric.buildActivity(NoticeActivity.class).setup().get();
	}

	@Test
	public void allNoticesPageByPageAndRefresh() {
		NoticeActivity a = openNotices("1001");
		RadioGroup tabs = (RadioGroup) a.findViewById(R.id.tabsLayout);
		assertEquals("全部公告", ((RadioButton) tabs.getChildAt(0)).getText().toString());
		ListView list = (ListView) a.findViewById(R.id.list_alldiary);
		Backend.waitUntil(() -> rows(list, R.id.diary_name).size() == 5);
		assertEquals(Arrays.asList("系统升级通知", "消防培训通知", "换热站巡检安排", "办公用品领取", "供暖季总结会"),
				rows(list, R.id.diary_name));
		assertEquals(Arrays.asList("2024/05/20", "王五"),
				Arrays.asList(rows(list, R.id.diary_time).get(0), rows(list, R.id.diary_person).get(0)));

		server.data().insert("notices", "Ne_Id", "8", "Ne_Title", "停水通知", "Ne_Description", "周一停水",
				"Ne_Date", "2024/05/21 08:00:00", "Ne_UseId", "1003", "Ne_UseName", "王五", "Ne_ToUserIds", "1001");
		pullDown(list);
		Backend.waitUntil(() -> rows(list, R.id.diary_name).size() == 5
				&& rows(list, R.id.diary_name).get(0).equals("停水通知"));

		loadMore(list);
		Backend.waitUntil(() -> rows(list, R.id.diary_name).size() == 8);
		assertEquals("五一放假通知", rows(list, R.id.diary_name).get(7));
		loadMore(list);
		Backend.waitUntil(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(8, rows(list, R.id.diary_name).size());
	}

	@Test
	public void myNoticesFilterByDateAndDelete() {
		NoticeActivity a = openNotices("1001");
		((RadioGroup) a.findViewById(R.id.tabsLayout)).getChildAt(1).performClick();
		ListView list = (ListView) a.findViewById(R.id.list_diary);
		Backend.waitUntil(() -> rows(list, R.id.diary_name).size() == 4);
		TextView start = (TextView) a.findViewById(R.id.time_start);
		TextView end = (TextView) a.findViewById(R.id.time_end);

		start.setText("2024/5/10");
		end.setText("2024/5/1");
		a.findViewById(R.id.btn_select).performClick();
		Backend.waitUntil(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Collections.emptyList(), rows(list, R.id.diary_name));

		start.setText("2024/5/1");
		end.setText("2024/5/10");
		a.findViewById(R.id.btn_select).performClick();
		Backend.waitUntil(() -> rows(list, R.id.diary_name).equals(Arrays.asList("办公用品领取", "安全生产检查")));

		longPressAndConfirm(list, 2);
		Backend.waitUntil(() -> rows(list, R.id.diary_name).equals(Arrays.asList("办公用品领取")));
		assertEquals("删除公告成功", ShadowToast.getTextOfLatestToast());
		assertNull(server.data().findOne("notices", "Ne_Id", "2"));
	}

	@Test
	public void tappedNoticeShowsItsDetail() {
		NoticeActivity a = openNotices("1001");
		ListView list = (ListView) a.findViewById(R.id.list_alldiary);
		Backend.waitUntil(() -> rows(list, R.id.diary_name).size() == 5);
		tap(list, 2);
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(NoticeDetailActivity.class.getName(), next.getComponent().getClassName());

		NoticeDetailActivity d = Robolectric.buildActivity(NoticeDetailActivity.class, next).setup().get();
		TextView title = (TextView) d.findViewById(R.id.tv_pdetail);
		Backend.waitUntil(() -> title.getText().toString().equals("消防培训通知"));
		assertEquals("张三", ((TextView) d.findViewById(R.id.tv_psetail)).getText().toString());
		assertEquals("2024/05/15 16:00:00", ((TextView) d.findViewById(R.id.tv_tmetail)).getText().toString());
		assertEquals("周四上午九点在一楼大厅培训", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void publishedNoticeReachesItsRecipients() {
		NoticeActivity a = openNotices("1001");
		a.findViewById(R.id.tv_setting).performClick();
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(NoticeNewActivity.class.getName(), next.getComponent().getClassName());

		NoticeNewActivity n = Robolectric.buildActivity(NoticeNewActivity.class, next).setup().get();
		n.findViewById(R.id.tv_people).performClick();
		ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
		Backend.waitUntil(() -> app.getLatestPopupWindow() != null);
		View pop = app.getLatestPopupWindow().getContentView();
		ListView people = (ListView) pop.findViewById(R.id.country_lvcountry);
		assertEquals(Arrays.asList("李四", "王五"), rows(people, R.id.tv_person_name));
		((TextView) pop.findViewById(R.id.filter_edit)).setText("wang");
		assertEquals(Arrays.asList("王五"), rows(people, R.id.tv_person_name));
		((TextView) pop.findViewById(R.id.filter_edit)).setText("");
		pop.findViewById(R.id.title_sortlist).findViewById(R.id.tv_setting).performClick();
		pop.findViewById(R.id.btn_selected).performClick();
		assertEquals("王五 李四", ((TextView) n.findViewById(R.id.tv_people)).getText().toString().trim());

		n.findViewById(R.id.btn_upload).performClick();
		assertEquals("请填写公告标题", ShadowToast.getTextOfLatestToast());
		((TextView) n.findViewById(R.id.et_title)).setText("停电通知");
		((TextView) n.findViewById(R.id.et_desc)).setText("周二上午检修线路");
		n.findViewById(R.id.btn_upload).performClick();
		Backend.waitUntil(() -> Shadows.shadowOf(n).peekNextStartedActivity() != null);
		assertEquals(NoticeActivity.class.getName(),
				Shadows.shadowOf(n).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1003,1002", server.data().findOne("notices", "Ne_Title", "停电通知").get("Ne_ToUserIds"));

		NoticeActivity li = openNotices("1002");
		assertEquals(View.GONE, li.findViewById(R.id.tv_setting).getVisibility());
		ListView list = (ListView) li.findViewById(R.id.list_alldiary);
		Backend.waitUntil(() -> rows(list, R.id.diary_name).size() == 5);
		assertEquals(Arrays.asList("停电通知", "张三"),
				Arrays.asList(rows(list, R.id.diary_name).get(0), rows(list, R.id.diary_person).get(0)));
	}
}
