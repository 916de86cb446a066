package com.calritia.wanshen.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.MineActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** Jobs 64-66: the avatar, album photos, a photo's viewing level and its deletion. */
public class PhotoTest extends MineScreens {

	static List<State.Photo> photosOf(String uid) {
		List<State.Photo> list = new ArrayList<State.Photo>();
		for (State.Photo p : StubServer.state().photos) {
			if (p.uid.equals(uid)) {
				list.add(p);
			}
		}
		return list;
	}

	/** The bytes the server keeps for an uploaded file's url. */
	static byte[] uploaded(String url) {
		return StubServer.state().uploads.get(url.substring(State.FILES.length()));
	}

	/** The photo-level dialog's rows: the levels, then 删除照片. */
	static ListView levelList() {
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
	}

	@Test
	public void avatarFromTheCamera() throws Exception {
		loginAs("1", "13800000001", "1");
		final MineActivity mine = ProfileTest.profile(DashboardTest.dashboard());
		mine.findViewById(R.id.iv_avatar).performClick();
		File cropped = takePhoto(mine);
		until(() -> ShadowToast.showedToast("上传成功"));
		String avatar = StubServer.state().user("1").avatar;
		assertTrue(avatar.startsWith(State.FILES));
		assertArrayEquals(Files.readAllBytes(cropped.toPath()), uploaded(avatar));
	}

	@Test
	public void albumPhotoFromTheGalleryThenItsLevel() throws Exception {
		loginAs("1", "13800000001", "1");
		final MineActivity mine = ProfileTest.profile(DashboardTest.dashboard());
		final GridView grid = (GridView) mine.findViewById(R.id.grid_photo);
		until(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		File picked = File.createTempFile("picked", ".jpg");
		pickPhoto(mine, picked);
		until(() -> photosOf("1").size() == 2 && ShadowDialog.getLatestDialog() != null);
		assertTrue(ShadowToast.showedToast("上传成功"));
		assertEquals(3, grid.getAdapter().getCount());
		State.Photo added = photosOf("1").get(1);
		assertEquals("1", added.level);
		assertTrue(uploaded(added.url).length > 0);

		ListView levels = levelList();
		until(() -> levels.getAdapter() != null);
		assertEquals(6, levels.getAdapter().getCount());
		levels.performItemClick(null, 2, 2);
		until(() -> ShadowToast.showedToast("设置成功"));
		assertEquals("3", added.level);
	}

	@Test
	public void photoLevelAndDeletion() throws Exception {
		loginAs("2", "13800000002", "3");
		final MineActivity mine = ProfileTest.profile(DashboardTest.dashboard());
		final GridView grid = (GridView) mine.findViewById(R.id.grid_photo);
		until(() -> grid.getAdapter() != null);

		grid.performItemClick(null, 1, 1);
		until(() -> ShadowDialog.getLatestDialog() != null && levelList() != null);
		levelList().performItemClick(null, 3, 3);
		until(() -> ShadowToast.showedToast("设置成功"));
		assertEquals("4", findPhoto("202").level);

		grid.performItemClick(null, 2, 2);
		Dialog shown = ShadowDialog.getLatestDialog();
		ListView rows = levelList();
		rows.performItemClick(null, rows.getAdapter().getCount() - 1, 0);
		until(() -> ShadowToast.showedToast("删除成功"));
		assertEquals(2, photosOf("2").size());
		assertNull(findPhoto("203"));
		assertEquals(3, grid.getAdapter().getCount());

		grid.performItemClick(null, 0, 0);
		assertTrue(ShadowDialog.getLatestDialog() != shown);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		until(() -> findPhoto("201") == null);
		assertEquals(1, photosOf("2").size());
	}

	@Test
	public void withNoLevelsTappingAPhotoAsksBeforeDeletingIt() throws Exception {
		loginAs("2", "13800000002", "3");
		final MineActivity mine = ProfileTest.profile(DashboardTest.dashboard());
		final GridView grid = (GridView) mine.findViewById(R.id.grid_photo);
		until(() -> grid.getAdapter() != null);
		StubServer.state().levels.clear();
		grid.performItemClick(null, 1, 1);
		settle();
		assertEquals(3, photosOf("2").size());
		assertEquals(4, grid.getAdapter().getCount());
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定删除该照片？", ((TextView) ask.findViewById(R.id.tv_name)).getText().toString());
	}

	static State.Photo findPhoto(String id) {
		for (State.Photo p : StubServer.state().photos) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		return null;
	}
}
