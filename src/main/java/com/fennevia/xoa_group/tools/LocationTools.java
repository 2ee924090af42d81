/*
 * getLatLng hands back the very LatLng object it receives, so null in gives null out.
 */
package com.fennevia.xoa_group.tools;

import com.baidu.mapapi.model.LatLng;

public class LocationTools {

	// 原样返回坐标，不做坐标系转换
	public LatLng getLatLng(LatLng latlng) {
		return latlng;
	}

}
