/*
 * Shows one quality-inspection record, read only, for the weighbridge entry whose bdid comes in
 * the launching Intent. Each onResume calls getDetail, which shows a progress dialog and asks
 * JxcHttp for the record with the current user's uid. Replies arrive as Messages on one Handler,
 * which fills the text views and the photo grid. Tapping a photo picks a temp directory through
 * haveSpaceStoreFile and downloads the full image through ReportHttp to the same Handler, which
 * then shows it in an ImagePop. The Handler ignores messages while isActivity is false; getDetail
 * sets the flag and onDestroy clears it.
 */
package com.fennevia.xoa_group.ui.jxc;

import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.fresco.sample.configs.ConfigConstants;
import com.facebook.fresco.sample.instrumentation.ReportNewPicsAdapter;
import com.syrolio.lib.Device;
import com.syrolio.lib.utils.FileUtils;
import com.photoselector.model.PhotoModel;
import com.fennevia.xoa_group.model.JXC_ZhijianModel;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.JxcHttp;
import com.fennevia.xoa_group.net.ReportHttp;
import com.fennevia.xoa_group.tools.ListViewUtils;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.ImagePop;
import com.fennevia.xoa_tjnengyuan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for tv_exit, btn_calculate and dengji_sel, but onClick only acts on
 * tv_exit.
 */
public class JXC_ZhiJianDetailActivity extends BaseCompatActivity implements
        View.OnClickListener {
    private TextView tv_exit;
    private PopupWindow popWheel;

    private GridView gd_reportprogress;// 上报中的过程
    private Button btn_waste, btn_upload, btn_sure;

    private TextView pound_id, car_num;

    private TextView edit_zazhi4_weight, edit_zazhi3_weight,
            edit_zawu_weight, edit_maozhong;
    private TextView edit_jingzhong, btn_calculate;
    private TextView edit_zazhi4, edit_zazhi3, edit_zawu, dengji_selNo,
            dengji_sel;
    private TextView edit_kouzhongkg, edit_kouzhongper, edit_shuifen,
            edit_jyjianshu;
    private TextView edit_zhijianper, edit_beizhu;// 质检相关编辑框

    private ReportNewPicsAdapter picsAdapter;
    /**
     * Backing list of picsAdapter. It is changed in place and then notifyDataSetChanged is called,
     * so it must stay the same instance given to the adapter in initViews.
     */
    private List<PhotoModel> data;
    private ImagePop mPop;
    JxcHttp jxcHttp;// 获取质检详细信息接口
    private ProgressDialog dialog_zhijian, dialog_report;
    /**
     * Stays null until the handler's case 12 casts the first detail reply into it. The photo click
     * checks it before downloading.
     */
    private JXC_ZhijianModel upLoadModel; // 质检详情数据

    /**
     * Lets the handler drop replies while it is false: before the first getDetail call and after
     * onDestroy.
     */
    private boolean isActivity = false;
    /**
     * Replaced in initIntent by the Intent extra, which getStringExtra returns as null when the
     * extra is absent.
     */
    private String bdid = "";// 过磅记录的bdid，由Intent传入
    private String bdtyp = "2";
    private String[] levelName, levelId;
    /**
     * Directory chosen by haveSpaceStoreFile. It is set back to null before each photo tap so the
     * path is chosen again.
     */
    private String tempPath = null;
    /**
     * Compared directly with the free-space figures from Device in haveSpaceStoreFile.
     */
    private final long STORAGE_LIMIT = 20480;
    /**
     * Request code passed to ReportHttp.getReportImage with each image download.
     */
    private final int DOWNLOAD_IMAGE = 1;


    /**
     * Called from the handler's case 17 with the local path of a downloaded image. mPop must
     * already exist, which initViews ensures.
     */
    protected void showBitmap(String obj) {
        File bitmap = new File(obj);
        mPop.setImage(bitmap);
        mPop.show();
    }

    @Override
    protected void initContentView() {
        resid = R.layout.activity_zhijian_detail;
        FLog.setMinimumLoggingLevel(FLog.WARN);
        ConfigConstants.init(this.getResources());
        // Fresco is set up before the grid adapter loads any image. ConfigConstants gets the
        // resources just before its pipeline config is asked for.
        Fresco.initialize(this,
                ConfigConstants.getImagePipelineConfig(this));
    }

    @Override
    protected void initTitle() {
        View view = this.findViewById(in.srain.cube.R.id.title);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("质检详情");
        tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        tv_exit.setOnClickListener(this);
    }

    @Override
    protected void initIntent() {
        super.initIntent();
        // Read here, then used by every getDetail call as the record key.
        bdid = this.getIntent().getStringExtra("bdid");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Full-size preview popup, tied to the stand ImageView and shown by showBitmap.
        mPop = new ImagePop(this, (ImageView) findViewById(R.id.stand));

        pound_id = (TextView) findViewById(R.id.pound_id_text);
        car_num = (TextView) findViewById(R.id.car_num_text);
        edit_zazhi4_weight = (TextView) findViewById(R.id.edit_zazhi_weight);
        edit_zazhi3_weight = (TextView) findViewById(R.id.edit_zazhi2_weight);
        edit_zawu_weight = (TextView) findViewById(R.id.edit_zawu_weight);

        edit_maozhong = (TextView) findViewById(R.id.edit_maozhong);
        edit_jingzhong = (TextView) findViewById(R.id.edit_jingzhong);
        btn_calculate = (TextView) findViewById(R.id.btn_calculate);
        btn_calculate.setOnClickListener(this);

        edit_zazhi4 = (TextView) findViewById(R.id.edit_zazhi);
        edit_zazhi3 = (TextView) findViewById(R.id.edit_zazhi2);
        edit_zawu = (TextView) findViewById(R.id.edit_zawu);

        dengji_selNo = (TextView) findViewById(R.id.dengji_selNo);
        dengji_sel = (TextView) findViewById(R.id.dengji_sel);
        dengji_sel.setOnClickListener(this);

        // 水分相关输入框
        edit_kouzhongkg = (TextView) findViewById(R.id.edit_kouzhongkg);
        edit_kouzhongper = (TextView) findViewById(R.id.edit_kouzhongper);
        edit_shuifen = (TextView) findViewById(R.id.edit_shuifen);
        edit_jyjianshu = (TextView) findViewById(R.id.edit_jyjianshu);
        // 质检编辑框
        edit_zhijianper = (TextView) findViewById(R.id.edit_zhijianper);
        edit_beizhu = (TextView) findViewById(R.id.edit_beizhu);

        gd_reportprogress = (GridView) findViewById(R.id.gd_reportprogress);
        data = new ArrayList<PhotoModel>();
        // The adapter shares the data list, so the grid position of a tapped item indexes data
        // directly.
        picsAdapter = new ReportNewPicsAdapter(data,
                getApplicationContext());
        gd_reportprogress.setAdapter(picsAdapter);
        gd_reportprogress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {// 上报详情 点击进入大图预览
                // Set to null so haveSpaceStoreFile always chooses a path again. With it null, the
                // internal-storage branch there also sets the path when external space is short.
                tempPath = null;
                if (!haveSpaceStoreFile()) {
                    Toast.makeText(JXC_ZhiJianDetailActivity.this, "路径不存在",Toast.LENGTH_LONG)
                            .show();

                } else {
                    // Reached only when haveSpaceStoreFile returned true, so tempPath is not null
                    // here.
                    File file_flo = new File(tempPath);
                    if (!file_flo.exists()) {
                        file_flo.mkdirs();
                    }

                    // Without a loaded record there are no photo URLs to fetch, so no dialog is
                    // opened.
                    if (upLoadModel == null) {
                        PrintTools.showMsgByToast("无上报信息",
                                JXC_ZhiJianDetailActivity.this);
                    } else {
                        // The timestamp keeps each download in its own file. For example, if
                        // currentTimeMillis returns 1000, the file is tempPath + "/1000.jpg".
                        String downPICPath = tempPath + "/"
                                + System.currentTimeMillis() + ".jpg";
                        dialog_report = new ProgressDialog(
                                JXC_ZhiJianDetailActivity.this);
                        dialog_report.setMessage("请稍候...");
                        dialog_report.show();
                        ReportHttp reportPicHttp = new ReportHttp();
                        // arg2 is the tapped position in data. The handler's case 17 takes msg.obj
                        // as the saved file path and closes dialog_report.
                        reportPicHttp.getReportImage(
                                data.get(arg2).getOriginalPath(), downPICPath,
                                DOWNLOAD_IMAGE, handler,
                                JXC_ZhiJianDetailActivity.this);
                    }

                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the record again on every return to the screen, so edits made elsewhere show up.
        getDetail();
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so later replies do not touch views that are being torn
        // down.
        isActivity = false;
        super.onDestroy();
    }

    public void getDetail() {
        isActivity = true;
        // A dialog still showing from an earlier call is closed before the reference is replaced,
        // so repeated onResume calls do not stack dialogs.
        if (dialog_zhijian != null && dialog_zhijian.isShowing()) {
            dialog_zhijian.dismiss();
        }
        dialog_zhijian = new ProgressDialog(
                JXC_ZhiJianDetailActivity.this);
        dialog_zhijian.setMessage("请稍候...");
        dialog_zhijian.show();
        // A fresh local JxcHttp is made for each request.
        JxcHttp jxcHttp = new JxcHttp();
        jxcHttp.getZhiJianAlreadyDetail(User.getInstance().getUid(), bdid,
                handler, this);

    }

    /**
     * The handler is made while the activity is constructed, so it runs callbacks on the main
     * looper. Its message codes pick the action.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every case is skipped while the activity is not active.
            if (isActivity) {
                switch (msg.what) {
                    case 12:
                        // msg.obj is cast to JXC_ZhijianModel, and each getter's value is set
                        // straight on its view.
                        if (dialog_zhijian != null) {
                            upLoadModel = (JXC_ZhijianModel) msg.obj;
                            pound_id.setText(upLoadModel.getBdNo());// 过磅磅单
                            car_num.setText(upLoadModel.getCarNo());// 车辆
                            edit_zazhi4_weight.setText(upLoadModel.getZazhi4kg());
                            edit_zazhi3_weight
                                    .setText(upLoadModel.getZazhi3kg());
                            edit_zawu_weight.setText(upLoadModel.getZawukg());
                            edit_maozhong.setText(upLoadModel.getMaokg());
                            edit_jingzhong.setText(upLoadModel.getJingkg());
                            edit_zazhi4.setText(upLoadModel.getZazhi4());
                            edit_zazhi3.setText(upLoadModel.getZazhi3());
                            edit_zawu.setText(upLoadModel.getZawu());
                            dengji_sel.setText(upLoadModel.getProduceLvNm());
                            edit_kouzhongkg.setText(upLoadModel.getKoukg());
                            edit_kouzhongper.setText(upLoadModel.getKouper());
                            edit_shuifen.setText(upLoadModel.getShuifen());
                            edit_jyjianshu.setText(upLoadModel.getJianshu());
                            edit_zhijianper.setText(upLoadModel.getPerson());
                            edit_beizhu.setText(upLoadModel.getBeizhu());

                            // 加载查看照片的详情
                            if (upLoadModel.getPhoto_path() != null && upLoadModel.getPhoto_path().size() > 0) {
                                // 每次onResume都会重新加载，先清掉旧的照片
                                data.clear();
                                // Each URL becomes a PhotoModel with only its original path set,
                                // which the click handler later passes to the download.
                                for (int i = 0; i < upLoadModel.getPhoto_path().size(); i++) {
                                    String path_Photo = upLoadModel.getPhoto_path().get(i);
                                    PhotoModel photoModel = new PhotoModel();
                                    photoModel.setOriginalPath(path_Photo);
                                    data.add(photoModel);
                                }
                                picsAdapter.notifyDataSetChanged();
                                // The grid height is worked out again from the new children, so
                                // this must come after notifyDataSetChanged.
                                ListViewUtils.getInstance()
                                        .setListViewHeightBasedOnChildren(gd_reportprogress);
                            }
                        }
                        break;
                    case 13:
                        PrintTools.showMsgByToast("检验质检操作成功",JXC_ZhiJianDetailActivity.this);
                        // A success reply closes the screen.
                        finish();
                        break;
                    case 15:
                        PrintTools.showMsgByToast("检验质检操作数据不完全，请填写完整数据",
                                JXC_ZhiJianDetailActivity.this);
                        break;
                    case 16:
                        PrintTools.showMsgByToast("检验质检操作没有数据",
                                JXC_ZhiJianDetailActivity.this);
                        break;
                    case 17:
                        // The downloaded file's local path, which showBitmap opens as a File.
                        String obj = (String) msg.obj;
                        if (dialog_report != null) {
                            dialog_report.dismiss();
                        }
                        showBitmap(obj);
                        break;
                    // The only branch that closes the detail-loading dialog.
                    case 10:
                        if (dialog_zhijian != null) {
                            dialog_zhijian.dismiss();
                        }
                        break;
                }
            }
            // Returning false leaves the message unhandled, so Handler.handleMessage still runs
            // after this callback.
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        // btn_calculate and dengji_sel reach this switch but match no case.
        switch (v.getId()) {
            case R.id.tv_exit:
                finish();
                break;

        }
    }

    /**
     * Picks a writable temp directory and stores it in tempPath as a side effect. External storage
     * is preferred. The app's internal files directory is the fallback when only internal free space exceeds
     * STORAGE_LIMIT. Returns true only when tempPath has just been set, and false when neither
     * store has enough free space.
     */
    private boolean haveSpaceStoreFile() {
        boolean bFlag = false;
        // External storage wins whenever it has enough space. The directory is created there, and
        // true is returned even if the same path was chosen before.
        if (Device.getAvailableExternalMemorySize() > STORAGE_LIMIT) {
            tempPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" + getString(R.string.app_temp_diretory);
            FileUtils.createTempDirectory(tempPath);
            bFlag = true;
        } else {
            // Internal storage is only checked once external space is at or below the limit. If
            // both are short, false is returned and tempPath keeps its value.
            if (Device.getAvailableInternalMemorySize() > STORAGE_LIMIT) {
                String tempPath0 = getFilesDir()
                        .getAbsolutePath() + "/" + getString(R.string.app_temp_diretory);
                // An internal path equal to a tempPath set earlier returns false. The photo click
                // sets tempPath to null first, so a call from there takes this branch and sets it.
                if (tempPath == null || !tempPath0.equals(tempPath)) {
                    tempPath = tempPath0;
                    FileUtils.createTempDirectory(tempPath);
                    bFlag = true;
                } else {
                    bFlag = false;
                }
            }
        }
        // The photo click shows a toast when this is false.
        return bFlag;
    }
}
