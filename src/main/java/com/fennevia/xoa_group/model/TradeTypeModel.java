/*
 * Plain holder for one trade type: an ID, a name and a code, each a String that stays null until
 * its setter runs.
 */
package com.fennevia.xoa_group.model;

public class TradeTypeModel {
	private String prtpID;
	private String prtpNm;
	private String code;
	public String getPrtpID() {
		return prtpID;
	}
	public void setPrtpID(String prtpID) {
		this.prtpID = prtpID;
	}
	public String getPrtpNm() {
		return prtpNm;
	}
	public void setPrtpNm(String prtpNm) {
		this.prtpNm = prtpNm;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	
}
