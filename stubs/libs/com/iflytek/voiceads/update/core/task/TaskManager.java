// Stand-in for the iflytek voiceads ad SDK's com.iflytek.voiceads.update.core.task.TaskManager (ad
// SDK, not on Maven Central): a plain stand-in, the running downloads by id (none are started here).
package com.iflytek.voiceads.update.core.task;

import com.iflytek.voiceads.update.model.DownloadTask;

import java.util.HashMap;

public class TaskManager {

	private static TaskManager instance;

	private final HashMap<Long, DownloadTask> tasks = new HashMap<Long, DownloadTask>();

	public static synchronized TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	public synchronized DownloadTask getTask(long id) {
		return tasks.get(id);
	}
}
