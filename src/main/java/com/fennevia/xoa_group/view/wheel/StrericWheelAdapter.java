package com.fennevia.xoa_group.view.wheel;

/**
 * Wheel items from a String array.
 */
public class StrericWheelAdapter implements WheelAdapter {

	private String[] items;

	public StrericWheelAdapter(String[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index];
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (String item : items) {
			if (item != null && item.length() > max) {
				max = item.length();
			}
		}
		return max;
	}
}
