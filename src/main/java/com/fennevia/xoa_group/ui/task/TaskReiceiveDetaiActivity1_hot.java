/*
 * Shows one heat task's details, lets the worker attach photos to three categories, uploads them,
 * and then submits and completes the task. The flow starts in onResume, which calls
 * getHotTaskDetail. The reply arrives as message 231 in mHandler, which reads the cached task from
 * TaskInfoManager and fills the table, countdown, alarm icon and the three photo grids. Adding
 * photos runs through showChooseIMG_WAYDialog, then the camera or the picker, then
 * onActivityResult, which writes into whichever selected list STYLE_CURRENT_PHOTO names. Uploads,
 * submission, completion and evaluation each send their results back to mHandler. Shared state
 * includes the trailing placeholder in each selected list, Taop_Id from the detail reply, the
 * isRefresh flag that skips one reload, and anaozhong, which mirrors the local XoaHotDB row.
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
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.ImagePop;
import com.fennevia.xoa_group.view.KjCountDownTimer;
import com.fennevia.xoa_group.view.MyListView;
import com.fennevia.xoa_tjnengyuan.R;

import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A single onClick switch serves the title exit and description links, the finish button, the
 * three upload links and the alarm icon. The interface-level onItemClick has an empty body; each
 * grid gets its own anonymous listener in initViews.
 */
public class TaskReiceiveDetaiActivity1_hot extends BaseCompatActivity implements OnClickListener, OnItemClickListener {
    /**
     * 热力任务
     */
    private GridView gd1, gd2, gd3;
    private TextView tv_renyuan, tv_endtime, tv_uploadphoto1, tv_daojishi, tv_uploadphoto2, tv_uploadphoto3;
    private Button btn_finished;
    private MyListView list_yanshi;
    /**
     * Each list always ends with the shared photoModel_add placeholder, which renders as the add
     * tile. Entries marked old were rebuilt from server image names. Entries not marked old are
     * local files waiting to be uploaded.
     */
    private List<PhotoModel> selected1, selected2, selected3;

    private TextView tv_miaoshu1, tv_miaoshu2, tv_miaoshu3;
    private GdAdapter adapter1, adapter2, adapter3;
    private TextView tv_renwudanname, tv_bioahao, tv_xiaoqumingcheng, tv_phone, tv_yewulaiyuan, tv_daoqitime,
            tv_ywwuleixing, tv_yewumiaoshu, tv_xqchuliinfo, tv_xqshoulitime, tv_xqchulitime, tv_shixian, tv_weixiusign, tv_usersign, tv_beizhu;
    /**
     * taskID comes from the "taskID" intent extra. It is passed to Integer.parseInt for the alarm
     * id, so it must be a decimal integer string.
     */
    private String taskID, showTimer;
    private ProgressDialog dialog;
    private ImageView iv_naozhong, iv_1, iv_2, iv_3;
    private TaskYanshiAdapter yanshiadapter;
    /**
     * b becomes true once the detail reports process "1". After that, tick messages no longer
     * overwrite the countdown text.
     */
    private Boolean b = false;
    private HotTaskInfo taskInfo;
    /**
     * Taop_Id stays empty until a 231 detail message sets it from getTakeInfo().getId(). Photo
     * uploads, TaskTijiao and CompleteTask all read whatever value it holds at call time.
     */
    private String Taop_Id = "";
    /**
     * getCalendar reuses this one Calendar instance on every call, so each returned value is this
     * same object.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * anaozhong is true exactly when a reminder is considered set. onResume and message 231 derive
     * it from whether XoaHotDB holds a row for taskID, and the alarm click toggles it.
     */
    private boolean anaozhong = false;
    /**
     * STYLE_CURRENT_PHOTO names the grid that the next camera or picker result belongs to. It
     * starts at -1. The camera size check maps any value other than 1 or 3 to selected2, while
     * enterChoosePhoto and onActivityResult do nothing for -1.
     */
    private int STYLE_CURRENT_PHOTO = -1;
    private final int STYLE_PHOTO_1 = 1;
    private final int STYLE_PHOTO_2 = 2;
    private final int STYLE_PHOTO_3 = 3;
    private TextView title1;
    private HotTaskInfo hotTaskInfo;
    private ImagePop mPop;
    /**
     * tempPath is set only as a side effect of haveSpaceStoreFile, so that method must run before
     * tempPath is read.
     */
    private String tempPath;

    private final int SELECT_IMAGE_CODE = 1001;
    private Dialog dialog_choose_img_way;
    private String str_choosed_img = "";
    /**
     * Only the camera path checks this limit. It compares the whole list size, placeholder
     * included, so the camera stays allowed while the list holds up to 100 entries.
     */
    private final int MAX_PHOTOS = 100;
    private KjCountDownTimer kJCountDownTimer;
    /**
     * Message 231 fills this with the end time in absolute epoch milliseconds, not a remaining
     * duration. It then hands the value to KjCountDownTimer.
     */
    private long mSetTotalTime = 0;
    /**
     * This is the tick interval, in milliseconds, given to KjCountDownTimer together with
     * mHandler.
     */
    private long mSetDownValue = 1000;
    /**
     * mHandler treats what 1 as a countdown refresh and what 2 as a timeout. Case 2 falls through
     * into the full 231 refresh.
     */
    private final int UI_KAI_JIANG_DAO_JI_SHI_MSG = 1;
    private final int UI_KAI_JIANG_ZHONG_MSG = 2;
    /**
     * A row for taskID in this database is the persistent record that the reminder is on.
     */
    private XoaHotDB hotDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化图片加载器
        ImageLoaderConfig.initImageLoader(this, Constants.BASE_IMAGE_CACHE);
    }

    @Override
    protected void onDestroy() {
        //如果启动界面销毁,则取消界面的定时器
        if (kJCountDownTimer != null) {
            // The timer was created with mHandler, so cancelling it here stops tick messages from
            // arriving after the views are gone.
            kJCountDownTimer.cancel();
        }
        if (mPop != null) {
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
        // The layout resource is handed to BaseCompatActivity through resid rather than through
        // setContentView here.
        resid = R.layout.activity_task_receive1;
    }

    @Override
    protected void initViews() {
        list_yanshi = (MyListView) findViewById(R.id.list_yanshi);
        tv_miaoshu1 = (TextView) findViewById(R.id.tv_miaoshu1);
        tv_miaoshu2 = (TextView) findViewById(R.id.tv_miaoshu2);
        tv_miaoshu3 = (TextView) findViewById(R.id.tv_miaoshu3);
        // getHotTaskDetail and every alarm and database call key on this value.
        taskID = getIntent().getStringExtra("taskID");
        hotDB = new XoaHotDB(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage("加载中...");
        // The enlarged-image popup is anchored to the stand view. Message 33 fills and shows it
        // once a download finishes.
        mPop = new ImagePop(TaskReiceiveDetaiActivity1_hot.this, (ImageView) findViewById(R.id.stand));
        // initTable must run before any 231 message, because that handler writes into the table
        // TextViews it looks up.
        initTable();
        iv_naozhong = (ImageView) findViewById(R.id.iv_naozhong);
        iv_naozhong.setOnClickListener(this);
        // The alarm stays disabled until message 231 sets it clickable. That same message builds
        // hotTaskInfo, which the alarm click saves to the database.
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

        selected1 = new ArrayList<PhotoModel>();
        selected2 = new ArrayList<PhotoModel>();
        selected3 = new ArrayList<PhotoModel>();

        adapter1 = new GdAdapter(this, selected1, "入户照片", User.getInstance().getUid(), mHandler);
        adapter2 = new GdAdapter(this, selected2, "完成照片", User.getInstance().getUid(), mHandler);
        adapter3 = new GdAdapter(this, selected3, "其他照片", User.getInstance().getUid(), mHandler);
        // One PhotoModel instance with path "default" is appended to all three lists. Every
        // rebuild puts it back last, and the item listeners treat position size-1 as the add tile.
        photoModel_add = new PhotoModel();
        photoModel_add.setOriginalPath("default");
        selected1.add(photoModel_add);
        selected2.add(photoModel_add);
        selected3.add(photoModel_add);
        gd1.setAdapter(adapter1);
        gd2.setAdapter(adapter2);
        gd3.setAdapter(adapter3);
        gd1.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("click", "click");
                // A tap on a server image downloads and shows it, a tap on the last cell opens the
                // source chooser, and any other tap previews the local picks.
                if (selected1.get(position).isOld()) {
                    showBigImg(selected1.get(position).getOriginalPath(), "入户照片");
                } else {
                    if (position == selected1.size() - 1) {
                        showChooseIMG_WAYDialog();
                        // Setting the target after showing the dialog still works, because the
                        // dialog's buttons read STYLE_CURRENT_PHOTO only when tapped.
                        STYLE_CURRENT_PHOTO = STYLE_PHOTO_1;
                    } else {
                        List<PhotoModel> lists = new ArrayList<PhotoModel>();
                        lists.addAll(selected1);
                        // The copy drops the trailing placeholder so the preview receives only
                        // real photos. With 2 picks plus the placeholder, it gets 2.
                        lists.remove(lists.size() - 1);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("photos", (Serializable) lists);
                        CommonUtils.launchActivity(TaskReiceiveDetaiActivity1_hot.this, PhotoPreviewActivity.class, bundle);
                    }
                }
            }
        });
        // This listener repeats the gd1 logic for the completion-photo grid and selected2, with
        // target 2.
        gd2.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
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
                        CommonUtils.launchActivity(TaskReiceiveDetaiActivity1_hot.this, PhotoPreviewActivity.class, bundle);
                    }
                }
            }
        });
        // This listener repeats the gd1 logic for the other-photo grid and selected3, with target
        // 3.
        gd3.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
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
                        CommonUtils.launchActivity(TaskReiceiveDetaiActivity1_hot.this, PhotoPreviewActivity.class, bundle);
                    }
                }
            }
        });
    }

    @Override
    protected void initTitle() {
        // The title bar is found by an id from the in.srain.cube library's R class. Its children
        // are found by this app's ids.
        View view = findViewById(in.srain.cube.R.id.title);
        TextView title_exit = (TextView) view.findViewById(R.id.tv_exit);
        title_exit.setOnClickListener(this);
        TextView title_text = (TextView) view.findViewById(R.id.tv_title);
        title_text.setText("任务详情");
        ImageView title_setting = (ImageView) view.findViewById(R.id.tv_setting);
        title_setting.setVisibility(View.GONE);
        // The second title action opens the type-0 description dialog, which submits the task.
        // Message 231 hides it once the task is finished.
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
                // This button only shows a toast. Real submission goes from the title1 dialog to
                // TaskTijiao, to message 3, to CompleteTask, to message 5.
                Toast.makeText(this, "提交", Toast.LENGTH_LONG).show();
                break;
            case R.id.tv_uploadphoto1:
                // The count includes every entry not marked old. Because the threshold is more
                // than one, a lone non-old entry such as the placeholder by itself gets the
                // empty-upload toast.
                List<PhotoModel> selected11 = new ArrayList<PhotoModel>();
                for (int i = 0; i < selected1.size(); i++) {
                    if (!selected1.get(i).isOld()) {
                        selected11.add(selected1.get(i));
                    }
                }
                if (selected11.size() > 1) {
                    // The current description for this category pre-fills the upload dialog, and
                    // type 1 selects the entry-photo upload.
                    initCommentDialog(tv_miaoshu1.getText().toString().trim(), 1);
                } else {
                    PrintTools.showMsgByToast("上传图片不能为空", this);
                }
                break;
            case R.id.tv_uploadphoto2:
                List<PhotoModel> selected22 = new ArrayList<PhotoModel>();
                for (int i = 0; i < selected2.size(); i++) {
                    if (!selected2.get(i).isOld()) {
                        selected22.add(selected2.get(i));
                    }
                }
                if (selected22.size() > 1) {
                    initCommentDialog(tv_miaoshu2.getText().toString().trim(), 2);
                } else {
                    PrintTools.showMsgByToast("上传图片不能为空", this);
                }
                break;
            case R.id.tv_uploadphoto3:
                List<PhotoModel> selected33 = new ArrayList<PhotoModel>();
                for (int i = 0; i < selected3.size(); i++) {
                    if (!selected3.get(i).isOld()) {
                        selected33.add(selected3.get(i));
                    }
                }
                if (selected33.size() > 1) {
                    initCommentDialog(tv_miaoshu3.getText().toString().trim(), 3);
                } else {
                    PrintTools.showMsgByToast("上传图片不能为空", this);
                }
                break;
            case R.id.iv_naozhong:
                if (!anaozhong) {//可以开启闹钟
                    String str = tv_endtime.getText().toString();
                    Calendar nowTime = Calendar.getInstance();
                    long time1 = nowTime.getTimeInMillis();
                    Calendar endCalendar = getCalendar(str);
                    // getCalendar returns end time minus 30 minutes, so adding 30 minutes back
                    // tests against the end time itself. With an end of 18:00:00, the reminder
                    // falls at 17:30:00, and any tap after 18:00:00 is refused. A null calendar
                    // means the end-time text did not parse.
                    if (endCalendar == null || time1 > (endCalendar.getTimeInMillis() + 30 * 60 * 1000)) {
                        Toast.makeText(this, "时间已过!", Toast.LENGTH_SHORT).show();
                    } else {
                        anaozhong = true;
                        iv_naozhong.setImageResource(R.drawable.anaozhongkai);

                        //存储任务对象
                        hotDB.saveHotTaskInfo(hotTaskInfo);

                        //开启提醒
                        ObjectPool.mAlarmHelper = new AlarmHelper(this);
                        // getCalendar runs again here and returns the shared calendar field, set
                        // to 30 minutes before the end time.
                        ObjectPool.mAlarmHelper.openAlarm(Integer.parseInt(taskID), getCalendar(str));
                    }
                } else {
                    anaozhong = false;
                    iv_naozhong.setImageResource(R.drawable.anaozhongguan);
                    Toast.makeText(this, "关闭提醒", Toast.LENGTH_LONG).show();

                    //关闭提醒
                    ObjectPool.mAlarmHelper = new AlarmHelper(this);
                    // The same integer task id used to open the alarm identifies the alarm to
                    // close.
                    ObjectPool.mAlarmHelper.closeAlarm(Integer.parseInt(taskID));

                    //删除任务对象
                    hotDB.deleteHotTaskInfoByTaskID(taskID);
                }
                break;
            case R.id.tv_setting1:
                // Type 0 turns the dialog into the submission form. The argument is used only as
                // the hint.
                initCommentDialog("请输入描述", 0);
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    /**
     * 上传图片
     *
     * @param sImgs         待上传的图片
     * @param host          图片类型
     * @param Taop_Describe 图片描述
     */
    private void uploadImg(List<PhotoModel> sImgs, String host, String Taop_Describe) {

        // Taop_Id is read at this moment. If the detail has not loaded yet, the upload goes out
        // with an empty id.
        HttpMultipartPost post = new HttpMultipartPost(this, sImgs, host, Taop_Id, mHandler, Taop_Describe);
        post.execute();
    }

    /**
     * 上传图片弹出框
     */
    private void showChooseIMG_WAYDialog() {
        // A new dialog is built on every call, and the field keeps only the latest one so the
        // inner listeners can cancel it.
        dialog_choose_img_way = new Dialog(this, R.style.MyDialogStyle);
        dialog_choose_img_way.setContentView(R.layout.dialog_choose_img);
        dialog_choose_img_way.setCanceledOnTouchOutside(true);
        dialog_choose_img_way.findViewById(R.id.other_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_choose_img_way.cancel();
            }
        });
        dialog_choose_img_way.findViewById(R.id.dialog_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_choose_img_way.cancel();
            }
        });
        dialog_choose_img_way.findViewById(R.id.choose_by_camera).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_choose_img_way.cancel();
                List<PhotoModel> currentList = STYLE_CURRENT_PHOTO == STYLE_PHOTO_1 ? selected1
                        : (STYLE_CURRENT_PHOTO == STYLE_PHOTO_3 ? selected3 : selected2);
                // The target list is chosen from STYLE_CURRENT_PHOTO. Its size includes the
                // placeholder, so the camera is refused only after the list exceeds 100 entries.
                if (currentList.size() > MAX_PHOTOS) {
                    Toast.makeText(TaskReiceiveDetaiActivity1_hot.this, "最多上传" + MAX_PHOTOS + "张", Toast.LENGTH_SHORT).show();
                } else {
                    // The camera result comes back to onActivityResult under request code 10002,
                    // with the file in Util.cameraFile.
                    Util.selectPicFromCamera(TaskReiceiveDetaiActivity1_hot.this);
                }
            }
        });
        dialog_choose_img_way.findViewById(R.id.choose_by_local).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_choose_img_way.cancel();
                enterChoosePhoto();
            }
        });
        dialog_choose_img_way.show();
    }

    private void enterChoosePhoto() {

        // Each local pick before the placeholder is marked checked and passed to the picker as
        // preselected. Server images are left out, so the picker can only change local picks.
        List<PhotoModel> choosed = new ArrayList<>();
        switch (STYLE_CURRENT_PHOTO) {
            case STYLE_PHOTO_1:
                Log.e("list", selected1.toString());
                for (int i = 0; i < selected1.size() - 1; i++) {
                    if (!selected1.get(i).isOld()) {
                        selected1.get(i).setChecked(true);
                        choosed.add(selected1.get(i));
                    }
                }
                break;
            case STYLE_PHOTO_2:
                for (int i = 0; i < selected2.size() - 1; i++) {
                    if (!selected2.get(i).isOld()) {
                        selected2.get(i).setChecked(true);
                        choosed.add(selected2.get(i));
                    }
                }
                break;
            case STYLE_PHOTO_3:
                for (int i = 0; i < selected3.size() - 1; i++) {
                    if (!selected3.get(i).isOld()) {
                        selected3.get(i).setChecked(true);
                        choosed.add(selected3.get(i));
                    }
                }
                break;

            default:
                break;
        }
        Log.e("choose", choosed.toString());
        Intent intent = new Intent(TaskReiceiveDetaiActivity1_hot.this, PhotoSelectorActivity.class);
        intent.putExtra("key_max", MAX_PHOTOS);
        Bundle bundle = new Bundle();
        // The cast holds because choosed was created as an ArrayList.
        bundle.putParcelableArrayList("selected", (ArrayList<PhotoModel>) choosed);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The picked list comes back to onActivityResult under SELECT_IMAGE_CODE.
        startActivityForResult(intent, SELECT_IMAGE_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // isRefresh is set before the result is handled. onResume runs after this callback, sees
        // the flag, skips the detail reload that would rebuild the grids, and clears the flag.
        isRefresh = true;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_IMAGE_CODE:
                    // The picker returns its full current selection. The code below replaces all
                    // earlier local picks with it rather than appending.
                    List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                    int i;
                    for (i = 0; i < photos.size(); i++) {
                        // PictureUtil.save gives each photo a new path. If one save fails, the
                        // loop stops and that photo and any after it keep their original paths.
                        String newPath = PictureUtil.save(photos.get(i).getOriginalPath());
                        if (newPath == null) {
                            Toast.makeText(this, "图片保存失败", Toast.LENGTH_LONG).show();
                            break;
                        } else {
                            photos.get(i).setOriginalPath(newPath);
                        }
                    }
                    // The server image list is taken from the cached task in TaskInfoManager, and
                    // this local variable hides the taskInfo field. The rebuilt grid shows old
                    // server images first, then the new picks, then the placeholder.
                    HotTaskInfo taskInfo = TaskInfoManager.getInstance().getHotTaskInfo();
                    switch (STYLE_CURRENT_PHOTO) {
                        case STYLE_PHOTO_1:
                            if (selected1.size() > 0) {
                                selected1.clear();
                                List<String> imgPath_1 = taskInfo.getTakeInfo().getImgPath_1();
                                if (imgPath_1 != null && imgPath_1.size() > 0) {
                                    selected1.clear();
                                    for (i = 0; i < imgPath_1.size(); i++) {
                                        PhotoModel model = new PhotoModel();
                                        model.setChecked(true);
                                        model.setOld(true);
                                        model.setOriginalPath(imgPath_1.get(i));
                                        selected1.add(model);
                                    }
                                    adapter1.setFlag_net(true);
                                } else {
                                    flag_gd_1 = false;
                                }
                                // Take 2 server names and 3 picks: the list ends up with 6
                                // entries, and the placeholder is at index 5.
                                selected1.addAll(photos);
                                selected1.add(photoModel_add);
                                adapter1.notifyDataSetChanged();
                                // The grid height is recomputed from its children so the growing
                                // grid shows all rows.
                                ListViewUtils.getInstance().setListViewHeightBasedOnChildren(gd1);
                            }
                            break;
                        case STYLE_PHOTO_2:
                            if (selected2.size() > 0) {
                                selected2.clear();
                                // This rebuilds the completion-photo grid the same way.
                                List<String> imgPath_2 = taskInfo.getTakeInfo().getImgPath_2();
                                if (imgPath_2 != null && imgPath_2.size() > 0) {
                                    selected2.clear();
                                    for (i = 0; i < imgPath_2.size(); i++) {
                                        PhotoModel model = new PhotoModel();
                                        model.setChecked(true);
                                        model.setOld(true);
                                        model.setOriginalPath(imgPath_2.get(i));
                                        selected2.add(model);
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
                            if (selected3.size() > 0) {
                                selected3.clear();
                                // This rebuilds the other-photo grid the same way.
                                List<String> imgPath_3 = taskInfo.getTakeInfo().getImgPath_3();
                                if (imgPath_3 != null && imgPath_3.size() > 0) {
                                    selected3.clear();
                                    for (i = 0; i < imgPath_3.size(); i++) {
                                        PhotoModel model = new PhotoModel();
                                        model.setChecked(true);
                                        model.setOld(true);
                                        model.setOriginalPath(imgPath_3.get(i));
                                        Log.e("selected3", imgPath_3.get(i));
                                        selected3.add(model);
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

                        default:
                            break;
                    }

                    break;
                case 10002:
				/*
				 * 拍照回调
				 */
                    if (Util.cameraFile != null && Util.cameraFile.exists()) {
                        str_choosed_img = Util.cameraFile.getAbsolutePath();
                        String newPath = PictureUtil.save(str_choosed_img);

                        if (newPath == null) {
                            Toast.makeText(this, "图片保存失败", Toast.LENGTH_LONG).show();
                            // This break leaves the request-code switch, so nothing is added when
                            // the copy fails.
                            break;
                        }
                        File nfile = new File(newPath);

                        //添加数据到list中
                        PhotoModel cameraPhotoModel = new PhotoModel();
                        cameraPhotoModel.setChecked(true);
                        // The grid entry points at the saved copy, not at the raw camera file.
                        cameraPhotoModel.setOriginalPath(nfile.getAbsolutePath());
                        switch (STYLE_CURRENT_PHOTO) {
                            case STYLE_PHOTO_1:
                                if (selected1.size() > 0) {
                                    // The photo goes in just before the placeholder. With 3
                                    // entries, it lands at index 2 and the placeholder moves to 3.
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

                            default:
                                break;
                        }

                        //MediaScannerConnection告诉手机系统有文件发生变化了
                        MediaScannerConnection.scanFile(this, new String[]{str_choosed_img}, null, null);
                    } else {
                        Util.showToast(this, "获取照片失败，请重试");
                    }
                    break;

                default:
                    break;
            }
        }
    }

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
     * 计算两个时间相差的秒数
     *
     * @param time1
     * @param time2
     * @return
     */

    private int timezong(String time1, String time2) {
        // timezong parses both strings with minute precision and returns the seconds from time1 to
        // time2. On the same day, 10:00 to 10:05 gives 300. Any parse failure gives 0.
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        try {
            Date d1 = df.parse(time1);
            Date d2 = df.parse(time2);
            long timer = d2.getTime() - d1.getTime();
            return (int) (timer / 1000);
        } catch (Exception e) {
        }
        return 0;
    }

    private long time1(String time1) {
        DateFormat df;
        long time = 0;
        try {
            // time1 returns epoch milliseconds for a "yyyy/MM/dd HH:mm:ss" string, or 0 when
            // parsing fails. Message 231 and the countdown both feed it the end-time text.
            df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

            Date d1 = df.parse(time1.toString());
            time = d1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    private String time30(String time1) {
        DateFormat df;
        long time = 0;
        String getDate = "";
        try {
            df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date d1 = df.parse(time1);
            time = d1.getTime();
            //减去30分钟
            time = time - 30 * 60 * 1000;
            //减去30分钟后的时间
            getDate = getDateToString(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return getDate;
    }

    private String time(String time1, String time2) {
        // This overload expects dash-separated dates with minute precision and formats the gap as
        // total hours, minutes and seconds. A gap of 1 day, 2 h, 3 min and 4 s gives "26:03:04". A
        // parse failure gives "00:00:00".
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date d1 = df.parse(time1);
            Date d2 = df.parse(time2);
            long diff = d2.getTime() - d1.getTime();// 这样得到的差值是毫秒级别
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
            long miao = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
            String hourss, mins, miaos;
            // Whole days are folded into the hour field, so hours can go past 24 and are padded
            // only when below 10.
            if ((hours + 24 * days) < 10) {
                hourss = "0" + (hours + 24 * days);
            } else {
                hourss = (hours + 24 * days) + "";
            }
            if (minutes < 10) {
                mins = "0" + minutes;
            } else {
                mins = minutes + "";
            }
            if (miao < 10) {
                miaos = "0" + miao;
            } else {
                miaos = miao + "";
            }
            return (hourss + ":" + mins + ":" + miaos);
        } catch (Exception e) {
        }
        return "00:00:00";
    }

    //毫秒时间转换成字符串
    public String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return sf.format(d);
    }

    private String time(long time2, boolean b) {
        // A deadline at or before now gives the timeout text. Otherwise, a finished task gives the
        // done text. Only then is the remaining time formatted.
        long now = System.currentTimeMillis();
        long diff = now - time2;// 这样得到的差值是毫秒级别
        if (diff >= 0) {
            return "已超时";
        } else {
            if (b) {
                return "完成";
            } else {
                // For 90,061,000 ms left, the breakdown is 1 day, 1 h, 1 min and 1 s, which prints
                // as "25:01:01".
                diff = time2 - now;
                long days = diff / (1000 * 60 * 60 * 24);
                long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
                long miao = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
                String hourss, mins, miaos;
                if ((hours + 24 * days) < 10) {
                    hourss = "0" + (hours + 24 * days);
                } else {
                    hourss = (hours + 24 * days) + "";
                }
                if (minutes < 10) {
                    mins = "0" + minutes;
                } else {
                    mins = minutes + "";
                }
                if (miao < 10) {
                    miaos = "0" + miao;
                } else {
                    miaos = miao + "";
                }
                return (hourss + ":" + mins + ":" + miaos);
            }
        }
    }

    private String time2(long time2) {
        // time2 treats its argument as a duration in milliseconds. For example, 3,661,000 gives
        // "01:01:01".
        long diff = time2;// 毫秒数
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
        long miao = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
        String hourss, mins, miaos;
        if ((hours + 24 * days) < 10) {
            hourss = "0" + (hours + 24 * days);
        } else {
            hourss = (hours + 24 * days) + "";
        }
        if (minutes < 10) {
            mins = "0" + minutes;
        } else {
            mins = minutes + "";
        }
        if (miao < 10) {
            miaos = "0" + miao;
        } else {
            miaos = miao + "";
        }
        return (hourss + ":" + mins + ":" + miaos);
    }

    private void getHotTaskDetail() {
        HotTaskHttp hotTaskHttp = new HotTaskHttp();
        // The reply is delivered to mHandler as what 231, which reads the parsed task from
        // TaskInfoManager.
        hotTaskHttp.getTaskDetail(User.getInstance().getUid(), "3", taskID, mHandler, this, 231);
    }

    private PhotoModel photoModel_add;
    private boolean flag_gd_1 = false;
    private boolean flag_gd_2 = false;
    private boolean flag_gd_3 = false;
    /**
     * 异步消息处理
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case UI_KAI_JIANG_DAO_JI_SHI_MSG:
                    //进行倒计时的操作
                    if (!b) {
                        // Each tick re-parses the end-time text and shows the remaining time. Once
                        // b is true, the finished text is left in place.
                        tv_daojishi.setText(time(time1(tv_endtime.getText().toString()), b));
                    }
                    break;
                case UI_KAI_JIANG_ZHONG_MSG:
                    tv_daojishi.setText("已超时");
                    // After a timeout, the alarm icon is hidden before the detail refresh below
                    // runs.
                    iv_naozhong.setVisibility(View.GONE);
                    // 继续执行 231 的详情刷新
                case 231:
                    // Detail data is now present, so the alarm icon may act. It needs hotTaskInfo,
                    // which is built further down.
                    iv_naozhong.setClickable(true);
                    // Nothing is updated if TaskInfoManager holds no task.
                    taskInfo = TaskInfoManager.getInstance().getHotTaskInfo();
                    if (taskInfo != null) {
                        tv_miaoshu1.setText(taskInfo.getTaop_Describe1());
                        tv_miaoshu2.setText(taskInfo.getTaop_Describe2());
                        tv_miaoshu3.setText(taskInfo.getTaop_Describe3());
                        Taop_Id = taskInfo.getTakeInfo().getId();
                        tv_renyuan.setText(taskInfo.getuName());
                        tv_bioahao.setText(taskInfo.getTa_Number());
                        tv_xiaoqumingcheng.setText(taskInfo.getTitle() + "  " + taskInfo.getTa_Address());
                        // When the task has been evaluated, one of three icons is highlighted to
                        // match the stored satisfaction text.
                        if (taskInfo.getTa_IsEvaluate().equals("1")) {//如果已经评议
                            if (taskInfo.getTa_Satisfied().equals("满意")) {//判断是哪种情况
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
                        // Process "1" means finished, "2" means timed out and "3" means not
                        // finished. Only the first sets b, which freezes the countdown text.
                        if (taskInfo.getProcess() != null) {
                            if ("1".equals(taskInfo.getProcess())) {
                                tv_xqchuliinfo.setText("完成");
                                b = true;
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
                        //倒计时

                        mSetTotalTime = time1(tv_endtime.getText().toString());
                        // This message arrives again after every upload and resume, so any earlier
                        // timer is cancelled before a new one starts.
                        if (kJCountDownTimer != null) {
                            kJCountDownTimer.cancel();
                        }
                        kJCountDownTimer = new KjCountDownTimer(mSetTotalTime, mSetDownValue, mHandler);
                        kJCountDownTimer.start();
                        //存储任务对象
                        hotTaskInfo = new HotTaskInfo(taskID, taskInfo.getTitle(), taskInfo.getEndTime(), taskInfo.getTa_Address(), "工人");
                        System.out.println("-------任务状态----------" + taskInfo.getProcess());

                        // A finished or timed-out task stops the timer it just started and hides
                        // the alarm. A finished task also hides the submit action.
                        if ("1".equals(taskInfo.getProcess())) {//完成
                            kJCountDownTimer.cancel();
                            b = true;
                            tv_daojishi.setText("已完成");
                            tv_xqchuliinfo.setText("完成");
                            iv_naozhong.setVisibility(View.GONE);
                            title1.setVisibility(View.GONE);
                        } else if ("2".equals(taskInfo.getProcess())) {//超时
                            kJCountDownTimer.cancel();
                            tv_daojishi.setText("已超时");
                            iv_naozhong.setVisibility(View.GONE);
                        } else if ("3".equals(taskInfo.getProcess())) {//未完成

                            iv_naozhong.setVisibility(View.VISIBLE);
                            // For an open task, the alarm icon reflects whether the local database
                            // already holds this task.
                            List<HotTaskInfo> list = hotDB.getAllHotTaskInfoByTaskID(taskID);
                            if (list.size() != 0) {//如果本地存在该任务,则设置要设置了闹钟
                                anaozhong = true;
                                iv_naozhong.setImageResource(R.drawable.anaozhongkai);

                            } else {//若本地不存在,则未设置闹钟
                                anaozhong = false;
                                iv_naozhong.setImageResource(R.drawable.anaozhongguan);
                            }
                        }

                        List<Yanchang> mList = taskInfo.getYanchangs();
                        // The extension list is attached only when it has entries. Otherwise, the
                        // list view keeps any earlier adapter.
                        if (mList.size() > 0) {
                            yanshiadapter = new TaskYanshiAdapter(TaskReiceiveDetaiActivity1_hot.this);
                            yanshiadapter.SetData(mList);
                            list_yanshi.setAdapter(yanshiadapter);
                            yanshiadapter.notifyDataSetChanged();
                        }
                        List<String> imgPath_1 = taskInfo.getTakeInfo().getImgPath_1();
                        List<String> imgPath_2 = taskInfo.getTakeInfo().getImgPath_2();
                        List<String> imgPath_3 = taskInfo.getTakeInfo().getImgPath_3();
                        // When the server lists images, the grid is rebuilt from them plus the
                        // placeholder, and any unuploaded local picks are dropped. When it lists
                        // none, the grid is left unchanged.
                        if (imgPath_1 != null && imgPath_1.size() > 0) {
                            selected1.clear();
                            for (int i = 0; i < imgPath_1.size(); i++) {
                                PhotoModel model = new PhotoModel();
                                model.setChecked(true);
                                model.setOld(true);
                                model.setOriginalPath(imgPath_1.get(i));
                                selected1.add(model);
                            }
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
                                PhotoModel model = new PhotoModel();
                                model.setChecked(true);
                                model.setOld(true);
                                model.setOriginalPath(imgPath_2.get(i));
                                selected2.add(model);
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
                                PhotoModel model = new PhotoModel();
                                model.setChecked(true);
                                model.setOld(true);
                                model.setOriginalPath(imgPath_3.get(i));
                                selected3.add(model);
                            }
                            selected3.add(photoModel_add);
                            adapter3.setFlag_net(true);
                            adapter3.notifyDataSetChanged();
                        } else {
                            flag_gd_3 = false;
                        }
                        // All three grid heights are recomputed after the rebuild so every row is
                        // visible.
                        ListViewUtils.getInstance().setListViewHeightBasedOnChildren(gd1);
                        ListViewUtils.getInstance().setListViewHeightBasedOnChildren(gd2);
                        ListViewUtils.getInstance().setListViewHeightBasedOnChildren(gd3);
                    }
                    break;
                case 232:
                    // message.obj carries the photo category label. Each of the three labels
                    // triggers the same detail reload, which brings the new server images into the
                    // grids.
                    String msgObj = message.obj.toString();
                    if ("入户照片".equals(msgObj)) {
                        getHotTaskDetail();
                    } else if ("完成照片".equals(msgObj)) {
                        getHotTaskDetail();
                    } else if ("其他照片".equals(msgObj)) {
                        getHotTaskDetail();
                    }
                    break;
                case 233:
                    /**
                     * 查看 入户大图
                     */
                    int position_1 = message.arg1;
                    // position_1 comes in arg1. A copy already downloaded to the local cache opens
                    // in the previewer. Otherwise, showBigImg downloads it.
                    String picPath = getBitmapSdcard(selected1.get(position_1).getOriginalPath());
                    if (picPath != null) {
                        List<PhotoModel> lists = new ArrayList<PhotoModel>();
                        lists.add(new PhotoModel(picPath));
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("photos", (Serializable) lists);
                        CommonUtils.launchActivity(TaskReiceiveDetaiActivity1_hot.this, PhotoPreviewActivity.class, bundle);
                    } else {
                        showBigImg(selected1.get(position_1).getOriginalPath(), "入户照片");
                    }
                    break;
                case 234:
                    /**
                     * 查看 完成大图
                     */
                    int position_2 = message.arg1;
                    // This is the same cache-or-download lookup for the completion-photo grid.
                    String picPath2 = getBitmapSdcard(selected2.get(position_2).getOriginalPath());
                    if (picPath2 != null) {
                        List<PhotoModel> lists = new ArrayList<PhotoModel>();
                        lists.add(new PhotoModel(picPath2));
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("photos", (Serializable) lists);
                        CommonUtils.launchActivity(TaskReiceiveDetaiActivity1_hot.this, PhotoPreviewActivity.class, bundle);
                    } else {
                        showBigImg(selected2.get(position_2).getOriginalPath(), "完成照片");
                    }

                    break;
                case 235:
                    /**
                     * 查看 其它大图
                     */
                    int position_3 = message.arg1;
                    // This is the same cache-or-download lookup for the other-photo grid.
                    String picPath3 = getBitmapSdcard(selected3.get(position_3).getOriginalPath());
                    if (picPath3 != null) {
                        List<PhotoModel> lists = new ArrayList<PhotoModel>();
                        lists.add(new PhotoModel(picPath3));
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("photos", (Serializable) lists);
                        CommonUtils.launchActivity(TaskReiceiveDetaiActivity1_hot.this, PhotoPreviewActivity.class, bundle);
                    } else {
                        showBigImg(selected3.get(position_3).getOriginalPath(), "其他照片");
                    }


                    break;
                case 236:
                    /**
                     * 入户照片的添加
                     */
                    STYLE_CURRENT_PHOTO = STYLE_PHOTO_1;
                    // The target grid is set before the chooser opens, so the camera or picker
                    // result lands in selected1.
                    showChooseIMG_WAYDialog();
                    break;
                case 237:
                    /**
                     * 完成照片的添加
                     */
                    STYLE_CURRENT_PHOTO = STYLE_PHOTO_2;
                    showChooseIMG_WAYDialog();
                    break;
                case 238:
                    /**
                     * 其它照片的添加
                     */
                    STYLE_CURRENT_PHOTO = STYLE_PHOTO_3;
                    showChooseIMG_WAYDialog();
                    break;
                case 239:
                    /**
                     * 返回界面时不刷新任务详情
                     */
                    isRefresh = true;
                    break;
                case 66:
                    // manyidu holds the choice from the satisfaction dialog: "1", "2" or "3" picks
                    // the icon to highlight. The activity then closes.
                    if (manyidu.equals("1")) {
                        iv_1.setBackgroundResource(R.drawable.ab);
                    } else if (manyidu.equals("2")) {
                        iv_2.setBackgroundResource(R.drawable.ab);
                    } else if (manyidu.equals("3")) {
                        iv_3.setBackgroundResource(R.drawable.ab);
                    }
                    PrintTools.showMsgByToast("提交评价成功！", TaskReiceiveDetaiActivity1_hot.this);
                    finish();
                    break;
                case 67:
                    PrintTools.showMsgByToast("提交评价失败！", TaskReiceiveDetaiActivity1_hot.this);
                    break;
                case 3:
                    Toast.makeText(TaskReiceiveDetaiActivity1_hot.this, "提交任务成功!", Toast.LENGTH_LONG).show();
                    HotTaskHttp hotTaskHttp1 = new HotTaskHttp();
                    // A successful submission is followed right away by the completion request,
                    // whose result arrives as 5 or 6.
                    hotTaskHttp1.CompleteTask(Taop_Id, taskID, mHandler, TaskReiceiveDetaiActivity1_hot.this);
                    break;
                case 4:
                    Toast.makeText(TaskReiceiveDetaiActivity1_hot.this, "提交任务失败!", Toast.LENGTH_LONG).show();
                    break;
                case 5:
                    Toast.makeText(TaskReiceiveDetaiActivity1_hot.this, "完成任务成功!", Toast.LENGTH_LONG).show();
                    // Completion removes any reminder through the helper kept in ObjectPool and
                    // also deletes the local row, so onResume will show the alarm as off.
                    if (anaozhong) {//如果设置了闹钟
                        anaozhong = false;
                        iv_naozhong.setImageResource(R.drawable.anaozhongguan);
                        Toast.makeText(TaskReiceiveDetaiActivity1_hot.this, "关闭提醒", Toast.LENGTH_LONG).show();

                        //关闭提醒
                        ObjectPool.mAlarmHelper.closeAlarm(Integer.parseInt(taskID));
                    }
                    iv_naozhong.setVisibility(View.GONE);
                    title1.setVisibility(View.GONE);
                    //删除任务对象
                    hotDB.deleteHotTaskInfoByTaskID(taskID);
                    // An evaluated task simply closes, while an unevaluated one asks for
                    // satisfaction first. Any other value does neither.
                    if ((taskInfo.getTa_IsEvaluate()).equals("1")) {
                        finish();
                    } else if ((taskInfo.getTa_IsEvaluate()).equals("0")) {
                        initCommentDialog1();
                    }
                    break;
                case 6:
                    Toast.makeText(TaskReiceiveDetaiActivity1_hot.this, "完成任务失败!", Toast.LENGTH_LONG).show();
                    break;

                case 33:
                    /**
                     * 显示下载完成的大图
                     */
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // message.obj is the local path the download was written to, matching the temp
                    // path built in showBigImg.
                    String path = message.obj.toString();

                    File file = new File(path);
                    Log.e("down", file.getAbsolutePath());
                    if (!file.exists()) {
                        PrintTools.showMsgByToast("文件损坏", TaskReiceiveDetaiActivity1_hot.this);
                        // Returning here leaves handleMessage just as break would, with no popup
                        // shown.
                        return;
                    }
                    mPop.setImage(file);
                    mPop.show();
                    break;

                case 1001:
                    // Codes 1001 to 1003 refresh one grid each and resize its height, after its
                    // list has changed elsewhere.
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

                default:
                    break;
            }
        }
    };


    /**
     * 初始化评论Dialog
     */
    private void initCommentDialog(String hiht, final int type) {
        final Dialog dialog_com;
        View vDialog = LayoutInflater.from(this).inflate(R.layout.layout_dialog_task_comment, null);
        dialog_com = new Dialog(this, R.style.dialog_changepassword);
        dialog_com.setContentView(vDialog);
        Window dialogWindow = dialog_com.getWindow();
        LayoutParams p = dialogWindow.getAttributes();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        // The dialog is sized to 90% of the display width. On a 1080-pixel-wide display, it is 972
        // pixels wide.
        p.width = (int) (d.getWidth() * 0.9);
        dialogWindow.setAttributes(p);
        final EditText et_msg = (EditText) vDialog.findViewById(R.id.et_comment_release);
        Button btn_comment = (Button) vDialog.findViewById(R.id.btn_comment_release);
        // Type 0 collects a submission description, with the argument used as the hint. Types 1 to
        // 3 pre-fill the current photo description for editing before upload.
        if (type == 0) {
            btn_comment.setText("完成");
            et_msg.setHint(hiht);//表示需要用户输入描述
        } else {
            btn_comment.setText("上传");
            et_msg.setText(hiht);//显示图片描述
            if (hiht.equals("")) {//如果图片没有描述
                et_msg.setHint(hiht);
            }
            // The selection index equals the pre-filled text length, which places the cursor after
            // the last character.
            et_msg.setSelection(hiht.length());//输入光标放在最后
        }
        btn_comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String msg = et_msg.getText().toString();
                // Only an exactly empty string is rejected, so a message of spaces passes.
                if (msg.equals("")) {
                    PrintTools.showMsgByToast("描述不能为空", TaskReiceiveDetaiActivity1_hot.this);
                } else {
                    if (type == 0) {
                        HotTaskHttp hotTaskHttp = new HotTaskHttp();
                        // The submission result arrives in mHandler as what 3 on success or 4 on
                        // failure.
                        hotTaskHttp.TaskTijiao(User.getInstance().getUid(), Taop_Id, msg, mHandler, TaskReiceiveDetaiActivity1_hot.this);
                    } else if (type == 1) {
                        // Everything not marked old is gathered fresh at confirm time and uploaded
                        // under the entry-photo label.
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
                    // The dialog closes only after a request has been sent. An empty message keeps
                    // it open.
                    dialog_com.dismiss();
                }
            }

        });
        dialog_com.show();
    }

    //得到闹钟提醒的时间点
    public Calendar getCalendar(String time) {
        Date date = null;
        // getCalendar feeds the end time through time30 and parses the result back, yielding 30
        // minutes before the end. A bad end time makes time30 return an empty string, and that
        // parse then fails.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            date = sdf.parse(time30(time));
            // The shared calendar field is overwritten and returned, so callers hold the same
            // object.
            calendar.setTime(date);
            return calendar;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // null means the end-time text could not be turned into a reminder time. The alarm click
        // checks for this before using it.
        return null;
    }

    private String getBitmapSdcard(String url) {
        String path = null;
        // haveSpaceStoreFile both checks space and sets tempPath, so it has to run before the path
        // is built.
        if (haveSpaceStoreFile()) {
            String temp = tempPath + "/Task/down";
            // The cached file is named after the server image name, which is the same name
            // showBigImg downloads into.
            File file = new File(temp + File.separator + url);
            if (file.exists()) {
                path = file.getAbsolutePath();
            }
        }
        return path;
    }

    /**
     * 点击 入户,完成,其他 图片进行查看大图
     */
    private void showBigImg(String imgWeb, String imgType) {
        // A null or empty image name means there is nothing to fetch.
        if (imgWeb == null || imgWeb.equals("")) {
            PrintTools.showMsgByToast("该任务没有图片", TaskReiceiveDetaiActivity1_hot.this);
            return;
        }
        String imgWebUrl;
        if (!haveSpaceStoreFile()) {
            Toast.makeText(this, "路径不存在", Toast.LENGTH_LONG).show();
        } else {
            // 第一步先得到存放文件的路径文件夹，判断如果文件夹不存在，创建文件夹
            String temp = tempPath + "/Task/down";

            // The download directory is created when missing, so the write in getWebImage has a
            // parent folder.
            File file_dec = new File(temp);
            if (!file_dec.exists()) {
                file_dec.mkdirs();
            }
            temp = temp + "/" + imgWeb;
            String str_type = "";
            // The category label picks the server folder code. An unknown label leaves the code
            // empty.
            if ("入户照片".equals(imgType)) {
                str_type = "RH";
            } else if ("完成照片".equals(imgType)) {
                str_type = "XL";
            } else if ("其他照片".equals(imgType)) {
                str_type = "QT";
            }
            imgWebUrl = "http://203.0.113.10:5018/Upload/" + User.getInstance().getUid() + "/HeatTask/img/" + str_type + "/" + imgWeb;
            dialog.show();
            TaskHttp taskHttp = new TaskHttp();
            // The progress dialog stays up until message 33 dismisses it with the downloaded file.
            taskHttp.getWebImage(imgWebUrl, temp, mHandler, this, 33);
        }

    }

    /**
     * 判断是否有足够的空间存放下载的图片
     *
     * @return 有足够空间时返回true
     */
    private boolean haveSpaceStoreFile() {
        // External storage is preferred when Device reports more than 20480 available. Otherwise,
        // the app's internal files directory is used when it has that much. The method returns
        // false when neither does.
        boolean flag = false;
        // 第一步，判断外置存储空间是否足够存储文件
        if (Device.getAvailableExternalMemorySize() > (1024 * 20)) {
            // 第一步，先查找路径是否存在
            tempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_temp_diretory);
            FileUtils.createTempDirectory(tempPath);
            flag = true;
        } else {// 外置存储空间不足时，查询手机内存空间是否足够
            if (Device.getAvailableInternalMemorySize() > (1024 * 20)) {
                String temp = getFilesDir().getAbsolutePath() + "/" + getString(R.string.app_temp_diretory);
                // If tempPath already points at the internal directory, it returns early without
                // recreating the folder.
                if (tempPath != null && temp.equals(tempPath)) {
                    return true;
                }
                tempPath = temp;
                FileUtils.createTempDirectory(tempPath);
                flag = true;
            }
        }
        return flag;
    }

    @Override
    protected void onResume() {
        // The alarm icon is restored from the database on every resume, because the reminder state
        // lives in XoaHotDB rather than in the activity.
        List<HotTaskInfo> list = hotDB.getAllHotTaskInfoByTaskID(taskID);
        if (list.size() != 0) {
            anaozhong = true;
            iv_naozhong.setImageResource(R.drawable.anaozhongkai);
        } else {
            anaozhong = false;
            iv_naozhong.setImageResource(R.drawable.anaozhongguan);
        }
        // The detail is reloaded on every resume except one right after onActivityResult or
        // message 239. That single skip keeps local picks that a reload could replace.
        if (!isRefresh) {
            getHotTaskDetail();
        } else {
            isRefresh = false;
        }
        super.onResume();
    }

    /**
     * 为true时onResume不刷新任务详情
     */
    boolean isRefresh;


    /**
     * manyidu defaults to "1". The radio group updates it, and message 66 reads it to highlight
     * the chosen icon.
     */
    private String manyidu = "1";

    private void initCommentDialog1() {
        final Dialog dialog_com;
        View vDialog = LayoutInflater.from(this).inflate(R.layout.nengyuan_manyidu, null);
        dialog_com = new Dialog(this, R.style.dialog_changepassword);
        dialog_com.setContentView(vDialog);
        Window dialogWindow = dialog_com.getWindow();
        LayoutParams p = dialogWindow.getAttributes();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        p.width = (int) (d.getWidth() * 0.9);
        dialogWindow.setAttributes(p);
        final RadioButton rt_1 = (RadioButton) vDialog.findViewById(R.id.rt_1);
        final RadioButton rt_2 = (RadioButton) vDialog.findViewById(R.id.rt_2);
        final RadioButton rt_3 = (RadioButton) vDialog.findViewById(R.id.rt_3);
        final RadioGroup group = (RadioGroup) vDialog.findViewById(R.id.rg);

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio button maps to the satisfaction code sent with the evaluation.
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
        Button btn_comment = (Button) vDialog.findViewById(R.id.btn_comment_release);

        btn_comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String msg = et_msg.getText().toString();
                if (msg.equals("")) {
                    PrintTools.showMsgByToast("意见不能为空", TaskReiceiveDetaiActivity1_hot.this);
                } else {
                    TaskHttp taskHttp = new TaskHttp();
                    // The evaluation result arrives in mHandler as 66 on success, which closes the
                    // screen, or 67 on failure.
                    taskHttp.pingjiahttp(taskID, manyidu, msg, mHandler, TaskReiceiveDetaiActivity1_hot.this);
                    dialog_com.dismiss();
                }
            }

        });
        dialog_com.show();
    }

}
