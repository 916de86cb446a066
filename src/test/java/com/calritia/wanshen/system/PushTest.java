package com.calritia.wanshen.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import com.calritia.wanshen.ServerTest;
import com.calritia.wanshen.activities.MainActivity;
import com.calritia.wanshen.activities.OrderListActivity;
import com.calritia.wanshen.global.MyApp;

/** Job 81: the push receiver, fed by the JPush stand-in's broadcasts. */
public class PushTest extends ServerTest {

	private static Intent push(String action, String extra) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(action).addCategory(app.getPackageName())
				.setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void registrationIdIsStored() {
		shadowOf(Looper.getMainLooper()).idle();
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("wanshen", 0);
		assertFalse(sp.getString("jiguang", "").isEmpty());
	}

	@Test
	public void openedOrderPushOpensMyOrders() throws Exception {
		loginAs("1", "13800000001", "1");
		Intent next = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"2\",\"orderid\":\"9\"}");
		assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("9", next.getStringExtra("id"));
		assertEquals("mine", next.getStringExtra("from"));
		assertEquals(1, next.getIntExtra("position", 0));
	}

	@Test
	public void openedPushWithNobodyLoggedInLeadsToLogout() {
		Intent next = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"2\",\"orderid\":\"9\"}");
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(11, next.getIntExtra("to", 0));
	}

	@Test
	public void reviewMessagesCountAndKeepTheirDynamics() {
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"2\",\"id\":\"12\"}");
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"2\",\"id\":\"15\"}");
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		assertEquals(2, app.getReviewNum());
		assertEquals("12,15", app.getSharedPreferences("wanshen", 0).getString("dynamic_reviews", ""));
	}

	@Test
	public void messageWithoutExtrasIsIgnored() {
		assertNull(push(JPushInterface.ACTION_MESSAGE_RECEIVED, null));
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		assertEquals(0, app.getDynamicNum() + app.getReviewNum() + app.getRewardNum() + app.getActivityNum() + app.getZanNum());
	}
}
