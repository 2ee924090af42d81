/*
 * Data holder for one entry in a flow check list. It keeps identifiers, state, step name, creator,
 * time, title, content, a permission int, a list of FlowStep entries and a Gps position. Every
 * getter returns its field as stored and every setter overwrites it, with no range checks and no
 * defensive copies.
 */
package com.fennevia.xoa_group.model;

import java.util.List;

public class CheckModel {
	private String fname;// 流程
	private String fid;
	private String flid;
	private String fstate;
	private String stepName;// 步骤
	private String createManName;
	private String time;
	private String title;
	private String content;
	/**
	 * This int defaults to 0 until setoPermission is called. Nothing here limits which values it
	 * can hold.
	 */
	private int oPermission;
	private String flowtype;
	private String operatStr;
	/**
	 * The list is stored and returned by reference. A caller that changes the list after setSteps,
	 * or changes the result of getSteps, changes what this object holds.
	 */
	private List<FlowStep> steps;
	/**
	 * There are two separate check fields: the boolean checkState and the string isChecked.
	 * Setting one never updates the other, so callers must keep them consistent themselves.
	 */
	private boolean checkState;
	private String isChecked;
	private String formType;//流程类型   0意见调查  1表单可填写  2表单预览
	private String cmTp;// 0:已审核 1:待审核
	private String rNum;//流程实例id
	/**
	 * This stays null unless setGps_upload is called. Code reading it must handle the missing
	 * position.
	 */
	private Gps gps_upload;//审核时的位置
	private String okbak;
	

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getFstate() {
		return fstate;
	}

	public void setFstate(String fstate) {
		this.fstate = fstate;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public String getCreateManName() {
		return createManName;
	}

	public void setCreateManName(String createManName) {
		this.createManName = createManName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * The accessor keeps a lower-case o after get. Bean tools that derive property names from
	 * method names will see exactly this spelling.
	 */
	public int getoPermission() {
		return oPermission;
	}

	public void setoPermission(int oPermission) {
		this.oPermission = oPermission;
	}

	public String getFlowtype() {
		return flowtype;
	}

	public void setFlowtype(String flowtype) {
		this.flowtype = flowtype;
	}

	public String getOperatStr() {
		return operatStr;
	}

	public void setOperatStr(String operatStr) {
		this.operatStr = operatStr;
	}

	public List<FlowStep> getSteps() {
		return steps;
	}

	public void setSteps(List<FlowStep> steps) {
		this.steps = steps;
	}

	public String getFlid() {
		return flid;
	}

	public void setFlid(String flid) {
		this.flid = flid;
	}

	public String getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(String isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * This getter uses the is prefix because the field is a primitive boolean, which defaults to
	 * false.
	 */
	public boolean isCheckState() {
		return checkState;
	}

	public void setCheckState(boolean checkState) {
		this.checkState = checkState;
	}

	public String getFormType() {
		return formType;
	}

	public void setFormType(String formType) {
		this.formType = formType;
	}

	public String getCmTp() {
		return cmTp;
	}

	public void setCmTp(String cmTp) {
		this.cmTp = cmTp;
	}

	/**
	 * The accessor keeps a lower-case r after get, so bean-style lookups see this exact spelling.
	 */
	public String getrNum() {
		return rNum;
	}

	public void setrNum(String rNum) {
		this.rNum = rNum;
	}

	public Gps getGps_upload() {
		return gps_upload;
	}

	public void setGps_upload(Gps gps_upload) {
		this.gps_upload = gps_upload;
	}

	public String getOkbak() {
		return okbak;
	}

	public void setOkbak(String okbak) {
		this.okbak = okbak;
	}
}
