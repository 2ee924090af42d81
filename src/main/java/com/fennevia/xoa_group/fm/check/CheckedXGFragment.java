/*
 * Shows a pullable list of check entries fetched through CheckHttp and opens a matching report
 * screen when a row is tapped. Each loader method empties the shared CheckInfoManager list and the
 * local list, installs an empty adapter, shows the progress dialog and sends a request whose
 * answer comes back to the handler as message 54 on success or 57 on failure. Message 54 copies
 * the manager's list into the shown list, and message 19 closes the dialog. The loaders store the
 * type and filter values that onRefresh and onLoadMore reuse, so one loader must run first, and
 * onCreateView must run before any loader because it creates the view, dialog and CheckHttp they
 * use.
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
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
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
 * Acts as its own item-click listener and as the XListView listener for pull-to-refresh and
 * load-more; both are registered in onCreateView.
 */
public class CheckedXGFragment extends Fragment implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener {
	private XListView lv_check;
	private CheckHttp checkHttp;
	private CheckListAdapter checkListAdapter;
	/**
	 * Rows handed to the adapter; null until a loader or message 57 creates it, then cleared and
	 * refilled in place, except at the end of the message 55 chain, which points it at the
	 * manager's own list object.
	 */
	List<CheckModel> data;
	ProgressDialog dialog;
	/**
	 * index is the manager-list slot of the last permission request in the message 55 chain;
	 * position is the row to scroll back to after a load-more, set in onLoadMore and reset to 0
	 * once used.
	 */
	private int index,position;
	boolean isRefresh;
	/**
	 * Type list and the start, end and per values sent with every request; onRefresh and
	 * onLoadMore resend them so later pages keep the same filter, and they stay null until a
	 * loader has run.
	 */
	private String type_list,sel_start,sel_end,sel_per;
	/**
	 * Built with no Looper argument, so messages are handled on the thread that created the
	 * fragment; CheckHttp posts to it with the what codes passed in each call.
	 */
	private Handler  handler=new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 54:
				// An answer can arrive after onDestroy has cleared isActivity; the list view is
				// then left alone, and message 19 is not sent in that case.
				if(!isActivity){
					break ;
				}
				lv_check.stopRefresh();
				lv_check.stopLoadMore();
				List<CheckModel>	all =	CheckInfoManager.getInstance().getCheckList_all(); 
				if(all!=null){
					int	alls = all.size();
				}
				// Whatever the manager's list holds after the answer is copied into data, so the
				// adapter shows the same rows the manager holds.
				if(data!=null){
					data.clear();
				}
				data.addAll(CheckInfoManager.getInstance().getCheckList_all());
			
				// A new adapter is set each time; setSelection then jumps back to the row saved by
				// onLoadMore, for example row 21 when the list had 22 rows including header and
				// footer, and the reset to 0 means the next reload starts at the top.
				checkListAdapter = new CheckListAdapter(
						getActivity(), true);
				checkListAdapter.setallDate(data);
				checkListAdapter.notifyDataSetChanged();
				lv_check.setAdapter(checkListAdapter);
				lv_check.setSelection(position);
				position = 0;
				// The dialog is closed by message 19 rather than directly, so the success, failure
				// and permission paths share one close step.
				handler.sendEmptyMessage(19);
				break;

			case 19:
				if (dialog != null) {
					dialog.dismiss();
				}

				break;
			// Failure path: the visible list is emptied and the refresh indicators are stopped,
			// but the manager's list is left untouched. The dialog is closed through message 19.
			case 57:
				if(!isActivity){
					break ;
				}
				lv_check.stopRefresh();
				lv_check.stopLoadMore();
				if(data!=null){
					data.clear();
				}else{
					data =new ArrayList<CheckModel>();
				}
				checkListAdapter = new CheckListAdapter(
						getActivity(), true);
				checkListAdapter.setallDate(data);
				checkListAdapter.notifyDataSetChanged();
				lv_check.setAdapter(checkListAdapter);
				handler.sendEmptyMessage(19);
				break;
				case 55:
					// arg1 carries the slot of the previous permission request; the next slot is
					// asked for with what 55 again, so the requests run one after another down the
					// manager's list.
					index = msg.arg1;
					index++;
					// With 3 entries and arg1 = 1, index becomes 2 and slot 2 is requested; with
					// arg1 = 2, index becomes 3, the check fails and the chain ends.
					if (CheckInfoManager.getInstance().getCheckList_all().size() > index) {
						checkHttp.getCheckPermission(
								CheckInfoManager.getInstance().getCheckList_all()
										.get(index).getFlowtype(),
								CheckInfoManager.getInstance().getCheckList_all()
										.get(index).getFlid(), handler,
										getActivity(), 55, index);

					} else {
						// End of the chain: the dialog closes, index returns to 0 and the
						// manager's list is shown through an adapter built with false instead of
						// true.
						handler.sendEmptyMessage(19);
						index = 0;
						data = CheckInfoManager.getInstance()
								.getCheckList_all();
						checkListAdapter = new CheckListAdapter(
								getActivity(), false);
						checkListAdapter.setallDate(data);
						checkListAdapter.notifyDataSetChanged();
						lv_check.setAdapter(checkListAdapter);
					}

					break;

			}
			return false;
		}

		
	});
	boolean isActivity=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Marks the view as alive so handler messages may touch lv_check.
		isActivity = true;
		View view = inflater.inflate(R.layout.fragment_check_mine, null);
		lv_check = (XListView) view.findViewById(R.id.listview_check_my);
		// Enables the footer that triggers onLoadMore.
		lv_check.setPullLoadEnable(true);
		lv_check.setXListViewListener(this);
		lv_check.setOnItemClickListener(this);
		checkHttp = new CheckHttp();
		// The loaders call dialog.show(), so none of them may run before this line.
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage("读取中,请稍候...");
		return view;
	}
	/**
	 * Unfiltered reload across types 1 to 5: besides release it also calls clearCheckList_all, and
	 * it resets all three filter values to empty strings.
	 */
	public void  getList(){
		dialog.show();
		CheckInfoManager.getInstance().release(); 
		CheckInfoManager.getInstance().clearCheckList_all();
		if(data!=null){
			data.clear();
		}else{
			data =new ArrayList<CheckModel>();
		}
		checkListAdapter = new CheckListAdapter(
				getActivity(), true);
		checkListAdapter.setallDate(data);
		checkListAdapter.notifyDataSetChanged(); 
		lv_check.setAdapter(checkListAdapter);
	type_list="1,2,3,4,5";
	sel_start="";
	sel_end="";
	sel_per="";
		// The empty string and "0" fill the slots where onLoadMore passes the first entry's flid
		// and the last entry's rNum, so this asks for the first page.
		checkHttp.getCheckList(type_list,
				"2",sel_start, sel_end, sel_per,
				"adList", "", "0",
				CheckSearchinfoManager.getInstance()
				.getSearchStr(), handler, getActivity(),
				54, 57);
	}
	/**
	 * obj must be a Map of strings or the cast fails with ClassCastException; if start, end or per
	 * is missing, the unfiltered getList runs instead and the map is ignored.
	 */
	public void  getList(Object obj){
		Map<String, String> map=(Map<String, String>) obj;
		if (!(map.containsKey("start") && map.containsKey("end") && map.containsKey("per"))) {
			getList();
			return ;
		}
		dialog.show();
		// Unlike getList, only release is called here, not clearCheckList_all.
		CheckInfoManager.getInstance().release();
		if(data!=null){
			data.clear();
		}else{
			data =new ArrayList<CheckModel>();
		}
		checkListAdapter = new CheckListAdapter(
				getActivity(), true);
		checkListAdapter.setallDate(data);
		checkListAdapter.notifyDataSetChanged(); 
		lv_check.setAdapter(checkListAdapter);
		type_list="1,2,3,4,5";
		// Each value is whatever the map holds for the key, which may itself be null.
		sel_per = map.get("per");
		sel_start = map.get("start");
		sel_end = map.get("end");
		checkHttp.getCheckList(type_list, "2", sel_start, sel_end, sel_per, "adList",
				"", "0", CheckSearchinfoManager.getInstance().getSearchStr(), handler,getActivity(), 54, 57);
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
		// the rows shown: an answer for another page may have changed the shared list since
		if (data != null) {
			// The copy keeps the manager's list apart from data, so later changes to one do not
			// alter the other.
			CheckInfoManager.getInstance().setCheckList_all(new ArrayList<CheckModel>(data));
		}
		// header and footer rows of the list are not entries
		if(position ==0 || position == CheckInfoManager.getInstance().getCheckList_all().size()+1){
			return;
		}
		// The form type picks the report screen; FormFinance1, FormFinance2 and FormFinance3 all
		// go to the finance screen, which, unlike the branches after it, receives no isReport
		// extra.
		if ( CheckInfoManager.getInstance().getCheckList_all().get(position-1).getFormType().equals("FormFinance1") || CheckInfoManager.getInstance().getCheckList_all().get(position-1).getFormType().equals("FormFinance2" )||  CheckInfoManager.getInstance().getCheckList_all().get(position-1).getFormType().equals("FormFinance3")) {
			Intent intent = new Intent(getActivity(),
					ReportFinProgressActivity.class);
			intent.putExtra("type", CheckInfoManager.getInstance()
					.getCheckList_all().get(position-1).getFlowtype());
			intent.putExtra("fpiID", CheckInfoManager.getInstance()
					.getCheckList_all().get(position-1).getFlid());
			intent.putExtra("cmTp",	CheckInfoManager.getInstance().getCheckList_all().get(position-1).getCmTp());
			Gps gps_upload = CheckInfoManager.getInstance().getCheckList_all().get(position-1).getGps_upload();
			// Without a GPS record both coordinates are sent as empty strings; otherwise the
			// numbers are turned into text, so a latitude of 39.1 becomes "39.1".
			String lat = "" ;
			String lng = "" ;
			if (gps_upload == null) {

			} else {
				lat = gps_upload.getWgLat() + "";
				lng = gps_upload.getWgLon() + "";
			}
			// The creator name, time and coordinates travel together as the body extra, while lat
			// and lng are also sent as separate extras.
			UploadMessageInfo uploadMessageInfo = new UploadMessageInfo() ;
			uploadMessageInfo.setPerson(CheckInfoManager.getInstance().getCheckList_all().get(position-1).getCreateManName());
			uploadMessageInfo.setTime(CheckInfoManager.getInstance().getCheckList_all().get(position-1).getTime());
			uploadMessageInfo.setLat(lat);
			uploadMessageInfo.setLng(lng);
			intent.putExtra("lat", lat);
			intent.putExtra("lng", lng);
			intent.putExtra("body", uploadMessageInfo);
			startActivity(intent);
		}else if(CheckInfoManager.getInstance().getCheckList_all().get(position-1).getFormType().equals("FormPapePrice")){
			Intent intent = new Intent(getActivity(),
					ReportPriceProgressActivity.class);
			intent.putExtra("type", CheckInfoManager.getInstance()
					.getCheckList_all().get(position-1).getFlowtype());
			intent.putExtra("fpiID", CheckInfoManager.getInstance()
					.getCheckList_all().get(position-1).getFlid());
			intent.putExtra("cmTp",	CheckInfoManager.getInstance().getCheckList_all().get(position-1).getCmTp());
			intent.putExtra("isReport", "check");
			Gps gps_upload = CheckInfoManager.getInstance().getCheckList_all().get(position-1).getGps_upload();
			String lat = "" ;
			String lng = "" ;
			if (gps_upload == null) {

			} else {
				lat = gps_upload.getWgLat() + "";
				lng = gps_upload.getWgLon() + "";
			}
			UploadMessageInfo uploadMessageInfo = new UploadMessageInfo() ;
			uploadMessageInfo.setPerson(CheckInfoManager.getInstance().getCheckList_all().get(position-1).getCreateManName());
			uploadMessageInfo.setTime(CheckInfoManager.getInstance().getCheckList_all().get(position-1).getTime());
			uploadMessageInfo.setLat(lat);
			uploadMessageInfo.setLng(lng);
			intent.putExtra("lat", lat);
			intent.putExtra("lng", lng);
			intent.putExtra("body", uploadMessageInfo);
			startActivity(intent);
		}
		else if(CheckInfoManager.getInstance().getCheckList_all().get(position-1).getFormType().equals("FormNHMassErr")){
			Intent intent = new Intent(getActivity(),
					ReportProgressActivity_ZhiLiangErr.class);
			intent.putExtra("type", CheckInfoManager.getInstance().getCheckList_all().get(position-1).getFlowtype());
			intent.putExtra("fpiID", CheckInfoManager.getInstance().getCheckList_all().get(position-1).getFlid());
			intent.putExtra("cmTp",	CheckInfoManager.getInstance().getCheckList_all().get(position-1).getCmTp());
			intent.putExtra("isReport", "check");
			Gps gps_upload = CheckInfoManager.getInstance().getCheckList_all().get(position-1).getGps_upload();
			String lat = "" ;
			String lng = "" ;
			if (gps_upload == null) {

			} else {
				lat = gps_upload.getWgLat() + "";
				lng = gps_upload.getWgLon() + "";
			}
			UploadMessageInfo uploadMessageInfo = new UploadMessageInfo() ;
			uploadMessageInfo.setPerson(CheckInfoManager.getInstance().getCheckList_all().get(position-1).getCreateManName());
			uploadMessageInfo.setTime(CheckInfoManager.getInstance().getCheckList_all().get(position-1).getTime());
			uploadMessageInfo.setLat(lat);
			uploadMessageInfo.setLng(lng);
			intent.putExtra("lat", lat);
			intent.putExtra("lng", lng);
			intent.putExtra("body", uploadMessageInfo);
			startActivity(intent);
		} else if(CheckInfoManager.getInstance().getCheckList_all().get(position-1).getFormType().equals("FormNHSpPaper")){
			Intent intent = new Intent(getActivity(),
					ReportProgressActivity2.class);
			intent.putExtra("type", CheckInfoManager.getInstance().getCheckList_all().get(position-1).getFlowtype());
			intent.putExtra("fpiID", CheckInfoManager.getInstance().getCheckList_all().get(position-1).getFlid());
			intent.putExtra("cmTp",	CheckInfoManager.getInstance().getCheckList_all().get(position-1).getCmTp());
			intent.putExtra("isReport", "check");
			Gps gps_upload = CheckInfoManager.getInstance().getCheckList_all().get(position-1).getGps_upload();
			String lat = "" ;
			String lng = "" ;
			if (gps_upload == null) {

			} else {
				lat = gps_upload.getWgLat() + "";
				lng = gps_upload.getWgLon() + "";
			}
			UploadMessageInfo uploadMessageInfo = new UploadMessageInfo() ;
			uploadMessageInfo.setPerson(CheckInfoManager.getInstance().getCheckList_all().get(position-1).getCreateManName());
			uploadMessageInfo.setTime(CheckInfoManager.getInstance().getCheckList_all().get(position-1).getTime());
			uploadMessageInfo.setLat(lat);
			uploadMessageInfo.setLng(lng);
			intent.putExtra("lat", lat);
			intent.putExtra("lng", lng);
			intent.putExtra("body", uploadMessageInfo);
			startActivity(intent);
		}  else if(CheckInfoManager.getInstance().getCheckList_all().get(position-1).getFormType().equals("FormNewNHSpPaper")){
			Intent intent = new Intent(getActivity(),
					ReportProgressActivity_Tegui.class);
			intent.putExtra("type", CheckInfoManager.getInstance().getCheckList_all().get(position-1).getFlowtype());
			intent.putExtra("fpiID", CheckInfoManager.getInstance().getCheckList_all().get(position-1).getFlid());
			intent.putExtra("cmTp",	CheckInfoManager.getInstance().getCheckList_all().get(position-1).getCmTp());
			intent.putExtra("isReport", "check");
			Gps gps_upload = CheckInfoManager.getInstance().getCheckList_all().get(position-1).getGps_upload();
			String lat = "" ;
			String lng = "" ;
			if (gps_upload == null) {

			} else {
				lat = gps_upload.getWgLat() + "";
				lng = gps_upload.getWgLon() + "";
			}
			UploadMessageInfo uploadMessageInfo = new UploadMessageInfo() ;
			uploadMessageInfo.setPerson(CheckInfoManager.getInstance().getCheckList_all().get(position-1).getCreateManName());
			uploadMessageInfo.setTime(CheckInfoManager.getInstance().getCheckList_all().get(position-1).getTime());
			uploadMessageInfo.setLat(lat);
			uploadMessageInfo.setLng(lng);
			intent.putExtra("lat", lat);
			intent.putExtra("lng", lng);
			intent.putExtra("body", uploadMessageInfo);
			startActivity(intent);
		} else if(CheckInfoManager.getInstance().getCheckList_all().get(position-1).getFormType().equals("FormNHCustomerInfo")){
			Intent intent = new Intent(getActivity(),
					ReportProgressActivity_Kehuxinxi.class);
			intent.putExtra("type", CheckInfoManager.getInstance().getCheckList_all().get(position-1).getFlowtype());
			intent.putExtra("fpiID", CheckInfoManager.getInstance().getCheckList_all().get(position-1).getFlid());
			intent.putExtra("cmTp",	CheckInfoManager.getInstance().getCheckList_all().get(position-1).getCmTp());
			intent.putExtra("isReport", "check");
			Gps gps_upload = CheckInfoManager.getInstance().getCheckList_all().get(position-1).getGps_upload();
			String lat = "" ;
			String lng = "" ;
			if (gps_upload == null) {

			} else {
				lat = gps_upload.getWgLat() + "";
				lng = gps_upload.getWgLon() + "";
			}
			UploadMessageInfo uploadMessageInfo = new UploadMessageInfo() ;
			uploadMessageInfo.setPerson(CheckInfoManager.getInstance().getCheckList_all().get(position-1).getCreateManName());
			uploadMessageInfo.setTime(CheckInfoManager.getInstance().getCheckList_all().get(position-1).getTime());
			uploadMessageInfo.setLat(lat);
			uploadMessageInfo.setLng(lng);
			intent.putExtra("lat", lat);
			intent.putExtra("lng", lng);
			intent.putExtra("body", uploadMessageInfo);
			startActivity(intent);
		}else if(CheckInfoManager.getInstance().getCheckList_all().get(position-1).getFormType().equals("FormNHPurchase")){
			Intent intent = new Intent(getActivity(),
					ReportProgressActivity_ShenGou.class);
			intent.putExtra("type", CheckInfoManager.getInstance().getCheckList_all().get(position-1).getFlowtype());
			intent.putExtra("fpiID", CheckInfoManager.getInstance().getCheckList_all().get(position-1).getFlid());
			intent.putExtra("cmTp",	CheckInfoManager.getInstance().getCheckList_all().get(position-1).getCmTp());
			intent.putExtra("isReport", "check");
			Gps gps_upload = CheckInfoManager.getInstance().getCheckList_all().get(position-1).getGps_upload();
			String lat = "" ;
			String lng = "" ;
			if (gps_upload == null) {

			} else {
				lat = gps_upload.getWgLat() + "";
				lng = gps_upload.getWgLon() + "";
			}
			UploadMessageInfo uploadMessageInfo = new UploadMessageInfo() ;
			uploadMessageInfo.setPerson(CheckInfoManager.getInstance().getCheckList_all().get(position-1).getCreateManName());
			uploadMessageInfo.setTime(CheckInfoManager.getInstance().getCheckList_all().get(position-1).getTime());
			uploadMessageInfo.setLat(lat);
			uploadMessageInfo.setLng(lng);
			intent.putExtra("lat", lat);
			intent.putExtra("lng", lng);
			intent.putExtra("body", uploadMessageInfo);
			startActivity(intent);
		}else if(CheckInfoManager.getInstance().getCheckList_all().get(position-1).getFormType().equals("FormNHPapePrice")){
			Intent intent = new Intent(getActivity(),
					ReportPriceProgressActivity_NH.class);
			intent.putExtra("type", CheckInfoManager.getInstance()
					.getCheckList_all().get(position-1).getFlowtype());
			intent.putExtra("fpiID", CheckInfoManager.getInstance()
					.getCheckList_all().get(position-1).getFlid());
			intent.putExtra("cmTp",	CheckInfoManager.getInstance().getCheckList_all().get(position-1).getCmTp());
			intent.putExtra("isReport", "check");
			Gps gps_upload = CheckInfoManager.getInstance().getCheckList_all().get(position-1).getGps_upload();
			String lat = "" ;
			String lng = "" ;
			if (gps_upload == null) {

			} else {
				lat = gps_upload.getWgLat() + "";
				lng = gps_upload.getWgLon() + "";
			}
			UploadMessageInfo uploadMessageInfo = new UploadMessageInfo() ;
			uploadMessageInfo.setPerson(CheckInfoManager.getInstance().getCheckList_all().get(position-1).getCreateManName());
			uploadMessageInfo.setTime(CheckInfoManager.getInstance().getCheckList_all().get(position-1).getTime());
			uploadMessageInfo.setLat(lat);
			uploadMessageInfo.setLng(lng);
			intent.putExtra("lat", lat);
			intent.putExtra("lng", lng);
			intent.putExtra("body", uploadMessageInfo);
			startActivity(intent);
		}else {
			Intent intent = new Intent(getActivity(),
					ReportProgressActivity_ManyPics.class);
			intent.putExtra("type", CheckInfoManager.getInstance()
					.getCheckList_all().get(position-1).getFlowtype());
			intent.putExtra("fpiID", CheckInfoManager.getInstance()
					.getCheckList_all().get(position-1).getFlid());
			Gps gps_upload = CheckInfoManager.getInstance().getCheckList_all().get(position-1).getGps_upload();
			String lat = "" ;
			String lng = "" ;
			if (gps_upload == null) {

			} else {
				lat = gps_upload.getWgLat() + "";
				lng = gps_upload.getWgLon() + "";
			}
			UploadMessageInfo uploadMessageInfo = new UploadMessageInfo() ;
			uploadMessageInfo.setPerson(CheckInfoManager.getInstance().getCheckList_all().get(position-1).getCreateManName());
			uploadMessageInfo.setTime(CheckInfoManager.getInstance().getCheckList_all().get(position-1).getTime());
			uploadMessageInfo.setLat(lat);
			uploadMessageInfo.setLng(lng);
			intent.putExtra("lat", lat);
			intent.putExtra("lng", lng);
			intent.putExtra("body", uploadMessageInfo);
			startActivity(intent);
		}
		// Runs after startActivity so the slide animation applies to the screen just started.
		getActivity().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		// Sets the SharedPreferenceTools flag to false on every resume, before the base class
		// resumes.
		SharedPreferenceTools.getInstance().setOne(false, getActivity());
		super.onResume();
	}
	/**
	 * Loads a single type string with all filters cleared; like the filtered getList, it calls
	 * release but not clearCheckList_all.
	 */
	public void  getSingleList(String type){
		dialog.show();
		CheckInfoManager.getInstance().release();
		if(data!=null){
			data.clear();
		}else{
			data =new ArrayList<CheckModel>();
		}
		checkListAdapter = new CheckListAdapter(
				getActivity(), true);
		checkListAdapter.setallDate(data);
		checkListAdapter.notifyDataSetChanged();
		lv_check.setAdapter(checkListAdapter);
	type_list=type;
	sel_start="";
	sel_end="";
	sel_per="";
		checkHttp.getCheckList(type,
				"2",sel_start, sel_end, sel_per,
				"adList", "", "0",
				CheckSearchinfoManager.getInstance()
				.getSearchStr(), handler, getActivity(),
				54, 57);
	}
	/**
	 * The map's position value becomes the type list; all four keys must be present, otherwise the
	 * unfiltered getList runs and the map is ignored.
	 */
	public void  getSingleList(Object obj){
		Map<String, String> map=(Map<String, String>) obj;
		if(map.containsKey("position") && map.containsKey("start") && map.containsKey("end") && map.containsKey("per")){
			type_list=map.get("position");
			sel_per = map.get("per");
			sel_start = map.get("start");
			sel_end = map.get("end");
			dialog.show();
			CheckInfoManager.getInstance().release();
			if(data!=null){
				data.clear();
			}else{
				data =new ArrayList<CheckModel>();
			}
			checkListAdapter = new CheckListAdapter(
					getActivity(), true);
			checkListAdapter.setallDate(data);
			checkListAdapter.notifyDataSetChanged();
			lv_check.setAdapter(checkListAdapter);
			// The stored type and filter values are sent here, so the next refresh and load-more
			// keep them.
			checkHttp.getCheckList(type_list,
					"2",sel_start, sel_end, sel_per,
					"adList", "", "0",
					CheckSearchinfoManager.getInstance()
					.getSearchStr(), handler, getActivity(),
					54, 57);
						}else{
							getList();
						}
	
	}
	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh empties the manager's list and asks for the first page again with the
		// stored filters; no dialog is shown, and the list's own indicator is stopped by message
		// 54 or 57.
		CheckInfoManager.getInstance().clearCheckList_all();
		checkHttp.getCheckList(type_list, "2",sel_start, sel_end, sel_per, "adList", "", "0",
						CheckSearchinfoManager.getInstance().getSearchStr(), handler, getActivity(), 54, 57); 

	}

	@Override
	public void onLoadMore() {
		// The last row is saved so message 54 can scroll back to it once the new page is shown.
		if(lv_check.getCount()>0){
			position = lv_check.getCount()-1;
		}
		// With nothing loaded there is no cursor to page from, so only a toast is shown and both
		// indicators are stopped; no request is sent.
		if (CheckInfoManager.getInstance().getCheckList_all().size() < 1) {
			PrintTools.showMsgByToast("无数据", getActivity());
			lv_check.stopRefresh();
			lv_check.stopLoadMore();
		} else {
			// The paging cursor is the first entry's flid and the last entry's rNum; with 20
			// entries loaded, rNum is read from entry 19.
			checkHttp.getCheckList(type_list, "2",sel_start, sel_end, sel_per, "adList",
					CheckInfoManager.getInstance().getCheckList_all().get(0)
							.getFlid(), CheckInfoManager.getInstance()
							.getCheckList_all()
							.get(CheckInfoManager.getInstance()
									.getCheckList_all().size() - 1).getrNum(),
							CheckSearchinfoManager.getInstance().getSearchStr(), handler, getActivity(), 54, 57);
		}
	}
	
	@Override
	public void onDestroy() {
		// Cleared before the base class tears down, so answers that arrive later skip every list
		// update.
		isActivity = false;
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
