package com.fennevia.xoa_group.view.wheel;

/**
 * Item source for a wheel; getItem may return null for an index.
 */
public interface WheelAdapter {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text or null
     */
    String getItem(int index);

    int getMaximumLength();
}
