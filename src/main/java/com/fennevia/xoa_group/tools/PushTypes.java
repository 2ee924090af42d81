/*
 * Short push-type strings for tasks, approvals, notices, logs and alarms, plus their outcome
 * subtypes; all nine values differ, so each code names one type.
 */
package com.fennevia.xoa_group.tools;

public class PushTypes {
	//任务
	public static final String RENWU = "rw";
	//任务完成
	public static final String RENWU_WANCHENG = "rwwc";

	//审批类
	public static final String SHENPI = "sp";
	//审批驳回
	public static final String SHENPI_BOHUI = "bh";
	//审批不同意
	public static final String SHENPI_BUTONGYI = "bty";	
	//审批完成
	public static final String SHENPI_WANCHENG = "spwc";
	
	//公告
	public static final String GONGGAO = "gg";
	
	//日志
	public static final String RIZHI = "rz";
	
	//报警
	public static final String JXC_BAOJING = "jxc";
	
}
