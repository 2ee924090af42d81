/*
 * Lists the tasks the current user received and loads the first page as soon as the view is
 * created, with no permission check. Requests go through TaskHttp with type "2" and message code
 * 30. The handler's case 30 appends TaskInfoManager's received-task list to the adapter. Tapping a
 * row opens one of two detail screens chosen by the task's process value, and returning from
 * either one reloads the list. isActivity is set in onCreateView and cleared in onDestroy, and it
 * keeps late replies from touching views.
 */
package com.fennevia.xoa_group.fm.task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fennevia.xoa_group.adapter.TaskReceiveListAdapter;
import com.fennevia.xoa_group.core.TaskInfoManager;
import com.fennevia.xoa_group.model.TaskInfo;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.TaskHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.task.TaskAllDetaiActivity;
import com.fennevia.xoa_group.ui.task.TaskReiceiveDetaiActivity;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

/**
 * @ClassName: MyReceiveTaskFragment
 * @Description: 我接收的任务
 * 
 */
public class MyReceiveTaskFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener ,AdapterView.OnItemLongClickListener{
	TaskHttp taskHttp;
	TaskReceiveListAdapter taskListAdapter;// 适配器
	private ProgressDialog dialog;// 弹出框
	private View view;
	private XListView lv_receive;
	/**
	 * Row saved by onLoadMore and restored by the handler; it is reset to 0 afterwards, so a
	 * refresh shows the top.
	 */
	private int position=0;
	/**
	 * Handler cases check it so replies after onDestroy leave the views alone.
	 */
	private boolean isActivity = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isActivity = true;
		view = inflater.inflate(R.layout.fragment_task_receive, null);
		lv_receive = (XListView) view
				.findViewById(R.id.listview_receivetask);
		lv_receive.setPullLoadEnable(true);
		lv_receive.setXListViewListener(this);
		lv_receive.setOnItemClickListener(this);
		taskListAdapter = new TaskReceiveListAdapter(getActivity());
		lv_receive.setAdapter(taskListAdapter);
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage("查询中,请稍候...");
		// getTaskList has no null check, so taskHttp is created just before the first load.
		taskHttp = new TaskHttp();
		getTaskList();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * Clears the adapter and the store's received list before asking for the first page, so the
	 * reply replaces the rows instead of extending them.
	 */
	public void getTaskList() {
			taskListAdapter.deldate();
			taskListAdapter.notifyDataSetChanged();
			TaskInfoManager.getInstance().clearReceiveMarkers();
			taskHttp.getTaskList(User.getInstance().getUid(), "2", "0", 0, handler,
					getActivity(), 30);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Reloads on any return from a detail screen, whatever the result code.
		getTaskList();
		super.onActivityResult(arg0, arg1, arg2);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Log.e("tag", position + "");
		// 跳过列表头部和尾部
		if (position != 0
				&& position != taskListAdapter.getdate().size() + 1) {
			// Row 0 is the header and row size+1 the footer; with 4 tasks, rows 1 to 4 map to
			// indexes 0 to 3.
			int positon = position - 1;
			Log.e("tag2", positon + "");
			// Process "3" or "2" opens the receive detail screen with only the task id; any other
			// value, such as "1", opens the general detail screen with intenttype "2" and the
			// process as iscomplete.
			if(taskListAdapter.getdate().get(positon).getProcess().equals("3")||taskListAdapter.getdate()
					.get(positon).getProcess().equals("2")){
				Intent _intent = new Intent(getActivity(),
						TaskReiceiveDetaiActivity.class);
				_intent.putExtra("taskID", taskListAdapter.getdate()
						.get(positon).getTaskID());
				startActivityForResult(_intent, 1);
			}else{
				Intent _intent = new Intent(getActivity(),
						TaskAllDetaiActivity.class);
				_intent.putExtra("intenttype", "2");
				_intent.putExtra("taskID", taskListAdapter.getdate()
						.get(positon).getTaskID());
				_intent.putExtra("iscomplete", taskListAdapter.getdate().get(positon).getProcess());
				startActivityForResult(_intent, 1);
			}
			
			// Applied after either branch, so both detail screens use the same slide transition.
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}

	@Override
	public void onRefresh() {
		getTaskList();
		
	}

	@Override
	public void onLoadMore() {
		if (lv_receive.getCount() > 0) {
			// Remembers the last row so the list can scroll back to it once the next page is
			// appended.
			position = lv_receive.getCount() - 1;
		}
		// With no rows there is no first task id to page from, so it shows a toast and stops both
		// indicators.
		if (taskListAdapter.getdate().size() < 1) {
			PrintTools.showMsgByToast("无数据", getActivity());
			lv_receive.stopRefresh();
			lv_receive.stopLoadMore();
		} else {
				// Pages from the first row's task id and passes the row count as the offset; with
				// 15 rows the request passes 15.
				taskHttp.getTaskList(User.getInstance().getUid(), "2", taskListAdapter
						.getdate().get(0).getTaskID(), taskListAdapter
						.getdate().size(), handler, getActivity(),30);
		}
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 19:// 关闭弹出框
				if (isActivity) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
				break;
			case 30:// 获取我接收的任务
				if (isActivity) {
					// Stops both indicators, then appends the store's received list and restores
					// the saved row.
					lv_receive.stopRefresh();
					lv_receive.stopLoadMore();
					List<TaskInfo> allMarkers = TaskInfoManager.getInstance().getReceiveMarkers();
					taskListAdapter.adddate(allMarkers);
					taskListAdapter.notifyDataSetChanged();
					lv_receive.setSelection(position);
					position = 0;
				}
				break;
			case 62:// 请求失败
				if (isActivity) {
					// On failure it only stops the indicators, and the rows already shown stay.
					lv_receive.stopRefresh();
					lv_receive.stopLoadMore();
				}
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run too.
			return false;
		}

	});

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		return false;
	}

	@Override
	public void onDestroy() {
		isActivity = false;
		super.onDestroy();
	}

}
