package com.calritia.wanshen.dynamics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.ServerTest;
import com.calritia.wanshen.activities.PersonProjectReviewActivity;
import com.calritia.wanshen.activities.PersonReviewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 80: the review lists, opened with the extras their callers pass. */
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
