/*
 * Plain data holder of seven String fields: two id and name pairs (dwid/dwnm and kfid/kfnm), plus
 * jianshu, kg and gcid. Nothing is parsed or checked, each setter stores the given String as is,
 * and every field stays null until it is set.
 */
package com.fennevia.xoa_group.model;

public class JXC_CangcunModel {
    private String dwid;
    private String dwnm;

    private String kfid;
    private String kfnm;
    /**
     * Kept as a String here, unlike the int jianshu in JXC_DuoInfo, so a caller that needs
     * arithmetic must parse it first and handle null or non-numeric text itself.
     */
    private String jianshu;
    private String  kg;
    private String  gcid;
    public String getDwid() {
        return dwid;
    }
    public void setDwid(String dwid) {
        this.dwid = dwid;
    }
    public String getDwnm() {
        return dwnm;
    }
    public void setDwnm(String dwnm) {
        this.dwnm = dwnm;
    }
    public String getKfnm() {
        return kfnm;
    }
    public void setKfnm(String kfnm) {
        this.kfnm = kfnm;
    }
    public String getJianshu() {
        return jianshu;
    }
    public void setJianshu(String jianshu) {
        this.jianshu = jianshu;
    }
    public String getKg() {
        return kg;
    }
    public void setKg(String kg) {
        this.kg = kg;
    }
    public String getKfid() {
        return kfid;
    }
    public void setKfid(String kfid) {
        this.kfid = kfid;
    }
    public String getGcid() {
        return gcid;
    }
    public void setGcid(String gcid) {
        this.gcid = gcid;
    }



}
