/*
 * Holds one flat row of price-report data as text: five header fields, then seven groups of three
 * fields each (an id, a nm and a way field per prefix), then seven rate fields whose prefixes
 * match those groups. Every field is a private String reached only through a plain getter and
 * setter pair, so nothing here converts, checks or derives a value. A new object has every field
 * null until a setter is called. Setters may be called in any order, or not at all.
 */
package com.fennevia.xoa_group.model;

public class ReportPriceTwoModel {
    /**
     * The five header fields stand on their own; nothing in this class ties them to the prefixed
     * groups below.
     */
    private String pbid;
    private String pbnm;
    private String pbtid;
    private String pbtnm;
    private String tm;

    /**
     * Each prefixed group repeats the same id, nm, way layout. Adding a group means adding three
     * fields and six accessors in this pattern, plus one matching rate field and its two
     * accessors.
     */
    private String yiid;
    private String yinm;
    private String yiway;

    private String erid;
    private String ernm;
    private String erway;

    private String sanid;
    private String sannm;
    private String sanway;

    private String siid;
    private String sinm;
    private String siway;

    private String wuid;
    private String wunm;
    private String wuway;

    private String liuid;
    private String liunm;
    private String liuway;

    private String qiid;
    private String qinm;
    private String qiway;

    /**
     * Rates are kept as strings, not numbers, so a value such as "12.5", an empty string or a
     * non-numeric text is stored exactly as set. Any parsing or range check is left to the code
     * that reads them.
     */
    private String yirate;
    private String errate;
    private String sanrate;
    private String sirate;
    private String wurate;
    private String liurate;
    private String qirate;

    /**
     * Accessors neither trim nor default a value. For example, setPbid(null) followed by getPbid()
     * returns null, and the same holds for every pair below.
     */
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

    public String getPbtid() {
        return pbtid;
    }

    public void setPbtid(String pbtid) {
        this.pbtid = pbtid;
    }

    public String getPbtnm() {
        return pbtnm;
    }

    public void setPbtnm(String pbtnm) {
        this.pbtnm = pbtnm;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    /**
     * Group accessors follow one pattern: for a prefix such as yi, the getters and setters for id,
     * nm and way read and write only their own field.
     */
    public String getYiid() {
        return yiid;
    }

    public void setYiid(String yiid) {
        this.yiid = yiid;
    }

    public String getYinm() {
        return yinm;
    }

    public void setYinm(String yinm) {
        this.yinm = yinm;
    }

    public String getYiway() {
        return yiway;
    }

    public void setYiway(String yiway) {
        this.yiway = yiway;
    }

    public String getErid() {
        return erid;
    }

    public void setErid(String erid) {
        this.erid = erid;
    }

    public String getErnm() {
        return ernm;
    }

    public void setErnm(String ernm) {
        this.ernm = ernm;
    }

    public String getErway() {
        return erway;
    }

    public void setErway(String erway) {
        this.erway = erway;
    }

    public String getSanid() {
        return sanid;
    }

    public void setSanid(String sanid) {
        this.sanid = sanid;
    }

    public String getSannm() {
        return sannm;
    }

    public void setSannm(String sannm) {
        this.sannm = sannm;
    }

    public String getSanway() {
        return sanway;
    }

    public void setSanway(String sanway) {
        this.sanway = sanway;
    }

    public String getSiid() {
        return siid;
    }

    public void setSiid(String siid) {
        this.siid = siid;
    }

    public String getSinm() {
        return sinm;
    }

    public void setSinm(String sinm) {
        this.sinm = sinm;
    }

    public String getSiway() {
        return siway;
    }

    public void setSiway(String siway) {
        this.siway = siway;
    }

    public String getWuid() {
        return wuid;
    }

    public void setWuid(String wuid) {
        this.wuid = wuid;
    }

    public String getWunm() {
        return wunm;
    }

    public void setWunm(String wunm) {
        this.wunm = wunm;
    }

    public String getWuway() {
        return wuway;
    }

    public void setWuway(String wuway) {
        this.wuway = wuway;
    }

    public String getLiuid() {
        return liuid;
    }

    public void setLiuid(String liuid) {
        this.liuid = liuid;
    }

    public String getLiunm() {
        return liunm;
    }

    public void setLiunm(String liunm) {
        this.liunm = liunm;
    }

    public String getLiuway() {
        return liuway;
    }

    public void setLiuway(String liuway) {
        this.liuway = liuway;
    }

    public String getQiid() {
        return qiid;
    }

    public void setQiid(String qiid) {
        this.qiid = qiid;
    }

    public String getQinm() {
        return qinm;
    }

    public void setQinm(String qinm) {
        this.qinm = qinm;
    }

    public String getQiway() {
        return qiway;
    }

    public void setQiway(String qiway) {
        this.qiway = qiway;
    }

    /**
     * Rate accessors mirror the group accessors, and getYirate pairs by prefix with getYiid,
     * getYinm and getYiway. Nothing here links the two sets or keeps them consistent.
     */
    public String getYirate() {
        return yirate;
    }

    public void setYirate(String yirate) {
        this.yirate = yirate;
    }

    public String getErrate() {
        return errate;
    }

    public void setErrate(String errate) {
        this.errate = errate;
    }

    public String getSanrate() {
        return sanrate;
    }

    public void setSanrate(String sanrate) {
        this.sanrate = sanrate;
    }

    public String getSirate() {
        return sirate;
    }

    public void setSirate(String sirate) {
        this.sirate = sirate;
    }

    public String getWurate() {
        return wurate;
    }

    public void setWurate(String wurate) {
        this.wurate = wurate;
    }

    public String getLiurate() {
        return liurate;
    }

    public void setLiurate(String liurate) {
        this.liurate = liurate;
    }

    public String getQirate() {
        return qirate;
    }

    public void setQirate(String qirate) {
        this.qirate = qirate;
    }
}
