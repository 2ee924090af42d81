/*
 * Shows price rows from JxcInfoManager's getRuku list in a ListView through JXC_JiageListAdapter,
 * with filter labels above it. initViews builds the adapter from that list and the screen width.
 * Refreshes then call notifyDataSetChanged, so the manager's data must be updated before
 * refreshList or onResume runs. onResume also passes getPrice_max_ru to the adapter. isActivity
 * gates setDate and refreshList, and onDestroy drops the adapter so later resumes skip it.
 */
package com.fennevia.xoa_group.fm.jxc;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.JXC_JiageListAdapter;
import com.fennevia.xoa_group.adapter.JXC_RuKuListAdapter;
import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_tjnengyuan.R;

/**
 * 入厂价格列表
 * 
 * 
 */
public class JXCJiageRuchangFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private XListView list_ruku;
	private TextView tv_title;
	private JXC_RuKuListAdapter mAdapter;
	private LinearLayout liner_diqu;
	private TextView tv_diqu, tv_level, tv_type;
	private ListView listview;
	private JXC_JiageListAdapter adapter;
	private boolean isActivity = false;
	/**
	 * The callback returns false for every message, leaving each one to Handler.handleMessage.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}
	});

	private ProgressDialog dialog_zhijian;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isActivity = true;

		View layout = inflater.inflate(R.layout.fragment_jxc_jiage_list, null);

		initViews(layout);
		return layout;
	}

	/**
	 * 更新筛选条件
	 * 
	 * @param diqu
	 * @param level
	 * @param zhonglei
	 */
	public void setDate(String diqu, String level, String zhonglei) {
		// Skipped before onCreateView and after onDestroy. Labels that were not found are left
		// alone.
		if (isActivity) {
			if (tv_diqu != null) {
				tv_diqu.setText(diqu);
			}
			if (tv_level != null) {
				tv_level.setText(level);
			}
			if (tv_type != null) {
				tv_type.setText(zhonglei);
				System.out.println(zhonglei);
			}
		}
	}

	/**
	 * Redraws the list, then warns with a toast when the manager's list is empty, for example when
	 * its size is 0.
	 */
	public void refreshList() {
		if (isActivity) {
			if (listview != null && adapter != null) {
				adapter.notifyDataSetChanged();
			}
			// Checked even when the adapter is null, because it reads the manager directly.
			if (JxcInfoManager.getInstance().getRuku().size() < 1) {
				PrintTools.showMsgByToast("暂无入厂数据", getActivity());
			}
		}
	}

	private void initViews(View parentV) {
		tv_title = (TextView) parentV.findViewById(R.id.tv_title_jiage);

		liner_diqu = (LinearLayout) parentV.findViewById(R.id.liner_jiage_diqu);
		tv_diqu = (TextView) parentV.findViewById(R.id.tv_jiage_diqu);
		tv_level = (TextView) parentV.findViewById(R.id.tv_jiage_level);
		tv_type = (TextView) parentV.findViewById(R.id.tv_jiage_type);
		listview = (ListView) parentV.findViewById(R.id.listview_jiage);

		// Hidden at creation. setDate only changes its text and never shows this row again.
		liner_diqu.setVisibility(View.GONE);

		// 屏幕宽度传给适配器
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The width in pixels is handed to the adapter.
		int width = dm.widthPixels;
		adapter = new JXC_JiageListAdapter(JxcInfoManager.getInstance()
				.getRuku(), getActivity(), 1, width);
		listview.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		Log.e("jxc", "入场");
		if (adapter != null) {
			// The manager's maximum is set before notifying, so the redrawn rows use the current
			// value.
			adapter.setMax(JxcInfoManager.getInstance().getPrice_max_ru());
			adapter.notifyDataSetChanged();
		}
		super.onResume();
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
		// Nulled so that a later onResume skips the adapter update.
		adapter = null;
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

}
