/*
 * Task progress codes are "1" done, "2" timed out and "3" unfinished, equal to the FLAG_TASK_*
 * strings in Const.
 */
package com.fennevia.xoa_group.tools;

public class Const_TaskProcess {

	// 完成
	public static final String Process_WANCHENG = "1";
	// 超时
	public static final String Process_CHAOSHI = "2";
	// 未完成
	public static final String Process_WEIWANCHENG = "3";
}
