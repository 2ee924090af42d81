/*
 * Holds one take record for a task: the record and task keys, the taker, message and completion
 * text, status values, an image URL and time, three image-path lists and three numbered groups of
 * Taop fields (description, image, longitude, latitude, image date). It carries no logic. An
 * instance is filled either by the full constructor or by the no-argument constructor followed by
 * setters, and every getter hands back exactly what was stored.
 */
package com.fennevia.xoa_group.model;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Transient;

public class TaskTakeInfo{
	private String id;		//接取记录的唯一标识
	private String taskID;	//任务表的唯一标识
	private String tuname;	//接取者姓名
	private String tuid;	//任务接取人ID
	private String msg;		//任务接取记录说明
	private String comment;	//完成度
	private boolean isWhatch;	//是否在看
	private boolean isFinish;	//本条记录是否完成
	/**
	 * Unlike isWhatch and isFinish, this status and the two below are Strings, so they can be null
	 * and any comparison is on text, not on a boolean.
	 */
	private String isSee;	//发布者是否可见
	private String isComplete;
	private String isTimeout;
	private String img_url;
	private String ftime;	//执行时间
	/**
	 * Each list is kept as the reference the caller passes, by constructor or setter, so later
	 * changes to that list show through this record.
	 */
	private List<String> imgPath_1;
	private List<String> imgPath_2;
	private List<String> imgPath_3;
	
	@Transient
	private String Taop_Describe1;
	/**
	 * The three describe fields have no constructor parameters; they stay null unless set through
	 * their setters.
	 */
	private String Taop_Describe2;
	private String Taop_Describe3;
	
	private String Taop_Img1;
	private String Taop_Longitude1;
	private String Taop_Latitude1;
	private String Taop_ImgDate1;
	
	private String Taop_Img2;
	private String Taop_Longitude2;
	private String Taop_Latitude2;
	private String Taop_ImgDate2;
	
	private String Taop_Img3;
	private String Taop_Longitude3;
	private String Taop_Latitude3;
	private String Taop_ImgDate3;
	
	
	
	/**
	 * Copies every argument into the field of the same name except the three Taop_Describe fields,
	 * which this constructor leaves null; booleans come in as given and the lists are kept, not
	 * copied.
	 */
	public TaskTakeInfo(String id, String taskID, String tuname,
			String tuid, String msg, String comment, boolean isWhatch,
			boolean isFinish, String isSee, String isComplete,
			String isTimeout, String img_url, String ftime,
			List<String> imgPath_1, List<String> imgPath_2,
			List<String> imgPath_3, String taop_Img1, String taop_Longitude1,
			String taop_Latitude1, String taop_ImgDate1, String taop_Img2,
			String taop_Longitude2, String taop_Latitude2, String taop_ImgDate2,
			String taop_Img3, String taop_Longitude3, String taop_Latitude3,
			String taop_ImgDate3) {
		super();
		this.id = id;
		this.taskID = taskID;
		this.tuname = tuname;
		this.tuid = tuid;
		this.msg = msg;
		this.comment = comment;
		this.isWhatch = isWhatch;
		this.isFinish = isFinish;
		this.isSee = isSee;
		this.isComplete = isComplete;
		this.isTimeout = isTimeout;
		this.img_url = img_url;
		this.ftime = ftime;
		this.imgPath_1 = imgPath_1;
		this.imgPath_2 = imgPath_2;
		this.imgPath_3 = imgPath_3;
		// No this prefix is needed from here on because the parameters start lowercase (taop_Img1)
		// while the fields start uppercase (Taop_Img1), so the names never clash.
		Taop_Img1 = taop_Img1;
		Taop_Longitude1 = taop_Longitude1;
		Taop_Latitude1 = taop_Latitude1;
		Taop_ImgDate1 = taop_ImgDate1;
		Taop_Img2 = taop_Img2;
		Taop_Longitude2 = taop_Longitude2;
		Taop_Latitude2 = taop_Latitude2;
		Taop_ImgDate2 = taop_ImgDate2;
		Taop_Img3 = taop_Img3;
		Taop_Longitude3 = taop_Longitude3;
		Taop_Latitude3 = taop_Latitude3;
		Taop_ImgDate3 = taop_ImgDate3;
	}
	/**
	 * Leaves every String and List field null and both booleans false, for callers that fill the
	 * record through setters.
	 */
	public TaskTakeInfo() {
		super();
	}
	public String getTaop_Describe1() {
		return Taop_Describe1;
	}
	public void setTaop_Describe1(String taop_Describe1) {
		Taop_Describe1 = taop_Describe1;
	}
	public String getTaop_Describe2() {
		return Taop_Describe2;
	}
	public void setTaop_Describe2(String taop_Describe2) {
		Taop_Describe2 = taop_Describe2;
	}
	public String getTaop_Describe3() {
		return Taop_Describe3;
	}
	public void setTaop_Describe3(String taop_Describe3) {
		Taop_Describe3 = taop_Describe3;
	}
	public String getTaop_Img1() {
		return Taop_Img1;
	}
	public void setTaop_Img1(String taop_Img1) {
		Taop_Img1 = taop_Img1;
	}
	public String getTaop_Longitude1() {
		return Taop_Longitude1;
	}
	public void setTaop_Longitude1(String taop_Longitude1) {
		Taop_Longitude1 = taop_Longitude1;
	}
	public String getTaop_Latitude1() {
		return Taop_Latitude1;
	}
	public void setTaop_Latitude1(String taop_Latitude1) {
		Taop_Latitude1 = taop_Latitude1;
	}
	public String getTaop_ImgDate1() {
		return Taop_ImgDate1;
	}
	public void setTaop_ImgDate1(String taop_ImgDate1) {
		Taop_ImgDate1 = taop_ImgDate1;
	}
	public String getTaop_Img2() {
		return Taop_Img2;
	}
	public void setTaop_Img2(String taop_Img2) {
		Taop_Img2 = taop_Img2;
	}
	public String getTaop_Longitude2() {
		return Taop_Longitude2;
	}
	public void setTaop_Longitude2(String taop_Longitude2) {
		Taop_Longitude2 = taop_Longitude2;
	}
	public String getTaop_Latitude2() {
		return Taop_Latitude2;
	}
	public void setTaop_Latitude2(String taop_Latitude2) {
		Taop_Latitude2 = taop_Latitude2;
	}
	public String getTaop_ImgDate2() {
		return Taop_ImgDate2;
	}
	public void setTaop_ImgDate2(String taop_ImgDate2) {
		Taop_ImgDate2 = taop_ImgDate2;
	}
	public String getTaop_Img3() {
		return Taop_Img3;
	}
	public void setTaop_Img3(String taop_Img3) {
		Taop_Img3 = taop_Img3;
	}
	public String getTaop_Longitude3() {
		return Taop_Longitude3;
	}
	public void setTaop_Longitude3(String taop_Longitude3) {
		Taop_Longitude3 = taop_Longitude3;
	}
	public String getTaop_Latitude3() {
		return Taop_Latitude3;
	}
	public void setTaop_Latitude3(String taop_Latitude3) {
		Taop_Latitude3 = taop_Latitude3;
	}
	public String getTaop_ImgDate3() {
		return Taop_ImgDate3;
	}
	public void setTaop_ImgDate3(String taop_ImgDate3) {
		Taop_ImgDate3 = taop_ImgDate3;
	}
	public String getTaskID() {
		return taskID;
	}
	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}
	public String getTuname() {
		return tuname;
	}
	/**
	 * The parameter is named tname but the value is written to tuname, the taker name returned by
	 * getTuname.
	 */
	public void setTuname(String tname) {
		this.tuname = tname;
	}
	public String getTuid() {
		return tuid;
	}
	public void setTuid(String tuid) {
		this.tuid = tuid;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	/**
	 * With these accessor names the JavaBeans property for isWhatch is whatch, so bean-based
	 * mapping sees it under that name, not isWhatch.
	 */
	public boolean isWhatch() {
		return isWhatch;
	}
	public void setWhatch(boolean isWhatch) {
		this.isWhatch = isWhatch;
	}
	public boolean isFinish() {
		return isFinish;
	}
	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getFtime() {
		return ftime;
	}
	public void setFtime(String ftime) {
		this.ftime = ftime;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * These status accessors use get, not is, because the fields are Strings; a null return means
	 * the value was never set.
	 */
	public String getIsComplete() {
		return isComplete;
	}
	public void setIsComplete(String isComplete) {
		this.isComplete = isComplete;
	}


	public String getIsSee() {
		return isSee;
	}
	public void setIsSee(String isSee) {
		this.isSee = isSee;
	}
	public String getIsTimeout() {
		return isTimeout;
	}
	public void setIsTimeout(String isTimeout) {
		this.isTimeout = isTimeout;
	}

	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public List<String> getImgPath_1() {
		return imgPath_1;
	}
	public void setImgPath_1(List<String> imgPath_1) {
		this.imgPath_1 = imgPath_1;
	}
	public List<String> getImgPath_2() {
		return imgPath_2;
	}
	public void setImgPath_2(List<String> imgPath_2) {
		this.imgPath_2 = imgPath_2;
	}
	public List<String> getImgPath_3() {
		return imgPath_3;
	}
	public void setImgPath_3(List<String> imgPath_3) {
		this.imgPath_3 = imgPath_3;
	}
	
	
}
