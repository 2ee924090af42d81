/*
 * Hosts three chart tabs, each a NengYuanTuFragment with its own chart type, in the container
 * R.id.tab_content. Tapping a tab label restyles the labels through seecol, and changeFragment
 * hides every created fragment and then shows or creates the chosen one. currentId records the
 * last tapped tab, so onActivityResult can pass a station name from request 10001 to that tab's
 * fragment. initContentView supplies the layout id through resid, and the top-right icon opens
 * NewTaskActivity.
 */
package com.fennevia.xoa_group.ui.nengyuan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.tools.HotTaskUtils;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.ui.task.NewTaskActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;

public class NengYuanRunActivity extends BaseCompatActivity implements
		View.OnClickListener {
	private TextView tv_1;
	private TextView tv_2;
	private TextView tv_3;
	/**
	 * Index order matters: seecol(0) styles tv_1, seecol(1) tv_2 and seecol(2) tv_3.
	 */
	private List<TextView> textViews;
	private FragmentManager manager;
	/**
	 * Used only by replaceFragment; changeFragment tracks the tabs through fragment, fragment2 and
	 * fragment3 instead.
	 */
	private Fragment currentFragment;
	private ImageView tv_addnew;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentViews();
	}

	private void initContentViews() {
		manager = getSupportFragmentManager();
		TextView title_exit = (TextView) findViewById(R.id.tv_exit);
		title_exit.setOnClickListener(this);
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		tv_1.setOnClickListener(this);
		tv_2.setOnClickListener(this);
		tv_3.setOnClickListener(this);
		textViews = new ArrayList<>();
		textViews.add(tv_1);
		textViews.add(tv_2);
		textViews.add(tv_3);
		tv_addnew = (ImageView) findViewById(R.id.tv_setting);
		tv_addnew.setOnClickListener(this);
		// Added here rather than through changeFragment. Because fragment is now non-null, a later
		// tv_1 tap only shows it again. Replace drops the tabs the system restored after a
		// re-creation, since the fields that track them start empty again.
		fragment = new NengYuanTuFragment("水耗");
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.tab_content, fragment).commit();
		seecol(0);
	}

	NengYuanTuFragment fragment;
	/**
	 * Starts at 0, which matches no tab id, so a station-name result that arrives before any tab
	 * is tapped falls to the default case and is not passed on.
	 */
	private int currentId;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_exit:
			finish();
			break;
		case R.id.tv_setting:
			// The transition override is called right after starting the activity so it applies to
			// that launch.
			ActivityIntentManager.fromTo(this, NewTaskActivity.class);
			this.overridePendingTransition(R.anim.scale_translate,
					R.anim.my_alpha_action);
			break;
		case R.id.tv_1:
			// The label style, the visible fragment and currentId are updated together, so a later
			// result goes to the tab the user sees.
			seecol(0);
			changeFragment(R.id.tv_1);
			currentId = R.id.tv_1;
			break;
		case R.id.tv_2:
			seecol(1);
			changeFragment(R.id.tv_2);
			currentId = R.id.tv_2;
			break;
		case R.id.tv_3:
			seecol(2);
			changeFragment(R.id.tv_3);
			currentId = R.id.tv_3;
			break;

		default:
			break;
		}
	}

	/**
	 * Selected label gets 15 sp text in maptap_color and the others 12 sp in text_color; for
	 * example seecol(1) enlarges only tv_2.
	 */
	private void seecol(int num) {
		for (int i = 0; i < this.textViews.size(); i++) {
			if (i == num) {
				textViews.get(i).setTextSize(15);
				textViews.get(i).setTextColor(
						getResources().getColor(R.color.maptap_color));
			} else {
				textViews.get(i).setTextSize(12);
				textViews.get(i).setTextColor(
						getResources().getColor(R.color.text_color));
			}
		}
	}

	/**
	 * Does nothing when desFragment is already current; otherwise it hides the current fragment,
	 * then shows desFragment if it was added or adds it tagged with its simple class name.
	 */
	public void replaceFragment(Fragment desFragment) {
		if (currentFragment == null || currentFragment != desFragment) {

			FragmentTransaction transaction = manager.beginTransaction();
			if (currentFragment != null) {
				transaction.hide(currentFragment);// 隐藏当前的fragment
			}
			// 先判断是否被add过
			if (desFragment.isAdded()) {
				transaction.show(desFragment); // 把需要切换的Fragment进行显示
			} else {
				// 没有被add过则add到Activity中
				transaction.add(R.id.tab_content, desFragment, desFragment
						.getClass().getSimpleName());
			}
			currentFragment = desFragment;
			transaction.commit();

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Routes the picked station name by currentId: tab 1 goes to fragment, tab 2 to fragment2
		// and tab 3 to fragment3.
		if (requestCode == 10001 && data != null) {
			String zhanName = data.getStringExtra("zhanming");
			switch (currentId) {
			case R.id.tv_1:
				fragment.setZhanMing(zhanName);
				break;
			case R.id.tv_2:
				fragment2.setZhanMing(zhanName);
				break;
			case R.id.tv_3:
				fragment3.setZhanMing(zhanName);
				break;
			default:
				break;
			}
		}
		// Called after the routing so the base class's result handling still runs.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void initContentView() {
		// The layout id is stored in resid rather than set here directly.
		resid = R.layout.activity_nengyuan_yunxingtu;
	}

	@Override
	protected void initTitle() {

	}

	/**
	 * Builds one transaction that hides all created tabs, then shows the chosen one or creates and
	 * adds it. For example, the first tap on tv_2 hides fragment, creates fragment2 with
	 * TYPE_CHARTNAME_DIAN and adds it, and a later tap only shows it again.
	 */
	private void changeFragment(int resId) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Hiding everything first leaves only the chosen tab visible, whatever was shown before.
		hideFragments(transaction);
		if (resId == R.id.tv_1) {
			if (fragment == null) {
				fragment = new NengYuanTuFragment(
						HotTaskUtils.TYPE_CHARTNAME_SHUI);
				transaction.add(R.id.tab_content, fragment);
			} else {
				transaction.show(fragment);
			}
		} else if (resId == R.id.tv_2) {
			if (fragment2 == null) {
				fragment2 = new NengYuanTuFragment(
						HotTaskUtils.TYPE_CHARTNAME_DIAN);
				transaction.add(R.id.tab_content, fragment2);
			} else {
				transaction.show(fragment2);
			}
		} else if (resId == R.id.tv_3) {
			if (fragment3 == null) {
				fragment3 = new NengYuanTuFragment(
						HotTaskUtils.TYPE_CHARTNAME_RE);
				transaction.add(R.id.tab_content, fragment3);
			} else {
				transaction.show(fragment3);
			}
		}
		transaction.commit();
	}

	NengYuanTuFragment fragment2;
	NengYuanTuFragment fragment3;

	/**
	 * The null checks are needed because fragment2 and fragment3 are created only on the first tap
	 * of their tab.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (fragment != null) {
			transaction.hide(fragment);
		}
		if (fragment2 != null) {
			transaction.hide(fragment2);
		}
		if (fragment3 != null) {
			transaction.hide(fragment3);
		}
	}
}
