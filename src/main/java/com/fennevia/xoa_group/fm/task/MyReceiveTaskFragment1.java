/*
 * Shows the current user's tasks from METHOD_MyTask in a pull-to-refresh XListView, fetched page
 * by page through HotTaskHttp. Each request passes the fragment's handler and code 30. When
 * message 30 arrives, the handler reads TaskInfoManager's receive list and appends it to the
 * adapter. getTaskList starts over from the first page, onLoadMore continues from the static
 * HotTaskHttp.MAXID, and returning from a detail screen reloads everything.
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
import com.fennevia.xoa_group.net.HotTaskHttp;
import com.fennevia.xoa_group.tools.HotTaskUtils;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.task.TaskAllDetaiActivity_HOT;
import com.fennevia.xoa_group.ui.task.TaskReiceiveDetaiActivity1;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

public class MyReceiveTaskFragment1 extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener, AdapterView.OnItemLongClickListener {

	HotTaskHttp taskHttp;
	TaskReceiveListAdapter taskListAdapter;
	private XListView lv_receive;
	private View view;
	private ProgressDialog dialog;
	private int position;

	/**
	 * True from onCreateView until onDestroy; the handler checks it so a reply arriving after
	 * destruction does not touch the list or dialog.
	 */
	private boolean isActivity = false;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isActivity = true;
		view = inflater.inflate(R.layout.fragment_task_receive, null);
		lv_receive = (XListView) view.findViewById(R.id.listview_receivetask);
		lv_receive.setPullLoadEnable(true);
		lv_receive.setXListViewListener(this);
		lv_receive.setOnItemClickListener(this);
		taskListAdapter = new TaskReceiveListAdapter(getActivity());
		lv_receive.setAdapter(taskListAdapter);
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage("查询中,请稍候...");
		taskHttp = new HotTaskHttp();
		getTaskList();
		return view;
	}

	@Override
	public void onClick(View arg0) {
	}

	/**
	 * 得到执行的任务列表
	 */
	public void getTaskList() {
		// Empties the visible rows first so stale tasks are not shown or tapped while the new
		// first page loads.
		taskListAdapter.deldate();
		taskListAdapter.notifyDataSetChanged();
		// MAXID is a static field that the other task fragments also read in onLoadMore, so
		// resetting it here restarts paging for them too.
		HotTaskHttp.MAXID = "0";
		// Cleared so the handler's next read of the receive list does not carry tasks from the
		// previous load.
		TaskInfoManager.getInstance().clearReceiveMarkers();
		taskHttp.getTaskList(User.getInstance().getUid(),
				HotTaskUtils.METHOD_MyTask, "0", 0, handler, getActivity(), 30);
	}

	private Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 30:
				if (isActivity) {
					lv_receive.stopRefresh();
					lv_receive.stopLoadMore();
					List<TaskInfo> tasks = TaskInfoManager.getInstance()
							.getReceiveMarkers();
					// Appends rather than replaces, so the adapter list grows across load-more
					// pages until getTaskList clears it.
					taskListAdapter.adddate(tasks);
					taskListAdapter.notifyDataSetChanged();
					// Restores the row saved by onLoadMore; after a refresh position is 0, so the
					// list returns to the top.
					lv_receive.setSelection(position);
					position = 0;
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
					lv_receive.stopRefresh();
					lv_receive.stopLoadMore();
				}
				break;
			
			}
			return false;
		}
	});

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 返回时刷新列表
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads from scratch whatever the request or result code, so changes made in a detail
		// screen show on return.
		getTaskList();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Log.e("tag", arg2 + ";"
				+ TaskInfoManager.getInstance().getReceiveMarkers().size());
		System.out.println("arg2=" + arg2);
		System.out
				.println("TaskInfoManager.getInstance().getReceiveMarkers().size()="
						+ TaskInfoManager.getInstance().getReceiveMarkers()
								.size());
		System.out.println("taskListAdapter.getdate().size()="
				+ taskListAdapter.getdate().size());

		// Row 0 is the list header and size + 1 is the footer, so neither is a task. Here the
		// footer is checked against the adapter's list, which holds every loaded page.
		if (arg2 == 0
				|| arg2 == taskListAdapter.getdate()
						.size() + 1) {
			System.out.println("----------------");

		} else {
			// Skips the header row: with 10 tasks, positions 1 to 10 map to adapter indices 0 to
			// 9.
			final int indexPage = arg2 - 1;

			Log.e("tag2", indexPage + "");
			// Process "2" or "3" opens the receive detail screen; any other value opens the
			// general detail with intenttype "3" and type "完成".
			if (taskListAdapter.getdate().get(indexPage).getProcess()
					.equals("2")
					|| taskListAdapter.getdate().get(indexPage).getProcess()
							.equals("3")) {
				Intent intent = new Intent(getActivity(),
						TaskReiceiveDetaiActivity1.class);
				intent.putExtra("taskID", taskListAdapter.getdate()
						.get(indexPage).getTaskID());
				this.startActivityForResult(intent, 1);
			} else {
				// 任务详情
				Intent intent = new Intent(getActivity(),
						TaskAllDetaiActivity_HOT.class);
				intent.putExtra("intenttype", "3");
				intent.putExtra("taskID", taskListAdapter.getdate()
						.get(indexPage).getTaskID());
				intent.putExtra("iscomplete", taskListAdapter.getdate()
						.get(indexPage).getProcess());
				intent.putExtra("type", "完成");
				this.startActivityForResult(intent, 1);
			}
			this.getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}

	}
                                     

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		return false;
	}

	@Override
	public void onRefresh() {
		getTaskList();
	}

	@Override
	public void onLoadMore() {
		if (lv_receive.getCount() > 0) {
			// Remembers the last row before new rows arrive; if getCount() is 14, position becomes
			// 13 and the handler selects it after appending.
			position = lv_receive.getCount() - 1;
		}
		// With nothing loaded there is nothing to continue from, so it shows a toast and stops the
		// spinners instead of requesting.
		if(taskListAdapter.getdate().size()<1){
			PrintTools.showMsgByToast("无数据", getActivity());
			lv_receive.stopRefresh();
			lv_receive.stopLoadMore();
		}else{
		// Sends the current MAXID and the number of tasks already held as offset; after 20 loaded
		// tasks the offset is 20.
		taskHttp.getTaskList(User.getInstance().getUid(),
				HotTaskUtils.METHOD_MyTask, HotTaskHttp.MAXID, taskListAdapter
						.getdate().size(), handler, getActivity(), 30);
		}

	}

	public void onDestroy() {
		isActivity = false;
		super.onDestroy();
	}
}
