/*
 * Plain data holder pairing dwid and dwnm with an int jianshu, a String kg, hwnm and a nested
 * JXC_KuDuoModel in dengji. Each field is read and written only through its own getter and setter.
 */
package com.fennevia.xoa_group.model;

public class JXC_DuoInfo {

	private String dwid;
	private String dwnm;
	/**
	 * Primitive int, so an object whose setJianshu was never called reports 0 rather than null.
	 */
	private int jianshu;
	private String  kg;
	private String hwnm;
	private JXC_KuDuoModel dengji;

	public String getDwid() {
		return dwid;
	}

	public void setDwid(String dwid) {
		this.dwid = dwid;
	}

	public String getDwnm() {
		return dwnm;
	}

	public void setDwnm(String dwnm) {
		this.dwnm = dwnm;
	}

	public int getJianshu() {
		return jianshu;
	}

	public void setJianshu(int jianshu) {
		this.jianshu = jianshu;
	}

	public String getKg() {
		return kg;
	}

	public void setKg(String kg) {
		this.kg = kg;
	}

	public String getHwnm() {
		return hwnm;
	}

	public void setHwnm(String hwnm) {
		this.hwnm = hwnm;
	}

	public JXC_KuDuoModel getDengji() {
		return dengji;
	}

	public void setDengji(JXC_KuDuoModel dengji) {
		this.dengji = dengji;
	}
}
