/*
 * Shows a landscape, full-screen sliding-menu screen with a menu fragment behind a content
 * fragment, once a user id is present. onCreate builds both, then requests region and company data
 * through JxcVideoHttp with this activity's handler and code 218. The handler refreshes the menu
 * list on 218, toasts an added video item on 216 and dismisses the progress dialog on 19, but only
 * while isAlive_act is true. Save and restore carry a port value through the content fragment's
 * big video model.
 */
package com.fennevia.xoa_group.ui.jxc;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.fennevia.xoa_group.core.JxcVideoManager;
import com.fennevia.xoa_group.fm.jxc.JXCJiankongHFContentFragment;
import com.fennevia.xoa_group.fm.jxc.JXCJiankongMenuFragment;
import com.fennevia.xoa_group.model.JXC_VideoModel;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.JxcVideoHttp;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.tools.MyActivityManager;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.login.LoginActivity;
import com.fennevia.xoa_tjnengyuan.R;

public class JXC_JiankongActivity1 extends SlidingFragmentActivity {
	JXCJiankongMenuFragment menuFragment;
	JXCJiankongHFContentFragment contentFragment;
	/**
	 * Set true only after the uid check in onCreate passes, and false at the start of onDestroy.
	 * handleMessage drops every message while it is false, so late replies touch no views.
	 */
	private boolean isAlive_act;
	private ProgressDialog dialog;

	/**
	 * 切换横屏竖屏
	 */
	public void qiehuan(boolean b) {

		if (b == false) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			System.out.println("切换到了竖屏");
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			System.out.println("切换到了橫屏");
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Landscape is requested before the window features and layout are set up; qiehuan can
		// switch it later.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyActivityManager.getInstance().addActivity(this);
		// finish() does not return from onCreate. Without a uid the login screen is started and
		// onCreate returns before the layout below is built.
		if (User.getInstance().getUid() == null
				|| User.getInstance().getUid().equals("")) {
			ActivityIntentManager.fromTo(this, LoginActivity.class);
			finish();
			return;
		}
		isAlive_act = true;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.layout_check_frame_content);
		setBehindContentView(R.layout.layout_check_frame_menu);
		FragmentTransaction localFragmentTransaction = this
				.getSupportFragmentManager().beginTransaction();
		menuFragment = new JXCJiankongMenuFragment();
		contentFragment = new JXCJiankongHFContentFragment();
		localFragmentTransaction.replace(R.id.check_menu, menuFragment);
		localFragmentTransaction.replace(R.id.check_content, contentFragment);
		localFragmentTransaction.commit();
		SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.RIGHT);
		sm.setShadowWidth(30);
		sm.setShadowDrawable(R.drawable.shadow);
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		int i = localDisplayMetrics.widthPixels;
		// The integer division happens first. A 1280-pixel-wide display gives 1280/5 = 256, so the
		// menu is 512 pixels wide; a 1283-pixel display also gives 512.
		sm.setBehindWidth(2 * (i / 5));
		sm.setFadeDegree(0.35F);
		// With touch mode none the front view cannot be swiped, so the menu opens only through
		// toggle calls such as the one in onKeyDown.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		getSlidingMenu().setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			public void onOpened() {
			}
		});
		getSlidingMenu().setOnOpenListener(new SlidingMenu.OnOpenListener() {
			public void onOpen() {

			}

		});
		getSlidingMenu().setOnCloseListener(new SlidingMenu.OnCloseListener() {

			@Override
			public void onClose() {
			}

		});

		// The dialog must exist before getRegionCompany runs, because that method shows it;
		// message 19 dismisses it.
		dialog = new ProgressDialog(this);
		dialog.setMessage("请稍候...");
		getRegionCompany();

	}

	private void getRegionCompany(){
		if (dialog != null) {
			dialog.show();
		}
		JxcVideoHttp JXChttp =new JxcVideoHttp();
		JXChttp.getRegionCom(handler, this, 218);
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			int what = msg.what;
			if (isAlive_act == false) {
				return false;
			} else {
				switch (what) {
				case 216:
					System.out.println("handler --------------refresh");
					int longClick = msg.arg1;
					// msg.obj must be a JXC_VideoModel here; any other object makes this cast
					// throw ClassCastException.
					JXC_VideoModel item=(JXC_VideoModel)msg.obj;
					PrintTools.showMsgByToast("添加监控成功:"+item.getTdnm(), JXC_JiankongActivity1.this);
					break;
				case 218:
					if(menuFragment != null){
						menuFragment.refreshList();
					}
					break;
				case 19:
					if(dialog != null){
						dialog.dismiss();
					}
					break;

				default:
					break;
				}
				return false;
			}
		}
	});






	protected void onDestroy() {
		// Cleared first so that any message delivered during or after teardown is ignored by the
		// handler.
		isAlive_act = false;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		MyActivityManager.getInstance().removeActivity();
		JxcVideoManager.getInstance().release();
		contentFragment = null;
		menuFragment = null;
		System.gc();
		super.onDestroy();

	}

	/**
	 * The menu key toggles the sliding menu and returns false without passing the event to super;
	 * every other key goes to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool;
		if ((keyCode == KeyEvent.KEYCODE_MENU)
				&& (getSlidingMenu().isShown())) {
			getSlidingMenu().toggle();
			bool = false;
		}else{
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}


	public void onSaveInstanceState(Bundle outState) {
		//横纵屏切换记录值 
		if(contentFragment.getqiehuan()){
			outState.putInt("m_iPort", Integer.parseInt(contentFragment.getbigVideoModel().getCurrentDK()));
		}
		super.onSaveInstanceState(outState);
	}


	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The saved int is turned back into a string, so "8000" comes back unchanged but "08000"
		// comes back as "8000". If no port was saved, getInt returns 0 and "0" is set.
		if(contentFragment.getqiehuan()){
			contentFragment.getbigVideoModel().setCurrentDK(""+savedInstanceState.getInt("m_iPort"));
		}
		super.onRestoreInstanceState(savedInstanceState);
	}


	/**
	 * 横竖屏切换
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 检测屏幕的方向：纵向或横向
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		}

		// 检测实体键盘的状态：推出或者合上
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
		}
	}







}
