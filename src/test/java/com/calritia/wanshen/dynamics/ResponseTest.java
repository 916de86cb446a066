package com.calritia.wanshen.dynamics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.calritia.wanshen.R;
import com.calritia.wanshen.ServerTest;
import com.calritia.wanshen.activities.DynamicResponseActivity;
import com.calritia.wanshen.activities.InOutDetailActivity;
import com.calritia.wanshen.activities.MainActivity;
import com.calritia.wanshen.activities.MyWalletActivity;
import com.calritia.wanshen.activities.RewardResponseActivity;
import com.calritia.wanshen.global.MyReceiver;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 50 and 51 for 林夕 (user 2): the push receiver stores the ids it is sent, and FindFragment's
 * buttons (the find tab, MainActivity to=5) open the screens that list them.
 */
public class ResponseTest extends ServerTest {

	@Test
	public void newCommentsOnMyDynamic() throws Exception {
		loginAs("2", "13800000002", "3");
		push("{\"type\":\"2\",\"id\":\"301\"}");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("to", 5)).setup().get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_review).getVisibility());
		main.findViewById(R.id.btn_review).performClick();
		DynamicResponseActivity a = Robolectric.buildActivity(DynamicResponseActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		final ListView list = list(a);
		until(new Condition() {
			@Override
			public boolean met() {
				return list.getAdapter() != null;
			}
		});
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("今天去唱歌了，开心！", text(row, R.id.tv_content));
		assertEquals("评(2)", text(row, R.id.text_review));
		assertEquals("动态评价", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("", prefs().getString("dynamic_reviews", "x"));
	}

	@Test
	public void likesPushedBeforeTheTabOpens() throws Exception {
		loginAs("2", "13800000002", "3");
		push("{\"type\":\"5\",\"id\":\"301\"}");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("to", 5)).setup().get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_zan).getVisibility());
		main.findViewById(R.id.btn_zan).performClick();
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals(DynamicResponseActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(2, it.getIntExtra("type", 0));
	}

	@Test
	public void tipsReceivedOpenTheirDetail() throws Exception {
		loginAs("2", "13800000002", "3");
		push("{\"type\":\"3\",\"id\":\"703\"}");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("to", 5)).setup().get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_reward).getVisibility());
		main.findViewById(R.id.btn_reward).performClick();
		// the tips open over the wallet
		Intent tips = shadowOf(main).getNextStartedActivity();
		assertEquals(RewardResponseActivity.class.getName(), tips.getComponent().getClassName());
		assertEquals(MyWalletActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		RewardResponseActivity a = Robolectric.buildActivity(RewardResponseActivity.class, tips).setup().get();
		final ListView list = list(a);
		until(new Condition() {
			@Override
			public boolean met() {
				return list.getAdapter() != null;
			}
		});
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("打赏", text(row, R.id.tv_type));
		assertEquals("+5", text(row, R.id.tv_money));
		// the pull-to-refresh list counts its header as position 0
		list.performItemClick(row, 1, 1);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(InOutDetailActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("703", it.getStringExtra("id"));
		assertEquals("打赏", it.getStringExtra("type"));
		// the detail names the tipper
		final InOutDetailActivity d = Robolectric.buildActivity(InOutDetailActivity.class, it).setup().get();
		until(() -> "小明".equals(text(d.getWindow().getDecorView(), R.id.tv_person)));
	}

	/** A custom message of the push service, as MyReceiver gets it. */
	private static void push(String extras) {
		Intent it = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, extras);
		new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), it);
	}

	private static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("wanshen", 0);
	}

	private static ListView list(android.app.Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
