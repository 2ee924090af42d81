package com.fennevia.xoa_group.model;

/**
 * Coordinates are kept as text. Parse them before doing any distance or map math.
 */
public class CarZuobiao {
	public String carName;// 车名
	public String x;// 经度
	public String y;// 纬度
	public String time;
}
