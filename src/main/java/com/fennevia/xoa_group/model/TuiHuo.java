/*
 * Holds one record as public String fields with no methods or constructor logic, so callers read
 * and write the fields directly and every field starts null.
 */
package com.fennevia.xoa_group.model;

public class TuiHuo {
	public String Reason;//原因
	/**
	 * The discount values here and the money value below are separate Strings; nothing computes
	 * one from another.
	 */
	public String MoneyRateOfDiscount;//多少折
	public String RateOfDiscount;
	public String Money;//别的价格
	public String ReturnAmount;//退货多少方
	public String Date;//日期
	public String MastPerson;
	public String Freight;
	public String Code;//编号  退货
	public String CustomCode;//客户代码
	public String CustomName;//客户姓名
	public String FreightSquare;
	public String SetMan;//登录名称
	public String SetDate;
	public String DeliveryMan;
	public String SpecEx;
	public String PricSpec;
	public String PboAmount;
	public String PbrAmount;
	public String Abbreviation;
	public String SecondPerson;
	public String TeamName;//部门
	public String PlateNumberEx;
	public String PlateNumber;//车号
	/**
	 * Nothing in this class builds PitCode from CustomCode or PlateNumber; it holds whatever the
	 * caller stores.
	 */
	public String PitCode;//代码和车号
	public String DeliveryCode;//订单编号   提货
	public String PricePaperBoard;
	public String ProcessMode;
	public String TimeBeginProduce;//完成时间  退货
	public String Driver;
	public String SID;
	public String State;//状态
	public String OrderCode;
	public String PaperBoardLength;//尺寸
	public String PerSquareMeterFiveLayersAmount;
	public String PerVolumeAmount;
	public String PaperBoardCode;//纸名代码
	public String PaperBoardWidth;
	public String PerSquareMeterAmount;
}
