package com.calritia.wanshen.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.CouponListActivity;
import com.calritia.wanshen.activities.LevelActivity;
import com.calritia.wanshen.activities.OrderListActivity;
import com.calritia.wanshen.activities.ProjectTaActivity;
import com.calritia.wanshen.activities.RechargeActivity;
import com.calritia.wanshen.activities.ReserviceTaActivity;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;
import stubserver.StubServer;

/** Jobs 24, 25 and 29: reserving a person's service, their phone number, coupons. */
public class ReserveTaTest extends BookingTest {

	/** Opened as ServiceListAdapter opens it for a row of the person's services. */
	private static ReserviceTaActivity reserve(String person, String cateid, String goodsid, String project, String price)
			throws Exception {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ReserviceTaActivity.class);
		it.putExtra("id", person);
		it.putExtra("pid", cateid);
		it.putExtra("goodsid", goodsid);
		it.putExtra("project", project);
		it.putExtra("price", price);
		final ReserviceTaActivity a = Robolectric.buildActivity(ReserviceTaActivity.class, it).setup().get();
		until(new Condition() {
			@Override
			public boolean met() {
				return a.findViewById(R.id.ll_none).getVisibility() == View.GONE;
			}
		});
		return a;
	}

	private static void submit(ReserviceTaActivity a) {
		a.findViewById(R.id.btn_ok).performClick();
		clickDialog(R.id.btn_ok); // the agreement
		clickDialog(R.id.btn_ok); // 确定申请陪玩？
	}

	private static State.Order lastOrder() {
		List<State.Order> orders = StubServer.state().orders;
		return orders.get(orders.size() - 1);
	}

	@Test
	public void ordersTwoHoursOfAPersonsService() throws Exception {
		loginAs("1", "13800000001", "1");
		ReserviceTaActivity a = reserve("2", "4", "101", "唱歌", "88");
		assertEquals("林夕", text(a, R.id.tv_name));
		a.findViewById(R.id.ll_project).performClick();
		ProjectTaActivity projects = open(a, ProjectTaActivity.class);
		clickRow((ListView) projects.findViewById(R.id.list), 1);
		handBack(a, projects);
		assertEquals("看电影", text(a, R.id.tv_project));
		pickPlace(a, "德基");
		pickTime(a, 2);
		assertTrue(text(a, R.id.tv_time).endsWith(" 01:30"));
		assertEquals("120.0元", text(a, R.id.tv_total));
		submit(a);
		until(new Condition() {
			@Override
			public boolean met() {
				return "下单成功".equals(toast());
			}
		});
		assertEquals(OrderListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		State.Order o = lastOrder();
		assertEquals("1", o.uid);
		assertEquals("2", o.kid);
		assertEquals("102", o.goodsid);
		assertEquals("中山路18号", o.address);
		assertEquals(2, o.num);
		assertEquals(120, o.total, 0);
		assertEquals(75, StubServer.state().user("1").money, 0);
	}

	@Test
	public void balanceTooLowLeadsToRecharge() throws Exception {
		loginAs("1", "13800000001", "1");
		ReserviceTaActivity a = reserve("2", "4", "101", "唱歌", "88");
		pickPlace(a, "德基");
		pickTime(a, 3);
		int orders = StubServer.state().orders.size();
		submit(a);
		until(new Condition() {
			@Override
			public boolean met() {
				return "账户余额不足".equals(dialogText(R.id.tv_name));
			}
		});
		clickDialog(R.id.btn_ok);
		assertEquals(RechargeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(orders, StubServer.state().orders.size());
		assertEquals(195, StubServer.state().user("1").money, 0);
	}

	@Test
	public void looksUpAPersonsPhoneWithATicket() throws Exception {
		loginAs("1", "13800000001", "1");
		ReserviceTaActivity a = reserve("6", "2", "109", "DOTA2", "40");
		a.findViewById(R.id.ibtn_tel).performClick();
		until(new Condition() {
			@Override
			public boolean met() {
				return dialogText(R.id.tv_name).startsWith("您当前拥有票数(3/3)");
			}
		});
		clickDialog(R.id.btn_ok);
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000006", dial.getDataString());
		until(new Condition() {
			@Override
			public boolean met() {
				return StubServer.state().user("1").looks == 2;
			}
		});
		assertEquals("[6]", StubServer.state().user("1").looked.toString());
	}

	@Test
	public void phoneNeedsTheMemberLevelAndATicket() throws Exception {
		loginAs("1", "13800000001", "1");
		ReserviceTaActivity a = reserve("2", "4", "101", "唱歌", "88");
		a.findViewById(R.id.ibtn_tel).performClick();
		assertEquals("您的会员等级不够，需要开通［白银］", dialogText(R.id.tv_name));
		clickDialog(R.id.btn_ok);
		assertEquals(LevelActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		StubServer.state().user("1").looks = 0;
		ReserviceTaActivity b = reserve("6", "2", "109", "DOTA2", "40");
		b.findViewById(R.id.ibtn_tel).performClick();
		until(new Condition() {
			@Override
			public boolean met() {
				return dialogText(R.id.tv_name).startsWith("您当前拥有票数(0/3)");
			}
		});
		clickDialog(R.id.btn_ok);
		assertEquals("数量不足", toast());
		assertNull(shadowOf(b).getNextStartedActivity());
	}

	@Test
	public void startTimeBeforeNowIsRefused() throws Exception {
		// Today's current hour is offered only before minute 45: a zone half an hour off brings the minute there.
		TimeZone zone = TimeZone.getDefault();
		int minute = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.MINUTE);
		TimeZone.setDefault(TimeZone.getTimeZone(minute >= 10 && minute < 40 ? "UTC" : "Asia/Kolkata"));
		try {
			loginAs("1", "13800000001", "1");
			ReserviceTaActivity a = reserve("2", "4", "101", "唱歌", "88");
			// Tomorrow, an hour touched, back to today: the current hour at :00.
			a.findViewById(R.id.ll_time).performClick();
			View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			scroll(pop, R.id.np_date, 1);
			scroll(pop, R.id.np_hour, 0);
			scroll(pop, R.id.np_date, 0);
			pop.findViewById(R.id.btn_ok).performClick();
			assertEquals("开始时间不能早于当前时间", toast());
			assertEquals("", text(a, R.id.tv_time));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void choosesACouponWhoseConditionIsMet() throws Exception {
		loginAs("1", "13800000001", "1");
		ReserviceTaActivity a = reserve("2", "4", "101", "唱歌", "88");
		pickPlace(a, "德基");
		pickTime(a, 2);
		// 88 x 2 = 176: the coupon of 20 needs 300, the coupon of 10 needs 100.
		chooseCoupon(a, 2);
		assertEquals("不满足优惠券使用条件", toast());
		assertEquals("", text(a, R.id.tv_fav));

		chooseCoupon(a, 1);
		assertEquals("10元", text(a, R.id.tv_fav));
		assertEquals("166.0元", text(a, R.id.tv_total));
		submit(a);
		until(new Condition() {
			@Override
			public boolean met() {
				return "下单成功".equals(toast());
			}
		});
		assertEquals("601", lastOrder().cid);
		assertEquals(166, lastOrder().total, 0);
		assertEquals(29, StubServer.state().user("1").money, 0);
	}

	@Test
	public void fewerHoursDropTheCouponTheyNoLongerMeet() throws Exception {
		loginAs("1", "13800000001", "1");
		ReserviceTaActivity a = reserve("2", "4", "101", "唱歌", "88");
		pickPlace(a, "德基");
		pickTime(a, 2);
		chooseCoupon(a, 1);
		assertEquals("10元", text(a, R.id.tv_fav));
		// One hour makes 88, under the 100 the coupon of 10 needs.
		pickTime(a, 1);
		assertEquals("", text(a, R.id.tv_fav));
		assertEquals("88.0元", text(a, R.id.tv_total));
	}

	/** Picks the coupon at the row (the list's header is position 0) and hands it back. */
	private static void chooseCoupon(ReserviceTaActivity a, int row) throws Exception {
		a.findViewById(R.id.ll_fav).performClick();
		CouponListActivity coupons = open(a, CouponListActivity.class);
		clickRow(((PullToRefreshListView) coupons.findViewById(R.id.pull_refresh_list)).getRefreshableView(), row);
		handBack(a, coupons);
	}
}
