package com.calritia.wanshen.orders;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.ServerTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import stubserver.State;
import stubserver.StubServer;

/** Orders made by the tests and the lists of the order screens. */
public abstract class OrdersTest extends ServerTest {

	/** A 唱歌 order of user 1 for two hours at 100, served by kaka 2, kept by the server. */
	static State.Order order(String id, String kind, String status) {
		State.Order o = new State.Order();
		o.id = id;
		o.kind = kind;
		o.uid = "1";
		o.kid = "2";
		o.cateid = "4";
		o.starttime = "2026-12-24 19:00";
		o.num = 2;
		o.m = 100;
		o.total = 200;
		o.status = status;
		o.addtime = "2026-12-17 0" + id.charAt(id.length() - 1) + ":00:00";
		StubServer.state().orders.add(o);
		return o;
	}

	static State.Order stored(String id) {
		for (State.Order o : StubServer.state().orders) {
			if (o.id.equals(id)) {
				return o;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f.getClass() == type) {
				return (T) f;
			}
		}
		throw new AssertionError(type + " not shown");
	}

	/** The fragment's list (listview, or the list of pull_refresh_list) once it has rows. */
	static ListView list(final Fragment f) throws Exception {
		View pull = f.getView().findViewById(R.id.pull_refresh_list);
		final ListView lv = pull != null ? ((PullToRefreshListView) pull).getRefreshableView()
				: (ListView) f.getView().findViewById(R.id.listview);
		until(new Condition() {
			@Override
			public boolean met() {
				return lv.getAdapter() != null && rows(lv) > 0;
			}
		});
		return lv;
	}

	/** Row i of the list's data: a pull list's first row is its pull header. */
	static View row(ListView lv, int i) {
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
	}

	/** The number of data rows, headers left out. */
	static int rows(ListView lv) {
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
