/*
 * A form for a new report: it copies trimmed text fields into a ReportZhiLiang, adds the user id,
 * category and GPS position, and uploads it with ReportHttp1 while a progress dialog shows.
 * handler reacts to codes 11, 12, 13 and 18. Code 11 returns to ReportKindActivity with the same
 * four extras. Codes 12 and 13 show a message and stay on the form, and 18 shows a message and
 * closes it. Codes 12, 13 and 18 clear Const.ISREPORT.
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

import com.fennevia.xoa_group.model.ReportZhiLiang;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.ReportHttp1;
import com.fennevia.xoa_group.tools.Const;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_tjnengyuan.R;

public class ReportNewActivity1 extends ActionBarActivity implements View.OnClickListener {

	private int secondType = 0;
	private int firstType = 0;
	private String layout_xml;
	private String title_name;

	protected void initIntent() {

		// Integer.valueOf throws if the string extras are missing or not numeric.
		secondType = Integer.valueOf(getIntent().getStringExtra("secondType"));
		firstType = Integer.valueOf(getIntent().getStringExtra("firstType"));
		layout_xml = getIntent().getStringExtra("layout_xml");
		title_name = getIntent().getStringExtra("title");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_peport_new);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The action bar is hidden because the layout supplies its own title bar through
		// title_check.
		getSupportActionBar().hide();

		// The intent is read first so that secondType and the other fields are set before any
		// upload.
		initIntent();

		initTitle();
		initViews();

	}

	private ReportZhiLiang zhiLiang;

	private Button btn_upload;

	private EditText et_khnm, et_odcode, et_opinion, et_size, et_pm, et_odnum, et_err, et_reason;
	private ProgressDialog dialog_trade;
	/**
	 * Runs on the thread that created this activity. Cases 12 and 13 leave the form open so the
	 * user can retry.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 18:
				Const.ISREPORT = false;
				PrintTools.showMsgByToast("没有权限上报该内容", ReportNewActivity1.this);
				ReportNewActivity1.this.finish();
				break;
			case 12:
				Const.ISREPORT = false;
				PrintTools.showMsgByToast("提交新上报失败，请重试", ReportNewActivity1.this);
				break;
			case 11:
				// Starts the category screen again with the same secondType, firstType, layout_xml
				// and title, since ReportKindActivity finished itself before opening a creation
				// screen.
				Intent intent2 = new Intent(ReportNewActivity1.this, ReportKindActivity.class);
				intent2.putExtra("secondType", secondType + "");
				intent2.putExtra("firstType", firstType + "");
				intent2.putExtra("layout_xml", layout_xml);
				intent2.putExtra("title", title_name);
				startActivity(intent2);
				finish();
				break;
			case 13:
				Const.ISREPORT = false;
				PrintTools.showMsgByToast("请填写完整数据", ReportNewActivity1.this);
				break;

			}
			return false;
		}
	});
	private TextView tv_choose;
	private TextView tv_title;

	private void initViews() {
		zhiLiang = new ReportZhiLiang();

		btn_upload = (Button) findViewById(R.id.btn_upload);
		btn_upload.setOnClickListener(this);
		et_khnm = (EditText) findViewById(R.id.et_khnm);
		et_odcode = (EditText) findViewById(R.id.et_odcode);
		et_size = (EditText) findViewById(R.id.et_size);
		et_pm = (EditText) findViewById(R.id.et_pm);
		et_err = (EditText) findViewById(R.id.et_err);
		et_odnum = (EditText) findViewById(R.id.et_odnum);

		et_reason = (EditText) findViewById(R.id.et_reason);
		et_opinion = (EditText) findViewById(R.id.et_opinion);
		// Created once here, shown before each upload and dismissed in the upload callback.
		dialog_trade = new ProgressDialog(this);
		dialog_trade.setMessage("请稍候...");

	}

	private void initTitle() {
		View view = findViewById(R.id.title_check);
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
		default:
			break;
		}
	}

	private void uploadNewReport() {
		// The user id and GPS come from the User singleton; x takes the longitude and y the
		// latitude.
		zhiLiang.uid = User.getInstance().getUid();
		zhiLiang.fpid = secondType + "";
		zhiLiang.x = User.getInstance().getGps().getWgLon() + "";
		zhiLiang.y = User.getInstance().getGps().getWgLat() + "";
		
		
		// Only the typed customer name is sent, with an empty customer id.
		zhiLiang.khid = "";
		zhiLiang.khnm = et_khnm.getText().toString().trim();
		zhiLiang.odcode = et_odcode.getText().toString().trim();
		zhiLiang.size = et_size.getText().toString().trim();
		zhiLiang.pm = et_pm.getText().toString().trim();
		zhiLiang.odnum = et_odnum.getText().toString().trim();
		zhiLiang.err = et_err.getText().toString().trim();
		zhiLiang.reason = et_reason.getText().toString().trim();
		zhiLiang.opinion = et_opinion.getText().toString().trim();

		// The dialog appears before the request starts, and the callback below closes it.
		dialog_trade.show();
		ReportHttp1 reportHttp1 = new ReportHttp1();
		// The callback dismisses the dialog for any result string; dialog_trade and handler are
		// also passed to uploadReport.
		reportHttp1.uploadReport(zhiLiang, this, new ReportHttp1.GetresultCallback() {

			@Override
			public void getresult(String result) {
				String str = "1";
				if (result.equals(str)) {
				}
				if (dialog_trade != null) {
					dialog_trade.dismiss();
				}
			}
		}, dialog_trade, handler);

	}
}
