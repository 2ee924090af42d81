/*
 * Shows one borrow record from the shared check list in CheckInfoManager and lets the user
 * approve, reject or send it back, and also opens a map or a progress-report screen for it. The
 * record is chosen by the "listId" extra, which is used as an index into getCheckList_all;
 * initIntent sets index and operatStr, and initViews then reads them. initViews starts a progress
 * fetch tagged 60 with this screen's handler, and the handler's case 60 fills the header fields
 * and the timeline from CheckInfoManager. The agree, disagree and back buttons set foId and then
 * either post at once or open a comment popup whose send button posts. Both posts are tagged 49;
 * case 49 broadcasts a list refresh and closes the screen.
 */
package com.fennevia.xoa_group.ui.check;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.fennevia.xoa_group.adapter.CheckStepSpAdapter;
import com.fennevia.xoa_group.adapter.FinTimeLineAdapter;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.model.CheckModel;
import com.fennevia.xoa_group.model.FinanceLendInfo;
import com.fennevia.xoa_group.model.FlowStep;
import com.fennevia.xoa_group.model.Gps;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.ReportProgressInfo;
import com.fennevia.xoa_group.model.UploadMessageInfo;
import com.fennevia.xoa_group.net.CheckHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.ui.map.MapSingleMarkerActivity;
import com.fennevia.xoa_group.ui.report.ReportFinProgressActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckDetailActivity_Fin_Borrow extends BaseCompatActivity implements
        View.OnClickListener {

    /**
     * Set true in initContentView and false in onDestroy; the handler drops every message while it
     * is false, so replies that arrive after destruction never touch views.
     */
    private boolean isAlive = false;
    private View lay_title;
    private ImageView tv_setting;// 设置
    private TextView tv_title, tv_exit;
    /**
     * Position of the shown record in getCheckList_all, taken from the "listId" extra; it is -1
     * when the extra is absent.
     */
    private int index;
    /**
     * Rebuilt by initPopwindow each time a button opens it, and dismissed by case 49 or by
     * onDestroy.
     */
    private PopupWindow pop_check;
    private EditText lend_person, lend_method,
            lend_extra, lend_num, lend_way, et_content;
    private TextView report_per, report_time, report_state, tv_local;
    // 进度数据源
    private List<Map<String, String>> reportProgresslist = new ArrayList<Map<String, String>>();
    private FinTimeLineAdapter mAdapter;
    private ListView lv_take;
    private Button btn_agree, btn_disagree, btn_back;
    /**
     * operatStr holds the allowed action digits ('0' agree, '1' disagree, '2' back). foId is the
     * action code sent by sendCheck: "1" agree, "2" disagree, "3" back.
     */
    private String operatStr, foId;
    private CheckHttp checkHttp;
    private ProgressDialog dialog;
    /**
     * Both are set by initPopwindow: steps comes from the current record, and the spinner's
     * selected position picks the next step when rejecting.
     */
    Spinner sp_next;
    List<FlowStep> steps;

    private Handler handler = new Handler(new Handler.Callback() {

        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {
            // All cases, including the dialog dismissal, are skipped once the activity is
            // destroyed.
            if (isAlive) {
                switch (msg.what) {
                    case 19:
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        break;
                    case 60:
                        // The record details come from CheckInfoManager rather than from the
                        // message.
                        FinanceLendInfo info = CheckInfoManager.getInstance().getBorrowInfo();
                        if (info != null) {
                            lend_person.setText(info.getLend_person());
                            lend_method.setText(info.getLend_method());
                            lend_extra.setText(info.getLend_extra());
                            lend_num.setText(info.getLend_num());
                            lend_way.setText(info.getLend_way());
                            // A date with exactly one space is cut to its first part; for example
                            // "a b" shows "a". With two or more spaces nothing is set, and
                            // report_time keeps its previous text.
                            if (info.getLend_date().contains(" ")) {
                                String[] times = info.getLend_date().split(" ");
                                if (times.length == 2) {
                                    report_time.setText(times[0]);
                                }
                            } else {
                                report_time.setText(info.getLend_date());
                            }
                            report_per.setText(info.getDoPNm());
                            report_state.setText(info.getFstate());
                        }
                        // The timeline is refreshed even when info is null, so the list can change
                        // while the header fields stay empty.
                        reportProgresslist.clear();
                        reportProgresslist.addAll(CheckInfoManager.getInstance().getFinProgressLine());
                        mAdapter.notifyDataSetInvalidated();
                        break;
                    case 49:
                        PrintTools.showMsgByToast("提交成功", CheckDetailActivity_Fin_Borrow.this);
                        // The comment popup is open only when the post came from the send button;
                        // a direct approve post has no popup to close.
                        if (pop_check != null && pop_check.isShowing()) {
                            pop_check.dismiss();
                        }
                        // Lets listeners of "action_list_refresh" reload the check list before
                        // this screen finishes.
                        Intent intent = new Intent("action_list_refresh");
                        sendBroadcast(intent);
                        finish();
                        break;
                    default:
                        break;
                }
            }
            return false;
        }
    });


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Send button inside the popup; with no action chosen, foId is null or empty and
            // nothing is posted.
            case R.id.btn_send_check:
                if (foId != null && !foId.equals("")) {
                    String content = et_content.getText().toString();
                    ReportProgressInfo body = new ReportProgressInfo();
                    body.setContent(content);
                    String tofsid = "";
                    // tofsid is filled only when rejecting and the record has steps. For example,
                    // foId "2" with the spinner on position 1 sends steps.get(1).getId();
                    // otherwise an empty string is sent.
                    if (foId.equals("2") && steps.size() > 0) {
                        tofsid = steps.get(sp_next.getSelectedItemPosition()).getId();
                    }
                    checkHttp.sendCheck(CheckInfoManager.getInstance().getCheckList_all().get(index).getFlowtype(),
                            CheckInfoManager.getInstance().getCheckList_all().get(index).getFlid(),
                            body, foId, tofsid, handler, this, 49);
                }
                break;
            case R.id.btn_agree:
                foId = "1";
                // When the record's okbak is "1", approving first asks for a comment in the popup,
                // with the step spinner hidden; otherwise it posts at once with an empty body and
                // no target step.
                if (CheckInfoManager.getInstance().getCheckList_all().get(index).getOkbak().equals("1")) {
                    initPopwindow(false);
                    pop_check.showAsDropDown(lay_title);
                } else {
                    checkHttp.sendCheck(CheckInfoManager.getInstance().getCheckList_all().get(index).getFlowtype(),
                            CheckInfoManager.getInstance().getCheckList_all().get(index).getFlid(),
                            new ReportProgressInfo(), foId, "", handler, this, 49);
                }
                break;
            case R.id.btn_disagree:
                foId = "2";
                // Only the reject path shows the next-step spinner.
                initPopwindow(true);
                pop_check.showAsDropDown(lay_title);
                break;
            case R.id.btn_back:
                foId = "3";
                initPopwindow(false);
                pop_check.showAsDropDown(lay_title);
                break;
            case R.id.lend_location:
                // The map marker is built from the record's GPS, creator name and time, and is
                // stored in CheckInfoManager before the map screen starts. Without GPS the tap
                // does nothing, and initViews hides this link anyway.
                if (CheckInfoManager.getInstance().getCheckList_all().get(index).getGps_upload() != null) {
                    Gps gps = CheckInfoManager.getInstance().getCheckList_all().get(index).getGps_upload();
                    MapMarker center = new MapMarker();
                    center.setLocation(new LatLng(gps.getWgLat(), gps.getWgLon()));
                    center.setUname(CheckInfoManager.getInstance().getCheckList_all()
                            .get(index).getCreateManName());
                    center.setTime(CheckInfoManager.getInstance().getCheckList_all()
                            .get(index).getTime());
                    center.setStat(true);
                    CheckInfoManager.getInstance().setCenterMarker(center);
                    Intent intent = new Intent(this, MapSingleMarkerActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_exit:
                finish();
                break;
            // initTitle sets this icon to GONE, so this branch runs only once the icon is shown
            // again.
            case R.id.tv_setting:
                if (CheckInfoManager.getInstance().getCheckList_all().size() > 0) {
                    Intent intent = new Intent(this, ReportFinProgressActivity.class);
                    intent.putExtra("type",
                            CheckInfoManager.getInstance().getCheckList_all().get(index).getFlowtype());
                    intent.putExtra("fpiID",
                            CheckInfoManager.getInstance().getCheckList_all().get(index).getFlid());
                    intent.putExtra("cmTp",
                            CheckInfoManager.getInstance().getCheckList_all().get(index).getCmTp());
                    Gps gpsTemp = CheckInfoManager.getInstance().getCheckList_all().get(index).getGps_upload();
                    String lat, lng;
                    // Missing GPS becomes empty strings, so the report screen always receives lat
                    // and lng extras.
                    if (gpsTemp == null) {
                        lat = "";
                        lng = "";
                    } else {
                        lat = gpsTemp.getWgLat() + "";
                        lng = gpsTemp.getWgLon() + "";
                    }
                    // The same creator, time and coordinates are sent twice: once inside the
                    // "body" extra and once as the separate lat and lng extras.
                    UploadMessageInfo info = new UploadMessageInfo();
                    info.setPerson(CheckInfoManager.getInstance().getCheckList_all().get(index).getCreateManName());
                    info.setTime(CheckInfoManager.getInstance().getCheckList_all().get(index).getTime());
                    info.setLat(lat);
                    info.setLng(lng);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    intent.putExtra("body", info);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initContentView() {
        // isAlive is turned on here, before any fetch that could answer to the handler.
        resid = R.layout.activity_allcheck_progress;
        isAlive = true;
    }

    @Override
    protected void initTitle() {
        lay_title = findViewById(R.id.title_check);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("上报详情");
        tv_exit = (TextView) findViewById(R.id.tv_exit);
        tv_exit.setOnClickListener(this);
        tv_setting = (ImageView) findViewById(R.id.tv_setting);
        // The icon and its listener are set up but start hidden.
        tv_setting.setVisibility(View.GONE);
        tv_setting.setImageResource(R.drawable.ic_title_group);
        tv_setting.setOnClickListener(this);
    }

    @Override
    protected void initIntent() {
        // Defaults to -1, which initViews treats as bad data.
        index = getIntent().getIntExtra("listId", -1);
        // 无效下标时留空，由 initViews 提示数据有误
        operatStr = index < 0 ? "" : CheckInfoManager.getInstance().getCheckList_all()
                .get(index).getOperatStr();
        // The superclass runs only after index and operatStr are set.
        super.initIntent();
    }

    @Override
    protected void initViews() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("请稍候...");
        // The wait dialog stays up until the handler gets message 19 or the activity is destroyed.
        dialog.show();
        lv_take = (ListView) findViewById(R.id.listview_report);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(
                R.layout.activity_check_fin_borrow, null);
        // The borrow form is added as a non-selectable list header, so it scrolls together with
        // the progress timeline.
        lv_take.addHeaderView(layout, null, false);
        lv_take.setFocusable(false);
        mAdapter = new FinTimeLineAdapter(reportProgresslist, this);
        lv_take.setAdapter(mAdapter);
        btn_agree = (Button) findViewById(R.id.btn_agree);
        btn_disagree = (Button) findViewById(R.id.btn_disagree);
        btn_back = (Button) findViewById(R.id.btn_back);
        lend_person = (EditText) layout.findViewById(R.id.lend_person);
        lend_method = (EditText) layout.findViewById(R.id.lend_method);
        lend_extra = (EditText) layout.findViewById(R.id.lend_extra);
        lend_num = (EditText) layout.findViewById(R.id.lend_num);
        lend_way = (EditText) layout.findViewById(R.id.lend_way);
        report_per = (TextView) layout.findViewById(R.id.report_per);
        report_time = (TextView) layout.findViewById(R.id.report_time);
        report_state = (TextView) layout.findViewById(R.id.report_state);
        tv_local = (TextView) layout.findViewById(R.id.lend_location);
        tv_local.setOnClickListener(this);
        // The index check comes first, so get is never called with -1.
        if (index < 0 || CheckInfoManager.getInstance().getCheckList_all()
                .get(index).getGps_upload() == null) {
            tv_local.setText("暂无位置信息");
            tv_local.setVisibility(View.GONE);
        } else {
            tv_local.setPaintFlags(tv_local.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tv_local.setText("位置信息");
        }
        // Turning off focus on touch keeps these EditTexts display-only.
        lend_person.setFocusableInTouchMode(false);
        lend_method.setFocusableInTouchMode(false);
        lend_extra.setFocusableInTouchMode(false);
        lend_num.setFocusableInTouchMode(false);
        lend_way.setFocusableInTouchMode(false);
        btn_agree.setOnClickListener(this);
        btn_disagree.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        checkHttp = new CheckHttp();

        // With a bad index, only a toast is shown: the buttons keep their layout visibility, no
        // fetch starts, and super.initViews is not called.
        if (index < 0) {
            PrintTools.showMsgByToast("数据有误", this);
        } else {
            // Each button is shown when its digit appears anywhere in operatStr; for example "02"
            // shows agree and back and hides disagree.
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
            // The reply is handled by the handler's case 60.
            checkHttp.getCheckFinProgressList(CheckInfoManager.getInstance().getCheckList_all().get(index).getFlid(),
                    CheckInfoManager.getInstance().getCheckList_all().get(index).getCmTp(), handler, this,
                    60);
            super.initViews();
        }
    }

    @Override
    protected void initObjects() {
        super.initObjects();
    }

    /**
     * Builds a new full-screen comment popup each time and rebinds et_content, sp_next and steps,
     * which the send branch of onClick reads. isShow asks for the step spinner, but the spinner
     * stays hidden when the record has no steps.
     */
    private void initPopwindow(boolean isShow) {
        View cview = getLayoutInflater().inflate(R.layout.layout_check_disagree, null);
        pop_check = new PopupWindow(cview, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // The popup is made focusable so its EditText can take keyboard input; outside touches do
        // not close it, and the transparent background shows only the inflated layout.
        pop_check.setOutsideTouchable(false);
        pop_check.setFocusable(true);
        pop_check.setTouchable(true);
        pop_check.setAnimationStyle(R.style.pop_fromDownToTop);
        pop_check.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btn_send = (Button) cview.findViewById(R.id.btn_send_check);
        et_content = (EditText) cview.findViewById(R.id.check_desc);
        sp_next = (Spinner) cview.findViewById(R.id.sp_check_next);
        TextView tv_flag_step = (TextView) cview.findViewById(R.id.tv_flag_check_step);
        btn_send.setOnClickListener(this);
        if (isShow) {
            tv_flag_step.setVisibility(View.VISIBLE);
            sp_next.setVisibility(View.VISIBLE);
        } else {
            tv_flag_step.setVisibility(View.GONE);
            sp_next.setVisibility(View.GONE);
        }
        steps = CheckInfoManager.getInstance().getCheckList_all()
                .get(index).getSteps();
        CheckStepSpAdapter adapter = new CheckStepSpAdapter(steps, this);
        sp_next.setAdapter(adapter);
        // Hides the spinner and its label even when isShow is true, because there is no step to
        // choose.
        if (steps.size() < 1) {
            tv_flag_step.setVisibility(View.GONE);
            sp_next.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag first makes any message handled after this point a no-op; the popup
        // and dialog are dismissed before the superclass finishes.
        isAlive = false;
        if (pop_check!=null){
            pop_check.dismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
