/*
 * Public fields for one salesperson's figures: amounts, ratio, customer count, profit, volume,
 * area and lengths. All are stored as strings, so treating them as numbers requires parsing.
 */
package com.fennevia.xoa_group.model;

public class YeWuYuan {
	/**
	 * 报纸金额（报纸+价格）
	 */
	public String BasePaperAmount;
	
     /**
      * 报纸金额比例
      */
	public String BasePaperProportion;
	/**
	 * 总额（有优惠）
	 */
	public String AfterDiscountAmount;
	/**
	 * 订单总额（没优惠）
	 */
	public String BeforeDiscountAmount;
	/**
	 * 客户个数
	 */
	public String CustomerNum;
	/**
	 * 毛利
	 */
	public String GrossProfit;
	/**
	 * 单据立方
	 */
	public String Cube;
	/**
	 * 单据方数
	 */
	public String Square;
	/**
	 * 销售人
	 */
	public String SalesMan;
	/**
	 * 米数（长度）
	 */
	public String MeterNum;
	
	/**
	 * 机型长度：
	 */
	public String ModelsNum;
	
}
