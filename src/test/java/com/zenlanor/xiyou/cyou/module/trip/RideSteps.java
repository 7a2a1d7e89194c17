package com.zenlanor.xiyou.cyou.module.trip;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.CyouConfigKey;
import com.zenlanor.xiyou.cyou.common.util.AppInfo;
import com.zenlanor.xiyou.cyou.common.util.ConfigUtil;
import com.zenlanor.xiyou.cyou.module.bluetooth.BluetoothService;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.module.main.SplashActivity;
import com.zenlanor.xiyou.cyou.module.scan.QRCodeScanActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The host's part and the steps the riding tests share. */
public final class RideSteps {
	private RideSteps() {
	}

	/** The phone stands at (lat, lng): GPS on, its last known location there. */
	public static void standAt(double lat, double lng) {
		LocationManager lm = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	public static void bluetoothOn(boolean on) {
		BluetoothManager bm = (BluetoothManager) Host.app().getSystemService(Context.BLUETOOTH_SERVICE);
		shadowOf(bm.getAdapter()).setState(on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF);
	}

	/**
	 * A later start of the program (launcher, splash, main) on a phone with the map's permissions
	 * granted and Bluetooth on, standing at the seed centre.
	 */
	public static MainActivity startMain() {
		shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE);
		standAt(30.2800, 120.1600);
		bluetoothOn(true);
		ConfigUtil.putBoolean(Host.app(), CyouConfigKey.FirstLaunch, false);
		ConfigUtil.putInt(Host.app(), ConfigUtil.DefaultConfigKey.VersionCode, AppInfo.getVersionCode(Host.app()));
		Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
		Robolectric.buildActivity(SplashActivity.class, launch).setup();
		Host.run(1100);
		MainActivity main = Host.startNext(MainActivity.class);
		Host.run(1000);
		return main;
	}

	/** Server call with the logged-in user's token (test setup). */
	public static JSONObject call(String method, Object... fields) {
		JSONObject request = new JSONObject();
		request.put("method", method);
		request.put("token", AppDataCache.getUserToken(Host.app()));
		for (int i = 0; i < fields.length; i += 2) {
			request.put((String) fields[i], fields[i + 1]);
		}
		return Host.call(request);
	}

	/**
	 * A rider whose trip on the bike already runs on the server (started before the program, so
	 * no push reaches it). Returns the rider's mobile.
	 */
	public static String ridingOn(String lockNo) {
		String mobile = Host.rider();
		assertEquals(0, call("UnlockBike", "lockNo", lockNo, "poiLat", 30.28, "poiLng", 120.16).getIntValue("code"));
		return mobile;
	}

	/** The scanner the button opened; the user allows the camera when it asks. */
	public static QRCodeScanActivity openScanner(Activity from, int button) {
		from.findViewById(button).performClick();
		Host.run(100);
		QRCodeScanActivity scan = Host.startNext(QRCodeScanActivity.class);
		Intent request = shadowOf(Host.app()).peekNextStartedActivity();
		if (request != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.getAction())) {
			shadowOf(Host.app()).getNextStartedActivity();
			shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);
			scan.onRequestPermissionsResult(9002, new String[]{Manifest.permission.CAMERA},
					new int[]{PackageManager.PERMISSION_GRANTED});
		}
		return scan;
	}

	/** The user switches to another app and back. */
	public static void leaveAndReturn(Activity activity) {
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		instrumentation.callActivityOnPause(activity);
		instrumentation.callActivityOnStop(activity);
		Host.run(100);
		instrumentation.callActivityOnRestart(activity);
		instrumentation.callActivityOnStart(activity);
		instrumentation.callActivityOnResume(activity);
		Host.run(100);
	}

	/** Hands the finished activity's result to the one that started it for a result. */
	public static void returnResult(Activity caller, Activity finished) {
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		Host.run(100);
	}

	/** The commands sent to BluetoothService since the last call, as "Action" or "Action Mac hold". */
	public static List<String> bluetoothCommands() {
		List<String> commands = new ArrayList<>();
		Intent intent;
		while ((intent = shadowOf(Host.app()).getNextStartedService()) != null) {
			if (!BluetoothService.class.getName().equals(intent.getComponent().getClassName())) {
				continue;
			}
			String command = intent.getAction();
			if (intent.hasExtra("Mac")) {
				command += " " + intent.getStringExtra("Mac");
			}
			if (intent.hasExtra("HoldBike")) {
				command += " hold=" + intent.getBooleanExtra("HoldBike", false);
			}
			commands.add(command);
		}
		return commands;
	}

	public static String text(Activity activity, int id) {
		return text(activity.findViewById(android.R.id.content), id);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
