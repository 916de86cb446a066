package com.calritia.wanshen.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.AgeActivity;
import com.calritia.wanshen.activities.EditCityActivity;
import com.calritia.wanshen.activities.JobActivity;
import com.calritia.wanshen.activities.MainActivity;
import com.calritia.wanshen.activities.MineActivity;
import com.calritia.wanshen.activities.NumberEditActivity;
import com.calritia.wanshen.activities.SavorGridActivity;
import com.calritia.wanshen.activities.TextEditActivity;

import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** Jobs 58-63: editing the profile from MineActivity (a user without a birthday too), and the checks of the edit screens. */
public class ProfileTest extends MineScreens {

	/**
	 * Logs in a new user as RegisterNewActivity registers one: no birthday (an id the IM service has
	 * not seen in this JVM).
	 */
	private static State.User loginWithoutBirthday(String mobile, String name) throws Exception {
		State.User u = new State.User();
		u.id = String.valueOf(System.nanoTime());
		u.mobile = mobile;
		u.password = "123456";
		u.user_name = name;
		StubServer.state().users.add(u);
		loginAs(u.id, u.mobile, "1");
		return u;
	}

	/** MineActivity as the dashboard's avatar opens it, once its profile is shown. */
	static MineActivity profile(MainActivity main) throws Exception {
		main.findViewById(R.id.iv_avatar).performClick();
		final MineActivity mine = Robolectric.buildActivity(MineActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		until(() -> !DashboardTest.text(mine, R.id.tv_name).isEmpty());
		return mine;
	}

	@Test
	public void editedNameHeadsTheDashboard() throws Exception {
		loginAs("1", "13800000001", "1");
		final MainActivity main = DashboardTest.dashboard();
		MineActivity mine = profile(main);
		mine.findViewById(R.id.ll_name).performClick();
		ShadowActivity.IntentForResult next = started(mine);
		final TextEditActivity edit = open(TextEditActivity.class, next);
		assertEquals("小明", ((EditText) edit.findViewById(R.id.edit)).getText().toString());
		((EditText) edit.findViewById(R.id.edit)).setText("明明");
		edit.findViewById(R.id.btn_ok).performClick();
		until(edit::isFinishing);
		back(mine, next, edit);
		assertEquals("明明", DashboardTest.text(mine, R.id.tv_name));
		until(() -> DashboardTest.text(main, R.id.tv_nickname).equals("明明"));
		assertEquals("明明", StubServer.state().user("1").user_name);
	}

	@Test
	public void editHeight() throws Exception {
		loginAs("1", "13800000001", "1");
		MineActivity mine = profile(DashboardTest.dashboard());
		mine.findViewById(R.id.ll_height).performClick();
		ShadowActivity.IntentForResult next = started(mine);
		final NumberEditActivity edit = open(NumberEditActivity.class, next);
		assertEquals("175", ((EditText) edit.findViewById(R.id.edit)).getText().toString());
		((EditText) edit.findViewById(R.id.edit)).setText("178");
		edit.findViewById(R.id.btn_ok).performClick();
		until(edit::isFinishing);
		back(mine, next, edit);
		assertEquals("178cm", DashboardTest.text(mine, R.id.tv_height));
		assertEquals("178", StubServer.state().user("1").height);
	}

	@Test
	public void editBirthday() throws Exception {
		loginAs("1", "13800000001", "1");
		MineActivity mine = profile(DashboardTest.dashboard());
		mine.findViewById(R.id.ll_age).performClick();
		ShadowActivity.IntentForResult next = started(mine);
		final AgeActivity edit = open(AgeActivity.class, next);
		LocalDate birth = LocalDate.now().minusYears(25).withMonth(1).withDayOfMonth(15);
		((DatePicker) edit.findViewById(R.id.dpick)).updateDate(birth.getYear(), 0, 15);
		edit.findViewById(R.id.btn_ok).performClick();
		until(edit::isFinishing);
		back(mine, next, edit);
		assertEquals(Period.between(birth, LocalDate.now()).getYears() + "岁", DashboardTest.text(mine, R.id.tv_age));
		assertEquals(DashboardTest.text(edit, R.id.tv_constellation), DashboardTest.text(mine, R.id.tv_constellation));
		assertEquals(birth.toString(), StubServer.state().user("1").birthday);
	}

	@Test
	public void userWithoutBirthdayOpensTheProfileAndSetsOne() throws Exception {
		loginWithoutBirthday("13911110000", "小雨");
		MineActivity mine = profile(DashboardTest.dashboard());
		assertEquals("", DashboardTest.text(mine, R.id.tv_age));
		assertEquals("", DashboardTest.text(mine, R.id.tv_constellation));
		mine.findViewById(R.id.ll_name).performClick();
		ShadowActivity.IntentForResult next = started(mine);
		final TextEditActivity name = open(TextEditActivity.class, next);
		((EditText) name.findViewById(R.id.edit)).setText("雨");
		name.findViewById(R.id.btn_ok).performClick();
		until(name::isFinishing);
		back(mine, next, name);
		assertEquals("雨", DashboardTest.text(mine, R.id.tv_name));
		mine.findViewById(R.id.ll_age).performClick();
		next = started(mine);
		final AgeActivity age = open(AgeActivity.class, next);
		((DatePicker) age.findViewById(R.id.dpick)).updateDate(2000, 6, 1);
		age.findViewById(R.id.btn_ok).performClick();
		until(age::isFinishing);
		back(mine, next, age);
		assertEquals(Period.between(LocalDate.of(2000, 7, 1), LocalDate.now()).getYears() + "岁", DashboardTest.text(mine, R.id.tv_age));
		assertEquals("巨蟹座", DashboardTest.text(mine, R.id.tv_constellation));
	}

	@Test
	public void userWithoutBirthdayConfirmsTheShownDateAndIsTwelve() throws Exception {
		State.User u = loginWithoutBirthday("13911110001", "小雪");
		MineActivity mine = profile(DashboardTest.dashboard());
		mine.findViewById(R.id.ll_age).performClick();
		ShadowActivity.IntentForResult next = started(mine);
		final AgeActivity age = open(AgeActivity.class, next);
		DatePicker picker = (DatePicker) age.findViewById(R.id.dpick);
		LocalDate shown = LocalDate.of(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
		assertEquals(LocalDate.now().minusYears(12), shown);
		age.findViewById(R.id.btn_ok).performClick();
		until(age::isFinishing);
		back(mine, next, age);
		assertEquals(shown.toString(), StubServer.state().user(u.id).birthday);
		assertEquals("12岁", DashboardTest.text(mine, R.id.tv_age));
	}

	@Test
	public void chooseJob() throws Exception {
		loginAs("1", "13800000001", "1");
		MineActivity mine = profile(DashboardTest.dashboard());
		assertEquals("IT/互联网", DashboardTest.text(mine, R.id.tv_job));
		mine.findViewById(R.id.ll_job).performClick();
		ShadowActivity.IntentForResult next = started(mine);
		final JobActivity edit = open(JobActivity.class, next);
		final ListView list = (ListView) edit.findViewById(R.id.list);
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
		list.performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		edit.findViewById(R.id.btn_ok).performClick();
		until(edit::isFinishing);
		back(mine, next, edit);
		assertEquals("教育", DashboardTest.text(mine, R.id.tv_job));
		assertEquals("3", StubServer.state().user("1").job);
	}

	@Test
	public void chooseHomeCityFromThePinyinList() throws Exception {
		loginAs("1", "13800000001", "1");
		MineActivity mine = profile(DashboardTest.dashboard());
		mine.findViewById(R.id.ll_city).performClick();
		ShadowActivity.IntentForResult next = started(mine);
		final EditCityActivity edit = open(EditCityActivity.class, next);
		final ListView list = (ListView) edit.findViewById(R.id.list_city);
		until(() -> list.getAdapter() != null);
		((EditText) edit.findViewById(R.id.et_search)).setText("shang");
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		until(edit::isFinishing);
		back(mine, next, edit);
		assertEquals("上海", DashboardTest.text(mine, R.id.tv_city));
		assertEquals("3", StubServer.state().user("1").region_id);
	}

	@Test
	public void chooseInterests() throws Exception {
		loginAs("1", "13800000001", "1");
		MineActivity mine = profile(DashboardTest.dashboard());
		mine.findViewById(R.id.ll_interest).performClick();
		ShadowActivity.IntentForResult next = started(mine);
		final SavorGridActivity edit = open(SavorGridActivity.class, next);
		GridView grid = (GridView) edit.findViewById(R.id.grid);
		grid.getChildAt(2).findViewById(R.id.tv_name).performClick();
		edit.findViewById(R.id.btn_ok).performClick();
		until(edit::isFinishing);
		back(mine, next, edit);
		assertEquals("唱歌；旅游；运动", DashboardTest.text(mine, R.id.tv_interest));
		assertEquals(Arrays.asList("1", "2", "3"), StubServer.state().user("1").interests);
	}

	@Test
	public void editScreensRefuseEmptyInput() throws Exception {
		loginAs("1", "13800000001", "1");
		StubServer.state().user("1").job = "";
		MineActivity mine = profile(DashboardTest.dashboard());

		mine.findViewById(R.id.ll_name).performClick();
		TextEditActivity name = open(TextEditActivity.class, started(mine));
		((EditText) name.findViewById(R.id.edit)).setText("");
		name.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		assertFalse(name.isFinishing());

		mine.findViewById(R.id.ll_height).performClick();
		NumberEditActivity height = open(NumberEditActivity.class, started(mine));
		((EditText) height.findViewById(R.id.edit)).setText("");
		height.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入您的身高", ShadowToast.getTextOfLatestToast());
		assertFalse(height.isFinishing());

		mine.findViewById(R.id.ll_job).performClick();
		final JobActivity job = open(JobActivity.class, started(mine));
		final ListView list = (ListView) job.findViewById(R.id.list);
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
		job.findViewById(R.id.btn_ok).performClick();
		assertEquals("请选择您的职业", ShadowToast.getTextOfLatestToast());
		assertFalse(job.isFinishing());

		State.User u = StubServer.state().user("1");
		assertEquals("小明", u.user_name);
		assertEquals("175", u.height);
		assertEquals("", u.job);
	}
}
