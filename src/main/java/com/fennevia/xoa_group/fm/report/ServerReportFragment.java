/*
 * Shows the current user's server-side reports in a pull-to-refresh XListView and opens a detail
 * screen for a tapped report. Requests go out through ReportHttp with this fragment's handler. On
 * a list result, the handler reads the rows from the ReportInfoManager singleton rather than from
 * the message and hands them to ServerReportAdapter. Other message codes close the wait dialog or
 * start a reload. initViews must run before getList or the handler, because both use the list and
 * adapter it creates. Returning from any detail screen reloads the list when network fetching is
 * enabled.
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

public class ServerReportFragment extends Fragment implements AdapterView.OnItemClickListener,XListView.IXListViewListener,AdapterView.OnItemLongClickListener{
	/**
	 * Wait dialog created anew by getList and by the delete confirmation; message 14 dismisses
	 * whichever instance the field holds at that moment.
	 */
	ProgressDialog dialog_report;
	private View layout;
	/**是否在Activity中**/
	boolean isActivity = false;
	/**页面类型**/
	private String layout_xml;
	/**二级界面类型**/
	private int secondType   = 0;
	/**一级界面类型**/
	private int firstType = 0;
	/**
	 * Row 0 of this list is a header and row size+1 is a footer, so in the click handlers the
	 * adapter data index is the list position minus 1.
	 */
	private XListView list_serverreport;
	private ServerReportAdapter serverReportAdapter;
	private List<UploadMessageInfo> serverReportList;
	/**
	 * Checked in initViews and in onActivityResult, so setGetHttp must be called before the view
	 * is created to affect the first load.
	 */
	private boolean isGetHttp =true;
	/**当前listview选中的选项**/
	private int position;
	
	/**设置是否请求网络数据**/
	public void setGetHttp(boolean isGetHttp){
		this.isGetHttp = isGetHttp;
	}
	/**是否请求网络数据**/
	public boolean isGetHttp (){
		return isGetHttp;
	}
	
	/**
	 * isActivity is set here so handler messages for list data and reloads touch the views only
	 * after the list and adapter exist.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
	Bundle savedInstanceState) {
		
		layout = inflater.inflate(R.layout.fragment_serverreport, null);
		/**设置Fragment在Activity中**/
		isActivity = true;
		initViews();
		
		return layout;
	}
	/**控件初始化及参数传递**/
	protected void initViews() {
		list_serverreport=(XListView)layout.findViewById(R.id.list_serverreport);
		// getArguments() must be non-null here. The bundle carries the two type codes sent with
		// every list query and the layout_xml string, and an absent int key reads as 0.
		Bundle bundle = getArguments();
		secondType = bundle.getInt("secondType");
		firstType = bundle.getInt("firstType");
		layout_xml = bundle.getString("layout_xml");
		serverReportAdapter = new ServerReportAdapter(getActivity(),secondType);
		list_serverreport.setAdapter(serverReportAdapter);
		list_serverreport.setOnItemClickListener(this);
		// Enables the load-more footer; the listener set next routes both pull-to-refresh and
		// load-more to this fragment.
		list_serverreport.setPullLoadEnable(true);
		list_serverreport.setXListViewListener(this);
		list_serverreport.setOnItemLongClickListener(this);
		
		if(isGetHttp){
			getList();
		}
	}
	/**返回本页面时刷新数据**/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Reloads regardless of requestCode or resultCode, so returning from any detail screen
    	// started below with request code 1 fetches the first page again.
    	if(isGetHttp){
    		getList();
    	}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/**关闭Fragment时使用**/
	@Override
	public void onDestroy() {
		// From here on the handler ignores list results and reload requests, so late responses do
		// not touch this fragment's views.
		isActivity = false;
		super.onDestroy();
	}
	
	/**请求网络数据后的返回值**/
	private Handler handler  = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// 15 means list data is ready, 20 asks for a reload and 14 closes the wait dialog; any
			// other code does nothing.
			int i=msg.what;
			switch(i){
			case 15:	//列表数据返回
				if(isActivity){
					list_serverreport.stopRefresh();
					list_serverreport.stopLoadMore();
					// Rows come from the shared ReportInfoManager store, not from msg; getList
					// clears that store first, so a refresh does not show stale rows.
					serverReportList = ReportInfoManager.getInstance().getSelfMarkers();
					serverReportAdapter.setallDate(serverReportList);
					serverReportAdapter.notifyDataSetInvalidated();
		        	// getList resets position, so a reloaded first page scrolls to the top; after
		        	// load more it scrolls to the last load-more position.
		        	list_serverreport.setSelection(position);
				}
				break;
			case 20:	//重新请求列表
				if(isActivity){
					getList();
				}
				break;
			case 14:	//关闭等待框
				// Runs even after onDestroy, since only the dialog field is checked.
				if(dialog_report!=null){
					dialog_report.dismiss();
				}
				break;
			}
			// Returning false lets Handler also run its own handleMessage, which for a plain
			// Handler does nothing.
			return false;
		}
	});
	
	/**请求网络数据列表**/
	public void getList(){
		position = 0;
		// Each call creates a new dialog, and the field then refers only to this newest one.
		dialog_report = new ProgressDialog(getActivity());
		dialog_report.setMessage("请稍候...");
		dialog_report.show();
		ReportInfoManager.getInstance().clearSelfMarkers();		//清空原来本页面的数据集
		// Empties the adapter and notifies it, so the old rows disappear while the request runs.
		serverReportAdapter.delDate();
		serverReportAdapter.notifyDataSetChanged();
		ReportHttp reportHttp =new ReportHttp();
		// The two empty arguments ask for the first page; onLoadMore passes the first row's fpiID
		// and the last row's rNum in their place, with the same status filter.
		reportHttp.getOnReportList(User.getInstance().getUid(),"start,waiting,end", "", "", firstType,secondType, handler, getActivity());
	}
	/** 点击事件**/
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Skips the header at 0 and the footer at size+1; with 5 rows, taps at positions 1 to 5
		// map to data indexes 0 to 4.
		if(!(arg2==0||arg2==(serverReportAdapter.getdate().size()+1))){//排除列表头部和底部
			// Branch order matters. FormPapePrice is checked first, then any row with a non-empty
			// cmType goes to ReportFinProgressActivity before the remaining FmTp checks. So a
			// FormNHMassErr row that has a cmType opens ReportFinProgressActivity, not
			// ReportProgressActivity_ZhiLiangErr.
			if(serverReportAdapter.getdate().get(arg2-1).getFmTp()!=null&&serverReportAdapter.getdate().get(arg2-1).getFmTp().equals("FormPapePrice")){
				Intent i= new Intent(getActivity(),ReportPriceProgressActivity.class);
				i.putExtra("type", secondType+"");
				i.putExtra("fpiID", 	serverReportAdapter.getdate().get(arg2-1).getFpiID());		//表单编号
				i.putExtra("cmTp", 		serverReportAdapter.getdate().get(arg2-1).getCmType());					//类型编号
				i.putExtra("lat", 		serverReportAdapter.getdate().get(arg2-1).getLat());					//坐标编号
				i.putExtra("lng", 		serverReportAdapter.getdate().get(arg2-1).getLng());					//坐标编号
				// Only the two price screens receive isReport set to report.
				i.putExtra("isReport", 	"report");
				i.putExtra("body",      		serverReportAdapter.getdate().get(arg2-1));
				startActivityForResult(i, 1);
			}else if(serverReportAdapter.getdate().get(arg2-1).getCmType()!=null&&!serverReportAdapter.getdate().get(arg2-1).getCmType().equals("")){
				Intent i= new Intent(getActivity(),ReportFinProgressActivity.class);	
				i.putExtra("type", secondType+"");
				i.putExtra("fpiID", 	serverReportAdapter.getdate().get(arg2-1).getFpiID());		//表单编号
				i.putExtra("cmTp", 		serverReportAdapter.getdate().get(arg2-1).getCmType());					//类型编号
				i.putExtra("lat", 		serverReportAdapter.getdate().get(arg2-1).getLat());					//坐标编号
				i.putExtra("lng", 		serverReportAdapter.getdate().get(arg2-1).getLng());					//坐标编号
				i.putExtra("body",      		serverReportAdapter.getdate().get(arg2-1));
				startActivityForResult(i, 1);
			}else if(serverReportAdapter.getdate().get(arg2-1).getFmTp()!=null&&serverReportAdapter.getdate().get(arg2-1).getFmTp().equals("FormNHMassErr")){
				Intent i= new Intent(getActivity(),ReportProgressActivity_ZhiLiangErr.class);
				i.putExtra("type", 		secondType+"");
				i.putExtra("fpiID", 	serverReportAdapter.getdate().get(arg2-1).getFpiID());		//表单编号
				i.putExtra("cmTp", 		serverReportAdapter.getdate().get(arg2-1).getCmType());		  				//类型编号
				i.putExtra("lat", 		serverReportAdapter.getdate().get(arg2-1).getLat());		  				//坐标编号
				i.putExtra("lng", 		serverReportAdapter.getdate().get(arg2-1).getLng());		  				//坐标编号
				i.putExtra("body",      		serverReportAdapter.getdate().get(arg2-1));
				startActivityForResult(i, 1);
			}else if(serverReportAdapter.getdate().get(arg2-1).getFmTp()!=null&&serverReportAdapter.getdate().get(arg2-1).getFmTp().equals("FormNHSpPaper")){
				Intent i= new Intent(getActivity(),ReportProgressActivity2.class);
				i.putExtra("type", secondType+"");
				i.putExtra("fpiID", 	serverReportAdapter.getdate().get(arg2-1).getFpiID());		//表单编号
				i.putExtra("cmTp", 		serverReportAdapter.getdate().get(arg2-1).getCmType());		  				//类型编号
				i.putExtra("lat", 		serverReportAdapter.getdate().get(arg2-1).getLat());		  				//坐标编号
				i.putExtra("lng", 		serverReportAdapter.getdate().get(arg2-1).getLng());		  				//坐标编号
				i.putExtra("body",      		serverReportAdapter.getdate().get(arg2-1));
				startActivityForResult(i, 1);
			}else if(serverReportAdapter.getdate().get(arg2-1).getFmTp()!=null&&serverReportAdapter.getdate().get(arg2-1).getFmTp().equals("FormNewNHSpPaper")){//特归
				Intent i= new Intent(getActivity(),ReportProgressActivity_Tegui.class);
				i.putExtra("type", secondType+"");
				i.putExtra("fpiID", 	serverReportAdapter.getdate().get(arg2-1).getFpiID());		//表单编号
				i.putExtra("cmTp", 		serverReportAdapter.getdate().get(arg2-1).getCmType());		  				//类型编号
				i.putExtra("lat", 		serverReportAdapter.getdate().get(arg2-1).getLat());		  				//坐标编号
				i.putExtra("lng", 		serverReportAdapter.getdate().get(arg2-1).getLng());		  				//坐标编号
				i.putExtra("body",      		serverReportAdapter.getdate().get(arg2-1));
				startActivityForResult(i, 1);
			}else if(serverReportAdapter.getdate().get(arg2-1).getFmTp()!=null&&serverReportAdapter.getdate().get(arg2-1).getFmTp().equals("FormNHCustomerInfo")){//客户信息
				Intent i= new Intent(getActivity(),ReportProgressActivity_Kehuxinxi.class);
				i.putExtra("type", secondType+"");
				i.putExtra("fpiID", 	serverReportAdapter.getdate().get(arg2-1).getFpiID());		//表单编号
				i.putExtra("cmTp", 		serverReportAdapter.getdate().get(arg2-1).getCmType());		  				//类型编号
				i.putExtra("lat", 		serverReportAdapter.getdate().get(arg2-1).getLat());		  				//坐标编号
				i.putExtra("lng", 		serverReportAdapter.getdate().get(arg2-1).getLng());		  				//坐标编号
				i.putExtra("body",      		serverReportAdapter.getdate().get(arg2-1));
				startActivityForResult(i, 1);
			}else if(serverReportAdapter.getdate().get(arg2-1).getFmTp()!=null&&serverReportAdapter.getdate().get(arg2-1).getFmTp().equals("FormNHPurchase")){//申购
				Intent i= new Intent(getActivity(),ReportProgressActivity_ShenGou.class);
				i.putExtra("type", secondType+"");
				i.putExtra("fpiID", 	serverReportAdapter.getdate().get(arg2-1).getFpiID());		//表单编号
				i.putExtra("cmTp", 		serverReportAdapter.getdate().get(arg2-1).getCmType());		  				//类型编号
				i.putExtra("lat", 		serverReportAdapter.getdate().get(arg2-1).getLat());		  				//坐标编号
				i.putExtra("lng", 		serverReportAdapter.getdate().get(arg2-1).getLng());		  				//坐标编号
				i.putExtra("body",      		serverReportAdapter.getdate().get(arg2-1));
				startActivityForResult(i, 1);
			}else if(serverReportAdapter.getdate().get(arg2-1).getFmTp()!=null&&serverReportAdapter.getdate().get(arg2-1).getFmTp().equals("FormNHPapePrice")){
				Intent i= new Intent(getActivity(),ReportPriceProgressActivity_NH.class);
				i.putExtra("type", secondType+"");
				i.putExtra("fpiID", 	serverReportAdapter.getdate().get(arg2-1).getFpiID());		//表单编号
				i.putExtra("cmTp", 		serverReportAdapter.getdate().get(arg2-1).getCmType());					//类型编号
				i.putExtra("lat", 		serverReportAdapter.getdate().get(arg2-1).getLat());					//坐标编号
				i.putExtra("lng", 		serverReportAdapter.getdate().get(arg2-1).getLng());					//坐标编号
				i.putExtra("isReport", 	"report");
				i.putExtra("body",      		serverReportAdapter.getdate().get(arg2-1));
				startActivityForResult(i, 1);
			}else{
		    	// A row matching no earlier case opens ReportProgressActivity_ManyPics, for
		    	// example one with a null FmTp and a null or empty cmType.
		    	Intent i= new Intent(getActivity(),ReportProgressActivity_ManyPics.class);
				i.putExtra("type", 		secondType+"");
				i.putExtra("fpiID", 	serverReportAdapter.getdate().get(arg2-1).getFpiID());		//表单编号
				i.putExtra("cmTp", 		serverReportAdapter.getdate().get(arg2-1).getCmType());		  				//类型编号
				i.putExtra("lat", 		serverReportAdapter.getdate().get(arg2-1).getLat());		  				//坐标编号
				i.putExtra("lng", 		serverReportAdapter.getdate().get(arg2-1).getLng());		  				//坐标编号
				i.putExtra("body",      		serverReportAdapter.getdate().get(arg2-1));
				startActivityForResult(i, 1);
		    }
			// Applied for every branch, since each branch starts an activity.
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);//跳转到下个页面的动画
		}
	}
	
	/**刷新事件**/
	@Override
	public void onRefresh() {
		// Pull-to-refresh does a full reload: it clears the data, resets the scroll target and
		// shows the wait dialog.
		getList();
	}
	
	/**加载更多**/
	@Override
	public void onLoadMore() {
		// Sets the scroll target to the last list row. With a header and footer around 10 rows,
		// the count is 12 and position becomes 11, which the handler later passes to setSelection.
		if(list_serverreport.getCount()>0){
			position = list_serverreport.getCount()-1;
		}
		
		ReportHttp reportHttp =new ReportHttp();
		// Unlike getList, nothing is cleared and no wait dialog is shown here. With no rows, this
		// sends the same first-page query as getList.
		if(serverReportAdapter.getdate().size()>0){
			reportHttp.getOnReportList(User.getInstance().getUid(),"start,waiting,end", serverReportAdapter.getdate().get(0).getFpiID()+"", serverReportAdapter.getdate().get(serverReportAdapter.getdate().size()-1).getrNum()+"", firstType,secondType, handler, getActivity());
		}else{
			reportHttp.getOnReportList(User.getInstance().getUid(),"start,waiting,end", "", "", firstType,secondType, handler, getActivity());
		}
	}
	
	/**长按事件**/
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int index,
			long arg3) {
		// Same header and footer exclusion as in onItemClick.
		if(!(index==0||index==(serverReportAdapter.getdate().size()+1))){//排除列表头部和底部
			// This local shadows the field, so a deletion leaves the handler's scroll target
			// unchanged; it indexes the adapter data when confirm is tapped.
			final int position = index-1;
			AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
			builder.setMessage("是否确认删除该上报？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int arg1) {
					dialog_report = new ProgressDialog(getActivity());
					dialog_report.setMessage("请稍候...");
					dialog_report.show();
					ReportHttp reportHttp =new ReportHttp();
					// The delete request reports to the same handler as the list requests.
					reportHttp.deleteReportItem(serverReportAdapter.getdate().get(position).getFpiID(), handler, getActivity());
				}
			});
			
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int arg1) {
					d.dismiss();
				}
			});
			builder.create().show();
			// Returning true consumes the long press, so onItemClick does not also fire; header
			// and footer rows return false instead.
			return true;   //是否已经接受这个长按
		}else{
			return false;
		}
	}
	
}
