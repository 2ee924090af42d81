/*
 * Lists trade records from TradeInfoManager in a pull-to-refresh list and opens a progress screen
 * for a tapped record. The adapter is built once over tradeDetailList, which is taken from the
 * manager when the fragment is constructed. Each request first clears the manager's trade details
 * and then asks TradeHttp for a page, passing this fragment's handler, the progress dialog and the
 * list view. Handler case 13 invalidates the adapter and scrolls to the saved row, case 62 only
 * stops the pull indicators, and case 10 dismisses the dialog.
 */
package com.fennevia.xoa_group.fm.trade;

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
import android.widget.EditText;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.TradeListAdapter;
import com.fennevia.xoa_group.core.TradeInfoManager;
import com.fennevia.xoa_group.model.TradeDetailModel;
import com.fennevia.xoa_group.net.TradeHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.trade.TradeProgressActivity;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_group.view.xListview.XListView.IXListViewListener;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

public class TradeFragment extends Fragment implements OnClickListener,OnItemClickListener, IXListViewListener, OnItemLongClickListener{
	/**
	 * Guards the whole handler, so no case runs once onDestroy has cleared it.
	 */
	private boolean isActivity = false;

	private boolean isGetHttp = true;
	TradeListAdapter adapter;
	private TextView btn_select;
	private EditText date_end;
	private EditText date_start;

	private View layout;
	/**
	 * Fetched at construction and handed to the adapter. Item clicks read records from this list,
	 * while the click bounds use the manager's current list size.
	 */
	private List<TradeDetailModel> tradeDetailList = TradeInfoManager.getInstance()
			.getTradeDetail();

	public TradeFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isActivity=true;
		layout = inflater.inflate(R.layout.fragment_diary, null);
		initViews();
		return layout;
	}

	private XListView list_trade;

	protected void initViews() {
		list_trade = (XListView) layout.findViewById(R.id.list_diary);
		adapter = new TradeListAdapter(getActivity(), tradeDetailList);
		list_trade.setAdapter(adapter);
		list_trade.setOnItemClickListener(this);
		list_trade.setPullLoadEnable(true);
		list_trade.setXListViewListener(this);
		list_trade.setOnItemLongClickListener(this);

		getList();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Row to restore after a load-more reply. It is reset to 0 when the list reloads from the
	 * first page.
	 */
	private int position;
	private ProgressDialog dialog_trade;

	/**
	 * Creates and shows a new dialog on every full load and resets position, so the list returns
	 * to the top when case 13 arrives.
	 */
	public void getList() {
		dialog_trade = new ProgressDialog(getActivity());
		dialog_trade.setMessage("请稍候...");
		dialog_trade.show();
		position = 0;
		TradeInfoManager.getInstance().clearTradeDetail();
		TradeHttp tradeHttp = new TradeHttp();
		tradeHttp.getTradeList("0", handler, getActivity(), dialog_trade,list_trade);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Positions 0 and size+1 are ignored, and the others map to index arg2-1. With 3 records,
		// taps at 1..3 open records 0..2.
		if (arg2 == 0 || arg2 == TradeInfoManager.getInstance().getTradeDetail().size()+1) {
		} else {
			Intent intent = new Intent(getActivity(), TradeProgressActivity.class);
			// The whole record is passed as the extra "model" rather than an ID.
			intent.putExtra("model", tradeDetailList.get(arg2-1));
			startActivityForResult(intent, 1);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Reloads from offset "0" after any result, whatever the request or result code.
		getList();
		super.onActivityResult(requestCode, resultCode, intent);
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(isActivity){
			switch (msg.what) {
			case 13:
				if (list_trade != null) {
					list_trade.stopRefresh();
					list_trade.stopLoadMore();
					// Invalidates instead of passing new rows, so the adapter redraws from
					// whatever its list holds at this moment.
					adapter.notifyDataSetInvalidated();
					list_trade.setSelection(position);
				}
				break;
			case 62:
				list_trade.stopRefresh();
				list_trade.stopLoadMore();
				break;
			case 10:
				if(dialog_trade!= null){
					dialog_trade.dismiss();
				}
				break;
			}
			}
			return false;
		}
	});

	@Override
	public void onRefresh() {
		// Unlike getList, this neither creates nor shows a dialog; it passes the one from the last
		// full load.
		position = 0;
		TradeInfoManager.getInstance().clearTradeDetail();
		TradeHttp tradeHttp = new TradeHttp();
		tradeHttp.getTradeList("0", handler, getActivity(), dialog_trade,list_trade);
	}

	@Override
	public void onLoadMore() {
		// Keeps the last row in view: with 21 list rows, position becomes 20, and case 13 restores
		// it.
		if (list_trade.getCount() > 0) {
			position = list_trade.getCount() - 1;
		}
		if (TradeInfoManager.getInstance().getTradeDetail().size()<1) {
			PrintTools.showMsgByToast("无数据", getActivity());
			list_trade.stopRefresh();
			list_trade.stopLoadMore();
		}else{
		
		TradeHttp tradeHttp = new TradeHttp();
		// The offset is the number of records already held, sent as a string; with 20 records the
		// request asks from "20".
		tradeHttp.getTradeList(TradeInfoManager.getInstance().getTradeDetail().size()+
				"", handler, getActivity(), dialog_trade,list_trade);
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
