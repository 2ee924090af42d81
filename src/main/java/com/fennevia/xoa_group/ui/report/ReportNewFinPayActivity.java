/*
 * Builds a finance payment request form: payment type and payment method are picked on a bottom
 * wheel popup, while project name, amount, contract id and remarks are typed in. onClick opens the
 * wheel for either picker, submits through uploadFinance, or returns to ReportKindActivity.
 * Network outcomes arrive as Message codes at the shared handler. A single popup field, pop,
 * serves both pickers and is cleared by its dismiss listener. The type ids and title read in
 * initIntent are echoed back whenever the form is left.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennevia.xoa_group.model.FinancePayInfo;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.ReportHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.tools.ReportLocation;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.wheel.StrericWheelAdapter;
import com.fennevia.xoa_group.view.wheel.WheelView;
import com.fennevia.xoa_tjnengyuan.R;

/**
 * 财务付款申请
 *
 */
public class ReportNewFinPayActivity extends BaseCompatActivity implements View.OnClickListener {
    /**
     * 返回 功能按钮 新建上报
     */
    private TextView tv_exit, tv_setting, tv_title;
    /**
     * 上报 确定 按钮
     */
    private Button btn_save, btn_sure;
    private TextView pay_property,pay_methods;
    private EditText pay_num,pay_extra,contract_id,project_name;
    private String title_name;
    private int secondType = 0, firstType = 0;
    private String layout_xml;
    private PopupWindow pop;
    /**
     * 上报信息---对话框
     */
    private ProgressDialog dialog_report;
    /**
     * Choices for the two pickers; the chosen text itself is what ends up in the view and in the
     * upload.
     */
    String[] payProperty={"应付款","预付款","带款提货","货到验收","进度款"};
    String[] paymethod={"电汇","支票","承兑汇票","现金"};
    /**
     * 处理网络请求返回的消息
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                /**关闭上报对话框*/
                case 10:
                    if (dialog_report != null) {
                        dialog_report.dismiss();
                    }
                    break;
                /**成功消息-上报成功*/
                case 11:
                    // 返回上报分类界面
                    Intent intent = new Intent(ReportNewFinPayActivity.this, ReportKindActivity.class);
                    intent.putExtra("secondType", secondType + "");
                    intent.putExtra("firstType", firstType + "");
                    intent.putExtra("layout_xml", "FormFinance");
                    intent.putExtra("title", title_name);
                    startActivity(intent);
                    finish();
                    break;
                case 12:
                    PrintTools.showMsgByToast("提交新上报失败，请重试", ReportNewFinPayActivity.this);
                    break;
                /**请填写完整数据*/
                case 13:
                    PrintTools.showMsgByToast("请填写完整数据", ReportNewFinPayActivity.this);
                    break;
                /**没有权限上报该内容*/
                case 18:
                    PrintTools.showMsgByToast("没有权限上报该内容", ReportNewFinPayActivity.this);
                    finish();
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
        resid = R.layout.activity_finance_pay;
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
        pay_property=(TextView) findViewById(R.id.pay_property);
        pay_property.setOnClickListener(this);
        pay_methods=(TextView) findViewById(R.id.pay_methods);
        pay_methods.setOnClickListener(this);

        // project_name is bound to the pay_name view and contract_id to pay_id; the field names
        // and view ids differ.
        project_name=(EditText) findViewById(R.id.pay_name);
        pay_num=(EditText) findViewById(R.id.pay_num);
        pay_extra=(EditText) findViewById(R.id.pay_extra);
        contract_id=(EditText) findViewById(R.id.pay_id);

        btn_save = (Button) findViewById(R.id.btn_upload);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_property:
                // Both pickers share showWheelDialog; the clicked view is passed in so that the
                // confirm button writes into the right field.
                showWheelDialog(v, payProperty);
                break;
            case R.id.pay_methods:
                showWheelDialog(v,paymethod);
                break;
            // 返回键
            case R.id.tv_exit:
                // Returns with the form kind fixed to FormFinance; ints become strings by
                // concatenation, e.g. 2 becomes "2", matching the Integer.valueOf parsing in
                // initIntent.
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
    private void uploadFinance()
    {
        // Copies all six fields as typed, including both picker labels, with no local check; a
        // picker left untouched sends whatever text its view currently holds.
        FinancePayInfo financePayInfo =new FinancePayInfo();
        financePayInfo.setPay_extra(pay_extra.getText().toString());
        financePayInfo.setContract_id(contract_id.getText().toString());
        financePayInfo.setPay_method(pay_methods.getText().toString());
        financePayInfo.setPay_num(pay_num.getText().toString());
        financePayInfo.setPay_property(pay_property.getText().toString());
        financePayInfo.setProject_name(project_name.getText().toString());
        dialog_report = new ProgressDialog(this);
        dialog_report.setMessage("请稍候...");
        dialog_report.show();
        ReportHttp report = new ReportHttp();
        // Requires User.getInstance().getGps() to return a non-null object for the coordinates.
        report.uploadNewFinPayReport(financePayInfo, User.getInstance().getGps().getWgLat(), User.getInstance().getGps().getWgLon(), secondType, firstType,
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
        // Built anew on each call and stored in pop, for whichever picker was clicked.
        final View showMp3List = getLayoutInflater().inflate(R.layout.layout_finance_dialog,null);
        pop=new PopupWindow(showMp3List,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        pop.setOutsideTouchable(false);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.pop_fromDownToTop);
        pop.setTouchable(true);
        pop.setBackgroundDrawable(new ColorDrawable(0));
        final WheelView wheelView=(WheelView) showMp3List.findViewById(R.id.finance_wheel);
        wheelView.setAdapter(new StrericWheelAdapter(items));
        // pay_property only supplies the window token for both pickers; Gravity.BOTTOM with zero
        // offsets places the popup at the bottom of the screen.
        pop.showAtLocation(pay_property, Gravity.BOTTOM,0,0);
        btn_sure=(Button) showMp3List.findViewById(R.id.btn_sure);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pop = null;
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextView)view).setText(wheelView.getCurrentItemValue());
                pop.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A popup still showing is dismissed so that its window does not outlive the activity.
        if (pop != null&&pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
        super.onDestroy();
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
