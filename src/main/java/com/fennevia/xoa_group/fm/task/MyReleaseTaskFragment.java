/*
 * Shows the current user's released tasks in a pull-to-refresh XListView, opening details on tap
 * and offering deletion on long press. List requests go through TaskHttp with this fragment's
 * handler and code 29. Case 29 then copies the release markers held by the TaskInfoManager
 * singleton into the adapter, so a fresh load runs as: clear the adapter, clear the markers,
 * request. The position field carries a scroll target from onLoadMore to case 29. isActivity is
 * true from onCreateView until onDestroy, and the handler checks it so replies that arrive late
 * never touch views.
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
import com.fennevia.xoa_group.net.TaskHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.task.TaskAllDetaiActivity;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

public class MyReleaseTaskFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener, AdapterView.OnItemLongClickListener {
    private View view;
    private XListView lv_receive;
    TaskListAdapter taskListAdapter;
    private List<TaskInfo> allMarkers;
    TaskHttp taskHttp;
    private ProgressDialog dialog;
    /**
     * Index saved by onLoadMore and restored by case 29, then reset to 0 so a later full reload
     * starts at the top.
     */
    private int position;
    private boolean isActivity = false;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 29 and 63 are the codes this fragment hands to TaskHttp: 29 for list loads and 63
            // for a delete.
            switch (msg.what) {
                case 62:
                    if (isActivity) {
                        lv_receive.stopRefresh();
                        lv_receive.stopLoadMore();
                    }
                    break;
                case 29:
                    if (isActivity) {
                        lv_receive.stopRefresh();
                        lv_receive.stopLoadMore();
                        // getTaskList clears both the adapter and the manager's markers before a
                        // fresh load, so on refresh this step starts from empty lists.
                        allMarkers = TaskInfoManager.getInstance().getReleaseMarkers();
                        taskListAdapter.adddate(allMarkers);
                        taskListAdapter.notifyDataSetChanged();
                        lv_receive.setSelection(position); // 跳转到当前位置
                        position = 0;
                    }
                    break;
                case 19:
                    // Closes the progress dialog that dialogShow opens; the field is null until
                    // onCreateView runs.
                    if (isActivity && dialog != null)
                        dialog.dismiss();
                    break;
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
        taskHttp = new TaskHttp();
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
        TaskInfoManager.getInstance().clearReleaseMarkers();
        // Offset 0 and "0" in the id slot request the first page; onLoadMore fills that slot with
        // the first item's task id.
        taskHttp.getTaskList(User.getInstance().getUid(), "1", "0", 0, handler, getActivity(), 29);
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
            // Example with 5 tasks: positions 1 to 5 map to adapter indexes 0 to 4, while 0
            // (header) and 6 (footer) are skipped. The parameter hides the position field.
            int pos = position - 1;
            Intent intent = new Intent(getActivity(), TaskAllDetaiActivity.class);
            intent.putExtra("intenttype", "1");
            intent.putExtra("taskID", taskListAdapter.getdate().get(pos).getTaskID());
            intent.putExtra("iscomplete", taskListAdapter.getdate().get(pos).getProcess());
            // Request code 1 is never checked: onActivityResult reloads the list whenever any
            // started activity returns.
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
        if (taskListAdapter.getdate().size() < 1) {
            PrintTools.showMsgByToast("无数据", getActivity());
            lv_receive.stopRefresh();
            lv_receive.stopLoadMore();
        } else {
            // Sends the first item's task id and the current item count as the offset, so the next
            // page follows the rows already shown.
            taskHttp.getTaskList(User.getInstance().getUid(), "1", taskListAdapter.getdate().get(0).getTaskID(), taskListAdapter.getdate().size(), handler, getActivity(),
                    29);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != 0 && position != taskListAdapter.getdate().size() + 1) {
            // Returning true consumes the press, so no item click follows; returning false leaves
            // header and footer presses unhandled.
            dialogShow(position - 1);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        isActivity = false;
        super.onDestroy();
    }

    protected void dialogShow(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("是否删除该条任务？" + "\n" + taskListAdapter.getdate().get(position).getTitle());
        builder.setTitle("提示");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog_noti, int which) {
                // This dialog is the ProgressDialog field, because this listener names its own
                // parameter dialog_noti.
                dialog.show();
                taskHttp.deleteTask(taskListAdapter.getdate().get(position).getTaskID(), handler, getActivity(), 63);
                dialog_noti.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The parameter named dialog shadows the field, so this closes the alert, not the
                // progress dialog.
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
