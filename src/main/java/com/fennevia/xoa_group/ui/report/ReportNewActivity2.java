/*
 * Collects a new report from a form of free-text fields, sends it through
 * ReportHttp1.uploadReport2 and reacts to the outcome posted back to a Handler. onCreate reads the
 * routing extras from the launching Intent, then wires the title bar and the form. Clicking the
 * upload button copies the trimmed field text, the user id, the report type and the GPS position
 * into one reused TGZreport. The progress dialog is shown before the request and is handed to the
 * network call together with the handler, and the result callback dismisses it. Message codes then
 * decide whether to reopen ReportKindActivity with the same extras, stay for a retry or close.
 */
package com.fennevia.xoa_group.ui.report;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennevia.xoa_group.model.TGZreport;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.ReportHttp1;
import com.fennevia.xoa_group.tools.Const;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_tjnengyuan.R;

public class ReportNewActivity2 extends ActionBarActivity implements
		View.OnClickListener {

	private TextView tv_title, tv_choose;
	/**
	 * Created once in initViews and overwritten field by field on every upload, so a second upload
	 * resends the same object with fresh values.
	 */
	private TGZreport tgZreport;
	private EditText et_zhizhi, et_guige, et_kehu, et_piciyongliang,
			et_yueyongliang;
	private EditText et_shuliang;
	private Button btn_upload;
	private ProgressDialog dialog_trade;
	private EditText et_beizhu;
	/**
	 * Parsed from Intent extras and used only to rebuild the extras for ReportKindActivity after a
	 * successful upload.
	 */
	private int secondType = 0, firstType = 0;
	private String layout_xml, title_name;

	protected void initIntent() {
		// Extras arrive as strings, so a missing or non-numeric "secondType" or "firstType" makes
		// Integer.valueOf throw NumberFormatException and the activity fails to start.
		secondType = Integer.valueOf(getIntent().getStringExtra("secondType"));
		firstType = Integer.valueOf(getIntent().getStringExtra("firstType"));
		layout_xml = getIntent().getStringExtra("layout_xml");
		title_name = getIntent().getStringExtra("title");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initTitle and initViews, whose findViewById lookups return null without
		// the inflated layout.
		setContentView(R.layout.activity_peport_new2);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getSupportActionBar().hide();
		initIntent();
		initTitle();
		initViews();
	}

	private void initViews() {
		tgZreport = new TGZreport();
		btn_upload = (Button) findViewById(R.id.btn_upload);
		btn_upload.setOnClickListener(this);
		et_zhizhi = (EditText) findViewById(R.id.et_zhizhi);
		et_guige = (EditText) findViewById(R.id.et_guige);
		et_shuliang = (EditText) findViewById(R.id.et_shuliang);
		et_kehu = (EditText) findViewById(R.id.et_kehu);
		et_piciyongliang = (EditText) findViewById(R.id.et_piciyongliang);
		et_yueyongliang = (EditText) findViewById(R.id.et_yueyongliang);
		et_beizhu=(EditText) findViewById(R.id.et_beizhu);
		dialog_trade = new ProgressDialog(this);
		dialog_trade.setMessage("请稍候...");
	}

	private void initTitle() {
		View view = (View) findViewById(R.id.title_check);
		TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("新建上报");
		tv_choose = (TextView) view.findViewById(R.id.tv_setting);
		tv_choose.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_upload:
			uploadNewReport();
			break;
		case R.id.tv_exit:
			finish();
			break;
		}

	}

	private void uploadNewReport() {
		tgZreport.uid = User.getInstance().getUid();
		// Parses the extra again instead of reusing secondType, so a value such as "07" is sent as
		// "7".
		tgZreport.fpid = Integer.valueOf(getIntent().getStringExtra("secondType")) + "";
		// Longitude goes into x and latitude into y, each turned into a string by concatenation.
		tgZreport.x = User.getInstance().getGps().getWgLon() + "";
		tgZreport.y = User.getInstance().getGps().getWgLat() + "";
		// khid is always sent as an empty string.
		tgZreport.khid = "";
		tgZreport.pm = et_zhizhi.getText().toString().trim();
		tgZreport.size = et_guige.getText().toString().trim();
		tgZreport.odnum = et_shuliang.getText().toString().trim();
		tgZreport.khnm = et_kehu.getText().toString().trim();
		tgZreport.montha = et_yueyongliang.getText().toString().trim();
		tgZreport.batcha = et_piciyongliang.getText().toString().trim();
		tgZreport.remark = et_beizhu.getText().toString().trim();
		// Shown before the request starts and dismissed by the result callback below whatever the
		// result string is.
		dialog_trade.show();
		ReportHttp1 http1 = new ReportHttp1();
		http1.uploadReport2(tgZreport, this, new ReportHttp1.GetresultCallback() {
			@Override
			public void getresult(String result) {
				if (result.equals("1")) {
				}
				if (dialog_trade != null)
					dialog_trade.dismiss();

			}
		}, dialog_trade, handler);
	}

	/**
	 * Created in a field initializer while the activity is constructed on the main thread, so it
	 * is bound to the main Looper and its cases can touch views and start activities.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			int type = msg.what;
			switch (type) {
			case 11: // 上报成功，返回上报列表
				Intent intent = new Intent(ReportNewActivity2.this,
						ReportKindActivity.class);
				intent.putExtra("secondType", secondType + "");
				intent.putExtra("firstType", firstType + "");
				intent.putExtra("layout_xml", layout_xml);
				intent.putExtra("title", title_name);
				startActivity(intent);
				finish();
				break;
			case 12: // 提交新上报失败
				// Codes 12, 13 and 18 all clear the shared Const.ISREPORT flag, and 12 and 13
				// leave the form open with its contents so the user can correct it and resend.
				Const.ISREPORT = false;
				PrintTools.showMsgByToast("提交新上报失败，请重试",
						ReportNewActivity2.this);
				break;
			case 13: // 数据不完整
				Const.ISREPORT = false;
				PrintTools.showMsgByToast("请填写完整数据", ReportNewActivity2.this);
				break;
			case 18: // 没有权限上报该报告单
				Const.ISREPORT = false;
				PrintTools.showMsgByToast("没有权限上报该内容",
						ReportNewActivity2.this);
				finish();
				break;
			default:
				break;
			}

			// Returning false lets the Handler's own handleMessage run as well, and that method is
			// not overridden here.
			return false;
		}
	});

}
