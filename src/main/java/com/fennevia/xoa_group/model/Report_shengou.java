/*
 * Holds one record made of public String fields, a flag, a list of RshenGouItem entries and a list
 * of photo paths. Both lists start empty and isShowAdd starts false.
 */
package com.fennevia.xoa_group.model;

import java.util.ArrayList;
import java.util.List;

public class Report_shengou {
    public String x;
    public String y;
    public String uid;
    public String ctm;
    public String doPNm;
    public String fpid;
    public String fstate;
    public boolean isShowAdd;

  /**
   * The setter stores the passed list by reference, so the caller and this object share one list.
   * Passing null replaces the empty default with null.
   */
  private List<RshenGouItem> shengouItems = new ArrayList<>();
    public List<RshenGouItem> getShengouItems() {
        return shengouItems;
    }
    public void setShengouItems(List<RshenGouItem> shengouItems) {
        this.shengouItems = shengouItems;
    }

    private List<String> photo_path = new ArrayList<String>();

    public List<String> getPhoto_path() {
        return photo_path;
    }

    public void setPhoto_path(List<String> photo_path) {
        this.photo_path = photo_path;
    }
}
