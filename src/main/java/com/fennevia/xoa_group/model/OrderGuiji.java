package com.fennevia.xoa_group.model;

/**
 * Notes mark states in text: POL_Oid holding an integer means an edited order, and an empty State
 * means valid. A null State is not covered by those notes.
 */
public class OrderGuiji{
    public String POL_Er_Con; //正面图片
    public String OrderCodeWeb; //订单单号             放在其他代表替换过
    public String POL_Oid; //是否是改单 为整数时改单
    public String POL_Id; //汇报或修改图片ID
    public String crt_tm; //创建时间
    public String POL_Do_Pid; //运单ID
    public String POL_Yi_Tit; //修改图片标题
    public String POL_Er_Tit; //正面图片标题
    public String POL_TPNm; //整合POL_TPKey的IV到IV的姓名
    public String POL_Do_PNm; //当前机器名
    public String SetTime; //汇报时间
    public String OrderCode; //下单系统下单编号
    public String Remark; //图片说明  暂无
    public String State; //是否作废 空为有效 MAX为作废
    public String SID; //唯一ID
    public String POL_Yi_Con; //修改图片
    public String POL_San_Tit; //面检
    public String POL_FormJson; //反馈类型(从IV到IV)
    public String POL_San_Con; //面检图片
    public String POL_TPKey; //生产工序ID
}
