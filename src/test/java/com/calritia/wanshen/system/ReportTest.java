package com.calritia.wanshen.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import com.calritia.wanshen.R;
import com.calritia.wanshen.ServerTest;
import com.calritia.wanshen.activities.ReportActivity;

import stubserver.StubServer;

/** Job 75: a complaint with photos; the hotline. */
public class ReportTest extends ServerTest {

	private ReportActivity start() throws Exception {
		loginAs("1", "13800000001", "1");
		return Robolectric.buildActivity(ReportActivity.class).setup().get();
	}

	/** Takes a photo as the camera and the crop screen would: both write the file the app names. */
	private void takePhoto(final ReportActivity activity) throws Exception {
		final GridView grid = (GridView) activity.findViewById(R.id.grid);
		final int before = grid.getCount();
		grid.performItemClick(null, grid.getCount() - 1, 0);
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_photo).performClick();
		IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		String path = ((android.net.Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		new File(path).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(path);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		until(new Condition() {
			@Override
			public boolean met() {
				return grid.getCount() == before + 1;
			}
		});
	}

	@Test
	public void complaintWithAPhotoIsStored() throws Exception {
		ReportActivity activity = start();
		takePhoto(activity);
		((EditText) activity.findViewById(R.id.edit)).setText("对方未按时到达");
		activity.findViewById(R.id.btn_ok).performClick();
		until(new Condition() {
			@Override
			public boolean met() {
				return StubServer.state().records.containsKey("complaint");
			}
		});
		List<Map<String, String>> complaints = StubServer.state().records.get("complaint");
		assertEquals("对方未按时到达", complaints.get(0).get("content"));
		assertEquals("1", complaints.get(0).get("userid"));
		String img = complaints.get(0).get("img");
		assertEquals(StubServer.state().images.get(img) != null, true);
		until(new Condition() {
			@Override
			public boolean met() {
				return "投诉提交成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void complaintNeedsTextAndAPhoto() throws Exception {
		ReportActivity activity = start();
		activity.findViewById(R.id.btn_ok).performClick();
		assertEquals("请说明举报投诉事件详情", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.edit)).setText("对方未按时到达");
		activity.findViewById(R.id.btn_ok).performClick();
		assertEquals("请上传相关图片以作参考", ShadowToast.getTextOfLatestToast());
		assertNull(StubServer.state().records.get("complaint"));
	}

	@Test
	public void hotlineOpensTheDialer() throws Exception {
		ReportActivity activity = start();
		activity.findViewById(R.id.ll_call).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000123456", dial.getDataString());
	}
}
