/*
 * Build-time feature switches and shared constants. The boolean flags turn UI features on or off,
 * the strings name inventory types, and COUNT_LIST_GET sets 6 items per page request. These are
 * static final primitives and strings, so Java inlines them into the code that uses them.
 */
package com.fennevia.xoa_group.tools;

public class UIConfig {
	public static final boolean IS_SHOW_BAIDU_LOC = false;
	public static final boolean IS_TASK_HOT = true;
	public static final boolean IS_SHOW_QUYU=false;
	public static final boolean IS_JIANKONG_HUIFANG=false;
	public static final boolean IS_SHOW_JINXIAOCUN=false;
	public static final String TYPE_JINXIAOCUN = "废旧回收";
	public static final String TYPE_JINXIAOCUN_TONGYONG = "通用";
	public static final String TYPE_JINXIAOCUN_FEIJIU = "废旧回收";
	public static final boolean IS_SHOW_CALCULATE = false;
	public static final boolean IS_SHOW_JIANKONG = true;//监控
	public static final boolean CARMAP_CALLPHONE=true;
	public static final boolean IS_REPORT_MANYPICS=true;//日报图片多张
	public static final boolean IS_TONGXINDA=false;//通信达
	public static final boolean IS_IPLIST_MODE=false;//登录是否为list

	
	public static final int APP_CODE = 1;
	public static final int APP_ADDRESS = 2;
	public static final int COUNT_LIST_GET = 6;// 列表加载一页请求数量
}
