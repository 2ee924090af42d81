/*
 * Holds one record in public String fields. The txt fields start as empty strings, while the
 * fields from x through fstate start null.
 */
package com.fennevia.xoa_group.model;

public class Report_Tegui {
    public String x;
    public String y;
    public String uid;
    public String ctm;
    public String doPNm;
    public String fpid;
    public String fstate;
    public String  txtTGZZ="",txtZF="",txtZBGG="",txtXQCCL="",txtXWDHRQ="",txtDPYL="",txtYYL="",txtSYKH="",txtKHJSFS="",txtBZ="";
}
