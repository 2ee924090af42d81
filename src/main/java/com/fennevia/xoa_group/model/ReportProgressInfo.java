package com.fennevia.xoa_group.model;

/**
 * One step of a report's flow (server fields fonm, tit, pric, con, ctm, pic, voi, doPNm, fstate,
 * fmTp, u_id, nowfs). picPath holds '|'-separated file names; the local paths are where the screens
 * saved the downloads.
 */
public class ReportProgressInfo {
	private String flowName;
	private String title;
	private String price;
	private String content;
	private String time;
	private String picPath;
	private String voiPath;
	private String operator;
	private String flowState;
	private String formatType;
	private String uid;
	private String job;
	private String picLocalPath;
	private String voiLocalPath;
	public String getFlowName() {
		return flowName;
	}
	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getPicPath() {
		return picPath;
	}
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
	public String getVoiPath() {
		return voiPath;
	}
	public void setVoiPath(String voiPath) {
		this.voiPath = voiPath;
	}
	public String getOperator() {
		return operator;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	public String getFlowState() {
		return flowState;
	}
	public void setFlowState(String flowState) {
		this.flowState = flowState;
	}
	public String getFormatType() {
		return formatType;
	}
	public void setFormatType(String formatType) {
		this.formatType = formatType;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getJob() {
		return job;
	}
	public void setJob(String job) {
		this.job = job;
	}
	public String getPicLocalPath() {
		return picLocalPath;
	}
	public void setPicLocalPath(String picLocalPath) {
		this.picLocalPath = picLocalPath;
	}
	public String getVoiLocalPath() {
		return voiLocalPath;
	}
	public void setVoiLocalPath(String voiLocalPath) {
		this.voiLocalPath = voiLocalPath;
	}
}
