/*
 * Shows a fixed menu of report categories in a list. initList builds the option entries,
 * FormAdapter renders them into the ListView, and the title bar's back button closes the screen.
 * When the screen is destroyed it calls release on the shared ReportInfoManager instance.
 */
package com.fennevia.xoa_group.ui.forms;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.FormAdapter;
import com.fennevia.xoa_group.core.ReportInfoManager;
import com.fennevia.xoa_group.model.OptionsInfo;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 报表类别 
 */
public class FormsActivity extends BaseCompatActivity implements View.OnClickListener{
	private ListView list_report;
	private FormAdapter adapter;
	private List<OptionsInfo> list = null;
	
	private TextView tv_choose;
	@Override
	protected void initContentView() {
		resid = R.layout.activity_report;
	}
	@Override
	protected void initViews() {
		super.initViews();
		list_report = (ListView) findViewById(R.id.listview_report);
		// initList must run before the adapter is built, because the adapter receives the list
		// field, which stays null until initList assigns it.
		initList();
		adapter = new FormAdapter(this, list);
		list_report.setAdapter(adapter);
	}
	@Override
	protected void initTitle() {
		View view = findViewById(R.id.title_check);
		TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
		tv_title.setText("报表类别");
		tv_choose = (TextView)view.findViewById(R.id.tv_setting);
		// The title bar's right-hand action is hidden on this screen, and onClick handles only the
		// back button.
		tv_choose.setVisibility(View.GONE);
	}
	
	private void initList() {
		list = new ArrayList<OptionsInfo>();
		// Rows appear in the ListView in the order the entries are added here.
		list.add(new OptionsInfo(36, R.drawable.ic_upload_caiwu, "经营汇总表", false, 3));
		list.add(new OptionsInfo(37, R.drawable.ic_upload_renshi, "业务员订单汇总表", false, 3));
		list.add(new OptionsInfo(38, R.drawable.ic_upload_xingzheng, "收款明细", false, 3));
		list.add(new OptionsInfo(39, R.drawable.ic_upload_shengchan, "退货明细", false, 3));
		list.add(new OptionsInfo(40, R.drawable.ic_upload_yewu, "理货", false, 3));
		list.add(new OptionsInfo(42, R.drawable.ic_upload_banjia, "每日订单统计", false, 3));
		list.add(new OptionsInfo(43, R.drawable.ic_upload_banjia1, "业务每日订单", false, 3));
		list.add(new OptionsInfo(43, R.drawable.ic_upload_yuanzhi, "原纸仓存", false, 3));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit://返回
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// The shared manager is released before the superclass teardown runs, each time this
		// screen is destroyed.
		ReportInfoManager.getInstance().release();
		super.onDestroy();
	}

}
