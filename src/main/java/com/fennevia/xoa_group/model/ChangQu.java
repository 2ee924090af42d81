/*
 * Holds three public string fields that start as empty strings, not null, plus a private
 * sort-letters field.
 */
package com.fennevia.xoa_group.model;

/**
 * 厂区
 */
public class ChangQu {
	public String Jcmp_Id="";
	public String Jcmp_Code="";
	public String Jcmp_Nm="";
	
	private String sortLetters;  //显示数据拼音的首字母
	

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
