package com.fennevia.xoa_group.view.wheel;

/**
 * Change callback for PriceWheelView, the counterpart of OnWheelChangedListener.
 */
public interface OnPriceWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     *
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(PriceWheelView wheel, int oldValue, int newValue);
}
