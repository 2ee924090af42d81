/*
 * Orders yyyy-MM-dd date strings chronologically for sorting lists by date. Strings that cannot be
 * parsed are logged and placed after valid dates.
 */
package com.fennevia.xoa_group.view.sortlist;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class DateComparator implements Comparator<String> {

	@Override
	public int compare(String d1, String d2) {
		// A new formatter on each call means no SimpleDateFormat instance is shared between calls;
		// parse ignores trailing text after a valid date.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date b1 = null;
		Date b2 = null;
		try {
			b1 = sdf.parse(d1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			b2 = sdf.parse(d2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Unparseable strings sort after all valid dates and are equal to each other.
		if (b2 != null && b1 != null)
			return b1.compareTo(b2);
		else if (b1 != null)
			return -1;
		else if (b2 != null)
			return 1;
		else
			return 0;

	}

}
