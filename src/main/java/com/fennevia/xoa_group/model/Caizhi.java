package com.fennevia.xoa_group.model;

/**
 * Plain public fields; prices and weight are text, never numbers.
 */
public class Caizhi {
	public String PM_Make_Factory;// 材料厂家Id
	public String PM_Nm;// 材质名称
	public String PM_Id;// 材质主键
	public String PM_T_Price;// 成本价
	public String PM_Code;// 材质编号
	public String PM_T_InPrice;// 批售价
	public String PM_Order;// 排序
	public String PM_G_Weight;// 克重
}
