/*
 * Draws a horizontal bar chart from JXC_JiageCenterModel entries, using getX as the row label and
 * getY as the value. Each bar's width is the value's share of the inbound or outbound maximum,
 * which is read from the JxcInfoManager singleton by type and reloaded on every getView. When
 * isCotainHan is set, label width is measured with the width of "我" per character, and the
 * first-row highlight is skipped. A bar narrower than its value text is widened to the text.
 */
package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_group.model.JXC_JiageCenterModel;
import com.fennevia.xoa_group.tools.DisplayUtil;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

public class JXC_JiageTCListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<JXC_JiageCenterModel> data;
    private Context context;
    private int type;
    private double max;
    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public static final int TYPE_RUCHANG = 1;
    public static final int TYPE_CHUCHANG = 2;
    private double width_screen;
    private double width_layout;
    private int width;
    /**
     * Changed only through setCotainHan and false until then. It switches the label measure from
     * digit width to the width of "我" and turns off the row 0 highlight.
     */
    private boolean isCotainHan;
    public JXC_JiageTCListAdapter(List<JXC_JiageCenterModel> data, Context context, int type, int width) {
        this.data = data;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.type=type;
        if(type==TYPE_RUCHANG){
            this.max= JxcInfoManager.getInstance().getPrice_max_ru();
        }else{
            this.max= JxcInfoManager.getInstance().getPrice_max_chu();

        }
        this.width_screen=width;
        // Screen width minus 16dp per side and 3 pixels per side. For example, 1080 with dip2px
        // returning 48 leaves 978.
        width_layout=width_screen-2* DisplayUtil.dip2px(context,16)-2*3;

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(type==TYPE_RUCHANG){
            // The maximum is reloaded per row, so setMax only holds until the next row is drawn.
            this.max= JxcInfoManager.getInstance().getPrice_max_ru();
        }else{
            this.max= JxcInfoManager.getInstance().getPrice_max_chu();

        }
        // convertView is ignored and a new row is inflated, keeping per-row widths and colors
        // separate.
        convertView = inflater.inflate(R.layout.item_jxc_jiage_list, null);
        JXC_JiageCenterModel model=data.get(position);
        TextView tv_date= (TextView) convertView.findViewById(R.id.tv_date_item);
        TextView tv_price= (TextView) convertView.findViewById(R.id.tv_price_item);
        View color_wall=convertView.findViewById(R.id.color_wall);
        FrameLayout layout= (FrameLayout) convertView.findViewById(R.id.lay_process);
        double cur_price;
        // A null or empty value counts as 0 and is stored back as "0", so its text and length
        // below are always available.
        if(model.getY()!=null&&!model.getY().equals("")){
            cur_price = Double.parseDouble(model.getY());
        }else {
            cur_price=0;
            model.setY("0");
        }
        TextPaint paint = tv_date.getPaint();
        int width_sigle = (int) Layout.getDesiredWidth("0", 0, 1, paint);
        int date_wid;
        // For example, a 3-character label with "我" measuring 40 pixels gets 120; with the flag
        // off and "0" measuring 20 pixels it gets 60.
        if(isCotainHan){
            TextPaint paint_han = tv_date.getPaint();
            int width_Han = (int) Layout.getDesiredWidth("我", 0, 1, paint_han);
            date_wid =model.getX().length()*width_Han;

        }else{
            date_wid =model.getX().length()*width_sigle;

        }

        ViewGroup.LayoutParams lay=tv_date.getLayoutParams();
        lay.width=date_wid;
        tv_date.setLayoutParams(lay);
        tv_date.setText(model.getX());
        tv_date.setBackgroundColor(Color.rgb(170, 170, 170));

        // For example, width_layout 978, date_wid 120, value 30 and max 60 give (30/60)*858 = 429
        // pixels.
        int process= (int) ((cur_price/max)*(width_layout-date_wid));
        tv_price.setText(model.getY());
        // The value text is always measured at digit width, even when isCotainHan is set.
        float text_wid=model.getY().length()*width_sigle;

        ViewGroup.LayoutParams lay_tv_price=tv_price.getLayoutParams();
        ViewGroup.LayoutParams lay_wall=color_wall.getLayoutParams();
        // If the value text is wider than the computed bar, both bar and text take the text width,
        // so the number stays readable.
        if(text_wid>process){
            lay_wall.width= (int) text_wid;
            lay_tv_price.width= (int) text_wid;
            tv_price.setTextColor(Color.WHITE);
            tv_price.setBackgroundColor(Color.rgb(170, 170, 170));
        }else{
            lay_wall.width=process;
            lay_tv_price.width=process;
            // The value equal to the maximum fills the remaining row width instead of the computed
            // pixel count.
            if(cur_price==max){
                lay_wall.width=ViewGroup.LayoutParams.MATCH_PARENT;
                lay_tv_price.width=ViewGroup.LayoutParams.MATCH_PARENT;
            }
            tv_price.setTextColor(Color.WHITE);
            tv_price.setBackgroundColor(Color.rgb(170, 170, 170));
        }
        tv_price.setLayoutParams(lay_tv_price);
        color_wall.setLayoutParams(lay_wall);
        color_wall.setBackgroundColor(Color.rgb(170, 170, 170));
        // Only with isCotainHan false does row 0 get the highlight color on all three views,
        // replacing the grey.
        if(position==0&&isCotainHan==false){
            tv_date.setBackgroundColor(Color.rgb(254, 91, 56));
            tv_price.setBackgroundColor(Color.rgb(254, 91, 56));
            color_wall.setBackgroundColor(Color.rgb(254, 91, 56));

        }
        return  convertView;
    }

    public boolean isCotainHan() {
        return isCotainHan;
    }

    public void setCotainHan(boolean cotainHan) {
        isCotainHan = cotainHan;
    }

}
