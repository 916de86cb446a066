package com.calritia.wanshen.screens;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.calritia.wanshen.ServerTest;
import com.calritia.wanshen.activities.MineActivity;

/** Starts every activity of the manifest to onResume, as a logged-in user, with the extras its callers pass. */
public class ScreensTest extends ServerTest {

	@Test
	public void everyScreenOfTheManifestStarts() throws Exception {
		loginAs("2", "13800000002", "5");
		ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("com.calritia.wanshen", PackageManager.GET_ACTIVITIES).activities;
		// SavorGridActivity edits the lists MineActivity loaded before starting it.
		MineActivity.gridItems = new ArrayList<Map<String, Object>>();
		MineActivity.interItems = new ArrayList<Map<String, Object>>();
		List<String> failed = new ArrayList<String>();
		for (ActivityInfo info : activities) {
			Intent intent = new Intent();
			for (String key : new String[] { "id", "content", "project", "name", "balance", "sex",
					"price", "pid", "distance", "age", "username", "time", "priority", "point",
					"orderid", "need", "level", "kid", "invite", "goodsid", "diy", "current", "code", "cnum",
					"avator", "avatar", "targetId", "targetAppKey" }) {
				intent.putExtra(key, "2");
			}
			intent.putExtra("from", "mine");
			intent.putExtra("url", "[{\"image\":\"http://img.example/1.png\"}]");
			intent.putExtra("lat", "32.04");
			intent.putExtra("lon", "118.78");
			intent.putExtra("position", 0);
			intent.putExtra("rushList", new ArrayList<Object>());
			intent.putStringArrayListExtra("images", new ArrayList<String>());
			try {
				Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
				Robolectric.buildActivity(type, intent).setup();
			} catch (Throwable e) {
				StringWriter trace = new StringWriter();
				e.printStackTrace(new PrintWriter(trace));
				failed.add(info.name + ": " + trace.toString().split("\n\tat org.robolectric")[0]);
			}
		}
		assertTrue(failed.size() + " screens failed:\n" + String.join("\n", failed), failed.isEmpty());
	}
}
