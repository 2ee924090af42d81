/*
 * Lets the user pick a monitoring playback time range from a list. initViews sets up the list and
 * adapter, then asynAdddata fills the adapter with ten identical fixed start and end strings.
 * Tapping a row opens JXC_JiankongActivity1 with a map holding "tap" plus that row's start and end
 * times.
 */
package com.fennevia.xoa_group.ui.jxc;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.JxcCallTimeAdapter;
import com.fennevia.xoa_group.model.JXCcalltime;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JiankongCallbackTimeListActivity extends BaseCompatActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView lv_call_time;
	private TextView tv_exit;
	private JxcCallTimeAdapter adapter;

	@Override
	protected void initContentView() {
		resid = R.layout.activity_jxc_callback_time;
	}

	@Override
	protected void initTitle() {
		View view = findViewById(in.srain.cube.R.id.title);
		TextView textView = (TextView) view.findViewById(R.id.tv_title);
		textView.setText("选择监控回放时间段");
		tv_exit = (TextView) view.findViewById(R.id.tv_exit);
		tv_exit.setOnClickListener(this);
		TextView tv_search = (TextView) view.findViewById(R.id.tv_search);
		tv_search.setVisibility(View.GONE);
	}

	@Override
	protected void initIntent() {
		super.initIntent();
	}

	@Override
	protected void initViews() {
		super.initViews();
		lv_call_time = (ListView) findViewById(R.id.lv_call_time);
		lv_call_time.setOnItemClickListener(this);
		adapter = new JxcCallTimeAdapter(this);
		lv_call_time.setAdapter(adapter);

		// Runs after the adapter is attached, so the rows it adds appear in this list.
		asynAdddata();
	}


	/**
	 * The worker thread only creates the list; filling it and updating the adapter happen on the
	 * UI thread through runOnUiThread, because adapter changes must happen on the main thread.
	 */
	private void asynAdddata() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Declared final so the inner Runnable can capture it.
				final List<JXCcalltime> data = new ArrayList<>();
				runOnUiThread(new Runnable() {
					public void run() {
						for (int i = 0; i < 10; i++) {
							data.add(new JXCcalltime("2016-6-17 9:10", "2016-6-17 10:10"));
						}
						
						adapter.adddata(data);
						// Tells the ListView to redraw with the rows just added.
						adapter.notifyDataSetChanged();
					}
				});

			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes adapter.getdata() directly, which matches the rows only while the
		// ListView has no header views.
		HashMap<String, String> map = new HashMap<>();
		// The flag is passed as the string "true", alongside the two time values read from the
		// tapped row.
		map.put("tap", "true");
		map.put("起始时间", ((JXCcalltime) adapter.getdata().get(position)).tv_callstarttime);
		map.put("结束时间", ((JXCcalltime) adapter.getdata().get(position)).tv_callendtime);
		ActivityIntentManager.fromTo(JiankongCallbackTimeListActivity.this, JXC_JiankongActivity1.class, map);
	}
}
