/*
 * Bean for a loan record: lender, payment method, actual outlay, state, department name and id,
 * handler name, bank details and payment date. Every value is a string, passed through plain
 * getters and setters that do no conversion or checking.
 */
package com.fennevia.xoa_group.model;

public class FinanceLoanInfo {
	private String loan_person; // 贷款人
	private String loan_method; // 付款方式
	/**
	 * The outlay is kept as text. Callers must parse it themselves, and nothing stops a null or
	 * non-numeric value.
	 */
	private String loan_num; // 实际支出
	private String fstate;
	private String loan_depart; // 所属部门
	private String doPNm; // 处理人名
	/**
	 * The department id is held apart from the department name. Setting one never changes the
	 * other, so callers must keep the pair consistent.
	 */
	private String loan_departid;// 所属部门id
	private String loan_details; // 开户行
	/**
	 * The payment date is stored as a raw string, and no format is enforced.
	 */
	private String loan_date;// 付款日期

	public String getLoan_person() {
		return loan_person;
	}
	public void setLoan_person(String loan_person) {
		this.loan_person = loan_person;
	}
	public String getLoan_depart() {
		return loan_depart;
	}
	public void setLoan_depart(String loan_depart) {
		this.loan_depart = loan_depart;
	}
	public String getLoan_method() {
		return loan_method;
	}
	public void setLoan_method(String loan_method) {
		this.loan_method = loan_method;
	}
	public String getLoan_num() {
		return loan_num;
	}
	public void setLoan_num(String loan_num) {
		this.loan_num = loan_num;
	}
	public String getLoan_details() {
		return loan_details;
	}
	public void setLoan_details(String loan_details) {
		this.loan_details = loan_details;
	}
	public String getLoan_departid() {
		return loan_departid;
	}
	public void setLoan_departid(String loan_departid) {
		this.loan_departid = loan_departid;
	}
	public String getLoan_date() {
		return loan_date;
	}
	public void setLoan_date(String loan_date) {
		this.loan_date = loan_date;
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
