/*
 * Two-field string bean, pbltid and pbltNm, exposed through plain getters and setters without any
 * validation.
 */
package com.fennevia.xoa_group.model;

public class CardShapeModel {
	private String pbltid;
	private String pbltNm;
	
	
	public String getPbltid() {
		return pbltid;
	}
	public void setPbltid(String pbltid) {
		this.pbltid = pbltid;
	}
	public String getPbltNm() {
		return pbltNm;
	}
	public void setPbltNm(String pbltNm) {
		this.pbltNm = pbltNm;
	}
}
