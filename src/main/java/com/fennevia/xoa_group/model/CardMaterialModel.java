/*
 * Plain bean holding eight string properties for a material entry. Each is read and written only
 * through its matching getter and setter, with no conversion.
 */
package com.fennevia.xoa_group.model;

public class CardMaterialModel {
	private String pmid;
	private String pmnm;
	private String fctid;
	private String fct;
	private String code;
	private String gwet;
	/**
	 * The price is kept as text. Any arithmetic needs parsing by the caller, and a null or
	 * malformed value is stored unchanged.
	 */
	private String price;
	private String tm;
	
	
	public String getPmid() {
		return pmid;
	}
	public void setPmid(String pmid) {
		this.pmid = pmid;
	}
	public String getPmnm() {
		return pmnm;
	}
	public void setPmnm(String pmnm) {
		this.pmnm = pmnm;
	}
	public String getFctid() {
		return fctid;
	}
	public void setFctid(String fctid) {
		this.fctid = fctid;
	}
	public String getFct() {
		return fct;
	}
	public void setFct(String fct) {
		this.fct = fct;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getGwet() {
		return gwet;
	}
	public void setGwet(String gwet) {
		this.gwet = gwet;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getTm() {
		return tm;
	}
	public void setTm(String tm) {
		this.tm = tm;
	}	
}
