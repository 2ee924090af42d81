/*
 * Shows the notice list screen: two fragment pages in a ViewPager kept in step with a RadioGroup
 * of tabs, where changing the tab moves the pager and can trigger a list load for that page. A
 * user with no uid is sent to LoginActivity instead. The title's setting button is hidden unless
 * the user may add notices, and it opens NoticeNewActivity and closes this screen. Leaving the
 * screen releases the shared NoticeInfoManager.
 */
package com.fennevia.xoa_group.ui.notice;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.MyFragmentPagerAdapter;
import com.fennevia.xoa_group.core.NoticeInfoManager;
import com.fennevia.xoa_group.fm.notice.NoticeAllFragment;
import com.fennevia.xoa_group.fm.notice.NoticeFragment;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.ui.login.LoginActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;

public class NoticeActivity extends BaseCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

	private ViewPager viewPager;
	private NoticeAllFragment noticeAllFragment;
	private NoticeFragment noticeFragment;
	private RadioGroup rg_tabs;
	private TextView tv_choose;

	@Override
	protected void initContentView() {
		resid = R.layout.activity_notice;
	}

	@Override
	protected void initIntent() {
		// A null or empty uid sends the user to login, but finish() only schedules the close, so
		// super.initIntent() still runs afterwards.
		if (User.getInstance().getUid()==null || User.getInstance().getUid().equals("")){
			ActivityIntentManager.fromTo(this, LoginActivity.class);
			finish();
		}
		super.initIntent();
	}

	@Override
	protected void initTitle() {
		View title = findViewById(R.id.title_check);
		TextView tv_back = (TextView) title.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		((TextView) title.findViewById(R.id.tv_title)).setText("公告");
		tv_choose = (TextView) title.findViewById(R.id.tv_setting);
		tv_choose.setOnClickListener(this);
		if (!User.getInstance().isNoticeAdd()){
			tv_choose.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initViews() {
		viewPager = (ViewPager) findViewById(R.id.vp_content);
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		noticeFragment = new NoticeFragment();
		noticeAllFragment = new NoticeAllFragment();
		// noticeAllFragment is page 0 and noticeFragment page 1, and both page listeners map tab
		// child positions straight to these indexes, so the RadioGroup's children must be in the
		// same order.
		fragments.add(noticeAllFragment);
		fragments.add(noticeFragment);
		MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(fragmentPagerAdapter);
		viewPager.setOffscreenPageLimit(1);
		viewPager.setOnPageChangeListener(this);
		
		rg_tabs = (RadioGroup) findViewById(R.id.tabsLayout);
		rg_tabs.setOnCheckedChangeListener(this);
		
		RadioButton tabBtn1 = (RadioButton) findViewById(R.id.data_my);
		RadioButton tabBtn2 = (RadioButton) findViewById(R.id.data_all);
		
		super.initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			finish();
			break;
		case R.id.tv_setting:
			ActivityIntentManager.fromTo(this, NoticeNewActivity.class);
			// This screen is finished here, so NoticeNewActivity starts a fresh NoticeActivity
			// when it returns.
			finish();
			overridePendingTransition(R.anim.scale_translate, R.anim.my_alpha_action);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Swiping checks the tab at the same child index, which fires onCheckedChanged and can
		// also load that page.
		int id=rg_tabs.getChildAt(position).getId();
		rg_tabs.check(id);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for(int i=0;i<group.getChildCount();i++){
			if(group.getChildAt(i).getId()==checkedId){
				viewPager.setCurrentItem(i);
				// The getHttp flags record which page loaded last: loading one page sets its flag
				// and clears the other's. So once tab 1 has loaded, checking tab 0 loads that page
				// and clears tab 1's flag, and checking tab 1 again loads it once more, while a
				// page whose flag is still set is not reloaded.
				if (i==0 && !noticeAllFragment.isGetHttp()){
					noticeFragment.setGetHttp(false);
					noticeAllFragment.setGetHttp(true);
					noticeAllFragment.getList();
				}else if (i==1 && !noticeFragment.isGetHttp()){
					noticeFragment.setGetHttp(true);
					noticeAllFragment.setGetHttp(false);
					noticeFragment.getList();
				}
				break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		NoticeInfoManager.getInstance().release();
		super.onDestroy();
	}
}
