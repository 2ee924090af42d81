/*
 * Form for writing a new work-diary entry with a title and content. Pressing upload checks both
 * fields, shows a progress dialog and sends the entry through DiaryHttp with the current user's id
 * and real name. The reply returns on handler. A successful upload, the exit button and the back
 * key all open the diary list screen and finish this one.
 */
package com.fennevia.xoa_group.ui.diaryandall;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.DiaryHttp;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DiaryNewActivity extends BaseCompatActivity implements
		View.OnClickListener {
	public final int REQUSET = 1;

	private TextView tv_exit;

	private EditText mTitleEt;
	private EditText mDescEt;

	private Button mUpBtn;

	private ProgressDialog dialog_diary;

	@Override
	protected void initViews() {
		super.initViews();

		mTitleEt = (EditText) findViewById(R.id.et_title);
		mTitleEt.setText("");
		mDescEt = (EditText) findViewById(R.id.et_desc);
		mDescEt.setText("");
		mUpBtn = (Button) findViewById(R.id.btn_upload);
		mUpBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v == mUpBtn) {
			// Uploads only when both title and content hold text; otherwise one prompt is shown,
			// with the title checked first.
			if (mTitleEt.getText() != null
					&& !mTitleEt.getText().toString().equals("")
					&& mDescEt.getText() != null
					&& !mDescEt.getText().toString().equals("")) {
				dialog_diary = new ProgressDialog(DiaryNewActivity.this);
				dialog_diary.setMessage("请稍候...");
				dialog_diary.show();

				DiaryHttp diaryHttp = new DiaryHttp();
				diaryHttp.uploadNewDiary(User.getInstance().getUid(),
						mTitleEt.getText().toString(), mDescEt.getText()
								.toString(), User.getInstance().getRealName(),
						handler, DiaryNewActivity.this);
			} else if (mTitleEt.getText() != null
					&& !mTitleEt.getText().toString().equals("")) {

				// Reached with a title present, so the content is what is missing.
				if (mDescEt.getText() == null
						|| mDescEt.getText().toString().equals("")) {
					PrintTools.showMsgByToast("请填写日志内容", DiaryNewActivity.this);
					return;
				}

			} else {
				// Shown when the title is empty, whatever the content holds.
				PrintTools.showMsgByToast("请填写日志标题", DiaryNewActivity.this);
				return;
			}
		} else if (v == tv_exit) {
			// Starts the list screen explicitly instead of returning through the back stack, then
			// finishes this form.
			Intent result = new Intent(this, DiaryAndAllActivity.class);
			startActivity(result);
			finish();
		}

	}

	/**
	 * Formats the current device time as a four-digit year, two-digit month and two-digit day
	 * joined by hyphens, in the default time zone.
	 */
	private String getCurrentTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		return str;
	}

	/**
	 * Handles the upload replies; returning false lets Handler's default handling run, which does
	 * nothing here.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// diary uploaded, back to the list
			case 14:
				ActivityIntentManager.fromTo(DiaryNewActivity.this,
						DiaryAndAllActivity.class);
				finish();
				break;

			// diary upload failed
			case 15:
				// On failure the form stays open with its text intact, so the user can retry.
				PrintTools.showMsgByToast("提交新日志失败，请重试",
						DiaryNewActivity.this);
				break;

			// request finished, hide the progress dialog
			case 13:
				if (dialog_diary != null)
					dialog_diary.dismiss();
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void initContentView() {
		resid = R.layout.activity_dairy_new;

	}

	@Override
	protected void initTitle() {

		View view = findViewById(in.srain.cube.R.id.title);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("新建日志");
		tv_exit = (TextView) view.findViewById(R.id.tv_exit);
		tv_exit.setOnClickListener(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the exit button, opening the list screen before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityIntentManager.fromTo(this,
					DiaryAndAllActivity.class);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);

	}

}
