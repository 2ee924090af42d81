/*
 * Holds one customer-style record: eleven txt fields that start as empty strings, seven fields
 * from x through fstate that start null, and a list of photo paths.
 */
package com.fennevia.xoa_group.model;

import java.util.ArrayList;
import java.util.List;

public class Report_kehuxinxidan {
    public String x;
    public String y;
    public String uid;
    public String ctm;
    public String doPNm;
    public String fpid;
    public String fstate;
    public String txtMingCheng="",txtDiZhi="",txtLianXiRen="",txtDianHua="",txtSanZheng="",txtHuanPing="",txtYueDingLiang="",
    txtShengChanZhi="",txtZiChan="",txtZhangQi="",txtShuoMing="";

  /**
   * Begins as an empty list. The setter keeps the caller's list object rather than a copy, so
   * later changes the caller makes to that list show up here too.
   */
  private List<String> photo_path = new ArrayList<String>();

    public List<String> getPhoto_path() {
        return photo_path;
    }

    public void setPhoto_path(List<String> photo_path) {
        this.photo_path = photo_path;
    }
}
