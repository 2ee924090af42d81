/*
 * Holds one board record of ids, names, an entry time and a weight figure, all private Strings
 * behind getters and setters that neither parse nor check.
 */
package com.fennevia.xoa_group.model;

public class ReportPriceOneModel {
    private String pbid;//纸板ID

    private String pbnm;//纸板名称

    private String pbtid;//纸板材质ID

    private String pbtnm;//纸板材质名称

    /**
     * The time is kept as text, so sorting or comparing times needs parsing outside this class.
     */
    private String tm;//录入时间

    private String pbwpk;//克数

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

    public String getPbwpk() {
        return pbwpk;
    }

    public void setPbwpk(String pbwpk) {
        this.pbwpk = pbwpk;
    }
}
