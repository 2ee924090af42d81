/*
 * Shows one task's detail screen: it loads the task, fills a fixed table, runs a countdown to the
 * end time, and manages three photo grids (入户, 完成, 其他) that each end with a shared "add"
 * placeholder. onResume asks HotTaskHttp for the detail, and mHandler case 231 fills every view,
 * rebuilds the grids from the server image lists, starts KjCountDownTimer and records Taop_Id.
 * Uploads, submission, completion and evaluation replies all come back to mHandler as numeric
 * codes. The reminder icon stores a HotTaskInfo row in XoaHotDB and sets an AlarmHelper alarm 30
 * minutes before the end time. isRefresh, set by onActivityResult and by message 239, makes the
 * next onResume skip the reload so picked but unsent photos are not wiped by a fresh detail fetch.
 */
package com.fennevia.xoa_group.ui.task;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.imagezipdemo.util.BmpZipTask;
import com.syrolio.lib.Device;
import com.syrolio.lib.utils.FileUtils;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.CommonUtils;
import com.fennevia.xoa_group.adapter.TaskYanshiAdapter;
import com.fennevia.xoa_group.clock.AlarmHelper;
import com.fennevia.xoa_group.clock.ObjectPool;
import com.fennevia.xoa_group.core.TaskInfoManager;
import com.fennevia.xoa_group.datebase.XoaHotDB;
import com.fennevia.xoa_group.model.HotTaskInfo;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.model.Yanchang;
import com.fennevia.xoa_group.net.HotTaskHttp;
import com.fennevia.xoa_group.net.TaskHttp;
import com.fennevia.xoa_group.scene.selectimg.Constants;
import com.fennevia.xoa_group.scene.selectimg.GdAdapter;
import com.fennevia.xoa_group.scene.selectimg.Util;
import com.fennevia.xoa_group.scene.selectimg.img.HttpMultipartPost;
import com.fennevia.xoa_group.scene.selectimg.img.ImageLoaderConfig;
import com.fennevia.xoa_group.tools.ListViewUtils;
import com.fennevia.xoa_group.tools.PictureUtil;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.tools.SDTool;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.ImagePop;
import com.fennevia.xoa_group.view.KjCountDownTimer;
import com.fennevia.xoa_group.view.MyListView;
import com.fennevia.xoa_tjnengyuan.R;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Grid taps go through the per-grid listeners set in initViews, so the activity-level onItemClick
 * below is left empty.
 */
public class TaskReiceiveDetaiActivity1 extends BaseCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView tv_miaoshu1, tv_miaoshu2, tv_miaoshu3;
    /**
     * Set to true by case 231 when the process state is "1"; while true, countdown ticks (mHandler
     * case 1) stop rewriting tv_daojishi.
     */
    private Boolean finished = false;
    /**
     * Id of the task's take record, copied from getTakeInfo().getId() in case 231; it stays ""
     * until the detail has loaded, and uploads, submission and completion all send it.
     */
    private String Taop_Id = "";
    /**
     * Reused by getCalendar on each call, so every Calendar it returns is this same instance,
     * overwritten by the next call.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Mirrors whether a reminder row exists in hotDB for taskID; onResume and case 231 reload it
     * from the database, and the icon click toggles it.
     */
    private boolean anaozhong = false;
    /**
     * Built in case 231 from the loaded detail and saved to hotDB when the reminder is switched
     * on; null before the first detail load.
     */
    private HotTaskInfo hotTaskInfo;
    HotTaskInfo taskInfo;
    private String taskID;
    private ImageView iv_naozhong;
    private GridView gd1, gd2, gd3;
    private GdAdapter adapter1, adapter2, adapter3;
    /**
     * Records which grid (1, 2 or 3) the pending camera or gallery pick belongs to; -1 until a
     * grid first asks for a photo, and the result handlers route new photos by this value.
     */
    private int STYLE_CURRENT_PHOTO = -1;
    private final int STYLE_PHOTO_1 = 1;
    private final int STYLE_PHOTO_2 = 2;
    private final int STYLE_PHOTO_3 = 3;
    private final int SELECT_IMAGE_CODE = 1001;

    private String str_choosed_img = "";
    private Dialog dialog_choose_img_way;
    /**
     * Passed to the picker as key_max; the camera path refuses only when the target list,
     * placeholder included, already holds more than this many entries.
     */
    private final int MAX_PHOTOS = 100;

    private KjCountDownTimer kJCountDownTimer;
    private long mSetTotalTime = 0;
    /**
     * Tick interval in milliseconds handed to KjCountDownTimer together with mSetTotalTime.
     */
    private long mSetDownValue = 1000;
    private final int UI_KAI_JIANG_DAO_JI_SHI_MSG = 1; //开奖倒计时
    private final int UI_KAI_JIANG_ZHONG_MSG = 2; //开奖中
    TextView title1;
    private XoaHotDB hotDB;

    private ImagePop mPop;

    /**
     * onActivityResult and message 239 set it to true so the next onResume skips reloading the
     * detail; onResume then sets it back to false.
     */
    boolean isRefresh;//true 时onResume不刷新，false 时onResume刷新任务详情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared image loader is set up with the app's cache directory before the base class
        // goes on to build the views.
        ImageLoaderConfig.initImageLoader(this, Constants.BASE_IMAGE_CACHE);
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer keeps it from posting ticks to mHandler after the activity is gone.
        if (kJCountDownTimer != null) {
            kJCountDownTimer.cancel();
        }
        if (mPop != null) {
            // Releases whatever image the big-image popup still holds.
            mPop.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void initIntent() {
        super.initIntent();
    }

    @Override
    protected void initContentView() {
        this.resid = R.layout.activity_task_receive1;
    }

    @Override
    protected void initViews() {
        list_yanshi = (MyListView) findViewById(R.id.list_yanshi);
        tv_miaoshu1 = (TextView) findViewById(R.id.tv_miaoshu1);
        tv_miaoshu2 = (TextView) findViewById(R.id.tv_miaoshu2);
        tv_miaoshu3 = (TextView) findViewById(R.id.tv_miaoshu3);
        // Every network call, alarm id and hotDB key in this screen uses this extra; the alarm
        // calls pass it through Integer.parseInt, so they expect a numeric string.
        taskID = getIntent().getStringExtra("taskID");
        hotDB = new XoaHotDB(this);
        // Shared progress dialog, shown by showBigImg while an image downloads and dismissed in
        // mHandler case 33.
        dialog = new ProgressDialog(this);
        dialog.setMessage("加载中...");
        //大图显示弹窗
        mPop = new ImagePop(this, (ImageView) findViewById(R.id.stand));
        //初始化表格控件
        initTable();
        iv_naozhong = (ImageView) findViewById(R.id.iv_naozhong);
        iv_naozhong.setOnClickListener(this);
        // Kept unclickable until mHandler case 231 has built hotTaskInfo and filled tv_endtime,
        // which the reminder toggle needs; this call comes after setOnClickListener, so the
        // listener setup does not switch clickable back on.
        iv_naozhong.setClickable(false);
        btn_finished = (Button) findViewById(R.id.btn_finished);
        btn_finished.setOnClickListener(this);

        tv_renyuan = (TextView) findViewById(R.id.tv_renyuan);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        tv_daojishi = (TextView) findViewById(R.id.tv_daojishi);
        tv_uploadphoto1 = (TextView) findViewById(R.id.tv_uploadphoto1);
        tv_uploadphoto2 = (TextView) findViewById(R.id.tv_uploadphoto2);
        tv_uploadphoto3 = (TextView) findViewById(R.id.tv_uploadphoto3);
        tv_uploadphoto1.setOnClickListener(this);
        tv_uploadphoto2.setOnClickListener(this);
        tv_uploadphoto3.setOnClickListener(this);
        gd1 = (GridView) findViewById(R.id.gd1);
        gd2 = (GridView) findViewById(R.id.gd2);
        gd3 = (GridView) findViewById(R.id.gd3);

        // Each grid list always ends with the same photoModel_add instance (original path
        // "default"), which the grid shows as the add tile; new photos are inserted in front of
        // it.
        selected1 = new ArrayList<PhotoModel>();
        selected2 = new ArrayList<PhotoModel>();
        selected3 = new ArrayList<PhotoModel>();
        // The adapters get mHandler, and messages 233 to 239 and 1001 to 1003 are the ones that
        // arrive from grid items rather than from network calls.
        adapter1 = new GdAdapter(this, selected1, "入户照片", User.getInstance().getUid(), mHandler);
        adapter2 = new GdAdapter(this, selected2, "完成照片", User.getInstance().getUid(), mHandler);
        adapter3 = new GdAdapter(this, selected3, "其他照片", User.getInstance().getUid(), mHandler);
        photoModel_add = new PhotoModel();
        photoModel_add.setOriginalPath("default");
        selected1.add(photoModel_add);
        selected2.add(photoModel_add);
        selected3.add(photoModel_add);

        gd1.setAdapter(adapter1);

        gd2.setAdapter(adapter2);
        gd3.setAdapter(adapter3);
        gd1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("click", "click");
                // Server images are marked old; tapping one downloads it (or reuses a cached copy)
                // and shows it in the popup instead of the local preview.
                if (selected1.get(position).isOld()) {
                    showBigImg(selected1.get(position).getOriginalPath(), "入户照片");

                } else {
                    // The last position is the add placeholder, so it opens the camera or gallery
                    // choice and records grid 1 as the target.
                    if (position == selected1.size() - 1) {
                        showChooseIMG_WAYDialog();
                        STYLE_CURRENT_PHOTO = STYLE_PHOTO_1;
                    } else {
                        // Copies the list and removes its last element so the placeholder is not
                        // sent to the preview; for example three photos plus the placeholder give
                        // a preview list of three.
                        List<PhotoModel> lists = new ArrayList<PhotoModel>();
                        lists.addAll(selected1);
                        lists.remove(lists.size() - 1);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("photos", (Serializable) lists);
                        CommonUtils.launchActivity(TaskReiceiveDetaiActivity1.this,
                                PhotoPreviewActivity.class, bundle);
                    }
                }


            }
        });
        gd2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // Same routing as grid 1 for the 完成 grid: old server image to the popup, last tile
                // to the photo source choice, anything else to the local preview.
                if (selected2.get(position).isOld()) {
                    showBigImg(selected2.get(position).getOriginalPath(), "完成照片");

                } else {
                    if (position == selected2.size() - 1) {
                        showChooseIMG_WAYDialog();
                        STYLE_CURRENT_PHOTO = STYLE_PHOTO_2;
                    } else {
                        List<PhotoModel> lists = new ArrayList<PhotoModel>();
                        lists.addAll(selected2);
                        lists.remove(lists.size() - 1);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("photos", (Serializable) lists);
                        CommonUtils.launchActivity(TaskReiceiveDetaiActivity1.this,
                                PhotoPreviewActivity.class, bundle);
                    }
                }


            }
        });
        gd3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // Same routing for the 其他 grid; the target recorded for the pick is grid 3.
                if (selected3.get(position).isOld()) {
                    showBigImg(selected3.get(position).getOriginalPath(), "其他照片");

                } else {

                    if (position == selected3.size() - 1) {
                        showChooseIMG_WAYDialog();
                        STYLE_CURRENT_PHOTO = STYLE_PHOTO_3;
                    } else {
                        List<PhotoModel> lists = new ArrayList<PhotoModel>();
                        lists.addAll(selected3);
                        lists.remove(lists.size() - 1);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("photos", (Serializable) lists);
                        CommonUtils.launchActivity(TaskReiceiveDetaiActivity1.this,
                                PhotoPreviewActivity.class, bundle);
                    }
                }

            }
        });


    }

    @Override
    protected void initTitle() {
        // The title bar is found through the id from the in.srain.cube library's R class, while
        // its children use the app's own ids.
        View view = findViewById(in.srain.cube.R.id.title);
        TextView title_exit = (TextView) view.findViewById(R.id.tv_exit);
        title_exit.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_title)).setText("任务详情");
        ((ImageView) view.findViewById(R.id.tv_setting)).setVisibility(View.GONE);
        // The second title action opens the task submission dialog (type 0) from onClick.
        title1 = (TextView) view.findViewById(R.id.tv_setting1);
        title1.setVisibility(View.VISIBLE);
        title1.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_exit:
                finish();
                break;
            case R.id.btn_finished:
                // The bottom finish button only shows a toast; submission of the whole task goes
                // through the title action instead.
                Toast.makeText(this, "提交", Toast.LENGTH_LONG).show();
                break;
            case R.id.tv_uploadphoto1:
                // Counts the entries not marked old, which includes the trailing placeholder since
                // this class never marks it old; a threshold of one therefore means no new photo
                // has been added yet.
                List<PhotoModel> selected11 = new ArrayList<PhotoModel>();
                for (int i = 0; i < selected1.size(); i++) {
                    if (!selected1.get(i).isOld()) {
                        selected11.add(selected1.get(i));
                    }
                }
                if (selected11.size() <= 1) {
                    PrintTools.showMsgByToast("上传图片不能为空", this);
                } else {
                    // The current group description is passed as the dialog text so the user can
                    // edit it before the upload starts.
                    initCommentDialog(tv_miaoshu1.getText().toString().trim(), 1);
                }
                break;
            case R.id.tv_uploadphoto2:
                List<PhotoModel> selected22 = new ArrayList<PhotoModel>();
                for (int i = 0; i < selected2.size(); i++) {
                    if (!selected2.get(i).isOld()) {
                        selected22.add(selected2.get(i));
                    }
                }
                if (selected22.size() <= 1) {
                    PrintTools.showMsgByToast("上传图片不能为空", this);
                } else {
                    initCommentDialog(tv_miaoshu2.getText().toString().trim(), 2);
                }
                break;
            case R.id.tv_uploadphoto3:
                List<PhotoModel> selected33 = new ArrayList<PhotoModel>();
                for (int i = 0; i < selected3.size(); i++) {
                    if (!selected3.get(i).isOld()) {
                        selected33.add(selected3.get(i));
                    }
                }
                if (selected33.size() <= 1) {
                    PrintTools.showMsgByToast("上传图片不能为空", this);
                } else {
                    initCommentDialog(tv_miaoshu3.getText().toString().trim(), 3);
                }
                break;

            case R.id.iv_naozhong://要提醒的图标代码
                // Turning off: clears the flag and icon, cancels the alarm keyed by the numeric
                // task id, and deletes the stored reminder row.
                if (anaozhong) {
                    anaozhong = false;
                    iv_naozhong.setImageResource(R.drawable.anaozhongguan);
                    Toast.makeText(this, "关闭提醒", Toast.LENGTH_LONG).show();
                    //关闭闹钟
                    ObjectPool.mAlarmHelper = new AlarmHelper(this);
                    ObjectPool.mAlarmHelper.closeAlarm(Integer.parseInt(taskID));
                    hotDB.deleteHotTaskInfoByTaskID(taskID);
                } else {
                    // getCalendar returns the end time minus 30 minutes, so adding 30 minutes back
                    // compares against the end itself; with an end of 18:00:00 the alarm time is
                    // 17:30:00, and any tap after 18:00:00 is refused. A parse failure gives null
                    // and is refused too.
                    String str = tv_endtime.getText().toString();
                    Calendar nowTime = Calendar.getInstance();
                    long time1 = nowTime.getTimeInMillis();
                    Calendar endCalendar = getCalendar(str);
                    if (endCalendar == null || time1 > endCalendar.getTimeInMillis() + 30 * 60 * 1000) {
                        Toast.makeText(this, "时间已过!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    anaozhong = true;
                    iv_naozhong.setImageResource(R.drawable.anaozhongkai);
                    // The row must be saved before the alarm opens; onResume and case 231 later
                    // read the icon state back from this row.
                    hotDB.saveHotTaskInfo(hotTaskInfo);
                    ObjectPool.mAlarmHelper = new AlarmHelper(this);
                    // getCalendar is called again here and returns the same shared Calendar
                    // instance, set to 30 minutes before the end time.
                    ObjectPool.mAlarmHelper.openAlarm(Integer.parseInt(taskID), getCalendar(str));
                }
                break;
            case R.id.tv_setting1:
                // Type 0 shows an empty field with this text as hint and sends the whole task
                // through TaskTijiao on confirm.
                initCommentDialog("请输入描述", 0);
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private void uploadImg(List<PhotoModel> sImgs, String host, String Taop_Describe) {
        // Taop_Id is read from the field at call time, so an upload before case 231 has run sends
        // "".
        HttpMultipartPost post = new HttpMultipartPost(this, sImgs, host, Taop_Id, mHandler, Taop_Describe);
        post.execute();
    }

    //选择照片方式对话框
    private void showChooseIMG_WAYDialog() {
        // A new dialog is built on every call; its four listeners close it, and only the camera
        // and gallery choices continue.
        dialog_choose_img_way = new Dialog(this, R.style.MyDialogStyle);
        dialog_choose_img_way.setContentView(R.layout.dialog_choose_img);
        dialog_choose_img_way.setCanceledOnTouchOutside(true);

        dialog_choose_img_way.findViewById(R.id.other_view).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_choose_img_way.cancel();

                    }
                });
        dialog_choose_img_way.findViewById(R.id.dialog_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_choose_img_way.cancel();
                    }
                });

        dialog_choose_img_way.findViewById(R.id.choose_by_camera).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_choose_img_way.cancel();
                        // Any value other than 1 or 3, including the initial -1, falls back to
                        // grid 2's list for the limit check.
                        List<PhotoModel> currentList = STYLE_CURRENT_PHOTO == STYLE_PHOTO_1 ? selected1
                                : (STYLE_CURRENT_PHOTO == STYLE_PHOTO_3 ? selected3 : selected2);
                        // The count includes the placeholder, so with MAX_PHOTOS at 100 the camera
                        // stays allowed until the list holds 101 entries.
                        if (currentList.size() > MAX_PHOTOS) {
                            Toast.makeText(TaskReiceiveDetaiActivity1.this, "最多上传" + MAX_PHOTOS + "张", Toast.LENGTH_SHORT).show();
                        } else {
                            Util.selectPicFromCamera(TaskReiceiveDetaiActivity1.this);
                        }

                    }
                });
        dialog_choose_img_way.findViewById(R.id.choose_by_local).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_choose_img_way.cancel();
                        enterChoosePhoto();
                    }
                });

        dialog_choose_img_way.show();
    }

    //进入图片选择器，获取图片
    private void enterChoosePhoto() {
        List<PhotoModel> choosed = new ArrayList<PhotoModel>();
        switch (STYLE_CURRENT_PHOTO) {
            case STYLE_PHOTO_1:
                Log.e("list", selected1.toString());
                // The loop stops before the last element so the placeholder is never marked
                // checked or sent to the picker; only local (not old) photos are preselected.
                for (int i = 0; i < (selected1.size() - 1); i++) {
                    if (!selected1.get(i).isOld()) {
                        selected1.get(i).setChecked(true);
                        choosed.add(selected1.get(i));
                    }
                }
                break;
            case STYLE_PHOTO_2:
                for (int i = 0; i < (selected2.size() - 1); i++) {
                    if (!selected2.get(i).isOld()) {
                        selected2.get(i).setChecked(true);
                        choosed.add(selected2.get(i));
                    }
                }
                break;
            case STYLE_PHOTO_3:
                for (int i = 0; i < (selected3.size() - 1); i++) {
                    if (!selected3.get(i).isOld()) {
                        selected3.get(i).setChecked(true);
                        choosed.add(selected3.get(i));
                    }
                }
                break;
        }
        Log.e("choose", choosed.toString());
        Intent intent = new Intent(TaskReiceiveDetaiActivity1.this, PhotoSelectorActivity.class);
        // Both the preselected photos and the 100 limit go to PhotoSelectorActivity; its result
        // returns under SELECT_IMAGE_CODE.
        intent.putExtra("key_max", MAX_PHOTOS);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("selected", (ArrayList<? extends Parcelable>) choosed);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, SELECT_IMAGE_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Set before the result code is checked, so even a cancelled pick keeps the following
        // onResume from reloading the detail.
        isRefresh = true;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_IMAGE_CODE:
                    // The picker returns the full selection under "photos"; only the original
                    // paths go on to compression.
                    List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");

                    List<String> paths = new ArrayList<String>();

                    for (int i = 0; i < photos.size(); i++) {
                        paths.add(photos.get(i).getOriginalPath());
                    }
                    //压缩照片
                    zipTask = new BmpZipTask(handler);
                    zipTask.setZipPath(SDTool.getZipPath(this));
                    zipTask.execute(paths); //图片压缩完成后handler接收到消息1
                    break;
                // The camera branch reads the shared Util.cameraFile; PictureUtil.save gives a new
                // path, or null when saving fails, in which case nothing is added.
                case 10002:
                    if (Util.cameraFile != null && Util.cameraFile.exists()) {
                        str_choosed_img = Util.cameraFile.getAbsolutePath();
                        String newPath = PictureUtil.save
                                (str_choosed_img);
                        if (newPath == null) {
                            Toast.makeText(TaskReiceiveDetaiActivity1.this, "图片保存失败", Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }
                        File nfile = new File(newPath);

                        PhotoModel cameraPhotoModel = new PhotoModel();
                        cameraPhotoModel.setChecked(true);
                        cameraPhotoModel.setOriginalPath(nfile.getAbsolutePath());
                        switch (STYLE_CURRENT_PHOTO) {
                            case STYLE_PHOTO_1:
                                if (selected1.size() > 0) {
                                    // Inserting at size minus 1 keeps the placeholder last; for
                                    // example two photos and the placeholder put the new photo at
                                    // index 2 and move the placeholder to 3.
                                    selected1.add(selected1.size() - 1, cameraPhotoModel);
                                    adapter1.notifyDataSetChanged();
                                    ListViewUtils.getInstance().setListViewHeightBasedOnChildren(gd1);
                                }
                                break;
                            case STYLE_PHOTO_2:
                                if (selected2.size() > 0) {
                                    selected2.add(selected2.size() - 1, cameraPhotoModel);
                                    adapter2.notifyDataSetChanged();
                                    ListViewUtils.getInstance().setListViewHeightBasedOnChildren(gd2);
                                }
                                break;
                            case STYLE_PHOTO_3:
                                if (selected3.size() > 0) {
                                    selected3.add(selected3.size() - 1, cameraPhotoModel);
                                    adapter3.notifyDataSetChanged();
                                    ListViewUtils.getInstance().setListViewHeightBasedOnChildren(gd3);
                                }
                                break;
                        }

                        // Asks the media scanner to index the original camera file so it shows in
                        // the gallery.
                        MediaScannerConnection.scanFile(this, new String[]{str_choosed_img}, null, null);
                    } else {
                        Util.showToast(TaskReiceiveDetaiActivity1.this, "获取照片失败，请重试");
                    }
                    break;
            }
        }
    }

    private TextView tv_renyuan, tv_daojishi, tv_bioahao, tv_xiaoqumingcheng, tv_phone, tv_yewulaiyuan,
            tv_ywwuleixing, tv_daoqitime, tv_yewumiaoshu, tv_xqchuliinfo, tv_xqshoulitime,
            tv_xqchulitime, tv_shixian, tv_weixiusign, tv_usersign, tv_beizhu, tv_endtime, tv_renwudanname;
    private TextView tv_uploadphoto1, tv_uploadphoto2, tv_uploadphoto3;// 上传照片
    private Button btn_finished; //完成
    private ImageView iv_1, iv_2, iv_3;
    private ProgressDialog dialog;
    private MyListView list_yanshi;//延迟列表
    private TaskYanshiAdapter yanshiadapter;//延迟列表适配器

    /**
     * Fields of the embedded in_table layout are looked up from that view, so their ids only need
     * to be unique inside it.
     */
    private void initTable() {
        View view = findViewById(R.id.in_table);
        tv_renwudanname = (TextView) view.findViewById(R.id.tv_renwudanname);
        tv_bioahao = (TextView) view.findViewById(R.id.tv_bioahao);
        tv_xiaoqumingcheng = (TextView) view.findViewById(R.id.tv_xiaoqumingcheng);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_yewulaiyuan = (TextView) view.findViewById(R.id.tv_yewulaiyuan);
        tv_ywwuleixing = (TextView) view.findViewById(R.id.tv_ywwuleixing);
        tv_daoqitime = (TextView) view.findViewById(R.id.tv_daoqitime);
        tv_yewumiaoshu = (TextView) view.findViewById(R.id.tv_yewumiaoshu);
        tv_xqchuliinfo = (TextView) view.findViewById(R.id.tv_xqchuliinfo);
        tv_xqshoulitime = (TextView) view.findViewById(R.id.tv_xqshoulitime);
        tv_xqchulitime = (TextView) view.findViewById(R.id.tv_xqchulitime);
        tv_shixian = (TextView) view.findViewById(R.id.tv_shixian);
        tv_weixiusign = (TextView) view.findViewById(R.id.tv_weixiusign);
        tv_usersign = (TextView) view.findViewById(R.id.tv_usersign);
        tv_beizhu = (TextView) view.findViewById(R.id.tv_beizhu);
        iv_1 = (ImageView) view.findViewById(R.id.iv_1);
        iv_2 = (ImageView) view.findViewById(R.id.iv_2);
        iv_3 = (ImageView) view.findViewById(R.id.iv_3);
    }

    /**
     * Parses two "yyyy/MM/dd HH:mm" strings and returns the gap in whole seconds as an int; any
     * parse error leaves 0, and a second time earlier than the first gives a negative number.
     */
    private int timezong(String time1, String time2) {
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        int i = 0;
        try {
            Date d1 = df.parse(time1);
            Date d2 = df.parse(time2);
            i = (int) ((d2.getTime() - d1.getTime()) / 1000);
        } catch (Exception e) {
        }

        return i;
    }

    /**
     * Turns a "yyyy/MM/dd HH:mm:ss" string into epoch milliseconds; on a parse error it logs and
     * returns 0, which the countdown code then reads as a time long past.
     */
    private long time1(String time1) {
        long time = 0;
        try {

            DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date d1 = df.parse(time1.toString());
            time = d1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * Returns the input time moved back 30 minutes in the same format; for example "... 18:00:00"
     * becomes "... 17:30:00", crossing midnight when needed, and "" on a parse error.
     */
    private String time30(String time1) {
        String str = "";
        try {
            DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date d1 = df.parse(time1);
            long time = d1.getTime() - 30 * 60 * 1000;
            str = getDateToString(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;

    }

    /**
     * Formats the gap between two "yyyy-MM-dd HH:mm" times as HH:mm:ss, with days folded into
     * hours; a parse error keeps "00:00:00".
     */
    private String time(String time1, String time2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String s = "00:00:00";
        try {
            Date d1 = df.parse(time1);
            Date d2 = df.parse(time2);
            long diff = d2.getTime() - d1.getTime();
            // Each unit is taken from what remains after the larger ones: a gap of 90,061,000 ms
            // is 1 day, 1 hour, 1 minute and 1 second, shown as "25:01:01".
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24))
                    / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
                    * (1000 * 60 * 60))
                    / (1000 * 60);
            long miao = (diff - days * (1000 * 60 * 60 * 24) - hours
                    * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
            String hourss;
            // Hours are padded to two digits only below 10 and never cut, so gaps of 100 hours or
            // more print with three digits.
            if (24 * days + hours < 10) {
                hourss = "0" + (24 * days + hours);
            } else {
                hourss = "" + (24 * days + hours);
            }
            String mins;
            if (minutes < 10) {
                mins = "0" + minutes;
            } else
                mins = "" + minutes;
            String miaos;
            if (miao < 10) {
                miaos = "0" + miao;
            } else
                miaos = "" + miao;
            s = hourss + ":" + mins + ":" + miaos;
        } catch (Exception e) {
        }

        return s;
    }

    public String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return sf.format(d);
    }

    /**
     * Countdown text for an end time in epoch milliseconds: once it has passed the result is 已超时,
     * even when b is true; otherwise a true b gives 完成, and a false b gives the time left as
     * HH:mm:ss.
     */
    private String time(long time2, boolean b) {
        String s = "";

        long now = System.currentTimeMillis();
        if (now - time2 >= 0) {
            s = "已超时";
        } else if (b) {
            s = "完成";
        } else {
            // The gap is end minus now, so it is positive here; for example 3,725,000 ms left
            // shows as "01:02:05".
            long diff = time2 - now;
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24))
                    / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
                    * (1000 * 60 * 60))
                    / (1000 * 60);
            long miao = (diff - days * (1000 * 60 * 60 * 24) - hours
                    * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
            String hourss;
            if (24 * days + hours < 10) {
                hourss = "0" + (24 * days + hours);
            } else {
                hourss = "" + (24 * days + hours);
            }
            String mins;
            if (minutes < 10) {
                mins = "0" + minutes;
            } else
                mins = "" + minutes;
            String miaos;
            if (miao < 10) {
                miaos = "0" + miao;
            } else
                miaos = "" + miao;
            s = hourss + ":" + mins + ":" + miaos;
        }

        return s;
    }

    /**
     * Formats a length in milliseconds as HH:mm:ss the same way as the other time helpers, with no
     * check for the sign; 86,400,000 ms gives "24:00:00".
     */
    private String time2(long time2) {

        String s = "";

        long diff = time2;
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff - days * (1000 * 60 * 60 * 24))
                / (1000 * 60 * 60);
        long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
                * (1000 * 60 * 60))
                / (1000 * 60);
        long miao = (diff - days * (1000 * 60 * 60 * 24) - hours
                * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
        String hourss;
        if (24 * days + hours < 10) {
            hourss = "0" + (24 * days + hours);
        } else {
            hourss = "" + (24 * days + hours);
        }
        String mins;
        if (minutes < 10) {
            mins = "0" + minutes;
        } else
            mins = "" + minutes;
        String miaos;
        if (miao < 10) {
            miaos = "0" + miao;
        } else
            miaos = "" + miao;
        s = hourss + ":" + mins + ":" + miaos;

        return s;
    }

    private void getHotTaskDetail() {
        HotTaskHttp hotTaskHttp = new HotTaskHttp();
        // The reply comes back to mHandler as message 231, which fills the screen; "3" is sent as
        // the second argument on every call.
        hotTaskHttp.getTaskDetail(User.getInstance().getUid(), "3", taskID, mHandler, this, 231);
    }

    private void initCommentDialog(String hiht, int type) {
        View vDialog = LayoutInflater.from(this).inflate(
                R.layout.layout_dialog_task_comment, null);
        // The dialog is sized to 90% of the display width; on a 1080-pixel-wide screen that is 972
        // pixels.
        final Dialog dialog_com = new Dialog(this, R.style.dialog_changepassword);
        dialog_com.setContentView(vDialog);
        Window dialogWindow = dialog_com.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        p.width = (int) (d.getWidth() * 0.9);
        dialogWindow.setAttributes(p);

        final EditText et_msg = (EditText) vDialog.findViewById(R.id.et_comment_release);
        final Button btn_comment = (Button) vDialog.findViewById(R.id.btn_comment_release);
        // Type 0 is the task submission dialog, with an empty field and the text as hint; types 1
        // to 3 are group uploads, with the current description filled in and the cursor placed at
        // its end.
        if (type == 0) {
            btn_comment.setText("完成");
            et_msg.setHint(hiht);
        } else {
            btn_comment.setText("上传");
            et_msg.setText(hiht);
            if (hiht.equals("")) {
                et_msg.setHint(hiht);
            }
            et_msg.setSelection(hiht.length());
        }


        btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String msg = et_msg.getText().toString();
                // An empty message only shows a toast and leaves the dialog open; any other text
                // sends and then closes it.
                if (msg.equals(""))
                    PrintTools.showMsgByToast("描述不能为空", TaskReiceiveDetaiActivity1.this);
                else {
                    if (type == 0) {
                        HotTaskHttp hotTaskHttp = new HotTaskHttp();
                        // Submits the whole task with Taop_Id; mHandler case 3 then calls
                        // CompleteTask, and case 5 or 6 reports the outcome.
                        hotTaskHttp.TaskTijiao(User.getInstance().getUid(), Taop_Id, msg, mHandler, TaskReiceiveDetaiActivity1.this);
                    } else if (type == 1) {
                        // Same selection as the upload button check: every entry not marked old,
                        // so the list handed to HttpMultipartPost also holds the trailing
                        // placeholder.
                        List<PhotoModel> selected11 = new ArrayList<PhotoModel>();
                        for (int i = 0; i < selected1.size(); i++) {
                            if (!selected1.get(i).isOld()) {
                                selected11.add(selected1.get(i));
                            }
                        }
                        uploadImg(selected11, "入户照片", msg);
                    } else if (type == 2) {
                        List<PhotoModel> selected22 = new ArrayList<PhotoModel>();
                        for (int i = 0; i < selected2.size(); i++) {
                            if (!selected2.get(i).isOld()) {
                                selected22.add(selected2.get(i));
                            }
                        }
                        uploadImg(selected22, "完成照片", msg);
                    } else if (type == 3) {
                        List<PhotoModel> selected33 = new ArrayList<PhotoModel>();
                        for (int i = 0; i < selected3.size(); i++) {
                            if (!selected3.get(i).isOld()) {
                                selected33.add(selected3.get(i));
                            }
                        }
                        uploadImg(selected33, "其他照片", msg);
                    }

                    dialog_com.dismiss();
                }
            }
        });

        dialog_com.show();
    }

    /***
     * 获取闹钟的时间对象（截止时间前30分钟）
     *
     * @param time 截止时间，格式 yyyy/MM/dd HH:mm:ss
     * @return 解析失败时返回 null
     */
    public Calendar getCalendar(String time) {
        // time30 first moves the input back 30 minutes, and its output uses this same pattern; a
        // bad input makes time30 return "", which then fails here and yields null.
        DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Calendar calendar = null;
        try {
            Date date = sdf.parse(time30(time));
            this.calendar.setTime(date);
            calendar = this.calendar;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Looks for a file already downloaded into tempPath/Task/down under the given name; it returns
     * the absolute path only if that file exists and resolves inside that folder, and null
     * otherwise or when no storage is available.
     */
    private String getBitmapSdcard(String url) {
        String result = null;

        if (haveSpaceStoreFile()) {
            // tempPath is only read after haveSpaceStoreFile has returned true and set it on this
            // same call.
            String downPath = tempPath + "/Task/down";
            File baseDir = new File(downPath);
            downPath += File.separator + url;

            File file = new File(downPath);
            if (file.exists() && isInsideFolder(baseDir, file)) {
                result = file.getAbsolutePath();
            }
        }

        return result;
    }

    private void showBigImg(String imgWeb, String imgType) {
        // A null or empty path only shows a toast; no download starts.
        if (imgWeb == null || imgWeb.equals("")) {
            PrintTools.showMsgByToast("该任务没有图片", TaskReiceiveDetaiActivity1.this);
            return;
        }
        if (!haveSpaceStoreFile()) {
            Toast.makeText(this, "路径不存在", Toast.LENGTH_LONG).show();
        } else {
            String downPath = tempPath + "/Task/down";

            File file_dec = new File(downPath);
            if (!file_dec.exists()) {
                file_dec.mkdirs();
            }
            // The image name is appended directly to the folder path, and the containment check
            // below rejects names that resolve outside it, such as ones with "../" segments.
            downPath = downPath + "/" + imgWeb;
            if (!isInsideFolder(file_dec, new File(downPath))) {
                PrintTools.showMsgByToast("文件损坏", TaskReiceiveDetaiActivity1.this);
                return;
            }

            // Maps the group label to the server folder code (RH, XL or QT); an unknown label
            // leaves it empty, giving a double slash in the URL.
            String str_type = "";
            if ("入户照片".equals(imgType)) {
                str_type = "RH";
            } else if ("完成照片".equals(imgType)) {
                str_type = "XL";
            } else if ("其他照片".equals(imgType)) {
                str_type = "QT";
            }
            // Builds the download URL from the user id, a fixed HeatTask/img path, the group code
            // and the image name; TaskHttp saves it to downPath and replies with message 33, which
            // dismisses the progress dialog.
            String imgWebUrl = "http://203.0.113.10:5018/Upload/" + User.getInstance().getUid() + "/HeatTask/img/" + str_type + "/" + imgWeb;
            dialog.show();
            TaskHttp taskHttp = new TaskHttp();
            taskHttp.getWebImage(imgWebUrl, downPath, mHandler, this, 33);
        }
    }


    /**
     * Compares canonical paths, so "." and ".." segments and symlinks are resolved first; the
     * trailing separator stops a sibling such as ".../down2/a.jpg" from matching a base of
     * ".../down". Any IOException counts as outside.
     */
    private boolean isInsideFolder(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Sets tempPath as a side effect, so callers read tempPath only after a true result. External
     * storage is used when Device reports more than 20480 available. Otherwise the app's internal
     * files path is used, and if tempPath already holds that internal path from an earlier call, the
     * method returns true without changing it.
     */
    private boolean haveSpaceStoreFile() {
        // result stays false when neither check passes, and tempPath then keeps its earlier value
        // or stays null.
        boolean result = false;
        if (Device.getAvailableExternalMemorySize() > 20480L) {

            tempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + getString(R.string.app_temp_diretory);

            FileUtils.createTempDirectory(tempPath);
            result = true;
        } else if (Device.getAvailableInternalMemorySize() > 20480L) {

            String internalPath = getFilesDir().getAbsolutePath() + "/"
                    + getString(R.string.app_temp_diretory);

            if (tempPath != null && internalPath.equals(tempPath)) {
                result = true;
            } else {
                tempPath = internalPath;
                FileUtils.createTempDirectory(tempPath);
                result = true;
            }

        }
        return result;
    }

    @Override
    protected void onResume() {
        // Reminder state is read back from the database on every resume, so an alarm switched on
        // elsewhere or in an earlier session still shows as on.
        if (hotDB.getAllHotTaskInfoByTaskID(taskID).size() != 0) {
            anaozhong = true;
            iv_naozhong.setImageResource(R.drawable.anaozhongkai);
        } else {
            anaozhong = false;
            iv_naozhong.setImageResource(R.drawable.anaozhongguan);

        }
        //如果是false，需要刷新界面 （说明刚开始进入该页面）
        if (!isRefresh) {
            getHotTaskDetail();
        } else {
            isRefresh = false;
        }
        super.onResume();
    }

    private void initCommentDialog1() {
        View vDialog = LayoutInflater.from(this).inflate(
                R.layout.nengyuan_manyidu, null);
        final Dialog dialog_com = new Dialog(this, R.style.dialog_changepassword);
        dialog_com.setContentView(vDialog);
        Window dialogWindow = dialog_com.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        p.width = (int) (d.getWidth() * 0.9);
        dialogWindow.setAttributes(p);
        // rt_2 needs no final marker because it is only read by id inside the listener; the other
        // two are final for the same reason.
        final RadioButton rt_1 = (RadioButton) vDialog.findViewById(R.id.rt_1);
        RadioButton rt_2 = (RadioButton) vDialog.findViewById(R.id.rt_2);
        final RadioButton rt_3 = (RadioButton) vDialog.findViewById(R.id.rt_3);
        RadioGroup group = (RadioGroup) vDialog.findViewById(R.id.rg);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to rating "1", "2" or "3"; with no change the field
                // keeps its default "1", which is what gets sent.
                if (rt_1.getId() == checkedId) {
                    manyidu = "1";
                } else if (rt_2.getId() == checkedId) {
                    manyidu = "2";
                } else if (rt_3.getId() == checkedId) {
                    manyidu = "3";
                }
            }
        });

        final EditText et_msg = (EditText) vDialog.findViewById(R.id.et_comment_release);
        final Button btn_comment = (Button) vDialog.findViewById(R.id.btn_comment_release);
        btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String msg = et_msg.getText().toString();
                if (msg.equals(""))
                    PrintTools.showMsgByToast("意见不能为空", TaskReiceiveDetaiActivity1.this);
                else {
                    TaskHttp taskHttp = new TaskHttp();
                    // Sends taskID, the rating and the comment; mHandler case 66 marks the
                    // matching icon and closes the screen, and case 67 shows a failure toast.
                    taskHttp.pingjiahttp(taskID, manyidu, msg, mHandler, TaskReiceiveDetaiActivity1.this);
                    dialog_com.dismiss();
                }
            }
        });

        dialog_com.show();
    }

    /**
     * Runs on the thread that created the activity and handles only message 1 from BmpZipTask; it
     * returns false, so the message is not marked as consumed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        // get() is called only after the task has posted message 1, so it normally
                        // returns at once instead of blocking the UI thread.
                        List<String> list = (List<String>) zipTask.get();
                        List<PhotoModel> photos = new ArrayList<PhotoModel>();
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                PhotoModel tempPath = new PhotoModel(list.get(i));
                                photos.add(tempPath);
                            }
                        }
                        // The server image lists come from the TaskInfoManager detail held in
                        // memory, so this branch relies on case 231 having run at least once.
                        HotTaskInfo taskInfo = TaskInfoManager.getInstance().getHotTaskInfo();
                        switch (STYLE_CURRENT_PHOTO) {
                            case STYLE_PHOTO_1:
                                if (selected1.size() > 0) {
                                    // The list is rebuilt as server images, then the compressed
                                    // picker results, then the placeholder; local photos not in
                                    // the returned result are dropped, which is why
                                    // enterChoosePhoto hands the current ones to the picker as
                                    // preselected.
                                    selected1.clear();
                                    //先加入网上数据再进行本地添加
                                    List<String> imgPath_1 = taskInfo.getTakeInfo().getImgPath_1();
                                    if (imgPath_1 != null && imgPath_1.size() > 0) {
                                        selected1.clear();
                                        for (int i = 0; i < imgPath_1.size(); i++) {
                                            PhotoModel photoModel = new PhotoModel();
                                            photoModel.setChecked(true);
                                            photoModel.setOld(true);
                                            photoModel.setOriginalPath(imgPath_1.get(i));
                                            selected1.add(photoModel);
                                        }
                                        adapter1.setFlag_net(true);
                                    } else {
                                        // With no server images the list holds only the new photos
                                        // and the placeholder, and the adapter's net flag is left
                                        // as it was.
                                        flag_gd_1 = false;
                                    }
                                    selected1.addAll(photos);
                                    selected1.add(photoModel_add);
                                    adapter1.notifyDataSetChanged();
                                    ListViewUtils.getInstance().setListViewHeightBasedOnChildren(gd1);
                                }
                                break;
                            case STYLE_PHOTO_2:
                                // Grid 2 is rebuilt in the same order: server images from
                                // getImgPath_2, then the new photos, then the placeholder.
                                if (selected2.size() > 0) {
                                    selected2.clear();
                                    List<String> imgPath_2 = taskInfo.getTakeInfo().getImgPath_2();
                                    if (imgPath_2 != null && imgPath_2.size() > 0) {
                                        selected2.clear();
                                        for (int i = 0; i < imgPath_2.size(); i++) {
                                            PhotoModel photoModel = new PhotoModel();
                                            photoModel.setChecked(true);
                                            photoModel.setOld(true);
                                            photoModel.setOriginalPath(imgPath_2.get(i));
                                            selected2.add(photoModel);
                                        }
                                        adapter2.setFlag_net(true);
                                    } else {
                                        flag_gd_2 = false;
                                    }
                                    selected2.addAll(photos);
                                    selected2.add(photoModel_add);
                                    adapter2.notifyDataSetChanged();
                                    ListViewUtils.getInstance().setListViewHeightBasedOnChildren(gd2);
                                }
                                break;
                            case STYLE_PHOTO_3:
                                // Grid 3 is rebuilt the same way from getImgPath_3.
                                if (selected3.size() > 0) {
                                    selected3.clear();
                                    List<String> imgPath_3 = taskInfo.getTakeInfo().getImgPath_3();
                                    if (imgPath_3 != null && imgPath_3.size() > 0) {
                                        selected3.clear();
                                        for (int i = 0; i < imgPath_3.size(); i++) {
                                            PhotoModel photoModel = new PhotoModel();
                                            photoModel.setChecked(true);
                                            photoModel.setOld(true);
                                            photoModel.setOriginalPath(imgPath_3.get(i));
                                            Log.e("selected3", imgPath_3.get(i));
                                            selected3.add(photoModel);
                                        }
                                        adapter3.setFlag_net(true);
                                    } else {
                                        flag_gd_3 = false;
                                    }
                                    selected3.addAll(photos);
                                    selected3.add(photoModel_add);
                                    adapter3.notifyDataSetChanged();
                                    ListViewUtils.getInstance().setListViewHeightBasedOnChildren(gd3);
                                }
                                break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                    break;


            }
            return false;
        }
    });


    /**
     * Main callback for the countdown, the network replies and the grid adapters; the codes are 1
     * and 2 for the countdown, 231 to 239 for detail and grids, 3 to 6 for submission, 33 for
     * image downloads, 66 and 67 for evaluation, and 1001 to 1003 for grid refresh.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UI_KAI_JIANG_DAO_JI_SHI_MSG:
                    // Each tick recomputes the remaining time from tv_endtime's text through
                    // time1, instead of counting down a stored value.
                    if (!finished)
                        tv_daojishi.setText(time(time1(tv_endtime.getText().toString()), finished));
                    break;
                case UI_KAI_JIANG_ZHONG_MSG:
                    // Once this code arrives the countdown shows 已超时 and the reminder icon is
                    // hidden.
                    tv_daojishi.setText("已超时");
                    iv_naozhong.setVisibility(View.GONE);
                    break;
                case 231:
                    // From this point the reminder icon responds, because tv_endtime and
                    // hotTaskInfo are filled below.
                    iv_naozhong.setClickable(true);
                    taskInfo = TaskInfoManager.getInstance().getHotTaskInfo();
                    if (taskInfo != null) {
                        tv_miaoshu1.setText(taskInfo.getTaop_Describe1());
                        tv_miaoshu2.setText(taskInfo.getTaop_Describe2());
                        tv_miaoshu3.setText(taskInfo.getTaop_Describe3());
                        Taop_Id = taskInfo.getTakeInfo().getId();
                        tv_renyuan.setText(taskInfo.getuName());
                        tv_bioahao.setText(taskInfo.getTa_Number());
                        tv_xiaoqumingcheng.setText(taskInfo.getTitle() + "  "
                                + taskInfo.getTa_Address());
                        // The three 满意, 一般 and 不满意 values map to icons iv_1, iv_2 and iv_3; before
                        // any evaluation, and for other values, no icon is marked.
                        if (taskInfo.getTa_IsEvaluate().equals("1")) {
                            if (taskInfo.getTa_Satisfied().equals("满意")) {
                                iv_1.setBackgroundResource(R.drawable.ab);
                            } else if (taskInfo.getTa_Satisfied().equals("一般")) {
                                iv_2.setBackgroundResource(R.drawable.ab);
                            } else if (taskInfo.getTa_Satisfied().equals("不满意")) {
                                iv_3.setBackgroundResource(R.drawable.ab);
                            }
                        }
                        tv_phone.setText(taskInfo.getTa_Phone());
                        tv_yewulaiyuan.setText(taskInfo.getTa_Source());
                        tv_ywwuleixing.setText(taskInfo.getTa_Type());
                        tv_daoqitime.setText(taskInfo.getEndTime());
                        tv_yewumiaoshu.setText(taskInfo.getTadescription());
                        if (taskInfo.getProcess() != null) {
                        /**
                         * 任务处理状态（1代表完成状态，2代表超时状态，3代表未完成）
                         */
                            if ("1".equals(taskInfo.getProcess())) {
                                tv_xqchuliinfo.setText("完成");
                                finished = true;
                                tv_daojishi.setText("已完成");

                            } else if ("2".equals(taskInfo.getProcess())) {
                                tv_xqchuliinfo.setText("超时");
                            } else if ("3".equals(taskInfo.getProcess())) {
                                tv_xqchuliinfo.setText("未完成");
                            }
                        }

                        tv_xqshoulitime.setText("");
                        tv_xqchulitime.setText("");
                        tv_shixian.setText(taskInfo.getTa_TimeLimit());
                        tv_weixiusign.setText("");
                        tv_usersign.setText("");
                        tv_beizhu.setText("");
                        tv_endtime.setText(taskInfo.getEndTime());

                        // The end time as epoch milliseconds, 0 when it cannot be parsed, is what
                        // the timer receives as its total; any earlier timer is cancelled first so
                        // only one keeps posting ticks.
                        mSetTotalTime = time1(tv_endtime.getText().toString());
                        if (kJCountDownTimer != null) {
                            kJCountDownTimer.cancel();
                        }
                        kJCountDownTimer = new KjCountDownTimer(mSetTotalTime, mSetDownValue, mHandler);
                        kJCountDownTimer.start();

                        hotTaskInfo = new HotTaskInfo(taskID, taskInfo.getTitle(), taskInfo.getEndTime()
                                , taskInfo.getTa_Address(), "工人");
                        System.out.println("-------任务状态----------" + taskInfo.getProcess());
                        // This second check on the process state also controls the icon and title
                        // visibility: state 1 hides the reminder and the submit action, state 2
                        // hides the reminder, and state 3 shows it with its stored on or off
                        // state.
                        if (taskInfo.getProcess().equals("1")) {
                            kJCountDownTimer.cancel();
                            finished = true;
                            tv_daojishi.setText("已完成");
                            tv_xqchuliinfo.setText("完成");
                            iv_naozhong.setVisibility(View.GONE);
                            title1.setVisibility(View.GONE);
                        } else if (taskInfo.getProcess().equals("2")) {
                            kJCountDownTimer.cancel();
                            tv_daojishi.setText("已超时");
                            iv_naozhong.setVisibility(View.GONE);
                        } else if (taskInfo.getProcess().equals("3")) {
                            iv_naozhong.setVisibility(View.VISIBLE);
                            if (hotDB.getAllHotTaskInfoByTaskID(taskID).size() != 0) {
                                anaozhong = true;
                                iv_naozhong.setImageResource(R.drawable.anaozhongkai);
                            } else {
                                anaozhong = false;
                                iv_naozhong.setImageResource(R.drawable.anaozhongguan);
                            }

                        }
                        //延时
                        List<Yanchang> mList = taskInfo.getYanchangs();
                        // The extension list adapter is set only when extensions exist; with none,
                        // the list keeps whatever it showed before.
                        if (mList.size() > 0) {
                            yanshiadapter = new TaskYanshiAdapter(TaskReiceiveDetaiActivity1.this);
                            yanshiadapter.SetData(mList);
                            list_yanshi.setAdapter(yanshiadapter);
                            yanshiadapter.notifyDataSetChanged();
                        }
                        List<String> imgPath_1 = taskInfo.getTakeInfo().getImgPath_1();
                        List<String> imgPath_2 = taskInfo.getTakeInfo().getImgPath_2();
                        List<String> imgPath_3 = taskInfo.getTakeInfo().getImgPath_3();

                        // Server images replace a grid's contents only when that group has any;
                        // otherwise the grid keeps its current list, including unsent local
                        // photos, and only the flag is cleared.
                        if (imgPath_1 != null && imgPath_1.size() > 0) {
                            selected1.clear();
                            for (int i = 0; i < imgPath_1.size(); i++) {
                                PhotoModel photoModel = new PhotoModel();
                                photoModel.setChecked(true);
                                photoModel.setOld(true);
                                photoModel.setOriginalPath(imgPath_1.get(i));
                                selected1.add(photoModel);

                            }
                            // The placeholder is added back after the server images, keeping it as
                            // the last entry that the click handlers rely on.
                            selected1.add(photoModel_add);
                            adapter1.setFlag_net(true);
                            adapter1.notifyDataSetChanged();
                            System.out.println("刷新之后selected1.size()=" + selected1.size());
                        } else {
                            flag_gd_1 = false;
                        }

                        if (imgPath_2 != null && imgPath_2.size() > 0) {
                            selected2.clear();
                            for (int i = 0; i < imgPath_2.size(); i++) {
                                PhotoModel photoModel = new PhotoModel();
                                photoModel.setChecked(true);
                                photoModel.setOld(true);
                                photoModel.setOriginalPath(imgPath_2.get(i));
                                selected2.add(photoModel);
                            }
                            selected2.add(photoModel_add);
                            adapter2.setFlag_net(true);
                            adapter2.notifyDataSetChanged();
                        } else {
                            flag_gd_2 = false;
                        }

                        if (imgPath_3 != null && imgPath_3.size() > 0) {
                            selected3.clear();
                            for (int i = 0; i < imgPath_3.size(); i++) {
                                PhotoModel photoModel = new PhotoModel();
                                photoModel.setChecked(true);
                                photoModel.setOld(true);
                                photoModel.setOriginalPath(imgPath_3.get(i));
                                selected3.add(photoModel);
                            }
                            selected3.add(photoModel_add);
                            adapter3.setFlag_net(true);
                            adapter3.notifyDataSetChanged();
                        } else {
                            flag_gd_3 = false;
                        }
                        // Grid heights are recomputed after all three adapters have changed.
                        ListViewUtils.getInstance().setListViewHeightBasedOnChildren(gd1);
                        ListViewUtils.getInstance().setListViewHeightBasedOnChildren(gd2);
                        ListViewUtils.getInstance().setListViewHeightBasedOnChildren(gd3);
                    }
                    break;
                case 3:
                    Toast.makeText(TaskReiceiveDetaiActivity1.this, "提交任务成功!",
                            Toast.LENGTH_LONG).show();
                    HotTaskHttp hotTaskHttp = new HotTaskHttp();
                    // A successful submission is followed straight away by the completion call;
                    // its result returns as message 5 or 6.
                    hotTaskHttp.CompleteTask(Taop_Id, taskID, mHandler, TaskReiceiveDetaiActivity1.this);
                    break;
                case 4:
                    Toast.makeText(TaskReiceiveDetaiActivity1.this, "提交任务失败!",
                            Toast.LENGTH_LONG).show();
                    break;
                case 5:
                    Toast.makeText(TaskReiceiveDetaiActivity1.this, "完成任务成功!",
                            Toast.LENGTH_LONG).show();
                    // Only a reminder that is on is closed.
                    if (anaozhong) {
                        anaozhong = false;
                        iv_naozhong.setImageResource(R.drawable.anaozhongguan);
                        Toast.makeText(TaskReiceiveDetaiActivity1.this, "关闭提醒", Toast.LENGTH_LONG).show();
                        //关闭闹钟 (the reminder may have been set in an earlier process)
                        ObjectPool.mAlarmHelper = new AlarmHelper(TaskReiceiveDetaiActivity1.this);
                        ObjectPool.mAlarmHelper.closeAlarm(Integer.parseInt(taskID));
                    }
                    iv_naozhong.setVisibility(View.GONE);
                    title1.setVisibility(View.GONE);
                    //删除数据库对应的语句
                    hotDB.deleteHotTaskInfoByTaskID(taskID);

                    // An unevaluated task ("0") opens the satisfaction dialog, and the screen
                    // closes after the evaluation reply; an evaluated one ("1") closes at once.
                    // This reads the taskInfo set by case 231.
                    if (taskInfo.getTa_IsEvaluate().equals("1")) {
                        finish();
                    } else if (taskInfo.getTa_IsEvaluate().equals("0")) {
                        initCommentDialog1();
                    }


                    break;
                case 6:
                    Toast.makeText(TaskReiceiveDetaiActivity1.this, "完成任务失败!",
                            Toast.LENGTH_LONG).show();
                    break;
                case 33:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // msg.obj holds the path the download was saved to; a missing file shows a
                    // toast and returns before the break.
                    String path = msg.obj.toString();
                    File file = new File(path);
                    Log.e("down", file.getAbsolutePath());
                    if (!file.exists()) {
                        PrintTools.showMsgByToast("文件损坏", TaskReiceiveDetaiActivity1.this);
                        return;
                    } else {
                        mPop.setImage(file);
                        mPop.show();
                    }
                    break;
                case 66:
                    // Marks the icon for the rating that was just sent, then closes the screen.
                    if (manyidu.equals("1")) {
                        iv_1.setBackgroundResource(R.drawable.ab);
                    } else if (manyidu.equals("2")) {
                        iv_2.setBackgroundResource(R.drawable.ab);
                    } else if (manyidu.equals("3")) {
                        iv_3.setBackgroundResource(R.drawable.ab);
                    }
                    PrintTools.showMsgByToast("提交评价成功！", TaskReiceiveDetaiActivity1.this);
                    finish();
                    break;
                case 67:
                    PrintTools.showMsgByToast("提交评价失败！", TaskReiceiveDetaiActivity1.this);
                    break;
                // Adapter-driven refresh: the grid's data changed inside the adapter, so only the
                // notify and the height update are needed here.
                case 1001:
                    adapter1.notifyDataSetChanged();
                    ListViewUtils.getInstance().setListViewHeightBasedOnChildren(gd1);
                    break;
                case 1002:
                    adapter2.notifyDataSetChanged();
                    ListViewUtils.getInstance().setListViewHeightBasedOnChildren(gd2);
                    break;
                case 1003:
                    adapter3.notifyDataSetChanged();
                    ListViewUtils.getInstance().setListViewHeightBasedOnChildren(gd3);
                    break;
                case 232: //这是上传照片成功之后更新任务详情
                    // Any of the three group labels reloads the full detail, which rebuilds every
                    // grid from the server lists through case 231.
                    String msgObj = msg.obj.toString();
                    if ("入户照片".equals(msgObj)) {
                        getHotTaskDetail();
                    } else if ("完成照片".equals(msgObj)) {
                        getHotTaskDetail();
                    } else if ("其他照片".equals(msgObj)) {
                        getHotTaskDetail();
                    }
                    break;
                case 233://01 本地文件路径，02 大图浏览
                    // arg1 is the tapped position in grid 1; a copy already in the download folder
                    // opens in the local preview, otherwise showBigImg downloads it first.
                    int position = msg.arg1;
                    String filePath_1 = getBitmapSdcard(selected1.get(position).getOriginalPath());
                    if (filePath_1 != null) {
                        List<PhotoModel> photos = new ArrayList<PhotoModel>();
                        photos.add(new PhotoModel(filePath_1));
                        Bundle bundle_local = new Bundle();
                        bundle_local.putSerializable("photos", (Serializable) photos);
                        CommonUtils.launchActivity(TaskReiceiveDetaiActivity1.this,
                                PhotoPreviewActivity.class, bundle_local);

                    } else {
                        showBigImg(selected1.get(position).getOriginalPath(), "入户照片");
                    }
                    break;
                case 234:
                    // Same local-or-download choice for a position in grid 2.
                    int position2 = msg.arg1;
                    String filePath_2 = getBitmapSdcard(selected2.get(position2).getOriginalPath());
                    if (filePath_2 != null) {
                        List<PhotoModel> photos = new ArrayList<PhotoModel>();
                        photos.add(new PhotoModel(filePath_2));
                        Bundle bundle_local = new Bundle();
                        bundle_local.putSerializable("photos", (Serializable) photos);
                        CommonUtils.launchActivity(TaskReiceiveDetaiActivity1.this,
                                PhotoPreviewActivity.class, bundle_local);

                    } else {
                        showBigImg(selected2.get(position2).getOriginalPath(), "完成照片");
                    }
                    break;
                case 235:
                    // Same local-or-download choice for a position in grid 3.
                    int position3 = msg.arg1;
                    String filePath_3 = getBitmapSdcard(selected3.get(position3).getOriginalPath());
                    if (filePath_3 != null) {
                        List<PhotoModel> photos = new ArrayList<PhotoModel>();
                        photos.add(new PhotoModel(filePath_3));
                        Bundle bundle_local = new Bundle();
                        bundle_local.putSerializable("photos", (Serializable) photos);
                        CommonUtils.launchActivity(TaskReiceiveDetaiActivity1.this,
                                PhotoPreviewActivity.class, bundle_local);

                    } else {
                        showBigImg(selected3.get(position3).getOriginalPath(), "其他照片");
                    }
                    break;
                case 236:
                    // The target grid is set before the dialog opens, so the camera or gallery
                    // result lands in the right list.
                    STYLE_CURRENT_PHOTO = STYLE_PHOTO_1;
                    showChooseIMG_WAYDialog();
                    break;
                case 237:
                    STYLE_CURRENT_PHOTO = STYLE_PHOTO_2;
                    showChooseIMG_WAYDialog();
                    break;
                case 238:
                    STYLE_CURRENT_PHOTO = STYLE_PHOTO_3;
                    showChooseIMG_WAYDialog();
                    break;
                case 239:
                    // Makes the next onResume skip the detail reload.
                    isRefresh = true;
                    break;
            }
        }
    };

    //照片墙
    private List<PhotoModel> selected1, selected2, selected3;
    /**
     * One shared instance ends all three lists, so a change to its fields shows in every grid.
     */
    PhotoModel photoModel_add;
    /**
     * Cleared in case 231 and in the zip handler when a group has no server images; never read in
     * this class.
     */
    private boolean flag_gd_1 = false, flag_gd_2 = false, flag_gd_3 = false;
    BmpZipTask zipTask;

    /**
     * Written only by haveSpaceStoreFile, either the external or the internal temp directory; null
     * until that method first succeeds.
     */
    private String tempPath;
    /**
     * Rating sent with the evaluation, defaulting to "1" when the user checks no other button.
     */
    private String manyidu = "1";

}
