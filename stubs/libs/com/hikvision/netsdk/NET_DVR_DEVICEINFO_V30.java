// Stand-in for com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30 (Hikvision HCNetSDK): the device facts a login fills in.
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
	public byte byStartChan;
	public byte byChanNum;
	public byte byIPChanNum;
	public byte byStartDChan;
}
