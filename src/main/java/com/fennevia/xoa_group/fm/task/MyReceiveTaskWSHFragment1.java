/*
 * Lists the user's tasks from METHOD_NOFAuditTask in a pull-to-refresh XListView, page by page
 * through HotTaskHttp. Results come back as message 30, and the handler appends TaskInfoManager's
 * NOFAudit list to the adapter. Refresh clears the adapter, that list and the static
 * HotTaskHttp.MAXID, while load-more sends MAXID plus the loaded count. Every tapped task opens
 * TaskAllDetaiActivity_HOT for a result, and any return reloads from the first page.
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
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

public class MyReceiveTaskWSHFragment1 extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener, AdapterView.OnItemLongClickListener {

	HotTaskHttp taskHttp;
	TaskReceiveListAdapter taskListAdapter;
	private XListView lv_receive;
	private View view;
	private ProgressDialog dialog;
	private int position;
	
	/**
	 * Guards the handler: replies that arrive after onDestroy has set it false leave the views
	 * alone.
	 */
	private boolean isActivity = false;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.isActivity = true;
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
	 * 得到接收的任务列表
	 */
	public void getTaskList() {
		// Clearing and notifying before the request keeps old rows from showing during the reload.
		taskListAdapter.deldate();
		taskListAdapter.notifyDataSetChanged();
		// Shared static cursor; a first-page request always goes out with "0" and offset 0.
		HotTaskHttp.MAXID = "0";
		// Emptied so the handler's next read of the NOFAudit list holds only the new reply.
		TaskInfoManager.getInstance().clearMETHOD_NOFAuditTaskMarkers();
		taskHttp.getTaskList(User.getInstance().getUid(),
				HotTaskUtils.METHOD_NOFAuditTask, "0", 0, handler, getActivity(),
				30);
	}

	private Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 30:
				if (isActivity) {
					lv_receive.stopRefresh();
					lv_receive.stopLoadMore();
					List<TaskInfo> tasks = TaskInfoManager.getInstance()
							.getMETHOD_NOFAuditTaskMarkers();
					// Adds to the existing rows, so pages accumulate until the next getTaskList.
					taskListAdapter.adddate(tasks);
					taskListAdapter.notifyDataSetChanged();
					// Scrolls back to the row saved in onLoadMore, or to the top when position is
					// still 0.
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
		// Every return from the detail screen reloads, regardless of the request or result code.
		getTaskList();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Position 0 is the header and size + 1 the footer; with 8 tasks only positions 1 to 8
		// open a task.
		if (arg2 == 0 || arg2 == taskListAdapter.getdate().size() + 1) {

		} else {
			final int indexPage = arg2 - 1;

			Intent intent = new Intent(getActivity(),
					TaskAllDetaiActivity_HOT.class);
			intent.putExtra("intenttype", "1");
			intent.putExtra("taskID", taskListAdapter.getdate().get(indexPage)
					.getTaskID());
			intent.putExtra("iscomplete", taskListAdapter.getdate()
					.get(indexPage).getProcess());
			// All tasks here open the same detail screen with intenttype "1" and type "审核";
			// process is passed through as iscomplete.
			intent.putExtra("type", "审核");
			this.startActivityForResult(intent, 1);
			this.getActivity().overridePendingTransition(R.anim.push_left_in,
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
			// Saves the current last row so the handler can select it once the next page is
			// appended.
			position = lv_receive.getCount() - 1;
		}
		
		// An empty adapter means no page has loaded, so it only shows a toast and stops the
		// spinners.
		if(taskListAdapter.getdate().size()<1){
			PrintTools.showMsgByToast("无数据", getActivity());
			lv_receive.stopRefresh();
			lv_receive.stopLoadMore();
		}else{
			// The offset is the count already shown, so with 15 tasks loaded the next request asks
			// from 15 with the saved MAXID.
			taskHttp.getTaskList(User.getInstance().getUid(),
				HotTaskUtils.METHOD_NOFAuditTask, HotTaskHttp.MAXID, taskListAdapter
						.getdate().size(), handler, getActivity(), 30);
		}
		

	}

	public void onDestroy() {
		this.isActivity = false;
		super.onDestroy();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			int arg2, long arg3) {
		return false;
	}
}
