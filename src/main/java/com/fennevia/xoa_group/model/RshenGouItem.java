/*
 * Holds one item's four text fields, which start as empty strings, plus two flags that start
 * false.
 */
package com.fennevia.xoa_group.model;

public class RshenGouItem {

    public String txtMingChengXingHao = "",txtDanWei = "",txtShuLiang = "",txtBeiZhu = "";
    public boolean isShowAdd;
    public boolean isShowDel;


}
