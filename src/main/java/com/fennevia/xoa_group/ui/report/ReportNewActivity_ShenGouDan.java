package com.fennevia.xoa_group.ui.report;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.fresco.sample.configs.ConfigConstants;
import com.fennevia.xoa_group.adapter.Report_shengouItemAdapter;
import com.fennevia.xoa_group.model.Gps;
import com.fennevia.xoa_group.model.Report_shengou;
import com.fennevia.xoa_group.model.RshenGouItem;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.ReportHttp1;
import com.fennevia.xoa_group.tools.Const;
import com.fennevia.xoa_group.tools.ListViewUtils;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.tools.ReportLocation;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_tjnengyuan.R;


/**
 * New purchase request (申购单, FormNHPurchase): editable item rows (the add button appends one, a
 * later row can be deleted) and pictures, sent through ReportHttp1.uploadReport_Shengou; on success
 * the report kind screen opens again.
 */
public class ReportNewActivity_ShenGouDan extends ActionBarActivity implements View.OnClickListener {


	private int secondType = 0, firstType = 0;
	private String layout_xml, title_name;

	private ListView lv_repot_shengou;
	private Report_shengouItemAdapter itemAdapter;
	private Button btn_upload;
	private ProgressDialog dialog_trade;

	private Report_shengou shengouDan;
	private ReportPicsGrid pics;

	protected void initIntent() {
		secondType = Integer.valueOf(getIntent().getStringExtra("secondType"));
		firstType = Integer.valueOf(getIntent().getStringExtra("firstType"));
		layout_xml = getIntent().getStringExtra("layout_xml");
		title_name = getIntent().getStringExtra("title");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ConfigConstants.init(getResources());
		Fresco.initialize(this, ConfigConstants.getImagePipelineConfig(this));
		setContentView(R.layout.activity_report_new_shengoudan);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getSupportActionBar().hide();
		initIntent();
		initTitle();
		initViews();
	}

	@Override
	protected void onDestroy() {
		pics.release();
		super.onDestroy();
	}

	private void initTitle() {
		View view = findViewById(R.id.title_check);
		TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("新建上报");
		TextView tv_choose = (TextView) view.findViewById(R.id.tv_setting);
		tv_choose.setVisibility(View.GONE);
	}

	private void initViews() {
		if (!SharedPreferenceTools.getInstance().getNotificationGps(this)) {
			new ReportLocation().getLocation(this);
		}
		shengouDan = new Report_shengou();
		shengouDan.isShowAdd = true;
		// 第一行不能删除
		shengouDan.getShengouItems().add(new RshenGouItem());
		lv_repot_shengou = (ListView) findViewById(R.id.lv_repot_shengou);
		itemAdapter = new Report_shengouItemAdapter(shengouDan, this);
		lv_repot_shengou.setAdapter(itemAdapter);
		// 行数变化后重新撑开列表高度（列表在 ScrollView 里）
		itemAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				ListViewUtils.getInstance().setListViewHeight(lv_repot_shengou);
			}
		});
		ListViewUtils.getInstance().setListViewHeight(lv_repot_shengou);
		ImageView img_btn_add = (ImageView) findViewById(R.id.img_btn_add);
		img_btn_add.setVisibility(View.VISIBLE);
		img_btn_add.setOnClickListener(this);
		btn_upload = (Button) findViewById(R.id.btn_upload);
		btn_upload.setOnClickListener(this);
		ImageView btn_take_photo = (ImageView) findViewById(R.id.btn_take_photo);
		btn_take_photo.setVisibility(View.VISIBLE);
		btn_take_photo.setOnClickListener(this);

		pics = new ReportPicsGrid(this, (GridView) findViewById(R.id.gd_report), shengouDan.getPhoto_path());

		dialog_trade = new ProgressDialog(this);
		dialog_trade.setMessage("请稍候...");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_upload:
			uploadNewReport();
			break;
		case R.id.img_btn_add:
			RshenGouItem item = new RshenGouItem();
			item.isShowDel = true;
			shengouDan.getShengouItems().add(item);
			itemAdapter.notifyDataSetChanged();
			break;
		case R.id.btn_take_photo:
			pics.choose();
			break;
		case R.id.tv_exit:
			backToKind();
			break;
		default:
			break;
		}
	}

	private void uploadNewReport() {
		// 各行的内容由 Report_shengouItemAdapter 随输入写入 shengouDan
		shengouDan.uid = User.getInstance().getUid();
		shengouDan.fpid = secondType + "";
		// 没有定位时不传 x、y
		Gps gps = User.getInstance().getGps();
		if (gps != null) {
			shengouDan.x = gps.getWgLon() + "";
			shengouDan.y = gps.getWgLat() + "";
		}

		dialog_trade.show();
		ReportHttp1 reportHttp1 = new ReportHttp1();
		reportHttp1.uploadReport_Shengou(shengouDan, this, new ReportHttp1.GetresultCallback() {
			@Override
			public void getresult(String result) {
				if (dialog_trade != null) {
					dialog_trade.dismiss();
				}
			}
		}, dialog_trade, handler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		pics.onActivityResult(requestCode, resultCode, intent);
	}

	private void backToKind() {
		Intent intent = new Intent(this, ReportKindActivity.class);
		intent.putExtra("secondType", secondType + "");
		intent.putExtra("firstType", firstType + "");
		intent.putExtra("layout_xml", layout_xml);
		intent.putExtra("title", title_name);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToKind();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 11: // 上报成功，返回上报列表
				backToKind();
				break;
			case 12:
				Const.ISREPORT = false;
				PrintTools.showMsgByToast("提交新上报失败，请重试", ReportNewActivity_ShenGouDan.this);
				break;
			case 13:
				Const.ISREPORT = false;
				PrintTools.showMsgByToast("请填写完整数据", ReportNewActivity_ShenGouDan.this);
				break;
			case 18:
				Const.ISREPORT = false;
				PrintTools.showMsgByToast("没有权限上报该内容", ReportNewActivity_ShenGouDan.this);
				finish();
				break;
			default:
				break;
			}
			return false;
		}
	});
}
