package com.calritia.wanshen.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.MainActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Jobs 55-57: the Mine tab's dashboard, the daily sign-in and sharing the app to WeChat. */
public class DashboardTest extends MineScreens {

	/** The Mine tab as the bottom bar opens it, once its member reply is shown. */
	static MainActivity dashboard() throws Exception {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("to", 7);
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, it).setup().get();
		until(() -> main.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
		return main;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void dashboardShowsTheAccount() throws Exception {
		loginAs("1", "13800000001", "1");
		MainActivity main = dashboard();
		assertEquals("小明", text(main, R.id.tv_nickname));
		assertEquals("195", text(main, R.id.tv_balance));
		assertEquals("150", text(main, R.id.tv_point));
		assertEquals("2", text(main, R.id.tv_coupon));
		assertEquals("周末想找人一起唱歌", text(main, R.id.text_sign));
		assertEquals("签到", text(main, R.id.btn_sign));
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_apply).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_price).getVisibility());
	}

	@Test
	public void signInAddsPoints() throws Exception {
		loginAs("1", "13800000001", "1");
		final MainActivity main = dashboard();
		main.findViewById(R.id.btn_sign).performClick();
		until(() -> text(main, R.id.btn_sign).equals("已签到"));
		assertEquals("160", text(main, R.id.tv_point));
		assertEquals(160, StubServer.state().user("1").integral);
	}

	@Test
	public void secondSignInTheSameDayAddsNothing() throws Exception {
		loginAs("1", "13800000001", "1");
		final MainActivity other = dashboard();
		final MainActivity main = dashboard();
		main.findViewById(R.id.btn_sign).performClick();
		until(() -> text(main, R.id.btn_sign).equals("已签到"));
		other.findViewById(R.id.btn_sign).performClick();
		until(() -> text(other, R.id.btn_sign).equals("已签到"));
		assertEquals("150", text(other, R.id.tv_point));
		assertEquals(160, StubServer.state().user("1").integral);
		assertEquals("已签到", text(dashboard(), R.id.btn_sign));
	}

	@Test
	public void shareSendsTheLinkToWeChat() throws Exception {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.versionCode = 553779201;
		wechat.applicationInfo = new ApplicationInfo();
		wechat.applicationInfo.packageName = wechat.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		IWXAPI.sentRequests.clear();
		loginAs("1", "13800000001", "1");
		MainActivity main = dashboard();
		main.findViewById(R.id.ll_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx).performClick();
		main.findViewById(R.id.ll_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_friend_circle).performClick();
		assertEquals(2, IWXAPI.sentRequests.size());
		SendMessageToWX.Req friend = (SendMessageToWX.Req) IWXAPI.sentRequests.get(0);
		SendMessageToWX.Req moments = (SendMessageToWX.Req) IWXAPI.sentRequests.get(1);
		assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
		assertEquals("http://app.example/share?uid=1", friend.message.mediaObject.webpageUrl);
		assertEquals(main.getString(R.string.app_name), friend.message.title);
		assertEquals("示例应用", friend.message.description);
		assertTrue(friend.message.thumbData.length > 0);
		assertEquals(friend.message.mediaObject.webpageUrl, moments.message.mediaObject.webpageUrl);
	}

	@Test
	public void shareWithoutWeChatSaysSo() throws Exception {
		IWXAPI.sentRequests.clear();
		loginAs("1", "13800000001", "1");
		MainActivity main = dashboard();
		main.findViewById(R.id.ll_share).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.ll_wx).performClick();
		assertEquals("您尚未安装微信", ShadowToast.getTextOfLatestToast());
		assertTrue(IWXAPI.sentRequests.isEmpty());
	}
}
