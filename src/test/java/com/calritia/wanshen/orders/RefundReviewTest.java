package com.calritia.wanshen.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.BillActivity;
import com.calritia.wanshen.activities.OrderReview2Activity;
import com.calritia.wanshen.activities.RefundActivity;
import com.calritia.wanshen.fragments.DoingFragment;
import com.calritia.wanshen.fragments.RefundFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** Jobs 35 and 36: a refund with reason and photo, a review with stars and text. */
public class RefundReviewTest extends OrdersTest {

	@Test
	public void refundAskedWithReasonAndPhotoShowsUnderRefunding() throws Exception {
		loginAs("1", "13800000001", "1");
		order("901", "direct", "1");
		BillActivity bill = Robolectric.buildActivity(BillActivity.class).setup().get();
		row(list(fragment(bill, DoingFragment.class)), 0).findViewById(R.id.btn_refund).performClick();
		OrderActionsTest.idle();
		final RefundActivity r = Robolectric.buildActivity(RefundActivity.class, shadowOf(bill).getNextStartedActivity()).setup().get();
		until(new Condition() {
			@Override
			public boolean met() {
				return ((TextView) r.findViewById(R.id.text_project)).getText().toString().equals("唱歌");
			}
		});
		r.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入退款原因", ShadowToast.getTextOfLatestToast());

		// a photo: the add cell, the gallery, then the crop writes the file it was given
		GridView grid = (GridView) r.findViewById(R.id.grid);
		grid.performItemClick(null, 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_gallery).performClick();
		shadowOf(r).receiveResult(shadowOf(r).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(r).getNextStartedActivity();
		File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		out.getParentFile().mkdirs();
		FileOutputStream f = new FileOutputStream(out);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
		f.close();
		shadowOf(r).receiveResult(crop, Activity.RESULT_OK, new Intent());
		OrderActionsTest.toast("上传成功");

		((EditText) r.findViewById(R.id.et_reason)).setText("临时有事去不了");
		r.findViewById(R.id.btn_ok).performClick();
		OrderActionsTest.toast("退款申请提交成功，请耐心等待");
		State.Order o = stored("901");
		assertEquals("临时有事去不了", o.refund_content);
		assertEquals(1, o.refund_images.size());

		Intent refunds = new Intent().putExtra("position", 2);
		BillActivity again = Robolectric.buildActivity(BillActivity.class, refunds).setup().get();
		assertEquals("退款中", text(row(list(fragment(again, RefundFragment.class)), 0), R.id.tv_status));
	}

	@Test
	public void reviewWithStarsAndText() throws Exception {
		loginAs("1", "13800000001", "1");
		order("902", "direct", "2");
		Intent it = new Intent().putExtra("id", "902").putExtra("kid", "2").putExtra("pid", "4");
		OrderReview2Activity a = Robolectric.buildActivity(OrderReview2Activity.class, it).setup().get();
		a.findViewById(R.id.btn_ok).performClick();
		assertEquals("说点您对这次服务的评价吧～", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.ibtn_star4).performClick();
		((EditText) a.findViewById(R.id.et_review)).setText("唱得很好，准时到");
		a.findViewById(R.id.btn_ok).performClick();
		OrderActionsTest.toast("提交成功");
		assertEquals("3", stored("902").status);
		State.GoodsReview g = StubServer.state().goodsReviews.get(StubServer.state().goodsReviews.size() - 1);
		assertEquals("唱得很好，准时到", g.content);
		assertEquals(4, g.rank);
		assertEquals("902", g.orderid);
		assertEquals(36, shadowOf(a).getResultCode());
	}
}
