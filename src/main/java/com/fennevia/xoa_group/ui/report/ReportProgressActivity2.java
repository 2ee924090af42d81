/*
 * Shows one report or check item in read-only form and lets the user agree, disagree or send it
 * back. initIntent reads the extras; initViews needs them, so it runs after. initViews shows the
 * decision buttons the item allows, opens a wait dialog and asks ReportHttp for the report; its
 * callback fills the fields and the timeline list. A decision click stores a code in foId and
 * either submits through CheckHttp at once or opens a popup for a comment first. Every submission
 * asks for reply code 49, which the shared handler turns into a toast, a refresh broadcast and
 * closing the screen, but only while isActivity is true.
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
import android.util.Log;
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
import com.fennevia.xoa_group.model.TGZreport;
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

public class ReportProgressActivity2 extends BaseCompatActivity implements
		View.OnClickListener, MediaPlayer.OnCompletionListener {

	/**
	 * Created in initViews and used by every decision submission.
	 */
	private CheckHttp checkHttp;
	private int type;
	private ImagePop mPop;
	private Button btn_upload;
	private Button btn_agree;
	private Button btn_disagree;
	private Button btn_back;
	/**
	 * Upload details from the "body" extra; the location row uses it for the marker's person and
	 * time and does nothing while it is null.
	 */
	private UploadMessageInfo info;
	private FinTimeLineAdapter mAdapter;
	private ListView lv_take;
	private String tempPath = null;

	private final long STORAGE_LIMIT = 20 * 1024L;
	private final int DOWNLOAD_IMAGE = 1;
	private final int DOWNLOAD_AUDIO = 2;
	private TextView tv_title;
	private TextView tv_choose;

	private View lay_title;
	private List<ReportProgressInfo> reportProgresslist = new ArrayList<ReportProgressInfo>();
	/**
	 * Read from the "cmTp" extra and kept.
	 */
	private String cmTp;
	/**
	 * Set by handler message 15 from the message object.
	 */
	private ReportProgressInfo model;
	/**
	 * Position of this item in CheckInfoManager's check list, from the "listId" extra; -1 when the
	 * extra is absent, and then the decision bar is hidden.
	 */
	private int index;
	/**
	 * Allowed operations as a string of digit characters; each of "0", "1" and "2" switches one
	 * decision button on.
	 */
	private String operatStr;
	private EditText et_title;
	private EditText et_desc;
	private EditText et_content;
	private EditText et_name;
	private TextView report_per;
	private TextView report_time;
	private TextView report_state;
	private EditText et_zhizhi;
	private EditText et_guige;
	private EditText et_shuliang;
	private EditText et_kehu;
	private EditText et_piciyongliang;
	private EditText et_yueyongliang;
	private EditText et_beizhu;
	/**
	 * Report id used for the progress request; when no extra gives one, initViews falls back to
	 * the check item's flid.
	 */
	private String fpiID;
	private int report_content_count = 0;

	/**
	 * Wait dialog shown while the report loads; handler codes 14 and 17 and onDestroy close it.
	 */
	private ProgressDialog dialog_report;
	private CustomProgressDialog mRecordDialog;
	private String lat;
	private String lng;
	/**
	 * Decision code sent with the check: "1" agree, "2" disagree, "3" send back, set by the
	 * matching button before any send.
	 */
	private String foId;
	private TextView report_location;

	@Override
	protected void initContentView() {
		resid = R.layout.activity_peport_new2;
		isActivity = true;
	}

	@Override
	protected void onDestroy() {
		// Cleared before teardown so handler replies that arrive late are ignored instead of
		// touching a finished screen.
		isActivity = false;
		// Dismissing here keeps the dialog's window from outliving the activity when it closes
		// before the report arrives.
		if (dialog_report != null) {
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
		tv_choose.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Agree needs a comment only when the item's okbak is "1"; otherwise it submits right away
		// with an empty info object and no target step.
		case R.id.btn_agree:
			foId = "1";
			System.out
					.println("CheckInfoManager.getInstance().getCheckList_all().get(index).getOkbak()="
							+ ((CheckModel) CheckInfoManager.getInstance()
									.getCheckList_all().get(index)).getOkbak());
			if (((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index))
					.getOkbak().equals("1")) {
				// false hides the step spinner, since agreeing picks no step.
				initPopwindow(false);
				pop_check.showAsDropDown(lay_title);
			} else {
				checkHttp.sendCheck(
						((CheckModel) CheckInfoManager.getInstance().getCheckList_all()
								.get(index)).getFlowtype(),
						((CheckModel) CheckInfoManager.getInstance().getCheckList_all()
								.get(index)).getFlid(), new ReportProgressInfo(),
						foId, "", handler, this, 49);
			}
			break;
		// Only disagree opens the popup with the next-step spinner, so the user can name the step
		// the flow moves to.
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
		// Builds a map marker from the intent's lat and lng strings and the upload's person and
		// time, stores it in the CheckInfoManager singleton and opens the single-marker map
		// screen.
		case R.id.report_location:
			if (info != null) {
				MapMarker centerMarker = new MapMarker();
				centerMarker.setLocation(new LatLng(Double.parseDouble(lat),
						Double.parseDouble(lng)));
				centerMarker.setUname(info.getPerson());
				centerMarker.setTime(info.getTime());
				centerMarker.setStat(true);
				CheckInfoManager.getInstance().setCenterMarker(centerMarker);
				Intent intent = new Intent(this, MapSingleMarkerActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_exit:
			finish();
			break;
		// Send button inside the decision popup: the popup's comment becomes the content and foId
		// decides the kind of decision.
		case R.id.btn_send_check:
			if (foId != null && !foId.equals("")) {
				String content = et_content.getText().toString();
				ReportProgressInfo info = new ReportProgressInfo();
				info.setContent(content);
				String tofsid = "";
				// A target step is sent only for disagree with at least one step; e.g. foId "2"
				// with spinner position 1 sends steps.get(1).getId(), while agree or back send "".
				if (foId.equals("2") && steps.size() > 0) {
					tofsid = steps.get(sp_next.getSelectedItemPosition())
							.getId();
				}
				checkHttp.sendCheck(
						((CheckModel) CheckInfoManager.getInstance().getCheckList_all()
								.get(index)).getFlowtype(),
						((CheckModel) CheckInfoManager.getInstance().getCheckList_all()
								.get(index)).getFlid(), info, foId, tofsid,
						handler, this, 49);
			}
			break;
		// Send button of the form dialog built by initDialogCheck: sends its title and description
		// together with the step chosen in the popup spinner.
		case R.id.btn_send:
			if (foId != null && !foId.equals("")) {
				String title = et_title.getText().toString();
				String desc = et_desc.getText().toString();
				ReportProgressInfo info = new ReportProgressInfo();
				info.setTitle(title);
				info.setContent(desc);
				checkHttp.sendCheck(
						((CheckModel) CheckInfoManager.getInstance().getCheckList_all()
								.get(index)).getFlowtype(),
						((CheckModel) CheckInfoManager.getInstance().getCheckList_all()
								.get(index)).getFlid(), info, foId, steps.get(sp_next.getSelectedItemPosition()).getId(),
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
		info = (UploadMessageInfo) getIntent().getSerializableExtra("body");
		// -1 is the default, so a missing "listId" gives the read-only mode without the decision
		// bar.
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
		LinearLayout lay_bottom_check = (LinearLayout) this
				.findViewById(R.id.lay_bottom_check1);
		// Example: operatStr "02" shows agree and back and hides disagree; any string lacking all
		// three digits leaves the bar visible but with no buttons.
		if (index >= 0) {
			lay_bottom_check.setVisibility(View.VISIBLE);
			operatStr = ((CheckModel) CheckInfoManager.getInstance().getCheckList_all()
					.get(index)).getOperatStr();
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
		} else {
			lay_bottom_check.setVisibility(View.GONE);
		}

		lv_take = (ListView) findViewById(R.id.listview_report1);
		lv_take.setVisibility(View.VISIBLE);
		ScrollView scoll = (ScrollView) findViewById(R.id.scrooll_new);
		scoll.setBackgroundColor(Color.WHITE);
		LinearLayout layout = (LinearLayout)findViewById(R.id.tv_shangbaoliuchang);
		layout.setVisibility(View.VISIBLE);
		mAdapter = new FinTimeLineAdapter(this);
		lv_take.setAdapter(mAdapter);

		et_zhizhi = (EditText) findViewById(R.id.et_zhizhi);
		et_guige = (EditText) findViewById(R.id.et_guige);
		et_shuliang = (EditText) findViewById(R.id.et_shuliang);
		et_kehu = (EditText) findViewById(R.id.et_kehu);
		et_piciyongliang = (EditText) findViewById(R.id.et_piciyongliang);
		et_yueyongliang = (EditText) findViewById(R.id.et_yueyongliang);
		et_beizhu = (EditText) findViewById(R.id.et_beizhu);
		
		btn_upload = (Button) findViewById(R.id.btn_upload);
		btn_upload.setVisibility(View.GONE);
		View line = findViewById(com.photoselector.R.id.line);
		line.setVisibility(View.VISIBLE);
		LinearLayout layout2 = (LinearLayout)findViewById(R.id.ly_zhuangtai);
		layout2.setVisibility(View.VISIBLE);
		
		report_per = (TextView) findViewById(R.id.report_per);
		report_time = (TextView) findViewById(R.id.report_time);
		report_state = (TextView) findViewById(R.id.report_state);
		LinearLayout ly_location = (LinearLayout)findViewById(R.id.ly_location);
		ly_location.setVisibility(View.VISIBLE);
		report_location = (TextView) findViewById(R.id.report_location);
		report_location.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		report_location.setOnClickListener(this);
		
		// The location link is hidden when either coordinate is missing, empty or "0", because the
		// map marker is built by parsing both strings.
		if(lat == null || lat.equals("") || lat.equals("0") || lng == null || lng.equals("") || lng.equals("0") ){
			ly_location.setVisibility(View.GONE);
		}

		
		// Report fields are only displayed here and never edited.
		noedit();

		dialog_report = new ProgressDialog(this);
		dialog_report.setMessage("请稍候...");
		// The dialog opens before the request so it covers the wait; the handler closes it on the
		// reply codes.
		dialog_report.show();
		ReportHttp reportHttp = new ReportHttp();
		if (fpiID == null || fpiID.equals("")) {
			fpiID = ((CheckModel) CheckInfoManager.getInstance().getCheckList_all()
					.get(index)).getFlid();
		}
		// Request replies go to the shared handler; the report data itself arrives through this
		// callback.
		reportHttp.getReportPriceProgress2(fpiID, handler, this,new ReportHttp.GetReportTGZreport(){

			@Override
			public void getReportZhiLiang(TGZreport tgZreport,List<Map<String, String>> datalist) {
				// Fills the read-only form from the returned report object, one field per
				// EditText.
				et_zhizhi.setText(tgZreport.pm);
				et_guige.setText(tgZreport.size);
				et_shuliang.setText(tgZreport.odnum);
				et_kehu.setText(tgZreport.khnm);
				et_piciyongliang.setText(tgZreport.batcha);
				et_yueyongliang.setText(tgZreport.montha);
				et_beizhu.setText(tgZreport.remark);
				
				report_per.setText(tgZreport.doPNm);
				report_time.setText(tgZreport.ctm);
				report_state.setText(tgZreport.fstate);
				
				// The timeline rows are added to the adapter, and the list is refreshed before its
				// height is recomputed so the new row count counts.
				mAdapter.adddate(datalist);
				mAdapter.notifyDataSetChanged();
				Log.e("xx", mAdapter.getCount() +"**********");
				ListViewUtils.getInstance().setListViewHeight(lv_take);
			}
			
		});
		super.initViews();
	}

	/** Dismisses the record dialog when playback ends. **/
	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			if (mRecordDialog != null) {
				mRecordDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	boolean isActivity = false;
	private PopupWindow pop_check;
	Spinner sp_next;
	List<FlowStep> steps;
	/**
	 * Message codes: 14 and 17 close the wait dialog, 15 stores the model, 19 closes the record
	 * dialog and 49 marks a check submission as done. Nothing is handled while isActivity is
	 * false.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (isActivity) {
				switch (msg.what) {
				case 14:
					if (dialog_report != null) {
						dialog_report.dismiss();
					}
					break;
				case 15:
					model = (ReportProgressInfo) msg.obj;
					break;
				case 17:
					if (dialog_report != null) {
						dialog_report.dismiss();
					}
					break;
				case 19:
					if (mRecordDialog != null) {
						mRecordDialog.dismiss();
						mRecordDialog.cancel();
					}
					break;
				// Shows a toast, closes the popup, broadcasts "action_list_refresh" and finishes
				// the screen.
				case 49:
					// check submitted: close the popup, refresh the list and leave
					PrintTools
							.showMsgByToast("提交成功", ReportProgressActivity2.this);
					if (pop_check != null && pop_check.isShowing()) {
						pop_check.dismiss();
					}
					Intent intent = new Intent("action_list_refresh");
					sendBroadcast(intent);
					finish();
					break;
				default:
					break;
				}

			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	/**
	 * Each field is both disabled and made unfocusable in touch mode, so a tap neither edits it
	 * nor brings up the keyboard.
	 */
	private void noedit() {
		et_zhizhi.setEnabled(false);
		et_guige.setEnabled(false);
		et_shuliang.setEnabled(false);
		et_kehu.setEnabled(false);
		et_piciyongliang.setEnabled(false);
		et_yueyongliang.setEnabled(false);
		et_beizhu.setEnabled(false);
		
		et_zhizhi.setFocusableInTouchMode(false);
		et_guige.setFocusableInTouchMode(false);
		et_shuliang.setFocusableInTouchMode(false);
		et_kehu.setFocusableInTouchMode(false);
		et_piciyongliang.setFocusableInTouchMode(false);
		et_yueyongliang.setFocusableInTouchMode(false);
		et_beizhu.setFocusableInTouchMode(false);
	}
	/**
	 * Builds a fresh full-screen popup on each call and repoints et_content and sp_next at its
	 * views, so the popup send button always reads the newest popup. isSpShow decides whether the
	 * next-step label and spinner are visible.
	 */
	private void initPopwindow(boolean isSpShow) {
		View cview = getLayoutInflater().inflate(
				R.layout.layout_check_disagree, null);
		pop_check = new PopupWindow(cview, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		pop_check.setOutsideTouchable(false);
		pop_check.setFocusable(true);
		pop_check.setTouchable(true);
		pop_check.setAnimationStyle(R.style.pop_fromDownToTop);
		// A transparent background drawable is set, since PopupWindow on older Android versions
		// closes on back or outside touch only when it has one.
		pop_check.setBackgroundDrawable(new ColorDrawable(0));
		Button btn_send = (Button) cview.findViewById(R.id.btn_send_check);
		et_content = (EditText) cview.findViewById(R.id.check_desc);
		sp_next = (Spinner) cview.findViewById(R.id.sp_check_next);
		TextView tv_flag_step = (TextView) cview
				.findViewById(R.id.tv_flag_check_step);
		btn_send.setOnClickListener(this);
		if (isSpShow) {
			tv_flag_step.setVisibility(View.VISIBLE);
			sp_next.setVisibility(View.VISIBLE);
		} else {
			tv_flag_step.setVisibility(View.GONE);
			sp_next.setVisibility(View.GONE);
		}
		// steps is kept in a field because the send handlers index it with the spinner's selected
		// position.
		steps = ((CheckModel) CheckInfoManager.getInstance().getCheckList_all().get(index))
				.getSteps();
		CheckStepSpAdapter adapter = new CheckStepSpAdapter(steps, this);
		sp_next.setAdapter(adapter);
		// With no steps the spinner stays hidden even when isSpShow is true, and the popup send
		// button then sends no target step.
		if (steps.size() < 1) {
			tv_flag_step.setVisibility(View.GONE);
			sp_next.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a centred dialog for title and description entry, with the price, photo and record
	 * sections hidden. Its send button goes to the btn_send case in onClick.
	 */
	private void initDialogCheck() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_check_form_fmall, null);
		Dialog dialog = new Dialog(this, R.style.dialog_changepassword);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		LayoutParams p = dialogWindow.getAttributes();
		WindowManager m = this.getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		// e.g. a 1080-pixel-wide screen gives a 972-pixel dialog.
		p.width = (int) (d.getWidth() * 0.9); // 宽度为屏幕宽度*0.9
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
		// et_desc and et_title are fields so that onClick can read them when the dialog's send
		// button is pressed.
		et_desc = (EditText) liner_content_check
				.findViewById(R.id.check_desc);
		et_title = (EditText) liner_title_check
				.findViewById(R.id.check_title);
		liner_price_check.setVisibility(View.GONE);
		liner_photo_check.setVisibility(View.GONE);
		liner_record_check.setVisibility(View.GONE);
		btn_send.setOnClickListener(this);
	}
}
