/*
 * Shows one submitted report as a read-only form and lets the reviewer act on its approval flow.
 * Intent extras supply the report id, the coordinates and a position in CheckInfoManager's shared
 * list of all checks. That list entry decides which of the agree, disagree and back buttons
 * appear, and it supplies the flow type, flow id and next steps for every submission. initViews
 * locks the form, shows a wait dialog and asks ReportHttp for the report; its callback fills the
 * fields and the flow timeline. Clicks store an action code in foId, may open a review popup, and
 * send through CheckHttp, whose success message 49 makes the handler broadcast a list refresh and
 * close the screen.
 */
package com.fennevia.xoa_group.ui.report;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.fennevia.xoa_group.adapter.CheckStepSpAdapter;
import com.fennevia.xoa_group.adapter.FinTimeLineAdapter;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.model.FlowStep;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.ReportProgressInfo;
import com.fennevia.xoa_group.model.Report_Tegui;
import com.fennevia.xoa_group.model.UploadMessageInfo;
import com.fennevia.xoa_group.net.CheckHttp;
import com.fennevia.xoa_group.net.ReportHttp;
import com.fennevia.xoa_group.tools.ListViewUtils;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.ui.map.MapSingleMarkerActivity;
import com.fennevia.xoa_group.view.CustomProgressDialog;
import com.fennevia.xoa_group.view.ImagePop;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 填报详情（汇报流程）
 */
public class ReportProgressActivity_Tegui extends BaseCompatActivity implements View.OnClickListener,
        MediaPlayer.OnCompletionListener {

    private String fpiID; // 填报ID
    private int type;
    private String cmTp;
    private String lat, lng;

    private UploadMessageInfo info;
    private View lay_title; // 标题
    private TextView tv_title; // 标题文字
    private TextView tv_choose; // 标题按钮
    private String tempPath = null; // 录音路径
    private final long STORAGE_LIMIT = 1024 * 20;
    private EditText et_desc, et_title;
    private EditText et_content;
    // 修改汇报流程
    private ListView lv_take;
    private FinTimeLineAdapter mAdapter;

    private TextView report_per, report_time, report_state, report_location;

    private EditText et_teguizhizhong;
    private EditText et_zhifu ;
    private EditText et_guige ;
    private EditText et_xuqiucaigouliang ;
    private EditText et_xiwangdaohuoqixian ;
    private EditText et_danpiyongliang ;
    private EditText et_yueyongliang ;
    private EditText et_shiyongkehu ;
    private EditText et_jiesuanfangshi ;
    private EditText et_beizhu ;

    private Button btn_upload;

    /**
     * Holds the progress object delivered with handler message 15; it is only stored here.
     */
    private ReportProgressInfo model;
    private List<ReportProgressInfo> reportProgresslist = new ArrayList<ReportProgressInfo>();

    private PopupWindow pop_check; // 审核窗口
    Spinner sp_next;

    private final int DOWNLOAD_IMAGE = 1;
    private final int DOWNLOAD_AUDIO = 2;

    private Button btn_agree, btn_disagree, btn_back;
    private ImagePop mPop; // 图片选择器
    private CustomProgressDialog mRecordDialog; // 录音进度

    /**
     * Next-step choices of the current check entry, reloaded each time initPopwindow runs; the
     * send cases index it with the spinner position.
     */
    List<FlowStep> steps;

    private int report_content_count = 0;
    /**
     * Action code picked by the last button press: "1" agree, "2" disagree, "3" back. The popup
     * send cases refuse to submit while it is null or empty.
     */
    private String foId;

    private CheckHttp checkHttp;

    /**
     * Stays -1 when the intent has no "listId", which hides the review bar; every CheckInfoManager
     * lookup here uses this position.
     */
    private int index;//点击传过来的位置// 用于取正确的审核流

    /**
     * Permission string from the check entry; each digit it contains unlocks one review button in
     * initViews.
     */
    private String operatStr;

    @Override
    protected void initContentView() {
        // Layout resource handed to the base activity, which inflates it.
        resid = R.layout.activity_report_new_tegui;
        // Marks the screen as live so the handler starts acting on messages.
        isActivity = true;
    }

    /**
     * The handler drops every message while this is false; it becomes true in initContentView and
     * false again in onDestroy.
     */
    boolean isActivity = false;

    @Override
    protected void onDestroy() {
        // Cleared before anything else, so a network reply that lands during or after teardown is
        // ignored instead of touching views or calling finish.
        isActivity = false;
        if (dialog_report != null && dialog_report.isShowing()) {
            dialog_report.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void initTitle() {
        lay_title = (View) findViewById(R.id.title_check);
        TextView tv_back = (TextView) lay_title.findViewById(R.id.tv_exit);
        tv_back.setOnClickListener(this);

        tv_title = (TextView) lay_title.findViewById(R.id.tv_title);
        tv_title.setText("任务进度");

        tv_choose = (TextView) lay_title.findViewById(R.id.tv_setting);
        tv_choose.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
///////////////////////审核流程「start」///////////////////////////
            case R.id.btn_agree:// 同意
                // When the entry's getOkbak() is "1", the reviewer first gets the popup without a
                // step spinner to add a remark. Otherwise the agreement goes out at once with an
                // empty ReportProgressInfo and no target step, and success returns as message 49.
                foId = "1";
                System.out
                        .println("CheckInfoManager.getInstance().getCheckList_all().get(index).getOkbak()="
                                + CheckInfoManager.getInstance().getCheckList_all().get(index).getOkbak());
                if (CheckInfoManager.getInstance().getCheckList_all().get(index)
                        .getOkbak()
                        .equals("1")) {
                    initPopwindow(false);
                    pop_check.showAsDropDown(lay_title);
                } else {
                    checkHttp.sendCheck(CheckInfoManager.getInstance().getCheckList_all()
                                    .get(index).getFlowtype(),
                            CheckInfoManager.getInstance().getCheckList_all()
                                    .get(index).getFlid(),
                            new ReportProgressInfo(), foId, "", handler, this,
                            49);
                }
                break;
            case R.id.btn_disagree:// 不同意
                // Disagree is the only action whose popup shows the next-step spinner, because
                // this case alone sends a target step id.
                foId = "2";
                initPopwindow(true);
                pop_check.showAsDropDown(lay_title);
                break;
            case R.id.btn_back:// 回过
                // Back uses the same popup with the spinner hidden, so no step is chosen.
                foId = "3";
                initPopwindow(false);
                pop_check.showAsDropDown(lay_title);
                break;
            case R.id.report_location:// 打开地图
                // The location row is hidden unless lat and lng are both non-empty and not "0", so
                // the string-to-double parse here only sees coordinates that passed that check in
                // initViews.
                if (info != null) {
                    // 普通模式显示定位点
                    MapMarker centerMarker = new MapMarker();
                    centerMarker.setLocation(new LatLng(Double
                            .parseDouble(lat), Double.parseDouble(lng)));
                    centerMarker.setUname(info.getPerson());
                    centerMarker.setTime(info.getTime());
                    centerMarker.setStat(true);
                    // The marker goes into the shared singleton before the map activity starts, so
                    // the values are in place when it launches.
                    CheckInfoManager.getInstance().setCenterMarker(
                            centerMarker);
                    Intent intent = new Intent(
                            ReportProgressActivity_Tegui.this,
                            MapSingleMarkerActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_exit:
                finish();
                break;
            case R.id.btn_send_check:// 只回过，不同意需要选择下个审核人
                // Sent from the popup built by initPopwindow; et_content and sp_next are the views
                // of the most recently built popup.
                if (foId != null && !foId.equals("")) {
                    String content = et_content.getText().toString();
                    ReportProgressInfo info = new ReportProgressInfo();
                    info.setContent(content);
                    String tofsid = "";
                    // A target step is sent only for disagree with at least one step. Example:
                    // foId "2", three steps, spinner on position 1 gives tofsid =
                    // steps.get(1).getId(). For "1" or "3" tofsid stays "".
                    if (foId.equals("2") && steps.size() > 0) {
                        tofsid = steps.get(sp_next.getSelectedItemPosition())
                                .getId();
                    }
                    checkHttp.sendCheck(CheckInfoManager.getInstance().getCheckList_all().get(index).getFlowtype(), CheckInfoManager.getInstance().getCheckList_all().get(index).getFlid(),
                            info, foId, tofsid, handler, this,
                            49);
                }
                break;
            case R.id.btn_send:// 审核流程通过（普通）
                // Sent from the dialog built by initDialogCheck. It reads steps and sp_next, which
                // only initPopwindow assigns, so a popup must have been built before this case
                // runs.
                if (foId != null && !foId.equals("")) {
                    String title = et_title.getText().toString();
                    String desc = et_desc.getText().toString();
                    ReportProgressInfo info = new ReportProgressInfo();
                    info.setTitle(title);
                    info.setContent(desc);
                    checkHttp.sendCheck(CheckInfoManager.getInstance().getCheckList_all().get(index).getFlowtype(), CheckInfoManager.getInstance().getCheckList_all().get(index).getFlid(),
                            info, foId, steps.get(sp_next.getSelectedItemPosition()).getId(), handler, this,
                            49);
                }
                break;
///////////////////////审核流程「end」///////////////////////////
            default:
                break;
        }
    }

    @Override
    protected void initIntent() {
        super.initIntent();
        // May be missing; initViews then takes the flow id of the check entry at index instead.
        fpiID = getIntent().getStringExtra("fpiID");
        cmTp = getIntent().getStringExtra("cmTp");
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        info = (UploadMessageInfo) getIntent().getSerializableExtra("body");
        // -1 is the default when no "listId" extra was passed.
        index = getIntent().getIntExtra("listId", -1);
    }

    @Override
    protected void initViews() {
        checkHttp = new CheckHttp();
        btn_agree = (Button) findViewById(R.id.btn_agree);
        btn_disagree = (Button) findViewById(R.id.btn_disagree);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_agree.setOnClickListener(this);
        btn_disagree.setOnClickListener(this);
        btn_back.setOnClickListener(this);

        LinearLayout lay_bottom_check = (LinearLayout) findViewById(R.id.lay_bottom_check1);
        // Each digit found in operatStr shows one button. Example: operatStr "02" shows agree and
        // back and hides disagree; an empty string hides all three but keeps the bar visible.
        if (index >= 0) {
            lay_bottom_check.setVisibility(View.VISIBLE);
            operatStr = CheckInfoManager.getInstance().getCheckList_all()
                    .get(index).getOperatStr();
            if (operatStr.contains("0")) {
                btn_agree.setVisibility(View.VISIBLE);
            } else {
                btn_agree.setVisibility(View.GONE);
            }
            if (operatStr.contains("1")) {
                btn_disagree.setVisibility(View.VISIBLE);
            } else {
                btn_disagree.setVisibility(View.GONE);
            }
            if (operatStr.contains("2")) {
                btn_back.setVisibility(View.VISIBLE);
            } else {
                btn_back.setVisibility(View.GONE);
            }
        } else {
            lay_bottom_check.setVisibility(View.GONE);
        }
        //汇报流程
        lv_take = (ListView) findViewById(R.id.listview_report1);
        // The timeline list and its header are forced visible because this screen always shows the
        // flow history.
        lv_take.setVisibility(View.VISIBLE);
        ((ScrollView) findViewById(R.id.scrooll_new)).setBackgroundColor(Color.WHITE);
        LinearLayout layout = (LinearLayout) findViewById(R.id.tv_shangbaoliuchang);
        layout.setVisibility(View.VISIBLE);
        mAdapter = new FinTimeLineAdapter(this);
        lv_take.setAdapter(mAdapter);

        et_teguizhizhong = (EditText) findViewById(R.id.et_teguizhizhong);
        et_zhifu = (EditText) findViewById(R.id.et_zhifu);
        et_guige = (EditText) findViewById(R.id.et_guige);
        et_xuqiucaigouliang = (EditText) findViewById(R.id.et_xuqiucaigouliang);
        et_xiwangdaohuoqixian = (EditText) findViewById(R.id.et_xiwangdaohuoqixian);
        et_danpiyongliang = (EditText) findViewById(R.id.et_danpiyongliang);
        et_yueyongliang = (EditText) findViewById(R.id.et_yueyongliang);
        et_shiyongkehu = (EditText) findViewById(R.id.et_shiyongkehu);
        et_jiesuanfangshi = (EditText) findViewById(R.id.et_jiesuanfangshi);
        et_beizhu = (EditText) findViewById(R.id.et_beizhu);
        btn_upload = (Button) findViewById(R.id.btn_upload);
        // Upload is hidden because the report is only viewed here, not resubmitted.
        btn_upload.setVisibility(View.GONE);
        View line = findViewById(com.photoselector.R.id.line);
        line.setVisibility(View.VISIBLE);
        LinearLayout layout2 = (LinearLayout) findViewById(R.id.ly_zhuangtai);
        layout2.setVisibility(View.VISIBLE);
        report_per = (TextView) findViewById(R.id.report_per);
        report_time = (TextView) findViewById(R.id.report_time);
        report_state = (TextView) findViewById(R.id.report_state);
        LinearLayout ly_location = (LinearLayout) findViewById(R.id.ly_location);
        ly_location.setVisibility(View.VISIBLE);
        report_location = (TextView) findViewById(R.id.report_location);
        report_location.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        report_location.setOnClickListener(this);
        // Both coordinates must be present and non-zero. Example: lat "39.1", lng "0" hides the
        // row, so the map cannot be opened.
        if (lat != null && !lat.equals("") && !lat.equals("0") &&
                lng != null && !lng.equals("") && !lng.equals("0")) {
            ly_location.setVisibility(View.VISIBLE);
        } else {
            ly_location.setVisibility(View.GONE);
        }

        // Fields are locked before the request, so they are already read-only when the callback
        // fills them.
        noedit();
        // The wait dialog stays up until handler message 14 or 17 arrives, or the activity is
        // destroyed.
        dialog_report = new ProgressDialog(this);
        dialog_report.setMessage("请稍候...");
        dialog_report.show();
        ReportHttp reportHttp = new ReportHttp();
        // This fallback reads the check list at index, so it relies on index being 0 or more when
        // no fpiID extra was passed.
        if (fpiID == null || fpiID.equals("")) {
            fpiID = CheckInfoManager.getInstance().getCheckList_all().get(index)
                    .getFlid();
        }
        // The callback copies each Report_Tegui field into its matching read-only view, then fills
        // the person, time and state labels and appends the timeline rows.
        reportHttp.getReportProgress_Tegui(fpiID, handler, this, new ReportHttp.GetReportTGZCallback() {
            @Override
            public void getReportZhiLiang(Report_Tegui tgZreport, List<Map<String, String>> financeLoanList) {
                et_teguizhizhong.setText(tgZreport.txtTGZZ);
                et_zhifu.setText(tgZreport.txtZF);
                et_guige.setText(tgZreport.txtZBGG);
                et_xuqiucaigouliang.setText(tgZreport.txtXQCCL);
                et_xiwangdaohuoqixian.setText(tgZreport.txtXWDHRQ);
                et_danpiyongliang.setText(tgZreport.txtDPYL);
                et_yueyongliang.setText(tgZreport.txtYYL);
                et_shiyongkehu.setText(tgZreport.txtSYKH);
                et_jiesuanfangshi.setText(tgZreport.txtKHJSFS);
                et_beizhu.setText(tgZreport.txtBZ);
                report_per.setText(tgZreport.doPNm);
                report_time.setText(tgZreport.ctm);
                report_state.setText(tgZreport.fstate);
                // Rows are added first, then the list height is recomputed from them, then the
                // adapter is told to redraw. Measuring before adddate would size the list for the
                // old rows.
                mAdapter.adddate(financeLoanList);
                ListViewUtils.getInstance().setListViewHeight(lv_take);
                //通知刷新列表
                mAdapter.notifyDataSetChanged();
            }
        });
        super.initViews();
    }


    /**
     * Turning off both enabled and touch focus keeps the pre-filled fields from taking input or
     * raising the keyboard.
     */
    private void noedit() {
        et_teguizhizhong.setEnabled(false);
        et_zhifu.setEnabled(false);
        et_guige.setEnabled(false);
        et_xuqiucaigouliang.setEnabled(false);
        et_xiwangdaohuoqixian.setEnabled(false);
        et_danpiyongliang.setEnabled(false);
        et_yueyongliang.setEnabled(false);
        et_shiyongkehu.setEnabled(false);
        et_jiesuanfangshi.setEnabled(false);
        et_beizhu.setEnabled(false);
        et_teguizhizhong.setFocusableInTouchMode(false);
        et_zhifu.setFocusableInTouchMode(false);
        et_guige.setFocusableInTouchMode(false);
        et_xuqiucaigouliang.setFocusableInTouchMode(false);
        et_xiwangdaohuoqixian.setFocusableInTouchMode(false);
        et_danpiyongliang.setFocusableInTouchMode(false);
        et_yueyongliang.setFocusableInTouchMode(false);
        et_shiyongkehu.setFocusableInTouchMode(false);
        et_jiesuanfangshi.setFocusableInTouchMode(false);
        et_beizhu.setFocusableInTouchMode(false);
    }

    /**
     * Created in initViews and shared with the handler and onDestroy, which both dismiss it.
     */
    private ProgressDialog dialog_report;

    /**
     * 播放完成
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Any exception from closing the record progress dialog is printed and swallowed, so
        // playback completion never crashes the screen.
        try {
            if (mRecordDialog != null) {
                mRecordDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Drops every message once the screen is not live, since a late reply would otherwise
            // call finish or touch dismissed dialogs.
            if (!isActivity) {
                return false;
            }
            switch (msg.what) {
                case 15: // 获取流程进度
                    model = (ReportProgressInfo) msg.obj;
                    break;
                // Success code passed as the last argument of every sendCheck call in onClick.
                case 49: // 发送成功
                    PrintTools.showMsgByToast("提交成功", ReportProgressActivity_Tegui.this);
                    if (pop_check != null && pop_check.isShowing()) {
                        pop_check.dismiss();
                    }
                    // Other screens listening for "action_list_refresh" can reload their lists
                    // before this one closes.
                    Intent intent = new Intent("action_list_refresh");
                    sendBroadcast(intent);
                    finish();
                    break;
                // Codes 14 and 17 both only close the loading dialog opened in initViews.
                case 14:
                    if (dialog_report != null) {
                        dialog_report.dismiss();
                    }
                    break;
                case 17:
                    if (dialog_report != null) {
                        dialog_report.dismiss();
                    }
                    break;
                // Both dismiss and cancel are called on the record progress dialog.
                case 19:
                    if (mRecordDialog != null) {
                        mRecordDialog.dismiss();
                        mRecordDialog.cancel();
                    }
                    break;
            }
            // Returning false lets the Handler also pass the message to its own handleMessage
            // after this callback.
            return false;
        }
    });

    /**
     * 初始化审核窗口
     */
    private void initPopwindow(boolean isSpShow) {
        // 从底部到顶部显示的popWin
        View cview = getLayoutInflater().inflate(R.layout.layout_check_disagree,
                null);
        // A new full-screen popup is built on every call, and et_content and sp_next are
        // reassigned to its views, so the send case always reads the latest popup.
        pop_check = new PopupWindow(cview, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        // 外部不可点击
        pop_check.setOutsideTouchable(false);
        // Focusable so the remark EditText can receive the keyboard; the transparent
        // ColorDrawable(0) background goes with the outside-touch setting.
        pop_check.setFocusable(true);
        pop_check.setTouchable(true);
        pop_check.setAnimationStyle(R.style.pop_fromDownToTop);
        pop_check.setBackgroundDrawable(new ColorDrawable(0));
        Button btn_send = (Button) cview.findViewById(R.id.btn_send_check);
        et_content = (EditText) cview.findViewById(R.id.check_desc);
        sp_next = (Spinner) cview.findViewById(R.id.sp_check_next);

        TextView tv_flag_step = (TextView) cview
                .findViewById(R.id.tv_flag_check_step);

        btn_send.setOnClickListener(this);

        if (isSpShow) {
            tv_flag_step.setVisibility(View.VISIBLE);
            sp_next.setVisibility(View.VISIBLE);
        } else {
            tv_flag_step.setVisibility(View.GONE);
            sp_next.setVisibility(View.GONE);
        }

        // ---填充步骤【start】---
        steps = CheckInfoManager.getInstance().getCheckList_all().get(index)
                .getSteps();
        CheckStepSpAdapter adapter = new CheckStepSpAdapter(steps, this);
        sp_next.setAdapter(adapter);
        // With no steps the spinner is hidden even when isSpShow is true; disagree then sends an
        // empty tofsid, because the send case checks steps.size() > 0.
        if (steps.size() < 1) {
            tv_flag_step.setVisibility(View.GONE);
            sp_next.setVisibility(View.GONE);
        }
        // ---填充步骤【end】---

    }

    /**
     * 初始化图文审核窗口
     */
    private void initDialogCheck() {
        // Builds a centred dialog with only the title and content sections; its send button goes
        // through the btn_send case of onClick.
        View view = LayoutInflater.from(this).inflate(
                R.layout.layout_check_form_fmall, null);
        Dialog dialog = new Dialog(this, R.style.dialog_changepassword);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        @SuppressWarnings("deprecation")
        WindowManager m = getWindowManager();
        @SuppressWarnings("deprecation")
        Display d = m.getDefaultDisplay();
        // The width is 90% of the display width, truncated to an int. Example: a 1080 px wide
        // display gives 972 px.
        p.width = (int) (d.getWidth() * 0.9);
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);

        dialog.show();

        LinearLayout liner_price_check = (LinearLayout) view
                .findViewById(R.id.liner_price_check);
        LinearLayout liner_title_check = (LinearLayout) view
                .findViewById(R.id.liner_title_check);
        LinearLayout liner_content_check = (LinearLayout) view
                .findViewById(R.id.liner_content_check);
        LinearLayout liner_photo_check = (LinearLayout) view
                .findViewById(R.id.liner_photo_check);
        LinearLayout liner_record_check = (LinearLayout) view
                .findViewById(R.id.liner_record_check);
        Button btn_send = (Button) view.findViewById(R.id.btn_send);
        // These two fields are what the btn_send case reads as the title and the content.
        et_desc = (EditText) liner_content_check.findViewById(R.id.check_desc);
        et_title = (EditText) liner_title_check.findViewById(R.id.check_title);

        // Price, photo and record sections are hidden, so only title and description are
        // collected.
        liner_price_check.setVisibility(View.GONE);
        liner_photo_check.setVisibility(View.GONE);
        liner_record_check.setVisibility(View.GONE);

        btn_send.setOnClickListener(this);

    }

}
