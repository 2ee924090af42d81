/*
 * Shows one notice in full. The id arrives in the intent extra "diary_id", initViews shows a
 * progress dialog and asks NoticeHttp for that notice, and the handler fills the title, publisher,
 * time and content views from the reply and closes the dialog. The isActivity flag is set in
 * initContentView and cleared in onDestroy, so replies that arrive late leave the views alone.
 */
package com.fennevia.xoa_group.ui.notice;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.fennevia.xoa_group.model.NoticeInfo;
import com.fennevia.xoa_group.net.NoticeHttp;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_tjnengyuan.R;

public class NoticeDetailActivity extends BaseCompatActivity implements View.OnClickListener{
	
	private TextView notice_title;//标题
	private TextView notice_person;//发布人
	private TextView notice_time;//时间
	private TextView notice_content;//公告内容
	private ProgressDialog dialog_notice;	
	private String notice_id;//公告id
	

	@Override
	protected void initIntent() {
		super.initIntent();
		
		// initViews sends the request with this value, so it has to be set before initViews runs.
		notice_id = getIntent().getStringExtra("diary_id");
	}
	
	boolean isActivity=false;
	@Override
	protected void initContentView() {
		resid = R.layout.activity_notice_detail;
		isActivity = true;
	}

	@Override
	protected void onDestroy() {
		isActivity = false;
		// A dialog still showing when the activity is destroyed would outlive its window, so it is
		// closed here.
		if (dialog_notice != null && dialog_notice.isShowing()) {
			dialog_notice.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void initObjects() {
		super.initObjects();
	}

	@Override
	protected void initViews() {
		super.initViews();
		notice_title = (TextView) findViewById(R.id.tv_pdetail);
		notice_person = (TextView) findViewById(R.id.tv_psetail);
		notice_time = (TextView) findViewById(R.id.tv_tmetail);
		notice_content = (TextView) findViewById(R.id.tv_content);
		dialog_notice = new ProgressDialog(this);
		dialog_notice.setMessage("请稍候...");
		dialog_notice.show();
		NoticeHttp noticeDetailHttp = new NoticeHttp();
        noticeDetailHttp.getNoticeDetail(notice_id, handler, this);
	}

	@Override
	protected void initTitle() {
		View title = findViewById(in.srain.cube.R.id.title);
		TextView tv_back = (TextView) title.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		((TextView) title.findViewById(R.id.tv_title)).setText("详细信息");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			finish();
			break;

		default:
			break;
		}
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Replies that arrive after onDestroy are dropped, since isActivity is false by then.
			if (isActivity){
				switch (msg.what) {	
				//公告详情获取成功
				case 15:
					// Message 15 carries a NoticeInfo in obj, and message 14 only closes the
					// dialog, so filling the views and closing the dialog happen independently of
					// which message comes first.
					NoticeInfo model=(NoticeInfo) msg.obj;
					notice_title.setText(model.getTitle());
					notice_person.setText(model.getuName());
					notice_time.setText(model.getTime());
					notice_content.setText(model.getContent());
					break;
					
				//结束加载框
				case 14:
					if(dialog_notice != null){
						dialog_notice.dismiss();
					}
					break;
					
				default:
					break;
				}
			}
			return false;
		}
	});
}
