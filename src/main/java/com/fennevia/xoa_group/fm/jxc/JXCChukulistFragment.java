/*
 * Lists outbound bill records ("bangdan") in an XListView whose adapter is built over the bill
 * list held by JxcInfoManager, fetching them page by page through JinXiaoCunHttp. getList clears
 * that shared list and requests from offset 0, while getMoreList requests from the current list
 * size. Both hand the request this fragment's handler with code 202, and that message dismisses
 * the dialog, stops the pull animations and redraws the list. Tapping a bill opens
 * JXC_ChukuActivity, and coming back reloads from the start.
 */
package com.fennevia.xoa_group.fm.jxc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.JXC_RuKuListAdapter;
import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_group.model.JXC_BangDanModel;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.JinXiaoCunHttp;
import com.fennevia.xoa_group.ui.jxc.JXC_ChukuActivity;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_tjnengyuan.R;

/**
 * 出库列表页
 */
public class JXCChukulistFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * Set in onCreateView and cleared in onDestroy; while it is false the handler ignores every
     * message, so replies that arrive after the view is gone touch no widgets.
     */
    private boolean isActivity = false;
    private ProgressDialog dialog_zhijian;
    private XListView list_ruku;
    private JXC_RuKuListAdapter mAdapter;


    /**
     * Returns false for every message, so the Handler's own handleMessage still runs after this
     * callback.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            if (!isActivity) {
            } else {
                int what = msg.what;
                switch (what) {
                    case 10:
                        if (dialog_zhijian != null) {
                            dialog_zhijian.dismiss();
                        }
                        break;
                    // 202 is the code that getList and getMoreList pass with the request; the
                    // adapter is invalidated so it rereads the shared list, and the scroll row
                    // saved in position is restored.
                    case 202:
                        if (dialog_zhijian != null) {
                            dialog_zhijian.dismiss();
                        }
                        if (list_ruku != null) {
                            list_ruku.stopRefresh();
                            list_ruku.stopLoadMore();
                        }
                        mAdapter.notifyDataSetInvalidated();
                        list_ruku.setSelection(position);
                        break;
                    // 64 starts a full reload from offset 0; 62 only stops the pull animations and
                    // leaves the dialog as it is.
                    case 64:
                        getList();
                        break;
                    case 62:
                        list_ruku.stopRefresh();
                        list_ruku.stopLoadMore();
                        break;
                }
            }
            return false;
        }
    });
    /**
     * Row to scroll back to after a load: 0 after getList, or the first visible row at the moment
     * getMoreList was called.
     */
    private int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isActivity = true;
        View layout = inflater.inflate(R.layout.fragment_jxc_ruku, null);
        initViews(layout);
        return layout;
    }


    private void initTitle(View parentV) {
        View view = (View) parentV.findViewById(in.srain.cube.R.id.title);
        TextView title_exit = (TextView) view.findViewById(R.id.tv_exit);
        title_exit.setOnClickListener(this);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        ImageView tv_setting = (ImageView) view.findViewById(R.id.tv_setting);
        tv_setting.setVisibility(View.GONE);
        tv_setting.setOnClickListener(this);
        if (User.getInstance().getRealName() == null) {
            getActivity().finish();
        }
        title.setText("原料入库");
    }

    private void initViews(View parentV) {
        list_ruku = (XListView) parentV.findViewById(R.id.list_ruku);
        mAdapter = new JXC_RuKuListAdapter(getActivity(), JxcInfoManager.getInstance().getBangdans());
        list_ruku.setAdapter(mAdapter);
        list_ruku.setOnItemClickListener(this);
        list_ruku.setPullLoadEnable(true);
        list_ruku.setXListViewListener(this);
        // The dialog has to exist before getList runs, because getList shows it straight away.
        dialog_zhijian = new ProgressDialog(getActivity());
        dialog_zhijian.setMessage("请稍候...");
        getList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request or result code, so coming back from JXC_ChukuActivity (started with
        // request code 1) always reloads the first page.
        getList();
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void getList() {
        dialog_zhijian.show();
        position = 0;
        // The shared list is emptied before the request so the first page replaces the rows shown
        // instead of being added to them.
        JxcInfoManager.getInstance().clearBangdanList();
        JinXiaoCunHttp jxcHttp = new JinXiaoCunHttp();
        jxcHttp.getBangdanChukuList("1", "0", "2", handler, getActivity(), 202);
    }

    public void getMoreList() {
        position = list_ruku.getFirstVisiblePosition();
        JinXiaoCunHttp jxcHttp = new JinXiaoCunHttp();
        // The offset is the number of bills already held: with 20 loaded it passes "20", so each
        // page follows the last one.
        jxcHttp.getBangdanChukuList("1", String.valueOf(JxcInfoManager.getInstance().getBangdans().size()), "2", handler, getActivity(), 202);

    }

    @Override
    public void onRefresh() {
        getList();
    }

    @Override
    public void onLoadMore() {
        getMoreList();
    }

    /**
     * Row positions are one ahead of list indices. With 3 bills, positions 1 to 3 map to indices 0
     * to 2, and positions 0 and 4 (size + 1) are not bill rows and are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        //arg2:position[1,+]
        if (arg2 != 0 && arg2 != JxcInfoManager.getInstance().getBangdans().size() + 1) {
            Intent intent = new Intent(getActivity(), JXC_ChukuActivity.class);
            intent.putExtra("bangdanid", ((JXC_BangDanModel) JxcInfoManager.getInstance().getBangdans().get(arg2 - 1)).getId());
            startActivityForResult(intent, 1);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exit:
                getActivity().finish();
                break;

        }
    }


    @Override
    public void onDestroy() {
        isActivity = false;
        // Releases the shared bill list; isActivity is cleared first so replies still pending are
        // dropped.
        JxcInfoManager.getInstance().releaseBangdanList();
        super.onDestroy();
    }


}
