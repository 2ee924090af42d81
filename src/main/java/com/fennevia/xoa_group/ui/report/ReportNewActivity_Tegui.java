/*
 * Gathers a report from ten free-text fields into a Report_Tegui and sends it with
 * ReportHttp1.uploadReport_Tegui. The launching Intent must carry "secondType" and "firstType" as
 * numeric strings, plus "layout_xml" and "title". These are read before any view is set up and are
 * forwarded again when the report list is reopened. Each click on the upload button refills the
 * same model with the user id, the type id and the GPS position, shows the wait dialog and hands
 * the dialog and the handler to the request. The result callback dismisses the dialog, and
 * messages on the handler pick the next screen or a toast.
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

import com.fennevia.xoa_group.model.Report_Tegui;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.ReportHttp1;
import com.fennevia.xoa_group.tools.Const;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_tjnengyuan.R;

public class ReportNewActivity_Tegui extends ActionBarActivity implements
		View.OnClickListener {

	private TextView tv_title, tv_choose;
	/**
	 * One instance is made in initViews, and every upload overwrites all its fields before
	 * sending.
	 */
	private Report_Tegui tgReport;
	private ProgressDialog dialog_trade;
	private Button btn_upload;
	private int secondType = 0, firstType = 0;
	private String layout_xml, title_name;
	private EditText et_teguizhizhong, et_zhifu, et_guige, et_xuqiucaigouliang,
			et_xiwangdaohuoqixian, et_danpiyongliang, et_yueyongliang,
			et_shiyongkehu, et_jiesuanfangshi, et_beizhu;

	protected void initIntent() {
		// Integer.valueOf throws NumberFormatException if an extra is missing or not a number, so
		// the screen cannot open without both type extras.
		secondType = Integer.valueOf(getIntent().getStringExtra("secondType"));
		firstType = Integer.valueOf(getIntent().getStringExtra("firstType"));
		layout_xml = getIntent().getStringExtra("layout_xml");
		title_name = getIntent().getStringExtra("title");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated first because initTitle and initViews look up their views in it.
		setContentView(R.layout.activity_report_new_tegui);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getSupportActionBar().hide();
		initIntent();
		initTitle();
		initViews();
	}

	private void initViews() {
		tgReport = new Report_Tegui();
		et_teguizhizhong = (EditText) findViewById(R.id.et_teguizhizhong);
		et_zhifu = (EditText) findViewById(R.id.et_zhifu);
		et_guige = (EditText) findViewById(R.id.et_guige);
		et_xuqiucaigouliang = (EditText) findViewById(R.id.et_xuqiucaigouliang);
		et_xiwangdaohuoqixian = (EditText) findViewById(R.id.et_xiwangdaohuoqixian);
		et_danpiyongliang = (EditText) findViewById(R.id.et_danpiyongliang);
		et_yueyongliang = (EditText) findViewById(R.id.et_yueyongliang);
		et_shiyongkehu = (EditText) findViewById(R.id.et_shiyongkehu);
		et_jiesuanfangshi = (EditText) findViewById(R.id.et_jiesuanfangshi);
		et_beizhu = (EditText) findViewById(R.id.et_beizhu);
		btn_upload = (Button) findViewById(R.id.btn_upload);
		btn_upload.setOnClickListener(this);
		dialog_trade = new ProgressDialog(this);
		dialog_trade.setMessage("请稍候...");
	}

	private void uploadNewReport() {
		tgReport.uid = User.getInstance().getUid();
		// Taken from the Intent again rather than from the secondType field, and parsing then
		// concatenating normalises it, so "012" is sent as "12".
		tgReport.fpid = Integer.valueOf(getIntent().getStringExtra("secondType")) + "";
		// x carries the longitude and y the latitude, both turned into strings by concatenation.
		tgReport.x = User.getInstance().getGps().getWgLon() + "";
		tgReport.y = User.getInstance().getGps().getWgLat() + "";
		// Like the fields below, this one is sent with leading and trailing spaces removed.
		tgReport.txtTGZZ = et_teguizhizhong.getText().toString().trim();
		tgReport.txtZF = et_zhifu.getText().toString().trim();
		tgReport.txtZBGG = et_guige.getText().toString().trim();
		tgReport.txtXQCCL = et_xuqiucaigouliang.getText().toString().trim();
		tgReport.txtXWDHRQ = et_xiwangdaohuoqixian.getText().toString().trim();
		tgReport.txtDPYL = et_danpiyongliang.getText().toString().trim();
		tgReport.txtYYL = et_yueyongliang.getText().toString().trim();
		tgReport.txtSYKH = et_shiyongkehu.getText().toString().trim();
		tgReport.txtKHJSFS = et_jiesuanfangshi.getText().toString().trim();
		tgReport.txtBZ = et_beizhu.getText().toString().trim();
		// Shown before the request is built, and the callback below dismisses it once any result
		// arrives.
		dialog_trade.show();
		ReportHttp1 http1 = new ReportHttp1();
		http1.uploadReport_Tegui(tgReport, this, new ReportHttp1.GetresultCallback() {
			@Override
			public void getresult(String result) {
				if (result.equals("1")) {
				}
				if (dialog_trade != null)
					dialog_trade.dismiss();

			}
		}, dialog_trade, handler);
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

	/**
	 * The field initializer runs while the activity is constructed on the main thread, so messages
	 * are handled on the main Looper and may start activities or show toasts.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			int type = msg.what;
			switch (type) {
			case 11: // 上报成功，返回上报列表
				// Reopens the list with the extras this screen received, so the list shows the
				// same report type.
				Intent intent = new Intent(ReportNewActivity_Tegui.this,
						ReportKindActivity.class);
				intent.putExtra("secondType", secondType + "");
				intent.putExtra("firstType", firstType + "");
				intent.putExtra("layout_xml", layout_xml);
				intent.putExtra("title", title_name);
				startActivity(intent);
				finish();
				break;
			case 12: // 提交新上报失败
				// The failure codes reset the static Const.ISREPORT flag, and codes 12 and 13 keep
				// the form and its text for another try.
				Const.ISREPORT = false;
				PrintTools.showMsgByToast("提交新上报失败，请重试",
						ReportNewActivity_Tegui.this);
				break;
			case 13: // 数据不完整
				Const.ISREPORT = false;
				PrintTools.showMsgByToast("请填写完整数据",
						ReportNewActivity_Tegui.this);
				break;
			case 18: // 没有权限上报该报告单
				Const.ISREPORT = false;
				PrintTools.showMsgByToast("没有权限上报该内容",
						ReportNewActivity_Tegui.this);
				// After a permission denial the screen closes without returning to the list.
				finish();
				break;
			default:
				break;
			}

			// Returning false lets the Handler's own handleMessage run afterwards, and that method
			// is not overridden here.
			return false;
		}
	});
}
