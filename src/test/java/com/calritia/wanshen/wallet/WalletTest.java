package com.calritia.wanshen.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.calritia.wanshen.R;
import com.calritia.wanshen.ServerTest;
import com.calritia.wanshen.activities.BalanceActivity;
import com.calritia.wanshen.activities.BindingActivity;
import com.calritia.wanshen.activities.InOutDetailActivity;
import com.calritia.wanshen.activities.MainActivity;
import com.calritia.wanshen.activities.MyWalletActivity;
import com.calritia.wanshen.activities.RechargeActivity;
import com.calritia.wanshen.activities.WithdrawActivity;
import com.calritia.wanshen.wxapi.WXPayEntryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Jobs 70-74: balance, recharge, withdraw, withdrawal account, income and expense history. */
public class WalletTest extends ServerTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void toast(String text) throws Exception {
		until(() -> ShadowToast.showedToast(text));
	}

	private static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** The latest payment result dialog, once its message is shown. */
	private static AlertDialog payResult(String message) throws Exception {
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The rows of a pull list: the adapter under its pull header. */
	private static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static List<Map<String, String>> recharges() {
		return StubServer.state().records.get("recharge");
	}

	@Test
	public void balanceShowsTheMoneyAndLeadsOn() throws Exception {
		loginAs("1", "13800000001", "1");
		BalanceActivity b = Robolectric.buildActivity(BalanceActivity.class).setup().get();
		until(() -> text(b, R.id.tv_balance).equals("195"));
		b.findViewById(R.id.btn_recharge).performClick();
		Intent recharge = shadowOf(b).getNextStartedActivity();
		assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
		assertEquals("195", recharge.getStringExtra("balance"));
		b.findViewById(R.id.btn_withdraw).performClick();
		assertEquals(WithdrawActivity.class.getName(), next(b));
		b.findViewById(R.id.btn_set).performClick();
		assertEquals(BindingActivity.class.getName(), next(b));
	}

	@Test
	public void balanceUnderTenCannotBeWithdrawn() throws Exception {
		loginAs("1", "13800000001", "1");
		StubServer.state().user("1").money = 9.5;
		BalanceActivity b = Robolectric.buildActivity(BalanceActivity.class).setup().get();
		until(() -> text(b, R.id.tv_balance).equals("9.5"));
		b.findViewById(R.id.btn_withdraw).performClick();
		assertEquals("余额不足10元，无法提现", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(b).getNextStartedActivity());
	}

	@Test
	public void volumeKeyOnTheBalanceGoesToTheSystem() throws Exception {
		loginAs("1", "13800000001", "1");
		BalanceActivity b = Robolectric.buildActivity(BalanceActivity.class).setup().get();
		until(() -> text(b, R.id.tv_balance).equals("195"));
		assertFalse(b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(b.isFinishing());
	}

	@Test
	public void rechargeByAlipayUnpaidThenPaid() throws Exception {
		loginAs("1", "13800000001", "1");
		RechargeActivity r = Robolectric.buildActivity(RechargeActivity.class,
				new Intent().putExtra("balance", "195")).setup().get();
		r.findViewById(R.id.btn_ok).performClick();
		assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
		assertNull(recharges());

		r.findViewById(R.id.btn_100).performClick();
		r.findViewById(R.id.btn_ok).performClick();
		payResult("支付失败");
		assertEquals("100", recharges().get(0).get("amount"));
		assertEquals(195, StubServer.state().user("1").money, 0.001);

		PayTask.resultStatus = "9000";
		try {
			r.findViewById(R.id.btn_ok).performClick();
			AlertDialog paid = payResult("支付成功");
			assertEquals(295, StubServer.state().user("1").money, 0.001);
			paid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent main = shadowOf(r).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
			assertEquals(7, main.getIntExtra("to", 0));
		} finally {
			PayTask.resultStatus = "6001";
		}
	}

	@Test
	public void rechargeByWechatIsAnsweredUnpaid() throws Exception {
		loginAs("1", "13800000001", "1");
		RechargeActivity r = Robolectric.buildActivity(RechargeActivity.class,
				new Intent().putExtra("balance", "195")).setup().get();
		r.findViewById(R.id.ll_wx).performClick();
		r.findViewById(R.id.btn_50).performClick();
		r.findViewById(R.id.btn_ok).performClick();
		assertEquals("微信版本不支持或者未安装微信", ShadowToast.getTextOfLatestToast());

		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.versionCode = 570425345;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		r.findViewById(R.id.btn_ok).performClick();
		until(() -> shadowOf(r).peekNextStartedActivity() != null);
		Intent answer = shadowOf(r).getNextStartedActivity();
		PayReq sent = (PayReq) IWXAPI.sentRequests.get(IWXAPI.sentRequests.size() - 1);
		assertEquals(recharges().get(0).get("order_sn"), sent.prepayId);
		WXPayEntryActivity w = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(w.isFinishing());
		assertEquals(195, StubServer.state().user("1").money, 0.001);
	}

	@Test
	public void withdrawIsStoredAndShowsInTheHistory() throws Exception {
		loginAs("2", "13800000002", "3");
		WithdrawActivity w = Robolectric.buildActivity(WithdrawActivity.class,
				new Intent().putExtra("balance", "500")).setup().get();
		((EditText) w.findViewById(R.id.et_money)).setText("100");
		w.findViewById(R.id.bt_withdraw).performClick();
		toast("申请提交成功");
		assertEquals(400, StubServer.state().user("2").money, 0.001);
		assertEquals("100", StubServer.state().records.get("withdraw").get(0).get("money"));

		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) wallet.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		until(() -> list.getAdapter() != null && rows(list).getCount() > 0);
		assertEquals("提现", ((Map<?, ?>) rows(list).getItem(0)).get("type"));
		assertEquals("-100", ((TextView) rows(list).getView(0, null, list).findViewById(R.id.tv_money)).getText().toString());
	}

	@Test
	public void withdrawChecksAmountAndAccount() throws Exception {
		loginAs("1", "13800000001", "1");
		WithdrawActivity w = Robolectric.buildActivity(WithdrawActivity.class,
				new Intent().putExtra("balance", "195")).setup().get();
		EditText money = (EditText) w.findViewById(R.id.et_money);
		money.setText("200");
		w.findViewById(R.id.bt_withdraw).performClick();
		assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
		money.setText("30");
		w.findViewById(R.id.bt_withdraw).performClick();
		assertEquals("您输入的金额少于50元", ShadowToast.getTextOfLatestToast());
		money.setText("100");
		w.findViewById(R.id.bt_withdraw).performClick();
		toast("尚未设置提现账号");
		assertEquals(BindingActivity.class.getName(), next(w));
		assertEquals(195, StubServer.state().user("1").money, 0.001);
	}

	@Test
	public void setTheAlipayAccountAndReadItBack() throws Exception {
		loginAs("1", "13800000001", "1");
		BindingActivity b = Robolectric.buildActivity(BindingActivity.class).setup().get();
		until(() -> b.findViewById(R.id.ll_none).getVisibility() == android.view.View.GONE);
		((EditText) b.findViewById(R.id.et_ali_name)).setText("小明");
		b.findViewById(R.id.btn_ali).performClick();
		assertEquals("请输入您的支付宝账号", ShadowToast.getTextOfLatestToast());
		((EditText) b.findViewById(R.id.et_ali_account)).setText("xiaoming@example.com");
		b.findViewById(R.id.btn_ali).performClick();
		toast("提现账号设置成功");
		assertEquals("xiaoming@example.com", StubServer.state().user("1").account.account);

		BindingActivity again = Robolectric.buildActivity(BindingActivity.class).setup().get();
		until(() -> text(again, R.id.et_ali_account).equals("xiaoming@example.com"));
		assertEquals("小明", text(again, R.id.et_ali_name));
	}

	@Test
	public void walletHistoryAndItsDetail() throws Exception {
		loginAs("1", "13800000001", "1");
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) wallet.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		until(() -> list.getAdapter() != null && rows(list).getCount() == 2);
		assertEquals("195", text(wallet, R.id.tv_money));
		assertEquals("150", text(wallet, R.id.tv_points));
		assertEquals("2", text(wallet, R.id.tv_coupon));
		assertEquals("-5", ((TextView) rows(list).getView(0, null, list).findViewById(R.id.tv_money)).getText().toString());
		// position 2: the second row under the pull-to-refresh header
		list.performItemClick(null, 2, 2);
		Intent detail = shadowOf(wallet).getNextStartedActivity();
		assertEquals(InOutDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("充值", detail.getStringExtra("type"));
		InOutDetailActivity d = Robolectric.buildActivity(InOutDetailActivity.class, detail).setup().get();
		until(() -> text(d, R.id.tv_money).equals("+200"));
		assertEquals("小明", text(d, R.id.tv_person));
		assertEquals("2026-12-01 10:00:00", text(d, R.id.tv_time));
	}

	@Test
	public void withdrawWithNoAmountAsksForOne() throws Exception {
		loginAs("2", "13800000002", "3");
		WithdrawActivity w = Robolectric.buildActivity(WithdrawActivity.class,
				new Intent().putExtra("balance", "500")).setup().get();
		w.findViewById(R.id.bt_withdraw).performClick();
		assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
		settle();
		assertNull(StubServer.state().records.get("withdraw"));
		assertEquals(500, StubServer.state().user("2").money, 0.001);
	}
}
