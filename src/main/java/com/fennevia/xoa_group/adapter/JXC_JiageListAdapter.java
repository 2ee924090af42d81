/*
 * Draws a horizontal bar chart of average prices (JXC_JiageAverageModel), one row per entry with a
 * date label and a bar whose width is the price's share of a maximum. The maximum is the inbound
 * or outbound price maximum from the JxcInfoManager singleton, chosen by type. It is reread on
 * every getView, so a change there shows on the next redraw. A bar too narrow for its price text
 * is widened to fit it. The first row is highlighted and the rest are grey.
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
import com.fennevia.xoa_group.model.JXC_JiageAverageModel;
import com.fennevia.xoa_group.tools.DisplayUtil;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

public class JXC_JiageListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<JXC_JiageAverageModel> data;
    private Context context;
    private int type;
    /**
     * setMax only lasts until the next getView, which reloads this value from JxcInfoManager.
     */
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
    public JXC_JiageListAdapter(List<JXC_JiageAverageModel> data, Context context, int type, int width) {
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
        // The space available for label plus bar is the screen width minus 16dp on each side and 3
        // pixels on each side. For example, width 1080 with dip2px returning 48 gives 1080-96-6 =
        // 978.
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
            this.max= JxcInfoManager.getInstance().getPrice_max_ru();
        }else{
            this.max= JxcInfoManager.getInstance().getPrice_max_chu();

        }
        // A new row is inflated every time and convertView is ignored, so the widths and colors
        // set below never leak into other rows.
        convertView = inflater.inflate(R.layout.item_jxc_jiage_list, null);
        JXC_JiageAverageModel model=data.get(position);
        TextView tv_date= (TextView) convertView.findViewById(R.id.tv_date_item);
        TextView tv_price= (TextView) convertView.findViewById(R.id.tv_price_item);
        View color_wall=convertView.findViewById(R.id.color_wall);
        FrameLayout layout= (FrameLayout) convertView.findViewById(R.id.lay_process);
        double cur_price;
        // A null or empty price counts as 0 and is written back to the model as "0", so the
        // getPjjg length and text used below always have a value.
        if(model.getPjjg()!=null&&!model.getPjjg().equals("")){
            cur_price = Double.parseDouble(model.getPjjg());
        }else {
            cur_price=0;
            model.setPjjg("0");
        }
        TextPaint paint = tv_date.getPaint();
        // The width of one "0" in the date font serves as the per-character width for both date
        // and price text, treating every character as one digit wide.
        int width_sigle = (int) Layout.getDesiredWidth("0", 0, 1, paint);
        int date_wid =model.getTm().length()*width_sigle;

        ViewGroup.LayoutParams lay=tv_date.getLayoutParams();
        lay.width=date_wid;
        tv_date.setLayoutParams(lay);
        tv_date.setText(model.getTm());
        tv_date.setBackgroundColor(Color.rgb(170, 170, 170));

        // For example, width_layout 978 and a 10-character date at 20 pixels per character
        // (date_wid 200), with price 50 and max 100, give (50/100)*778 = 389 pixels.
        int process= (int) ((cur_price/max)*(width_layout-date_wid));
        tv_price.setText(model.getPjjg());
        float text_wid=model.getPjjg().length()*width_sigle;

        ViewGroup.LayoutParams lay_tv_price=tv_price.getLayoutParams();
        ViewGroup.LayoutParams lay_wall=color_wall.getLayoutParams();
        // If the price text is wider than the bar, both bar and text take the text width. For
        // example, "12.5" at 20 pixels per character needs 80, so a process of 60 is raised to 80.
        if(text_wid>process){
            lay_wall.width= (int) text_wid;
            lay_tv_price.width= (int) text_wid;
            tv_price.setTextColor(Color.WHITE);
            tv_price.setBackgroundColor(Color.rgb(170, 170, 170));
        }else{
            lay_wall.width=process;
            lay_tv_price.width=process;
            // The entry equal to the maximum fills the remaining row width instead of the computed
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
        // Row 0 gets the highlight color on all three views, replacing the grey set above.
        if(position==0){
            tv_date.setBackgroundColor(Color.rgb(254, 91, 56));
            tv_price.setBackgroundColor(Color.rgb(254, 91, 56));
            color_wall.setBackgroundColor(Color.rgb(254, 91, 56));

        }
        return  convertView;
    }

}
