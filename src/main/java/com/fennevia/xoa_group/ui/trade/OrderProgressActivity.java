/*
 * Shows the progress record of one order, whose PBDO_Id arrives as an intent extra from the order
 * list. initViews binds fourteen TextViews and then requests the record through
 * OrderHttp.getOrderGuiji. The callback copies each OrderGuiji field into the matching view and
 * closes the wait dialog. The title bar's right-hand "位置" link opens OrderSingleMarkerActivity
 * with the text shown in tv_POL_Do_PNm and the company id LoginHttp.CMGT_ID, so the link's data
 * depends on the record having arrived first.
 */
package com.fennevia.xoa_group.ui.trade;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;

import com.fennevia.xoa_group.model.OrderGuiji;
import com.fennevia.xoa_group.net.LoginHttp;
import com.fennevia.xoa_group.net.OrderHttp;
import com.fennevia.xoa_group.ui.map.OrderSingleMarkerActivity;
import com.fennevia.xoa_tjnengyuan.R;

/**
 * @功能描述:订单进度
 */
public class OrderProgressActivity extends ActionBarActivity implements View.OnClickListener {

    private TextView tv_title, tv_choose;

    /**
     * Wait dialog shown while the record loads; it is also passed to OrderHttp with the request.
     */
    private ProgressDialog pdialog_http;

    private OrderHttp orderHttp;


    /**
     * Each view shows the OrderGuiji field of the same name and is filled only from the getList
     * callback.
     */
    private TextView tv_POL_Id;
    private TextView tv_POL_Oid;
    private TextView tv_POL_TPKey;
    private TextView tv_POL_TPNm;
    private TextView tv_POL_Yi_Tit;
    private TextView tv_POL_Yi_Con;
    private TextView tv_POL_Er_Tit;
    private TextView tv_POL_Er_Con;
    private TextView tv_POL_San_Tit;
    private TextView tv_POL_San_Con;
    private TextView tv_POL_Do_Pid;
    private TextView tv_POL_Do_PNm;
    private TextView tv_POL_FormJson;
    private TextView tv_crt_tm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_progress);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The layout's own title_check bar replaces the support action bar.
        getSupportActionBar().hide();

        // Both init methods look up views in the layout set above, so they must follow
        // setContentView.
        initTitle();
        initViews();

    }

    private void initTitle() {
        View title = findViewById(R.id.title_check);
        TextView tv_back = (TextView) title.findViewById(R.id.tv_exit);
        tv_back.setOnClickListener(this);
        tv_title = (TextView) title.findViewById(R.id.tv_title);
        tv_title.setText("订单进度");
        tv_choose = (TextView) title.findViewById(R.id.tv_setting);
        // Unlike the order list, this screen shows the right-hand title action and uses it as the
        // map link.
        tv_choose.setVisibility(View.VISIBLE);
        tv_choose.setOnClickListener(this);
        tv_choose.setText("位置");
        // setFlags replaces the paint's whole flag set with the underline flag rather than adding
        // the flag to the existing ones.
        tv_choose.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    private void initViews() {
        tv_POL_Id=(TextView)findViewById(R.id.tv_POL_Id);
        tv_POL_Oid=(TextView)findViewById(R.id.tv_POL_Oid);
        tv_POL_TPKey=(TextView)findViewById(R.id.tv_POL_TPKey);
        tv_POL_TPNm=(TextView)findViewById(R.id.tv_POL_TPNm);
        tv_POL_Yi_Tit=(TextView)findViewById(R.id.tv_POL_Yi_Tit);
        tv_POL_Yi_Con=(TextView)findViewById(R.id.tv_POL_Yi_Con);
        tv_POL_Er_Tit=(TextView)findViewById(R.id.tv_POL_Er_Tit);
        tv_POL_Er_Con=(TextView)findViewById(R.id.tv_POL_Er_Con);
        tv_POL_San_Tit=(TextView)findViewById(R.id.tv_POL_San_Tit);
        tv_POL_San_Con=(TextView)findViewById(R.id.tv_POL_San_Con);
        tv_POL_Do_Pid=(TextView)findViewById(R.id.tv_POL_Do_Pid);
        tv_POL_Do_PNm=(TextView)findViewById(R.id.tv_POL_Do_PNm);
        tv_POL_FormJson=(TextView)findViewById(R.id.tv_POL_FormJson);
        tv_crt_tm=(TextView)findViewById(R.id.tv_crt_tm);
        
        // The views are bound before the request below, because its callback writes into them.
        orderHttp = new OrderHttp();
        pdialog_http = new ProgressDialog(this);
        pdialog_http.setMessage("请稍候...");

        getList(true);
    }

    // 网络请求列表数据
    public void getList(final boolean show) {
        if (show) {
            pdialog_http.show();
        }

        // getStringExtra gives null if the launching intent carried no PBDO_Id, and the id is
        // passed to the request unchanged.
        orderHttp.getOrderGuiji(getIntent().getStringExtra("PBDO_Id"), this, pdialog_http,
                new OrderHttp.GetOrderGuijiCallback() {
                    @Override
                    public void getOrderGuiji(OrderGuiji orderGuiji) {
                        // All fourteen views are set on every response, each from its matching
                        // field.
                        tv_POL_Id.setText(orderGuiji.POL_Id);
                        tv_POL_Oid.setText(orderGuiji.POL_Oid);
                        tv_POL_TPKey.setText(orderGuiji.POL_TPKey);
                        tv_POL_TPNm.setText(orderGuiji.POL_TPNm);
                        tv_POL_Yi_Tit.setText(orderGuiji.POL_Yi_Tit);
                        tv_POL_Yi_Con.setText(orderGuiji.POL_Yi_Con);
                        tv_POL_Er_Tit.setText(orderGuiji.POL_Er_Tit);
                        tv_POL_Er_Con.setText(orderGuiji.POL_Er_Con);
                        tv_POL_San_Tit.setText(orderGuiji.POL_San_Tit);
                        tv_POL_Do_Pid.setText(orderGuiji.POL_Do_Pid);
                        tv_POL_San_Con.setText(orderGuiji.POL_San_Con);
                        tv_POL_Do_PNm.setText(orderGuiji.POL_Do_PNm);
                        tv_POL_FormJson.setText(orderGuiji.POL_FormJson);
                        tv_crt_tm.setText(orderGuiji.crt_tm);

                        // Unlike the order list, the dialog is dismissed whatever value show had.
                        if (pdialog_http != null) {
                            pdialog_http.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.tv_exit:
                finish();
                break;
            case R.id.tv_setting:
                // The car now carrying the order (the last step's POL_Do_PNm) of this customer.
                Intent intent = new Intent(OrderProgressActivity.this, OrderSingleMarkerActivity.class);
                // Reads the text on screen at click time, so a tap before the record arrives sends
                // the layout's initial text.
                intent.putExtra("CarNum", tv_POL_Do_PNm.getText().toString());
                // The company id is the same static value that the order list sends with its
                // requests.
                intent.putExtra("PBDO_CmpId", LoginHttp.CMGT_ID);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
