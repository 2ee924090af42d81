/*
 * Shows the detail of one reported check item and lets the user agree, disagree with or send back
 * that item. The item is picked by the "listId" intent extra, which indexes CheckInfoManager's
 * shared list. initIntent sets index and operatStr, and initViews reads both. initViews asks
 * CheckHttp for the item's flow line. The Handler then fills the header form from the newest line
 * entry and loads every entry into the timeline list. Decisions are sent through a popup or
 * straight away, and photo and voice attachments are downloaded into a temp directory before they
 * are shown or played.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.syrolio.lib.Device;
import com.syrolio.lib.utils.FileUtils;
import com.fennevia.xoa_group.adapter.CheckStepSpAdapter;
import com.fennevia.xoa_group.adapter.TimeLineAdapter;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.model.FlowStep;
import com.fennevia.xoa_group.model.Gps;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.ReportProgressInfo;
import com.fennevia.xoa_group.model.UploadMessageInfo;
import com.fennevia.xoa_group.net.CheckHttp;
import com.fennevia.xoa_group.net.TaskHttp;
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

import net.tsz.afinal.FinalBitmap;

/**
 * 上报进度详情
 */
public class CheckDetailActivity extends BaseCompatActivity implements
		OnClickListener, OnCompletionListener {

	private TextView tv_title;
	private ImageView tv_setting;
	private ListView lv_take;
	private TaskHttp taskHttp;
	private Button btn_agree, btn_disagree, btn_back;
	private EditText et_desc, et_title, mPriceEdit;
	private EditText et_content;
	private ImagePop mPop;

	/**
	 * Set in initContentView and cleared first in onDestroy; the Handler returns at once while it
	 * is false, so replies that arrive after destruction do not touch released views or the
	 * player.
	 */
	private boolean isAlive = false;
	private PopupWindow pop_check;
	private TextView report_per, report_time, report_state;
	private LinearLayout liner_title, liner_price, liner_content, liner_photo,
			liner_record;
	private EditText mTitleEdit, mDescEdit, et_name;
	private CustomProgressDialog mRecordDialog;
	private ImageView mPhotoBtn, mRecBtn, mPlayRecBtn, mPlayImgBtn;
	private TextView tv_local;
	// 语音播放控制
	private MediaPlayer mPlayer;
	private LinearLayout liner_name;
	private TextView tv_exit;
	/**
	 * Position of the newest flow-line entry, always the last index of the list returned by
	 * getCheckLine (size 4 gives 3).
	 */
	private int index_content;
	private String operatStr;
	Spinner sp_next;
	/**
	 * Next-step choices for the current item, filled by initPopwindow; the send handlers index it
	 * with the spinner's selected position.
	 */
	List<FlowStep> steps;
	private View lay_title;

	/**
	 * path 文件路径
	 */
	private String tempPath = null;
	/**
	 * Threshold compared against the available sizes reported by Device in haveSpaceStoreFile; a
	 * storage area is used only when its reported size is strictly greater.
	 */
	private final long STORAGE_LIMIT = 20480;

	/**
	 * Flags the activity alive as soon as its layout id is chosen, before any request can post a
	 * reply.
	 */
	@Override
	protected void initContentView() {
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
		tv_setting.setVisibility(View.GONE);
		tv_setting.setImageResource(R.drawable.ic_title_group);
		tv_setting.setOnClickListener(this);
	}

	@Override
	protected void initViews() {

		lv_take = (ListView) findViewById(R.id.listview_report);
		lv_take.setFocusable(false);

		LayoutInflater infalter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = infalter.inflate(R.layout.activity_check_detail, null);
		lv_take.addHeaderView(headerView, null, false);
		// The adapter keeps a reference to reportProgresslist, so the Handler refills that same
		// list object and notifies, rather than swapping in a new list.
		mAdapter = new TimeLineAdapter(reportProgresslist, this);
		lv_take.setAdapter(mAdapter);

		liner_price = (LinearLayout) headerView.findViewById(R.id.liner_price);
		liner_title = (LinearLayout) headerView.findViewById(R.id.liner_title);
		liner_content = (LinearLayout) headerView
				.findViewById(R.id.liner_content);
		liner_photo = (LinearLayout) headerView.findViewById(R.id.liner_photo);
		liner_record = (LinearLayout) headerView
				.findViewById(R.id.liner_record);
		liner_name = (LinearLayout) headerView.findViewById(R.id.liner_name);

		tv_local = (TextView) headerView.findViewById(R.id.check_rlocal);
		// The location link is hidden when the item has no upload GPS; otherwise it is underlined
		// and opens the map on click.
		if (CheckInfoManager.getInstance().getCheckList_all().get(index)
				.getGps_upload() == null) {
			tv_local.setText("暂无位置信息");
			tv_local.setVisibility(View.GONE);
		} else {
			tv_local.setPaintFlags(tv_local.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
			tv_local.setText("位置信息");
		}

		mDescEdit = (EditText) headerView.findViewById(R.id.check_desc);
		mTitleEdit = (EditText) headerView.findViewById(R.id.check_title);
		mPriceEdit = (EditText) headerView.findViewById(R.id.check_price);
		et_name = (EditText) headerView.findViewById(R.id.check_rname);
		// The price field gets a MyTextWatcher but is read-only like the other header fields,
		// because focusable-in-touch-mode is turned off below.
		mPriceEdit.addTextChangedListener(new MyTextWatcher(this, 50,
				mPriceEdit, 2));

		mDescEdit.setFocusableInTouchMode(false);
		mTitleEdit.setFocusableInTouchMode(false);
		mPriceEdit.setFocusableInTouchMode(false);
		et_name.setFocusableInTouchMode(false);

		mPhotoBtn = (ImageView) headerView.findViewById(R.id.btn_take_photo_check);
		mRecBtn = (ImageView) headerView.findViewById(R.id.btn_recording_check);
		mPlayRecBtn = (ImageView) headerView.findViewById(R.id.btn_play_rec_check);
		mPlayImgBtn = (ImageView) headerView.findViewById(R.id.btn_play_img_check);

		btn_agree = (Button) findViewById(R.id.btn_agree);
		btn_disagree = (Button) findViewById(R.id.btn_disagree);
		btn_back = (Button) findViewById(R.id.btn_back);

		mPhotoBtn.setVisibility(View.VISIBLE);
		mRecBtn.setVisibility(View.VISIBLE);

		report_per = (TextView) headerView.findViewById(R.id.report_per);
		report_time = (TextView) headerView.findViewById(R.id.report_time);
		report_state = (TextView) headerView.findViewById(R.id.report_state);

		mPlayImgBtn.setVisibility(View.GONE);
		mPlayRecBtn.setVisibility(View.GONE);

		btn_agree.setOnClickListener(this);
		btn_disagree.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		mPhotoBtn.setOnClickListener(this);
		mRecBtn.setOnClickListener(this);
		tv_local.setOnClickListener(this);

		checkHttp = new CheckHttp();
		// Depends on initIntent having set index and operatStr; a negative index only shows an
		// error toast and skips the request and super.initViews.
		if (index < 0) {
			PrintTools.showMsgByToast("数据有误", this);
		} else {
			// Message code 46 is passed to getCheckLine, and the Handler's case 46 fills the
			// header and timeline from CheckInfoManager.getCheckLine().
			checkHttp.getCheckLine(CheckInfoManager.getInstance()
					.getCheckList_all().get(index).getFlid(), handler, this,
					46);
			// Each digit present in operatStr enables one action: "0" agree, "1" disagree, "2"
			// send back; for example "02" shows agree and back and hides disagree.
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
		mPop = new ImagePop(this, (ImageView) findViewById(R.id.stand));
		mPlayer = new MediaPlayer();
		mPlayer.setOnCompletionListener(this);

		taskHttp = new TaskHttp();
		super.initObjects();
	}

	/**
	 * Reads "listId" (default -1) and caches the item's operation string before the base class
	 * goes on, so initViews can decide which buttons to show.
	 */
	@Override
	protected void initIntent() {
		index = getIntent().getIntExtra("listId", -1);
		operatStr = CheckInfoManager.getInstance().getCheckList_all().get(index).getOperatStr();
		super.initIntent();
	}

	/**
	 * 同意为 1 不同意为 2 退回为 3
	 */
	private String foId;
	private int index;
	/**
	 * Runs on the main thread and dispatches network and download replies by message code; case 46
	 * fills the view, 49 ends a decision, 47 shows a downloaded picture, 48 plays downloaded
	 * audio, 21 closes the audio dialog.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (!isAlive) {
				return false;
			}
			switch (msg.what) {
			case 46:
				List<ReportProgressInfo> linelist = CheckInfoManager.getInstance().getCheckLine();
				if (linelist != null && linelist.size() > 0) {
					index_content = linelist.size() - 1;
					// The header always shows the last entry of the flow line; its format type
					// decides which form sections are visible.
					contentInfo = linelist.get(index_content);
					String formType = contentInfo.getFormatType();
					// Each known format type sets the visibility of all five sections: "fmno"
					// hides all, "fmbas" shows title and content, "fmpv" adds photo and record,
					// "fmall" also shows price; any other value leaves the visibility as it was.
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
					// When the time contains spaces it is split, and only the part before the
					// single space is shown; a time with two or more spaces splits into more than
					// two parts and leaves the label unchanged.
					if (contentInfo.getTime().contains(" ")) {
						String[] array = contentInfo.getTime().split(" ");
						if (array.length == 2) {
							report_time.setText(array[0]);
						}
					} else {
						report_time.setText(contentInfo.getTime());
					}
					
					report_state.setText(contentInfo.getFlowState());

					mPhotoBtn.setImageResource(R.drawable.ic_nopic);
					et_name.setText(CheckInfoManager.getInstance().getCheckList_all().get(index).getCreateManName());

					// The header thumbnail uses the "small" picture path, while the photo click
					// downloads the full-size path from the same file name.
					if (contentInfo.getPicPath() != null && !contentInfo.getPicPath().equals("")) {
						FinalBitmap finalBitmap = FinalBitmap
								.create(CheckDetailActivity.this);
						String pic_url = "http://203.0.113.10:5018/Upload/"
								+ contentInfo.getUid() + "/FLow/pic/small/"
								+ contentInfo.getPicPath();
						finalBitmap.display(mPhotoBtn, pic_url);
					}

					// The record icon only shows whether a voice file exists; playing it needs a
					// download through the record button.
					if (contentInfo.getVoiPath() != null && !contentInfo.getVoiPath().equals("")) {
						mRecBtn.setImageResource(R.drawable.f44);
					} else {
						mRecBtn.setImageResource(R.drawable.f4);
					}
					// Replaces the timeline contents with the whole flow line, so repeated replies
					// do not append duplicates.
					reportProgresslist.clear();
					reportProgresslist
							.addAll(CheckInfoManager.getInstance().getCheckLine());
					mAdapter.notifyDataSetInvalidated();

				}
				break;

			/**
			 * 以下为审核过程
			 */
			case 49:
				// Code 49 is used by every sendCheck call here. On success the popup is closed and
				// "action_list_refresh" is broadcast so listening screens can reload, then this
				// screen finishes.
				PrintTools.showMsgByToast("提交成功", CheckDetailActivity.this);
				if (pop_check != null && pop_check.isShowing())
					pop_check.dismiss();
				Intent intent = new Intent("action_list_refresh");
				sendBroadcast(intent);

				finish();
				break;
			case 47:
				// msg.obj carries the local path of the downloaded picture; a missing file is
				// reported instead of shown.
				String name = msg.obj.toString();
				File f = new File(name);
				if (f.exists()) {
					mPop.setImage(f);
					mPop.show();
				} else {
					PrintTools.showMsgByToast("文件已损坏", CheckDetailActivity.this);
				}
				break;

			case 48:
				// Rebuilds the voice file path from tempPath and the voice name rather than
				// reading msg.obj. This matches only because the record button downloads to the
				// same directory and name.
				String dd = tempPath + "/Check/down/" + contentInfo.getVoiPath();
				System.out.println(dd);
				File fr = new File(dd);
				if (fr.exists()) {
					// Any dialog still open from an earlier playback is closed before a new one is
					// created, so only one is ever referenced.
					if (mRecordDialog != null) {
						mRecordDialog.dismiss();
						mRecordDialog.cancel();
					}
					mRecordDialog = CustomProgressDialog
							.createDialog(CheckDetailActivity.this);
					mRecordDialog.setHandler(handler);
					mRecordDialog.show();
					playRecord(dd);
				} else {
					PrintTools.showMsgByToast("文件已损坏", CheckDetailActivity.this);
				}
				break;
			case 21:
				if (mRecordDialog != null) {
					mRecordDialog.dismiss();
					mRecordDialog.cancel();
				}
				break;

			}
			return false;
		}
	});
	private CheckHttp checkHttp;
	private List<ReportProgressInfo> reportProgresslist = new ArrayList<ReportProgressInfo>();
	private TimeLineAdapter mAdapter;
	ReportProgressInfo contentInfo;

	/**
	 * Routes clicks from the title bar, the header, the three decision buttons, and the send
	 * buttons created later in the popup or dialog, all of which register this activity as
	 * listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_agree:
			foId = "1";
			// When getOkbak is "1", agreeing opens the comment popup without the next-step
			// spinner; otherwise the agreement is sent at once with an empty info object and an
			// empty target step.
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
						new ReportProgressInfo(), foId, "", handler, this,
						49);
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
		case R.id.check_rlocal:
			// Stores a centered marker in CheckInfoManager for MapSingleMarkerActivity to read,
			// using the item's upload position, creator name and time.
			if (CheckInfoManager.getInstance().getCheckList_all().get(index)
					.getGps_upload() != null) {
				Gps gps = CheckInfoManager.getInstance().getCheckList_all()
						.get(index).getGps_upload();
				MapMarker centerMarker = new MapMarker();
				centerMarker.setLocation(new LatLng(gps.getWgLat(), gps
						.getWgLon()));
				centerMarker.setUname(CheckInfoManager.getInstance()
						.getCheckList_all().get(index).getCreateManName());
				centerMarker.setTime(CheckInfoManager.getInstance()
						.getCheckList_all().get(index).getTime());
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
			if (CheckInfoManager.getInstance().getCheckList_all().size() > 0) {
				Intent intent = new Intent(CheckDetailActivity.this,
						ReportProgressActivity_ManyPics.class);
				intent.putExtra("type", CheckInfoManager.getInstance().getCheckList_all()
						.get(index).getFlowtype());
				intent.putExtra("fpiID", CheckInfoManager.getInstance().getCheckList_all()
						.get(index).getFlid());
				Gps gps = CheckInfoManager.getInstance().getCheckList_all()
						.get(index).getGps_upload();
				// Without GPS the latitude and longitude are passed as empty strings instead of
				// being left out.
				String lat = "";
				String lng = "";
				if (gps == null) {
				} else {
					lat = gps.getWgLat() + "";
					lng = gps.getWgLon() + "";
				}
				UploadMessageInfo info = new UploadMessageInfo();
				info.setPerson(CheckInfoManager.getInstance().getCheckList_all()
						.get(index).getCreateManName());
				info.setTime(CheckInfoManager.getInstance().getCheckList_all().get(index)
						.getTime());
				info.setLat(lat);
				info.setLng(lng);
				intent.putExtra("lat", lat);
				intent.putExtra("lng", lng);
				intent.putExtra("body", info);

				startActivity(intent);

			}
			break;

		case R.id.btn_send_check:
			// foId is set by the decision button that opened the popup; without it nothing is
			// sent.
			if (foId == null || foId.equals("")) {
				return;
			}
			String content = et_content.getText().toString();
			ReportProgressInfo info = new ReportProgressInfo();
			info.setContent(content);
			String tofsid = "";
			// A target step is sent only when disagreeing and steps exist; agree and back send an
			// empty target, and an empty step list also avoids indexing the spinner.
			if (foId.equals("2") && steps.size() > 0)
				tofsid = steps.get(sp_next.getSelectedItemPosition()).getId();
			checkHttp.sendCheck(CheckInfoManager.getInstance()
					.getCheckList_all().get(index).getFlowtype(),
					CheckInfoManager.getInstance().getCheckList_all()
							.get(index).getFlid(), info, foId, tofsid, handler,
					this, 49);
			break;

		case R.id.btn_send:
			if (foId == null || foId.equals("")) {
				return;
			}
			String title = et_title.getText().toString();
			String desc = et_desc.getText().toString();
			ReportProgressInfo info2 = new ReportProgressInfo();
			info2.setTitle(title);
			info2.setContent(desc);
			// The dialog send always passes the spinner's selected step, so sp_next and steps must
			// already hold values from initPopwindow.
			checkHttp.sendCheck(CheckInfoManager.getInstance()
					.getCheckList_all().get(index).getFlowtype(),
					CheckInfoManager.getInstance().getCheckList_all()
							.get(index).getFlid(), info2, foId, steps.get(
							sp_next.getSelectedItemPosition()).getId(),
					handler, this, 49);
			break;
		case R.id.btn_take_photo_check:

			// Stops with a toast when no header entry has loaded yet or the entry has no picture
			// name.
			if (contentInfo == null || !(contentInfo.getPicPath() != null && !contentInfo.getPicPath()
					.equals(""))) {
				PrintTools.showMsgByToast("无图片信息", this);
				return;
			}
			String pic_url = "http://203.0.113.10:5018/Upload/" + contentInfo.getUid() 
					+ "/FLow/pic/" + contentInfo.getPicPath();
			// haveSpaceStoreFile also sets tempPath, so it must run before the download directory
			// is built from it.
			if (!haveSpaceStoreFile()) {
				Toast.makeText(this, "路径不存在", Toast.LENGTH_LONG).show();
				return;
			}
			String dd = tempPath + "/Check/down/";
			File f = new File(dd);
			if (!f.exists()) {
				f.mkdirs();
			}
			// The picture name from the server is joined to the download directory only when it
			// resolves inside that directory; otherwise the click ends with a toast.
			dd = resolveDownloadPath(dd, contentInfo.getPicPath());
			if (dd == null) {
				PrintTools.showMsgByToast("无图片信息", this);
				return;
			}
			// getWebImage is used for both pictures and audio; the reply code (47 here, 48 below)
			// decides whether the Handler shows or plays the file.
			taskHttp.getWebImage(pic_url,dd, handler, this,
					47);
			break;
		case R.id.btn_recording_check:
			
			if (contentInfo == null || !(contentInfo.getVoiPath() != null && !contentInfo.getVoiPath()
					.equals(""))) {
				PrintTools.showMsgByToast("无音频信息", this);
				return;
			}
			String down = "http://203.0.113.10:5018/Upload/" + contentInfo.getUid() 
					+ "/FLow/voi/" + contentInfo.getVoiPath();
			if (!haveSpaceStoreFile()) {
				Toast.makeText(this, "路径不存在", Toast.LENGTH_LONG).show();
				return;
			}
			String down2 = tempPath + "/Check/down/";
			File down2_file = new File(down2);
			if (!down2_file.exists()) {
				down2_file.mkdirs();
			}
			down2 = resolveDownloadPath(down2, contentInfo.getVoiPath());
			if (down2 == null) {
				PrintTools.showMsgByToast("无音频信息", this);
				return;
			}
			taskHttp.getWebImage(down, down2, handler, this,
					48);
			break;
		}
	}

	/**
	 * 检测SD卡/ROM是否有足够空间存放文件
	 * 
	 * @return
	 */
	private boolean haveSpaceStoreFile() {
		// Picks external storage when its reported free size exceeds STORAGE_LIMIT, else internal
		// app storage, and stores the chosen temp path in tempPath. It returns false and leaves
		// tempPath unchanged when neither area is large enough.
		boolean flag = false;

		if (Device.getAvailableExternalMemorySize() > STORAGE_LIMIT) {
			tempPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + getString(R.string.app_temp_diretory);
			FileUtils.createTempDirectory(tempPath);

			flag = true;
		} else if (Device.getAvailableInternalMemorySize() > STORAGE_LIMIT) {
			String path = getFilesDir().getAbsolutePath()
					+ "/" + getString(R.string.app_temp_diretory);
			// The internal temp directory is created only when tempPath does not already point to
			// it.
			if (path != null && path.equals(tempPath)) {
				flag = true;
			} else {
				tempPath = path;
				FileUtils.createTempDirectory(tempPath);
				flag = true;
			}
		}

		return flag;
	}

	/**
	 * Resolves both paths canonically and returns dir + name only when the target lies strictly
	 * below the directory. With dir ".../Check/down/", "a.jpg" gives ".../Check/down/a.jpg", while
	 * "../a.jpg" resolves to ".../Check/a.jpg" and gives null, as does an I/O error. Callers pass
	 * a dir ending in "/" so the plain concatenation forms a valid path.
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
	 * Ignores the request while audio is already playing. reset returns the player to the idle
	 * state that setDataSource needs, and a read failure closes the dialog and reports a damaged
	 * file.
	 */
	private void playRecord(String filePath) {
		if (!mPlayer.isPlaying()) {
			mPlayer.reset();
			try {
				mPlayer.setDataSource(filePath);
				mPlayer.prepare();
				mPlayer.start();
			} catch (IOException e) {
				if (mRecordDialog != null)
					mRecordDialog.dismiss();
				PrintTools.showMsgByToast("文件已损坏", this);
			}
		}
	}

	/**
	 * Closes the playback dialog when the audio reaches its end.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mRecordDialog != null)
			mRecordDialog.dismiss();
	}

	/**
	 * Builds a centered dialog 90% of the screen width (a 1080-wide display gives 972). It keeps
	 * only the title and content sections and binds et_title and et_desc, which the btn_send click
	 * reads.
	 */
	private void initDialogCheck() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_check_form_fmall, null);
		Dialog dialog = new Dialog(this, R.style.dialog_changepassword);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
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

		et_desc = (EditText) liner_content_check.findViewById(R.id.check_desc);
		et_title = (EditText) liner_title_check.findViewById(R.id.check_title);

		liner_price_check.setVisibility(View.GONE);
		liner_photo_check.setVisibility(View.GONE);
		liner_record_check.setVisibility(View.GONE);

		btn_send.setOnClickListener(this);

	}

	/*
	 * 弹窗
	 */
	private void initPopwindow(boolean isSpShow) {
		// A new popup is built on every call, and et_content, sp_next and steps are reassigned
		// each time, so the send handler always reads the latest popup. It fills the screen, takes
		// focus and has a transparent background.
		View cview = getLayoutInflater().inflate(
				R.layout.layout_check_disagree, null);
		pop_check = new PopupWindow(cview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pop_check.setOutsideTouchable(false);
		pop_check.setFocusable(true);
		pop_check.setTouchable(true);
		pop_check.setAnimationStyle(R.style.pop_fromDownToTop);
		pop_check.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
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
		// The spinner shows only when isSpShow is true and the item has at least one step; the
		// step adapter is attached either way.
		steps = CheckInfoManager.getInstance().getCheckList_all().get(index)
				.getSteps();
		CheckStepSpAdapter adapter = new CheckStepSpAdapter(steps, this);
		sp_next.setAdapter(adapter);
		if (steps.size() < 1) {
			tv_flag_step.setVisibility(View.GONE);
			sp_next.setVisibility(View.GONE);
		}
	}

	// 按键时先关闭弹窗
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press first closes an open decision popup and is then still passed to the base
		// activity.
		if (pop_check != null && pop_check.isShowing()) {
			pop_check.dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Clears isAlive before releasing anything so pending Handler messages are ignored. It then
	 * closes the popup and image viewer and releases the player, nulling it so it cannot be
	 * reused.
	 */
	@Override
	protected void onDestroy() {
		isAlive = false;
		if (pop_check != null)
			pop_check.dismiss();
		if (mPop != null) {
			mPop.clear();
		}
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		super.onDestroy();
	}
}
