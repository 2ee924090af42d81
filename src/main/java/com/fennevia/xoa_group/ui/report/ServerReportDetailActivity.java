/*
 * Shows one report's details and lets the user open its photo or play its recording. It builds a
 * WorkDetail from the intent extras "type", "step" and "id". Tapping the photo or recording button
 * downloads that file through ReportHttp into the XOA folder on external storage. The handler then
 * shows the file in an ImagePop or plays it with the single MediaPlayer, which is created in
 * initViews and released in onDestroy. The same handler copies title, description and media URLs
 * from a received WorkDetail into mDetail and updates the text views.
 */
package com.fennevia.xoa_group.ui.report;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolio.lib.utils.StringUtils;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.model.WorkDetail;
import com.fennevia.xoa_group.net.ReportHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.ImagePop;
import com.fennevia.xoa_tjnengyuan.R;

import java.io.File;
import java.io.IOException;

public class ServerReportDetailActivity extends BaseCompatActivity implements View.OnClickListener{
	/**
	 * 详情  所有细节
	 * */
	private WorkDetail mDetail ;
	/**
	 * 控件
	 * */
	private TextView mTitleText,mDescText;
	private Button mUpBtn,mCanCel;
	private ImageView mPlayImgBtn;
	private ImageView mPlayRecBtn;
	private EditText mEtCheck;
	/**
	 * 播放录音
	 * */
	private MediaPlayer mPlayer ;
	/**
	 * Passed with each download request; the handler compares msg.arg1 with these to choose
	 * between showing an image and playing audio.
	 */
	private final int  DOWNLOAD_IMAGE = 1;
	private final int  DOWNLOAD_AUDIO = 2;
	 @Override
	protected void initContentView() {
		mDetail = new WorkDetail();
		// Both extras must be decimal strings, because Integer.valueOf throws
		// NumberFormatException on a missing or non-numeric value.
		int type= Integer.valueOf(getIntent().getStringExtra("type"));
		int step = Integer.valueOf(getIntent().getStringExtra("step"));
		String id = getIntent().getStringExtra("id");
		
		this.mDetail.setType(type);
		mDetail.setStep(step);
		mDetail.setId(id);
		
		
		resid = R.layout.activity_report_detail;
	}

	
	@Override
	protected void initTitle() {
	}
	 /**
		 * 播放录音
		 * @param uri
		 */
		protected void showRecord(String uri) {
			// A tap while audio is playing is ignored. reset puts the player back in its idle
			// state so it accepts a new data source, and prepare loads the file synchronously
			// before start.
			if(mPlayer != null && !mPlayer.isPlaying()){
				mPlayer.reset();
				try {
					mPlayer.setDataSource(uri);
					mPlayer.prepare();
					mPlayer.start();
				} catch (IOException e) {
					e.printStackTrace();
					PrintTools.showMsgByToast("录音播放失败", this);
				}
			}
		}
		
	/**
	 * The path is the local file written by the download, wrapped in a File for the popup.
	 */
	protected void showBitmap(String uri) {
		File res = new File(uri);
		mPop.setImage(res);
		mPop.show();
	}
	
	
/**
 * 显示镂空图层
 * */
ImagePop mPop;

/**
 * handler  进度条Dialog
 * */
ProgressDialog dialog_report;
private TextView mPreText;
private TextView mPriceText;
	@Override
	protected void initObjects() {
		super.initObjects();
		
	}
	@Override
	protected void initViews() {
		super.initViews();
		mTitleText = (TextView)findViewById(R.id.tv_title);
		mDescText= (TextView)findViewById(R.id.tv_desc);
		mPlayImgBtn = (ImageView)findViewById(R.id.btn_play_img);
		mPlayRecBtn = (ImageView)findViewById(R.id.btn_play_rec);
		mPlayImgBtn.setOnClickListener(this);
		mPlayRecBtn.setOnClickListener(this);
		
		mPop = new ImagePop(this,(ImageView) findViewById(R.id.stand));
		// Created once and reused by every showRecord call, so playback state carries across taps
		// until onDestroy releases it.
		mPlayer = new MediaPlayer();
		new ReportHttp();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_upload:
			if(can()){
				return;
			}
			//未填写审核意见时继续执行下面的照片下载
		case R.id.btn_play_img:
			// For a non-empty URL the file is saved as <external storage>/XOA/ followed by the
			// user name, the current millis and ".jpg"; for example, name "abc" and millis 123
			// give XOA/abc123.jpg, so each download gets a new file.
			if(!mDetail.getImgUrl().equals("")){
				ReportHttp reportHttp = new ReportHttp();
				reportHttp.getReportImage(
						mDetail.getImgUrl(),
						Environment.getExternalStorageDirectory()+"/XOA/" + User.getInstance().getName()+System.currentTimeMillis()+".jpg",
						DOWNLOAD_IMAGE,
						handler,
						this);
			}else {
				PrintTools.showMsgByToast("没有拍摄照片", this);
			}
			break;
		case R.id.btn_play_rec:
			// Unlike the photo branch, a null recording URL is also treated as having no
			// recording.
			if(mDetail.getRecUrl() != null && !mDetail.getRecUrl().equals("")){
				ReportHttp reportHttp = new ReportHttp();
				reportHttp.getReportImage(
						mDetail.getRecUrl(),
						Environment.getExternalStorageDirectory()+"/XOA/" + User.getInstance().getName()+System.currentTimeMillis()+".mp3",
						DOWNLOAD_AUDIO,
						handler,
						this);
			}else {
				PrintTools.showMsgByToast("没有录音", this);
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 14://隐藏 （不管成功还是失败 需要隐藏
				if(dialog_report != null){
					dialog_report.dismiss();
					dialog_report = null;
				}
				break;
			case 17://下载文件完成
				if(dialog_report != null){
					dialog_report.dismiss();
					dialog_report = null;
				}
				// The path arrives in msg.obj, and the literal text "null" means no file was
				// produced. An arg1 value other than the two download kinds is ignored.
				if(!((String)msg.obj).equals("null")){
					if(msg.arg1 == DOWNLOAD_IMAGE){
						showBitmap((String)msg.obj);
					}else if(msg.arg1 == DOWNLOAD_AUDIO){
						showRecord((String)msg.obj);
					}
				}
				break;
			
			
			case 16://详情
				// Only display and media fields are copied, so the id, type and step taken from
				// the intent stay; later taps use the URLs set here.
				WorkDetail detail = (WorkDetail)msg.obj;
				mDetail.setTitle(detail.getTitle());
				mDetail.setMoney(detail.getMoney());
				mDetail.setDesc(detail.getDesc());
				
				mDetail.setPre(detail.getPre());
				mDetail.setImgUrl(detail.getImgUrl());
				mDetail.setRecUrl(detail.getRecUrl());
				mTitleText.setText(mDetail.getTitle());
				mDescText.setText(mDetail.getDesc());
				break;
			default:
				break;
			}
			
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});
	/**
	 * Returns true when a review opinion has been typed; when it is empty it shows a toast and
	 * returns false.
	 */
	public boolean can(){
		boolean result = true;
		if(StringUtils.isNullOrEmpty(mEtCheck.getText().toString())){
			PrintTools.showMsgByToast("请填写审核意见", this);
			result = false;
		}
		
		return result;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		if(mPlayer != null){
			mPlayer.release();
			// Cleared after release so showRecord's null check skips any later playback attempt.
			mPlayer = null;
		}
		super.onDestroy();
	}
	
	
}
