// Stand-in for the Baidu location SDK (com.baidu.location): one position fix. As in the real SDK a
// new one has 4.9E-324 (Double.MIN_VALUE) for both coordinates.
package com.baidu.location;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	/** No fix could be made. */
	public static final int TypeCriteriaException = 62;
	/** A fix kept from an earlier request. */
	public static final int TypeCacheLocation = 65;
	/** A fix made without the network. */
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;

	private double latitude = Double.MIN_VALUE;
	private double longitude = Double.MIN_VALUE;
	private int locType;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}
}
