package com.zenlanor.xiyou.cyou.module.feedback;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.module.scan.QRCodeScanActivity;
import com.zenlanor.xiyou.cyou.module.wallet.pay.PayHelper;
import com.zenlanor.xiyou.cyou.util.BikeUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host steps shared by the trip and feedback tests: server calls of the logged-in user for test
 * setup, the main screen at a place, and the camera and scanner answering the app.
 */
public final class FeedbackSteps {
	private FeedbackSteps() {
	}

	/** A server call as the logged-in user, fields given as name, value pairs. */
	public static JSONObject call(String method, Object... fields) {
		JSONObject request = new JSONObject();
		request.put("method", method);
		request.put("token", AppDataCache.getUserToken(Host.app()));
		for (int i = 0; i < fields.length; i += 2) {
			request.put((String) fields[i], fields[i + 1]);
		}
		return Host.call(request);
	}

	/** The logged-in user's recharge, confirmed by the payment provider's notice. */
	public static void recharge(String mobile, int amount) {
		call("RechargePre", "payAmount", amount, "payType", PayHelper.PayPurpose.Recharge.getLabel());
		Host.server().confirmPayments(mobile);
	}

	/** A trip of the logged-in user from (lat, lng) to the big park, closed by the server. */
	public static void ride(String lockNo, double lat, double lng) {
		call("UnlockBike", "lockNo", lockNo, "poiLat", lat, "poiLng", lng);
		call("LockBike", "lockNo", lockNo, "poiLat", 30.2830, "poiLng", 120.1620);
	}

	/** The main screen as the program opens it, with the phone at (lat, lng) and its permissions given. */
	public static MainActivity startMain(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE);
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(Host.app(), MainActivity.class)).setup().get();
		Host.run(2000);
		return main;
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

	/** The user allows the camera when the activity asks for it. */
	private static void allowCamera(Activity activity) {
		ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		if (asked != null && Host.app().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);
			activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
					new int[]{PackageManager.PERMISSION_GRANTED});
		}
	}

	/** The user allows the camera, which writes a photo where the app asked and answers OK. */
	public static void takePhoto(Activity activity) {
		allowCamera(activity);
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
		allowCamera(scanner);
		ZXingView view = scanner.findViewById(com.zenlanor.xiyou.cyou.R.id.zXingView);
		if (!view.onScanResult(text)) {
			throw new AssertionError("the scanner is not spotting");
		}
		Host.run(200);
		shadowOf(activity).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		Host.run(100);
	}
}
