// Stand-in for com.hikvision.netsdk.NET_DVR_IPPARACFG_V40 (Hikvision HCNetSDK): a device's channel layout.
package com.hikvision.netsdk;

public class NET_DVR_IPPARACFG_V40 {
	public int dwAChanNum;
	public int dwStartDChan;
}
