package com.calritia.wanshen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Base of the tests that run the app's screens against the replacement server, started once in
 * this JVM. Conscrypt is off: the JDK's own TLS then serves both the app's https bases and the server.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class ServerTest {

	public interface Condition {
		boolean met() throws Exception;
	}

	@BeforeClass
	public static void startServer() {
		StubServer.ensureStarted();
	}

	@Before
	public void resetServer() throws Exception {
		StubServer.reset();
	}

	/**
	 * Lets the replies still on their way land, and runs what the last clicks posted: ButterKnife's
	 * @OnClick ignores clicks until a runnable it posts has run, and the runner drops posted work
	 * between tests.
	 */
	@After
	public void runPosted() throws Exception {
		settle();
	}

	/** Waits until the server has been quiet for a moment and the main looper has run what its replies posted. */
	protected static void settle() throws Exception {
		until(new Condition() {
			@Override
			public boolean met() {
				return StubServer.quietFor(300);
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Logs a seeded user in as LoginActivity leaves it: the stored login and the IM session.
	 */
	protected static void loginAs(final String userid, String mobile, String level) throws Exception {
		final String password = "123456";
		RuntimeEnvironment.getApplication().getSharedPreferences("wanshen", 0).edit()
				.putString("userid", userid).putString("username", mobile).putString("memberlevel", level).commit();
		final int[] status = { -1 };
		JMessageClient.register("kakayue2016" + userid, password, new BasicCallback() {
			@Override
			public void gotResult(int code, String desc) {
				JMessageClient.login("kakayue2016" + userid, password, new BasicCallback() {
					@Override
					public void gotResult(int code, String desc) {
						status[0] = code;
					}
				});
			}
		});
		until(new Condition() {
			@Override
			public boolean met() {
				return status[0] == 0;
			}
		});
	}

	/** Runs the main looper until the condition holds (the replies come on other threads). */
	protected static void until(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.met()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			Thread.sleep(20);
		}
	}
}
