package com.fennevia.xoa_group.noticediary;

import static com.fennevia.xoa_group.noticediary.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.diaryandall.DiaryAndAllActivity;
import com.fennevia.xoa_group.ui.diaryandall.DiaryCommentActivity;
import com.fennevia.xoa_group.ui.diaryandall.DiaryDetailActivity;
import com.fennevia.xoa_group.ui.diaryandall.DiaryNewActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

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

	private static void text(View screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	@Test
	public void myDiariesFilterByDateAndDelete() {
		DiaryAndAllActivity a = Robolectric.buildActivity(DiaryAndAllActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.list_diary);
		Backend.waitUntil(() -> rows(list, R.id.diary_name).size() == 4);
		loadMore(list);
		Backend.waitUntil(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));

		text(a.getWindow().getDecorView(), R.id.time_start, "2024/5/7");
		text(a.getWindow().getDecorView(), R.id.time_end, "2024/5/8");
		a.findViewById(R.id.btn_select).performClick();
		Backend.waitUntil(() -> rows(list, R.id.diary_name).equals(Arrays.asList("参加总结会", "整理运行记录")));

		longPressAndConfirm(list, 2);
		Backend.waitUntil(() -> rows(list, R.id.diary_name).equals(Arrays.asList("参加总结会")));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(server.data().findOne("diaries", "Jo_Id", "2"));
	}

	@Test
	public void allDiariesShowEachRowOnceAndPage() {
		DiaryAndAllActivity a = Robolectric.buildActivity(DiaryAndAllActivity.class).setup().get();
		((RadioGroup) a.findViewById(R.id.tabsLayout)).getChildAt(1).performClick();
		ListView list = (ListView) a.findViewById(R.id.list_alldiary);
		Backend.waitUntil(() -> rows(list, R.id.diary_name).size() >= 5);
		assertEquals(Arrays.asList("管道维修", "培训准备", "报表汇总", "参加总结会", "更换阀门"), rows(list, R.id.diary_name));
		assertEquals("李四", rows(list, R.id.diary_person).get(0));

		loadMore(list);
		Backend.waitUntil(() -> rows(list, R.id.diary_name).size() >= 7);
		assertEquals(Arrays.asList("整理运行记录", "一号站巡检"), rows(list, R.id.diary_name).subList(5, 7));
	}

	@Test
	public void diaryDetailTakesOneCommentPerUser() {
		DiaryAndAllActivity a = Robolectric.buildActivity(DiaryAndAllActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.list_diary);
		Backend.waitUntil(() -> rows(list, R.id.diary_name).size() == 4);
		tap(list, 4);
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals("1", next.getStringExtra("type"));

		DiaryDetailActivity d = Robolectric.buildActivity(DiaryDetailActivity.class, next).setup().get();
		ListView comments = (ListView) d.findViewById(R.id.listview_diary);
		Backend.waitUntil(() -> rows(comments, R.id.comment_name).size() == 2);
		assertEquals(Arrays.asList("李四", "王五"), rows(comments, R.id.comment_name));
		View head = comments.getAdapter().getView(0, null, comments);
		assertEquals("一号站巡检", ((TextView) head.findViewById(R.id.detail_title)).getText().toString());
		assertEquals("张三", ((TextView) head.findViewById(R.id.detail_person)).getText().toString());
		View commentButton = d.findViewById(R.id.tv_setting);
		assertEquals(View.VISIBLE, commentButton.getVisibility());

		commentButton.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_comment_release).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		text(dialog.getWindow().getDecorView(), R.id.et_comment_release, "按时完成");
		dialog.findViewById(R.id.btn_comment_release).performClick();
		Backend.waitUntil(() -> rows(comments, R.id.comment_content).size() == 3);
		assertEquals("按时完成", rows(comments, R.id.comment_content).get(2));
		assertEquals(View.GONE, commentButton.getVisibility());
	}

	@Test
	public void newDiaryShowsInBothLists() {
		DiaryAndAllActivity a = Robolectric.buildActivity(DiaryAndAllActivity.class).setup().get();
		a.findViewById(R.id.tv_setting).performClick();
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		DiaryNewActivity n = Robolectric.buildActivity(DiaryNewActivity.class, next).setup().get();
		text(n.getWindow().getDecorView(), R.id.et_title, "二号站检修");
		n.findViewById(R.id.btn_upload).performClick();
		assertEquals("请填写日志内容", ShadowToast.getTextOfLatestToast());
		text(n.getWindow().getDecorView(), R.id.et_desc, "更换循环泵密封");
		n.findViewById(R.id.btn_upload).performClick();
		Backend.waitUntil(() -> Shadows.shadowOf(n).peekNextStartedActivity() != null);

		DiaryAndAllActivity back = Robolectric.buildActivity(DiaryAndAllActivity.class,
				Shadows.shadowOf(n).getNextStartedActivity()).setup().get();
		ListView mine = (ListView) back.findViewById(R.id.list_diary);
		Backend.waitUntil(() -> rows(mine, R.id.diary_name).size() == 5);
		assertEquals("二号站检修", rows(mine, R.id.diary_name).get(0));
		((RadioGroup) back.findViewById(R.id.tabsLayout)).getChildAt(1).performClick();
		ListView all = (ListView) back.findViewById(R.id.list_alldiary);
		Backend.waitUntil(() -> rows(all, R.id.diary_name).size() == 5);
		assertEquals(Arrays.asList("二号站检修", "张三"),
				Arrays.asList(rows(all, R.id.diary_name).get(0), rows(all, R.id.diary_person).get(0)));
	}

	@Test
	public void commentScreenAddsAComment() {
		Intent start = new Intent().putExtra("diary_id", "2").putExtra("detail_title", "整理运行记录");
		DiaryCommentActivity c = Robolectric.buildActivity(DiaryCommentActivity.class, start).setup().get();
		assertEquals("评论：整理运行记录", ((TextView) c.findViewById(R.id.tv_title)).getText().toString());
		View bar = c.findViewById(R.id.liner_upcomment);
		ListView list = (ListView) c.findViewById(R.id.list_comment);
		Backend.waitUntil(() -> bar.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 0);

		c.findViewById(R.id.btn_upload).performClick();
		assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
		text(c.getWindow().getDecorView(), R.id.edit_comment, "数据已核对");
		c.findViewById(R.id.btn_upload).performClick();
		Backend.waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("数据已核对"), rows(list, R.id.comment_content));
		assertEquals("张三", rows(list, R.id.comment_name).get(0));
		assertEquals(View.GONE, bar.getVisibility());
	}
}
