/*
 * Carries the same nine String fields and nine-argument constructor as JXC_VedioModel, plus dqnm,
 * gcnm, currentDK, an int playstate and an int index. It implements Serializable, so every field
 * listed here is written when an instance is serialized. The PLAY_STATE_ constants name the ints 0
 * to 5, while setPlaystate stores whatever int it is given without checking it against them.
 */
package com.fennevia.xoa_group.model;

import java.io.Serializable;

public class JXC_VideoModel implements Serializable{

    /**
     * Six fixed values from 0 to 5. PLAY_STATE_NULL is 0, the default of an int field, so a new
     * object's playstate already equals it before any setter runs.
     */
    public static final int PLAY_STATE_NULL = 0;
    public static final int PLAY_STATE_LOADING = 1;
    public static final int PLAY_STATE_PLAYING = 2;
    public static final int PLAY_STATE_BREAK = 3;
    public static final int PLAY_STATE_WAITING = 4;
    public static final int PLAY_STATE_LOGINFAILED = 5;


    /**
     * Fills only the nine shared fields: dqnm, gcnm and currentDK stay null, and playstate and
     * index stay 0 until set separately.
     */
    public JXC_VideoModel(String gcid, String dknw, String dkzx, String td, String tdnm, String tdlxnm, String ip, String dvrnm, String dvrpwd) {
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
     * Leaves every String null and both ints at 0.
     */
    public JXC_VideoModel() {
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
    private String dqnm;
    private String gcnm;
    private String currentDK;
    /**
     * Plain int with no range check, so values outside 0 to 5 are stored and returned just the
     * same.
     */
    private int playstate;
    /**
     * Kept only through its getter and setter and left out of toString, so it does not appear in
     * that string.
     */
    private int index;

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

    public String getDqnm() {
        return dqnm;
    }

    public void setDqnm(String dqnm) {
        this.dqnm = dqnm;
    }

    public String getGcnm() {
        return gcnm;
    }

    public void setGcnm(String gcnm) {
        this.gcnm = gcnm;
    }

    public String getCurrentDK() {
        return currentDK;
    }

    public void setCurrentDK(String currentDK) {
        this.currentDK = currentDK;
    }

    public int getPlaystate() {
        return playstate;
    }

    public void setPlaystate(int playstate) {
        this.playstate = playstate;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Joins the fields into one line in declaration order but stops after playstate, so index is
     * omitted. A null String prints as the word null.
     */
    @Override
    public String toString() {
        return "JXC_VideoModel [gcid=" + gcid + ", dknw=" + dknw + ", dkzx=" + dkzx + ", td=" + td + ", tdnm=" + tdnm + ", tdlxnm=" + tdlxnm
                + ", ip=" + ip + ", dvrnm=" + dvrnm + ", dvrpwd=" + dvrpwd + ", dqnm=" + dqnm + ", gcnm=" + gcnm + ", currentDK=" + currentDK
                + ", playstate=" + playstate + "]";
    }

}
