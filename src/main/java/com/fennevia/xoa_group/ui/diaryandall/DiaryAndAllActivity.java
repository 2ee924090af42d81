/*
 * Hosts two diary fragments in a ViewPager: the user's own log on page 0 and the all-logs view on
 * page 1, with a RadioGroup of tabs kept in step with the pager. Swiping to a page checks the
 * matching tab. Changing the tab moves the pager and, through each fragment's getHttp flag, starts
 * that fragment's list load when the flag is not already set. The settings text in the title opens
 * DiaryNewActivity in place of this screen, and destroying the activity releases
 * DiaryInfoManager's data.
 */
package com.fennevia.xoa_group.ui.diaryandall;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.MyFragmentPagerAdapter;
import com.fennevia.xoa_group.core.DiaryInfoManager;
import com.fennevia.xoa_group.fm.diary.DiaryAllFragment;
import com.fennevia.xoa_group.fm.diary.DiaryFragment;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.ui.login.LoginActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;

/**
 * 功能：工作日志及全部日志
 */
public class DiaryAndAllActivity extends BaseCompatActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    private TextView tv_choose;
    private ViewPager viewPager;
    private DiaryAllFragment diaryAllFragment;
    private DiaryFragment diaryFragment;
    private RadioGroup rg_tabs;
    private RadioButton dataDiary, dataAll;
    private int currentItem = 0;

    @Override
    protected void initContentView() {
        resid = R.layout.activity_diaryandall;
    }

    @Override
    protected void initTitle() {
        View view = findViewById(R.id.title_check);
        TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
        tv_back.setOnClickListener(this);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText("工作日志");
        tv_choose = (TextView) view.findViewById(R.id.tv_setting);
        tv_choose.setOnClickListener(this);
    }

    @Override
    protected void initIntent() {
        // A null or empty uid sends the user to login. finish() only schedules the close, so
        // super.initIntent and the later setup still run.
        if(User.getInstance().getUid()==null||User.getInstance().getUid().equals("")){
            ActivityIntentManager.fromTo(this, LoginActivity.class);
            finish();
        }
        super.initIntent();
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        // With only two pages, a limit of one keeps both fragments alive, so switching tabs does
        // not recreate them.
        viewPager.setOffscreenPageLimit(1);
        ArrayList<Fragment> follower_list = new ArrayList<Fragment>();
        diaryFragment = new DiaryFragment();
        diaryAllFragment = new DiaryAllFragment();
        follower_list.add(diaryFragment);
        // The order of the fragments fixes the page indexes, which onPageSelected and
        // onCheckedChanged match against the order of the RadioGroup children.
        follower_list.add(diaryAllFragment);
        MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), follower_list);
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.setOnPageChangeListener(this);
        dataDiary = (RadioButton) findViewById(R.id.data_diary);
        dataAll = (RadioButton) findViewById(R.id.data_all);
        rg_tabs = (RadioGroup) findViewById(R.id.tabsLayout);
        rg_tabs.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        //释放数据
        DiaryInfoManager.getInstance().release();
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
        currentItem = arg0;
        // Relies on the RadioGroup children being the tabs in page order. Checking the tab fires
        // onCheckedChanged, which sets the same page again and may start a load.
        int id = rg_tabs.getChildAt(currentItem).getId();
        rg_tabs.check(id);//tab跟随ViewPager变化
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_exit) {
            finish();

        } else if (i == R.id.tv_setting) {
            ActivityIntentManager.fromTo(this, DiaryNewActivity.class);
            // finish() removes this screen before the transition. overridePendingTransition is
            // called right after it to replace the default animation.
            finish();
            overridePendingTransition(R.anim.scale_translate,R.anim.my_alpha_action);

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == checkedId) {
                viewPager.setCurrentItem(i);
                if (i == 0) {//工作日志
                    // The flags make a load happen on each switch of tab. Moving from tab 1 to tab
                    // 0 finds diaryFragment's flag false, sets it, clears the other flag and
                    // reloads; switching back to tab 1 reloads that fragment the same way.
                    // Rechecking the tab that is already current loads nothing.
                    if (!diaryFragment.isGetHttp()) {
                        diaryAllFragment.setGetHttp(false);
                        diaryFragment.setGetHttp(true);
                        diaryFragment.getList();
                    }
                } else if (i == 1) {//日志管理
                    if (!diaryAllFragment.isGetHttp()) {
                        diaryAllFragment.setGetHttp(true);
                        diaryFragment.setGetHttp(false);
                        diaryAllFragment.getList();
                    }
                }
                break;
            }
        }
    }
}
