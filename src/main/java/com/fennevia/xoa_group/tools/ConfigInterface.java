/*
 * Holds the server addresses the app talks to, as static string constants. Each endpoint is a base
 * address concatenated with a handler path. Several constants resolve to the same handler and
 * differ only in name, so a caller chooses the request through the parameters it sends, not
 * through the URL. Changing a base constant changes every endpoint built from it, because the
 * concatenation is done once when the class is initialised.
 */
package com.fennevia.xoa_group.tools;

/**
 * Only static final fields, so every value is fixed when the class is initialised and cannot be
 * changed at runtime.
 */
public class ConfigInterface {
    /**
     * Base for login, map, task, journal, notice, reminder and sign-in endpoints.
     */
    public static final String IP_URL = "http://203.0.113.10:5018/";
    /**
     * Kept separate from IP_URL so the report endpoints below can be moved to another server by
     * editing only this line.
     */
    public static final String IP_URL_BAOBIAO = "http://203.0.113.10:5018/";
    public static final String IP_URL_ORDER = "http://203.0.113.10:5018/";
    public static final String IP_DC = "http://region-a.example/";
    public static final String IP_XY = "http://region-b.example/";
    public static final String IP_NH = "http://region-c.example/";
    public static final String IP_FGW = "http://region-d.example/";
    public static final String IP_XX = "http://203.0.113.20:8081/";

    // 登录地址
    public static final String INTERFACE_LOGIN = IP_URL
            + "Wap/WapUserHandler.ashx";

    /**
     * Shares the base with INTERFACE_LOGIN but targets a different handler path.
     */
    public static final String INTERFACE_LOGIN_ORDER = IP_URL
            + "Wap/ClientHandler.ashx";
    //登录获取纸种地址
    public static final String INTERFACE_LOGIN_CAIZHI = IP_URL
            + "Wap/PaperInfoHandler.ashx";

    // 地图上车辆
    public static final String INTERFACE_MAP_CAR = IP_URL
            + "Wap/WapCarMapHandler.ashx";
    // 地图上手机
    public static final String INTERFACE_MAP_PHONE = IP_URL
            + "Wap/WapUserMapHandler.ashx";
    /**
     * Same address as INTERFACE_REPORT further down; both build the URL for the same flow handler.
     */
    public static final String INTERFACE_CHECK = IP_URL
            + "Wap/WapFlowHandler.ashx";
    // 任务
    public static final String INTERFACE_TASK = IP_URL
            + "Wap/WapTaskHandler.ashx";
    /**
     * Same value as INTERFACE_HOT_TASK.
     */
    public static final String INTERFACE_TASK1 = IP_URL
            + "Wap/WapHeatTaskHandler.ashx";
    // 进销存
    public static final String INTERFACE_JINXIAOCUN = IP_URL
            + "Wap/WapJXCHandler.ashx";
    // 进销存
    public static final String INTERFACE_JXC =
            IP_URL
                    + "Wap/WapJXCHandler.ashx";
    // 日志
    public static final String INTERFACE_DAIRY = IP_URL
            + "Wap/WapJournalHandler.ashx";
    // 今日热点
    public static final String INTERFACE_HOT_TASK = IP_URL
            + "Wap/WapHeatTaskHandler.ashx";
    // 登出
    public static final String INTERFACE_EXIT = INTERFACE_LOGIN;

    /**
     * 版本更新地址
     */
    public static final String INTERFACE_VERSION_URL = "http://fir.im/api/v2/app/version/YOUR_APP_ID";
    /**
     * 检查更新链接
     */
    public static final String INTERFACE_CHECKVERSION_URL = "http://203.0.113.10:5032/Wap/DataProcessing.ashx";

    // 交易火爆提示地址
    public static final String INTERFACE_PAPETRADE = IP_URL
            + "Wap/WapOrderList.ashx";

    /**
     * 纸板订单
     */
    public static final String INTERFACE_NEW_ORDER = IP_URL
            + "Wap/PaperBoardOrderHandler.ashx";

    /**
     * Every report constant below uses the same report handler path on IP_URL_BAOBIAO, and
     * INTERFACE_RE_UPLOAD_IMG_1 has the same value as INTERFACE_IPLIST_HUASHENG.
     */
    public static final String INTERFACE_CALCULATE = IP_URL
            + "Wap/WapPapeHandler.ashx";

    // 获取终端IP列表
    public static final String INTERFACE_IPLIST_HUASHENG = IP_URL
            + "Wap/WapIPHandler.ashx";


    // 上传图片
    public static final String INTERFACE_RE_UPLOAD_IMG_1 = IP_URL
            + "Wap/WapIPHandler.ashx";

    // 收款报表
    public static final String INTERFACE_SHOUKUAN = IP_URL_BAOBIAO
            + "Wap/WapReportHandler.ashx";

    // 送货报表
    public static final String INTERFACE_SONGHUO = IP_URL_BAOBIAO
            + "Wap/WapReportHandler.ashx";

    // 业务员报表
    public static final String INTERFACE_YEWUYUAN = IP_URL_BAOBIAO
            + "Wap/WapReportHandler.ashx";

    // 每日订单报表
    public static final String INTERFACE_MEIRIDINGDANTONGJI = IP_URL_BAOBIAO
            + "Wap/WapReportHandler.ashx";

    // 利获报表
    public static final String INTERFACE_LIHUO = IP_URL_BAOBIAO
            + "Wap/WapReportHandler.ashx";
    // 每日订单统计
    public static final String INTERFACE_MEIRIDINGDAN = IP_URL_BAOBIAO
            + "Wap/WapReportHandler.ashx";

    // 退货
    public static final String INTERFACE_TUIHUO = IP_URL_BAOBIAO
            + "Wap/WapReportHandler.ashx";

    // 经营汇总
    public static final String INTERFACE_JINGYINGHUIZONG = IP_URL_BAOBIAO
            + "Wap/WapReportHandler.ashx";
    // 报表
    public static final String BAOBIAO = IP_URL_BAOBIAO
            + "Wap/WapReportHandler.ashx";

    /**
     * 审批
     */
    public static final String INTERFACE_REPORT = IP_URL
            + "Wap/WapFlowHandler.ashx";
    /**
     * 公告
     */
    public static final String INTERFACE_NOTICE = IP_URL
            + "Wap/WapNoticeHandler.ashx";

    /**
     * 通知
     */
    public static final String INTERFACE_REMIND_CHECK= IP_URL
            + "Wap/WapGeneralReminderHandler.ashx";

    /**
     * 签到
     */
    public static final String INTERFACE_SIGN_SENDSIGN = IP_URL
            + "Wap/WapAtWorkHandler.ashx";
}
