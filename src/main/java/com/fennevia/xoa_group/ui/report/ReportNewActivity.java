/*
 * Screen for composing a new report: it gathers a title, description, optional price, one photo
 * and one audio clip into a single UploadMessageInfo, then either uploads it through ReportHttp or
 * saves it as a local draft in XoaDB. The type ids and layout key arrive as string extras and are
 * sent back unchanged whenever the screen returns to ReportKindActivity (exit button, back key, or
 * handler message 11). initObjects and initViews depend on initIntent having stored secondType and
 * layout_xml. Slot 0 of the model's photo path list holds the current photo, and a non-empty audio
 * path switches the record button from choosing or recording to playback. One handler receives
 * messages from the recording dialog and from the upload call.
 */
package com.fennevia.xoa_group.ui.report;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.buihha.audiorecorder.Mp3Recorder;
import com.syrolio.lib.Device;
import com.syrolio.lib.utils.StringUtils;
import com.fennevia.xoa_group.datebase.XoaDB;
import com.fennevia.xoa_group.model.UploadMessageInfo;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.ReportHttp;
import com.fennevia.xoa_group.tools.Const;
import com.fennevia.xoa_group.tools.FileUtils;
import com.fennevia.xoa_group.tools.MyTextWatcher;
import com.fennevia.xoa_group.tools.PictureUtil;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.tools.ReportLocation;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.CustomProgressDialog;
import com.fennevia.xoa_group.view.ImagePop;
import com.fennevia.xoa_tjnengyuan.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上报新建
 */
@SuppressWarnings("deprecation")
public class ReportNewActivity extends BaseCompatActivity implements
        View.OnClickListener, View.OnTouchListener, View.OnLongClickListener,
        MediaPlayer.OnCompletionListener {


    private TextView tv_title;
    private TextView tv_exit;
    private TextView tv_setting;
    private ProgressDialog dialog_report;
    /**
     * Parsed from the intent extras. secondType also becomes the model's type, and both ids are
     * passed to the upload and back to ReportKindActivity.
     */
    private int secondType = 0;
    private int firstType = 0;
    /**
     * Layout key from the intent. "fmpv" hides the price row, "fmbas" hides the price, photo and
     * record rows, and null or any other value leaves all rows visible.
     */
    private String layout_xml;
    private String title_name;
    private LinearLayout liner_price, parent_liner, liner_image, liner_record;
    private EditText mDescEdit, mTitleEdit, mPriceEdit;
    private ImagePop mPop;
    private ImageView mPhotoBtn, mRecBtn, mPlayRecBtn, mPlayImgBtn;
    /**
     * True from the start of a recording until a clip is available. The record button plays the
     * clip only while this is false and an audio path is set.
     */
    private boolean isRecordingNow = false;
    private XoaDB db;
    private Mp3Recorder recorder;
    /**
     * 20 * 1024 = 20480, compared with a strict greater-than against the Device availability
     * figures, so exactly 20480 counts as not enough space.
     */
    private final long STORAGE_LIMIT = 20 * 1024L;// 手机存储余量限制

    /**
     * Set by haveSpaceStoreFile. getPhotoFile builds names under it, which is why takePhoto checks
     * space before creating the file.
     */
    private String tempPath = null;// 缓存目录
    /**
     * Set by haveReportStoreFile and used by saveNerReport as the folder that draft audio and
     * photo files are moved into.
     */
    private String localRecordPath = null;// 本地存储

    /**
     * Shared state for the whole screen: the photo list, audio path and file, text fields, price
     * and coordinates all accumulate here before saving or uploading.
     */
    private UploadMessageInfo mRecordModel;
    /**
     * Reused for both recording and playback. A new one is created each time, and any previous one
     * is dismissed first so only one is open.
     */
    private CustomProgressDialog mRecordDialog;
    /**
     * Created in initObjects with this activity as completion listener and released in onDestroy.
     */
    private MediaPlayer mPlayer;
    /**
     * Request codes matched in onActivityResult to tell a camera capture from a gallery pick.
     */
    private final int REQUEST_CODE_TAKEPHOTO = 1;// 拍照
    private final int REQUEST_CODE_PIC = 2;
    // 选择或录制音频的弹出框
    private PopupWindow popupWindow;

    /**
     * Views inside popupWindow. They are looked up and rebound each time showChoiceDialog builds a
     * new popup.
     */
    private TextView choice_audio, make_audio, pop_cancel;
    private SimpleAdapter adapter;
    /**
     * The MP3 list popup. Its dismiss listener sets it back to null, so a non-null value means the
     * list is showing and ScannerMusic closes it instead of opening another.
     */
    private PopupWindow pop;

    private Button btn_save, btn_upload;

    @Override
    protected void initContentView() {
        // The database is built on the application context, not the activity.
        resid = R.layout.activity_report_newall;
        db = new XoaDB(getApplicationContext());
    }

    @Override
    protected void initTitle() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("新建上报");
        tv_exit = (TextView) findViewById(R.id.tv_exit);
        // The exit label goes through onClick, which reopens ReportKindActivity with the same
        // extras.
        tv_exit.setOnClickListener(this);
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        tv_setting.setVisibility(View.GONE);

    }

    @Override
    protected void initIntent() {
        super.initIntent();
        // Both type extras must be decimal strings, as this screen itself sends them (value + "").
        // Integer.valueOf throws NumberFormatException on null or non-numeric text.
        secondType = Integer.valueOf(getIntent().getStringExtra("secondType"));
        firstType = Integer.valueOf(getIntent().getStringExtra("firstType"));
        // May be null. initViews checks for null before comparing the key.
        layout_xml = getIntent().getStringExtra("layout_xml");
        title_name = getIntent().getStringExtra("title");
    }

    @Override
    protected void initObjects() {
        super.initObjects();
        mPlayer = new MediaPlayer();
        // On playback completion onCompletion dismisses the recording dialog that was shown during
        // playback.
        mPlayer.setOnCompletionListener(this);
        mRecordModel = new UploadMessageInfo();
        // Uses secondType, so initIntent must already have run.
        mRecordModel.setType(secondType);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Starts a ReportLocation lookup only when the GPS notification preference is false.
        // uploadNewReport reads coordinates from User's GPS data either way.
        if (SharedPreferenceTools.getInstance().getNotificationGps(this) == false) {
            ReportLocation location = new ReportLocation();
            location.getLocation(this);
        }
        // 父容器布局id
        parent_liner = (LinearLayout) findViewById(R.id.parent_liner);
        liner_price = (LinearLayout) findViewById(R.id.liner_price); // 确定价钱的布局id
        liner_image = (LinearLayout) findViewById(R.id.liner_photo);
        liner_record = (LinearLayout) findViewById(R.id.liner_record);

        // Only the price row's visibility is read later. isReport and both save paths require or
        // parse a price only when that row is VISIBLE.
        if (layout_xml != null && layout_xml.equals("fmpv")) {
            liner_price.setVisibility(View.GONE);
        } else if (layout_xml != null && layout_xml.equals("fmbas")) {
            liner_price.setVisibility(View.GONE);
            liner_image.setVisibility(View.GONE);
            liner_record.setVisibility(View.GONE);
        }
        // 描述信息
        mDescEdit = (EditText) findViewById(R.id.report_desc);
        // 上报主题
        mTitleEdit = (EditText) findViewById(R.id.report_title);
        // 上报的费用
        mPriceEdit = (EditText) findViewById(R.id.report_price);
        mPriceEdit.addTextChangedListener(new MyTextWatcher(this, 50, mPriceEdit, 2));
        // 照相的按钮
        mPhotoBtn = (ImageView) findViewById(R.id.btn_take_photo);
        // 录音按钮
        mRecBtn = (ImageView) findViewById(R.id.btn_recording);
        // 清除声音文件
        mPlayRecBtn = (ImageView) findViewById(R.id.btn_play_rec);
        // 清除照片
        mPlayImgBtn = (ImageView) findViewById(R.id.btn_play_img);
        // 上传数据
        btn_upload = (Button) findViewById(R.id.btn_upload);
        // 为上传按钮绑定事件
        btn_upload.setOnClickListener(this);
        // 保存为本地草稿（布局里默认隐藏，本页才显示）
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setVisibility(View.VISIBLE);
        btn_save.setOnClickListener(this);
        // 声音清除事件
        mPlayRecBtn.setOnClickListener(this);
        // 图片清除事件
        mPlayImgBtn.setOnClickListener(this);
        // 照片点击事件
        mPhotoBtn.setOnClickListener(this);
        // 录音事件
        mRecBtn.setOnClickListener(this);
        // 图片放大
        mPop = new ImagePop(this, (ImageView) findViewById(R.id.stand));
    }

    @Override
    public boolean onLongClick(View v) {
        // Bound only to the record entry in the choice popup. A long press starts recording only
        // when no audio path is set yet; with a clip already present it does nothing but still
        // consumes the press.
        if (mRecordModel == null
                || mRecordModel.getAudio_path() == null
                || mRecordModel.getAudio_path().equals("")) {
            if (mPlayer.isPlaying()) {

                Toast.makeText(this, "请等待录音播放完成再进行录制", Toast.LENGTH_SHORT)
                        .show();
            } else {
                try {

                    // Closes any earlier dialog so recording and playback dialogs never stack.
                    if (mRecordDialog != null) {
                        mRecordDialog.dismiss();
                        mRecordDialog.cancel();
                    }

                    mRecordDialog = CustomProgressDialog.createDialog(this);
                    // The handler's case 19 resets the player and closes this dialog.
                    mRecordDialog.setHandler(handler);
                    mRecordDialog.show();
                    // The recorder is given the shared model. onTouch later reads the model's
                    // audio path to decide whether the recording produced a clip.
                    recorder = new Mp3Recorder(this);
                    recorder.startRecording(mRecordModel);
                    isRecordingNow = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    // Leaving recorder null makes the following ACTION_UP in onTouch skip
                    // stopRecording.
                    recorder = null;
                    mRecordDialog.dismiss();
                    Toast.makeText(this, "未知错误导致不能录音", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
        // Returning true consumes the long press, so the same gesture does not also count as a
        // click.
        return true;
    }

    @SuppressWarnings("null")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Bound to the record entry alongside onLongClick. Only the finger release matters: it
        // ends a recording that the long press began.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                try {
                    // Null means no recording was started or starting it failed, so the release
                    // does nothing.
                    if (recorder != null) {
                        recorder.stopRecording();
                        // Success is judged by the model's audio path after stopping. A non-empty
                        // path switches the UI to playback, and an empty one only shows the
                        // too-short toast.
                        if (mRecordModel.getAudio_path() != null
                                && !mRecordModel.getAudio_path().equals("")) {
                            mRecBtn.setImageResource(R.drawable.selector_upload_play_record);
                            mPlayRecBtn.setVisibility(View.VISIBLE);
                            isRecordingNow = false;
                            mRecordDialog.dismiss();
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                        } else {
                            Toast.makeText(this, "时间过短导致录音失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "未知错误导致录音失败", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
        // Returning false lets the view keep handling the touch itself, which long-press detection
        // on the same view depends on.
        return false;
    }

    /**
     * 自定义照相对话框
     *
     * @param context 上下文
     */
    private void share(Context context) {
        // The space check also sets tempPath, which takePhoto needs before building the photo file
        // name.
        if (!haveSpaceStoreFile()) {
            Toast.makeText(this, "路径不存在", 1).show();
            return;
        }
        // Item index 0 launches the camera and index 1 opens the gallery picker; onClick receives
        // that index as which.
        String[] items = new String[]{"照相", "本地图片"};
        AlertDialog.Builder sharebuild = new AlertDialog.Builder(context);
        sharebuild.setTitle("添加照片");
        sharebuild.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    takePhoto();
                } else if (which == 1) {
                    // The gallery result comes back under REQUEST_CODE_PIC and is resolved to a
                    // file path in onActivityResult.
                    Intent intent_pick = new Intent(Intent.ACTION_PICK, null);
                    intent_pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent_pick, REQUEST_CODE_PIC);
                }
            }
        });
        sharebuild.create().show();
    }

    /**
     * Acts as a toggle: with the list open it closes it, otherwise it queries external audio whose
     * mime type is audio/mpeg and builds one name, time and path map per row for the popup.
     */
    public void ScannerMusic() {
        if (pop != null) {
            pop.dismiss();
            pop = null;
        } else {
            ContentResolver contentResolver = getContentResolver();
            // The _data column supplies the file path that is later stored as the audio path.
            // date_added is kept as text in the map.
            Cursor cursor = contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                            "_id", "_display_name", "title", "duration",
                            "mime_type", "date_added", "_data"},
                    "mime_type=?", new String[]{"audio/mpeg"}, null);
            // With no matching rows no popup is built and the cursor is simply closed.
            if (cursor.moveToFirst()) {
                final List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                while (!cursor.isAfterLast()) {
                    Map<String, String> mp3Info = new HashMap<String, String>();
                    int dis_nameColumn = cursor
                            .getColumnIndexOrThrow("_display_name");
                    int time_dateColumn = cursor
                            .getColumnIndexOrThrow("date_added");
                    int dis_dataColumn = cursor.getColumnIndexOrThrow("_data");
                    String disName = cursor.getString(dis_nameColumn);
                    String time = cursor.getString(time_dateColumn);
                    String dis_path = cursor.getString(dis_dataColumn);
                    mp3Info.put("name", disName);
                    mp3Info.put("time", time);
                    mp3Info.put("path", dis_path);
                    list.add(mp3Info);
                    cursor.moveToNext();
                }
                // initPopupWindowPersonList assigns pop, so the following call relies on it having
                // just run.
                initPopupWindowPersonList(list);
                pop.showAsDropDown(tv_title);
            }
            cursor.close();
        }
    }

    /**
     * 显示本地音频文件的选择框
     */
    protected void initPopupWindowPersonList(final List<Map<String, String>> list) {
        // Full-screen, focusable list with a transparent background (color 0), dropping down from
        // the top.
        View view = getLayoutInflater().inflate(R.layout.layout_mp3_list, null);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        pop.setOutsideTouchable(false);
        pop.setFocusable(true);
        pop.setTouchable(true);
        pop.setAnimationStyle(R.style.pop_fromTopToDown);
        pop.setBackgroundDrawable(new ColorDrawable(0));
        ListView mp3ListView = (ListView) view.findViewById(R.id.mp3_list);
        // Each row shows the file path in list_id and the display name in list_name.
        adapter = new SimpleAdapter(this, list,
                R.layout.item_report_loandepart, new String[]{"path", "name"},
                new int[]{R.id.list_id, R.id.list_name});
        mp3ListView.setAdapter(adapter);
        mp3ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A picked file becomes the audio path without setting audio_file. Clearing it
                // therefore only blanks the path and never deletes the file, and saveNerReport
                // does not move it.
                String path = list.get(position).get("path");
                mRecordModel.setAudio_path(path);
                if (pop != null) {
                    pop.dismiss();
                }
                mRecBtn.setImageResource(R.drawable.selector_upload_play_record);
                mPlayRecBtn.setVisibility(View.VISIBLE);
                isRecordingNow = false;
            }
        });
        // Nulling pop here is what lets ScannerMusic tell whether the list is showing.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pop = null;
            }
        });
    }

    /**
     * 展示框
     */
    private void showChoiceDialog() {
        // 加载弹出框的布局
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_audiochoice_dialog, null);
        // 构建一个popupwindow的对象
        popupWindow = new PopupWindow(this);
        // 设置弹出动画
        popupWindow.setAnimationStyle(R.style.pop_fromDownToTop);
        // 设置popupwindow显示view
        popupWindow.setContentView(contentView);
        // 设置宽
        popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置高
        popupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // 给三个TextView实例化
        choice_audio = (TextView) contentView.findViewById(R.id.choice_andio);
        // Choosing an existing file goes through onClick case choice_andio, which closes this
        // popup and opens the MP3 list.
        choice_audio.setOnClickListener(this);
        make_audio = (TextView) contentView.findViewById(R.id.make_audio);
        // Recording uses press and hold: the long press starts it and the touch release handled by
        // onTouch stops it.
        make_audio.setOnLongClickListener(this);
        pop_cancel = (TextView) contentView.findViewById(R.id.pop_cancel);
        pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        // 松开录音按钮时停止录音
        make_audio.setOnTouchListener(this);
        popupWindow.setFocusable(true);
        // Anchored at the bottom of the screen's root container.
        popupWindow.showAtLocation(parent_liner, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // haveSpaceStoreFile must succeed first because it sets tempPath, which getPhotoFile uses.
        if (haveSpaceStoreFile()) {
            File file = getPhotoFile(this);
            // The new path is inserted at slot 0 before the camera opens, so onActivityResult can
            // find it or drop it on cancel. For example, ["a.jpg"] becomes [new path, "a.jpg"].
            mRecordModel.getPhoto_path().add(0, file.getAbsolutePath());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("orientation", 0);
            // The file Uri is passed as EXTRA_OUTPUT so the camera writes the full image to that
            // path.
            Uri uri = getImageUri(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, REQUEST_CODE_TAKEPHOTO);
        } else {
            Toast.makeText(this, "路径不存在", 1).show();
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Upload validates first. Save stores a local draft without validation.
            case R.id.btn_upload:
                uploadNewReport();
                break;
            case R.id.btn_save:
                saveNerReport();
                break;
            case R.id.tv_exit:
                // Returns to the type screen with the same extras this screen received, then
                // closes it.
                Intent intent = new Intent(this, ReportKindActivity.class);
                intent.putExtra("secondType", secondType + "");
                intent.putExtra("firstType", firstType + "");
                intent.putExtra("layout_xml", layout_xml);
                intent.putExtra("title", title_name);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_play_img:
                // Resets the photo icon and deletes the first photo file if it exists on disk.
                mPhotoBtn
                        .setImageResource(R.drawable.selector_upload_take_photo);

                if (!mRecordModel.getPhoto_file().isEmpty()
                        && mRecordModel.getPhoto_file().get(0).exists()) {

                    mRecordModel.getPhoto_file().get(0).delete();
                    mRecordModel.setPhoto_file(null);
                }
                // Slot 0 is blanked rather than removed, so the photo button's empty-string check
                // treats the screen as having no photo.
                mRecordModel.getPhoto_path().set(0, "");
                mPlayImgBtn.setVisibility(View.GONE);
                break;

            case R.id.btn_play_rec:
                mRecBtn.setImageResource(R.drawable.selector_upload_record);
                // Deletes a recorded file when one exists and always blanks the path, which
                // returns the record button to choice mode.
                if ((mRecordModel.getAudio_file() != null && mRecordModel
                        .getAudio_file().exists())
                        || (mRecordModel.getAudio_path() != null && !mRecordModel
                        .getAudio_path().equals(""))) {

                    if (mRecordModel.getAudio_file() != null
                            && mRecordModel.getAudio_file().exists()) {
                        mRecordModel.getAudio_file().delete();
                        mRecordModel.setAudio_file(null);
                    }
                    mRecordModel.setAudio_path("");
                    mPlayRecBtn.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_take_photo:
                // With a photo in slot 0 the button enlarges it; otherwise it offers camera or
                // gallery.
                if (!mRecordModel.getPhoto_path().isEmpty()
                        && !mRecordModel.getPhoto_path().get(0).equals("")) {
                    mPop.show();
                } else {
                    share(this);
                }
                break;
            case R.id.choice_andio:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                ScannerMusic();
                break;

            case R.id.btn_recording:
                // Plays the clip when one is set and no recording is running; otherwise opens the
                // choice popup.
                if (!isRecordingNow
                        && (mRecordModel.getAudio_path() != null && !mRecordModel
                        .getAudio_path().equals(""))) {

                    // A tap during playback is ignored.
                    if (mPlayer.isPlaying()) ;
                    else {
                        // Reset returns the player to its idle state, which MediaPlayer requires
                        // before setDataSource on a player that was used before.
                        mPlayer.reset();

                        try {

                            mPlayer.setDataSource(mRecordModel.getAudio_path());
                            mPlayer.prepare();
                            mPlayer.start();
                            if (mRecordDialog != null) {
                                mRecordDialog.dismiss();
                                mRecordDialog.cancel();
                            }
                            // The dialog stays open during playback and is closed by onCompletion
                            // or handler message 19.
                            mRecordDialog = CustomProgressDialog.createDialog(this);
                            mRecordDialog.setHandler(handler);
                            mRecordDialog.show();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "无法播放该音频", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    showChoiceDialog();
                }
                break;
            default:
                break;
        }
    }

    private void saveNerReport() {
        // The draft takes the current text fields as they are. No title or price validation
        // applies here.
        mRecordModel.setContent(mDescEdit.getText().toString() + "");
        mRecordModel.setTitle(mTitleEdit.getText().toString());

        // Price is written only for a visible price row. An empty field stores 0.0, and hidden
        // rows leave the model's value untouched.
        if (liner_price.getVisibility() == View.VISIBLE) {
            if (!mPriceEdit.getText().toString().equals(""))
                mRecordModel.setPrice(Double.parseDouble(mPriceEdit.getText()
                        .toString()));
            else
                mRecordModel.setPrice(0.0);
        }
        // The audio file (when recorded) and the first photo (kept in photo_path) are moved into
        // localRecordPath. Each stored path is rewritten only when its rename succeeded, so a failed
        // move keeps the old path.
        if (haveReportStoreFile()) {

            if (mRecordModel.getAudio_file() != null && moveFile(mRecordModel.getAudio_file().getAbsolutePath(),
                    localRecordPath)) {
                mRecordModel.setAudio_path(localRecordPath + File.separator
                        + mRecordModel.getAudio_file().getName());
            }
            if (!mRecordModel.getPhoto_path().isEmpty() && moveFile(mRecordModel.getPhoto_path().get(0),
                    localRecordPath)) {
                // For example, a photo at tempDir/li123.jpg becomes localRecordPath/li123.jpg. A
                // blank slot 0 fails moveFile's existence check and stays blank.
                mRecordModel.getPhoto_path().set(
                        0,
                        localRecordPath
                                + File.separator
                                + new File(mRecordModel.getPhoto_path().get(0)).getName());
            }
        }

        // The model is stored whether or not the moves succeeded. The screen then closes without
        // reopening the type screen.
        db.saveUploadMsg(mRecordModel);

        finish();
    }

    @SuppressWarnings("deprecation")
    private void uploadNewReport() {
        // The progress dialog shown after validation is dismissed only by handler message 10.
        if (isReport()) {
            dialog_report = new ProgressDialog(this);
            dialog_report.setMessage("请稍候...");
            dialog_report.show();
            mRecordModel.setContent(mDescEdit.getText().toString() + "");
            mRecordModel.setTitle(mTitleEdit.getText().toString());
            if (liner_price.getVisibility() == View.VISIBLE) {
                // No empty-text fallback is needed here because isReport has already rejected an
                // empty price when the row is visible.
                mRecordModel.setPrice(Double.parseDouble(mPriceEdit.getText()
                        .toString()));
            }
            // Coordinates are read from the User singleton's GPS data and stored as strings.
            mRecordModel.setLat(User.getInstance().getGps().getWgLat() + "");
            mRecordModel.setLng(User.getInstance().getGps().getWgLon() + "");
            ReportHttp report_new = new ReportHttp();
            // ReportHttp receives the handler and this context along with both type ids.
            report_new.uploadNewReport(mRecordModel, secondType, firstType,
                    handler, this);
        }
    }

    private boolean isReport() {

        // Only the title, and the price when its row is visible, are required. The description may
        // be empty.
        if (StringUtils.isNullOrEmpty(mTitleEdit.getText().toString())) {
            Toast.makeText(this, "请填写标题", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (liner_price.getVisibility() == View.VISIBLE
                && StringUtils.isNullOrEmpty(mPriceEdit.getText().toString())) {

            Toast.makeText(this, "请填写金额", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @SuppressWarnings("unused")
    private boolean haveSpaceStoreFile() {
        boolean ret = true;
        String tmpDirectory = "";
        // 在SD卡上创建临时文件目录
        if (Device.getAvailableExternalMemorySize() > STORAGE_LIMIT) {
            tmpDirectory = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/"
                    + getString(R.string.app_temp_diretory);
            FileUtils.createTempDirectory(tmpDirectory);
            tempPath = tmpDirectory;
            // 在手机存储上创建临时文件目录
        } else if (Device.getAvailableInternalMemorySize() > STORAGE_LIMIT) {
            // The internal fallback builds its path from app-private storage.
            tmpDirectory = getFilesDir().getAbsolutePath()
                    + "/" + getString(R.string.app_temp_diretory);
            // When tempPath already points at the internal directory it was created earlier, so
            // creation is skipped.
            if (tempPath != null && tmpDirectory.equals(tempPath)) {
                return true;
            }

            tempPath = tmpDirectory;
            File file_dic = new File(tempPath);
            // mkdirs also creates any missing parent folders of the temp directory.
            if (!file_dic.exists())
                file_dic.mkdirs();

        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Uses the same storage choice as haveSpaceStoreFile but for the report subfolder inside the
     * temp folder, and records it in localRecordPath for saveNerReport.
     */
    private boolean haveReportStoreFile() {
        boolean ret = true;
        String tmpDirectory = "";

        // 在SD卡上创建临时文件目录
        if (Device.getAvailableExternalMemorySize() > STORAGE_LIMIT) {
            tmpDirectory = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/"
                    + getString(R.string.app_temp_diretory)
                    + "/"
                    + getString(R.string.app_report_diretory);
            localRecordPath = tmpDirectory;
            FileUtils.createTempDirectory(tmpDirectory);
            // 在手机存储上创建临时文件目录
        } else if (Device.getAvailableInternalMemorySize() > STORAGE_LIMIT) {
            tmpDirectory = getFilesDir().getAbsolutePath()
                    + "/" + getString(R.string.app_temp_diretory) + "/"
                    + getString(R.string.app_report_diretory);
            if (localRecordPath != null && tmpDirectory.equals(tempPath)) {
                return false;
            }
            localRecordPath = tmpDirectory;
            FileUtils.createTempDirectory(tmpDirectory);

        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        // Open popups are dismissed before the window goes away, and the player is released
        // because it is not used after destruction.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (pop != null) {
            pop.dismiss();
            pop = null;
        }
        mPlayer.release();
        super.onDestroy();
    }

    /**
     * 获取Photo file
     *
     * @param context 上下文对象
     * @return 临时目录下以用户名和时间命名的照片文件
     */
    private File getPhotoFile(Context context) {
        // The name is the user name followed directly by the current milliseconds. For example,
        // tempPath "/sd/tmp", name "li" and 12345 give "/sd/tmp/li12345.jpg".
        File photoFile = new File(tempPath + "/"
                + User.getInstance().getName()
                + System.currentTimeMillis() + ".jpg");
        return photoFile;
    }

    public Uri getImageUri(File f) {
        return Uri.fromFile(f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture drops the path takePhoto inserted at slot 0. Otherwise only
        // RESULT_OK is handled.
        if (resultCode != RESULT_OK && requestCode == REQUEST_CODE_TAKEPHOTO
                && !mRecordModel.getPhoto_path().isEmpty()) {
            mRecordModel.getPhoto_path().remove(0);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKEPHOTO:
                    // PictureUtil.save returns the saved copy's path or null. On null the raw
                    // capture path stays in slot 0 and the thumbnail is not set.
                    String newPath = PictureUtil.save(mRecordModel.getPhoto_path().get(0));
                    if (newPath == null) {
                        Toast.makeText(this, "图片保存失败", 1).show();
                        break;
                    }
                    // The thumbnail is read from the original capture, while slot 0 and the
                    // enlarged view switch to the saved copy.
                    Bitmap comp = PictureUtil.getSmallBitmap(mRecordModel.getPhoto_path().get(0));
                    File nfile = new File(newPath);
                    mPop.setImage(nfile);
                    mRecordModel.getPhoto_path().set(0, nfile.getAbsolutePath());
                    mPhotoBtn.setImageBitmap(comp);
                    mPlayImgBtn.setVisibility(View.VISIBLE);
                    break;

                case REQUEST_CODE_PIC:
                    // The picked image is resolved to a file path through the DATA column,
                    // inserted at slot 0 and then replaced by the saved copy, just as for a
                    // capture.
                    if (data != null) {
                        try {
                            ContentResolver resolver = getContentResolver();
                            Uri originalUri = data.getData();
                            MediaStore.Images.Media.getBitmap(resolver, originalUri);
                            String[] proj = {MediaStore.Images.Media.DATA};
                            Cursor cursor = managedQuery(originalUri, proj,
                                    null, null, null);
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            String pic_path = cursor.getString(column_index);
                            mRecordModel.getPhoto_path().add(0, pic_path);
                            Log.e("rt",pic_path);

                            String newPath1 = PictureUtil.save(pic_path);
                            if (newPath1 == null) {
                                Toast.makeText(this, "图片保存失败", 1).show();
                                // Returning here skips super.onActivityResult.
                                return;
                            }
                            Bitmap comp1 = PictureUtil.getSmallBitmap(pic_path);
                            File nfile1 = new File(newPath1);
                            mPop.setImage(nfile1);
                            mRecordModel.getPhoto_path().set(0, nfile1.getAbsolutePath());
                            mPhotoBtn.setImageBitmap(comp1);
                            mPlayImgBtn.setVisibility(View.VISIBLE);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    // A gallery result without data also returns without calling super.
                    return;
                default:
                    break;
            }
        }
        // Reached for non-OK results, for captures and for unknown request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 移动文件
     *
     * @param srcFileName 源文件完整路径
     * @param destDirName 目的目录完整路径
     * @return 文件移动成功返回true，否则返回false
     */
    public boolean moveFile(String srcFileName, String destDirName) {

        // Returns false for a missing source or a directory. A missing destination folder is
        // created before the move.
        File srcFile = new File(srcFileName);
        if (!srcFile.exists() || !srcFile.isFile())
            return false;

        File destDir = new File(destDirName);
        if (!destDir.exists())
            destDir.mkdirs();

        // renameTo moves without copying, so it can return false, for example across storage
        // volumes; callers then keep the old path.
        return srcFile.renameTo(new File(destDirName + File.separator
                + srcFile.getName()));

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Closes the playback dialog when a clip finishes.
        try {
            if (mRecordDialog != null) {
                mRecordDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Initialized at construction, so it exists before any lifecycle callback passes it to dialogs
     * or ReportHttp. Codes 12, 13 and 18 clear Const.ISREPORT and show a message, and 18 also
     * closes the screen.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 10:
                    if (dialog_report != null) {
                        dialog_report.dismiss();
                    }
                    break;
                case 11:
                    // Message 11 reopens the type screen with the original extras and closes this
                    // one.
                    Intent new_intent = new Intent(ReportNewActivity.this,
                            ReportKindActivity.class);
                    new_intent.putExtra("secondType", secondType + "");
                    new_intent.putExtra("firstType", firstType + "");
                    new_intent.putExtra("layout_xml", layout_xml);
                    new_intent.putExtra("title", title_name);

                    startActivity(new_intent);
                    finish();
                    break;
                case 12:
                    Const.ISREPORT = false;
                    PrintTools.showMsgByToast("提交新上报失败，请重试",
                            ReportNewActivity.this);
                    break;
                case 13:
                    Const.ISREPORT = false;
                    PrintTools.showMsgByToast("请填写完整数据",
                            ReportNewActivity.this);
                    break;
                case 18:
                    Const.ISREPORT = false;
                    PrintTools.showMsgByToast("没有权限上报该内容",
                            ReportNewActivity.this);
                    finish();
                    break;

                case 19:

                    // Message 19 stops playback through reset and closes the recording dialog.
                    mPlayer.reset();
                    if (mRecordDialog != null) {
                        mRecordDialog.dismiss();
                        mRecordDialog.cancel();
                    }
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    /**
     * 点击硬件back键时返回上报类型页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the type screen with the original extras before the default key handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, ReportKindActivity.class);
            intent.putExtra("secondType", secondType + "");
            intent.putExtra("firstType", firstType + "");
            intent.putExtra("layout_xml", layout_xml);
            intent.putExtra("title", title_name);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
