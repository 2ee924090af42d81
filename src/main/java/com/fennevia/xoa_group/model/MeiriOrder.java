package com.fennevia.xoa_group.model;

/**
 * One daily order row held entirely as strings, with no constructor or accessors. Every field
 * starts null, and numeric ones such as OrderNum or SquarePrice must be parsed before use.
 */
public class MeiriOrder {
    public String CustomCode;
    public String Abbreviation; //客户简称
    public String Salesman; //业务员
    public String OrderDateTime; //下单日期
    public String OrderCode; //订单单号
    public String OrderNum; //订单数量
    public String PaperPrice; //纸张单价01
    public String PaperKai; //纸张开数
    public String PaperWidth; //纸张门幅
    public String PaperBoardSpecifications; //纸板规格
    public String BasePaperSquarePrice; //基纸价格
    public String BasePaperPercent; //成本比例k_1
    public String PaperBoardLength; //纸板长度
    public String Trimming; //切边
    public String ScheduleNum; //排单数量
    public String SaleAmount; //销售金额k_2
    public String BasePaperAmount; //基纸金额k_1
    public String DeliveryNum; //送货数量
    public String CarNum; //车号
    public String DeliveryDateTime; //送货日期
    public String TallyNum; //理货数量
    public String DeliveryExplain; //送货说明
    public String Cube; //材积
    public String Square; //总面积
    public String ProcessingCost; //加工费
    public String PproducteExplain; //生产说明
    public String ValuationSpecifications; //计价规格
    public String CustomPurchaseNum; //客户采购单号
    public String TrimmingRatio; //修边%
    public String PaperBoardName; //纸板名
    public String SquarePrice; //计算售价
    public String PrintDateTime; //打印日期
    public String PaperBoardCodeProduce; //纸板尺寸
}
