/*
 * Shows an order's trail of OrderGuiji entries as a vertical timeline, with one freshly inflated
 * row per entry. Entries come from a caller's list or from an internal list grown by adddate.
 * getView gives the last entry a different dot and hides its view_2, then fills the row with the
 * entry's date part, Remark and State.
 */
package com.fennevia.xoa_group.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevia.xoa_group.model.OrderGuiji;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;

public class OrderStateLineAdapter extends BaseAdapter {

    private List<OrderGuiji> data;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Keeps the caller's list itself, so adddate appends into it and the caller sees those
     * entries.
     */
    public OrderStateLineAdapter(List<OrderGuiji> data, Context context) {
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public OrderStateLineAdapter(Context context) {
        data = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Copies the entries one by one onto the end, then issues both the changed and the invalidated
     * notification.
     */
    public void adddate(List<OrderGuiji> list) {

        for (int i = 0; i < list.size(); i++) {
            data.add(list.get(i));
        }
        notifyDataSetChanged();
        notifyDataSetInvalidated();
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

    public List<OrderGuiji> getData() {
        return data;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_timeline, null);
        ImageView ivPoint = (ImageView) view.findViewById(in.srain.cube.R.id.image);// 圆点
        TextView job = (TextView) view.findViewById(R.id.job);
        TextView name = (TextView) view.findViewById(R.id.suggest);
        TextView suggect = (TextView) view.findViewById(R.id.name);
        TextView time = (TextView) view.findViewById(R.id.time);
        TextView yijian = (TextView) view.findViewById(R.id.yijian);
        View view2 = view.findViewById(R.id.view_2);
        LinearLayout ly_yijian = (LinearLayout) view.findViewById(R.id.ly_yijian);
        // The last entry in the list gets ic_unfinished and loses view_2. Every earlier entry gets
        // ic_gray and keeps view_2.
        if (position == data.size() - 1) {
            ivPoint.setImageResource(R.drawable.ic_unfinished);
            view2.setVisibility(View.GONE);
        } else {
            ivPoint.setImageResource(R.drawable.ic_gray);
        }

        //处理显示数据
        suggect.setVisibility(View.GONE);
        yijian.setVisibility(View.GONE);
        ly_yijian.setVisibility(View.GONE);
        OrderGuiji orderGuiji = data.get(position);
        // Keeps the text before the first space, or 未知 when the value is null or empty. The result
        // goes into the view found under id suggest, held here as name, while the view under id
        // name, held as suggect, stays hidden.
        String date = orderGuiji.SetTime;
        if (date != null && !date.equals("")) {
            String[] date2 = date.split(" ");
            if (date2.length > 0) {
                date = date2[0];
            }
        } else {
            date = "未知";
        }

        name.setText(date);

        job.setText(orderGuiji.Remark);
        time.setText(orderGuiji.State);
        return view;
    }

}
