/*
 * Keeps one shared instance holding the video device list and a fixed array of sixteen
 * HC_DVRManager slots. getInstance creates it lazily with a synchronized double check, and release
 * discards it so that the next call starts fresh.
 */
package com.fennevia.xoa_group.core;

import com.fennevia.xoa_group.model.JXC_VideoModel;

import java.util.ArrayList;
import java.util.List;

public class CamerraInfo {

    private static volatile CamerraInfo instance = null;

    /**
     * 视频设备列表
     */
    private List<JXC_VideoModel> deviceList = new ArrayList<JXC_VideoModel>();


    /**
     * dvManager单例管理类
     */
    private HC_DVRManager[] dvManagers = new HC_DVRManager[16];



    private CamerraInfo() {
    }

    public static CamerraInfo getInstance() {
        if (instance == null) {
            init();
        }

        return instance;
    }

    private static synchronized void init() {
        if (instance == null) {
            instance = new CamerraInfo();
        }
    }

    /**
     * 释放资源
     */
    public void release() {

        if (instance != null) {
            instance = null;
        }

    }


    public List<JXC_VideoModel> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<JXC_VideoModel> i_deviceList) {
        this.deviceList = i_deviceList;
    }

    public HC_DVRManager[] getDvManagers() {
        return dvManagers;
    }

    public void setDvManagers(HC_DVRManager[] dvManagers) {
        this.dvManagers = dvManagers;
    }

    /**
     * Writes one slot of the current array. With the default array the position must be 0 to 15,
     * or ArrayIndexOutOfBoundsException is thrown; after setDvManagers(array), the bound is that
     * array's length.
     */
    public void setDvManagers(int position,HC_DVRManager dvManagers) {
        this.dvManagers[position] = dvManagers;
    }

}
