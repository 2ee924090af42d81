/*
 * Review screen with two pages in a ViewPager, CheckMineFragment at index 0 and CheckedAllFragment
 * at index 1, kept in step with a RadioGroup of tabs. A title-bar popup turns batch mode on and
 * off or filters by type. pageIndex records the current page and flag_all whether batch mode is
 * on. Batch mode hides the tabs and shows the lay_send_some bar, and each way out of it restores
 * the tabs. The base onCreate calls initTitle before initViews, so the fragments exist before any
 * click, page or popup handler can use them.
 */
package com.fennevia.xoa_group.ui.check;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.MyFragmentPagerAdapter;
import com.fennevia.xoa_group.fm.check.CheckMineFragment;
import com.fennevia.xoa_group.fm.check.CheckedAllFragment;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;

public class CheckActivity02 extends BaseCompatActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
	private RadioGroup rg_tabs;
	private View lay_send_some;
	private ViewPager viewPager;
	private Button btn_send_some;
	private ImageView tv_choose;
	/**
	 * pageIndex decides which popup entries appear and which fragment a popup click reaches.
	 */
	private int pageIndex=0;
	/**
	 * Only the popup's first entry on page 0 turns this on; paging, the send button and the other
	 * entries turn it off.
	 */
	private boolean flag_all;
	
	@Override
	protected void initContentView() {
		// The base onCreate reads resid right after this hook and passes it to setContentView.
		resid = R.layout.activity_check;

	}

	@Override
	protected void initTitle() {
		View view = findViewById(R.id.title_check);
		TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		((TextView) view.findViewById(R.id.tv_title)).setText("审核");
		// The tv_setting icon opens the type popup through onClick.
		tv_choose = (ImageView) view.findViewById(R.id.tv_setting);
		tv_choose.setImageResource(R.drawable.ic_title_menu);
		tv_choose.setOnClickListener(this);
	}
	private CheckMineFragment checkMineFragment;
	private CheckedAllFragment checkedAllFragment;
	@Override
	protected void initViews() {
		viewPager = (ViewPager) findViewById(R.id.vp_content);
		lay_send_some = findViewById(R.id.lay_send_some);
		btn_send_some = (Button) findViewById(R.id.btn_send_some);
		// The order of this list fixes page indices 0 and 1, which onClick, onPageSelected and the
		// popup all rely on.
		List<Fragment> fragments = new ArrayList<Fragment>();
		checkMineFragment = new CheckMineFragment();
		checkedAllFragment = new CheckedAllFragment();
		fragments.add(checkMineFragment);//添加“我的审核”
		fragments.add(checkedAllFragment);//添加“全部审核”
		MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(fragmentPagerAdapter);
		viewPager.setOnPageChangeListener(this);
		rg_tabs = (RadioGroup) findViewById(R.id.tabs_rg);
		RadioButton rb01 = (RadioButton) findViewById(R.id.tab_rb01);
		RadioButton rb02 = (RadioButton) findViewById(R.id.tab_rb02);
		// The tabs are handled in onClick. Moving the pager to a different page fires
		// onPageSelected, which reloads that page's list.
		rb01.setOnClickListener(this);
		rb02.setOnClickListener(this);
		btn_send_some.setOnClickListener(this);
		super.initViews();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tab_rb01:
			viewPager.setCurrentItem(0);
			pageIndex=0;
			break;
		case R.id.tab_rb02:
			viewPager.setCurrentItem(1);
			pageIndex=1;
			break;
		case R.id.btn_send_some:
			// Leaves batch mode: getSpecialList(false) redraws the list without batch selection,
			// and the tabs come back.
			flag_all=false;
			checkMineFragment.getSpecialList(flag_all);
			rg_tabs.setVisibility(View.VISIBLE);
			lay_send_some.setVisibility(View.GONE);
			break;
		case R.id.tv_exit:
			finish();
			break;
		case R.id.tv_setting:
			initPopWindow();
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
	public void onPageSelected(int arg0) {
		if (arg0 == 0) {//我的审核
			//加载我的审核列表
			checkMineFragment.getList();
			pageIndex=0;
			flag_all=false;
			checkMineFragment.getSpecialList(flag_all);
		} else {//所有的审核
			pageIndex=1;
			//加载全部审核列表
			checkedAllFragment.getList();
			flag_all=false;
		}
		rg_tabs.setVisibility(View.VISIBLE);
		lay_send_some.setVisibility(View.GONE);
		// Assumes the group's children are the tab buttons in page order, so the page index is
		// also the child index.
		int id = rg_tabs.getChildAt(arg0).getId();
		// Highlights the matching tab when the page was changed by swiping.
		rg_tabs.check(id);
	}

	@Override
	public void onCheckedChanged(RadioGroup radiogroup, int id) {
		// Moves the pager to the checked child's index and loads that page's list.
		for (int i = 0; i < radiogroup.getChildCount(); i++)
			if (radiogroup.getCheckedRadioButtonId() == radiogroup.getChildAt(i)
					.getId()) {
				viewPager.setCurrentItem(i);
				if (i == 0) {
					checkMineFragment.getList();
				} else if (i == 1) {
					checkedAllFragment.getList();
				}
				break;
			}
	}

	private List<String> types;

	/**
	 * A new popup is built on each tap, and types is stored in a field so the click handler can
	 * map positions back to entries.
	 */
	private void initPopWindow() {
		View contentView = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.layout_popupwindow_checktype, null);
		final PopupWindow popupWindow = new PopupWindow(this);
		popupWindow.setContentView(contentView);
		// setWidth takes pixels, so the popup is 160 px wide on any screen density.
		popupWindow.setWidth(160);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		types = getTypes();
		ListView listView = (ListView) contentView
				.findViewById(R.id.list_checktype);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, types);
		listView.setAdapter(adapter);
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(tv_choose);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// On page 0 there are seven entries: 0 toggles batch mode, 1 to 5 are types, and 6
				// shows all. A type's position is passed as text, so "财务审核" at 1 becomes "1".
				if(pageIndex==0){//当为我的审核的时候
					if(position==0){//当点击批量审核的时候，由于有列表，所以选择性加载，并且显示在列表头出现全部选择按钮
						flag_all = ((flag_all==false)?true:false);//控制全部选择上的点击事件
						checkMineFragment.getSpecialList(flag_all);//判断展示全部还是局部列表
						
						if(flag_all){//判断隐藏和显示
							rg_tabs.setVisibility(View.GONE);
							lay_send_some.setVisibility(View.VISIBLE);
						}else{
							rg_tabs.setVisibility(View.VISIBLE);
							lay_send_some.setVisibility(View.GONE);
						}
					}else if(position==types.size()-1){
						checkMineFragment.getList();
						flag_all=false;
						rg_tabs.setVisibility(View.VISIBLE);
						lay_send_some.setVisibility(View.GONE);
					}else{
						flag_all=false;
						rg_tabs.setVisibility(View.VISIBLE);
						lay_send_some.setVisibility(View.GONE);
						checkMineFragment.getSingleList(position+"");
					}
				} else if(pageIndex==1){//所有审核
					if(position==types.size()-1){
						checkedAllFragment.getList();
					}else{
						checkedAllFragment.getSingleList((position+1)+"");
					}
				}
				System.out.println("arg2="+position);
				popupWindow.dismiss();
			}
		});
	}

	private List<String> getTypes() {
		List<String> types = new ArrayList<String>();
		if(pageIndex==0){
			// Only page 0 gets this first entry, whose label follows flag_all: "批量审核" to enter
			// batch mode, "取消批量" to leave it.
			if(!flag_all){//当展示所有列表时，显示
				types.add("批量审核");
			}else{//当展示全部列表时显示
				types.add("取消批量");
			}
		} 
		types.add("财务审核");
		types.add("人事审核");
		types.add("行政审核");
		types.add("业务审核");
		types.add("生产审核");
		// The show-all entry is always last, which is how the click handler finds it with
		// types.size()-1.
		types.add("全部显示");
		return types;
	}
}
