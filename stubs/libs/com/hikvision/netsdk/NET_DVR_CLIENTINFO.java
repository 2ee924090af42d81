// Stand-in for com.hikvision.netsdk.NET_DVR_CLIENTINFO (Hikvision HCNetSDK): what a live preview asks for.
package com.hikvision.netsdk;

public class NET_DVR_CLIENTINFO {
	public int lChannel;
	public int lLinkMode;
	public String sMultiCastIP;
}
