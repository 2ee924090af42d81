/*
 * Public string fields for total price, weight, count and paper type.
 */
package com.fennevia.xoa_group.model;

public class Yuanzhi {
	/**
	 * 总价格
	 */
	public String ZongJiage;
	/**
	 * 总重量
	 */
	public String ZhongLiang;
	/**
	 * 数量
	 */
	public String Count;
	/**
	 * 纸类
	 */
	public String ZhiLei;
}
