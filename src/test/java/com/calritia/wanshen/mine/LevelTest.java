package com.calritia.wanshen.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.LevelActivity;
import com.calritia.wanshen.activities.MainActivity;
import com.calritia.wanshen.activities.RechargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** Job 69: buying a member level with points or balance, and the earn-points dialog. */
public class LevelTest extends MineScreens {

	/** LevelActivity as the dashboard's points row opens it, once the member centre is shown. */
	static LevelActivity levels() throws Exception {
		MainActivity main = DashboardTest.dashboard();
		main.findViewById(R.id.ll_points).performClick();
		final LevelActivity level = Robolectric.buildActivity(LevelActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		until(() -> !DashboardTest.text(level, R.id.tv_level).isEmpty());
		return level;
	}

	static String storedLevel() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("wanshen", 0).getString("memberlevel", "");
	}

	@Test
	public void upgradeWithPointsLowersThePoints() throws Exception {
		loginAs("1", "13800000001", "1");
		final LevelActivity level = levels();
		assertEquals("平民", DashboardTest.text(level, R.id.tv_level));
		assertEquals("（150／100）", DashboardTest.text(level, R.id.tv_point));
		level.findViewById(R.id.btn_upgrade2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.text_point).performClick();
		until(() -> DashboardTest.text(level, R.id.tv_level).equals("青铜"));
		assertEquals("（50／300）", DashboardTest.text(level, R.id.tv_point));
		assertEquals("2", storedLevel());
		State.User u = StubServer.state().user("1");
		assertEquals("2", u.grade);
		assertEquals(50, u.integral);
	}

	@Test
	public void upgradeWithBalanceIsCharged() throws Exception {
		loginAs("1", "13800000001", "1");
		final LevelActivity level = levels();
		level.findViewById(R.id.btn_upgrade3).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.text_pay).performClick();
		until(() -> DashboardTest.text(level, R.id.tv_level).equals("白银"));
		assertEquals("3", storedLevel());
		State.User u = StubServer.state().user("1");
		assertEquals("3", u.grade);
		assertEquals(45, u.money, 0);
		State.Finance line = StubServer.state().finance.get(StubServer.state().finance.size() - 1);
		assertEquals(150, line.money, 0);
		assertEquals("0", line.symbol);
	}

	@Test
	public void tooFewPointsOrTooLittleBalance() throws Exception {
		loginAs("1", "13800000001", "1");
		final LevelActivity level = levels();
		level.findViewById(R.id.btn_upgrade3).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.text_point).performClick();
		until(() -> ShadowToast.showedToast("积分不够"));
		until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ll_signin) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_signin).performClick();
		Intent mine = shadowOf(level).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), mine.getComponent().getClassName());
		assertEquals(7, mine.getIntExtra("to", 0));

		level.findViewById(R.id.btn_upgrade5).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.text_pay).performClick();
		until(() -> ShadowToast.showedToast("余额不足"));
		Intent recharge = shadowOf(level).getNextStartedActivity();
		assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
		assertEquals("195", recharge.getStringExtra("balance"));
		State.User u = StubServer.state().user("1");
		assertEquals("1", u.grade);
		assertEquals(150, u.integral);
		assertEquals(195, u.money, 0);
	}

	@Test
	public void upgradeTappedBeforeTheLevelsLoadWaitsForThem() throws Exception {
		loginAs("1", "13800000001", "1");
		MainActivity main = DashboardTest.dashboard();
		main.findViewById(R.id.ll_points).performClick();
		final LevelActivity level;
		// The server answers one request at a time under its class lock: held, the levels stay unloaded.
		synchronized (StubServer.class) {
			level = Robolectric.buildActivity(LevelActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
			level.findViewById(R.id.btn_upgrade2).performClick();
			assertNull(ShadowDialog.getLatestDialog());
		}
		until(() -> DashboardTest.text(level, R.id.tv_level).equals("平民"));
		assertEquals("1", StubServer.state().user("1").grade);
	}
}
