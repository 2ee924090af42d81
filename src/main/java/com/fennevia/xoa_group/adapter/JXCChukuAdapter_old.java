/*
 * Builds the rows of a list of outbound detail entries (JXC_MingxiModel), showing each one's
 * dengji, storage location, duowei, quantity and weight in fields that cannot be edited by touch.
 * In TYPE_ADD mode one extra trailing row is added, with add and scan areas whose click handlers
 * are empty. TYPE_DETAIL mode hides the delete and level areas. Deleting a row first adds its
 * quantity back to the matching stock entry held by the JxcInfoManager singleton, through
 * setCountInDuo. It then removes the entry from that manager's getRukuMingxi list and redraws the
 * list.
 */
package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_group.model.JXC_KuDuoModel;
import com.fennevia.xoa_group.model.JXC_MingxiModel;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

public class JXCChukuAdapter_old extends BaseAdapter {
    private Context mContext;
    private List<JXC_MingxiModel> mList;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_DETAIL = 2;
    /**
     * Either TYPE_ADD or TYPE_DETAIL. It decides whether getCount adds the trailing row and
     * whether the delete and level areas are shown.
     */
    int type;

    public JXCChukuAdapter_old(Context context, List<JXC_MingxiModel> list, int type) {
        this.mContext = context;
        this.mList = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        // In TYPE_ADD mode a list of 3 entries gives 4 rows; the fourth, at position 3 ==
        // mList.size(), becomes the add row in getView.
        return type == TYPE_ADD ? mList.size() + 1 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the model, so anything that needs the entry must index
        // mList directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final View view_return;
        // A position below mList.size() is a data row. A position equal to the size only occurs in
        // TYPE_ADD mode, because otherwise getCount stops one short.
        if (position != mList.size()) {
            // A fresh row is inflated on every call and the recycled view is ignored, so no
            // listener or visibility change carries over from another row.
            view_return = View.inflate(mContext, R.layout.item_jxc_chuku_mingxi, null);
            final EditText dengji = (EditText) view_return.findViewById(R.id.tv_rk_level);
            final EditText kufang = (EditText) view_return.findViewById(R.id.tv_rk_kufang);
            final EditText duowei = (EditText) view_return.findViewById(R.id.tv_rk_duowei);
            final LinearLayout lay_del = (LinearLayout) view_return.findViewById(R.id.lay_del);
            final LinearLayout lay_rk_level = (LinearLayout) view_return.findViewById(R.id.lay_rk_level);
            final EditText shuliang = (EditText) view_return.findViewById(R.id.tv_rk_shuliang);
            final EditText zhongliang = (EditText) view_return.findViewById(R.id.tv_rk_zhongliang);
            // In detail mode the level text is never filled, since its container is hidden; only
            // add mode reads getDengji here.
            if (type == TYPE_DETAIL) {
                lay_del.setVisibility(View.GONE);
                lay_rk_level.setVisibility(View.GONE);
            }
            else
                dengji.setText(mList.get(position).getDengji().getName());
            // Making every field non-focusable in touch mode keeps the rows display-only, so the
            // keyboard does not open on tap.
            dengji.setFocusableInTouchMode(false);
            kufang.setFocusableInTouchMode(false);
            duowei.setFocusableInTouchMode(false);
            shuliang.setFocusableInTouchMode(false);
            zhongliang.setFocusableInTouchMode(false);
            kufang.setText(mList.get(position).getKuwei().getName());
            duowei.setText(mList.get(position).getDuowei().getName());
            shuliang.setText(mList.get(position).getNum());
            zhongliang.setText(mList.get(position).getZhongl());
            // The quantity text is parsed with Integer.parseInt before anything is removed, so a
            // quantity that is not an integer throws NumberFormatException and the row stays.
            lay_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //回滚count库存
                    setCountInDuo(mList.get(position).getDuowei().getId(), Integer.parseInt(mList.get(position).getNum()), mList.get(position).getDengji());
                    // Removes by the position captured when this row was built.
                    // notifyDataSetChanged rebuilds every row, so later clicks capture the updated
                    // positions.
                    JxcInfoManager.getInstance().getRukuMingxi().remove(position);
                    notifyDataSetChanged();
                }
            });
        } else {
            view_return = View.inflate(mContext, R.layout.item_jxc_ruku_add, null);
            View lay_add = view_return.findViewById(R.id.ll);
            View lay_scan = view_return.findViewById(R.id.ly);

            lay_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            lay_scan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        }
        return view_return;
    }
    /**
     * Walks the manager's stock list for the first entry whose getDwid equals dwid and whose
     * dengji id equals the given dengji's id, then adds count to its jianshu. For example, jianshu
     * 10 with a deleted row of 3 becomes 13. If no entry matches, nothing changes.
     */
    private void setCountInDuo(String dwid, int count, JXC_KuDuoModel dengji) {
        for (int i = 0; i < JxcInfoManager.getInstance().getKucun().size(); i++) {
            if (dwid.equals(JxcInfoManager.getInstance().getKucun()
                    .get(i).getDwid()) && dengji.getId().equals(JxcInfoManager.getInstance().getKucun().get(i).getDengji().getId())) {
                int num = JxcInfoManager.getInstance().getKucun().get(i).getJianshu();
                JxcInfoManager.getInstance().getKucun().get(i).setJianshu(num + count);
                // Stops at the first match, so only one stock entry is credited even if several
                // share the same duowei and dengji.
                break;
            }
        }

    }
}
