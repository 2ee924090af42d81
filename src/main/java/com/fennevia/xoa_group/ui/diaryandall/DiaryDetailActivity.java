/*
 * Shows one work-diary entry with its comments and lets the user add a comment. The diary id and
 * type come from the launching intent. initViews shows a progress dialog and requests the entry,
 * and every network reply returns as a message to the shared handler. The entry reply fills the
 * list header and then starts a comment request, whose reply refills the list and shows or hides
 * the add-comment button. A successful post triggers another comment fetch, so the list refreshes
 * after each comment.
 */
package com.fennevia.xoa_group.ui.diaryandall;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.DiaryCommentAdapter;
import com.fennevia.xoa_group.core.DiaryInfoManager;
import com.fennevia.xoa_group.model.Comment;
import com.fennevia.xoa_group.model.DiaryDetailModel;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.DiaryHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: DiaryDetailActivity
 * @Description: 工作日志详情
 * 
 */
public class DiaryDetailActivity extends  BaseCompatActivity implements
		View.OnClickListener {
	private ImageView tv_setting;
	private ListView lv_diary;
	private String diary_id;
	private String type;
	/**
	 * Guards the handler: it is true from initContentView until onDestroy, so replies arriving
	 * after the screen is destroyed touch no views.
	 */
	private boolean isAlive = false;
	private DiaryCommentAdapter mAdapter;
	private ProgressDialog dialog_diary;
	private TextView detail_title;
	private TextView detail_person;
	private TextView detail_time;
	private TextView detail_content;

	/**
	 * This is the list handed to the adapter; case 10 refills this same object instead of
	 * replacing it.
	 */
	private List<Comment> mList = new ArrayList<Comment>();

	@Override
	protected void initIntent() {
		super.initIntent();
		diary_id = getIntent().getStringExtra("diary_id");
		type = getIntent().getStringExtra("type");
	}

	/**
	 * Requests the comments of diary_id. Both the first load and the refresh after a post go
	 * through here.
	 */
	protected void getCommemt() {
		DiaryHttp diaryHttp = new DiaryHttp();
		diaryHttp.getCommentList(diary_id, handler, DiaryDetailActivity.this);
	}

	@Override
	protected void initContentView() {
		resid = R.layout.activity_diarycomment_detail;

		isAlive = true;
	}

	@Override
	protected void initObjects() {
		super.initObjects();
	}

	@Override
	protected void initViews() {
		super.initViews();
		lv_diary = (ListView) findViewById(R.id.listview_diary);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = mInflater.inflate(R.layout.detaillist_headview, null);
		// The header holds the entry itself. Passing false makes it unselectable, and it is added
		// before setAdapter, which older Android releases require.
		lv_diary.addHeaderView(headerView, null, false);
		mAdapter = new DiaryCommentAdapter(DiaryDetailActivity.this, mList);
		lv_diary.setAdapter(mAdapter);

		detail_title = (TextView) headerView.findViewById(R.id.detail_title);
		detail_person = (TextView) headerView.findViewById(R.id.detail_person);
		detail_time = (TextView) headerView.findViewById(R.id.detail_time);
		detail_content = (TextView) headerView.findViewById(R.id.detail_content);

		dialog_diary = new ProgressDialog(DiaryDetailActivity.this);
		dialog_diary.setMessage("请稍候...");
		dialog_diary.show();

		DiaryHttp diaryDetailHttp = new DiaryHttp();
		diaryDetailHttp.getDiaryDetail(diary_id, type,
				DiaryDetailActivity.this.handler, DiaryDetailActivity.this);
	}

	/**
	 * Receives every DiaryHttp reply for this screen. Returning false lets Handler's own
	 * handleMessage run afterwards, which does nothing because it is not overridden.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (isAlive) {
				switch (msg.what) {

				// diary detail loaded
				case 12:
					// Comments are requested only once the entry has loaded, so the two requests
					// run one after the other.
					getCommemt();
					DiaryDetailModel diaryModel = (DiaryDetailModel) msg.obj;
					detail_title.setText(diaryModel.getTitle());
					detail_person.setText(diaryModel.getHost());
					detail_time.setText(diaryModel.getTime());
					detail_content.setText(diaryModel.getContent());
					break;

				// comment list loaded; obj tells whether the current user already commented
				case 10:
					boolean isContain = (Boolean) msg.obj;
					if (isContain) {
						// Relies on initTitle having assigned tv_setting; hiding it removes the
						// only way to open the comment dialog.
						tv_setting.setVisibility(View.GONE);
					} else {
						tv_setting.setVisibility(View.VISIBLE);
					}
					mList.clear();
					// msg.obj carries only the flag, so the comments themselves are read from the
					// DiaryInfoManager singleton.
					mList.addAll(DiaryInfoManager.getInstance()
							.getCommentMarkers());
					mAdapter.notifyDataSetInvalidated();
					break;

				// comment upload failed
				case 18:
					PrintTools.showMsgByToast("提交评论失败，请重试",
							DiaryDetailActivity.this);
					break;

				// comment uploaded, reload the list
				case 17:
					// A fresh dialog covers the reload; case 11 dismisses whichever dialog
					// dialog_diary last referenced.
					dialog_diary = new ProgressDialog(DiaryDetailActivity.this);
					dialog_diary.setMessage("请稍候...");
					dialog_diary.show();
					getCommemt();
					break;

				// request finished, hide the progress dialog
				case 11:
					if (dialog_diary != null)
						dialog_diary.dismiss();
					break;

				default:
					break;
				}
			}
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			finish();
			break;
		case R.id.tv_setting:
			initCommentDialog(diary_id);
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a new comment box on each call; the diary_id parameter shadows the field of the same
	 * name.
	 */
	private void initCommentDialog(final String diary_id) {
		View vDialog;

		vDialog = getLayoutInflater().inflate(
				R.layout.layout_dialog_task_comment, null);

		final Dialog dialog_com = new Dialog(this,
				R.style.dialog_changepassword);
		dialog_com.setContentView(vDialog);
		Window dialogWindow = dialog_com.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		// Sets the dialog to 90 percent of the screen width, e.g. a 1080-pixel-wide display gives
		// 972.
		p.width = (int) (d.getWidth() * 0.9);
		dialogWindow.setAttributes(p);
		final EditText et_msg = (EditText) vDialog
				.findViewById(R.id.et_comment_release);
		Button btn_comment = (Button) vDialog
				.findViewById(R.id.btn_comment_release);
		btn_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String msg;
				msg = et_msg.getText().toString();
				// Only a completely empty entry is refused, and the box stays open for another
				// try.
				if (msg.equals("")) {
					PrintTools.showMsgByToast("评论内容不能为空",
							DiaryDetailActivity.this);
					return;
				} else {
					dialog_diary = new ProgressDialog(DiaryDetailActivity.this);
					dialog_diary.setMessage("请稍候...");
					dialog_diary.show();

					DiaryHttp diaryHttp = new DiaryHttp();
					diaryHttp.uploadNewComment(diary_id, msg, User
							.getInstance().getRealName(), User.getInstance()
							.getUid(), handler, DiaryDetailActivity.this);
					// The box closes as soon as the request is sent; success or failure arrives
					// later on handler as what 17 or 18.
					dialog_com.dismiss();
				}
			}

		});
		dialog_com.show();
	}

	@Override
	protected void initTitle() {
		View view = findViewById(in.srain.cube.R.id.title);
		TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		tv_setting = (ImageView) view.findViewById(R.id.tv_setting);
		tv_setting.setOnClickListener(this);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("详细信息");
	}

	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy so the handler ignores any later reply.
		isAlive = false;
		super.onDestroy();
	}
}
