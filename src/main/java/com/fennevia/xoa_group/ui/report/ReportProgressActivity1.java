/*
 * Shows one report's progress as read-only fields and a timeline, and lets a reviewer agree,
 * disagree or send it back. The report data and timeline rows come from ReportHttp and fill
 * disabled EditTexts and the list adapter. The check item is read from CheckInfoManager's shared
 * list at the position passed as "listId", and its operatStr decides which decision buttons
 * appear. A decision button sets foId, then either posts at once through CheckHttp or opens a
 * popup whose send button posts with a comment and, for disagree, a chosen next step. Replies
 * arrive on the shared handler, where code 49 broadcasts a list refresh and closes the screen.
 */
package com.fennevia.xoa_group.ui.report;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.fennevia.xoa_group.adapter.CheckStepSpAdapter;
import com.fennevia.xoa_group.adapter.FinTimeLineAdapter;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.model.CheckModel;
import com.fennevia.xoa_group.model.FlowStep;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.ReportProgressInfo;
import com.fennevia.xoa_group.model.ReportZhiLiang;
import com.fennevia.xoa_group.model.UploadMessageInfo;
import com.fennevia.xoa_group.net.CheckHttp;
import com.fennevia.xoa_group.net.ReportHttp;
import com.fennevia.xoa_group.tools.ListViewUtils;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.ui.map.MapSingleMarkerActivity;
import com.fennevia.xoa_group.view.CustomProgressDialog;
import com.fennevia.xoa_group.view.ImagePop;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportProgressActivity1 extends BaseCompatActivity implements
		View.OnClickListener, MediaPlayer.OnCompletionListener {

	private Button btn_agree;
	private Button btn_disagree;
	private Button btn_back;
	/**
	 * Decision code sent to CheckHttp: "1" agree, "2" disagree, "3" send back; it is set by the
	 * button click and read later by the popup's send button.
	 */
	private String foId;
	private String fpiID;
	private Button btn_upload;
	private CheckHttp checkHttp;
	private EditText et_desc;
	private EditText et_title;
	private View lay_title;
	private TextView tv_title;
	private TextView tv_choose;
	private String cmTp;
	/**
	 * Coordinates stay strings from the intent; they are parsed to double only when the location
	 * row is clicked.
	 */
	private String lat;
	private String lng;
	private ListView lv_take;
	private FinTimeLineAdapter mAdapter;
	private ProgressDialog dialog_report;
	private EditText et_khnm;
	private EditText et_odcode;
	private EditText et_size;
	private EditText et_pm;
	private EditText et_err;
	private EditText et_odnum;
	private EditText et_reason;
	private EditText et_opinion;
	private TextView report_per;
	private TextView report_time;
	private TextView report_state;
	private List<ReportProgressInfo> reportProgresslist = new ArrayList<ReportProgressInfo>();
	private ReportProgressInfo model;
	private CustomProgressDialog mRecordDialog;
	private ImagePop mPop;

	private UploadMessageInfo info;
	/**
	 * Position in CheckInfoManager's check list, or -1 when the intent has no "listId", which
	 * hides the decision buttons.
	 */
	private int index;
	private PopupWindow pop_check;
	private int type;
	private TextView report_location;
	private String operatStr;

	private String tempPath = null;
	private final long STORAGE_LIMIT = 20 * 1024;
	private final int DOWNLOAD_IMAGE = 1;
	private final int DOWNLOAD_AUDIO = 2;
	private int report_content_count = 0;
	/**
	 * Set true in initContentView and false in onDestroy so the handler ignores messages that
	 * arrive after the screen is gone.
	 */
	boolean isActivity = false;

	@Override
	protected void initContentView() {
		resid = R.layout.activity_peport_new;
		// Marks the screen live before any request can post back to the handler.
		isActivity = true;
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Messages after onDestroy are dropped, so the dialog and popup are not touched on a
			// destroyed screen.
			if (isActivity) {
				switch (msg.what) {
				// Keeps the ReportProgressInfo carried in the message object.
				case 15:
					model = (ReportProgressInfo) msg.obj;
					break;
				// Codes 14 and 17 both close the loading dialog opened in initViews.
				case 14:
					if (dialog_report != null) {
						dialog_report.dismiss();
					}
					break;
				case 17:
					if (dialog_report != null) {
						dialog_report.dismiss();
					}
					break;

				// Code 49 is the message code passed to every sendCheck call here, so a finished
				// submission toasts, closes the popup, asks other screens to refresh via the
				// "action_list_refresh" broadcast and closes this one.
				case 49:
					PrintTools.showMsgByToast("提交成功", ReportProgressActivity1.this);
					if (pop_check != null && pop_check.isShowing()) {
						pop_check.dismiss();

					}
					Intent intent = new Intent("action_list_refresh");
					sendBroadcast(intent);
					finish();
					break;
				// Closes the record dialog, the same dialog onCompletion dismisses when playback
				// ends.
				case 19:
					if (mRecordDialog != null) {
						mRecordDialog.dismiss();
						mRecordDialog.cancel();
					}
					break;
				}
			}
			// Returning false lets the Handler also pass the message to its own handleMessage.
			return false;
		}
	});

	@Override
	protected void onDestroy() {
		isActivity = false;
		// The dialog is dismissed here too because a reply may never arrive before the screen
		// closes.
		if (dialog_report != null && dialog_report.isShowing()) {
			dialog_report.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void initTitle() {
		lay_title = findViewById(R.id.title_check);
		TextView tv_back = (TextView) lay_title.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		tv_title = (TextView) lay_title.findViewById(R.id.tv_title);
		tv_title.setText("任务进度");
		tv_choose = (TextView) lay_title.findViewById(R.id.tv_setting);
		// The title bar's settings item is hidden; only the exit item is wired to onClick.
		tv_choose.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_agree:
			foId = "1";// 同意
			System.out.println("CheckInfoManager.getInstance()"
					+ ".getCheckList_all().get(index).getOkbak()="
					+ ((CheckModel) CheckInfoManager.getInstance().getCheckList_all()
							.get(index)).getOkbak());
			// When okbak is "1" the agree decision needs a comment, so the popup opens without the
			// step spinner; otherwise the agree posts at once with an empty ReportProgressInfo and
			// no target step.
			if (((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index))
					.getOkbak().equals("1")) {
				initPopwindow(false);
				pop_check.showAsDropDown(lay_title);
			} else {
				checkHttp.sendCheck(((CheckModel) CheckInfoManager.getInstance()
						.getCheckList_all().get(index)).getFlowtype(),
						((CheckModel) CheckInfoManager.getInstance().getCheckList_all()
								.get(index)).getFlid(), new ReportProgressInfo(),
						foId, "", handler, this, 49);
			}
			break;
		case R.id.btn_disagree:
			foId = "2";// 不同意
			// Only disagree shows the next-step spinner, because only foId "2" sends a target step
			// id.
			initPopwindow(true);
			pop_check.showAsDropDown(lay_title);
			break;
		case R.id.btn_back:
			foId = "3";// 退回
			initPopwindow(false);
			pop_check.showAsDropDown(lay_title);
			break;
		case R.id.report_location:
			// Without the serialized "body" extra there is no person or time for the marker, so
			// the click does nothing.
			if (info != null) {
				MapMarker centerMarker = new MapMarker();
				centerMarker.setLocation(new LatLng(Double.parseDouble(lat),
						Double.parseDouble(lng)));
				centerMarker.setUname(info.getPerson());
				centerMarker.setTime(info.getTime());
				centerMarker.setStat(true);
				// The marker is handed to the map screen through the shared CheckInfoManager
				// rather than through intent extras.
				CheckInfoManager.getInstance().setCenterMarker(centerMarker);
				Intent intent = new Intent(ReportProgressActivity1.this,
						MapSingleMarkerActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_exit:
			finish();
			break;
		case R.id.btn_send_check:
			// foId is empty until a decision button is pressed, so a send without a decision posts
			// nothing.
			if (foId != null && !foId.equals("")) {
				String content = et_content.getText().toString();
				ReportProgressInfo info = new ReportProgressInfo();
				info.setContent(content);
				String tofsid = "";
				// tofsid stays empty unless the decision is disagree and the item has steps; with
				// steps [A, B] and B selected in the spinner, B's id is sent.
				if (foId.equals("2") && steps.size() > 0) {
					tofsid = steps.get(sp_next.getSelectedItemPosition())
							.getId();
				}
				checkHttp.sendCheck(((CheckModel) CheckInfoManager.getInstance()
						.getCheckList_all().get(index)).getFlowtype(),
						((CheckModel) CheckInfoManager.getInstance().getCheckList_all()
								.get(index)).getFlid(), info, foId, tofsid,
						handler, ReportProgressActivity1.this,
						49);
			}
			break;
		case R.id.btn_send:
			// Send button of the form built in initDialogCheck; it posts its title and description
			// with the spinner's selected step.
			if (foId != null && !foId.equals("")) {
				String title = et_title.getText().toString();
				String desc = et_desc.getText().toString();
				ReportProgressInfo info = new ReportProgressInfo();
				info.setTitle(title);
				info.setContent(desc);
				checkHttp.sendCheck(((CheckModel) CheckInfoManager.getInstance()
						.getCheckList_all().get(index)).getFlowtype(),
						((CheckModel) CheckInfoManager.getInstance().getCheckList_all()
								.get(index)).getFlid(), info, foId,
						steps.get(sp_next.getSelectedItemPosition()).getId(),
						handler, this, 49);
			}
			break;
		}
	}

	@Override
	protected void initIntent() {
		super.initIntent();
		fpiID = getIntent().getStringExtra("fpiID");
		cmTp = getIntent().getStringExtra("cmTp");
		lat = getIntent().getStringExtra("lat");
		lng = getIntent().getStringExtra("lng");
		// Extras are read before initViews, which depends on index, fpiID, lat and lng.
		info = (UploadMessageInfo) getIntent().getSerializableExtra("body");
		index = getIntent().getIntExtra("listId", -1);
	}

	@Override
	protected void initViews() {
		checkHttp = new CheckHttp();
		btn_agree = (Button) findViewById(R.id.btn_agree);
		btn_disagree = (Button) findViewById(R.id.btn_disagree);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_agree.setOnClickListener(this);
		btn_disagree.setOnClickListener(this);
		btn_back.setOnClickListener(this);

		LinearLayout lay_bottom_check = (LinearLayout) findViewById(R.id.lay_bottom_check1);

		// With a valid index, operatStr lists the allowed actions by digit: "0" agree, "1"
		// disagree, "2" send back; for example "02" shows agree and back and hides disagree.
		if (index >= 0) {
			lay_bottom_check.setVisibility(View.VISIBLE);
			operatStr = ((CheckModel) CheckInfoManager.getInstance().getCheckList_all()
					.get(index)).getOperatStr();
			if (operatStr.contains("0")) {// 同意
				btn_agree.setVisibility(View.VISIBLE);
			} else {
				btn_agree.setVisibility(View.GONE);
			}
			if (operatStr.contains("1")) {// 不同意
				btn_disagree.setVisibility(View.VISIBLE);
			} else {
				btn_disagree.setVisibility(View.GONE);
			}
			if (operatStr.contains("2")) {// 退回
				btn_back.setVisibility(View.VISIBLE);
			} else {
				btn_back.setVisibility(View.GONE);
			}
		} else {
			lay_bottom_check.setVisibility(View.GONE);
		}

		lv_take = (ListView) findViewById(R.id.listview_report1);
		lv_take.setVisibility(View.VISIBLE);
		ScrollView mainscollview = (ScrollView) findViewById(R.id.scrooll_new);
		mainscollview.setBackgroundColor(Color.WHITE);

		LinearLayout tv_shangbaoliuchang = (LinearLayout) findViewById(R.id.tv_shangbaoliuchang);
		tv_shangbaoliuchang.setVisibility(View.VISIBLE);
		mAdapter = new FinTimeLineAdapter(ReportProgressActivity1.this);
		lv_take.setAdapter(mAdapter);

		et_khnm = (EditText) findViewById(R.id.et_khnm);
		et_odcode = (EditText) findViewById(R.id.et_odcode);
		et_size = (EditText) findViewById(R.id.et_size);
		et_pm = (EditText) findViewById(R.id.et_pm);
		et_err = (EditText) findViewById(R.id.et_err);
		et_odnum = (EditText) findViewById(R.id.et_odnum);
		et_reason = (EditText) findViewById(R.id.et_reason);
		et_opinion = (EditText) findViewById(R.id.et_opinion);

		btn_upload = (Button) findViewById(R.id.btn_upload);
		// Uploading is hidden because this screen only displays an existing report.
		btn_upload.setVisibility(View.GONE);

		View line = (View) findViewById(com.photoselector.R.id.line);
		line.setVisibility(View.VISIBLE);
		LinearLayout ly_zhuangtai = (LinearLayout) findViewById(R.id.ly_zhuangtai);
		ly_zhuangtai.setVisibility(View.VISIBLE);
		report_per = (TextView) findViewById(R.id.report_per);
		report_time = (TextView) findViewById(R.id.report_time);
		report_state = (TextView) findViewById(R.id.report_state);
		LinearLayout ly_location = (LinearLayout) findViewById(R.id.ly_location);
		ly_location.setVisibility(View.VISIBLE);
		report_location = (TextView) findViewById(R.id.report_location);
		report_location.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		report_location.setOnClickListener(this);
		// The location row is hidden when either coordinate is null, empty or "0"; lat "39.1" with
		// lng "0" still hides it, which also keeps Double.parseDouble in onClick away from those
		// values.
		if (lat == null || lat.equals("") || lat.equals("0") || lng == null
				|| lng.equals("") || lng.equals("0")) {
			ly_location.setVisibility(View.GONE);
		}
		// Fields are locked before the data arrives, so the filled values can only be read.
		noedit();

		dialog_report = new ProgressDialog(this);
		dialog_report.setMessage("请稍候...");
		// The dialog stays up until the handler receives code 14 or 17.
		dialog_report.show();
		// 获取进度
		ReportHttp reportHttp = new ReportHttp();
		// Without a "fpiID" extra the progress id falls back to the flid of the check item at
		// index.
		if (fpiID == null || fpiID.equals("")) {
			fpiID = ((CheckModel) CheckInfoManager.getInstance().getCheckList_all()
					.get(index)).getFlid();
		}
		reportHttp.getReportPriceProgress(fpiID, handler,
				ReportProgressActivity1.this, new ReportHttp.GetReportZhiLiang() {

					@Override
					public void getReportZhiLiang(ReportZhiLiang zhiLiang,
							List<Map<String, String>> financeLoanList) {
						// The callback copies each report field into its locked EditText and the
						// reporter, time and state into the status row.
						et_khnm.setText(zhiLiang.khnm);
						et_odcode.setText(zhiLiang.odcode);
						et_size.setText(zhiLiang.size);
						et_pm.setText(zhiLiang.pm);
						et_err.setText(zhiLiang.err);
						et_odnum.setText(zhiLiang.odnum);
						et_reason.setText(zhiLiang.reason);
						et_opinion.setText(zhiLiang.opinion);
						report_per.setText(zhiLiang.doPNm);
						report_time.setText(zhiLiang.ctm);
						report_state.setText(zhiLiang.fstate);

						// Timeline rows are appended, then the list height is set after
						// notifyDataSetChanged so it is measured with the new rows inside the
						// ScrollView.
						mAdapter.adddate(financeLoanList);
						mAdapter.notifyDataSetChanged();
						ListViewUtils.getInstance().setListViewHeight(lv_take);

					}
				});
		// The base class's initViews runs only after all views here are bound and the request is
		// started.
		super.initViews();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Dismissal is wrapped in try/catch so a failure here is printed instead of ending the
		// playback callback with an exception.
		try {
			if (mRecordDialog != null) {
				mRecordDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 服务质量报告不可编辑
	 */
	private void noedit() {
		// Disabling plus removing touch focus keeps the keyboard from opening on any of the eight
		// report fields.
		et_khnm.setEnabled(false);
		et_odcode.setEnabled(false);
		et_size.setEnabled(false);
		et_pm.setEnabled(false);
		et_err.setEnabled(false);
		et_odnum.setEnabled(false);
		et_reason.setEnabled(false);
		et_opinion.setEnabled(false);

		et_khnm.setFocusableInTouchMode(false);
		et_odcode.setFocusableInTouchMode(false);
		et_size.setFocusableInTouchMode(false);
		et_pm.setFocusableInTouchMode(false);
		et_err.setFocusableInTouchMode(false);
		et_odnum.setFocusableInTouchMode(false);
		et_reason.setFocusableInTouchMode(false);
		et_opinion.setFocusableInTouchMode(false);

	}

	// 审核弹窗控件
	private EditText et_content;
	/**
	 * Popup controls are fields because onClick reads the comment, spinner position and step list
	 * after the popup was built.
	 */
	Spinner sp_next;
	List<FlowStep> steps;

	/**
	 * Each call builds a fresh full-screen PopupWindow, replacing pop_check, so the popup shown
	 * matches the latest decision button.
	 */
	private void initPopwindow(boolean isSpShow) {
		View cview = getLayoutInflater().inflate(
				R.layout.layout_check_disagree, null);
		pop_check = new PopupWindow(cview, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Focusable with outside touches off keeps input inside the popup until it is dismissed by
		// the handler on success.
		pop_check.setOutsideTouchable(false);
		pop_check.setFocusable(true);
		pop_check.setTouchable(true);
		pop_check.setAnimationStyle(R.style.pop_fromDownToTop);
		// A transparent background drawable is set on the PopupWindow while the full-screen layout
		// itself provides what is drawn.
		pop_check.setBackgroundDrawable(new ColorDrawable(0));

		Button btn_send_check = (Button) cview.findViewById(R.id.btn_send_check);
		et_content = (EditText) cview.findViewById(R.id.check_desc);
		sp_next = (Spinner) cview.findViewById(R.id.sp_check_next);
		TextView tv_flag_step = (TextView) cview
				.findViewById(R.id.tv_flag_check_step);
		btn_send_check.setOnClickListener(this);

		if (isSpShow) {
			tv_flag_step.setVisibility(View.VISIBLE);
			sp_next.setVisibility(View.VISIBLE);
		} else {
			tv_flag_step.setVisibility(View.GONE);
			sp_next.setVisibility(View.GONE);
		}
		// Steps come from the current check item and fill the spinner even when it is hidden, so
		// onClick can index them by position.
		steps = ((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index))
				.getSteps();
		CheckStepSpAdapter adapter = new CheckStepSpAdapter(steps,
				ReportProgressActivity1.this);
		sp_next.setAdapter(adapter);
		// With no steps the spinner row hides even for disagree, and onClick then sends an empty
		// step id.
		if (steps.size() < 1) {
			tv_flag_step.setVisibility(View.GONE);
			sp_next.setVisibility(View.GONE);
		}
	}

	/**
	 * @Description 暂时未启用
	 */
	private void initDialogCheck() {
		// Builds the title-and-description form whose send button reaches onClick's btn_send case.
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_check_form_fmall, null);
		Dialog dialog = new Dialog(this, R.style.dialog_changepassword);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		LayoutParams p = dialogWindow.getAttributes();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		// The dialog is sized to 90% of the screen width and centered; for a 1080-pixel-wide
		// display that gives 972 pixels.
		p.width = (int) (d.getWidth() * 0.9);
		p.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(p);
		dialog.show();
		LinearLayout liner_price_check = (LinearLayout) view
				.findViewById(R.id.liner_price_check);
		LinearLayout liner_title_check = (LinearLayout) view
				.findViewById(R.id.liner_title_check);
		LinearLayout liner_content_check = (LinearLayout) view
				.findViewById(R.id.liner_content_check);
		LinearLayout liner_photo_check = (LinearLayout) view
				.findViewById(R.id.liner_photo_check);
		LinearLayout liner_record_check = (LinearLayout) view
				.findViewById(R.id.liner_record_check);
		Button btn_send = (Button) view.findViewById(R.id.btn_send);

		// et_desc and et_title are bound here, so onClick's btn_send case reads them only after
		// this form has been built.
		et_desc = (EditText) liner_content_check.findViewById(R.id.check_desc);
		et_title = (EditText) liner_title_check.findViewById(R.id.check_title);
		// Price, photo and record rows are hidden, leaving title and content as the only inputs.
		liner_price_check.setVisibility(View.GONE);
		liner_photo_check.setVisibility(View.GONE);
		liner_record_check.setVisibility(View.GONE);
		btn_send.setOnClickListener(this);

	}
}
