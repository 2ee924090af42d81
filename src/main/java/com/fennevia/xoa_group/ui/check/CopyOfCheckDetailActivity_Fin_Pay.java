/*
 * Shows a finance payment entry from the shared check list on the payment layout itself and lets
 * the user agree, disagree or send it back. The entry is the getCheckList_all() item at the
 * "listId" extra. Its operatStr decides which decision buttons show, and every decision goes to
 * CheckHttp.sendCheck with reply code 49. Agreeing is sent at once, while disagreeing and sending
 * back open a comment popup whose send button submits the stored decision.
 */
package com.fennevia.xoa_group.ui.check;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.CheckStepSpAdapter;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.model.CheckModel;
import com.fennevia.xoa_group.model.FlowStep;
import com.fennevia.xoa_group.model.ReportProgressInfo;
import com.fennevia.xoa_group.net.CheckHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.ui.report.ReportProgressActivity_ManyPics;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

public class CopyOfCheckDetailActivity_Fin_Pay extends BaseCompatActivity implements View.OnClickListener {
	private Button btn_agree, btn_disagree, btn_back;
	private PopupWindow pop_check;
	private View lay_title;
	private TextView tv_title, tv_exit;
	private ImageView tv_setting;
	private CheckHttp checkHttp;
	private int index;
	private TextView pay_property, pay_methods;
	private EditText project_name, pay_num, pay_extra, contract_id;
	private String operatStr;
	private EditText et_content;
	/**
	 * Rebound to the newest popup's spinner each time initPopwindow runs.
	 */
	Spinner sp_next;
	/**
	 * Reloaded from the entry on each popup build and may be null, which the send branch checks.
	 */
	List<FlowStep> steps;
	private String foId;// 审核状态 1.通过 2.不通过 3.驳回

	/**
	 * Only reply 49 is handled: the popup is closed if showing and the screen finishes. This
	 * handler has no liveness flag, so a late reply still runs finish().
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 49:
				PrintTools.showMsgByToast("提交成功", CopyOfCheckDetailActivity_Fin_Pay.this);
				if (pop_check != null) {
					if (pop_check.isShowing()) {
						pop_check.dismiss();
					}
				}
				finish();
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_agree:
			// Agree never opens the popup here; it sends an empty ReportProgressInfo with no
			// target step.
			foId = "1";
			checkHttp.sendCheck(CheckInfoManager.getInstance().getCheckList_all().get(index).getFlowtype(),
					CheckInfoManager.getInstance().getCheckList_all().get(index).getFlid(), new ReportProgressInfo(),
					foId, "", handler, CopyOfCheckDetailActivity_Fin_Pay.this, 49);
			break;
		case R.id.btn_disagree:
			foId = "2";
			initPopwindow(true);
			pop_check.showAsDropDown(lay_title);
			break;
		case R.id.btn_back:
			foId = "3";
			initPopwindow(false);
			pop_check.showAsDropDown(lay_title);
			break;
		case R.id.tv_exit:
			finish();
			break;
		case R.id.tv_setting:
			//去报备进度页面
			if (CheckInfoManager.getInstance().getCheckList_all().size() > 0) {
				// Opens ReportProgressActivity_ManyPics for this entry and passes only the flow
				// type and flid as extras.
				Intent intent = new Intent(CopyOfCheckDetailActivity_Fin_Pay.this, ReportProgressActivity_ManyPics.class);
				intent.putExtra("type", CheckInfoManager.getInstance().getCheckList_all().get(index).getFlowtype());
				intent.putExtra("fpiID", CheckInfoManager.getInstance().getCheckList_all().get(index).getFlid());
				startActivity(intent);
			}
			break;
		case R.id.btn_send_check:
			if (foId != null && !foId.equals("")) {
				String content = et_content.getText().toString();
				ReportProgressInfo info = new ReportProgressInfo();
				info.setContent(content);
				String tofsid = "";
				// tofsid is filled only for foId "2" (disagree, the popup with the step spinner)
				// when steps is non-null and non-empty. Otherwise it is sent as "".
				if (foId.equals("2") && steps != null && steps.size() > 0) {
					tofsid = steps.get(sp_next.getSelectedItemPosition()).getId();
				}
				checkHttp.sendCheck(CheckInfoManager.getInstance().getCheckList_all().get(index).getFlowtype(),
						CheckInfoManager.getInstance().getCheckList_all().get(index).getFlid(), info, foId, tofsid,
						handler, CopyOfCheckDetailActivity_Fin_Pay.this, 49);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initContentView() {
		// The payment layout is the whole content view, so the fields below are found on the
		// activity rather than on a header.
		resid = R.layout.activity_check_fin_pay;
	}

	@Override
	protected void initTitle() {
		lay_title = findViewById(R.id.title_check);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("上报详情");
		tv_exit = (TextView) findViewById(R.id.tv_exit);
		tv_exit.setOnClickListener(this);
		tv_setting = (ImageView) findViewById(R.id.tv_setting);
		tv_setting.setImageResource(R.drawable.ic_title_group);
		tv_setting.setOnClickListener(this);
	}

	@Override
	protected void initIntent() {
		// index defaults to -1 when the extra is absent; operatStr comes from the same entry.
		index = getIntent().getIntExtra("listId", -1);
		operatStr = CheckInfoManager.getInstance().getCheckList_all().get(index).getOperatStr();
		super.initIntent();
	}

	@Override
	protected void initViews() {
		btn_agree = (Button) findViewById(R.id.btn_agree);
		btn_disagree = (Button) findViewById(R.id.btn_disagree);
		btn_back = (Button) findViewById(R.id.btn_back);
		// pay_property and pay_methods use this activity as their click listener, but onClick has
		// no case for their ids, so their taps reach the default branch.
		pay_property = (TextView) findViewById(R.id.pay_property);
		pay_property.setOnClickListener(this);
		pay_methods = (TextView) findViewById(R.id.pay_methods);
		pay_methods.setOnClickListener(this);
		project_name = (EditText) findViewById(R.id.pay_name);
		pay_num = (EditText) findViewById(R.id.pay_num);
		pay_extra = (EditText) findViewById(R.id.pay_extra);
		contract_id = (EditText) findViewById(R.id.pay_id);
		btn_agree.setOnClickListener(this);
		btn_disagree.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		checkHttp = new CheckHttp();
		// A negative index shows only a toast and skips super.initViews.
		if (index < 0) {
			PrintTools.showMsgByToast("数据有误", CopyOfCheckDetailActivity_Fin_Pay.this);
		} else {
			if (operatStr.contains("0")) {
				btn_agree.setVisibility(View.VISIBLE);
			} else {
				btn_agree.setVisibility(View.GONE);
			}
			if (operatStr.contains("1")) {
				btn_disagree.setVisibility(View.VISIBLE);
			} else {
				btn_disagree.setVisibility(View.GONE);
			}
			if (operatStr.contains("2")) {
				btn_back.setVisibility(View.VISIBLE);
			} else {
				btn_back.setVisibility(View.GONE);
			}
			super.initViews();
		}
	}

	@Override
	protected void initObjects() {
		super.initObjects();
	}

	/**
	 * Recreates the popup on each call and replaces pop_check, et_content and sp_next. The step
	 * label and spinner follow isSpShow alone, even when the entry has no steps.
	 */
	private void initPopwindow(boolean isSpShow) {
		View popview = getLayoutInflater().inflate(R.layout.layout_check_disagree, null);
		pop_check = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pop_check.setOutsideTouchable(false);
		pop_check.setFocusable(true);
		pop_check.setTouchable(true);
		pop_check.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Button btn_send = (Button) popview.findViewById(R.id.btn_send_check);
		et_content = (EditText) popview.findViewById(R.id.check_desc);
		sp_next = (Spinner) popview.findViewById(R.id.sp_check_next);
		TextView tv_flag_step = (TextView) popview.findViewById(R.id.tv_flag_check_step);
		btn_send.setOnClickListener(this);
		if (isSpShow) {
			tv_flag_step.setVisibility(View.VISIBLE);
			sp_next.setVisibility(View.VISIBLE);
		} else {
			tv_flag_step.setVisibility(View.GONE);
			sp_next.setVisibility(View.GONE);
		}
		steps = CheckInfoManager.getInstance().getCheckList_all().get(index).getSteps();
		// The adapter is set only for a non-empty step list. With no steps the spinner has no
		// items, and the send branch then leaves tofsid empty.
		if (steps != null && steps.size() > 0) {
			CheckStepSpAdapter adapter = new CheckStepSpAdapter(steps, CopyOfCheckDetailActivity_Fin_Pay.this);
			sp_next.setAdapter(adapter);
		}
	}
}
