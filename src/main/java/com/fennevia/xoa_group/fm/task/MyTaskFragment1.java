/*
 * Hosts four task lists behind four text tabs, tv_1 to tv_4, which map to tab indexes 0 to 3 and
 * to the fragments in that order. A tab click shows the tab through FragmentTabAdapter1, restyles
 * the labels with seecol, and calls replaceFragment, which hides and shows fragments itself
 * through getFragmentManager(). initViews shows tab 0 only through the adapter, so currentFragment
 * stays null until the first tab click.
 */
package com.fennevia.xoa_group.fm.task;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.FragmentTabAdapter1;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.ui.task.NewTaskActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;

public class MyTaskFragment1 extends Fragment implements View.OnClickListener {
    /**
     * Index i here matches tab index i in textViews and in showTab.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    MyReceiveTaskFragment1 fragment;
    MyReleaseTaskFragment1 fragment2;
    MyReceiveTaskWSHFragment1 fragment3;
    MyReceiveTaskYSHFragment1 fragment4;
    private ImageView tv_addnew;
    FragmentTabAdapter1 tabAdapter;
    /**
     * getFragmentManager() from a support Fragment returns the manager that holds this fragment,
     * not a child manager.
     */
    private FragmentManager manager;
    private Fragment currentFragment;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    /**
     * Holds tv_1 to tv_4 in tab order, so seecol can pick the selected label by index.
     */
    private List<TextView> textViews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_myall1, null);
        initViews(view);
        return view;
    }

    // 初始化视图
    private void initViews(View view) {
        manager = getFragmentManager();
        // 注册响应事件发送者
        TextView title_exit = (TextView) view.findViewById(R.id.tv_exit);
        title_exit.setOnClickListener(this);
        tv_1 = (TextView) view.findViewById(R.id.tv_1);
        tv_2 = (TextView) view.findViewById(R.id.tv_2);
        tv_3 = (TextView) view.findViewById(R.id.tv_3);
        tv_4 = (TextView) view.findViewById(R.id.tv_4);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        tv_4.setOnClickListener(this);
        textViews = new ArrayList<TextView>();
        textViews.add(tv_1);
        textViews.add(tv_2);
        textViews.add(tv_3);
        textViews.add(tv_4);
        tv_addnew = (ImageView) view.findViewById(R.id.tv_setting);
        tv_addnew.setOnClickListener(this);
        fragment = new MyReceiveTaskFragment1();
        fragment2 = new MyReleaseTaskFragment1();
        fragment3 = new MyReceiveTaskWSHFragment1();
        fragment4 = new MyReceiveTaskYSHFragment1();
        fragments.add(fragment);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);
        // The adapter shows each fragment in tab_content, the same container that replaceFragment
        // uses.
        tabAdapter = new FragmentTabAdapter1(getActivity(), fragments, R.id.tab_content);
        tabAdapter.showTab(0);
        seecol(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_exit:
                getActivity().finish();
                break;
            case R.id.tv_setting:
                ActivityIntentManager.fromTo(getActivity(), NewTaskActivity.class);
                getActivity().overridePendingTransition(R.anim.scale_translate, R.anim.my_alpha_action);
                break;
            case R.id.tv_1:
                tabAdapter.showTab(0);
                seecol(0);
                replaceFragment(fragment);
                break;
            case R.id.tv_2:
                tabAdapter.showTab(1);
                seecol(1);
                replaceFragment(fragment2);
                break;
            case R.id.tv_3:
                tabAdapter.showTab(2);
                seecol(2);
                replaceFragment(fragment3);
                break;
            case R.id.tv_4:
                tabAdapter.showTab(3);
                // The order differs from the other cases, but seecol touches only the labels, so
                // the result is the same.
                replaceFragment(fragment4);
                seecol(3);
                break;
        }
    }

    private void seecol(int num) {
        // Example for num 2: tv_3 gets size 15 and maptap_color, while tv_1, tv_2 and tv_4 get
        // size 12 and text_color.
        for (int i = 0; i < textViews.size(); i++) {
            if (i == num) {
                textViews.get(i).setTextSize(15);
                textViews.get(i).setTextColor(getActivity().getResources().getColor(R.color.maptap_color));
            } else {
                textViews.get(i).setTextSize(12);
                textViews.get(i).setTextColor(getActivity().getResources().getColor(R.color.text_color));
            }
        }
    }

    public void replaceFragment(Fragment desFragment) {
        // Does nothing when the target is already current, so a repeated tap on the same tab
        // commits no transaction.
        if (currentFragment == null || currentFragment != desFragment) {
            FragmentTransaction transaction = manager.beginTransaction();
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            // Fragments are tagged by simple class name, which is unique here because all four tab
            // fragments have different classes.
            Fragment tempFragment = manager.findFragmentByTag(desFragment.getClass().getSimpleName());
            if (null != tempFragment) {
                transaction.show(tempFragment);
            } else if(!desFragment.isAdded()){
                transaction.add(R.id.tab_content, desFragment, desFragment.getClass().getSimpleName());
            }
            // Set before commit, so currentFragment names the target even while the transaction is
            // still pending.
            currentFragment = desFragment;
            transaction.commit();
        }
    }

}
