/*
 * Builds a lending record from a short form and submits it through
 * ReportHttp.uploadNewFinLendReport along with the user's latitude, longitude and both report type
 * ids. It plugs into BaseCompatActivity through the initContentView, initTitle, initViews and
 * initIntent overrides, with initContentView setting the inherited resid to the layout. Results
 * come back as messages on a Handler, which closes the wait dialog on code 10, opens
 * ReportKindActivity on code 11 and otherwise shows a toast. The exit label, the back key and a
 * successful upload all reopen ReportKindActivity with the same type ids, the title and layout_xml
 * set to "FormFinance" whatever extra was received.
 */
package com.fennevia.xoa_group.ui.report;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennevia.xoa_group.model.FinanceLendInfo;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.ReportHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.tools.ReportLocation;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_tjnengyuan.R;

public class ReportNewFinLendActivity extends BaseCompatActivity implements View.OnClickListener {

	private TextView lend_person, tv_title, tv_exit, tv_setting;
	private EditText lend_method, lend_num, lend_way, lend_extra;
	private Button btn_sure, btn_save;
	private ProgressDialog dialog_report;
	private int secondType = 0, firstType = 0;
	private String layout_xml, title_name;

	@Override
	protected void initContentView() {
		resid = R.layout.activity_finance_lend;
	}

	@Override
	protected void initTitle() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("新建上报");
		tv_exit = (TextView) findViewById(R.id.tv_exit);
		tv_exit.setOnClickListener(this);
		tv_setting = (TextView) findViewById(R.id.tv_setting);
		tv_setting.setVisibility(View.GONE);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// A location request through ReportLocation is started only when the stored
		// getNotificationGps flag is false.
		boolean notificationGps = SharedPreferenceTools.getInstance().getNotificationGps(this);
		if (!notificationGps) {
			new ReportLocation().getLocation(this);
		}

		lend_person = (TextView) findViewById(R.id.lend_person);
		// The lender is filled in from the signed-in user's real name, and uploadFinance later
		// reads it back from this label.
		lend_person.setText(User.getInstance().getRealName());
		lend_method = (EditText) findViewById(R.id.lend_method);
		lend_extra = (EditText) findViewById(R.id.lend_extra);
		lend_num = (EditText) findViewById(R.id.lend_num);
		lend_way = (EditText) findViewById(R.id.lend_way);
		// The button with id btn_upload is stored in btn_save and triggers uploadFinance through
		// onClick.
		btn_save = (Button) findViewById(R.id.btn_upload);
		btn_save.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_upload:
			uploadFinance();
			break;
		case R.id.tv_exit:
			Intent intent = new Intent(ReportNewFinLendActivity.this,
					ReportKindActivity.class);
			intent.putExtra("secondType", secondType + "");
			intent.putExtra("firstType", firstType + "");
			intent.putExtra("layout_xml", "FormFinance");
			intent.putExtra("title", title_name);
			startActivity(intent);
			finish();
			break;
		}
	}

	private void uploadFinance() {
		FinanceLendInfo financeLendInfo = new FinanceLendInfo();
		financeLendInfo.setLend_person(lend_person.getText().toString());
		// Text is passed exactly as typed, without trimming, unlike the other report screens.
		financeLendInfo.setLend_method(lend_method.getText().toString());
		financeLendInfo.setLend_extra(lend_extra.getText().toString());
		financeLendInfo.setLend_num(lend_num.getText().toString());
		financeLendInfo.setLend_way(lend_way.getText().toString());
		// A new dialog is made for each upload and replaces the old reference, so code 10
		// dismisses only the most recent one.
		dialog_report = new ProgressDialog(this);
		dialog_report.setMessage("请稍候...");
		dialog_report.show();
		ReportHttp report = new ReportHttp();
		// Latitude is passed before longitude, followed by secondType and then firstType.
		report.uploadNewFinLendReport(financeLendInfo,
				User.getInstance().getGps().getWgLat(), User.getInstance()
						.getGps().getWgLon(), secondType, firstType, handler,
				this);
	}

	@Override
	protected void initIntent() {
		// Calls the base version first and then parses the type ids, and missing or non-numeric
		// extras throw NumberFormatException.
		super.initIntent();
		secondType = Integer.valueOf(getIntent().getStringExtra("secondType"));
		firstType = Integer.valueOf(getIntent().getStringExtra("firstType"));
		title_name = getIntent().getStringExtra("title");
		layout_xml = getIntent().getStringExtra("layout_xml");
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			int type = msg.what;
			switch (type) {
			case 10: // 关闭等待框
				if (dialog_report != null) {
					dialog_report.dismiss();
				}
				break;
			case 11: // 上报成功，返回上报列表
				Intent intent = new Intent(ReportNewFinLendActivity.this,
						ReportKindActivity.class);
				intent.putExtra("secondType", secondType + "");
				intent.putExtra("firstType", firstType + "");
				intent.putExtra("layout_xml", "FormFinance");
				intent.putExtra("title", title_name);
				startActivity(intent);
				finish();
				break;
			// Codes 12 and 13 only show a toast and do not dismiss the wait dialog, so closing it
			// depends on a separate code 10 message.
			case 12:
				PrintTools.showMsgByToast("提交新上报失败，请重试",
						ReportNewFinLendActivity.this);
				break;
			case 13:
				PrintTools.showMsgByToast("请填写完整数据",
						ReportNewFinLendActivity.this);
				break;
			// Code 18 closes the screen without opening the list.
			case 18:
				PrintTools.showMsgByToast("没有权限上报该内容",
						ReportNewFinLendActivity.this);
				finish();
				break;
			default:
				break;
			}

			return false;
		}
	});



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key is handled the same way as the exit label, and every other key goes
		// straight to super.onKeyDown.
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(ReportNewFinLendActivity.this,
					ReportKindActivity.class);
			intent.putExtra("secondType", secondType + "");
			intent.putExtra("firstType", firstType + "");
			intent.putExtra("layout_xml", "FormFinance");
			intent.putExtra("title", title_name);
			startActivity(intent);
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
