/*
 * Plain holder of one record with nine String fields and a getter and setter for each; there is no
 * logic, and every value stays null until it is set.
 */
package com.fennevia.xoa_group.model;

/**
 * Has only the implicit no-argument constructor, so callers build a record through the setters.
 * equals and hashCode are Object's identity versions, so two copies with the same text are still
 * different keys.
 */
public class JXC_BangDanModel {
	private String id;
	private String bangdanNo;
	private String carNo;
	private String rnum;
	private String wznm;
	private String time;
	private String level;
	private String songhuoCom;
	private String shouhuoCom;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getBangdanNo() {
		return bangdanNo;
	}
	public void setBangdanNo(String bangdanNo) {
		this.bangdanNo = bangdanNo;
	}
	public String getCarNo() {
		return carNo;
	}
	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}
	public String getRnum() {
		return rnum;
	}
	public void setRnum(String rnum) {
		this.rnum = rnum;
	}
	public String getWznm() {
		return wznm;
	}
	public void setWznm(String wznm) {
		this.wznm = wznm;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getSonghuoCom() {
		return songhuoCom;
	}
	public void setSonghuoCom(String songhuoCom) {
		this.songhuoCom = songhuoCom;
	}
	public String getShouhuoCom() {
		return shouhuoCom;
	}
	public void setShouhuoCom(String shouhuoCom) {
		this.shouhuoCom = shouhuoCom;
	}
}
