package com.fennevia.xoa_group.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.tools.Const;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_group.ui.login.LoginActivity;
import com.fennevia.xoa_group.ui.setting.SettingActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Session.login("1001", "123456");
	}

	@After
	public void tearDown() {
		Backend.stop(server);
	}

	@Test
	public void switchesKeepTheirStateAndVersionIsChecked() {
		SettingActivity setting = open();
		setting.findViewById(R.id.slide_voice).performClick();
		setting.findViewById(R.id.slide_gps).performClick();

		SettingActivity again = open();
		assertFalse(checked(again, R.id.slide_voice));
		assertTrue(checked(again, R.id.slide_shake));
		assertFalse(checked(again, R.id.slide_gps));

		again.findViewById(R.id.lay_version).performClick();
		Backend.waitUntil(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		server.data().update("settings", "name", "version", "value", "1.1");
		again.findViewById(R.id.lay_version).performClick();
		// the wait dialog is an AlertDialog too: wait for the update dialog itself
		Backend.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "版本更新".equals(String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.waitUntil(() -> true);
		assertTrue(Shadows.shadowOf(again).getNextStartedActivity().getDataString().endsWith("/Upload/app.apk"));
	}

	@Test
	public void passwordChangeThenLoginWithTheNewOne() {
		// logged in with "remember" ticked
		SharedPreferenceTools.getInstance().setIsRememberPassword(true, RuntimeEnvironment.getApplication());
		SharedPreferenceTools.getInstance().setRememberName("1001", RuntimeEnvironment.getApplication());
		SharedPreferenceTools.getInstance().setRememberPassword("123456", RuntimeEnvironment.getApplication());
		SettingActivity setting = open();
		setting.findViewById(R.id.lay_change_pwd).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		change(dialog, "111111", "654321", "654321");
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		change(dialog, "123456", "654321", "654312");
		assertEquals("重复密码与新密码填写不一样", ShadowToast.getTextOfLatestToast());
		change(dialog, "123456", "654321", "654321");
		Backend.waitUntil(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(dialog.isShowing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("654321", server.data().findOne("users", "u_Id", "1001").get("pwd"));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("654321", ((EditText) login.findViewById(R.id.et_pw)).getText().toString());
		login.findViewById(R.id.btn_login).performClick();
		Backend.waitUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void logoutSendsClose() {
		assertEquals("1", server.data().findOne("users", "u_Id", "1001").get("online"));
		SettingActivity setting = open();
		setting.findViewById(R.id.lay_exit).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出本应用？", Shadows.shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.waitUntil(() -> "0".equals(server.data().findOne("users", "u_Id", "1001").get("online")));
		assertTrue(setting.isFinishing());
		assertFalse(Const.ISRUN_GPS);
		assertEquals("", SharedPreferenceTools.getInstance().getLoginUID(RuntimeEnvironment.getApplication()));
	}

	private static SettingActivity open() {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Backend.waitUntil(() -> true);
		return setting;
	}

	private static boolean checked(SettingActivity setting, int id) {
		return ReflectionHelpers.getField(setting.findViewById(id), "mChecked");
	}

	private static void change(Dialog dialog, String old, String changed, String repeat) {
		((EditText) dialog.findViewById(R.id.et_original)).setText(old);
		((EditText) dialog.findViewById(R.id.et_new)).setText(changed);
		((EditText) dialog.findViewById(R.id.et_repeat)).setText(repeat);
		dialog.findViewById(R.id.btn_confirm).performClick();
	}
}
