package com.fennevia.xoa_group.view.wheel;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker for the price and order pop-ups, fed by an ArrayWheelAdapter; callers
 * read the chosen row with getCurrentItem.
 */
public class PriceWheelView extends BaseWheelView {

	private List<OnPriceWheelChangedListener> changingListeners = new ArrayList<OnPriceWheelChangedListener>();
	private List<OnPriceWheelScrollListener> scrollingListeners = new ArrayList<OnPriceWheelScrollListener>();

	public PriceWheelView(Context context) {
		super(context, null);
	}

	public PriceWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addChangingListener(OnPriceWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnPriceWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void notifyChanged(int oldValue, int newValue) {
		for (OnPriceWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	@Override
	protected void notifyScrollingStarted() {
		for (OnPriceWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	@Override
	protected void notifyScrollingFinished() {
		for (OnPriceWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}
}
