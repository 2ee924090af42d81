// Stand-in for the Baidu location SDK (com.baidu.location): receives LocationClient fixes.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
