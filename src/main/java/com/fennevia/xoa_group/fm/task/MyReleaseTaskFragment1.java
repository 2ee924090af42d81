/*
 * Lists the current user's released tasks the same way MyReleaseTaskFragment does, but through
 * HotTaskHttp with HotTaskUtils.METHOD_ReleaseTask, and opens TaskAllDetaiActivity_HOT on tap.
 * Paging uses the static HotTaskHttp.MAXID as its cursor. getTaskList resets that cursor to "0",
 * and onLoadMore passes it back for each further page. Handler case 29 copies the TaskInfoManager
 * release markers into the adapter and scrolls to the index that onLoadMore saved. A long press is
 * consumed only on task rows and opens no dialog.
 */
package com.fennevia.xoa_group.fm.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fennevia.xoa_group.adapter.TaskListAdapter;
import com.fennevia.xoa_group.core.TaskInfoManager;
import com.fennevia.xoa_group.model.TaskInfo;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.HotTaskHttp;
import com.fennevia.xoa_group.tools.HotTaskUtils;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.task.TaskAllDetaiActivity_HOT;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

public class MyReleaseTaskFragment1 extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener, AdapterView.OnItemLongClickListener {
    private View view;
    private XListView lv_receive;
    TaskListAdapter taskListAdapter;
    private List<TaskInfo> allMarkers;
    HotTaskHttp taskHttp;
    private ProgressDialog dialog;
    /**
     * Set by onLoadMore to the last list index; case 29 scrolls there and then resets it to 0.
     */
    private int position;
    private boolean isActivity = false;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 62:
                    // Each case checks isActivity, which onDestroy clears, because replies can
                    // arrive after the views are gone.
                    if (isActivity) {
                        lv_receive.stopRefresh();
                        lv_receive.stopLoadMore();
                    }
                    break;
                case 29:
                    if (isActivity) {
                        lv_receive.stopRefresh();
                        lv_receive.stopLoadMore();
                        allMarkers = TaskInfoManager.getInstance().getReleaseMarkers();
                        taskListAdapter.adddate(allMarkers);
                        taskListAdapter.notifyDataSetChanged();
                        lv_receive.setSelection(position); // 跳转到当前位置
                        position = 0;
                    }
                    break;
                case 19:
                    if (isActivity && dialog != null)
                        dialog.dismiss();
                    break;
                // No call in this class passes code 63, but the case still reloads the whole list
                // if that message arrives.
                case 63:
                    if (isActivity)
                        getTaskList();
                    break;
            }
            return false;
        }
    });;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isActivity = true;
        view = inflater.inflate(R.layout.fragment_task_receive, null);
        lv_receive = (XListView) view.findViewById(R.id.listview_receivetask);
        lv_receive.setOnItemClickListener(this);
        lv_receive.setPullLoadEnable(true);
        lv_receive.setXListViewListener(this);
        lv_receive.setOnItemLongClickListener(this);
        taskListAdapter = new TaskListAdapter(getActivity());
        lv_receive.setAdapter(taskListAdapter);
        dialog = new ProgressDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("请稍候...");
        taskHttp = new HotTaskHttp();
        getTaskList();
        return view;
    }

    @Override
    public void onClick(View view) {
    }

    // 获取某个用户的任务
    public void getTaskList() {
        taskListAdapter.deldate();
        taskListAdapter.notifyDataSetChanged();
        // Because MAXID is static, it is shared with any other code that uses HotTaskHttp; without
        // this reset a fresh load would reuse an old cursor.
        HotTaskHttp.MAXID = "0";
        TaskInfoManager.getInstance().clearReleaseMarkers();
        taskHttp.getTaskList(User.getInstance().getUid(), HotTaskUtils.METHOD_ReleaseTask, "0", 0, handler, getActivity(), 29);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 刷新界面
        getTaskList();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 第 0 项为列表头，最后一项为加载更多的底部
        if (position != 0 && position != taskListAdapter.getdate().size() + 1) {
            Intent intent = new Intent(getActivity(), TaskAllDetaiActivity_HOT.class);
            intent.putExtra("intenttype", "1");
            intent.putExtra("taskID", taskListAdapter.getdate().get(position - 1).getTaskID());
            // Sends fixed values for intenttype and type, and no completion state, unlike the
            // non-hot list.
            intent.putExtra("type", "分配");
            // onActivityResult reloads the list for any request code or result, so returning from
            // details always refreshes.
            startActivityForResult(intent, 1);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    public void onRefresh() {
        getTaskList();
    }

    @Override
    public void onLoadMore() {
        if (lv_receive.getCount() > 0)
            position = lv_receive.getCount() - 1;
        // With an empty adapter there is no page to continue, so this path only shows a toast and
        // stops both spinners.
        if (taskListAdapter.getdate().size() < 1) {
            PrintTools.showMsgByToast("无数据", getActivity());
            lv_receive.stopRefresh();
            lv_receive.stopLoadMore();
        } else {
            // The item count serves as the offset and MAXID as the cursor.
            taskHttp.getTaskList(User.getInstance().getUid(), HotTaskUtils.METHOD_ReleaseTask, HotTaskHttp.MAXID, taskListAdapter.getdate().size(),
                    handler, getActivity(), 29);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean isLongClick = false;
        // Uses the same header and footer test as onItemClick. Returning true only consumes the
        // press on task rows, so no click follows it there.
        if (position != 0 && position != taskListAdapter.getdate().size() + 1) {
            isLongClick = true;
        }
        return isLongClick;
    }

    @Override
    public void onDestroy() {
        isActivity = false;
        super.onDestroy();
    }

    protected void dialogShow(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // position is an adapter index and hides the field of the same name.
        builder.setMessage("是否删除该条任务？" + "\n" + taskListAdapter.getdate().get(position).getTitle());
        builder.setTitle("提示");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog_noti, int which) {
                // Refers to the ProgressDialog field, because this listener's parameter is named
                // dialog_noti.
                dialog.show();
                dialog_noti.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The parameter named dialog shadows the field, so this closes the alert.
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
