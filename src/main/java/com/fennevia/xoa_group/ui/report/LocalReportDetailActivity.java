/*
 * Shows a report draft saved on the device and lets the user view its photo, play its recording
 * and submit it. The draft and its kind arrive as intent extras in initIntent, and initViews fills
 * the title and description from that draft, so the extras must be read first. Submitting checks
 * the title, shows a progress dialog and passes the draft, the kind and this screen's handler to
 * ReportHttp. The handler's messages then dismiss the dialog, report a failure, or reopen the kind
 * picker and remove the local copy from XoaDB.
 */
package com.fennevia.xoa_group.ui.report;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrolio.lib.utils.StringUtils;
import com.fennevia.xoa_group.datebase.XoaDB;
import com.fennevia.xoa_group.model.UploadMessageInfo;
import com.fennevia.xoa_group.net.ReportHttp;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.ImagePop;
import com.fennevia.xoa_tjnengyuan.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class LocalReportDetailActivity extends BaseCompatActivity implements View.OnClickListener{
    /**
     * Shared by every tap on the recording button; it is released and set to null in onDestroy.
     */
    private MediaPlayer mPlayer;

    private TextView mTitleText;

    private Button mUpBtn;

    private TextView mPriceText;

    private TextView mDescText;

    private TextView mPreText;

    private EditText mEtCheck;

    private ImageView mPlayImgBtn;

    private ImageView mPlayRecBtn;

    private Button mCanCel;

    /**
     * Report kind from the "type" extra, or 0 when the extra is absent. It is sent with the upload
     * and used as the second type when the kind picker is reopened.
     */
    private int type;

    private ProgressDialog dialog_report;

    /**
     * Draft from the "object" extra. It must be present before initViews, which reads its title
     * and content at once.
     */
    UploadMessageInfo  uploadMessageInfo;

    /**
     * Opened in initViews and used only by message 11 to delete this draft by its id.
     */
    private XoaDB db;


    ImagePop mPop;


    /**
     * Created with the thread that builds the activity, so every case runs where it may touch
     * views.
     */
    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                // Opens ReportKindActivity on the draft's kind (type; the first type is not kept with
                // a draft), deletes this local record by its id, then closes this screen.
                case 11:
                    final HashMap<String,String> choose=new HashMap<>();
                    choose.put("secondType", String.valueOf(type));
                    choose.put("firstType", "0");
                    ActivityIntentManager.fromTo(LocalReportDetailActivity.this, ReportKindActivity.class, choose);
                    db.deleteUploadMessageInfo(uploadMessageInfo.getId());
                    finish();
                    break;
                // This case leaves the progress dialog as it is; only message 10 dismisses it.
                case 12:
                    PrintTools.showMsgByToast("提交新日志失败，请重试", LocalReportDetailActivity.this);
                    break;
                case 10:
                    // Null until an upload has been started on this screen.
                    if (dialog_report != null) {
                        dialog_report.dismiss();
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initContentView() {
        resid= R.layout.activity_report_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitleText=(TextView)findViewById(R.id.tv_title);
        mDescText=(TextView)findViewById(R.id.tv_desc);
        mPlayImgBtn=(ImageView)findViewById(R.id.btn_play_img);
        mPlayRecBtn=(ImageView)findViewById(R.id.btn_play_rec);
        mUpBtn=(Button)findViewById(R.id.btn_upload);
        mUpBtn.setOnClickListener(this);
        mPlayImgBtn.setOnClickListener(this);
        mPlayRecBtn.setOnClickListener(this);
        mPop = new ImagePop(this, (ImageView)findViewById(R.id.stand));
        mPlayer=new MediaPlayer();
        db=new XoaDB(getApplicationContext());
        mTitleText.setText(uploadMessageInfo.getTitle());
        mDescText.setText(uploadMessageInfo.getContent());
    }

    @Override
    protected void initTitle() {

    }


    @Override
    protected void initIntent() {
        super.initIntent();
        type=getIntent().getIntExtra("type",0);
        uploadMessageInfo=(UploadMessageInfo) getIntent().getSerializableExtra("object");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_upload:
                uploadNewReport();
                break;
            case R.id.btn_play_img:
                // Only the first photo path is shown; a draft read back from XoaDB has none.
                File image=new File(uploadMessageInfo.getPhoto_path().isEmpty() ? "" : uploadMessageInfo.getPhoto_path().get(0));
                if(image.exists()) {
                    mPop.setImage(image);
                    mPop.show();
                }else{
                    PrintTools.showMsgByToast("本地保存图片已丢失，请重新拍摄", LocalReportDetailActivity.this);
                }
                break;
            case R.id.btn_play_rec:
                // A tap during playback does nothing; it neither stops nor restarts the recording.
                if(!mPlayer.isPlaying()) {
                    // reset returns the player to the idle state, so a new data source can be set
                    // even after an earlier playback has finished.
                    mPlayer.reset();
                    try {
                        mPlayer.setDataSource(uploadMessageInfo.getAudio_path());
                        // prepare is synchronous and blocks the UI thread until the file is ready.
                        mPlayer.prepare();
                        mPlayer.start();
                    } catch (IOException e) {
                        // Resetting after a failed load leaves the player idle, so the next tap
                        // can try again.
                        mPlayer.reset();
                        PrintTools.showMsgByToast("本地保存录音已丢失，请重新录制", LocalReportDetailActivity.this);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (mPlayer != null) {
            // release frees the native player, and setting the field to null keeps it from being
            // released twice.
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }

    private void uploadNewReport() {
        // Nothing is sent and no dialog is shown unless the draft has a title.
        if (isReport()) {
            dialog_report = new ProgressDialog(this);
            dialog_report.setMessage("请稍候...");
            dialog_report.show();
            // Sends the draft with its kind and 0; the outcome comes back only as handler
            // messages.
            new ReportHttp().uploadNewReport(uploadMessageInfo, type, 0, handler, this);
        }
    }
    /**
     * Returns true only when the title is non-null and non-empty. Otherwise a toast asks for a
     * title and the method returns false.
     */
    private boolean isReport() {
        boolean isfinish=false;
        if (StringUtils.isNullOrEmpty(uploadMessageInfo.getTitle())) {
            Toast.makeText(this, "请填写标题", Toast.LENGTH_SHORT).show();
        }else{
            isfinish=true;
        }
        return isfinish;
    }
}
