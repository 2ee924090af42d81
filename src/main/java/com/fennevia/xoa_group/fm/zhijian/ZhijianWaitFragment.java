/*
 * Shows records waiting for inspection from JxcInfoManager in a pull-to-refresh list and opens the
 * inspection screen for a tapped record. The num value from the fragment's arguments goes with
 * every JxcHttp request. Each full load clears the manager's waiting list and requests offset "0".
 * Handler case 11 redraws the adapter, which was built over the list taken from the manager at
 * construction, and restores the saved row; case 62 stops the pull indicators and case 10
 * dismisses the dialog.
 */
package com.fennevia.xoa_group.fm.zhijian;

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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.JXC_ZhiJianWaitAdapter;
import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_group.model.JXC_ZhijianModel;
import com.fennevia.xoa_group.net.JxcHttp;
import com.fennevia.xoa_group.ui.jxc.JXC_ZhiJianActivity;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_group.view.xListview.XListView.IXListViewListener;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

public class ZhijianWaitFragment extends Fragment implements OnItemClickListener, IXListViewListener, OnItemLongClickListener{
	/**
	 * Set in onCreateView and getList and cleared in onDestroy; the whole handler switch is
	 * skipped while it is false.
	 */
	private boolean isActivity = false;
	
	private List<JXC_ZhijianModel> mList_zhijian = JxcInfoManager.getInstance().getZhijianMarkers();
	
	private View layout;
	/**
	 * Starts true, so the list loads as soon as its views exist unless setGetHttp(false) is called
	 * before onCreateView; it also decides whether an activity result reloads.
	 */
	private boolean isGetHttp=true;
	private TextView tv_exit;
	private JXC_ZhiJianWaitAdapter waitAdapter;
	
	public ZhijianWaitFragment() {
	}

	public void setGetHttp(boolean isGetHttp) {
		this.isGetHttp = isGetHttp;
	}
	public boolean isGetHttp() {
		return isGetHttp;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isActivity=true;
		layout = inflater.inflate(R.layout.fragment_zhijianwait, null);
		initViews();
		return layout;
	}
	/**
	 * Replaced in initViews by the "num" argument, so the "1" default holds only until then. If
	 * the key is absent, getString returns null and null is sent.
	 */
	private String num = "1"; 
	private XListView list_zhijian;
	protected void initViews() {
		// getArguments() must be non-null here, so the fragment has to be created with an
		// arguments Bundle.
		num = getArguments().getString("num");
		list_zhijian = (XListView) layout.findViewById(R.id.list_zhijian);
		waitAdapter = new JXC_ZhiJianWaitAdapter(getActivity(), mList_zhijian);
		list_zhijian.setAdapter(waitAdapter);
		list_zhijian.setOnItemClickListener(this);
		list_zhijian.setPullLoadEnable(true);
		list_zhijian.setXListViewListener(this);
		list_zhijian.setOnItemLongClickListener(this);
		
		if (isGetHttp) {
			getList();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Positions 0 and size+1 are skipped, and the others map to index arg2-1. For example,
		// with 2 records only taps at 1 and 2 open a record.
		if (arg2 == 0
				|| arg2 == JxcInfoManager.getInstance().getZhijianMarkers()
						.size() + 1) {
		} else {
			Intent intent = new Intent(getActivity(), JXC_ZhiJianActivity.class);
			intent.putExtra("bdid", mList_zhijian.get(arg2-1).getBdID());
			startActivityForResult(intent, 1);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (isGetHttp) {
			getList();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Set only by onLoadMore and never reset, so every later case 11 reply, refreshes included,
	 * scrolls to that row.
	 */
	private int position;
	private ProgressDialog dialog_zhijian;

	public void getList() {
		isActivity=true;
		dialog_zhijian = new ProgressDialog(getActivity());
		dialog_zhijian.setMessage("请稍候...");
		dialog_zhijian.show();
		JxcInfoManager.getInstance().clearZhijianMarkers();
		JxcHttp jxcHttp = new JxcHttp();
		// Requests the first page for this num; the "0" offset matches the one onRefresh sends.
		jxcHttp.getZhiJianList(num,"0", handler, getActivity());		
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(isActivity){
			switch (msg.what) {
			case 11:
				// Views update only once they have been created, including replies to refresh
				// or load-more.
				if (list_zhijian != null) {
					list_zhijian.stopRefresh();
					list_zhijian.stopLoadMore();
					waitAdapter.notifyDataSetInvalidated();
					list_zhijian.setSelection(position);
				}
				break;
			case 62:
				list_zhijian.stopRefresh();
				list_zhijian.stopLoadMore();
				break;
			case 10:
				if(dialog_zhijian!= null){
					dialog_zhijian.dismiss();
				}
				break;
			}
			}
			return false;
		}
	});

	@Override
	public void onRefresh() {
		// Clears and reloads like getList but creates no dialog.
		JxcInfoManager.getInstance().clearZhijianMarkers();
		JxcHttp jxcHttp = new JxcHttp();
		jxcHttp.getZhiJianList(num,"0", handler, getActivity());
	}

	@Override
	public void onLoadMore() {
		if (list_zhijian.getCount() > 0) {
			// With 10 list rows, position becomes 9, which case 11 restores once the next page
			// arrives.
			position = list_zhijian.getCount() - 1;
		}
		JxcHttp jxcHttp = new JxcHttp();
		// The offset is the number of records held, as a string: with 8 records it is "8", and
		// with none it falls back to "0".
		if(JxcInfoManager.getInstance().getZhijianMarkers().size()>0){
			jxcHttp.getZhiJianList(num,JxcInfoManager.getInstance().getZhijianMarkers()
					.size() + "", handler, getActivity());
		}else{
			jxcHttp.getZhiJianList(num,"0", handler, getActivity());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Consumes the long press, so the item's click does not follow it.
		return true;
	}

	@Override
	public void onDestroy() {
		isActivity=false;
		super.onDestroy();
	}
}
