/*
 * Shows the outbound price curve rows from JxcInfoManager's getCurveChuku list through a
 * JXC_JiageTCListAdapter, with up to five filter labels above the list that are each hidden when
 * their value is empty. Callers store the labels with setDate and the mode with setPosition before
 * the fragment resumes. onResume then rebuilds the adapter, fills the labels and calls
 * refreshList. refreshList scans the curve for its largest Y value, stores it in JxcInfoManager as
 * the outbound maximum and passes it to the new adapter. Modes 2, 3 and 4 also turn on
 * setCotainHan.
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

import com.fennevia.xoa_group.adapter.JXC_JiageTCListAdapter;
import com.fennevia.xoa_group.adapter.JXC_RuKuListAdapter;
import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_group.model.JXC_JiageCenterModel;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_tjnengyuan.R;

public class JXCJiageChuchangFragment_TC extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * True only between onCreateView and onDestroy; setDateTextview and refreshList do nothing
     * outside that span.
     */
    private boolean isActivity = false;
    private ProgressDialog dialog_zhijian;
    private XListView list_ruku;
    private JXC_RuKuListAdapter mAdapter;
    private ListView listview;
    /**
     * 折线图适配器
     */
    private JXC_JiageTCListAdapter adapter_tc;
    private LinearLayout liner_diqu;
    private TextView tv_level;
    private TextView tv_type;
    private TextView tv_diqu;
    private TextView tv_title;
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
    String diqu, level, zhonglei, leixing, work;

    /**
     * Only stores the five strings; onResume passes them to setDateTextview, so they show on the
     * next resume.
     */
    public void setDate(String diqu, String level, String zhonglei, String leixing, String work) {
        this.diqu = diqu;
        this.level = level;
        this.zhonglei = zhonglei;
        this.leixing = leixing;
        this.work = work;

    }

    /**
     * 设置数据
     */
    public void setDateTextview(String diqu, String level, String zhonglei, String leixing, String work) {
        // Does nothing until onCreateView has run; the liner fields used below are only looked up
        // in initViews.
        if (isActivity) {
            // The visibility set in this branch is overwritten by the diqu check further down,
            // which has the final say over the region row.
            if (tv_diqu != null) {
                tv_diqu.setText(diqu);
                liner_diqu.setVisibility(View.VISIBLE);
            } else {
                liner_diqu.setVisibility(View.GONE);
            }
            if (tv_level != null) {
                tv_level.setText(level);
            }

            if (tv_type != null) {
                tv_type.setText(zhonglei);
            }
            if (tv_leixing != null) {
                tv_leixing.setText(leixing);
            }
            if (tv_work != null) {
                tv_work.setText(work);
            }
            // Each row shows only for a non-null, non-empty value. For example, with level "" and
            // work "A", the level row is hidden and the work row is shown.
            if (diqu != null && !diqu.equals("")) {
                liner_diqu.setVisibility(View.VISIBLE);
            } else {
                liner_diqu.setVisibility(View.GONE);
            }
            if (level != null && !level.equals("")) {
                liner_level.setVisibility(View.VISIBLE);
            } else {
                liner_level.setVisibility(View.GONE);
            }
            if (zhonglei != null && !zhonglei.equals("")) {
                liner_zhonglei.setVisibility(View.VISIBLE);
            } else {
                liner_zhonglei.setVisibility(View.GONE);
            }
            if (leixing != null && !leixing.equals("")) {
                liner_leixing.setVisibility(View.VISIBLE);
            } else {
                liner_leixing.setVisibility(View.GONE);
            }
            if (work != null && !work.equals("")) {
                liner_work.setVisibility(View.VISIBLE);
            } else {
                liner_work.setVisibility(View.GONE);
            }
        }
    }

    /**
     * position is the mode from setPosition. Both branches below run the same scan. Afterwards,
     * modes 2 to 4 set setCotainHan to true, and any other mode, including the default 0, sets it
     * to false.
     */
    public void refreshList(int position) {
        if (isActivity) {
            if (position == 1) {
                if (JxcInfoManager.getInstance().getCurveChuku().size() >= 1) {
                    String getY = ((JXC_JiageCenterModel) JxcInfoManager.getInstance().getCurveChuku().get(0)).getY();
                    // The first row's Y seeds the maximum; if that Y is null or empty the seed is
                    // 0, so a curve with only negative Y values ends with a maximum of 0.
                    double max = 0;
                    if (getY != null && !getY.equals("")) {
                        max = Double.parseDouble(getY);
                    }

                    // Rows with a blank Y are skipped: for Y values "3.5", "" and "7.2" the
                    // maximum becomes 7.2. A non-numeric Y makes Double.parseDouble throw
                    // NumberFormatException.
                    for (int i = 0; i < JxcInfoManager.getInstance().getCurveChuku().size(); i++) {
                        getY = ((JXC_JiageCenterModel) JxcInfoManager.getInstance().getCurveChuku().get(i)).getY();
                        if (getY != null && !getY.equals("")) {
                            double getYdouble = Double.parseDouble(getY);
                            if (getYdouble > max) {
                                max = getYdouble;
                            }
                        }
                    }
                    // The maximum is written to JxcInfoManager and read back for the adapter, so
                    // other code calling getPrice_max_chu sees the same value.
                    JxcInfoManager.getInstance().setPrice_max_chu(max);
                    adapter_tc.setMax(JxcInfoManager.getInstance().getPrice_max_chu());
                } else {
                    // With no curve rows, the stored maximum is left unchanged and a toast is
                    // shown instead.
                    PrintTools.showMsgByToast("暂无出厂数据", getActivity());
                }
            } else {
                if (JxcInfoManager.getInstance().getCurveChuku().size() >= 1) {
                    String getY = ((JXC_JiageCenterModel) JxcInfoManager.getInstance().getCurveChuku().get(0)).getY();
                    double max = 0;
                    if (getY != null && !getY.equals("")) {
                        max = Double.parseDouble(getY);
                    }

                    for (int i = 0; i < JxcInfoManager.getInstance().getCurveChuku().size(); i++) {
                        getY = ((JXC_JiageCenterModel) JxcInfoManager.getInstance().getCurveChuku().get(i)).getY();
                        if (getY != null && !getY.equals("")) {
                            double getYdouble = Double.parseDouble(getY);
                            if (getYdouble > max) {
                                max = getYdouble;
                            }
                        }
                    }
                    JxcInfoManager.getInstance().setPrice_max_chu(max);
                    adapter_tc.setMax(JxcInfoManager.getInstance().getPrice_max_chu());
                } else {
                    PrintTools.showMsgByToast("暂无出厂数据", getActivity());
                }
            }
            if (position == 2 || position == 3 || position == 4) {
                adapter_tc.setCotainHan(true);
            } else {
                adapter_tc.setCotainHan(false);
            }
            if (listview != null && adapter_tc != null) {
                adapter_tc.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only redraws; it leaves the shared curve list alone, so the rows shown are whatever
     * getCurveChuku holds at that moment.
     */
    public void clearList() {
        if (adapter_tc != null) {
            adapter_tc.notifyDataSetChanged();
        }
    }

    private LinearLayout liner_level, liner_zhonglei, liner_leixing, liner_work;
    private TextView tv_leixing, tv_work;

    private void initViews(View parentV) {
        tv_title = (TextView) parentV.findViewById(R.id.tv_title_jiage);
        liner_diqu = (LinearLayout) parentV.findViewById(R.id.liner_jiage_diqu);

        liner_leixing = (LinearLayout) parentV.findViewById(R.id.liner_jiage_leixing);
        liner_level = (LinearLayout) parentV.findViewById(R.id.liner_jiage_level);
        liner_zhonglei = (LinearLayout) parentV.findViewById(R.id.liner_jiage_zhonglei);
        liner_work = (LinearLayout) parentV.findViewById(R.id.liner_jiage_work);

        tv_diqu = (TextView) parentV.findViewById(R.id.tv_jiage_diqu);
        tv_leixing = (TextView) parentV.findViewById(R.id.tv_jiage_leixing);
        tv_work = (TextView) parentV.findViewById(R.id.tv_jiage_work);
        tv_level = (TextView) parentV.findViewById(R.id.tv_jiage_level);

        tv_type = (TextView) parentV.findViewById(R.id.tv_jiage_type);
        listview = (ListView) parentV.findViewById(R.id.listview_jiage);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width1 = dm.widthPixels;
        // This first adapter is replaced on every resume by initListAdapter.
        adapter_tc = new JXC_JiageTCListAdapter(JxcInfoManager.getInstance().getCurveChuku(), getActivity(), 2, width1);
        listview.setAdapter(adapter_tc);
    }

    /**
     * Both branches build the same adapter over getCurveChuku with the screen width in pixels.
     * Each call attaches a new adapter, so settings made on the previous one are dropped, which is
     * why onResume calls refreshList after this.
     */
    public void initListAdapter(int position) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width1 = dm.widthPixels;
        if (position == 1) {
            adapter_tc = new JXC_JiageTCListAdapter(JxcInfoManager.getInstance().getCurveChuku(), getActivity(), 2, width1);
            listview.setAdapter(adapter_tc);
        } else {
            adapter_tc = new JXC_JiageTCListAdapter(JxcInfoManager.getInstance().getCurveChuku(), getActivity(), 2, width1);
            listview.setAdapter(adapter_tc);
        }
    }

    /**
     * Display mode set through setPosition; it stays 0 unless a caller sets it.
     */
    private int position;

    @Override
    public void onResume() {
        Log.e("jxc", "出场");
        // The order matters: the adapter is rebuilt first, then the labels are filled, and then
        // refreshList sets the maximum and setCotainHan on that new adapter and redraws it.
        initListAdapter(position);
        setDateTextview(diqu, level, zhonglei, leixing, work);
        refreshList(position);
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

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
        // clearList checks the adapter for null, so after this it does nothing.
        adapter_tc = null;
        super.onDestroy();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
