/*
 * Holds the details of one order as Strings, including paper quality, size and count, delivery
 * day, eight ys values, postal data, the current operation key and name, and a nested
 * ReportPriceModel. It is Serializable, so a whole instance, nested model included, can be written
 * out and read back. Each getter returns exactly what its setter stored.
 */
package com.fennevia.xoa_group.model;

import java.io.Serializable;

public class TradeDetailModel implements Serializable {
	/**
	 * Fixed at 1L; serialized instances read back only while this value stays the same, and a
	 * change makes reading older data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String orderID;
	private String customCode;
	private String orderPerson;
	private String paperQuality;
	private String paperSCQuality;
	private String paperQualityID;
	private String paperQualityName;
	private String deliveDay;
	/**
	 * Sizes and counts are kept as raw Strings; nothing here parses or checks them, so callers
	 * that compute with them must parse them and handle null or non-numeric text.
	 */
	private String paperWide;
	private String paperLength;
	private String paperNum;
	/**
	 * ys1 to ys8 are eight independent String slots with one getter and setter each; none is
	 * derived from another.
	 */
	private String ys1;
	private String ys2;
	private String ys3;
	private String ys4;
	private String ys5;
	private String ys6;
	private String ys7;
	private String ys8;
	private String yx;
	private String attention;
	private String orderCode;
	private String postAdd;
	private String postInfo;
	/**
	 * otpkey and otpnm use the same names as the progress fields in TradeProgressModel, and both
	 * hold plain Strings set by callers.
	 */
	private String otpkey;//操作ID
	private String otpnm;//操作名称
	/**
	 * Default Java serialization writes this nested object along with the order, so it must be
	 * null or an instance of a Serializable class, or writing fails with NotSerializableException.
	 */
	private ReportPriceModel reportPriceModel;

	public String getOtpnm() {
		return otpnm;
	}
	public void setOtpnm(String otpnm) {
		this.otpnm = otpnm;
	}
	public String getOtpkey() {
		return otpkey;
	}
	public void setOtpkey(String otpkey) {
		this.otpkey = otpkey;
	}
	/**
	 * Returns the nested object itself, so changes made through it alter this order's pricing
	 * data.
	 */
	public ReportPriceModel getReportPriceModel() {
		return reportPriceModel;
	}
	public void setReportPriceModel(ReportPriceModel reportPriceModel) {
		this.reportPriceModel = reportPriceModel;
	}
	public String getOrderID() {
		return orderID;
	}
	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
	public String getCustomCode() {
		return customCode;
	}
	public void setCustomCode(String customCode) {
		this.customCode = customCode;
	}
	public String getOrderPerson() {
		return orderPerson;
	}
	public void setOrderPerson(String orderPerson) {
		this.orderPerson = orderPerson;
	}
	public String getPaperQuality() {
		return paperQuality;
	}
	public void setPaperQuality(String paperQuality) {
		this.paperQuality = paperQuality;
	}
	public String getPaperSCQuality() {
		return paperSCQuality;
	}
	public void setPaperSCQuality(String paperSCQuality) {
		this.paperSCQuality = paperSCQuality;
	}
	public String getDeliveDay() {
		return deliveDay;
	}
	public void setDeliveDay(String deliveDay) {
		this.deliveDay = deliveDay;
	}
	public String getPaperWide() {
		return paperWide;
	}
	public void setPaperWide(String paperWide) {
		this.paperWide = paperWide;
	}
	public String getPaperLength() {
		return paperLength;
	}
	public void setPaperLength(String paperLength) {
		this.paperLength = paperLength;
	}
	public String getPaperNum() {
		return paperNum;
	}
	public void setPaperNum(String paperNum) {
		this.paperNum = paperNum;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public String getPostAdd() {
		return postAdd;
	}
	public void setPostAdd(String postAdd) {
		this.postAdd = postAdd;
	}
	public String getPostInfo() {
		return postInfo;
	}
	public void setPostInfo(String postInfo) {
		this.postInfo = postInfo;
	}
	public String getYs1() {
		return ys1;
	}
	public void setYs1(String ys1) {
		this.ys1 = ys1;
	}
	public String getYs2() {
		return ys2;
	}
	public void setYs2(String ys2) {
		this.ys2 = ys2;
	}
	public String getYs3() {
		return ys3;
	}
	public void setYs3(String ys3) {
		this.ys3 = ys3;
	}
	public String getYs4() {
		return ys4;
	}
	public void setYs4(String ys4) {
		this.ys4 = ys4;
	}
	public String getYs5() {
		return ys5;
	}
	public void setYs5(String ys5) {
		this.ys5 = ys5;
	}
	public String getYs6() {
		return ys6;
	}
	public void setYs6(String ys6) {
		this.ys6 = ys6;
	}
	public String getYs7() {
		return ys7;
	}
	public void setYs7(String ys7) {
		this.ys7 = ys7;
	}
	public String getYs8() {
		return ys8;
	}
	public void setYs8(String ys8) {
		this.ys8 = ys8;
	}
	public String getYx() {
		return yx;
	}
	public void setYx(String yx) {
		this.yx = yx;
	}
	public String getAttention() {
		return attention;
	}
	public void setAttention(String attention) {
		this.attention = attention;
	}
	public String getPaperQualityID() {
		return paperQualityID;
	}
	public void setPaperQualityID(String paperQualityID) {
		this.paperQualityID = paperQualityID;
	}
	public String getPaperQualityName() {
		return paperQualityName;
	}
	public void setPaperQualityName(String paperQualityName) {
		this.paperQualityName = paperQualityName;
	}
	
}
