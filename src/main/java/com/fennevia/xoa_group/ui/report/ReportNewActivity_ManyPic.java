package com.fennevia.xoa_group.ui.report;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.buihha.audiorecorder.Mp3Recorder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.fresco.sample.configs.ConfigConstants;
import com.syrolio.lib.utils.StringUtils;
import com.fennevia.xoa_group.model.Gps;
import com.fennevia.xoa_group.model.UploadMessageInfo;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.ReportHttp;
import com.fennevia.xoa_group.tools.Const;
import com.fennevia.xoa_group.tools.MyTextWatcher;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.tools.ReportLocation;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.CustomProgressDialog;
import com.fennevia.xoa_tjnengyuan.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * New generic report: title, content, price, several pictures and one voice record (recorded or
 * chosen from the device), sent through ReportHttp.uploadNewReport. layout_xml "fmpv" hides the
 * price, "fmbas" hides price, pictures and voice. On success the report kind screen opens again.
 */
public class ReportNewActivity_ManyPic extends BaseCompatActivity implements View.OnClickListener,
		View.OnTouchListener, View.OnLongClickListener, MediaPlayer.OnCompletionListener {


	private int secondType = 0, firstType = 0;
	private String layout_xml, title_name;

	private LinearLayout parent_liner, liner_price, liner_photo, liner_record;
	private EditText mTitleEdit, mDescEdit, mPriceEdit;
	private ImageView mRecBtn, mPlayRecBtn;
	private ProgressDialog dialog_report;

	private UploadMessageInfo mRecordModel;
	private ReportPicsGrid pics;

	private Mp3Recorder recorder;
	private boolean isRecordingNow = false;
	private CustomProgressDialog mRecordDialog;
	private MediaPlayer mPlayer;
	// 选择或录制音频的弹出框，本地音频列表
	private PopupWindow popupWindow, pop;

	@Override
	protected void initIntent() {
		super.initIntent();
		secondType = Integer.valueOf(getIntent().getStringExtra("secondType"));
		firstType = Integer.valueOf(getIntent().getStringExtra("firstType"));
		layout_xml = getIntent().getStringExtra("layout_xml");
		title_name = getIntent().getStringExtra("title");
	}

	@Override
	protected void initContentView() {
		ConfigConstants.init(getResources());
		Fresco.initialize(this, ConfigConstants.getImagePipelineConfig(this));
		resid = R.layout.activity_report_newall;
	}

	@Override
	protected void initObjects() {
		super.initObjects();
		mPlayer = new MediaPlayer();
		mPlayer.setOnCompletionListener(this);
		mRecordModel = new UploadMessageInfo();
		mRecordModel.setType(secondType);
	}

	@Override
	protected void initTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("新建上报");
		TextView tv_exit = (TextView) findViewById(R.id.tv_exit);
		tv_exit.setOnClickListener(this);
		TextView tv_setting = (TextView) findViewById(R.id.tv_setting);
		tv_setting.setVisibility(View.GONE);
	}

	@Override
	protected void initViews() {
		super.initViews();
		if (!SharedPreferenceTools.getInstance().getNotificationGps(this)) {
			new ReportLocation().getLocation(this);
		}
		parent_liner = (LinearLayout) findViewById(R.id.parent_liner);
		liner_price = (LinearLayout) findViewById(R.id.liner_price);
		liner_photo = (LinearLayout) findViewById(R.id.liner_photo);
		liner_record = (LinearLayout) findViewById(R.id.liner_record);
		if ("fmpv".equals(layout_xml)) {
			liner_price.setVisibility(View.GONE);
		} else if ("fmbas".equals(layout_xml)) {
			liner_price.setVisibility(View.GONE);
			liner_photo.setVisibility(View.GONE);
			liner_record.setVisibility(View.GONE);
		}
		mTitleEdit = (EditText) findViewById(R.id.report_title);
		mDescEdit = (EditText) findViewById(R.id.report_desc);
		mPriceEdit = (EditText) findViewById(R.id.report_price);
		mPriceEdit.addTextChangedListener(new MyTextWatcher(this, 50, mPriceEdit, 2));

		ImageView mPhotoBtn = (ImageView) findViewById(R.id.btn_take_photo);
		mPhotoBtn.setOnClickListener(this);
		mRecBtn = (ImageView) findViewById(R.id.btn_recording);
		mRecBtn.setOnClickListener(this);
		mPlayRecBtn = (ImageView) findViewById(R.id.btn_play_rec);
		mPlayRecBtn.setOnClickListener(this);
		Button btn_upload = (Button) findViewById(R.id.btn_upload);
		btn_upload.setOnClickListener(this);

		pics = new ReportPicsGrid(this, (GridView) findViewById(R.id.gd_report), mRecordModel.getPhoto_path());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_upload:
			uploadNewReport();
			break;
		case R.id.tv_exit:
			backToKind();
			break;
		case R.id.btn_take_photo:
			pics.choose();
			break;
		case R.id.btn_play_rec:
			// 清除录音：录下的文件删掉，选的本地文件只清路径
			mRecBtn.setImageResource(R.drawable.selector_upload_record);
			if (mRecordModel.getAudio_file() != null && mRecordModel.getAudio_file().exists()) {
				mRecordModel.getAudio_file().delete();
				mRecordModel.setAudio_file(null);
			}
			mRecordModel.setAudio_path("");
			mPlayRecBtn.setVisibility(View.GONE);
			break;
		case R.id.btn_recording:
			if (!isRecordingNow && !StringUtils.isNullOrEmpty(mRecordModel.getAudio_path())) {
				playAudio();
			} else {
				showChoiceDialog();
			}
			break;
		case R.id.choice_andio:
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			scannerMusic();
			break;
		default:
			break;
		}
	}

	private void uploadNewReport() {
		if (StringUtils.isNullOrEmpty(mTitleEdit.getText().toString())) {
			Toast.makeText(this, "请填写标题", Toast.LENGTH_SHORT).show();
			return;
		}
		if (liner_price.getVisibility() == View.VISIBLE
				&& StringUtils.isNullOrEmpty(mPriceEdit.getText().toString())) {
			Toast.makeText(this, "请填写金额", Toast.LENGTH_SHORT).show();
			return;
		}
		dialog_report = new ProgressDialog(this);
		dialog_report.setMessage("请稍候...");
		dialog_report.show();
		mRecordModel.setTitle(mTitleEdit.getText().toString());
		mRecordModel.setContent(mDescEdit.getText().toString());
		if (liner_price.getVisibility() == View.VISIBLE) {
			mRecordModel.setPrice(Double.parseDouble(mPriceEdit.getText().toString()));
		}
		// 没有定位时坐标传空
		Gps gps = User.getInstance().getGps();
		mRecordModel.setLat(gps != null ? gps.getWgLat() + "" : "");
		mRecordModel.setLng(gps != null ? gps.getWgLon() + "" : "");
		ReportHttp reportHttp = new ReportHttp();
		reportHttp.uploadNewReport(mRecordModel, secondType, firstType, handler, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		pics.onActivityResult(requestCode, resultCode, intent);
	}

	private void playAudio() {
		if (mPlayer.isPlaying()) {
			return;
		}
		mPlayer.reset();
		try {
			mPlayer.setDataSource(mRecordModel.getAudio_path());
			mPlayer.prepare();
			mPlayer.start();
			// 播放期间显示，播完或用户停止时关闭
			mRecordDialog = CustomProgressDialog.createDialog(this);
			mRecordDialog.setHandler(handler);
			mRecordDialog.show();
		} catch (IOException e) {
			Toast.makeText(this, "录音播放失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 选择本地音频、按住录音或取消
	 */
	private void showChoiceDialog() {
		View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_audiochoice_dialog, null);
		popupWindow = new PopupWindow(this);
		popupWindow.setAnimationStyle(R.style.pop_fromDownToTop);
		popupWindow.setContentView(contentView);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		TextView choice_audio = (TextView) contentView.findViewById(R.id.choice_andio);
		choice_audio.setOnClickListener(this);
		TextView make_audio = (TextView) contentView.findViewById(R.id.make_audio);
		// 长按开始录音，松开停止
		make_audio.setOnLongClickListener(this);
		make_audio.setOnTouchListener(this);
		TextView pop_cancel = (TextView) contentView.findViewById(R.id.pop_cancel);
		pop_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(parent_liner, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public boolean onLongClick(View v) {
		if (StringUtils.isNullOrEmpty(mRecordModel.getAudio_path())) {
			if (mPlayer.isPlaying()) {
				Toast.makeText(this, "请等待录音播放完成再进行录制", Toast.LENGTH_SHORT).show();
			} else {
				try {
					mRecordDialog = CustomProgressDialog.createDialog(this);
					mRecordDialog.setHandler(handler);
					mRecordDialog.show();
					recorder = new Mp3Recorder(this);
					recorder.startRecording(mRecordModel);
					isRecordingNow = true;
				} catch (IOException e) {
					recorder = null;
					mRecordDialog.dismiss();
					Toast.makeText(this, "未知错误导致不能录音", Toast.LENGTH_SHORT).show();
				}
			}
		}
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && recorder != null && isRecordingNow) {
			try {
				recorder.stopRecording();
				isRecordingNow = false;
				mRecordDialog.dismiss();
				// 录音路径为空表示录音时间太短
				if (!StringUtils.isNullOrEmpty(mRecordModel.getAudio_path())) {
					mRecBtn.setImageResource(R.drawable.selector_upload_play_record);
					mPlayRecBtn.setVisibility(View.VISIBLE);
					popupWindow.dismiss();
				} else {
					Toast.makeText(this, "时间过短导致录音失败", Toast.LENGTH_SHORT).show();
				}
			} catch (IOException e) {
				Toast.makeText(this, "未知错误导致录音失败", Toast.LENGTH_SHORT).show();
			}
		}
		return false;
	}

	/**
	 * 列出本地 mp3 文件供选择
	 */
	private void scannerMusic() {
		ContentResolver contentResolver = getContentResolver();
		Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { "_display_name", "_data" }, "mime_type=?", new String[] { "audio/mpeg" }, null);
		final List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Map<String, String> mp3Info = new HashMap<String, String>();
				mp3Info.put("name", cursor.getString(0));
				mp3Info.put("path", cursor.getString(1));
				list.add(mp3Info);
			}
			cursor.close();
		}
		if (list.isEmpty()) {
			Toast.makeText(this, "没有找到本地音频", Toast.LENGTH_SHORT).show();
			return;
		}
		View view = getLayoutInflater().inflate(R.layout.layout_mp3_list, null);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setFocusable(true);
		pop.setAnimationStyle(R.style.pop_fromTopToDown);
		pop.setBackgroundDrawable(new ColorDrawable(0));
		ListView mp3ListView = (ListView) view.findViewById(R.id.mp3_list);
		mp3ListView.setAdapter(new SimpleAdapter(this, list, R.layout.item_report_loandepart,
				new String[] { "path", "name" }, new int[] { R.id.list_id, R.id.list_name }));
		mp3ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 选中的本地文件只记路径，清除时不删除
				mRecordModel.setAudio_path(list.get(position).get("path"));
				pop.dismiss();
				mRecBtn.setImageResource(R.drawable.selector_upload_play_record);
				mPlayRecBtn.setVisibility(View.VISIBLE);
			}
		});
		pop.showAtLocation(parent_liner, Gravity.TOP, 0, 0);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mRecordDialog != null) {
			mRecordDialog.dismiss();
		}
	}

	private void backToKind() {
		Intent intent = new Intent(this, ReportKindActivity.class);
		intent.putExtra("secondType", secondType + "");
		intent.putExtra("firstType", firstType + "");
		intent.putExtra("layout_xml", layout_xml);
		intent.putExtra("title", title_name);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToKind();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		pics.release();
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		if (pop != null) {
			pop.dismiss();
		}
		mPlayer.release();
		super.onDestroy();
	}

	/**
	 * 10 closes the progress dialog, 11 returns to the report kind screen, 12, 13 and 18 are
	 * failures (18 also closes the form), 19 stops playback.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				if (dialog_report != null) {
					dialog_report.dismiss();
				}
				break;
			case 11:
				backToKind();
				break;
			case 12:
				Const.ISREPORT = false;
				PrintTools.showMsgByToast("提交新上报失败，请重试", ReportNewActivity_ManyPic.this);
				break;
			case 13:
				Const.ISREPORT = false;
				PrintTools.showMsgByToast("请填写完整数据", ReportNewActivity_ManyPic.this);
				break;
			case 18:
				Const.ISREPORT = false;
				PrintTools.showMsgByToast("没有权限上报该内容", ReportNewActivity_ManyPic.this);
				finish();
				break;
			case 19:
				mPlayer.reset();
				if (mRecordDialog != null) {
					mRecordDialog.dismiss();
				}
				break;
			default:
				break;
			}
			return false;
		}
	});
}
