package com.calritia.wanshen.dynamics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calritia.chat.views.ImgBrowserViewPager;
import com.calritia.wanshen.R;
import com.calritia.wanshen.ServerTest;
import com.calritia.wanshen.activities.FindDynamicActivity;
import com.calritia.wanshen.activities.RechargeActivity;
import com.calritia.wanshen.activities.ShowImageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/**
 * Jobs 42, 44, 45, 48 and 52 on the feed (FindDynamicActivity, as FindFragment's ll_dynamic opens it)
 * of the seed, newest first: 304 (小明's own), 303, 302 (no likes), 301 (林夕's, two pictures).
 */
public class FeedTest extends ServerTest {

	private FindDynamicActivity find;
	private ListView list;

	@Before
	public void openFeed() throws Exception {
		loginAs("1", "13800000001", "1");
		find = Robolectric.buildActivity(FindDynamicActivity.class).setup().get();
		list = ((PullToRefreshListView) find.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		until(new Condition() {
			@Override
			public boolean met() {
				return list.getAdapter() != null;
			}
		});
		settle();
	}

	@Test
	public void feedShowsEveryDynamicNewestFirst() {
		assertEquals(4, rows());
		assertEquals("第一次发动态", text(row(0), R.id.tv_content));
		assertEquals("林夕", text(row(3), R.id.tv_name));
		assertEquals("赞(2)", text(row(3), R.id.text_zan));
		assertEquals("评(2)", text(row(3), R.id.text_review));
	}

	@Test
	public void likeCountsOncePerUser() throws Exception {
		row(2).findViewById(R.id.ll_agree).performClick();
		untilText(2, R.id.text_zan, "赞(1)");
		assertEquals(1, dynamic("302").zans.size());
		// a second like takes it back
		row(2).findViewById(R.id.ll_agree).performClick();
		untilText(2, R.id.text_zan, "赞(0)");
		assertTrue(dynamic("302").zans.isEmpty());
	}

	@Test
	public void tipMovesMoneyToTheAuthor() throws Exception {
		tip(3);
		until(new Condition() {
			@Override
			public boolean met() {
				return "打赏成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(192, StubServer.state().user("1").money, 0);
		assertEquals(503, StubServer.state().user("2").money, 0);
	}

	@Test
	public void tipAboveBalanceOpensRecharge() throws Exception {
		StubServer.state().user("1").money = 2;
		tip(3);
		until(new Condition() {
			@Override
			public boolean met() {
				return shadowOf(find).peekNextStartedActivity() != null;
			}
		});
		Intent it = shadowOf(find).getNextStartedActivity();
		assertEquals(RechargeActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("2", it.getStringExtra("balance"));
		assertEquals("3", it.getStringExtra("need"));
		assertEquals(500, StubServer.state().user("2").money, 0);
	}

	@Test
	public void deleteMyDynamic() throws Exception {
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.btn_del).getVisibility());
		assertEquals(View.INVISIBLE, row(1).findViewById(R.id.btn_del).getVisibility());
		row(0).findViewById(R.id.btn_del).performClick();
		until(new Condition() {
			@Override
			public boolean met() {
				return rows() == 3;
			}
		});
		assertEquals("新学了一首歌", text(row(0), R.id.tv_content));
		assertEquals(null, dynamic("304"));
	}

	@Test
	public void picturesShowFullScreen() throws Exception {
		GridView grid = (GridView) row(3).findViewById(R.id.grid);
		grid.performItemClick(null, 1, 1);
		Intent it = shadowOf(find).getNextStartedActivity();
		ShowImageActivity show = Robolectric.buildActivity(ShowImageActivity.class, it).setup().get();
		ImgBrowserViewPager pager = (ImgBrowserViewPager) show.findViewById(R.id.img_browser_viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		final ImageView page = (ImageView) pager.findViewWithTag(1);
		until(new Condition() {
			@Override
			public boolean met() {
				// the server's 64 x 64 picture, not the default image
				return page.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == 64;
			}
		});
		assertFalse(show.isFinishing());
		page.performClick();
		assertTrue(show.isFinishing());
	}

	/** Tips 3 to the author of the row through the reward dialog. */
	private void tip(int position) {
		row(position).findViewById(R.id.ll_reward).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.btn_2).performClick();
		dialog.findViewById(R.id.btn_ok).performClick();
	}

	private void untilText(final int position, final int id, final String text) throws Exception {
		until(new Condition() {
			@Override
			public boolean met() {
				return text.equals(text(row(position), id));
			}
		});
	}

	/** The row as the list shows it now (after the pull header). */
	private View row(int position) {
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	/** The dynamics the list shows (without the pull header). */
	private int rows() {
		return list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static State.Dynamic dynamic(String id) {
		for (State.Dynamic d : StubServer.state().dynamics) {
			if (d.id.equals(id)) {
				return d;
			}
		}
		return null;
	}
}
