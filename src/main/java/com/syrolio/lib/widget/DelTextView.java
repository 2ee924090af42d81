/*
 * A RelativeLayout that shows one line of text with a square delete button over its right end.
 * Tapping the button hides the whole view and then notifies an optional listener. Every
 * constructor ends in init, which creates and adds both children. The text view's right padding
 * equals the button size, so long text ellipsizes before it reaches the button.
 */
package com.syrolio.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrolio.lib.R;
import com.syrolio.lib.utils.Debug;

public class DelTextView extends RelativeLayout implements View.OnClickListener {
    private TextView mTextView;
    private ImageView mImageView;
    private Context mContext;
    private OnDeleteListener mListener;

    public DelTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(0, null, defaultTextSize(), null);
    }

    public  DelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Debug.echo("deltextView");
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DelTextView);
        // Index 3 is the button size and defaults to 0; init may still shrink it.
        int delSize = typedArray.getDimensionPixelSize(3, 0);
        String text = typedArray.getString(0);
        int textSize = typedArray.getDimensionPixelSize(1, defaultTextSize());
        Drawable delImage = typedArray.getDrawable(2);
        // This constructor builds the children from the styled attributes; the other two build
        // them with default values.
        init(delSize, delImage, textSize, text);

        typedArray.recycle();

    }

    public DelTextView(Context context) {
        super(context);
        mContext = context;
        init(0, null, defaultTextSize(), null);
    }

    /** 15sp in pixels, the text size when none is given. */
    private int defaultTextSize() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics());
    }

    private void init(int delSize, Drawable delImage, int textSize, String text){
        // 4dp in pixels, used as the text padding on every side except the right.
        int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics());
        Debug.echo(padding);
        // Keeps the smaller of the requested button size and the text size plus twice the padding.
        // For example, with 8px padding and 40px text the cap is 56px, so a requested 64px becomes
        // 56px while a requested 0 stays 0.
        delSize = padding * 2 + textSize >  delSize ? delSize : padding * 2 + textSize;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        mTextView = new TextView(mContext);
        mTextView.setId(1);
        mTextView.setText(text);
        mTextView.setSingleLine(true);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        // textSize is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a second
        // time.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The right padding of delSize reserves the strip the button sits on, so text and button
        // do not overlap.
        mTextView.setPadding(padding, padding, delSize, padding);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setLayoutParams(layoutParams);

        addView(mTextView);

        // A fresh params object is needed for the button, because the first one now belongs to the
        // text view; the button is delSize pixels square.
        layoutParams = new RelativeLayout.LayoutParams(delSize, delSize);
        layoutParams.alignWithParent =true;
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mImageView = new ImageView(mContext);
        // A drawable from the attributes wins; otherwise the library's own selector is used.
        if(delImage != null){
            mImageView.setImageDrawable(delImage);
        }
        else {
            mImageView.setImageResource(R.drawable.selector_deltextview_delbtn);
        }
        mImageView.setLayoutParams(layoutParams);
        mImageView.setClickable(true);
        mImageView.setOnClickListener(this);

        addView(mImageView);
    }

    @Override
    public void onClick(View view) {
        // The view is hidden before the listener runs, so the listener already sees it invisible.
        delete();
        if (mListener != null) {
            mListener.onDelete(this);
        }
    }

    public void setText(String text){
        mTextView.setText(text);
    }

    public void setOnDeleteListener(OnDeleteListener listener){
        this.mListener = listener;
    }

    /**
     * INVISIBLE hides the view but keeps its space in the parent's layout, unlike GONE.
     */
    public void delete(){
        this.setVisibility(INVISIBLE);
    }

    public interface  OnDeleteListener{
        void onDelete(View instance);
    }
}
