package com.fennevia.xoa_group.clock;

public class ObjectPool {

	/**
	 * Null until something assigns it.
	 */
	public static AlarmHelper mAlarmHelper;
	public static int id = 0;
}
