/*
 * Keeps the map screen's marker data in one lazily created shared object: three marker lists and
 * two single markers. Getters hand out the live lists, so edits by one caller are seen by all.
 * Setters swap in the caller's own list, and the clear methods then empty that same list.
 */
package com.fennevia.xoa_group.core;

import com.fennevia.xoa_group.model.MapMarker;

import java.util.ArrayList;
import java.util.List;

//个人 地图信息 供地图界面使用
public class PersonalMapInfo {

	private static PersonalMapInfo instance = null;

	private PersonalMapInfo() {
	}

	public static PersonalMapInfo getInstance() {
		if (instance == null) {
			init();
		}
		return instance;
	}

	/**
	 * Re-checks under the class lock so a second caller reaching here after the first does not
	 * replace the instance.
	 */
	private synchronized static void init() {
		if (instance == null) {
			instance = new PersonalMapInfo();
		}
	}

	/**
	 * Only drops the static reference; the next getInstance builds a fresh object with empty
	 * lists, while holders of the old one keep it.
	 */
	public void release() {
		if (instance != null) {
			instance = null;
		}
	}

	private List<MapMarker> markers_all = new ArrayList<MapMarker>();
	private List<MapMarker> markers_department = new ArrayList<MapMarker>();
	private List<MapMarker> markers_peison_history = new ArrayList<MapMarker>();
	private MapMarker marker_geren = new MapMarker();
	private MapMarker marker_lishi = new MapMarker();

	public List<MapMarker> getAllMarkers() {
		return markers_all;
	}

	public void setAllMarkers(List<MapMarker> list) {
		this.markers_all = list;
	}

	public void clearAllMarkers() {
		this.markers_all.clear();
	}

	public List<MapMarker> getDepartmentMarkers() {
		return markers_department;
	}

	public void setDepartmentMarkers(List<MapMarker> list) {
		this.markers_department = list;
	}

	public void clearDepartmentMarkers() {
		this.markers_department.clear();
	}

	public List<MapMarker> getPersonHistoryMarkers() {
		return markers_peison_history;
	}

	public void setPersonHistoryMarkers(List<MapMarker> list) {
		this.markers_peison_history = list;
	}

	public void clearPersonHistoryMarkers() {
		this.markers_peison_history.clear();
	}

	public MapMarker getMarker_geren() {
		return marker_geren;
	}

	public void setMarker_geren(MapMarker marker_geren) {
		this.marker_geren = marker_geren;
	}

	public MapMarker getMarker_lishi() {
		return marker_lishi;
	}

	public void setMarker_lishi(MapMarker marker_lishi) {
		this.marker_lishi = marker_lishi;
	}
}
