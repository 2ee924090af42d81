package com.fennevia.xoa_group.maps;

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
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.map.PersonnelMapActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PersonnelMapTest {

	private StubServer server;
	private PersonnelMapActivity map;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Maps.login("1001");
		map = Robolectric.buildActivity(PersonnelMapActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		Backend.stop(server);
	}

	/** Job 2: everyone's latest point, the logged-in user online; 王五 has no point and is left out. */
	@Test
	public void allStaffShowsLatestPointsOnlineAndOffline() {
		Maps.tab(map, 0);
		Backend.waitUntil(() -> Maps.map(map).getMarkers().size() > 0);

		assertEquals(Arrays.asList(
				"39.090154,117.210287|ic_loc_online|2024-05-07 09:02:00\n张三\n状态: 在线",
				"39.082901,117.19812|ic_loc_offline|2024-05-07 14:20:00\n李四\n状态: 不在线"), Maps.markers(map));
	}

	/** Job 3: the sorted, searchable picker, then one person's latest point; 王五 has none. */
	@Test
	public void onePersonsLatestPoint() {
		Maps.tab(map, 1);
		Dialog picker = Maps.picker();
		assertEquals(Arrays.asList("李四", "王五", "张三"), Maps.names(picker));
		Maps.pick(picker, "王五");
		Backend.waitUntil(() -> "无数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, Maps.map(map).getMarkers().size());

		Maps.tab(map, 1);
		picker = Maps.picker();
		((EditText) picker.findViewById(R.id.filter_edit)).setText("zh");
		assertEquals(Arrays.asList("张三"), Maps.names(picker));
		Maps.pick(picker, "张三");
		Backend.waitUntil(() -> Maps.map(map).getMarkers().size() == 1);
		assertEquals("39.090154,117.210287|ic_loc_online|2024-05-07 09:02:00\n张三\n状态: 在线", Maps.markers(map).get(0));
	}

	/** Job 4: one person's points between two days; days without points say so. */
	@Test
	public void onePersonsTrackBetweenTwoDays() {
		Maps.tab(map, 2);
		Dialog picker = Maps.picker();
		((TextView) picker.findViewById(R.id.tv_from_history)).setText("从2024/5/6");
		((TextView) picker.findViewById(R.id.tv_to_history)).setText("到2024/5/7");
		Maps.pick(picker, "张三");
		Backend.waitUntil(() -> Maps.map(map).getMarkers().size() > 0);
		assertEquals(Arrays.asList(
				"39.085021,117.201512|ic_loc_history|2024-05-06 08:31:00\n张三",
				"39.087713,117.205634|ic_loc_history|2024-05-06 10:15:00\n张三",
				"39.090154,117.210287|ic_loc_history|2024-05-07 09:02:00\n张三"), Maps.markers(map));

		Maps.tab(map, 2);
		picker = Maps.picker();
		((TextView) picker.findViewById(R.id.tv_from_history)).setText("从2024/5/8");
		((TextView) picker.findViewById(R.id.tv_to_history)).setText("到2024/5/9");
		Maps.pick(picker, "张三");
		Backend.waitUntil(() -> "暂无记录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, Maps.map(map).getMarkers().size());
	}

	/** Job 8 on staff: the bubble shows title and address; a person's title holds no number to dial. */
	@Test
	public void personBubbleShowsAddressAndDialsNothing() {
		Maps.tab(map, 0);
		Backend.waitUntil(() -> Maps.map(map).getMarkers().size() > 0);
		Marker zhang = Maps.map(map).getMarkers().get(0);
		Maps.map(map).performMarkerClick(zhang);
		Backend.waitUntil(() -> Maps.map(map).getInfoWindow() != null);
		TextView bubble = (TextView) Maps.map(map).getInfoWindow().getBitmapDescriptor().getView();
		assertEquals(zhang.getTitle() + "\n39.090154,117.210287", bubble.getText().toString());

		Maps.map(map).performInfoWindowClick();
		assertNull(Shadows.shadowOf(map).getNextStartedActivity());
	}
}
