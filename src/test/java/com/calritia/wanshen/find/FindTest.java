package com.calritia.wanshen.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.calritia.chat.activity.FriendInfoActivity;
import com.calritia.wanshen.R;
import com.calritia.wanshen.ServerTest;
import com.calritia.wanshen.activities.ActivityDetailActivity;
import com.calritia.wanshen.activities.AddressMapActivity;
import com.calritia.wanshen.activities.FindActivityActivity;
import com.calritia.wanshen.activities.FindOrderActivity;
import com.calritia.wanshen.activities.LoginActivity;
import com.calritia.wanshen.activities.MainActivity;
import com.calritia.wanshen.activities.MyWalletActivity;
import com.calritia.wanshen.activities.OrderListActivity;
import com.calritia.wanshen.activities.PersonActivity;
import com.calritia.wanshen.activities.RechargeActivity;
import com.calritia.wanshen.activities.RewardResponseActivity;
import com.calritia.wanshen.activities.WaitActivity;
import com.calritia.wanshen.fragments.FindFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.State;
import stubserver.StubServer;

/** Jobs 37-41: the find tab, activities, grabbing orders, open orders, activity detail. */
public class FindTest extends ServerTest {

	/** The rows of a pull list: the adapter under its pull header. */
	private static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The list of a screen, once its first row reads project. */
	private static ListView list(final Activity a, final String project) throws Exception {
		final ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		until(() -> list.getAdapter() != null && rows(list).getCount() > 0
				&& project.equals(((Map<?, ?>) rows(list).getItem(0)).get("project")));
		return list;
	}

	/** Waits for the reloaded list whose first row has the given status. */
	private static ListView reloaded(final ListView list, final String status) throws Exception {
		until(() -> status.equals(((Map<?, ?>) rows(list).getItem(0)).get("status")));
		return list;
	}

	private static View row(ListView list, int i) {
		return rows(list).getView(i, null, list);
	}

	private static void toast(String text) throws Exception {
		until(() -> ShadowToast.showedToast(text));
	}

	private static State.Order order(String id) {
		for (State.Order o : StubServer.state().orders) {
			if (o.id.equals(id)) {
				return o;
			}
		}
		return null;
	}

	private static boolean rushed(String orderid, String mid) {
		for (State.Rush r : order(orderid).rush) {
			if (r.mid.equals(mid)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void findTabShowsFindFragmentWithItsEntries() throws Exception {
		loginAs("1", "13800000001", "1");
		((com.calritia.wanshen.global.MyApp) org.robolectric.RuntimeEnvironment.getApplication()).setRewardNum(1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("to", 4)).setup().get();
		main.findViewById(R.id.ll_find).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		FindFragment find = null;
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof FindFragment && f.isVisible()) {
				find = (FindFragment) f;
			}
		}
		View v = find.getView();
		v.findViewById(R.id.ll_activities).performClick();
		assertEquals(FindActivityActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		v.findViewById(R.id.ll_order).performClick();
		assertEquals(FindOrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.VISIBLE, v.findViewById(R.id.btn_reward).getVisibility());
		v.findViewById(R.id.btn_reward).performClick();
		// the wallet, then the tips received over it (getNextStartedActivity pops the latest first)
		assertEquals(RewardResponseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(MyWalletActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void browseActivitiesByTypeAndOpenOne() throws Exception {
		loginAs("3", "13800000003", "2");
		FindActivityActivity a = Robolectric.buildActivity(FindActivityActivity.class).setup().get();
		ListView list = list(a, "唱歌");
		assertEquals("200元", ((TextView) row(list, 0).findViewById(R.id.tv_money)).getText().toString());
		a.findViewById(R.id.btn_tobe).performClick();
		list = list(a, "看电影");
		assertEquals("50x3", ((TextView) row(list, 0).findViewById(R.id.tv_fee)).getText().toString());
		assertEquals("待确定", ((TextView) row(list, 0).findViewById(R.id.tv_status)).getText().toString());
		row(list, 0).findViewById(R.id.iv_avatar).performClick();
		Intent star = shadowOf(a).getNextStartedActivity();
		assertEquals(PersonActivity.class.getName(), star.getComponent().getClassName());
		assertEquals("2", star.getStringExtra("id"));
		// position 1: the first row under the pull-to-refresh header
		list.performItemClick(row(list, 0), 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("802", next.getStringExtra("id"));
	}

	@Test
	public void joinAnActivityAndCancelOwnActivity() throws Exception {
		loginAs("1", "13800000001", "1");
		FindActivityActivity a = Robolectric.buildActivity(FindActivityActivity.class).setup().get();
		list(a, "唱歌");
		a.findViewById(R.id.btn_tobe).performClick();
		row(list(a, "看电影"), 0).findViewById(R.id.btn_ok).performClick();
		toast("加入成功");
		assertEquals(OrderListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(45, StubServer.state().user("1").money, 0.001);
		assertTrue(order("802").joins.contains("1"));

		StubServer.reset();
		loginAs("2", "13800000002", "3");
		a = Robolectric.buildActivity(FindActivityActivity.class).setup().get();
		list(a, "唱歌");
		a.findViewById(R.id.btn_tobe).performClick();
		View own = row(list(a, "看电影"), 0);
		assertEquals(View.VISIBLE, own.findViewById(R.id.btn_cancel).getVisibility());
		own.findViewById(R.id.btn_cancel).performClick();
		toast("取消成功");
		assertNull(order("802"));
	}

	@Test
	public void ownerCancelsHisActivityFromItsDetailAndCannotJoinIt() throws Exception {
		String join = "http://server.example/?action=app&do=intouserorder&orderid=802&userid=2";
		try (java.io.InputStream in = new java.net.URL(join).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("不能参加自己发布的活动"));
		}
		loginAs("2", "13800000002", "3");
		ActivityDetailActivity d = Robolectric.buildActivity(ActivityDetailActivity.class,
				new Intent().putExtra("id", "802")).setup().get();
		until(() -> ((TextView) d.findViewById(R.id.btn_ok)).getText().toString().equals("取消"));
		d.findViewById(R.id.btn_ok).performClick();
		toast("取消成功");
		assertNull(order("802"));
		assertEquals(500, StubServer.state().user("2").money, 0);
	}

	@Test
	public void loggedOutUserOpensActivityDetailLogsInAndSeesIt() throws Exception {
		ActivityDetailActivity d = Robolectric.buildActivity(ActivityDetailActivity.class,
				new Intent().putExtra("id", "802")).setup().get();
		ShadowActivity.IntentForResult toWait = shadowOf(d).getNextStartedActivityForResult();
		assertEquals(WaitActivity.class.getName(), toWait.intent.getComponent().getClassName());
		assertEquals(38, toWait.requestCode);
		WaitActivity wait = Robolectric.buildActivity(WaitActivity.class, toWait.intent).setup().get();
		wait.findViewById(R.id.btn_login).performClick();
		Intent toLogin = shadowOf(wait).getNextStartedActivity();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		until(login::isFinishing);
		shadowOf(wait).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		shadowOf(d).receiveResult(toWait.intent, shadowOf(wait).getResultCode(), shadowOf(wait).getResultIntent());
		until(() -> ((TextView) d.findViewById(R.id.tv_fee)).getText().toString().equals("50元*3"));
		assertEquals("看电影", ((TextView) d.findViewById(R.id.tv_project)).getText().toString());
		assertEquals("我想参加", ((TextView) d.findViewById(R.id.btn_ok)).getText().toString());
	}

	@Test
	public void joinWithTooLowBalanceOpensRecharge() throws Exception {
		loginAs("8", "13800000008", "1");
		FindActivityActivity a = Robolectric.buildActivity(FindActivityActivity.class).setup().get();
		list(a, "唱歌");
		a.findViewById(R.id.btn_tobe).performClick();
		row(list(a, "看电影"), 0).findViewById(R.id.btn_ok).performClick();
		until(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("0", next.getStringExtra("balance"));
		assertEquals("150", next.getStringExtra("need"));
		assertTrue(order("802").joins.isEmpty());
	}

	@Test
	public void grabAnOrderAndCancelTheGrab() throws Exception {
		loginAs("3", "13800000003", "2");
		FindActivityActivity a = Robolectric.buildActivity(FindActivityActivity.class).setup().get();
		row(list(a, "唱歌"), 0).findViewById(R.id.btn_get).performClick();
		toast("抢单成功");
		assertTrue(rushed("801", "3"));
		View grabbed = row(reloaded(list(a, "唱歌"), "1"), 0);
		assertEquals("抢单成功", ((TextView) grabbed.findViewById(R.id.tv_status)).getText().toString());
		grabbed.findViewById(R.id.btn_cancel).performClick();
		toast("取消成功");
		assertFalse(rushed("801", "3"));
	}

	@Test
	public void grabChecksOwnOrderAndTakenOrder() throws Exception {
		loginAs("1", "13800000001", "1");
		FindActivityActivity own = Robolectric.buildActivity(FindActivityActivity.class).setup().get();
		row(list(own, "唱歌"), 0).findViewById(R.id.btn_get).performClick();
		assertEquals("你不能抢接自己的订单", ShadowToast.getTextOfLatestToast());
		assertFalse(rushed("801", "1"));

		loginAs("3", "13800000003", "2");
		FindActivityActivity a = Robolectric.buildActivity(FindActivityActivity.class).setup().get();
		View open = row(list(a, "唱歌"), 0);
		order("801").kid = "2";
		open.findViewById(R.id.btn_get).performClick();
		toast("该订单已被抢");
		assertFalse(rushed("801", "3"));
		assertEquals("已被抢", ((TextView) row(reloaded(list(a, "唱歌"), "2"), 0).findViewById(R.id.tv_status)).getText().toString());
	}

	@Test
	public void openOrdersGrabAndAvatarOpensChatProfile() throws Exception {
		loginAs("3", "13800000003", "2");
		FindOrderActivity a = Robolectric.buildActivity(FindOrderActivity.class).setup().get();
		View row = row(list(a, "唱歌"), 0);
		assertEquals("200元", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
		row.findViewById(R.id.iv_avatar).performClick();
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(FriendInfoActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("kakayue20161", chat.getStringExtra("targetId"));
		row.findViewById(R.id.btn_get).performClick();
		toast("抢单成功");
		assertTrue(rushed("801", "3"));
		assertEquals("抢单成功", ((TextView) row(reloaded(list(a, "唱歌"), "2"), 0).findViewById(R.id.tv_status)).getText().toString());
	}

	@Test
	public void activityDetailJoinsAndMapShowsThePlace() throws Exception {
		loginAs("1", "13800000001", "1");
		ActivityDetailActivity d = Robolectric.buildActivity(ActivityDetailActivity.class,
				new Intent().putExtra("id", "802")).setup().get();
		until(() -> ((TextView) d.findViewById(R.id.tv_fee)).getText().toString().equals("50元*3"));
		assertEquals("看电影", ((TextView) d.findViewById(R.id.tv_project)).getText().toString());
		assertEquals("150元", ((TextView) d.findViewById(R.id.tv_total)).getText().toString());
		d.findViewById(R.id.ll_address).performClick();
		Intent place = shadowOf(d).getNextStartedActivity();
		d.findViewById(R.id.btn_ok).performClick();
		toast("加入成功");
		assertTrue(order("802").joins.contains("1"));

		AddressMapActivity map = Robolectric.buildActivity(AddressMapActivity.class, place).setup().get();
		AMap amap = ((MapView) map.findViewById(R.id.map)).getMap();
		final CameraPosition[] seen = new CameraPosition[1];
		amap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition position) {
			}

			@Override
			public void onCameraChangeFinish(CameraPosition position) {
				seen[0] = position;
			}
		});
		amap.moveCamera(CameraUpdateFactory.zoomTo(15));
		assertEquals(32.0425, seen[0].target.latitude, 1e-9);
		assertEquals(118.7841, seen[0].target.longitude, 1e-9);
	}
}
