package com.fennevia.xoa_group.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.ui.login.LoginActivity;
import com.fennevia.xoa_group.ui.main.MainActivity;
import com.fennevia.xoa_tjnengyuan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop(server);
	}

	@Test
	public void emptyWrongThenRightLoginAndRemember() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Backend.waitUntil(() -> true);
		EditText name = (EditText) login.findViewById(R.id.et_name);
		EditText password = (EditText) login.findViewById(R.id.et_pw);

		login.findViewById(R.id.btn_login).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		name.setText("1001");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

		password.setText("654321");
		login.findViewById(R.id.btn_login).performClick();
		Backend.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Shadows.shadowOf(login).getNextStartedActivity());

		password.setText("123456");
		login.findViewById(R.id.lay_save).performClick();
		login.findViewById(R.id.btn_login).performClick();
		Backend.waitUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
		Intent next = Shadows.shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("1001", ((EditText) again.findViewById(R.id.et_name)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.et_pw)).getText().toString());
		assertTrue(again.findViewById(R.id.img_save).isSelected());
	}
}
