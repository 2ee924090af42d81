/*
 * Shows the 进销存 menu screen. onCreate asks JinXiaoCunHttp for the quality-check count with what
 * code 201. The reply builds the OptionsInfo list through initList(msg.arg1) and installs a
 * JXCAdapter over it. A tap looks up the tapped entry's drawable id, and intentByDrawable picks
 * the target screen from that id, not from the entry's numeric id. onDestroy empties the list and
 * releases the JxcInfoManager data.
 */
package com.fennevia.xoa_group.ui.jxc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.JXCAdapter;
import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_group.model.OptionsInfo;
import com.fennevia.xoa_group.net.JinXiaoCunHttp;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.ui.jxc.erweima.MipcaActivityCapture;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JXC_TypeListActivity extends BaseCompatActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView list_report;
	/**
	 * Stays null until the 201 reply arrives; onItemClick checks for null so taps before then do
	 * nothing.
	 */
	private List<OptionsInfo> list = null;
	private JXCAdapter adapter;
	private TextView tv_choose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getJianYanTimes();
		
	}

	@Override
	protected void initContentView() {
		// Layout id stored in resid for BaseCompatActivity.
		this.resid = R.layout.activity_report;
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		this.list_report = (ListView)this.findViewById(R.id.listview_report);
		this.list_report.setOnItemClickListener(this);
	}
	
	@Override
	protected void initTitle() {
		View view = (View)findViewById(R.id.title_check);
		TextView tv_back = (TextView)view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		TextView tv_upload = (TextView)view.findViewById(R.id.tv_title);
		tv_upload.setText("进销存");
		this.tv_choose = (TextView)view.findViewById(R.id.tv_setting);
		this.tv_choose.setVisibility(View.GONE);
	}
	
	private void initList(int times_zhijian) {
		
		// Rebuilt from scratch on each reply, so a repeated 201 message does not duplicate
		// entries.
		this.list = null;
		this.list = new ArrayList<OptionsInfo>();
		this.list.add(new OptionsInfo(91, R.drawable.ic_jxc_zhijian,"原料质检", false, 9));
		// Only when arg1 is 2 is a second-inspection entry inserted right after the first: arg1 1
		// gives 8 entries, arg1 2 gives 9. It shares id 92 with the next entry, which navigation
		// ignores.
		if (times_zhijian == 2) {
			this.list.add(new OptionsInfo(92, R.drawable.ic_upload_renshi,"二次检验", false, 9));
		}
		this.list.add(new OptionsInfo(92, R.drawable.ic_jxc_yuanliaoru,"原料入库", false, 9));
		this.list.add(new OptionsInfo(93, R.drawable.ic_jxc_chengpinchu,"成品出库", false, 9));
		this.list.add(new OptionsInfo(94, R.drawable.ic_jxc_kucun,"仓存查询", false, 9));
		this.list.add(new OptionsInfo(95, R.drawable.ic_jxc_baojing,"报警查询", false, 9));
		this.list.add(new OptionsInfo(96, R.drawable.ic_jxc_jiage,"价格查询", false, 9));
		this.list.add(new OptionsInfo(98, R.drawable.ic_jxc_jiankong,"监控视频", false, 9));
		this.list.add(new OptionsInfo(99, R.drawable.ic_scan,"纸包跟踪", false, 9));
		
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
	protected void onDestroy() {
		if (list != null) {
			list.clear();
			list = null;
		}
		// Releases the shared data held by JxcInfoManager when this menu screen goes away.
		JxcInfoManager.getInstance().release();
		super.onDestroy();
	}

	/**
	 * 获取质检次数
	 */
	private void getJianYanTimes() {
		JinXiaoCunHttp jinXiaoCunHttp = new JinXiaoCunHttp();
		jinXiaoCunHttp.getZhiJianTimes(handler, JXC_TypeListActivity.this, 201);
	}
	
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			
			switch (msg.what) {
			case 201:
				// arg1 carries the quality-check count that decides whether the second-inspection
				// entry appears.
				initList(msg.arg1);
				adapter = new JXCAdapter(JXC_TypeListActivity.this, list);
				list_report.setAdapter(adapter);
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (list != null) {
			// arg2 is the tapped position; it indexes list directly because the adapter shows list
			// in the same order.
			intentByDrawable(list.get(arg2).getImg_id());
		}
		
	}
	
	private void intentByDrawable(int drawId) {
		
		switch (drawId) {
		case R.drawable.ic_jxc_zhijian:
			HashMap<String, String> choose = new HashMap<String, String>();
			// The two inspection entries open the same list screen and differ only in the "num"
			// value, "1" here and "2" below.
			choose.put("num", "1");
			ActivityIntentManager.fromTo(JXC_TypeListActivity.this, JXC_ZhiJianListActivity.class, choose);
			break;
		case R.drawable.ic_upload_renshi:
			HashMap<String, String> chooseSecond = new HashMap<String, String>();
			chooseSecond.put("num", "2");
			ActivityIntentManager.fromTo(JXC_TypeListActivity.this, JXC_ZhiJianListActivity.class, chooseSecond);
			break;
		case R.drawable.ic_jxc_yuanliaoru:
			ActivityIntentManager.fromTo(JXC_TypeListActivity.this, JXC_RukuListActivity.class);
			break;
		case R.drawable.ic_jxc_chengpinchu:
			ActivityIntentManager.fromTo(JXC_TypeListActivity.this, JXC_ChuukuListActivity.class);
			break;
		case R.drawable.ic_jxc_kucun:
			ActivityIntentManager.fromTo(JXC_TypeListActivity.this, JXC_CangcunActivity.class);
			break;
		case R.drawable.ic_jxc_baojing:
			ActivityIntentManager.fromTo(JXC_TypeListActivity.this, JXC_WarningActivity.class);
			break;
		case R.drawable.ic_jxc_jiage:
			ActivityIntentManager.fromTo(JXC_TypeListActivity.this, JXC_JiageActivity.class);
			break;
		case R.drawable.ic_jxc_shishi:
			ActivityIntentManager.fromTo(JXC_TypeListActivity.this, JXC_ShishiBangdanActivity.class);
			break;
		case R.drawable.ic_jxc_jiankong:
			ActivityIntentManager.fromTo(JXC_TypeListActivity.this, JXC_JiankongActivity.class);
			break;
		case R.drawable.ic_scan:
			// The scan entry starts the capture screen with a plain Intent carrying "type" set to
			// "scan", instead of going through ActivityIntentManager.
			Intent intent =  new Intent(JXC_TypeListActivity.this, MipcaActivityCapture.class);
			intent.putExtra("type", "scan");
			startActivity(intent);
			break;
		default:
			break;
		}
		
		// Applied after every branch, including default, so the slide transition runs on each tap.
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}

	
}
