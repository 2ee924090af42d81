/*
 * Shows the detail screen for one submitted report. initViews fetches the report through
 * ReportHttp, then fills the item list, the timeline list, the status labels and a grid of picture
 * thumbnails; tapping a thumbnail downloads the full picture into a temp directory and shows it in
 * an ImagePop. When a list position is passed, the bottom bar shows agree, disagree and back
 * buttons according to that entry's operation string. These set foId and either submit at once or
 * open a popup form whose send button submits. All network results come back through the one
 * handler, which drops messages once isActivity is false; a successful submit broadcasts a list
 * refresh and closes the screen.
 */
package com.fennevia.xoa_group.ui.report;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import android.widget.ScrollView;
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
import com.fennevia.xoa_group.adapter.Report_shengouItemAdapter;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.model.FlowStep;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.ReportProgressInfo;
import com.fennevia.xoa_group.model.Report_shengou;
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

/**
 * 上报进度
 */
public class ReportProgressActivity_ShenGou extends BaseCompatActivity implements
		View.OnClickListener, MediaPlayer.OnCompletionListener {
	private View lay_title;
	private TextView tv_title;
	private TextView tv_choose;
	private GridView gd_reportprogress;
	private PopupWindow pop_check;
	private EditText et_desc;
	private EditText et_title;
	private EditText et_content;
	Spinner sp_next;
	/**
	 * Action code set by the bottom buttons ("1", "2" or "3"). The popup send buttons submit only
	 * when it is non-null and non-empty, and "2" is the only value that picks a target step from
	 * the spinner.
	 */
	private String foId;
	private ReportProgressInfo model;
	private ListView lv_take;
	private Button btn_agree;
	private Button btn_disagree;
	private Button btn_back;
	/**
	 * Report id taken from the intent; when it is missing or empty, initViews falls back to the
	 * flid of the entry at index.
	 */
	private String fpiID;
	/**
	 * Kept as the raw intent strings. The location row is hidden when either one is null, empty or
	 * "0", and they are parsed to doubles only when the location link is tapped.
	 */
	private String lat;
	private String lng;
	private TextView report_location;
	private TextView report_per;
	private TextView report_time;
	private TextView report_state;
	private String cmTp;
	private CheckHttp checkHttp;
	private Button btn_upload;

	/**
	 * Thumbnail models shown by picsAdapter, added in the same order as the pipe-separated picture
	 * names, so a grid position is also an index into the split name array used on tap.
	 */
	private List<PhotoModel> data;
	private ReportNewPicsAdapter picsAdapter;

	private List<ReportProgressInfo> reportProgresslist = new ArrayList<>();

	private ProgressDialog dialog_report;

	/**
	 * Compared with the available sizes reported by Device; 1024 * 20 = 20480, and only space
	 * strictly greater than that is accepted.
	 */
	private final long STORAGE_LIMIT = 1024 * 20;

	/**
	 * Holds the fetched report's uid and raw picture string. It stays null until the report
	 * callback runs, so a thumbnail tap before then only shows a toast.
	 */
	private ReportProgressInfo mo_pic;

	/**
	 * Target directory for downloads; it is reset to null at each thumbnail tap and then set by
	 * haveSpaceStoreFile.
	 */
	private String tempPath = null;

	/**
	 * Passed as the download kind to getReportImage and read back from msg.arg1 in the handler,
	 * where it decides whether the file is shown as an image or stored as the voice path.
	 */
	private final int DOWNLOAD_IMAGE = 1;
	private final int DOWNLOAD_AUDIO = 2;

	private FinTimeLineAdapter mAdapter;

	private ImagePop mPop;

	private CustomProgressDialog mRecordDialog;

	// 上报数据
	private UploadMessageInfo info;

	private String operatStr;
	/**
	 * index comes from the "listId" extra and defaults to -1; every lookup of the checked entry in
	 * CheckInfoManager uses it, and -1 hides the bottom check bar.
	 */
	private int index, report_content_count = 0, type;

	/**
	 * Set in initContentView and cleared in onDestroy; the handler ignores every message while it
	 * is false.
	 */
	boolean isActivity = false;

	/**
	 * 省购单
	 */
	private Report_shengou shengouDan;
	private Report_shengouItemAdapter itemAdapter;
	private ListView lv_repot_shengou;

	@Override
	protected void initContentView() {
		resid = R.layout.activity_report_new_shengoudan;
		isActivity = true;
	}

	@Override
	protected void onDestroy() {
		// The flag is cleared before anything else so results that arrive late are dropped, and
		// the progress dialog is dismissed so it does not outlive the window.
		isActivity = false;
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

		// The title bar's settings entry has no use on this screen and is hidden.
		tv_choose.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// When the entry's okbak is "1", the popup form is opened without the step picker.
		// Otherwise the check is sent at once with an empty info and an empty target step, using
		// code 49, which the handler treats as a successful submit.
		case R.id.btn_agree:
			foId = "1";
			System.out.println("CheckInfoManager.getInstance().getCheckList_all().get(index).getOkbak()="+CheckInfoManager.getInstance().getCheckList_all().get(index).getOkbak());
			if (CheckInfoManager.getInstance().getCheckList_all().get(index)
					.getOkbak().equals("1")) {
				initPopwindow(false);
				pop_check.showAsDropDown(lay_title);
			} else {
				checkHttp.sendCheck(CheckInfoManager.getInstance()
						.getCheckList_all().get(index).getFlowtype(),
						CheckInfoManager.getInstance().getCheckList_all()
								.get(index).getFlid(), new ReportProgressInfo(),
						foId, "", handler, this, 49);
			}
			break;
		case R.id.btn_disagree:
			// Only the disagree path shows the step spinner, because only foId "2" reads a target
			// step when the form is sent.
			foId = "2";
			initPopwindow(true);
			pop_check.showAsDropDown(lay_title);
			break;
		case R.id.btn_back:
			foId = "3";
			initPopwindow(false);
			pop_check.showAsDropDown(lay_title);
			break;
		case R.id.report_location:
			// This runs only when the "body" extra was present. Parsing needs lat and lng to be
			// numeric text; initViews hides the row when either is missing or "0".
			if (info != null) {
				MapMarker centerMarker = new MapMarker();
				centerMarker.setLocation(new LatLng(Double.parseDouble(lat),
						Double.parseDouble(lng)));
				centerMarker.setUname(info.getPerson());
				centerMarker.setTime(info.getTime());
				centerMarker.setStat(true);
				// The marker is stored in CheckInfoManager before the map screen starts, because
				// the intent carries no extras.
				CheckInfoManager.getInstance().setCenterMarker(centerMarker);
				Intent intent = new Intent(this,
						MapSingleMarkerActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_exit:
			finish();
			break;
		case R.id.btn_send_check:
			// 上传审核内容
			if (foId != null && !foId.equals("")) {
				String content = et_content.getText().toString();
				ReportProgressInfo info = new ReportProgressInfo();
				info.setContent(content);
				String tofsid = "";
				if (foId.equals("2") && steps.size() > 0)
					tofsid = steps.get(sp_next.getSelectedItemPosition())
							.getId();
				checkHttp.sendCheck(CheckInfoManager.getInstance()
						.getCheckList_all().get(index).getFlowtype(),
						CheckInfoManager.getInstance().getCheckList_all()
								.get(index).getFlid(), info, foId, tofsid,
						handler, this, 49);
			}
			break;
		case R.id.btn_send:
			// 上传审核内容
			if (foId != null && !foId.equals("")) {
				String title = et_title.getText().toString();
				String desc = et_desc.getText().toString();
				ReportProgressInfo info = new ReportProgressInfo();
				info.setTitle(title);
				info.setContent(desc);
				checkHttp.sendCheck(CheckInfoManager.getInstance()
						.getCheckList_all().get(index).getFlowtype(),
						CheckInfoManager.getInstance().getCheckList_all()
								.get(index).getFlid(), info, foId, steps.get(
								sp_next.getSelectedItemPosition()).getId(),
						handler, this, 49);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initIntent() {
		// Every extra is read here, and initViews relies on index, fpiID, lat, lng and info
		// already being set. A missing listId gives -1.
		super.initIntent();
		fpiID = getIntent().getStringExtra("fpiID");
		cmTp = getIntent().getStringExtra("cmTp");
		lat = getIntent().getStringExtra("lat");
		lng = getIntent().getStringExtra("lng");
		info = (UploadMessageInfo) getIntent().getSerializableExtra("body");
		index = getIntent().getIntExtra("listId", -1);

	}

	@Override
	protected void initViews() {
		// Fresco is initialized with the sample pipeline configuration before any image adapter is
		// created.
		ConfigConstants.init(getResources());
		// Initialize the Fresco Backend
		Fresco.initialize(this,
				ConfigConstants.getImagePipelineConfig(this));
		checkHttp = new CheckHttp();

		btn_agree = (Button) findViewById(R.id.btn_agree);
		btn_disagree = (Button) findViewById(R.id.btn_disagree);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_agree.setOnClickListener(this);
		btn_disagree.setOnClickListener(this);
		btn_back.setOnClickListener(this);

		LinearLayout lay_bottom_check = (LinearLayout) findViewById(R.id.lay_bottom_check1);
		// Each digit found in operatStr shows one button: "0" agree, "1" disagree, "2" back. For
		// example "02" shows agree and back and hides disagree.
		if (index >= 0) {
			lay_bottom_check.setVisibility(View.VISIBLE);
			operatStr = CheckInfoManager.getInstance().getCheckList_all()
					.get(index).getOperatStr();
			Log.e("tag", operatStr);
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
		}else{
			lay_bottom_check.setVisibility(View.GONE);
		}

		lv_take = (ListView) findViewById(R.id.listview_report1);
		lv_take.setVisibility(View.VISIBLE);
		ScrollView scrollView = (ScrollView) findViewById(R.id.scrooll_new);
		scrollView.setBackgroundColor(0xffffffff);

		LinearLayout xcjlLayout = (LinearLayout) findViewById(R.id.tv_shangbaoliuchang);
		xcjlLayout.setVisibility(View.VISIBLE);
		mAdapter = new FinTimeLineAdapter(this);
		lv_take.setAdapter(mAdapter);
		lv_repot_shengou = (ListView) findViewById(R.id.lv_repot_shengou);
		lv_repot_shengou.setVisibility(View.VISIBLE);
		shengouDan = new Report_shengou();
		// With isShowAdd false, the item adapter shows read-only rows, and the add image further
		// down is hidden.
		shengouDan.isShowAdd = false;
		itemAdapter = new Report_shengouItemAdapter(shengouDan,
				getApplicationContext());
		lv_repot_shengou.setAdapter(itemAdapter);

		btn_upload = (Button) findViewById(R.id.btn_upload);
		btn_upload.setVisibility(View.GONE);

		View line = findViewById(com.photoselector.R.id.line);

		line.setVisibility(View.VISIBLE);
		LinearLayout zhuangtai = (LinearLayout) findViewById(R.id.ly_zhuangtai);

		zhuangtai.setVisibility(View.VISIBLE);
		report_per = (TextView) findViewById(R.id.report_per);
		report_time = (TextView) findViewById(R.id.report_time);
		report_state = (TextView) findViewById(R.id.report_state);
		LinearLayout location = (LinearLayout) findViewById(R.id.ly_location);
		location.setVisibility(View.VISIBLE);
		report_location = (TextView) findViewById(R.id.report_location);
		report_location.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		report_location.setOnClickListener(this);
		// The location row needs both coordinates; a value of "0" is treated the same as missing.
		if (lat == null || lat.equals("") || lat.equals("0") || lng == null
				|| lng.equals("") || lng.equals("0")) {
			location.setVisibility(View.GONE);
		}
		// This dialog stays up until the handler receives message 14 or 17.
		dialog_report = new ProgressDialog(this);
		dialog_report.setMessage("请稍候...");
		dialog_report.show();
		ReportHttp reportHttp = new ReportHttp();
		// The fallback reads the entry at index, so it needs a valid listId whenever no fpiID
		// extra is passed.
		if (fpiID == null || fpiID.equals("")) {
			fpiID = CheckInfoManager.getInstance().getCheckList_all()
					.get(index).getFlid();
		}
		reportHttp.getReportProgress_ShenGou(fpiID, handler, this,
				new ReportHttp.GetReportShenGouCallback() {
					@Override
					public void getReportZhiLiang(Report_shengou tgZreport,
							List<Map<String, String>> financeLoanList,
							String u_id, String pics) {
						// mo_pic keeps the uid and the raw picture string so thumbnail taps can
						// build the full-size URL later.
						mo_pic = new ReportProgressInfo();
						mo_pic.setUid(u_id);
						mo_pic.setPicPath(pics);
						Log.e("tagcall", tgZreport.getShengouItems().toString()+","+tgZreport.getShengouItems().size());
						// Items are appended to shengouDan, and a new adapter is set on the list
						// rather than notifying the old one; heights are recomputed after each
						// list changes.
						shengouDan.getShengouItems().addAll(
								tgZreport.getShengouItems());
						itemAdapter = new Report_shengouItemAdapter(shengouDan,
								getApplicationContext());
						lv_repot_shengou.setAdapter(itemAdapter);
						ListViewUtils.getInstance().setListViewHeight(
								lv_repot_shengou);
						report_per.setText(tgZreport.doPNm);
						report_time.setText(tgZreport.ctm);
						report_state.setText(tgZreport.fstate);
						mAdapter.adddate(financeLoanList);
						mAdapter.notifyDataSetChanged();
						ListViewUtils.getInstance().setListViewHeight(lv_take);
						// The picture string is split on a literal pipe, escaped because split
						// takes a regex. For example "a.jpg|b.jpg" yields two thumbnails, each
						// pointing at the small-picture folder under the report's uid.
						if (mo_pic.getPicPath() != null
								&& !mo_pic.getPicPath().equals("")) {
							String[] arrary = mo_pic.getPicPath().split("\\|");
							for (int i = 0; i < arrary.length; i++) {
								String path_Photo = "http://203.0.113.10:5018/Upload/"
										+ mo_pic.getUid() + "/FLow/pic/small/"
										+ arrary[i];// 上报图片后台地址
								PhotoModel photoModel = new PhotoModel();
								photoModel.setOriginalPath(path_Photo);
								data.add(photoModel);
							}
							picsAdapter.notifyDataSetChanged();
							ListViewUtils.getInstance()
									.setListViewHeightBasedOnChildren(
											gd_reportprogress);
						}
					}
				});
		// The grid, data and picsAdapter are created right after the request is issued; the
		// callback adds to data and notifies picsAdapter.
		gd_reportprogress = (GridView) findViewById(R.id.gd_report);
		data = new ArrayList<PhotoModel>();
		picsAdapter = new ReportNewPicsAdapter(data, getApplicationContext());
		gd_reportprogress.setAdapter(picsAdapter);
		gd_reportprogress.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// tempPath is reset before every tap, so haveSpaceStoreFile picks a fresh
				// directory each time; only when it returns true is tempPath used to build a File.
				tempPath = null;
				if (!haveSpaceStoreFile()) {
					Toast.makeText(ReportProgressActivity_ShenGou.this, "路径不存在", Toast.LENGTH_LONG).show();
				} else {
					// The directory is created here if it is missing, so the download has a place
					// to write.
					File file_flo = new File(tempPath);
					if (!file_flo.exists()) {
						file_flo.mkdirs();
					}
					if (mo_pic == null) {
						PrintTools.showMsgByToast("无上报信息", ReportProgressActivity_ShenGou.this);
					} else {
						// arg2 indexes the same split order used for the thumbnails, so the tapped
						// cell maps to its file name.
						String[] arrary = mo_pic.getPicPath().split("\\|");

						// Canonical paths are compared, so a name such as "../x.jpg" that resolves
						// outside tempPath gets a toast and no download.
						if (!isInsideDirectory(file_flo, new File(tempPath, arrary[arg2]))) {
							PrintTools.showMsgByToast("无上报信息", ReportProgressActivity_ShenGou.this);
							return;
						}
						// The local file and the full-size URL use the same name; the URL omits
						// the small folder used by the thumbnails.
						String pic_name = tempPath + "/" + arrary[arg2];// 图片本地路径
						String path_pic = "http://203.0.113.10:5018/Upload/"
								+ mo_pic.getUid() + "/FLow/pic/" + arrary[arg2];// 上报图片后台地址
						// A new dialog replaces the field's reference, and message 17 dismisses it
						// when the download finishes.
						dialog_report = new ProgressDialog(
								ReportProgressActivity_ShenGou.this);
						dialog_report.setMessage("请稍候...");
						dialog_report.show();
						ReportHttp reportPicHttp = new ReportHttp();
						reportPicHttp.getReportImage(path_pic, pic_name,
								DOWNLOAD_IMAGE, handler,
								ReportProgressActivity_ShenGou.this);
					}
				}
			}
		});
		ImageView img_btn_add = (ImageView) findViewById(R.id.img_btn_add);

		mPop = new ImagePop(ReportProgressActivity_ShenGou.this,
				(ImageView) findViewById(R.id.stand));
		
		if (shengouDan.isShowAdd)
			img_btn_add.setVisibility(View.VISIBLE);
		else
			img_btn_add.setVisibility(View.GONE);
		super.initViews();
	}

	/**
	 * msg.what values select the action. 14 only dismisses the progress dialog, and 15 stores the
	 * fetched model. 17 carries the downloaded path, where the text "null" means nothing was
	 * saved. 19 closes the record dialog, and 49 is the submit code passed to sendCheck. Returning
	 * false lets the Handler's own handleMessage run as well.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (isActivity)
				switch (msg.what) {
				case 14:
					if (dialog_report != null)
						dialog_report.dismiss();
					break;
				case 15:
					model = (ReportProgressInfo) msg.obj;
					break;
				case 17:
					if (dialog_report != null)
						dialog_report.dismiss();
					if (!((String) msg.obj).equals("null")) {
						if (msg.arg1 == DOWNLOAD_IMAGE) {
							// The image is shown first, and then its local path is kept on mo_pic.
							showBitmap((String) msg.obj);
							mo_pic.setPicLocalPath((String) msg.obj);
						} else if (msg.arg1 == DOWNLOAD_AUDIO) {
							mo_pic.setVoiLocalPath((String) msg.obj);
						}
					}
					break;
				case 19:
					if (mRecordDialog != null) {
						mRecordDialog.dismiss();
						mRecordDialog.cancel();
					}
					break;
				case 49:
					PrintTools.showMsgByToast("提交成功",
							ReportProgressActivity_ShenGou.this);
					if (pop_check != null && pop_check.isShowing())
						pop_check.dismiss();
					// The broadcast tells listeners to reload their list before this screen
					// finishes.
					Intent intent1 = new Intent("action_list_refresh");
					sendBroadcast(intent1);
					finish();
					break;
				}
			return false;
		}
	});

	@Override
	public void onCompletion(MediaPlayer mp) {
		// When playback finishes, the record dialog is closed; any exception from dismissing is
		// printed and ignored.
		try {
			if (mRecordDialog != null) {
				mRecordDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A new popup is inflated on every call, and et_content and sp_next are reassigned, so onClick
	 * always reads the latest form. -1 for both sizes is MATCH_PARENT, and ColorDrawable(0) gives
	 * a transparent background. The spinner is hidden whenever the entry has no steps, even if
	 * isSpShow is true.
	 */
	private void initPopwindow(boolean isSpShow) {
		View cview = this.getLayoutInflater().inflate(
				R.layout.layout_check_disagree, null);
		pop_check = new PopupWindow(cview, -1, -1);
		pop_check.setOutsideTouchable(false);
		pop_check.setFocusable(true);
		pop_check.setTouchable(true);
		pop_check.setAnimationStyle(R.style.pop_fromDownToTop);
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
		steps = CheckInfoManager.getInstance().getCheckList_all().get(index)
				.getSteps();
		CheckStepSpAdapter adapter = new CheckStepSpAdapter(steps, this);
		sp_next.setAdapter(adapter);
		if (steps.size() < 1) {
			tv_flag_step.setVisibility(View.GONE);
			sp_next.setVisibility(View.GONE);
		}
	}

	/**
	 * steps is set only by initPopwindow, from the entry at index; onClick reads it for the target
	 * step id.
	 */
	List<FlowStep> steps;

	/**
	 * 弹出对话框
	 */

	private void initDialogCheck() {
		// Builds a centered dialog at 90% of the screen width; on a 1080-pixel-wide display, for
		// example, p.width is (int)(1080 * 0.9) = 972. The price, photo and record rows are
		// hidden, which leaves the title and description fields for btn_send.
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_check_form_fmall, null);

		final Dialog dialog = new Dialog(this, R.style.dialog_changepassword);

		dialog.setContentView(view);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		p.width = (int) (d.getWidth() * 0.9); // 宽度为屏幕的百分之90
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
		et_desc = (EditText) liner_content_check
				.findViewById(R.id.check_desc);
		et_title = (EditText) liner_title_check
				.findViewById(R.id.check_title);
		liner_price_check.setVisibility(View.GONE);
		liner_photo_check.setVisibility(View.GONE);
		liner_record_check.setVisibility(View.GONE);
		btn_send.setOnClickListener(this);
	}

	/**
	 * Picks the temp directory on external storage first, then in the app's internal files
	 * directory, and stores
	 * it in tempPath. Returns true only after tempPath has been set and the directory created.
	 * When it returns false, tempPath may still be null, so callers must not build a File from it.
	 */
	private boolean haveSpaceStoreFile() {
		// External storage is tried first; internal storage is checked only when the external
		// space is not above STORAGE_LIMIT.
		long space = Device.getAvailableExternalMemorySize();

		if (space > STORAGE_LIMIT) {

			tempPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + getString(R.string.app_temp_diretory);
			FileUtils.createTempDirectory(tempPath);

			return true;
		}
		space = Device.getAvailableInternalMemorySize();
		if (space > STORAGE_LIMIT) {
			String tempPathJust = getFilesDir()
					.getAbsolutePath() + "/"
					+ getString(R.string.app_temp_diretory);
			if (tempPath != null && tempPathJust.equals(tempPath)) {
				return false;
			} else {
				tempPath = tempPathJust;
			}

			FileUtils.createTempDirectory(tempPath);
			return true;
		}
		return false;
	}

	/**
	 * The base path gets a separator appended, so a sibling such as "/data/tmp2" does not match
	 * "/data/tmp". The directory itself is not counted as inside it, and any IOException from
	 * resolving a path returns false. For example, with dir "/data/tmp", the name "../a.jpg"
	 * resolves to "/data/a.jpg" and is rejected.
	 */
	private boolean isInsideDirectory(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Called from the handler after an image download; the downloaded file is loaded into the
	 * shared ImagePop and shown.
	 */
	protected void showBitmap(String obj) {

		File bitmap = new File(obj);
		mPop.setImage(bitmap);

		mPop.show();
	}

}
