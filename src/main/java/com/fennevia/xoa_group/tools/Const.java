/*
 * App-wide constant table: feature switches, storage names and keys, task, approval and form type
 * strings, broadcast actions and many int message codes grouped by module. Every member is static
 * and read directly as Const.X. Most are final, but a few, such as ISREPORT and the request ints,
 * are plain static fields that any class may change at run time. The int codes are unique only
 * inside certain groups, so a receiver should compare a code only against codes from the group
 * that produced it.
 */
package com.fennevia.xoa_group.tools;

import android.os.Environment;

/**
 * The final boolean switches below are compile-time constants, so any class testing them, such as
 * PrintTools, has the value copied in when it is compiled; flipping one needs those classes
 * rebuilt too.
 */
public class Const {

	// 是否显示欢迎界面
	public static final boolean ISSHOW_WELCOME = true;

	// 是否为测试模式
	public static final boolean ISDEBUG = true;
	
	// 是否是日志模式
	public static final boolean ISLOG = true;
	
	/**
	 * Not final, unlike the switches around it: it starts false whenever the class loads, and any
	 * code may set it afterwards.
	 */
	public static boolean ISREPORT = false;
	
	// 是否显示地址
	public static final boolean ISSHOWADDRESS = true;
	
	// 是否可以输出内容
	public static final boolean ISPRINT = true;

	// 是否运行了定时器
	public static boolean ISRUN_REMIND = false;
	// 是否运行了定位程序
	public static boolean ISRUN_GPS = false;
	
	/**
	 * Three distinct flag values: -1 lies outside the 0 failed / 1 success pair, so a variable
	 * started at -1 can still be told apart from either outcome until one is stored.
	 */
	public static final int COMMON_FLAG_DEFAULT_INT = -1;
	public static final int COMMON_FLAG_DEFAULT_FAILED = 0;
	public static final int COMMON_FLAG_DEFAULT_SUCCESS = 1;

	// 共同存储
	public static final String SHARED_NAME = "XOA_GROUP";
	public static final String SHARED_COMMON_VIEW = "XOA_COMMON";

	// 视频监控统计个数存储
	public static final String SHARED_JIANKONG_COUNT = "jiankong";

	/*
	 * 存储的工程名称，用于区分是哪个工程，因为有很多功能模块是一样的， 为了区分开，而分配存储的标示名称
	 */
	// 项目名称
	public static final String SHARED_PROJECT_NAME = "XOA_PROJECTNAME";

	// 签到时间
	public static final String SHARED_SIGN_TIME = "XOA_SIGNTIME";
	// 签退时间
	public static final String SHARED_SIGNOUT_TIME = "XOA_SIGNOUTTIME";

	// 记住密码的名称和密码键
	public static final String SHARED_KEY_REMEMBERNAME = "remember_name";
	public static final String SHARED_KEY_REMEMBERPASSWORD = "remember_password";
	// 是否上次记住密码
	public static final String SHARED_KEY_ISREMEMBERPASSWORD = "isRememberPassword";
	// 要下载的apk的id
	public static final String SHARED_KEY_DOWNLOADAPKID = "downloadApkId";

	// 签到键
	public static final String SHARED_KEY_SIGNTIME = "remember_signtime";
	// 签退键
	public static final String SHARED_KEY_SIGNOUTTIME = "remember_signouttime";
	
	/**
	 * 地图显示相关
	 */
	// 地图类型
	public static final String MAP_TYPE = "gcj02";
	/**
	 * Not final; REMIND_CHECK_REQUEST_SPE below also starts at 10, and both are plain shared ints
	 * that any class may overwrite.
	 */
	public static int MAP_REQUEST_SPE = 10;

	/**
	 * 发送请求的公共变量
	 */
	public static final int TIME_TIQIAN = 30;

	/**
	 * 网络访问相关
	 */
	public static final String MSG_BACK_CONNECT_ERROR = "connect error";

	/**
	 * 弹层尺寸相关
	 */
	// 弹层item高度
	public static final int POPUPWINDOW_ITEM_HIGH = 40;

	/**
	 * 图片相关
	 */
	// 本地存储图片的地址
	public static final String PATH_WEB_IMAGE_DOWNLOAD = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/XOA";

	/**
	 * spe相关
	 */
	// 请求指定加载提醒的checkLeavelAdapter
	public static int REMIND_CHECK_REQUEST_SPE = 10;

	// 刷新当前的车辆定位图
	public static final int SPEC_CARMAP_REFRESH = 20;

	// 日志细节
	public static int DIARY_ALL_DETAIL = 2;
	/**
	 * Non-final ints 2 and 1 separate the ALL and MY detail cases; compare against these fields
	 * rather than literals, since they can be reassigned.
	 */
	public static int DIARY_MY_DETAIL = 1;

	/**
	 * 两个类型 任务，通知
	 */
	/**
	 * 任务
	 */
	// 任务未完成
	public static final String FLAG_TASK_UNFINISHED = "3";
	// 任务完成、超时
	public static final String FLAG_TASK_FINISHED = "1";
	/**
	 * Task status strings "1" finished, "2" timed out and "3" unfinished carry the same values as
	 * Process_WANCHENG, Process_CHAOSHI and Process_WEIWANCHENG in Const_TaskProcess, so either
	 * set matches the same data.
	 */
	public static final String FLAG_TASK_TIMEOUT = "2";

	// 工作状态
	public static final int FLAG_WORK_FINISHED = 1;
	public static final int FLAG_WORK_NOT = 0;

	// 任务状态
	public static final String STATE_TASK_FINISHED = "1";
	/**
	 * Two separate yes/no states share one encoding: "1" is finished or timed out and "2" is
	 * unfinished or not timed out, so a bare "1" means nothing until it is known which state field
	 * it came from.
	 */
	public static final String STATE_TASK_UNFINISHED = "2";
	public static final String STATE_TASK_TIMEOUT = "1";
	public static final String STATE_TASK_UNTIMEOUT = "2";

	/**
	 * List selectors run "1" release, "2" receive and "3" all, but the detail selectors below use
	 * "3" for receive, so the same string picks different things in the two places.
	 */
	public static final String TYPE_TASK_LIST_RELEASE = "1";
	public static final String TYPE_TASK_LIST_RECEIVE = "2";
	public static final String TYPE_TASK_LIST_ALL = "3";
	public static final String TYPE_TASK_NEW = "11";
	public static final String TYPE_TASK_ALL = "29";

	// 要求个任务 显示所有的
	public static final String TYPE_TASK_DETAIL_RELEASEALL = "1";
	// 要求个任务 显示自己的
	public static final String TYPE_TASK_DETAIL_RECEIVE = "3";

	// 监听定位
	public static final int MSG_WHAT_LOCATION_GETPERMISSION = 20;
	/**
	 * The value 20 is also MSG_WHAT_REPORT_DELETEOK and MSG_WHAT_JXC_JIAGEOPTION, while 39 is used
	 * nowhere else here, so 20 identifies location only in a handler that takes no report or price
	 * codes.
	 */
	public static final int MSG_WHAT_MAP_SINGLEPERSON_LOC = 39;

	/**
	 * The value 11 is held by eight constants here (notice, route list, trade custom, diary
	 * cancel, new report success, JXC quality check, person history and calculation). A switch
	 * with two equal constant case labels does not compile, so each group needs its own handler or
	 * switch.
	 */
	public static final int MSG_WHAT_NOTICE = 11;
	public static final int MSG_WHAT_REPORT = 15;
	// 报表
	public static final int MSG_WHAT_REPORT_CANCEL = 14;
	/**
	 * Report codes take 14 to 22 except 18; the new-report codes further down fill 10 to 13 and
	 * 18, so the two blocks together use each value from 10 to 22 once.
	 */
	public static final int MSG_WHAT_REPORT_DETAIL = 16;
	public static final int MSG_WHAT_REPORT_DOWNLOAD = 17;
	public static final int MSG_WHAT_REPORTFIN_PERDEP = 19;
	public static final int MSG_WHAT_REPORT_DELETEOK = 20;
	public static final int MSG_WHAT_REPORT_PRICEONE = 21;
	public static final int MSG_WHAT_REPORT_PRICETWO = 22;
	// 路线
	public static final int MSG_WHAT_ROUTE_LIST = 11;

	// 轨迹 自定义标签
	public static final int MSG_WHAT_TRADECOSTOM = 11;
	/**
	 * Trade codes run 11 to 16 in declaration order, one value each.
	 */
	public static final int MSG_WHAT_TRADETYPE = 12;
	public static final int MSG_WHAT_TRADE = 13;
	public static final int MSG_WHAT_TRADESUCCESS = 14;
	public static final int MSG_WHAT_TRADEFAILED = 15;
	public static final int MSG_WHAT_TRADEPROGRESS = 16;

	// 通知
	public static final int MSG_WHAT_NOTICE_PERSON = 10;

	// 更新对应的目录，用于标记
	public static final int MSG_WHAT_NEWNOTICE_SUCCESS = 12;
	/**
	 * With MSG_WHAT_NOTICE at 11 and MSG_WHAT_NOTICE_PERSON at 10, the notice codes use each value
	 * from 10 to 16 once.
	 */
	public static final int MSG_WHAT_NEWNOTICE_FAILURE = 13;
	// 通知取消
	public static final int MSG_WHAT_NOTICE_CANCEL = 14;
	public static final int MSG_WHAT_NOTICE_DETAIL = 15;
	// 删除成功
	public static final int MSG_WHAT_NOTICE_DELETEOK = 16;

	// 更新对应的目录，用于标记
	public static final int MSG_WHAT_NEWREPORT_NOTALL = 13;
	public static final int MSG_WHAT_NEWREPORT_UNPERMISSION = 18;
	// 日志
	public static final int MSG_WHAT_DIARY = 10;
	public static final int MSG_WHAT_DIARY_CANCEL = 11;
	public static final int MSG_WHAT_DIARY_DETAIL = 12;
	public static final int MSG_WHAT_NEWDIARY_SUCCESS = 14;
	/**
	 * Diary codes use 10 to 15 once each, but cancel is 13 and success is 14, the reverse of their
	 * declaration order, so match by name rather than by position.
	 */
	public static final int MSG_WHAT_NEWDIARY_CANCEL = 13;
	public static final int MSG_WHAT_NEWDIARY_FAILURE = 15;

	// 更新对应的目录，用于标记
	public static final int MSG_WHAT_NEWREPORT_SUCCESS = 11;
	public static final int MSG_WHAT_NEWREPORT_FAILURE = 12;
	public static final int MSG_WHAT_NEWREPORT_CANCEL = 10;

	// 用于标记 评论
	public static final int MSG_WHAT_NEWCOMMENT_CANCEL = 16;
	public static final int MSG_WHAT_NEWCOMMENT_SUCCESS = 17;
	public static final int MSG_WHAT_NEWCOMMENT_FAILURE = 18;

	// 进销存 新建质检
	public static final int MSG_WHAT_NEWJXC_ZHIJIANSUCCESS = 13;
	/**
	 * Quality-check codes 13 to 17 here, 10 to 12 below and the storage and price codes 18 to 24
	 * give the low-range JXC block each value from 10 to 24 once.
	 */
	public static final int MSG_WHAT_NEWJXC_ZHIJIANFAILURE = 14;
	public static final int MSG_WHAT_NEWJXC_ZHIJIANNOTALL = 15;
	public static final int MSG_WHAT_NEWJXC_ZHIJIANNO = 16;
	public static final int MSG_WHAT_JXC_ZHIJIANALREADY = 17;

	// 进销存 质检
	public static final int MSG_WHAT_JXC_ZHIJIAN = 11;
	public static final int MSG_WHAT_JXC_CANCEL = 10;
	public static final int MSG_WHAT_JXC_ZHIJIANDETAIL = 12;

	// 进销存 仓存
	public static final int MSG_WHAT_JXC_CANGCUN = 18;
	public static final int MSG_WHAT_JXC_CANGCUNDETAIL = 19;

	public static final int MSG_WHAT_JXC_JIAGEOPTION = 20;
	public static final int MSG_WHAT_JXC_JIAGEQUYUOPTION = 21;
	public static final int MSG_WHAT_JXC_JIAGESEARCH = 22;
	public static final int MSG_WHAT_JXC_JIAGESEARCHREGION = 23;
	public static final int MSG_WHAT_JXC_JIAGECURVE = 24;

	/**
	 * From 201 upward the JXC codes, together with the cooling, material and dialog codes at 224
	 * to 226, use each value from 201 to 226 once, and no other int in this class falls in that
	 * range.
	 */
	public static final int MSG_WHAT_JXC_ZHIJIAN_TIMES = 201;

	public static final int MSG_WHAT_JXC_RUKU_LIST = 202;
	public static final int MSG_WHAT_JXC_RUKU_BANGDAN = 203;
	public static final int MSG_WHAT_JXC_RUKU_DUOWEI = 204;
	public static final int MSG_WHAT_JXC_RUKU_TIJIAODANJU = 205;
	public static final int MSG_WHAT_JXC_RUKU_HIS_LIST = 206;
	public static final int MSG_WHAT_JXC_RUKU_HIS_DETAIL = 207;
	public static final int MSG_WHAT_JXC_CHUKU_HIS_DETAIL = 212;

	public static final int MSG_WHAT_JXC_CHUKU_BANGDAN = 208;
	public static final int MSG_WHAT_JXC_CHUKU_GETCOUNT = 209;
	public static final int MSG_WHAT_JXC_CHUKU_DUOWEI = 210;
	public static final int MSG_WHAT_JXC_CHUKU_TIJIAODANJU = 211;
	public static final int MSG_WHAT_JXC_SHISHIBANGDAN_NEWINFOS = 220;
	public static final int MSG_WHAT_JXC_SHISHIBANGDAN_NEW_BACK = 221;
	// 实时磅单
	public static final int MSG_WHAT_JXC_SHISHIBANGDAN = 213;
	public static final int MSG_WHAT_JXC_VIDEO_ALLINFOS = 219;

	public static final int MSG_WHAT_JXC_BAOJING = 214;

	public static final int MSG_WHAT_JXC_VIDEO_CLAZZ = 223;

	public static final int MSG_WHAT_JXC_WARN_TYPE = 215;
	public static final int MSG_WHAT_JXC_WARN_MENU_CLICK = 216;
	public static final int MSG_WHAT_JXC_WARN_NEW = 217;

	public static final int MSG_WHAT_JXC_VIDEO_REGIONANDCOM = 218;

	public static final int MSG_WHAT_JXC_JIANKONG_CHANGE_DV = 222;

	// 制冷 执行完成
	public static final int MSG_WHAT_ZHILENG_FINISH = 225;
	// 材质 执行完成
	public static final int MSG_WHAT_CAIZHI_FINISH = 226;

	// 显示对话框
	public static final int MSG_WHAT_DIALOG_SHOW = 224;

	// 热力管网
	public static final int MSG_WHAT_HOT_TASK_DETAIL = 231;
	// 热力管网 入户照片上传成功
	public static final int MSG_WHAT_HOT_TASK_IMG_UPLOAD_SUS = 232;
	// 热力管网图片显示
	public static final int MSG_WHAT_HOT_TASK_IMG_SHOWBIG_1 = 233;
	/**
	 * Show-big codes 233 to 235 and select codes 236 to 238 carry the suffixes _1 to _3, as do
	 * HOT_TASK_IMG_STYLE_1 to _3 further down, so one index picks a matching code pair and label.
	 */
	public static final int MSG_WHAT_HOT_TASK_IMG_SHOWBIG_2 = 234;
	public static final int MSG_WHAT_HOT_TASK_IMG_SHOWBIG_3 = 235;
	// 热力管网图片选择
	public static final int MSG_WHAT_HOT_TASK_IMG_SELECT_1 = 236;
	public static final int MSG_WHAT_HOT_TASK_IMG_SELECT_2 = 237;
	public static final int MSG_WHAT_HOT_TASK_IMG_SELECT_3 = 238;
	public static final int MSG_WHAT_HOT_TASK_IMG_ALLSHOW = 239;// 全部显示

	/**
	 * 首页
	 */
	// 版本检查
	public static final int MSG_WHAT_GETAPKVERSION_UNSAME = 1;
	/**
	 * Version codes 1 and 2 start a span. From here through the check-list completion codes,
	 * leaving out the calculation block, each value in 1 to 19, 21 to 38 and 40 to 68 is used
	 * once, plus 1000 for exit, so these screens can share one handler.
	 */
	public static final int MSG_WHAT_GETAPKVERSION_SAME = 2;
	// 退出成功
	public static final int MSG_WHAT_EXIT_SUCCESS = 1000;
	// 签到、签退所用
	public static final int MSG_WHAT_LOGIN_FINISH = 3;
	public static final int MSG_WHAT_LOGIN_SUCCESS = 4;
	public static final int MSG_WHAT_SIGN_DIALOGDISMISS = 23;
	// 获取部门
	public static final int MSG_WHAT_GETDEPARTMENT = 7;
	public static final int MSG_WHAT_GETDEPARTMENT_LOCATION = 8;
	// 当请求完成 才切换fragment
	public static final int MSG_WHAT_SIGN_FINISHED = 22;
	// 解除对话框
	public static final int MSG_WHAT_DIALOG_DISMISS = 19;
	// 修改密码
	public static final int MSG_WHAT_CHANGEPASSWORD = 24;
	// 签到
	public static final int MSG_WHAT_SIGN_IN = 37;
	// 签退
	public static final int MSG_WHAT_SIGN_OUT = 38;
	/**
	 * 车辆定位
	 */
	// 车辆定位
	public static final int MSG_WHAT_GETCENTERPOINT = 5;
	// 获取所有车辆的位置
	public static final int MSG_WHAT_GETALLLOCATION = 6;
	// 人员位置及历史
	public static final int MSG_WHAT_GETALLPERSON = 9;
	public static final int MSG_WHAT_GETALLPERSONHISTORY = 10;
	public static final int MSG_WHAT_GETPERSONHISTORY = 11;
	// 车辆地图
	public static final int MSG_WHAT_GETCENTERPOINT_CARMAP = 12;
	public static final int MSG_WHAT_GETALLCARLOCATION = 13;
	public static final int MSG_WHAT_GETALLCARINFO_PERSON = 14;
	public static final int MSG_WHAT_GETSINGLECARLOCATION = 15;
	public static final int MSG_WHAT_GETSINGLECARLOCATION_FINISH = 16;
	public static final int MSG_WHAT_GETALLCARINFO_HISTORY = 17;
	public static final int MSG_WHAT_GETALLCARLOCATION_HISTORY = 18;

	/**
	 * 任务相关
	 */
	// 获取服务器时间
	public static final int MSG_WHAT_GETSERVERTIME = 21;
	// 下拉刷新我下发的任务
	public static final int MSG_WHAT_TASK_LIST_RELEASE = 29;
	// 下拉刷新我接收的任务
	public static final int MSG_WHAT_TASK_LIST_RECEIVE = 30;
	// 下拉刷新所有下发任务
	public static final int MSG_WHAT_TASK_LIST_ALL = 31;
	// 某一个我接收的任务被点击查看
	public static final int MSG_WHAT_TASK_DETAIL_RECEIVE = 32;
	// 自己的图片下载完成
	public static final int MSG_WHAT_TASK_RECEIVE_IMAGEDOWNLOAD_OVER = 33;
	// 其他人的图片下载完成
	public static final int MSG_WHAT_TASK_RECEIVE_IMAGEDOWNLOAD_OVER_OTHERS = 34;
	// 任务完成
	public static final int MSG_WHAT_TASK_FINISHED = 35;
	// 任务评论
	public static final int MSG_WHAT_TASK_COMMENT = 36;

	// 任务相关 获取可接收任务的人
	public static final int MSG_WHAT_TASK_GETPERSONLIST = 25;
	// 任务相关 是否有权限接收任务
	public static final int MSG_WHAT_TASK_PERMISSION_GETALL = 26;
	// 任务相关 发送新任务
	public static final int MSG_WHAT_TASK_NEWTASK = 28;
	// 任务相关 是否有权限发送新任务
	public static final int MSG_WHAT_TASK_PERMISSION_NEW = 27;

	// 任务删除成功
	public static final int MSG_WHAT_TASK_DELETE = 63;
	// 日志删除成功
	public static final int MSG_WHAT_DIARY_DELETE = 64;

	// 数量统计
	public static final int MSG_WHAT_COUNT_TASK = 65;
	/**
	 * Count codes 65 and 66 follow the task and diary delete codes 63 and 64, filling the gap
	 * between check codes 62 and 67.
	 */
	public static final int MSG_WHAT_COUNT_CHECK = 66;

	// 计算相关
	// 更新估算重量
	public final static int MSG_WHAT_CALCULATE_CARDSHAPE = 11;
	/**
	 * Calculation codes 10, 11, 13, 14 and 31 repeat values used by the person, car and task codes
	 * (31 equals MSG_WHAT_TASK_LIST_ALL), so they are distinct only within their own handler.
	 */
	public final static int MSG_WHAT_CALCULATE_CANCEL = 10;
	public final static int MSG_WHAT_CALCULATE_LENGSHAPE = 13;
	// 更新综合损耗率
	public final static int MSG_WHAT_CALCULATE_LOSSRATE = 14;
	// 更新材质损耗率
	public final static int MSG_WHAT_CALCULATE_CARDMATERIAL = 31;

	// 审批模块 列表
	public static final int MSG_WHAT_CHECK_LIST_CAIWU = 40;
	/**
	 * Each list-completion code further down equals its request code plus 10: CAIWU 40 gives 50,
	 * SHENGCHAN 44 gives 54 and PERMISSION 45 gives 55.
	 */
	public static final int MSG_WHAT_CHECK_LIST_RENSHI = 41;
	public static final int MSG_WHAT_CHECK_LIST_XINGZHENG = 42;
	public static final int MSG_WHAT_CHECK_LIST_YEWU = 43;
	public static final int MSG_WHAT_CHECK_LIST_SHENGCHAN = 44;
	public static final int MSG_WHAT_CHECK_PERMISSION = 45;
	public static final int MSG_WHAT_CHECK_LINE = 46;
	public static final int MSG_WHAT_CHECK_DOWN_IMG = 47;
	public static final int MSG_WHAT_CHECK_DOWN_VOC = 48;
	public static final int MSG_WHAT_CHECK_MSG_SEND = 49;

	// 审批模块
	public static final int MSG_WHAT_CHECK_CLEARLIST_MY = 56;
	public static final int MSG_WHAT_CHECK_CLEARLIST_ALL = 57;
	public static final int MSG_WHAT_CHECK_MANY_SUCCESS = 58;
	public static final int MSG_WHAT_CHECK_FIN_PAY_DETAIL = 59;
	public static final int MSG_WHAT_CHECK_FIN_BORROW_DETAIL = 60;
	public static final int MSG_WHAT_CHECK_FIN_BAOXIAO_DETAIL = 61;
	public static final int MSG_WHAT_XLISTVIEW_DIALOG_DISMISS = 62;
	public static final int MSG_WHAT_CHECK_PRICE_DETAIL = 67;
	public static final int MSG_WHAT_CHECK_SEARCH_PERSON = 68;

	// 审批模块 列表请求完成
	public static final int MSG_WHAT_CHECK_LIST_CAIWU_OVER = 50;
	public static final int MSG_WHAT_CHECK_LIST_RENSHI_OVER = 51;
	public static final int MSG_WHAT_CHECK_LIST_XINGZHENG_OVER = 52;
	public static final int MSG_WHAT_CHECK_LIST_YEWU_OVER = 53;
	public static final int MSG_WHAT_CHECK_LIST_SHENGCHAN_OVER = 54;
	public static final int MSG_WHAT_CHECK_PERMISSION_OVER = 55;
	/**
	 * Remind codes 100 to 130 step by 5, with the JXC warning at 140; no other int code in this
	 * class uses these values.
	 */
	public static final int MSG_WHAT_REMIND_DIARY = 105;
	public static final int MSG_WHAT_REMIND_NOTICE = 110;
	public static final int MSG_WHAT_REMIND_TASK = 100;
	public static final int MSG_WHAT_REMIND_CHECK = 115;
	public static final int MSG_WHAT_REMIND_TASK_OVER = 120;
	public static final int MSG_WHAT_REMIND_CHECK_OVER = 125;
	public static final int MSG_WHAT_REMIND_TASK_OVER2 = 130;
	public static final int MSG_WHAT_REMIND_JXC_WARN = 140;

	// 审批状态
	public static final String CHECK_FLOW_AGREE = "1";
	/**
	 * Approval results reuse "1", "2" and "3", the same strings as the task flags, so a raw value
	 * must be read against the field it came from.
	 */
	public static final String CHECK_FLOW_DISAGREE = "2";
	public static final String CHECK_FLOW_BACK = "3";

	public static final String APK_NAME = "XOA_xxkj.apk";
	/**
	 * Kept as a String: as text "22" orders before "3", so a numeric version comparison has to
	 * parse it first.
	 */
	public static final String APK_VERSION_ID = "22";
	public static final String APK_DOWNLOAD_URL = "百度应用市场";

	// 流程表单类型
	public static final String FLOW_FORM_TYPE_ALL = "fmall";
	/**
	 * FIN, FIN1, FIN2 and FIN3 all begin with "FormFinance", so a prefix test against
	 * FLOW_FORM_TYPE_FIN matches all four, while equals matches exactly one.
	 */
	public static final String FLOW_FORM_TYPE_BASE = "fmbas";
	public static final String FLOW_FORM_TYPE_PIC_VOL = "fmpv";
	public static final String FLOW_FORM_TYPE_FIN = "FormFinance";
	public static final String FLOW_FORM_TYPE_FIN1 = "FormFinance1";
	public static final String FLOW_FORM_TYPE_FIN2 = "FormFinance2";
	public static final String FLOW_FORM_TYPE_FIN3 = "FormFinance3";
	public static final String FLOW_FORM_TYPE_NONE = "fmno";
	// 纸张价格
	public static final String FLOW_FORM_TYPE_PRICE = "FormPapePrice";
	// 纸张价格(NH)
	public static final String FLOW_FORM_TYPE_PRICE_NH = "FormNHPapePrice";
	// 申购
	public static final String FLOW_FORM_TYPE_SHENGOU = "FormNHPurchase";
	// 事故
	public static final String FLOW_FORM_TYPE_SHIGU = "FormNHMassErr";
	// 特殊纸品要求-老
	public static final String FLOW_FORM_TYPE_TEGUIZHI_OLD = "FormNHSpPaper";
	// 特殊纸品要求-新
	public static final String FLOW_FORM_TYPE_TEGUIZHI_NEW = "FormNewNHSpPaper";
	// 客户信息
	public static final String FLOW_FORM_TYPE_KEHU = "FormNHCustomerInfo";

	// 热力任务图片类型
	public static final String HOT_TASK_IMG_STYLE_1 = "入户照片";
	public static final String HOT_TASK_IMG_STYLE_2 = "完成照片";
	public static final String HOT_TASK_IMG_STYLE_3 = "其他照片";
	
	// 广播 action
	public static final String ACTION_GPS = "com.fennevia.xoa_tjnengyuan.GPSReceiver.gpsaction";
	/**
	 * Unlike ACTION_GPS, these two are not final, so any class may replace them at run time, and a
	 * sender and receiver match only if both read the same value. All three strings use a package
	 * prefix different from this class's own.
	 */
	public static  String ACTION_SXT_DEVICE = "com.fennevia.xoa_tjnengyuan.receiver.sxtdevice";
	public static  String ACTION_SXT_BIGVIEW = "com.fennevia.xoa_tjnengyuan.action.camerraBigview";
}
