/*
 * Shows a pull-to-refresh, load-more list of entries kept in the shared JxcInfoManager singleton,
 * fetched through JinXiaoCunHttp, with replies arriving on a Handler. The adapter is built over
 * the list that getBangdans returns, so the 202 reply only tells the adapter to redraw and then
 * restores the scroll position. getList clears that list and requests from offset 0, while
 * getMoreList requests from the current list size. Tapping a row opens JXC_RukuActivity for that
 * entry, and any result coming back triggers a full reload.
 */
package com.fennevia.xoa_group.fm.jxc;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.JXC_RuKuListAdapter;
import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.JinXiaoCunHttp;
import com.fennevia.xoa_group.ui.jxc.JXC_RukuActivity;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_tjnengyuan.R;

/***
 * 进销存原料入库页面
 * 
 * 
 */
public class JXCRukuFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private XListView list_ruku;
	private JXC_RuKuListAdapter mAdapter;
	private ProgressDialog dialog_zhijian ;
	/**
	 * Row index that the 202 reply scrolls to: getList sets it to 0, and getMoreList sets it to
	 * the first visible row so appended data does not move the view.
	 */
	private int position ;
	/**
	 * True from onCreateView until onDestroy; while it is false the handler ignores every message,
	 * so replies that arrive late never touch views after destruction.
	 */
	private boolean isActivity = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isActivity = true;
		View layout = inflater.inflate(R.layout.fragment_jxc_ruku, null);
		initViews(layout);
		return layout;
	}

	private void initTitle(View parentV) {
		View view = parentV.findViewById(in.srain.cube.R.id.title);
		TextView title_exit = (TextView) view.findViewById(R.id.tv_exit);
		title_exit.setOnClickListener(this);
		TextView title = (TextView) view.findViewById(R.id.tv_title);
		ImageView tv_setting = (ImageView)view.findViewById(R.id.tv_setting);
		tv_setting.setVisibility(View.GONE);
		tv_setting.setOnClickListener(this);
		if(User.getInstance().getRealName() == null){
			getActivity().finish();
		}
		title.setText("原料入库");
	}

	private void initViews(View parentV) {
		list_ruku = (XListView) parentV.findViewById(R.id.list_ruku);
		mAdapter = new JXC_RuKuListAdapter(getActivity(), JxcInfoManager
				.getInstance().getBangdans());
		list_ruku.setAdapter(mAdapter);
		list_ruku.setOnItemClickListener(this);
		list_ruku.setPullLoadEnable(true);
		list_ruku.setXListViewListener(this);
		dialog_zhijian = new ProgressDialog(getActivity());
		dialog_zhijian.setMessage("请稍候...");
		// The first load runs last because getList shows dialog_zhijian, which must already exist.
		getList();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		getList();
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void getList(){
		position = 0;
		dialog_zhijian.show();
		// Clearing before the request makes the reply replace the list instead of appending to it.
		JxcInfoManager.getInstance().clearBangdanList();
		JinXiaoCunHttp jxcHttp = new JinXiaoCunHttp();
		// Offset "0" starts from the first entry; 202 is the message code the handler matches for
		// this reply.
		jxcHttp.getBangdanList("3", "0", "", handler, getActivity(),
				202);
	}
	
	public void getMoreList(){
		position = list_ruku.getFirstVisiblePosition();
		JinXiaoCunHttp jxcHttp = new JinXiaoCunHttp();
		// The offset is the number of entries already held, so with 20 loaded the request starts
		// at "20".
		jxcHttp.getBangdanList("3", String.valueOf(JxcInfoManager.getInstance().getBangdans().size()), "", handler, getActivity(),
				202);
	}
	
	private Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			if(isActivity){
				switch (msg.what) {
				case 202:
					if(dialog_zhijian != null){
						dialog_zhijian.dismiss();
					}
					if(list_ruku != null){
						list_ruku.stopRefresh();
						list_ruku.stopLoadMore();
					}
					mAdapter.notifyDataSetInvalidated();
					list_ruku.setSelection(position);
					break;
				// Code 64 makes the handler run a full reload.
				case 64:
					getList();
					break;
				case 10:
					if(dialog_zhijian != null){
						dialog_zhijian.dismiss();
					}
					break;
				// Stops both pull indicators without redrawing the list.
				case 62:
					list_ruku.stopRefresh();
					list_ruku.stopLoadMore();
				default:
					break;
				}
			}
			
			return false;
		}
	});
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		getList();
	}

	@Override
	public void onLoadMore() {
		getMoreList();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 and size+1 are not data rows, so position-1 is the list index; with 5
		// entries, taps on positions 1 to 5 map to indices 0 to 4, and taps on 0 or 6 are ignored.
		if(position != 0 && position != (JxcInfoManager.getInstance().getBangdans().size()+1)){
			Intent intent = new Intent(getActivity(), JXC_RukuActivity.class);
			intent.putExtra("bangdanid", JxcInfoManager.getInstance().getBangdans().get(position-1).getId());
			// onActivityResult reloads without checking the request or result code.
			startActivityForResult(intent, 1);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
		
	}

	@Override
	public void onDestroy() {
		isActivity = false;
		// isActivity is cleared before the shared list is released, so a reply arriving afterwards
		// is dropped rather than redrawn.
		JxcInfoManager.getInstance().releaseBangdanList();
		super.onDestroy();
	}
}
