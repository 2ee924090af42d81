/*
 * Shows a pull-to-refresh, load-more list of every task for the current user, or a notice in its
 * place when the user lacks that permission. Requests go through TaskHttp with the handler and
 * message code 31. The handler's case 31 then copies TaskInfoManager's all-task list into the
 * adapter, so that shared store is the hand-off between the network reply and the list. The
 * isActivity flag is set in onCreateView and cleared in onDestroy, and it keeps late handler
 * messages from touching views. A first load runs only if setRefresh(true) was called before the
 * view was built.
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
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.TaskAllListAdapter;
import com.fennevia.xoa_group.core.TaskInfoManager;
import com.fennevia.xoa_group.model.TaskInfo;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.TaskHttp;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.task.NewTaskActivity;
import com.fennevia.xoa_group.ui.task.TaskAllDetaiActivity;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

/**
 * @ClassName: AllTaskFragment
 * @Description:全部任务
 * 
 */
public class AllTaskFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener ,AdapterView.OnItemLongClickListener{
	/**
	 * Created in onCreateView; getTaskList checks it for null, so a call made before the view
	 * exists does nothing.
	 */
	TaskHttp taskHttp;
	private TextView tv_showDie;
	TaskAllListAdapter taskListAdapter;// 适配器
	private ProgressDialog dialog;// 弹出框
	private View view;
	private XListView lv_all;
	/**
	 * False by default, so getOnResume reloads only after a caller has set it through setRefresh.
	 */
	private boolean isRefresh;
	private List<TaskInfo> allMarkers;// 存储所有marker的list
	/**
	 * Row to scroll back to once a page arrives; onLoadMore sets it and the handler resets it to
	 * 0, so a plain refresh lands at the top.
	 */
	private int position=0;
	/**
	 * Guards handler work after onDestroy, so a reply that arrives later is ignored instead of
	 * touching views that are gone.
	 */
	private boolean isActivity = false;

	/**
	 * Empties the local list, the adapter and the shared TaskInfoManager store before asking for
	 * the first page again. taskHttp is set in onCreateView before initViews runs, so a call
	 * made during initViews requests the list too.
	 */
	public void getTaskList() {
		if (taskHttp != null) {
			if(allMarkers != null){
				allMarkers.clear();
			}
			// Clearing the adapter before the request means the reply is appended to an empty list
			// rather than after the old rows.
			taskListAdapter.deldate();
			taskListAdapter.notifyDataSetChanged();
			TaskInfoManager.getInstance().release();
			// Type "3" goes with code 31, and the handler's case 31 reads the result from
			// TaskInfoManager's all-task list.
			taskHttp.getTaskList(User.getInstance().getUid(), "3", "0", 0,
					handler, getActivity(), 31);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isActivity = true;
		View view = inflater.inflate(R.layout.fragment_task_all, null);
		taskHttp = new TaskHttp();
		initViews(view);
		return view;

	}

	private void initViews(View view) {

		// 标题栏
		View title = view.findViewById(R.id.layout_title_alltask);
		TextView tv_back = (TextView) title.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		TextView tv_title = (TextView) title.findViewById(R.id.tv_title);// 标题
		tv_title.setText("全部任务");

		tv_showDie = (TextView) view
				.findViewById(R.id.tv_showpermissiondie);
		tv_showDie.setVisibility(View.GONE);
		lv_all = (XListView) view.findViewById(R.id.listview_alltask);
		lv_all.setPullLoadEnable(true);
		lv_all.setXListViewListener(this);
		lv_all.setOnItemClickListener(this);
		taskListAdapter = new TaskAllListAdapter(getActivity());
		lv_all.setAdapter(taskListAdapter);
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage("加载中,请稍候...");
		// Runs the permission check and the optional first load only after the list and adapter
		// exist, since getTaskList uses the adapter.
		getOnResume();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_exit:
			getActivity().finish();
			break;
		case R.id.tv_setting:
			ActivityIntentManager.fromTo(getActivity(), NewTaskActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Applies the user's all-task permission each time it runs: if allowed, it shows the list and
	 * reloads when isRefresh is set; if denied, it hides the list, shows tv_showDie and sends no
	 * request.
	 */
	public void getOnResume() {
		if (User.getInstance().isTaskAll()) {
			if (isRefresh) {
				getTaskList();
			}
			lv_all.setVisibility(View.VISIBLE);
			tv_showDie.setVisibility(View.GONE);
		} else {
			lv_all.setVisibility(View.GONE);
			tv_showDie.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Re-checks permission and reloads when a detail screen returns, so changes made there
		// show up in the list.
		getOnResume();
		super.onActivityResult(arg0, arg1, arg2);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// 跳过列表头部和尾部
		if (position != 0
				&& position != taskListAdapter.getdate().size() + 1) {
			// Row 0 is the header and row size+1 is the footer; with 5 tasks, rows 1 to 5 map to
			// adapter indexes 0 to 4.
			int positon = position - 1;
			Intent _intent = new Intent(getActivity(), TaskAllDetaiActivity.class);
			_intent.putExtra("intenttype", "3");
			_intent.putExtra("taskID", taskListAdapter.getdate().get(positon)
					.getTaskID());
			_intent.putExtra("iscomplete", taskListAdapter.getdate()
					.get(positon).getProcess());
			// Request code 1 brings control back to onActivityResult, which refreshes the list.
			startActivityForResult(_intent, 1);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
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
		// Empties the shared all-task list on pause, so this screen's entries are not left in the
		// store.
		TaskInfoManager.getInstance().clearAllMarkers();
		super.onPause();
	}

	@Override
	public void onLoadMore() {
		if (lv_all.getCount() > 0) {
			// Remembers the last row so the handler can scroll there after the next page is
			// appended.
			position = lv_all.getCount() - 1;
		}
		// With no rows there is no first task to page from, so it only stops both indicators and
		// shows a toast.
		if (taskListAdapter.getdate().size() < 1) {
			PrintTools.showMsgByToast("无数据", getActivity());
			lv_all.stopRefresh();
			lv_all.stopLoadMore();
		} else {
			// Pages from the first row's task id and passes the current row count as the offset;
			// with 20 rows the request passes 20.
			taskHttp.getTaskList(User.getInstance().getUid(), "3", taskListAdapter.getdate()
								.get(0).getTaskID(), taskListAdapter.getdate()
								.size(), handler, getActivity(),31);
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
			case 31:// 获取全部任务
				if (isActivity) {
					// Takes the store's list as filled for this request and appends it to the
					// adapter.
					allMarkers = TaskInfoManager.getInstance().getAllMarkers();
					taskListAdapter.adddate(allMarkers);
					taskListAdapter.notifyDataSetChanged();
					// Scrolls to the row saved by onLoadMore, or to the top after a refresh.
					lv_all.setSelection(position);
					position = 0;
					lv_all.stopRefresh();
					lv_all.stopLoadMore();
				}
				break;
			case 62:// 请求失败
				// Failure only stops the refresh and load-more indicators, and the rows already
				// shown stay.
				if (isActivity) {
					lv_all.stopRefresh();
					lv_all.stopLoadMore();
				}
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well.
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
