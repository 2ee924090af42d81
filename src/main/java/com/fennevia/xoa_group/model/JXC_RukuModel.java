/*
 * Plain data holder combining the company, wzname and bm Strings with a nested JXC_KuDuoModel in
 * level and a JXC_BangDanModel in bangdan. Each setter stores the given value or reference
 * unchanged. Every field stays null until set, so callers reading level or bangdan must handle
 * null.
 */
package com.fennevia.xoa_group.model;

public class JXC_RukuModel {

    private String company;
    private JXC_KuDuoModel level;
    private String wzname;
    private String bm;
    private JXC_BangDanModel bangdan;

    public JXC_BangDanModel getBangdan() {
        return bangdan;
    }

    public void setBangdan(JXC_BangDanModel bangdan) {
        this.bangdan = bangdan;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public JXC_KuDuoModel getLevel() {
        return level;
    }

    public void setLevel(JXC_KuDuoModel level) {
        this.level = level;
    }

    public String getWzname() {
        return wzname;
    }

    public void setWzname(String wzname) {
        this.wzname = wzname;
    }

    public String getBm() {
        return bm;
    }

    public void setBm(String bm) {
        this.bm = bm;
    }

}
