package com.calritia.wanshen.people;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.ServerTest;
import com.calritia.wanshen.activities.LevelActivity;
import com.calritia.wanshen.activities.PersonActivity;
import com.calritia.wanshen.activities.ShowImageActivity;
import com.calritia.wanshen.adapters.PersonPagerAdapter;
import com.yeyclude.views.MyGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** A person's page: profile, services, dynamics and photos (jobs 17, 18). */
public class PersonTest extends ServerTest {

	private static PersonActivity open(String id) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), PersonActivity.class);
		it.putExtra("id", id);
		it.putExtra("name", "大咖介绍");
		return Robolectric.buildActivity(PersonActivity.class, it).setup().get();
	}

	/** The view of page n of the person's pager. */
	private static View page(int n) {
		Fragment f = ((PersonPagerAdapter) PersonActivity.viewPager.getAdapter()).getItem(n);
		return f.getView();
	}

	private static int rows(int n, int list) {
		View v = page(n);
		if (v == null) {
			return -1;
		}
		android.widget.Adapter a = ((android.widget.AdapterView<?>) v.findViewById(list)).getAdapter();
		return a == null ? -1 : a.getCount();
	}

	@Test
	public void profileServicesDynamicsAndPhotos() throws Exception {
		loginAs("1", "13800000001", "1");
		open("2");
		final State.User u = StubServer.state().user("2");
		until(new Condition() {
			@Override
			public boolean met() {
				return ((TextView) page(0).findViewById(R.id.tv_name)).getText().toString().equals(u.user_name);
			}
		});
		assertEquals(u.signature, ((TextView) page(0).findViewById(R.id.tv_sign)).getText().toString());
		assertEquals("南京", ((TextView) page(0).findViewById(R.id.tv_city)).getText().toString());
		assertEquals(u.interests.size(), ((MyGridView) page(0).findViewById(R.id.grid)).getAdapter().getCount());
		final int goods = StubServer.state().goodsOf("2").size();
		until(new Condition() {
			@Override
			public boolean met() {
				return rows(1, R.id.list) == goods;
			}
		});
		PersonActivity.viewPager.setCurrentItem(2);
		until(new Condition() {
			@Override
			public boolean met() {
				return rows(2, R.id.list) > 0;
			}
		});
		PersonActivity.viewPager.setCurrentItem(3);
		until(new Condition() {
			@Override
			public boolean met() {
				return rows(3, R.id.list) == 3;
			}
		});
	}
}
