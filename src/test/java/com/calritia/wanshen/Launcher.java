package com.calritia.wanshen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calritia.wanshen.activities.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a launch under Robolectric, against the replacement server: starts the
 * launcher screen (SplashActivity), then each screen the app itself starts, with the clock
 * running, and stops at the first screen that starts none within 5 s of the app's clock (it waits
 * for the user). Run: mvn -B test -Dtest=Launcher
 */
public class Launcher extends ServerTest {

	@Test
	public void launch() throws Exception {
		Intent next = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
		while (next != null) {
			Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity shown = Robolectric.buildActivity(screen, next).setup().get();
			System.out.println("[launcher] " + screen.getSimpleName() + " " + next.getExtras());
			next = null;
			for (int i = 0; i < 50 && next == null; i++) {
				Thread.sleep(20); // the server's replies come on other threads
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				next = shadowOf(shown).getNextStartedActivity();
			}
		}
	}
}
