/*
 * Shows one finance payment entry from the shared check list and lets the user agree, disagree or
 * send it back. The entry is the getCheckList_all() item at the "listId" extra, and every action
 * reads its flowtype, flid and other fields from that same item. initViews shows a progress
 * dialog, builds a read-only header above a timeline list and asks CheckHttp for the payment
 * detail. The reply arrives as message 59, and the handler then reads the result from
 * CheckInfoManager rather than from the message. Decisions go through sendCheck with reply code
 * 49, after which a refresh broadcast is sent and the screen closes.
 */
package com.fennevia.xoa_group.ui.check;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.fennevia.xoa_group.adapter.CheckStepSpAdapter;
import com.fennevia.xoa_group.adapter.FinTimeLineAdapter;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.model.CheckModel;
import com.fennevia.xoa_group.model.FinancePayInfo;
import com.fennevia.xoa_group.model.FlowStep;
import com.fennevia.xoa_group.model.Gps;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.ReportProgressInfo;
import com.fennevia.xoa_group.model.UploadMessageInfo;
import com.fennevia.xoa_group.net.CheckHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.ui.map.MapSingleMarkerActivity;
import com.fennevia.xoa_group.ui.report.ReportFinProgressActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckDetailActivity_Fin_Pay extends BaseCompatActivity implements View.OnClickListener {
	private Button btn_agree, btn_disagree, btn_back;
	private PopupWindow pop_check;
	private View lay_title;
	private TextView tv_title, tv_exit, tv_local;
	private ImageView tv_setting;
	private CheckHttp checkHttp;
	/**
	 * Position of the entry in getCheckList_all(); -1 when the extra is absent.
	 */
	private int index;
	private EditText pay_property, pay_methods, project_name, pay_num, pay_extra, contract_id;
	/**
	 * True from initContentView until onDestroy; while it is false the handler drops every
	 * message, so replies that arrive after teardown never touch the views.
	 */
	private boolean isAlive = false;
	/**
	 * Each digit in this string enables one decision button: '0' agree, '1' disagree, '2' back.
	 * For example, "02" shows agree and back and hides disagree.
	 */
	private String operatStr;
	/**
	 * This is the list handed to FinTimeLineAdapter at construction. It is refilled in place on
	 * message 59 and never reassigned.
	 */
	private List<Map<String, String>> reportProgresslist = new ArrayList<Map<String, String>>();
	/**
	 * Points at the comment box of the popup that was built last.
	 */
	private EditText et_content;
	private Spinner sp_next;
	/**
	 * Reloaded from the entry each time the popup is built; the spinner's selected position
	 * indexes into it.
	 */
	private List<FlowStep> steps;
	private String foId;// 审核状态 1.通过 2.不通过 3.驳回
	private ListView lv_take;
	private FinTimeLineAdapter mAdapter;
	private ProgressDialog dialog;
	private TextView report_per, report_time, report_state;

	/**
	 * Acts on the reply codes given to CheckHttp: 49 after a decision is sent, 59 after the
	 * payment detail loads, and 19, which only closes the progress dialog. Returning false lets
	 * the Handler's own handleMessage run too.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (isAlive) {
				switch (msg.what) {
				case 49:
					PrintTools.showMsgByToast("提交成功", CheckDetailActivity_Fin_Pay.this);
					if (pop_check != null) {
						if (pop_check.isShowing()) {
							pop_check.dismiss();
						}
					}
					// Any receiver registered for "action_list_refresh" is told to reload before
					// this screen finishes.
					Intent intent = new Intent("action_list_refresh");
					sendBroadcast(intent);
					finish();
					break;
				case 59:
					FinancePayInfo info = CheckInfoManager.getInstance().getPayInfo();
					if (info != null) {
						pay_property.setText(info.getPay_property());
						pay_methods.setText(info.getPay_method());
						pay_num.setText(info.getPay_num());
						contract_id.setText(info.getContract_id());
						project_name.setText(info.getProject_name());
						pay_extra.setText(info.getPay_extra());
						// A two-part value shows only its first part, so "A B" shows "A". Three or
						// more parts leave report_time unchanged, and a value without a space is
						// shown whole.
						if (info.getPay_date().contains(" ")) {
							String[] array = info.getPay_date().split(" ");
							if (array.length == 2) {
								report_time.setText(array[0]);
							}
						} else {
							report_time.setText(info.getPay_date());
						}
						report_per.setText(info.getDoPNm());
						report_state.setText(info.getFstate());
					}
					reportProgresslist.clear();
					reportProgresslist.addAll(CheckInfoManager.getInstance().getFinProgressLine());
					// Called after the in-place refill so the timeline rows redraw from the new
					// content.
					mAdapter.notifyDataSetInvalidated();
					break;
				case 19:
					if (dialog != null) {
						dialog.dismiss();
					}
					break;
				default:
					break;
				}
			}
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_agree:
			foId = "1";
			// When the entry's okbak is "1", agreeing goes through the comment popup without the
			// step spinner. Otherwise the decision is sent at once with an empty
			// ReportProgressInfo and an empty target step.
			if (CheckInfoManager.getInstance().getCheckList_all().get(index).getOkbak().equals("1")) {
				initPopwindow(false);
				pop_check.showAsDropDown(lay_title);
			} else {
				// 审核同意,直接提交审核
				checkHttp.sendCheck(CheckInfoManager.getInstance().getCheckList_all().get(index).getFlowtype(),
						CheckInfoManager.getInstance().getCheckList_all().get(index).getFlid(),
						new ReportProgressInfo(), foId, "", handler, CheckDetailActivity_Fin_Pay.this, 49);
			}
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
		case R.id.pay_location:
			// The marker reaches MapSingleMarkerActivity through CheckInfoManager's center marker
			// rather than the intent, so it is stored before the activity starts. Nothing happens
			// when the entry has no upload GPS.
			if (CheckInfoManager.getInstance().getCheckList_all().get(index).getGps_upload() != null) {
				Gps gps1 = CheckInfoManager.getInstance().getCheckList_all().get(index).getGps_upload();
				MapMarker marker = new MapMarker();
				marker.setLocation(new LatLng(gps1.getWgLat(), gps1.getWgLon()));
				marker.setUname(CheckInfoManager.getInstance().getCheckList_all().get(index).getCreateManName());
				marker.setTime(CheckInfoManager.getInstance().getCheckList_all().get(index).getTime());
				marker.setStat(true);
				CheckInfoManager.getInstance().setCenterMarker(marker);
				Intent intent = new Intent(CheckDetailActivity_Fin_Pay.this, MapSingleMarkerActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_exit:
			finish();
			break;
		case R.id.tv_setting:
			// 去报备进度页面
			if (CheckInfoManager.getInstance().getCheckList_all().size() > 0) {
				Intent intent = new Intent(CheckDetailActivity_Fin_Pay.this, ReportFinProgressActivity.class);
				intent.putExtra("type", CheckInfoManager.getInstance().getCheckList_all().get(index).getFlowtype());
				intent.putExtra("fpiID", CheckInfoManager.getInstance().getCheckList_all().get(index).getFlid());
				intent.putExtra("cmTp", CheckInfoManager.getInstance().getCheckList_all().get(index).getCmTp());
				// Coordinates are sent as strings, and both are empty when there is no upload GPS.
				// They go out as separate extras and also inside the UploadMessageInfo body.
				String lat, lng;
				Gps gps = CheckInfoManager.getInstance().getCheckList_all().get(index).getGps_upload();
				if (gps == null) {
					lat = "";
					lng = "";
				} else {
					lat = gps.getWgLat() + "";
					lng = gps.getWgLon() + "";
				}
				UploadMessageInfo infos = new UploadMessageInfo();
				infos.setPerson(CheckInfoManager.getInstance().getCheckList_all().get(index).getCreateManName());
				infos.setTime(CheckInfoManager.getInstance().getCheckList_all().get(index).getTime());
				infos.setLat(lat);
				infos.setLng(lng);
				intent.putExtra("lat", lat);
				intent.putExtra("lng", lng);
				intent.putExtra("body", infos);
				startActivity(intent);
			}
			break;
		case R.id.btn_send_check:
			// foId was set by whichever button opened the popup, so this send reports that
			// decision together with the typed comment.
			if (foId != null && !foId.equals("")) {
				String content = et_content.getText().toString();
				ReportProgressInfo info2 = new ReportProgressInfo();
				info2.setContent(content);
				String tofsid = "";
				// Only a disagreement carries a target step. The spinner position indexes steps,
				// which initPopwindow also used as the spinner's adapter data.
				if (foId.equals("2")) {
					if (steps.size() > 0) {
						tofsid = steps.get(sp_next.getSelectedItemPosition()).getId();
					}
				}
				checkHttp.sendCheck(CheckInfoManager.getInstance().getCheckList_all().get(index).getFlowtype(),
						CheckInfoManager.getInstance().getCheckList_all().get(index).getFlid(), info2, foId, tofsid,
						handler, CheckDetailActivity_Fin_Pay.this, 49);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initContentView() {
		// Sets the inherited resid to the progress layout and raises isAlive before any request
		// can be sent.
		resid = R.layout.activity_allcheck_progress;
		isAlive = true;
	}

	@Override
	protected void initTitle() {
		lay_title = findViewById(R.id.title_check);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("上报详情");
		tv_exit = (TextView) findViewById(R.id.tv_exit);
		tv_exit.setOnClickListener(this);
		tv_setting = (ImageView) findViewById(R.id.tv_setting);
		// The group icon starts hidden; its listener opens the progress report page once the icon
		// is visible.
		tv_setting.setVisibility(View.GONE);
		tv_setting.setImageResource(R.drawable.ic_title_group);
		tv_setting.setOnClickListener(this);
	}

	@Override
	protected void initIntent() {
		// operatStr is read from the same entry before the base initIntent runs.
		index = getIntent().getIntExtra("listId", -1);
		operatStr = CheckInfoManager.getInstance().getCheckList_all().get(index).getOperatStr();
		super.initIntent();
	}

	@Override
	@SuppressLint("InflateParams")
	protected void initViews() {
		// The dialog stays up until the handler gets message 19 or the screen is destroyed.
		dialog = new ProgressDialog(this);
		dialog.setMessage("请稍候...");
		dialog.show();
		lv_take = (ListView) findViewById(R.id.listview_report);
		lv_take.setFocusable(false);
		// The payment fields live in a header inflated from the payment layout and added as
		// non-selectable, so they scroll with the timeline rows below.
		View header = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.activity_check_fin_pay, null);
		lv_take.addHeaderView(header, null, false);
		mAdapter = new FinTimeLineAdapter(reportProgresslist, this);
		lv_take.setAdapter(mAdapter);
		btn_agree = (Button) findViewById(R.id.btn_agree);
		btn_disagree = (Button) findViewById(R.id.btn_disagree);
		btn_back = (Button) findViewById(R.id.btn_back);
		pay_property = (EditText) header.findViewById(R.id.pay_property);
		pay_methods = (EditText) header.findViewById(R.id.pay_methods);
		project_name = (EditText) header.findViewById(R.id.pay_name);
		pay_num = (EditText) header.findViewById(R.id.pay_num);
		pay_extra = (EditText) header.findViewById(R.id.pay_extra);
		contract_id = (EditText) header.findViewById(R.id.pay_id);
		// Turning off focus in touch mode keeps these EditTexts from taking focus on tap, so they
		// act as display only.
		pay_property.setFocusableInTouchMode(false);
		pay_methods.setFocusableInTouchMode(false);
		project_name.setFocusableInTouchMode(false);
		pay_num.setFocusableInTouchMode(false);
		pay_extra.setFocusableInTouchMode(false);
		contract_id.setFocusableInTouchMode(false);
		btn_agree.setOnClickListener(this);
		btn_disagree.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		report_per = (TextView) header.findViewById(R.id.report_per);
		report_time = (TextView) header.findViewById(R.id.report_time);
		report_state = (TextView) header.findViewById(R.id.report_state);
		tv_local = (TextView) header.findViewById(R.id.pay_location);
		tv_local.setOnClickListener(this);
		// With no upload GPS the location label is hidden. Otherwise it is underlined and opens
		// the map when clicked.
		if (CheckInfoManager.getInstance().getCheckList_all().get(index).getGps_upload() == null) {
			tv_local.setText("暂无位置信息");
			tv_local.setVisibility(View.GONE);
		} else {
			tv_local.setPaintFlags(tv_local.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			tv_local.setText("位置信息");
		}
		checkHttp = new CheckHttp();
		if (index < 0) {
			PrintTools.showMsgByToast("数据有误", CheckDetailActivity_Fin_Pay.this);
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
			// 获取上报详情和报备详情
			checkHttp.getCheckFinProgressList(CheckInfoManager.getInstance().getCheckList_all().get(index).getFlid(),
					CheckInfoManager.getInstance().getCheckList_all().get(index).getCmTp(), handler,
					CheckDetailActivity_Fin_Pay.this, 59);
			// super.initViews runs only when the index is not negative; with a negative index a
			// toast is shown instead.
			super.initViews();
		}
	}

	@Override
	protected void initObjects() {
		super.initObjects();
	}

	/**
	 * Builds a new popup on every call and replaces pop_check, et_content and sp_next, so the send
	 * button reads the views of the popup opened last. The step label and spinner show only when
	 * isSpShow is true and the entry has at least one step.
	 */
	private void initPopwindow(boolean isSpShow) {
		View popview = getLayoutInflater().inflate(R.layout.layout_check_disagree, null);
		pop_check = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pop_check.setOutsideTouchable(false);
		// Focusable so the comment EditText can take keyboard input.
		pop_check.setFocusable(true);
		pop_check.setTouchable(true);
		pop_check.setAnimationStyle(R.style.pop_fromDownToTop);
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
		CheckStepSpAdapter adapter = new CheckStepSpAdapter(steps, CheckDetailActivity_Fin_Pay.this);
		sp_next.setAdapter(adapter);
		if (steps.size() < 1) {
			tv_flag_step.setVisibility(View.GONE);
			sp_next.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// isAlive is cleared first so handler messages that arrive during teardown are ignored.
		// The popup and dialog are then dismissed so their windows do not outlive the activity.
		isAlive = false;
		if (pop_check != null) {
			pop_check.dismiss();
		}
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
}
