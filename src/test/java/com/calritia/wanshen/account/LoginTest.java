package com.calritia.wanshen.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import cn.jpush.im.android.api.JMessageClient;

import com.calritia.wanshen.R;
import com.calritia.wanshen.ServerTest;
import com.calritia.wanshen.activities.LoginActivity;
import com.calritia.wanshen.activities.WaitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;
import stubserver.StubServer;

/** Job 3: log in (from WaitActivity, the screen shown when nobody is logged in), and its checks. */
public class LoginTest extends ServerTest {

	@Test
	public void loginFromWaitScreen() throws Exception {
		// a user the IM service has never seen: the JMessage login goes through register-then-login
		State.User u = new State.User();
		u.id = String.valueOf(System.nanoTime());
		u.mobile = "13912345678";
		u.password = "secret1";
		u.grade = "2";
		StubServer.state().users.add(u);

		WaitActivity wait = Robolectric.buildActivity(WaitActivity.class).setup().get();
		wait.findViewById(R.id.btn_login).performClick();
		Intent toLogin = shadowOf(wait).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText(u.mobile);
		((EditText) login.findViewById(R.id.et_password)).setText(u.password);
		login.findViewById(R.id.btn_login).performClick();
		until(new Condition() {
			public boolean met() {
				return login.isFinishing();
			}
		});

		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("wanshen", 0);
		assertEquals(u.id, sp.getString("userid", ""));
		assertEquals("2", sp.getString("memberlevel", ""));
		assertFalse(sp.contains("password"));
		assertEquals("https", StubServer.scheme("do=login"));
		assertEquals("kakayue2016" + u.id, JMessageClient.getMyInfo().getUserName());
		assertEquals(1, shadowOf(login).getResultCode());

		shadowOf(wait).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertTrue(wait.isFinishing());
		assertEquals(38, shadowOf(wait).getResultCode());
	}

	@Test
	public void loginChecks() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("请输入手机号码", tryLogin(login, "", "123456"));
		assertEquals("手机号码格式错误", tryLogin(login, "1380000", "123456"));
		assertEquals("请输入密码", tryLogin(login, "13800000001", ""));
		assertEquals("密码错误", tryLogin(login, "13800000001", "654321"));
		assertEquals("该手机号尚未注册", tryLogin(login, "13899999999", "123456"));
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("wanshen", 0).getString("userid", ""));
	}

	/** Types phone and password, taps login and returns the toast it leads to. */
	private static String tryLogin(LoginActivity login, String phone, String password) throws Exception {
		((EditText) login.findViewById(R.id.et_username)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		return PasswordTest.tap(login.findViewById(R.id.btn_login));
	}
}
