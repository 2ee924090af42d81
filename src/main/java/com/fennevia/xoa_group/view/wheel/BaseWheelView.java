package com.fennevia.xoa_group.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

/**
 * Vertical wheel picker shared by WheelView and PriceWheelView: draws the visible items around
 * the current one, follows a drag, flings, and settles on the item nearest the centre. The
 * subclasses tell their own listeners about changes.
 */
abstract class BaseWheelView extends View {

	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean isCyclic = false;

	/** Pixels the items are moved from their rest place; positive is downwards. */
	private int scrollingOffset = 0;
	private boolean isScrolling = false;
	private float lastY;
	private int lastFlingY;
	private final int itemHeight;

	private final Paint textPaint;
	private final Paint currentPaint;
	private final Paint linePaint;
	private final Scroller scroller;
	private VelocityTracker velocityTracker;

	BaseWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		itemHeight = (int) (40 * density);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(16 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.GRAY);
		currentPaint = new Paint(textPaint);
		currentPaint.setTextSize(18 * density);
		currentPaint.setColor(Color.BLACK);
		linePaint = new Paint();
		linePaint.setColor(0xFF3F9FE0);
		linePaint.setStrokeWidth(density);
		scroller = new Scroller(context);
	}

	protected abstract void notifyChanged(int oldValue, int newValue);

	protected abstract void notifyScrollingStarted();

	protected abstract void notifyScrollingFinished();

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0)
			return;
		if (index < 0 || index >= count) {
			if (!isCyclic)
				return;
			index = (index % count + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChanged(old, currentItem);
			invalidate();
		}
	}

	String getItemText(int index) {
		return adapter == null ? null : adapter.getItem(index);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize(getSuggestedMinimumWidth() + itemHeight * 3, widthMeasureSpec);
		int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerY = getHeight() / 2;
		int centerX = getWidth() / 2;
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
		int count = getItemsCount();
		if (count == 0)
			return;
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null)
				continue;
			Paint paint = i == 0 ? currentPaint : textPaint;
			float y = centerY + i * itemHeight + scrollingOffset
					- (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(text, centerX, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0)
			return true;
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			startScrolling();
			doScroll((int) (event.getY() - lastY));
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocity) > itemHeight) {
				startScrolling();
				lastFlingY = 0;
				scroller.fling(0, 0, 0, velocity, 0, 0, -itemHeight * 100, itemHeight * 100);
				invalidate();
			} else {
				finishScrolling();
			}
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastFlingY);
			lastFlingY = y;
			if (scroller.isFinished()) {
				finishScrolling();
			} else {
				invalidate();
			}
		}
	}

	private void startScrolling() {
		if (!isScrolling) {
			isScrolling = true;
			notifyScrollingStarted();
		}
	}

	private void finishScrolling() {
		scrollingOffset = 0;
		invalidate();
		if (isScrolling) {
			isScrolling = false;
			notifyScrollingFinished();
		}
	}

	/**
	 * Moves the items by delta pixels; whenever another item comes nearer the centre it becomes
	 * the current one. Without cycling the wheel stops at the first and last items.
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		scrollingOffset += delta;
		int steps = Math.round((float) scrollingOffset / itemHeight);
		int pos = currentItem - steps;
		if (isCyclic) {
			pos = (pos % count + count) % count;
		} else if (pos < 0) {
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - (count - 1);
			pos = count - 1;
		}
		scrollingOffset -= steps * itemHeight;
		if (!isCyclic && ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0))) {
			scrollingOffset = 0;
			scroller.forceFinished(true);
		}
		if (pos != currentItem) {
			int old = currentItem;
			currentItem = pos;
			notifyChanged(old, currentItem);
		}
		invalidate();
	}
}
