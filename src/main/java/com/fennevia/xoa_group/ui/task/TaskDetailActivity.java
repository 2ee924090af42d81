/*
 * Shows a task's details and lets the user take a photo with the device camera, then view it in a
 * popup. Tapping the photo button picks a temp directory, on external storage first and internal
 * storage second, and stores a new file path in mTaskInfo. It then launches the camera with that
 * file as its output. onActivityResult decodes the file. On success the path becomes lastPhoto and
 * is handed to mPop; otherwise mTaskInfo's photo path falls back to lastPhoto.
 */
package com.fennevia.xoa_group.ui.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrolio.lib.Device;
import com.syrolio.lib.utils.FileUtils;
import com.syrolio.lib.utils.ImageUtils;
import com.fennevia.xoa_group.model.TaskInfo;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.ImagePop;
import com.fennevia.xoa_tjnengyuan.R;

import java.io.File;

public class TaskDetailActivity extends BaseCompatActivity implements OnClickListener{
	
	private TextView mTitleTv,mPuberTv,mCtimeTv,mFtimeTv,mContentTv;
	private EditText mReason;
	private Button mYesBtn,mNoBtn;
	private ListView listview_process;
	private ImageView mPhotoBtn,mRecBtn,mPlayImgBtn,mPlayRecBtn;
	private View view_content,view_photoAndaudio,view_processList,view_bottom;
	private ImagePop mPop;
	private TaskInfo mTaskInfo;
	private ImageView img_loading;
	private boolean isActivity = false;
	/**
	 * Directory chosen by haveSpaceStoreFile; null until the first photo tap, and camera file
	 * names are appended to it.
	 */
	private String tempPath = null;
	/** Path of the last photo that decoded; mPop holds that image. */
	private String lastPhoto = null;
	/**
	 * Compared against the available sizes that Device reports: 20 * 1024 = 20480, in whatever
	 * unit Device uses.
	 */
	private final long STORAGE_LIMIT = 20*1024;// 判断是否有足够的存储空间
	private final int REQUEST_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isActivity = true;
	}

	@Override
	protected void onDestroy() {
		isActivity = false;
		super.onDestroy();
	}

	@Override
	protected void initContentView() {
		resid = R.layout.activity_task_detail;
	}

	@Override
	protected void initViews() {
		view_content = (View) findViewById(R.id.layout_content);
		view_photoAndaudio = (View)findViewById(R.id.layout_photoaudio);
		view_processList = (View)findViewById(R.id.layout_processlist);
		view_bottom = (View)findViewById(R.id.layout_bottombtn);
		img_loading = (ImageView)findViewById(R.id.img_loading);
		initSubView();
        // view_content must already be found above, since the popup is bound to the stand
        // ImageView inside it.
        mPop = new ImagePop(this,(ImageView)view_content.findViewById(R.id.stand));
		super.initViews();
		// A fresh TaskInfo has no photo path, so the view-photo button shows the hint until a
		// capture is started.
		mTaskInfo = new TaskInfo();
	}

	@Override
	protected void initTitle() {
		View title = findViewById(R.id.layout_title_task);
		TextView tv_back = (TextView)title.findViewById(R.id.tv_exit);
		tv_back.setText("返回");
		tv_back.setOnClickListener(this);
		TextView tv_title = (TextView)title.findViewById(R.id.tv_title);
		tv_title.setText("任务信息");
	}
	
	private void initSubView(){
		mTitleTv = (TextView)view_content.findViewById(R.id.tv_title);
		mPuberTv = (TextView)view_content.findViewById(R.id.tv_puber);
		mCtimeTv = (TextView)view_content.findViewById(R.id.tv_ctime);
		mFtimeTv = (TextView)view_content.findViewById(R.id.tv_ftime);
		mContentTv = (TextView)view_content.findViewById(R.id.tv_content);
		
		mReason = (EditText)view_bottom.findViewById(R.id.et_reason);
		mYesBtn = (Button)view_bottom.findViewById(R.id.btn_yes);
		mNoBtn = (Button)view_bottom.findViewById(R.id.btn_no);
		
		listview_process = (ListView)view_processList.findViewById(R.id.list_taskprocess);
		
		mPhotoBtn = (ImageView)view_photoAndaudio.findViewById(R.id.btn_take_photo);
		mRecBtn = (ImageView)view_photoAndaudio.findViewById(R.id.btn_recording);
		mPlayImgBtn = (ImageView)view_photoAndaudio.findViewById(R.id.btn_play_img);
		mPlayRecBtn = (ImageView)view_photoAndaudio.findViewById(R.id.btn_play_rec);
		
		mYesBtn.setOnClickListener(this);
		mNoBtn.setOnClickListener(this);
		mPhotoBtn.setOnClickListener(this);
		mRecBtn.setOnClickListener(this);
		mPlayImgBtn.setOnClickListener(this);
		mPlayRecBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.tv_exit:
			finish();
			break;
		case R.id.btn_take_photo://点击拍照
			// Besides checking space, this sets tempPath, which the file name below depends on.
			if(!haveSpaceStoreFile()){
				Toast.makeText(this, "路径不存在", Toast.LENGTH_LONG).show();
				return;
			}
			// The name is the user name, then the epoch milliseconds, then .jpg under tempPath, so
			// each tap gets a new file.
			File file = new File(tempPath + "/" + User.getInstance().getName() + System.currentTimeMillis() + ".jpg");
			// The path is recorded before the camera runs so onActivityResult knows which file to
			// decode; it is reset there if the capture is cancelled or unreadable.
			mTaskInfo.setPhoto_url(file.getAbsolutePath());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("orientation", 0);
			Uri uri = getImageUri(file);
			// With EXTRA_OUTPUT the camera writes the full image to this file instead of returning
			// only a thumbnail in the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.btn_recording://点击录音
			break;
		case R.id.btn_play_img://点击查看图片
			// After a failed or cancelled first capture the path is reset to lastPhoto, which is
			// still null, so this hint shows again.
			if(mTaskInfo == null || mTaskInfo.getPhoto_url() == null){
				Toast.makeText(this, "您还没进行拍照", Toast.LENGTH_SHORT).show();
				return;
			}
			mPop.show();
			break;
		case R.id.btn_play_rec://点击播放录音
			break;
		}
	}
	
	/**
	 * 判断是否有足够空间存储拍照文件
	 */
	private boolean haveSpaceStoreFile(){
		// External storage is preferred; its directory is rebuilt and created again on every call
		// while it has room.
		if(Device.getAvailableExternalMemorySize() > STORAGE_LIMIT){
			tempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
					+ getString(R.string.app_temp_diretory);
			FileUtils.createTempDirectory(tempPath);
			return true;
		}else if(Device.getAvailableInternalMemorySize() > STORAGE_LIMIT){
			// Internal fallback, in the app's private files directory.
			String filePath = getFilesDir().getAbsolutePath() + "/"
					+ getString(R.string.app_temp_diretory);
			// When tempPath already holds the internal path from an earlier call, the directory
			// already exists and this returns true.
			if(tempPath != null && filePath.equals(tempPath)){
			    return true;
			}
			tempPath = filePath;
			FileUtils.createTempDirectory(tempPath);
			return true;
		}else{
			// Neither store has room; tempPath keeps whatever value it had before.
			return false;
		}
	}
	
	public Uri getImageUri(File file) {
		return Uri.fromFile(file);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// The bitmap is only used for this null check; the pop is given the file only when it decodes.
			Bitmap bitmap = ImageUtils.decodeSampledBitmapFromFile(mTaskInfo.getPhoto_url(), Device.screenWidth,Device.screenHeight);
			if (bitmap == null) {
				Toast.makeText(this, "图片保存失败", Toast.LENGTH_LONG).show();
				// Restores the previous good photo, or null if there is none, so the view button
				// never opens an unreadable file.
				mTaskInfo.setPhoto_url(lastPhoto);
			} else {
				lastPhoto = mTaskInfo.getPhoto_url();
				File file = new File(lastPhoto);
				mPop.setImage(file);
			}
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			// Capture was cancelled, so the path set before launching the camera is dropped in
			// favour of the last good photo.
			mTaskInfo.setPhoto_url(lastPhoto);
		}
	}

}
