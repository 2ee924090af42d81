package com.fennevia.xoa_group.view.sortlist;

import java.util.Comparator;

import com.fennevia.xoa_group.model.ChangQu;

/**
 * Orders plants (厂区) by their sort letter as PinyinComparator does. ChangquAdapter sorts plants
 * whose letter was never set: these all count as "#" and keep their order.
 */
public class ChangquComparator implements Comparator<ChangQu> {

	@Override
	public int compare(ChangQu o1, ChangQu o2) {
		return PinyinComparator.compareLetters(o1.getSortLetters(), o2.getSortLetters());
	}
}
