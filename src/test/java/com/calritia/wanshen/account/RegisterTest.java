package com.calritia.wanshen.account;

import static com.calritia.wanshen.account.PasswordTest.tap;
import static com.calritia.wanshen.account.PasswordTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;

import com.calritia.wanshen.R;
import com.calritia.wanshen.ServerTest;
import com.calritia.wanshen.activities.LoginActivity;
import com.calritia.wanshen.activities.Register2Activity;
import com.calritia.wanshen.activities.RegisterActivity;
import com.calritia.wanshen.activities.RegisterNewActivity;
import com.calritia.wanshen.activities.TermsActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** Jobs 4, 5 and 6: register with an SMS code, the two-step register with an avatar, the agreement. */
public class RegisterTest extends ServerTest {

	/** The password of every user these tests register (the IM service keeps accounts for the JVM's life). */
	private static final String PASSWORD = "abc123";

	@Test
	public void registerWithSmsCode() throws Exception {
		String phone = "13911112222";
		final RegisterNewActivity reg = Robolectric.buildActivity(RegisterNewActivity.class).setup().get();
		String code = askCode(reg, phone);
		reg.findViewById(R.id.rb_nv).performClick();
		text(reg, R.id.et_nickname, "小雨");
		text(reg, R.id.et_password, PASSWORD);
		text(reg, R.id.et_again, PASSWORD);
		text(reg, R.id.et_code, code);
		reg.findViewById(R.id.btn_ok).performClick();
		until(new Condition() {
			public boolean met() {
				return reg.isFinishing();
			}
		});

		assertEquals(LoginActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
		State.User u = StubServer.state().userByMobile(phone);
		assertEquals("小雨", u.user_name);
		assertEquals("2", u.sex);
		assertEquals(PASSWORD, u.password);
		assertEquals("https", StubServer.scheme("do=reg"));
		assertEquals("https", StubServer.scheme("do=code"));
		// the IM account the chat screens address (kakayue2016 + user id) gets the nickname
		final String im = "kakayue2016" + u.id;
		until(new Condition() {
			public boolean met() {
				UserInfo info = JMessageClient.getMyInfo();
				return info != null && im.equals(info.getUserName()) && "小雨".equals(info.getNickname());
			}
		});
	}

	@Test
	public void registerFromLoginBeforeAndAfterAskingACode() throws Exception {
		String phone = "13977778888";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_register).performClick();
		final RegisterNewActivity reg = Robolectric.buildActivity(RegisterNewActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		text(reg, R.id.et_username, phone);
		reg.findViewById(R.id.rb_nan).performClick();
		text(reg, R.id.et_nickname, "阿杰");
		text(reg, R.id.et_password, PASSWORD);
		text(reg, R.id.et_again, PASSWORD);
		text(reg, R.id.et_code, "123456");
		assertEquals("验证码错误", tap(reg.findViewById(R.id.btn_ok))); // no code asked for yet

		text(reg, R.id.et_code, askCode(reg, phone));
		reg.findViewById(R.id.btn_ok).performClick();
		until(new Condition() {
			public boolean met() {
				return shadowOf(reg).getResultCode() == 2;
			}
		});
		assertEquals(StubServer.state().userByMobile(phone).id,
				RuntimeEnvironment.getApplication().getSharedPreferences("wanshen", 0).getString("userid", ""));
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("wanshen", 0).contains("password"));
	}

	@Test
	public void twoStepRegisterWithAvatar() throws Exception {
		String phone = "13933334444";
		RegisterActivity step1 = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		String code = askCode(step1, phone);
		text(step1, R.id.et_code, code);
		text(step1, R.id.et_password, PASSWORD);
		text(step1, R.id.et_again, PASSWORD);
		step1.findViewById(R.id.btn_next).performClick();
		final RegisterActivity s1 = step1;
		until(new Condition() {
			public boolean met() {
				return shadowOf(s1).peekNextStartedActivityForResult() != null;
			}
		});
		IntentForResult toStep2 = shadowOf(step1).getNextStartedActivityForResult();

		final Register2Activity step2 = Robolectric.buildActivity(Register2Activity.class, toStep2.intent).setup().get();
		// the camera takes a picture into the given file, then the crop writes the cropped one
		step2.findViewById(R.id.iv_avatar).performClick();
		popup().getContentView().findViewById(R.id.btn_photo).performClick();
		IntentForResult camera = shadowOf(step2).getNextStartedActivityForResult();
		picture((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(step2).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(step2).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		picture((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(step2).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

		step2.findViewById(R.id.btn_sex).performClick();
		popup().getContentView().findViewById(R.id.btn_female).performClick();
		step2.findViewById(R.id.btn_birth).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2000, 4, 6);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("2000-05-06", ((Button) step2.findViewById(R.id.btn_birth)).getText().toString());
		text(step2, R.id.et_nickname, "阿澜");
		step2.findViewById(R.id.btn_ok).performClick();
		until(new Condition() {
			public boolean met() {
				return step2.isFinishing();
			}
		});

		State.User u = StubServer.state().userByMobile(phone);
		assertEquals("阿澜", u.user_name);
		assertEquals("2", u.sex);
		assertEquals("2000-05-06", u.birthday);
		assertTrue(StubServer.state().uploads.containsKey(u.avatar.substring(State.FILES.length())));
		assertEquals(u.id, RuntimeEnvironment.getApplication().getSharedPreferences("wanshen", 0).getString("userid", ""));
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("wanshen", 0).contains("password"));
		assertEquals("https", StubServer.scheme("do=stepreg"));
		assertEquals("https", StubServer.scheme("do=reg"));
		assertEquals("https", StubServer.scheme("do=code"));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		shadowOf(step1).receiveResult(toStep2.intent, shadowOf(step2).getResultCode(), shadowOf(step2).getResultIntent());
		assertTrue(step1.isFinishing());
	}

	@Test
	public void registerChecks() throws Exception {
		RegisterNewActivity reg = Robolectric.buildActivity(RegisterNewActivity.class).setup().get();
		askCode(reg, "13955556666");
		text(reg, R.id.et_nickname, "小雨");
		assertEquals("请选择性别", tap(reg.findViewById(R.id.btn_ok)));
		reg.findViewById(R.id.rb_nan).performClick();
		text(reg, R.id.et_password, "abc12");
		text(reg, R.id.et_again, "abc12");
		assertEquals("密码长度不能小于6", tap(reg.findViewById(R.id.btn_ok)));
		text(reg, R.id.et_password, PASSWORD);
		assertEquals("密码不一致", tap(reg.findViewById(R.id.btn_ok)));
		text(reg, R.id.et_again, PASSWORD);
		text(reg, R.id.et_code, "000000");
		assertEquals("验证码错误", tap(reg.findViewById(R.id.btn_ok)));
		assertEquals(null, StubServer.state().userByMobile("13955556666"));

		Intent it = new Intent(RuntimeEnvironment.getApplication(), Register2Activity.class);
		it.putExtra("username", "13955556666").putExtra("password", PASSWORD).putExtra("code", "123456").putExtra("invite", "");
		Register2Activity step2 = Robolectric.buildActivity(Register2Activity.class, it).setup().get();
		text(step2, R.id.et_nickname, "小雨");
		assertEquals("请先上传您的头像", tap(step2.findViewById(R.id.btn_ok)));
	}

	@Test
	public void readTheAgreement() throws Exception {
		RegisterNewActivity reg = Robolectric.buildActivity(RegisterNewActivity.class).setup().get();
		reg.findViewById(R.id.tv_terms).performClick();
		final TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, shadowOf(reg).getNextStartedActivity()).setup().get();
		final State.Article protocol = StubServer.state().articles.get(0);
		until(new Condition() {
			public boolean met() {
				return ((TextView) terms.findViewById(R.id.tv_title)).getText().toString().equals(protocol.title);
			}
		});
		assertEquals(protocol.value, shadowOf((WebView) terms.findViewById(R.id.wv)).getLastLoadData().data);
	}

	/** Types the phone, taps for a code and returns the code the server sent. */
	private static String askCode(Activity a, final String phone) throws Exception {
		text(a, R.id.et_username, phone);
		a.findViewById(R.id.btn_code).performClick();
		until(new Condition() {
			public boolean met() {
				return StubServer.state().codes.containsKey(phone);
			}
		});
		return StubServer.state().codes.get(phone);
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Writes a picture where the camera or the crop is told to. */
	private static void picture(Uri uri) throws Exception {
		FileOutputStream out = new FileOutputStream(new File(uri.getPath()));
		Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
