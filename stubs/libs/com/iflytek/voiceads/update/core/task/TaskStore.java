// Stand-in for the iflytek voiceads ad SDK's com.iflytek.voiceads.update.core.task.TaskStore (ad
// SDK, not on Maven Central): a plain stand-in, the stored downloads (kept in memory, none here).
package com.iflytek.voiceads.update.core.task;

import android.content.Context;

import com.iflytek.voiceads.update.model.DownloadTask;

import java.util.ArrayList;

public class TaskStore {

	private static TaskStore instance;

	private final ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();

	public static synchronized TaskStore getInstance(Context context) {
		if (instance == null) {
			instance = new TaskStore();
		}
		return instance;
	}

	/** A copy of every stored task. */
	public synchronized ArrayList<DownloadTask> getAll() {
		return new ArrayList<DownloadTask>(tasks);
	}
}
