/*
 * Lists report categories, each an OptionsInfo giving a name and an image resource, and turns a
 * tap into navigation. getView reuses recycled rows through a tagged holder and sets a fresh click
 * listener on each bind. The listener switches on the item's image resource id to pick a type code
 * and a title. It then opens ReportKindListActivity with both through
 * ActivityIntentManager.fromTo. An item whose image matches no case does nothing on tap.
 */
package com.fennevia.xoa_group.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevia.xoa_group.model.OptionsInfo;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.ui.report.ReportKindListActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.HashMap;
import java.util.List;

public class ReportAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Public and shared with the caller, because the constructor keeps the passed list itself;
     * setDataSet therefore clears and refills the caller's list too.
     */
    public List<OptionsInfo> mList;

    public ReportAdapter(Context context, List<OptionsInfo> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Replaces the contents in place without a change notification, so the caller must call
     * notifyDataSetChanged to redraw. Passing mList itself empties it, because the clear runs
     * before the copy.
     */
    public void setDataSet(List<OptionsInfo> list) {
        mList.clear();
        mList.addAll(list);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when the widget offers no recycled view. Otherwise the holder
        // stored by setTag is read back, and only the name and image are rebound below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_report_list, null);
            holder.image = (ImageView) convertView.findViewById(R.id.pic_report);
            holder.name = (TextView) convertView.findViewById(R.id.report_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name_report = mList.get(position).getName();
        holder.name.setText(name_report);
        holder.image.setImageResource(mList.get(position).getImg_id());

        // Set on every bind, so a recycled row's listener is replaced and always reads the
        // position the row now shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HashMap<String, String> choose = new HashMap<String, String>();

                // The image id decides the target, so two items sharing an image open the same
                // list. Most cases also call overridePendingTransition, which casts the context to
                // Activity. For those cases the adapter must be built with an Activity context, or
                // the cast throws ClassCastException.
                switch (mList.get(position).getImg_id()) {
                    case R.drawable.ic_upload_shengchan:
                        choose.put("type", "5");
                        choose.put("title", "生产上报列表");
                        ActivityIntentManager.fromTo(mContext,
                                ReportKindListActivity.class, choose);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case R.drawable.ic_upload_yewu:
                        choose.put("type", "4");
                        choose.put("title", "业务上报列表");
                        ActivityIntentManager.fromTo(mContext,
                                ReportKindListActivity.class, choose);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case R.drawable.ic_upload_caiwu:
                        choose.put("type", "1");
                        choose.put("title", "财务上报列表");
                        ActivityIntentManager.fromTo(mContext,
                                ReportKindListActivity.class, choose);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case R.drawable.ic_upload_renshi:
                        choose.put("type", "2");
                        choose.put("title", "人事上报列表");
                        ActivityIntentManager.fromTo(mContext,
                                ReportKindListActivity.class, choose);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case R.drawable.ic_upload_xingzheng:
                        choose.put("type", "3");
                        choose.put("title", "行政上报列表");
                        ActivityIntentManager.fromTo(mContext,
                                ReportKindListActivity.class, choose);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    // This case and the next open the list without the slide transition, so they
                    // make no Activity cast.
                    case R.drawable.ic_upload_feiyongshenqing:
                        choose.put("type", "5");
                        choose.put("title", "费用申请列表");
                        ActivityIntentManager.fromTo(mContext,
                                ReportKindListActivity.class, choose);
                        break;
                    case R.drawable.ic_upload_feiyongbaoxiao:
                        choose.put("type", "1");
                        choose.put("title", "费用报销列表");
                        ActivityIntentManager.fromTo(mContext,
                                ReportKindListActivity.class, choose);
                        break;
                    case R.drawable.ic_main_price://纸板价格
                        choose.put("type", "6");
                        choose.put("title", "纸板列表");
                        ActivityIntentManager.fromTo(mContext,
                                ReportKindListActivity.class, choose);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;

                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView name;
    }
}
