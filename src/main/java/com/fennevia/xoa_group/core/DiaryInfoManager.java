/*
 * Holds one shared instance with three lists: all diary entries, the self-published entries and
 * comments. Each setter stores the caller's list by reference, and each clear method empties that
 * same object in place, so clearing also empties the list the caller passed in. release discards
 * the instance, and the next getInstance starts with three new empty lists.
 */
package com.fennevia.xoa_group.core;

import com.fennevia.xoa_group.model.Comment;
import com.fennevia.xoa_group.model.DiaryListModel;

import java.util.ArrayList;
import java.util.List;

public class DiaryInfoManager {

	private static volatile DiaryInfoManager instance = null;


    /**
     * 全部日记
     */
    private List<DiaryListModel> markers_all = new ArrayList<DiaryListModel>();

    
	/**
	 * 加入自己发布过的日记
	 */
	private List<DiaryListModel> release_all = new ArrayList<DiaryListModel>();
	

    /**
     * 评论
     */
    private List<Comment> comment_all = new ArrayList<Comment>();


	private DiaryInfoManager() {
	}

	/**
	 * Created lazily; only the first caller at start or after release enters the synchronized
	 * init.
	 */
	public static DiaryInfoManager getInstance() {
		if (instance == null) {
			init();
		}
		
		return instance;
	}
	
	private static synchronized void init() {
		if (instance == null) {
			instance = new DiaryInfoManager();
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
	 * 获取全部日记
	 */
	public List<DiaryListModel> getAllMarkers() {
		return markers_all;
	}

	/**
	 * 加入全部日记
	 * 
	 * @param marker
	 */
	public void setAllMarkers(List<DiaryListModel> marker) {
		// After this call getAllMarkers returns the argument itself, so edits through either
		// reference are seen by both.
		this.markers_all = marker;
	}

	/**
	 * 清除全部日记
	 */
	public void clearAllMarkers() {
		markers_all.clear();
	}

    /**
     * 获取日记数据
     */
    public List<DiaryListModel> getSelfMarkers() {
        return release_all;
    }

    /**
     * 设置日记数据
     *
     * @param marker
     */
    public void setSelfMarkers(List<DiaryListModel> marker) {
        this.release_all = marker;
    }

    /**
     * 清除日记数据
     */
    public void clearSelfMarkers() {
    	release_all.clear();
    }


    /**
     * 获取评论数据
     */
    public List<Comment> getCommentMarkers() {
        return comment_all;
    }

    /**
     * 设置评论数据
     *
     * @param marker
     */
    public void setCommentMarkers(List<Comment> marker) {
        this.comment_all = marker;
    }

    /**
     * 清除评论数据
     */
    public void clearCommentMarkers() {
    	comment_all.clear();
    }

}
