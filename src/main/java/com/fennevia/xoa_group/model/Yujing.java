package com.fennevia.xoa_group.model;

/**
 * Flat record where every value, including dates, weights, prices and flags, is a public String.
 * Nothing is parsed or checked here, so numeric fields need a null check and parsing before use.
 * HasChecked is text as well, so per its comment compare it with "1" rather than treating it as a
 * number or boolean. PressLine through PressLine8 share one naming pattern, but their comments
 * describe different contents, so match each field by its exact name.
 */
public class Yujing {
	// 业务时间
	public String SetDate;
	// 签核人
	public String ApproveMan;
	// 业务员1
	public String SetMan;
	// 客户编号
	public String CustomCode;
	// 业务员2
	public String BusinessMan;
	// 客户简称
	public String Abbreviation;
	// 订单简称
	public String OrderCode;
	// 生产计划编号
	public String ProducePlanCode;
	// 纸板型号编号
	public String PaperBoardCode;
	// 计划重量
	public String PlanWeight;
	// 按单重量
	public String BillWeight;
	// 纸板型号
	public String PaperBoardCodeProduce;
	// 纸板宽度
	public String PaperBoardWidth;
	// 计划米数
	public String PlanPaperLength;
	// 按单米数
	public String BillPaperLength;
	// 计划方数
	public String PlanSquare;
	// 按单方数
	public String BillSquare;
	// 计划立方
	public String PlanVolume;
	// 按单立方
	public String BillVolume;
	// 纸板长度
	public String PaperBoardLength;
	// 计划纸板张数
	public String AmountToProduce;
	// 接单纸板张数
	public String InAmount;
	// 送货张数
	public String SendNum;
	// 本层状态
	public String Layer;
	// P18
	public String PlusMm;
	// 新单备注
	public String InsertOrder;
	// 生产工艺
	public String ProduceSpec;
	// 工艺规格
	public String SpecEx;
	// 发货要求
	public String ShippingRemark;
	// 规格
	public String Spec;
	// 生产状态
	public String ProduceState;
	// 总数量
	public String Amount;
	// 交货日期
	public String DeliveryDate;
	// 实际开线
	public String PressLine;
	// 信箱链接
	public String PressLine1;
	// 信箱链接2
	public String PressLine2;
	// 承运商
	public String PressLine3;
	// 车牌号
	public String PressLine4;
	// 制单日期
	public String UpdateDate;
	// 制单人
	public String UpdateMan;
	// 制单备注
	public String ProduceRemark;
	// 签核标志；标志为1表示已签核
	public String HasChecked;

	// 工艺类型
	public String SchedulingClass;
	// 色度备注
	public String TheEdge;
	// 纸板单价
	public String PricePaperBoard;
	// 单张面积
	public String PriceSquare;
	// 平米单价
	public String PerSquareMeter;
	// 展开尺寸
	public String NetEdgeSize;
	// 四线价格
	public String PriceNetEdge;
	// 生产工艺2
	public String PriceProcess;
	// 纸板+工艺价格
	public String PriceGroupCode;
	// 商务报价（单张价格）
	public String PriceOffer;
	// 是否可优惠
	public String CantDiscount;
	// 代理商优惠比例
	public String RateOfDistinct;
	// 代理商返运比例
	public String RateFreight;
	// 优惠现金
	public String DistcountCash;
	// 面积（平米）
	public String PaperSquare;
	// 扣次金额
	public String DeductionAmount;
	// 报纸金额（平米数*单价）
	public String CostOfPaper;

	// 纸箱类别
	public String OrderType;
	// 纸箱编号
	public String ProduceSequence;
	// 纸箱材质
	public String PitCode;
	// 纸箱规格
	public String PitCodeGroup;
	// 等级
	public String Degree;
	// 设备编号
	public String DeviceCode;
	// 楞型
	public String PressureType;
	// 客户名称
	public String CustomName;
	// 送货公里数
	public String Mileage;
	// 城市
	public String Area;
	// 库存编号
	public String StockCode;
	// 送货地址
	public String Address;
	//单张重量
	public String perWeight;
	//单价格（平米价格）
	public String PerSquareMeterPrice;
	//五层单价
	public String PerSquareMeterFiveLayers;
	//单价（体积价格）
	public String PerVolume;
	//展开尺寸（长/宽）
	public String PricSpec;
	//订单号（标识位）
	public String SID;
	
	
	//是否急单
	public String Anxious;
	//纸屑机号
	public String CodePaperEquip;
	
	//纸屑机号2
	public String CodePaperEquipProduce;
	
	//难度
	public String Attention;
	//分班
	public String TeamName;
	//进料米数
	public String PaperWidth;
	
	//实际开线
	public String PressLine5;
	//实际开线
	public String PressLine6;
	//实际开线
	public String PressLine7;
	//实际开线
	public String PressLine8;
	
	//开纸
	public String PaperKai;
	
	//理纸总数
	public String TallyAmount;
	
	//理纸标志
	public String TallyFlag;
	
	/**
	 * Has no description; like the rest it is only a string slot that starts null.
	 */
	public String StorageArea;
	
	//变化价格
	public String ChangePrice;
	
	//余纸总数
	public String ReturnAmount;
	 //周期
    public String TimeBeginProduce; 
    //生产日期
    public String ProducePlanDate;
    //大于订货量
    public String LargeAmount;

	/**
	 * The fields from here down carry no description, so only their names show what they hold;
	 * each starts null.
	 */
	public String BaseWeight;

	public String Height;

	public String MaterialAmount;

	public String PaperBoardWidthPrice;

	public String PinYin;

	public String YuanZhiZhanBi;
}
