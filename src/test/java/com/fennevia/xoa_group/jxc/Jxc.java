package com.fennevia.xoa_group.jxc;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_tjnengyuan.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** Logs in as the app does and reads the stock screens as a user would. */
final class Jxc {

	private Jxc() {
	}

	/** logs in; the stock screens keep their data in one JxcInfoManager per run of the app */
	static void login(String uid) {
		JxcInfoManager.getInstance().release();
		Backend.login(uid, "123456");
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** the text of view id in each data row (header, footer and "add" rows left out) */
	static List<String> rows(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount() - list.getFooterViewsCount(); i++) {
			View row = a.getView(i, null, list);
			if (row.findViewById(id) != null) {
				out.add(text(row, id));
			}
		}
		return out;
	}

	/** taps the row at list position (with a header row, 1 = the first data row) */
	static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** the screen the activity started last, checked by class */
	static Intent next(Activity a, Class<?> expected) {
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " but got " + next);
		}
		return next;
	}

	/** the content of the popup window shown last */
	static View popup() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** picks the row at position of the list in the dialog shown last (warehouse, stack, grade) */
	static void pickInDialog(int position) {
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_kufang);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static void type(Activity a, int id, String text) {
		type(a.getWindow().getDecorView(), id, text);
	}

	static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	/** writes a PNG picture of a QR code holding text (or, with null, a blank picture) */
	static File picture(File file, String text) throws Exception {
		Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.WHITE);
		if (text != null) {
			Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, hints);
			for (int x = 0; x < 300; x++) {
				for (int y = 0; y < 300; y++) {
					if (m.get(x, y)) {
						b.setPixel(x, y, Color.BLACK);
					}
				}
			}
		}
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** the texts of view id in the rows of the price list on the shown tab */
	static List<String> bars(ViewGroup tabs, int id) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			ListView list = (ListView) tabs.getChildAt(i).findViewById(R.id.listview_jiage);
			if (list != null && tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
				return rows(list, id);
			}
		}
		return new ArrayList<String>();
	}

	/** hands the scan screen a picture from the picker: a QR code of text (null: no code) */
	static void pickPicture(Activity scan, String text) throws Exception {
		scan.findViewById(R.id.btn_scan_pick).performClick();
		Intent pick = Shadows.shadowOf(scan).getNextStartedActivity();
		File png = picture(new File(scan.getCacheDir(), "scan.png"), text);
		Shadows.shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
	}
}
