// Stand-in for the Baidu map SDK (com.baidu.mapapi): a plain View holding a BaiduMap. It draws no
// map tiles, only a plain ground, the polylines, and a dot per marker.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends View {

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(236, 232, 223));
		Projection projection = map.getProjection();
		paint.setStyle(Paint.Style.STROKE);
		for (Overlay o : map.getOverlays()) {
			if (o instanceof Polyline) {
				Polyline line = (Polyline) o;
				paint.setColor(line.getColor());
				paint.setStrokeWidth(line.getWidth());
				List<LatLng> points = line.getPoints();
				for (int i = 1; i < points.size(); i++) {
					Point a = projection.toScreenLocation(points.get(i - 1));
					Point b = projection.toScreenLocation(points.get(i));
					canvas.drawLine(a.x, a.y, b.x, b.y, paint);
				}
			}
		}
		float r = 6 * getResources().getDisplayMetrics().density;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(221, 60, 50));
		for (Marker m : map.getMarkers()) {
			Point p = projection.toScreenLocation(m.getPosition());
			canvas.drawCircle(p.x, p.y, r, paint);
		}
	}
}
