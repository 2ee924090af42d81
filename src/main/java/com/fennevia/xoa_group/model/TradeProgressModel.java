/*
 * Holds one progress step of a trade: an auto-increment row id, a progress key and name, the
 * operator and the status time, plus a list of maps that holds the step's history entries. The
 * constructor starts that list empty, so the list from getMapProgress can be added to at once.
 * That holds until setMapProgress replaces it, possibly with null.
 */
package com.fennevia.xoa_group.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TradeProgressModel {
	private String olid;//自增长id，唯一标识
	private String otpkey;//进度id
	private String otpnm;//进度nm
	private String upp;//操作人
	private String oltm;//当前状态时间
	private List<Map<String,String>> mapProgress;//每一条进度里的历史
	
	
	public TradeProgressModel() {
		super();
		this.mapProgress = new ArrayList<Map<String,String>>();
	}
	public String getOlid() {
		return olid;
	}
	public void setOlid(String olid) {
		this.olid = olid;
	}
	public String getOtpkey() {
		return otpkey;
	}
	public void setOtpkey(String otpkey) {
		this.otpkey = otpkey;
	}
	public String getOtpnm() {
		return otpnm;
	}
	public void setOtpnm(String otpnm) {
		this.otpnm = otpnm;
	}
	public String getUpp() {
		return upp;
	}
	public void setUpp(String upp) {
		this.upp = upp;
	}
	public String getOltm() {
		return oltm;
	}
	public void setOltm(String oltm) {
		this.oltm = oltm;
	}
	public List<Map<String, String>> getMapProgress() {
		return mapProgress;
	}
	public void setMapProgress(List<Map<String, String>> mapProgress) {
		this.mapProgress = mapProgress;
	}
	
	
}
