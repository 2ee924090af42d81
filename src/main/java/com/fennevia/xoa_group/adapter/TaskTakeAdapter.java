/*
 * Lists the process records of one task, taken from taskInfo.getProcessList(), with thumbnail,
 * name, time, status flag, message and comment for each row. Tapping a thumbnail chooses a storage
 * root, checks that the target path stays inside its Task/down folder, shows the shared progress
 * dialog and has TaskHttp fetch the full image; handler code 34 then opens the file in the
 * ImagePop. The comment icon opens a dialog that stores the text on the record and posts it with
 * code 36, which refreshes the rows. The progress dialog is closed only on code 19.
 */
package com.fennevia.xoa_group.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrolio.lib.Device;
import com.syrolio.lib.utils.FileUtils;
import com.fennevia.xoa_group.model.TaskInfo;
import com.fennevia.xoa_group.model.TaskTakeInfo;
import com.fennevia.xoa_group.net.TaskHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.view.ImagePop;
import com.fennevia.xoa_tjnengyuan.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class TaskTakeAdapter extends BaseAdapter {

	private Context context = null;
	private List<TaskTakeInfo> data = null;
	private LayoutInflater inflater = null;
	/**
	 * A single progress dialog shared by the image download and the comment request, shown before
	 * each one.
	 */
	private ProgressDialog dialog = null;
	private TaskInfo taskInfo = null;
	private TaskHttp taskHttp = null;
	private Handler aHand = null;
	private ImagePop mPop = null;
	private String type = null;
	/**
	 * Storage root written by haveSpaceStoreFile and read right after it returns true to build the
	 * download folder.
	 */
	private String tempPath = null;
	private final long STORAGE_LIMIT = 20480;// 剩余存储空间限制

	// 36: 点评完成, 34: 图片下载完成, 19: 关闭进度框
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 36:
				notifyDataSetChanged();
				break;
			case 34:
				// msg.obj is read as the saved file's path; a null obj would throw here.
				String path = msg.obj.toString();
				File f = new File(path);
				if (!f.exists()) {
					PrintTools.showMsgByToast("文件损坏", context);
				} else {
					mPop.setImage(f);
					mPop.show();
				}
				break;
			case 19:
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			}
			// Returning false lets the Handler go on to its own handleMessage, which does nothing
			// for a plain Handler.
			return false;
		}

	});

	public TaskTakeAdapter(TaskInfo taskInfo, Context context, String type,
			ImagePop nPop, Handler aHand) {
		super();
		this.taskInfo = taskInfo;
		this.context = context;
		this.type = type;
		// The record list is held directly from taskInfo, so a null taskInfo throws here and a
		// null process list throws later in getCount.
		this.data = taskInfo.getProcessList();
		inflater = LayoutInflater.from(context);
		dialog = new ProgressDialog(context);
		mPop = nPop;
		this.aHand = aHand;
		taskHttp = new TaskHttp();
		dialog.setMessage("联网中,请稍候...");
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call. The thumbnail below is requested only for a
		// non-empty image name; otherwise the layout's default image stays.
		View v = inflater.inflate(R.layout.item_task_take, null);

		ImageView img_photo = (ImageView) v.findViewById(R.id.img_photo_take);
		ImageView img_dianping = (ImageView) v.findViewById(R.id.img_dianping);
		ImageView img_flag = (ImageView) v.findViewById(R.id.img_flag);
		TextView tv_name = (TextView) v.findViewById(R.id.tv_receivename_take);
		TextView tv_time = (TextView) v.findViewById(R.id.tv_data_take);
		TextView tv_content = (TextView) v
				.findViewById(R.id.tv_content_take);
		TextView tv_comment = (TextView) v
				.findViewById(R.id.tv_comment_take);
		final TaskTakeInfo taskTakeInfo = data.get(position);
		if (taskTakeInfo.getImg_url() != null
				&& !taskTakeInfo.getImg_url().equals("")) {
			// The thumbnail comes from the Img/small folder for the record's tuid. A tap downloads
			// the same name from Img/ without small.
			String imgPath = "http://203.0.113.10:5018/Upload/"
					+ taskTakeInfo.getTuid() + "/Task/Img/small"
					+ "/"
					+ taskTakeInfo.getImg_url();
			FinalBitmap fbmp = FinalBitmap.create(context);
			fbmp.display(img_photo, imgPath);
		}
		img_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (taskTakeInfo.getImg_url() != null
						&& !taskTakeInfo.getImg_url().equals("")) {
					// Reset before choosing, so the internal-storage branch of haveSpaceStoreFile
					// never compares against a root left by an earlier tap.
					tempPath = null;
					if (!haveSpaceStoreFile()) {// 看适合把文件存在哪里
						Toast.makeText(context, "路径不存在", Toast.LENGTH_LONG).show();
					} else {
						String path_dec = tempPath + "/Task/down";
						File file_dec = new File(path_dec);
						if (!file_dec.exists()) {
							file_dec.mkdirs();
						}
						// Checks run in order: missing taskInfo first, then the path check, which
						// rejects an image name such as "../x.jpg" that resolves outside
						// Task/down.
						if (taskInfo == null) {
							PrintTools.showMsgByToast("无任务信息", context);
						} else if (!isInsideDirectory(file_dec, new File(
								path_dec + "/" + taskTakeInfo.getImg_url()))) {
							PrintTools.showMsgByToast("文件损坏", context);
						} else {
							path_dec = path_dec + "/" +taskTakeInfo.getImg_url();
							String path = "http://203.0.113.10:5018/Upload/"
									+ taskTakeInfo.getTuid()
									+ "/Task/Img/"
									+ taskTakeInfo.getImg_url();
							// The dialog is shown before the request, and code 34 routes the
							// result to the preview case of handler.
							dialog.show();
							taskHttp.getWebImage(path, path_dec, handler,
									context,
									34);
						}
					}
				} else {
					PrintTools.showMsgByToast("该任务没有图片", context);
				}

			}
		});
		tv_name.setText(taskTakeInfo.getTuname());
		// The comment icon shows only when type is "1" and the comment is an empty string. A null
		// comment or an existing comment hides it, as does any other type.
		if (type.equals("1")) {
			if (taskTakeInfo.getComment() != null
					&& taskTakeInfo.getComment().equals("")) {
				img_dianping.setVisibility(View.VISIBLE);
			} else {
				img_dianping.setVisibility(View.GONE);
			}
		} else {
			img_dianping.setVisibility(View.GONE);
		}

		img_dianping.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				initCommentDialog(taskTakeInfo);
			}
		});
		
		tv_time.setText(taskTakeInfo.getFtime());
		// Flag order: isComplete "1" gives ic_finished; otherwise isTimeout "1" gives ic_timeout;
		// otherwise ic_unfinished. A null in either field throws.
		if (taskTakeInfo.getIsComplete().equals("1")) {
			img_flag.setImageResource(R.drawable.ic_finished);
		} else {
			if (taskTakeInfo.getIsTimeout().equals("1")) {
				img_flag.setImageResource(R.drawable.ic_timeout);
			} else {
				img_flag.setImageResource(R.drawable.ic_unfinished);
			}
		}
		// Message and comment labels are set only for non-empty text; otherwise the layout's
		// default text stays in place.
		if (taskTakeInfo.getMsg() != null
				&& !taskTakeInfo.getMsg().equals("")) {
			tv_content.setText("任务描述：\t" + taskTakeInfo.getMsg());
		}
		if (taskTakeInfo.getComment() != null
				&& !taskTakeInfo.getComment().equals("")) {
			tv_comment.setText("任务点评：\t" + taskTakeInfo.getComment());
		}

		return v;
	}

	/**
	 * Both paths are made canonical and the directory gets a trailing separator. For dir /a/down
	 * the base is "/a/down/", so "/a/down/p.jpg" passes, "/a/downX/p.jpg" fails, and
	 * "/a/down/../p.jpg" resolves to "/a/p.jpg" and fails. Any IOException counts as outside.
	 */
	private boolean isInsideDirectory(File dir, File target) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return target.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 查看手机是否可用存储空间大小（自选择平台）
	 */
	private boolean haveSpaceStoreFile() {
		// Sets tempPath as a side effect; callers read it after a true result. External storage is
		// tried first, then the app's internal files directory; that second branch returns false if
		// tempPath already points there.
		if (Device.getAvailableExternalMemorySize() > STORAGE_LIMIT) {
			tempPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/"
					+ context.getString(R.string.app_temp_diretory);
			FileUtils.createTempDirectory(tempPath);
			return true;
		} else if (Device.getAvailableInternalMemorySize() > STORAGE_LIMIT) {
			String path_tmp = context.getFilesDir().getAbsolutePath()
					+ "/" + context.getString(R.string.app_temp_diretory);

			if (tempPath != null && path_tmp.equals(tempPath)) {
				return false;
			} else {
				tempPath = path_tmp;
				FileUtils.createTempDirectory(tempPath);
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * 点评任务
	 * 
	 */
	private void initCommentDialog(final TaskTakeInfo info) {
		// The local dialog hides the progress-dialog field, so the code below reaches that field
		// through TaskTakeAdapter.this. A context that is not an Activity throws
		// ClassCastException at the cast.
		View v = inflater.inflate(R.layout.layout_dialog_task_comment, null);
		final Dialog dialog = new Dialog(context,
				R.style.dialog_changepassword);
		dialog.setContentView(v);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
		// Width is 90% of the screen, for example 1080 px becomes 972 px.
		lp.width = (int) (d.getWidth() * 0.9); // 宽度为屏幕0.9
		dialogWindow.setAttributes(lp);

		final EditText et_msg = (EditText) v
				.findViewById(R.id.et_comment_release);

		final Button btn_comment = (Button) v
				.findViewById(R.id.btn_comment_release);
		btn_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String msg = et_msg.getText().toString();
				// Only a completely empty comment is refused; whitespace alone is accepted and
				// sent.
				if (msg.equals("")) {
					PrintTools.showMsgByToast("评论内容不能为空", context);
				} else {
					// The comment is stored on the record before the request, so the refresh on
					// code 36 already shows it. The progress dialog opens and this input dialog
					// closes.
					info.setComment(msg);
					taskHttp.commentTask(info, handler, context, 36);
					TaskTakeAdapter.this.dialog.show();
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

}
