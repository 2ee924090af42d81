package com.fennevia.xoa_group.view.wheel;

/**
 * Scroll start and end callbacks for PriceWheelView, matching OnWheelScrollListener.
 */
public interface OnPriceWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(PriceWheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(PriceWheelView wheel);
}
