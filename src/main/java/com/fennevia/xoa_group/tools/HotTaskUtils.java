/*
 * Shared strings and codes for the hot-task screens: task-list method names, two int message
 * codes, "1"/"0" flag strings and chart titles.
 */
package com.fennevia.xoa_group.tools;

public class HotTaskUtils {
	// 我的任务
	public static String METHOD_MyTask = "MyTask";
	// 我下发的任务
	public static String METHOD_ReleaseTask = "ReleaseTask";
	// 所有任务
	public static String METHOD_AllTask = "AllTask";
	// 未巡检
	public static String METHOD_NOFAuditTask = "NOFAuditTask";
	// 已巡检
	public static String METHOD_YESFAuditTask = "YESFAuditTask";

	/**
	 * 1001 and 1002 sit above every int code in Const, so they can share a handler with those
	 * codes.
	 */
	public static final int MSG_WHAT_ADD_HOT_YUNXINGBIAO = 1001;// 动态添加

	public static final int MSG_WHAT_GET_HOT_ZHANMING = 1002;// 获取站名

	public static String STR_Taop_ISFAudit_1 = "1";// 巡检
	public static String STR_Taop_ISFAudit_0 = "0";// 未巡检
	public static String STR_Taop_Taop_ISRelease_1 = "1";// 我下发
	public static String STR_Taop_Taop_ISRelease_0 = "0";// 我接收

	// 趋势分析 图标标题
	public static String TYPE_CHARTNAME_SHUI = "水耗";
	public static String TYPE_CHARTNAME_DIAN = "电耗";
	public static String TYPE_CHARTNAME_RE = "热耗";
}
