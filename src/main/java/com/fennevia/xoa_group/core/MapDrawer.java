/*
 * Places markers and route lines on a Baidu map from MapMarker data. Each draw method builds a
 * location list and a matching info-text list, clears the map, then adds every marker through
 * doOthers, which picks an icon with simbol and stores the text as the marker title. History and
 * car-route drawing also move the camera to the first point. The route variant adds a polyline and
 * dismisses a progress dialog when it is done.
 */
package com.fennevia.xoa_group.core;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;

public class MapDrawer {

	public static final int SIMBOL_OFFLINE = 0;
	public static final int SIMBOL_ONLINE = 1;
	public static final int SIMBOL_HISTORY = 2;
	
	/**
	 * These follow on from SIMBOL_HISTORY, giving start 3, end 4 and mid 5; any other value, such
	 * as SIMBOL_DEFAULT (-1), falls to the default icon in simbol.
	 */
	public static final int SIMBOL_CAR_START = SIMBOL_HISTORY + 1;
	public static final int SIMBOL_CAR_END = SIMBOL_CAR_START + 1;
	public static final int SIMBOL_CAR_MID = SIMBOL_CAR_END + 1;
	public static final int SIMBOL_DEFAULT = -1;
	
	private static MapDrawer mDrawer;
	
	/**
	 * Lazily created without synchronization, unlike the manager singletons.
	 */
	public static MapDrawer getInstance() {
		if (mDrawer == null) {
			mDrawer = new MapDrawer();
		}
		return mDrawer;
	}
	
	public void drawHistoryMarkers(BaiduMap map, List<MapMarker> markers) {
		List<LatLng> llist = new ArrayList<LatLng>();
		List<String> ilist = new ArrayList<String>();
		for (int i = 0; i < markers.size(); i++) {
			llist.add(markers.get(i).getLocation());

			String info = markers.get(i).getTime() + "\n" + markers.get(i).getUname();
			ilist.add(info);
		}
		
		// Clearing after the lists are built means the old overlays stay visible until the new
		// data is ready.
		map.clear();
		for (int i = 0; i < llist.size(); i++) {
			int type = SIMBOL_HISTORY;
			
			doOthers(map, llist.get(i), i, ilist.get(i), type);
		}
		// An empty marker list leaves the map blank and the camera where it was.
		if (llist.size() > 0) {
			centerTo(map, llist.get(0));
		}
	}

	public void drawHistoryCarMarkers(boolean ischeck, BaiduMap map, List<MapMarker> markers, ProgressDialog pd) {
		List<LatLng> llist = new ArrayList<LatLng>();
		List<String> ilist = new ArrayList<String>();
		for (int i = 0; i < markers.size(); i++) {
			llist.add(markers.get(i).getLocation());

			String info = markers.get(i).getTime() + "\n" + markers.get(i).getSpeed() + "公里" + "\n" + markers.get(i).getUname();
			ilist.add(info);
		}
		
		map.clear();
		for (int i = 0; i < llist.size(); i++) {
			int type = SIMBOL_CAR_MID;
			// With three points the icons are START, MID, END; a single point takes START, because
			// the i == 0 test comes first.
			if (i == 0) {
				type = SIMBOL_CAR_START;
			} else if (i == (llist.size() - 1)) {
				type = SIMBOL_CAR_END;
			}
			
			// 未勾选时只画起点和终点
			if (ischeck || i == 0 || i == (llist.size() - 1))
				doOthers(map, llist.get(i), i, ilist.get(i), type);
		}
		if (llist.size() > 0) {
			centerTo(map, llist.get(0));
		}
		
		// The line needs at least two points and is skipped above 10000; it runs through every
		// point even when the unchecked case shows only the two end markers.
		if(llist.size() >= 2 && llist.size() <= 10000){
			drawPolyline(map, llist);
		}
		
		// Dismissed only after every overlay has been added, so the dialog covers the whole
		// drawing step.
		if(pd != null){
			Log.e("map", "dismiss");
			pd.dismiss();
		}
	}

	public void drawMarkers(BaiduMap map, List<MapMarker> markers) {
		List<LatLng> llist = new ArrayList<LatLng>();
		List<String> ilist = new ArrayList<String>();
		for (int i = 0; i < markers.size(); i++) {
			llist.add(markers.get(i).getLocation());

			String info = markers.get(i).getTime() + "\n" + markers.get(i).getUname() + "\n"
					+ (markers.get(i).isStat() ? "状态: 在线" : "状态: 不在线");
			ilist.add(info);
		}
		
		map.clear();
		// The icon follows the same online flag that set the status line in the info text.
		for (int i = 0; i < llist.size(); i++) {
			int type = markers.get(i).isStat() ? SIMBOL_ONLINE : SIMBOL_OFFLINE;
			
			doOthers(map, llist.get(i), i, ilist.get(i), type);
		}
	}

	public void drawCarMarkers(BaiduMap map, List<MapMarker> markers) {
		List<LatLng> llist = new ArrayList<LatLng>();
		List<String> ilist = new ArrayList<String>();
		for (int i = 0; i < markers.size(); i++) {
			llist.add(markers.get(i).getLocation());

			String info = markers.get(i).getTime() + "\n" + markers.get(i).getUname();
			ilist.add(info);
		}
		
		map.clear();
		for (int i = 0; i < llist.size(); i++) {
			int type = SIMBOL_ONLINE;
			
			doOthers(map, llist.get(i), i, ilist.get(i), type);
		}
	}

	public void drawCarMarker(BaiduMap map, MapMarker p) {
		// Clears the whole map, so only this one marker is left; the camera does not move.
		clearMap(map);
		
		LatLng ll = p.getLocation();
		int type = SIMBOL_ONLINE;
		String info = p.getTime() + "\n" + p.getUname();
		
		doOthers(map, ll, 0, info, type);
	}

	public void drawMarker(BaiduMap map, MapMarker p) {
		clearMap(map);
		
		LatLng ll = p.getLocation();
		int type = p.isStat() ? SIMBOL_ONLINE : SIMBOL_OFFLINE;
		String info = p.getTime() + "\n" + p.getUname() + "\n"
				+ (p.isStat() ? "状态: 在线" : "状态: 不在线");
		
		doOthers(map, ll, 0, info, type);
		centerTo(map, ll);
	}

	public void drawSingleMarker(BaiduMap map, MapMarker p) {
		clearMap(map);
		
		LatLng ll = p.getLocation();
		int type = p.isStat() ? SIMBOL_ONLINE : SIMBOL_OFFLINE;
		String info = p.getTime() + "\n" + p.getUname();
		
		doOthers(map, ll, 0, info, type);
		centerTo(map, ll);
	}

	/**
	 * The list index becomes the z-index, so later markers sit above earlier ones where they
	 * overlap; drawing a single marker passes 0.
	 */
	private LatLng doOthers(BaiduMap map, LatLng ll, int i, String markerInfo, int type) {
		OverlayOptions oo = new MarkerOptions()
		.position(ll)
		.icon(simbol(type))
		.zIndex(i);
		
		Marker m = (Marker) map.addOverlay(oo);
		// The info text is kept as the marker title so later code reading the Marker can show it.
		m.setTitle(markerInfo);
		
		return ll;
	}
	
	private BitmapDescriptor simbol(int type) {
		BitmapDescriptor simbol;
		// Each call decodes the icon resource again; nothing is cached between markers.
		switch (type) {
		case SIMBOL_OFFLINE:
			simbol = BitmapDescriptorFactory.fromResource(R.drawable.ic_loc_offline);
			break;
		case SIMBOL_ONLINE:
			simbol = BitmapDescriptorFactory.fromResource(R.drawable.ic_loc_online);
			break;
		case SIMBOL_HISTORY:
			simbol = BitmapDescriptorFactory.fromResource(R.drawable.ic_loc_history);
			break;
		case SIMBOL_CAR_START:
			simbol = BitmapDescriptorFactory.fromResource(R.drawable.ic_loc_start);
			break;
		case SIMBOL_CAR_END:
			simbol = BitmapDescriptorFactory.fromResource(R.drawable.ic_loc_end);
			break;
		case SIMBOL_CAR_MID:
			simbol = BitmapDescriptorFactory.fromResource(R.drawable.ic_loc_mid);
			break;
		default:
			simbol = BitmapDescriptorFactory.fromResource(R.drawable.ic_loc);
			break;
		}
		return simbol;
	}
	
	public void centerTo(BaiduMap map, LatLng ll) {
		if (ll != null) {
			// Zoom level 16 is used every time, whatever the current zoom; a null point is skipped
			// without error.
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 16.0F);
			map.animateMapStatus(u);
		}
	}
	
	public void drawPolyline(BaiduMap map, List<LatLng> list) {
		// Fixed blue, width 10; the points are drawn in the order given.
		OverlayOptions op = new PolylineOptions().points(list).color(Color.rgb(77, 152, 221)).width(10);
		map.addOverlay(op);
	}
	
	public double calculateDistance(BaiduMap map, LatLng p1, LatLng p2) {
		// Computed by Baidu's DistanceUtil from the two coordinates alone.
		double distance = DistanceUtil.getDistance(p1, p2);
		return distance;
	}
	
	public void clearMap(BaiduMap map) {
		map.clear();
	}
	
	public void release() {
		// Only the static reference is cleared; the next getInstance makes a new drawer.
		if (mDrawer != null) { mDrawer = null; }
	}
}
