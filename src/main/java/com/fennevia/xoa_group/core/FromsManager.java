/*
 * Keeps one shared list of ShouKuanMingxi records, created lazily with a synchronized double
 * check. After release, getInstance returns a new instance with an empty list.
 */
package com.fennevia.xoa_group.core;

import com.fennevia.xoa_group.model.ShouKuanMingxi;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存收款明细
 */
public class FromsManager {

    private static volatile FromsManager instance = null;

    /**
     * 收款明细
     */
    List<ShouKuanMingxi> Shoukuanlist = new ArrayList<ShouKuanMingxi>();


    private FromsManager() {
    }

    public static FromsManager getInstance() {
        if (instance == null) {
            init();
        }

        return instance;
    }

    private static synchronized void init() {
        if (instance == null) {
            instance = new FromsManager();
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

    public List<ShouKuanMingxi> getShoukuanlist() {
        return Shoukuanlist;
    }

    public void setShoukuanlist(List<ShouKuanMingxi> shoukuanlist) {
        // Stores the caller's list itself. The field is also package-visible, so code in this
        // package can read or replace it without these methods.
        Shoukuanlist = shoukuanlist;
    }
}
