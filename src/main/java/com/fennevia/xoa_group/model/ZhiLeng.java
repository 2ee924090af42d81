package com.fennevia.xoa_group.model;

public class ZhiLeng {

	/**
	 * 第I层
	 */
	public String PB_I_PeId;

	/**
	 * 第I层
	 */
	public String PB_I_PeNm;
	/**
	 * 第I层
	 */

	public String PB_I_Way;

	/**
	 * 第II层
	 */
	public String PB_II_PeId;

	/**
	 * 第II层
	 */
	public String PB_II_PeNm;
	/**
	 * 第II层
	 */

	public String PB_II_Way;

	/**
	 * 第III层
	 */
	public String PB_III_PeId;

	/**
	 * 第III层
	 */
	public String PB_III_PeNm;
	/**
	 * 第III层
	 */

	public String PB_III_Way;

	/**
	 * 第IV层
	 */
	public String PB_IV_PeId;

	/**
	 * 第IV层
	 */
	public String PB_IV_PeNm;
	/**
	 * 第IV层
	 */

	public String PB_IV_Way;

	/**
	 * 第V层
	 */
	public String PB_V_PeId;

	/**
	 * 第V层
	 */
	public String PB_V_PeNm;
	/**
	 * 第V层
	 */

	public String PB_V_Way;

	/**
	 * 第VI层
	 */
	public String PB_VI_PeId;

	/**
	 * 第VI层
	 */
	public String PB_VI_PeNm;
	/**
	 * 第VI层
	 */

	public String PB_VI_Way;

	/**
	 * 第VII层
	 */
	public String PB_VII_PeId;

	/**
	 * 第VII层
	 */
	public String PB_VII_PeNm;
	/**
	 * 第VII层
	 */

	public String PB_VII_Way;

	/**
	 * 纸板编号
	 */
	public String PB_Id;
	
	/**
	 * 纸板名称
	 */
	public String PB_Nm;

	/**
	 * 纸板工价
	 */
	public String PB_Work_Price;

	/**
	 * 纸板类型Id 用的蜂窝纸还是普通纸
	 */
	public String PB_TypId;

	/**
	 * 纸板类型名称
	 */
	public String PB_TypNm;

	/**
	 * 来源 来源 1订单录入特殊纸质选用 ，0 可选纸质
	 */
	public String PB_SHORT_LX;

	
}
