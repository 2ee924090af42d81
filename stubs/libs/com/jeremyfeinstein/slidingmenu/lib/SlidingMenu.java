// Stand-in for jfeinstein's SlidingMenu library, com.jeremyfeinstein.slidingmenu.lib.SlidingMenu
// (not served from Maven Central): the called members only. A FrameLayout holding the content view
// and the menu (behind) view; the menu is laid over the content at the LEFT or RIGHT edge, behind
// width wide, and shown or hidden at once (no sliding animation). A tap beside the open menu closes
// it. Shadow, fade and touch mode are kept as set; they change nothing in this simple version.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnCloseListener {
		void onClose();
	}

	private final FrameLayout contentFrame;
	private final FrameLayout menuFrame;
	private int mode = LEFT;
	private int behindWidth = LayoutParams.MATCH_PARENT;
	private int shadowWidth;
	private int shadowDrawableRes;
	private float fadeDegree;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private OnOpenListener openListener;
	private OnOpenedListener openedListener;
	private OnCloseListener closeListener;

	public SlidingMenu(Context context) {
		super(context);
		contentFrame = new FrameLayout(context);
		menuFrame = new FrameLayout(context);
		menuFrame.setVisibility(View.GONE);
		menuFrame.setClickable(true);
		addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(menuFrame, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	/** The view shown above (the screen's content). */
	public void setContent(View view, android.view.ViewGroup.LayoutParams params) {
		contentFrame.removeAllViews();
		contentFrame.addView(view, params);
	}

	/** The view behind (the menu). */
	public void setMenu(View view) {
		menuFrame.removeAllViews();
		menuFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** LEFT or RIGHT: the edge the menu sits at. */
	public void setMode(int mode) {
		this.mode = mode;
		placeMenu();
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		placeMenu();
	}

	public void setShadowWidth(int pixels) {
		shadowWidth = pixels;
	}

	public void setShadowDrawable(int resId) {
		shadowDrawableRes = resId;
	}

	public void setFadeDegree(float f) {
		fadeDegree = f;
	}

	public void setTouchModeAbove(int i) {
		touchModeAbove = i;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		closeListener = listener;
	}

	public boolean isMenuShowing() {
		return menuFrame.getVisibility() == View.VISIBLE;
	}

	private void showMenu() {
		if (isMenuShowing()) {
			return;
		}
		if (openListener != null) {
			openListener.onOpen();
		}
		menuFrame.setVisibility(View.VISIBLE);
		if (openedListener != null) {
			openedListener.onOpened();
		}
	}

	private void showContent() {
		if (!isMenuShowing()) {
			return;
		}
		if (closeListener != null) {
			closeListener.onClose();
		}
		menuFrame.setVisibility(View.GONE);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isMenuShowing() && ev.getAction() == MotionEvent.ACTION_DOWN
				&& (ev.getX() < menuFrame.getLeft() || ev.getX() >= menuFrame.getRight())) {
			showContent();
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private void placeMenu() {
		menuFrame.setLayoutParams(new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT,
				mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT));
	}
}
