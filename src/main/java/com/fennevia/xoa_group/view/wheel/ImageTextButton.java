/*
 * Button that draws an icon centred horizontally at its top, with its own text shifted below it.
 * The icon comes from an "icon" attribute in a custom XML namespace and falls back to a built-in
 * drawable; setIcon replaces it later and redraws.
 */
package com.fennevia.xoa_group.view.wheel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.fennevia.xoa_tjnengyuan.R;

public class ImageTextButton extends Button {
    /**
     * Layout XML must declare this same namespace URI; otherwise the attribute is not found and
     * the default icon is used.
     */
    private final String NameSpace = "http://www.javaeye.com/custom";
    private int iconResourceId = 0;
    private Bitmap bitmap;
    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setClickable(true);
        iconResourceId = attrs.getAttributeResourceValue(NameSpace, "icon",
                R.drawable.ic_app_8082);

        // translate resource to bitmap
        bitmap = BitmapFactory.decodeResource(this.getResources(),
                iconResourceId);
        this.setTextSize(12);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // draw the image
        int x = (this.getMeasuredWidth() - bitmap.getWidth()) >> 1;
        int y = 0;
        canvas.drawBitmap(bitmap, x, y, null);

        // draw the text
        canvas.translate(0, (this.getMeasuredHeight() >> 1) - (int) this.getTextSize());
        super.onDraw(canvas);
    }

    public void setIcon(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.invalidate();
    }

    public void setIcon(int resourceId) {
        this.bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
        this.invalidate();
    }
}
