/*
 * Shows warehouse stock entries (JXC_CangcunModel) as rows of storage location name, duowei name,
 * piece count and weight. Row views are recycled, and a ViewHolder stored in each view's tag holds
 * its four TextViews, so the view lookups run only once per inflated row.
 */
package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevia.xoa_group.model.JXC_CangcunModel;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

public class JXC_CangCunMainAdapter extends BaseAdapter {
    List<JXC_CangcunModel> mList_cangku;
    Context mcontext;
    /**
     * Caches the four TextViews of one row, so a recycled view skips findViewById.
     */
    class ViewHolder {
        TextView kufang,duowei,jianshu,zhongliang;
    }
    public JXC_CangCunMainAdapter(Context context,List<JXC_CangcunModel> list){
        this.mList_cangku=list;
        this.mcontext=context;
    }
    @Override
    public int getCount() {
        return mList_cangku.size();
    }

    @Override
    public Object getItem(int position) {
        return mList_cangku.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so one is inflated and its holder is
        // attached with setTag. Otherwise the stored holder is read back.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=View.inflate(mcontext, R.layout.item_cangcunmain_list,null);
            holder.kufang= (TextView) convertView.findViewById(R.id.kufang);
            holder.duowei= (TextView) convertView.findViewById(R.id.duowei);
            holder.jianshu= (TextView) convertView.findViewById(R.id.jianshu);
            holder.zhongliang= (TextView) convertView.findViewById(R.id.zhongliang);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        // All four fields are rewritten on every call, because a recycled view still shows the
        // text of the row it last displayed.
        holder.kufang.setText(mList_cangku.get(position).getKfnm());
        holder.duowei.setText(mList_cangku.get(position).getDwnm());
        holder.jianshu.setText(mList_cangku.get(position).getJianshu());
        holder.zhongliang.setText(mList_cangku.get(position).getKg());
        return convertView;
    }
}
