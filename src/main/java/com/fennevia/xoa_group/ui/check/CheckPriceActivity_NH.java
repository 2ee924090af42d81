/*
 * Shows the detail of one price report picked from the shared check list in CheckInfoManager and
 * lets the user approve, reject or send it back. initIntent resolves the list position and its
 * operation string, and initViews builds a ListView whose header holds the report fields.
 * initViews then shows the buttons that string allows and asks CheckHttp for the detail, tagged
 * with message code 67. The Handler built in initContentView reads the fetched model back from
 * CheckInfoManager and fills the header and the timeline list. A button click records a decision
 * code in foId and either submits at once or opens a comment popup. The submission goes through
 * CheckHttp with code 49, whose handler case confirms, broadcasts a list refresh and closes the
 * screen.
 */
package com.fennevia.xoa_group.ui.check;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.fennevia.xoa_group.adapter.CheckStepSpAdapter;
import com.fennevia.xoa_group.adapter.FinTimeLineAdapter;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.model.CheckModel;
import com.fennevia.xoa_group.model.FlowStep;
import com.fennevia.xoa_group.model.Gps;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.ReportPriceProcessModel;
import com.fennevia.xoa_group.model.ReportProgressInfo;
import com.fennevia.xoa_group.model.UploadMessageInfo;
import com.fennevia.xoa_group.net.CheckHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.ui.map.MapSingleMarkerActivity;
import com.fennevia.xoa_group.ui.report.ReportPriceProgressActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckPriceActivity_NH extends BaseCompatActivity implements View.OnClickListener {
    /**
     * Set true when the handler is created and false in onDestroy; the handler checks it first so
     * a late network reply never touches views of a destroyed activity.
     */
    private boolean isAlive = false;
    private TextView tv_title;
    private TextView tv_exit;
    private TextView tv_local;
    private ImageView tv_setting;
    private Button btn_agree;
    private Button btn_disagree;
    private Button btn_back;
    private View lay_title;
    private Handler handler;
    private ListView lv_take;
    /**
     * Replaced by a fresh PopupWindow on every initPopwindow call, so it always refers to the
     * latest popup, which is the one case 49 and onDestroy dismiss.
     */
    private PopupWindow pop_check;
    private Spinner sp_next;
    private EditText et_content;
    private ProgressDialog dialog;
    /**
     * Decision code chosen by the last button: "1" for agree, "2" for disagree, "3" for back; the
     * send button refuses to submit while it is null or empty.
     */
    private String foId;

    private FinTimeLineAdapter mAdapter;

    /**
     * Shared with mAdapter, which keeps this same instance, so refreshes must clear and refill it
     * in place rather than assign a new list.
     */
    private List<Map<String, String>> reportProgresslist = new ArrayList<Map<String, String>>();

    /**
     * Position of the report in CheckInfoManager's getCheckList_all(); every later lookup of flid,
     * flowtype, GPS and steps goes through it.
     */
    private int index;
    /**
     * Lists the permitted actions as digits; initViews shows a button for each digit found.
     */
    private String operatStr;
    private CheckHttp checkHttp;
    /**
     * Next-step choices for the reject popup, loaded in initPopwindow and indexed by the spinner's
     * selected position when sending.
     */
    private List<FlowStep> steps;
    private EditText project_name;
    private TextView et_xucai1shu, et_xucai1yaoqiu;
    private TextView et_xucai2shu, et_xucai2yaoqiu;
    private TextView et_xucai3shu, et_xucai3yaoqiu;
    private EditText contract_id;
    private EditText pay_num;
    private EditText pay_property;
    private EditText pay_methods;
    private EditText pay_extra;

    /**
     * The seven header rows each combine an icon, a material text, a label and a container, filled
     * from the model's seven slot getters in order.
     */
    ImageView image_type1, image_type2, image_type3, image_type4, image_type5, image_type6, image_type7;

    TextView edit_mater1, edit_mater2, edit_mater3, edit_mater4, edit_mater5, edit_mater6, edit_mater7;

    TextView text_result, text_cankao, text_myresult, text_difference;

    TextView edit_company, edit_banxing;

    TextView leng_type1, leng_type2, leng_type3, leng_type4, leng_type5, leng_type6, leng_type7;

    LinearLayout linear1, linear2, linear3, linear4, linear5, linear6, linear7;

    private TextView report_per, report_time, report_state, report_location;

    @Override
    protected void initContentView() {
        resid = R.layout.activity_allcheck_progress;
        isAlive = true;

        // Every case returns false, and any message code other than 67, 49 and 19 is ignored.
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (!isAlive) return false;
                switch (msg.what) {
                    // Fetch result for the request made in initViews; the data is read from
                    // CheckInfoManager, not from the message, so it reflects whatever model the
                    // manager currently holds.
                    case 67:
                        ReportPriceProcessModel payInfo = CheckInfoManager.getInstance()
                                .getReportPriceProcessModel();
                        if (payInfo != null) {
                            // Each slot string must be non-null; a non-empty one must also contain
                            // "|", or substring(0, -1) throws. For "A|B：C" the label gets "A" and
                            // the material text gets "C"; with no full-width colon, indexOf gives
                            // -1 and the whole string is shown.
                            if (!payInfo.getYi().equals("")) {
                                image_type1.setVisibility(View.VISIBLE);
                                edit_mater1.setVisibility(View.VISIBLE);
                                edit_mater1.setText(payInfo.getYi().substring(payInfo.getYi().indexOf("：") + 1));
                                leng_type1.setText(payInfo.getYi().substring(0, payInfo.getYi().indexOf("|")));
                                System.out.println("image_type1:" + payInfo.getYi());
                                // The icon is chosen from the full slot string, so a marker
                                // character in the label part also counts.
                                setImage(payInfo.getYi(), image_type1);
                            } else {
                                image_type1.setVisibility(View.GONE);
                                edit_mater1.setVisibility(View.GONE);
                                linear1.setVisibility(View.GONE);
                            }
                            if (!payInfo.getEr().equals("")) {
                                image_type2.setVisibility(View.VISIBLE);
                                edit_mater2.setVisibility(View.VISIBLE);
                                edit_mater2.setText(payInfo.getEr().substring(payInfo.getEr().indexOf("：") + 1));
                                leng_type2.setText(payInfo.getEr().substring(0, payInfo.getEr().indexOf("|")));
                                System.out.println("leng_type2:" + payInfo.getEr());
                                setImage(payInfo.getEr(), image_type2);
                            } else {
                                image_type2.setVisibility(View.GONE);
                                edit_mater2.setVisibility(View.GONE);
                                linear2.setVisibility(View.GONE);
                            }
                            if (!payInfo.getSan().equals("")) {
                                image_type3.setVisibility(View.VISIBLE);
                                edit_mater3.setVisibility(View.VISIBLE);
                                edit_mater3.setText(payInfo.getSan().substring(payInfo.getSan().indexOf("：") + 1));
                                leng_type3.setText(payInfo.getSan().substring(0, payInfo.getSan().indexOf("|")));
                                System.out.println("leng_type3:" + payInfo.getSan());
                                setImage(payInfo.getSan(), image_type3);
                            } else {
                                image_type3.setVisibility(View.GONE);
                                edit_mater3.setVisibility(View.GONE);
                                linear3.setVisibility(View.GONE);
                            }
                            if (!payInfo.getSi().equals("")) {
                                image_type4.setVisibility(View.VISIBLE);
                                edit_mater4.setVisibility(View.VISIBLE);
                                edit_mater4.setText(payInfo.getSi().substring(payInfo.getSi().indexOf("：") + 1));

                                leng_type4.setText(payInfo.getSi().substring(0, payInfo.getSi().indexOf("|")));
                                System.out.println("leng_type4:" + payInfo.getSi());
                                setImage(payInfo.getSi(), image_type4);
                            } else {
                                image_type4.setVisibility(View.GONE);
                                edit_mater4.setVisibility(View.GONE);
                                linear4.setVisibility(View.GONE);
                            }
                            if (!payInfo.getWu().equals("")) {
                                image_type5.setVisibility(View.VISIBLE);
                                edit_mater5.setVisibility(View.VISIBLE);
                                edit_mater5.setText(payInfo.getWu().substring(payInfo.getWu().indexOf("：") + 1));
                                leng_type5.setText(payInfo.getWu().substring(0, payInfo.getWu().indexOf("|")));
                                System.out.println("leng_type5:" + payInfo.getWu());
                                setImage(payInfo.getWu(), image_type5);
                            } else {
                                image_type5.setVisibility(View.GONE);
                                edit_mater5.setVisibility(View.GONE);
                                linear5.setVisibility(View.GONE);
                            }
                            if (!payInfo.getLiu().equals("")) {
                                image_type6.setVisibility(View.VISIBLE);
                                edit_mater6.setVisibility(View.VISIBLE);
                                edit_mater6.setText(payInfo.getLiu().substring(payInfo.getLiu().indexOf("：") + 1));
                                leng_type6.setText(payInfo.getLiu().substring(0, payInfo.getLiu().indexOf("|")));
                                System.out.println("leng_type6:" + payInfo.getLiu());
                                setImage(payInfo.getLiu(), image_type6);
                            } else {
                                image_type6.setVisibility(View.GONE);
                                edit_mater6.setVisibility(View.GONE);
                                linear6.setVisibility(View.GONE);
                            }
                            if (!payInfo.getQi().equals("")) {
                                image_type7.setVisibility(View.VISIBLE);
                                edit_mater7.setVisibility(View.VISIBLE);
                                edit_mater7.setText(payInfo.getQi().substring(payInfo.getQi().indexOf("：") + 1));
                                leng_type7.setText(payInfo.getQi().substring(0, payInfo.getQi().indexOf("|")));
                                System.out.println("leng_type7:" + payInfo.getQi());
                                setImage(payInfo.getQi(), image_type7);
                            } else {
                                image_type7.setVisibility(View.GONE);
                                edit_mater7.setVisibility(View.GONE);
                                linear7.setVisibility(View.GONE);
                            }
                            // The two header texts below are copied as given, with no empty or
                            // null handling.
                            edit_company.setText(payInfo.getKhnm());
                            edit_banxing.setText(payInfo.getPbnm());

                            // Missing numbers default to 0, so an empty field displays as "0.0",
                            // as Float text does.
                            float refer = 0;
                            float myresult = 0;
                            float report = 0;
                            float inRefer = 0;

                            // Refer and report are compared with "" directly and so must not be
                            // null; inrefer alone is null-checked. A value that is not a number
                            // makes parseFloat throw NumberFormatException.
                            if (!payInfo.getRefer().equals("")) {
                                refer = Float.parseFloat(payInfo.getRefer());
                            }
                            if (!payInfo.getReport().equals("")) {
                                report = Float.parseFloat(payInfo.getReport());
                            }
                            if (payInfo.getInrefer() != null && !payInfo.getInrefer().equals("")) {
                                inRefer = Float.parseFloat(payInfo.getInrefer());
                            }

                            // Note the mapping: text_result shows inrefer and text_cankao shows
                            // refer; the difference below uses inrefer, and refer is only
                            // displayed.
                            text_result.setText(inRefer + "");
                            text_cankao.setText(refer + "");
                            text_myresult.setText(report + "");
                            myresult = report;
                            // difference rounded to three decimals, never shown below zero
                            float biaoshu = (float) (Math.round((myresult - inRefer) * 1000)) / 1000;
                            if (biaoshu <= 0) {
                                text_difference.setText("0");
                            } else {
                                text_difference.setText(biaoshu + "");
                            }

                            report_state.setText(payInfo.getFstate());
                            report_time.setText(payInfo.getCtm());
                            report_per.setText(payInfo.getDoPNm());


                            et_xucai1shu.setText(payInfo.getJian1shu());
                            et_xucai1yaoqiu.setText(payInfo.getJian1yaoqiu());
                            et_xucai2shu.setText(payInfo.getJian2shu());
                            et_xucai2yaoqiu.setText(payInfo.getJian2yaoqiu());
                            et_xucai3shu.setText(payInfo.getJian3shu());
                            et_xucai3yaoqiu.setText(payInfo.getJian3yaoqiu());

                            // The timeline is refilled from CheckInfoManager's progress line, then
                            // the adapter is told to redraw from its shared list.
                            reportProgresslist.clear();
                            reportProgresslist.addAll(CheckInfoManager.getInstance().getFinProgressLine());
                            mAdapter.notifyDataSetInvalidated();
                        }
                        break;

                    // Reply to sendCheck: the popup is closed before finish so no window outlives
                    // the activity, and the broadcast lets any list screen listening for
                    // "action_list_refresh" reload.
                    case 49:
                        PrintTools.showMsgByToast("提交成功", CheckPriceActivity_NH.this);
                        if (pop_check != null && pop_check.isShowing()) {
                            pop_check.dismiss();
                        }
                        Intent intent = new Intent("action_list_refresh");
                        sendBroadcast(intent);
                        finish();
                        break;

                    // Closes the progress dialog opened at the start of initViews; no other case
                    // dismisses it.
                    case 19:
                        if (dialog != null) dialog.dismiss();
                        break;

                }
                return false;
            }
        });
    }

    /**
     * Picks the row icon by testing the text for three marker characters in a fixed order; the
     * first match wins, so a text containing several gets the earlier icon, and a text with none
     * gets the default icon.
     */
    public void setImage(String text, ImageView imageView) {
        if (text.contains("面")) {
            imageView.setImageResource(R.drawable.ic_mian);
        } else if (text.contains("芯")) {
            imageView.setImageResource(R.drawable.ic_xin);
        } else if (text.contains("里")) {
            imageView.setImageResource(R.drawable.ic_li);
        } else {
            imageView.setImageResource(R.drawable.ic_leng);
        }
    }

    @Override
    protected void initTitle() {
        lay_title = findViewById(R.id.title_check);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("上报详情");

        tv_exit = (TextView) findViewById(R.id.tv_exit);
        tv_exit.setOnClickListener(this);

        tv_setting = (ImageView) findViewById(R.id.tv_setting);
        // The settings icon is hidden, so its onClick case runs only if something makes it visible
        // again.
        tv_setting.setVisibility(View.GONE);
        tv_setting.setImageResource(R.drawable.ic_title_group);
        tv_setting.setOnClickListener(this);
    }

    @Override
    protected void initIntent() {
        // The "listId" extra defaults to -1, and get(index) runs right away, so the extra must be
        // a valid position in getCheckList_all or the lookup throws before initViews is reached.
        index = getIntent().getIntExtra("listId", -1);
        operatStr = CheckInfoManager.getInstance().getCheckList_all().get(index).getOperatStr();
        super.initIntent();
    }

    @Override
    protected void initViews() {
        // The dialog stays up until message 19 arrives; the fetch itself reports through code 67.
        dialog = new ProgressDialog(this);
        dialog.setMessage("请稍候...");
        dialog.show();
        lv_take = (ListView) findViewById(R.id.listview_report);
        lv_take.setFocusable(false);


        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View headerView = mInflater.inflate(R.layout.activity_check_pricenh, null);
        // The report fields live in a separate header layout, so the timeline rows and the form
        // scroll together; passing false makes the header unselectable.
        lv_take.addHeaderView(headerView, null, false);

        mAdapter = new FinTimeLineAdapter(reportProgresslist, this);

        lv_take.setAdapter(mAdapter);

        btn_agree = (Button) findViewById(R.id.btn_agree);
        btn_disagree = (Button) findViewById(R.id.btn_disagree);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_agree.setOnClickListener(this);
        btn_disagree.setOnClickListener(this);
        btn_back.setOnClickListener(this);

        image_type1 = (ImageView) headerView.findViewById(R.id.image_type1);
        image_type2 = (ImageView) headerView.findViewById(R.id.image_type2);
        image_type3 = (ImageView) headerView.findViewById(R.id.image_type3);
        image_type4 = (ImageView) headerView.findViewById(R.id.image_type4);
        image_type5 = (ImageView) headerView.findViewById(R.id.image_type5);
        image_type6 = (ImageView) headerView.findViewById(R.id.image_type6);
        image_type7 = (ImageView) headerView.findViewById(R.id.image_type7);

        leng_type1 = (TextView) headerView.findViewById(R.id.leng_type1);
        leng_type2 = (TextView) headerView.findViewById(R.id.leng_type2);
        leng_type3 = (TextView) headerView.findViewById(R.id.leng_type3);
        leng_type4 = (TextView) headerView.findViewById(R.id.leng_type4);
        leng_type5 = (TextView) headerView.findViewById(R.id.leng_type5);
        leng_type6 = (TextView) headerView.findViewById(R.id.leng_type6);
        leng_type7 = (TextView) headerView.findViewById(R.id.leng_type7);

        edit_mater1 = (TextView) headerView.findViewById(R.id.edit_mater1);
        edit_mater2 = (TextView) headerView.findViewById(R.id.edit_mater2);
        edit_mater3 = (TextView) headerView.findViewById(R.id.edit_mater3);
        edit_mater4 = (TextView) headerView.findViewById(R.id.edit_mater4);
        edit_mater5 = (TextView) headerView.findViewById(R.id.edit_mater5);
        edit_mater6 = (TextView) headerView.findViewById(R.id.edit_mater6);
        edit_mater7 = (TextView) headerView.findViewById(R.id.edit_mater7);

        linear1 = (LinearLayout) headerView.findViewById(R.id.linear1);
        linear2 = (LinearLayout) headerView.findViewById(R.id.linear2);
        linear3 = (LinearLayout) headerView.findViewById(R.id.linear3);
        linear4 = (LinearLayout) headerView.findViewById(R.id.linear4);
        linear5 = (LinearLayout) headerView.findViewById(R.id.linear5);
        linear6 = (LinearLayout) headerView.findViewById(R.id.linear6);
        linear7 = (LinearLayout) headerView.findViewById(R.id.linear7);

        edit_company = (TextView) headerView.findViewById(R.id.edit_company);
        edit_banxing = (TextView) headerView.findViewById(R.id.edit_banxing);

        text_result = (TextView) headerView.findViewById(R.id.text_result);
        text_cankao = (TextView) headerView.findViewById(R.id.text_cankao);
        text_myresult = (TextView) headerView.findViewById(R.id.text_myresult);
        text_difference = (TextView) headerView.findViewById(R.id.text_difference);


        report_per = (TextView) headerView.findViewById(R.id.report_per);
        report_time = (TextView) headerView.findViewById(R.id.report_time);
        report_state = (TextView) headerView.findViewById(R.id.report_state);
        report_location = (TextView) headerView.findViewById(R.id.report_location);
        report_location.setOnClickListener(this);
        // With no uploaded GPS, the location link is hidden; otherwise it is underlined to look
        // clickable and opens the map in onClick.
        if (CheckInfoManager.getInstance().getCheckList_all().get(index).getGps_upload() == null) {
            report_location.setText("暂无位置信息");
            report_location.setVisibility(View.GONE);
        } else {
            report_location.setPaintFlags(report_location.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            report_location.setText("位置信息");
        }
        checkHttp = new CheckHttp();

        // operatStr and the GPS lookup above have already used index, so this branch only decides
        // whether the buttons and the fetch are set up.
        if (index < 0) {
            PrintTools.showMsgByToast("数据有误", this);
        } else {
            // These are substring checks, so each digit is tested on its own: for "02", agree and
            // back are shown and disagree is hidden.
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
            // Must run before the request, because message 67 writes into the text views bound
            // here.
            findViewInit(headerView);
            // The reply is expected as message 67 on this handler, which fills the header.
            checkHttp.getCheckPriceList(CheckInfoManager.getInstance().getCheckList_all().get(index).getFlid(), CheckInfoManager.getInstance().getCheckList_all().get(index).getCmTp(), handler, this, 67);
            // The superclass initViews is reached only on this branch.
            super.initViews();

        }

    }


    @Override
    protected void initObjects() {
        super.initObjects();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agree:
                foId = "1";
                // Items whose okbak is "1" require a comment, so agree opens the popup without the
                // step spinner; otherwise the approval is sent at once with an empty
                // ReportProgressInfo and no target step, and code 49 reports the result.
                if (CheckInfoManager.getInstance().getCheckList_all().get(index).getOkbak().equals("1")) {
                    initPopwindow(false);
                    pop_check.showAsDropDown(lay_title);

                } else {
                    checkHttp.sendCheck(CheckInfoManager.getInstance().getCheckList_all().get(index).getFlowtype(), CheckInfoManager.getInstance().getCheckList_all().get(index).getFlid(), new ReportProgressInfo(), foId, "", handler, this, 49);
                }
                break;
            case R.id.btn_disagree:
                // Only a rejection shows the next-step spinner, because only foId "2" sends a
                // target step id.
                foId = "2";
                initPopwindow(true);
                pop_check.showAsDropDown(lay_title);
                break;
            case R.id.btn_back:
                foId = "3";
                initPopwindow(false);
                pop_check.showAsDropDown(lay_title);
                break;
            // Same as the report_location case below: the marker is built from the item's uploaded
            // GPS, creator and time.
            case R.id.pay_location:
                if (CheckInfoManager.getInstance().getCheckList_all().get(index).getGps_upload() != null) {
                    Gps gps = CheckInfoManager.getInstance().getCheckList_all().get(index).getGps_upload();
                    MapMarker centerMarker = new MapMarker();
                    centerMarker.setLocation(new LatLng(gps.getWgLat(), gps.getWgLon()));
                    centerMarker.setUname(CheckInfoManager.getInstance().getCheckList_all().get(index).getCreateManName());
                    centerMarker.setTime(CheckInfoManager.getInstance().getCheckList_all().get(index).getTime());
                    centerMarker.setStat(true);
                    // The marker reaches the map screen only through the CheckInfoManager
                    // singleton; the intent carries no extras.
                    CheckInfoManager.getInstance().setCenterMarker(centerMarker);
                    Intent intent = new Intent(CheckPriceActivity_NH.this, MapSingleMarkerActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.report_location:
                if (CheckInfoManager.getInstance().getCheckList_all().get(index).getGps_upload() != null) {
                    Gps gps = CheckInfoManager.getInstance().getCheckList_all().get(index).getGps_upload();
                    MapMarker centerMarker = new MapMarker();
                    centerMarker.setLocation(new LatLng(gps.getWgLat(), gps.getWgLon()));
                    centerMarker.setUname(CheckInfoManager.getInstance().getCheckList_all().get(index).getCreateManName());
                    centerMarker.setTime(CheckInfoManager.getInstance().getCheckList_all().get(index).getTime());
                    centerMarker.setStat(true);
                    CheckInfoManager.getInstance().setCenterMarker(centerMarker);
                    Intent intent = new Intent(CheckPriceActivity_NH.this, MapSingleMarkerActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_exit:
                finish();
                break;
            case R.id.tv_setting:
                // Only the list size is checked, not index, before the item is read.
                if (CheckInfoManager.getInstance().getCheckList_all().size() > 0) {
                    Intent intent2 = new Intent(CheckPriceActivity_NH.this, ReportPriceProgressActivity.class);
                    intent2.putExtra("type", CheckInfoManager.getInstance().getCheckList_all().get(index).getFlowtype());
                    intent2.putExtra("fpiID", CheckInfoManager.getInstance().getCheckList_all().get(index).getFlid());
                    intent2.putExtra("cmTp", CheckInfoManager.getInstance().getCheckList_all().get(index).getCmTp());
                    intent2.putExtra("isReport", "check");
                    // Without GPS, lat and lng are passed as empty strings, both as extras and
                    // inside the UploadMessageInfo body.
                    String lat = "", lng = "";
                    Gps gps = CheckInfoManager.getInstance().getCheckList_all().get(index).getGps_upload();
                    if (gps == null) {
                        lat = "";
                        lng = "";
                    } else {
                        lat = gps.getWgLat() + "";
                        lng = gps.getWgLon() + "";
                    }
                    UploadMessageInfo body = new UploadMessageInfo();
                    body.setPerson(CheckInfoManager.getInstance().getCheckList_all().get(index).getCreateManName());
                    body.setTime(CheckInfoManager.getInstance().getCheckList_all().get(index).getTime());
                    body.setLat(lat);
                    body.setLng(lng);
                    intent2.putExtra("lat", lat);
                    intent2.putExtra("lng", lng);
                    intent2.putExtra("body", body);
                    startActivity(intent2);
                }
                break;
            // Submits from the latest popup: foId picks the decision, the popup's text becomes the
            // comment, and the result returns as message 49.
            case R.id.btn_send_check:
                if (foId != null && !foId.equals("")) {
                    String content = et_content.getText().toString();
                    ReportProgressInfo info = new ReportProgressInfo();
                    info.setContent(content);
                    String tofsid = "";
                    // A target step is sent only for a rejection with at least one step; it uses
                    // the spinner position, which lines up with steps because the spinner's
                    // adapter was built from that list.
                    if (foId.equals("2") && steps.size() > 0) {
                        tofsid = steps.get(sp_next.getSelectedItemPosition()).getId();
                    }
                    checkHttp.sendCheck(CheckInfoManager.getInstance().getCheckList_all().get(index).getFlowtype(), CheckInfoManager.getInstance().getCheckList_all().get(index).getFlid(), info, foId, tofsid, handler, this, 49);

                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new full-screen popup on every call and points et_content and sp_next at its views,
     * so the send button always reads the newest popup.
     */
    private void initPopwindow(boolean isSpShow) {
        View cview = getLayoutInflater().inflate(R.layout.layout_check_disagree, null);
        pop_check = new PopupWindow(cview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pop_check.setOutsideTouchable(false);
        // Focusable lets the popup's EditText take keyboard input, and with outside touches off
        // the popup is left through its own buttons or the back key.
        pop_check.setFocusable(true);
        pop_check.setTouchable(true);

        pop_check.setAnimationStyle(R.style.pop_fromDownToTop);
        // A transparent background drawable is set so the popup's own layout supplies the whole
        // look.
        pop_check.setBackgroundDrawable(new ColorDrawable(0));

        Button btn_send = (Button) cview.findViewById(R.id.btn_send_check);
        et_content = (EditText) cview.findViewById(R.id.check_desc);
        sp_next = (Spinner) cview.findViewById(R.id.sp_check_next);
        TextView tv_flag_step = (TextView) cview.findViewById(R.id.tv_flag_check_step);
        btn_send.setOnClickListener(this);
        if (isSpShow) {
            tv_flag_step.setVisibility(View.VISIBLE);
            sp_next.setVisibility(View.VISIBLE);
        } else {
            tv_flag_step.setVisibility(View.GONE);
            sp_next.setVisibility(View.GONE);
        }
        // steps must be non-null because size() is called on it; the spinner gets its adapter even
        // when hidden, so the position lookup in onClick stays valid.
        steps = CheckInfoManager.getInstance().getCheckList_all().get(index).getSteps();
        CheckStepSpAdapter adapter = new CheckStepSpAdapter(steps, this);
        sp_next.setAdapter(adapter);
        // With no steps the spinner is hidden even for a rejection, and onClick then sends an
        // empty step id.
        if (steps.size() < 1) {
            tv_flag_step.setVisibility(View.GONE);
            sp_next.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the three count and requirement views from the header that message 67 fills; the field
     * names say "shu" while the view ids say "count".
     */
    private void findViewInit(View cview) {
        et_xucai1shu = (TextView) cview.findViewById(R.id.et_xucai1count);
        et_xucai1yaoqiu = (TextView) cview.findViewById(R.id.et_xucai1yaoqiu);
        et_xucai2shu = (TextView) cview.findViewById(R.id.et_xucai2count);
        et_xucai2yaoqiu = (TextView) cview.findViewById(R.id.et_xucai2yaoqiu);
        et_xucai3shu = (TextView) cview.findViewById(R.id.et_xucai3count);
        et_xucai3yaoqiu = (TextView) cview.findViewById(R.id.et_xucai3yaoqiu);

    }

    @Override
    protected void onDestroy() {
        // Cleared first so any reply still queued for the handler is dropped instead of updating
        // destroyed views.
        isAlive = false;
        // A popup still showing when the activity goes away would leak its window, so it is
        // dismissed before the superclass tears down.
        if (pop_check != null) pop_check.dismiss();
        super.onDestroy();
    }
}
