/*
 * Lets the user pick which modules and report sub-modules count as common shortcuts, and saves
 * each choice through SharedPreferenceTools under the module id as a string. initViews posts
 * message 1 to MyHandler. MyHandler builds the fixed group list and its parallel child lists,
 * marks the entries already stored as common, hands both to an expandable list adapter and expands
 * every group that holds a selected child. Leaving by the exit text or the back key writes the
 * adapter's lists back to preferences, clears CommonSetAdapter's static selected collection and
 * finishes. Both exit paths read selectAdapter, so they depend on message 1 having already run.
 */
package com.fennevia.xoa_group.ui.commonset;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.CommonSetAdapter;
import com.fennevia.xoa_group.adapter.ListComSetAdapter;
import com.fennevia.xoa_group.model.OptionsInfo;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.PageControlView;
import com.fennevia.xoa_group.view.ScrollLayout;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：设置常用
 */
public class CommonSetActivity extends BaseCompatActivity implements View.OnClickListener {
    private TextView mExitTv;
    private TextView mSetTv;
    private ExpandableListView list_CommonSet;
    private ListComSetAdapter selectAdapter;
    public MyHandler myHandler;
    /**
     * Group indexes to expand after loading. getSelectedIcon adds one entry per stored child, so
     * the same index can appear more than once.
     */
    public List<Object> sel_pos = new ArrayList<>();
    private ScrollLayout mScrollLayout;
    private int width_layout, height_layout;
    private PageControlView pageControl;
    private final float APP_PAGE_SIZE = 9.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        resid = R.layout.activity_commonsetting_list;
    }

    @Override
    protected void initTitle() {
        View view = findViewById(R.id.title_setting);
        mExitTv = (TextView) view.findViewById(R.id.tv_exit);
        //设置退出文字可见
        mExitTv.setVisibility(View.VISIBLE);
        mExitTv.setOnClickListener(this);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText("设置常用选项");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exit:
                // Saving comes before the static selection is cleared, so the adapter's current
                // choices are what get written.
                saveCommon(selectAdapter.parent_list, selectAdapter.child_list);
                CommonSetAdapter.selected.clear();
                finish();
                break;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        list_CommonSet= (ExpandableListView) this.findViewById(R.id.list_CommonSet);
        myHandler = new MyHandler(this);
        // Posting the message instead of loading directly defers the list setup until initViews
        // has returned. The Handler was built without a Looper, so it runs on this thread's
        // looper.
        myHandler.sendEmptyMessage(1);
    }

    public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        }

    };
    List<OptionsInfo> list = new ArrayList<>();//所有模块list集合
    List<List<OptionsInfo>> child_list = new ArrayList<>();

    /**
     * The group position in the ExpandableListView comes from the order of this list, not from the
     * ids, which are not contiguous. Only 上报 (id 3) is flagged as having children.
     */
    private List<OptionsInfo> getAllIcon(){
        List<OptionsInfo> list = new ArrayList<>();
        //获取所有的模块
        list.add(new OptionsInfo(0, R.drawable.ic_set_sign, "签到", false,-1));
        list.add(new OptionsInfo(1, R.drawable.ic_set_map, "地图", false,-1));
        list.add(new OptionsInfo(2, R.drawable.ic_set_check, "审核", false,-1));
        list.add(new OptionsInfo(3, R.drawable.ic_set_upload, "上报", true,-1));
        list.add(new OptionsInfo(4, R.drawable.ic_set_report, "公告", false,-1));
        list.add(new OptionsInfo(6, R.drawable.ic_set_car, "车辆定位", false,-1));
        list.add(new OptionsInfo(7, R.drawable.ic_set_dairy,"工作日志", false,-1));
        list.add(new OptionsInfo(8,R.drawable.ic_set_task , "工作任务", false,-1));
        list.add(new OptionsInfo(14,R.drawable.ic_set_hotyunxinglie , "换热站记录", false,-1));
        list.add(new OptionsInfo(10,R.drawable.ic_jxc_jiankong , "监控视频", false,-1));
        list.add(new OptionsInfo(12,R.drawable.ic_set_baobiaotongji , "统计报表", false,-1));
        return list;
    }

    /**
     * Returns one child list per group, matched to list_main by position. A group flagged hasChild
     * takes the list stored under its id as a string key, so id 3 gets the five 上报 entries. A null
     * or empty list_main gives an empty result.
     */
    private List<List<OptionsInfo>> getChildIcon(List<OptionsInfo> list_main){
        HashMap<String,List<OptionsInfo>> childMap=new HashMap<>();
        //上报子模块
        List<OptionsInfo> list_report=new ArrayList<>();
        list_report.add(new OptionsInfo(31,R.drawable.ic_upload_caiwu,"财务上报",false,3));
        list_report.add(new OptionsInfo(32,R.drawable.ic_upload_renshi,"人事上报",false,3));
        list_report.add(new OptionsInfo(33,R.drawable.ic_upload_xingzheng,"行政上报",false,3));
        list_report.add(new OptionsInfo(34,R.drawable.ic_upload_shengchan,"生产上报",false,3));
        list_report.add(new OptionsInfo(35,R.drawable.ic_upload_yewu,"业务上报",false,3));
        childMap.put("3",list_report);
        //进销存子模块
        List<OptionsInfo> list_jxc=new ArrayList<>();
        list_jxc.add(new OptionsInfo(91,R.drawable.ic_jxc_zhijian,"原料质检",false,9));
        list_jxc.add(new OptionsInfo(92,R.drawable.ic_jxc_yuanliaoru,"原料入库",false,9));
        list_jxc.add(new OptionsInfo(93,R.drawable.ic_jxc_chengpinchu,"成品出库",false,9));
        list_jxc.add(new OptionsInfo(94,R.drawable.ic_jxc_kucun,"仓存查询",false,9));
        list_jxc.add(new OptionsInfo(95,R.drawable.ic_jxc_baojing,"报警查询",false,9));
        list_jxc.add(new OptionsInfo(96,R.drawable.ic_jxc_jiage,"价格查询",false,9));
        childMap.put("9",list_jxc);
        List<List<OptionsInfo>> list=new ArrayList<>();
        if(list_main!=null&&list_main.size()>0){
            for(int i=0;i<list_main.size();i++){
                if(list_main.get(i).isHasChild()){
                    if(childMap.containsKey(list_main.get(i).getId()+"")) {
                        list.add(childMap.get(list_main.get(i).getId() + ""));
                    }
                }else{
                    // The empty placeholder keeps index i of the result aligned with group i. The
                    // 11 groups from getAllIcon give 11 entries, and only the one for id 3 has
                    // children.
                    list.add(new ArrayList<OptionsInfo>());
                }
            }
            return list;
        }else{
            return list;
        }
    }

    /**
     * 用于设置常用按钮选中状态
     * @param context
     * @param list
     * @param child_list
     */
    private void getSelectedIcon(Context context,List<OptionsInfo> list,List<List<OptionsInfo>> child_list){
        // sel_pos is cleared first so that a repeated load does not expand groups from an earlier
        // pass.
        sel_pos.clear();
        // The passed OptionsInfo objects are changed in place. Items are only ever set to selected
        // here, never unset, so the method relies on the fresh objects built by getAllIcon and
        // getChildIcon.
        for(int i=0;i<list.size();i++){
           if(SharedPreferenceTools.getInstance().getIsCommonUse(context,list.get(i).getId()+"")){
               list.get(i).setSelected(true);
           }
        }
        for(int i=0;i<child_list.size();i++){
            if (child_list.get(i)!=null&&child_list.size()>0){
                for(int j=0;j<child_list.get(i).size();j++){
                    if(SharedPreferenceTools.getInstance().getIsCommonUse(context,child_list.get(i).get(j).getId()+"")){
                        child_list.get(i).get(j).setSelected(true);
                        // The group index is recorded once per selected child. For example, with
                        // ids 31 and 32 stored, sel_pos becomes [3, 3], because 上报 is the fourth
                        // group.
                        sel_pos.add(i);
                    }
                }
            }
        }
    }

    /**
     * Every parent and child id is written as either true or false, so unchecking an item clears
     * its stored flag instead of leaving the old value in place.
     */
    private void saveCommon(List<OptionsInfo> mselectlist,List<List<OptionsInfo>> child_list){
        for(int i=0;i<mselectlist.size();i++){
            if(mselectlist.get(i).isSelected()){
                SharedPreferenceTools.getInstance().setCommonUse(this,true,mselectlist.get(i).getId()+"");
            }else{
                SharedPreferenceTools.getInstance().setCommonUse(this,false,mselectlist.get(i).getId()+"");
            }
        }
        for(int i=0;i<child_list.size();i++){
            if (child_list.get(i)!=null&&child_list.size()>0){
                for(int j=0;j<child_list.get(i).size();j++) {
                    if(child_list.get(i).get(j).isSelected()){
                        SharedPreferenceTools.getInstance().setCommonUse(this,true,child_list.get(i).get(j).getId()+"");
                    }else {
                        SharedPreferenceTools.getInstance().setCommonUse(this,false,child_list.get(i).get(j).getId()+"");
                    }
                }
            }
        }
    }

    /**
     * Only message 1 is handled. As an inner class it reaches the activity's lists and views
     * directly through CommonSetActivity.this.
     */
    class MyHandler extends Handler {
        private Context mContext;

        public MyHandler(Context context) {
            this.mContext = context;
        }

        public MyHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    //加载模块及选中状态，并展开含已选子模块的分组
                    list=getAllIcon();
                    child_list=getChildIcon(list);
                    getSelectedIcon(CommonSetActivity.this,list,child_list);
                    selectAdapter = new ListComSetAdapter(CommonSetActivity.this, list,
                            child_list);
                    list_CommonSet.setAdapter(selectAdapter);
                    list_CommonSet.setGroupIndicator(null);
                    // sel_pos holds boxed Integers in a List<Object>, hence the cast. A repeated
                    // index just expands a group that is already open.
                    for(int i1=0;i1<sel_pos.size();i1++){
                        list_CommonSet.expandGroup((int)sel_pos.get(i1));
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key saves and closes. It relies on message 1 having already set
        // selectAdapter.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // super.onKeyDown is not called on this path, so the default back handling is skipped and
        // finish() is called explicitly after saving.
        saveCommon(selectAdapter.parent_list, selectAdapter.child_list);
        CommonSetAdapter.selected.clear();
        finish();
        return false;
    }
}
