/*
 * Holds one record in public String fields with no methods. Every field starts null, including
 * those declared together on one line.
 */
package com.fennevia.xoa_group.model;

public class TGZreport {
    public String x;
    public String y;
    public String uid;
    public String ctm;
    public String doPNm;
    public String fpid;
    public String fstate;
    public  String batcha;      //所报期次
    public  String montha;          //月度
    public String odnum,pm,size;
    public String khid, khnm;
    public String remark;//备注
}
