/*
 * Binds alarm records to list rows and reuses inflated rows through a ViewHolder stored as the
 * view tag. Each row shows the alarm fields and turns red while the record has no handling time.
 * Each row also has an extra section that every bind collapses and that a tap on the row content
 * opens with a short slide. For three fixed alarm type names, a play button passes the record's
 * device connection values to ActivityIntentManager.fromTo with the warning detail activity. A
 * record flagged as shown slides in once, and the flag is then cleared on the model so later binds
 * do not repeat the animation.
 */
package com.fennevia.xoa_group.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevia.xoa_group.model.JXC_BaojingModel;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.ui.jxc.JXC_WarningDetailActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.HashMap;
import java.util.List;

public class JXC_WarnAdapter extends BaseAdapter {

    /**
     * 报警列表
     */
    private List<JXC_BaojingModel> mWarnList;
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * Reloaded on each expand tap, so every expansion gets a fresh animation instance.
     */
    private Animation push_top_in;

    public JXC_WarnAdapter(Context context, List<JXC_BaojingModel> warnList) {
        super();
        mContext = context;
        mWarnList = warnList;
        // Loaded once and shared by all rows; getView sets its duration just before attaching it.
        push_left_in = AnimationUtils.loadAnimation(mContext,
                R.anim.list_item_push_left_in);
    }
    /**
     * Base animation length in milliseconds: the row slide-in uses all of it, and the expand
     * animation uses a quarter, 250ms.
     */
    private int duration = 1000;
    private Animation push_left_in;
    @Override
    public int getCount() {
        return mWarnList.size();
    }

    @Override
    public Object getItem(int position) {
        return mWarnList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is given. Because a recycled row still
        // carries the previous record's text, visibility and colour, every binding below must
        // overwrite that state.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_jxc_warn_list, null);
            holder.bd_no = (TextView) convertView.findViewById(R.id.bd_No);
            holder.car_no = (TextView) convertView.findViewById(R.id.car_No);
            holder.bd_time = (TextView) convertView.findViewById(R.id.bd_time);
            holder.bd_State = (TextView) convertView.findViewById(R.id.bd_State);
            holder.bd_Level = (TextView) convertView.findViewById(R.id.bd_Level);
            holder.product_name = (TextView) convertView.findViewById(R.id.product_name);
            holder.number = (TextView) convertView.findViewById(R.id.tv_jxc_warn_carno);
            holder.chuliTm = (TextView) convertView.findViewById(R.id.tv_jxc_warn_cltime);
            holder.bz = (TextView) convertView.findViewById(R.id.tv_jxc_warn_bz);
            holder.lay_tuozhan = (RelativeLayout) convertView.findViewById(R.id.lay_warn_kuozhan);
            holder.lay_item = (LinearLayout) convertView.findViewById(R.id.lay_item_warn);
            holder.play_detail = (ImageView)convertView.findViewById(R.id.play_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The play button appears only when the type name equals one of three fixed strings; a
        // null type name hides it.
        if(mWarnList.get(position).getLxmc()!=null&&(mWarnList.get(position).getLxmc().equals("地磅断开")||mWarnList.get(position).getLxmc().equals("摄像头监测到移动目标")||mWarnList.get(position).getLxmc().equals("遮盖报警"))){
            holder.play_detail.setVisibility(View.VISIBLE);
        }else{
            holder.play_detail.setVisibility(View.GONE);
        }

        holder.bd_no.setText(mWarnList.get(position).getLxmc());
        holder.car_no.setText(mWarnList.get(position).getSsgc());
        holder.bd_time.setText(mWarnList.get(position).getBjtm());
        // The state and level views are hidden for every row in this list.
        holder.bd_State.setVisibility(View.GONE);
        holder.bd_Level.setVisibility(View.GONE);
        holder.product_name.setText(mWarnList.get(position).getYgno());
        holder.chuliTm.setText(mWarnList.get(position).getCltm());
        holder.number.setText(mWarnList.get(position).getCarno());
        holder.bz.setText(mWarnList.get(position).getBz());

        // A new listener is set on each bind so that the captured position matches the record now
        // shown in this recycled row.
        holder.play_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String,String> choose = new HashMap<String, String>();
                choose.put("ip", mWarnList.get(position).getIp());
                choose.put("dk", mWarnList.get(position).getDk());
                choose.put("name",mWarnList.get(position).getDvrnm());
                choose.put("psd",mWarnList.get(position).getDvrpwd());
                choose.put("td",mWarnList.get(position).getTd());
                // The map carries ip, dk, name, psd and td from the record. The context must be an
                // Activity, because the next line casts it to one to set the transition.
                ActivityIntentManager.fromTo(mContext, JXC_WarningDetailActivity.class,choose);
                ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // A null or empty handling time marks the record as unhandled and gives it the red
        // background; any other value gets the normal background colour.
        if(mWarnList.get(position).getCltm()!=null&&!mWarnList.get(position).getCltm().equals("")){
            holder.lay_item.setBackgroundColor(mContext.getResources().getColor(R.color.activity_background_color));
        }else{
            holder.lay_item.setBackgroundColor(Color.rgb(250,120,120));
        }
        // The extra section is looked up again and collapsed on every bind, so an expansion does
        // not survive scrolling or a data refresh.
        final RelativeLayout lay_tuozhan = (RelativeLayout) convertView.findViewById(R.id.lay_warn_kuozhan);
        lay_tuozhan.setVisibility(View.GONE);
        RelativeLayout lay_content = (RelativeLayout) convertView.findViewById(R.id.liner_search);
        lay_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the section; only opening is animated, and closing hides it at once.
                if(lay_tuozhan.getVisibility() == View.GONE){
                    lay_tuozhan.setVisibility(View.VISIBLE);
                    push_top_in = AnimationUtils.loadAnimation(mContext,
                            R.anim.list_item_push_top_in);
                    push_top_in.setDuration(duration / 4);
                    lay_tuozhan.setAnimation(push_top_in);
                }else {
                    lay_tuozhan.setVisibility(View.GONE);
                }
            }
        });


        // isShowed acts as a one-shot flag on the model: the first bind after it is set animates
        // the row and clears the flag.
        if (mWarnList.get(position).isShowed()){
            mWarnList.get(position).setShowed(false);
            push_left_in.setDuration(duration);
            convertView.setAnimation(push_left_in);
        }

        return convertView;
    }

    /**
     * Keeps the row's child views so that recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView bd_no;
        TextView car_no;
        TextView bd_time;
        TextView bd_State;
        TextView bd_Level;
        TextView product_name;
        TextView number;
        TextView chuliTm;
        TextView bz;
        RelativeLayout lay_tuozhan;
        LinearLayout lay_item;
        ImageView play_detail;
    }
}
