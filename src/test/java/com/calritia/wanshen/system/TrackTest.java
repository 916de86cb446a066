package com.calritia.wanshen.system;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.lang.reflect.Field;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import com.calritia.wanshen.ServerTest;
import com.calritia.wanshen.activities.MainActivity;
import com.calritia.wanshen.global.TrackService;

import stubserver.State;
import stubserver.StubServer;

/** Job 82: the background location upload. */
public class TrackTest extends ServerTest {

	@After
	public void deviceBack() {
		System.clearProperty("amap.fix");
	}

	/** Starts TrackService as MainActivity does and runs one tick of its timer (the first is 150 s away). */
	private static void tick(Intent start) throws Exception {
		TrackService service = Robolectric.buildService(TrackService.class, start).create()
				.startCommand(0, 1).get();
		Field task = TrackService.class.getDeclaredField("task");
		task.setAccessible(true);
		((TimerTask) task.get(service)).run();
	}

	@Test
	public void fixOfALoggedInUserReachesTheServer() throws Exception {
		System.setProperty("amap.fix", "31.2397,121.4998");
		loginAs("1", "13800000001", "1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent start = shadowOf(main.getApplication()).getNextStartedService();
		assertEquals(TrackService.class.getName(), start.getComponent().getClassName());
		tick(start);
		final State.User user = StubServer.state().user("1");
		until(new Condition() {
			@Override
			public boolean met() {
				return user.lat == 31.2397 && user.lon == 121.4998;
			}
		});
	}

	@Test
	public void noUploadWhenLoggedOutOrPaused() throws Exception {
		System.setProperty("amap.fix", "31.2397,121.4998");
		State.User user = StubServer.state().user("1");
		double lat = user.lat;
		tick(new Intent());
		loginAs("1", "13800000001", "1");
		tick(new Intent().putExtra("isLogin", false));
		Thread.sleep(1000);
		assertEquals(lat, user.lat, 0);
	}
}
