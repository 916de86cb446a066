package com.calritia.wanshen.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.IdTextActivity;
import com.calritia.wanshen.activities.IdentityActivity;
import com.calritia.wanshen.activities.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** Job 67: identity verification with IdTextActivity and the photos, and its checks. */
public class IdentityTest extends MineScreens {

	/** IdentityActivity as the dashboard's 申请 row opens it for a user not yet certified. */
	static IdentityActivity identity() throws Exception {
		MainActivity main = DashboardTest.dashboard();
		main.findViewById(R.id.ll_apply).performClick();
		final IdentityActivity id = Robolectric.buildActivity(IdentityActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		until(() -> !DashboardTest.text(id, R.id.tv_gender).isEmpty());
		return id;
	}

	/** Types into IdTextActivity opened from the row and hands its result back. */
	static IdTextActivity enter(IdentityActivity id, int row, String text) {
		id.findViewById(row).performClick();
		ShadowActivity.IntentForResult next = started(id);
		IdTextActivity edit = open(IdTextActivity.class, next);
		((EditText) edit.findViewById(R.id.edit)).setText(text);
		edit.findViewById(R.id.btn_ok).performClick();
		if (edit.isFinishing()) {
			back(id, next, edit);
		}
		return edit;
	}

	@Test
	public void sendIdentityForReview() throws Exception {
		loginAs("1", "13800000001", "1");
		IdentityActivity id = identity();
		enter(id, R.id.ll_name, "王小明");
		enter(id, R.id.ll_id, "320102200205200011");
		assertEquals("王小明", DashboardTest.text(id, R.id.tv_name));
		assertEquals("320102200205200011", DashboardTest.text(id, R.id.tv_id));
		id.findViewById(R.id.iv_face).performClick();
		File face = takePhoto(id);
		until(() -> ShadowToast.showedToast("上传成功"));
		id.findViewById(R.id.btn_ok).performClick();
		until(() -> ShadowToast.showedToast("提交成功"));
		assertEquals(View.VISIBLE, id.findViewById(R.id.ll_check).getVisibility());
		State.User u = StubServer.state().user("1");
		assertEquals("1", u.is_cert);
		assertEquals("王小明", u.real_name);
		assertEquals("320102200205200011", u.identification);
		assertArrayEquals(Files.readAllBytes(face.toPath()),
				StubServer.state().uploads.get(u.myimg.substring(State.FILES.length())));
	}

	@Test
	public void aWomansVerificationShowsHerGender() throws Exception {
		loginAs("7", "13800000007", "2");
		assertEquals("女", DashboardTest.text(identity(), R.id.tv_gender));
		StubServer.state().user("7").is_cert = "3";
		final IdentityActivity rejected = Robolectric.buildActivity(IdentityActivity.class).setup().get();
		until(() -> !DashboardTest.text(rejected, R.id.tv_gender).isEmpty());
		assertEquals("女", DashboardTest.text(rejected, R.id.tv_gender));
	}

	@Test
	public void identityChecks() throws Exception {
		loginAs("1", "13800000001", "1");
		IdentityActivity id = identity();
		IdTextActivity number = enter(id, R.id.ll_id, "32010220020520");
		assertEquals("身份证号码格式错误", ShadowToast.getTextOfLatestToast());
		assertFalse(number.isFinishing());
		enter(id, R.id.ll_name, "王小明");
		id.findViewById(R.id.btn_ok).performClick();
		assertEquals("请上传本人形象照", ShadowToast.getTextOfLatestToast());
		assertEquals("0", StubServer.state().user("1").is_cert);
	}
}
