/*
 * Plain data holder for one site entry; the picker returns its HTS_Name.
 */
package com.fennevia.xoa_group.ui.nengyuan;

public class ZhanMingInfo {
	 public String HTS_Id;
	 public String HTS_Name;
	 public String HTS_Referred;
	 public String IsDel;
}
