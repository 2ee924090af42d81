/*
 * Hosts two task lists, MyReceiveTaskFragment and MyReleaseTaskFragment, as tabs.
 * FragmentTabAdapter switches between them using the RadioGroup tabs_rg and places them in
 * tab_content. The title bar's exit view finishes the whole activity, and the setting image opens
 * NewTaskActivity.
 */
package com.fennevia.xoa_group.fm.task;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.FragmentTabAdapter;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.ui.task.NewTaskActivity;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.ArrayList;
import java.util.List;

public class MyTaskFragment extends Fragment implements View.OnClickListener {
    private RadioGroup rgs;

    /**
     * The list order is the order handed to FragmentTabAdapter: receive first, release second.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    MyReceiveTaskFragment fragment;
    MyReleaseTaskFragment fragment2;
    private ImageView tv_addnew;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_myall, null);
        initViews(view);
        return view;
    }

    // 初始化视图
    private void initViews(View view) {
        // 注册响应事件发送者
        TextView title_exit = (TextView) view.findViewById(R.id.tv_exit);
        title_exit.setOnClickListener(this);
        rgs = (RadioGroup) view.findViewById(R.id.tabs_rg);
        tv_addnew = (ImageView) view.findViewById(R.id.tv_setting);
        tv_addnew.setOnClickListener(this);
        fragment = new MyReceiveTaskFragment();
        fragment2 = new MyReleaseTaskFragment();
        fragments.add(fragment);
        fragments.add(fragment2);
        // Only the adapter gets rgs, so tab switching from the RadioGroup is left to it; this
        // fragment keeps no reference to the adapter.
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getActivity(), fragments, R.id.tab_content, rgs);
        // The extra tab-change callback is empty, so nothing beyond the adapter's own switching
        // happens on a tab change.
        tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_exit:
                getActivity().finish();
                break;
            case R.id.tv_setting:
                // Applies the custom animation right after the start, so NewTaskActivity opens
                // with scale_translate instead of the default transition.
                ActivityIntentManager.fromTo(getActivity(), NewTaskActivity.class);
                getActivity().overridePendingTransition(R.anim.scale_translate, R.anim.my_alpha_action);
                break;
        }
    }
}
