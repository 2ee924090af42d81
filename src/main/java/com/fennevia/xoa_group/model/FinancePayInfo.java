/*
 * Bean for a payment receipt: contract number, handler name, item, state, project name, amount,
 * date, payment property and payment method. All nine fields are strings with plain getters and
 * setters, and none are parsed or validated.
 */
package com.fennevia.xoa_group.model;

public class FinancePayInfo {
	private String contract_id; // 合同号
	private String doPNm; // 经手人名
	/**
	 * This field is separate from project_name, and setting one leaves the other untouched.
	 */
	private String pay_extra; // 项目
	private String fstate;
	private String project_name;// 项目名称
	/**
	 * The received amount is text. Sums or comparisons require the caller to parse it, and a null
	 * or malformed value is stored as given.
	 */
	private String pay_num; // 收款数额
	/**
	 * The receipt date stays a raw string, and no format or range is checked here.
	 */
	private String pay_date; // 收款日期
	private String pay_property; // 付款属性
	private String pay_method; // 付款方式

	public String getPay_property() {
		return pay_property;
	}

	public void setPay_property(String pay_property) {
		this.pay_property = pay_property;
	}

	public String getPay_method() {
		return pay_method;
	}

	public void setPay_method(String pay_method) {
		this.pay_method = pay_method;
	}

	public String getProject_name() {
		return project_name;
	}

	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}

	public String getContract_id() {
		return contract_id;
	}

	public void setContract_id(String contract_id) {
		this.contract_id = contract_id;
	}

	public String getPay_num() {
		return pay_num;
	}

	public void setPay_num(String pay_num) {
		this.pay_num = pay_num;
	}

	public String getPay_extra() {
		return pay_extra;
	}

	public void setPay_extra(String pay_extra) {
		this.pay_extra = pay_extra;
	}

	public String getPay_date() {
		return pay_date;
	}

	public void setPay_date(String pay_date) {
		this.pay_date = pay_date;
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
