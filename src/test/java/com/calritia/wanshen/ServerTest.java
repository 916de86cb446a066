package com.calritia.wanshen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Base of the tests that run the app's screens against the replacement server, started once in
 * this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	public interface Condition {
		boolean met() throws Exception;
	}

	@BeforeClass
	public static void startServer() {
		StubServer.ensureStarted();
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
