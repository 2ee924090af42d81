package com.fennevia.xoa_group.model;

/**
 * A customer of the new-order screen: code, short name and delivery address. sortLetters is the
 * pinyin initial the customer list sorts by.
 */
public class TradeCustomModel {
	private String customCode;
	private String customAS;
	private String customAddr;
	private String sortLetters;

	public String getCustomCode() {
		return customCode;
	}
	public void setCustomCode(String customCode) {
		this.customCode = customCode;
	}
	public String getCustomAS() {
		return customAS;
	}
	public void setCustomAS(String customAS) {
		this.customAS = customAS;
	}
	public String getCustomAddr() {
		return customAddr;
	}
	public void setCustomAddr(String customAddr) {
		this.customAddr = customAddr;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
