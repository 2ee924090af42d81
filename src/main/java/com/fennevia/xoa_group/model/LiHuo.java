/*
 * Carries one delivery tally record: approval state, staff, vehicle, freight, volume, weight,
 * return and billing figures, all as public String fields. It is built either in one step through
 * the positional constructor or empty through the no-arg one and then filled field by field.
 * Neither route checks anything, so numbers and flags stay text for callers to parse.
 */
package com.fennevia.xoa_group.model;

public class LiHuo {
    public String State;//审批状态  驳回
    public String StateApprove;//审批状态2 未审批

    public String SetMan;//制单人
    public String TallyMan;//理货
    public String DeliveryMan;//送货人员

    public String PrintMan;//打印人员

    public String Stevedore;//装卸工

    public String Code;

    public String SetDate;//开单时间

    public String PrintTime;//打印时间

    public String VehicleCode;

    public String Driver;

    public String DeliveryDate;//出发时间

    public String RateFreight;

    public String Freight;
    public String TheoryFreight;

    public String PlateNumber;//车牌

    public String CustomAmount;//应收金额2

    public String Mileage;//送货里程

    public String MoneyDelivery;

    public String Volume;//实际体积

    public String VolumePrice;//体积单价

    public String Weight;//实际重量

    public String fnGetTallyCustomName;
    public String Vehicle_Mobile;

    public String OrderAmount;//单子数
    public String ReturnAmount;//退货单张数

    public String ReturnTime;//退货时间

    public String HasDelivery;//是否完成送货

    public String DeliveryHasPrinted;//送货单是否打印

    /**
     * The flag is held as the text 0 or 1, so compare it as a String.
     */
    public String HasFreight;//是否收费(0 免费 1 收费)

    public String SquareAmount;

    public String SquareFiveLayers;//5层平方

    public String SquareFiveLayersPrice;

    public String FreightSquare;

    public String TheoryFreightSquare;

    public String CustomSubsidy;
    public String OrderSubsidy;
    public String ReMark;//单子往返附言
    public String Sequence;//线路排序（送货顺序）
    public String BillAmount;//已开票金额
    public String FreightByCustomOnly;

    public String RateByCustomOnly;
    public String SID;//唯一标识

    /**
     * Assigns each parameter to its field in declaration order. Because every parameter is a
     * String, two swapped arguments still compile and silently land in the wrong fields, so
     * callers must keep this exact order.
     */
    public LiHuo(String state, String stateApprove, String setMan, String tallyMan, String deliveryMan, String printMan, String stevedore, String code, String setDate, String printTime, String vehicleCode, String driver, String deliveryDate, String rateFreight, String freight, String theoryFreight, String plateNumber, String customAmount, String mileage, String moneyDelivery, String volume, String volumePrice, String weight, String fnGetTallyCustomName, String vehicle_Mobile, String orderAmount, String returnAmount, String returnTime, String hasDelivery, String deliveryHasPrinted, String hasFreight, String squareAmount, String squareFiveLayers, String squareFiveLayersPrice, String freightSquare, String theoryFreightSquare, String customSubsidy, String orderSubsidy, String reMark, String sequence, String billAmount, String freightByCustomOnly, String rateByCustomOnly, String SID) {
        // Most parameters differ from their fields only by a lowercase first letter, so the bare
        // name on the left resolves to the field.
        State = state;
        StateApprove = stateApprove;
        SetMan = setMan;
        TallyMan = tallyMan;
        DeliveryMan = deliveryMan;
        PrintMan = printMan;
        Stevedore = stevedore;
        Code = code;
        SetDate = setDate;
        PrintTime = printTime;
        VehicleCode = vehicleCode;
        Driver = driver;
        DeliveryDate = deliveryDate;
        RateFreight = rateFreight;
        Freight = freight;
        TheoryFreight = theoryFreight;
        PlateNumber = plateNumber;
        CustomAmount = customAmount;
        Mileage = mileage;
        MoneyDelivery = moneyDelivery;
        Volume = volume;
        VolumePrice = volumePrice;
        Weight = weight;
        // This parameter and SID match their fields exactly, so this. is required; without it the
        // parameter would be assigned to itself and the field would stay null.
        this.fnGetTallyCustomName = fnGetTallyCustomName;
        Vehicle_Mobile = vehicle_Mobile;
        OrderAmount = orderAmount;
        ReturnAmount = returnAmount;
        ReturnTime = returnTime;
        HasDelivery = hasDelivery;
        DeliveryHasPrinted = deliveryHasPrinted;
        HasFreight = hasFreight;
        SquareAmount = squareAmount;
        SquareFiveLayers = squareFiveLayers;
        SquareFiveLayersPrice = squareFiveLayersPrice;
        FreightSquare = freightSquare;
        TheoryFreightSquare = theoryFreightSquare;
        CustomSubsidy = customSubsidy;
        OrderSubsidy = orderSubsidy;
        ReMark = reMark;
        Sequence = sequence;
        BillAmount = billAmount;
        FreightByCustomOnly = freightByCustomOnly;
        RateByCustomOnly = rateByCustomOnly;
        this.SID = SID;
    }

    /**
     * Leaves every field null, for callers that set fields one at a time.
     */
    public LiHuo() {
    }
}
