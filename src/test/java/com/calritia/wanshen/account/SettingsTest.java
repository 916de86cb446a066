package com.calritia.wanshen.account;

import static com.calritia.wanshen.account.PasswordTest.row;
import static com.calritia.wanshen.account.PasswordTest.tap;
import static com.calritia.wanshen.account.PasswordTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.eventbus.EventBus;

import com.calritia.wanshen.R;
import com.calritia.wanshen.ServerTest;
import com.calritia.wanshen.activities.AccountActivity;
import com.calritia.wanshen.activities.ChangeAccountActivity;
import com.calritia.wanshen.activities.FeedbackActivity;
import com.calritia.wanshen.activities.HelpActivity;
import com.calritia.wanshen.activities.HelpListActivity;
import com.calritia.wanshen.activities.LoginActivity;
import com.calritia.wanshen.activities.MainActivity;
import com.calritia.wanshen.activities.SetListActivity;
import com.calritia.wanshen.global.TrackService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** Jobs 9-14: rebind the phone, log out (and the forced logout), update check, cache, help, feedback. */
public class SettingsTest extends ServerTest {

	@Test
	public void rebindPhone() throws Exception {
		loginAs("1", "13800000001", "1");
		SetListActivity set = Robolectric.buildActivity(SetListActivity.class).setup().get();
		row(set, 2).performClick();
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
		assertEquals("138****0001", ((TextView) account.findViewById(R.id.tv_mobile)).getText().toString());
		account.findViewById(R.id.ll_account).performClick();
		final ChangeAccountActivity change = Robolectric.buildActivity(ChangeAccountActivity.class,
				shadowOf(account).getNextStartedActivity()).setup().get();

		text(change, R.id.et_new, "13800000001");
		assertEquals("新手机号码与原手机号码相同", tap(change.findViewById(R.id.btn_code)));
		text(change, R.id.et_new, "13911110000");
		change.findViewById(R.id.btn_code).performClick();
		until(new Condition() {
			public boolean met() {
				return StubServer.state().codes.containsKey("13911110000");
			}
		});
		text(change, R.id.et_password, "123456");
		text(change, R.id.et_code, StubServer.state().codes.get("13911110000"));
		change.findViewById(R.id.btn_ok).performClick();
		until(new Condition() {
			public boolean met() {
				return shadowOf(change).peekNextStartedActivity() != null;
			}
		});

		Intent next = shadowOf(change).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(11, next.getIntExtra("to", 0));
		assertEquals("13911110000", StubServer.state().user("1").mobile);
	}

	@Test
	public void logOutFromSettings() throws Exception {
		loginAs("1", "13800000001", "1");
		Intent mineTab = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("to", 7);
		ActivityController<MainActivity> mine = Robolectric.buildActivity(MainActivity.class, mineTab).setup();
		mine.get().findViewById(R.id.ll_set).performClick();
		SetListActivity set = Robolectric.buildActivity(SetListActivity.class, shadowOf(mine.get()).getNextStartedActivity()).setup().get();
		row(set, 6).performClick();
		Intent exit = shadowOf(set).getNextStartedActivity();
		assertEquals(11, exit.getIntExtra("to", 0));
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, exit).setup();

		assertLoggedOut(main.get());
		boolean paused = false;
		Application app = RuntimeEnvironment.getApplication();
		for (Intent s = shadowOf(app).getNextStartedService(); s != null; s = shadowOf(app).getNextStartedService()) {
			paused |= s.getComponent().getClassName().equals(TrackService.class.getName()) && !s.getBooleanExtra("isLogin", true);
		}
		assertTrue(paused);
		settle();
		main.destroy();
		mine.destroy();
	}

	@Test
	public void forcedLogoutWhenLoginStateChanges() throws Exception {
		loginAs("1", "13800000001", "1");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// the home screen's replies come first, as they would on a device before the event
		settle();
		EventBus.getDefault().post(new LoginStateChangeEvent(LoginStateChangeEvent.Reason.user_logout, JMessageClient.getMyInfo()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(main.get().getString(R.string.user_logout_dialog_title),
				((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		dialog.findViewById(R.id.dialog_confirm).performClick();

		assertLoggedOut(main.get());
		settle();
		main.destroy();
	}

	@Test
	public void checkForUpdateFromSettings() throws Exception {
		SetListActivity set = Robolectric.buildActivity(SetListActivity.class).setup().get();
		String installed = set.getPackageManager().getPackageInfo(set.getPackageName(), 0).versionName;
		assertEquals("v" + installed, ((TextView) row(set, 4).findViewById(R.id.item_tv)).getText().toString());

		StubServer.state().version.app_version = installed;
		assertEquals("已经是最新版本", shadowOf(dialogAfterTap(row(set, 4))).getMessage().toString());

		StubServer.state().version.app_version = installed + ".1";
		AlertDialog update = dialogAfterTap(row(set, 4));
		assertEquals("更新提示", shadowOf(update).getTitle().toString());
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent download = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(StubServer.state().version.app_url, download.getDataString());
		assertEquals("https", StubServer.scheme("do=app&"));
	}

	@Test
	public void clearCache() throws Exception {
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/a.jpg");
		cached.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[2048]);
		out.close();
		SetListActivity set = Robolectric.buildActivity(SetListActivity.class).setup().get();
		assertFalse(((TextView) row(set, 5).findViewById(R.id.item_tv)).getText().toString().equals("0B"));

		ShadowToast.reset();
		row(set, 5).performClick();
		assertEquals("清理完毕", ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());
		assertEquals("0B", ((TextView) row(set, 5).findViewById(R.id.item_tv)).getText().toString());
	}

	@Test
	public void readHelpArticles() throws Exception {
		SetListActivity set = Robolectric.buildActivity(SetListActivity.class).setup().get();
		row(set, 3).performClick();
		HelpListActivity help = Robolectric.buildActivity(HelpListActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) help.findViewById(R.id.list);
		until(new Condition() {
			public boolean met() {
				return list.getAdapter() != null;
			}
		});
		final State.Article article = StubServer.state().help.get(1);
		assertEquals(StubServer.state().help.size(), list.getAdapter().getCount());
		shadowOf(list).populateItems();
		assertEquals(article.title, ((TextView) list.getChildAt(1).findViewById(R.id.text)).getText().toString());

		list.performItemClick(list.getChildAt(1), 1, 1);
		final HelpActivity detail = Robolectric.buildActivity(HelpActivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
		until(new Condition() {
			public boolean met() {
				return ((TextView) detail.findViewById(R.id.tv_title)).getText().toString().equals(article.title);
			}
		});
		assertEquals(article.value, shadowOf((WebView) detail.findViewById(R.id.wv)).getLastLoadData().data);
	}

	@Test
	public void sendFeedback() throws Exception {
		loginAs("1", "13800000001", "1");
		HelpListActivity help = Robolectric.buildActivity(HelpListActivity.class).setup().get();
		help.findViewById(R.id.btn_fb).performClick();
		FeedbackActivity fb = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
		assertEquals(fb.getString(R.string.et_review_hint), tap(fb.findViewById(R.id.btn_ok)));

		text(fb, R.id.edit, "希望增加夜间模式");
		assertEquals("提交成功，谢谢您的支持", tap(fb.findViewById(R.id.btn_ok)));
		assertTrue(fb.isFinishing());
		Map<String, String> kept = StubServer.state().records.get("feedback").get(0);
		assertEquals("1", kept.get("uid"));
		assertEquals("希望增加夜间模式", kept.get("feedback"));
		assertEquals("https", StubServer.scheme("do=feedback"));
	}

	/** What toExit leaves: no stored login, no IM session, the login screen opened. */
	private static void assertLoggedOut(MainActivity main) {
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("wanshen", 0);
		assertEquals("", sp.getString("userid", "x"));
		assertEquals("", sp.getString("password", "x"));
		assertNull(JMessageClient.getMyInfo());
		Intent next = shadowOf(main).getNextStartedActivity();
		while (next != null && !next.getComponent().getClassName().equals(LoginActivity.class.getName())) {
			next = shadowOf(main).getNextStartedActivity();
		}
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	/** Taps the row and waits for the dialog that the server's answer brings. */
	private static AlertDialog dialogAfterTap(android.view.View row) throws Exception {
		ShadowAlertDialog.reset();
		row.performClick();
		until(new Condition() {
			public boolean met() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
