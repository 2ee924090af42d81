/*
 * Shows the progress of one price report. The launching Intent supplies the report ID, mode,
 * coordinates and an UploadMessageInfo, and initViews builds a ListView with a non-selectable
 * header for the report details before starting a ReportHttp request that answers through the
 * shared handler. On message 14 the handler closes the waiting dialog. On message 15 it fills up
 * to seven material slots, the price comparison and the extra count fields from a
 * ReportPriceProcessModel, then reloads the timeline rows from ReportInfoManager. isActivity gates
 * the handler so replies after onDestroy touch no views, and the location link opens a map screen
 * with a marker built from the intent data.
 */
package com.fennevia.xoa_group.ui.report;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.fennevia.xoa_group.adapter.FinTimeLineAdapter;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.core.ReportInfoManager;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.ReportPriceProcessModel;
import com.fennevia.xoa_group.model.UploadMessageInfo;
import com.fennevia.xoa_group.net.ReportHttp;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.ui.map.MapSingleMarkerActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, so the back label and the location link share one onClick that
 * switches on the view ID.
 */
public class ReportPriceProgressActivity_NH extends BaseCompatActivity implements View.OnClickListener {
    private ListView lv_take;
    private TextView text_name;
    private TextView text_khname;
    private TextView edit_banxing;
    private TextView text_refer;
    private TextView text_upload;
    private TextView text_difference;
    private TextView text_result;
    private TextView text_banxing;
    private String cmTp;

    private TextView report_per;
    private TextView report_time;
    private TextView report_state;
    /**
     * Seven parallel slot groups: index n of image_type, edit_mater, leng_type and linear belongs
     * to the nth model string, getYi through getQi, in that order.
     */
    ImageView image_type1, image_type2, image_type3, image_type4, image_type5, image_type6, image_type7;
    TextView edit_mater1, edit_mater2, edit_mater3, edit_mater4, edit_mater5, edit_mater6, edit_mater7;
    TextView leng_type1, leng_type2, leng_type3, leng_type4, leng_type5, leng_type6, leng_type7;
    LinearLayout linear1, linear2, linear3, linear4, linear5, linear6, linear7;
    private LinearLayout liner_date;
    private LinearLayout liner_name;
    private LinearLayout liner_num;
    private LinearLayout liner_method;
    private LinearLayout liner_extra;
    private FinTimeLineAdapter mAdapter;
    /**
     * The adapter holds this very list instance, so the handler refills it in place; assigning a
     * new list here would leave the adapter showing the old one.
     */
    private List<Map<String, String>> reportProgresslist = new ArrayList<>();
    /**
     * lat and lng stay strings so initViews can test them for null, empty and "0" before anything
     * parses them.
     */
    private String fpiID;
    private String lat;
    private String lng;
    private String isReport;
    private TextView report_location;
    /**
     * Supplies the name and time shown on the map marker; without it the location link does
     * nothing.
     */
    private UploadMessageInfo info;
    /**
     * True from initContentView until onDestroy; the handler drops every message while it is
     * false.
     */
    boolean isActivity = false;
    private ProgressDialog dialog_report;

    /**
     * Three count and requirement pairs, bound by findViewInit from the header and written only
     * when message 15 carries a model.
     */
    private TextView et_xucai1shu, et_xucai1yaoqiu, et_xucai2shu, et_xucai2yaoqiu, et_xucai3shu, et_xucai3yaoqiu;

    /**
     * Picks the icon by the first marker character found, tested in fixed order, so a string
     * containing both 面 and 芯 gets ic_mian because the first match returns. Anything matching none
     * of the three gets ic_leng. The parameter shadows the field of the same name, and the whole
     * slot string is searched, so a marker anywhere in it counts.
     */
    public void setImage(String cmTp, ImageView cmTpImage) {
        if(cmTp.contains("面")){
            cmTpImage.setImageResource(R.drawable.ic_mian);
            return;
        }
        if(cmTp.contains("芯")){
            cmTpImage.setImageResource(R.drawable.ic_xin);
            return;
        }
        if(cmTp.contains("里")){
            cmTpImage.setImageResource(R.drawable.ic_li);
            return;
        }
        cmTpImage.setImageResource(R.drawable.ic_leng);
    }

    @Override
    protected void initContentView() {
        // Passes the layout ID to the base class through resid and marks the activity live, so
        // handler messages are processed from here on.
        resid = R.layout.activity_report_progress;
        isActivity = true;
    }

    @Override
    protected void onDestroy() {
        // Cleared before dismissing, so a reply arriving during teardown is ignored; a dialog
        // still showing when its activity is destroyed would leak its window.
        isActivity = false;
        if (dialog_report != null) {
            dialog_report.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void initTitle() {
        View view = findViewById(R.id.layout_title);
        TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
        // tv_exit acts as the back button; its click reaches the tv_exit case in onClick and
        // finishes the activity.
        tv_back.setOnClickListener(this);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("任务进度");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_location:
                // Only reachable when report_location is visible, which initViews allows only when
                // lat and lng are non-empty and not "0", so parseDouble always gets text to work
                // on.
                if (null != info) {
                    MapMarker centerMarker = new MapMarker();
                    centerMarker.setLocation(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
                    centerMarker.setUname(info.getPerson());
                    centerMarker.setTime(info.getTime());
                    centerMarker.setStat(true);
                    // The marker is passed through the CheckInfoManager singleton rather than the
                    // Intent, so it has to be stored before startActivity.
                    CheckInfoManager.getInstance().setCenterMarker(centerMarker);
                    Intent intent = new Intent(this, MapSingleMarkerActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_exit:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initIntent() {
        super.initIntent();
        // initViews reads isReport, lat, lng and fpiID, so these extras must be loaded before it
        // runs; isReport must be present, since initViews calls equals on it directly.
        fpiID = getIntent().getStringExtra("fpiID");
        cmTp = getIntent().getStringExtra("cmTp");
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        isReport = getIntent().getStringExtra("isReport");
        info = (UploadMessageInfo)getIntent().getSerializableExtra("body");
    }


    @Override
    protected void initViews() {
        lv_take = (ListView) findViewById(R.id.listview_report);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.progresspricelistnh_headview, null);
        // The header is added before setAdapter, an order older ListView versions require; the
        // false flag keeps the header from being selectable like a timeline row.
        lv_take.addHeaderView(headerView, null, false);
        // The adapter starts empty; rows appear only once message 15 arrives.
        mAdapter = new FinTimeLineAdapter(reportProgresslist, this);
        lv_take.setAdapter(mAdapter);
        text_name = (TextView) headerView.findViewById(R.id.report_name);
        text_khname = (TextView) headerView.findViewById(R.id.report_khname);
        text_banxing = (TextView) headerView.findViewById(R.id.report_banxing);
        text_refer = (TextView) headerView.findViewById(R.id.report_refer);
        text_upload = (TextView) headerView.findViewById(R.id.report_upload);
        text_result = (TextView) headerView.findViewById(R.id.text_result);

        text_difference = (TextView) headerView.findViewById(R.id.text_difference);
        LinearLayout liner_content3 = (LinearLayout) findViewById(R.id.liner_content3);
        LinearLayout liner_content4 = (LinearLayout) findViewById(R.id.liner_content4);
        LinearLayout ly_caozuo = (LinearLayout) findViewById(R.id.ly_caozuo);
        // Only the exact string "report" hides liner_content4; any other value, including a
        // different letter case, shows it.
        if (isReport.equals("report")) {
            liner_content4.setVisibility(View.GONE);


        } else {
            liner_content4.setVisibility(View.VISIBLE);
        }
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
        // Binds the six count and requirement views from the same header, so they exist before any
        // reply can fill them.
        findViewInit(headerView);
        edit_banxing = (TextView) headerView.findViewById(R.id.edit_banxing);
        report_per = (TextView) headerView.findViewById(R.id.report_per);
        report_time = (TextView) headerView.findViewById(R.id.report_time);
        report_state = (TextView) headerView.findViewById(R.id.report_state);
        report_location = (TextView) headerView.findViewById(R.id.report_location);
        // Underlined so the location reads as a link; its click is handled in onClick.
        report_location.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        report_location.setOnClickListener(this);
        // Coordinates count as missing when null, empty or exactly "0"; a value such as "0.0"
        // passes the test and leaves the link visible.
        if (null == lat || lat.equals("") || lat.equals("0") || null == lng || lng.equals("") || lng.equals("0")) {
            report_location.setVisibility(View.GONE);
        }


        // The dialog stays up until the handler receives what 14 or the activity is destroyed.
        dialog_report = new ProgressDialog(this);
        dialog_report.setMessage("请稍候...");
        dialog_report.show();
        // The request starts only after every header view is bound and the dialog is showing, so a
        // reply that comes back quickly cannot reach a view that has not been bound yet.
        ReportHttp http = new ReportHttp();
        http.getReportPriceProgressList(fpiID,handler,this);
        super.initViews();
    }

    /**
     * Created as a field, so it binds to the Looper of the thread that builds the activity, the
     * main thread, and its callback runs where views may be changed. Returning false also lets
     * Handler.handleMessage run, which a plain Handler leaves empty.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Drops messages that arrive after onDestroy, when the header views and the dialog are
            // no longer in use.
            if (!isActivity) {
                return false;
            }
            switch (msg.what) {
                // Case 15 never closes the dialog, so the dialog closes only when a 14 arrives or
                // the activity is destroyed.
                case 14:
                    if (dialog_report != null) {
                        dialog_report.dismiss();
                    }
                    break;
                case 15:
                    // A non-model obj skips all header updates but still falls through to the
                    // timeline reload below.
                    if (msg.obj instanceof ReportPriceProcessModel) {
                        ReportPriceProcessModel pricemodel = (ReportPriceProcessModel) msg.obj;
                        // Each of the seven slot strings is handled the same way. For a value like
                        // "A|B：C", leng_type gets "A", the text before the first '|', and
                        // edit_mater gets "C", the text after the first full-width colon. With no
                        // full-width colon, indexOf returns -1, plus one gives 0, and the whole
                        // string is shown. Each string must be non-null and contain a '|'. An
                        // empty string hides the slot instead.
                        if (!pricemodel.getYi().equals("")) {
                            image_type1.setVisibility(View.VISIBLE);
                            edit_mater1.setVisibility(View.VISIBLE);
                            edit_mater1.setText(pricemodel.getYi().substring(pricemodel.getYi().indexOf("：") + 1));
                            leng_type1.setText(pricemodel.getYi().substring(0, pricemodel.getYi().indexOf("|")));
                            System.out.println("image_type1:" + pricemodel.getYi());
                            // The whole slot string is passed, so setImage also sees the text
                            // around the '|' and the colon.
                            setImage(pricemodel.getYi(), image_type1);

                        } else {
                            image_type1.setVisibility(View.GONE);
                            edit_mater1.setVisibility(View.GONE);
                            // Only this branch changes linearN, and the visible branch never sets
                            // it back, so a slot hidden by one message stays hidden in later ones.
                            linear1.setVisibility(View.GONE);
                        }
                        if (!pricemodel.getEr().equals("")) {
                            image_type2.setVisibility(View.VISIBLE);
                            edit_mater2.setVisibility(View.VISIBLE);
                            edit_mater2.setText(pricemodel.getEr().substring(pricemodel.getEr().indexOf("：") + 1));
                            leng_type2.setText(pricemodel.getEr().substring(0, pricemodel.getEr().indexOf("|")));
                            System.out.println("image_type2:" + pricemodel.getEr());

                            setImage(pricemodel.getEr(), image_type2);

                        } else {
                            image_type2.setVisibility(View.GONE);
                            edit_mater2.setVisibility(View.GONE);
                            linear2.setVisibility(View.GONE);
                        }
                        if (!pricemodel.getSan().equals("")) {
                            image_type3.setVisibility(View.VISIBLE);
                            edit_mater3.setVisibility(View.VISIBLE);
                            edit_mater3.setText(pricemodel.getSan().substring(pricemodel.getSan().indexOf("：") + 1));
                            leng_type3.setText(pricemodel.getSan().substring(0, pricemodel.getSan().indexOf("|")));
                            System.out.println("image_type3:" + pricemodel.getSan());

                            setImage(pricemodel.getSan(), image_type3);

                        } else {
                            image_type3.setVisibility(View.GONE);
                            edit_mater3.setVisibility(View.GONE);
                            linear3.setVisibility(View.GONE);
                        }
                        if (!pricemodel.getSi().equals("")) {
                            image_type4.setVisibility(View.VISIBLE);
                            edit_mater4.setVisibility(View.VISIBLE);
                            edit_mater4.setText(pricemodel.getSi().substring(pricemodel.getSi().indexOf("：") + 1));
                            leng_type4.setText(pricemodel.getSi().substring(0, pricemodel.getSi().indexOf("|")));
                            System.out.println("image_type4:" + pricemodel.getSi());

                            setImage(pricemodel.getSi(), image_type4);

                        } else {
                            image_type4.setVisibility(View.GONE);
                            edit_mater4.setVisibility(View.GONE);
                            linear4.setVisibility(View.GONE);
                        }
                        if (!pricemodel.getWu().equals("")) {
                            image_type5.setVisibility(View.VISIBLE);
                            edit_mater5.setVisibility(View.VISIBLE);
                            edit_mater5.setText(pricemodel.getWu().substring(pricemodel.getWu().indexOf("：") + 1));
                            leng_type5.setText(pricemodel.getWu().substring(0, pricemodel.getWu().indexOf("|")));
                            System.out.println("image_type5:" + pricemodel.getWu());

                            setImage(pricemodel.getWu(), image_type5);

                        } else {
                            image_type5.setVisibility(View.GONE);
                            edit_mater5.setVisibility(View.GONE);
                            linear5.setVisibility(View.GONE);
                        }
                        if (!pricemodel.getLiu().equals("")) {
                            image_type6.setVisibility(View.VISIBLE);
                            edit_mater6.setVisibility(View.VISIBLE);
                            edit_mater6.setText(pricemodel.getLiu().substring(pricemodel.getLiu().indexOf("：") + 1));
                            leng_type6.setText(pricemodel.getLiu().substring(0, pricemodel.getLiu().indexOf("|")));
                            System.out.println("image_type6:" + pricemodel.getLiu());

                            setImage(pricemodel.getLiu(), image_type6);

                        } else {
                            image_type6.setVisibility(View.GONE);
                            edit_mater6.setVisibility(View.GONE);
                            linear6.setVisibility(View.GONE);
                        }

                        if (!pricemodel.getQi().equals("")) {
                            image_type7.setVisibility(View.VISIBLE);
                            edit_mater7.setVisibility(View.VISIBLE);
                            edit_mater7.setText(pricemodel.getQi().substring(pricemodel.getQi().indexOf("：") + 1));
                            leng_type7.setText(pricemodel.getQi().substring(0, pricemodel.getQi().indexOf("|")));
                            System.out.println("image_type7:" + pricemodel.getQi());

                            setImage(pricemodel.getQi(), image_type7);

                        } else {
                            image_type7.setVisibility(View.GONE);
                            edit_mater7.setVisibility(View.GONE);
                            linear7.setVisibility(View.GONE);
                        }

                        text_khname.setText(pricemodel.getKhnm());
                        text_name.setText(pricemodel.getTit());
                        text_refer.setText(pricemodel.getRefer());

                        // Both values default to 0: report when its string is empty, inrefer when
                        // it is null.
                        float report = 0;
                        float inrefer = 0;
                        if (!pricemodel.getReport().equals("")) {
                            report = Float.parseFloat(pricemodel.getReport());
                        }
                        if (pricemodel.getInrefer() != null) {
                            inrefer = Float.parseFloat(pricemodel.getInrefer());
                        }
                        // The raw strings are displayed rather than the parsed floats, so an empty
                        // report shows blank text while counting as 0 in the difference.
                        text_upload.setText(pricemodel.getReport());
                        text_result.setText(pricemodel.getInrefer());
                        // The difference is rounded to three decimals. With report 12.3456 and
                        // inrefer 10, num is 2.3456; times 1000 is 2345.6, which rounds to 2346,
                        // and dividing by 1000f gives 2.346.
                        float num = report - inrefer;
                        num = Math.round(num * 1000) / 1000f;
                        // A zero or negative difference shows as "0", so a report of 8 against an
                        // inrefer of 10 displays 0 rather than -2.
                        if (num <= 0) {
                            text_difference.setText("0");
                        } else {
                            text_difference.setText(num + "");
                        }
                        edit_banxing.setText(pricemodel.getPbnm());
                        text_banxing.setText(pricemodel.getFnm());

                        report_state.setText(pricemodel.getFstate());
                        report_time.setText(pricemodel.getCtm());
                        report_per.setText(pricemodel.getDoPNm());
                        et_xucai1shu.setText(pricemodel.getJian1shu());
                        et_xucai1yaoqiu.setText(pricemodel.getJian1yaoqiu());
                        et_xucai2shu.setText(pricemodel.getJian2shu());
                        et_xucai2yaoqiu.setText(pricemodel.getJian2yaoqiu());
                        et_xucai3shu.setText(pricemodel.getJian3shu());
                        et_xucai3yaoqiu.setText(pricemodel.getJian3yaoqiu());
                    }
                    // Runs for every message 15, whether or not it carries a model. The rows are
                    // copied from the ReportInfoManager singleton rather than from msg.obj, and
                    // the list is cleared first so repeated messages do not stack duplicate rows.
                    reportProgresslist.clear();
                    reportProgresslist.addAll(ReportInfoManager.getInstance().getFinProgressMarkers());
                    // The adapter wraps this same list, so telling it the data changed is enough;
                    // the ListView then rebuilds its rows from the refilled list.
                    mAdapter.notifyDataSetInvalidated();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Looks up the three count and requirement pairs inside the header passed in; the view IDs end
     * in "count" while the fields end in "shu".
     */
    private void findViewInit(View view) {


        et_xucai1shu = (TextView) view.findViewById(R.id.et_xucai1count);
        et_xucai1yaoqiu = (TextView) view.findViewById(R.id.et_xucai1yaoqiu);
        et_xucai2shu = (TextView) view.findViewById(R.id.et_xucai2count);
        et_xucai2yaoqiu = (TextView) view.findViewById(R.id.et_xucai2yaoqiu);
        et_xucai3shu = (TextView) view.findViewById(R.id.et_xucai3count);
        et_xucai3yaoqiu = (TextView) view.findViewById(R.id.et_xucai3yaoqiu);
    }
}
