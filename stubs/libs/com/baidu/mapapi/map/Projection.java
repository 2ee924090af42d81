// Stand-in for the Baidu map SDK (com.baidu.mapapi): turns points into view pixels and back. A plain
// equirectangular view: the status target sits in the middle of the MapView and one pixel spans
// 360 / (256 * 2^zoom) degrees both ways.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	private double degreesPerPixel() {
		return 360.0 / (256.0 * Math.pow(2, map.getMapStatus().zoom));
	}

	public Point toScreenLocation(LatLng ll) {
		LatLng c = map.getMapStatus().target;
		double d = degreesPerPixel();
		int x = (int) Math.round(map.mapView.getWidth() / 2.0 + (ll.longitude - c.longitude) / d);
		int y = (int) Math.round(map.mapView.getHeight() / 2.0 - (ll.latitude - c.latitude) / d);
		return new Point(x, y);
	}

	public LatLng fromScreenLocation(Point p) {
		LatLng c = map.getMapStatus().target;
		double d = degreesPerPixel();
		double lng = c.longitude + (p.x - map.mapView.getWidth() / 2.0) * d;
		double lat = c.latitude - (p.y - map.mapView.getHeight() / 2.0) * d;
		return new LatLng(lat, lng);
	}
}
