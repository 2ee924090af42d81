/*
 * Lists TaskInfo entries, each row freshly inflated and filled with the title, begin time,
 * description and uName value. A status dot reflects the process code. Entries come from the
 * caller's list or are appended with adddate and cleared with deldate, both of which notify the
 * widget.
 */
package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevia.xoa_group.model.TaskInfo;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;

public class TaskAllListAdapter extends BaseAdapter {

    private List<TaskInfo> data;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Keeps the caller's list itself, so adddate and deldate change that list too.
     */
    public TaskAllListAdapter(List<TaskInfo> data, Context context) {
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public TaskAllListAdapter(Context context) {
        data = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void adddate(List<TaskInfo> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void deldate() {
        data.clear();
        notifyDataSetChanged();
    }

    public List<TaskInfo> getdate() {
        return data;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated on every call with convertView ignored, so each row starts from the layout's
        // defaults.
        View view = inflater.inflate(R.layout.item_task_all_list, null);
        ImageView img_red = (ImageView) view.findViewById(R.id.img_redpoint);
        TextView app_name = (TextView) view.findViewById(R.id.diary_name);
        TextView app_time = (TextView) view.findViewById(R.id.diary_time);
        TextView tv_detail = (TextView) view.findViewById(R.id.tv_task_detail);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_task_all_name);

        TaskInfo taskInfo = data.get(position);
        // Process "1" hides the dot with INVISIBLE, which keeps its space in the layout. "3" shows
        // ic_unfinished, and any other value shows ic_timeout. getProcess must not return null,
        // since equals is called on it.
        if(taskInfo.getProcess().equals("1")) {
            img_red.setVisibility(View.INVISIBLE);
        }else {
            img_red.setVisibility(View.VISIBLE);
            if(taskInfo.getProcess().equals("3")) {
                img_red.setImageResource(R.drawable.ic_unfinished);
            }else {
                img_red.setImageResource(R.drawable.ic_timeout);
            }
        }
        app_name.setText(taskInfo.getTitle());
        app_time.setText(taskInfo.getBeginTime());
        tv_detail.setText(taskInfo.getDescription());
        tv_name.setText(taskInfo.getuName());

        return view;
    }

}
