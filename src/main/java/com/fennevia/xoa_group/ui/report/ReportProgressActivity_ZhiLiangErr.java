/*
 * Shows one quality-error report as read-only fields, a timeline of its flow history and a grid of
 * picture thumbnails, and lets the user approve, reject or send back the approval item chosen by
 * the intent's list index. initViews uses the fields that initIntent sets, enables buttons from
 * the item's operation string, opens a progress dialog and asks ReportHttp for the report; the
 * callback fills the fields and adds thumbnail URLs. Tapping a thumbnail picks a storage folder
 * and downloads the full picture, which the shared handler then shows. Approval actions open a
 * popup whose send button calls CheckHttp.sendCheck, and handler message 49 broadcasts a list
 * refresh and finishes. The handler ignores every message once onDestroy clears isActivity.
 */
package com.fennevia.xoa_group.ui.report;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.fresco.sample.configs.ConfigConstants;
import com.facebook.fresco.sample.instrumentation.ReportNewPicsAdapter;
import com.syrolio.lib.Device;
import com.syrolio.lib.utils.FileUtils;
import com.photoselector.model.PhotoModel;
import com.fennevia.xoa_group.adapter.CheckStepSpAdapter;
import com.fennevia.xoa_group.adapter.FinTimeLineAdapter;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.model.FlowStep;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.ReportProgressInfo;
import com.fennevia.xoa_group.model.Report_ZhiLiangerr;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportProgressActivity_ZhiLiangErr extends BaseCompatActivity
		implements View.OnClickListener, MediaPlayer.OnCompletionListener {
	/**
	 * foId holds the chosen action: "1" agree, "2" disagree, "3" send back, set by the three
	 * buttons and read when a popup send button is pressed; null or empty means no action was
	 * chosen yet, so the send cases return early.
	 */
	private String foId, fpiID,cmTp;

	private ListView lv_take;
	private ImagePop mPop;
	private CustomProgressDialog mRecordDialog;
	private UploadMessageInfo info;
	private FinTimeLineAdapter mAdapter; 
	private ProgressDialog dialog_report;
	private ReportNewPicsAdapter picsAdapter;
	private GridView gd_reportprogress;
	private List<PhotoModel> data;
	 
	private List<ReportProgressInfo> reportProgresslist = new ArrayList<ReportProgressInfo>();
	private CheckHttp checkHttp;
	
	private Button btn_agree, btn_disagree, btn_back;
	private View lay_title;
	private TextView tv_title, tv_choose;

	private TextView report_per, report_time, report_state, report_location;

	private PopupWindow pop_check;
	private EditText et_content;
	private EditText et_desc;
	private EditText et_title;
	Spinner sp_next;
	List<FlowStep> steps;
	
	private String lat, lng;
	/**
	 * index is the position in CheckInfoManager's check list, or -1 when the intent has no listId;
	 * the approval code calls get(index), so it needs index >= 0.
	 */
	private int type, index;

	private String operatStr;
	private Button btn_upload;

	private EditText et_khnm;
	private EditText et_odcode;
	private EditText et_size;
	private EditText et_pm;
	private EditText et_err;
	private EditText et_odnum;
	private EditText et_reason;
	private EditText et_opinion;
	private ReportProgressInfo model;
	@Override
	protected void initContentView() {
		// isActivity is set here so the handler accepts replies from the start; Fresco is
		// initialised before the thumbnail grid is built.
		resid = R.layout.activity_report_new_zhiliangerr;
		isActivity=true;
		ConfigConstants.init(getResources());
		Fresco.initialize(this, ConfigConstants.getImagePipelineConfig(this));
	}

	@Override
	protected void onDestroy() {	
		// Clearing the flag first makes the handler drop network replies that arrive after the
		// activity is gone.
		isActivity=false;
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
		tv_choose.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_agree:
			foId = "1";
			System.out.println(
					"CheckInfoManager.getInstance().getCheckList_all().get(index).getOkbak()="
							+ CheckInfoManager.getInstance().getCheckList_all().get(index).getOkbak());
			// 如果有回调后通过，则弹出确认框
			if (CheckInfoManager.getInstance().getCheckList_all().get(index).getOkbak().equals("1")) {
				initPopwindow(false);
				pop_check.showAsDropDown(lay_title);
			} else {
				// Without the okbak confirmation, approval is sent at once with an empty
				// ReportProgressInfo and no target step; the reply reaches handler under request
				// code 0X0031.
				checkHttp.sendCheck(CheckInfoManager.getInstance().getCheckList_all().get(index).getFlowtype(),
						CheckInfoManager.getInstance().getCheckList_all().get(index).getFlid(),
						new ReportProgressInfo(), foId, "", handler, this, 0X0031);
			}
			break;
		case R.id.btn_disagree:
			// Rejecting is the only action that shows the step spinner, so the user can pick the
			// step to return to.
			foId = "2";
			initPopwindow(true);
			pop_check.showAsDropDown(lay_title);
			break;
		case R.id.btn_back:
			// Sending back uses the same popup but with the spinner hidden.
			foId = "3";
			initPopwindow(false);
			pop_check.showAsDropDown(lay_title);
			break;
		case R.id.report_location:
			if (info != null) {
				MapMarker centerMarker = new MapMarker();
				// The location row is hidden in initViews when either coordinate is null, empty or
				// "0", so this click only comes with both coordinates set.
				centerMarker.setLocation(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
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
		case R.id.btn_send_check:
			// Guards against the popup send button being pressed before an action button has set
			// foId.
			if (foId == null || foId.equals("")) {
				return;
			}

			// 发 送
			String content = et_content.getText().toString();
			ReportProgressInfo info = new ReportProgressInfo();
			info.setContent(content);
			// 不通过的情况下，传所选步骤的id标记而不是步骤的顺序号
			String tofsid = "";
			// Example: with steps [A, B] and spinner position 1, tofsid becomes B's id; with no
			// steps it stays empty.
			if (foId.equals("2")) {
				if (steps.size() > 0) {
					tofsid = steps.get(sp_next.getSelectedItemPosition()).getId();
				}
			}
			checkHttp.sendCheck(CheckInfoManager.getInstance().getCheckList_all().get(index).getFlowtype(),
					CheckInfoManager.getInstance().getCheckList_all().get(index).getFlid(), info, foId, tofsid, handler,
					this, 0X0031);

			break;
		case R.id.btn_send:
			// Unlike btn_send_check, this path always reads the spinner's selected step, so steps
			// must be non-empty and sp_next must already be set by initPopwindow.
			if (foId == null || foId.equals("")) {
				return;
			}

			// 发送
			String title = et_title.getText().toString();
			String desc = et_desc.getText().toString();
			ReportProgressInfo info2 = new ReportProgressInfo();
			info2.setTitle(title);
			info2.setContent(desc);
			checkHttp.sendCheck(CheckInfoManager.getInstance().getCheckList_all().get(index).getFlowtype(),
					CheckInfoManager.getInstance().getCheckList_all().get(index).getFlid(), info2, foId,
					steps.get(sp_next.getSelectedItemPosition()).getId(), handler, this, 0X0031);
			break;

		default:
			break;
		}
	}

	@Override
	protected void initIntent() {
		super.initIntent();
		// fpiID may be absent; initViews then falls back to the list item's flid.
		fpiID = getIntent().getStringExtra("fpiID");
		cmTp = getIntent().getStringExtra("cmTp");
		lat = getIntent().getStringExtra("lat");
		lng = getIntent().getStringExtra("lng");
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

		// The approval bar only appears when the screen was opened from a position in the check
		// list.
		if (index >= 0) {
			lay_bottom_check.setVisibility(View.VISIBLE);
			// operatStr lists allowed operations as digits; for example "02" shows agree and send
			// back and hides disagree.
			operatStr = CheckInfoManager.getInstance().getCheckList_all().get(index).getOperatStr();
			
			// 按可用操作显示按钮: 0 通过; 1 不通过; 2 退回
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
		findViewById(R.id.scrooll_new).setBackgroundColor(Color.WHITE);
		LinearLayout layout =(LinearLayout)findViewById(R.id.tv_shangbaoliuchang);
		layout.setVisibility(View.VISIBLE);
		mAdapter = new FinTimeLineAdapter(this);
		lv_take.setAdapter(mAdapter);
		et_khnm=(EditText)findViewById(R.id.et_khnm);
		et_odcode=(EditText)findViewById(R.id.et_odcode);
		et_size=(EditText)findViewById(R.id.et_size);
		et_pm=(EditText)findViewById(R.id.et_pm);
		et_err=(EditText)findViewById(R.id.et_err);
		et_odnum=(EditText)findViewById(R.id.et_odnum);
		et_reason=(EditText)findViewById(R.id.et_reason);
		et_opinion=(EditText)findViewById(R.id.et_opinion);
		btn_upload=(Button)findViewById(R.id.btn_upload);
		btn_upload.setVisibility(View.GONE);
		// The divider id comes from the photoselector library's resources, not the app's.
		View line=findViewById(com.photoselector.R.id.line);
		line.setVisibility(View.VISIBLE);
		LinearLayout layout3=(LinearLayout)findViewById(R.id.ly_zhuangtai);
		layout3.setVisibility(View.VISIBLE);	
		
		report_per = (TextView) findViewById(R.id.report_per);
		report_time = (TextView) findViewById(R.id.report_time);
		report_state = (TextView) findViewById(R.id.report_state);

		LinearLayout ly_location = (LinearLayout) findViewById(R.id.ly_location);
		ly_location.setVisibility(View.VISIBLE);
		report_location = (TextView) findViewById(R.id.report_location);
		report_location.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		report_location.setOnClickListener(this);
		// Hiding the row here keeps onClick from parsing empty or zero coordinates.
		if (lat == null || lat.equals("") || lat.equals("0") || lng == null || lng.equals("") || lng.equals("0")) {
			ly_location.setVisibility(View.GONE);
		}
		// The report is view-only, so all form fields are locked before data arrives.
		noedit();

		// This dialog stays up until handler case 14 dismisses it.
		dialog_report = new ProgressDialog(this);
		dialog_report.setMessage("请稍候...");
		dialog_report.show();

		ReportHttp reportWrokHttp = new ReportHttp();
		// The fallback reads the list item, so it needs index >= 0.
		if (fpiID == null || fpiID.equals("")) {
			fpiID = CheckInfoManager.getInstance().getCheckList_all().get(index).getFlid();
		}

		// The callback uses data and picsAdapter, which are assigned further down, so it must run
		// after initViews returns.
		reportWrokHttp.getReportZhiLiangErr(fpiID, handler, this, new ReportHttp.GetReportZhiLiangErr() {

			@SuppressWarnings("unchecked")
			@Override

			public void getReportZhiLiang(Report_ZhiLiangerr zhiLiang, List<Map<String, String>> financeLoanList, String pics,String u_id) {
				
				et_khnm.setText(zhiLiang.khnm);
				et_odcode.setText(zhiLiang.odcode);
				et_size.setText(zhiLiang.size);
				et_pm.setText(zhiLiang.pm);
				et_err.setText(zhiLiang.err);
				et_odnum.setText(zhiLiang.odnum);
				et_reason.setText(zhiLiang.reason);
				et_opinion.setText(zhiLiang.opinion);
				
				
				// model_pic keeps the uploader id and the '|'-joined picture names so a later
				// thumbnail tap can rebuild the full-size URL.
				model_pic = new ReportProgressInfo();

				model_pic.setUid(u_id);
				model_pic.setPicPath(pics);
				 				
				report_per.setText(zhiLiang.doPNm);
				report_time.setText(zhiLiang.ctm);
				report_state.setText(zhiLiang.fstate);

				// The list sits inside a scroll view, so its height is recomputed to fit every
				// timeline row.
				mAdapter.adddate(financeLoanList);
				ListViewUtils.getInstance().setListViewHeight(lv_take);
			 	mAdapter.notifyDataSetChanged();
				
				// 图片显示
				if (model_pic.getPicPath() != null && !model_pic.getPicPath().equals("")) {
						// Example: pics "a.jpg|b.jpg" adds two PhotoModels whose URLs end in
						// /small/a.jpg and /small/b.jpg, so a grid position equals the index in
						// this split array.
						String[] picPaths = model_pic.getPicPath().split("\\|");
						for (int j = 0; j < picPaths.length; j++) {
							String path_Photo = "http://203.0.113.10:5018/Upload/" + model_pic.getUid() + "/FLow/pic/small/" + picPaths[j];
							
							PhotoModel photoModel = new PhotoModel();
							photoModel.setOriginalPath(path_Photo);

							// 添加图片list
							data.add(photoModel);
						}
						picsAdapter.notifyDataSetChanged();
						// The grid is also resized so every thumbnail row shows inside the scroll
						// view.
						ListViewUtils.getInstance().setListViewHeightBasedOnChildren(gd_reportprogress);
						 
				}

			}
		});
		// ImagePop shows a downloaded full-size picture over the stand image view.
		mPop = new ImagePop(this, (ImageView) findViewById(R.id.stand));
	 	
		gd_reportprogress = (GridView) findViewById(R.id.gd_report);
		data = new ArrayList<PhotoModel>();
		/**
		 * 图片集合
		 */
		picsAdapter = new ReportNewPicsAdapter(data, getApplicationContext()); 
		gd_reportprogress.setAdapter(picsAdapter);

		gd_reportprogress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				{
					// tempPath is reset so haveSpaceStoreFile picks the folder afresh; with it
					// null, the internal-storage branch cannot report "already current".
					tempPath = null;
					
					if (!haveSpaceStoreFile()) {
						Toast.makeText(ReportProgressActivity_ZhiLiangErr.this, "路径不存在", Toast.LENGTH_LONG).show();
					} else {

						// 检查文件夹
						File file_flo = new File(tempPath);
						if (!file_flo.exists()) {
							file_flo.mkdirs();
						}

						if (model_pic == null) {
							PrintTools.showMsgByToast("无上报信息", ReportProgressActivity_ZhiLiangErr.this);
						} else {
								// 图片名称list
								String[] picPaths = model_pic.getPicPath().split("\\|");
								// 本地路径
								String downPICPath = tempPath + "/" + picPaths[position];
								// Rejects names whose canonical path leaves tempPath, such as
								// "../x.jpg".
								if (!isInsideDirectory(tempPath, downPICPath)) {
									Toast.makeText(ReportProgressActivity_ZhiLiangErr.this, "路径不存在", Toast.LENGTH_LONG).show();
									return;
								}
								// 下载路径
								String path_pic = "http://203.0.113.10:5018/Upload/" + model_pic.getUid()+ "/FLow/pic/" + picPaths[position];
								// This replaces the dialog_report field; case 17 and onDestroy
								// dismiss whichever dialog was stored last.
								dialog_report = new ProgressDialog(ReportProgressActivity_ZhiLiangErr.this);
								dialog_report.setMessage("请稍候...");
								dialog_report.show();

								ReportHttp reportWrokHttp = new ReportHttp();
								// Type code 1 matches the arg1 == 1 picture branch of handler case
								// 17.
								reportWrokHttp.getReportImage(path_pic, downPICPath, 1, handler,ReportProgressActivity_ZhiLiangErr.this);
						}
					}
				}
			}
		});
		super.initViews();
	}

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

	/**
	 * Disabling each field and removing touch focus keeps the report display-only and stops the
	 * keyboard from opening.
	 */
	private void noedit() {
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

	// init layout 审批确认框
	@SuppressLint("InflateParams")
	private void initPopwindow(boolean isSpShow) {
		// A new full-screen popup is built on each call, rebinding et_content, sp_next and steps,
		// so onClick always reads the views of the popup just shown.
		View popView = getLayoutInflater().inflate(R.layout.layout_check_disagree, null);
		pop_check = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pop_check.setOutsideTouchable(false);
		pop_check.setFocusable(true);
		pop_check.setTouchable(true);
		pop_check.setAnimationStyle(R.style.pop_fromDownToTop);
		pop_check.setBackgroundDrawable(new ColorDrawable(0)); // 不加这个，popwindow不会消失
		Button btn_send = (Button) popView.findViewById(R.id.btn_send_check);
		et_content = (EditText) popView.findViewById(R.id.check_desc);
		sp_next = (Spinner) popView.findViewById(R.id.sp_check_next);
		TextView tv_flag_step = (TextView) popView.findViewById(R.id.tv_flag_check_step);
		btn_send.setOnClickListener(this);

		// The step row shows only when the caller asks for it and, as checked below, the item has
		// at least one step.
		if (isSpShow) {
			tv_flag_step.setVisibility(View.VISIBLE);
			sp_next.setVisibility(View.VISIBLE);
		} else {
			tv_flag_step.setVisibility(View.GONE);
			sp_next.setVisibility(View.GONE);
		}

		// Steps are reloaded from the list item each time, so the spinner and onClick's step
		// lookup use the same list.
		steps = CheckInfoManager.getInstance().getCheckList_all().get(index).getSteps();
		CheckStepSpAdapter adapter = new CheckStepSpAdapter(steps, this);
		sp_next.setAdapter(adapter);
		if (steps.size() < 1) {
			tv_flag_step.setVisibility(View.GONE);
			sp_next.setVisibility(View.GONE);
		}
	}

	// init layout 回调框
	@SuppressLint("InflateParams")
	private void initDialogCheck() {
		// Builds a centred dialog with only the title and content rows visible and binds et_title
		// and et_desc, which the btn_send case reads.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_check_form_fmall, null);
		Dialog dialog = new Dialog(this, R.style.dialog_changepassword);
		dialog.setContentView(view);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// Width is 90% of the display; for example a 1080-pixel display gives 972.
		params.width = (int) (display.getWidth() * 0.9); // 宽度
		params.gravity = Gravity.CENTER; // 位置

		dialogWindow.setAttributes(params);
		dialog.show();

		LinearLayout liner_price_check = (LinearLayout) view.findViewById(R.id.liner_price_check);
		LinearLayout liner_title_check = (LinearLayout) view.findViewById(R.id.liner_title_check);
		LinearLayout liner_content_check = (LinearLayout) view.findViewById(R.id.liner_content_check);
		LinearLayout liner_photo_check = (LinearLayout) view.findViewById(R.id.liner_photo_check);
		LinearLayout liner_record_check = (LinearLayout) view.findViewById(R.id.liner_record_check);

		Button btn_send = (Button) view.findViewById(R.id.btn_send);

		et_desc = (EditText) liner_content_check.findViewById(R.id.check_desc);
		et_title = (EditText) liner_title_check.findViewById(R.id.check_title);

		liner_price_check.setVisibility(View.GONE);
		liner_photo_check.setVisibility(View.GONE);
		liner_record_check.setVisibility(View.GONE);
		btn_send.setOnClickListener(this);

	}

	// 文件
	private String tempPath = null;
	/**
	 * 20 * 1024 = 20480, in whatever units Device reports free memory.
	 */
	private final long STORAGE_LIMIT = 20 * 1024;

	/**
	 * Canonical paths resolve ".." and symbolic links; requiring the separator after base keeps
	 * "/data/appX" from matching base "/data/app", and base itself or an IOException gives false.
	 */
	private static boolean isInsideDirectory(String basePath, String targetPath) {
		try {
			String base = new File(basePath).getCanonicalPath();
			String target = new File(targetPath).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Prefers external storage and falls back to the app's internal files directory. Returns true only after
	 * tempPath has been set. Returns false when neither has more than STORAGE_LIMIT free, or when
	 * the internal path is already the current tempPath.
	 */
	private boolean haveSpaceStoreFile() {
		boolean hasSpace = true;
		if (Device.getAvailableExternalMemorySize() > STORAGE_LIMIT) {
			tempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
					+ getString(R.string.app_temp_diretory);
			FileUtils.createTempDirectory(tempPath);
		} else if (Device.getAvailableInternalMemorySize() > STORAGE_LIMIT) {
			String internalPath = getFilesDir().getAbsolutePath() + "/"
					+ getString(R.string.app_temp_diretory);
			if (tempPath != null && internalPath.equals(tempPath)) {
				hasSpace = false;
			} else {
				tempPath = internalPath;
				FileUtils.createTempDirectory(tempPath);
			}
		} else {
			hasSpace = false;
		}
		return hasSpace;
	}

	// 图片信息
	private ReportProgressInfo model_pic;
	private int report_content_count = 0;
	
	
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// After onDestroy clears isActivity, every message is dropped.
			if(isActivity){
			switch (msg.what) {

			// Ends the loading dialog for the report request.
			case 14: // 加载结束
				if (dialog_report != null) {
					dialog_report.dismiss();
				}
				break;

			case 15: // 详情获取成功
				model = (ReportProgressInfo) msg.obj;
				break;

			case 17: // 下载完成
				if (dialog_report != null) {
					dialog_report.dismiss();
				}
				if (dialog_report != null) {
					dialog_report.dismiss();
				}
				// A path of the literal text "null" is skipped; arg1 1 means a picture, 2 a voice
				// file.
				if (!((String)msg.obj).equals("null")){
					if (msg.arg1 == 1) {
						// 设置图片
						showBitmap((String) msg.obj);
						// Keeps the local path on model_pic once the picture is shown.
						model_pic.setPicLocalPath((String) msg.obj);
					} else if (msg.arg1 == 2) {
						// 设置声音
						model_pic.setVoiLocalPath(msg.obj.toString());
					}
				}
				break;

			case 19: // 播放结束
				if (mRecordDialog != null) {
					mRecordDialog.dismiss();
					mRecordDialog.cancel();
				}
				break;

			case 49: // 提交成功

				// On success the popup closes, a list-refresh broadcast lets other screens reload,
				// and this screen finishes.
				PrintTools.showMsgByToast("提交成功", ReportProgressActivity_ZhiLiangErr.this);
				if (pop_check != null) {
					if (pop_check.isShowing()) {
						pop_check.dismiss();
					}
				}

				Intent intent = new Intent("action_list_refresh");
				sendBroadcast(intent);
				finish();
				break;

			default:
				break;
			}
		}
		}
	};

	/**
	 * Loads the downloaded file into the popup viewer and shows it.
	 */
	protected void showBitmap(String obj) {
		File imageFile = new File(obj);
		mPop.setImage(imageFile);
	 	mPop.show();
	}

	/**
	 * True from initContentView until onDestroy; the handler checks it before touching views.
	 */
	boolean isActivity = false;
}
