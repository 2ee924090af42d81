/*
 * Integer result codes for task submission and completion, successful or failed, numbered 3
 * through 6.
 */
package com.fennevia.xoa_group.tools;

/**
 * 
 * 静态常量
 */
public class StaticUtils {
	public static final int TASK_TIJIAO_SUCC = 3;// 提交成功

	public static final int TASK_TIJIAO_FAIL = 4;// 提交失败
	
	public static final int WANCHENG_SUCC = 5;// 完成任务
	
	public static final int WANCHENG_FAIL = 6;// 完成任务失败
}
