/*
 * Main trade screen, built as a BaseCompatActivity whose hooks supply the layout id, the title
 * bar, a login check and a ViewPager holding a single TradeFragment. If the user has no user id,
 * the screen sends them to LoginActivity and closes itself. The title bar's right action opens
 * TradeNewActivity with a custom animation. Destroying the screen releases the TradeInfoManager
 * singleton.
 */
package com.fennevia.xoa_group.ui.trade;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.MyFragmentPagerAdapter;
import com.fennevia.xoa_group.core.TradeInfoManager;
import com.fennevia.xoa_group.fm.trade.TradeFragment;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.ui.login.LoginActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;

/**
 * @功能描述:交易主界面
 */
public class TradeActivity extends BaseCompatActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private TextView tv_choose;
    // 当前的条目
    private int currentItem = 0;

    private ViewPager viewPager;
    private TradeFragment tradeFragment;

    @Override
    protected void initContentView() {
        // Only stores the layout id in the inherited resid field rather than calling
        // setContentView here.
        resid = R.layout.activity_trade;
    }

    @Override
    protected void initTitle() {
        View title = findViewById(R.id.title_check);
        TextView tv_back = (TextView) title.findViewById(R.id.tv_exit);
        tv_back.setOnClickListener(this);
        TextView tv_title = (TextView) title.findViewById(R.id.tv_title);
        tv_title.setText("贸易订单");
        tv_choose = (TextView) title.findViewById(R.id.tv_setting);
        tv_choose.setOnClickListener(this);
    }

    @Override
    protected void initIntent() {
        // The null test comes first, so equals is never called on a null id; an empty id also
        // counts as logged out.
        if (User.getInstance().getUid() == null
                || User.getInstance().getUid().equals("")) {
            ActivityIntentManager.fromTo(this, LoginActivity.class);
            // finish() does not end this method, so super.initIntent() still runs after the
            // redirect.
            finish();
        }
        super.initIntent();
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        viewPager.setOffscreenPageLimit(1);
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        tradeFragment = new TradeFragment();
        // The pager holds only this one fragment, so the empty page-change callbacks below have no
        // other page to switch to.
        fragmentList.add(tradeFragment);
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(
                getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        // Frees the TradeInfoManager singleton's state before the superclass tears down the
        // activity.
        TradeInfoManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exit:
                finish();
                break;
            case R.id.tv_setting:
                ActivityIntentManager.fromTo(this, TradeNewActivity.class);
                // overridePendingTransition only affects a transition started just before it, so
                // it directly follows fromTo.
                overridePendingTransition(R.anim.scale_translate, R.anim.my_alpha_action);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup arg0, int checkedId) {

    }

}
