/*
 * Shows approval items fetched through CheckHttp in a pull-to-refresh list and opens a detail
 * screen for a tapped row. The getList and getSingleList loaders empty the shared CheckInfoManager
 * list, the local data list and the adapter, then request a first page. Replies reach handler,
 * which keeps only rows whose isChecked is "0" and rebuilds the adapter. onRefresh and onLoadMore
 * reuse the filters stored by the last loader. Batch mode (isShow) blocks both and makes a tap
 * toggle a row's check state instead of opening it; data and the shared list hold the same
 * CheckModel objects.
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
import android.widget.CheckBox;

import com.fennevia.xoa_group.adapter.CheckListAdapter;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.core.CheckSearchinfoManager;
import com.fennevia.xoa_group.model.CheckModel;
import com.fennevia.xoa_group.model.Gps;
import com.fennevia.xoa_group.model.UploadMessageInfo;
import com.fennevia.xoa_group.net.CheckHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_group.ui.check.CheckDetailActivity_Fin_Baoxiao;
import com.fennevia.xoa_group.ui.check.CheckDetailActivity_Fin_Borrow;
import com.fennevia.xoa_group.ui.check.CheckDetailActivity_Fin_Pay;
import com.fennevia.xoa_group.ui.check.CheckDetailActivity_ManyPics;
import com.fennevia.xoa_group.ui.check.CheckPriceActivity;
import com.fennevia.xoa_group.ui.check.CheckPriceActivity_NH;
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

public class CheckMineFragment extends Fragment implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener
{
	private XListView lv_check;
	private CheckHttp checkHttp;
	/**
	 * True from view creation until onDestroy; handler cases 44 and 56 skip all view work once it
	 * is false, so late replies do not touch a destroyed list.
	 */
	boolean isActivity = false;
	/**
	 * Rows currently shown, i.e. the filtered list; onItemClick indexes into it and copies it back
	 * into the shared list before use.
	 */
	List<CheckModel> data;
	private CheckListAdapter checkListAdapter;
	/**
	 * Batch selection mode; while true, taps toggle check states and refresh or load-more are
	 * refused.
	 */
	private boolean isShow;
	/**
	 * Row to scroll to after the next code-44 reload; set by onLoadMore and reset to 0 once used.
	 */
	private int position;
	/**
	 * Position in the item-by-item getCheckPermission chain run by handler case 45.
	 */
	private int index;
	/**
	 * sel_per, sel_start, sel_end and type_list hold the filters of the last load, so onRefresh
	 * and onLoadMore repeat the same query.
	 */
	private String sel_per;
	private String sel_start;
	private String sel_end;
	private String type_list;
	ProgressDialog dialog;

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_check_mine, null);
		isActivity = true;
		lv_check = (XListView) view.findViewById(R.id.listview_check_my);
		lv_check.setPullLoadEnable(true);
		lv_check.setXListViewListener(this);
		lv_check.setOnItemClickListener(CheckMineFragment.this);
		checkHttp = new CheckHttp();
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage("读取中,请稍候...");
		// The first load only starts when this stored flag is true; otherwise the list stays empty
		// until a loader is called from outside.
		if (SharedPreferenceTools.getInstance().getOne(getActivity()))
		{
			getList();
		}
		return view;
	}

	/**
	 * Unfiltered load: resets people and dates to empty and asks for the fixed type list
	 * "1,2,3,4,5" from the start ("" as last id, "0" as row number).
	 */
	public void getList()
	{
		dialog.show();
		// The shared list is released and cleared before the request, so the reply handled in case
		// 44 or 56 holds only the new query's rows.
		CheckInfoManager.getInstance().release();
		CheckInfoManager.getInstance().clearCheckList_all();
		if (data != null)
		{
			data.clear();
		} else
		{
			data = new ArrayList<CheckModel>();
		}
		// A fresh adapter over the now-empty list makes the screen go blank while the request
		// runs.
		checkListAdapter = new CheckListAdapter(getActivity(), false);
		checkListAdapter.setallDate(data);
		lv_check.setAdapter(checkListAdapter);
		checkListAdapter.notifyDataSetChanged();
		type_list = "1,2,3,4,5";
		sel_start = "";
		sel_end = "";
		sel_per = "";
		checkHttp.getCheckList("1,2,3,4,5", "0", sel_start, sel_end, sel_per,
				"adList", "", 0 + "",
				CheckSearchinfoManager.getInstance().getSearchStr(), handler,
				getActivity(), 44, 56);
	}

	/**
	 * Filtered load; the map must hold "start", "end" and "per", and if any key is missing it
	 * falls back to the unfiltered getList.
	 */
	public void getList(Object map_arg)
	{
		Map<String, String> map = (Map<String, String>) map_arg;
		if (map.containsKey("start") && map.containsKey("end")
				&& map.containsKey("per"))
		{
			dialog.show();
			CheckInfoManager.getInstance().release();
			CheckInfoManager.getInstance().clearCheckList_all();
			if (data != null)
			{
				data.clear();
			} else
			{
				data = new ArrayList<CheckModel>();
			}
			checkListAdapter = new CheckListAdapter(getActivity(), false);
			checkListAdapter.setallDate(data);
			lv_check.setAdapter(checkListAdapter);
			checkListAdapter.notifyDataSetChanged();
			type_list = "1,2,3,4,5";
			sel_per = map.get("per");
			sel_start = map.get("start");
			sel_end = map.get("end");
			// The literal type list is passed, so it always matches the type_list just stored.
			checkHttp.getCheckList("1,2,3,4,5", "0", sel_start, sel_end,
					sel_per, "adList", "", 0 + "",
					CheckSearchinfoManager.getInstance().getSearchStr(),
					handler, getActivity(), 44, 56);
		} else
		{
			getList();
		}
	}

	/**
	 * Runs reply handling on the thread that created the fragment; codes 44 and 56 are passed to
	 * every getCheckList call, 45 to getCheckPermission, and 19 is sent here to close the progress
	 * dialog.
	 */
	private Handler handler = new Handler(new Handler.Callback()
	{

		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 19:
				if (dialog != null)
				{
					dialog.dismiss();
				}
				break;
			case 44:
				// The dismiss is queued as a separate message, so it runs after this reply is
				// fully handled.
				handler.sendEmptyMessage(19);
				if (isActivity == false)
				{
					break;
				}
				List<CheckModel> checkList_all = CheckInfoManager.getInstance()
						.getCheckList_all();
				if (null != checkList_all)
				{
					int size = checkList_all.size();
				}
				// Ends the pull or load-more animation whichever started the request.
				lv_check.stopRefresh();
				lv_check.stopLoadMore();

				// 对数据进行筛选
				dataChoose();

				List<CheckModel> data1 = new ArrayList<CheckModel>();
				// The adapter gets a copy of the filtered shared list, so later changes to the
				// shared list itself do not alter the rows shown; the CheckModel objects are still
				// shared.
				data1.addAll(CheckInfoManager.getInstance().getCheckList_all());
				System.out.println(data1.size() + "--------------------");
				checkListAdapter = new CheckListAdapter(getActivity(), false);
				lv_check.setAdapter(checkListAdapter);
				checkListAdapter.setallDate(data1);
				checkListAdapter.notifyDataSetChanged();

				// Restores the scroll point saved by onLoadMore; after a plain load position is 0,
				// so the list starts at the top.
				lv_check.setSelection(position);
				position = 0;
				break;
			case 45:
				// arg1 carries the index of the item just answered; the next item is index + 1,
				// and each request passes its own index on with code 45, so the chain walks the
				// shared list one item at a time.
				index = msg.arg1;
				index++;
				if (CheckInfoManager.getInstance().getCheckList_all().size() > index)
				{
					checkHttp.getCheckPermission(CheckInfoManager.getInstance()
							.getCheckList_all().get(index).getFlowtype(),
							CheckInfoManager.getInstance().getCheckList_all()
									.get(index).getFlid(), handler,
							getActivity(), 45, index);
				} else
				{
					// Past the last item the chain ends: close the dialog, reset index, filter and
					// show the shared list.
					handler.sendEmptyMessage(19);
					index = 0;
					// 对数据进行筛选
					dataChoose();
					data = CheckInfoManager.getInstance().getCheckList_all();
					checkListAdapter = new CheckListAdapter(getActivity(),
							false);
					lv_check.setAdapter(checkListAdapter);
					checkListAdapter.setallDate(data);
					checkListAdapter.notifyDataSetChanged();
				}
				break;
			case 56:
				if (isActivity == false)
				{
					break;
				}
				lv_check.stopRefresh();
				lv_check.stopLoadMore();
				// The old list is cleared in place before being replaced by a copy, so an adapter
				// still holding the old object also sees no rows.
				if (data != null)
				{
					data.clear();
				} else
				{
					data = new ArrayList<CheckModel>();
				}
				// Unlike case 44, no filtering by isChecked happens here; the shared list is shown
				// as it is.
				data = new ArrayList<CheckModel>(CheckInfoManager.getInstance().getCheckList_all());
				checkListAdapter = new CheckListAdapter(getActivity(), false);
				lv_check.setAdapter(checkListAdapter);
				checkListAdapter.setallDate(data);
				checkListAdapter.notifyDataSetChanged();
				handler.sendEmptyMessage(19);
				break;
			default:
				break;
			}
			// Returning false lets Handler also call its own handleMessage, which this anonymous
			// Handler does not override.
			return false;
		}
	});

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// the rows shown: an answer for another page may have changed the shared list since
		if (data != null)
		{
			// A shallow copy: the shared list gets its own ArrayList but the same CheckModel
			// objects, so a check state changed through one list shows in the other.
			CheckInfoManager.getInstance().setCheckList_all(new ArrayList<CheckModel>(data));
		}
		// List position 0 and size + 1 are not rows, i.e. the view assumes one header and one
		// footer; with 5 rows, taps at 0 and 6 are ignored and tap 3 maps to row 2.
		if (position == 0
				|| position == CheckInfoManager.getInstance()
						.getCheckList_all().size() + 1)
		{
			return;
		}
		int position_temp = position - 1;
		if (isShow)
		{
			// In batch mode the tap only flips the row's check state; the checkbox reads it back
			// through data, which works because both lists hold the same object.
			CheckInfoManager.getInstance().getCheckList_all()
					.get(position_temp)
					.setCheckState(!CheckInfoManager.getInstance()
							.getCheckList_all().get(position_temp)
							.isCheckState());
			CheckBox cb_check = (CheckBox) view
					.findViewById(R.id.cb_check_item);
			cb_check.setChecked(data.get(position_temp).isCheckState());
		} else
		{
			// A row with isChecked "0" opens an editing screen chosen by its form type; any other
			// value opens the read-only progress screen in the final else.
			if (data.get(position_temp).getIsChecked().equals("0"))
			{
				if (data.get(position_temp).getFormType()
						.equals("FormFinance1"))// 申请付款
				{
					Intent intent = new Intent(getActivity(),
							CheckDetailActivity_Fin_Pay.class);
					// listId is the row's index in data, which after the sync at the top of this
					// method is also its index in the shared list.
					intent.putExtra("listId", position_temp);
					startActivityForResult(intent, 1);
				} else if (data.get(position_temp).getFormType()
						.equals("FormFinance2"))// 申请借款
				{
					Intent intent = new Intent(getActivity(),
							CheckDetailActivity_Fin_Borrow.class);
					intent.putExtra("listId", position_temp);
					startActivityForResult(intent, 1);
				} else if (data.get(position_temp).getFormType()
						.equals("FormFinance3"))// 费用报销
				{
					Intent intent = new Intent(getActivity(),
							CheckDetailActivity_Fin_Baoxiao.class);
					intent.putExtra("listId", position_temp);
					startActivityForResult(intent, 1);
				}else if(data.get(position_temp).getFormType()
						.equals("FormPapePrice"))  { // 套表的纸价上报
					Intent intent = new Intent(getActivity(),
							CheckPriceActivity.class);
					intent.putExtra("listId", position_temp);
					startActivityForResult(intent, 1);
				}else if(data.get(position_temp).getFormType()
						.equals("FormNHPapePrice")){ // 纸价上报
					Intent intent = new Intent(getActivity(),
							CheckPriceActivity_NH.class);
					intent.putExtra("listId", position_temp);
					startActivityForResult(intent, 1);
				}else if(data.get(position_temp).getFormType()
						.equals("FormNHMassErr")) { // 质量异常上报
					Intent intent = new Intent(getActivity(),
							ReportProgressActivity_ZhiLiangErr.class);
					intent.putExtra("listId", position_temp);
					startActivityForResult(intent, 1);
				}else if(data.get(position_temp).getFormType()
						.equals("FormNHSpPaper")) { // 专供纸纸张情况上报
					Intent intent = new Intent(getActivity(),
							ReportProgressActivity2.class);
					intent.putExtra("listId", position_temp);
					startActivityForResult(intent, 1);
				}else if(data.get(position_temp).getFormType()
						.equals("FormNewNHSpPaper")) { // 纸张专供审核
					Intent intent = new Intent(getActivity(),
							ReportProgressActivity_Tegui.class);
					intent.putExtra("listId", position_temp);
					startActivityForResult(intent, 1);
				}else if(CheckInfoManager.getInstance().getCheckList_all().get(position_temp).getFormType()
						.equals("FormNHCustomerInfo")) { // 客户信息上报
					Intent intent = new Intent(getActivity(),
							ReportProgressActivity_Kehuxinxi.class);
					// Unlike the other forms, this one gets its type, id, cmTp and creator data as
					// extras and is started without a result request.
					intent.putExtra("type",		 CheckInfoManager.getInstance().getCheckList_all().get(position_temp)
							.getFlowtype());
					intent.putExtra("fpiID", 	CheckInfoManager.getInstance().getCheckList_all().get(position_temp)
							.getFlid());
					intent.putExtra("cmTp", 	CheckInfoManager.getInstance().getCheckList_all().get(position_temp)
							.getCmTp());
					
					intent.putExtra("isReport", "check");
					Gps gps_upload = CheckInfoManager.getInstance()
							.getCheckList_all().get(position_temp).getGps_upload();
					// Without an uploaded GPS point lat and lng stay empty strings rather than
					// null, and the same values go both into body and as separate extras.
					String lat = "";
					String lng = "";
					if (null != gps_upload)
					{
						lat = gps_upload.getWgLat() + "";
						lng = gps_upload.getWgLon() + "";
					}
					UploadMessageInfo body = new UploadMessageInfo();
					body.setPerson(CheckInfoManager.getInstance()
							.getCheckList_all().get(position_temp).getCreateManName());
					body.setTime(CheckInfoManager.getInstance()
							.getCheckList_all().get(position_temp).getTime());
					body.setLat(lat);
					body.setLng(lng);
					intent.putExtra("lat", lat);
					intent.putExtra("lng", lng);
					intent.putExtra("body", body);
					intent.putExtra("listId", position_temp);
					startActivity(intent);
				}
				else if(CheckInfoManager.getInstance().getCheckList_all().get(position_temp).getFormType()
						.equals("FormNHPurchase")) { // 采购审核
					Intent intent = new Intent(getActivity(),
							ReportProgressActivity_ShenGou.class);
					// Same extras as the customer-info case, for the purchase form.
					intent.putExtra("type",		 CheckInfoManager.getInstance().getCheckList_all().get(position_temp)
							.getFlowtype());
					intent.putExtra("fpiID", 	CheckInfoManager.getInstance().getCheckList_all().get(position_temp)
							.getFlid());
					intent.putExtra("cmTp", 	CheckInfoManager.getInstance().getCheckList_all().get(position_temp)
							.getCmTp());
					
					intent.putExtra("isReport", "check");
					Gps gps_upload = CheckInfoManager.getInstance()
							.getCheckList_all().get(position_temp).getGps_upload();
					String lat = "";
					String lng = "";
					if (null != gps_upload)
					{
						lat = gps_upload.getWgLat() + "";
						lng = gps_upload.getWgLon() + "";
					}
					UploadMessageInfo body = new UploadMessageInfo();
					body.setPerson(CheckInfoManager.getInstance()
							.getCheckList_all().get(position_temp).getCreateManName());
					body.setTime(CheckInfoManager.getInstance()
							.getCheckList_all().get(position_temp).getTime());
					body.setLat(lat);
					body.setLng(lng);
					intent.putExtra("lat", lat);
					intent.putExtra("lng", lng);
					intent.putExtra("body", body);
					intent.putExtra("listId", position_temp);
					startActivity(intent);
				}
				else
				{ // 普通套表
					// Any form type not matched above falls back to the generic multi-picture
					// detail screen.
					Intent intent = new Intent(getActivity(),
							CheckDetailActivity_ManyPics.class);
					intent.putExtra("listId", position_temp);
					startActivityForResult(intent, 1);
				}
			} else
			{
				Intent intent = new Intent(getActivity(),
						ReportProgressActivity_ManyPics.class);
				intent.putExtra("type",
						CheckInfoManager.getInstance().getCheckList_all()
								.get(position_temp).getFlowtype());
				intent.putExtra("fpiID",
						CheckInfoManager.getInstance().getCheckList_all()
								.get(position_temp).getFlid());
				startActivity(intent);
			}
			// The slide-in animation applies to every opened screen, but not to batch-mode taps.
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}

	// 只保留未审核("0")的数据
	private void dataChoose()
	{
		// Clears data before rebuilding it from the shared list; afterwards both refer to the
		// filtered rows.
		if (data != null)
		{
			data.clear();
		} else
		{
			data = new ArrayList<CheckModel>();
		}
		List<CheckModel> data_temp_all = CheckInfoManager.getInstance()
				.getCheckList_all();
		List<CheckModel> data_temp_yi = new ArrayList<CheckModel>();
		List<CheckModel> data_temp_wei = new ArrayList<CheckModel>();
		for (int i = 0; i < data_temp_all.size(); i++)
		{
			// getIsChecked must not be null here or equals throws; every value except "0" is
			// dropped.
			if (data_temp_all.get(i).getIsChecked().equals("0"))
			{
				data_temp_wei.add(data_temp_all.get(i));
			} else
			{
				data_temp_yi.add(data_temp_all.get(i));
			}
		}
		data.addAll(data_temp_wei);
		// The shared list is replaced by the filtered one, so indexes used by onItemClick and
		// onLoadMore refer only to "0" rows.
		CheckInfoManager.getInstance().setCheckList_all(data);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Loads one chosen type list (for example "3" instead of "1,2,3,4,5") with all date and person
	 * filters cleared, and leaves batch mode.
	 */
	public void getSingleList(String result)
	{
		type_list = result;
		sel_per = "";
		sel_start = "";
		sel_end = "";
		dialog.show();
		isShow = false;
		CheckInfoManager.getInstance().release();
		if (data != null)
		{
			data.clear();
		} else
		{
			data = new ArrayList<CheckModel>();
		}
		CheckInfoManager.getInstance().clearCheckList_all();
		checkListAdapter = new CheckListAdapter(getActivity(), false);
		lv_check.setAdapter(checkListAdapter);
		checkListAdapter.setallDate(data);
		checkListAdapter.notifyDataSetChanged();
		checkHttp.getCheckList(result, "0", sel_start, sel_end, sel_per,
				"adList", "", 0 + "",
				CheckSearchinfoManager.getInstance().getSearchStr(), handler,
				getActivity(), 44, 56);
	}

	/**
	 * The map must hold "position", "start", "end" and "per"; the "position" value becomes the
	 * type list sent to the server, and a missing key falls back to getList.
	 */
	@SuppressWarnings("unchecked")
	public void getSingleList(Object position_per_start_end)
	{
		Map<String, String> map = (Map<String, String>) position_per_start_end;
		if (map.containsKey("position") && map.containsKey("start")
				&& map.containsKey("end") && map.containsKey("per"))
		{
			type_list = map.get("position");
			sel_per = map.get("per");
			sel_start = map.get("start");
			sel_end = map.get("end");
			dialog.show();
			isShow = false;
			CheckInfoManager.getInstance().clearCheckList_all();
			CheckInfoManager.getInstance().release();
			if (data != null)
			{
				data.clear();
			} else
			{
				data = new ArrayList<CheckModel>();
			}
			checkListAdapter = new CheckListAdapter(getActivity(), false);
			lv_check.setAdapter(checkListAdapter);
			checkListAdapter.setallDate(data);
			checkListAdapter.notifyDataSetChanged();
			checkHttp.getCheckList(type_list, "0", sel_start, sel_end, sel_per,
					"adList", "", 0 + "",
					CheckSearchinfoManager.getInstance().getSearchStr(),
					handler, getActivity(), 44, 56);
		} else
		{
			getList();
		}
	}

	/**
	 * Turns batch mode on or off and tells the adapter to redraw in that mode; needs a loader to
	 * have run first, since the adapter is created there.
	 */
	public void getSpecialList(boolean b)
	{
		isShow = b;
		checkListAdapter.setFlag_isAll(b);
		checkListAdapter.notifyDataSetChanged();
	}

	/**
	 * Check states are set on the shared list's objects; the adapter shows the change because its
	 * list holds the same objects.
	 */
	public void selectAll()
	{
		for (int i = 0; i < CheckInfoManager.getInstance().getCheckList_all()
				.size(); i++)
		{
			CheckInfoManager.getInstance().getCheckList_all().get(i)
					.setCheckState(true);
		}
		checkListAdapter.notifyDataSetChanged();
	}

	public void cancelSelectAll()
	{
		for (int i = 0; i < CheckInfoManager.getInstance().getCheckList_all()
				.size(); i++)
		{
			CheckInfoManager.getInstance().getCheckList_all().get(i)
					.setCheckState(false);
		}
		checkListAdapter.notifyDataSetChanged();
	}

	/**
	 * Reloads from the start with the stored filters; the shared list and adapter are emptied
	 * first so the reply does not add to stale rows.
	 */
	@Override
	public void onRefresh()
	{
		if (isShow)
		{
			// The toast asks the user to leave batch mode first, and the spinner is stopped so the
			// list does not stay in the refreshing state.
			PrintTools.showMsgByToast("请退出批量状态", getActivity());
			lv_check.stopRefresh();
			lv_check.stopLoadMore();
			return;
		}
		CheckInfoManager.getInstance().clearCheckList_all();
		checkListAdapter.delDate();
		checkListAdapter.notifyDataSetChanged();
		checkHttp.getCheckList(type_list, "0", sel_start, sel_end, sel_per,
				"adList", "", 0 + "",
				CheckSearchinfoManager.getInstance().getSearchStr(), handler,
				getActivity(), 44, 56);
	}

	@Override
	public void onLoadMore()
	{
		if (isShow)
		{
			PrintTools.showMsgByToast("请退出批量状态", getActivity());
			lv_check.stopRefresh();
			lv_check.stopLoadMore();
			return;
		}
		// getCount includes the header and footer, so with 20 rows it is 22 and the list later
		// scrolls to position 21, the last row shown before loading.
		if (lv_check.getCount() > 0)
		{
			position = lv_check.getCount() - 1;
		}
		// Paging needs a first and last item; with an empty list the request is skipped and a
		// no-data toast is shown.
		if (CheckInfoManager.getInstance().getCheckList_all().size() < 1)
		{
			PrintTools.showMsgByToast("无数据", getActivity());
			lv_check.stopRefresh();
			lv_check.stopLoadMore();
			return;
		}
		// The next page is requested with the first item's flid and the last item's rNum as the
		// paging cursor, together with the same filters as the last load.
		checkHttp.getCheckList(
				type_list,
				"0",
				sel_start,
				sel_end,
				sel_per,
				"adList",
				CheckInfoManager.getInstance().getCheckList_all().get(0)
						.getFlid(),
				CheckInfoManager
						.getInstance()
						.getCheckList_all()
						.get(CheckInfoManager.getInstance().getCheckList_all()
								.size() - 1).getrNum(),
				CheckSearchinfoManager.getInstance().getSearchStr(), handler,
				getActivity(), 44, 56);
	}

	public void setShow(boolean b)
	{
		isShow = b;
	}

	public boolean isShow()
	{
		return isShow;
	}

	@Override
	public void onDestroy()
	{
		// Cleared before super.onDestroy so replies arriving after this skip their view work in
		// cases 44 and 56.
		isActivity = false;
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}
}
