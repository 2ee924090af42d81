/*
 * Shows one entry of CheckInfoManager's check list, chosen by the "listId" intent extra, and lets
 * the user approve, reject or return it. initIntent picks the entry and its operatStr, and
 * initViews builds a ListView whose header shows the latest progress record and whose rows form a
 * timeline, then requests the check line with message 46. A single handler receives the results of
 * the network calls: 46 fills the header, 47 shows a downloaded picture, 48 plays a downloaded
 * recording and 49 closes the screen after a decision is submitted. Decisions go through a popup
 * from initPopwindow, whose send button posts CheckHttp.sendCheck with the foId the pressed button
 * set.
 */
package com.fennevia.xoa_group.ui.check;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.fennevia.xoa_group.adapter.TimeLineAdapter;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.model.CheckModel;
import com.fennevia.xoa_group.model.FlowStep;
import com.fennevia.xoa_group.model.Gps;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.ReportProgressInfo;
import com.fennevia.xoa_group.model.UploadMessageInfo;
import com.fennevia.xoa_group.net.CheckHttp;
import com.fennevia.xoa_group.net.TaskHttp;
import com.fennevia.xoa_group.tools.ListViewUtils;
import com.fennevia.xoa_group.tools.MyTextWatcher;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.ui.map.MapSingleMarkerActivity;
import com.fennevia.xoa_group.ui.report.ReportProgressActivity_ManyPics;
import com.fennevia.xoa_group.view.CustomProgressDialog;
import com.fennevia.xoa_group.view.ImagePop;
import com.fennevia.xoa_tjnengyuan.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CheckDetailActivity_ManyPics extends BaseCompatActivity implements
		OnClickListener, OnCompletionListener {
	private Button btn_agree, btn_disagree, btn_back;
	private TextView tv_title, tv_local;
	private TextView tv_exit;
	private TaskHttp taskHttp;
	private CheckHttp checkHttp;
	private ImagePop mPop;
	private View lay_title;
	private LinearLayout liner_price, liner_title, liner_content,
			liner_photo, liner_record, liner_name;
	private List<PhotoModel> data;
	/**
	 * Decision code set in onClick before the popup opens: "1" agree, "2" disagree, "3" back; the
	 * popup's send buttons read it.
	 */
	private String foId;
	private PopupWindow pop_check;
	private EditText et_title, et_desc, et_name, et_content;
	Spinner sp_next;
	private ImageView mRecBtn, mPlayRecBtn, tv_setting;
	private EditText mTitleEdit, mPriceEdit, mDescEdit;
	/**
	 * Last record of the check line; it stays null until message 46 arrives, which is why the
	 * download branches in onClick test it for null.
	 */
	ReportProgressInfo contentInfo;
	private MediaPlayer mPlayer;
	private CustomProgressDialog mRecordDialog;
	/**
	 * Steps of the current entry, filled by initPopwindow; the spinner's selected position indexes
	 * this list.
	 */
	List<FlowStep> steps;
	private TextView report_per, report_time, report_state;
	/**
	 * Each of the digits 0, 1 and 2 in this string enables the agree, disagree and back button
	 * respectively.
	 */
	private String operatStr;
	/**
	 * Position in getCheckList_all; -1 when the intent has no "listId" extra. initViews and
	 * onClick read it, so initIntent must have set it first.
	 */
	private int index;
	private ListView lv_take;
	private ReportNewPicsAdapter picsAdapter;
	private GridView grid_pics;
	private int index_content;
	/**
	 * Cleared in onDestroy so the handler drops results that arrive after the screen is gone.
	 */
	private boolean isAlive = false;
	
	@Override
	protected void initContentView() {
		// The layout holds the timeline ListView; Fresco is set up here with the sample image
		// pipeline config before any views are built.
		resid = R.layout.activity_allcheck_progress;
		isAlive=true;
		ConfigConstants.init(this.getResources());
		Fresco.initialize(this, ConfigConstants.getImagePipelineConfig(this));
	}

	@Override
	protected void initTitle() {
		lay_title = findViewById(R.id.title_check);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("上报详情");
		tv_exit = (TextView) findViewById(R.id.tv_exit);
		tv_exit.setOnClickListener(this);
		tv_setting = (ImageView) findViewById(R.id.tv_setting);
		tv_setting.setVisibility(View.GONE);
		tv_setting.setImageResource(R.drawable.ic_title_group);
		tv_setting.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		lv_take = (ListView) findViewById(R.id.listview_report);
		lv_take.setFocusable(false);
		LayoutInflater inflate=(LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headView=inflate.inflate(R.layout.activity_check_detail_manypics, null);
		// The detail form is added as a non-selectable header, so it scrolls with the timeline
		// rows; the form's widgets below are looked up through headView.
		lv_take.addHeaderView(headView, null, false);
		mAdapter = new TimeLineAdapter(reportProgresslist, this);
		lv_take.setAdapter(mAdapter);
		
		liner_price = (LinearLayout) headView.findViewById(R.id.liner_price);
		liner_title = (LinearLayout) headView.findViewById(R.id.liner_title);
		liner_content = (LinearLayout) headView
				.findViewById(R.id.liner_content);
		liner_photo = (LinearLayout) headView.findViewById(R.id.liner_photo);
		liner_record = (LinearLayout) headView.findViewById(R.id.liner_record);
		liner_name = (LinearLayout) headView.findViewById(R.id.liner_name);

		tv_local =(TextView) headView.findViewById(R.id.check_rlocal);
		// Without an uploaded GPS fix the location link is hidden; otherwise it is underlined and
		// its click opens the map in onClick.
		if (CheckInfoManager.getInstance().getCheckList_all()
				.get(index).getGps_upload() == null) {
			tv_local.setText("暂无位置信息");
			tv_local.setVisibility(View.GONE);
		} else {
			tv_local.setPaintFlags(tv_local.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
			tv_local.setText("位置信息");
		}
		mDescEdit = (EditText) headView.findViewById(R.id.check_desc);
		mTitleEdit = (EditText) headView.findViewById(R.id.check_title);
		mPriceEdit = (EditText) headView.findViewById(R.id.check_price);
		et_name = (EditText) headView.findViewById(R.id.check_rname);
		mPriceEdit.addTextChangedListener(new MyTextWatcher(this, 50,
				mPriceEdit, 2));

		// The form is display-only: these fields cannot take focus by touch.
		mDescEdit.setFocusableInTouchMode(false);
		mTitleEdit.setFocusableInTouchMode(false);
		mPriceEdit.setFocusableInTouchMode(false);
		et_name.setFocusableInTouchMode(false);

		grid_pics = (GridView) findViewById(R.id.gd_report);
		data = new ArrayList<PhotoModel>();
		picsAdapter = new ReportNewPicsAdapter(data, getApplicationContext());
		grid_pics.setAdapter(picsAdapter);
		// Tapping a thumbnail downloads the full picture at the same position. picPath is split on
		// "|", so for "a.jpg|b.jpg" a tap at position 1 fetches b.jpg into tempPath/Check/down/
		// and message 47 shows it.
		grid_pics.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if(contentInfo.getPicPath()==null||contentInfo.getPicPath().equals("")){
					PrintTools.showMsgByToast("无图片信息", CheckDetailActivity_ManyPics.this);
				}else{
					String[] pics = contentInfo.getPicPath().split("\\|");
					String pic_url = "http://203.0.113.10:5018/Upload/"
							+ contentInfo.getUid() + "/FLow/pic/"
							+ pics[arg2];
					
					// haveSpaceStoreFile must run before the path is built because it is what sets
					// tempPath.
					if (!haveSpaceStoreFile()) {
						Toast.makeText(CheckDetailActivity_ManyPics.this, "路径不存在",
								Toast.LENGTH_LONG).show();
					} else {
						String path = tempPath + "/Check/down/";
						File file = new File(path);
						if (!file.exists()) {
							file.mkdirs();
						}
						// A name that leaves the download directory, such as "../x.jpg", resolves
						// to null and only a toast is shown.
						path = resolveDownloadPath(path, pics[arg2]);
						if (path == null) {
							PrintTools.showMsgByToast("数据有误", CheckDetailActivity_ManyPics.this);
						} else {
							taskHttp.getWebImage(pic_url, path, handler,
									CheckDetailActivity_ManyPics.this, 47);
						}
					}
				}
			}
		});
		mRecBtn = (ImageView) headView.findViewById(R.id.btn_recording_check);
		mPlayRecBtn = (ImageView) headView
				.findViewById(R.id.btn_play_rec_check);

		btn_agree = (Button) findViewById(R.id.btn_agree);
		btn_disagree = (Button) findViewById(R.id.btn_disagree);
		btn_back = (Button) findViewById(R.id.btn_back);

		mRecBtn.setVisibility(View.VISIBLE);

		report_per = (TextView) headView.findViewById(R.id.report_per);
		report_time = (TextView) headView.findViewById(R.id.report_time);
		report_state = (TextView) headView.findViewById(R.id.report_state);

		mPlayRecBtn.setVisibility(View.GONE);

		btn_agree.setOnClickListener(this);
		btn_disagree.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		mRecBtn.setOnClickListener(this);
		tv_local.setOnClickListener(this);

		checkHttp = new CheckHttp();
		// With no valid index the check line is not requested and super.initViews is skipped.
		if (index < 0) {
			PrintTools.showMsgByToast("数据有误", this);
		} else {
			checkHttp.getCheckLine(CheckInfoManager.getInstance()
					.getCheckList_all().get(index).getFlid(), handler, this, 46);

			// For example operatStr "02" shows agree and back and hides disagree.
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
		// The player reports completion to onCompletion, which closes the recording dialog;
		// taskHttp serves the download branches.
		mPop = new ImagePop(this, (ImageView) this.findViewById(R.id.stand));
		mPlayer = new MediaPlayer();
		mPlayer.setOnCompletionListener(this);
		taskHttp = new TaskHttp();
		super.initObjects();
	}

	@Override
	protected void initIntent() {
		Intent intent = this.getIntent();
		index = intent.getIntExtra("listId", -1);
		// Reads the entry right away, so the list in CheckInfoManager must already hold the item
		// at this index.
		operatStr = CheckInfoManager.getInstance().getCheckList_all()
				.get(index).getOperatStr();
		super.initIntent();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// When the entry's okbak is "1" the user is asked for a comment in the popup without the
		// step spinner; otherwise the approval is sent at once with an empty record and no target
		// step, and the reply arrives as message 49.
		case R.id.btn_agree:
			foId = "1";
			if (CheckInfoManager.getInstance().getCheckList_all().get(index)
					.getOkbak().equals("1")) {
				initPopwindow(false);
				System.out.println("111111111111111111111111");
				pop_check.showAsDropDown(lay_title);
			} else {
				checkHttp.sendCheck(CheckInfoManager.getInstance()
						.getCheckList_all().get(index).getFlowtype(),
						CheckInfoManager.getInstance().getCheckList_all()
								.get(index).getFlid(),
						new ReportProgressInfo(), foId, "", handler, this, 49);
			}
			break;
		// Only disagree shows the step spinner, because only foId "2" sends a target step id.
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
		case R.id.check_rlocal:
			// Builds a single marker from the GPS fix, creator and time, stores it in
			// CheckInfoManager as the center marker, and opens the map screen, which reads it from
			// there.
			if (CheckInfoManager.getInstance().getCheckList_all()
					.get(index).getGps_upload() != null) {
				Gps gps = CheckInfoManager.getInstance().getCheckList_all()
						.get(index).getGps_upload();
				MapMarker centerMarker = new MapMarker();
				centerMarker.setLocation(new LatLng(gps.getWgLat(), gps
						.getWgLon()));
				centerMarker.setUname(CheckInfoManager.getInstance()
						.getCheckList_all().get(index).getCreateManName());
				centerMarker
						.setTime(CheckInfoManager.getInstance().getCheckList_all()
								.get(index).getTime());

				centerMarker.setStat(true);
				CheckInfoManager.getInstance().setCenterMarker(centerMarker);
				Intent intent = new Intent(this, MapSingleMarkerActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_exit:
			finish();
			break;
		case R.id.tv_setting:
			// The settings icon is hidden in initTitle; when reachable it opens the report screen
			// for this flow, passing coordinates as strings, empty when there is no GPS fix.
			if (CheckInfoManager.getInstance().getCheckList_all().size() > 0) {
				Intent intent = new Intent(this,
						ReportProgressActivity_ManyPics.class);
				intent.putExtra("type", CheckInfoManager.getInstance()
						.getCheckList_all().get(index).getFlowtype());
				intent.putExtra("fpiID", CheckInfoManager.getInstance()
						.getCheckList_all().get(index).getFlid());
				Gps gps = CheckInfoManager.getInstance().getCheckList_all()
						.get(index).getGps_upload();
				String lat, lng;
				if (gps == null) {
					lat = "";
					lng = "";
				} else {
					lat = gps.getWgLat() + "";
					lng = gps.getWgLon() + "";
				}
				UploadMessageInfo info = new UploadMessageInfo();
				info.setPerson(CheckInfoManager.getInstance()
						.getCheckList_all().get(index).getCreateManName());
				info.setTime(CheckInfoManager.getInstance().getCheckList_all()
						.get(index).getTime());
				info.setLat(lat);
				info.setLng(lng);
				intent.putExtra("lat", lat);
				intent.putExtra("lng", lng);
				intent.putExtra("body", info);
				startActivity(intent);
			}
			break;
		// Send button of the decision popup. tofsid stays empty unless foId is "2" and the entry
		// has steps; then the spinner's selected step is the target.
		case R.id.btn_send_check:
			if (foId != null && !foId.equals("")) {
				String content = et_content.getText().toString();
				ReportProgressInfo info = new ReportProgressInfo();
				info.setContent(content);
				String tofsid = "";
				if (foId.equals("2")) {
					if (steps.size() > 0) {
						tofsid = steps.get(sp_next.getSelectedItemPosition())
								.getId();
					}
				}
				checkHttp.sendCheck(CheckInfoManager.getInstance()
						.getCheckList_all().get(index).getFlowtype(),
						CheckInfoManager.getInstance().getCheckList_all()
								.get(index).getFlid(), info, foId, tofsid,
						handler, this, 49);
			}
			break;
		// Send button of the dialog from initDialogCheck; it sends the title and description and
		// always takes a step id from the spinner.
		case R.id.btn_send:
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
		// Downloads the whole picPath as one file name, unlike the grid listener, which splits it
		// on "|"; the result comes back as message 47.
		case R.id.btn_take_photo_check:
			if(contentInfo==null||contentInfo.getPicPath()==null||contentInfo.getPicPath().equals("")){
				PrintTools.showMsgByToast("无图片信息", this);
			}else{
				String pic_url = "http://203.0.113.10:5018/Upload/"
						+ contentInfo.getUid() + "/FLow/pic/"
						+ contentInfo.getPicPath();
				
				if (!haveSpaceStoreFile()) {
					Toast.makeText(this, "路径不存在",
							Toast.LENGTH_LONG).show();
				} else {
					String path = tempPath + "/Check/down/";
					File file = new File(path);
					if (!file.exists()) {
						file.mkdirs();
					}
					path = resolveDownloadPath(path, contentInfo.getPicPath());
					if (path == null) {
						PrintTools.showMsgByToast("数据有误", this);
					} else {
						taskHttp.getWebImage(pic_url, path, handler, this, 47);
					}
				}
			}
			break;
		// Downloads the recording with message 48; the handler derives the same local path again
		// from tempPath and voiPath.
		case R.id.btn_recording_check:
			if(contentInfo==null||contentInfo.getVoiPath()==null||contentInfo.getVoiPath().equals("")){
				PrintTools.showMsgByToast("无音频信息", this);
			}else{
				String pic_url = "http://203.0.113.10:5018/Upload/"
						+ contentInfo.getUid() + "/FLow/voi/"
						+ contentInfo.getVoiPath();
				
				if (!haveSpaceStoreFile()) {
					Toast.makeText(this, "路径不存在",
							Toast.LENGTH_LONG).show();
				} else {
					String path = tempPath + "/Check/down/";
					File file = new File(path);
					if (!file.exists()) {
						file.mkdirs();
					}
					path = resolveDownloadPath(path, contentInfo.getVoiPath());
					if (path == null) {
						PrintTools.showMsgByToast("数据有误", this);
					} else {
						taskHttp.getWebImage(pic_url, path, handler, this, 48);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Threshold compared against Device's free-space figures in haveSpaceStoreFile.
	 */
	private final long STORAGE_LIMIT = 1024 * 20L;
	private String tempPath = null;

	/**
	 * Both paths are made canonical and the target is accepted only when it lies strictly below
	 * the base directory; the returned value is the uncanonical dir + name, so dir must end in a
	 * separator, as every caller's "/Check/down/" does. Any IOException yields null.
	 */
	private String resolveDownloadPath(String dir, String name) {
		try {
			File base = new File(dir).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			if (target.getPath().startsWith(base.getPath() + File.separator)) {
				return dir + name;
			}
		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * Sets tempPath as a side effect. The download branches and message 48 build paths from it, so
	 * it must be called before them. External storage is preferred. The app's internal files directory is used
	 * only when external space is at or below STORAGE_LIMIT (1024 * 20 = 20480, in the units
	 * Device reports).
	 */
	private boolean haveSpaceStoreFile() {
		// Stays true unless neither storage has room beyond STORAGE_LIMIT.
		boolean ret = true;
		if (Device.getAvailableExternalMemorySize() > STORAGE_LIMIT) {
			String sdcard = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			tempPath = sdcard + "/" + getString(R.string.app_temp_diretory);
			FileUtils.createTempDirectory(tempPath);
		} else {
			if (Device.getAvailableInternalMemorySize() > STORAGE_LIMIT) {
				String sdcard = getFilesDir().getAbsolutePath();
				String des = sdcard + "/" + getString(R.string.app_temp_diretory);
				// Keeps tempPath as is when it already points at this fallback directory.
				if (tempPath != null && des.equals(tempPath)) {
					ret = true;
				} else {
					tempPath = des;
					FileUtils.createTempDirectory(tempPath);
				}
			} else
				ret = false;
		}
		return ret;
	}
	
	private List<ReportProgressInfo> reportProgresslist = new ArrayList<ReportProgressInfo>();
	private TimeLineAdapter mAdapter;
	
	/**
	 * Created as a field, so it is bound to the thread that constructs the activity; it returns
	 * false for every message.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Drops messages once onDestroy has run, so no view is touched afterwards.
			if(!isAlive)
				return false;
			switch (msg.what) {
			case 46:
				List<ReportProgressInfo> list = CheckInfoManager.getInstance()
						.getCheckLine();
				if (list != null) {
					if (list.size() > 0) {
						// The last record of the check line is taken as the current state of the
						// report.
						index_content = list.size() - 1;
						contentInfo = list.get(index_content);
						// The format type decides which form sections show: "fmno" hides all five,
						// "fmbas" shows title and content, "fmpv" everything but price, "fmall"
						// everything. Any other value leaves the layout's own visibility.
						String formType = contentInfo.getFormatType();
						if (formType.equals("fmno")) {
							liner_title.setVisibility(View.GONE);
							liner_price.setVisibility(View.GONE);
							liner_content.setVisibility(View.GONE);
							liner_photo.setVisibility(View.GONE);
							liner_record.setVisibility(View.GONE);
						} else if (formType.equals("fmbas")) {
							liner_title.setVisibility(View.VISIBLE);
							liner_price.setVisibility(View.GONE);
							liner_content.setVisibility(View.VISIBLE);
							liner_photo.setVisibility(View.GONE);
							liner_record.setVisibility(View.GONE);
						} else if (formType.equals("fmpv")) {
							liner_title.setVisibility(View.VISIBLE);
							liner_price.setVisibility(View.GONE);
							liner_content.setVisibility(View.VISIBLE);
							liner_photo.setVisibility(View.VISIBLE);
							liner_record.setVisibility(View.VISIBLE);
						} else if (formType.equals("fmall")) {
							liner_title.setVisibility(View.VISIBLE);
							liner_price.setVisibility(View.VISIBLE);
							liner_content.setVisibility(View.VISIBLE);
							liner_photo.setVisibility(View.VISIBLE);
							liner_record.setVisibility(View.VISIBLE);
						}
		
						mTitleEdit.setText(contentInfo.getTitle());
						mPriceEdit.setText(contentInfo.getPrice());
						mDescEdit.setText(contentInfo.getContent());
						report_per.setText(contentInfo.getOperator());
						
						// When the time has exactly one space only the part before it is shown;
						// with more spaces the field is left unchanged.
						if(contentInfo.getTime().contains(" ")){
							String[] array = contentInfo.getTime().split(" ");
							if(array.length==2)
								report_time.setText(array[0]);
						}else {
							report_time.setText(contentInfo.getTime());
						}
						
						report_state.setText(contentInfo.getFlowState());
						et_name.setText(CheckInfoManager.getInstance()
								.getCheckList_all().get(index).getCreateManName());
		
						// Thumbnails are loaded from the "small" folder, one per "|"-separated
						// name, and appended to the grid's data.
						if (contentInfo.getPicPath() != null && !contentInfo.getPicPath().equals("")) {
							String[] pics = contentInfo.getPicPath().split("\\|");
							for (int i = 0; i < pics.length; i++) {
								String pic_url = "http://203.0.113.10:5018/Upload/"
										+ contentInfo.getUid()
										+ "/FLow/pic/small/" + pics[i]; // 缩略图
								PhotoModel model = new PhotoModel(pic_url);
								data.add(model);
							}
							picsAdapter.notifyDataSetChanged();
							
							// The grid sits inside the list header, so its height is set from its
							// children to show all rows.
							ListViewUtils.getInstance().setListViewHeightBasedOnChildren(grid_pics);
						}
						
						if (contentInfo.getVoiPath() != null
								&& !contentInfo.getVoiPath().equals("")) {
							// The icon tells whether a recording is attached.
							mRecBtn.setImageResource(R.drawable.f44);
						} else {
							mRecBtn.setImageResource(R.drawable.f4);
						}
						// The timeline is refilled from the same check line the header was taken
						// from.
						reportProgresslist.clear();
						reportProgresslist.addAll(CheckInfoManager.getInstance()
								.getCheckLine());
						mAdapter.notifyDataSetInvalidated();
					}
				}
				break;
			case 47:
				// msg.obj holds the local path the download was written to.
				String picPath = msg.obj.toString();
				File file = new File(picPath);
				if (file.exists()) {
					mPop.setImage(file);
					mPop.show();
				} else {
					PrintTools.showMsgByToast("文件已损坏", CheckDetailActivity_ManyPics.this);
				}
				break;
			case 48:
				String recPath = resolveDownloadPath(tempPath + "/Check/down/", contentInfo.getVoiPath());
				System.out.println(recPath);
				if (recPath != null && new File(recPath).exists()) {
					// Any earlier recording dialog is closed before a new one is created, so only
					// one is on screen.
					if (mRecordDialog != null) {
						mRecordDialog.dismiss();
						mRecordDialog.cancel();
					}
					mRecordDialog = CustomProgressDialog
							.createDialog(CheckDetailActivity_ManyPics.this);
					// The dialog gets this handler; message 21 below closes it.
					mRecordDialog.setHandler(handler);
					mRecordDialog.show();
					playRecord(recPath);
				} else {
					PrintTools.showMsgByToast("文件已损坏", CheckDetailActivity_ManyPics.this);
				}
				break;
			case 49:
				PrintTools.showMsgByToast("提交成功", CheckDetailActivity_ManyPics.this);
				if (pop_check != null && pop_check.isShowing()) {
					pop_check.dismiss();
				}
				// Broadcasts "action_list_refresh" so any registered list screen can reload, then
				// closes this detail screen.
				Intent intent = new Intent("action_list_refresh");
				sendBroadcast(intent);
				finish();
				break;
			case 21:
				if (mRecordDialog != null) {
					mRecordDialog.dismiss();
					mRecordDialog.cancel();
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Does nothing while a clip is playing. reset lets the one player be reused for each new file;
	 * prepare blocks until the file is ready.
	 */
	private void playRecord(String path) {
		if (!mPlayer.isPlaying()) {
			mPlayer.reset();
			try {
				mPlayer.setDataSource(path);
				mPlayer.prepare();
				mPlayer.start();
			} catch (IOException e) {
				// A file that cannot be opened closes the waiting dialog and reports the file as
				// damaged.
				if (mRecordDialog != null) {
					mRecordDialog.dismiss();
				}
				PrintTools.showMsgByToast("文件已损坏", this);
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		// Closes the dialog shown by message 48 once playback ends.
		if (mRecordDialog != null) {
			mRecordDialog.dismiss();
		}
	}

	/**
	 * Builds a dialog at 90% of the display width that shows only the title and content fields of
	 * the form; its send button is handled by the btn_send case in onClick.
	 */
	private void initDialogCheck() {
		LayoutInflater factory = LayoutInflater.from(this);
		final View view = factory.inflate(
				R.layout.layout_check_form_fmall, null);
		Dialog dialog = new Dialog(this, R.style.dialog_changepassword);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		params.width = (int) (display.getWidth() * 0.9);
		params.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(params);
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

		et_desc = (EditText) liner_content_check.findViewById(R.id.check_desc);
		et_title = (EditText) liner_title_check
				.findViewById(R.id.check_title);

		liner_price_check.setVisibility(View.GONE);
		liner_photo_check.setVisibility(View.GONE);
		liner_record_check.setVisibility(View.GONE);

		btn_send.setOnClickListener(this);
	}

	/**
	 * A new popup is built on every call, so et_content and sp_next always refer to the popup on
	 * screen. It is focusable so the text field can take input, and its background is transparent.
	 */
	private void initPopwindow(boolean isSpShow) {
		// 创建popwindow
		View cview = getLayoutInflater().inflate(
				R.layout.layout_check_disagree, null);
		// 布局、宽、高
		pop_check = new PopupWindow(cview, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		pop_check.setOutsideTouchable(false);
		pop_check.setFocusable(true);
		pop_check.setTouchable(true);// 可点击
		pop_check.setAnimationStyle(R.style.pop_fromDownToTop);
		pop_check.setBackgroundDrawable(new ColorDrawable(0x00000000));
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
		
		// With no steps the spinner and its label are hidden even when isSpShow is true.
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
	 * Any key first closes an open decision popup, then the key is passed on to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (pop_check != null && pop_check.isShowing()) {
			pop_check.dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// Set before anything is released so queued network results are ignored.
		isAlive = false;
		if (pop_check != null) {
			pop_check.dismiss();
		}
		if(mPop!=null){
			mPop.clear();
		}
		if (mPlayer != null) {
			// Releases the native player and clears the field so it is not used again.
			mPlayer.release();
			mPlayer = null;
		}
		super.onDestroy();
	}
}
