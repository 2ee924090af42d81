/*
 * Shows already-inspected records from JxcInfoManager in a pull-to-refresh list and opens a detail
 * screen for a tapped record. Loading stays off until setGetHttp(true) is called before the view
 * is created. After that, initViews and returns from the detail screen run getList, which shows a
 * dialog, clears the manager's list and asks JxcHttp for the first page with an empty offset.
 * Handler case 17 redraws the adapter, which was built over the list taken from the manager at
 * construction. Refresh and load-more send the same request without a new dialog.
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

import com.fennevia.xoa_group.adapter.JXC_ZhiJianAlreadyAdapter;
import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_group.model.JXC_ZhijianModel;
import com.fennevia.xoa_group.net.JxcHttp;
import com.fennevia.xoa_group.ui.jxc.JXC_ZhiJianDetailActivity;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_group.view.xListview.XListView.IXListViewListener;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

public class ZhijianAlreadyFragment extends Fragment implements
		OnItemClickListener, IXListViewListener, OnItemLongClickListener {
	/**
	 * Set true both in onCreateView and in getList, and cleared in onDestroy; the handler ignores
	 * every message while it is false.
	 */
	private boolean isActivity = false;

	private List<JXC_ZhijianModel> mList_Already = JxcInfoManager.getInstance()
			.getZhijianAlready();


	private View layout;
	/**
	 * Defaults to false, so this fragment fetches nothing unless told to. It is read when the
	 * views are built and on each activity result.
	 */
	private boolean isGetHttp = false;
	private TextView tv_exit;
	private JXC_ZhiJianAlreadyAdapter mAdapter;

	public void setGetHttp(boolean isGetHttp) {
		this.isGetHttp = isGetHttp;
	}

	public boolean isGetHttp() {
		return isGetHttp;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isActivity = true;
		layout = inflater.inflate(R.layout.fragment_zhijianalready, null);
		initViews();
		return layout;
	}

	private XListView list_zhijian;

	protected void initViews() {
		list_zhijian = (XListView) layout.findViewById(R.id.list_zhijian);
		mAdapter = new JXC_ZhiJianAlreadyAdapter(getActivity(), mList_Already);
		list_zhijian.setAdapter(mAdapter);
		list_zhijian.setOnItemClickListener(this);
		list_zhijian.setPullLoadEnable(true);
		list_zhijian.setXListViewListener(this);
		list_zhijian.setOnItemLongClickListener(this);

		// Skipped when isGetHttp is false, which leaves the adapter showing whatever the shared
		// list already holds.
		if (isGetHttp) {
			getList();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Position 0 and size+1 do nothing, and the rest map to index arg2-1, so with 4 records a
		// tap at 4 opens record 3.
		if (arg2 == 0
				|| arg2 == JxcInfoManager.getInstance().getZhijianAlready()
						.size() + 1) {
		} else {
			Intent intent = new Intent(getActivity(), JXC_ZhiJianDetailActivity.class);
			intent.putExtra("bdid", mList_Already.get(arg2-1).getBdID());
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
	 * Only onLoadMore sets it and nothing resets it, so later replies, refreshes included, scroll
	 * to the last row it stored.
	 */
	private int position;
	private ProgressDialog dialog_zhijian;

	public void getList() {
		isActivity = true;
		dialog_zhijian = new ProgressDialog(getActivity());
		dialog_zhijian.setMessage("请稍候...");
		dialog_zhijian.show();
		// Clears the manager's list before the request, so the empty-offset request starts from an
		// empty list.
		JxcInfoManager.getInstance().clearZhijianAlready();
		JxcHttp jxcHttp = new JxcHttp();
		jxcHttp.getZhiJianAlreadyList("", handler, getActivity());
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (isActivity) {
				switch (msg.what) {
				case 17:
					// Views update only once they have been created, including replies to refresh
					// or load-more.
					if (list_zhijian != null) {
						list_zhijian.stopRefresh();
						list_zhijian.stopLoadMore();
						mAdapter.notifyDataSetInvalidated();
						list_zhijian.setSelection(position);
					}
					break;
				case 62:
					list_zhijian.stopRefresh();
					list_zhijian.stopLoadMore();
					break;
				case 10:
					if (dialog_zhijian != null) {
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
		// Same request as getList but without a dialog, so case 10 can only dismiss the dialog
		// from the last full load.
		JxcInfoManager.getInstance().clearZhijianAlready();
		JxcHttp jxcHttp = new JxcHttp();
		jxcHttp.getZhiJianAlreadyList("", handler, getActivity());
	}

	@Override
	public void onLoadMore() {
		if (list_zhijian.getCount() > 0) {
			position = list_zhijian.getCount() - 1;
		}
		JxcHttp jxcHttp = new JxcHttp();
		// The offset is the count already held, for example "15" with 15 records. With none, it
		// falls back to the empty first-page offset.
		if(JxcInfoManager.getInstance().getZhijianAlready().size()>0){
			jxcHttp.getZhiJianAlreadyList(JxcInfoManager.getInstance().getZhijianAlready().size()+"", handler, getActivity());
		}else{
			jxcHttp.getZhiJianAlreadyList("", handler, getActivity());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Returning true consumes the long press, so it does not also trigger the item's click.
		return true;
	}

	@Override
	public void onDestroy() {
		isActivity = false;
		super.onDestroy();
	}
}
