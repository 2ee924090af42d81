/*
 * Paged list of records shown in an XListView. getTaskList loads the first page from offset "0"
 * and replaces the adapter contents, while onLoadMore asks for the next page starting at the
 * current item count and appends it. The list reloads on every onResume, on pull-to-refresh and
 * whenever a started screen returns. Tapping a row opens NengYuanYunxingAddActivity in detail mode
 * with that record, and the title action opens it in entry mode.
 */
package com.fennevia.xoa_group.ui.nengyuan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fennevia.xoa_group.model.TaskInfo;
import com.fennevia.xoa_group.net.HotYunXingHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

public class NengYuanYunxinglistActivity extends BaseCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,XListView.IXListViewListener,AdapterView.OnItemLongClickListener{
    private XListView lv_all;
    private List<TaskInfo> allMarkers;
    private ProgressDialog dialog;
    /**
     * Adapter holding the loaded records; its getDate list supplies both the load-more offset and
     * the row lookup on tap.
     */
    HuanReZhanListAdapter taskListAdapter;

    private TextView tv_showDie;
    private int position;
    private boolean isRefresh;

    HotYunXingHttp taskHttp;


    @Override
    protected void initContentView() {
        resid = R.layout.activity_yunxinglist_hot;
    }

    @Override
    protected void initTitle() {
        View view = findViewById(R.id.title_check);

        TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
        tv_back.setOnClickListener(this);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("换热站记录");

        TextView tv_choose = (TextView) view
                .findViewById(R.id.tv_setting);

        tv_choose.setOnClickListener(this);

    }

    private boolean isActivity=false;
    @Override
    protected void initViews() {
        super.initViews();
        isActivity=true;
        taskHttp=new HotYunXingHttp();
        lv_all = (XListView) findViewById(R.id.listview_alltask);
        // Load-more is enabled, so scrolling to the footer calls onLoadMore below.
        lv_all.setPullLoadEnable(true);//设置是否加载
        lv_all.setXListViewListener(this);
        lv_all.setOnItemClickListener(this);
        taskListAdapter = new HuanReZhanListAdapter(this);
        lv_all.setAdapter(taskListAdapter);

        dialog = new ProgressDialog(this);
        dialog.setMessage("加载中,请稍候...");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exit:
                finish();
                break;
            case R.id.tv_setting:
                Intent intent = new Intent(this,
                        NengYuanYunxingAddActivity.class);
                // Type "0" opens the form in entry mode. Request code 1 is not checked on return,
                // because onActivityResult reloads after any result.
                intent.putExtra("type", "0");
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;

            default:
                break;
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 31:
                    if (isActivity) {
                        position = 0;
                        lv_all.stopRefresh();
                        lv_all.stopLoadMore();
                    }
                    break;
                case 19:
                    if (isActivity) {
                        if (dialog != null) {
                            dialog.dismiss();

                        }
                    }
                    break;
                case 62:
                    if (isActivity) {
                        lv_all.stopRefresh();
                        lv_all.stopLoadMore();
                    }
                    break;
                default:
                    break;
            }
            return false;

        }
    });

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen started from here triggers a reload on return, so a newly submitted record
        // appears without a manual refresh.
        getTaskList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getTaskList();
    }
    public void getTaskList() {

        if (taskHttp != null) {
            // Each full load starts from offset "0" and replaces the adapter data, then stops both
            // the refresh and the load-more indicators.
            taskHttp.HotYunXingList("3", "0", "null", this, new HotYunXingHttp.HotListCallBack() {
                @Override
                public void getlist(List<HuanReZhanInfo> taskList) {
                    taskListAdapter.UpDate(taskList);
                    taskListAdapter.notifyDataSetChanged();
                    lv_all.stopRefresh();
                    lv_all.stopLoadMore();
                }
            }, lv_all);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        //position默认是从1开始的 0位置有个空 用来显示刷新view
        if(position==0||position == taskListAdapter.getDate().size() + 1){
            return;
        }
        Intent intent = new Intent(this,
                NengYuanYunxingAddActivity.class);
        intent.putExtra("type", "1");

        // The cast requires the adapter's items to be Parcelable; the form reads them back as
        // HuanReZhanInfo.
        intent.putExtra("name", (Parcelable) taskListAdapter.getDate().get(position - 1));
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void setRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    @Override
    public void onRefresh() {
        getTaskList();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onLoadMore() {

        // With nothing loaded there is no offset to continue from, so the user gets a no-data
        // toast and both indicators are stopped.
        if (taskListAdapter.getDate().size() < 1) {
            PrintTools.showMsgByToast("无数据", NengYuanYunxinglistActivity.this);
            lv_all.stopRefresh();
            lv_all.stopLoadMore();
            return;
        }
        // The offset is the current item count as a string, so with 20 rows loaded the next
        // request starts at "20". HotMaxId is a static value from HotYunXingHttp passed alongside
        // it, and the results are appended rather than replacing the list.
        taskHttp.HotYunXingList("3", taskListAdapter.getDate()
                .size()
                + "", HotYunXingHttp.HotMaxId, this, new HotYunXingHttp.HotListCallBack() {
            @Override
            public void getlist(List<HuanReZhanInfo> taskList) {
                taskListAdapter.addDate(taskList);
                taskListAdapter.notifyDataSetChanged();
                lv_all.stopRefresh();
                lv_all.stopLoadMore();
            }
        }, lv_all);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {

        return false;

    }



    @Override
    public void onDestroy() {
        isActivity=false;
        super.onDestroy();
    }



}
