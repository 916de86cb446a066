package com.calritia.wanshen.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.ServerTest;
import com.calritia.wanshen.activities.MyfocusActivity;
import com.calritia.wanshen.activities.PersonActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.State;
import stubserver.StubServer;

/** Job 53: who I follow, who follows me, and who does both. */
public class FollowsTest extends ServerTest {

	@Test
	public void pagesShowWhoIFollowAndWhoFollowsMe() throws Exception {
		follow("1", "4");
		follow("6", "1");
		loginAs("1", "13800000001", "1");
		MyfocusActivity focus = Robolectric.buildActivity(MyfocusActivity.class).setup().get();
		ViewPager pager = focus.findViewById(R.id.viewPager);
		GridView iFollow = grid(pager, 0);
		GridView followMe = grid(pager, 1);
		assertEquals(names(true, "1"), shown(iFollow));
		assertEquals(names(false, "1"), shown(followMe));

		iFollow.performItemClick(iFollow.getChildAt(0), 0, 0);
		Intent person = shadowOf(focus).getNextStartedActivity();
		assertEquals(PersonActivity.class.getName(), person.getComponent().getClassName());
		assertEquals("4", person.getStringExtra("id"));
	}

	@Test
	public void mutualPageShowsOnlyFollowsBothWays() throws Exception {
		follow("1", "4");
		follow("4", "1");
		follow("1", "6");
		loginAs("1", "13800000001", "1");
		MyfocusActivity focus = Robolectric.buildActivity(MyfocusActivity.class).setup().get();
		ViewPager pager = focus.findViewById(R.id.viewPager);
		pager.setCurrentItem(2);
		assertEquals(java.util.Arrays.asList(StubServer.state().user("4").user_name), shown(grid(pager, 2)));
	}

	private static void follow(String from, String to) {
		State.Follow f = new State.Follow();
		f.from = from;
		f.to = to;
		StubServer.state().follows.add(f);
	}

	/** The names of the people the user follows (mine) or who follow the user, newest follow first. */
	private static List<String> names(boolean mine, String user) {
		List<String> names = new ArrayList<String>();
		for (State.Follow f : StubServer.state().follows) {
			if (user.equals(mine ? f.from : f.to)) {
				names.add(0, StubServer.state().user(mine ? f.to : f.from).user_name);
			}
		}
		return names;
	}

	/** The grid of the pager's page once it has rows. */
	private static GridView grid(ViewPager pager, int page) throws Exception {
		Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
		final GridView grid = ((PullToRefreshGridView) f.getView().findViewById(R.id.pull_refresh_grid))
				.getRefreshableView();
		until(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getCount());
		return grid;
	}

	private static List<String> shown(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			names.add(((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
		}
		return names;
	}
}
