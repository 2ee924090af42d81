package com.fennevia.xoa_group.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Fragments in one container, switched by showTab(i): fragment i is shown and the others are
 * hidden. All fragments are added at the start, each tagged with its class's simple name (the tag
 * MyTaskFragment1.replaceFragment looks for), so a later tab tap never adds one twice.
 */
public class FragmentTabAdapter1 {
	private List<Fragment> fragments;
	private FragmentActivity fragmentActivity;
	private int currentTab;

	public FragmentTabAdapter1(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId) {
		this.fragments = fragments;
		this.fragmentActivity = fragmentActivity;
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		for (Fragment fragment : fragments) {
			ft.add(fragmentContentId, fragment, fragment.getClass().getSimpleName());
		}
		ft.commit();
	}

	public void showTab(int idx) {
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			if (i == idx) {
				ft.show(fragments.get(i));
			} else {
				ft.hide(fragments.get(i));
			}
		}
		ft.commit();
		currentTab = idx;
	}

	public int getCurrentTab() {
		return currentTab;
	}
}
