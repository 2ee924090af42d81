package com.fennevia.xoa_group.view.sortlist;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class DateComparator implements Comparator<String> {

	@Override
	public int compare(String d1, String d2) {
		// New formatter per call, since SimpleDateFormat is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date b1 = null;
		Date b2 = null;
		try {
			b1 = sdf.parse(d1);
			b2 = sdf.parse(d2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// If either string fails to parse, the two are treated as equal.
		if (b2 != null && b1 != null)
			return b1.compareTo(b2);
		else
			return 0;

	}

}
