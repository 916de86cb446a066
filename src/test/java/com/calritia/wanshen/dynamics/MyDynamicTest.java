package com.calritia.wanshen.dynamics;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.ServerTest;
import com.calritia.wanshen.activities.MyDynamicActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 49: MyDynamicActivity, as MineFragment's ll_dynamic opens it. */
public class MyDynamicTest extends ServerTest {

	@Test
	public void myDynamicsOnly() throws Exception {
		loginAs("1", "13800000001", "1");
		MyDynamicActivity a = Robolectric.buildActivity(MyDynamicActivity.class).setup().get();
		final ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		until(new Condition() {
			@Override
			public boolean met() {
				return list.getAdapter() != null;
			}
		});
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("第一次发动态", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("我的动态", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void noDynamicsYet() throws Exception {
		loginAs("6", "13800000006", "1");
		final MyDynamicActivity a = Robolectric.buildActivity(MyDynamicActivity.class).setup().get();
		until(new Condition() {
			@Override
			public boolean met() {
				return "您还没有发布过动态".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(View.GONE, a.findViewById(R.id.pull_refresh_list).getVisibility());
	}
}
