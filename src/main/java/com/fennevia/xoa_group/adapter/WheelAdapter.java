package com.fennevia.xoa_group.adapter;

/**
 * Wheel adapter.
 */

public interface WheelAdapter {
    /** 
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();
    /**
     * Gets a wheel item by index
     *@param index the item index
     * @return the wheel item text or null
     */
    public String getItem(int index);
    
    /**
     * 返回文本的最大长度
     * @return the maximum length of text item
     */
    public int getMaximumLength();
}
