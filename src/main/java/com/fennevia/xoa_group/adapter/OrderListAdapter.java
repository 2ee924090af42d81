/*
 * Backs a list of Order rows: callers append pages with addDate or reset with cleandata, and the
 * list widget pulls rows through getCount, getItem and getView. getView builds each row from
 * scratch and copies the order's text fields into it. It turns the non-empty PmNm slots into
 * bordered chips in a FlowLayout and blanks any yaxian value that is exactly "0". A tap on the
 * row's head area sends the order to one of two screens, chosen by its isExist flag. The tab
 * passed to the constructor is stored beside the list.
 */
package com.fennevia.xoa_group.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevia.xoa_group.model.Order;
import com.fennevia.xoa_group.ui.trade.NewOrderActivity;
import com.fennevia.xoa_group.ui.trade.OrderDetailAndStateActivity;
import com.fennevia.xoa_group.view.FlowLayout;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for Order rows. Tapping a row's head opens the edit screen or the detail screen,
 * depending on isExist.
 */
public class OrderListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Created empty by the constructor, grown by addDate and emptied by cleandata. getDate hands
     * out this same list, so a caller that edits it must call notifyDataSetChanged itself to
     * redraw.
     */
    private List<Order> mList;

    private int tab;

    public OrderListAdapter(Context context, int tab) {
        mContext = context;
        this.tab = tab;
        mList = new ArrayList<Order>();
    }

    /**
     * Appends rather than replaces, so loading a further page keeps earlier rows; call cleandata
     * first for a fresh load. The list argument must not be null.
     */
    public void addDate(List<Order> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Notifies at once, so the widget shows an empty list before any new page arrives.
     */
    public void cleandata() {
        mList.clear();
        notifyDataSetChanged();
    }

    public List<Order> getDate() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();

    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"ResourceAsColor", "ViewHolder"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new holder and a freshly inflated row are made on every call, and the widget's
        // convertView is discarded. The FlowLayout therefore always starts empty, and chips added
        // below never carry over from another order.
        ViewHolder holder = new ViewHolder();
        convertView = View.inflate(mContext, R.layout.item_orderlist_lv_trade,
                null);

        holder.tv_dingdanno = (TextView) convertView
                .findViewById(R.id.tv_dingdanno);
        holder.tv_dingdanstate = (TextView) convertView
                .findViewById(R.id.tv_dingdanstate);
        holder.kh_name = (TextView) convertView.findViewById(R.id.kh_name);
        holder.tv_caigouno = (TextView) convertView
                .findViewById(R.id.tv_caigouno);
        holder.tv_lengxing = (TextView) convertView
                .findViewById(R.id.tv_lengxing);
        holder.caizhi = (FlowLayout) convertView.findViewById(R.id.trade_myview);
        holder.kuan_zhi = (TextView) convertView.findViewById(R.id.kuan_zhi);
        holder.chang_zhi = (TextView) convertView.findViewById(R.id.chang_zhi);
        holder.shuliang = (TextView) convertView.findViewById(R.id.shuliang);
        holder.jiao_date = (TextView) convertView
                .findViewById(R.id.jiao_date);

        holder.yaxian1 = (TextView) convertView.findViewById(R.id.yaxian1);
        holder.yaxian2 = (TextView) convertView.findViewById(R.id.yaxian2);
        holder.yaxian3 = (TextView) convertView.findViewById(R.id.yaxian3);
        holder.yaxian4 = (TextView) convertView.findViewById(R.id.yaxian4);
        holder.yaxian5 = (TextView) convertView.findViewById(R.id.yaxian5);
        holder.yaxian6 = (TextView) convertView.findViewById(R.id.yaxian6);
        holder.yaxian7 = (TextView) convertView.findViewById(R.id.yaxian7);
        holder.yaxian8 = (TextView) convertView.findViewById(R.id.yaxian8);
        holder.yaxing = (TextView) convertView.findViewById(R.id.yaxing);
        holder.tv_maoban = (TextView) convertView.findViewById(R.id.tv_maoban);
        holder.tv_zhuyishixiang = (TextView) convertView.findViewById(R.id.tv_zhuyishixiang);

        LinearLayout layout = (LinearLayout) convertView
                .findViewById(R.id.lay_myview);
        // position indexes mList directly; it stays in range because the widget asks only for
        // positions below getCount.
        final Order order = mList.get(position);
        holder.tv_dingdanno.setText(order.PBDO_OrderCode);// 设置数据
        holder.tv_dingdanstate.setText(order.PBDO_POST_Nm);
        holder.kh_name.setText(order.PBDO_CmpNm);
        holder.tv_caigouno.setText(order.PBDO_BuyCode);
        holder.tv_lengxing.setText(order.PBDO_PBCorrugatedLine);

        List<String> caizhi = new ArrayList<>();
        if (order.PBDO_I_PmNm != null
                && !order.PBDO_I_PmNm.equals("")) {
            caizhi.add(" 1. " + order.PBDO_I_PmNm + "  ");
        }
        if (order.PBDO_II_PmNm != null
                && !order.PBDO_II_PmNm.equals("")) {
            caizhi.add(" 2. " + order.PBDO_II_PmNm + "  ");
        }
        if (order.PBDO_III_PmNm != null
                && !order.PBDO_III_PmNm.equals("")) {
            caizhi.add(" 3. " + order.PBDO_III_PmNm + "  ");
        }
        if (order.PBDO_IV_PmNm != null
                && !order.PBDO_IV_PmNm.equals("")) {
            caizhi.add(" 4. " + order.PBDO_IV_PmNm + "  ");


        }
        if (order.PBDO_V_PmNm != null
                && !order.PBDO_V_PmNm.equals("")) {
            caizhi.add(" 5. " + order.PBDO_V_PmNm + "  ");
        }
        if (order.PBDO_VI_PmNm != null
                && !order.PBDO_VI_PmNm.equals("")) {
            caizhi.add(" 6. " + order.PBDO_VI_PmNm + "  ");
        }
        if (order.PBDO_VII_PmNm != null
                && !order.PBDO_VII_PmNm.equals("")) {
            caizhi.add(" 7. " + order.PBDO_VII_PmNm + "  ");
        }
        // Adds one wrap-content TextView per chip, with 4-pixel margins on each side, to the
        // FlowLayout in slot order.
        for (int i = 0; i < caizhi.size(); i++) {
            TextView textView = new TextView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 4, 4, 4);
            textView.setLayoutParams(params);
            textView.setTextColor(mContext.getResources().getColor(R.color.text_color));
            textView.setText(caizhi.get(i));
            textView.setBackgroundResource(R.drawable.biankuang);
            holder.caizhi.addView(textView);
        }

        int heigh = holder.caizhi.getHeight();
        Log.e("rr", "rr" + heigh);

        holder.kuan_zhi.setText(order.PBDO_Width);
        holder.chang_zhi.setText(order.PBDO_Long);
        holder.shuliang.setText(order.PBDO_BuyNum);
        // Keeps only the text before the first space, so "D T" shows "D", and a value with no
        // space shows whole. A null or empty value shows the placeholder 未知. A value made only of
        // spaces splits to an empty array, and the length check then leaves it unchanged.
        String date = order.PBDO_DeliveryTm;
        if (date != null && !date.equals("")) {
            String[] date2 = date.split(" ");
            if (date2.length > 0) {
                date = date2[0];
            }
        } else {
            date = "未知";
        }

        holder.jiao_date.setText(date);
        // Each of the eight yaxian values shows blank when it is exactly "0" and as-is otherwise,
        // so "00" is shown unchanged. These fields must be non-null, since equals is called on
        // them.
        if (order.PBDO_I_line.equals("0")) {
            holder.yaxian1.setText("");
        } else {
            holder.yaxian1.setText(order.PBDO_I_line);
        }
        if (order.PBDO_II_line.equals("0")) {
            holder.yaxian2.setText("");
        } else {
            holder.yaxian2.setText(order.PBDO_II_line);
        }
        if (order.PBDO_III_line.equals("0")) {
            holder.yaxian3.setText("");
        } else {
            holder.yaxian3.setText(order.PBDO_III_line);
        }
        if (order.PBDO_IV_line.equals("0")) {
            holder.yaxian4.setText("");
        } else {
            holder.yaxian4.setText(order.PBDO_IV_line);
        }
        if (order.PBDO_V_line.equals("0")) {
            holder.yaxian5.setText("");
        } else {
            holder.yaxian5.setText(order.PBDO_V_line);
        }
        if (order.PBDO_VI_line.equals("0")) {
            holder.yaxian6.setText("");
        } else {
            holder.yaxian6.setText(order.PBDO_VI_line);
        }
        if (order.PBDO_VII_line.equals("0")) {
            holder.yaxian7.setText("");
        } else {
            holder.yaxian7.setText(order.PBDO_VII_line);
        }
        if (order.PBDO_VIII_line.equals("0")) {
            holder.yaxian8.setText("");
        } else {
            holder.yaxian8.setText(order.PBDO_VIII_line);
        }
        // yaxing is hidden on every row, whatever the order holds.
        holder.yaxing.setVisibility(View.GONE);
        holder.tv_maoban.setText(order.PBDO_Plate);
        holder.tv_zhuyishixiang.setText(order.PBDO_Note);

        // The listener captures this row's order. When isExist is "0", NewOrderActivity opens in
        // "ListActChange" mode. Otherwise the detail screen opens. Both receive the order as the
        // "orderInfo" extra. It sits on the order's head (lay_myview), so a tap on the rest of the
        // row reaches the list's item click (the order's progress).
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isExist must be non-null. Only the exact value "0" takes the edit branch;
                // anything else, including an empty string, opens the detail screen.
                if (order.isExist.equals("0")) {
                    Intent intent = new Intent(mContext, NewOrderActivity.class);
                    intent.putExtra("IntentFormType", "ListActChange");
                    intent.putExtra("orderInfo", order);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext,
                            OrderDetailAndStateActivity.class);
                    intent.putExtra("orderInfo", order);
                    mContext.startActivity(intent);
                }

            }
        });

        return convertView;
    }

    /**
     * Groups the row's view lookups. getView makes a new one on each call and never tags it to the
     * row, so it is not reused across binds.
     */
    class ViewHolder {
        TextView tv_dingdanno;
        TextView tv_dingdanstate;
        TextView kh_name;
        TextView tv_caigouno;
        TextView tv_lengxing;
        FlowLayout caizhi;
        TextView kuan_zhi;
        TextView chang_zhi;
        TextView shuliang;
        TextView jiao_date;
        TextView yaxian1;
        TextView yaxian2;
        TextView yaxian3;
        TextView yaxian4;
        TextView yaxian5;
        TextView yaxian6;
        TextView yaxian7;
        TextView yaxian8;
        TextView yaxing;
        TextView tv_maoban;
        TextView tv_zhuyishixiang;
    }
}
