package com.calritia.wanshen.booking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.ServerTest;
import com.calritia.wanshen.activities.MapActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the booking screens share: the map, the time pop-up, dialogs, sub-screen results. */
abstract class BookingTest extends ServerTest {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A text of the latest dialog ("" when none shows). */
	static String dialogText(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? "" : ((TextView) d.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks a view of the latest dialog. */
	static void clickDialog(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
	}

	private static ShadowActivity.IntentForResult request;

	/** Runs the sub-screen the caller just started for a result (handBack gives the caller its result). */
	static <T extends Activity> T open(Activity caller, Class<T> screen) {
		request = shadowOf(caller).getNextStartedActivityForResult();
		return Robolectric.buildActivity(screen, request.intent).setup().get();
	}

	static void handBack(Activity caller, Activity sub) {
		shadowOf(caller).receiveResult(request.intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
	}

	/** Clicks a row of a list as a tap on it does. */
	static void clickRow(final AbsListView list, final int position) throws Exception {
		until(new Condition() {
			@Override
			public boolean met() {
				return list.getAdapter() != null && list.getAdapter().getCount() > position;
			}
		});
		list.performItemClick(null, position, position);
	}

	/** The caller's ll_address opened MapActivity: searches the keyword, takes the first place, confirms. */
	static void pickPlace(Activity caller, String keyword) throws Exception {
		caller.findViewById(R.id.ll_address).performClick();
		MapActivity map = open(caller, MapActivity.class);
		((TextView) map.findViewById(R.id.et_search)).setText(keyword);
		clickRow((ListView) map.findViewById(R.id.list), 0);
		map.findViewById(R.id.btn_ok).performClick();
		handBack(caller, map);
	}

	/** A scroll of the picker to value, as the user makes it. */
	static void scroll(View pop, int id, int value) {
		NumberPicker np = (NumberPicker) pop.findViewById(id);
		int old = np.getValue();
		np.setValue(value);
		shadowOf(np).getOnValueChangeListener().onValueChange(np, old, value);
	}

	/** Opens the caller's time pop-up, picks tomorrow at 01:30 for the hours given, confirms. */
	static void pickTime(Activity caller, int hours) {
		caller.findViewById(R.id.ll_time).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		scroll(pop, R.id.np_date, 1);
		scroll(pop, R.id.np_hour, 1);
		scroll(pop, R.id.np_minute, 2);
		scroll(pop, R.id.np_number, hours);
		((Button) pop.findViewById(R.id.btn_ok)).performClick();
	}
}
