/*
 * Holds one record in public fields plus a list of photo paths. The fields from odcode through
 * opinion, and khnm, start empty, but khid and the fields from x through fstate start null.
 */
package com.fennevia.xoa_group.model;

import java.util.ArrayList;
import java.util.List;

public class Report_ZhiLiangerr {
    public String x;
    public String y;
    public String uid;
    public String ctm;
    public String doPNm;
    public String fpid;
    public String fstate;
    public String odcode="", size="", pm="", odnum="",err="",reason="",opinion="";
    public String khid, khnm="";

  /**
   * Starts as an empty list. The setter stores the given reference itself, so after a null
   * argument getPhoto_path returns null.
   */
  private List<String> photo_path = new ArrayList<String>();

    public List<String> getPhoto_path() {
        return photo_path;
    }

    public void setPhoto_path(List<String> photo_path) {
        this.photo_path = photo_path;
    }
}
