/*
 * Caches task lists in one lazily created shared object, plus a single current TaskInfo and
 * HotTaskInfo. The list setters append with addAll instead of replacing, so each list object stays
 * the same for the instance's lifetime and references from getters remain live. Refreshing a list
 * needs a clear before the set; otherwise a second set with the same three tasks leaves six.
 */
package com.fennevia.xoa_group.core;

import android.util.Log;

import com.fennevia.xoa_group.model.HotTaskInfo;
import com.fennevia.xoa_group.model.TaskInfo;

import java.util.ArrayList;
import java.util.List;

public class TaskInfoManager {

	private static  TaskInfoManager instance = null;

	private TaskInfoManager() {
	}

	public static TaskInfoManager getInstance() {
		if (instance == null) {
			init();
		}
		return instance;
	}

	private synchronized static void init() {
		if (instance == null) {
			instance = new TaskInfoManager();
		}
	}

	/**
	 * Only nulls the static field; the next getInstance starts with fresh empty lists.
	 */
	public void release() {
		if (instance != null) {
			instance = null;
		}
	}

	private List<TaskInfo> markers_all = new ArrayList<TaskInfo >();

	public List<TaskInfo> getAllMarkers() {
		return markers_all;
	}

	/**
	 * Copies the elements into the held list, so a later change to the passed list is not
	 * reflected; a null argument makes addAll throw NullPointerException.
	 */
	public void setAllMarkers(List<TaskInfo> list) {
		this.markers_all.addAll(list);
	}
	
	public void clearAllMarkers() {
		this.markers_all.clear();
	}

	private List<TaskInfo > release_all = new ArrayList<TaskInfo >();

	public List<TaskInfo> getReleaseMarkers() {
		return release_all;
	}

	public void setReleaseMarkers(List<TaskInfo> list) {
		this.release_all.addAll(list);
	}

	public void clearReleaseMarkers() {
		this.release_all.clear();
	}
	
	private List<TaskInfo > METHOD_NOFAuditTask = new ArrayList<TaskInfo >();

	public List<TaskInfo> getMETHOD_NOFAuditTaskMarkers() {
		return METHOD_NOFAuditTask;
	}

	public void setMETHOD_NOFAuditTaskMarkers(List<TaskInfo> list) {
		this.METHOD_NOFAuditTask.addAll(list);
	}

	public void clearMETHOD_NOFAuditTaskMarkers() {
		this.METHOD_NOFAuditTask.clear();
	}
	
	private List<TaskInfo > METHOD_YESFAuditTask = new ArrayList<TaskInfo >();

	public List<TaskInfo> getMETHOD_YESFAuditTaskMarkers() {
		return METHOD_YESFAuditTask;
	}

	public void setMETHOD_YESFAuditTaskMarkers(List<TaskInfo> list) {
		this.METHOD_YESFAuditTask.addAll(list);
	}

	public void clearMETHOD_YESFAuditTaskMarkers() {
		this.METHOD_YESFAuditTask.clear();
	}

	private List<TaskInfo > receive_all = new ArrayList<TaskInfo >();

	public List<TaskInfo> getReceiveMarkers() {
		return receive_all;
	}

	public void setReceiveMarkers(List<TaskInfo> list) {
		// Logs each set and clear of the receive list at error level under the tag c.
		Log.e("c", "set");
		this.receive_all.addAll(list);
	}

	public void clearReceiveMarkers() {
		Log.e("c", "clear");
		this.receive_all.clear();
	}
	
	private TaskInfo taskInfo= new TaskInfo();
 
	public TaskInfo getTaskInfo() {
		return taskInfo ;
	}

	public void setTaskInfo(TaskInfo dd) {
		this.taskInfo = dd;
	}
 
	private HotTaskInfo  hottaskInfo= new HotTaskInfo();
 
	public HotTaskInfo  getHotTaskInfo() {
		return hottaskInfo ;
	}
	
	public void setHotTaskInfo(HotTaskInfo dd) {
		this.hottaskInfo = dd;
	}
}
