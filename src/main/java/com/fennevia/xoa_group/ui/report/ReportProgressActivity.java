/*
 * Shows the progress of one report: a header with its details, a timeline list of progress
 * entries, and the photo and recording attached to it. initIntent reads the extras, and initViews
 * builds the header, shows a wait dialog and asks ReportHttp for the progress data, passing in the
 * shared handler. The handler receives every asynchronous result, keyed by msg.what: 15 fills the
 * header and list, 14 closes the wait dialog, 17 delivers a downloaded file, and 19 stops
 * playback. Tapping the photo or recording reuses a cached local file if one exists; otherwise it
 * downloads the file into a temp directory and waits for message 17. The isActivity flag makes the
 * handler ignore messages once the screen is destroyed.
 */
package com.fennevia.xoa_group.ui.report;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.syrolio.lib.Device;
import com.syrolio.lib.utils.FileUtils;
import com.fennevia.xoa_group.adapter.TimeLineAdapter;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.core.ReportInfoManager;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.ReportProgressInfo;
import com.fennevia.xoa_group.model.UploadMessageInfo;
import com.fennevia.xoa_group.net.ReportHttp;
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

import net.tsz.afinal.FinalBitmap;

public class ReportProgressActivity extends BaseCompatActivity implements
		View.OnClickListener, MediaPlayer.OnCompletionListener {

	private TextView report_per;
	private TextView report_name;
	private TextView report_time;
	private TextView report_title;
	private TextView report_content;
	private ImageView btn_take_photo;
	private ImageView btn_recording;
	private CustomProgressDialog mRecordDialog;
	private MediaPlayer mPlayer;
	private TextView report_state;
	private TextView report_location;
	private int type;
	private String fpiID;
	private ReportProgressInfo model;
	private String cmTp;
	private String lat;
	private String lng;
	private UploadMessageInfo info;
	private ImagePop mPop;
	private TimeLineAdapter mAdapter;
	private ListView lv_take;
	private List<ReportProgressInfo> reportProgresslist = new ArrayList<ReportProgressInfo>();
	private ProgressDialog dialog_report;
	/**
	 * Temp directory for downloads; it is set only by haveSpaceStoreFile and read right after that
	 * call.
	 */
	private String tempPath = null;// 保存路径
	/**
	 * 20480, compared directly against the sizes Device reports for free external and internal
	 * memory.
	 */
	private final long STORAGE_LIMIT = 1024 * 20;
	/**
	 * Sent as arg1 with a download request and returned in message 17, so the handler knows
	 * whether to show an image or play audio.
	 */
	private final int DOWNLOAD_IMAGE = 1;
	private final int DOWNLOAD_AUDIO = 2;

	@Override
	protected void initContentView() {
		resid = R.layout.activity_report_progress;
		// Must be true before any reply arrives, or the handler drops every message.
		isActivity = true;
	}

	@Override
	protected void onDestroy() {
		// Cleared first so that network replies arriving after this point no longer touch the
		// released player or dead views.
		isActivity = false;
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		if (dialog_report != null && dialog_report.isShowing()) {
			dialog_report.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void initTitle() {
		View view = findViewById(R.id.layout_title);
		TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		((TextView) view.findViewById(R.id.tv_title)).setText("任务进度");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.report_location:
			// The coordinates come from the serialized body extra, not from the lat/lng extras.
			// They are written into the current center marker, then a new marker carrying person
			// and time replaces it before the map screen opens.
			if (info != null) {
				Intent intent = new Intent(this, MapSingleMarkerActivity.class);
				// 将上报位置存储
				LatLng latLng = new LatLng(
						Double.parseDouble(info.getLat()),
						Double.parseDouble(info.getLng()));
				// 展示当前上报位置的人
				CheckInfoManager.getInstance().getCenterMarker()
						.setLocation(latLng);
				MapMarker centerMarker = new MapMarker();
				centerMarker.setLocation(latLng);
				centerMarker.setUname(info.getPerson());
				centerMarker.setTime(info.getTime());
				centerMarker.setStat(true);
				CheckInfoManager.getInstance().setCenterMarker(centerMarker);
				startActivity(intent);
			}
			break;
		case R.id.tv_exit:
			finish();
			break;
		case R.id.btn_take_photo:
			// 先查看时候有
			if (model.getPicPath()!=null && !model.getPicPath().equals("")) {
				if (model.getPicLocalPath()!=null&&!model.getPicLocalPath().equals("")) {
					File file=new File(model.getPicLocalPath());
					if (file.exists()) {
						showBitmap(model.getPicLocalPath());
						break;
					}
				}
				// Resetting to null makes the internal-storage branch of haveSpaceStoreFile always
				// accept its path instead of reporting false.
				tempPath = null;
				if (!haveSpaceStoreFile()) {
					Toast.makeText(this, "路径不存在", Toast.LENGTH_LONG).show();
					break;
				}
				File file_flo = new File(tempPath);
				if (!file_flo.exists()) {
					file_flo.mkdirs();// 创建文件夹
				}
				if (model == null) {
					PrintTools.showMsgByToast("无上报信息", this);
					break;
				}
				// Returns null when the remote file name would resolve outside the temp directory,
				// for example "../x".
				String downPICPath = resolveDownloadPath(tempPath, model.getPicPath());
				if (downPICPath == null) {
					Toast.makeText(this, "路径不存在", Toast.LENGTH_LONG).show();
					break;
				}
				// Full-size picture URL; the header thumbnail uses the small/ subfolder of the
				// same path.
				String path_pic = "http://203.0.113.10:5018/Upload/" + model.getUid()
						+ "/FLow/pic/" + model.getPicPath();
				// Replaces the previous dialog reference; message 17 dismisses it when the
				// download finishes.
				dialog_report = new ProgressDialog(this);
				dialog_report.setMessage("请稍候...");
				dialog_report.show();
				ReportHttp reportPicHttp = new ReportHttp();
				reportPicHttp.getReportImage(path_pic, downPICPath,
						DOWNLOAD_IMAGE, handler, this);
			} else {
				PrintTools.showMsgByToast("该上报没有照片", this);
			}
			break;
		case R.id.btn_recording:
			// Same cache-or-download sequence as the photo, using the voi folder and
			// DOWNLOAD_AUDIO.
			if (model.getVoiPath()!=null && !model.getVoiPath().equals("")) {
				if (model.getVoiLocalPath()!=null&&!model.getVoiLocalPath().equals("")) {
					File file=new File(model.getVoiLocalPath());
					if (file.exists()) {
						showRecord(model.getVoiLocalPath());
						break;
					}
				}
				tempPath = null;
				if (!haveSpaceStoreFile()) {
					Toast.makeText(this, "路径不存在", Toast.LENGTH_LONG).show();
					break;
				}
				File file_dec = new File(tempPath);
				if (!file_dec.exists()) {
					file_dec.mkdirs();// 创建文件夹
				}
				if (model == null) {
					PrintTools.showMsgByToast("无上报信息", this);
					break;
				}
				String downPath = resolveDownloadPath(tempPath, model.getVoiPath());
				if (downPath == null) {
					Toast.makeText(this, "路径不存在", Toast.LENGTH_LONG).show();
					break;
				}
				
				String path_record = "http://203.0.113.10:5018/Upload/" + model.getUid()
						+ "/FLow/voi/" + model.getVoiPath();
				dialog_report = new ProgressDialog(this);
				dialog_report.setMessage("请稍候...");
				dialog_report.show();
				ReportHttp reportHttp = new ReportHttp();
				reportHttp.getReportImage(path_record, downPath,
						DOWNLOAD_AUDIO, handler, this);

			} else {
				PrintTools.showMsgByToast("该上报没有录音", this);
			}
			break;
		case R.id.report_content:
			// Odd tap counts expand the text to all lines and even counts collapse it to three.
			// The first tap (count 1) expands, and the second (count 2) collapses.
			report_content_count++;
			if (report_content_count % 2 == 1) {
				report_content.setMaxLines(Integer.MAX_VALUE);
			}else {
				report_content.setMaxLines(3);
			}
		default:
			break;
		}
	}

	private int report_content_count = 0;
	boolean isActivity = false;
	/**
	 * Runs on the main thread. It is created with the activity, so ReportHttp and the record
	 * dialog can post results here.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
		  if(isActivity){
			switch (msg.what) {
			// Progress reply: obj is the report itself. The price, if present, is appended on its
			// own line, and the thumbnail loads asynchronously through FinalBitmap.
			case 15:
				model = (ReportProgressInfo) msg.obj;
				report_name.setText(model.getFlowName());
				report_per.setText(model.getOperator());
				report_state.setText(model.getFlowState());
				report_title.setText(model.getTitle());
				report_content.setText(model.getContent());
				if (model.getPrice()!=null) {
					report_content.append("\n"+model.getPrice());
				}
				report_time.setText(model.getTime());
				if ((model.getPicPath() != null)
						&& !(model.getPicPath()).equals("")) {
					String path_Photo = "http://203.0.113.10:5018/Upload/"
							+ model.getUid() + "/FLow/pic/small/"
							+ model.getPicPath();

					FinalBitmap finalBitmap = FinalBitmap
							.create(ReportProgressActivity.this);
					finalBitmap.display(btn_take_photo, path_Photo);
				}
				if ((model.getVoiPath() != null)
						&& !(model.getVoiPath()).equals("")) {

				}
				// The timeline entries come from ReportInfoManager, not from the message.
				// Refilling the same list the adapter holds updates the ListView.
				reportProgresslist.clear();
				reportProgresslist.addAll(ReportInfoManager.getInstance()
						.getProgressMarkers());
				mAdapter.notifyDataSetInvalidated();
				break;
			case 14:
				if (dialog_report != null) {
					dialog_report.dismiss();
				}
				break;
			case 17:
				if (dialog_report != null) {
					dialog_report.dismiss();
				}
				// obj carries the saved local path, and the literal string "null" marks a failed
				// download.
				if (!((String) msg.obj).equals("null")) {
					if (msg.arg1 == DOWNLOAD_IMAGE) {
						showBitmap((String) msg.obj);
						// Storing the path lets the next tap open the file without downloading it
						// again.
						model.setPicLocalPath((String) msg.obj);
					} else if (msg.arg1 == DOWNLOAD_AUDIO) {
						model.setVoiLocalPath((String) msg.obj);
						showRecord((String) msg.obj);
					}
				}
				break;
			case 19:
				// Message 19 comes from mRecordDialog, which received this handler in showRecord;
				// resetting the player stops playback.
				mPlayer.reset();
				if (mRecordDialog != null) {
					mRecordDialog.dismiss();
					mRecordDialog.cancel();
				}
				break;
			default:
				break;
			}
		  }
			// Returning false lets Handler's own handleMessage run as well.
			return false;
		}
	});

	@Override
	protected void initIntent() {
		super.initIntent();
		String stype = getIntent().getStringExtra("type");
		// A missing or empty type becomes 0; anything else is parsed with Integer.valueOf.
		if (stype == null || stype.equals("")) {
			type = 0;
		} else {
			type = Integer.valueOf(stype);
		}
		fpiID = getIntent().getStringExtra("fpiID");
		cmTp = getIntent().getStringExtra("cmTp");
		// lat and lng only decide whether the location link is visible.
		lat = getIntent().getStringExtra("lat");
		lng = getIntent().getStringExtra("lng");
		info = (UploadMessageInfo) getIntent().getSerializableExtra("body");
	}

	@Override
	protected void initViews() {
		lv_take = (ListView) findViewById(R.id.listview_report);
		mPop = new ImagePop(this, (ImageView) findViewById(R.id.stand));
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.progresslist_headview,
				null);
		// Header rows are added as non-selectable so taps go only to their child views, not to the
		// list.
		lv_take.addHeaderView(headerView, null, false);
		// The adapter shares reportProgresslist with the handler, which refills it in place.
		mAdapter = new TimeLineAdapter(reportProgresslist, this);
		lv_take.setAdapter(mAdapter);
		report_location = (TextView) headerView
				.findViewById(R.id.report_location);
		report_location.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		report_location.setOnClickListener(this);
		// Hides the location link when either coordinate is blank or exactly "0".
		if (lat == null || lat.equals("") || lat.equals("0") || lng == null
				|| lng.equals("") || lng.equals("0")) {
			report_location.setVisibility(View.GONE);
		}
		report_name = (TextView) headerView.findViewById(R.id.report_name);
		report_per = (TextView) headerView.findViewById(R.id.report_per);
		report_time = (TextView) headerView.findViewById(R.id.report_time);
		report_title = (TextView) headerView.findViewById(R.id.report_title);
		report_content = (TextView) headerView
				.findViewById(R.id.report_content);
		report_content.setOnClickListener(this);

		report_state = (TextView) headerView.findViewById(R.id.report_state);
		btn_take_photo = (ImageView) headerView
				.findViewById(R.id.btn_take_photo);
		btn_take_photo.setOnClickListener(this);
		btn_recording = (ImageView) headerView.findViewById(R.id.btn_recording);
		btn_recording.setOnClickListener(this);
		// 等待进度条
		dialog_report = new ProgressDialog(this);
		dialog_report.setMessage("请稍候...");
		dialog_report.show();
		mPlayer = new MediaPlayer();
		mPlayer.setOnCompletionListener(this);
		// Gives model a non-null value before message 15 replaces it.
		model = new ReportProgressInfo();
		ReportHttp reportHttp = new ReportHttp();
		reportHttp.getReportProgressList(fpiID, handler, this);
		super.initViews();
	}

	protected void showRecord(String path) {
		// Taps while audio is playing are ignored. reset clears the previous data source so a new
		// one can be set.
		if (!mPlayer.isPlaying()) {
			mPlayer.reset();
			try {
				mPlayer.setDataSource(path);
				// prepare runs synchronously, so a bad file fails here, inside the try block.
				mPlayer.prepare();
				mPlayer.start();
				if (mRecordDialog != null) {
					mRecordDialog.dismiss();
					mRecordDialog.cancel();
				}
				mRecordDialog = CustomProgressDialog
						.createDialog(ReportProgressActivity.this);
				mRecordDialog.setHandler(handler);
				mRecordDialog.show();

			} catch (IOException e) {
				e.printStackTrace();
				// Clearing the cached path makes the next tap download the file again.
				model.setVoiLocalPath(null);
				Toast.makeText(this, "录音无法播放", Toast.LENGTH_LONG).show();
			}
		}
	}

	protected void showBitmap(String path) {
		File bitmap = new File(path);
		mPop.setImage(bitmap);
		mPop.show();
	}

	private String resolveDownloadPath(String dir, String name) {
		try {
			// Both paths are compared in canonical form so that ".." segments and symlinks cannot
			// escape dir. With dir "/d" and name "../x", the target is "/d/../x" → "/x", which
			// does not start with "/d/", so null is returned. An empty name resolves to "/d"
			// itself and is rejected too.
			File base = new File(dir).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			if (!target.getPath().startsWith(base.getPath() + File.separator)) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		// Returns the uncanonicalized dir + "/" + name, which is the same form the download and
		// the local-path cache use.
		return dir + "/" + name;
	}

	private boolean haveSpaceStoreFile() {
		boolean result = true;
		// Prefers external storage, then the app files directory; returns false when neither has
		// more than STORAGE_LIMIT free.
		if (Device.getAvailableExternalMemorySize() > STORAGE_LIMIT) {
			tempPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/"
					+ getString(R.string.app_temp_diretory);
			FileUtils.createTempDirectory(tempPath);
		} else if (Device.getAvailableInternalMemorySize() > STORAGE_LIMIT) {
			String internalPath = getFilesDir()
					.getAbsolutePath()
					+ "/"
					+ getString(R.string.app_temp_diretory);
			// The internal path returns false only if tempPath already equals it; onClick resets
			// tempPath to null first, so that case is avoided there.
			if (tempPath == null || !internalPath.equals(tempPath)) {
				tempPath = internalPath;
				FileUtils.createTempDirectory(tempPath);
			} else {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Closes the playback dialog when the audio finishes on its own; any exception from
		// dismiss is caught and printed.
		try {
			if (mRecordDialog!=null) {
				mRecordDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
