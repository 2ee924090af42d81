/*
 * Shows a read-only quality-inspection record for the weighing slip whose id arrives as the "bdid"
 * extra. Every onResume calls getDetail, which opens a progress dialog and has JxcHttp fetch the
 * record, passing the handler below as the reply channel. Replies come back as Message codes: 12
 * copies a JXC_ZhijianModel into the text views, 10 closes the dialog, and 13 to 16 show toasts,
 * with 13 also closing the screen. The isActivity flag is set by getDetail and cleared by
 * onDestroy, so replies that land after destruction are dropped.
 */
package com.fennevia.xoa_group.ui.jxc;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennevia.xoa_group.model.JXC_ZhijianModel;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.JxcHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_tjnengyuan.R;

/**
 * 首页-进销存-质检详情
 */
public class JXC_ZhiJianDetailActivity_old extends BaseCompatActivity implements View.OnClickListener {
	/**
	 * Exit button from the title bar; it is the only view whose click onClick acts on.
	 */
	private TextView tv_exit;
	/** 过磅单号 */
	private TextView pound_id;
	/** 车号 */
	private TextView car_num;
	/** 杂质X重量 */
	private TextView edit_zazhi4_weight;
	private TextView edit_zazhi3_weight;
	private TextView edit_zawu_weight;
	/** 货物重量输入 */
	private TextView edit_maozhong;
	private TextView edit_jingzhong;
	/** 计算按钮 */
	private TextView btn_calculate;
	/** 杂质X输入框 */
	private TextView edit_zazhi4;
	private TextView edit_zazhi3;
	private TextView edit_zawu;
	/** 其他输入 */
	private TextView dengji_selNo;
	private TextView dengji_sel;
	private TextView edit_kouzhongkg;
	private TextView edit_kouzhongper;
	private TextView edit_shuifen;
	private TextView edit_jyjianshu;
	private TextView edit_zhijianper;
	private TextView edit_beizhu;
	private Button btn_waste;

	private Button btn_upload;

	private String[] levelName;// 等级名称数组
	private String[] levelId;// 等级id数组

	/**
	 * Replaced by every message 12, so it always holds the last record received.
	 */
	private JXC_ZhijianModel upLoadModel;// 用于存储详情数据
	private Button btn_sure;
	private PopupWindow popWheel;
	private ProgressDialog dialog_zhijian;// 提示框
	/**
	 * Read first by the handler, so every message is ignored unless this is true.
	 */
	private boolean isActivity = false;// 页面是否处于活动状态
	private String bdid = "";// 过磅id
	@SuppressWarnings("all")
	private String bdtyp = "2";// 单据类型
	JxcHttp jxcHttp;// 网络请求
	/**
	 * Receives JxcHttp replies on the thread that created this Handler; msg.what picks the action
	 * and msg.obj carries the record for code 12.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (isActivity) {
				switch (msg.what) {
				// Closes the dialog that getDetail opened; the shown code closes it only here or
				// at the next getDetail call.
				case 10:

					if (dialog_zhijian != null) {
						dialog_zhijian.dismiss();
					}
					break;
				case 13:
					PrintTools.showMsgByToast("检验质检操作成功", JXC_ZhiJianDetailActivity_old.this);
					// Closes the screen after a successful operation; the other toasts leave it
					// open so the user can retry.
					finish();
					break;
				case 14:
					PrintTools.showMsgByToast("检验质检操作异常，请重试", JXC_ZhiJianDetailActivity_old.this);
					break;
				case 16:
					PrintTools.showMsgByToast("检验质检操作没有数据", JXC_ZhiJianDetailActivity_old.this);
					break;
				case 15:
					PrintTools.showMsgByToast("检验质检操作数据不完全，请填写完整数据", JXC_ZhiJianDetailActivity_old.this);
					break;
				case 12:
					// A record is applied only while a dialog exists, which getDetail guarantees
					// by creating one before it sends the request.
					if (dialog_zhijian != null) {
						upLoadModel = (JXC_ZhijianModel) msg.obj;
						pound_id.setText(upLoadModel.getBdNo());
						car_num.setText(upLoadModel.getCarNo());
						edit_zazhi4_weight.setText(upLoadModel.getZazhi4kg());
						edit_zazhi3_weight.setText(upLoadModel.getZazhi3kg());
						edit_zawu_weight.setText(upLoadModel.getZawukg());
						edit_maozhong.setText(upLoadModel.getMaokg());
						edit_jingzhong.setText(upLoadModel.getJingkg());
						edit_zazhi4.setText(upLoadModel.getZazhi4());
						edit_zazhi3.setText(upLoadModel.getZazhi3());
						edit_zawu.setText(upLoadModel.getZawu());
						// Only the level name is shown; dengji_selNo is left unchanged.
						dengji_sel.setText(upLoadModel.getProduceLvNm());
						edit_kouzhongkg.setText(upLoadModel.getKoukg());
						edit_kouzhongper.setText(upLoadModel.getKouper());
						edit_shuifen.setText(upLoadModel.getShuifen());
						edit_jyjianshu.setText(upLoadModel.getJianshu());

						edit_zhijianper.setText(upLoadModel.getPerson());
						edit_beizhu.setText(upLoadModel.getBeizhu());
					}
					break;
				}
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	@Override
	protected void initContentView() {
		// Chooses the detail layout through the inherited resid field.
		resid = R.layout.activity_zhijian_detail;
	}

	@Override
	protected void initTitle() {
		// The title container is looked up with an id from the in.srain.cube library's R class,
		// while its child views use this app's R ids.
		View view = findViewById(in.srain.cube.R.id.title);
		TextView textView = (TextView) view.findViewById(R.id.tv_title);
		textView.setText("质检详情");
		tv_exit = (TextView) view.findViewById(R.id.tv_exit);
		tv_exit.setOnClickListener(this);
	}

	@Override
	protected void initIntent() {
		super.initIntent();
		// Whatever the extra holds, null included, is passed unchanged to the request in
		// getDetail.
		bdid = getIntent().getStringExtra("bdid");
	}

	@Override
	protected void initViews() {
		super.initViews();
		pound_id = (TextView) findViewById(R.id.pound_id_text);
		car_num = (TextView) findViewById(R.id.car_num_text);
		edit_zazhi4_weight = (TextView) findViewById(R.id.edit_zazhi_weight);
		edit_zazhi3_weight = (TextView) findViewById(R.id.edit_zazhi2_weight);
		edit_zawu_weight = (TextView) findViewById(R.id.edit_zawu_weight);
		edit_maozhong = (TextView) findViewById(R.id.edit_maozhong);
		edit_jingzhong = (TextView) findViewById(R.id.edit_jingzhong);
		btn_calculate = (TextView) findViewById(R.id.btn_calculate);
		btn_calculate.setOnClickListener(this);
		edit_zazhi4 = (TextView) findViewById(R.id.edit_zazhi);
		edit_zazhi3 = (TextView) findViewById(R.id.edit_zazhi2);
		edit_zawu = (TextView) findViewById(R.id.edit_zawu);
		dengji_selNo = (TextView) findViewById(R.id.dengji_selNo);
		dengji_sel = (TextView) findViewById(R.id.dengji_sel);
		dengji_sel.setOnClickListener(this);
		edit_kouzhongkg = (TextView) findViewById(R.id.edit_kouzhongkg);
		edit_kouzhongper = (TextView) findViewById(R.id.edit_kouzhongper);
		edit_shuifen = (TextView) findViewById(R.id.edit_shuifen);
		edit_jyjianshu = (TextView) findViewById(R.id.edit_jyjianshu);
		edit_zhijianper = (TextView) findViewById(R.id.edit_zhijianper);
		edit_beizhu = (TextView) findViewById(R.id.edit_beizhu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to the foreground, not only on first display, so edits made
		// elsewhere show up here.
		getDetail();
	}

	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy so that a late reply cannot touch views or finish a
		// screen that is being destroyed.
		isActivity = false;
		super.onDestroy();
	}

	/**
	 * Sets isActivity before sending the request so the handler accepts the reply. The dialog
	 * shown here is closed by message 10, or by the next call before it shows a new one.
	 */
	public void getDetail() {
		isActivity = true;
		if (dialog_zhijian != null) {
			dialog_zhijian.dismiss();
		}
		dialog_zhijian = new ProgressDialog(this);
		dialog_zhijian.setMessage("请稍候...");
		dialog_zhijian.show();
		JxcHttp jxcHttp = new JxcHttp();
		// The request carries the logged-in uid from the User singleton plus the slip id, and the
		// handler gets the reply.
		jxcHttp.getZhiJianAlreadyDetail(User.getInstance().getUid(), bdid, handler, this);
	}

	@Override
	public void onClick(View v) {
		// Clicks from btn_calculate and dengji_sel are registered on this listener too, but they
		// fall through to default and do nothing.
		switch (v.getId()) {
		case R.id.tv_exit:
			finish();
			break;

		default:
			break;
		}

	}
}
