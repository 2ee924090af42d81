/*
 * Shows the second-level report categories under one first-level type taken from the intent, and
 * opens ReportKindActivity for the tapped entry. initViews binds a SimpleAdapter to secondList and
 * then asks ReportHttp for the list, passing handler. Message 15 replaces the list contents in
 * place, and message 14 dismisses dialog_report when it is set.
 */
package com.fennevia.xoa_group.ui.report;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fennevia.xoa_group.net.ReportHttp;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportKindListActivity extends BaseCompatActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	/**
	 * Shared with the adapter, so it is refilled with clear and addAll rather than replaced. Each
	 * map is read for fpId, fnm and fmtp.
	 */
	private List<Map<String, String>> secondList = new ArrayList<Map<String, String>>();
	int type;
	private ProgressDialog dialog_report;
	private String title;
	private SimpleAdapter adapter;

	@Override
	protected void initContentView() {
		resid = R.layout.activity_report;
	}

	private TextView tv_choose;

	@Override
	protected void initTitle() {
		View view = findViewById(R.id.title_check);
		TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		TextView tvtitle = (TextView) view.findViewById(R.id.tv_title);
		tvtitle.setText(title);
		tv_choose = (TextView) view.findViewById(R.id.tv_setting);
		tv_choose.setVisibility(View.GONE);

	}

	@Override
	protected void initViews() {
		super.initViews();
		ListView listView = (ListView) findViewById(R.id.listview_report);
		adapter = new SimpleAdapter(this, secondList, R.layout.item_report_secondlist, new String[] { "fpId", "fnm" },
				new int[] { R.id.list_id, R.id.list_name });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		ReportHttp reportHttp = new ReportHttp();
		// Uses type, so initIntent must already have run.
		reportHttp.getOnReportKindList(type + "", handler, this);
	}

	@Override
	protected void initIntent() {
		super.initIntent();
		// Integer.valueOf throws if the "type" extra is missing or not numeric.
		type = Integer.valueOf(getIntent().getStringExtra("type"));
		title = getIntent().getStringExtra("title");
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 15:
				// 二级分类列表返回
				secondList.clear();
				// Unchecked cast: msg.obj must be a List of string maps for this to work.
				secondList.addAll((List<Map<String, String>>) msg.obj);
				adapter.notifyDataSetInvalidated();
				break;
			case 14:
				if (dialog_report != null) {
					dialog_report.dismiss();
				}
				break;

			}

			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		for (int i = 0; i < secondList.size(); i++) {
			System.out.println("layout_xml  " + i + "=" + secondList.get(i).get("fmtp"));
		}
		// All extras go as strings because ReportKindActivity parses them with parseInt. fpId
		// becomes secondType, fnm the title, and fmtp the layout_xml.
		Intent intent = new Intent(ReportKindListActivity.this, ReportKindActivity.class);
		intent.putExtra("firstType", type + "");
		intent.putExtra("secondType", secondList.get(position).get("fpId"));
		intent.putExtra("title", secondList.get(position).get("fnm"));
		intent.putExtra("layout_xml", secondList.get(position).get("fmtp"));
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			this.finish();
			break;
		default:
			break;
		}
	}
}
