package com.fennevia.xoa_group.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so the app can close them all at once (exit, logout, crash).
 */
public class MyActivityManager {

	private static MyActivityManager instance;
	private List<Activity> activityList = new ArrayList<Activity>();

	private MyActivityManager() {
	}

	public static synchronized MyActivityManager getInstance() {
		if (instance == null) {
			instance = new MyActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	// 移除已结束或已销毁的 activity（在 onDestroy 中调用）
	public void removeActivity() {
		for (int i = activityList.size() - 1; i >= 0; i--) {
			Activity activity = activityList.get(i);
			if (activity.isFinishing() || activity.isDestroyed()) {
				activityList.remove(i);
			}
		}
	}

	// 结束所有 activity
	public void exit() {
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
