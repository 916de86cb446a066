package com.calritia.wanshen.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.calritia.wanshen.ServerTest;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;

/** What the mine tests share: following a screen to the one it starts for a result and back. */
abstract class MineScreens extends ServerTest {

	/** The intent the activity last started for a result (consumed). */
	static ShadowActivity.IntentForResult started(Activity parent) {
		return shadowOf(parent).getNextStartedActivityForResult();
	}

	/** Starts the screen the parent last started for a result, with the parent's intent. */
	static <T extends Activity> T open(Class<T> type, ShadowActivity.IntentForResult next) {
		return Robolectric.buildActivity(type, next.intent).setup().get();
	}

	/** Hands the finished child's result back to the parent as Android does. */
	static void back(Activity parent, ShadowActivity.IntentForResult next, Activity child) {
		shadowOf(parent).receiveResult(next.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/**
	 * Picks a photo the way the user does: "拍照" in the open picker, the camera writes its picture,
	 * then the crop writes its result to the file the app named. Returns that file.
	 */
	static File takePhoto(Activity screen) throws Exception {
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(com.calritia.wanshen.R.id.btn_photo).performClick();
		ShadowActivity.IntentForResult camera = started(screen);
		write((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), "camera");
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = started(screen);
		Uri out = (Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		write(out, "cropped");
		shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		return new File(out.getPath());
	}

	/** Picks a photo from the gallery (the picked image's uri given back), then crops it. */
	static void pickPhoto(Activity screen, File picked) throws Exception {
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(com.calritia.wanshen.R.id.btn_gallery).performClick();
		ShadowActivity.IntentForResult gallery = started(screen);
		shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		ShadowActivity.IntentForResult crop = started(screen);
		write((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), "cropped");
		shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
	}

	/** Writes a small JPEG of a colour told by the text, as a camera or crop would. */
	static void write(Uri uri, String what) throws Exception {
		File f = new File(uri.getPath());
		f.getParentFile().mkdirs();
		BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(what.hashCode()));
		g.fillRect(0, 0, 40, 40);
		g.dispose();
		ImageIO.write(img, "jpg", f);
	}
}
