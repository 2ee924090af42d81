package com.fennevia.xoa_group.start;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.tools.Const;
import com.fennevia.xoa_group.ui.main.MainActivity;
import com.fennevia.xoa_group.view.ScrollLayout;
import com.fennevia.xoa_tjnengyuan.R;

/** Logs in as LoginHttp does (resetting the static run flags first) and reads the tile screen. */
final class Session {

	private Session() {
	}

	static void login(String jobNumber, String password) {
		Const.ISRUN_GPS = false;
		Const.ISRUN_REMIND = false;
		Backend.login(jobNumber, password);
	}

	static MainActivity main() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Backend.waitUntil(() -> true);
		return main;
	}

	/** The tiles of each page as "image resource name[:badge]", as the grids show them. */
	static List<List<String>> pages(Activity main, boolean badges) {
		ScrollLayout scroll = (ScrollLayout) main.findViewById(R.id.ScrollLayoutTest);
		List<List<String>> pages = new ArrayList<List<String>>();
		for (int p = 0; p < scroll.getChildCount(); p++) {
			GridView grid = (GridView) scroll.getChildAt(p);
			ListAdapter adapter = grid.getAdapter();
			List<String> tiles = new ArrayList<String>();
			for (int i = 0; i < adapter.getCount(); i++) {
				View tile = adapter.getView(i, null, grid);
				ImageView icon = (ImageView) tile.findViewById(R.id.img_icon_item);
				TextView badge = (TextView) tile.findViewById(R.id.tv_icon_item);
				String name = main.getResources().getResourceEntryName(
						Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
				tiles.add(badges && badge.getVisibility() == View.VISIBLE ? name + ":" + badge.getText() : name);
			}
			pages.add(tiles);
		}
		return pages;
	}

	/** Taps tile N (counted over all pages) of the shown tab, turning to its page first. */
	static void tap(Activity main, int n) {
		ScrollLayout scroll = (ScrollLayout) main.findViewById(R.id.ScrollLayoutTest);
		scroll.snapToScreen(n / 9);
		GridView grid = (GridView) scroll.getChildAt(n / 9);
		grid.performItemClick(null, n % 9, n % 9);
	}
}
