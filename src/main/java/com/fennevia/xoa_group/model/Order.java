package com.fennevia.xoa_group.model;

import java.io.Serializable;

public class Order implements Serializable {
    /**
     * Kept at 1L, so adding or removing fields leaves the id unchanged and an earlier serialized
     * form still reads, with fields it lacks left null.
     */
    private static final long serialVersionUID = 1L;
    public String PBDO_III_PmId; //3号机工序
    public String PBDO_CmpNm; //单位名称
    public String PBDO_II_line; //2号机线
    public String PBDO_I_PmNm; //1号机名称
    public String PBDO_III_PmNm; //3号机名称
    public String PBDO_IV_line; //4号机线
    public String isExist;
    public String PBDO_PaperNumber; //纸号
    public String PBDO_ClientNm; //客户名称
    public String PBDO_III_line; //3号机线
    public String PBDO_OrderCode; //订单单号
    public String PBDO_I_PmId; //1号机工序
    public String PBDO_VII_PmNm; //7号机名称 无7
    public String PBDO_DeliveryTm; //交货日期
    public String PBDO_ClientNmAbbreviation;
    public String PBDO_Plate; //间色
    public String PBDO_BuyCode; //客户采购单号
    public String PBDO_over_tm;
    public String PBDO_II_PmNm; //2号机名称

    public String PBDO_V_PmId; //5号机工序
    public String PBDO_start_tm; //1号机开始时间
    public String PBDO_VIII_line; //8号机线 无8
    public String PBDO_PBCorrugatedLine; //瓦楞线   无七层
    public String PBDO_Width; //门

    public String PBDO_BuyNum;//订单数量
    public String PBDO_Id; //单据ID
    public String PBDO_II_PmId; //2号机工序
    public String PBDO_IV_PmNm; //4号机名称
    public String PBDO_V_line; //5号机线
    public String PBDO_Long; //长
    public String PBDO_IV_PmId; //4号机工序
    public String PBDO_PBNm; //纸板名称
    public String PBDO_V_PmNm; //5号机名称
    public String PBDO_ClientId; //客户ID
    public String PBDO_VI_PmId; //6号机工序
    public String PBDO_Note; //备注
    public String PBDO_PBId; //纸板ID
    public String PBDO_PPTnm; //纸板: 楞型纸张名称
    public String PBDO_VI_line; //6号机线
    public String PBDO_I_line; //1号机线
    public String PBDO_POST_Key; //纸板: 下单系统 POST_Key
    public String PBDO_POST_Nm; //纸板: 下单系统  POST-Nm
    public String PBDO_PPTid; //纸板: 楞型纸张ID
    public String PBDO_CmpId; //部门ID   暂无
    public String PBDO_VI_PmNm; //6号机名称
    public String PBDO_VII_line; //7号机线
    public String PBDO_VII_PmId; //7号机工序
}
