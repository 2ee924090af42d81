/*
 * Shows a pull-to-refresh list of documents fetched through CheckHttp, filtered by type list, date
 * range and person, and opens a detail screen for the tapped item based on its form type. Callers
 * start a load with getList or getSingleList, with or without a filter map; each one empties the
 * shared CheckInfoManager list and the local rows, shows the progress dialog and sends a request
 * that answers on the handler with 54 or 57. The handler copies the shared list into the rows,
 * rebinds a new adapter and posts 19 to close the dialog. Refresh and load-more resend the last
 * stored filters, and onCreateView must run before any load because it creates the list view, the
 * dialog and the CheckHttp instance.
 */
package com.fennevia.xoa_group.fm.check;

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

import com.fennevia.xoa_group.adapter.CheckListAdapter;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.core.CheckSearchinfoManager;
import com.fennevia.xoa_group.model.CheckModel;
import com.fennevia.xoa_group.model.Gps;
import com.fennevia.xoa_group.model.UploadMessageInfo;
import com.fennevia.xoa_group.net.CheckHttp;
import com.fennevia.xoa_group.tools.PrintTools;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as both the item-click listener and the XListView refresh and load-more listener; both
 * roles are registered on the list in onCreateView, so none of these callbacks can fire before the
 * view exists.
 */
public class CheckedAllFragment extends Fragment implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	/**
	 * Index of the item whose permission was last requested in the message-55 chain; it is set
	 * back to 0 once the chain passes the end of the shared list.
	 */
	private int index;
	private XListView lv_check;
	private CheckHttp checkHttp;
	/**
	 * Rows handed to the adapter; each load clears it in place or creates it, and case 55 replaces
	 * it with the shared list object itself.
	 */
	List<CheckModel> data;
	boolean isRefresh;

	/**
	 * Built in onCreateView; the load methods show it and message 19 dismisses it, so each request
	 * path closes it by posting 19.
	 */
	ProgressDialog dialog;
	private CheckListAdapter checkListAdapter;

	/**
	 * The filters of the last load; onRefresh and onLoadMore resend these values unchanged, so a
	 * pull gesture repeats the last filtered query.
	 */
	private String type_list;
	private String sel_start;
	private String sel_end;
	private String sel_per;
	/**
	 * Row to scroll to after the next successful load; onLoadMore sets it and case 54 uses it and
	 * then resets it to 0, so a plain refresh lands at the top.
	 */
	private int position;
	/**
	 * True between onCreateView and onDestroy; cases 54 and 57 check it so that an answer arriving
	 * after destruction leaves the list view alone.
	 */
	boolean isActivity = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isActivity = true;
		View view = inflater.inflate(R.layout.fragment_check_mine, null);
		lv_check = (XListView) view.findViewById(R.id.listview_check_my);
		// Enables the footer gesture that leads to onLoadMore.
		lv_check.setPullLoadEnable(true);
		lv_check.setXListViewListener(this);
		lv_check.setOnItemClickListener(this);
		checkHttp = new CheckHttp();
		// 读取中
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage("读取中,请稍候...");
		return view;
	}
	
	/**
	 * Loads all types "1,2,3,4,5" with the date and person filters emptied, sending "" and "0" as
	 * the paging arguments of a first page plus the current search string. The rows are emptied
	 * before the request so stale rows are not shown while it runs.
	 */
	public void getList() {

		// 读取中
		dialog.show();
		// 清空单据列表

		CheckInfoManager.getInstance().release();
		// Of the load methods, only this one also calls clearCheckList_all after release.
		CheckInfoManager.getInstance().clearCheckList_all();
		if (data != null) {
			data.clear();
		} else {
			data = new ArrayList<CheckModel>();
		}
		// A fresh adapter with flag true is bound to the now empty rows, so the list stays blank
		// until case 54 or 57 rebinds it.
		checkListAdapter = new CheckListAdapter(getActivity(), true);
		lv_check.setAdapter(checkListAdapter);
		checkListAdapter.setallDate(data);
		checkListAdapter.notifyDataSetChanged();
		type_list = "1,2,3,4,5";
		sel_start = "";
		sel_end = "";
		sel_per = "";
		// 54 and 57 are the codes the handler treats as list loaded and list empty; every load,
		// refresh and load-more passes the same pair.
		checkHttp.getCheckList(type_list, "1", sel_start, sel_end, sel_per,
				"adList", "", "0",
				CheckSearchinfoManager.getInstance().getSearchStr(), handler,
				getActivity(), 54,
				57);
	}
	/**
	 * obj must be a Map of strings; a non-map throws ClassCastException at the cast. If start, end
	 * or per is missing, it falls back to getList, which drops all filters: a map with only start
	 * and end loads every type unfiltered.
	 */
	public void getList(Object obj) {
		Map<String, String> map = (Map<String, String>) obj;
		if (map.containsKey("start") && map.containsKey("end")
				&& map.containsKey("per")) {
			// 读取中
			dialog.show();
			// 清空单据列表
			CheckInfoManager.getInstance().release();
			if (data != null) {
				data.clear();
			} else {
				data = new ArrayList<CheckModel>();
			}
			checkListAdapter = new CheckListAdapter(getActivity(), true);
			lv_check.setAdapter(checkListAdapter);
			checkListAdapter.setallDate(data);
			checkListAdapter.notifyDataSetChanged();

			type_list = "1,2,3,4,5";
			// The three values replace the stored filters, so later refresh and load-more calls
			// reuse them.
			sel_per = map.get("per");
			sel_start = map.get("start");
			sel_end = map.get("end");
			checkHttp.getCheckList(type_list, "1", sel_start, sel_end, sel_per,
					"adList", "", "0",
					CheckSearchinfoManager.getInstance().getSearchStr(),
					handler, getActivity(), 54,
					57);
		} else {
			getList();
		}

	}

	/**
	 * Dispatches request answers by msg.what. Returning false lets the plain Handler.handleMessage
	 * run as well, which does nothing for this unsubclassed Handler.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			// 单据列表读取成功
			case 54:
				if (!isActivity) {
					break;
				}
				// Ends both pull indicators, whichever gesture started the request.
				lv_check.stopRefresh();
				lv_check.stopLoadMore();
				List<CheckModel> list = CheckInfoManager.getInstance()
						.getCheckList_all();
				int size = 0;
				if (list != null) {
					size = list.size();
				}
				if (data != null) {
					data.clear();
				} else {
					data = new ArrayList<CheckModel>();
				}
				// Copies the shared list's items into the separate data list rather than aliasing
				// it, so later changes to the shared list do not alter the shown rows until the
				// next answer.
				data.addAll(CheckInfoManager.getInstance().getCheckList_all());
				checkListAdapter = new CheckListAdapter(getActivity(), true);
				lv_check.setAdapter(checkListAdapter);
				checkListAdapter.setallDate(data);

				checkListAdapter.notifyDataSetChanged();
				// Restores the scroll after load-more. For example, if the list reported 22 rows
				// before paging, position is 21, and the view jumps back there once the longer
				// list is bound.
				lv_check.setSelection(position);
				// Reset so the next plain load starts at the top; 19 is then queued, so the dialog
				// closes after this message has been handled.
				position = 0;
				// 关闭读取中对话框

				handler.sendEmptyMessage(19);
				break;
			// 单据列表为空
			case 57:
				// Empty answer: the rows are cleared and a new adapter is bound with flag false,
				// unlike the true used in case 54.
				if (!isActivity) {
					break;
				}
				lv_check.stopRefresh();
				lv_check.stopLoadMore();
				if (data != null) {
					data.clear();
				} else {
					data = new ArrayList<CheckModel>();
				}
				checkListAdapter = new CheckListAdapter(getActivity(), false);
				lv_check.setAdapter(checkListAdapter);
				checkListAdapter.setallDate(data);
				checkListAdapter.notifyDataSetChanged();
				// 关闭读取中对话框
				handler.sendEmptyMessage(19);
				break;
			// 逐条获取审批权限
			case 55:
				// arg1 carries the index of the item just answered; adding one selects the next
				// item, so permissions are fetched one request at a time in list order. With 3
				// items and arg1 = 2, index becomes 3, which is not below 3, so the chain ends.
				index = msg.arg1;
				index++;
				if (CheckInfoManager.getInstance().getCheckList_all().size() > index) {
					checkHttp.getCheckPermission(
							CheckInfoManager.getInstance().getCheckList_all()
									.get(index).getFlowtype(), CheckInfoManager
									.getInstance().getCheckList_all()
									.get(index).getFlid(), handler,
							getActivity(), 55,
							index);
				} else {
					// 关闭读取中对话框
					handler.sendEmptyMessage(19);
					index = 0;
					// From here, data is the shared list object itself rather than a copy.
					data = CheckInfoManager.getInstance().getCheckList_all();
					checkListAdapter = new CheckListAdapter(getActivity(), false);
					lv_check.setAdapter(checkListAdapter);
					checkListAdapter.setallDate(data);
					checkListAdapter.notifyDataSetChanged();
				}
				break;
			// Closes the dialog once an answer has been fully handled; the null check covers a
			// message arriving before onCreateView has built it.
			case 19:
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			}

			return false;
		}
	});

	/**
	 * Row positions are offset by one leading row, so item i is at position i+1. With 5 items,
	 * tapping position 3 opens item 2, while position 0 and position 6 (size + 1) do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the rows shown: an answer for another page may have changed the shared list since
		if (data != null) {
			// A copy, so that clearing data on the next load does not also empty the shared list
			// that the lookups below read.
			CheckInfoManager.getInstance().setCheckList_all(new ArrayList<CheckModel>(data));
		}
		// 跳转
		if (position == 0) {

		} else {
			if (position == CheckInfoManager.getInstance().getCheckList_all().size() + 1) {

			} else {
				// The position parameter shadows the field of the same name; decrementing it turns
				// the row position into an index into the shared list.
				position--;
				
				// Each branch compares the item's form type with equals called on that value, so
				// every item needs a non-null form type. The three finance types open
				// ReportFinProgressActivity with type, fpiID and cmTp but no isReport extra.
				if(CheckInfoManager.getInstance().getCheckList_all()
						.get(position).getFormType().equals("FormFinance1") || CheckInfoManager.getInstance().getCheckList_all()
						.get(position).getFormType().equals("FormFinance2") || CheckInfoManager.getInstance().getCheckList_all()
						.get(position).getFormType().equals("FormFinance3") )
				{
					Intent intent_fin = new Intent(getActivity(),
							ReportFinProgressActivity.class);
					intent_fin.putExtra("type", CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getFlowtype());
					intent_fin.putExtra("fpiID", CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getFlid());
					intent_fin.putExtra("cmTp", CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getCmTp());
					// Every branch repeats this location step: a missing Gps gives empty lat and
					// lng, otherwise each coordinate is turned into text by concatenation, e.g.
					// 39.1 becomes "39.1".
					Gps  gps = CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getGps_upload();
					String lat = "";
					String lng = "";
					if(gps == null)
					{
						lat = "";
						lng = "";
					}
					else
					{
						lat =  gps.getWgLat()+"" ;
						 lng = gps.getWgLon()+"" ;
					}
					// The body bundles the creator name, time and the same coordinates; passing it
					// to putExtra requires UploadMessageInfo to be Serializable or Parcelable.
					UploadMessageInfo body = new UploadMessageInfo();
					body.setPerson(CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getCreateManName());
					body.setTime(CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getTime());
					body.setLat(lat);
					body.setLng(lng);
					intent_fin.putExtra("lat",  lat);
					intent_fin.putExtra("lng",  lng);
					intent_fin.putExtra("body", body);
					startActivity(intent_fin);
				}else if(CheckInfoManager.getInstance()
						.getCheckList_all().get(position).getFormType().equals("FormPapePrice")){
					Intent intent_price = new Intent(getActivity(),
							ReportPriceProgressActivity.class);
					intent_price.putExtra("type", CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getFlowtype());
					intent_price.putExtra("fpiID", CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getFlid());
					intent_price.putExtra("cmTp", CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getCmTp());
					intent_price.putExtra("isReport", "check");
					Gps  gps = CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getGps_upload();
					String lat = "";
					String lng = "";
					if(gps == null)
					{
						lat = "";
						lng = "";
					}
					else
					{
						lat =  gps.getWgLat()+"" ;
						 lng = gps.getWgLon()+"" ;
					}
					UploadMessageInfo body = new UploadMessageInfo();
					body.setPerson(CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getCreateManName());
					body.setTime(CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getTime());
					body.setLat(lat);
					body.setLng(lng);
					intent_price.putExtra("lat",  lat);
					intent_price.putExtra("lng",  lng);
					intent_price.putExtra("body", body);
					startActivity(intent_price);
				}else if(CheckInfoManager.getInstance()
						.getCheckList_all().get(position).getFormType().equals("FormNHMassErr")){
					Intent intent_nh = new Intent(getActivity(),
							ReportProgressActivity_ZhiLiangErr.class);
					intent_nh.putExtra("type", CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getFlowtype());
					intent_nh.putExtra("fpiID", CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getFlid());
					intent_nh.putExtra("cmTp", CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getCmTp());
					intent_nh.putExtra("isReport", "check");
					Gps  gps = CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getGps_upload();
					String lat = "";
					String lng = "";
					if(gps == null)
					{
						lat = "";
						lng = "";
					}
					else
					{
						lat =  gps.getWgLat()+"" ;
						 lng = gps.getWgLon()+"" ;
					}
					UploadMessageInfo body = new UploadMessageInfo();
					body.setPerson(CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getCreateManName());
					body.setTime(CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getTime());
					body.setLat(lat);
					body.setLng(lng);
					intent_nh.putExtra("lat",  lat);
					intent_nh.putExtra("lng",  lng);
					intent_nh.putExtra("body", body);
					startActivity(intent_nh);
				}else if(CheckInfoManager.getInstance()
						.getCheckList_all().get(position).getFormType().equals("FormNHSpPaper")){
					Intent intent_nh = new Intent(getActivity(),
							ReportProgressActivity2.class);
					intent_nh.putExtra("type", CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getFlowtype());
					intent_nh.putExtra("fpiID", CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getFlid());
					intent_nh.putExtra("cmTp", CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getCmTp());
					intent_nh.putExtra("isReport", "check");
					Gps  gps = CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getGps_upload();
					String lat = "";
					String lng = "";
					if(gps == null)
					{
						lat = "";
						lng = "";
					}
					else
					{
						lat =  gps.getWgLat()+"" ;
						 lng = gps.getWgLon()+"" ;
					}
					UploadMessageInfo body = new UploadMessageInfo();
					body.setPerson(CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getCreateManName());
					body.setTime(CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getTime());
					body.setLat(lat);
					body.setLng(lng);
					intent_nh.putExtra("lat",  lat);
					intent_nh.putExtra("lng",  lng);
					intent_nh.putExtra("body", body);
					startActivity(intent_nh);
				}else if(CheckInfoManager.getInstance()
						.getCheckList_all().get(position).getFormType().equals("FormNewNHSpPaper")){
					Intent intent_nh = new Intent(getActivity(),
							ReportProgressActivity_Tegui.class);
					intent_nh.putExtra("type", CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getFlowtype());
					intent_nh.putExtra("fpiID", CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getFlid());
					intent_nh.putExtra("cmTp", CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getCmTp());
					intent_nh.putExtra("isReport", "check");
					Gps  gps = CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getGps_upload();
					String lat = "";
					String lng = "";
					if(gps == null)
					{
						lat = "";
						lng = "";
					}
					else
					{
						lat =  gps.getWgLat()+"" ;
						 lng = gps.getWgLon()+"" ;
					}
					UploadMessageInfo body = new UploadMessageInfo();
					body.setPerson(CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getCreateManName());
					body.setTime(CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getTime());
					body.setLat(lat);
					body.setLng(lng);
					intent_nh.putExtra("lat",  lat);
					intent_nh.putExtra("lng",  lng);
					intent_nh.putExtra("body", body);
					startActivity(intent_nh);
				}else if(CheckInfoManager.getInstance()
						.getCheckList_all().get(position).getFormType().equals("FormNHCustomerInfo")){//客户信息反馈单
					Intent intent_nh = new Intent(getActivity(),
							ReportProgressActivity_Kehuxinxi.class);
					intent_nh.putExtra("type", CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getFlowtype());
					intent_nh.putExtra("fpiID", CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getFlid());
					intent_nh.putExtra("cmTp", CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getCmTp());
					intent_nh.putExtra("isReport", "check");
					Gps  gps = CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getGps_upload();
					String lat = "";
					String lng = "";
					if(gps == null)
					{
						lat = "";
						lng = "";
					}
					else
					{
						lat =  gps.getWgLat()+"" ;
						 lng = gps.getWgLon()+"" ;
					}
					UploadMessageInfo body = new UploadMessageInfo();
					body.setPerson(CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getCreateManName());
					body.setTime(CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getTime());
					body.setLat(lat);
					body.setLng(lng);
					intent_nh.putExtra("lat",  lat);
					intent_nh.putExtra("lng",  lng);
					intent_nh.putExtra("body", body);
					startActivity(intent_nh);
				}else if(CheckInfoManager.getInstance()
						.getCheckList_all().get(position).getFormType().equals("FormNHPurchase")){
					Intent intent_nh = new Intent(getActivity(),
							ReportProgressActivity_ShenGou.class);
					intent_nh.putExtra("type", CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getFlowtype());
					intent_nh.putExtra("fpiID", CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getFlid());
					intent_nh.putExtra("cmTp", CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getCmTp());
					intent_nh.putExtra("isReport", "check");
					Gps  gps = CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getGps_upload();
					String lat = "";
					String lng = "";
					if(gps == null)
					{
						lat = "";
						lng = "";
					}
					else
					{
						lat =  gps.getWgLat()+"" ;
						 lng = gps.getWgLon()+"" ;
					}
					UploadMessageInfo body = new UploadMessageInfo();
					body.setPerson(CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getCreateManName());
					body.setTime(CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getTime());
					body.setLat(lat);
					body.setLng(lng);
					intent_nh.putExtra("lat",  lat);
					intent_nh.putExtra("lng",  lng);
					intent_nh.putExtra("body", body);
					startActivity(intent_nh);
				}else if(CheckInfoManager.getInstance()
						.getCheckList_all().get(position).getFormType().equals("FormNHPapePrice")){
					Intent intent_nh = new Intent(getActivity(),
							ReportPriceProgressActivity_NH.class);
					intent_nh.putExtra("type", CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getFlowtype());
					intent_nh.putExtra("fpiID", CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getFlid());
					intent_nh.putExtra("cmTp", CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getCmTp());
					intent_nh.putExtra("isReport", "check");
					Gps  gps = CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getGps_upload();
					String lat = "";
					String lng = "";
					if(gps == null)
					{
						lat = "";
						lng = "";
					}
					else
					{
						lat =  gps.getWgLat()+"" ;
						 lng = gps.getWgLon()+"" ;
					}
					UploadMessageInfo body = new UploadMessageInfo();
					body.setPerson(CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getCreateManName());
					body.setTime(CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getTime());
					body.setLat(lat);
					body.setLng(lng);
					intent_nh.putExtra("lat",  lat);
					intent_nh.putExtra("lng",  lng);
					intent_nh.putExtra("body", body);
					startActivity(intent_nh);
				}else {

					// Any other form type, including unknown ones, opens
					// ReportProgressActivity_ManyPics with only type, fpiID, the coordinates and
					// the body, without cmTp or isReport.
					Intent intent = new Intent(getActivity(),
							ReportProgressActivity_ManyPics.class);
					intent.putExtra("type", CheckInfoManager.getInstance()
							.getCheckList_all().get(position).getFlowtype());
					intent.putExtra("fpiID", CheckInfoManager.getInstance()
							.getCheckList_all().get(position).getFlid());
					Gps  gps = CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getGps_upload();
					String lat = "";
					String lng = "";
					if(gps == null)
					{
						lat = "";
						lng = "";
					}
					else
					{
						lat =  gps.getWgLat()+"" ;
						 lng = gps.getWgLon()+"" ;
					}
					UploadMessageInfo body = new UploadMessageInfo();
					body.setPerson(CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getCreateManName());
					body.setTime(CheckInfoManager
							.getInstance().getCheckList_all().get(position)
							.getTime());
					body.setLat(lat);
					body.setLng(lng);
					intent.putExtra("lat",  lat);
					intent.putExtra("lng",  lng);
					intent.putExtra("body", body);
					startActivity(intent);
				}
				// Called right after startActivity in every branch, so the slide-left animation
				// applies to the screen just launched.
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
	}

	/**
	 * Only delegates to the base class; results from the launched screens are not handled here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Stores the flag given by the caller in isRefresh.
	 */
	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	/**
	 * posi replaces "1,2,3,4,5" as the type filter, so for example "2" loads only that type; dates
	 * and person are cleared as in getList.
	 */
	public void getSingleList(String posi) {

		// 读取中
		dialog.show();
		// 清空单据列表
		CheckInfoManager.getInstance().release();
		if (data != null) {
			data.clear();
		} else {
			data = new ArrayList<CheckModel>();
		}
		checkListAdapter = new CheckListAdapter(getActivity(), true);
		lv_check.setAdapter(checkListAdapter);
		checkListAdapter.setallDate(data);
		checkListAdapter.notifyDataSetChanged();
		type_list = posi;
		sel_start = "";
		sel_end = "";
		sel_per = "";
		checkHttp.getCheckList(type_list, "1", sel_start, sel_end, sel_per,
				"adList", "", "0",
				CheckSearchinfoManager.getInstance().getSearchStr(), handler,
				getActivity(), 54,
				57);
	}
	/**
	 * Like getList(Object), but the map must also hold "position", which becomes the type filter.
	 * If any of the four keys is missing, it falls back to getList and loads all types.
	 */
	public void getSingleList(Object obj) {
		Map<String, String> map = (Map<String, String>) obj;
		if (map.containsKey("position") && map.containsKey("start")
				&& map.containsKey("end") && map.containsKey("per")) {
			// The filters are stored before the request, so a refresh during loading already
			// repeats this query.
			type_list = map.get("position");
			sel_per = map.get("per");
			sel_start = map.get("start");
			sel_end = map.get("end");
			// 读取中
			dialog.show();
			// 清空单据列表
			CheckInfoManager.getInstance().release();
			if (data != null) {
				data.clear();
			} else {
				data = new ArrayList<CheckModel>();
			}
			checkListAdapter = new CheckListAdapter(getActivity(), true);
			lv_check.setAdapter(checkListAdapter);
			checkListAdapter.setallDate(data);
			checkListAdapter.notifyDataSetChanged();

			checkHttp.getCheckList(type_list, "1", sel_start, sel_end, sel_per,
					"adList", "", "0",
					CheckSearchinfoManager.getInstance().getSearchStr(),
					handler, getActivity(), 54,
					57);

		} else {
			getList();
		}
	}
	/**
	 * Clears the shared list and requests the first page again with the stored filters; the shown
	 * rows stay until case 54 or 57 replaces them.
	 */
	@Override
	public void onRefresh() {
		CheckInfoManager.getInstance().clearCheckList_all();
		checkHttp.getCheckList(type_list, "1", sel_start, sel_end, sel_per,
				"adList", "", "0",
				CheckSearchinfoManager.getInstance().getSearchStr(), handler,
				getActivity(), 54,
				57);

	}

	@Override
	public void onLoadMore() {
		// 记录上次最后一个单据index
		if (lv_check.getCount() > 0) {
			// Saves the last row so case 54 can scroll back to it after the next page arrives.
			position = lv_check.getCount() - 1;
		}

		// With an empty shared list there is no item to page from, so it shows a toast, stops both
		// indicators and sends no request.
		if (CheckInfoManager.getInstance().getCheckList_all().size() < 1) {
			PrintTools.showMsgByToast("无数据", getActivity());
			lv_check.stopRefresh();
			lv_check.stopLoadMore();
			return;
		} else {
			// The first item's flid and the last item's rNum take the place of the "" and "0" sent
			// for a first page; the same type, date, person and search filters are sent again.
			checkHttp.getCheckList(type_list, "1", sel_start, sel_end, sel_per,
					"adList", CheckInfoManager.getInstance()
							.getCheckList_all().get(0).getFlid(),
					CheckInfoManager.getInstance().getCheckList_all()
							.get(CheckInfoManager.getInstance()
									.getCheckList_all().size() - 1).getrNum(),
					CheckSearchinfoManager.getInstance().getSearchStr(),
					handler, getActivity(), 54,
					57);
		}
	}
	@Override
	public void onDestroy() {
		// Cleared before super.onDestroy so that late answers in cases 54 and 57 skip all view
		// work.
		isActivity = false;
		super.onDestroy();
	}
	/**
	 * Only delegates; no state is saved or stopped on pause.
	 */
	@Override
	public void onPause() {
		
		super.onPause();
	}
}
