/*
 * Shows the current user's reports fetched with the "stop" status in a pull-to-refresh list, and
 * lets the user open one in a form-specific report screen or delete it. getList performs a full
 * reload and onLoadMore asks for the next page. Both hand the shared handler to ReportHttp, and
 * that handler redraws the list from the stopped markers kept in the ReportInfoManager singleton,
 * dismisses the wait dialog, or starts a reload. Arguments must carry firstType and secondType
 * before onCreateView, and setGetHttp(true) must be called before then for the first load to
 * happen on its own.
 */
package com.fennevia.xoa_group.fm.report;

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

import com.fennevia.xoa_group.adapter.ServerReportAdapter;
import com.fennevia.xoa_group.core.ReportInfoManager;
import com.fennevia.xoa_group.model.UploadMessageInfo;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.ReportHttp;
import com.fennevia.xoa_group.ui.report.ReportFinProgressActivity;
import com.fennevia.xoa_group.ui.report.ReportPriceProgressActivity;
import com.fennevia.xoa_group.ui.report.ReportPriceProgressActivity_NH;
import com.fennevia.xoa_group.ui.report.ReportProgressActivity2;
import com.fennevia.xoa_group.ui.report.ReportProgressActivity_Kehuxinxi;
import com.fennevia.xoa_group.ui.report.ReportProgressActivity_ManyPics;
import com.fennevia.xoa_group.ui.report.ReportProgressActivity_ShenGou;
import com.fennevia.xoa_group.ui.report.ReportProgressActivity_Tegui;
import com.fennevia.xoa_group.ui.report.ReportProgressActivity_ZhiLiangErr;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_tjnengyuan.R;

import java.io.Serializable;
import java.util.List;

public class LocalReportFragment extends Fragment implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener,
		AdapterView.OnItemLongClickListener {
	/* 布局 */
	private View layout;

	/**
	 * Set true in onCreateView and false in onDestroy, so handler messages that arrive after the
	 * fragment is destroyed do not touch the list or start a new load.
	 */
	boolean isActivity = false;
	/* 自定义下拉刷新listview */
	private XListView list_serverreport;
	/**
	 * Holds the rows shown by the list; row pos in the list maps to adapter index pos - 1 because
	 * the list puts one extra row above the data.
	 */
	private ServerReportAdapter serverReportAdapter;
	/* 接收当前二级类型 */
	private int secondType = 0;
	/* 接收当前一级类型 */
	private int firstType = 0;
	/* 存储当前上报list集合 */
	private List<UploadMessageInfo> serverReportList;
	/* 界面布局的id */
	private String layout_xml;

	/**
	 * Replaced by a new dialog on every reload or delete confirmation, and dismissed only when
	 * message 14 arrives, so only the most recently shown dialog is closed.
	 */
	ProgressDialog dialog_report;
	/* 是否进行网络请求 */
	private boolean isGetHttp = false;

	/**
	 * Reads the flag that decides whether creating the views or returning from a report screen
	 * starts getList; pull-to-refresh reloads whatever the flag says.
	 */
	public boolean isGetHttp() {
		return isGetHttp;
	}

	public void setGetHttp(boolean isGetHttp) {
		this.isGetHttp = isGetHttp;
	}

	/**
	 * Passed into every ReportHttp call made here; returning false from the callback also lets the
	 * Handler's own handleMessage run after each case.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message arg0) {
			switch (arg0.what) {
			// Starts a full reload, but only while the fragment is still alive.
			case 20:
				/* 如果页面没有被销毁 */
				if (isActivity) {
					getList();
				}
				break;
			case 15:
				/* 如果页面没有被销毁 */
				if (isActivity) {
					/* 停止刷新 */
					list_serverreport.stopRefresh();
					/* 停止加载更多 */
					list_serverreport.stopLoadMore();

					/* 获取已停止的上报信息 */
					List<UploadMessageInfo> List1 = ReportInfoManager
							.getInstance().getStopMarkers();

					// An empty result leaves the adapter unchanged, and after getList that means
					// the cleared, empty list stays on screen.
					if (List1.size() > 0) {
						serverReportAdapter.setallDate(List1);
					}

					/* 刷新视图 */
					serverReportAdapter.notifyDataSetInvalidated();

					// This restores the scroll spot saved by onLoadMore. After a plain refresh it
					// is 0, since getList resets it.
					list_serverreport.setSelection(position);

				}

				break;

			// Closes the wait dialog opened by getList or by confirming a delete.
			case 14:
				/* 取消加载对话框 */
				if (dialog_report != null) {
					dialog_report.dismiss();
				}
				break;
			}
			return false;
		}
	});

	/**
	 * Scroll target applied when message 15 redraws the list; onLoadMore sets it and getList
	 * resets it to 0.
	 */
	private int position;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; initViews looks the list up inside this view, so it must be
		// assigned first.
		layout = inflater.inflate(R.layout.fragment_serverreport, null);

		isActivity = true;

		initViews();

		return layout;
	}

	/**
	 * Reads the types from the arguments bundle, which must be present, builds the adapter for
	 * secondType, and registers this fragment for clicks, long clicks, refresh and load-more
	 * before any load is started.
	 */
	protected void initViews() {
		/* 获取到list列表 */
		list_serverreport = (XListView) layout
				.findViewById(R.id.list_serverreport);

		/* 获取参数 */
		Bundle bundle = getArguments();
		/* 取出当前传递过来的二级类型 */
		secondType = bundle.getInt("secondType");
		/* 取出当前传过的一级类型 */
		firstType = bundle.getInt("firstType");
		/* 得到传过来的界面布局id */
		layout_xml = bundle.getString("layout_xml");

		serverReportAdapter = new ServerReportAdapter(getActivity(), secondType);

		list_serverreport.setAdapter(serverReportAdapter);
		/* 设置监听 */
		list_serverreport.setOnItemClickListener(this);

		// Turns on the load-more footer, which makes the list call onLoadMore.
		list_serverreport.setPullLoadEnable(true);
		list_serverreport.setXListViewListener(this);

		list_serverreport.setOnItemLongClickListener(this);

		if (isGetHttp) {
			getList();
		}
		
	}

	/**
	 * Every result from a report screen opened with request code 1 reloads the list when the flag
	 * is set, whatever the result code, so edits made there show up on return.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (isGetHttp) {
			getList();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Clears the singleton's stopped markers and the adapter before sending the request, so
	 * whatever message 15 reads back is not left over from the previous load; the empty strings
	 * ask for the first page, unlike the paging values onLoadMore sends.
	 */
	public void getList() {
		/* 显示请等待的对话框 */
		dialog_report = new ProgressDialog(getActivity());
		/* 设置加载提示语 */
		dialog_report.setMessage("请稍候...");
		dialog_report.show();
		
		/* 清空视图数据，刷新视图 */
		ReportInfoManager.getInstance().clearStopMarkers();
		serverReportAdapter.delDate();
		serverReportAdapter.notifyDataSetChanged();
		position = 0;

		ReportHttp reportHttp = new ReportHttp();
		reportHttp.getOnReportList(User.getInstance().getUid(), "stop", "", "",
				firstType, secondType, handler, getActivity());
	}

	/**
	 * Picks the target screen by checking the row's form type and cm type in a fixed order, and
	 * the first match wins.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		// Rejects the extra row above the data and the row after the last item, which do not map
		// to any item in the data list.
		if (pos != 0 && pos != serverReportAdapter.getdate().size() + 1) {

			/* 按照表单类型判断上报流程 */

			if (serverReportAdapter.getdate().get(pos - 1).getFmTp() != null
					&& serverReportAdapter.getdate().get(pos - 1).getFmTp()
							.equals("FormPapePrice")) {
				Intent i = new Intent(getActivity(), ReportPriceProgressActivity.class);
				i.putExtra("type", secondType + "");
				/* 设置标识 */
				i.putExtra("fpiID",
						serverReportAdapter.getdate().get(pos - 1).getFpiID());
				i.putExtra("cmTp",
						serverReportAdapter.getdate().get(pos - 1).getCmType());
				i.putExtra("lat", serverReportAdapter.getdate().get(pos - 1)
						.getLat());
				i.putExtra("lng", serverReportAdapter.getdate().get(pos - 1)
						.getLng());
				i.putExtra("isReport", "report");
				/* 上传上报信息 */
				i.putExtra("body", (Serializable) serverReportAdapter.getdate()
						.get(pos - 1));

				startActivityForResult(i, 1);

			} else if (serverReportAdapter.getdate().get(pos - 1).getCmType() != null
					&& !serverReportAdapter.getdate().get(pos - 1).getCmType()
							.equals("")) {
				Intent i = new Intent(getActivity(),
						ReportFinProgressActivity.class);

				i.putExtra("type", secondType + "");
				// 设置标识
				i.putExtra("fpiID",
						serverReportAdapter.getdate().get(pos - 1).getFpiID());
				i.putExtra("cmTp",
						serverReportAdapter.getdate().get(pos - 1).getCmType());
				i.putExtra("lat", serverReportAdapter.getdate().get(pos - 1)
						.getLat());
				i.putExtra("lng", serverReportAdapter.getdate().get(pos - 1)
						.getLng());

				// 上传上报信息
				i.putExtra("body", (Serializable) serverReportAdapter.getdate()
						.get(pos - 1));

				startActivityForResult(i, 1);

			} else if (serverReportAdapter.getdate().get(pos - 1).getFmTp() != null
					&& serverReportAdapter.getdate().get(pos - 1).getFmTp()
							.equals("FormNHMassErr")) {
				Intent i = new Intent(getActivity(),
						ReportProgressActivity_ZhiLiangErr.class);
				i.putExtra("type", secondType + "");
				i.putExtra("fpiID",
						serverReportAdapter.getdate().get(pos - 1).getFpiID());
				i.putExtra("cmTp",
						serverReportAdapter.getdate().get(pos - 1).getCmType());
				i.putExtra("lat", serverReportAdapter.getdate().get(pos - 1)
						.getLat());
				i.putExtra("lng", serverReportAdapter.getdate().get(pos - 1)
						.getLng());
				i.putExtra("body", (Serializable) serverReportAdapter.getdate()
						.get(pos - 1));
				startActivityForResult(i, 1);

			} else if (serverReportAdapter.getdate().get(pos - 1).getFmTp() != null
					&& serverReportAdapter.getdate().get(pos - 1).getFmTp()
							.equals("FormNHSpPaper")) {
				Intent i = new Intent(getActivity(),
						ReportProgressActivity2.class);
				i.putExtra("type", secondType + "");
				i.putExtra("fpiID",
						serverReportAdapter.getdate().get(pos - 1).getFpiID());
				i.putExtra("cmTp",
						serverReportAdapter.getdate().get(pos - 1).getCmType());
				i.putExtra("lat", serverReportAdapter.getdate().get(pos - 1)
						.getLat());
				i.putExtra("lng", serverReportAdapter.getdate().get(pos - 1)
						.getLng());

				// 上传上报信息
				i.putExtra("body", (Serializable) serverReportAdapter.getdate()
						.get(pos - 1));
				startActivityForResult(i, 1);

			} else if (serverReportAdapter.getdate().get(pos - 1).getFmTp() != null
					&& serverReportAdapter.getdate().get(pos - 1).getFmTp()
							.equals("FormNewNHSpPaper")) {

				Intent i = new Intent(getActivity(),
						ReportProgressActivity_Tegui.class);
				i.putExtra("type", secondType + "");
				i.putExtra("fpiID",
						serverReportAdapter.getdate().get(pos - 1).getFpiID());
				i.putExtra("cmTp",
						serverReportAdapter.getdate().get(pos - 1).getCmType());
				i.putExtra("lat", serverReportAdapter.getdate().get(pos - 1)
						.getLat());
				i.putExtra("lng", serverReportAdapter.getdate().get(pos - 1)
						.getLng());

				// 上传上报信息
				i.putExtra("body", (Serializable) serverReportAdapter.getdate()
						.get(pos - 1));
				startActivityForResult(i, 1);

			} else if (serverReportAdapter.getdate().get(pos - 1).getFmTp() != null
					&& serverReportAdapter.getdate().get(pos - 1).getFmTp()
							.equals("FormNHCustomerInfo")) {
				/* 客户信息单 */

				Intent i = new Intent(getActivity(),
						ReportProgressActivity_Kehuxinxi.class);
				i.putExtra("type", secondType + "");
				i.putExtra("fpiID",
						serverReportAdapter.getdate().get(pos - 1).getFpiID());
				i.putExtra("cmTp",
						serverReportAdapter.getdate().get(pos - 1).getCmType());
				i.putExtra("lat", serverReportAdapter.getdate().get(pos - 1)
						.getLat());
				i.putExtra("lng", serverReportAdapter.getdate().get(pos - 1)
						.getLng());

				// 上传上报信息
				i.putExtra("body", (Serializable) serverReportAdapter.getdate()
						.get(pos - 1));
				startActivityForResult(i, 1);

			} else if (serverReportAdapter.getdate().get(pos - 1).getFmTp() != null
					&& serverReportAdapter.getdate().get(pos - 1).getFmTp()
							.equals("FormNHPurchase")) {
				/* 申购单 */

				Intent i = new Intent(getActivity(),
						ReportProgressActivity_ShenGou.class);
				i.putExtra("type", secondType + "");
				i.putExtra("fpiID",
						serverReportAdapter.getdate().get(pos - 1).getFpiID());
				i.putExtra("cmTp",
						serverReportAdapter.getdate().get(pos - 1).getCmType());
				i.putExtra("lat", serverReportAdapter.getdate().get(pos - 1)
						.getLat());
				i.putExtra("lng", serverReportAdapter.getdate().get(pos - 1)
						.getLng());

				// 上传上报信息
				i.putExtra("body", (Serializable) serverReportAdapter.getdate()
						.get(pos - 1));
				startActivityForResult(i, 1);

			} else if (serverReportAdapter.getdate().get(pos - 1).getFmTp() != null
					&& serverReportAdapter.getdate().get(pos - 1).getFmTp()
							.equals("FormNHPapePrice")) {
				
				Intent i = new Intent(getActivity(),
						ReportPriceProgressActivity_NH.class);
				i.putExtra("type", secondType + "");
				/* 设置标识 */
				i.putExtra("fpiID",
						serverReportAdapter.getdate().get(pos - 1).getFpiID());
				i.putExtra("cmTp",
						serverReportAdapter.getdate().get(pos - 1).getCmType());
				i.putExtra("lat", serverReportAdapter.getdate().get(pos - 1)
						.getLat());
				i.putExtra("lng", serverReportAdapter.getdate().get(pos - 1)
						.getLng());
				i.putExtra("isReport", "report");
				/* 上传上报信息 */
				i.putExtra("body", (Serializable) serverReportAdapter.getdate()
						.get(pos - 1));

				startActivityForResult(i, 1);

			} else {
				/* 设置启动多图上报页面 */
				Intent i = new Intent(getActivity(),
						ReportProgressActivity_ManyPics.class);
				i.putExtra("type", secondType + "");
				// 设置标识
				i.putExtra("fpiID",
						serverReportAdapter.getdate().get(pos - 1).getFpiID());
				i.putExtra("cmTp",
						serverReportAdapter.getdate().get(pos - 1).getCmType());
				i.putExtra("lat", serverReportAdapter.getdate().get(pos - 1)
						.getLat());
				i.putExtra("lng", serverReportAdapter.getdate().get(pos - 1)
						.getLng());
				// 上传上报信息
				i.putExtra("body", (Serializable) serverReportAdapter.getdate()
						.get(pos - 1));

				startActivityForResult(i, 1);

			}

			// 页面切换动画
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}

	/**
	 * Pull-down refresh always does a full reload, even when the flag is off.
	 */
	@Override
	public void onRefresh() {

		getList();

	}

	/**
	 * Asks for the page after the loaded data and does not clear the current rows first.
	 */
	@Override
	public void onLoadMore() {

		if (list_serverreport.getCount() > 0) {
			// Remembers the last row so the list scrolls back to it after the redraw. For example,
			// with 10 items and a list count of 12, position becomes 11.
			position = list_serverreport.getCount() - 1;
		}

		ReportHttp reportHttp = new ReportHttp();
		if (serverReportAdapter.getdate().size() > 0) {
			// Sends the first item's fpiID and the last item's rNum as the paging values; with no
			// data loaded, the request is the same as a first-page load.
			reportHttp.getOnReportList(
					User.getInstance().getUid(),
					"stop",
					serverReportAdapter.getdate().get(0).getFpiID() + "",
					serverReportAdapter.getdate()
							.get(serverReportAdapter.getdate().size() - 1)
							.getrNum() + "", firstType, secondType, handler,
					getActivity());
		} else {
			reportHttp.getOnReportList(User.getInstance().getUid(), "stop", "",
					"", firstType, secondType, handler, getActivity());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos,
			long arg3) {

		// Uses the same row check as onItemClick, and returning false for the extra rows lets the
		// list handle those presses as usual.
		if (pos != 0 && pos != serverReportAdapter.getdate().size() + 1) {

			// Taken before the dialog opens so the confirm listener deletes the row that was
			// pressed; it hides the position field within this block.
			final int position = pos - 1;
			// 列表顶部多出一项，下标减一以对应数据list的 [0 -> size()-1]
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("是否确认删除该上报？");

			builder.setTitle("提示");

			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// 显示请等待的对话框
							dialog_report = new ProgressDialog(getActivity());

							// 设置加载提示语
							dialog_report.setMessage("请稍候...");
							dialog_report.show();

							// 通知服务器删除该上报
							ReportHttp reportHttp = new ReportHttp();
							// The fpiID is read from the adapter when the user confirms, at the
							// index captured earlier.
							reportHttp.deleteReportItem(serverReportAdapter
									.getdate().get(position).getFpiID(),
									handler, getActivity());

						}
					});

			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			builder.create().show();

			// Consumes the long press so the list does not also handle it as a normal click.
			return true;
		}

		return false;

	}
	
	/**
	 * Clears the alive flag before the fragment is torn down so any later handler messages do
	 * nothing.
	 */
	@Override
	public void onDestroy() {
		/* 页面已经销毁 */
		isActivity = false;
		super.onDestroy();
	}


}
