/*
 * Shows one received task, lets the user attach a photo and a feedback message, and submits the
 * task as finished. The task id arrives in the launching intent, initViews requests the task
 * detail, and every network result comes back as a Message to the shared handler, keyed by the
 * codes passed to TaskHttp. Photos come from the camera or the gallery through onActivityResult,
 * are compressed into a temp directory chosen by haveSpaceStoreFile, and their path is kept in
 * takeInfo until the finish request sends it. tempPath is shared state that share, takePhoto and
 * the tap on the task image each reset and then set again.
 */
package com.fennevia.xoa_group.ui.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrolio.lib.Device;
import com.syrolio.lib.utils.FileUtils;
import com.syrolio.lib.utils.ImageUtils;
import com.photoselector.R;
import com.fennevia.xoa_group.core.TaskInfoManager;
import com.fennevia.xoa_group.model.TaskInfo;
import com.fennevia.xoa_group.model.TaskTakeInfo;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.TaskHttp;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.tools.ImageTools;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.ImagePop;

import java.io.File;
import java.io.IOException;

import net.tsz.afinal.FinalBitmap;

/**
 * 任务详情
 */
public class TaskReiceiveDetaiActivity extends BaseCompatActivity implements
		View.OnClickListener {
	private TaskHttp taskHttp;
	private TaskInfo taskInfo;
	/**
	 * dialog covers network calls and is closed only when the handler gets message 19;
	 * dialog_picCompress covers local photo decoding and compression.
	 */
	private ProgressDialog dialog, dialog_picCompress;
	private View view_content;

	private TextView tv_date_task, tv_releasename_task, tv_receivetitle_task,
			tv_content_task;

	private ImageView img_photo, img_cancel, img_photo_task;
	private EditText et_msgcontent;// 任务反馈信息
	private Button btn_finished;
	private ImagePop mPop;
	ImageView tv_setting;
	/**
	 * path_taskPhoto holds the thumbnail URL built once the task detail has loaded; taskID comes
	 * from the intent extra "taskID".
	 */
	private String path_taskPhoto, taskID;

	/**
	 * Set true in onCreate and false in onDestroy, so the handler drops network results that
	 * arrive after the activity is gone.
	 */
	private boolean isActivity = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isActivity = true;
	}
	@Override
	protected void initViews() {

		view_content = findViewById(R.id.content);

		img_photo_task = (ImageView) view_content
				.findViewById(com.fennevia.xoa_tjnengyuan.R.id.img_photo_task);

		tv_date_task = (TextView) view_content.findViewById(com.fennevia.xoa_tjnengyuan.R.id.tv_date_task);

		tv_releasename_task = (TextView) view_content
				.findViewById(com.fennevia.xoa_tjnengyuan.R.id.tv_releasename_task);

		tv_receivetitle_task = (TextView) view_content
				.findViewById(com.fennevia.xoa_tjnengyuan.R.id.tv_receivetitle_task);

		tv_content_task = (TextView) view_content
				.findViewById(com.fennevia.xoa_tjnengyuan.R.id.tv_content_task);

		img_photo = (ImageView) findViewById(com.fennevia.xoa_tjnengyuan.R.id.img_photo);

		img_cancel = (ImageView) findViewById(com.fennevia.xoa_tjnengyuan.R.id.img_cancel);

		et_msgcontent = (EditText) findViewById(com.fennevia.xoa_tjnengyuan.R.id.et_msgcontent);

		btn_finished = (Button) findViewById(com.fennevia.xoa_tjnengyuan.R.id.btn_finished);

		mPop = new ImagePop(this, (ImageView) findViewById(com.fennevia.xoa_tjnengyuan.R.id.stand));

		dialog = new ProgressDialog(this);
		dialog.setMessage("联网中,请稍候...");

		dialog_picCompress = new ProgressDialog(this);
		dialog_picCompress.setMessage("请稍候...");

		img_photo_task.setOnClickListener(this);
		img_photo.setOnClickListener(this);
		img_cancel.setOnClickListener(this);
		btn_finished.setOnClickListener(this);

		// Placeholder until message 32 replaces it with the detail held by TaskInfoManager; until
		// then its photo URL and take info are empty.
		taskInfo = new TaskInfo();

		taskHttp = new TaskHttp();
		takeInfo = new TaskTakeInfo();
		// taskID must already be set by initIntent here, or both the feedback record and the
		// detail request carry a null id.
		takeInfo.setTaskID(taskID);

		// The result comes back to handler as message 32; "3" is passed through as given.
		taskHttp.getTaskDetail(User.getInstance().getUid(), "3", taskID,
				handler, this, 32);

		super.initViews();
	}

	/**
	 * 任务反馈信息
	 */
	private TaskTakeInfo takeInfo;

	@Override
	protected void initIntent() {
		// Read before initViews uses it; a missing extra leaves taskID null.
		taskID = getIntent().getStringExtra("taskID");
		super.initIntent();
	}

	@Override
	protected void initContentView() {
		// Only stores the layout id in resid; the views are looked up later in initViews.
		resid = com.fennevia.xoa_tjnengyuan.R.layout.activity_task_receive;
	}

	@Override
	protected void initTitle() {
		// The title bar has an exit text, a centred title and an icon that opens the list of other
		// receivers; the icon is hidden again when the task has no process entries.
		View view = findViewById(in.srain.cube.R.id.title);
		TextView title_exit = (TextView) view.findViewById(com.fennevia.xoa_tjnengyuan.R.id.tv_exit);
		title_exit.setOnClickListener(this);
		TextView title = (TextView) view.findViewById(com.fennevia.xoa_tjnengyuan.R.id.tv_title);
		tv_setting = (ImageView) view.findViewById(com.fennevia.xoa_tjnengyuan.R.id.tv_setting);
		tv_setting.setOnClickListener(this);
		title.setText("任务详情");
		tv_setting.setImageResource(com.fennevia.xoa_tjnengyuan.R.drawable.ic_title_group);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case com.fennevia.xoa_tjnengyuan.R.id.tv_exit:
			finish();
			break;

		case com.fennevia.xoa_tjnengyuan.R.id.tv_setting:
			// Slides the next screen in from the left with the paired enter and exit animations.
			ActivityIntentManager.fromTo(this, TaskOtherReiceiveActivity.class);
			overridePendingTransition(com.fennevia.xoa_tjnengyuan.R.anim.push_left_in,
					com.fennevia.xoa_tjnengyuan.R.anim.push_left_out);
			break;

		// 图片
		case com.fennevia.xoa_tjnengyuan.R.id.img_photo:

			// With no photo attached yet, a tap opens the camera/gallery chooser; otherwise the
			// attached, already compressed file is shown full size in the pop-up.
			if (takeInfo.getImg_url() == null
					|| takeInfo.getImg_url().equals("")) {
				share(TaskReiceiveDetaiActivity.this);
			} else {
				if (takeInfo == null || takeInfo.getImg_url() == null) {
					Toast.makeText(TaskReiceiveDetaiActivity.this, "您还没进行拍照",
							Toast.LENGTH_SHORT).show();
				} else {
					// The stored path may point at a file removed since it was attached, so
					// existence is checked before showing it.
					File file = new File(takeInfo.getImg_url());
					if (!file.exists()) {
						PrintTools.showMsgByToast("文件不存在",
								TaskReiceiveDetaiActivity.this);
						return;
					}
					mPop.setImage(file);
					mPop.show();

				}
			}
			break;

		// 删除图片
		case com.fennevia.xoa_tjnengyuan.R.id.img_cancel:
			// Clearing the path means the next tap on img_photo opens the chooser again, and
			// finishTask sends no image.
			takeInfo.setImg_url(null);
			img_photo.setImageResource(com.fennevia.xoa_tjnengyuan.R.drawable.f11);
			img_cancel.setVisibility(View.GONE);

			break;

		// 完成任务
		case com.fennevia.xoa_tjnengyuan.R.id.btn_finished:

			// The receiver record is filled from the loaded task: tuid is the task's uid and id
			// comes from the task's own take info, so this needs message 32 to have arrived first.
			takeInfo.setTuid(taskInfo.getUid());
			takeInfo.setMsg(et_msgcontent.getText().toString());
			takeInfo.setId(taskInfo.getTakeInfo().getId());

			// The activity closes only when message 35 comes back from finishTask.
			dialog.show();

			taskHttp.finishTask(takeInfo, handler, this, 35);

			break;

		// 大图片
		case com.fennevia.xoa_tjnengyuan.R.id.img_photo_task:
			if (taskInfo.getPhoto_url() == null
					|| taskInfo.getPhoto_url().equals("")) {
				PrintTools.showMsgByToast("该任务没有图片",
						TaskReiceiveDetaiActivity.this);
				break;
			}
			// Cleared so haveSpaceStoreFile always picks a directory afresh, external storage
			// first.
			tempPath = null;
			if (!haveSpaceStoreFile()) {
				Toast.makeText(TaskReiceiveDetaiActivity.this, "路径不存在",
						Toast.LENGTH_LONG).show();
				break;
			}
			// Full-size task images are downloaded under <tempPath>/Task/down, separate from the
			// old and new folders used for attached photos.
			String downPath = tempPath + "/Task/down";
			File file_dec = new File(downPath);
			if (!file_dec.exists()) {
				// 创建目录
				file_dec.mkdirs();
			}
			if (taskInfo == null) {
				PrintTools.showMsgByToast("无任务信息",
						TaskReiceiveDetaiActivity.this);
				break;
			}

			downPath = downPath + "/" + taskInfo.getPhoto_url();
			// Canonical paths are compared, so a photo name such as "../x" that resolves outside
			// the down folder is refused before any download starts.
			if (!isInsideDirectory(file_dec, new File(downPath))) {
				PrintTools.showMsgByToast("文件损坏",
						TaskReiceiveDetaiActivity.this);
				break;
			}
			// The full-size image sits under the publisher's uid folder; the thumbnail loaded in
			// message 32 uses the same path with a small/ segment.
			String imgWebUrl = "http://203.0.113.10:5018/Upload/"
					+ taskInfo.getUid() + "/Task/Img/"
					+ taskInfo.getPhoto_url();
			dialog.show();
			taskHttp.getWebImage(imgWebUrl, downPath, handler,
					TaskReiceiveDetaiActivity.this, 33);
			break;

		default:
			break;
		}

	}

	/**
	 * Network results arrive here by msg.what: 32 task detail loaded, 33 image downloaded (obj is
	 * the local path), 35 task finished, 19 closes the network dialog.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Returning false for every message leaves no message marked as consumed by this
			// callback.
			if (!isActivity) {
				return false;
			}
			switch (msg.what) {
			case 35:
				finish();

				break;

			case 32:

				// The detail is not in the message; TaskHttp has stored it in the TaskInfoManager
				// singleton.
				taskInfo = TaskInfoManager.getInstance().getTaskInfo();
				if (taskInfo.getPhoto_url() != null
						&& !taskInfo.getPhoto_url().equals("")) {

					// Only built when the task has a photo name, so a task without a picture keeps
					// the layout's default image.
					path_taskPhoto = "http://203.0.113.10:5018/Upload/"
							+ taskInfo.getUid() + "/Task/Img/small/"
							+ taskInfo.getPhoto_url();

					FinalBitmap finalBitmap = FinalBitmap
							.create(TaskReiceiveDetaiActivity.this);
					finalBitmap.display(img_photo_task, path_taskPhoto);
				}

				tv_receivetitle_task.setText(taskInfo.getTitle());

				tv_releasename_task.setText(taskInfo.getuName());

				tv_date_task.setText(taskInfo.getBeginTime() + " ~ "
						+ taskInfo.getEndTime());

				tv_content_task.setText(taskInfo.getContent());

				// 判断是否有指派下属执行
				if (taskInfo.getProcessList().size() < 1) {
					// An empty process list means no subordinate was assigned, so the button to
					// view the other receivers is hidden.
					tv_setting.setVisibility(View.GONE);
				} else {
					tv_setting.setVisibility(View.VISIBLE);
				}
				break;

			case 33:
				// obj carries the path the image was saved to, normally the downPath given to
				// getWebImage.
				String path = msg.obj.toString();
				File file = new File(path);
				if (!file.exists()) {
					PrintTools.showMsgByToast("文件损坏",
							TaskReiceiveDetaiActivity.this);
					return false;
				}
				mPop.setImage(file);
				mPop.show();

				break;

			// The only place the network dialog is dismissed, so every request that shows it
			// relies on TaskHttp sending 19 afterwards.
			case 19:
				if (dialog != null) {
					dialog.dismiss();
				}
				break;

			default:

				break;
			}
			return false;
		}
	});

	/**
	 * 图片的临时目录区分是否有空间存储图片
	 */
	private String tempPath = null;
	/**
	 * Minimum free space compared with the values from Device, in whatever unit Device reports.
	 */
	private final long STORAGE_LIMIT = 20480;

	/**
	 * 获取有空间存储照片的目录
	 */
	private boolean haveSpaceStoreFile() {
		// Picks external storage when it has more than STORAGE_LIMIT free, otherwise internal app
		// storage, and returns false when neither qualifies. When tempPath already equals the
		// internal directory, the method returns false instead of reusing it. Each caller shown
		// sets tempPath to null first, so the internal branch then takes the else path and creates
		// the directory.
		boolean bl = true;
		if (Device.getAvailableExternalMemorySize() > STORAGE_LIMIT) {
			tempPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/"
					+ getString(com.fennevia.xoa_tjnengyuan.R.string.app_temp_diretory);

			FileUtils.createTempDirectory(tempPath);

		} else if (Device.getAvailableInternalMemorySize() > STORAGE_LIMIT) {
			// Same temp folder name as on external storage, but under the app's private files
			// directory.
			String str = getFilesDir().getAbsolutePath() + "/"
					+ getString(com.fennevia.xoa_tjnengyuan.R.string.app_temp_diretory);
			if (tempPath != null && str.equals(tempPath)) {
				bl = false;
			} else {

				tempPath = str;
				FileUtils.createTempDirectory(tempPath);
			}
		} else {
			bl = false;
		}
		return bl;
	}

	public Uri getImageUri(File file) {
		return Uri.fromFile(file);
	}

	private boolean isInsideDirectory(File dir, File file) {
		try {
			// The trailing separator stops a sibling such as down2 from matching a base of down;
			// an IOException counts as outside.
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery pick.
	 */
	private final int REQUEST_CODE_TAKEPHOTO = 1;
	private final int REQUEST_CODE_PIC = 2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than OK or CANCELED leaves takeInfo unchanged and skips the super call.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_TAKEPHOTO: {
				// takePhoto stored the capture file path in takeInfo before launching the camera,
				// so the photo is read from there.
				dialog_picCompress.show();

				// Decoded down-sampled to about the screen size; a null bitmap means the camera
				// wrote no readable file.
				android.graphics.Bitmap bitmap = ImageUtils
						.decodeSampledBitmapFromFile(takeInfo.getImg_url(),
								Device.screenWidth, Device.screenHeight);
				if (bitmap == null) {
					Toast.makeText(TaskReiceiveDetaiActivity.this, "图片保存失败",
							Toast.LENGTH_LONG).show();
					dialog_picCompress.dismiss();
					return;
				}

				ImageTools imageTools = new ImageTools();
				android.graphics.Bitmap Nbitmap = imageTools.comp(bitmap);

				// Relies on tempPath set by takePhoto earlier in the same activity instance.
				String newPath = tempPath + "/Task/new";
				File file_dic = new File(newPath);
				if (!file_dic.exists()) {
					// 创建目录
					file_dic.mkdirs();
				}
				File file = new File(takeInfo.getImg_url());
				// The compressed copy keeps the original file name, so a second pick with the same
				// name overwrites it in Task/new.
				newPath = newPath + "/" + file.getName();

				imageTools.writeBitmap(Nbitmap, newPath);
				File nfile = new File(newPath);
				mPop.setImage(nfile);
				// From here takeInfo points at the compressed copy, which finishTask later sends;
				// the preview still shows the decoded, uncompressed bitmap.
				takeInfo.setImg_url(nfile.getAbsolutePath());

				img_photo.setImageBitmap(bitmap);
				img_cancel.setVisibility(View.VISIBLE);
				dialog_picCompress.dismiss();
				break;
			}

			case REQUEST_CODE_PIC:
				// A null intent returns at the later return without calling super.
				if (data != null) {
					try {
						ContentResolver resolver = getContentResolver();
						// The bitmap is loaded only so an unreadable URI throws IOException and
						// reaches the catch; the result is not kept.
						Uri originalUri = data.getData(); // 获得路径
						// 读取失败时抛出 IOException
						MediaStore.Images.Media.getBitmap(resolver, originalUri);

						// 获得图片的路径
						String[] proj = { MediaStore.Images.Media.DATA };
						// Resolves the content URI to a file path through the DATA column so the
						// same file-based decoding as for the camera can be used.
						Cursor cursor = managedQuery(originalUri, proj, null,
								null, null);

						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();

						String pic_path = cursor.getString(column_index);

						// Set to the gallery file first so its name is reused for the compressed
						// copy, then replaced by the copy's path.
						takeInfo.setImg_url(pic_path);
						dialog_picCompress.show();

						android.graphics.Bitmap bitmap = ImageUtils
								.decodeSampledBitmapFromFile(
										takeInfo.getImg_url(),
										Device.screenWidth, Device.screenHeight);
						if (bitmap == null) {
							Toast.makeText(TaskReiceiveDetaiActivity.this,
									"图片保存失败", Toast.LENGTH_LONG).show();
							dialog_picCompress.dismiss();
							return;
						}

						ImageTools imageTools = new ImageTools();

						android.graphics.Bitmap Nbitmap = imageTools
								.comp(bitmap);

						String newPath = tempPath + "/Task/new";
						File file_dic = new File(newPath);
						if (!file_dic.exists()) {
							// 创建目录
							file_dic.mkdirs();
						}
						File file = new File(takeInfo.getImg_url());
						newPath = newPath + "/" + file.getName();

						imageTools.writeBitmap(Nbitmap, newPath);
						File nfile = new File(newPath);
						mPop.setImage(nfile);

						takeInfo.setImg_url(nfile.getAbsolutePath());

						img_photo.setImageBitmap(bitmap);
						img_cancel.setVisibility(View.VISIBLE);

						dialog_picCompress.dismiss();
					} catch (IOException e) {
						// 添加相片失败
						dialog_picCompress.dismiss();
						Toast.makeText(TaskReiceiveDetaiActivity.this,
								"添加相片失败", Toast.LENGTH_LONG).show();
					}
					break;
				}
				return;

			default:
				break;
			}

			// Reached only after a camera result, a gallery pick with data, or an unknown request
			// code.
			super.onActivityResult(requestCode, resultCode, data);
		} else if (resultCode == RESULT_CANCELED) {

			// A cancelled camera run leaves no file at the path takePhoto stored, so the path is
			// dropped and the photo counts as not attached.
			takeInfo.setImg_url(null);

		}
	}

	/**
	 * Checks storage before offering the choices, since both paths need tempPath for the
	 * compressed copy.
	 */
	private void share(Context context) {
		tempPath = null;
		if (!haveSpaceStoreFile()) {
			Toast.makeText(TaskReiceiveDetaiActivity.this, "路径不存在",
					Toast.LENGTH_LONG).show();
			return;
		}
		// Item index 0 takes a photo and 1 picks a local image; these match the which checks
		// below.
		String[] items = { "照相", "本地图片" };
		AlertDialog.Builder sharebuild = new AlertDialog.Builder(context);
		sharebuild.setTitle("添加照片");
		sharebuild.setItems(items,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {

							takePhoto();

						} else if (which == 1) {
							// Picks from the external image collection; the chosen URI returns in
							// REQUEST_CODE_PIC.
							Intent intent_pick = new Intent(
									Intent.ACTION_PICK, null);
							intent_pick
									.setDataAndType(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											"image/*");
							startActivityForResult(intent_pick, REQUEST_CODE_PIC);

						}
					}
				});
		sharebuild.create().show();
	}

	/**
	 * 拍照
	 */
	private void takePhoto() {
		// Checks storage a second time so tempPath is set right before the capture file path is
		// built.
		tempPath = null;
		if (!haveSpaceStoreFile()) {
			Toast.makeText(TaskReiceiveDetaiActivity.this, "路径不存在",
					Toast.LENGTH_LONG).show();
			return;
		}
		String oldPath = tempPath + "/Task/old";
		File file_dec = new File(oldPath);
		if (!file_dec.exists()) {
			// 创建目录
			file_dec.mkdirs();
		}

		// The file name combines the user name and the current millisecond time, e.g.
		// name1700000000000.jpg, so captures do not collide.
		File file = new File(oldPath + "/" + User.getInstance().getName()
				+ System.currentTimeMillis() + ".jpg");

		// Stored before launching because the camera result carries no path; onActivityResult
		// reads it back from takeInfo.
		takeInfo.setImg_url(file.getAbsolutePath());

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("orientation", 0);

		Uri uri = getImageUri(file);
		// The camera writes the full-size image to this file instead of returning a thumbnail in
		// the intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

		startActivityForResult(intent, REQUEST_CODE_TAKEPHOTO);

	}

	@Override
	protected void onDestroy() {
		// Cleared before the pop-up is released so late handler messages no longer touch the
		// views.
		isActivity = false;
		if (mPop != null) {
			mPop.clear();
		}
		super.onDestroy();
	}

}
