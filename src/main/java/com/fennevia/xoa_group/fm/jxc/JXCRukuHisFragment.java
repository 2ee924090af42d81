/*
 * Lists entries from the JxcInfoManager history list (getHisBangdans) with pull-to-refresh and
 * load-more, fetched through JinXiaoCunHttp and delivered to a Handler as code 206. Automatic
 * loads, both the first one in initViews and the one after returning from the detail screen, only
 * run when setFlagNet(true) was called beforehand. A user refresh or load-more always requests.
 * getList clears the list and fetches from offset 0, while getMoreList continues from the current
 * count. Tapping a row opens JXC_Ruku_DetailActivity and passes it the row's index in the history
 * list.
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
import com.fennevia.xoa_group.ui.jxc.JXC_Ruku_DetailActivity;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_tjnengyuan.R;

/***
 * 进销存等待入库列表页面
 * 
 * 
 */
public class JXCRukuHisFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,XListView.IXListViewListener {

	private XListView list_ruku;
	private JXC_RuKuListAdapter mAdapter;
	private ProgressDialog dialog_zhijian ;
	/**
	 * Scroll target for the 206 reply: getList resets it to 0, and onLoadMore moves it to the last
	 * loaded index.
	 */
	private int position ;
	/**
	 * Set in onCreateView and cleared in onDestroy; the handler acts on no message while it is
	 * false.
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
		title.setText("等待入库");
	}

	private void initViews(View parentV) {
		list_ruku = (XListView) parentV.findViewById(R.id.list_ruku);
		mAdapter = new JXC_RuKuListAdapter(getActivity(), JxcInfoManager
				.getInstance().getHisBangdans());
		list_ruku.setAdapter(mAdapter);
		list_ruku.setOnItemClickListener(this);
		list_ruku.setPullLoadEnable(true);
		list_ruku.setXListViewListener(this);
		dialog_zhijian = new ProgressDialog(getActivity());
		dialog_zhijian.setMessage("请稍候...");
		// If setFlagNet(true) was not called before the view was created, the list stays empty
		// until the user pulls to refresh, because onRefresh is not gated.
		if(flag_net){
			getList();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The reload after the detail screen returns uses the same gate as the first load.
		if(flag_net){
			getList();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void getList(){
		dialog_zhijian.show();
		position = 0;
		// Clearing first means the 206 reply fills an empty list instead of appending to the old
		// entries.
		JxcInfoManager.getInstance().clearHisBangdanList();
		JinXiaoCunHttp jxcHttp = new JinXiaoCunHttp();
		// Offset "0" requests from the start, and the reply is sent to the handler as 206.
		jxcHttp.getBangdanHisList("1", "0", handler, getActivity(),
				206);
	}
	
	public void getMoreList(){
		// Unlike getList, this neither touches position nor shows the dialog; onLoadMore has
		// already set position.
		JinXiaoCunHttp jxcHttp = new JinXiaoCunHttp();
		jxcHttp.getBangdanHisList("1", String.valueOf(JxcInfoManager.getInstance().getHisBangdans().size()), handler, getActivity(),
				206);
	}
	
	private Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			if(isActivity){
				switch (msg.what) {
				case 206:
					if(dialog_zhijian != null){
						dialog_zhijian.dismiss();
					}
					if(list_ruku != null){
						list_ruku.stopRefresh();
						list_ruku.stopLoadMore();
					}
					mAdapter.notifyDataSetInvalidated();
					// After a reload position is 0, so the list returns to the top; after a
					// load-more it points at the last entry held before the request.
					list_ruku.setSelection(position);
					break;
				case 64:
					// Code 64 triggers a full reload even when flag_net is false.
					getList();
					break;
				case 10:
					if(dialog_zhijian != null){
						dialog_zhijian.dismiss();
					}
					break;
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
		// Remembers the last loaded index so the 206 reply scrolls back to it; 10 items give 9.
		// With an empty list the earlier value stays. getList resets it, so full reloads start
		// at the top.
		if (JxcInfoManager.getInstance().getHisBangdans().size() > 0) {
			position = JxcInfoManager.getInstance().getHisBangdans().size() - 1;
		}
		getMoreList();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 and size+1 are not data rows; for example, with 3 entries only positions 1 to
		// 3 open the detail screen.
		if(position != 0 && position != (JxcInfoManager.getInstance().getHisBangdans().size()+1)){
			Intent intent = new Intent(getActivity(), JXC_Ruku_DetailActivity.class);
			// Passes index position-1 into the getHisBangdans list, not an entry id.
			intent.putExtra("index", position-1);
			startActivityForResult(intent, 1);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
		
	}

	@Override
	public void onDestroy() {
		isActivity = false;
		// Releases the shared history list only after isActivity is cleared, so late replies are
		// ignored.
		JxcInfoManager.getInstance().releaseHisBangdanList();
		super.onDestroy();
	}

	/**
	 * Defaults to false and changes only through setFlagNet; it gates the loads in initViews and
	 * onActivityResult but not refresh, load-more or message 64.
	 */
	boolean flag_net = false;
	public void setFlagNet(boolean flag_net) {
		this.flag_net = flag_net;
	}
}
