/*
 * Builds a finance loan request form: the requester name comes from User.getInstance(), the loan
 * method is picked on a bottom wheel popup, the department is picked from a popup list fetched
 * over the network, and the amount and details are typed in. Clicks go through onClick, which
 * opens the wheel, requests departments, submits through uploadFinance or returns to
 * ReportKindActivity. Network outcomes arrive as Message codes at the shared handler, which closes
 * the progress dialog, navigates back, shows a toast, or builds and shows the department list.
 * initIntent must have read secondType, firstType and title before they are echoed back on upload
 * or exit. Each popup is kept in a field that its dismiss listener resets to null.
 */
package com.fennevia.xoa_group.ui.report;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fennevia.xoa_group.model.FinanceLoanInfo;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.ReportHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.tools.ReportLocation;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.wheel.StrericWheelAdapter;
import com.fennevia.xoa_group.view.wheel.WheelView;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 财务借款申请
 *
 */
public class ReportNewFinLoanActivity extends BaseCompatActivity implements View.OnClickListener {
    /**执行填充*/
    private SimpleAdapter adapter;
    /**需要填充的部门列表的项目界面*/
    private PopupWindow popDepart,popWheel;
    /** 返回 功能按钮 新建上报 */
    private TextView tv_exit, tv_setting, tv_title;
    /** 上报 确定 按钮 */
    private Button btn_save,btn_sure;
    private View view;
    private TextView loan_method, loan_per,loan_depart;
    private EditText loan_num,loan_detail;
    private String title_name;
    private int secondType = 0, firstType = 0;
    private String layout_xml;
    /**借款方式选项列表*/
    String[] loanMethod = {"挂账", "冲账", "付款"};
    /** 上报信息---对话框 */
    private ProgressDialog dialog_report;
    /**部门列表*/
    private List<Map<String, String>> departList  = new ArrayList<Map<String, String>>();
    boolean[] flags;
    /**
     * 处理网络请求返回的消息
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Closes the progress dialog opened by the latest department request or upload, if
                // one exists.
                case 10:
                    if (dialog_report != null) {
                        dialog_report.dismiss();
                    }
                    break;
                // Success path: go back to the category screen with the same type ids and title,
                // passed as strings, and close this form.
                case 11:
                    // 返回上报分类界面
                    Intent intent = new Intent(ReportNewFinLoanActivity.this, ReportKindActivity.class);
                    intent.putExtra("secondType", secondType + "");
                    intent.putExtra("firstType", firstType + "");
                    intent.putExtra("layout_xml", "FormFinance");
                    intent.putExtra("title", title_name);
                    startActivity(intent);
                    finish();
                    break;
                case 12:
                    PrintTools.showMsgByToast("提交新上报失败，请重试", ReportNewFinLoanActivity.this);
                    break;
                case 13:
                    PrintTools.showMsgByToast("请填写完整数据", ReportNewFinLoanActivity.this);
                    break;
                /**没有权限上报该内容*/
                case 18:
                    PrintTools.showMsgByToast("没有权限上报该内容", ReportNewFinLoanActivity.this);
                    finish();
                    break;
                /*部门列表请求返回*/
                case 19:
                    departList .clear();
                    departList .addAll((List<Map<String, String>>) msg.obj);
                    initPopupWindowDepartList(departList);
                    popDepart.showAsDropDown(tv_title);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initContentView() {
        // Layout id handed to the base activity through the inherited resid field.
        resid = R.layout.activity_finance_loan;
    }

    @Override
    protected void initTitle() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("新建上报");
        tv_exit = (TextView) findViewById(R.id.tv_exit);
        tv_exit.setOnClickListener(this);
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        tv_setting.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // 如果设置没有打开GPS定位，就获取当前定位
        if (!SharedPreferenceTools.getInstance().getNotificationGps(this)) {
            new ReportLocation().getLocation(this);
        }
        loan_method = (TextView) findViewById(R.id.loan_method);
        loan_method.setOnClickListener(this);
        loan_per = (TextView) findViewById(R.id.loan_per);
        // The requester field is filled once from User.getInstance() and has no click listener, so
        // it cannot be changed on this form.
        loan_per.setText(com.fennevia.xoa_group.model.User.getInstance().getRealName());
        loan_depart=(TextView) findViewById(R.id.loan_depart);
        loan_depart.setOnClickListener(this);
        loan_num = (EditText) findViewById(R.id.loan_num);
        loan_detail = (EditText) findViewById(R.id.loan_detail);
        btn_save = (Button) findViewById(R.id.btn_upload);
        btn_save.setOnClickListener(this);
        ReportHttp reportHttp=new ReportHttp();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loan_method :
                showWheelDialog(v, loanMethod);
                break;
            // Acts as a toggle: with a popup open it is closed and forgotten; otherwise a progress
            // dialog that outside touches cannot dismiss is shown and departments are requested,
            // the list arriving later as code 19.
            case R.id.loan_depart:
                if (popDepart != null) {
                    popDepart.dismiss();
                    popDepart = null;
                } else {
                    dialog_report = new ProgressDialog(this);
                    dialog_report.setMessage("请稍等......");
                    dialog_report.setCanceledOnTouchOutside(false);
                    dialog_report.show();
                    ReportHttp reportHttp=new ReportHttp();
                    reportHttp.getReportDepart(handler,this);
                }
                break;
            // 返回键
            case R.id.tv_exit:
                Intent intent = new Intent(this, ReportKindActivity.class);
                intent.putExtra("secondType", secondType + "");
                intent.putExtra("firstType", firstType + "");
                intent.putExtra("layout_xml", "FormFinance");
                intent.putExtra("title", title_name);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_upload:
                uploadFinance();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing still-open popups before the activity goes away keeps their windows from
        // outliving it.
        if (popDepart != null) {
            popDepart.dismiss();
            popDepart = null;
        }
        if (popWheel != null) {
            popWheel.dismiss();
            popWheel = null;
        }
        super.onDestroy();
    }
    private void uploadFinance()
    {
        FinanceLoanInfo financeLoanInfo =new FinanceLoanInfo();
        financeLoanInfo.setLoan_method(loan_method.getText().toString());
        financeLoanInfo.setLoan_depart(loan_depart.getText().toString());
        // The department id lives in the view's tag, set only when a list item is picked; with no
        // pick an empty id is sent.
        if(loan_depart.getTag()!=null){
            financeLoanInfo.setLoan_departid(loan_depart.getTag().toString());
        }else{
            financeLoanInfo.setLoan_departid("");
        }
        // Amount and details are sent as typed strings, with no local check.
        financeLoanInfo.setLoan_num(loan_num.getText().toString());
        financeLoanInfo.setLoan_details(loan_detail.getText().toString());
        dialog_report = new ProgressDialog(this);
        dialog_report.setMessage("请稍候...");
        dialog_report.show();
        ReportHttp report = new ReportHttp();
        // Requires User.getInstance().getGps() to return a non-null object for the coordinates.
        report.uploadNewFinLoanReport(financeLoanInfo, User.getInstance().getGps().getWgLat(), User.getInstance().getGps().getWgLon(), secondType, firstType,
                handler, this);

    }
    @Override
    protected void initIntent() {
        super.initIntent();
        // Both type extras must be decimal strings; a missing or non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        secondType = Integer.valueOf(getIntent().getStringExtra("secondType"));
        firstType = Integer.valueOf(getIntent().getStringExtra("firstType"));
        title_name = getIntent().getStringExtra("title");
        layout_xml = getIntent().getStringExtra("layout_xml");
    }
    private void showWheelDialog(final View view,String[] items)
    {
        // A fresh wheel popup is built on every call; its confirm button writes the wheel's
        // current value into the clicked view.
        final View showMp3List = getLayoutInflater().inflate(R.layout.layout_finance_dialog, null);
        popWheel = new PopupWindow(showMp3List, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popWheel.setOutsideTouchable(false);
        popWheel.setFocusable(true);
        popWheel.setTouchable(true);
        popWheel.setAnimationStyle(R.style.pop_fromDownToTop);
        popWheel.setBackgroundDrawable(new ColorDrawable(0));
        final WheelView wheelView = (WheelView) showMp3List.findViewById(R.id.finance_wheel);
        wheelView.setAdapter(new StrericWheelAdapter(items));
        // loan_method only supplies the window token; Gravity.BOTTOM with zero offsets pins the
        // popup to the bottom of the screen.
        popWheel.showAtLocation(loan_method,Gravity.BOTTOM,0,0);
        btn_sure = (Button) showMp3List.findViewById(R.id.btn_sure);
        popWheel.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popWheel = null;
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextView)view).setText(wheelView.getCurrentItemValue());
                popWheel.dismiss();
            }
        });
    }
    /**
     * 初始化部门列表弹出窗口
     * @param departs
     */
    protected void initPopupWindowDepartList(final List<Map<String, String>> departs) {
        View showMp3List = getLayoutInflater().inflate(R.layout.layout_mp3_list, null);

        // Full-screen and focusable, so touches go to the list rather than the form beneath.
        popDepart = new PopupWindow(showMp3List, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popDepart.setOutsideTouchable(false);
        popDepart.setFocusable(true);
        popDepart.setTouchable(true);
        popDepart.setAnimationStyle(R.style.pop_fromTopToDown);
        popDepart.setBackgroundDrawable(new ColorDrawable(0));

        ListView mp3ListView = (ListView) showMp3List.findViewById(R.id.mp3_list);
        // Each map's d_id is bound to list_id and d_nm to list_name in item_report_loandepart
        // rows.
        adapter = new SimpleAdapter(ReportNewFinLoanActivity.this, departs, R.layout.item_report_loandepart, new String[]{"d_id", "d_nm"}, new int[]{R.id.list_id, R.id.list_name});
        mp3ListView.setAdapter(adapter);
        // 点击部门项，显示所选部门并记录其ID
        mp3ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first fires the listener that nulls popDepart, so the next
                // loan_depart click requests the list again instead of toggling.
                if (popDepart != null) {
                    popDepart.dismiss();
                }
                loan_depart.setText((CharSequence) departs.get(position).get("d_nm"));
                loan_depart.setTag(departs.get(position).get("d_id"));
            }
        });
        // 弹出窗口关闭时置空
        popDepart.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popDepart = null;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns to the category screen like tv_exit; the event is still passed on
        // to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, ReportKindActivity.class);
            intent.putExtra("secondType", secondType + "");
            intent.putExtra("firstType", firstType + "");
            intent.putExtra("layout_xml", "FormFinance");
            intent.putExtra("title", title_name);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
