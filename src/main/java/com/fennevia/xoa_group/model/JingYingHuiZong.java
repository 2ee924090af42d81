/*
 * Holds one business summary as a flat set of public String fields, with no methods and only
 * Java's implicit no-arg constructor. Callers fill and read the fields directly. Every figure,
 * whether an amount, weight, meter count, area or rate, stays as text, so any arithmetic or
 * formatting happens outside this class. A field nobody assigns reads as null.
 */
package com.fennevia.xoa_group.model;

    /**
     * 经营汇总*/

    public class JingYingHuiZong {


        public String DeliveryAmount;//本日配送金额

        /**
         * CustomerNum and OrderNum split one count-pair label, marked 1 and 2; both are plain
         * Strings, so a swap between them is not caught.
         */
        public String CustomerNum;//本日(家数/单数)1

        public String OrderNum;//本日(家数/单数)2

        public String ActualSales;//本日实际销售额

        public String OtherSales;//本日其他营收

        public String ReturnDifference;//本日退货差异金额

        public String ReturnGoodsAmount;//本日退货金额

        public String ReturnAmount;//当日回款金额

        public String RecieveAmount;//当日收款金额

        public String EstimatedProfit;//预估收益
        public String ShareAmount;//分摊费用

        public String Freight;//运费支出 基本运费 物流管理费 用车罚款

        public String EstimatedProfitTwo;//预估毛利润（全年累计）

        /**
         * The three gross-profit fields cover separate scopes and are independent; nothing here
         * derives one from another.
         */
        public String GrossProfit;//毛利率
        public String GrossProfitTwo;//毛利率（全年累计）
        public String GrossProfitThree;//毛利率（月累计）

        public String BasePaperAmount;//基纸-金额

        public String BasePaperWeight;//基纸-重量

        public String InventoryLossAmount;//库存差损-金额

        public String InventoryLossWeight;//库存差损-重量

        public String WorkBackAmount;//退纸还残料-金额

        public String WorkBackWeight;//退纸还残料-重量

        public String AuxiliaryAmount;//辅料
        /**
         * From here the fields mostly repeat an Amount, Meters and Square triple per pit or layer
         * count, and each member of a triple is set on its own.
         */
        public String SchedulingAmount;
        public String SchedulingMeters;
        public String TotalPitAmount;
        public String TotalPitMeters;
        public String TotalPitSquare ;
        public String SinglePitAmount;
        public String SinglePitMeters;
        public String SinglePitSquare;
        public String DoublePitAmount;
        public String DoublePitMeters;
        public String DoublePitSquare;
        public String ThreePitAmount;
        public String ThreePitMeters;
        public String ThreePitSquare;
        public String DeliverySquare;
        public String SchedulingWeight;
        public String DebitAmount;
        public String NotSchedulingMeters;
        public String DeliveryWeight ;
        public String DeliveryVolume ;
        public String TwoLayersAmount;
        public String TwoLayersMeters;
        public String TwoLayersSquare;
        public String ThreeLayersAmount;
        public String ThreeLayersMeters;
        public String ThreeLayersSquare;
        public String FourLayersAmount;
        public String FourLayersMeters;
        public String FourLayersSquare;
        public String FiveLayersAmount;
        public String FiveLayersMeters;
        public String FiveLayersSquare;
        public String SixLayersAmount;
        public String SixLayersMeters;
        public String SixLayersSquare;
        public String SevenLayersAmount;
        public String SevenLayersMeters;
        public String SevenLayersSquare;
        public String ReducedPitSquare;
        public String DeliverySaleSquare;
        /**
         * No code here ties TotalLayersSchedulingSquare to the per-layer scheduling values beside
         * it.
         */
        public String TwoLayersSchedulingSquare;
        public String ThreeLayersSchedulingSquare;
        public String FourLayersSchedulingSquare;
        public String FiveLayersSchedulingSquare;
        public String SixLayersSchedulingSquare;
        public String SevenLayersSchedulingSquare;
        public String TotalLayersSchedulingSquare;
    }
