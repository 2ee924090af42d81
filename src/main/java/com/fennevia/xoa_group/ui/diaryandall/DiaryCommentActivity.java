/*
 * Lists the comments on one diary entry and lets the user post a new one. initIntent reads
 * diary_id and detail_title from the intent. initViews binds mList to the adapter and calls
 * searchCommentList, which shows a progress dialog and asks DiaryHttp for the comments. It passes
 * handler, which acts on message codes 10, 11, 17 and 18. Submitting a comment passes the same
 * handler and keeps its progress dialog in the same dialog_comment field. isAlive is set in
 * onCreate and cleared in onDestroy, so the handler ignores messages that arrive after the screen
 * is destroyed.
 */
package com.fennevia.xoa_group.ui.diaryandall;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.DiaryCommentAdapter;
import com.fennevia.xoa_group.core.DiaryInfoManager;
import com.fennevia.xoa_group.model.Comment;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.DiaryHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;

public class DiaryCommentActivity extends BaseCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ListView list_comment;
    private DiaryCommentAdapter mAdapter;
    private List<Comment> mList = new ArrayList<Comment>();
    private EditText edit_comment;
    private TextView btn_upload;
    private RelativeLayout linerComment;
    private boolean isAlive = false;

    @Override
    protected void initContentView() {
        resid = R.layout.activity_diary_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAlive = true;
    }

    @Override
    protected void onDestroy() {
        isAlive = false;
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mAdapter = new DiaryCommentAdapter(this, mList);
        list_comment = (ListView) findViewById(R.id.list_comment);
        list_comment.setAdapter(mAdapter);
        edit_comment = (EditText) findViewById(R.id.edit_comment);
        edit_comment.setText("");
        btn_upload = (TextView) findViewById(R.id.btn_upload);
        btn_upload.setOnClickListener(this);
        linerComment = (RelativeLayout) findViewById(R.id.liner_upcomment);
        searchCommentList();
    }

    private String diary_id;
    private String detail_title;
    /**
     * Holds whichever progress dialog was shown last. Message 11 dismisses it and sets the field
     * to null, so a second 11 does nothing.
     */
    private ProgressDialog dialog_comment;

    @Override
    protected void initTitle() {
        View view = findViewById(in.srain.cube.R.id.title);
        TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
        tv_back.setOnClickListener(this);
        ImageView btn_ok = (ImageView) view.findViewById(R.id.tv_setting);
        btn_ok.setVisibility(View.GONE);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        // String concatenation turns a missing detail_title extra into the text null.
        title.setText("评论：" + detail_title);
    }

    public void searchCommentList() {
        dialog_comment = new ProgressDialog(this);
        dialog_comment.setMessage("请稍候...");
        dialog_comment.show();
        DiaryHttp diaryHttp = new DiaryHttp();
        // diary_id is the intent extra read in initIntent. The result is not returned here; it is
        // reported back through handler.
        diaryHttp.getCommentList(diary_id, handler, this);
    }

    @Override
    protected void initIntent() {
        super.initIntent();
        diary_id = getIntent().getStringExtra("diary_id");
        detail_title = getIntent().getStringExtra("detail_title");
    }

    /**
     * Built with a Callback while the activity's fields are initialised. Returning false lets
     * Handler.handleMessage run as well, which by default does nothing.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (isAlive) {
                switch (msg.what) {
                    case 10:
                        //刷新评论列表，并按结果显示或隐藏评论输入栏
                        boolean isContain = (boolean) msg.obj;
                        if (isContain) {
                            linerComment.setVisibility(View.GONE);
                        } else {
                            linerComment.setVisibility(View.VISIBLE);
                        }
                        // The list is cleared and refilled in place, so the list object given to
                        // DiaryCommentAdapter in initViews is the one that changes.
                        // notifyDataSetInvalidated then redraws from it.
                        mList.clear();
                        mList.addAll(DiaryInfoManager.getInstance().getCommentMarkers());
                        mAdapter.notifyDataSetInvalidated();
                        break;
                    case 11:
                        if (dialog_comment != null) {
                            dialog_comment.dismiss();
                            dialog_comment = null;
                        }
                        break;
                    case 17:
                        // Starts a fresh load, which shows a new progress dialog and replaces
                        // dialog_comment.
                        searchCommentList();
                        break;
                    case 18:
                        PrintTools.showMsgByToast("提交评论失败，请重试", DiaryCommentActivity.this);
                        break;

                }

            }
            return false;
        }
    });

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exit:
                finish();
                break;
            case R.id.btn_upload:
                // Only an empty string is rejected; a comment made only of spaces is sent as it
                // is.
                if (edit_comment.getText() == null || edit_comment.getText().toString().equals("")) {
                    PrintTools.showMsgByToast("请填写评论内容", this);
                } else {
                    dialog_comment = new ProgressDialog(this);
                    dialog_comment.setMessage("请稍候...");
                    dialog_comment.show();
                    DiaryHttp diaryHttp = new DiaryHttp();
                    // The logged-in User's real name and uid are sent along with the comment text.
                    diaryHttp.uploadNewComment(diary_id, edit_comment.getText().toString(), User.getInstance().getRealName(),
                            User.getInstance().getUid(), handler, this);
                }

                break;
            default:
                break;
        }

    }
}
