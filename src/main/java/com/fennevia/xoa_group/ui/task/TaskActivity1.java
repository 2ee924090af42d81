/*
 * Same screen structure as TaskActivity, but it pages over MyTaskFragment1 and AllTaskFragment1
 * and uses the activity_task1 layout. A user without a uid is sent to login and the screen
 * finishes. A RadioGroup and a ViewPager mirror each other by child position: swiping checks the
 * matching tab, and tapping a tab moves the pager. Destroying the screen releases the
 * TaskInfoManager singleton.
 */
package com.fennevia.xoa_group.ui.task;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.fennevia.xoa_group.adapter.MyFragmentPagerAdapter;
import com.fennevia.xoa_group.core.TaskInfoManager;
import com.fennevia.xoa_group.fm.task.AllTaskFragment1;
import com.fennevia.xoa_group.fm.task.MyTaskFragment1;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.ui.login.LoginActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;

/**
 * 任务主界面
 * 功能：
 * 1.我的任务
 * 2.所有任务
 *
 */
public class TaskActivity1 extends BaseCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private ViewPager viewPager;
    MyTaskFragment1 myTaskFragment;
    AllTaskFragment1 allFragment;
    /**
     * Index of the page last selected by swiping or tab change, starting at page 0.
     */
    private int currentItem = 0;  //当前页卡编号
    private RadioGroup rg_tabs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initIntent() {
        // An empty string is treated the same as a null uid; super.initIntent is still called
        // after finish.
        if ((User.getInstance().getUid() == null)
                || User.getInstance().getUid().equals("")) {
            ActivityIntentManager.fromTo(this, LoginActivity.class);
            finish();
        }
        super.initIntent();
    }



    @Override
    protected void onDestroy() {
        // Releases the shared task manager before the base class tears down.
        TaskInfoManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_exit:
                finish();
                break;
        }

    }

    @Override
    protected void initContentView() {
        resid = R.layout.activity_task1;
    }

    @Override
    protected void initViews() {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        myTaskFragment = new MyTaskFragment1();
        allFragment = new AllTaskFragment1();

        // Page 0 is the personal list and page 1 is AllTaskFragment1; this order must match the
        // tab order in the layout.
        fragments.add(myTaskFragment);
        fragments.add(allFragment);
        MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(
                getSupportFragmentManager(), fragments);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        rg_tabs = (RadioGroup) findViewById(R.id.tabs_rg);
        rg_tabs.setOnCheckedChangeListener(this);
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.setOnPageChangeListener(this);
        super.initViews();
    }

    @Override
    protected void initTitle() {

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
        // The tab is chosen by position, so a RadioGroup whose children are not exactly the tab
        // buttons in page order would check the wrong tab.
        int checkId = rg_tabs.getChildAt(currentItem).getId(); //获取当前页面对应的Radio按钮并选中，这样就可以把ViewPager和RadioGroup联系在一块
        rg_tabs.check(checkId);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) { //点击单选按钮，跳转至对应ViewPager页面
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == checkedId) {
                // The guard breaks the loop between the two listeners: a check made by
                // onPageSelected finds the pager already on i and does nothing, so only an
                // explicit tap on tab 1 refreshes and reloads that fragment's task list.
                if (viewPager.getCurrentItem() != i) {
                    viewPager.setCurrentItem(i);
                    if (i == 1) {
                        allFragment.setRefresh(true);
                        allFragment.getTaskList();
                    }
                }
                break;
            }
        }
    }
}
