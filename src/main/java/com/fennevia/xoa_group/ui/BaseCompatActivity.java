/*
 * Base activity that locks the screen to portrait, hides the support action bar and runs subclass
 * hooks in a fixed order in onCreate. The order is initIntent, initContentView, setContentView,
 * registration with MyActivityManager, initObjects, initTitle, initViews. It deregisters in
 * onDestroy.
 */
package com.fennevia.xoa_group.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.fennevia.xoa_group.tools.MyActivityManager;

public abstract class BaseCompatActivity extends ActionBarActivity{
	protected int resid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getSupportActionBar().hide();
		
		initIntent();
		initContentView();
		// A subclass that leaves resid at 0 gets no layout set here, so its initTitle and
		// initViews must find views in a layout it sets itself.
		if (resid != 0) {
			setContentView(resid);
		}
		MyActivityManager.getInstance().addActivity(this);
		initObjects();
		initTitle();
		initViews();
	}
	
	protected abstract void initContentView();
	protected abstract void initTitle();
	protected void initIntent(){}
	protected void initViews(){}
	protected void initObjects(){}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyActivityManager.getInstance().removeActivity();
	}
	
	
	
}
