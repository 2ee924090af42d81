package com.facebook.fresco.sample.instrumentation;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.fresco.sample.configs.ConfigConstants;
import com.facebook.imagepipeline.request.ImageRequest;
import com.photoselector.model.PhotoModel;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

/**
 * List adapter that shows each PhotoModel's original image in a Fresco view and removes items when
 * their close button is tapped.
 */
public class ReportNewPicsAdapter<V extends View & Instrumented> extends BaseAdapter {

    private List<PhotoModel> data;
    private LayoutInflater layoutInflater;
    private Context context;

    private final PerfListener mPerfListener = new PerfListener();

    public ReportNewPicsAdapter(List<PhotoModel> data, Context context) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int posi, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // With a null parent, the root's layout attributes from XML are not applied.
            view = layoutInflater.inflate(R.layout.item_report_pics, null);
            viewHolder.frameLayout = (LinearLayout) view.findViewById(R.id.layoutPic);
            viewHolder.picView = createView();
            viewHolder.img_close = (ImageView) view.findViewById(R.id.btn_play_img);

            // The drawee view is created and added once per row view, then reused on recycling.
            viewHolder.frameLayout.addView(viewHolder.picView);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final PhotoModel photoModel = data.get(posi);
        // Sets the view's size before the request is built, because the request reads width and
        // height from the layout params.
        loadImg(viewHolder.picView, photoModel.getOriginalPath(), viewHolder.frameLayout);

        if (photoModel.isChecked()) {
            viewHolder.img_close.setVisibility(View.VISIBLE);
        } else {
            viewHolder.img_close.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so posi always matches the row's current
        // position.
        viewHolder.img_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                data.remove(posi);
                notifyDataSetChanged();
                // The broadcast carries the index the item had before it was removed.
                Intent intent=new Intent("com.xiexukj.feijiu.deletereceivver");
                intent.putExtra("pos",posi);
                context.sendBroadcast(intent);
            }
        });


        return view;
    }

    private void updateViewLayoutParams(LinearLayout laoyout, View view) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) laoyout.getLayoutParams();
        // Only resizes when the container already has params. A non-LinearLayout params type would
        // make the cast throw.
        if (layoutParams != null) {
            int width;
            int height;
            // 65dp converted to pixels: at density 2.0 this gives 130 px for both sides.
            int daxiao1=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,65,context.getResources().getDisplayMetrics());
            height=width=daxiao1;
            Log.e("daxiao", height + ";" + width);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(width, height);
            // The margins are raw pixels, not dp.
            layoutParams2.setMargins(4, 2, 4, 2);
            view.setLayoutParams(layoutParams2);
        }
    }


    class ViewHolder {
        LinearLayout frameLayout;
        InstrumentedDraweeView picView;
        ImageView img_close;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift after a removal.
        return i;
    }

    @SuppressWarnings("unchecked")
    private void loadImg(InstrumentedDraweeView imageView, String url, LinearLayout laoyout) {
        updateViewLayoutParams(laoyout, (View) imageView);
        System.out.println(url);
        imageView.initInstrumentation(url, mPerfListener);
        DraweeController draweeController = null;
        ImageRequest imageRequest = ConfigConstants.getImageRequest(imageView, url);
        draweeController = ConfigConstants.getDraweeController(imageRequest, imageView);
        imageView.setController(draweeController);
    }

    protected InstrumentedDraweeView createView() {
        GenericDraweeHierarchy gdh = ConfigConstants.getGenericDraweeHierarchy(context);
        return new InstrumentedDraweeView(context, gdh);
    }

    private String getSmallName(String pathandname) {
        int end = pathandname.lastIndexOf(".");
        if (end != -1) {
            String substring = pathandname.substring(0, end);
            String endstring = pathandname.substring(end, pathandname.length());
            pathandname = substring + endstring;
        }
        return pathandname;
    }

}
