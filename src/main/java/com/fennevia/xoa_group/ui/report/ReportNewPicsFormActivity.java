package com.fennevia.xoa_group.ui.report;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.fresco.sample.configs.ConfigConstants;
import com.fennevia.xoa_group.model.Gps;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.ReportHttp1;
import com.fennevia.xoa_group.tools.Const;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.tools.ReportLocation;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

/**
 * What the new-report forms sent through ReportHttp1 share: the title, the picture grid, the upload
 * with the user and the device position, and the answer (11 opens the report kind screen again;
 * 12, 13 and 18 are failures, 18 also closes the form). Back returns to the report kind screen.
 */
public abstract class ReportNewPicsFormActivity extends ActionBarActivity implements View.OnClickListener {

	protected int secondType = 0, firstType = 0;
	private String layout_xml, title_name;

	protected ProgressDialog dialog_trade;
	private ReportPicsGrid pics;

	/** the form's layout */
	protected abstract int layoutId();

	/** finds the form's own views and makes its report; returns the report's picture paths */
	protected abstract List<String> initForm();

	/**
	 * fills the report from the form, with the user, the report type and the position (x, y null
	 * without a fix), and sends it through ReportHttp1 with done, dialog_trade and handler
	 */
	protected abstract void upload(String uid, String x, String y, ReportHttp1.GetresultCallback done);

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
		setContentView(layoutId());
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
		List<String> photo_path = initForm();
		Button btn_upload = (Button) findViewById(R.id.btn_upload);
		btn_upload.setOnClickListener(this);
		ImageView btn_take_photo = (ImageView) findViewById(R.id.btn_take_photo);
		btn_take_photo.setVisibility(View.VISIBLE);
		btn_take_photo.setOnClickListener(this);

		pics = new ReportPicsGrid(this, (GridView) findViewById(R.id.gd_report), photo_path);

		dialog_trade = new ProgressDialog(this);
		dialog_trade.setMessage("请稍候...");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_upload:
			uploadNewReport();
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
		// 没有定位时不传 x、y
		Gps gps = User.getInstance().getGps();
		dialog_trade.show();
		upload(User.getInstance().getUid(), gps != null ? gps.getWgLon() + "" : null,
				gps != null ? gps.getWgLat() + "" : null, new ReportHttp1.GetresultCallback() {
					@Override
					public void getresult(String result) {
						if (dialog_trade != null) {
							dialog_trade.dismiss();
						}
					}
				});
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

	protected Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 11: // 上报成功，返回上报列表
				backToKind();
				break;
			case 12:
				Const.ISREPORT = false;
				PrintTools.showMsgByToast("提交新上报失败，请重试", ReportNewPicsFormActivity.this);
				break;
			case 13:
				Const.ISREPORT = false;
				PrintTools.showMsgByToast("请填写完整数据", ReportNewPicsFormActivity.this);
				break;
			case 18:
				Const.ISREPORT = false;
				PrintTools.showMsgByToast("没有权限上报该内容", ReportNewPicsFormActivity.this);
				finish();
				break;
			default:
				break;
			}
			return false;
		}
	});
}
