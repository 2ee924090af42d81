package com.fennevia.xoa_group.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fennevia.xoa_group.Backend;
import com.fennevia.xoa_group.model.User;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginHttpTest {

	private StubServer server;
	private final List<Integer> messages = new ArrayList<Integer>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(msg.what);
		}
	};

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop(server);
	}

	@Test
	public void rightPasswordFillsUserAndSendsFour() {
		new LoginHttp().loginCheck("1001", "123456", handler, RuntimeEnvironment.getApplication());
		Backend.waitUntil(() -> messages.contains(4));

		User user = User.getInstance();
		assertEquals("1001", user.getUid());
		assertEquals("张三", user.getRealName());
		assertEquals("综合办公室", user.getDepartment());
		assertTrue(user.isChecked());
		assertTrue(user.isTaskAll());
		assertEquals(Integer.valueOf(3), messages.get(0));
	}

	@Test
	public void fewRolesGiveFewPermissions() {
		new LoginHttp().loginCheck("1002", "123456", handler, RuntimeEnvironment.getApplication());
		Backend.waitUntil(() -> messages.contains(4));

		User user = User.getInstance();
		assertTrue(user.isDiary());
		assertFalse(user.isChecked());
		assertFalse(user.isLocalCar());
	}

	@Test
	public void wrongPasswordToastsAndSendsNoFour() {
		new LoginHttp().loginCheck("1001", "654321", handler, RuntimeEnvironment.getApplication());
		Backend.waitUntil(() -> messages.contains(3));

		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(messages.contains(4));
	}

	@Test
	public void unknownUserToasts() {
		new LoginHttp().loginCheck("9999", "123456", handler, RuntimeEnvironment.getApplication());
		Backend.waitUntil(() -> messages.contains(3));

		assertEquals("该用户不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(messages.contains(4));
	}
}
