/*
 * Shows the shared menu from JxcInfoManager as a single-choice list inside the sliding menu of a
 * JXC_WarningActivity host. Tapping an entry flags it as the only selected one, redraws the list,
 * sends message 216 with the entry's index to the host activity's handler, and toggles the host's
 * sliding menu. Pull-to-refresh does not reload anything: it only posts 62 to this fragment's
 * handler, which stops the refresh indicator. The handler acts only while isActivity is true,
 * which runs from onCreateView until onDestroy.
 */
package com.fennevia.xoa_group.fm.jxc;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.CheckMenuAdapter;
import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_group.model.CheckMenuModel;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.ui.jxc.JXC_WarningActivity;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_tjnengyuan.R;

@SuppressLint("NewApi")
@TargetApi(11)
public class JXCWarnMenuFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
	
	private XListView list_ruku;
	private CheckMenuAdapter menuAdapter;
	private ProgressDialog dialog_zhijian;
	/**
	 * Row that case 202 scrolls back to after the list is invalidated.
	 */
	private int position;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set before the views are built so that messages arriving from now on are handled;
		// onDestroy clears it, and the handler then ignores every message.
		isActivity = true;
		View layout = inflater.inflate(R.layout.fragment_jxc_ruku, null);
		initTitle(layout);
		initViews(layout);
		return layout;
	}
	
	private boolean isActivity = false;
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if (isActivity) {
				switch (msg.what) {
				case 202:// 查询成功
					if (dialog_zhijian != null) {
						dialog_zhijian.dismiss();
					}
					if (list_ruku != null) {
						list_ruku.stopRefresh();
						list_ruku.stopLoadMore();
					}
	
					menuAdapter.notifyDataSetInvalidated();
					list_ruku.setSelection(position);
					break;
				case 62:// 结束下拉刷新
					list_ruku.stopRefresh();
					list_ruku.stopLoadMore();
					break;
				case 10:
					if (dialog_zhijian != null) {
						dialog_zhijian.dismiss();
					}
					
					break;
				}
			}
			// Returning false lets the Handler's own handleMessage run too, which does nothing for
			// a plain Handler.
			return false;
		}
	});

	
	private void initTitle(View parentV) {
		// The title bar id comes from the in.srain.cube library's R, not the app's R, so the
		// inflated layout must contain that id.
		View view = parentV.findViewById(in.srain.cube.R.id.title);
		view.setVisibility(View.VISIBLE);
		TextView title_exit = (TextView) view.findViewById(R.id.tv_exit);
		title_exit.setOnClickListener(this);
		title_exit.setVisibility(View.GONE);
		TextView title = (TextView) view.findViewById(R.id.tv_title);
		ImageView tv_setting = (ImageView) view
				.findViewById(R.id.tv_setting);
		tv_setting.setVisibility(View.GONE);
		tv_setting.setOnClickListener(this);
		// finish() does not return early, so the title text below is still set before the activity
		// closes.
		if (User.getInstance().getRealName() == null) {
			getActivity().finish();
		}
		title.setText("报警类型");
	}
	
	private void initViews(View parentV) {
		list_ruku = (XListView) parentV.findViewById(R.id.list_ruku);
		// The adapter draws the same JxcInfoManager menu that onItemClick reads and flags, so its
		// notifyDataSetChanged shows the new selection.
		menuAdapter = new CheckMenuAdapter(JxcInfoManager.getInstance().getMenu(),
				getActivity());

		list_ruku.setAdapter(menuAdapter);
		list_ruku.setOnItemClickListener(this);
		list_ruku.setPullLoadEnable(false);
		list_ruku.setXListViewListener(this);
		
		// The dialog is created but never shown here; cases 202 and 10 only dismiss it.
		dialog_zhijian = new ProgressDialog(getActivity());
		dialog_zhijian.setMessage("请稍候...");
	}

	@Override
	public void onRefresh() {
		handler.sendEmptyMessage(62);
	}


	@Override
	public void onLoadMore() {
	}


	/**
	 * The list puts a header at position 0 and a footer after the last entry. With 3 menu entries,
	 * positions 1 to 3 map to indices 0 to 2, and positions 0 and 4 do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 第一项为列表头，最后一项为列表尾
		if (position == 0 || position == (JxcInfoManager.getInstance().getMenu().size()+1)) {
			
		} else {
			((CheckMenuModel)JxcInfoManager.getInstance().getMenu().get(position-1)).setSelected(true);
			// Every entry except the tapped one is cleared, so exactly one stays selected. Tapping
			// position 2 selects index 1 and clears indices 0 and 2.
			int listSize=JxcInfoManager.getInstance().getMenu().size();
			for (int i = 0; i < listSize; i++) {
				if(i!=position-1){
					((CheckMenuModel)JxcInfoManager.getInstance().getMenu().get(i)).setSelected(false);
				}
			}
			menuAdapter.notifyDataSetChanged();
			// The cast requires the host to be a JXC_WarningActivity. arg2 carries the zero-based
			// menu index, not the list position.
			Message msg = ((JXC_WarningActivity) getActivity())
					.getHandler().obtainMessage();
			msg.what = 216;
			msg.arg2 = position-1;
			((JXC_WarningActivity) getActivity())
					.getHandler().sendMessage(msg);
			((JXC_WarningActivity) getActivity()).getSlidingMenu()
					.toggle();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// tv_exit is hidden in initTitle, so this case runs only if the view is shown again.
		case R.id.tv_exit:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		isActivity = false;
		super.onDestroy();
	}


	/**
	 * Redraws the list after the shared menu changes. It does nothing until onCreateView has built
	 * the list and the adapter.
	 */
	public void refreshList() {
		if (list_ruku != null&&menuAdapter!=null) {
			menuAdapter.notifyDataSetChanged();
		}
	}

}
