/*
 * Lists UploadMessageInfo reports, each row showing a title, the content, a shortened time and a
 * flag icon. Reports are appended with setallDate and cleared with delDate, and both notify the
 * widget. getView recycles rows through a tagged holder. The type given to a constructor is stored
 * in a field.
 */
package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevia.xoa_group.model.UploadMessageInfo;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;

public class ServerReportAdapter extends BaseAdapter {
    private Context mContext;
    public List<UploadMessageInfo> mList;
    private int type = 0;

    public ServerReportAdapter(Context context, int type) {
        mContext = context;
        mList = new ArrayList<>();
        this.type = type;
    }

    /**
     * Keeps the caller's list itself, so setallDate and delDate change that list as well.
     */
    public ServerReportAdapter(Context context, List<UploadMessageInfo> list, int type) {
        mContext = context;
        mList = list;
        this.type = type;
    }

    /**
     * Appends without removing earlier reports; call delDate first for a full reload.
     */
    public void setallDate(List<UploadMessageInfo> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void delDate() {
        mList.clear();
        notifyDataSetChanged();
    }

    public List<UploadMessageInfo> getdate() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public UploadMessageInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps the holder from setTag, so every view below is set on each bind,
        // including the flag's visibility. This stops a previous report's values from showing
        // through.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_report_price, null);
            holder.image_flag = (ImageView) convertView.findViewById(R.id.img_flag);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UploadMessageInfo uploadMessageInfo = mList.get(position);

        // Only 审核中 shows the flag; any other state hides it. An empty state also hides the flag.
        if (uploadMessageInfo.getReport_state() != null && !uploadMessageInfo.getReport_state().equals("")) {
            if(uploadMessageInfo.getReport_state().equals("审核中")) {
                holder.image_flag.setImageResource(R.drawable.ic_finished);
                holder.image_flag.setVisibility(View.VISIBLE);
            }else {
                holder.image_flag.setVisibility(View.GONE);
            }
        } else {
            holder.image_flag.setVisibility(View.GONE);
        }

        holder.title.setText(uploadMessageInfo.getTitle());
        holder.content.setText(uploadMessageInfo.getContent());
        // getTime must be non-null. It is split on single spaces: with exactly two parts, as in "D
        // T", only "D" shows. Any other count, such as a value with no space or with two spaces,
        // shows the full text.
        String date[] = uploadMessageInfo.getTime().split(" ");
        if (date.length == 2) {
            holder.time.setText(date[0]);
        } else {
            holder.time.setText(uploadMessageInfo.getTime());
        }

        return convertView;
    }

    class ViewHolder {
        ImageView image_flag;
        TextView title;
        TextView content;
        TextView time;
    }
}
