/*
 * Holds one step in a price report's progress: state, current and previous step, sending and
 * source units, report time and message, customer and board names, per-line values, prices,
 * production info and three pairs of jian fields. Every field is a private String behind a
 * pass-through getter and setter. Nothing here converts or validates values, and an unset field
 * reads as null. Unlike ReportPriceModel, this class does not implement Serializable.
 */
package com.fennevia.xoa_group.model;

public class ReportPriceProcessModel {
    private String fnm;//报价单ID

    private String fstate;//过程状态

    /**
     * nowfs and fonm are separate fields; setting one does not update the other, so a caller
     * moving to a new step must set both.
     */
    private String nowfs;//现过程

    private String fonm;//原过程

    private String fmTp;//发送单位

    private String doPNm;//来源单位

    private String ctm;//汇报时间

    private String tit;//汇报信息

    private String khnm;//客户名称

    private String pbnm;//纸板名

    /**
     * By their labels, yi is the corrugating line and er onward are the machines, so copying from
     * another model's machine fields must map by label rather than by position.
     */
    private String yi;//瓦楞线

    private String er;//1机

    private String san;//2机

    private String si;//3机

    private String wu;//4机

    private String liu;//5机

    private String qi;//6机


    private String refer;//参考价
    private String report;//汇报人

    private String workp;//生产信息
    /**
     * inrefer is held beside refer as a separate String; neither is derived from the other.
     */
    private String inrefer;//生产内部价
    private String jian1shu;
    private String jian1yaoqiu;

    public String getFnm() {
        return fnm;
    }

    public void setFnm(String fnm) {
        this.fnm = fnm;
    }

    public String getFstate() {
        return fstate;
    }

    public void setFstate(String fstate) {
        this.fstate = fstate;
    }

    public String getNowfs() {
        return nowfs;
    }

    public void setNowfs(String nowfs) {
        this.nowfs = nowfs;
    }

    public String getFonm() {
        return fonm;
    }

    public void setFonm(String fonm) {
        this.fonm = fonm;
    }

    public String getFmTp() {
        return fmTp;
    }

    public void setFmTp(String fmTp) {
        this.fmTp = fmTp;
    }

    public String getDoPNm() {
        return doPNm;
    }

    public void setDoPNm(String doPNm) {
        this.doPNm = doPNm;
    }

    public String getCtm() {
        return ctm;
    }

    public void setCtm(String ctm) {
        this.ctm = ctm;
    }

    public String getTit() {
        return tit;
    }

    public void setTit(String tit) {
        this.tit = tit;
    }

    public String getKhnm() {
        return khnm;
    }

    public void setKhnm(String khnm) {
        this.khnm = khnm;
    }

    public String getPbnm() {
        return pbnm;
    }

    public void setPbnm(String pbnm) {
        this.pbnm = pbnm;
    }

    public String getYi() {
        return yi;
    }

    public void setYi(String yi) {
        this.yi = yi;
    }

    public String getEr() {
        return er;
    }

    public void setEr(String er) {
        this.er = er;
    }

    public String getSan() {
        return san;
    }

    public void setSan(String san) {
        this.san = san;
    }

    public String getSi() {
        return si;
    }

    public void setSi(String si) {
        this.si = si;
    }

    public String getWu() {
        return wu;
    }

    public void setWu(String wu) {
        this.wu = wu;
    }

    public String getLiu() {
        return liu;
    }

    public void setLiu(String liu) {
        this.liu = liu;
    }

    public String getQi() {
        return qi;
    }

    public void setQi(String qi) {
        this.qi = qi;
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

    public String getWorkp() {
        return workp;
    }

    public void setWorkp(String workp) {
        this.workp = workp;
    }

    public String getInrefer() {
        return inrefer;
    }

    public void setInrefer(String inrefer) {
        this.inrefer = inrefer;
    }

    /**
     * Each jian accessor returns or stores its field as given, null until set.
     */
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

    /**
     * The jian2 and jian3 fields are declared after the accessors that use them. Java permits this
     * because a method may use any field of its class regardless of order, so new fields can also
     * go anywhere in the class body.
     */
    private String jian2shu;
    private String jian2yaoqiu;
    private String jian3shu;

    private String jian3yaoqiu;
}
