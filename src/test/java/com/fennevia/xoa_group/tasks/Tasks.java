package com.fennevia.xoa_group.tasks;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.tools.Const;
import com.fennevia.xoa_group.ui.task.TaskActivity1;
import com.fennevia.xoa_group.ui.task.TaskAllDetaiActivity_HOT;
import com.fennevia.xoa_tjnengyuan.R;

import stubphone.Phone;

/** Logs in as the app does and works the task screens as a user would. */
final class Tasks {

	private Tasks() {
	}

	/** logs in on a device with its SD card (external storage) in and a media store */
	static void login(String uid) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildContentProvider(Phone.MediaScanner.class).create(MediaStore.AUTHORITY);
		Const.ISRUN_GPS = false;
		Const.ISRUN_REMIND = false;
		Backend.login(uid, "123456");
	}

	/** lets answers still on their way arrive while this test's screens exist (not in the next test) */
	static void settle() throws InterruptedException {
		Thread.sleep(500);
		Backend.waitUntil(() -> true);
	}

	/** the next screen the activity started, checked to be cls, started with its intent */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** the list of the fragment tagged with its class name (FragmentTabAdapter1's tags) */
	static ListView list(FragmentActivity a, String fragment, int id) {
		return (ListView) a.getSupportFragmentManager().findFragmentByTag(fragment).getView().findViewById(id);
	}

	/** the heat task detail of row position of the fragment's list, once loaded */
	static TaskAllDetaiActivity_HOT open(TaskActivity1 c, String fragment, int position) {
		tap(list(c, fragment, R.id.listview_receivetask), position);
		TaskAllDetaiActivity_HOT d = next(c, TaskAllDetaiActivity_HOT.class);
		Backend.waitUntil(() -> !text(d, R.id.tv_bioahao).isEmpty());
		return d;
	}

	/** the view of the screen's fragment of that class */
	static View page(FragmentActivity a, Class<?> fragment) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (fragment.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no " + fragment.getSimpleName());
	}

	/** the text of view id in each data row (header and footer left out) */
	static List<String> rows(AdapterView<?> list, int id) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = (ListAdapter) list.getAdapter();
		int from = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		int to = a.getCount() - (list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0);
		for (int i = from; i < to; i++) {
			out.add(((TextView) a.getView(i, null, list).findViewById(id)).getText().toString());
		}
		return out;
	}

	static List<String> titles(ListView list) {
		return rows(list, R.id.diary_name);
	}

	/** taps the row at position (1 = the first data row of an XListView) */
	static void tap(AdapterView<?> list, int position) {
		list.performItemClick(((ListAdapter) list.getAdapter()).getView(position, null, list), position, position);
	}

	/** taps the list's footer ("load more") */
	static void loadMore(ListView list) {
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	/** scrolls the list to its top, pulls it down past its header and lets go */
	static void pullDown(ListView list) {
		list.setSelection(0);
		Backend.waitUntil(() -> list.getFirstVisiblePosition() == 0);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void waitToast(String text) {
		Backend.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** writes text into the latest comment dialog (layout_dialog_task_comment / nengyuan_manyidu) and sends it */
	static void say(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.et_comment_release)).setText(text);
		d.findViewById(R.id.btn_comment_release).performClick();
	}

	/** a picture file the device holds (path under external storage) */
	static File picture(String path) throws IOException {
		return picture(new File(Environment.getExternalStorageDirectory(), path));
	}

	/** a picture written where a camera would write it */
	static File picture(File f) throws IOException {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}
}
