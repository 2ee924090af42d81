/*
 * Plain data holder with five String fields, each read and written only through its own getter and
 * setter. The class declares no constructor, so every field starts as null until a setter runs,
 * and nothing is validated or converted.
 */
package com.fennevia.xoa_group.model;

public class JXC_CangcunDetailModel {
    private String jianshuhe;
    private String kghe;
    private String hwzlnm;
    private String hwlv;
    private String hwlx;

    public String getJianshuhe() {
        return jianshuhe;
    }

    public void setJianshuhe(String jianshuhe) {
        this.jianshuhe = jianshuhe;
    }

    public String getKghe() {
        return kghe;
    }

    public void setKghe(String kghe) {
        this.kghe = kghe;
    }

    public String getHwzlnm() {
        return hwzlnm;
    }

    public void setHwzlnm(String hwzlnm) {
        this.hwzlnm = hwzlnm;
    }


    public String getHwlv() {
        return hwlv;
    }

    public void setHwlv(String hwlv) {
        this.hwlv = hwlv;
    }

    public String getHwlx() {
        return hwlx;
    }

    public void setHwlx(String hwlx) {
        this.hwlx = hwlx;
    }

}
