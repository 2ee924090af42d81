package com.fennevia.xoa_group.ui.jxc;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Window;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.fennevia.xoa_group.core.JxcInfoManager;
import com.fennevia.xoa_group.fm.jxc.JXCWarnContentFragment;
import com.fennevia.xoa_group.fm.jxc.JXCWarnMenuFragment;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.JinXiaoCunHttp;
import com.fennevia.xoa_group.tools.ActivityIntentManager;
import com.fennevia.xoa_group.tools.MyActivityManager;
import com.fennevia.xoa_group.ui.login.LoginActivity;
import com.fennevia.xoa_tjnengyuan.R;

/**
 * 进销存报警查询：右侧滑出报警类型菜单（JXCWarnMenuFragment），内容为报警列表（JXCWarnContentFragment）。
 */
public class JXC_WarningActivity extends SlidingFragmentActivity {
	JXCWarnMenuFragment menuFragment;
	JXCWarnContentFragment contentFragment;
	private ProgressDialog dialog;
	private boolean isAlive_act;

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (isAlive_act) {
				switch (msg.what) {
				case 216:// 选择报警类型
					String type = JxcInfoManager.getInstance().getMenu().get(msg.arg2).getId();
					contentFragment.setCurWarnType(type);
					contentFragment.getListData(type);
					break;
				case 218:// 报警类型已获取
					if (menuFragment != null) {
						menuFragment.refreshList();
					}
					break;
				case 19:
					if (dialog != null) {
						dialog.dismiss();
					}
					break;
				default:
					break;
				}
			}
			return false;
		}
	});

	public Handler getHandler() {
		return handler;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyActivityManager.getInstance().addActivity(this);

		if (User.getInstance().getUid() == null || User.getInstance().getUid().equals("")) {
			ActivityIntentManager.fromTo(this, LoginActivity.class);
			finish();
		}
		isAlive_act = true;

		setContentView(R.layout.layout_check_frame_content);
		setBehindContentView(R.layout.layout_check_frame_menu);

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		menuFragment = new JXCWarnMenuFragment();
		contentFragment = new JXCWarnContentFragment();
		fragmentTransaction.replace(R.id.check_menu, menuFragment);
		fragmentTransaction.replace(R.id.check_content, contentFragment);
		fragmentTransaction.commit();

		SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.RIGHT);
		sm.setShadowWidth(30);
		sm.setShadowDrawable(R.drawable.shadow);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		sm.setBehindWidth((int) (dm.widthPixels * 0.8));
		sm.setFadeDegree(0.35f);
		// 只能通过“分类”按钮打开菜单
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		sm.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				contentFragment.showGrayImg();
			}
		});
		sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
				contentFragment.showGrayImg();
			}
		});
		sm.setOnCloseListener(new SlidingMenu.OnCloseListener() {
			@Override
			public void onClose() {
				contentFragment.dismissGrayImg();
			}
		});

		// 获取报警类型
		dialog = new ProgressDialog(this);
		dialog.setMessage("请稍候...");
		dialog.show();
		JinXiaoCunHttp cunHttp = new JinXiaoCunHttp();
		cunHttp.getWarnTypes(handler, this, 218);
	}

	@Override
	protected void onDestroy() {
		isAlive_act = false;
		MyActivityManager.getInstance().removeActivity();
		JxcInfoManager.getInstance().releaseBaojings();
		JxcInfoManager.getInstance().releaseMenu();
		menuFragment = null;
		contentFragment = null;
		super.onDestroy();
	}
}
