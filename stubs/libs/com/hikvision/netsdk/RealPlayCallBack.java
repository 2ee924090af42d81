// Stand-in for com.hikvision.netsdk.RealPlayCallBack (Hikvision HCNetSDK): receives live stream packets
// (type 1 = stream header, 2 = stream data).
package com.hikvision.netsdk;

public interface RealPlayCallBack {
	void fRealDataCallBack(int iRealHandle, int iDataType, byte[] pDataBuffer, int iDataSize);
}
