package com.fennevia.xoa_group.ui.report;

import android.widget.EditText;

import com.fennevia.xoa_group.model.Report_ZhiLiangerr;
import com.fennevia.xoa_group.net.ReportHttp1;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;


/**
 * New quality error report (质量异常, FormNHMassErr) with pictures. The typed fields and the picked
 * pictures go out through ReportHttp1.uploadReport_ZhiliangErr; on success the report kind screen
 * opens again.
 */
public class ReportNewActivity_ZhiLingPics extends ReportNewPicsFormActivity {

	private EditText et_khnm, et_odcode, et_size, et_pm, et_err, et_odnum, et_reason, et_opinion;

	private Report_ZhiLiangerr zhiLiang;

	@Override
	protected int layoutId() {
		return R.layout.activity_report_new_zhiliangerr;
	}

	@Override
	protected List<String> initForm() {
		zhiLiang = new Report_ZhiLiangerr();
		et_khnm = (EditText) findViewById(R.id.et_khnm);
		et_odcode = (EditText) findViewById(R.id.et_odcode);
		et_size = (EditText) findViewById(R.id.et_size);
		et_pm = (EditText) findViewById(R.id.et_pm);
		et_err = (EditText) findViewById(R.id.et_err);
		et_odnum = (EditText) findViewById(R.id.et_odnum);
		et_reason = (EditText) findViewById(R.id.et_reason);
		et_opinion = (EditText) findViewById(R.id.et_opinion);
		return zhiLiang.getPhoto_path();
	}

	@Override
	protected void upload(String uid, String x, String y, ReportHttp1.GetresultCallback done) {
		zhiLiang.uid = uid;
		zhiLiang.fpid = secondType + "";
		zhiLiang.x = x;
		zhiLiang.y = y;
		zhiLiang.khid = "";
		zhiLiang.khnm = et_khnm.getText().toString().trim();
		zhiLiang.odcode = et_odcode.getText().toString().trim();
		zhiLiang.size = et_size.getText().toString().trim();
		zhiLiang.pm = et_pm.getText().toString().trim();
		zhiLiang.odnum = et_odnum.getText().toString().trim();
		zhiLiang.err = et_err.getText().toString().trim();
		zhiLiang.reason = et_reason.getText().toString().trim();
		zhiLiang.opinion = et_opinion.getText().toString().trim();
		new ReportHttp1().uploadReport_ZhiliangErr(zhiLiang, this, done, dialog_trade, handler);
	}
}
