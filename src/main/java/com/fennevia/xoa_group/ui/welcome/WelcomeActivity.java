/*
 * Splash entry point that opens the login screen with a fade transition and then finishes itself,
 * so pressing back from login does not return here.
 */
package com.fennevia.xoa_group.ui.welcome;

import android.os.Bundle;

import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.ui.login.LoginActivity;
import com.fennevia.xoa_tjnengyuan.R;

public class WelcomeActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityIntentManager.fromTo(this, LoginActivity.class);
        // Called after the start request so the fade and hold animations apply to this switch
        // rather than the platform default.
        overridePendingTransition(R.anim.fade, R.anim.hold);
        finish();
    }

    /**
     * 初始化activity布局文件
     */
    @Override
    protected void initContentView() {
        // This layout id is stored for the base class, but this screen finishes inside onCreate
        // before the user would see it.
        resid = R.layout.activity_main;

    }

    /**
     * 初始化标题名称
     */
    @Override
    protected void initTitle() {


    }

}
