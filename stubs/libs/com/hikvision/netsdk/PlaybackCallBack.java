// Stand-in for com.hikvision.netsdk.PlaybackCallBack (Hikvision HCNetSDK): receives playback stream packets
// (type 1 = stream header, 2 = stream data).
package com.hikvision.netsdk;

public interface PlaybackCallBack {
	void fPlayDataCallBack(int iPlaybackHandle, int iDataType, byte[] pDataBuffer, int iDataSize);
}
