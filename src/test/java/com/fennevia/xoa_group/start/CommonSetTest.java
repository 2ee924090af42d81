package com.fennevia.xoa_group.start;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.commonset.CommonSetActivity;
import com.fennevia.xoa_group.ui.main.MainActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommonSetTest {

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
	public void untickingAndTickingChangesTheCommonTab() {
		Session.login("1001", "123456");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Backend.waitUntil(() -> true);

		// untick 签到, 换热站记录 and 财务上报 (上报 is open: its children are ticked); a row without
		// children opens nothing
		CommonSetActivity set = openCommonSet(main);
		ExpandableListView list = (ExpandableListView) set.findViewById(R.id.list_CommonSet);
		list.performItemClick(row(list, "地图"), 1, 1);
		layout(list);
		row(list, "签到").findViewById(R.id.box_item_mul).performClick();
		row(list, "换热站记录").findViewById(R.id.box_item_mul).performClick();
		row(list, "财务上报").findViewById(R.id.box_item_mul).performClick();
		set.findViewById(R.id.tv_exit).performClick();
		main.pause().resume();
		Backend.waitUntil(() -> true);
		List<String> first = Session.pages(main.get(), false).get(0);
		assertEquals(Arrays.asList("ic_main_map", "ic_main_check", "ic_main_renshi", "ic_main_xingzheng",
				"ic_main_shengchan", "ic_main_yewu", "ic_main_report", "ic_main_car", "ic_main_dairy"), first);
		assertEquals(Arrays.asList("ic_main_task", "ic_main_jiankong", "ic_main_baobiaotongji", "setting_add"),
				Session.pages(main.get(), false).get(1));

		// tick 换热站记录 again: it is back in its place
		set = openCommonSet(main);
		list = (ExpandableListView) set.findViewById(R.id.list_CommonSet);
		row(list, "换热站记录").findViewById(R.id.box_item_mul).performClick();
		set.findViewById(R.id.tv_exit).performClick();
		main.pause().resume();
		Backend.waitUntil(() -> true);
		assertEquals(Arrays.asList("ic_main_hotyunxinglie", "ic_main_task", "ic_main_jiankong",
				"ic_main_baobiaotongji", "setting_add"), Session.pages(main.get(), false).get(1));
	}

	/** Taps the "+" tile, the last of the common tab, and starts the screen it asks for. */
	private static CommonSetActivity openCommonSet(ActivityController<MainActivity> main) {
		int tiles = 0;
		for (List<String> page : Session.pages(main.get(), false)) {
			tiles += page.size();
		}
		Session.tap(main.get(), tiles - 1);
		CommonSetActivity set = Robolectric.buildActivity(CommonSetActivity.class,
				Shadows.shadowOf(main.get()).getNextStartedActivity()).setup().get();
		Backend.waitUntil(() -> true);
		layout((View) set.findViewById(R.id.list_CommonSet));
		return set;
	}

	private static void layout(View list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2400);
	}

	private static View row(ExpandableListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.text);
			if (name.getText().toString().equals(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}
}
