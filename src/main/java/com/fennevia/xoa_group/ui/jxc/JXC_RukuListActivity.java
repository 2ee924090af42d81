/*
 * Shows two pages in a ViewPager, with JXCRukuFragment at index 0 and JXCRukuHisFragment at index
 * 1, and two tab layouts above them that switch pages when clicked. Before the views are set up,
 * initIntent sends the user to LoginActivity and finishes this screen when User holds no uid.
 * Whenever a page is selected, that page's fragment is asked to reload through getList,
 * rukuHisFm's net flag is switched on or off, and changeView restyles both tabs.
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
import com.fennevia.xoa_group.fm.jxc.JXCRukuFragment;
import com.fennevia.xoa_group.fm.jxc.JXCRukuHisFragment;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.ui.login.LoginActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;

public class JXC_RukuListActivity extends BaseCompatActivity
implements View.OnClickListener, ViewPager.OnPageChangeListener{
	private ViewPager viewPager;
	private TextView tv_choose;
	private ImageView image_no,image_already;
	private TextView text_no,text_already;
	private RelativeLayout zhijian_no,zhijian_already;
	private LinearLayout rg_tabs;
	private JXCRukuFragment rukuFm;
	private JXCRukuHisFragment rukuHisFm;
	private int currentItem = 0;
	@Override
	protected void initContentView() {
		// The layout id is handed to the base class through the inherited resid field.
		resid = R.layout.activity_jxc_rukulv;
	}
	@Override
	protected void initTitle() {
		final View v = findViewById(R.id.title_check);
	    TextView tv_back = (TextView)v.findViewById(R.id.tv_exit);
	    tv_back.setOnClickListener(this);
	    TextView tv_title = (TextView)v.findViewById(R.id.tv_title);
	    tv_title.setText("原料入库");
	    tv_choose = (TextView)v.findViewById(R.id.tv_setting);
	    tv_choose.setOnClickListener(this);
	    // The settings button gets a click listener but is hidden, so the tv_setting branch of
	    // onClick runs only if the button is shown again.
	    tv_choose.setVisibility(View.GONE);
	}
	
	@Override
	protected void initIntent(){
		// The null test comes first so that equals is never called on null, and an empty uid also
		// counts as logged out. finish() does not return from the method, so super.initIntent()
		// still runs afterward.
		if(User.getInstance().getUid()==null
				||User.getInstance().getUid().equals("")){
			ActivityIntentManager.fromTo(JXC_RukuListActivity.this, 
					LoginActivity.class);
			this.finish();
		}
		super.initIntent();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		viewPager = (ViewPager)findViewById(R.id.vp_content);
		// With two pages, a limit of 1 keeps the neighbouring page alive, so both fragments stay
		// attached.
		viewPager.setOffscreenPageLimit(1);
		// The order of this list sets the page indexes: rukuFm is 0 and rukuHisFm is 1, which
		// onClick and onPageSelected depend on.
		ArrayList<Fragment> list=new ArrayList<Fragment>();
		rukuFm = new JXCRukuFragment();
		rukuHisFm = new JXCRukuHisFragment();
		list.add(rukuFm);
		list.add(rukuHisFm);
		MyFragmentPagerAdapter fragmentPagerAdapter=new MyFragmentPagerAdapter(getSupportFragmentManager(), list);
		viewPager.setAdapter(fragmentPagerAdapter);
		viewPager.setOnPageChangeListener(this);
		zhijian_no = (RelativeLayout)findViewById(R.id.zhijian_no);
		zhijian_no.setOnClickListener(this);
		image_no = (ImageView)findViewById(R.id.image_no);
		text_no = (TextView)findViewById(R.id.text_no);
		zhijian_already = (RelativeLayout)findViewById(R.id.zhijian_already);
		zhijian_already.setOnClickListener(this);
		image_already = (ImageView)findViewById(R.id.image_already);
		text_already = (TextView)findViewById(R.id.text_already);
		rg_tabs  = (LinearLayout)findViewById(R.id.tabsLayout);
		// The initial tab style is applied directly because the listener only reports page changes
		// made after setup.
		changeView(0);
	}
	
	@Override
	protected void onDestroy() {
		DiaryInfoManager.getInstance().release();
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.tv_exit:
			finish();
			break;
		case R.id.zhijian_no:
			// Tab clicks only move the pager; the reload and restyle happen in onPageSelected.
			viewPager.setCurrentItem(0);
			break;
		case R.id.zhijian_already:
			viewPager.setCurrentItem(1);
			break;
		case (R.id.tv_setting):
			JXC_RukuListActivity.this.finish();
			// The exit animation pair is applied right after finish so it replaces the default
			// close transition.
			overridePendingTransition(R.anim.scale_translate,//全属性 
			    	R.anim.my_alpha_action);//透明度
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
		// For example, swiping to page 1 calls rukuHisFm.getList() and sets its flag to true, and
		// going back to page 0 reloads rukuFm and sets that flag to false.
		if(position==0){
			rukuFm.getList();
			rukuHisFm.setFlagNet(false);
		}else if(position==1){
			rukuHisFm.getList();
			rukuHisFm.setFlagNet(true);
		}
		changeView(position);
	}
	
	/**
	 * Any position other than 0 marks the second tab as selected.
	 */
	private void changeView(int position) {
		if( position == 0 ){
			text_no.setSelected(true);
			text_already.setSelected(false);
			image_no.setImageResource(R.drawable.ic_tab_weiruku_sel);
			image_already.setImageResource(R.drawable.ic_tab_yiruku);
		}else {
			text_no.setSelected(false);
			text_already.setSelected(true);
			image_no.setImageResource(R.drawable.ic_tab_weiruku);
			image_already.setImageResource(R.drawable.ic_tab_yiruku_sel);
		}
	}
	
	
}
