/*
 * Runs a monitoring screen built on a right-hand SlidingMenu, with JXCJiankongMenuFragment behind
 * and JXCJiankongScreenFragment in front. Without a logged-in user id it opens the login screen
 * and stops. Otherwise it shows a progress dialog and requests the region list through
 * JxcVideoHttp. The handler then refreshes the menu (218), adds a video to the screen fragment
 * (216) or dismisses the dialog (19). The back key closes the screen's enlarged view first, and
 * only otherwise starts CloseJKService and finishes.
 */
package com.fennevia.xoa_group.ui.jxc;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.fennevia.xoa_group.core.JxcVideoManager;
import com.fennevia.xoa_group.fm.jxc.JXCJiankongMenuFragment;
import com.fennevia.xoa_group.fm.jxc.JXCJiankongScreenFragment;
import com.fennevia.xoa_group.model.JXC_VideoModel;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.JxcVideoHttp;
import com.fennevia.xoa_group.service.CloseJKService;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.tools.MyActivityManager;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.login.LoginActivity;
import com.fennevia.xoa_tjnengyuan.R;

@SuppressLint("NewApi") public class JXC_JiankongActivity extends
		SlidingFragmentActivity {
	JXCJiankongMenuFragment menuFragment;
	JXCJiankongScreenFragment mainFragment;
	private ProgressDialog dialog;
	private boolean isAlive_act;
	/**
	 * Other classes reach this handler through getHandler; every case is skipped once isAlive_act
	 * is false.
	 */
	private Handler handler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			int what=msg.what;
			if(isAlive_act){
				switch (what) {
				case 216:
					System.out.println("handler --------------refresh");
					// arg1 carries the region id and obj the JXC_VideoModel. Both are passed to
					// the screen fragment, and the model's getTdnm value is shown in a toast.
					int regionid=msg.arg1;
					JXC_VideoModel video=(JXC_VideoModel) msg.obj;
					mainFragment.refreshDateList(regionid,video);
					PrintTools.showMsgByToast("添加监控成功:"+video.getTdnm(), JXC_JiankongActivity.this);
					break;
				case 218:
					if(menuFragment!=null){
						menuFragment.refreshList();
					}
					break;
				case 19:
					if(dialog!=null){
						dialog.dismiss();
					}
					break;
				}
			}
			return false;
		}
	});
	
	@Override
	@SuppressLint("NewApi") public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		
		// The activity is registered with MyActivityManager before the login check, and onDestroy
		// removes it again.
		MyActivityManager.getInstance().addActivity(this);
		// finish() does not return from onCreate, so return right after the login screen has been
		// started.
		if (User.getInstance().getUid() == null
				|| User.getInstance().getUid().equals("")) {
			ActivityIntentManager.fromTo(this, LoginActivity.class);
			finish();
			return;
		}
		// Set only after the login check passes, so an activity that redirects to login never acts
		// on handler messages.
		isAlive_act=true;
        
		// set the Behind View
		setContentView(R.layout.layout_check_frame_content);
		setBehindContentView(R.layout.layout_check_frame_menu);

		// customize the SlidingMenu
		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();
		menuFragment = new JXCJiankongMenuFragment();
		mainFragment = new JXCJiankongScreenFragment();
		transaction.replace(R.id.check_menu, menuFragment);
		transaction.replace(R.id.check_content, mainFragment);
		transaction.commit();
		SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.RIGHT);
		sm.setShadowWidth(30);
		sm.setShadowDrawable(R.drawable.shadow);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// The menu takes four fifths of the screen width. The division runs first in integers, so
		// 1080 px gives 216 * 4 = 864 px.
		sm.setBehindWidth(width/5*4);// 设置SlidingMenu菜单的宽度
		sm.setFadeDegree(0.35f);
		// With TOUCHMODE_NONE, swiping over the content does not open the menu; it opens only
		// through toggle or other code calls.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		// The screen fragment greys its content while the menu opens or is open, and clears the
		// grey when the menu closes.
		getSlidingMenu().setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

			@Override
			public void onOpened() {
				mainFragment.showGrayImg();
			}
			
		});
		
		getSlidingMenu().setOnOpenListener(new SlidingMenu.OnOpenListener() {

			@Override
			public void onOpen() {
				mainFragment.showGrayImg();
			}
			
		});
		
		getSlidingMenu().setOnCloseListener(new SlidingMenu.OnCloseListener() {

			@Override
			public void onClose() {
				mainFragment.dismissGrayImg();
			}
			
		});
		
		// The dialog is built before getRegionCompany shows it; handler case 19 dismisses it.
		dialog=new ProgressDialog(JXC_JiankongActivity.this);
		dialog.setMessage("请稍候...");
		getRegionCompany();
	}
	
	private void getRegionCompany() {
		if(dialog!=null){
			dialog.show();
		}
		JxcVideoHttp JXChttp=new JxcVideoHttp();
		// 218 is passed with the request and matches the handler case that refreshes the menu
		// fragment's list.
		JXChttp.getRegionCom(handler,this, 218);
	}
	
	@Override
	protected void onDestroy() {
		isAlive_act=false;
		if(dialog!=null){
			dialog.dismiss();
		}
		MyActivityManager.getInstance().removeActivity();
		JxcVideoManager.getInstance().release();
		mainFragment=null;
		menuFragment=null;
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean s = false;

		// The menu key toggles the sliding menu only while it is shown; any other key besides back
		// falls through to default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU && getSlidingMenu().isShown()) {
			getSlidingMenu().toggle();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(mainFragment!=null){
				boolean isTrue=mainFragment.checkSXTDialogIsShow();
				// While the fragment reports its dialog as showing, nothing happens here and the
				// method returns false without calling super.
				if(isTrue){
				}else{
					Log.e("msg", "des");
					if(mainFragment.getBigView().getVisibility()==View.VISIBLE){
						mainFragment.closeBigView();
					}else{
					Intent closeJKService=new Intent(this,CloseJKService.class);
					startService(closeJKService);
					finish();
					}
				}
			}else{
				s=super.onKeyDown(keyCode, event);
			}
		}else{
			s=super.onKeyDown(keyCode, event);
		}

		return s;
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Replaces the handler that getHandler hands out; the handler built in the field initializer
	 * is no longer returned once this is called.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
}
