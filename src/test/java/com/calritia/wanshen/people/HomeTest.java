package com.calritia.wanshen.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.ServerTest;
import com.calritia.wanshen.activities.AdsActivity;
import com.calritia.wanshen.activities.MainActivity;
import com.calritia.wanshen.fragments.HeatPersonFragment;
import com.calritia.wanshen.fragments.HomeFragment;
import com.calritia.wanshen.fragments.NearPersonFragment;
import com.calritia.wanshen.global.MyApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
}
