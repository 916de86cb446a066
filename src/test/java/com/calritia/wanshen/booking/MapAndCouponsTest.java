package com.calritia.wanshen.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.CouponListActivity;
import com.calritia.wanshen.activities.MapActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 28 and 29: a place picked on the map, my coupons. */
public class MapAndCouponsTest extends BookingTest {

	@Test
	public void picksAPlaceNearTheFix() throws Exception {
		System.setProperty("amap.fix", "32.0421,118.7851");
		try {
			MapActivity map = Robolectric.buildActivity(MapActivity.class, new Intent()).setup().get();
			clickRow((ListView) map.findViewById(R.id.list_near), 1);
			assertEquals("德基广场", text(map, R.id.et_search));
			assertEquals(View.VISIBLE, map.findViewById(R.id.btn_ok).getVisibility());
			map.findViewById(R.id.btn_ok).performClick();
			Intent place = shadowOf(map).getResultIntent();
			assertEquals(22, shadowOf(map).getResultCode());
			assertEquals("德基广场", place.getStringExtra("name"));
			assertEquals("中山路18号", place.getStringExtra("address"));
			assertEquals("32.0436", place.getStringExtra("lat"));
			assertEquals("118.7847", place.getStringExtra("lon"));
		} finally {
			System.clearProperty("amap.fix");
		}
	}

	@Test
	public void listsMyCoupons() throws Exception {
		loginAs("1", "13800000001", "1");
		Intent it = new Intent().putExtra("from", "mine");
		CouponListActivity a = Robolectric.buildActivity(CouponListActivity.class, it).setup().get();
		final ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		until(new Condition() {
			@Override
			public boolean met() {
				return list.getAdapter() != null;
			}
		});
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		assertEquals("20", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
		assertEquals("300", ((TextView) row.findViewById(R.id.tv_condition)).getText().toString());
		assertEquals("2027-06-30", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
		list.performItemClick(row, list.getHeaderViewsCount() + 1, 1);
		assertFalse(a.isFinishing());
	}
}
