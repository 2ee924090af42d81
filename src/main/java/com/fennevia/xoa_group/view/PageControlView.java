/*
 * Row of page-indicator dots for a ScrollLayout, shown in groups of six, with left and right arrow
 * images when earlier or later groups exist. bindScrollViewGroup reads the child count once and
 * registers a listener, so the row is rebuilt from scratch on every screen change.
 */
package com.fennevia.xoa_group.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennevia.xoa_tjnengyuan.R;

public class PageControlView extends LinearLayout {

    private int count;
    private Context context;

    /**
     * 绑定ScrollViewGroup
     */
    public void bindScrollViewGroup(ScrollLayout scrollViewGroup) {
        // The page count is captured only here, so pages added to the layout after binding are not
        // reflected.
        this.count = scrollViewGroup.getChildCount();
        System.out.println("count=" + count);
        generatePageControl(scrollViewGroup.getCurrentScreenIndex());

        scrollViewGroup.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {

            @Override
            public void onScreenChange(int currentIndex) {
                generatePageControl(currentIndex);
            }
        });
    }

    public PageControlView(Context context) {
        super(context);
        init(context);
    }

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    /**
     * 生成分页控件
     */
    private void generatePageControl(int currentIndex) {
        removeAllViews();

        int pageNum = 6;
        int pageNo = currentIndex + 1;
        int pageSum = count;

        if (pageSum <= 0) {
            return;
        }

        if (pageSum > 0) {
            // first indicator index of the group of pageNum containing the current page
            int currentNum = (pageNo %pageNum == 0 ? pageNo/pageNum - 1 : pageNo/pageNum) * pageNum;
            if (currentNum < 0) {
                currentNum = 0;
            }

            // Worked example with page 7 of 10: currentNum is 6, so a left arrow appears, dots for
            // pages 7 to 10 follow with 7 selected, and there is no right arrow because 10 is not
            // more than 12.
            if (pageNo > pageNum) {
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(R.drawable.zuo);
                this.addView(imageView);
            }

            for (int i = 0; i < pageNum; i++) {
                if ((currentNum + i + 1) > pageSum) {
                    break;
                }
                ImageView imageView = new ImageView(context);
                // Dots are fixed at 30 by 30 pixels, while the arrow images keep their default
                // wrap-content size.
                imageView.setLayoutParams(new LayoutParams(30, 30));
                if ((currentNum + i + 1) == pageNo) {
                    imageView.setImageResource(R.drawable.radio_sel);
                } else if (pageSum == 1) {
                    imageView.setImageResource(R.drawable.radio_sel);
                } else {
                    imageView.setImageResource(R.drawable.radio);
                }
                this.addView(imageView);
            }
            if (pageSum > currentNum + pageNum) {
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(R.drawable.you);
                this.addView(imageView);
            }
        }
    }
}
