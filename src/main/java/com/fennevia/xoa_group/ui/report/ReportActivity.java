/*
 * Lists five report categories in a ListView and sets up the title bar. initViews fills the list
 * before it builds the ReportAdapter over it. initTitle sets the caption, makes the back control
 * close the screen and hides the setting control.
 */
package com.fennevia.xoa_group.ui.report;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.ReportAdapter;
import com.fennevia.xoa_group.core.ReportInfoManager;
import com.fennevia.xoa_group.model.OptionsInfo;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报类型列表，包含财务、人事、业务等上报类型
 *
 */

public class ReportActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Null until initList runs; the adapter receives this same list object.
     */
    private List<OptionsInfo> list = null;

    private ListView list_report;
    private ReportAdapter adapter;

    private TextView tv_choose;

    @Override
    protected void initContentView() {
        resid = R.layout.activity_report;
    }

    @Override
    protected void initViews() {
        super.initViews();
        list_report = (ListView) findViewById(R.id.listview_report);
        initList();
        // The adapter is built after initList, so it never sees a null list.
        adapter = new ReportAdapter(this, list);
        list_report.setAdapter(adapter);
    }

    @Override
    protected void initTitle() {
        View title = findViewById(R.id.title_check);
        TextView tv_back = (TextView) title.findViewById(R.id.tv_exit);
        tv_back.setOnClickListener(this);
        TextView tv_title = (TextView) title.findViewById(R.id.tv_title);
        tv_title.setText("上报类别");
        tv_choose= (TextView) title.findViewById(R.id.tv_setting);
        tv_choose.setVisibility(View.GONE);
    }

    private void initList() {
        // Each entry passes OptionsInfo an id from 31 to 35, an icon, a label, false and 3. The
        // ids rise by one in list order.
        list=new ArrayList<>();
        //财务上报
        list.add(new OptionsInfo(31, R.drawable.ic_upload_caiwu,"财务上报",false, 3));
        //人事上报
        list.add(new OptionsInfo(32,R.drawable.ic_upload_renshi,"人事上报",false,3));
        //行政上报
        list.add(new OptionsInfo(33,R.drawable.ic_upload_xingzheng,"行政上报",false,3));
        //生产上报
        list.add(new OptionsInfo(34,R.drawable.ic_upload_shengchan,"生产上报",false,3));
        //业务上报
        list.add(new OptionsInfo(35,R.drawable.ic_upload_yewu,"业务上报",false,3));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_exit:
                // Only the back control is handled here; every other click id falls through and
                // does nothing.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Calls release on the shared ReportInfoManager singleton before the base class tears
        // down.
        ReportInfoManager.getInstance().release();
        super.onDestroy();
    }
}
