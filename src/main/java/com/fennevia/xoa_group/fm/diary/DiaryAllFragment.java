/*
 * Shows the diary list fetched as "JournalMarkingData" for User's uid in a pull-to-refresh
 * XListView and opens a row's detail screen on tap. getList, onRefresh and onActivityResult all
 * start again from an empty list, while onLoadMore asks for rows after the ones already held.
 * DiaryHttp answers through the handler: on code 10 it reads the rows from DiaryInfoManager, and
 * 62 only stops the spinners. The isActivity flag is set in onCreateView and cleared in onDestroy,
 * and the handler checks it so that late replies leave the views alone.
 */
package com.fennevia.xoa_group.fm.diary;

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

import com.fennevia.xoa_group.adapter.DiaryAllListAdapter;
import com.fennevia.xoa_group.core.DiaryInfoManager;
import com.fennevia.xoa_group.model.DiaryListModel;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.DiaryHttp;
import com.fennevia.xoa_group.tools.Const;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.diaryandall.DiaryDetailActivity;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

public class DiaryAllFragment extends Fragment implements AdapterView.OnItemClickListener,XListView.IXListViewListener,AdapterView.OnItemLongClickListener{
	private View layout;
	private XListView list_alldiary;
	private DiaryAllListAdapter mAdapter;
	private ProgressDialog dialog_diary;
	/**
	 * Starts as the manager's list, and the handler replaces it with a fresh read on each code 10.
	 */
	private List<DiaryListModel> diaryAllList= DiaryInfoManager.getInstance().getAllMarkers();
	private boolean isActivity=false;
	/**
	 * List position restored after each update: 0 for a fresh load, or the previous last item when
	 * a page is added.
	 */
	private int position;
	/**
	 * False by default, so initViews fetches nothing unless setGetHttp(true) ran before the view
	 * was created.
	 */
	private boolean isGetHttp=false;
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
		layout=inflater.inflate(R.layout.fragment_alldiary, null);
		initViews();
		return layout;
	}
	protected void initViews() {
		list_alldiary =(XListView) layout.findViewById(R.id.list_alldiary);
		mAdapter=new DiaryAllListAdapter(getActivity());
		list_alldiary.setAdapter(mAdapter);
		list_alldiary.setPullLoadEnable(true);
		list_alldiary.setOnItemClickListener(this);
		list_alldiary.setXListViewListener(this);
		if (isGetHttp) {
			getList();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
		// Positions 0 and size+1 hold no diary, and the rest map to adapter index arg2-1: with 5
		// rows, taps at 1 to 5 open rows 0 to 4.
		if (arg2!=0&&arg2!=(mAdapter.getdate().size()+1)) {
			Intent intent= new Intent(getActivity(), DiaryDetailActivity.class);
			intent.putExtra("diary_id", mAdapter.getdate().get(arg2-1).getWid());
			intent.putExtra("type", Const.DIARY_ALL_DETAIL+"");
			startActivityForResult(intent, 1);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);		
		}
	}
	public void getList() {
		dialog_diary = new ProgressDialog(getActivity());
		dialog_diary.setMessage("请稍候...");
		dialog_diary.show();
		// The adapter and the manager are both emptied before the request, so code 10 shows only
		// the rows this request brings.
		mAdapter.delDate();
		mAdapter.notifyDataSetChanged();
		DiaryInfoManager.getInstance().clearAllMarkers();
		position=0;
		DiaryHttp diaryHttp = new DiaryHttp();
		// Wid "0" with offset 0 asks from the start; onLoadMore sends the first row's wid and the
		// row count in these places.
		diaryHttp.getOnDiaryList(User.getInstance().getUid(), "JournalMarkingData", "0", 0, handler, getActivity());	
	}
	/**
	 * Reloads from the start whatever request or result code comes back, so the list is rebuilt
	 * after every return from the detail screen.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		getList();
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onRefresh() {
		position=0;
		getList();
	}
	@Override
	public void onLoadMore() {
		if (list_alldiary.getCount()>0) {
			// Remembers the last list item so that setSelection returns there once the page
			// arrives; with 12 list items, position becomes 11.
			position =list_alldiary.getCount()-1;
		}
		// With no rows there is no first wid to page from, so the spinners stop at once and no
		// request is sent.
		if (mAdapter.getdate().size()<1) {
			PrintTools.showMsgByToast("无数据",getActivity());
			list_alldiary.stopRefresh();
			list_alldiary.stopLoadMore();
		} else {
			DiaryHttp diaryHttp = new DiaryHttp();
			// Pages after the rows held, using the first row's wid and the row count as offset; 20
			// rows give offset 20.
			diaryHttp.getOnDiaryList(User.getInstance().getUid(), "JournalMarkingData", mAdapter.getdate().get(0).getWid()+"", mAdapter.getdate().size(), handler, getActivity());	
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		return false;
	}
	private Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Code 11 only dismisses the progress dialog; code 10 then shows the new rows.
			// Once the view is destroyed it does neither.
			case 11:
				if (!isActivity) {
					break;
				}
				if (dialog_diary != null) {
					dialog_diary.dismiss();
				}
				break;
			case 10:
				if (isActivity) {
					list_alldiary.stopRefresh();
					list_alldiary.stopLoadMore();
					// Rows are taken from DiaryInfoManager, not from the message, and replace the
					// adapter's whole list.
					diaryAllList=DiaryInfoManager.getInstance().getAllMarkers();
					mAdapter.setallDate(diaryAllList);
					mAdapter.notifyDataSetInvalidated();
					list_alldiary.setSelection(position);
				}
				
				break;
			case 62:
				if (isActivity) {
					list_alldiary.stopRefresh();
					list_alldiary.stopLoadMore();
				}
				
				break;
			}
			return false;
		}
	});
	@Override
	public void onDestroy() {
		isActivity=false;
		super.onDestroy();
	}
}
