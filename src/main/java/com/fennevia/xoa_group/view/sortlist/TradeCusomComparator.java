package com.fennevia.xoa_group.view.sortlist;

import java.util.Comparator;

import com.fennevia.xoa_group.model.TradeCustomModel;

/**
 * Orders trade customers by their sort letter as PinyinComparator does.
 */
public class TradeCusomComparator implements Comparator<TradeCustomModel> {

	@Override
	public int compare(TradeCustomModel o1, TradeCustomModel o2) {
		return PinyinComparator.compareLetters(o1.getSortLetters(), o2.getSortLetters());
	}
}
