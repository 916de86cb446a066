package com.calritia.wanshen.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.jpush.im.android.api.JMessageClient;

import com.calritia.wanshen.R;
import com.calritia.wanshen.ServerTest;
import com.calritia.wanshen.activities.ChangeActivity;
import com.calritia.wanshen.activities.LoginActivity;
import com.calritia.wanshen.activities.MainActivity;
import com.calritia.wanshen.activities.SetListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Jobs 7 and 8: reset a forgotten password by SMS, change the password from the settings; either way
 * the new password logs in, chat included.
 */
public class PasswordTest extends ServerTest {

	@Test
	public void resetForgottenPassword() throws Exception {
		logIn("13800000002", "123456", "2");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_forget).performClick();
		Intent toChange = shadowOf(login).getNextStartedActivity();
		ChangeActivity change = Robolectric.buildActivity(ChangeActivity.class, toChange).setup().get();
		text(change, R.id.et_username, "13800000002");
		String code = askCode(change, "13800000002");
		assertEquals("修改成功", submit(change, code, "newpw1"));
		assertEquals("newpw1", StubServer.state().user("2").password);

		// the code is used up: the same code again is refused
		change = Robolectric.buildActivity(ChangeActivity.class, toChange).setup().get();
		text(change, R.id.et_username, "13800000002");
		askCode(change, "13800000002");
		assertEquals("验证码错误", submit(change, code, "newpw2"));
		assertEquals("newpw1", StubServer.state().user("2").password);

		// the new password opens the app and its chat; the old one is refused
		logIn("13800000002", "newpw1", "2");
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		text(login, R.id.et_username, "13800000002");
		text(login, R.id.et_password, "123456");
		assertEquals("密码错误", tap(login.findViewById(R.id.btn_login)));
	}

	@Test
	public void changePasswordFromSettings() throws Exception {
		loginAs("1", "13800000001", "1");
		SetListActivity set = Robolectric.buildActivity(SetListActivity.class).setup().get();
		row(set, 0).performClick();
		ChangeActivity change = Robolectric.buildActivity(ChangeActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
		EditText phone = (EditText) change.findViewById(R.id.et_username);
		assertEquals("13800000001", phone.getText().toString());
		assertFalse(phone.isEnabled());
		String code = askCode(change, "13800000001");
		assertEquals("修改成功", submit(change, code, "newpw1"));

		assertEquals("newpw1", StubServer.state().user("1").password);
		assertEquals("https", StubServer.scheme("do=getpwd"));
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("wanshen", 0).getString("password", "x"));
		Intent next = shadowOf(change).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(11, next.getIntExtra("to", 0));
		logIn("13800000001", "newpw1", "1");
	}

	@Test
	public void passwordChecks() throws Exception {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ChangeActivity.class).putExtra("from", "login");
		ChangeActivity change = Robolectric.buildActivity(ChangeActivity.class, it).setup().get();
		text(change, R.id.et_username, "13899999999");
		assertEquals("该手机号尚未注册", tap(change.findViewById(R.id.btn_code)));
		text(change, R.id.et_password, "abc12");
		text(change, R.id.et_again, "abc12");
		assertEquals("新密码长度不能小于6", tap(change.findViewById(R.id.btn_ok)));
	}

	/** Logs in through LoginActivity, which finishes as logged in, with the user's chat session. */
	private static void logIn(String phone, String password, String userid) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		text(login, R.id.et_username, phone);
		text(login, R.id.et_password, password);
		login.findViewById(R.id.btn_login).performClick();
		until(login::isFinishing);
		assertEquals(1, shadowOf(login).getResultCode());
		assertEquals("kakayue2016" + userid, JMessageClient.getMyInfo().getUserName());
	}

	/** A row of the settings list (0 password, 2 bind phone, 3 help, 4 version, 5 cache, 6 log out). */
	static android.view.View row(SetListActivity set, int i) {
		ListView list = (ListView) set.findViewById(R.id.list);
		shadowOf(list).populateItems();
		return list.getChildAt(i);
	}

	/** Taps for a code (the phone is already in the field) and returns the code the server sent. */
	private static String askCode(Activity a, final String phone) throws Exception {
		StubServer.state().codes.remove(phone);
		a.findViewById(R.id.btn_code).performClick();
		until(new Condition() {
			public boolean met() {
				return StubServer.state().codes.containsKey(phone);
			}
		});
		return StubServer.state().codes.get(phone);
	}

	/** Fills code and new password, taps OK and returns the toast that follows. */
	private static String submit(final Activity a, String code, String password) throws Exception {
		text(a, R.id.et_code, code);
		text(a, R.id.et_password, password);
		text(a, R.id.et_again, password);
		return tap(a.findViewById(R.id.btn_ok));
	}

	/** Taps the view and returns the toast it leads to (the server's when one is asked). */
	static String tap(android.view.View v) throws Exception {
		ShadowToast.reset();
		v.performClick();
		until(new Condition() {
			public boolean met() {
				String t = ShadowToast.getTextOfLatestToast();
				return t != null && !t.startsWith("正在") && !t.equals("数据加载中...");
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	static void text(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}
}
