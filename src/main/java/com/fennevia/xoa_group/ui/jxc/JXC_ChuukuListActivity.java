/*
 * Hosts the outbound lists as two ViewPager pages, not yet shipped and already shipped, tied to a
 * custom two-tab bar. initIntent sends users with no id to the login screen. Tapping a tab sets
 * the pager page; selecting a page refreshes that page's fragment, updates the history fragment's
 * network flag and restyles the tabs through changeView. onDestroy releases DiaryInfoManager's
 * data.
 */
package com.fennevia.xoa_group.ui.jxc;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.MyFragmentPagerAdapter;
import com.fennevia.xoa_group.core.DiaryInfoManager;
import com.fennevia.xoa_group.fm.jxc.JXCChukuHislistFragment;
import com.fennevia.xoa_group.fm.jxc.JXCChukulistFragment;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.ui.login.LoginActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;

/**
 * 成品出库列表
 *
 */
public class JXC_ChuukuListActivity extends BaseCompatActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	private TextView tv_choose;
	/**
	 * 未出库/已出库标签
	 */
	private RelativeLayout zhijian_no,zhijian_already;
	private ImageView image_no, image_already;
	private TextView text_no, text_already;

	private LinearLayout rg_tabs;
	private ViewPager viewPager;
	private int currentItem = 0;
	private JXCChukulistFragment chukuFm;
	private JXCChukuHislistFragment chukuHisFm;

	@Override
	protected void initContentView() {
		resid = R.layout.activity_jxc_rukulv;
	}

	@Override
	protected void initTitle() {
		View view = findViewById(R.id.title_check);
		TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("成品出库");
		
		tv_choose = (TextView) view.findViewById(R.id.tv_setting);
		tv_choose.setOnClickListener(this);
		tv_choose.setVisibility(View.GONE);

	}
	@Override
	protected void initIntent() {
		// A null or empty uid counts as logged out; the screen finishes, but super.initIntent
		// still runs afterwards.
		if (User.getInstance().getUid() == null
				|| User.getInstance().getUid().equals("")) {
			ActivityIntentManager.fromTo(this, LoginActivity.class);
			finish();
		}
		super.initIntent();
	}

	@Override
	protected void initViews() {
		super.initViews();

		viewPager = (ViewPager) this.findViewById(R.id.vp_content);
		// With only two pages, a limit of one keeps both fragments alive, so onPageSelected can
		// call either one directly.
		viewPager.setOffscreenPageLimit(1);

		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		chukuFm = new JXCChukulistFragment();
		chukuHisFm = new JXCChukuHislistFragment();
		// Insertion order fixes the page index: 0 is the not-yet-shipped list and 1 the history
		// list, matching onPageSelected and changeView.
		fragments.add(chukuFm);
		fragments.add(chukuHisFm);

		MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(fragmentPagerAdapter);

		viewPager.setOnPageChangeListener(this);

		zhijian_no = (RelativeLayout) this.findViewById(R.id.zhijian_no);
		zhijian_no.setOnClickListener(this);
		image_no = (ImageView) this.findViewById(R.id.image_no);
		text_no = (TextView) this.findViewById(R.id.text_no);

		zhijian_already = (RelativeLayout) this.findViewById(R.id.zhijian_already);
		zhijian_already.setOnClickListener(this);
		image_already = (ImageView) this.findViewById(R.id.image_already);
		text_already = (TextView) this.findViewById(R.id.text_already);
		
		text_no.setText("未出库");
		text_already.setText("已出库");

		rg_tabs = (LinearLayout) this.findViewById(R.id.tabsLayout);

		// ViewPager does not call onPageSelected for its first page, so the starting tab is styled
		// here.
		changeView(currentItem);

	}

	@Override
	protected void onDestroy() {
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

			// Changing the page fires onPageSelected, which reloads the list; tapping the tab that
			// is already shown does not.
			viewPager.setCurrentItem(0);

			break;
		case R.id.zhijian_already:

			viewPager.setCurrentItem(1);

			break;
		// The view is hidden in initTitle, but a click still closes the screen with a custom
		// transition.
		case R.id.tv_setting:
			finish();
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
		// The history fragment's flag is true only while page 1 is shown, and each selection
		// reloads the newly shown list.
		if (arg0 == 0) {
			chukuFm.getList();
			chukuHisFm.setFlagNet(false);
		} else if (arg0 == 1) {
			chukuHisFm.getList();
			chukuHisFm.setFlagNet(true);
		}
		changeView(arg0);
	}

	private void changeView(int newct) {
		
		// Any value other than 0 selects the second tab, so only two pages are handled.
		if (newct == 0) {
			text_no.setSelected(true);
			text_already.setSelected(false);
			image_no.setImageResource(R.drawable.ic_tab_weiruku_sel);
			image_already.setImageResource(R.drawable.ic_tab_yiruku);		} else {
			text_no.setSelected(false);
			text_already.setSelected(true);
			image_no.setImageResource(R.drawable.ic_tab_weiruku);
			image_already.setImageResource(R.drawable.ic_tab_yiruku_sel);
		}
	}

}
