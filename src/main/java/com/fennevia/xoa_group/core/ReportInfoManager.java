/*
 * Caches the report lists in one lazily created shared object: messages sent, stop requests to
 * receive, progress items in flight and finished progress rows. Getters return the live list, so
 * callers share it and can change it. Setters keep the caller's list itself rather than a copy, so
 * clear then empties that caller's list too.
 */
package com.fennevia.xoa_group.core;

import com.fennevia.xoa_group.model.ReportProgressInfo;
import com.fennevia.xoa_group.model.UploadMessageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportInfoManager {

	private static ReportInfoManager instance = null;

	private ReportInfoManager() {
	}

	public static ReportInfoManager getInstance() {
		if (instance == null) {
			init();
		}
		return instance;
	}

	/**
	 * Re-checks under the class lock so a waiting caller does not overwrite an instance already
	 * built.
	 */
	private synchronized static void init() {
		if (instance == null) {
			instance = new ReportInfoManager();
		}
	}

	/**
	 * Only nulls the static field; a later getInstance builds new empty lists.
	 */
	public void release() {
		if (instance != null) {
			instance = null;
		}
	}

    //自 己 发 起
	private List<UploadMessageInfo> release_all = new ArrayList<UploadMessageInfo >();

	public List<UploadMessageInfo> getSelfMarkers() {
		return release_all;
	}

	public void setSelfMarkers(List<UploadMessageInfo> list) {
		this.release_all = list;
	}

	public void clearSelfMarkers() {
		this.release_all.clear();
	}
	
	//自 己 需 要 接 收 的 请 停 工
	private List<UploadMessageInfo > release_stop = new ArrayList<UploadMessageInfo >();

	public List<UploadMessageInfo> getStopMarkers() {
		return release_stop;
	}

	public void setStopMarkers(List<UploadMessageInfo> list) {
		this.release_stop = list;
	}	

	public void clearStopMarkers() {
		this.release_stop.clear();
	}

	//自 己 接 收 的 进 度 消 息 进 行 中
	private List<ReportProgressInfo> progress_all  = new ArrayList<ReportProgressInfo >();

	public List<ReportProgressInfo> getProgressMarkers() {
		return progress_all;
	}

	public void setProgressMarkers(List<ReportProgressInfo> list) {
		this.progress_all = list;
	}	

	public void clearProgressMarkers() {
		this.progress_all.clear();
	}
	
	
	//自 己 接 收 的 进 度 消 息   已结束的清单-----------------------------
	private List<Map<String, String>> progress_fin  = new ArrayList<Map<String, String>>();

	public List<Map<String, String>> getFinProgressMarkers() {
		return progress_fin;
	}

	public void setFinProgressMarkers(List<Map<String, String>> list) {
		this.progress_fin = list;
	}	

	public void clearFinProgressMarkers() {
		this.progress_fin.clear();
	}

}
