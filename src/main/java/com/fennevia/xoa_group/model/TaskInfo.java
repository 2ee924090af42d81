/*
 * Holds one task as private fields behind getters and setters, together with a list of
 * TaskTakeInfo entries and a single TaskTakeInfo. setTaskInfo fills eight of the fields in one
 * call. The others, such as taskID, guid, uName and beginTime, are set separately through their
 * own setters. process1 carries the afinal sqlite Transient annotation, which tells afinal's
 * database layer not to store it, while process has no such marker.
 */
package com.fennevia.xoa_group.model;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Transient;

public class TaskInfo {

	private String taskID;
	private String title;
	private String desPerson;
	private String desPersonID;
	private String endTime;
	private String content;
	private String uid;
	private String guid;
	private String uName;
	private String beginTime;
	private String isRemind;
	private String isWatch;
	private String photo_url;
	private String audio_url;
	private String process;
	/**
	 * Only this field is marked Transient, so its value is not written to the table and lives only
	 * in memory on this object.
	 */
	@Transient
	private String process1;

	private String description;

	private String isTimeout;

	/**
	 * Has no initializer, so getProcessList returns null until setProcessList is called. Code that
	 * iterates the result must check for null first.
	 */
	private List<TaskTakeInfo>  processList;
	/**
	 * A single TaskTakeInfo kept apart from processList. Nothing in this class keeps it in step
	 * with the list's entries.
	 */
	private TaskTakeInfo takeInfo;

	/**
	 * These two names start with an uppercase letter, so their setters assign them without this:
	 * the lowercase parameter names do not shadow the fields.
	 */
	private String Taop_ISRelease;
	private String Taop_ISFAudit;

	/**
	 * Sets only the eight given fields and leaves every other field as it was, including taskID,
	 * guid, uName, beginTime, process and the lists. Calling it on an already populated object
	 * therefore keeps those values.
	 */
	public void setTaskInfo(String title, String desPerson, String desPersonID, String endTime, String content,String uid, String isRemind,
			String isWatch) {
		this.title = title;
		this.desPerson = desPerson;
		this.desPersonID = desPersonID;
		this.endTime = endTime;
		this.content = content;
		this.uid = uid;
		this.isRemind = isRemind;
		this.isWatch = isWatch;

	}

	public String getProcess1() {
		return process1;
	}

	public void setProcess1(String process1) {
		this.process1 = process1;
	}

	public String getTaskID() {
		return taskID;
	}

	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesPerson() {
		return desPerson;
	}

	public void setDesPerson(String desPerson) {
		this.desPerson = desPerson;
	}

	public String getDesPersonID() {
		return desPersonID;
	}

	public void setDesPersonID(String desPersonID) {
		this.desPersonID = desPersonID;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * The accessor pair is named getuName and setuName, with a lowercase u, to match the field
	 * uName as written.
	 */
	public String getuName() {
		return uName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}

	public String getAudio_url() {
		return audio_url;
	}

	public void setAudio_url(String audio_url) {
		this.audio_url = audio_url;
	}

	public String getIsRemind() {
		return isRemind;
	}

	public void setIsRemind(String isRemind) {
		this.isRemind = isRemind;
	}

	public String getIsWatch() {
		return isWatch;
	}

	public void setIsWatch(String isWatch) {
		this.isWatch = isWatch;
	}

	public String getProcess() {
		return process;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	public List<TaskTakeInfo> getProcessList() {
		return processList;
	}

	public void setProcessList(List<TaskTakeInfo> processList) {
		this.processList = processList;
	}

	public TaskTakeInfo getTakeInfo() {
		return takeInfo;
	}

	public void setTakeInfo(TaskTakeInfo takeInfo) {
		this.takeInfo = takeInfo;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIsTimeout() {
		return isTimeout;
	}

	public void setIsTimeout(String isTimeout) {
		this.isTimeout = isTimeout;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getTaop_ISRelease() {
		return Taop_ISRelease;
	}

	public void setTaop_ISRelease(String taop_ISRelease) {
		Taop_ISRelease = taop_ISRelease;
	}

	public String getTaop_ISFAudit() {
		return Taop_ISFAudit;
	}

	public void setTaop_ISFAudit(String taop_ISFAudit) {
		Taop_ISFAudit = taop_ISFAudit;
	}

	/**
	 * Builds the text by concatenating the fields in declaration order, and null fields print as
	 * null. processList prints through the list's own toString, and so through each TaskTakeInfo
	 * entry. process1 is not included in the output.
	 */
	@Override
	public String toString() {
		return "TaskInfo [taskID=" + taskID + ", title=" + title + ", desPerson=" + desPerson + ", desPersonID="
				+ desPersonID + ", endTime=" + endTime + ", content=" + content + ", uid=" + uid + ", guid=" + guid
				+ ", uName=" + uName + ", beginTime=" + beginTime + ", isRemind=" + isRemind + ", isWatch=" + isWatch
				+ ", photo_url=" + photo_url + ", audio_url=" + audio_url + ", process=" + process + ", description="
				+ description + ", isTimeout=" + isTimeout + ", processList=" + processList + ", takeInfo=" + takeInfo
				+ ", Taop_ISRelease=" + Taop_ISRelease + ", Taop_ISFAudit=" + Taop_ISFAudit + "]";
	}


}
