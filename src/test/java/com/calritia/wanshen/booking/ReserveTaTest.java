package com.calritia.wanshen.booking;

import static org.junit.Assert.assertEquals;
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
}
