/*
 * Shows a list of entry-price records held in the shared JxcInfoManager curve list, under a header
 * of filter labels (region, level, kind, category, work type). The host stores filter values with
 * setDate and a type code with setPosition. On each resume the fragment rebuilds the adapter over
 * the shared list, fills the labels and shows or hides their rows, and finds the largest Y value
 * for the adapter to scale against. The isActivity flag gates the view-touching methods so that
 * calls made before the layout exists do nothing.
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

import com.fennevia.xoa_group.adapter.JXC_JiageTCListAdapter;
import com.fennevia.xoa_group.adapter.JXC_RuKuListAdapter;
import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_group.model.JXC_JiageCenterModel;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_tjnengyuan.R;

public class JXCJiageRuchangFragment_TC extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private XListView list_ruku;
	private LinearLayout liner_diqu, liner_leixing, liner_work, liner_zhonglei, liner_level;
	private ListView listview;
	/**
	 * True from onCreateView until onDestroy; setDateTextView and refreshList do nothing while it
	 * is false, because the views they touch are only assigned in initViews.
	 */
	private boolean isActivity = false;
	private ProgressDialog dialog_zhijian;
	private TextView tv_diqu, tv_leixing, tv_type, tv_work, tv_level, tv_title;
	private JXC_RuKuListAdapter mAdapter;
	private JXC_JiageTCListAdapter adapter_tc;

	String diqu, work, zhonglei, leixing, level;// 地区，工种，种类,大类，级别

	/**
	 * Type code passed to initListAdapter and refreshList on every resume; it stays 0 unless
	 * setPosition is called, so by default the non-1 branches run.
	 */
	private int position;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isActivity = true;
		View layout = inflater.inflate(R.layout.fragment_jxc_jiage_list, null);
		initViews(layout);
		return layout;
	}

	/**
	 * initial data
	 * 
	 * @param level
	 */
	public void setDate(String diqu, String level, String zhonglei, String leixing, String work) {
		// Only stores the values; they reach the screen on the next onResume, which passes them to
		// setDateTextView.
		this.diqu = diqu;
		this.level = level;
		this.zhonglei = zhonglei;
		this.leixing = leixing;
		this.work = work;
	}

	public void setDateTextView(String diqu, String level, String zhonglei, String leixing, String work) {
		if (isActivity) {
			if (tv_diqu != null) {
				tv_diqu.setText(diqu);
				liner_diqu.setVisibility(View.VISIBLE);
			} else {
				liner_diqu.setVisibility(View.GONE);
			}
			if (tv_level != null) {
				tv_level.setText(level);
			}
			if (tv_type != null) {
				tv_type.setText(zhonglei);
			}
			if (tv_leixing != null) {
				tv_leixing.setText(leixing);
			}
			if (tv_work != null) {
				tv_work.setText(work);
			}

			// The region row's visibility set above is replaced here; each row is visible only
			// when its value is non-null and not empty, so an empty filter hides its whole row.
			if (diqu != null && !diqu.equals("")) {
				liner_diqu.setVisibility(View.VISIBLE);
			} else {
				liner_diqu.setVisibility(View.GONE);
			}
			if (level != null && !level.equals("")) {
				liner_level.setVisibility(View.VISIBLE);
			} else {
				liner_level.setVisibility(View.GONE);
			}
			if (zhonglei != null && !zhonglei.equals("")) {
				liner_zhonglei.setVisibility(View.VISIBLE);
			} else {
				liner_zhonglei.setVisibility(View.GONE);
			}
			if (leixing != null && !leixing.equals("")) {
				liner_leixing.setVisibility(View.VISIBLE);
			} else {
				liner_leixing.setVisibility(View.GONE);
			}
			if (work != null && !work.equals("")) {
				liner_work.setVisibility(View.VISIBLE);
			} else {
				liner_work.setVisibility(View.GONE);
			}
		}
	}

	public void refreshList(int type) {
		if (isActivity) {
			// max starts at the first record's Y, or 0 if that Y is null or empty, and is raised
			// by each larger non-empty Y. For example, Y values "3.5", "" and "7.2" start max at
			// 3.5, skip the empty value and end at 7.2. Double.parseDouble throws
			// NumberFormatException for text that is not a number.
			double max = 0;
			// 设置最大值
			if (type == 1) {
				if (JxcInfoManager.getInstance().getCurveRuku().size() >= 1) {
					String y = ((JXC_JiageCenterModel) JxcInfoManager.getInstance().getCurveRuku().get(0)).getY();
					if (y != null && !y.equals("")) {
						max = Double.parseDouble(y);
					}
					for (int i = 0; i < JxcInfoManager.getInstance().getCurveRuku().size(); i++) {
						String getY = ((JXC_JiageCenterModel) JxcInfoManager.getInstance().getCurveRuku().get(i)).getY();
						if (getY != null && !getY.equals("")) {
							double yValue = Double.parseDouble(getY);
							if (yValue > max) {
								max = yValue;
							}
						}
					}
					// The max is stored in the shared manager and read back for the adapter, so
					// onResume can apply the same value again later.
					JxcInfoManager.getInstance().setPrice_max_ru(max);
					adapter_tc.setMax(JxcInfoManager.getInstance().getPrice_max_ru());
				} else {
					PrintTools.showMsgByToast("暂无进厂数据", getActivity());
				}
			} else {
				// Computes max in the same way as type 1; only the toast shown for an empty list
				// differs.
				if (JxcInfoManager.getInstance().getCurveRuku().size() >= 1) {
					String y = ((JXC_JiageCenterModel) JxcInfoManager.getInstance().getCurveRuku().get(0)).getY();
					if (y != null && !y.equals("")) {
						max = Double.parseDouble(y);
					}
					for (int i = 0; i < JxcInfoManager.getInstance().getCurveRuku().size(); i++) {
						String getY = ((JXC_JiageCenterModel) JxcInfoManager.getInstance().getCurveRuku().get(i)).getY();
						if (getY != null && !getY.equals("")) {
							double yValue = Double.parseDouble(getY);
							if (yValue > max) {
								max = yValue;
							}
						}
					}
					JxcInfoManager.getInstance().setPrice_max_ru(max);
					adapter_tc.setMax(JxcInfoManager.getInstance().getPrice_max_ru());
				} else {
					PrintTools.showMsgByToast("暂无数据", getActivity());
				}
			}
			// Types 2, 3 and 4 turn the adapter's setCotainHan flag on; any other type, including
			// the default 0, turns it off.
			if (type == 2 || type == 3 || type == 4) {
				adapter_tc.setCotainHan(true);
			} else {
				adapter_tc.setCotainHan(false);
			}
			// The adapter reads the shared list directly, so notifying it redraws the rows from
			// the manager's current contents.
			if (listview != null && adapter_tc != null) {
				adapter_tc.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Removes no data itself; it only asks the adapter to redraw from the shared curve list, and
	 * it does nothing once onDestroy has nulled the adapter.
	 */
	public void clearList() {
		if (adapter_tc != null) {
			adapter_tc.notifyDataSetChanged();
		}
	}

	private void initViews(View parentV) {
		tv_title = (TextView) parentV.findViewById(R.id.tv_title_jiage);
		liner_diqu = (LinearLayout) parentV.findViewById(R.id.liner_jiage_diqu);
		liner_leixing = (LinearLayout) parentV.findViewById(R.id.liner_jiage_leixing);
		liner_level = (LinearLayout) parentV.findViewById(R.id.liner_jiage_level);
		liner_zhonglei = (LinearLayout) parentV.findViewById(R.id.liner_jiage_zhonglei);
		liner_work = (LinearLayout) parentV.findViewById(R.id.liner_jiage_work);
		tv_diqu = (TextView) parentV.findViewById(R.id.tv_jiage_diqu);
		tv_leixing = (TextView) parentV.findViewById(R.id.tv_jiage_leixing);
		tv_work = (TextView) parentV.findViewById(R.id.tv_jiage_work);
		tv_level = (TextView) parentV.findViewById(R.id.tv_jiage_level);
		tv_type = (TextView) parentV.findViewById(R.id.tv_jiage_type);
		listview = (ListView) parentV.findViewById(R.id.listview_jiage);
		// The screen width in pixels is passed to the adapter, together with the constant 1, when
		// the adapter is built over the shared list.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width1 = dm.widthPixels;
		adapter_tc = new JXC_JiageTCListAdapter(JxcInfoManager.getInstance().getCurveRuku(), getActivity(), 1, width1);
		listview.setAdapter(adapter_tc);
	}

	/**
	 * 1 ：进厂价格
	 * 
	 */
	public void initListAdapter(int type) {
		// Both branches build the same adapter, so the type has no effect here. The new adapter
		// replaces the earlier one, and any max or flag set on the old adapter is not carried
		// over.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width1 = dm.widthPixels;
		if (type == 1) {
			adapter_tc = new JXC_JiageTCListAdapter(JxcInfoManager.getInstance().getCurveRuku(), getActivity(), 1, width1);
			listview.setAdapter(adapter_tc);
		} else {
			adapter_tc = new JXC_JiageTCListAdapter(JxcInfoManager.getInstance().getCurveRuku(), getActivity(), 1, width1);
			listview.setAdapter(adapter_tc);
		}

	}

	@Override
	public void onResume() {
		Log.e("jxc", "入场");
		// The order matters: the adapter is rebuilt first, so refreshList and the setMax below
		// configure the adapter that is actually attached to the list view.
		initListAdapter(this.position);
		setDateTextView(diqu, level, zhonglei, leixing, work);
		refreshList(this.position);
		if (adapter_tc != null) {
			adapter_tc.setMax(JxcInfoManager.getInstance().getPrice_max_ru());
			adapter_tc.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			getActivity().finish();
			break;
		}
	}

	@Override
	public void onDestroy() {
		isActivity = false;
		// With the adapter cleared, clearList skips its notify after the fragment is destroyed.
		adapter_tc = null;
		super.onDestroy();
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (!isActivity) {

			}
			return false;
		}
	});

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
