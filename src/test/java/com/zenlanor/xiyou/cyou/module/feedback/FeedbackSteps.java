package com.zenlanor.xiyou.cyou.module.feedback;

import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.module.scan.QRCodeScanActivity;
import com.zenlanor.xiyou.cyou.util.BikeUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the trip and feedback tests: waits on the app, and the camera and scanner answering it. */
public final class FeedbackSteps {
	private FeedbackSteps() {
	}

	/** Waits until the activity's loading dialog (shown while it fetches its upload token) is gone. */
	public static void waitForUploadToken() {
		Host.waitFor("the upload token", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The user waits a second of wall-clock time, as the app's dialogs show again only after one. */
	public static void waitASecond() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		Host.run(100);
	}

	/** Taps the button and then the entry of the menu it shows; the menu shows again only a second (wall clock) after its last showing. */
	public static void menu(Activity activity, int button, int entry) {
		waitASecond();
		activity.findViewById(button).performClick();
		Host.run(100);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(entry).performClick();
		Host.run(100);
	}

	/** The user allows the camera, which writes a photo where the app asked and answers OK. */
	public static void takePhoto(Activity activity) {
		Host.allowCamera(activity);
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction())) {
			throw new AssertionError("no camera asked for: " + camera.intent);
		}
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		// The app's output URI is its file provider's name for this path.
		try (OutputStream out = new FileOutputStream(BikeUtils.createPhotoFilePath())) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		Host.run(100);
	}

	/** The scanner the activity opened reads text; its answer goes back to the activity. */
	public static void scan(Activity activity, String text) {
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		QRCodeScanActivity scanner = Robolectric.buildActivity(QRCodeScanActivity.class, started.intent).setup().get();
		Host.allowCamera(scanner);
		ZXingView view = scanner.findViewById(com.zenlanor.xiyou.cyou.R.id.zXingView);
		if (!view.onScanResult(text)) {
			throw new AssertionError("the scanner is not spotting");
		}
		Host.run(200);
		Host.returnResult(activity, scanner);
	}
}
