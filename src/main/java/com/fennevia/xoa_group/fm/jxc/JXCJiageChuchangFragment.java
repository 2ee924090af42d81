/*
 * Shows the outbound price rows from JxcInfoManager's getChuku list through a JXC_JiageListAdapter
 * sized to the screen width, with region, level and type labels above the list. Callers store the
 * label text with setDate and push it to the views with setDateText. initViews also calls
 * setDateText, so values stored before the view exists appear once it is built. onResume hands the
 * adapter the current maximum price from JxcInfoManager, and refreshList redraws the rows and
 * shows a toast when the list is empty.
 */
package com.fennevia.xoa_group.fm.jxc;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.JXC_JiageListAdapter;
import com.fennevia.xoa_group.adapter.JXC_RuKuListAdapter;
import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_tjnengyuan.R;

public class JXCJiageChuchangFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * True only between onCreateView and onDestroy; setDateText and refreshList do nothing outside
     * that span.
     */
    private boolean isActivity = false;
    private ProgressDialog dialog_zhijian;
    private XListView list_ruku;
    private JXC_RuKuListAdapter mAdapter;
    private ListView listview;
    /**
     * 折线图适配器
     */
    private JXC_JiageListAdapter adapter;
    private LinearLayout liner_diqu;
    private TextView tv_level;
    private TextView tv_type;
    private TextView tv_diqu;
    private TextView tv_title;
    /**
     * The callback only checks isActivity and returns false, so no message changes this fragment.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            if (!isActivity) {

            }
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isActivity = true;
        View layout = inflater.inflate(R.layout.fragment_jxc_jiage_list, null);
        initViews(layout);
        return layout;
    }


    /**
     * 数据加载
     */
    String diqu, level, type;

    /**
     * Only stores the strings; the TextViews change when setDateText runs, either from initViews
     * or from a later call.
     */
    public void setDate(String diqu, String level, String type) {
        this.diqu = diqu;
        this.level = level;
        this.type = type;
    }

    public void setDateText() {
        if (isActivity) {
            if (tv_diqu != null) {
                tv_diqu.setText(diqu);
            }

            if (tv_level != null) {
                tv_level.setText(level);
            }
            if (tv_type != null) {
                tv_type.setText(type);
            }
        }
    }


    private void initViews(View parentV) {
        tv_title = (TextView) parentV.findViewById(R.id.tv_title_jiage);
        liner_diqu = (LinearLayout) parentV.findViewById(R.id.liner_jiage_diqu);
        tv_diqu = (TextView) parentV.findViewById(R.id.tv_jiage_diqu);

        tv_level = (TextView) parentV.findViewById(R.id.tv_jiage_level);

        tv_type = (TextView) parentV.findViewById(R.id.tv_jiage_type);
        listview = (ListView) parentV.findViewById(R.id.listview_jiage);
        setDateText();
        // The region row is hidden right after its text is set, so the region value does not show
        // in this fragment.
        liner_diqu.setVisibility(View.GONE);


        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width1 = dm.widthPixels;
        // The adapter is built over the shared getChuku list, so each redraw shows whatever that
        // list holds at that moment.
        adapter = new JXC_JiageListAdapter(JxcInfoManager.getInstance().getChuku(), getActivity(), 2, width1);
        listview.setAdapter(adapter);
    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    @Override
    public void onResume() {
        Log.e("jxc", "入场");

        if (adapter != null) {
            // The maximum is read again on every resume, so a value stored in JxcInfoManager while
            // the fragment was paused reaches the adapter before the redraw.
            adapter.setMax(JxcInfoManager.getInstance().getPrice_max_chu());
            adapter.notifyDataSetChanged();
        }
        super.onResume();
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
        // onResume checks the adapter for null, so a resume after this point skips the redraw.
        adapter = null;
        super.onDestroy();
    }

    /**
     * 刷新列表
     */
    public void refreshList() {
        if (isActivity) {
            if (listview != null && adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // An empty shared list produces a toast; the redraw above has already run either way.
            if (JxcInfoManager.getInstance().getChuku().size() < 1) {
                PrintTools.showMsgByToast("暂无出厂数据", getActivity());
            }
        }
    }
}
