/*
 * Shows one report's progress and lets the user open the photos and recording attached to it.
 * initViews shows a wait dialog and asks ReportHttp for the progress list, and every reply comes
 * back through the shared handler: case 15 fills the header views, the thumbnail grid and the
 * timeline list. Tapping the photo button, a grid cell or the recording button first picks a temp
 * directory with haveSpaceStoreFile and checks the target path with isInsideDirectory, then
 * downloads the file. Case 17 shows the downloaded file in ImagePop or plays it through the single
 * MediaPlayer. The fields model, tempPath and dialog_report are shared across these steps, and
 * isActivity stops late replies from touching views once the activity is destroyed.
 */
package com.fennevia.xoa_group.ui.report;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.fresco.sample.configs.ConfigConstants;
import com.facebook.fresco.sample.instrumentation.ReportNewPicsAdapter;
import com.syrolio.lib.Device;
import com.syrolio.lib.utils.FileUtils;
import com.photoselector.model.PhotoModel;
import com.fennevia.xoa_group.adapter.TimeLineAdapter;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.core.ReportInfoManager;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.ReportProgressInfo;
import com.fennevia.xoa_group.model.UploadMessageInfo;
import com.fennevia.xoa_group.net.ReportHttp;
import com.fennevia.xoa_group.tools.ListViewUtils;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.ui.map.MapSingleMarkerActivity;
import com.fennevia.xoa_group.view.CustomProgressDialog;
import com.fennevia.xoa_group.view.ImagePop;
import com.fennevia.xoa_tjnengyuan.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives its own view clicks and MediaPlayer completion callbacks. initIntent must have run
 * before initViews, because initViews reads the lat, lng and fpiID values that initIntent stores.
 */
public class ReportProgressActivity_ManyPics extends BaseCompatActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener {
    /**
     * 图片
     */
    private GridView gd_reportprogress;

    /**
     * Starts as an empty placeholder in initViews and is replaced by the object from handler case
     * 15. Downloaded local paths are cached on it so a second tap can skip the download.
     */
    private ReportProgressInfo model;

    /**
     * 位置
     */
    private TextView report_location;
    /**
     * 名称
     */
    private TextView report_name;
    /**
     * 操作人
     */
    private TextView report_per;
    /**
     * 时间
     */
    private TextView report_time;
    /**
     * 标题
     */
    private TextView report_title;
    /**
     * 内容
     */
    private TextView report_content;
    /**
     * 状态
     */
    private TextView report_state;
    /**
     * 请等待
     */
    private ProgressDialog dialog_report;
    private ImageView btn_recording;

    private CustomProgressDialog mRecordDialog;
    private MediaPlayer mPlayer;
    private ImagePop mPop;

    /**
     * Backing list handed to mAdapter; case 15 refills it in place with clear and addAll, so the
     * adapter keeps the same reference.
     */
    private List<ReportProgressInfo> reportProgresslist = new ArrayList<ReportProgressInfo>();

    private TimeLineAdapter mAdapter;
    /**
     * Written by haveSpaceStoreFile; every caller nulls it first so the storage choice is
     * recomputed on each download.
     */
    private String tempPath = null;
    /**
     * 20 * 1024 = 20480, compared against whatever unit Device reports for free external and
     * internal memory.
     */
    private final long STORAGE_LIMIT = 20 * 1024;
    /**
     * Passed to getReportImage together with DOWNLOAD_AUDIO; it comes back as msg.arg1 in case 17
     * to choose between showing a picture and playing audio.
     */
    private final int DOWNLOAD_IMAGE = 1;
    private final int DOWNLOAD_AUDIO = 2;
    /**
     * Parity decides the content view's height: the first tap gives 1 (odd, unlimited lines), the
     * second gives 2 (even, back to 3 lines).
     */
    private int report_content_count = 0;
    /**
     * True from initContentView until onDestroy; the handler ignores every message while it is
     * false.
     */
    boolean isActivity = false;

    @Override
    protected void initContentView() {
        resid = R.layout.activity_report_progress;
        isActivity = true;
        //初始化Fresco
        ConfigConstants.init(getResources());
        // Sets up Fresco with the image pipeline config built from the sample ConfigConstants,
        // which are initialised from resources first.
        Fresco.initialize(this, ConfigConstants.getImagePipelineConfig(this));
    }

    @Override
    protected void onDestroy() {
        isActivity = false;
        // Frees the native player, and nulls the field so a destroyed activity keeps no reference
        // to it.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // A dialog still showing when its activity is destroyed would leak its window, for example
        // while a download is pending.
        if (dialog_report != null && dialog_report.isShowing()) {
            dialog_report.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void initTitle() {
        View titleView = findViewById(R.id.layout_title);
        TextView tv_back = (TextView) titleView.findViewById(R.id.tv_exit);
        tv_back.setOnClickListener(this);
        TextView tv_title = (TextView) titleView.findViewById(R.id.tv_title);
        tv_title.setText("任务进度");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_location:
                // Uses the "body" extra's own coordinates; Double.parseDouble throws
                // NumberFormatException if either is non-numeric. The new marker replaces the
                // center marker only after the old one's location is updated.
                if (info != null) {
                    Intent intent = new Intent(this, MapSingleMarkerActivity.class);
                    LatLng latLng = new LatLng(Double.parseDouble(info.getLat()), Double.parseDouble(info.getLng()));
                    CheckInfoManager.getInstance().getCenterMarker().setLocation(latLng);
                    MapMarker marker = new MapMarker();
                    marker.setLocation(latLng);
                    marker.setUname(info.getPerson());
                    marker.setTime(info.getTime());
                    marker.setStat(true);
                    CheckInfoManager.getInstance().setCenterMarker(marker);
                    startActivity(intent);
                }
                break;

            case R.id.tv_exit:
                finish();
                break;
            case R.id.btn_take_photo:
                // Only reports with a non-empty picture name continue. A cached local file that
                // still exists is shown directly without downloading.
                if (model.getPicPath() != null && !model.getPicPath().equals("")) {
                    if (model.getPicLocalPath() != null && !model.getPicLocalPath().equals("")) {
                        File file = new File(model.getPicLocalPath());
                        if (file.exists()) {
                            showBitmap(model.getPicLocalPath());
                            break;
                        }
                    }
                    // Cleared so haveSpaceStoreFile assigns a fresh directory for this download.
                    tempPath = null;
                    if (!haveSpaceStoreFile()) {
                        Toast.makeText(ReportProgressActivity_ManyPics.this, "路径不存在", Toast.LENGTH_LONG).show();
                        break;
                    }
                    File file_flo = new File(tempPath);
                    if (!file_flo.exists()) {
                        file_flo.mkdirs();
                    }
                    if (model == null) {
                        PrintTools.showMsgByToast("无上报信息", ReportProgressActivity_ManyPics.this);
                        break;
                    }
                    // For example, tempPath "/sdcard/t" and name "a.jpg" give "/sdcard/t/a.jpg". A
                    // name containing "../" resolves outside tempPath and is refused by the check
                    // below.
                    String downPICPath = tempPath + "/" + model.getPicPath();
                    if (!isInsideDirectory(tempPath, downPICPath)) {
                        PrintTools.showMsgByToast("该上报没有照片", ReportProgressActivity_ManyPics.this);
                        break;
                    }
                    // The remote file lives under the report's uid in the pic folder. The result
                    // arrives in handler case 17 with arg1 = DOWNLOAD_IMAGE.
                    String path_pic = "http://203.0.113.10:5018/Upload/" + model.getUid() + "/FLow/pic/" + model.getPicPath();
                    dialog_report = new ProgressDialog(ReportProgressActivity_ManyPics.this);
                    dialog_report.setMessage("请稍候...");
                    dialog_report.show();
                    ReportHttp reportPicHttp = new ReportHttp();
                    reportPicHttp.getReportImage(path_pic, downPICPath, DOWNLOAD_IMAGE, handler, ReportProgressActivity_ManyPics.this);
                } else {
                    PrintTools.showMsgByToast("该上报没有照片", ReportProgressActivity_ManyPics.this);
                }
                break;
            case R.id.btn_recording:
                // Same flow as the photo button, but it uses the voi folder and DOWNLOAD_AUDIO,
                // and plays through showRecord.
                if (model.getVoiPath() != null && !model.getVoiPath().equals("")) {
                    if (model.getVoiLocalPath() != null && !model.getVoiLocalPath().equals("")) {
                        File file = new File(model.getVoiLocalPath());
                        if (file.exists()) {
                            showRecord(model.getVoiLocalPath());
                            break;
                        }
                    }
                    tempPath = null;
                    if (!haveSpaceStoreFile()) {
                        Toast.makeText(ReportProgressActivity_ManyPics.this, "路径不存在", Toast.LENGTH_LONG).show();
                        break;
                    }
                    File file_dec = new File(tempPath);
                    if (!file_dec.exists()) {
                        file_dec.mkdirs();
                    }
                    if (model == null) {
                        PrintTools.showMsgByToast("无上报信息", ReportProgressActivity_ManyPics.this);
                        break;
                    }
                    String downPath = tempPath + "/" + model.getVoiPath();
                    if (!isInsideDirectory(tempPath, downPath)) {
                        PrintTools.showMsgByToast("该上报没有录音", ReportProgressActivity_ManyPics.this);
                        break;
                    }
                    String path_record = "http://203.0.113.10:5018/Upload/" + model.getUid() + "/FLow/voi/" + model.getVoiPath();
                    dialog_report = new ProgressDialog(ReportProgressActivity_ManyPics.this);
                    dialog_report.setMessage("请稍候...");
                    dialog_report.show();
                    ReportHttp reportHttp = new ReportHttp();
                    reportHttp.getReportImage(path_record, downPath, DOWNLOAD_AUDIO, handler, ReportProgressActivity_ManyPics.this);
                } else {
                    PrintTools.showMsgByToast("该上报没有录音", ReportProgressActivity_ManyPics.this);
                }
                break;
            case R.id.report_content:
                report_content_count++;
                // Odd counts expand the text fully and even counts collapse it to 3 lines.
                if(report_content_count%2==1){
                    report_content.setMaxLines(Integer.MAX_VALUE);
                }else{
                    report_content.setMaxLines(3);
                }
                break;
            default:
                break;
        }
    }

    private String fpiID;
    private String cmTp;
    private String lat, lng;
    private UploadMessageInfo info ;
    private int type;

    /**
     * 读取Intent参数
     */
    @Override
    protected void initIntent() {
        super.initIntent();
        // A missing or empty "type" extra defaults to 0; Integer.valueOf throws
        // NumberFormatException on non-numeric text.
        String stype = getIntent().getStringExtra("type");
        if (stype!=null && !stype.equals("")) {
            type = Integer.valueOf(stype);
        }else {
            type=0;
        }
        fpiID = getIntent().getStringExtra("fpiID");
        cmTp = getIntent().getStringExtra("cmTp");
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        // Deserialised upload record, used only to place the map marker when the location link is
        // tapped.
        info = (UploadMessageInfo)getIntent().getSerializableExtra("body");
    }

    @Override
    protected void initViews() {
        lv_take = (ListView) findViewById(R.id.listview_report);
        mPop = new ImagePop(this, (ImageView) findViewById(R.id.stand));
        //列表头部视图
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headView = inflater.inflate(R.layout.progresslist_headview_manypic, null);
        // Header added with isSelectable false, so it is not a clickable list item; it is added
        // before setAdapter.
        lv_take.addHeaderView(headView, null, false);
        mAdapter = new TimeLineAdapter(reportProgresslist, this);
        lv_take.setAdapter(mAdapter);
        report_location = (TextView) headView.findViewById(R.id.report_location);
        report_location.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        report_location.setOnClickListener(this);
        // The location link is hidden when either coordinate extra is null, empty or "0".
        if(lat==null || lat.equals("") || lat.equals("0")
                || lng==null || lng.equals("") || lng.equals("0")){
            report_location.setVisibility(View.GONE);
        }
        report_name = (TextView) headView.findViewById(R.id.report_name);
        report_per = (TextView) headView.findViewById(R.id.report_per);
        report_time = (TextView) headView.findViewById(R.id.report_time);
        report_title = (TextView) headView.findViewById(R.id.report_title);
        report_content = (TextView) headView.findViewById(R.id.report_content);
        report_content.setOnClickListener(this);
        report_state = (TextView) headView.findViewById(R.id.report_state);
        gd_reportprogress = (GridView)findViewById(R.id.gd_reportprogress);

        // Thumbnail models shared with picsAdapter; case 15 appends to this same list and then
        // notifies the adapter.
        data = new ArrayList<>();
        picsAdapter = new ReportNewPicsAdapter<>(data, getApplicationContext());
        gd_reportprogress.setAdapter(picsAdapter);
        //监听事件
        gd_reportprogress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the tapped cell's position. Thumbnails were added in split order, so it
                // indexes the matching full-size file name in picPath.
                tempPath = null;
                if (!haveSpaceStoreFile()) {
                    Toast.makeText(ReportProgressActivity_ManyPics.this, "路径不存在", Toast.LENGTH_LONG).show();
                } else {
                    File file_flo = new File(tempPath);
                    if (!file_flo.exists()) {
                        file_flo.mkdirs();
                    }
                    if (model == null) {
                        PrintTools.showMsgByToast("无上报信息", ReportProgressActivity_ManyPics.this);
                    } else {
                        // "|" is escaped because split takes a regular expression.
                        String[] photos = model.getPicPath().split("\\|");
                        String downPICPath = tempPath + "/" + photos[arg2];
                        if (!isInsideDirectory(tempPath, downPICPath)) {
                            PrintTools.showMsgByToast("该上报没有照片", ReportProgressActivity_ManyPics.this);
                            return;
                        }
                        String path_pic = "http://203.0.113.10:5018/Upload/" + model.getUid() + "/FLow/pic/" + photos[arg2];
                        dialog_report = new ProgressDialog(ReportProgressActivity_ManyPics.this);
                        dialog_report.setMessage("请稍候...");
                        dialog_report.show();
                        ReportHttp reportPicHttp = new ReportHttp();
                        reportPicHttp.getReportImage(path_pic, downPICPath, DOWNLOAD_IMAGE, handler, ReportProgressActivity_ManyPics.this);
                    }
                }
            }
        });
        btn_recording = (ImageView) headView.findViewById(R.id.btn_recording);
        btn_recording.setOnClickListener(this);
        // Wait dialog for the progress request, closed when the handler receives case 14 or 17.
        dialog_report = new ProgressDialog(this);
        dialog_report.setMessage("请稍候...");
        dialog_report.show();
        // One player for the activity's lifetime, reused through reset in showRecord and case 19.
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(this);
        // Gives model a non-null value until case 15 replaces it.
        model = new ReportProgressInfo();
        ReportHttp reportHttp = new ReportHttp();
        // The reply is delivered to handler, where case 15 fills the screen.
        reportHttp.getReportProgressList(fpiID, handler, this);
        super.initViews();
    }

    private ListView lv_take;

    /**
     * Does nothing while audio is already playing. reset returns the player to the idle state,
     * which MediaPlayer requires before setDataSource. prepare runs synchronously, and only after
     * start succeeds is any previous record dialog closed and a new one shown with the shared
     * handler. On IOException the cached local path is cleared, so the next tap downloads the file
     * again.
     */
    protected void showRecord(String path) {
        if (!mPlayer.isPlaying()) {
            mPlayer.reset();
            try {
                mPlayer.setDataSource(path);
                mPlayer.prepare();
                mPlayer.start();
                if (mRecordDialog != null) {
                    mRecordDialog.dismiss();
                    mRecordDialog.cancel();
                }
                mRecordDialog = CustomProgressDialog.createDialog(ReportProgressActivity_ManyPics.this);
                mRecordDialog.setHandler(handler);
                mRecordDialog.show();
            } catch (IOException e) {
                e.printStackTrace();
                model.setVoiLocalPath(null);
                Toast.makeText(ReportProgressActivity_ManyPics.this, "录音无法播放", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Loads the local image file into the popup and displays it.
     */
    protected void showBitmap(String path) {
        File file = new File(path);
        mPop.setImage(file);
        mPop.show();
    }

    /**
     * Created on the thread that builds the activity, so callbacks reach the views on that looper.
     * Returning false lets Handler.handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(!isActivity){
                return false;
            }
            switch (msg.what) {
                // 显示进度信息
                case 15:
                    // msg.obj carries the full report, which becomes the new model.
                    model = (ReportProgressInfo) msg.obj;
                    report_name.setText(model.getFlowName());
                    report_per.setText(model.getOperator());
                    report_state.setText(model.getFlowState());
                    report_title.setText(model.getTitle());
                    report_content.setText(model.getContent());
                    // A price is appended on a new line unless it is null or exactly "0.0".
                    if (model.getPrice()!=null && !model.getPrice().equals("0.0")){
                        report_content.append("\n"+model.getPrice());
                    }
                    report_time.setText(model.getTime());
                    // Each "|"-separated name becomes a thumbnail URL under pic/small. For
                    // example, "a.jpg|b.jpg" adds two PhotoModels in that order.
                    if (model.getPicPath() != null && !model.getPicPath().equals("")) {
                        String[] photos = model.getPicPath().split("\\|");
                        for (int i = 0; i < photos.length; i++) {
                            String path_Photo = "http://203.0.113.10:5018/Upload/" + model.getUid() + "/FLow/pic/small/" + photos[i] ;
                            PhotoModel photoModel = new PhotoModel();
                            photoModel.setOriginalPath(path_Photo);
                            data.add(photoModel);
                        }
                        picsAdapter.notifyDataSetChanged();
                        // 根据子项重新设置网格高度
                        ListViewUtils.getInstance().setListViewHeightBasedOnChildren(gd_reportprogress);
                    }
                    if (model.getVoiPath() != null) {
                        model.getVoiPath().equals("");
                    }
                    // The timeline comes from ReportInfoManager, not from msg.obj.
                    reportProgresslist.clear();
                    reportProgresslist.addAll(ReportInfoManager.getInstance().getProgressMarkers());
                    mAdapter.notifyDataSetInvalidated();
                    break;
                // 关闭等待框
                case 14:
                    if (dialog_report != null)
                        dialog_report.dismiss();
                    break;
                // 下载完成，arg1 区分图片和录音
                case 17:
                    if (dialog_report != null)
                        dialog_report.dismiss();
                    // msg.obj is the downloaded file's path as a string; the literal "null" skips
                    // display.
                    if (!((String) msg.obj).equals("null")) {
                        if (msg.arg1 == DOWNLOAD_IMAGE) {
                            showBitmap((String) msg.obj);
                            model.setPicLocalPath((String) msg.obj);
                        } else if (msg.arg1 == DOWNLOAD_AUDIO) {
                            model.setVoiLocalPath((String) msg.obj);
                            showRecord((String) msg.obj);
                        }
                    }
                    break;
                // 停止播放录音
                case 19:
                    // reset stops playback and returns the player to idle before the record dialog
                    // is closed.
                    mPlayer.reset();
                    if (mRecordDialog != null) {
                        mRecordDialog.dismiss();
                        mRecordDialog.cancel();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Prefers external storage when its free size exceeds STORAGE_LIMIT and otherwise falls back
     * to the app's files directory. The internal branch returns true only when tempPath differs
     * from the path it builds; callers null tempPath first, so it always assigns. Returns false
     * when neither store has more than the limit.
     */
    private boolean haveSpaceStoreFile() {
        boolean result = false;
        if (Device.getAvailableExternalMemorySize() > STORAGE_LIMIT) {
            // 保存到扩展卡上
            tempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_temp_diretory);
            FileUtils.createTempDirectory(tempPath);
            result = true;
        } else if (Device.getAvailableInternalMemorySize() > STORAGE_LIMIT) {
            // 保存到手机内存中
            String zipPath = getFilesDir().getAbsolutePath() + "/" + getString(R.string.app_temp_diretory);
            if (tempPath == null || !zipPath.equals(tempPath)) {
                tempPath = zipPath;
                FileUtils.createTempDirectory(tempPath);
                result = true;
            }
        }
        return result;
    }

    /**
     * Canonical paths resolve ".." and symlinks. The target must start with base plus a separator,
     * so base itself and a sibling such as "/data/tX" are rejected. For example, base "/data/t"
     * with "/data/t/../x.jpg" resolves to "/data/x.jpg", which gives false. An IOException also
     * gives false.
     */
    private boolean isInsideDirectory(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            if (mRecordDialog != null)
                mRecordDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same list object as the picsAdapter data, filled with thumbnail URLs in handler case 15.
     */
    private List<PhotoModel> data;
    private ReportNewPicsAdapter picsAdapter;
}
