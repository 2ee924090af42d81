/*
 * Settings screen for this app, split into four parts. Three switches are loaded from
 * SharedPreferenceTools and written back on change. A version row shows the installed version and
 * asks CheckAPKVersionHttp to check for updates. A password dialog validates its input locally
 * against the in-memory User before sending it through ChangePasswordHttp. A logout confirmation
 * clears the stored login, stops GPSService and closes the app's activities. All network replies
 * come back as messages to one handler, which acts only while isAlive is true. Setting isExit
 * makes onDestroy end the whole process.
 */
package com.fennevia.xoa_group.ui.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrolio.lib.utils.StringUtils;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.AppExitHttp;
import com.fennevia.xoa_group.net.ChangePasswordHttp;
import com.fennevia.xoa_group.net.CheckAPKVersionHttp;
import com.fennevia.xoa_group.service.GPSService;
import com.fennevia.xoa_group.tools.Const;
import com.fennevia.xoa_group.tools.MyActivityManager;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.SlideSwitchView;
import com.fennevia.xoa_tjnengyuan.R;

import java.io.File;

public class SettingActivity extends BaseCompatActivity implements View.OnClickListener{
	/**
	 * 界面是否存活
	 * */
	private boolean isAlive = false;
	/**
	 * 是否退出应用
	 * */
	private boolean isExit = false;
	/**
	 * 更新APK
	 * */
	private CheckAPKVersionHttp updateAPKHttp;
	/**
	 * 设置id 
	 * */
	private SlideSwitchView slide_voice,slide_shake,slide_gps;
	private TextView tv_version;
	/**
	 * 修改密码id
	 * */
	private LinearLayout lay_change,lay_version;
	private EditText mOrgnEdit,mNewEdit,mReEdit;
	
	/**
	 * 弹出层
	 * */
	private Dialog dialog;
	/**
	 * http 进度条
	 * */
	private ProgressDialog dialog_http;
	private LinearLayout lay_exit;
	private AppExitHttp exitHttp;
	private ChangePasswordHttp changePasswordHttp;//修改密码
	@Override
	protected void initContentView() {
		resid = R.layout.activity_setting;
		// Set here and cleared in onDestroy, so replies that arrive after the screen is destroyed
		// are dropped by the handler.
		isAlive = true;
	}

	@Override
	protected void initTitle() {
		View titleview = findViewById(R.id.title_setting);
		TextView back = (TextView) titleview.findViewById(R.id.tv_exit);
		back.setOnClickListener(this);
		TextView title = (TextView)titleview.findViewById(R.id.tv_title);
		title.setText("设置");
	}

	@Override
	protected void initViews() {
		slide_voice= (SlideSwitchView) findViewById(R.id.slide_voice);
		slide_shake= (SlideSwitchView) findViewById(R.id.slide_shake);
		slide_gps = (SlideSwitchView) findViewById(R.id.slide_gps);
		
		// The stored values are applied before the change listeners below are attached, so loading
		// them does not go through those listeners.
		slide_voice.setChecked(SharedPreferenceTools.getInstance().getNotificationVoice(this));
		slide_shake.setChecked(SharedPreferenceTools.getInstance().getNotificationShake(this));
		slide_gps.setChecked(SharedPreferenceTools.getInstance().getNotificationGps(this));
		
		lay_change = (LinearLayout)findViewById(R.id.lay_change_pwd);
		lay_version = (LinearLayout)findViewById(R.id.lay_version);
		tv_version = (TextView)findViewById(R.id.tv_version);
		updateAPKHttp = new CheckAPKVersionHttp();
		String currentVersion = updateAPKHttp.getVersionName(this);
		// Without a non-empty version name the label keeps its layout text.
		if(currentVersion != null && !currentVersion.equals("")){
			tv_version.setText("当前版本  "+currentVersion);
		}
		
		lay_version.setOnClickListener(this);
		lay_exit = (LinearLayout)findViewById(R.id.lay_exit);
		
		lay_change.setOnClickListener(this);
		lay_exit.setOnClickListener(this);
		
		// One progress dialog is built here and reused for every password request. A touch outside
		// it does not close it, so it stays until the handler dismisses it.
		dialog_http = new ProgressDialog(this);
		dialog_http.setMessage("请稍候...");
		dialog_http.setCanceledOnTouchOutside(false);
		
		slide_voice.setOnChangeListener(new SlideSwitchView.OnSwitchChangedListener() {
			@Override
			public void onSwitchChange(SlideSwitchView switchView,
					boolean isChecked) {
				SharedPreferenceTools.getInstance().setNotificationVoice(SettingActivity.this, isChecked);
			}
		});
		
		slide_shake.setOnChangeListener(new SlideSwitchView.OnSwitchChangedListener() {
			@Override
			public void onSwitchChange(SlideSwitchView switchView,
					boolean isChecked) {
				SharedPreferenceTools.getInstance().setNotificationShake(SettingActivity.this, isChecked);
			}
		});
		
		
		slide_gps.setOnChangeListener(new SlideSwitchView.OnSwitchChangedListener() {
			@Override
			public void onSwitchChange(SlideSwitchView switchView,
					boolean isChecked) {
				SharedPreferenceTools.getInstance().setNotificationGps(SettingActivity.this,  isChecked);
			}
		});
		super.initViews();
	}

	@Override
	protected void initObjects() {
		changePasswordHttp = new ChangePasswordHttp();
		super.initObjects();
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_exit:
			finish();
			break;
		case R.id.lay_change_pwd:
			iniDialog();
			break;
		case R.id.lay_version:
			// The handler is passed along so the reply can reach it; a message with what 2
			// produces the "already latest" toast.
			updateAPKHttp.getAPKVersion(this,handler);
			break;
		case R.id.lay_exit://退出当前账号
			dialogShow();
			break;

		case R.id.btn_confirm://确定更改密码
			// Checks run in order and stop at the first failure: each field must be non-empty, the
			// new password must differ from the old one, the repeat must match, and the old
			// password must equal the one held in User. For example, old "a", new "b" and repeat
			// "c" stop at the mismatch toast, and no request is sent.
			String old_pwd = mOrgnEdit.getText().toString();
			// Kept in a field rather than a local so the handler's case 24 can apply the new
			// password once the reply arrives.
			new_pwd = mNewEdit.getText().toString();
			String repeat_pwd = mReEdit.getText().toString();
			if(StringUtils.isNullOrEmpty(old_pwd)){
				PrintTools.showMsgByToast("请填写原密码", this);
			}else if(StringUtils.isNullOrEmpty(new_pwd)){
				PrintTools.showMsgByToast("请填写新密码", this);
			}else if(StringUtils.isNullOrEmpty(repeat_pwd)){
				PrintTools.showMsgByToast("请再一次填写新密码", this);
			}else if(old_pwd.equals(new_pwd)){
				PrintTools.showMsgByToast("新密码不能与原密码一致", this);
			}else if(!new_pwd.equals(repeat_pwd)){
				PrintTools.showMsgByToast("重复密码与新密码填写不一样", this);
			}else{
				if(!User.getInstance().getPassword().equals(old_pwd)){
					PrintTools.showMsgByToast("原密码错误", this);
				}else{
					dialog_http.show();
					// The trailing 24 matches the handler case that closes both dialogs and stores
					// the new password.
					changePasswordHttp.changePassword(
							User.getInstance().getUid(), 
							new_pwd, 
							handler, 
							this,
							24);
				}
			}
			
			break;
		default:
			break;
		}
		
	}
	String new_pwd;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(isAlive){
				switch (msg.what) {
				case 2:
					PrintTools.showMsgByToast("当前已经是最新版本", SettingActivity.this);
					break;
				// The password kept in memory is always updated. The remembered copy is rewritten
				// only when remembering is enabled, so nothing new is saved otherwise.
				case 24:
					if (dialog != null) {
						dialog.dismiss();
					}
					if(dialog_http != null){
						dialog_http.dismiss();
					}
					
					User.getInstance().setPassword(new_pwd);
					// 记住的密码也改为新密码，否则登录页填入旧密码
					if(SharedPreferenceTools.getInstance().isRememberPassword(SettingActivity.this)){
						SharedPreferenceTools.getInstance().setRememberPassword(new_pwd, SettingActivity.this);
					}
					break;
					
				// Marks the exit, closes the activities tracked by MyActivityManager and finishes
				// this one; onDestroy then sees isExit and ends the process.
				case 1000:

					isExit = true;
					MyActivityManager.getInstance().exit();
					onExit();
					break;
				// These codes only close the progress dialog and leave the password dialog open.
				case 19:
				case 23:
					if(dialog_http != null){
						dialog_http.dismiss();
					}
					break;
				default:
					break;
				}
				
			}
			
			return false;
		}
	});
	
	/**
	 * A new dialog is inflated on every tap. The three edit fields are reassigned each time, so
	 * the confirm handler always reads the dialog currently shown. Its width is 90% of the
	 * display, e.g. 1080 px gives 972 px.
	 */
	private void iniDialog(){
		View view =LayoutInflater.from(this).inflate(R.layout.layout_dialog_changepwd, null);
		dialog = new Dialog(this, R.style.dialog_changepassword);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		p.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(p);
		dialog.show();
		
		Button mConfirmBtn = (Button)view.findViewById(R.id.btn_confirm);
		mOrgnEdit = (EditText)view.findViewById(R.id.et_original);
		mNewEdit = (EditText)view.findViewById(R.id.et_new);
		mReEdit = (EditText)view.findViewById(R.id.et_repeat);
		
		// The confirm button shares this activity's onClick and is handled by the btn_confirm
		// case.
		mConfirmBtn.setOnClickListener(this);
	}
	/**
	 * 退出应用
	 * */
	public void onExit(){
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Cleared before the superclass teardown so handler messages queued from now on are
		// ignored.
		isAlive = false;
		super.onDestroy();
		if(isExit){
			File file = new File(Environment.getExternalStorageDirectory()+File.separator+"XOA");
			file.exists();
			// Only reached after a logout confirmation or message 1000. It ends the process after
			// the normal destroy steps have run.
			System.exit(0);
		}
	
	}
	
	/**
	 * The confirm button starts logout; the cancel button only closes the alert.
	 */
	protected void dialogShow(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否退出本应用？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				 exitHttp = new AppExitHttp();
				 exitHttp.exitCheck(SettingActivity.this);
				 
				 // Clears the two shared run flags in Const and sets isExit so this activity's
				 // onDestroy ends the process.
				 Const.ISRUN_REMIND = false;
				 Const.ISRUN_GPS = false;
				 isExit = true;
				 
				 // Empty strings overwrite the saved login uid and name.
				 SharedPreferenceTools.getInstance().setLoginUID("", SettingActivity.this);
				 SharedPreferenceTools.getInstance().setLoginUName("", SettingActivity.this);
				 Intent intent = new Intent(SettingActivity.this,GPSService.class);
				 stopService(intent);
				 MyActivityManager.getInstance().exit();
				 dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
