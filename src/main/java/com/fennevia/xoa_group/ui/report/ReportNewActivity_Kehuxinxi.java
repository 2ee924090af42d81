package com.fennevia.xoa_group.ui.report;

import android.widget.EditText;

import com.fennevia.xoa_group.model.Report_kehuxinxidan;
import com.fennevia.xoa_group.net.ReportHttp1;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;


/**
 * New customer information report (客户信息, FormNHCustomerInfo) with pictures. The typed fields and
 * the picked pictures go out through ReportHttp1.uploadReport_KeHuXinXi; on success the report kind
 * screen opens again.
 */
public class ReportNewActivity_Kehuxinxi extends ReportNewPicsFormActivity {

	private EditText et_kehumingcheng, et_dizhi, et_lianxiren, et_dianhua, et_sanzhengshifoutigong,
			et_huanpingbaogao, et_yuguyudingdanliang, et_kehushengchanzhi, et_gudingzichan, et_zhangqi,
			et_qitashuoming;

	private Report_kehuxinxidan kehuxinxi;

	@Override
	protected int layoutId() {
		return R.layout.activity_report_new_kehuxinxi;
	}

	@Override
	protected List<String> initForm() {
		kehuxinxi = new Report_kehuxinxidan();
		et_kehumingcheng = (EditText) findViewById(R.id.et_kehumingcheng);
		et_dizhi = (EditText) findViewById(R.id.et_dizhi);
		et_lianxiren = (EditText) findViewById(R.id.et_lianxiren);
		et_dianhua = (EditText) findViewById(R.id.et_dianhua);
		et_sanzhengshifoutigong = (EditText) findViewById(R.id.et_sanzhengshifoutigong);
		et_huanpingbaogao = (EditText) findViewById(R.id.et_huanpingbaogao);
		et_yuguyudingdanliang = (EditText) findViewById(R.id.et_yuguyudingdanliang);
		et_kehushengchanzhi = (EditText) findViewById(R.id.et_kehushengchanzhi);
		et_gudingzichan = (EditText) findViewById(R.id.et_gudingzichan);
		et_zhangqi = (EditText) findViewById(R.id.et_zhangqi);
		et_qitashuoming = (EditText) findViewById(R.id.et_qitashuoming);
		return kehuxinxi.getPhoto_path();
	}

	@Override
	protected void upload(String uid, String x, String y, ReportHttp1.GetresultCallback done) {
		kehuxinxi.uid = uid;
		kehuxinxi.fpid = secondType + "";
		kehuxinxi.x = x;
		kehuxinxi.y = y;
		kehuxinxi.txtMingCheng = et_kehumingcheng.getText().toString().trim();
		kehuxinxi.txtDiZhi = et_dizhi.getText().toString().trim();
		kehuxinxi.txtLianXiRen = et_lianxiren.getText().toString().trim();
		kehuxinxi.txtDianHua = et_dianhua.getText().toString().trim();
		kehuxinxi.txtSanZheng = et_sanzhengshifoutigong.getText().toString().trim();
		kehuxinxi.txtHuanPing = et_huanpingbaogao.getText().toString().trim();
		kehuxinxi.txtYueDingLiang = et_yuguyudingdanliang.getText().toString().trim();
		kehuxinxi.txtShengChanZhi = et_kehushengchanzhi.getText().toString().trim();
		kehuxinxi.txtZiChan = et_gudingzichan.getText().toString().trim();
		kehuxinxi.txtZhangQi = et_zhangqi.getText().toString().trim();
		kehuxinxi.txtShuoMing = et_qitashuoming.getText().toString().trim();
		new ReportHttp1().uploadReport_KeHuXinXi(kehuxinxi, this, done, dialog_trade, handler);
	}
}
