package com.fennevia.xoa_group.model;

/**
 * 每日材积面积汇总
 */

public class MeiriOrderTotal {
    //面积还原
    public String Square;
    //销售金额
    public String SaleAmount;
    //基纸金额
    public String Amount;
    //销售双瓦楞金额
    public String SaleDoublePitAmount;

    /**
     * WariningNum is text like every total here, so an alarm check must parse it before comparing.
     */
    public String WariningNum; //报警数量
    public String DoublePitMeters; //双瓦楞产能
    //面积三瓦楞
    public String ThreePitSquare;
    //销售三瓦楞金额
    public String SaleThreePitAmount;
    public String DoublePitSquare; //面积双瓦楞
    /**
     * Each pit kind has a plain Amount and a Sale-prefixed amount, as with SinglePitAmount and
     * SaleSinglePitAmount. They are separate fields and neither is derived from the other.
     */
    public String DoublePitAmount;
    public String Meters;
    public String ThreePitAmount;
    //单瓦楞金额
    public String SinglePitAmount;
    //销售单瓦楞金额
    public String SaleSinglePitAmount;
    //纸张尺寸
    public String PaperSize;
    //业务员
    public String BusinessMan;
    public String ReducedSquare; //缩面积
    public String CustomCode; //客户代码
    //面积单瓦楞
    public String SinglePitSquare;
    //材积
    public String Cube;
    //面积双层
    public String TwoLayersSquare;
    //双层金额
    public String TwoLayersAmount;
    //订单数量
    public String Num;
    public String TwoLayersMeters; //双层产能
    //销售双层金额
    public String SaleTwoLayersAmount;
    //修边
    public String TrimmingLoss;
    //产能单瓦楞
    public String SinglePitMeters;
    //简称
    public String Abbreviation;
    //区域
    public String Region;
    //产能三瓦楞
    public String ThreePitMeters;
}
