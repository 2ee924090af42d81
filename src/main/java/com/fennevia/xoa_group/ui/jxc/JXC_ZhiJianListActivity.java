/*
 * Shows a two-page list of quality inspections: page 0 is ZhijianWaitFragment and page 1 is
 * ZhijianAlreadyFragment. Both fragments get the "num" extra as an argument. The tab headers and
 * swipes both go through the ViewPager. On each page change, onPageSelected turns fetching on only
 * for the fragment now visible, asks it to reload with getList, and then changeView highlights the
 * matching tab. With no logged-in uid, the screen sends the user to LoginActivity and finishes.
 */
package com.fennevia.xoa_group.ui.jxc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.MyFragmentPagerAdapter;
import com.fennevia.xoa_group.core.DiaryInfoManager;
import com.fennevia.xoa_group.fm.zhijian.ZhijianAlreadyFragment;
import com.fennevia.xoa_group.fm.zhijian.ZhijianWaitFragment;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.ui.login.LoginActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;

/**
 * 首页 -进销存-质检列表页面
 * 
 */
public class JXC_ZhiJianListActivity extends BaseCompatActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	/** 二级tabs */
	private LinearLayout rg_tabs;
	/** 选择 */
	private TextView tv_choose;
	/** tabs按钮 */
	private RelativeLayout zhijian_no;
	/**
	 * Each icon and label pair is switched on or off as a unit by changeView to mark the current
	 * page.
	 */
	private ImageView image_no;
	private TextView text_no;
	private RelativeLayout zhijian_already;
	private ImageView image_already;
	private TextView text_already;

	private ViewPager viewPager;

	private ZhijianWaitFragment zhijianWaitFragment;
	private ZhijianAlreadyFragment zhijianAlreadyFragment;

	private int currentItem = 0;
	/**
	 * Copied into both fragments' arguments in initViews, so it must be read before initViews
	 * runs.
	 */
	private String num = "";

	@Override
	protected void initContentView() {
		resid = R.layout.activity_zhijian;
	}

	@Override
	protected void initTitle() {
		View view = findViewById(R.id.title_check);
		TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		TextView title = (TextView) view.findViewById(R.id.tv_title);
		title.setText("质检列表");
		// The settings button is hidden right away, so the tv_setting branch in onClick runs only
		// if something shows it again.
		tv_choose = (TextView) view.findViewById(R.id.tv_setting);
		tv_choose.setOnClickListener(this);
		tv_choose.setVisibility(View.GONE);
	}

	@Override
	protected void initIntent() {
		// A null or empty uid counts as logged out; finish() does not return early, so num is
		// still read and super.initIntent still runs.
		if (User.getInstance().getUid() == null || User.getInstance().getUid().equals("")) {
			ActivityIntentManager.fromTo(this, LoginActivity.class);
			finish();
		}
		num = getIntent().getStringExtra("num");
		super.initIntent();
	}

	@Override
	protected void initViews() {
		super.initViews();
		viewPager = (ViewPager) findViewById(R.id.vp_content);
		// With two pages, a limit of 1 keeps both fragments alive, so switching tabs does not
		// recreate them.
		viewPager.setOffscreenPageLimit(1);
		// The order of adding sets the page indexes: wait fragment at 0 and already fragment at 1,
		// which onClick and onPageSelected rely on.
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		zhijianAlreadyFragment = new ZhijianAlreadyFragment();
		zhijianWaitFragment = new ZhijianWaitFragment();

		// Each fragment gets its own Bundle holding the same num value.
		Bundle bundleAll = new Bundle();
		bundleAll.putString("num", num);
		zhijianWaitFragment.setArguments(bundleAll);
		fragments.add(zhijianWaitFragment);

		Bundle bundleNor = new Bundle();
		bundleNor.putString("num", num);
		zhijianAlreadyFragment.setArguments(bundleNor);
		fragments.add(zhijianAlreadyFragment);

		MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(fragmentPagerAdapter);
		viewPager.setOnPageChangeListener(this);

		zhijian_no = (RelativeLayout) findViewById(R.id.zhijian_no);
		// Marks the first tab as selected on start, to match page 0.
		zhijian_no.setSelected(true);
		zhijian_no.setOnClickListener(this);
		image_no = (ImageView) findViewById(R.id.image_no);
		text_no = (TextView) findViewById(R.id.text_no);
		zhijian_already = (RelativeLayout) findViewById(R.id.zhijian_already);
		zhijian_already.setOnClickListener(this);
		image_already = (ImageView) findViewById(R.id.image_already);
		text_already = (TextView) findViewById(R.id.text_already);

		rg_tabs = (LinearLayout) findViewById(R.id.tabsLayout);
	}

	@Override
	protected void onDestroy() {
		// Releases the shared DiaryInfoManager instance when the list closes.
		DiaryInfoManager.getInstance().release();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_exit:
			finish();
			break;
		case R.id.zhijian_no:
			// Setting a different page triggers onPageSelected, which reloads that list; tapping
			// the tab already shown does not trigger it.
			viewPager.setCurrentItem(0);
			break;
		case R.id.zhijian_already:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tv_setting:
			finish();
			// Called right after finish() so these two animations play as the screen closes.
			overridePendingTransition(R.anim.scale_translate, R.anim.my_alpha_action);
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
	public void onPageSelected(int arg0) {
		// For example, moving to page 1 turns fetching off for the wait fragment, turns it on for
		// the already fragment, and then calls the already fragment's getList.
		if (arg0 == 0) {
			zhijianAlreadyFragment.setGetHttp(false);
			zhijianWaitFragment.setGetHttp(true);
			zhijianWaitFragment.getList();
		} else if (arg0 == 1) {
			zhijianWaitFragment.setGetHttp(false);
			zhijianAlreadyFragment.setGetHttp(true);
			zhijianAlreadyFragment.getList();
		}

		changeView(arg0);
	}

	/**
	 * Any index other than 0 highlights the second tab.
	 */
	private void changeView(int arg0) {
		if (arg0 == 0) {
			text_no.setSelected(true);
			image_no.setSelected(true);
			text_already.setSelected(false);
			image_already.setSelected(false);
		} else {
			text_no.setSelected(false);
			image_no.setSelected(false);
			text_already.setSelected(true);
			image_already.setSelected(true);
		}

	}

}
