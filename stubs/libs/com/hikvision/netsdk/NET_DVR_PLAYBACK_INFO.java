// Stand-in for com.hikvision.netsdk.NET_DVR_PLAYBACK_INFO (Hikvision HCNetSDK): playback control output (the app passes null).
package com.hikvision.netsdk;

public class NET_DVR_PLAYBACK_INFO {
}
