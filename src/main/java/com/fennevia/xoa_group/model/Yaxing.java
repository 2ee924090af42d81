/*
 * Public string fields holding a code, an ID and a name.
 */
package com.fennevia.xoa_group.model;

public class Yaxing {
	/**
	 * 编号
	 */
	public String PPT_Code;
    /**
     * ID
     */
	public String PPT_Id;
	/**
	 * 名称
	 */
	public String PPT_Nm;
}
