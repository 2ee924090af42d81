/*
 * A horizontal LinearLayout that holds a set number of equally weighted text tabs. It paints a
 * colored bar under the selected tab and a full-width line along the bottom. The tab count comes
 * from the TabView styleable or from the int constructor, and init builds children only when the
 * count is at least 1. Clicking a tab stores its child index, redraws, and reports the index to an
 * optional listener.
 */
package com.syrolio.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrolio.lib.R;

public class TabView extends LinearLayout implements View.OnClickListener {
    private int mTabCount = 0;
    private int mBarColor = 0xff33b5e5;
    private final Paint mDiverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mULPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCurTab = 0;
    private OnTabChangeListener mListener;

    private TabView(Context context){
        super(context);
    }

    public TabView(Context context, AttributeSet attr){
        super(context, attr);
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.TabView);
        // Index 0 is the tab count; the default of 0 makes init and drawBar return without doing
        // anything.
        mTabCount = typedArray.getInt(0, 0);
        mBarColor = typedArray.getColor(1, mBarColor);
        typedArray.recycle();
        init(context);
    }

    /**
     * The count must be set before init runs, because init reads mTabCount to decide how many tabs
     * to build.
     */
    public TabView(Context context, int tabCount){
        this(context);
        mTabCount = tabCount;
        init(context);
    }

    private void init(Context context){
        if(mTabCount < 1) return;
        removeAllViews();
        mDiverPaint.setColor(mBarColor);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(Color.TRANSPARENT);

        // All tabs share this one params object, and weight 1 on each gives them equal shares of
        // the width.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.weight = 1;

        for(int i = 0; i < mTabCount; i++){
            TextView tv = new TextView(context);
            tv.setLayoutParams(lp);
            tv.setGravity(Gravity.CENTER);
            tv.setText("TAB " + i);
            tv.setOnClickListener(this);
            addView(tv);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas){
        // The bar is painted before the children, so the tab text is drawn on top of it.
        drawBar(canvas);
        super.dispatchDraw(canvas);
    }

    private void drawBar(Canvas canvas) {
        if(mTabCount < 1) return;
        int leftPadding = getPaddingLeft();
        // Example: 400px width, no padding, 4 tabs gives tabWidth 100, so tab 2 spans 200 to 300.
        float tabWidth = (getWidth() - leftPadding - getPaddingRight()) /
                ((float)mTabCount * 1.0f);
        float left = leftPadding + mCurTab * tabWidth;
        float right = left + tabWidth;
        float bottom = getHeight() - getPaddingBottom();
        // The bar's height is a tenth of the bottom coordinate; for example, a 60px height with no
        // padding gives a bar from 54 to 60.
        float top = bottom - bottom/10;
        canvas.drawRect(left, top, right, bottom, mDiverPaint);
        mULPaint.setColor(getResources().getColor(R.color.android_blue_dark));
        mULPaint.setStrokeWidth(4);
        // This line spans the full view width and ignores horizontal padding.
        canvas.drawLine(0, bottom, this.getWidth(), bottom, mULPaint);
    }

    @Override
    public void onClick(View view) {
        // A view that is not a child leaves mCurTab unchanged, but the listener is still called
        // with the current index.
        for(int i = 0; i < getChildCount(); i++){
            if(view == getChildAt(i)){
                mCurTab = i;
                invalidate();
                break;
            }
        }
        if(mListener != null) mListener.onChange(mCurTab);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener){
        mListener = listener;
    }

    public void setTabName(String[] names){
        // names must have at least mTabCount entries, or the array access throws.
        for(int i = 0; i < mTabCount; i++){
            TextView tv = (TextView)(getChildAt(i));
            tv.setText(names[i]);
        }
    }

    public interface OnTabChangeListener {
        public void onChange(int newIndex);
    }
}
