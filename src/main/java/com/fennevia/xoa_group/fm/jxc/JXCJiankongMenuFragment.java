/*
 * Side menu that lists video devices as an expandable list of groups and companies, backed by the
 * list held in the JxcVideoManager singleton. Clicking a company that already has loaded entries
 * toggles its show state between expanded (1) and collapsed (0). Otherwise it asks JxcVideoHttp
 * for the company's data, passing this fragment's handler and code 223, and marks the company as
 * requesting (2). When message 223 arrives, the handler refreshes the adapter, unless onDestroy
 * has already cleared isActivity.
 */
package com.fennevia.xoa_group.fm.jxc;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.JXC_JiankongMenuAdapter;
import com.fennevia.xoa_group.core.JxcVideoManager;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.JxcVideoHttp;
import com.fennevia.xoa_tjnengyuan.R;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class JXCJiankongMenuFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		ExpandableListView.OnChildClickListener {

	private ExpandableListView list_ruku;
	private JXC_JiankongMenuAdapter menuAdapter;
	private ProgressDialog dialog_zhijian;
	private boolean isActivity = false;
	private int position;

	/**
	 * Code 223 matches the code passed to getAllClazzInFac in getCompanyClazz.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (!isActivity) {
				return false;
			}
			switch (msg.what) {
			case 223:// 获取分类数据返回
				if (menuAdapter != null) {
					menuAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isActivity = true;
		View layout = inflater.inflate(R.layout.fragment_jxc_jiankong_menu,
				null);
		initTitle(layout);
		initViews(layout);
		return layout;
	}

	private void initTitle(View parentV) {
		// Both the exit and menu buttons are hidden here, so this fragment has no visible title
		// actions.
		View view = parentV.findViewById(in.srain.cube.R.id.title);
		view.setVisibility(View.VISIBLE);
		TextView title_exit = (TextView) view.findViewById(R.id.tv_exit);
		title_exit.setOnClickListener(this);
		title_exit.setVisibility(View.GONE);
		TextView title = (TextView) view.findViewById(R.id.tv_title);
		ImageView tv_setting = (ImageView) view.findViewById(R.id.tv_setting);
		tv_setting.setVisibility(View.GONE);
		tv_setting.setOnClickListener(this);
		if (User.getInstance().getRealName() == null) {
			getActivity().finish();
		}
		title.setText("设备列表");
	}

	private void initViews(View parentV) {
		list_ruku = (ExpandableListView) parentV
				.findViewById(R.id.list_ruku);
		// The adapter is given the singleton's list, so show-state changes made through
		// JxcVideoManager appear after notifyDataSetChanged.
		menuAdapter = new JXC_JiankongMenuAdapter(JxcVideoManager
				.getInstance().getAllJiankongInfos(), getActivity());
		list_ruku.setAdapter(menuAdapter);
		list_ruku.setOnItemClickListener(this);
		list_ruku.setOnChildClickListener(this);
		dialog_zhijian = new ProgressDialog(getActivity());
		dialog_zhijian.setMessage("请稍候...");

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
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
		isActivity = false;
		super.onDestroy();
	}

	/**
	 * 重新刷新listview
	 */
	public void refreshList() {
		// Guards calls made before onCreateView has created the list and adapter.
		if (list_ruku != null && menuAdapter != null) {
			menuAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		// Every lookup repeats the same singleton path to the clicked company; a company counts as
		// loaded once its list has at least one entry.
		if (JxcVideoManager.getInstance().getAllJiankongInfos()
				.get(groupPosition).getCompanys().get(childPosition).getList() != null
				&& JxcVideoManager.getInstance().getAllJiankongInfos()
						.get(groupPosition).getCompanys().get(childPosition)
						.getList().size() >= 1) {
			// 已有数据时切换展开(1)/收起(0)
			if (JxcVideoManager.getInstance().getAllJiankongInfos()
					.get(groupPosition).getCompanys().get(childPosition)
					.getShowState() == 1) {
				JxcVideoManager.getInstance().getAllJiankongInfos()
						.get(groupPosition).getCompanys().get(childPosition)
						.setShowState(0);
			} else {
				JxcVideoManager.getInstance().getAllJiankongInfos()
						.get(groupPosition).getCompanys().get(childPosition)
						.setShowState(1);
			}
			menuAdapter.notifyDataSetChanged();
		} else {
			// The request is started before the state is set to 2, and the adapter is not notified
			// here; the new state appears at the next refresh.
			getCompanyClazz(groupPosition, childPosition);
			JxcVideoManager.getInstance().getAllJiankongInfos()
					.get(groupPosition).getCompanys().get(childPosition)
					.setShowState(2);// 请求数据中
		}
		// Returning false does not mark the click as handled by this listener.
		return false;
	}

	private void getCompanyClazz(int groupIndex, int childIndex) {
		JxcVideoHttp JXChttp = new JxcVideoHttp();
		JXChttp.getAllClazzInFac(groupIndex, childIndex, handler, getActivity(), 223);
	}


}
