package com.fennevia.xoa_group.trade;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.core.CalculateInfoManager;
import com.fennevia.xoa_group.ui.calculate.CalculateSelfActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Trade.login("1001");
	}

	@After
	public void tearDown() {
		Backend.stop(server);
	}

	/**
	 * Job 3: category → its five layers → each layer's paper → "计算": per layer weight × flute × ton price × loss
	 * (1.05), rounded 4→3→2 places (A楞 0.6048 gives 0.61), plus the board's fee 0.35; refused while a layer has no paper.
	 */
	@Test
	public void referencePrice() {
		Activity calc = Robolectric.buildActivity(CalculateSelfActivity.class).setup().get();
		Backend.waitUntil(() -> CalculateInfoManager.getInstance().getCardMaterialMian().size() > 0);
		calc.findViewById(R.id.edit_banxing).performClick();
		assertEquals(Arrays.asList("三层A楞", "五层AB楞"), Trade.wheel());
		Trade.pick("五层AB楞");
		GridView grid = (GridView) calc.findViewById(R.id.grid);
		Backend.waitUntil(() -> Trade.column(grid, R.id.tv_layer).size() == 5);
		assertEquals(Arrays.asList("面", "A楞", "芯", "B楞", "里"), Trade.column(grid, R.id.tv_layer));

		String[] papers = { "M170", "L120", "X120", "L140", "M170" };
		for (int i = 0; i < 4; i++) {
			Trade.tapRow(grid, i);
			Trade.pick(papers[i]);
		}
		calc.findViewById(R.id.btn_calculate).performClick();
		assertEquals("请填写完整数据", ShadowToast.getTextOfLatestToast());
		Trade.tapRow(grid, 4);
		Trade.pick(papers[4]);
		assertEquals(Arrays.asList(papers), Trade.column(grid, R.id.tv_material));
		calc.findViewById(R.id.btn_calculate).performClick();
		// 0.75 + 0.61 + 0.38 + 0.70 + 0.75 + 0.35
		assertEquals("3.54", ((TextView) calc.findViewById(R.id.text_result)).getText().toString());
	}
}
