/*
 * Bean for a lending record: borrower, payment method, handler name, state, lending way, amount,
 * remark and payment date. Every field is a string that is set and returned as given, with no
 * parsing or validation.
 */
package com.fennevia.xoa_group.model;

public class FinanceLendInfo {
	private String lend_person; // 借款人
	private String lend_method; // 付款方式
	private String doPNm; // 处理人名
	private String fstate;
	private String lend_way;// 借款方式
	/**
	 * The amount is text, so the caller must parse it before doing any arithmetic. A null or
	 * non-numeric value is accepted unchanged.
	 */
	private String lend_num; // 借款数额
	private String lend_extra; // 备注 (原因)
	/**
	 * The date is a plain string. Its format is whatever the setter received, and nothing here
	 * checks it.
	 */
	private String lend_date;// 付款日期

	public String getLend_person() {
		return lend_person;
	}
	public void setLend_person(String lend_person) {
		this.lend_person = lend_person;
	}
	public String getLend_method() {
		return lend_method;
	}
	public void setLend_method(String lend_method) {
		this.lend_method = lend_method;
	}
	public String getLend_way() {
		return lend_way;
	}
	public void setLend_way(String lend_way) {
		this.lend_way = lend_way;
	}
	public String getLend_num() {
		return lend_num;
	}
	public void setLend_num(String lend_num) {
		this.lend_num = lend_num;
	}
	public String getLend_extra() {
		return lend_extra;
	}
	public void setLend_extra(String lend_extra) {
		this.lend_extra = lend_extra;
	}
	public String getLend_date() {
		return lend_date;
	}
	public void setLend_date(String lend_date) {
		this.lend_date = lend_date;
	}
	public String getDoPNm() {
		return doPNm;
	}
	public void setDoPNm(String doPNm) {
		this.doPNm = doPNm;
	}
	public String getFstate() {
		return fstate;
	}
	public void setFstate(String fstate) {
		this.fstate = fstate;
	}
}
