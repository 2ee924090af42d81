/*
 * Shows a pull-to-refresh list of received tasks and opens a detail screen for a tapped row. Each
 * full load clears the adapter and the receive list in TaskInfoManager, then asks TaskHttp for the
 * first page, passing this fragment's handler and 30 as the last argument. Handler case 30 copies
 * the manager's receive list into the adapter and scrolls to the saved row. Load-more sends the
 * first task ID and the current row count. Returning from a detail screen reloads from the first
 * page, and isActivity keeps the handler off the views after onDestroy.
 */
package com.fennevia.xoa_group.fm.task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;

import com.fennevia.xoa_group.adapter.TaskReceiveListAdapter;
import com.fennevia.xoa_group.core.TaskInfoManager;
import com.fennevia.xoa_group.model.TaskInfo;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.TaskHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.task.TaskAllDetaiActivity;
import com.fennevia.xoa_group.ui.task.TaskReiceiveDetaiActivity;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_group.view.xListview.XListView.IXListViewListener;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

public class ReceiveTaskFragment1 extends Fragment implements OnClickListener,
		OnItemClickListener, IXListViewListener, OnItemLongClickListener {
	/**
	 * Set in onCreateView and cleared in onDestroy; every handler branch checks it, so replies
	 * that arrive after the fragment is destroyed leave the views alone.
	 */
	private boolean isActivity = false;
	private XListView lv_receive;
	TaskReceiveListAdapter taskListAdapter;
	private View view;
	private ProgressDialog dialog;

	TaskHttp taskHttp;
	/**
	 * Row to scroll to after a reply. onLoadMore sets it to the last list position, and case 30
	 * resets it to 0 once used, so a plain reload lands at the top.
	 */
	private int position;
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 30:
				if (isActivity) {
					lv_receive.stopRefresh();
					lv_receive.stopLoadMore();
					// The rows come from the manager's receive list, not from msg.
					List<TaskInfo> taskList=TaskInfoManager.getInstance().getReceiveMarkers();
					taskListAdapter.adddate(taskList);
					taskListAdapter.notifyDataSetChanged();
					lv_receive.setSelection(position);
					position = 0;
				}
				break;
			case 19:
				if (isActivity&&dialog != null) {
					dialog.dismiss();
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

		taskHttp = new TaskHttp();
		getTaskList();
		return view;
	}

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * Clears both the adapter and the manager's list before the request, so a reload starts empty.
	 * The "0" and 0 arguments ask for the first page.
	 */
	public void getTaskList() {
		taskListAdapter.deldate();
		taskListAdapter.notifyDataSetChanged();
		TaskInfoManager.getInstance().clearReceiveMarkers();
		taskHttp.getTaskList(User.getInstance().getUid(), "2", "0", 0,
				handler, getActivity(), 30);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any return from a screen started here reloads the whole list, whatever the request or
		// result code.
		getTaskList();
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Position 0 and size+1 are skipped, and every other position maps to adapter index
		// arg2-1. With 5 tasks, taps at 1..5 open tasks 0..4, while 0 and 6 do nothing.
		if (arg2 == 0
				|| arg2 == taskListAdapter.getdate()
						.size() + 1) {
		} else {
			// Tasks whose process is "3" or "2" open the receive detail screen with only the task
			// ID. Any other value opens the general detail screen, which also gets intenttype "2"
			// and the process value as iscomplete.
			if (taskListAdapter.getdate().get(arg2-1).getProcess()
					.equals("3")
					|| taskListAdapter.getdate()
					.get(arg2-1).getProcess()
							.equals("2")) {
				Intent intent = new Intent(getActivity(),
						TaskReiceiveDetaiActivity.class);
				intent.putExtra("taskID", taskListAdapter.getdate().get(arg2-1)
						.getTaskID());
				startActivityForResult(intent, 1);
			} else {
				Intent intent = new Intent(getActivity(),
						TaskAllDetaiActivity.class);
				intent.putExtra("intenttype", "2");
				intent.putExtra("taskID", taskListAdapter.getdate().get(arg2-1)
						.getTaskID());

				intent.putExtra("iscomplete", taskListAdapter.getdate().get(arg2-1)
						.getProcess());
				startActivityForResult(intent, 1);

			}
			// Runs after either startActivityForResult, so both branches use the same slide
			// animation.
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
		// With 12 list rows, position becomes 11, so after the reply the list stays at the row
		// where loading began.
		if (lv_receive.getCount() > 0) {
			position = lv_receive.getCount() - 1;
		}

		// With no rows there is nothing to page from, so the pull indicators are stopped here
		// instead of waiting for a reply.
		if (taskListAdapter.getdate().size()<1) {
			PrintTools.showMsgByToast("无数据", getActivity());
			lv_receive.stopRefresh();
			lv_receive.stopLoadMore();
		} else {
			// The next page is requested with the first task's ID and the number of rows already
			// held; 30 routes the reply to the same handler case as a full load.
			taskHttp.getTaskList(User.getInstance().getUid(), "2",
					taskListAdapter.getdate().get(0).getTaskID(),
					taskListAdapter.getdate().size(), handler, getActivity(),
					30);
		}
	}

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
