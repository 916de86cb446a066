package com.calritia.wanshen.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.BillActivity;
import com.calritia.wanshen.activities.OrderListActivity;
import com.calritia.wanshen.activities.OrderReview2Activity;
import com.calritia.wanshen.activities.RushListActivity;
import com.calritia.wanshen.fragments.DoingFragment;
import com.calritia.wanshen.fragments.DoingFragment1;
import com.calritia.wanshen.fragments.DoneFragment;
import com.calritia.wanshen.fragments.MyOrderListFragment;
import com.calritia.wanshen.fragments.OrderListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 33, 34 and 80: confirm, cancel a refund, choose the kaka. */
public class OrderActionsTest extends OrdersTest {

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a toast with the text (list reloads may show their loading toast after it). */
	static void toast(final String text) throws Exception {
		until(new Condition() {
			@Override
			public boolean met() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	/** Presses OK on the confirm dialog just shown. */
	static void confirm() {
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void confirmedOrderMovesFromInProgressToDone() throws Exception {
		loginAs("1", "13800000001", "1");
		order("901", "direct", "1");
		BillActivity a = Robolectric.buildActivity(BillActivity.class).setup().get();
		ListView doing = list(fragment(a, DoingFragment.class));
		row(doing, 0).findViewById(R.id.btn_confirm).performClick();
		confirm();
		until(new Condition() {
			@Override
			public boolean met() {
				return stored("901").status.equals("2");
			}
		});
		// the kakas of the same service but the one who served it are recommended
		until(new Condition() {
			@Override
			public boolean met() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.findViewById(R.id.grid) != null;
			}
		});
		Dialog tuijian = ShadowDialog.getLatestDialog();
		assertEquals(2, ((GridView) tuijian.findViewById(R.id.grid)).getAdapter().getCount());
		row(doing, 0).findViewById(R.id.btn_review).performClick();
		idle();
		Intent review = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderReview2Activity.class.getName(), review.getComponent().getClassName());
		assertEquals("901", review.getStringExtra("id"));
		assertEquals("2", review.getStringExtra("kid"));

		BillActivity again = Robolectric.buildActivity(BillActivity.class).setup().get();
		ListView done = list(fragment(again, DoneFragment.class));
		assertEquals("已服务", text(row(done, 0), R.id.tv_status));
		assertEquals(1, rows(list(fragment(again, DoingFragment1.class))));
	}

	@Test
	public void cancelledRefundPutsTheOrderBackToBeServed() throws Exception {
		loginAs("1", "13800000001", "1");
		order("903", "direct", "5");
		BillActivity a = Robolectric.buildActivity(BillActivity.class).setup().get();
		ListView doing = list(fragment(a, DoingFragment.class));
		row(doing, 0).findViewById(R.id.btn_cancel).performClick();
		idle();
		toast("取消成功");
		assertEquals("1", stored("903").status);
		assertEquals(1, rows(doing));
	}

	@Test
	public void userChoosesAKakaWhoGrabbedHisOrder() throws Exception {
		loginAs("1", "13800000001", "1");
		OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		ListView orders = list(fragment(a, OrderListFragment.class));
		GridView grabbers = (GridView) row(orders, 0).findViewById(R.id.grid);
		grabbers.getAdapter().getView(0, null, grabbers).findViewById(R.id.btn_ok).performClick();
		confirm();
		toast("选择成功");
		assertEquals("2", stored("801").kid);
		assertEquals("1", stored("801").status);
	}

	@Test
	public void rushListChoosesAKaka() throws Exception {
		loginAs("1", "13800000001", "1");
		OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		row(list(fragment(a, MyOrderListFragment.class)), 0).findViewById(R.id.tv_rush).performClick();
		RushListActivity r = Robolectric.buildActivity(RushListActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		ListView grabbers = (ListView) r.findViewById(R.id.lv_rush_list);
		assertEquals("林夕", text(row(grabbers, 0), R.id.text_name));
		row(grabbers, 0).findViewById(R.id.btn_ok).performClick();
		toast("选择成功");
		assertEquals("2", stored("801").kid);
		assertTrue(row(grabbers, 0).findViewById(R.id.btn_ok).getVisibility() != View.VISIBLE);
	}
}
