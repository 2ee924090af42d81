package com.fennevia.xoa_group.view.sortlist;

import java.util.Comparator;

import com.fennevia.xoa_group.model.MapMarker;

/**
 * Orders people by their sort letter: "@" first, then A to Z, then "#".
 */
public class PinyinComparator implements Comparator<MapMarker> {

	@Override
	public int compare(MapMarker o1, MapMarker o2) {
		return compareLetters(o1.getSortLetters(), o2.getSortLetters());
	}

	/** "@" before the letters, "#" after them; a missing letter counts as "#". */
	static int compareLetters(String s1, String s2) {
		if (s1 == null) {
			s1 = "#";
		}
		if (s2 == null) {
			s2 = "#";
		}
		int r = rank(s1) - rank(s2);
		return r != 0 ? r : s1.compareTo(s2);
	}

	private static int rank(String s) {
		if (s.equals("@")) {
			return 0;
		}
		return s.equals("#") ? 2 : 1;
	}
}
