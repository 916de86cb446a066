package com.calritia.wanshen.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.ServerTest;
import com.calritia.wanshen.activities.GuideActivity;
import com.calritia.wanshen.activities.MainActivity;
import com.calritia.wanshen.activities.RegisterActivity;
import com.calritia.wanshen.activities.SplashActivity;
import com.calritia.wanshen.global.MyApp;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** Jobs 1, 2, 11, 15 and 16: the launch, the guide, the update check, the home grid and its filter. */
public class StartTest extends ServerTest {

	private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
	private final SharedPreferences sp = app.getSharedPreferences("wanshen", 0);

	@Test
	public void splashLoadsCitiesThenOpensGuide() throws Exception {
		StubServer.state().cities.add(city("5", "苏州"));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		until(() -> app.getCities() != null);
		assertEquals(StubServer.state().cities.size(), app.getCities().length);
		assertEquals("苏州", app.getCities()[3][0]);
		assertEquals("5", app.getCities()[3][1]);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noCityOpenIsToldThenTheGuideOpens() throws Exception {
		StubServer.state().cities.clear();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		until(() -> "尚未开通任何城市！".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertNull(app.getCities());
		assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void splashLeftDuringTheCountdownOpensNothing() throws Exception {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		until(() -> app.getCities() != null);
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void guideShowsPagesThenRegisterLeadsToMain() throws Exception {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = guide.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		View register = guide.findViewById(R.id.bt_register);
		assertEquals(View.GONE, register.getVisibility());
		pager.setCurrentItem(2, false);
		assertEquals(View.VISIBLE, register.getVisibility());
		register.performClick();
		assertEquals(versionName(), sp.getString("version", ""));
		Intent toRegister = shadowOf(guide).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
		shadowOf(guide).receiveResult(toRegister, 2, new Intent());
		assertMain(shadowOf(guide).getNextStartedActivity());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void guideSkippedOnceItsVersionIsStored() throws Exception {
		sp.edit().putString("version", "0.9").commit();
		GuideActivity older = Robolectric.buildActivity(GuideActivity.class).setup().get();
		assertEquals(3, ((ViewPager) older.findViewById(R.id.pager)).getAdapter().getCount());
		assertNull(shadowOf(older).getNextStartedActivity());

		sp.edit().putString("version", versionName()).commit();
		GuideActivity seen = Robolectric.buildActivity(GuideActivity.class).setup().get();
		assertNull(((ViewPager) seen.findViewById(R.id.pager)).getAdapter());
		assertMain(shadowOf(seen).getNextStartedActivity());
		assertTrue(seen.isFinishing());
	}

	@Test
	public void guideSwipedToItsEndAndLeftIsSkippedNextTime() throws Exception {
		ActivityController<GuideActivity> first = Robolectric.buildActivity(GuideActivity.class).setup();
		ViewPager pager = first.get().findViewById(R.id.pager);
		pager.setCurrentItem(1, false);
		pager.setCurrentItem(2, false);
		first.pause().stop().destroy();

		GuideActivity next = Robolectric.buildActivity(GuideActivity.class).setup().get();
		assertNull(((ViewPager) next.findViewById(R.id.pager)).getAdapter());
		assertMain(shadowOf(next).getNextStartedActivity());
	}

	@Test
	public void selectTakesTheCityNamedInTheAddress() {
		app.setCities(new String[][] { { "南京", "2" }, { "上海", "3" } });
		app.SetAddress("上海市黄浦区人民大道100号");
		app.select();
		assertEquals("3", app.getCityid());
		assertEquals("上海", app.getCity());

		app.SetAddress("杭州市西湖区");
		app.select();
		assertEquals("2", app.getCityid());
		assertEquals("南京", app.getCity());
	}

	@Test
	public void newerServerVersionOffersTheUpdate() throws Exception {
		StubServer.state().version.app_version = "2.0";
		StubServer.state().version.app_url = "http://files.example/app/wanshen-2.0.apk";
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("to", 4)).setup().get();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更新提示", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://files.example/app/wanshen-2.0.apk", download.getDataString());
	}

	@Test
	public void homeGridPagesOnPullUpAndRefreshesOnPullDown() throws Exception {
		for (int i = 1; i <= 3; i++) {
			StubServer.state().users.add(user("90" + i, "新人" + i, "1", app.getCityid()));
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("to", 4)).setup().get();
		final GridView grid = main.findViewById(R.id.grid);
		final List<String> people = namesIn(app.getCityid(), null);
		until(() -> grid.getAdapter() != null);
		assertEquals(10, grid.getAdapter().getCount());
		PullToRefreshScrollView pull = main.findViewById(R.id.pull_refresh_scrollview);
		pull.pullUpToRefresh();
		until(() -> grid.getAdapter().getCount() == people.size());
		assertEquals(sorted(people), sorted(shown(grid)));

		for (Iterator<State.User> it = StubServer.state().users.iterator(); it.hasNext();) {
			if (it.next().id.startsWith("90")) {
				it.remove();
			}
		}
		pull.pullDownToRefresh();
		until(() -> grid.getAdapter().getCount() < people.size());
		assertEquals(sorted(namesIn(app.getCityid(), null)), sorted(shown(grid)));
	}

	@Test
	public void filterBySexAndCityLeavesOnlyThosePeople() throws Exception {
		StubServer.state().users.add(user("901", "叶子", "2", "3"));
		app.setCities(new String[][] { { "南京", "2" }, { "上海", "3" } });
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("to", 4)).setup().get();
		final GridView grid = main.findViewById(R.id.grid);
		until(() -> grid.getAdapter() != null);
		final Object before = grid.getAdapter();
		main.findViewById(R.id.ibtn_search).performClick();
		until(() -> popup() != null);
		View pop = popup().getContentView();
		pop.findViewById(R.id.tv_female).performClick();
		((GridView) pop.findViewById(R.id.grid_city)).getChildAt(1).findViewById(R.id.text).performClick();
		pop.findViewById(R.id.btn_ok).performClick();
		until(() -> grid.getAdapter() != before);
		assertEquals("3", app.getCityid());
		List<String> women = namesIn("3", "2");
		assertTrue(women.contains("叶子"));
		assertEquals(sorted(women), sorted(shown(grid)));
	}

	private static PopupWindow popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p != null && p.isShowing() ? p : null;
	}

	private static void assertMain(Intent it) {
		assertEquals(MainActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(4, it.getIntExtra("to", 0));
	}

	private String versionName() throws Exception {
		return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
	}

	/** The names the grid shows. */
	private static List<String> shown(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			names.add(((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
		}
		return names;
	}

	/** The server's people of a city, of one sex when sex is not null. */
	private static List<String> namesIn(String cityid, String sex) {
		List<String> names = new ArrayList<String>();
		for (State.User u : StubServer.state().users) {
			if (u.city_id.equals(cityid) && (sex == null || sex.equals(u.sex))) {
				names.add(u.user_name);
			}
		}
		return names;
	}

	private static List<String> sorted(List<String> list) {
		List<String> copy = new ArrayList<String>(list);
		java.util.Collections.sort(copy);
		return copy;
	}

	private static State.City city(String id, String name) {
		State.City c = new State.City();
		c.id = id;
		c.city = name;
		return c;
	}

	private static State.User user(String id, String name, String sex, String cityid) {
		State.User u = new State.User();
		u.id = id;
		u.user_name = name;
		u.sex = sex;
		u.city_id = cityid;
		u.lat = 32.05;
		u.lon = 118.78;
		return u;
	}
}
