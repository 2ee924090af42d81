/*
 * Shares one search keyword between callers through a lazily created instance. release discards
 * the instance, so the next getInstance returns a new one with the initial keyword.
 */
package com.fennevia.xoa_group.core;

public class CheckSearchinfoManager {

    private static volatile CheckSearchinfoManager instance = null;
    /**
     * Replaced as a whole by setSearchStr; a null passed in is stored and returned as is.
     */
    private String searchStr = "";

    private CheckSearchinfoManager() {
    }

    public static CheckSearchinfoManager getInstance() {

        if (instance == null) {
            init();
        }

        return instance;
    }

    private static synchronized void init() {
        if (instance == null) {
            instance = new CheckSearchinfoManager();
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

    /**
     * 获得一个搜索的关键字
     */
    public String getSearchStr() {
        return searchStr;
    }

    /**
     * 设置搜索字
     */
    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }
}
