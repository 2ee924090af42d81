package com.fennevia.xoa_group.model;

/**
 * Plain data holder of seven String fields: name, the four name fields hwlvnm, hwlxnm, hwzlnm and
 * ywlbnm (named as in JXC_JiageAverageModel), and a y and x pair. Each setter stores its argument
 * unchanged, each getter returns it, and all fields start as null.
 */
public class JXC_JiageCenterModel {

    private String hwlvnm;
    private String name;
    private String hwlxnm;
    private String hwzlnm;
    private String ywlbnm;
    /**
     * y and x are both Strings, so any numeric use needs parsing by whoever reads them.
     */
    private String y;
    private String x;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getY() {
        return y;
    }
    public void setY(String y) {
        this.y = y;
    }
    public String getHwlvnm() {
        return hwlvnm;
    }
    public void setHwlvnm(String hwlvnm) {
        this.hwlvnm = hwlvnm;
    }
    public String getHwlxnm() {
        return hwlxnm;
    }
    public void setHwlxnm(String hwlxnm) {
        this.hwlxnm = hwlxnm;
    }
    public String getHwzlnm() {
        return hwzlnm;
    }
    public void setHwzlnm(String hwzlnm) {
        this.hwzlnm = hwzlnm;
    }
    public String getYwlbnm() {
        return ywlbnm;
    }
    public void setYwlbnm(String ywlbnm) {
        this.ywlbnm = ywlbnm;
    }
    public String getX() {
        return x;
    }
    public void setX(String x) {
        this.x = x;
    }
}
