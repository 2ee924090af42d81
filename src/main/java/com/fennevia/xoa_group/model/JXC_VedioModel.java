/*
 * Holds nine String fields (gcid, dknw, dkzx, td, tdnm, tdlxnm, ip, dvrnm and dvrpwd). They are
 * filled either all at once by the nine-argument constructor, or one by one through setters after
 * the no-argument constructor. The class has the same fields and constructor order as
 * JXC_VideoModel but none of its extra fields or state constants, and unlike that class it does
 * not implement Serializable.
 */
package com.fennevia.xoa_group.model;

public class JXC_VedioModel {


    /**
     * Arguments are positional and all of type String, so swapping two of them still compiles
     * without warning. Their order matches the field order below and the constructor of
     * JXC_VideoModel.
     */
    public JXC_VedioModel(String gcid, String dknw, String dkzx, String td, String tdnm, String tdlxnm, String ip, String dvrnm, String dvrpwd) {
        super();
        this.gcid = gcid;
        this.dknw = dknw;
        this.dkzx = dkzx;
        this.td = td;
        this.tdnm = tdnm;
        this.tdlxnm = tdlxnm;
        this.ip = ip;
        this.dvrnm = dvrnm;
        this.dvrpwd = dvrpwd;
    }

    /**
     * Leaves all nine fields null.
     */
    public JXC_VedioModel() {
        super();
    }

    private String gcid;
    private String dknw;
    private String dkzx;
    private String td;
    private String tdnm;
    private String tdlxnm;
    private String ip;
    private String dvrnm;
    private String dvrpwd;
    public String getGcid() {
        return gcid;
    }
    public void setGcid(String gcid) {
        this.gcid = gcid;
    }
    public String getDknw() {
        return dknw;
    }
    public void setDknw(String dknw) {
        this.dknw = dknw;
    }
    public String getDkzx() {
        return dkzx;
    }
    public void setDkzx(String dkzx) {
        this.dkzx = dkzx;
    }
    public String getTd() {
        return td;
    }
    public void setTd(String td) {
        this.td = td;
    }
    public String getTdnm() {
        return tdnm;
    }
    public void setTdnm(String tdnm) {
        this.tdnm = tdnm;
    }
    public String getTdlxnm() {
        return tdlxnm;
    }
    public void setTdlxnm(String tdlxnm) {
        this.tdlxnm = tdlxnm;
    }
    public String getIp() {
        return ip;
    }
    public void setIp(String ip) {
        this.ip = ip;
    }
    public String getDvrnm() {
        return dvrnm;
    }
    public void setDvrnm(String dvrnm) {
        this.dvrnm = dvrnm;
    }
    public String getDvrpwd() {
        return dvrpwd;
    }
    public void setDvrpwd(String dvrpwd) {
        this.dvrpwd = dvrpwd;
    }

}
