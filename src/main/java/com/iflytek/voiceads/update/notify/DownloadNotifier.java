/*
 * Keeps a system notification in step with download tasks. Callers report each state change
 * through updateTask or markComplete; tasks in downloading states sit in pendingTasks, finished
 * visible ones in completedTasks reloaded from TaskStore, and each change rebuilds a NotifyItem
 * and posts it through NotifyService. Active and completed summaries are all built under id 1003,
 * with the task of largest id naming a multi-task group, and refreshCompleted cancels that id when
 * nothing is pending before posting any completion summary. Status codes 0 to 2 count as
 * downloading, 4 as failed and 5 as finished.
 */
package com.iflytek.voiceads.update.notify;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.iflytek.voiceads.update.core.app.AppInfo;
import com.iflytek.voiceads.update.core.task.TaskManager;
import com.iflytek.voiceads.update.core.task.TaskStore;
import com.iflytek.voiceads.update.model.DownloadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 下载通知栏管理器
 */
public class DownloadNotifier
{

	/**
	 * Data for one notification: title names, status text, intents and summed byte progress.
	 */
	static class NotifyItem
	{
		long id;
		int icon;
		long bytesDone = 0;
		long bytesTotal = 0;
		int count = 0;
		String[] names = new String[2];
		String text;
		String extraText = null;
		Intent intent;
		Intent contentIntent;
		boolean showProgress;

		/**
		 * Sums bytes only for entries with a known total and keeps at most two names; a later
		 * entry equal to the first name, ignoring case, while one name is held is not counted.
		 * Example: "a", "b", "c" give names a and b and count 3, shown as "a, b...".
		 */
		void addEntry(String name, long bytesDone, long bytesTotal)
		{
			if (bytesTotal > 0)
			{
				this.bytesTotal += bytesTotal;
				this.bytesDone += bytesDone;
			}
			if (count < 2)
			{
				// 同名条目不重复计数
				if ((count > 0) && (names[0].equalsIgnoreCase(name)))
				{
					return;
				}
				names[count] = name;
			}
			count += 1;
		}
	}

	private static final String logTag = DownloadNotifier.class.getSimpleName();
	private static String settingsAction = AppInfo.getPackageName()
			+ ".settings.main";
	private Context context;
	/**
	 * Notification items by id; showGroup clears it and puts a single summary under 1003.
	 */
	private HashMap<Long, NotifyItem> items;
	private HashMap<Long, DownloadTask> pendingTasks;
	private HashMap<Long, DownloadTask> completedTasks;
	private NotifyService notifyHelper;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public DownloadNotifier(Context context)
	{
		this.context = context;
		this.notifyHelper = NotifyService.getInstance(this.context);
		this.items = new HashMap<Long, NotifyItem>();
		this.pendingTasks = new HashMap<Long, DownloadTask>();
		this.completedTasks = new HashMap<Long, DownloadTask>();
	}

	/**
	 * Shows the tasks still in a downloading state; with no pending tasks nothing is posted.
	 */
	private void refreshActive()
	{
		if (!this.pendingTasks.isEmpty())
		{
			ArrayList<DownloadTask> activeTasks = new ArrayList<DownloadTask>();
			Iterator<DownloadTask> iterator = this.pendingTasks.values()
					.iterator();
			while (iterator.hasNext())
			{
				DownloadTask task = (DownloadTask) iterator.next();
				if (isDownloading(task))
				{
					activeTasks.add(task);
				}
			}
			showGroup(activeTasks);
		}
	}

	private void showNotification(NotifyItem item)
	{
		if (item == null)
		{
			return;
		}
		// Below API level 14 no notification is posted.
		if (Build.VERSION.SDK_INT < 14)
		{
			return;
		}

		StringBuilder sb = new StringBuilder(item.names[0]);
		if (item.count > 1)
		{
			sb.append(", ").append(item.names[1]);
			if (item.count > 2)
			{
				sb.append("...");
			}
		}
		if (item.showProgress)
		{
			// A progress item without a known total shows the waiting text whatever its status
			// text was.
			if (item.bytesTotal <= 0)
			{
				item.text = "正在等待数据连接...";
			}
		}

		String titie = sb.toString();
		Notification notif = item.showProgress ? NotificationBuilder.build(
				this.context, item.icon, item.intent, item.contentIntent, titie,
				item.text, item.bytesDone, item.bytesTotal) : NotificationBuilder
				.build(this.context, item.icon, item.intent, item.contentIntent,
						titie, item.text);

		notifyHelper.notify(logTag, item.id, notif);
	}

	private void showGroup(List<DownloadTask> items)
	{
		if (items.isEmpty())
		{
			return;
		}
		this.items.clear();
		// Several tasks form a group titled after the largest-id task; one task is shown on its
		// own. A null summary is skipped by showNotification.
		NotifyItem summary = items.size() > 1 ? buildGroupItem(items)
				: buildItem(null, (DownloadTask) items.iterator().next());
		this.items.put(1003L, summary);

		Iterator<NotifyItem> i = this.items.values().iterator();
		while (i.hasNext())
		{
			NotifyItem item = i.next();
			showNotification(item);
		}
	}

	/**
	 * Clears the summary when nothing is pending, then shows a completion summary for the finished
	 * tasks, which reuses id 1003.
	 */
	private void refreshCompleted()
	{
		if (this.pendingTasks.size() == 0)
		{
			cancelNotification(1003L);
		}

		if (!this.completedTasks.isEmpty())
		{
			ArrayList<DownloadTask> finishedTasks = new ArrayList<DownloadTask>();
			Iterator<DownloadTask> i = this.completedTasks.values().iterator();
			while (i.hasNext())
			{
				DownloadTask task = (DownloadTask) i.next();
				if (isPendingCompletion(task))
				{
					finishedTasks.add(task);
				}
			}
			showCompletedGroup(finishedTasks);
		}
	}

	private void showCompletedGroup(List<DownloadTask> completedTasks)
	{
		if (completedTasks.isEmpty())
		{
			return;
		}
		NotifyItem item = buildSummaryItem(completedTasks);
		showNotification(item);
	}

	/**
	 * Builds a fixed "download complete" item without progress, carrying the settings action as
	 * its intent.
	 */
	private NotifyItem buildSummaryItem(List<DownloadTask> completedTasks)
	{
		NotifyItem item = null;
		if ((completedTasks == null) || (completedTasks.size() < 1))
		{
			return item;
		}

		long[] ids = new long[completedTasks.size()];
		int success = 0;
		for (int i = 0; i < completedTasks.size(); i++)
		{
			ids[i] = completedTasks.get(i).getId();

			if (((DownloadTask) completedTasks.get(i)).getStatus() == 5)
			{
				success++;
			}
		}

		Intent content = new Intent(settingsAction);
		content.setFlags(872415232);

		item = new NotifyItem();
		item.id = 1003L;
		item.icon = android.R.drawable.stat_sys_download;
		item.text = "下载已完成";
		item.intent = content;
		item.contentIntent = null;
		item.showProgress = false;
		item.addEntry("下载完成", 0L, 0L);
		return item;
	}

	/**
	 * Rebuilds completedTasks from every stored task that is finished and not hidden.
	 */
	private void reloadCompleted()
	{
		if (this.completedTasks != null)
		{
			this.completedTasks.clear();
		}
		ArrayList<DownloadTask> activeTasks = TaskStore.getInstance(this.context)
				.getAll();
		if ((activeTasks != null) && (activeTasks.size() > 0))
		{
			Iterator<DownloadTask> i = activeTasks.iterator();
			while (i.hasNext())
			{
				DownloadTask task = (DownloadTask) i.next();
				if (isPendingCompletion(task))
				{
					this.completedTasks.put(Long.valueOf(task.getId()), task);
				}
			}
		}
	}

	private NotifyItem buildGroupItem(List<DownloadTask> items)
	{
		NotifyItem item = null;
		if ((items == null) || (items.size() < 1))
		{
			return item;
		}
		NotifyItem newItem = null;
		DownloadTask task = findLargestTask(items);
		if (task != null)
		{
			String title = null;
			if (items.size() == 1)
			{
				title = "正在下载" + task.getName();
			}
			else
			{
				title = "正在下载 " + task.getName() + ", 共" + items.size() + "项";
			}

			newItem = buildItem(title, task);
		}
		return newItem;
	}

	private boolean isDownloading(DownloadTask task)
	{
		boolean downloading = false;
		if (task.isValid())
		{
			int status = task.getStatus();
			if ((status == 0) || (status == 1) || (status == 2))
			{
				downloading = true;
			}
		}
		return downloading;
	}

	/**
	 * Picks the task with the greatest id; tasks with id 0 or less are never chosen, so a list of
	 * only such tasks gives null.
	 */
	private DownloadTask findLargestTask(List<DownloadTask> items)
	{
		DownloadTask largest = null;
		if ((items == null) || (items.size() == 0))
		{
			return largest;
		}
		long largestTaskId = 0L;
		for (DownloadTask task : items)
		{
			if (task.getId() > largestTaskId)
			{
				largestTaskId = task.getId();
				largest = task;
			}
		}
		return largest;
	}

	private boolean isPendingCompletion(DownloadTask task)
	{
		boolean pending = false;
		if (task.isValid())
		{
			int status = task.getStatus();
			if ((!task.isHidden()) && (status == 5))
			{
				pending = true;
			}
		}
		return pending;
	}

	/**
	 * Returns null for invalid tasks and for any status other than 0 to 2 or 4; a failed task (4)
	 * gets a plain item with no text. A given name replaces the task's name as the title.
	 */
	private NotifyItem buildItem(String name, DownloadTask task)
	{
		if (!task.isValid())
		{
			return null;
		}

		int status = task.getStatus();
		String text = null;
		NotifyItem item = null;
		Intent intent;
		boolean showProgress;
		if (isDownloading(task))
		{
			if (name == null)
			{
				name = task.getName();
			}
			// Status 2 reads as downloading, 1 as starting and 0 as waiting for a connection.
			if (status == 2)
			{
				text = "正在下载...";
			}
			else if (status == 1)
			{
				text = "正在开始下载...";
			}
			else
			{
				text = "正在等待数据连接...";
			}
			intent = new Intent();
			showProgress = true;
		}
		else
		{
			if (status == 4)
			{
				if (name == null)
				{
					name = task.getName();
				}
				intent = new Intent();
				showProgress = false;
			}
			else
			{
				return null;
			}
		}

		item = new NotifyItem();
		item.id = 1003L;
		item.icon = android.R.drawable.stat_sys_download;
		item.text = text;
		item.intent = intent;
		item.contentIntent = null;
		item.showProgress = showProgress;
		item.addEntry(name, task.getBytesDone(), task.getBytesTotal());
		return item;
	}

	/**
	 * The three fixed ids cancel that notification directly; any other value is treated as a task
	 * id, dropped from both maps, and the remaining summaries are re-posted.
	 */
	public void cancelNotification(long taskId)
	{
		if ((taskId == 1003L) || (taskId == 1001L) || (taskId == 1002L))
		{
			notifyHelper.cancel(logTag, taskId);
		}
		else
		{
			DownloadTask task = TaskManager.getInstance().getTask(taskId);
			this.pendingTasks.remove(Long.valueOf(taskId));
			if ((task != null) && (isPendingCompletion(task)))
			{
				this.completedTasks.remove(Long.valueOf(taskId));
			}
			refreshActive();
			refreshCompleted();
		}
	}

	/**
	 * Synchronized with markComplete, so the two never run at once on one notifier; each branch
	 * changes the maps before redrawing, so the summary reflects the new state.
	 */
	public synchronized void updateTask(DownloadTask task)
	{
		if (task == null)
		{
			return;
		}
		if (isDownloading(task))
		{
			this.pendingTasks.put(Long.valueOf(task.getId()), task);
			refreshActive();
		}
		else if (isPendingCompletion(task))
		{
			// A finished task leaves pending and the completed set is rebuilt from the store, then
			// both summaries are redrawn.
			reloadCompleted();
			this.pendingTasks.remove(Long.valueOf(task.getId()));

			refreshActive();
			refreshCompleted();
		}
		else if (isFailed(task))
		{
			this.pendingTasks.remove(Long.valueOf(task.getId()));
			// When the failed task was the last pending one the summary is cancelled instead of
			// redrawn.
			if (this.pendingTasks.size() == 0)
			{
				cancelNotification(1003L);
			}
			else
			{
				refreshActive();
				refreshCompleted();
			}
		}
		else
		{
			// An invalid task is passed on as a task id, which removes it from both maps and
			// redraws.
			if (!task.isValid())
			{
				cancelNotification(task.getId());
				return;
			}
			refreshActive();

			String name = null;
			NotifyItem item = buildItem(name, task);
			showNotification(item);
			return;
		}

	}

	public synchronized void markComplete(DownloadTask task)
	{
		// Progress is set before refreshing; buildItem returns null for a task in status 5, so the
		// last call then posts nothing.
		task.setProgress(100);
		refreshActive();
		refreshCompleted();
		showNotification(buildItem(null, task));
	}

	public boolean isFailed(DownloadTask task)
	{
		boolean failed = false;
		if (task.isValid())
		{
			int status = task.getStatus();
			if (status == 4)
			{
				failed = true;
			}
		}
		return failed;
	}
}
