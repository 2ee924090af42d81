/*
 * Full-screen popup that shows one image in a zoomable view, placed over a given ImageView. The
 * constructor builds and configures the popup once. setImage loads a file, scaled down to suit the
 * anchor view and then passed through ImageUtils.correctPicDrec, or takes a ready bitmap. show
 * displays the popup, and clear releases the bitmap that was decoded from a file. The header's
 * exit button dismisses the popup.
 */
package com.fennevia.xoa_group.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrolio.lib.Device;
import com.syrolio.lib.utils.ImageUtils;
import com.syrolio.lib.widget.ZoomImageView;
import com.fennevia.xoa_tjnengyuan.R;

import java.io.File;

public class ImagePop implements View.OnClickListener {
    private Context mContext;
    private ZoomImageView mImageView;
    private PopupWindow mPop;
    private ImageView img;
    private Bitmap bm;

    public ImagePop(Context context, ImageView img) {
        mContext = context;
        this.img = img;
        create();
    }

    private void create() {
        View contentView = View.inflate(mContext, R.layout.pop_show_image, null);
        View view = contentView.findViewById(in.srain.cube.R.id.title);
        TextView title_exit= (TextView) view.findViewById(R.id.tv_exit);
        title_exit.setOnClickListener(this);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText("");
        ImageView tv_setting = (ImageView) view.findViewById(R.id.tv_setting);
        tv_setting.setVisibility(View.GONE);
        TextView title1 = (TextView) view.findViewById(R.id.tv_setting1);
        title1.setVisibility(View.GONE);

        mImageView = (ZoomImageView) contentView.findViewById(R.id.ziv);

        mPop = new PopupWindow(mContext);
        mPop.setContentView(contentView);
        mPop.setWidth(Device.screenWidth);
        mPop.setHeight(Device.screenHeight);
        // An empty background is set so that outside touches and the back key can dismiss the
        // popup; without one, older platform versions ignore those settings.
        mPop.setBackgroundDrawable(new BitmapDrawable());
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
    }

    public void show() {
        // The negative offsets move the popup from below the anchor up and left by the anchor's
        // own size, so it starts at the anchor's top-left corner.
        mPop.showAsDropDown(img, -img.getWidth(), -img.getHeight());

    }

    public void setImage(File file) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        //先只获得宽高等图片信息
        option.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call returns null and only fills in the image's width
        // and height for the sample-size calculation.
        bm = BitmapFactory.decodeFile(file.getAbsolutePath(), option);
        //根据传入的ImageView按比例压缩图片
        option.inSampleSize = ImageUtils.getZoomRatios(img, option);
        //真正decode图片
        option.inJustDecodeBounds = false;
        bm = BitmapFactory.decodeFile(file.getAbsolutePath(), option);
        bm=ImageUtils.correctPicDrec(bm,file.getAbsolutePath());
        mImageView.setImageBitmap(bm);
    }

    /**
     * The caller keeps ownership of this bitmap: clear() only recycles the bitmap held in bm, so a
     * bitmap passed here is not recycled.
     */
    public void setImage(Bitmap b) {
        mImageView.setImageBitmap(b);
    }

    public void clear() {
        mImageView.setImageBitmap(null);
        if (bm != null) {
            bm.recycle();
            bm = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_exit:
                mPop.dismiss();
                break;
        }
    }
}
