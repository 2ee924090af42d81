/*
 * Shows one task's details in a list whose header holds the task's photo, title, publisher, time
 * range, content and a status icon, and whose rows come from a TaskTakeAdapter. initIntent reads
 * the task id and type from the intent. initViews builds the header and requests the detail with
 * message code 32, and the handler then reads the result from the TaskInfoManager singleton and
 * fills the views. Tapping the photo downloads the full-size image into a temporary folder, and
 * message 33 shows it in an ImagePop. isActivity, set in onCreate and cleared in onDestroy, keeps
 * the handler from touching views after the screen is gone.
 */
package com.fennevia.xoa_group.ui.task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrolio.lib.Device;
import com.syrolio.lib.utils.FileUtils;
import com.fennevia.xoa_group.adapter.TaskTakeAdapter;
import com.fennevia.xoa_group.core.TaskInfoManager;
import com.fennevia.xoa_group.model.TaskInfo;
import com.fennevia.xoa_group.model.TaskTakeInfo;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.TaskHttp;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.ImagePop;
import com.fennevia.xoa_tjnengyuan.R;

import java.io.File;
import java.io.IOException;

import net.tsz.afinal.FinalBitmap;

/**
 *  任务-查看任务详情
 *  显示任务信息
 */
public class TaskAllDetaiActivity extends BaseCompatActivity implements View.OnClickListener {

    private ListView lv_task;
    private TextView tv_date_task;
    private TextView tv_releasename_task;
    private TextView tv_receivetitle_task;
    private TextView tv_content_task;
    private String taskID;
    private String path_taskPhoto;
    private TaskInfo taskInfo = null;
    private boolean isActivity = false;
    private TaskHttp taskHttp;
    private TaskTakeAdapter adapter;
    private ProgressDialog dialog;
    private ImageView img_photo_task;
    private View view_content;//ListView中的头布局
    private ImagePop mPop;
    private String tempPath = null;//存储路径
    /**
     * Minimum free space required by haveSpaceStoreFile: 10 * 2048 = 20480, compared against the
     * Device size values.
     */
    private final long STORAGE_LIMIT = 10 * 2048;
    private ImageView img_flag;
    private TaskTakeInfo takeInfo;
    /**
     * Counts taps on the content text; odd counts expand it and even counts collapse it again.
     */
    private int tv_content_count = 0;
    /**
     * Overwritten in initIntent by the "intenttype" extra; it selects the detail query type and is
     * passed to the adapter.
     */
    private String TYPE_TASK="";
    private String TASK_ISFINISHED="";
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages arriving after onDestroy cleared isActivity are dropped, so views of a
            // destroyed screen are never updated.
            if(isActivity){
                switch (msg.what){
                    case 32:
                        // The detail request stores its result in the TaskInfoManager singleton
                        // rather than in the message, so it is read back here.
                        taskInfo = TaskInfoManager.getInstance().getTaskInfo();
                        // The thumbnail uses the "small" image folder and loads only when a photo
                        // name is present; the full-size image is fetched separately on tap.
                        if(taskInfo.getPhoto_url()!=null&&!taskInfo.getPhoto_url().equals("")){
                            path_taskPhoto = "http://203.0.113.10:5018/Upload/"
                                    +taskInfo.getUid()+"/Task/Img/small/"+taskInfo.getPhoto_url();
                            FinalBitmap finalBitmap=FinalBitmap.create(TaskAllDetaiActivity.this);
                            finalBitmap.display(img_photo_task, path_taskPhoto);
                        }
                        // Process "1" shows the finished icon and "3" shows the unfinished icon;
                        // any other value falls through to the timeout icon.
                        if (taskInfo.getProcess().equals("1")) {
                            img_flag.setImageResource(R.drawable.ic_finished);
                        } else if(taskInfo.getProcess().equals("3")) {
                            img_flag.setImageResource(R.drawable.ic_unfinished);
                        }else{
                            img_flag.setImageResource(R.drawable.ic_timeout);
                        }
                        tv_receivetitle_task.setText(taskInfo.getTitle());
                        tv_releasename_task.setText(taskInfo.getuName());
                        tv_date_task.setText(taskInfo.getBeginTime()+" ~ "+taskInfo.getEndTime());
                        tv_content_task.setText(taskInfo.getContent());
                        /**
                         *任务详情列表
                         */
                        adapter = new TaskTakeAdapter(taskInfo,TaskAllDetaiActivity.this,TYPE_TASK,mPop,null);
                        // A new adapter is built on each 32 message, so a repeated detail response
                        // replaces the list contents.
                        lv_task.setAdapter(adapter);
                        break;
                    // Only dismisses the progress dialog; this code is not among those requested
                    // in this class.
                    case 19:
                        if(dialog!=null)
                            dialog.dismiss();
                        break;
                    // Code requested by getWebImage in onClick, with msg.obj holding the local
                    // file path the image was saved to.
                    case 33:
                        String path = msg.obj.toString();
                        final File file = new File(path);
                        if(!file.exists()){
                            PrintTools.showMsgByToast("文件损坏",TaskAllDetaiActivity.this);
                        }else{
                            mPop.setImage(file);
                            mPop.show();
                        }
                        break;
                    // Closes the screen; like 19, this code is not requested anywhere in this
                    // class.
                    case 35:
                        finish();
                        break;
                }
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActivity = true;
    }

    @Override
    protected void initViews() {
        // The header is inflated without a parent and added before any adapter is set, which
        // ListView requires on older platform versions.
        view_content = LayoutInflater.from(this).inflate(R.layout.item_task_taskinfo,null);
        img_photo_task = (ImageView) view_content.findViewById(R.id.img_photo_task);
        tv_date_task = (TextView) view_content.findViewById(R.id.tv_date_task);
        tv_releasename_task = (TextView) view_content.findViewById(R.id.tv_releasename_task);
        tv_receivetitle_task = (TextView) view_content.findViewById(R.id.tv_receivetitle_task);
        tv_content_task = (TextView) view_content.findViewById(R.id.tv_content_task);
        img_flag = (ImageView)view_content.findViewById(R.id.img_flag);
        lv_task = (ListView) findViewById(R.id.listview_taskallrelease);
        lv_task.addHeaderView(view_content);

        mPop = new ImagePop(this,(ImageView) findViewById(R.id.stand));
        dialog = new ProgressDialog(this);
        dialog.setMessage("联网中,请稍候...");
        img_photo_task.setOnClickListener(this);
        tv_content_task.setOnClickListener(this);
        lv_task.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On touch-down, focus moves to the list and away from the content text; returning
                // false leaves scrolling and clicks to the list's normal handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) { //按下列表时让列表获取焦点，并清除内容文本的焦点

                    lv_task.setFocusable(true);
                    lv_task.setFocusableInTouchMode(true);
                    lv_task.requestFocus();
                    lv_task.requestFocusFromTouch();
                    tv_content_task.clearFocus();

                }
                return false;
            }
        });
        taskHttp = new TaskHttp();
        takeInfo = new TaskTakeInfo();
        takeInfo.setTaskID(taskID);
        // Type "2" queries the detail with "3", and every other type uses "1"; the reply arrives
        // as message 32.
        if(TYPE_TASK.equals("2")){
            taskHttp.getTaskDetail(User.getInstance().getUid(),"3",taskID,handler,this,32);
        }else{
            taskHttp.getTaskDetail(User.getInstance().getUid(),"1",taskID,handler,this,32);
        }

        super.initViews();
    }

    @Override
    protected void initIntent() {
        Intent intent = getIntent();
        // All three extras are read before super.initIntent, so taskID and TYPE_TASK are set when
        // initViews issues the request.
        taskID = intent.getStringExtra("taskID");
        TYPE_TASK = intent.getStringExtra("intenttype");
        TASK_ISFINISHED = intent.getStringExtra("iscomplete");

        super.initIntent();
    }

    @Override
    protected void initContentView() {
        resid = R.layout.activity_task_releaseall;
    }

    @Override
    protected void initTitle() {
        View view = findViewById(in.srain.cube.R.id.title);
        TextView title_exit = (TextView)view.findViewById(R.id.tv_exit);
        title_exit.setOnClickListener(this);
        TextView title = (TextView)view.findViewById(R.id.tv_title);
        ImageView tv_setting = (ImageView)view.findViewById(R.id.tv_setting);
        tv_setting.setOnClickListener(this);
        title.setText("任务详情");
        tv_setting.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_exit:
                finish();
                break;
            case R.id.tv_setting:
                ActivityIntentManager.fromTo(TaskAllDetaiActivity.this,
                        TaskOtherReiceiveActivity.class);
                break;
            case R.id.img_photo_task:
                if(taskInfo ==null){
                    PrintTools.showMsgByToast("无任务信息",TaskAllDetaiActivity.this);
                    return;
                }
                if(taskInfo.getPhoto_url()==null||taskInfo.getPhoto_url().equals("")){
                    PrintTools.showMsgByToast("该任务没有图片",TaskAllDetaiActivity.this);
                }else{
                    // Cleared first, so haveSpaceStoreFile chooses the storage path fresh on every
                    // tap.
                    tempPath = null;
                    if(!haveSpaceStoreFile()){
                        //没有可用的存储路径
                        Toast.makeText(TaskAllDetaiActivity.this,"路径不存在",Toast.LENGTH_LONG).show();
                    }else{
                        // The image is saved under <tempPath>/Task/down, and the folder is created
                        // if missing; for example, photo "a.jpg" gives <tempPath>/Task/down/a.jpg.
                        String downPath = tempPath + "/Task/down";
                        File file_dec = new File(downPath);
                        if(!file_dec.exists()){
                            file_dec.mkdirs();
                        }
                        //下载用于显示的图片
                        downPath = downPath + "/"+taskInfo.getPhoto_url();
                        // A photo name such as "../x.jpg" resolves outside the download folder, so
                        // the check fails and nothing is downloaded.
                        if(!isInsideDirectory(file_dec, new File(downPath))){
                            PrintTools.showMsgByToast("文件损坏",TaskAllDetaiActivity.this);
                            break;
                        }
                        // This URL points at the full-size Img folder rather than the "small" one
                        // used for the header thumbnail.
                        final String imgWebUrl = "http://203.0.113.10:5018/Upload/"
                                +taskInfo.getUid()+"/Task/Img/"+taskInfo.getPhoto_url();
                        dialog.show();
                        // The dialog shown here is dismissed only by message 19; message 33 then
                        // shows the saved file.
                        taskHttp.getWebImage(imgWebUrl,downPath,handler,this,33);
                    }
                }
                break;
            case R.id.tv_content_task:
                tv_content_count++;
                // First tap (count 1) removes the line limit, second tap (count 2) restores 10
                // lines, and so on.
                if(tv_content_count%2==1){
                    tv_content_task.setMaxLines(Integer.MAX_VALUE);
                }else{
                    tv_content_task.setMaxLines(10);
                }
                break;
        }
    }

    private boolean haveSpaceStoreFile(){
        boolean result = true;
        // External storage is preferred when more than STORAGE_LIMIT is available; internal files
        // storage is the fallback; otherwise false is returned and tempPath stays as it was.
        if(Device.getAvailableExternalMemorySize()>STORAGE_LIMIT){
            //拿的到外置路径
            tempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + getString(R.string.app_temp_diretory);
            FileUtils.createTempDirectory(tempPath);
        }else if(Device.getAvailableInternalMemorySize()>STORAGE_LIMIT){
            //拿的到内置路径
            String internalPath = getFilesDir().getAbsolutePath() + "/"
                    + getString(R.string.app_temp_diretory);
            // Fails only if tempPath already equals the internal path; onClick clears tempPath
            // before calling, so from there this branch always takes the else side.
            if(tempPath!=null && internalPath.equals(tempPath)){
                result = false;
            }else{
                tempPath = internalPath;
                FileUtils.createTempDirectory(tempPath);
            }
        }else{
            result = false;
        }
        return result;
    }

    private static boolean isInsideDirectory(File dir, File file){
        try {
            // Appending the separator stops a sibling such as "down2" from passing as inside
            // "down"; canonical paths resolve ".." and links before the prefix test, and any
            // IOException counts as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public Uri getImageUri(File file){
        return Uri.fromFile(file);
    }
    @Override
    protected void onDestroy() {
        // Cleared before teardown so handler messages that arrive later are ignored.
        isActivity = false;
        if(mPop!=null)
            mPop.clear();
        super.onDestroy();
    }


}
