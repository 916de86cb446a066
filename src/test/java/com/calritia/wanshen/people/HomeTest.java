package com.calritia.wanshen.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.ServerTest;
import com.calritia.wanshen.activities.AdsActivity;
import com.calritia.wanshen.activities.CityActivity;
import com.calritia.wanshen.activities.FilterActivity;
import com.calritia.wanshen.activities.MainActivity;
import com.calritia.wanshen.activities.PersonActivity;
import com.calritia.wanshen.activities.SearchActivity;
import com.calritia.wanshen.activities.SplashActivity;
import com.calritia.wanshen.city.SortModel;
import com.calritia.wanshen.fragments.HeatPersonFragment;
import com.calritia.wanshen.fragments.HomeFragment;
import com.calritia.wanshen.fragments.NearPersonFragment;
import com.calritia.wanshen.global.MyApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.State;
import stubserver.StubServer;

/** The near/hot/new home (job 19), reached by tapping the home tab again. */
public class HomeTest extends ServerTest {

	static MainActivity main;

	/** MainActivity on its home tab, switched to HomeFragment by a second tap on the tab. */
	static View home() {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		it.putExtra("to", 4);
		main = Robolectric.buildActivity(MainActivity.class, it).setup().get();
		main.findViewById(R.id.ll_home).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return fragment(HomeFragment.class).getView();
	}

	static Fragment fragment(Class<?> type) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		return null;
	}

	/** The people grid of one of the three pages, or null before its reply. */
	static GridView grid(Class<?> page) {
		Fragment f = fragment(page);
		if (f == null || f.getView() == null) {
			return null;
		}
		GridView g = (GridView) ((com.handmark.pulltorefresh.library.PullToRefreshGridView) f.getView()
				.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		return g.getAdapter() == null ? null : g;
	}

	static String name(GridView g, int row) {
		return ((Map<?, ?>) g.getAdapter().getItem(row)).get("name").toString();
	}

	@Test
	public void nearHotAndNewTabsWithCityAndAds() throws Exception {
		loginAs("1", "13800000001", "1");
		View home = home();
		final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		assertEquals(app.getCity(), ((TextView) home.findViewById(R.id.tv_city)).getText().toString());
		State.User hottest = null;
		int inCity = 0;
		for (State.User u : StubServer.state().users) {
			if (u.city_id.equals(app.getCityid())) {
				inCity++;
				if (hottest == null || u.heat > hottest.heat) {
					hottest = u;
				}
			}
		}
		final int people = inCity;
		until(new Condition() {
			@Override
			public boolean met() {
				return grid(NearPersonFragment.class) != null && grid(NearPersonFragment.class).getAdapter().getCount() == people;
			}
		});
		home.findViewById(R.id.btn_heat).performClick();
		until(new Condition() {
			@Override
			public boolean met() {
				return grid(HeatPersonFragment.class) != null;
			}
		});
		assertEquals(hottest.user_name, name(grid(HeatPersonFragment.class), 0));
		final View ads = home.findViewById(R.id.fl_ads);
		until(new Condition() {
			@Override
			public boolean met() {
				return ads.getVisibility() == View.VISIBLE;
			}
		});
	}

	/** The people of a city in the seed. */
	static int people(String cityid, String sex) {
		int n = 0;
		for (State.User u : StubServer.state().users) {
			if (u.city_id.equals(cityid) && (sex == null || u.sex.equals(sex))) {
				n++;
			}
		}
		return n;
	}

	static void nearRows(final int n) throws Exception {
		until(new Condition() {
			@Override
			public boolean met() {
				return grid(NearPersonFragment.class) != null && grid(NearPersonFragment.class).getAdapter().getCount() == n;
			}
		});
	}

	@Test
	public void searchWordFindsOnePerson() throws Exception {
		loginAs("1", "13800000001", "1");
		home().findViewById(R.id.ll_search).performClick();
		Intent it = shadowOf(main).getNextStartedActivity();
		final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, it).setup().get();
		State.User wanted = StubServer.state().user("2");
		((EditText) search.findViewById(R.id.et_search)).setText(wanted.user_name);
		search.findViewById(R.id.btn_ok).performClick();
		final GridView grid = (GridView) ((com.handmark.pulltorefresh.library.PullToRefreshGridView) search
				.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		until(new Condition() {
			@Override
			public boolean met() {
				return grid.getAdapter() != null;
			}
		});
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(wanted.user_name, name(grid, 0));
		grid.performItemClick(null, 0, 0);
		Intent person = shadowOf(search).getNextStartedActivity();
		assertEquals(PersonActivity.class.getName(), person.getComponent().getClassName());
		assertEquals(wanted.id, person.getStringExtra("id"));
	}

	@Test
	public void emptySearchWordIsRefused() throws Exception {
		loginAs("1", "13800000001", "1");
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cityChosenAndReturned() throws Exception {
		loginAs("1", "13800000001", "1");
		final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(SplashActivity.class).setup();
		until(new Condition() {
			@Override
			public boolean met() {
				return app.getCities() != null;
			}
		});
		View home = home();
		home.findViewById(R.id.ll_city).performClick();
		Intent it = shadowOf(main).getNextStartedActivity();
		CityActivity city = Robolectric.buildActivity(CityActivity.class, it).setup().get();
		ListView list = (ListView) city.findViewById(R.id.list_city);
		// The header names the served city that the location fix lies in.
		String located = "";
		for (State.City c : StubServer.state().cities) {
			located = app.getLocationcity().contains(c.city) ? c.city : located;
		}
		View header = list.getAdapter().getView(0, null, list);
		assertEquals(located, ((TextView) header.findViewById(R.id.title)).getText().toString());
		State.City other = StubServer.state().cities.get(1);
		int row = -1;
		String letters = "";
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			SortModel m = (SortModel) list.getAdapter().getItem(i);
			assertTrue(m.getSortLetters().compareTo(letters) >= 0);
			letters = m.getSortLetters();
			if (m.getName().equals(other.city)) {
				row = i;
			}
		}
		list.performItemClick(null, row, 0);
		assertEquals(19, shadowOf(city).getResultCode());
		assertEquals(other.id, shadowOf(city).getResultIntent().getStringExtra("cityid"));
		shadowOf(main).receiveResult(it, 19, shadowOf(city).getResultIntent());
		assertEquals(other.city, ((TextView) home.findViewById(R.id.tv_city)).getText().toString());
		nearRows(people(other.id, null));
	}

	@Test
	public void cityWithoutAdsHidesTheAdStrip() throws Exception {
		loginAs("1", "13800000001", "1");
		final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(SplashActivity.class).setup();
		until(() -> app.getCities() != null);
		View home = home();
		final View ads = home.findViewById(R.id.fl_ads);
		until(() -> ads.getVisibility() == View.VISIBLE);
		home.findViewById(R.id.ll_city).performClick();
		Intent it = shadowOf(main).getNextStartedActivity();
		CityActivity city = Robolectric.buildActivity(CityActivity.class, it).setup().get();
		ListView list = (ListView) city.findViewById(R.id.list_city);
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			if (((SortModel) list.getAdapter().getItem(i)).getName().equals("杭州")) {
				list.performItemClick(null, i, 0);
			}
		}
		shadowOf(main).receiveResult(it, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		assertEquals("杭州", ((TextView) home.findViewById(R.id.tv_city)).getText().toString());
		settle();
		assertEquals(View.GONE, ads.getVisibility());
	}

	@Test
	public void adDetail() throws Exception {
		loginAs("1", "13800000001", "1");
		View home = home();
		final ViewPager ads = (ViewPager) home.findViewById(R.id.viewPager_ads);
		until(new Condition() {
			@Override
			public boolean met() {
				return ads.getAdapter() != null && ads.getChildCount() > 0;
			}
		});
		ads.getChildAt(0).performClick();
		Intent it = shadowOf(main).getNextStartedActivity();
		State.Ad ad = null;
		for (State.Ad a : StubServer.state().ads) {
			if (a.id.equals(it.getStringExtra("id"))) {
				ad = a;
			}
		}
		final AdsActivity detail = Robolectric.buildActivity(AdsActivity.class, it).setup().get();
		final String title = ad.ads_name;
		until(new Condition() {
			@Override
			public boolean met() {
				return ((TextView) detail.findViewById(R.id.tv_title)).getText().toString().equals(title);
			}
		});
	}

	@Test
	public void fullScreenFilter() throws Exception {
		loginAs("1", "13800000001", "1");
		View home = home();
		final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		nearRows(people(app.getCityid(), null));
		home.findViewById(R.id.btn_filter).performClick();
		Intent it = shadowOf(main).getNextStartedActivity();
		final FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, it).setup().get();
		until(new Condition() {
			@Override
			public boolean met() {
				return ((GridView) filter.findViewById(R.id.grid_age)).getAdapter() != null;
			}
		});
		filter.findViewById(R.id.tv_female).performClick();
		filter.findViewById(R.id.btn_ok).performClick();
		assertEquals(18, shadowOf(filter).getResultCode());
		assertEquals("2", shadowOf(filter).getResultIntent().getStringExtra("sex"));
		shadowOf(main).receiveResult(it, 18, shadowOf(filter).getResultIntent());
		nearRows(people(app.getCityid(), "2"));
	}
}
