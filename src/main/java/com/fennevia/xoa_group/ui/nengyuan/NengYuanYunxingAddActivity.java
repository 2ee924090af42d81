/*
 * Form screen for one record. In entry mode the user picks a site name from
 * NengYuanYunxinglistZhanMingActivity, picks a date from a wheel dialog, types the readings and
 * submits them through HotYunXingHttp.addHotYunXing. Detail mode is chosen when the intent carries
 * type "1" and a HuanReZhanInfo under "name"; it fills the same fields read-only and hides the
 * upload button. The picker's reply arrives in onActivityResult and fills the site field.
 * Submission results come back as messages on mhandler, and only the success code closes the
 * screen.
 */
package com.fennevia.xoa_group.ui.nengyuan;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevia.xoa_group.net.HotYunXingHttp;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.wheel.DateDialog;
import com.fennevia.xoa_tjnengyuan.R;

public class NengYuanYunxingAddActivity extends BaseCompatActivity implements
        View.OnClickListener{
    private TextView tvtitle;
    /**
     * Request code for the site-name picker; onActivityResult only accepts replies carrying this
     * value, so other results leave the site field unchanged.
     */
    private final int requestCode = 10000;
    /**
     * Gray overlay view handed to the date dialog together with the date field.
     */
    private View viewBigGray;
    private TextView tv_zhanming ,tv_riqi;
    private EditText et_mianji,et_shuizhibiao,et_shuixiaohao,et_dianzhibiao,et_dianxiaohao,
    et_rezhibiao,et_rexiaohao,et_guzhangsm;
    private Button btn_upload;

    @Override
    protected void initContentView() {
        resid = R.layout.activity_nengyuan_newbiao_;
    }

    @Override
    protected void initTitle() {
        View view = findViewById(R.id.title_check);

        TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
        tv_back.setOnClickListener(this);
        tvtitle=(TextView) view.findViewById(R.id.tv_title);
        tvtitle.setText("新增记录");

        TextView tv_choose = (TextView) view.findViewById(R.id.tv_setting);
        tv_choose.setOnClickListener(this);
        // The right-hand title action stays registered but hidden, so this screen offers only the
        // back action in its title bar.
        tv_choose.setVisibility(View.GONE);

    }

    @Override
    protected void initViews() {
        tv_zhanming= (TextView) findViewById(R.id.tv_zhanming);
        tv_zhanming.setOnClickListener(this);
        tv_riqi= (TextView) findViewById(R.id.tv_riqi);

        et_mianji= (EditText) findViewById(R.id.et_mianji);
        et_shuizhibiao= (EditText) findViewById(R.id.et_shuizhibiao);
        et_shuixiaohao= (EditText) findViewById(R.id.et_shuixiaohao);
        et_dianzhibiao= (EditText) findViewById(R.id.et_dianzhibiao);
        et_dianxiaohao= (EditText) findViewById(R.id.et_dianxiaohao);
        et_rezhibiao= (EditText) findViewById(R.id.et_rezhibiao);
        et_rexiaohao= (EditText) findViewById(R.id.et_rexiaohao);
        et_guzhangsm= (EditText) findViewById(R.id.et_guzhangsm);

        viewBigGray= findViewById(R.id.vbiggray);
        tv_riqi.setOnClickListener(this);



        btn_upload= (Button) findViewById(R.id.btn_upload);
        btn_upload.setOnClickListener(this);

        new HotYunXingHttp();
        super.initViews();

        //跳过来获取数据的  有个加载数据
        if(getIntent().getStringExtra("type").equals("1")){
            // Detail mode needs both type "1" and a parcelable record. With type "1" but no
            // record, or with any other type such as the "0" sent by the list's add action, the
            // screen stays an editable blank form.
            if(getIntent().getParcelableExtra("name")!=null){
                HuanReZhanInfo info= getIntent().getParcelableExtra("name");
                tvtitle.setText("详情");
                btn_upload.setVisibility(View.GONE);
                tv_zhanming.setText(info.HTR_SiteName);
                et_mianji.setText(info.HTR_M);
                et_shuizhibiao.setText(info.HTR_Mark1);
                et_shuixiaohao.setText(info.HTR_Consumption1);
                et_dianzhibiao.setText(info.HTR_Mark2);
                et_dianxiaohao.setText(info.HTR_Consumption2);
                et_rezhibiao.setText(info.HTR_Mark3);
                et_rexiaohao.setText(info.HTR_Consumption3);
                et_guzhangsm.setText(info.HTR_Fault);
                tv_riqi.setText(info.HTR_Date);
                //需要设置不可编辑
                tv_zhanming.setClickable(false);
                et_mianji.setClickable(false);
                et_shuizhibiao.setClickable(false);
                et_shuixiaohao.setClickable(false);
                et_dianzhibiao.setClickable(false);
                et_dianxiaohao.setClickable(false);
                et_rezhibiao.setClickable(false);
                et_rexiaohao.setClickable(false);
                et_guzhangsm.setClickable(false);
                // Clearing clickability works only because it comes after the listeners set
                // earlier in this method; setOnClickListener makes a view clickable again, which
                // would reopen the picker or the date dialog.
                tv_riqi.setClickable(false);
                // Clickability alone does not stop typing, so the edit texts also lose
                // focusability, which keeps them from taking input.
                et_mianji.setFocusable(false);
                et_shuizhibiao.setFocusable(false);
                et_shuixiaohao.setFocusable(false);
                et_dianzhibiao.setFocusable(false);
                et_dianxiaohao.setFocusable(false);
                et_rezhibiao.setFocusable(false);
                et_rexiaohao.setFocusable(false);
                et_guzhangsm.setFocusable(false);
                // Hints are cleared so that a record with an empty field shows blank instead of
                // the entry-mode prompt.
                et_mianji.setHint("");
                et_shuizhibiao.setHint("");
                et_shuixiaohao.setHint("");
                et_dianzhibiao.setHint("");
                et_dianxiaohao.setHint("");
                et_rezhibiao.setHint("");
                et_rexiaohao.setHint("");
                et_guzhangsm.setHint("");
            }
        }


    }

    private Handler mhandler=new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Codes 101 and 102 keep the form open with its input intact. Only 1001, the code
            // handed to addHotYunXing as its last argument, closes the screen.
            switch (msg.what) {
                case 101:
                    Toast.makeText(NengYuanYunxingAddActivity.this,"当前站点今日已存在记录",Toast.LENGTH_LONG).show();
                    break;
                case 1001://提交数据成功
                    Toast.makeText(NengYuanYunxingAddActivity.this,"提交数据成功",Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case 102:
                    Toast.makeText(NengYuanYunxingAddActivity.this,"提交数据失败",Toast.LENGTH_LONG).show();
                    break;
            }
            return false;
        }
    });

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_exit:
                finish();
                break;
            case R.id.tv_zhanming:
                // Opens the site picker; its choice comes back through onActivityResult under
                // requestCode.
                startActivityForResult(new Intent(this,NengYuanYunxinglistZhanMingActivity.class),requestCode);
                break;
            case R.id.tv_riqi:
                Log.e("click", "click");
                WindowManager wm = this.getWindowManager();

                // The current screen width is passed to the date dialog along with the field it
                // fills and the overlay view.
                int width = wm.getDefaultDisplay().getWidth();

                DateDialog dd = new DateDialog();
                dd.showDateDialog_HOT(this, tv_riqi, width, viewBigGray);
                break;
            case R.id.btn_upload:
                String HTR_SiteName=tv_zhanming.getText().toString();
                String HTR_M=et_mianji.getText().toString();
                String HTR_Mark1=et_shuizhibiao.getText().toString();
                String HTR_Consumption1=et_shuixiaohao.getText().toString();
                String HTR_Mark2=et_dianzhibiao.getText().toString();
                String HTR_Consumption2=et_dianxiaohao.getText().toString();
                String HTR_Mark3=et_rezhibiao.getText().toString();
                String HTR_Consumption3=et_rexiaohao.getText().toString();
                String HTR_Fault=et_guzhangsm.getText().toString();
                String HTR_Date=tv_riqi.getText().toString();
                // Only the site name and the date are required; every reading and the fault note
                // may be sent as empty strings. For example, a chosen site with no date shows the
                // date toast and sends nothing.
                if(HTR_SiteName.equals("")||HTR_SiteName==null){
                    Toast.makeText(this,"站名不能为空",Toast.LENGTH_LONG).show();
                }else if(HTR_Date.equals("")||HTR_Date==null){
                    Toast.makeText(this,"日期不能为空",Toast.LENGTH_LONG).show();
                }else{
                    // mhandler and code 1001 go with the request so that its outcome is reported
                    // to the handler above.
                    HotYunXingHttp hotYunXingHttp = new HotYunXingHttp();
                    hotYunXingHttp.addHotYunXing(HTR_SiteName, HTR_M, HTR_Mark1,
                            HTR_Consumption1, HTR_Mark2, HTR_Consumption2, HTR_Mark3, HTR_Consumption3, HTR_Fault, HTR_Date,
                            mhandler,this,1001);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentBack) {
        if(requestCode==this.requestCode){
            // A picker closed with back returns no data intent, so the null check keeps the
            // previous site name; resultCode is not consulted.
            if(intentBack!=null){
                String zhanName= intentBack.getStringExtra("zhanming");
                tv_zhanming.setText(zhanName);
            }
        }
        super.onActivityResult(requestCode, resultCode, intentBack);
    }


}
