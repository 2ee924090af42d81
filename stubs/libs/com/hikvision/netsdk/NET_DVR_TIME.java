// Stand-in for com.hikvision.netsdk.NET_DVR_TIME (Hikvision HCNetSDK): a point in time for playback.
package com.hikvision.netsdk;

public class NET_DVR_TIME {
	public int dwYear;
	public int dwMonth;
	public int dwDay;
	public int dwHour;
	public int dwMinute;
	public int dwSecond;
}
