package com.calritia.wanshen.dynamics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.ServerTest;
import com.calritia.wanshen.activities.MainActivity;
import com.calritia.wanshen.activities.MyReviewActivity;
import com.calritia.wanshen.activities.PersonProjectReviewActivity;
import com.calritia.wanshen.activities.PersonReviewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;
import stubserver.StubServer;

/** Job 80: the review lists, opened with the extras their callers pass, and my reviews from the Mine tab. */
public class ReviewListTest extends ServerTest {

	@Test
	public void commentsOfADynamic() throws Exception {
		loginAs("1", "13800000001", "1");
		ListView list = open(Robolectric.buildActivity(PersonReviewActivity.class,
				new Intent().putExtra("id", "301")).setup().get(), 2);
		assertEquals("唱得真好听", content(list, 1));
	}

	@Test
	public void reviewsOfAPersonsService() throws Exception {
		loginAs("1", "13800000001", "1");
		ListView list = open(Robolectric.buildActivity(PersonProjectReviewActivity.class,
				new Intent().putExtra("id", "2").putExtra("project", "4")).setup().get(), 1);
		assertEquals("声音很好听，推荐", content(list, 0));
	}

	@Test
	public void commentsOnMyDynamics() throws Exception {
		State s = StubServer.state();
		State.Review r = new State.Review();
		r.id = s.newId();
		r.did = "301";
		r.uid = "1";
		r.reply = "";
		r.content = "下次叫上我";
		r.time = State.now();
		s.reviews.add(r);
		int onMine = 0;
		for (State.Review each : s.reviews) {
			for (State.Dynamic d : s.dynamics) {
				onMine += d.id.equals(each.did) && d.uid.equals("2") ? 1 : 0;
			}
		}
		loginAs("2", "13800000002", "1");
		final MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("to", 7)).setup().get();
		until(() -> main.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.ll_myreview).performClick();
		Intent it = shadowOf(main).getNextStartedActivity();
		ListView list = open(Robolectric.buildActivity(MyReviewActivity.class, it).setup().get(), onMine);
		assertEquals("下次叫上我", content(list, 0));
	}

	private ListView open(Activity a, final int rows) throws Exception {
		final ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		until(new Condition() {
			@Override
			public boolean met() {
				return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == rows;
			}
		});
		return list;
	}

	/** The text of the row (after the pull header). */
	private static String content(ListView list, int position) {
		View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
		return ((TextView) row.findViewById(R.id.tv_content)).getText().toString();
	}
}
