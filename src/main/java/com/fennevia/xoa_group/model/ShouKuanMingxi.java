/*
 * Holds one record in sixteen public String fields. The record is filled either field by field
 * after the empty constructor, or all at once through the full constructor.
 */
package com.fennevia.xoa_group.model;

public class ShouKuanMingxi {

    public String Abbreviation;//简称
    public String BusinessMan;
    public String IsStop;//是否停用
    public String Code;//编码
    public String CustomCode;//客户编码
    public String ReceiptsDate;//收款日期
    public String Money;//收款金额
    public String SetDate;//上传日期
    public String SetMan;//上传人
    public String Remark;//备注
    public String Type;//类型
    public String State;//状态
    public String ConfirmDate;//确认日期
    public String ConfirmMan;//确认人
    public String BillCode;//票据编码
    public String SID;//编号

    public ShouKuanMingxi() {
    }

    /**
     * Every parameter is a String, so arguments passed in the wrong order still compile and land
     * in the wrong fields. The order runs from abbreviation and businessMan down to billCode and
     * SID, the same order as the fields.
     */
    public ShouKuanMingxi(String abbreviation, String businessMan, String isStop, String code, String customCode, String receiptsDate, String money, String setDate, String setMan, String remark, String type, String state, String confirmDate, String confirmMan, String billCode, String SID) {
        Abbreviation = abbreviation;
        BusinessMan = businessMan;
        IsStop = isStop;
        Code = code;
        CustomCode = customCode;
        ReceiptsDate = receiptsDate;
        Money = money;
        SetDate = setDate;
        SetMan = setMan;
        Remark = remark;
        Type = type;
        State = state;
        ConfirmDate = confirmDate;
        ConfirmMan = confirmMan;
        BillCode = billCode;
        // The parameter SID has the same name as the field, so the this qualifier is required.
        // Without it the parameter would be assigned to itself and the field would stay null. The
        // other parameters differ from their fields in case and need no qualifier.
        this.SID = SID;
    }
}
