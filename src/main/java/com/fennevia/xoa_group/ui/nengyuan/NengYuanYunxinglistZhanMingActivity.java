/*
 * Single-choice picker of site names. initViews loads the whole list once through getHotZhanMing,
 * and the callback builds a new ZhanMingListAdapter for it. Tapping a row returns that row's
 * HTS_Name under the extra "zhanming" with RESULT_OK and closes the screen, which is how
 * NengYuanYunxingAddActivity fills its site field. Pull-to-refresh and load-more are both off, so
 * the list only changes when the screen is created.
 */
package com.fennevia.xoa_group.ui.nengyuan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fennevia.xoa_group.net.HotYunXingHttp;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

public class NengYuanYunxinglistZhanMingActivity extends BaseCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,XListView.IXListViewListener,AdapterView.OnItemLongClickListener{
    private XListView lv_all;
    private ProgressDialog dialog;

    /**
     * Created only when the name list arrives; until then no adapter is set on the list.
     */
    private ZhanMingListAdapter adapter;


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
        tv_title.setText("换热站名称");

        TextView tv_choose = (TextView) view
                .findViewById(R.id.tv_setting);
        tv_choose.setVisibility(View.GONE);
        tv_choose.setOnClickListener(this);

    }

    /**
     * True from initViews until onDestroy. The handler checks it so that messages arriving after
     * the screen is destroyed do not touch the dialog or the list.
     */
    private boolean isActivity=false;
    @Override
    protected void initViews() {
        super.initViews();
        isActivity=true;
        taskHttp=new HotYunXingHttp();
        lv_all = (XListView) findViewById(R.id.listview_alltask);
        // Both pull gestures are disabled, which is why onRefresh and onLoadMore do nothing.
        lv_all.setPullRefreshEnable(false);
        lv_all.setPullLoadEnable(false);//设置是否加载
        lv_all.setXListViewListener(this);
        lv_all.setOnItemClickListener(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage("加载中,请稍候...");
        getTaskList();

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exit:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Receives status messages from getHotZhanMing: 19 dismisses the progress dialog and 62 stops
     * the list indicators.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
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
    }

    public void getOnResume(){

    }
    public void getTaskList() {

        if (taskHttp != null) {
            taskHttp.getHotZhanMing(handler, this, new HotYunXingHttp.CallBackZhanMingList() {
                @Override
                public void getlist(List<ZhanMingInfo> dataList) {
                    // Each load builds a fresh adapter instead of updating an existing one, so the
                    // list shows exactly the latest response.
                    adapter=new ZhanMingListAdapter(NengYuanYunxinglistZhanMingActivity.this,dataList);
                    lv_all.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            });
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Same header and footer guard as the record list: position 0 is the header and size + 1
        // is the footer, so with 5 names only positions 1 to 5 return a value.
        if(position==0||position == adapter.getData().size() + 1){
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("zhanming", ((ZhanMingInfo) adapter.getData().get(position - 1)).HTS_Name);
        // NengYuanYunxingAddActivity reads only the "zhanming" extra and does not check the result
        // code.
        setResult(RESULT_OK, intent);


        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onLoadMore() {
        if(lv_all.getCount()>0){
        }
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
