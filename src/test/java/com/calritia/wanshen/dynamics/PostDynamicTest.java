package com.calritia.wanshen.dynamics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calritia.wanshen.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calritia.wanshen.activities.FindDynamicActivity;
import com.calritia.wanshen.activities.NewDynamicActivity;
import com.calritia.wanshen.ServerTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** Job 43: a dynamic posted with pictures from the picker or the camera. */
public class PostDynamicTest extends ServerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void postedDynamicShowsFirstInFeed() throws Exception {
		loginAs("1", "13800000001", "1");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final FindDynamicActivity find = Robolectric.buildActivity(FindDynamicActivity.class).setup().get();
		final ListView list = ((PullToRefreshListView) find.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		find.findViewById(R.id.btn_new).performClick();
		Intent toNew = shadowOf(find).getNextStartedActivity();
		final NewDynamicActivity post = Robolectric.buildActivity(NewDynamicActivity.class, toNew).setup().get();

		((EditText) post.findViewById(R.id.et)).setText("周末一起去爬山");
		GridView grid = (GridView) post.findViewById(R.id.grid);
		grid.performItemClick(null, 0, 0);
		Intent toPicker = shadowOf(post).getNextStartedActivity();
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(picture("a.jpg"));
		picked.add(picture("b.jpg"));
		shadowOf(post).receiveResult(toPicker, 8, new Intent().putStringArrayListExtra("msgIDs", picked));
		post.findViewById(R.id.btn_apply).performClick();
		until(new Condition() {
			@Override
			public boolean met() {
				return post.isFinishing();
			}
		});
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		shadowOf(find).receiveResult(toNew, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
		until(new Condition() {
			@Override
			public boolean met() {
				return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == 5;
			}
		});
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("周末一起去爬山", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("小明", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(2, ((GridView) row.findViewById(R.id.grid)).getAdapter().getCount());
		State.Dynamic d = StubServer.state().dynamics.get(StubServer.state().dynamics.size() - 1);
		assertEquals(2, d.images.size());
	}

	@Test
	public void postPictureTakenWithCamera() throws Exception {
		loginAs("1", "13800000001", "1");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FindDynamicActivity find = Robolectric.buildActivity(FindDynamicActivity.class).setup().get();
		find.findViewById(R.id.ibtn_new).performClick();
		shadowOf(find).getNextStartedActivity();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.btn_photo).performClick();
		Intent camera = shadowOf(find).getNextStartedActivity();
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		FileOutputStream out = new FileOutputStream(shot);
		out.write("photo".getBytes("UTF-8"));
		out.close();
		shadowOf(find).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(find).getNextStartedActivity();
		shadowOf(find).receiveResult(crop, Activity.RESULT_OK, new Intent());

		final NewDynamicActivity post = Robolectric.buildActivity(NewDynamicActivity.class,
				shadowOf(find).getNextStartedActivity()).setup().get();
		post.findViewById(R.id.btn_apply).performClick();
		until(new Condition() {
			@Override
			public boolean met() {
				return post.isFinishing();
			}
		});
		State s = StubServer.state();
		String url = s.dynamics.get(s.dynamics.size() - 1).images.get(0);
		assertEquals("photo", new String(s.uploads.get(url.substring(State.FILES.length())), "UTF-8"));
	}

	@Test
	public void noPictureChosen() throws Exception {
		loginAs("1", "13800000001", "1");
		NewDynamicActivity post = Robolectric.buildActivity(NewDynamicActivity.class).setup().get();
		((EditText) post.findViewById(R.id.et)).setText("没有图片");
		post.findViewById(R.id.btn_apply).performClick();
		assertEquals("请选择上传图片", ShadowToast.getTextOfLatestToast());
		assertEquals(4, StubServer.state().dynamics.size());
	}

	/** A picture file the picker would return. */
	private String picture(String name) throws Exception {
		File f = tmp.newFile(name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(name.getBytes("UTF-8"));
		out.close();
		return f.getPath();
	}
}
