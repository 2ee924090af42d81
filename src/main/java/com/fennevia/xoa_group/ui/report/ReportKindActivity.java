/*
 * Shows the report lists for one report category in a two-page pager, with the server list first
 * and the local list second, and keeps a radio-button tab bar in step with the pager in both
 * directions. The right-hand title button opens a creation screen picked by layout_xml, or for
 * "FormFinance" a popup of three finance screens. initViews packs secondType, firstType and
 * layout_xml, which initIntent reads from string extras, into each fragment's arguments. Changing
 * tabs asks the target fragment to load its list only when its isGetHttp flag is false. onDestroy
 * dismisses any open popup and calls release on the shared ReportInfoManager instance.
 */
package com.fennevia.xoa_group.ui.report;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.MyFragmentPagerAdapter;
import com.fennevia.xoa_group.core.ReportInfoManager;
import com.fennevia.xoa_group.fm.report.LocalReportFragment;
import com.fennevia.xoa_group.fm.report.ServerReportFragment;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportKindActivity extends BaseCompatActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
	private ViewPager viewPager;
	private RadioGroup rg_tabs;

	/**
	 * Parsed from string extras in initIntent, then passed to the fragments as ints and to the
	 * next screens as strings again.
	 */
	public int secondType, firstType;
	private LocalReportFragment localReportFragment;
	private ServerReportFragment serverReportFragment;
	private String tv_title;
	public View view;

	private TextView tv_choose;

	private PopupWindow popupWindow;

	/**
	 * Selects the screen that the title-bar button opens; onClick calls equals on it, so it must
	 * be non-null when that button is tapped.
	 */
	private String layout_xml;
	/**
	 * Set in initViews and read by initPopWindow to turn the popup width from dp into pixels.
	 */
	DisplayMetrics metrics;

	@Override
	protected void initContentView() {
		resid = R.layout.activity_kindreport;
	}

	@Override
	protected void initTitle() {
		// The include that holds the back button, the title text and the right-hand action button.
		view = findViewById(R.id.title_check);
		TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		TextView title = (TextView) view.findViewById(R.id.tv_title);
		title.setText(tv_title);
		tv_choose = (TextView) view.findViewById(R.id.tv_setting);
		tv_choose.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		ReportInfoManager.getInstance().release();
	}

	@Override
	protected void initIntent() {
		super.initIntent();
		// parseInt throws NumberFormatException if an extra is missing or not numeric; every
		// caller shown here puts these values as strings.
		secondType = Integer.parseInt(getIntent().getStringExtra("secondType"));
		firstType = Integer.parseInt(getIntent().getStringExtra("firstType"));
		tv_title = getIntent().getStringExtra("title");
		layout_xml = getIntent().getStringExtra("layout_xml");
	}

	@Override
	protected void initViews() {
		// Uses the system-wide display metrics rather than this activity's resources; set before
		// anything reads it in initPopWindow.
		metrics = Resources.getSystem().getDisplayMetrics();
		super.initViews();
		viewPager = (ViewPager) findViewById(R.id.vp_content);
		// viewpager填充区域
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		// Each fragment gets its own Bundle carrying the same three keys.
		localReportFragment = new LocalReportFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("secondType", secondType);
		bundle.putString("layout_xml", layout_xml);
		bundle.putInt("firstType", firstType);
		localReportFragment.setArguments(bundle);

		serverReportFragment = new ServerReportFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putInt("secondType", secondType);
		bundle1.putString("layout_xml", layout_xml);
		bundle1.putInt("firstType", firstType);
		serverReportFragment.setArguments(bundle1);

		// Adding order fixes the page indexes: 0 is the server list and 1 is the local list, which
		// onCheckedChanged relies on.
		fragments.add(serverReportFragment);
		fragments.add(localReportFragment);

		MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(fragmentPagerAdapter);
		// Swiping pages updates the radio tabs through onPageSelected.
		viewPager.setOnPageChangeListener(this);

		// radioGroup单选点选中，viewpager改变

		rg_tabs = (RadioGroup) findViewById(R.id.tabsLayout);
		// Checking a radio moves the pager. The echo from onPageSelected stops because
		// RadioGroup.check ignores an id that is already checked.
		rg_tabs.setOnCheckedChangeListener(this);
		RadioButton rb1 = (RadioButton) findViewById(R.id.rb01);
		RadioButton rb2 = (RadioButton) findViewById(R.id.rb02);
		super.initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			this.finish();
			break;
		case R.id.tv_setting:
			System.err.println("-----layout_xml----------" + layout_xml);
			// Each layout_xml value maps to one creation screen, and any unlisted value falls
			// through to ReportNewActivity_ManyPic. Every branch except "FormFinance" forwards the
			// same four values as string extras and then finishes this screen with a scale/alpha
			// transition.
			if (layout_xml.equals("FormFinance")) {
				//选择页面popwindow
				initPopWindow();

			} else if (layout_xml.equals("FormPapePrice")) {
				HashMap<String, String> hashMap2 = new HashMap<String, String>();
				hashMap2.put("secondType", secondType + "");
				hashMap2.put("firstType", firstType + "");
				hashMap2.put("layout_xml", layout_xml);
				hashMap2.put("title", tv_title);
				ActivityIntentManager.fromTo(ReportKindActivity.this, ReportNewPriceActivity.class, hashMap2);
				// After finish, a creation screen must start this activity again to come back, as
				// ReportNewActivity1 does on success.
				finish();
				overridePendingTransition(R.anim.scale_translate,
						R.anim.my_alpha_action);

			} else if (layout_xml.equals("FormNHMassErr")) {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("secondType", secondType + "");
				hashMap.put("firstType", firstType + "");
				hashMap.put("layout_xml", layout_xml);
				hashMap.put("title", tv_title);
				ActivityIntentManager.fromTo(ReportKindActivity.this, ReportNewActivity_ZhiLingPics.class, hashMap);
				finish();
				overridePendingTransition(R.anim.scale_translate,
						R.anim.my_alpha_action);
			} else if (layout_xml.equals("FormNHSpPaper")) {
				HashMap<String, String> hashMap1 = new HashMap<String, String>();
				hashMap1.put("secondType", secondType + "");
				hashMap1.put("firstType", firstType + "");
				hashMap1.put("layout_xml", layout_xml);
				hashMap1.put("title", tv_title);
				ActivityIntentManager.fromTo(ReportKindActivity.this, ReportNewActivity2.class, hashMap1);
				finish();
				overridePendingTransition(R.anim.scale_translate,
						R.anim.my_alpha_action);

			}
			else if (layout_xml.equals("FormNewNHSpPaper")) {
				HashMap<String, String> hashmap = new HashMap<String, String>();
				hashmap.put("secondType", secondType + "");
				hashmap.put("firstType", firstType + "");
				hashmap.put("layout_xml", layout_xml);
				hashmap.put("title", tv_title);
				ActivityIntentManager.fromTo(ReportKindActivity.this, ReportNewActivity_Tegui.class, hashmap);
				finish();
				overridePendingTransition(R.anim.scale_translate,
						R.anim.my_alpha_action);

			}
			else if (layout_xml.equals("FormNHCustomerInfo")) {
				HashMap<String, String> hashmap = new HashMap<String, String>();
				hashmap.put("secondType", secondType + "");
				hashmap.put("firstType", firstType + "");
				hashmap.put("layout_xml", layout_xml);
				hashmap.put("title", tv_title);
				ActivityIntentManager.fromTo(ReportKindActivity.this, ReportNewActivity_Kehuxinxi.class, hashmap);
				finish();
				overridePendingTransition(R.anim.scale_translate,
						R.anim.my_alpha_action);

			}
			else if (layout_xml.equals("FormNHPurchase")) {
				HashMap<String, String> hashmap = new HashMap<String, String>();
				hashmap.put("secondType", secondType + "");
				hashmap.put("firstType", firstType + "");
				hashmap.put("layout_xml", layout_xml);
				hashmap.put("title", tv_title);
				ActivityIntentManager.fromTo(ReportKindActivity.this, ReportNewActivity_ShenGouDan.class, hashmap);
				finish();
				overridePendingTransition(R.anim.scale_translate,
						R.anim.my_alpha_action);
			}
			else if (layout_xml.equals("FormNHPapePrice")) {
				HashMap<String, String> hashmap = new HashMap<String, String>();
				hashmap.put("secondType", secondType + "");
				hashmap.put("firstType", firstType + "");
				hashmap.put("layout_xml", layout_xml);
				hashmap.put("title", tv_title);
				ActivityIntentManager.fromTo(ReportKindActivity.this, ReportNewPriceActivity_NH.class, hashmap);
				finish();
				overridePendingTransition(R.anim.scale_translate,
						R.anim.my_alpha_action);
			}
			else {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("secondType", secondType + "");
				hashMap.put("firstType", firstType + "");
				hashMap.put("layout_xml", layout_xml);
				hashMap.put("title", tv_title);
				ActivityIntentManager.fromTo(ReportKindActivity.this, ReportNewActivity_ManyPic.class, hashMap);
				finish();
				overridePendingTransition(R.anim.scale_translate,
						R.anim.my_alpha_action);
			}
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
	public void onPageSelected(int p) {
		// viewpager切换时，选中对应的Radio
		int id = rg_tabs.getChildAt(p).getId();
		rg_tabs.check(id);
	}

	@Override
	public void onCheckedChanged(RadioGroup radiogroup, int id) {
		// Looks up the index of the checked radio among the group's children and uses it as the
		// page index.
		for (int i = 0; i < radiogroup.getChildCount(); i++) {
			if (radiogroup.getChildAt(i).getId() == id) {// 找到被选中的RadioButton的位置
				viewPager.setCurrentItem(i); // viewpager的切换
				// The two flags track which fragment loaded last, and a tab triggers a load only
				// when its own flag is false. For example, server tab loads and sets server=true,
				// local=false; local tab loads and flips both; going back to the server tab
				// reloads, because its flag was cleared.
				if (i == 0 && !serverReportFragment.isGetHttp()) {
					localReportFragment.setGetHttp(false);
					serverReportFragment.setGetHttp(true);
					serverReportFragment.getList();
				} else if (i == 1 && !localReportFragment.isGetHttp()) {
					localReportFragment.setGetHttp(true);
					serverReportFragment.setGetHttp(false);
					localReportFragment.getList();
				}
				break;
			}
		}
	}

	/**
	 * Builds a new popup on each tap and replaces the previous reference in popupWindow.
	 */
	private void initPopWindow() {
		View layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_popupwindow_checktype, null);
		popupWindow = new PopupWindow(this);
		popupWindow.setContentView(layout);

		// Width is 200 dp in pixels; at density 2.0 that gives 400 px.
		popupWindow.setWidth((int) (metrics.density * 200));
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		List<String> list = getTypes();
		ListView listView = (ListView) layout.findViewById(R.id.list_checktype);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
		listView.setAdapter(arrayAdapter);
		// 设置popupwindow获取焦点
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(tv_choose);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();
				// Positions follow the order of getTypes: 0 付款 opens FinPay, 1 借款 opens FinLend, 2
				// 报销 opens FinLoan. Unlike the onClick branches, these open without overriding the
				// transition.
				if (position == 0) {
					// 付款页面
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("secondType", secondType + "");
					hashMap.put("firstType", firstType + "");
					hashMap.put("layout_xml", layout_xml);
					hashMap.put("title", tv_title);
					ActivityIntentManager.fromTo(ReportKindActivity.this, ReportNewFinPayActivity.class, hashMap);
					finish();
				} else if (position == 1) {
					// 借款页面
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("secondType", secondType + "");
					hashMap.put("firstType", firstType + "");
					hashMap.put("layout_xml", layout_xml);
					hashMap.put("title", tv_title);
					ActivityIntentManager.fromTo(ReportKindActivity.this, ReportNewFinLendActivity.class, hashMap);
					finish();
				} else if (position == 2) {
					// 报销页面
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("secondType", secondType + "");
					hashMap.put("firstType", firstType + "");
					hashMap.put("layout_xml", layout_xml);
					hashMap.put("title", tv_title);
					ActivityIntentManager.fromTo(ReportKindActivity.this, ReportNewFinLoanActivity.class, hashMap);
					finish();
				}

			}
		});
	}

	/**
	 * The order of this list is what onItemClick's positions depend on.
	 */
	private List<String> getTypes() {
		List<String> list = new ArrayList<String>();
		list.add("付款");
		list.add("借款");
		list.add("报销");
		return list;
	}

}
