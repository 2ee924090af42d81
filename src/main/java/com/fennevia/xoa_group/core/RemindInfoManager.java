/*
 * Holds the latest model for each red-dot reminder in one lazily created shared object, with one
 * field per reminder kind and its own getter and setter. Every field starts as an empty model, so
 * getters return a non-null object until a setter is given null. Setters replace the reference, so
 * a caller still holding an earlier model will not see the new one.
 */
package com.fennevia.xoa_group.core;

import com.fennevia.xoa_group.model.CheckModel;
import com.fennevia.xoa_group.model.DiaryListModel;
import com.fennevia.xoa_group.model.JXC_BaojingModel;
import com.fennevia.xoa_group.model.NoticeInfo;
import com.fennevia.xoa_group.model.TaskInfo;

/**
 * 
 *存放提醒小红点的全部数据
 */
public class RemindInfoManager {

	private static  RemindInfoManager instance = null;

	private RemindInfoManager() {
	}

	public static RemindInfoManager getInstance() {
		if (instance == null) {
			init();
		}
		return instance;
	}

	/**
	 * Checks again under the class lock so a caller that waited here does not replace an instance
	 * already built.
	 */
	private synchronized static void init() {
		if (instance == null) {
			instance = new RemindInfoManager();
		}
	}

	/**
	 * Clears only the static field; the next getInstance starts over with fresh empty models.
	 */
	public void release() {
		if (instance != null) {
			instance = null;
		}
	}

	// 日志 model
	private DiaryListModel diaryModel= new DiaryListModel();
	public DiaryListModel getDiaryModel() {
		return diaryModel;
	}
	public void setDiaryModel(DiaryListModel model) {
		this.diaryModel= model;
	}
 

    //任务info 接收
	private TaskInfo taskInfo= new TaskInfo();
	public TaskInfo getTaskInfo() {
		return taskInfo ;
	}
	public void setTaskInfo(TaskInfo dd) {
		this.taskInfo = dd;
	}
	

	//任务info  完成一条
	private TaskInfo taskOverInfo= new TaskInfo();
	public TaskInfo getTaskOverInfo() {
		return taskOverInfo;
	}
	/**
	 * taskOverInfo and taskOverInfo2 are separate objects; setting one leaves the other unchanged.
	 */
	public void setTaskOverInfo(TaskInfo dd) {
		this.taskOverInfo = dd;
	}
	
	//任务info  完成2条
	private TaskInfo taskOverInfo2= new TaskInfo();
	public TaskInfo getTaskOverInfo2() {
		return taskOverInfo2;
	}
	public void setTaskOverInfo2(TaskInfo dd) {
		this.taskOverInfo2= dd;
	}
	
	//公告新闻
	private NoticeInfo noticeInfo= new NoticeInfo();
	public NoticeInfo getNoticeInfo() {
		return noticeInfo;
	}
	public void setNoticeInfo(NoticeInfo dd) {
		this.noticeInfo= dd;
	}
	
	//签到 接收
	private CheckModel  checkModel= new CheckModel();
	public CheckModel  getCheckModel() {
		return checkModel;
	}
	public void setCheckModel(CheckModel dd) {
		this.checkModel= dd;
	}
  
	//签到  完成
	private CheckModel  checkOverModel= new CheckModel();
	public CheckModel  getCheckOverModel() {
		return checkOverModel;
	}
	public void setCheckOverModel(CheckModel dd) {
		this.checkOverModel= dd;
	}
	
	//警戒值
	private JXC_BaojingModel  jxcWarnModel= new JXC_BaojingModel();
	public JXC_BaojingModel  getJxcWarnModel() {
		return jxcWarnModel;
	}
	public void setJxcWarnModel(JXC_BaojingModel dd) {
		this.jxcWarnModel= dd;
	}
 
 
 

}
