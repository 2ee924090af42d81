/*
 * Shows one financial report: a header with its person or project, amount, method, note, date and
 * an optional map link, above a timeline of its progress. initIntent reads ids and coordinates
 * from string extras. initViews builds the header, shows a progress dialog and asks ReportHttp to
 * load the progress for fpiID and cmTp through this screen's handler. Message 15 fills the header
 * from the payment, lending or loan record it carries and refreshes the timeline from
 * ReportInfoManager, and message 14 dismisses the dialog. The isActivity flag stops the handler
 * from touching views once the screen is destroyed.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.fennevia.xoa_group.adapter.FinTimeLineAdapter;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.core.ReportInfoManager;
import com.fennevia.xoa_group.model.FinanceLendInfo;
import com.fennevia.xoa_group.model.FinanceLoanInfo;
import com.fennevia.xoa_group.model.FinancePayInfo;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.UploadMessageInfo;
import com.fennevia.xoa_group.net.ReportHttp;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.ui.map.MapSingleMarkerActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportFinProgressActivity extends BaseCompatActivity implements View.OnClickListener {

    private ListView lv_take;
    private FinTimeLineAdapter mAdapter;

    /**
     * Backing list of the timeline adapter. It is cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    private List<Map<String, String>> reportProgresslist=new ArrayList<>();

    private LinearLayout liner_name;
    private TextView text_name;

    private LinearLayout liner_num;
    private TextView text_num;

    private LinearLayout liner_method;
    private TextView text_method;

    private LinearLayout liner_extra;
    private TextView text_extra;

    private LinearLayout liner_date;
    private TextView text_date;

    private TextView report_location;

    /**
     * Passed to ReportHttp, together with cmTp, to choose which report's progress is loaded.
     */
    private String fpiID;
    private int cmTp;

    private int type;

    /**
     * Coordinates are kept as strings. If either one is null, empty or "0", the location link is
     * hidden.
     */
    private String lat;
    private String lng;

    /**
     * Report body from the "body" extra. It supplies the name and time for the map marker; when it
     * is null, taps on the location link are ignored.
     */
    private UploadMessageInfo info;

    private ProgressDialog dialog_report;

    /**
     * True from initContentView until onDestroy; the handler checks it before anything else.
     */
    boolean isActivity = false;

    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages that arrive after onDestroy are dropped, so no view of the destroyed screen
            // is updated.
            if (!isActivity) {
                return false;
            }
            switch (msg.what){
                case 15:
                    // The type of msg.obj chooses how the header is filled: a payment puts its
                    // project name in the name row, while lending and loan records put their
                    // person there. An object of any other type leaves the header unchanged but
                    // still refreshes the timeline.
                    if(msg.obj instanceof FinancePayInfo)
                    {
                        FinancePayInfo payInfo=(FinancePayInfo)msg.obj;
                        // Only a value with exactly one space is cut to the part before it, e.g.
                        // "A B" shows "A". With two or more spaces the split gives three or more
                        // parts, and the date text is left as it was.
                        if(payInfo.getPay_date().contains(" ")){
                            String[]strings=payInfo.getPay_date().split(" ");
                            if (strings.length == 2) {
                                text_date.setText(strings[0]);
                            }
                        }else{
                            text_date.setText(payInfo.getPay_date());
                        }
                        text_extra.setText(payInfo.getPay_extra());
                        text_method.setText(payInfo.getPay_method());
                        text_name.setText(payInfo.getProject_name());
                        text_num.setText(payInfo.getPay_num());
                    }else if(msg.obj instanceof FinanceLendInfo)
                    {
                        FinanceLendInfo lendInfo=(FinanceLendInfo)msg.obj;
                        if(lendInfo.getLend_date().contains(" ")){
                            String[]strings=lendInfo.getLend_date().split(" ");
                            if (strings.length == 2) {
                                text_date.setText(strings[0]);
                            }
                        }else{
                            text_date.setText(lendInfo.getLend_date());
                        }
                        text_extra.setText(lendInfo.getLend_extra());
                        text_method.setText(lendInfo.getLend_method());
                        text_name.setText(lendInfo.getLend_person());
                        text_num.setText(lendInfo.getLend_num());
                    }else if(msg.obj instanceof FinanceLoanInfo)
                    {
                        FinanceLoanInfo loanInfo=(FinanceLoanInfo)msg.obj;
                        if (loanInfo.getLoan_date().contains(" ")) {
                            String[] strings = loanInfo.getLoan_date().split(" ");
                            if (strings.length == 2) {
                                text_date.setText(strings[0]);
                            }
                        } else {
                            text_date.setText(loanInfo.getLoan_date());
                        }
                        // No note is read for a loan, so its row is hidden instead of filled.
                        liner_extra.setVisibility(View.GONE);
                        text_method.setText(loanInfo.getLoan_method());
                        text_name.setText(loanInfo.getLoan_person());
                        text_num.setText(loanInfo.getLoan_num());
                    }
                    // The timeline is refilled from ReportInfoManager's progress entries, not from
                    // msg.obj.
                    reportProgresslist.clear();
                    reportProgresslist.addAll(ReportInfoManager.getInstance().getFinProgressMarkers());
                    // Makes the list rebuild its rows from the refilled data.
                    mAdapter.notifyDataSetInvalidated();
                     break;
                case 14:
                    if (dialog_report != null) {
                        dialog_report.dismiss();
                    }

                    break;
            }
            return false;
        }
    });

    @Override
    protected void initContentView() {
        resid = R.layout.activity_report_progress;
        isActivity = true;
    }

    @Override
    protected void onDestroy() {
        isActivity = false;
        // Dismissing here keeps the dialog from outliving the window when message 14 has not
        // arrived.
        if (dialog_report != null) {
            dialog_report.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void initTitle() {
        View title = findViewById(R.id.layout_title);
        TextView tv_back = (TextView) title.findViewById(R.id.tv_exit);
        tv_back.setOnClickListener(this);
        TextView tv_title = (TextView) title.findViewById(R.id.tv_title);
        tv_title.setText("任务进度");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exit:
                finish();
                break;
            case R.id.report_location:
                // Without a report body there is no name or time for the marker, so the tap is
                // ignored.
                if(info==null)return;
                MapMarker centerMarker = new MapMarker();
                // The link is visible only when neither value is null, empty or "0", so both
                // strings are parsed here.
                centerMarker.setLocation(new LatLng(Double.parseDouble(lat),Double.parseDouble(lng)));
                centerMarker.setUname(info.getPerson());
                centerMarker.setTime(info.getTime());
                centerMarker.setStat(true);
                // The marker reaches the map screen through the CheckInfoManager singleton, not
                // through the intent.
                CheckInfoManager.getInstance().setCenterMarker(centerMarker);
                Intent intent = new Intent(this, MapSingleMarkerActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void initIntent() {
        super.initIntent();
        // type and cmTp arrive as strings and are parsed with Integer.valueOf, so a missing or
        // non-numeric extra throws NumberFormatException while the screen starts.
        type = Integer.valueOf(getIntent().getStringExtra("type"));
        fpiID=getIntent().getStringExtra("fpiID");
        cmTp = Integer.valueOf(getIntent().getStringExtra("cmTp"));
        lat=getIntent().getStringExtra("lat");
        lng=getIntent().getStringExtra("lng");
        info=(UploadMessageInfo)getIntent().getSerializableExtra("body");
    }

    @Override
    protected void initViews() {
        lv_take=(ListView)findViewById(R.id.listview_report);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headView = inflater.inflate(R.layout.progressfinlist_headview, null);
        // The header is added before setAdapter and cannot be selected (false). Its views are
        // looked up from headView, not from the activity.
        lv_take.addHeaderView(headView, null, false);
        mAdapter = new FinTimeLineAdapter(reportProgresslist,this);
        lv_take.setAdapter(mAdapter);

        liner_name=(LinearLayout)headView.findViewById(R.id.liner_name);
        text_name=(TextView)headView.findViewById(R.id.report_name);

        liner_num = (LinearLayout) headView.findViewById(R.id.liner_num);
        text_num = (TextView) headView.findViewById(R.id.report_num);

        liner_method = (LinearLayout) headView.findViewById(R.id.liner_method);
        text_method = (TextView) headView.findViewById(R.id.report_method);

        liner_extra = (LinearLayout) headView.findViewById(R.id.liner_extra);
        text_extra = (TextView) headView.findViewById(R.id.report_extra);

        liner_date = (LinearLayout) headView.findViewById(R.id.liner_date);
        text_date = (TextView) headView.findViewById(R.id.report_date);

        report_location = (TextView) headView.findViewById(R.id.report_location);
        report_location.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        report_location.setOnClickListener(this);
        // If either coordinate is null, empty or "0", the link is hidden; e.g. lat "0" hides it
        // whatever lng holds.
        if (lat== null|| lat.equals("") || lat.equals("0")||lng== null|| lng.equals("") || lng.equals("0")) {
            report_location.setVisibility(View.GONE);
        }
        // The dialog stays up until the handler receives message 14 or the screen is destroyed.
        dialog_report = new ProgressDialog(this);
        dialog_report.setMessage("请稍候...");
        dialog_report.show();
        // The request starts after mAdapter has been set, so any message 15 that follows finds an
        // adapter to notify.
        ReportHttp reportHttp=new ReportHttp();
        reportHttp.getReportFinProgressList(fpiID, cmTp, handler, this);

        super.initViews();
    }
}
