/*
 * Lists every notice of type "NoticeMarkingData" with pull-to-refresh and load-more. getList
 * empties the adapter and NoticeInfoManager's all-markers list, shows a progress dialog and asks
 * NoticeHttp for the first page, passing this fragment's handler. On message 11 the handler copies
 * NoticeInfoManager.getAllMarkers() into the adapter and scrolls to position. On 14 it dismisses
 * the dialog. onLoadMore asks for the next page using the first notice's id and the current count.
 * Returning from the detail screen reloads the list when isGetHttp is true.
 */
package com.fennevia.xoa_group.fm.notice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fennevia.xoa_group.adapter.NoticeAllListAdapter;
import com.fennevia.xoa_group.core.NoticeInfoManager;
import com.fennevia.xoa_group.model.NoticeInfo;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.NoticeHttp;
import com.fennevia.xoa_group.ui.notice.NoticeDetailActivity;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

public class NoticeAllFragment extends Fragment implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	
	private View layout;
	private XListView list_alldiary;
	private NoticeAllListAdapter mAdapter;
	private List<NoticeInfo> noticeAllList;
	private ProgressDialog dialog_notice;
	private int position;
/**
 * Defaults to true, so the first load happens in initViews unless setGetHttp(false) is called
 * before onCreateView.
 */
private boolean isGetHttp = true;
	
	boolean isActivity = false;
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 11:// 列表数据已加载
				// Only case 11 checks isActivity, so list views are not touched after onDestroy.
				// Case 14 runs whenever it arrives.
				if (isActivity) {
					list_alldiary.stopRefresh();
					list_alldiary.stopLoadMore();
					noticeAllList = NoticeInfoManager.getInstance()
							.getAllMarkers();
					Log.e("tt", "neirong:"+noticeAllList.toString());

					// The adapter's data is replaced with the manager's current list. setSelection
					// then scrolls to position: 0 after getList, or the last row recorded by
					// onLoadMore.
					mAdapter.setallDate(noticeAllList);
					mAdapter.notifyDataSetInvalidated();
					list_alldiary.setSelection(position);
				}
				break;
			
			
			case 14:
				if (dialog_notice != null) {
					dialog_notice.dismiss();
					dialog_notice = null;
				}
				break;
			}
			
			return false;
		}
	});
	
	

	@Override
	public void onDestroy() {
		isActivity = false;
		super.onDestroy();
	}

	
	
	/**
	 * Only has an effect on loads that start after the call: in initViews or in onActivityResult.
	 */
	public void setGetHttp(boolean isGetHttp) {
		this.isGetHttp = isGetHttp;
	}



	public boolean isGetHttp() {
		return isGetHttp;
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.fragment_alldiary, null);
		isActivity = true;
		initViews();
		return layout;
	}

	
	
	
	
	protected void initViews() {
		list_alldiary = (XListView) layout.findViewById(R.id.list_alldiary);
		mAdapter = new NoticeAllListAdapter(getActivity());

		list_alldiary.setAdapter(mAdapter);
		list_alldiary.setOnItemClickListener(this);
		list_alldiary.setPullLoadEnable(true);
		list_alldiary.setXListViewListener(this);
		
		if (isGetHttp) {
			getList();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header and size+1 is the footer; any other row p opens the notice at
		// index p-1.
		if (position == 0 || position == (mAdapter.getdate().size() + 1)) {

		} else {
			Intent intent = new Intent(getActivity(),
					NoticeDetailActivity.class);
			intent.putExtra("diary_id", mAdapter.getdate().get(position - 1)
					.getId());
			// Request code 1. onActivityResult reloads whatever the request or result code is.
			startActivityForResult(intent, 1);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (isGetHttp) {
			getList();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Clears the adapter and the manager before the request, so the response fills an empty list.
	 * position is reset to 0, so case 11 scrolls to the top.
	 */
	public void getList() {
		dialog_notice = new ProgressDialog(getActivity());
		dialog_notice.setMessage("请稍候...");
		dialog_notice.show();
		mAdapter.delDate();
		mAdapter.notifyDataSetChanged();
		NoticeInfoManager.getInstance().clearAllMarkers();
		position = 0;
		
		NoticeHttp noticeHttp = new NoticeHttp();
		// These are the same arguments onLoadMore uses when the adapter is empty.
		noticeHttp.getOnNoticeList(User.getInstance().getUid(), "NoticeMarkingData", "0", 0, handler,
				getActivity());
	}

	@Override
	public void onRefresh() {
		getList();
	}

	@Override
	public void onLoadMore() {
		 // Records the last row currently in the list, so that case 11 scrolls back there after
		 // more notices arrive instead of jumping to the top.
		 if (list_alldiary.getCount()>0) {
		 position = list_alldiary.getCount()-1;
		 }
		 if (mAdapter.getdate().size()>0)
			{			
				 NoticeHttp noticeHttp = new NoticeHttp();
				// Passes the first notice's id as a string and the current size as the count. With
				// 20 notices loaded, the count sent is 20.
				noticeHttp.getOnNoticeList(User.getInstance().getUid(), "NoticeMarkingData",
			 mAdapter.getdate().get(0).getId()+"",
			 mAdapter.getdate().size(),handler,getActivity());
			}
			 else {
				 NoticeHttp noticeHttp = new NoticeHttp();
					noticeHttp.getOnNoticeList(User.getInstance().getUid(), "NoticeMarkingData", "0", 0, handler,
							getActivity());
			 }
	}
	
	@Override
	public boolean getUserVisibleHint() {
		// Only delegates to the support Fragment.
		return super.getUserVisibleHint();
	}

}
