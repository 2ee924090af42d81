/*
 * Holds one record's values as public String fields with no methods, and every field starts null.
 */
package com.fennevia.xoa_group.model;

public class ReportZhiLiang {
    public  String ctm;
    public  String doPNm;
    public  String x;
    public  String y;
    public  String uid;
    public  String fpid;
    public  String fstate;
    public String odcode, size, pm, odnum,err,reason,opinion;
    public String khid, khnm;

}
