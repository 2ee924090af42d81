/*
 * Shows a paged history list held in JxcInfoManager and requested over JinXiaoCunHttp with type
 * "2" and an offset. getList clears the shared list, shows a progress dialog and requests from
 * offset 0, while getMoreList passes the current list size as the offset. Replies arrive on
 * handler as message 206, which invalidates the adapter and scrolls to position, and XListView
 * callbacks drive pull-to-refresh and load-more. Network loading happens only after
 * setFlagNet(true), and the shared list is released in onDestroy.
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
import com.fennevia.xoa_group.ui.jxc.JXC_Chuku_DetailActivity;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_tjnengyuan.R;

public class JXCChukuHislistFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,XListView.IXListViewListener {

	private XListView list_ruku;
	private JXC_RuKuListAdapter mAdapter;

	private ProgressDialog dialog_zhijian;

	/**
	 * Row to scroll to when a 206 reply arrives: 0 after getList, or the last loaded row after
	 * onLoadMore.
	 */
	private int position;
	
	/**
	 * Must be set through setFlagNet before onCreateView for the first load to run. It also gates
	 * the reload after a detail screen returns.
	 */
	boolean flag_net=false;

	/**
	 * True from onCreateView until onDestroy. handler drops every message while this is false, so
	 * a late reply does not touch the views.
	 */
	private boolean isActivity=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isActivity=true;
		View layout=inflater.inflate(R.layout.fragment_jxc_ruku, null);
		initViews(layout);
		return layout;
	}

	private void initTitle(View parentV) {
		View view = parentV.findViewById(in.srain.cube.R.id.title);
		TextView title_exit = (TextView) view.findViewById(R.id.tv_exit);
		title_exit.setOnClickListener(this);
		TextView title = (TextView) view.findViewById(R.id.tv_title);
		ImageView tv_setting = (ImageView) view.findViewById(R.id.tv_setting);
		tv_setting.setVisibility(View.GONE);
		tv_setting.setOnClickListener(this);
		if (User.getInstance().getRealName() == null) {
			getActivity().finish();
		}
		title.setText("等待入库");
	}

	private void initViews(View parentV){
		list_ruku=(XListView) parentV.findViewById(R.id.list_ruku);

		mAdapter=new JXC_RuKuListAdapter(getActivity(), JxcInfoManager.getInstance().getHisBangdans());
		list_ruku.setAdapter(mAdapter);
		list_ruku.setOnItemClickListener(this);

		list_ruku.setPullLoadEnable(true);
		list_ruku.setXListViewListener(this);


		dialog_zhijian = new ProgressDialog(getActivity());
		dialog_zhijian.setMessage("请稍候...");
		//		获取单据
		if (flag_net) {
			getList();
		}
	}

	public void getList(){
		dialog_zhijian.show();
		position = 0;
		JxcInfoManager.getInstance().clearHisBangdanList();
		JinXiaoCunHttp jxcHttp=new JinXiaoCunHttp();
		jxcHttp.getBangdanHisList("2","0", handler, getActivity(), 206);
	}

	public void getMoreList(){
		JinXiaoCunHttp jxcHttp=new JinXiaoCunHttp();
		// The offset is the number of entries already held, so with 20 loaded the next request
		// starts at 20.
		jxcHttp.getBangdanHisList("2",String.valueOf(JxcInfoManager.getInstance().getHisBangdans().size()), handler, getActivity(), 206);
	}

	@Override
	public void onRefresh() {
		getList();
	}

	@Override
	public void onLoadMore() {
		if (JxcInfoManager.getInstance().getHisBangdans().size()>0) {
			// Remembers the last loaded row so the 206 reply scrolls back there. It is set only
			// while getHisBangdans() is non-empty.
			position=JxcInfoManager.getInstance().getHisBangdans().size()-1;
		}
		getMoreList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 and size + 1 are treated as the header and footer rows and ignored. An entry
		// row passes index position - 1 to the detail screen.
		if (position == 0 || position == JxcInfoManager.getInstance().getHisBangdans().size() + 1); else {
			Intent intent = new Intent(getActivity(), JXC_Chuku_DetailActivity.class);
			intent.putExtra("index", position - 1);
			startActivityForResult(intent, 1);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (flag_net) {
			getList();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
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
	public void onDestroy() {
		isActivity=false;
		JxcInfoManager.getInstance().releaseHisBangdanList();
		super.onDestroy();
	}
	
	public void setFlagNet(boolean flag){
		this.flag_net=flag;
	}

	/**
	 * Receives the request results: 206 carries the list reply, 10 only closes the dialog, 64
	 * reloads the list and 62 ends the pull animations. Returning false lets the Handler's own
	 * handleMessage run as well.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (isActivity) {
				switch (msg.what) {
				case 206:
					if (dialog_zhijian != null) {
						dialog_zhijian.dismiss();
					}
					if (list_ruku != null) {
						list_ruku.stopRefresh();
						list_ruku.stopLoadMore();
					}
					mAdapter.notifyDataSetInvalidated();
					list_ruku.setSelection(position);
					break;
				case 10:
					if (dialog_zhijian != null) {
						dialog_zhijian.dismiss();
					}
					break;
				case 64:
					getList();
					break;
				case 62:
					list_ruku.stopRefresh();
					list_ruku.stopLoadMore();
					break;
				default:
					break;
				}
			}
			return false;
		}
	});
}
