package com.fennevia.xoa_group.model;

/**
 * The detail of one server report: what is asked for (type, step, id) and what came back. imgUrl
 * starts empty, meaning no photo.
 */
public class WorkDetail {
	private int type;
	private int step;
	private String id;
	private String title;
	private String money;
	private String desc;
	private String pre;
	private String imgUrl = "";
	private String recUrl;

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getStep() {
		return step;
	}
	public void setStep(int step) {
		this.step = step;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getPre() {
		return pre;
	}
	public void setPre(String pre) {
		this.pre = pre;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getRecUrl() {
		return recUrl;
	}
	public void setRecUrl(String recUrl) {
		this.recUrl = recUrl;
	}
}
