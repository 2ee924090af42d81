/*
 * Shows the login screen, restores saved credentials, starts a version check and submits the
 * login, then moves to MainActivity when the handler receives code 4. initViews wires the views
 * and starts the version request; onClick validates input, shows a progress dialog and calls
 * LoginHttp.loginCheck with the same handler; handleMessage reacts to the codes posted back. The
 * fields uname and upass carry the submitted values from onClick to the handler. Pressing back
 * sets isBack so that onDestroy runs the app-wide exit sequence and ends the process.
 */
package com.fennevia.xoa_group.ui.login;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrolio.lib.utils.StringUtils;
import com.fennevia.xoa_group.broadcast.TimerReceiver;
import com.fennevia.xoa_group.net.AppExitHttp;
import com.fennevia.xoa_group.net.CheckAPKVersionHttp;
import com.fennevia.xoa_group.net.LoginHttp;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.tools.Const;
import com.fennevia.xoa_group.tools.HttpTools;
import com.fennevia.xoa_group.tools.MyActivityManager;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.ui.main.MainActivity;
import com.fennevia.xoa_tjnengyuan.R;

public class LoginActivity extends BaseCompatActivity implements View.OnClickListener {
    private Button btn_login;
    private EditText et_name, et_password;
    private LinearLayout lay_save;
    private ImageView img_save;
    private ProgressDialog dialog_login;
    private TextView tv_spec;

    /**
     * Copies of the submitted username and password taken at click time; the handler saves these,
     * not the live field text, so edits made while the request runs are not stored.
     */
    private String uname, upass;
    /**
     * Set only by the back key; tells onDestroy whether to tear down the whole app or just this
     * screen.
     */
    private boolean isBack = false;
    // 1: 可登录, 0: 版本不符, -1: 未连接到服务器
    private int checkVersionResult = 1;
    /**
     * True from initViews until onDestroy; case 4 checks it so a late login reply cannot save
     * credentials or open MainActivity after this screen is gone.
     */
    private boolean showLife = false;

    /**
     * Holds the receiver only in the instance that registered it; later instances skip
     * registration and leave this null.
     */
    TimerReceiver receiver;
    /** The application context that the TIME_TICK watchdog is registered on, once per process. */
    private static Context tickReceiverContext;

    @Override
    protected void initContentView() {
        resid = R.layout.activity_login;

    }

    @Override
    protected void initTitle() {

    }

    @SuppressLint("NewApi")
    @Override
    protected void initViews() {
        super.initViews();
        showLife = true;
        // TIME_TICK reaches only receivers registered in code: the GPSService watchdog lives with the process.
        if (tickReceiverContext != getApplicationContext()) {
            tickReceiverContext = getApplicationContext();
            receiver = new TimerReceiver();
            getApplicationContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
        tv_spec = (TextView) findViewById(R.id.tv_login_spec);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int height = dm.heightPixels;

        ViewGroup.LayoutParams layoutParams = tv_spec.getLayoutParams();
        // Gives the header one third of the screen height; for a 1920-pixel display, 1920 / 3 =
        // 640, with integer division dropping any remainder.
        layoutParams.height = (int) (height / 3);
        tv_spec.setLayoutParams(layoutParams);

        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        et_name = (EditText) findViewById(R.id.et_name);
        et_password = (EditText) findViewById(R.id.et_pw);

        lay_save = (LinearLayout) findViewById(R.id.lay_save);
        lay_save.setOnClickListener(this);
        img_save = (ImageView) findViewById(R.id.img_save);

        // Fields are filled only when the remember flag is set and both stored values are
        // non-null; the checkbox image is then selected so a later successful login keeps them
        // saved.
        boolean isRememberPassword = SharedPreferenceTools.getInstance().isRememberPassword(LoginActivity.this);
        if (isRememberPassword) {
            String name = SharedPreferenceTools.getInstance().getRememberName(LoginActivity.this);
            String password = SharedPreferenceTools.getInstance().getRememberPassword(LoginActivity.this);
            if (name != null && password != null) {
                et_name.setText(name);
                et_password.setText(password);
                img_save.setSelected(true);
            }
        }

        // Without a network the version check is skipped and checkVersionResult keeps its initial
        // 1, so the login button still goes on to the input checks.
        if (HttpTools.CheckNetWork(LoginActivity.this)) {
            // 获取版本信息
            CheckAPKVersionHttp updateAPKHttp = new CheckAPKVersionHttp();
            updateAPKHttp.getAPKVersion(LoginActivity.this, handler);
        } else {
            PrintTools.showMsgByToast("网络异常，请检查网络状态（是否已开启数据连接，是否被安全拦截）", LoginActivity.this);
        }


    }

    // 消息处理
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Created in a field initializer while the activity is constructed on the main thread,
            // this handler uses the main looper, so each case may touch views. Returning false
            // lets Handler's own handleMessage run afterwards.
            switch (msg.what) {
                case 4:// 跳转
                    // With remember checked, the flag, name and password are written; unchecked,
                    // only the flag is set to false.
                    if (showLife == true) {
                        //保存密码
                        if (img_save.isSelected()) {
                            SharedPreferenceTools.getInstance().setIsRememberPassword(true, LoginActivity.this);
                            SharedPreferenceTools.getInstance().setRememberName(uname, LoginActivity.this);
                            SharedPreferenceTools.getInstance().setRememberPassword(upass, LoginActivity.this);
                        } else {
                            SharedPreferenceTools.getInstance().setIsRememberPassword(false, LoginActivity.this);
                        }
                        PrintTools.showMsgByToast("登录成功", LoginActivity.this);
                        //登录成功跳转至主界面
                        ActivityIntentManager.fromTo(LoginActivity.this, MainActivity.class);
                        // Sets the push-up animation for the switch to MainActivity; finish then
                        // removes the login screen from the back stack.
                        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                        finish();
                    }

                    break;
                case 3:// 关闭对话框
                    // dialog_login is null until the first submission, so a code 3 arriving before
                    // any login attempt does nothing.
                    if (dialog_login != null) {
                        dialog_login.dismiss();
                    }
                    break;
                case 1:
                    // Codes 1 and 2 both set checkVersionResult to 1, leaving the login button
                    // usable.
                    checkVersionResult = 1;
                    break;
                case 2:
                    checkVersionResult = 1;
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_save: // 记住密码
                // The selected state is the only record of the remember choice; it is read when
                // the login succeeds.
                img_save.setSelected(!img_save.isSelected());
                break;
            case R.id.btn_login:// 登录
                // Any value other than 0 or -1, including the initial 1, falls through to input
                // validation.
                if (checkVersionResult == 0) {// 核对版本号信息
                    PrintTools.showMsgByToast("请核对版本信息或与管理员联系", LoginActivity.this);
                } else if (checkVersionResult == -1) {
                    PrintTools.showMsgByToast("未连接到服务器,请管理员联系", LoginActivity.this);
                } else {
                    boolean isNullUser = StringUtils.isNullOrEmpty(et_name.getText().toString());
                    if (isNullUser) {
                        PrintTools.showMsgByToast("用户名不能为空", LoginActivity.this);
                    } else {
                        boolean isNullPw = StringUtils.isNullOrEmpty(et_password.getText().toString());
                        if (isNullPw) {
                            PrintTools.showMsgByToast("密码不能为空", LoginActivity.this);
                        } else {// 自定义登录进度
                            // A new dialog is created on each submission and kept in dialog_login
                            // so code 3 can dismiss it.
                            dialog_login = new ProgressDialog(LoginActivity.this);
                            dialog_login.setMessage("登录中，请稍候...");
                            dialog_login.show();

                            // 登陆
                            LoginHttp loginHttp = new LoginHttp();
                            uname = et_name.getText().toString();
                            upass = et_password.getText().toString();
                            loginHttp.loginCheck(uname, upass, handler, this);
                        }
                    }
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so a reply handled afterwards skips the navigation in
        // case 4.
        showLife = false;
        super.onDestroy();

        // 执行退出
        if (isBack) {
            // Runs only after the back key: the exit request is issued, the two Const flags are
            // cleared, tracked activities are closed, then System.exit(0) ends the process, so
            // nothing after it runs.
            AppExitHttp exitHttp = new AppExitHttp();
            exitHttp.exitCheck(LoginActivity.this);

            Const.ISRUN_REMIND = false;
            Const.ISRUN_GPS = false;
            MyActivityManager.getInstance().exit();
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键：关闭所有页面并退出程序
        if (keyCode == 4) {
            // Key code 4 is KeyEvent.KEYCODE_BACK; setting isBack before finish makes the
            // resulting onDestroy run the exit sequence.
            isBack = true;
            finish();
        }
        // The event still reaches the superclass after finish, so its default back handling also
        // runs.
        return super.onKeyDown(keyCode, event);
    }

}
