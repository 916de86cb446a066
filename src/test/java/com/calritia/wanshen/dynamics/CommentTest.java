package com.calritia.wanshen.dynamics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.ServerTest;
import com.calritia.wanshen.activities.FindDynamicActivity;
import com.calritia.wanshen.activities.OrderReviewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/**
 * Jobs 46 and 47: a row's comment button opens the dynamic with its comments (OrderReviewActivity),
 * here 林夕's 301 with two comments, newest first: 林夕's reply to 小明, then 小明's comment.
 */
public class CommentTest extends ServerTest {

	private FindDynamicActivity find;
	private ListView feed;
	private OrderReviewActivity detail;
	private ListView comments;
	private EditText input;

	@Before
	public void openComments() throws Exception {
		loginAs("1", "13800000001", "1");
		find = Robolectric.buildActivity(FindDynamicActivity.class).setup().get();
		feed = ((PullToRefreshListView) find.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		until(new Condition() {
			@Override
			public boolean met() {
				return feed.getAdapter() != null;
			}
		});
		feed.getAdapter().getView(3 + feed.getHeaderViewsCount(), null, feed).findViewById(R.id.ll_review).performClick();
		Intent it = shadowOf(find).getNextStartedActivity();
		detail = Robolectric.buildActivity(OrderReviewActivity.class, it).setup().get();
		comments = (ListView) detail.findViewById(R.id.list);
		input = (EditText) detail.findViewById(R.id.et_review);
		untilComments(2);
		assertEquals("今天去唱歌了，开心！", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("回复小明：谢谢～", content(0));
	}

	@Test
	public void commentShowsUnderTheDynamic() throws Exception {
		input.setText("下次叫上我");
		detail.findViewById(R.id.btn_ok).performClick();
		untilComments(3);
		assertTrue(ShadowToast.showedToast("发表成功"));
		assertEquals("下次叫上我", content(0));
		State.Review r = StubServer.state().reviews.get(StubServer.state().reviews.size() - 1);
		assertEquals("301", r.did);
		assertEquals("1", r.uid);
		// back on the feed, the row counts it
		detail.findViewById(R.id.ibtn_back).performClick();
		until(new Condition() {
			@Override
			public boolean met() {
				return "评(3)".equals(((TextView) feed.getAdapter().getView(3 + feed.getHeaderViewsCount(), null, feed).findViewById(R.id.text_review)).getText().toString());
			}
		});
	}

	@Test
	public void replyToAComment() throws Exception {
		comments.performItemClick(null, 0, 0);
		assertEquals("回复林夕：", input.getText().toString());
		input.append("好的");
		detail.findViewById(R.id.btn_ok).performClick();
		untilComments(3);
		assertEquals("回复林夕：好的", content(0));
		assertEquals("2", StubServer.state().reviews.get(StubServer.state().reviews.size() - 1).reply);
	}

	@Test
	public void pullUpLoadsTheNextPage() throws Exception {
		for (int i = 0; i < 9; i++) {
			State.Review r = new State.Review();
			r.id = StubServer.state().newId();
			r.did = "301";
			r.uid = "3";
			r.content = "第" + i + "条";
			r.time = State.now();
			StubServer.state().reviews.add(r);
		}
		((PullToRefreshBase<?>) detail.findViewById(R.id.pull_refresh_scrollview)).pullDownToRefresh();
		untilComments(10);
		((PullToRefreshBase<?>) detail.findViewById(R.id.pull_refresh_scrollview)).pullUpToRefresh();
		untilComments(11);
		assertEquals("唱得真好听", content(10));
	}

	@Test
	public void emptyCommentIsRefused() throws Exception {
		detail.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
		// the reply prefix alone is empty too
		comments.performItemClick(null, 1, 1);
		detail.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
		assertEquals(3, StubServer.state().reviews.size());
	}

	private void untilComments(final int count) throws Exception {
		until(new Condition() {
			@Override
			public boolean met() {
				return comments.getAdapter() != null && comments.getAdapter().getCount() == count;
			}
		});
	}

	private String content(int position) {
		View row = comments.getAdapter().getView(position, null, comments);
		return ((TextView) row.findViewById(R.id.tv_content)).getText().toString();
	}
}
