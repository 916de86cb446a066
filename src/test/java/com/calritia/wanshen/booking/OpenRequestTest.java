package com.calritia.wanshen.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.FindActivityActivity;
import com.calritia.wanshen.activities.KKProjectListActivity;
import com.calritia.wanshen.activities.MainActivity;
import com.calritia.wanshen.activities.NewPickPictureTotalActivity;
import com.calritia.wanshen.activities.OrderListActivity;
import com.calritia.wanshen.activities.ProjectListActivity;
import com.calritia.wanshen.activities.RechargeActivity;
import com.calritia.wanshen.activities.ReserveActivity;
import com.calritia.wanshen.activities.TobeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** Jobs 26 and 27: an open request and a star's activity, both from MainActivity's 约 pop-up. */
public class OpenRequestTest extends BookingTest {

	/** The device's gallery (MediaStore): the pictures at paths. */
	public static class Gallery extends ContentProvider {
		static String[] paths;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			for (String path : paths) {
				c.addRow(new Object[] { path });
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** MainActivity's 约 button shows the pop-up, hidden while it shows; a tap on button opens its screen. */
	private static MainActivity tapInYuePop(int button) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_apply).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.btn_apply).getVisibility());
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_apply).getVisibility());
		return main;
	}

	private static <T extends Activity> T started(final Activity from, Class<T> screen) throws Exception {
		until(new Condition() {
			@Override
			public boolean met() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(screen, it).setup().get();
	}

	/** Picks a project of the list screen the caller's ll_project opens. */
	private static void pickProject(Activity caller, Class<? extends Activity> screen, int row) throws Exception {
		caller.findViewById(R.id.ll_project).performClick();
		Activity projects = open(caller, screen);
		clickRow((ListView) projects.findViewById(R.id.list), row);
		handBack(caller, projects);
	}

	/** Confirms the fee pop-up at its first fee, 50 an hour. */
	private static void pickFee(Activity caller) {
		caller.findViewById(R.id.ll_fee).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_ok).performClick();
	}

	private static State.Order lastOrder() {
		List<State.Order> orders = StubServer.state().orders;
		return orders.get(orders.size() - 1);
	}

	private static void untilToast(final String text) throws Exception {
		until(new Condition() {
			@Override
			public boolean met() {
				return text.equals(toast());
			}
		});
	}

	@Test
	public void postsAnOpenRequestWithAPicture() throws Exception {
		loginAs("1", "13800000001", "1");
		final ReserveActivity a = started(tapInYuePop(R.id.btn_want), ReserveActivity.class);
		until(new Condition() {
			@Override
			public boolean met() {
				return text(a, R.id.tv_length).equals("1小时");
			}
		});
		pickProject(a, ProjectListActivity.class, 3);
		assertEquals("唱歌", text(a, R.id.tv_project));
		pickPlace(a, "德基");
		assertEquals("德基广场", text(a, R.id.tv_address));
		a.findViewById(R.id.ll_delivery).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		scroll(pop, R.id.np_number, 2);
		pop.findViewById(R.id.btn_ok).performClick();
		pickTime(a, 2);
		pickFee(a);
		assertEquals("100.0", text(a, R.id.tv_total));
		((TextView) a.findViewById(R.id.et)).setText("周末一起唱歌");

		File picture = File.createTempFile("ktv", ".png");
		FileOutputStream out = new FileOutputStream(picture);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		out.close();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Gallery.paths = new String[] { picture.getPath() };
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		((GridView) a.findViewById(R.id.grid)).performItemClick(null, 0, 0); // the add tile
		NewPickPictureTotalActivity pick = open(a, NewPickPictureTotalActivity.class);
		clickRow((GridView) pick.findViewById(R.id.grid), 0);
		pick.findViewById(R.id.btn_ok).performClick();
		handBack(a, pick);

		a.findViewById(R.id.btn_ok).performClick();
		untilToast("发布成功");
		assertEquals(OrderListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		State.Order o = lastOrder();
		assertEquals("order", o.kind);
		assertEquals("1", o.uid);
		assertEquals("4", o.cateid);
		assertEquals("中山路18号", o.address);
		assertEquals(2, o.num);
		assertEquals(100, o.total, 0);
		assertEquals("周末一起唱歌", o.content);
		assertEquals(1, o.images.size());
		assertEquals(95, StubServer.state().user("1").money, 0);
	}

	@Test
	public void openRequestNeedsProjectPlaceAndBalance() throws Exception {
		loginAs("1", "13800000001", "1");
		ReserveActivity a = Robolectric.buildActivity(ReserveActivity.class).setup().get();
		a.findViewById(R.id.btn_ok).performClick();
		assertEquals("请选择预约项目", toast());
		pickProject(a, ProjectListActivity.class, 3);
		a.findViewById(R.id.btn_ok).performClick();
		assertEquals("请选择预约地点", toast());

		// 100 an hour for 2 hours is more than the balance of 195.
		pickPlace(a, "德基");
		a.findViewById(R.id.ll_delivery).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_ok).performClick();
		pickTime(a, 2);
		a.findViewById(R.id.ll_fee).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		scroll(pop, R.id.np_number, 1);
		pop.findViewById(R.id.btn_ok).performClick();
		int orders = StubServer.state().orders.size();
		a.findViewById(R.id.btn_ok).performClick();
		Intent recharge = started(a, RechargeActivity.class).getIntent();
		assertEquals("195", recharge.getStringExtra("balance"));
		assertEquals("200", recharge.getStringExtra("need"));
		assertEquals(orders, StubServer.state().orders.size());
	}

	@Test
	public void deliveryChoiceStaysWhenThePopupIsConfirmedAgain() throws Exception {
		loginAs("1", "13800000001", "1");
		ReserveActivity a = started(tapInYuePop(R.id.btn_want), ReserveActivity.class);
		pickProject(a, ProjectListActivity.class, 3);
		pickPlace(a, "德基");
		a.findViewById(R.id.ll_delivery).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		scroll(pop, R.id.np_number, 2);
		pop.findViewById(R.id.btn_ok).performClick();
		// Opened again and confirmed without a scroll.
		a.findViewById(R.id.ll_delivery).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_ok).performClick();
		assertEquals("仅限女生", text(a, R.id.tv_delivery));
		pickTime(a, 1);
		pickFee(a);
		a.findViewById(R.id.btn_ok).performClick();
		untilToast("发布成功");
		assertEquals("2", lastOrder().touser);
	}

	@Test
	public void starPublishesAnActivity() throws Exception {
		loginAs("2", "13800000002", "3");
		TobeActivity a = started(tapInYuePop(R.id.btn_tobe), TobeActivity.class);
		pickProject(a, KKProjectListActivity.class, 0);
		assertEquals("唱歌", text(a, R.id.tv_project));
		pickPlace(a, "新街口");
		pickTime(a, 3);
		pickFee(a);
		assertEquals("150.0", text(a, R.id.tv_total));
		((TextView) a.findViewById(R.id.et)).setText("一起去KTV");
		a.findViewById(R.id.btn_ok).performClick();
		untilToast("发布成功");
		assertEquals(FindActivityActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		State.Order o = lastOrder();
		assertEquals("activity", o.kind);
		assertEquals("2", o.uid);
		assertEquals("2", o.kid);
		assertEquals("4", o.cateid);
		assertEquals("中山南路1号", o.address);
		assertEquals(3, o.num);
		assertEquals(150, o.total, 0);
		assertEquals("一起去KTV", o.content);
	}

	@Test
	public void activityNeedsAStarAndAProjectFirst() throws Exception {
		loginAs("1", "13800000001", "1");
		MainActivity main = tapInYuePop(R.id.btn_tobe);
		until(new Condition() {
			@Override
			public boolean met() {
				return ShadowToast.showedToast("请先申请为大咖");
			}
		});
		assertNull(shadowOf(main).getNextStartedActivity());

		loginAs("2", "13800000002", "3");
		TobeActivity a = Robolectric.buildActivity(TobeActivity.class).setup().get();
		a.findViewById(R.id.ll_address).performClick();
		assertEquals("请先选择项目", toast());
	}
}
