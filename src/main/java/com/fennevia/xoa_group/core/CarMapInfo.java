/*
 * Holds one shared instance with a list of all map markers, a history-track list and a single
 * current marker. The setters store the caller's list by reference and the clear methods empty it
 * in place, so the caller's own list is what gets cleared. release drops the instance, so the next
 * getInstance starts with empty lists and a new MapMarker.
 */
package com.fennevia.xoa_group.core;

import com.fennevia.xoa_group.model.MapMarker;

import java.util.ArrayList;
import java.util.List;

public class CarMapInfo {

	private static volatile CarMapInfo instance = null;


	/**
	 * 全部marker
	 */
	private List<MapMarker> markers_all = new ArrayList<MapMarker>();
	/**
	 * 人员历史轨迹
	 */
	private List<MapMarker> markers_person_history = new ArrayList<MapMarker>();
	/**
	 * marker
	 */
	private MapMarker marker = new MapMarker();


	private CarMapInfo() {
	}

	public static CarMapInfo getInstance() {
		if (instance == null) {
			init();
		}

		return instance;
	}
	
	private static synchronized void init() {
		if (instance == null) {
			instance = new CarMapInfo();
		}
	}

	/**
	 * 释放资源
	 */
	public void release() {

		if (instance != null) {
			instance = null;
		}

	}


	
	/**
	 * 获取全部车辆
	 */
	public List<MapMarker> getAllMarkers() {
		return markers_all;
	}

	/**
	 * 设置全部marker
	 * 
	 * @param marker
	 */
	public void setAllMarkers(List<MapMarker> marker) {
		this.markers_all = marker;
	}

	/**
	 * 清除全部Marker
	 */
	public void clearAllMarkers() {
		markers_all.clear();
	}

	
	
	/**
     * 获取人员历史轨迹
     */
    public List<MapMarker> getCarHistoryMarkers() {
        return markers_person_history;
    }

    /**
     * 设置历史轨迹
     *
     * @param marker
     */
    public void setCarHistoryMarkers(List<MapMarker> marker) {
        this.markers_person_history = marker;
    }

    /**
     * 清除历史轨迹Marker
     */
    public void clearCarHistoryMarkers() {
    	markers_person_history.clear();
    }


	/**
	 * 获取marker
	 */
	public MapMarker getMarker() {
		return marker;
	}

	/**
	 * 设置marker
	 * 
	 * @param marker
	 */
	public void setMarker(MapMarker marker) {
		// No clear method exists for the single marker, so it changes only when replaced here.
		this.marker = marker;
	}

	
	

}
