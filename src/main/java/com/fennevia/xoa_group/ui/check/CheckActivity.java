/*
 * Hosts the review screen: a main fragment with a right-side sliding menu fragment, and a Handler
 * that turns message codes into calls on them. Callers get the handler through getHandler and
 * choose the action by what. In most codes a null obj picks the full-list call and a non-null obj
 * picks the filtered one, and some codes pass arg1. flag_all and pageIndex are state kept here
 * with public accessors.
 */
package com.fennevia.xoa_group.ui.check;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.fm.check.CheckMainFragment;
import com.fennevia.xoa_group.fm.check.CheckMenuFragment;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.tools.MyActivityManager;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_group.ui.login.LoginActivity;
import com.fennevia.xoa_tjnengyuan.R;

public class CheckActivity extends SlidingFragmentActivity {

	/**
	 * The callback runs on the looper of the thread that built the activity, so every fragment
	 * call below happens on that thread.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// Runs before the switch for every message, unknown codes included, and needs
			// mainFragment, which onCreate assigns.
			mainFragment.setCount_img(0);
			switch (msg.what) {
			// Codes 1 to 3 set flag_all: true for 1, false for 2 and 3. The other codes leave it
			// as it is.
			case 1:
				flag_all = true;
				mainFragment.itemClickCase1(msg.obj);
				break;
			case 2:
				flag_all = false;
				if (msg.obj==null) {//执行全部展示
					mainFragment.itemClickCase2();
				} else {//执行筛选
					mainFragment.itemClickSel2(msg.obj);
				}
				break;
			case 3:
				flag_all = false;
				if (msg.obj ==null) {
					mainFragment.itemClickCase3(msg.arg1);
				} else {
					mainFragment.itemClickSel3(msg.obj);
				}
				break;
			// Codes 4, 5, 9 and 10 do not change flag_all.
			case 4:
				if (msg.obj==null) {
					mainFragment.itemClickCase4();
				} else {
					mainFragment.itemClickSel4(msg.obj);
				}
				
				break;
			case 5:
				if (msg.obj==null) {
					mainFragment.itemClickCase5(msg.arg1);
				} else {
					mainFragment.itemClickSel5(msg.obj);
				}
				break;
			// Only the menu fragment is touched here; it rebuilds its list adapter.
			case 6:
				menuFragment.setListAdapter();
				break;
			// Needs a non-null obj. The text "全部显示" becomes the title "审核", and any other text,
			// such as "财务审核", is used as the title unchanged.
			case 7:
				String str = msg.obj.toString();
				if (str!=null) {
					if (str.equals("全部显示")) {
						str = "审核";
					}
					mainFragment.setTitle(str);
				}
				break;
			// Sent by onKeyDown on back. The activity closes only when itemClickCase6 returns
			// false.
			case 8:
				//点击返回键，判断是否有改变图片的列表
				boolean case6 = mainFragment.itemClickCase6();
				if (!case6) {
					finish();
				}
				break;
			case 9:
				if (msg.obj==null) {
					mainFragment.itemClickCase7();
				}else {
					mainFragment.itemClickSel7(msg.obj);
				}
				break;
			case 10:
				if (msg.obj==null) {
					mainFragment.itemClickCase8(msg.arg1);
				}else {
					mainFragment.itemClickSel8(msg.obj);
				}
				break;
			default:
				break;
			}
			// Returning false lets Handler also call its own handleMessage, which does nothing on
			// a plain Handler.
			return false;
		}
	}); 
	
	public Handler getHandler
	() {
		return handler;
	}
	CheckMenuFragment menuFragment;
	CheckMainFragment mainFragment;
	private int pageIndex;
	private boolean flag_all;//标志列表是否出现全部选择的checkBox
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// requestWindowFeature has to come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyActivityManager.getInstance().addActivity(this);
		
		// A null or empty uid sends the user to LoginActivity and finishes this activity.
		if(User.getInstance().getUid()==null||User.getInstance().getUid().equals("")
				){
			ActivityIntentManager.fromTo(CheckActivity.this, LoginActivity.class);
			CheckActivity.this.finish();
		}
		setContentView(R.layout.layout_check_frame_content);
		SharedPreferenceTools.getInstance().setOne(true, CheckActivity.this);//表示 审核
		// Both layouts are set before the transaction, so the check_menu and check_content
		// containers exist when it runs.
		setBehindContentView(R.layout.layout_check_frame_menu);
		
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		menuFragment = new CheckMenuFragment();
		mainFragment = new CheckMainFragment();
		fragmentTransaction.replace(R.id.check_menu, menuFragment);
		fragmentTransaction.replace(R.id.check_content, mainFragment);
		// commit is asynchronous, so the fragments attach after this point even though both fields
		// are already assigned.
		fragmentTransaction.commit();
		SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.RIGHT);
		sm.setShadowWidth(30);
		sm.setShadowDrawable(R.drawable.shadow);//设置阴影
		DisplayMetrics dm=new DisplayMetrics();//获取屏幕尺寸
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The menu takes 80% of the screen width; on a 1080 px wide screen, 1080 × 0.8 = 864 px.
		int width1=(int)(dm.widthPixels*0.8);
		sm.setBehindWidth(width1);
		sm.setFadeDegree(0.35f);
		// With margin touch mode, only a drag starting at the screen edge opens the menu.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

		// showGrayImg is called when opening starts and again when the menu is fully open; onClose
		// dismisses it.
		getSlidingMenu().setOnOpenedListener(
				new SlidingMenu.OnOpenedListener() {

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
	}
	
	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	
	
	
	public boolean isFlag_all() {
		return flag_all;
	}
	public void setFlag_all(boolean flag_all) {
		this.flag_all = flag_all;
	}
	@Override
	protected void onDestroy() {
		MyActivityManager.getInstance().removeActivity();
		// The review data held by CheckInfoManager is released along with the activity.
		CheckInfoManager.getInstance().release();
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open menu first and returns false. Otherwise it posts message 8 and
		// consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getSlidingMenu().isMenuShowing()) {
				getSlidingMenu().toggle();// 关闭SlidingMenu
				return false;
			}
			handler.sendEmptyMessage(8);// 批量选择时先询问是否放弃，否则关闭
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
