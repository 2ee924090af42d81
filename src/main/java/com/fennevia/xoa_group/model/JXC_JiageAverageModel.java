/*
 * Plain data holder of six String fields: pjjg, the name fields hwlvnm, hwlxnm, hwzlnm and ywlbnm,
 * and tm. Every value is stored exactly as passed and read back unchanged, with no parsing or
 * checks, and each field is null until its setter is called.
 */
package com.fennevia.xoa_group.model;

public class JXC_JiageAverageModel {
    /**
     * Held as a String, so any arithmetic on it needs parsing by the caller.
     */
    private String pjjg;
    private String hwlvnm;
    private String hwlxnm;
    private String hwzlnm;
    private String ywlbnm;
    private String tm;

    public String getPjjg() {
        return pjjg;
    }
    public void setPjjg(String pjjg) {
        this.pjjg = pjjg;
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
    public String getTm() {
        return tm;
    }
    public void setTm(String tm) {
        this.tm = tm;
    }
}
