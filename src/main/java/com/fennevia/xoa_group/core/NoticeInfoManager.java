/*
 * Holds two shared lists of notice models, one reached through the All accessors and one through
 * the Self accessors, behind a singleton made once under a lock.
 */
package com.fennevia.xoa_group.core;

import com.fennevia.xoa_group.model.NoticeInfo;

import java.util.ArrayList;
import java.util.List;

public class NoticeInfoManager {
	// 系统单例
	private static volatile NoticeInfoManager instance = null;
	private List<NoticeInfo> markers_all = new ArrayList<NoticeInfo>();
	private List<NoticeInfo> release_all = new ArrayList<NoticeInfo>();

	private NoticeInfoManager() {}
	
	public static NoticeInfoManager getInstance() {
		if (instance == null) {
			init();
		}
		return instance;
	}
	
	private static synchronized void init() {
		if (instance == null) {
			instance = new NoticeInfoManager();
		}
	}
	
	public void release() {
		if (instance != null) { instance = null; }
	}
	
	public List<NoticeInfo> getAllMarkers() {
		return markers_all;
	}
	
	/**
	 * The given list is stored, not copied, and must be non-null, because getAllMarkers and
	 * clearAllMarkers use it with no null guard.
	 */
	public void setAllMarkers(List<NoticeInfo> markers) {
		markers_all = markers;
	}
	
	public void clearAllMarkers() {
		markers_all.clear();
	}
	
	public List<NoticeInfo> getSelfMarkers() {
		return release_all;
	}
	
	public void setSelfMarkers(List<NoticeInfo> markers) {
		release_all = markers;
	}
	
	public void clearSelfMarkers() {
		release_all.clear();
	}
	
}
