package com.calritia.wanshen.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.BillActivity;
import com.calritia.wanshen.activities.BillKKActivity;
import com.calritia.wanshen.activities.OrderDetailActivity;
import com.calritia.wanshen.activities.OrderHistoryActivity;
import com.calritia.wanshen.activities.OrderListActivity;
import com.calritia.wanshen.fragments.DoingFragment;
import com.calritia.wanshen.fragments.DoingFragment1;
import com.calritia.wanshen.fragments.DoingKKFragment;
import com.calritia.wanshen.fragments.DoneFragment;
import com.calritia.wanshen.fragments.DoneKKFragment;
import com.calritia.wanshen.fragments.InviteListFragment;
import com.calritia.wanshen.fragments.MyInviteListFragment;
import com.calritia.wanshen.fragments.MyOrderListFragment;
import com.calritia.wanshen.fragments.OrderHistoryListFragment;
import com.calritia.wanshen.fragments.OrderInviteListFragment;
import com.calritia.wanshen.fragments.RefundFragment;
import com.calritia.wanshen.fragments.RefundKKFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Jobs 30-32: the user's and the kaka's order lists, and an order's detail. */
public class OrderListsTest extends OrdersTest {

	@Test
	public void myDatesListPublishedAndInvitedOrdersAndOpenTheDetail() throws Exception {
		loginAs("1", "13800000001", "1");
		order("901", "direct", "1");
		OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		View published = row(list(fragment(a, MyOrderListFragment.class)), 0);
		assertEquals("唱歌", text(published, R.id.tv_project));
		assertEquals("待确定", text(published, R.id.tv_status));
		assertEquals("1人抢单，点击选择", text(published, R.id.tv_rush));
		View invited = row(list(fragment(a, MyInviteListFragment.class)), 0);
		assertEquals("待服务", text(invited, R.id.tv_status));
		assertEquals("200元", text(invited, R.id.tv_fee));
		// the last page, reached by swiping: the same invitations with their actions
		((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(3);
		assertEquals("唱歌", text(row(list(fragment(a, InviteListFragment.class)), 0), R.id.tv_project));

		invited.performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals("mine", it.getStringExtra("from"));
		final OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, it).setup().get();
		until(new Condition() {
			@Override
			public boolean met() {
				return text(d.getWindow().getDecorView(), R.id.tv_status).length() > 0;
			}
		});
		View v = d.getWindow().getDecorView();
		assertEquals("唱歌", text(v, R.id.tv_project));
		assertEquals("2小时", text(v, R.id.tv_length));
		assertEquals("200元", text(v, R.id.tv_total));
		assertEquals("待服务", text(v, R.id.tv_status));
	}

	@Test
	public void billsListDoneInProgressAndRefunding() throws Exception {
		loginAs("1", "13800000001", "1");
		order("901", "direct", "1");
		order("902", "direct", "3");
		order("903", "direct", "5");
		BillActivity a = Robolectric.buildActivity(BillActivity.class).setup().get();
		ListView done = list(fragment(a, DoneFragment.class));
		assertEquals(1, rows(done));
		assertEquals("已完成", text(row(done, 0), R.id.tv_status));
		ListView doing = list(fragment(a, DoingFragment1.class));
		// newest first: 903, 901 and the seed's waiting order 801
		assertEquals(3, rows(doing));
		assertEquals("退款中", text(row(doing, 0), R.id.tv_status));
		assertEquals("待服务", text(row(doing, 1), R.id.tv_status));
		assertEquals("待确定", text(row(doing, 2), R.id.tv_status));
		ListView refund = list(fragment(a, RefundFragment.class));
		assertEquals(1, rows(refund));
		assertEquals("退款中", text(row(refund, 0), R.id.tv_status));
		assertEquals("https", StubServer.scheme("do=userorderlist&status=200"));
	}

	@Test
	public void starSeesHisHistoryInvitationsAndBills() throws Exception {
		loginAs("2", "13800000002", "1");
		order("901", "direct", "0");
		order("902", "direct", "1");
		order("903", "direct", "3");
		order("904", "direct", "5");
		OrderHistoryActivity h = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
		// every order he serves, and seed order 801 that he grabbed
		assertEquals(5, rows(list(fragment(h, OrderHistoryListFragment.class))));
		ListView invites = list(fragment(h, OrderInviteListFragment.class));
		assertEquals(1, rows(invites));
		assertEquals("待确定", text(row(invites, 0), R.id.tv_status));

		BillKKActivity b = Robolectric.buildActivity(BillKKActivity.class).setup().get();
		assertEquals("待服务", text(row(list(fragment(b, DoingKKFragment.class)), 0), R.id.tv_status));
		assertEquals("已完成", text(row(list(fragment(b, DoneKKFragment.class)), 0), R.id.tv_status));
		assertEquals("退款中", text(row(list(fragment(b, RefundKKFragment.class)), 0), R.id.tv_status));
	}

	@Test
	public void aListWithNoOrdersShowsItsEmptyView() throws Exception {
		loginAs("1", "13800000001", "1");
		stored("801").uid = "3";
		OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		MyOrderListFragment f = fragment(a, MyOrderListFragment.class);
		// each list's loading toast closes when its reply is in
		until(new Condition() {
			@Override
			public boolean met() {
				for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
					if (!((ShadowToast) Shadow.extract(t)).isCancelled()) {
						return false;
					}
				}
				return true;
			}
		});
		assertEquals(View.VISIBLE, f.getView().findViewById(R.id.ll_none).getVisibility());
		assertEquals(View.GONE, f.getView().findViewById(R.id.listview).getVisibility());
	}

	@Test
	public void bookedOrdersTabWithNoOrdersShowsItsEmptyPanel() throws Exception {
		loginAs("1", "13800000001", "1");
		stored("801").uid = "3";
		BillActivity a = Robolectric.buildActivity(BillActivity.class).setup().get();
		// the fourth page, reached by swiping past refunds
		((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(3);
		final View page = fragment(a, DoingFragment.class).getView();
		until(() -> page.findViewById(R.id.pull_refresh_list).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_none).getVisibility());
	}
}
