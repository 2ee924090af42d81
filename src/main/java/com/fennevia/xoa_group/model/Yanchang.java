/*
 * Holds an end date and a description, both as unparsed strings. Build it empty and use the
 * setters, or pass both values to the two-argument constructor.
 */
package com.fennevia.xoa_group.model;

public class Yanchang {
	/**
	 *结束日期
	 */
private String HTY_Stopdate;

/**
 *说明
 */
private String HTY_Description;

public Yanchang() {
	super();
}

public Yanchang(String hTY_Stopdate, String hTY_Description) {
	super();
	HTY_Stopdate = hTY_Stopdate;
	HTY_Description = hTY_Description;
}

public String getHTY_Stopdate() {
	return HTY_Stopdate;
}

public void setHTY_Stopdate(String hTY_Stopdate) {
	HTY_Stopdate = hTY_Stopdate;
}

public String getHTY_Description() {
	return HTY_Description;
}

public void setHTY_Description(String hTY_Description) {
	HTY_Description = hTY_Description;
}

}
