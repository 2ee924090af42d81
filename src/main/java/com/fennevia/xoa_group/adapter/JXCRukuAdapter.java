/*
 * Builds the rows of a list of inbound detail entries (JXC_MingxiModel), showing storage location,
 * duowei and quantity in fields that cannot be edited by touch. In TYPE_ADD mode a trailing add
 * row is appended. Tapping a row's delete area removes that entry from JxcInfoManager's
 * getRukuMingxi list and redraws the list. TYPE_DETAIL mode hides the delete areas and has no
 * trailing row.
 */
package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_group.model.JXC_MingxiModel;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

public class JXCRukuAdapter extends BaseAdapter {
    private Context mContext;
    private List<JXC_MingxiModel> mList;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_DETAIL = 2;
    int type;

    public JXCRukuAdapter(Context context, List<JXC_MingxiModel> list, int type) {
        this.mContext = context;
        this.mList = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        // With 2 entries, TYPE_ADD yields 3 rows, and the third is inflated from the add layout.
        return type == TYPE_ADD ? mList.size() + 1 : mList.size();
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final View view_return;
        // Position equal to mList.size() occurs only in TYPE_ADD mode and produces the add row;
        // every other position indexes mList.
        if (position != mList.size()) {
            // Inflated anew for each call and convertView is never reused, so a hidden delete area
            // cannot leak into another row.
            view_return = View.inflate(mContext, R.layout.item_jxc_ruku_mingxi2, null);

            final EditText kufang = (EditText) view_return.findViewById(R.id.tv_rk_kufang);
            final EditText duowei = (EditText) view_return.findViewById(R.id.tv_rk_duowei);
            final LinearLayout lay_del = (LinearLayout) view_return.findViewById(R.id.lay_del);
            final EditText shuliang = (EditText) view_return.findViewById(R.id.tv_rk_shuliang);

            if (type == TYPE_DETAIL) {
                lay_del.setVisibility(View.GONE);
            }

            // The fields are made non-focusable in touch mode so they only display values.
            kufang.setFocusableInTouchMode(false);
            duowei.setFocusableInTouchMode(false);
            shuliang.setFocusableInTouchMode(false);
            kufang.setText(mList.get(position).getKuwei().getName());
            duowei.setText(mList.get(position).getDuowei().getName());
            shuliang.setText(mList.get(position).getNum());
            lay_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured at build time. Because notifyDataSetChanged
                    // rebuilds all rows, positions stay in step with the list after each removal.
                    JxcInfoManager.getInstance().getRukuMingxi().remove(position);
                    notifyDataSetChanged();
                }
            });
        } else {
            // The add row gets no click listeners in this adapter.
            view_return = View.inflate(mContext, R.layout.item_jxc_ruku_add, null);
        }
        return view_return;
    }
}
