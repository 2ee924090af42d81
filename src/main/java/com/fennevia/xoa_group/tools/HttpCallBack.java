/*
 * Callback that takes one network reply as a single String.
 */
package com.fennevia.xoa_group.tools;

//网络信息处理的回调接口
public interface HttpCallBack {
	void callback(String returnStr);
}
