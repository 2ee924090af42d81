/*
 * Holds a shared list of IP strings in an instance that getInstance creates lazily, without
 * locking.
 */
package com.fennevia.xoa_group.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 优先fgw返回数据持有
 */
public class FGW_IPInfo {

    private static FGW_IPInfo IPinfo;

    /**
     * IP列表
     */
    private List<String> ipList = new ArrayList<String>();

    private FGW_IPInfo() {
    }

    public static FGW_IPInfo getInstance() {
        if (IPinfo == null) {
            IPinfo = new FGW_IPInfo();
        }
        return IPinfo;
    }

    /**
     * 释放资源
     */
    public void release() {
        if (IPinfo != null) {
            IPinfo = null;
        }
    }

    public List<String> getIpList() {
        return ipList;
    }

    public void setIpList(List<String> ipList) {
        // Copies into the manager's own list, so passing getIpList() itself leaves it empty, and a
        // null argument throws after the list is already cleared.
        this.ipList.clear();
        this.ipList.addAll(ipList);
    }
}
