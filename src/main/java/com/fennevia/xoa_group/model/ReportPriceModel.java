/*
 * Holds one price report as private String fields behind a getter and setter each, and implements
 * java.io.Serializable so the object can be written out and read back. Accessors pass values
 * through unchanged with no parsing or checks, so prices stay text and any unset field reads as
 * null.
 */
package com.fennevia.xoa_group.model;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it and makes earlier serialized forms unreadable.
 */
public class ReportPriceModel implements java.io.Serializable {
    private String fpid;//报价单ID

    private String x;//X

    private String y;//Y

    private String khid;//客户ID

    private String khnm;//客户名称

    private String pbid;//纸板ID

    private String pbnm;//纸板名称

    /**
     * pmyi through pmqi each hold one String per their labels; nothing checks which setter a value
     * goes through, so a misplaced value is not caught.
     */
    private String pmyi;//1号机

    private String pmer;//2号机

    private String pmsan;//3号机

    private String pmsi;//4号机

    private String pmwu;//5号机

    private String pmliu;//6号机

    private String pmqi;//7号机

    private String refer;//参考价

    private String report;//汇报人

    /**
     * The jian fields come in three numbered pairs of a shu and a yaoqiu String, each with its own
     * accessors; the pairs are not linked, so each is set separately.
     */
    private String jian1shu;
    private String jian1yaoqiu;

    private String jian2shu;
    private String jian2yaoqiu;

    private String jian3shu;
    private String jian3yaoqiu;

    /**
     * This and every other getter returns the stored reference as is, or null before its setter
     * has run.
     */
    public String getFpid() {
        return fpid;
    }

    public void setFpid(String fpid) {
        this.fpid = fpid;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getKhid() {
        return khid;
    }

    public void setKhid(String khid) {
        this.khid = khid;
    }

    public String getKhnm() {
        return khnm;
    }

    public void setKhnm(String khnm) {
        this.khnm = khnm;
    }

    public String getPbid() {
        return pbid;
    }

    public void setPbid(String pbid) {
        this.pbid = pbid;
    }

    public String getPbnm() {
        return pbnm;
    }

    public void setPbnm(String pbnm) {
        this.pbnm = pbnm;
    }

    public String getPmyi() {
        return pmyi;
    }

    public void setPmyi(String pmyi) {
        this.pmyi = pmyi;
    }

    public String getPmer() {
        return pmer;
    }

    public void setPmer(String pmer) {
        this.pmer = pmer;
    }

    public String getPmsan() {
        return pmsan;
    }

    public void setPmsan(String pmsan) {
        this.pmsan = pmsan;
    }

    public String getPmsi() {
        return pmsi;
    }

    public void setPmsi(String pmsi) {
        this.pmsi = pmsi;
    }

    public String getPmwu() {
        return pmwu;
    }

    public void setPmwu(String pmwu) {
        this.pmwu = pmwu;
    }

    public String getPmliu() {
        return pmliu;
    }

    public void setPmliu(String pmliu) {
        this.pmliu = pmliu;
    }

    public String getPmqi() {
        return pmqi;
    }

    public void setPmqi(String pmqi) {
        this.pmqi = pmqi;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public String getJian1shu() {
        return jian1shu;
    }

    public void setJian1shu(String jian1shu) {
        this.jian1shu = jian1shu;
    }

    public String getJian1yaoqiu() {
        return jian1yaoqiu;
    }

    public void setJian1yaoqiu(String jian1yaoqiu) {
        this.jian1yaoqiu = jian1yaoqiu;
    }

    public String getJian2shu() {
        return jian2shu;
    }

    public void setJian2shu(String jian2shu) {
        this.jian2shu = jian2shu;
    }

    public String getJian2yaoqiu() {
        return jian2yaoqiu;
    }

    public void setJian2yaoqiu(String jian2yaoqiu) {
        this.jian2yaoqiu = jian2yaoqiu;
    }

    public String getJian3shu() {
        return jian3shu;
    }

    public void setJian3shu(String jian3shu) {
        this.jian3shu = jian3shu;
    }

    public String getJian3yaoqiu() {
        return jian3yaoqiu;
    }

    public void setJian3yaoqiu(String jian3yaoqiu) {
        this.jian3yaoqiu = jian3yaoqiu;
    }
}
