package com.calritia.wanshen.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.ServerTest;
import com.calritia.wanshen.activities.LevelActivity;
import com.calritia.wanshen.activities.MainActivity;
import com.calritia.wanshen.activities.PersonActivity;
import com.calritia.wanshen.activities.PersonProjectReviewActivity;
import com.calritia.wanshen.activities.ShowImageActivity;
import com.calritia.wanshen.adapters.PersonPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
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

	/** The photo page of the open person, once its rows came. */
	private static ListView photos() throws Exception {
		PersonActivity.viewPager.setCurrentItem(3, false);
		until(new Condition() {
			@Override
			public boolean met() {
				return rows(3, R.id.list) > 1;
			}
		});
		return (ListView) page(3).findViewById(R.id.list);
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
		PersonActivity person = open("2");
		final State.User u = StubServer.state().user("2");
		until(new Condition() {
			@Override
			public boolean met() {
				return ((TextView) page(0).findViewById(R.id.tv_name)).getText().toString().equals(u.user_name);
			}
		});
		assertEquals(u.signature, ((TextView) page(0).findViewById(R.id.tv_sign)).getText().toString());
		for (State.City c : StubServer.state().cities) {
			if (c.id.equals(u.region_id)) {
				assertEquals(c.city, ((TextView) page(0).findViewById(R.id.tv_city)).getText().toString());
			}
		}
		assertEquals(u.interests.size(), ((MyGridView) page(0).findViewById(R.id.grid)).getAdapter().getCount());
		final int goods = StubServer.state().goodsOf("2").size();
		until(new Condition() {
			@Override
			public boolean met() {
				return rows(1, R.id.list) == goods;
			}
		});
		// A service row opens that service's reviews.
		((ListView) page(1).findViewById(R.id.list)).performItemClick(null, 0, 0);
		Intent reviews = shadowOf(person).getNextStartedActivity();
		assertEquals(PersonProjectReviewActivity.class.getName(), reviews.getComponent().getClassName());
		assertEquals("2", reviews.getStringExtra("id"));
		assertEquals(StubServer.state().goodsOf("2").get(0).cateid, reviews.getStringExtra("project"));
		int d = 0;
		for (State.Dynamic x : StubServer.state().dynamics) {
			d += x.uid.equals(u.id) ? 1 : 0;
		}
		final int dynamics = d;
		PersonActivity.viewPager.setCurrentItem(2, false);
		until(new Condition() {
			@Override
			public boolean met() {
				return rows(2, R.id.list) == dynamics;
			}
		});
		int p = 0;
		for (State.Photo x : StubServer.state().photos) {
			p += x.uid.equals(u.id) ? 1 : 0;
		}
		final int photos = p;
		PersonActivity.viewPager.setCurrentItem(3, false);
		until(new Condition() {
			@Override
			public boolean met() {
				return rows(3, R.id.list) == photos;
			}
		});
	}

	@Test
	public void bannerOpensTheFeaturedPerson() throws Exception {
		loginAs("1", "13800000001", "1");
		Intent it = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		it.putExtra("to", 4);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, it).setup().get();
		final ViewPager ads = (ViewPager) main.findViewById(R.id.viewPager_ads);
		until(new Condition() {
			@Override
			public boolean met() {
				return ads.getAdapter() != null && ads.getChildCount() > 0;
			}
		});
		ads.getChildAt(0).performClick();
		Intent person = shadowOf(main).getNextStartedActivity();
		assertEquals(PersonActivity.class.getName(), person.getComponent().getClassName());
		assertEquals(StubServer.state().ads.get(0).id, person.getStringExtra("id"));
	}

	@Test
	public void personWithNoServicesOrPhotos() throws Exception {
		loginAs("1", "13800000001", "1");
		open("8");
		PersonActivity.viewPager.setCurrentItem(3, false);
		until(new Condition() {
			@Override
			public boolean met() {
				return "该玩神尚未上传照片".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Back on the services page, built again while in sight.
		PersonActivity.viewPager.setCurrentItem(1, false);
		until(new Condition() {
			@Override
			public boolean met() {
				return "该玩神尚未上传服务数据".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void lockedPhotoLeadsToLevelsOpenOneIsShown() throws Exception {
		loginAs("1", "13800000001", "1");
		PersonActivity person = open("2");
		ListView list = photos();
		// Row 1 needs a higher level than the viewer's 1; row 0 is shown to all.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent level = shadowOf(person).getNextStartedActivity();
		assertEquals(LevelActivity.class.getName(), level.getComponent().getClassName());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent show = shadowOf(person).getNextStartedActivity();
		assertEquals(ShowImageActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(StubServer.state().photos.get(0).url, show.getStringArrayListExtra("images").get(0));
	}

	@Test
	public void lockedPhotoIsShownOnlyBlurredAndOnlyInItsRow() throws Exception {
		loginAs("1", "13800000001", "1");
		open("2");
		ListView list = photos();
		ListAdapter adapter = list.getAdapter();
		ImageLoader.getInstance().clearMemoryCache();
		View open = adapter.getView(0, null, list);
		adapter.getView(1, null, list);
		Thread.sleep(500); // the sharp photo and the blur are fetched on other threads
		settle();
		String locked = StubServer.state().photos.get(1).url;
		for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
			assertFalse(key, key.startsWith(locked));
		}
		// a row reused for the open photo before its locked photo's blur lands keeps the open photo
		View reused = adapter.getView(1, null, list);
		adapter.getView(0, reused, list);
		Thread.sleep(500);
		settle();
		assertSame(shown(open), shown(reused));
	}

	private static Bitmap shown(View row) {
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.image)).getDrawable()).getBitmap();
	}
}
