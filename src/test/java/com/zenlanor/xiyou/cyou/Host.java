package com.zenlanor.xiyou.cyou;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.CyouConfigKey;
import com.zenlanor.xiyou.cyou.bean.http.BaseHttpParams;
import com.zenlanor.xiyou.cyou.common.util.AppInfo;
import com.zenlanor.xiyou.cyou.common.util.ConfigUtil;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.module.main.SplashActivity;
import com.zenlanor.xiyou.cyou.module.wallet.pay.PayHelper;
import com.zenlanor.xiyou.cyou.util.BikeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in tests and in the start: the server stand-in on this machine, time passing on
 * the main looper while requests run, the activities and services Android would start, the device
 * (location, permissions, Bluetooth) and the test setup done on the server.
 */
public final class Host {
	private static ApiServer server;
	private static int mobiles;

	private Host() {
	}

	public static synchronized ApiServer server() {
		if (server == null) {
			// Test JVMs run side by side: each keeps its uploaded photos in a folder of its own.
			try {
				System.setProperty("stubs.upload.dir", java.nio.file.Files.createTempDirectory("ridehub-uploads").toString());
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
			server = ApiServer.start(0);
		}
		return server;
	}

	/** The app's own setting for a custom server, pointed at the stand-in on this machine. */
	public static void pointAppAtServer(Context context) {
		ConfigUtil.putString(context, CyouConfigKey.ApiENV, "Custom");
		ConfigUtil.putString(context, CyouConfigKey.CustomENVHost, "127.0.0.1:" + server().getPort() + "/");
		BaseHttpParams.resetURL();
	}

	/** Lets ms of app time pass in small steps, giving network threads real time to answer. */
	public static void run(long ms) {
		for (long passed = 0; passed < ms; passed += 50) {
			pause(5);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; fails after 30 s of real time (the machine may be busy). */
	public static void waitFor(String what, Callable<Boolean> condition) {
		long end = System.nanoTime() + 30_000_000_000L;
		try {
			while (!condition.call()) {
				if (System.nanoTime() > end) {
					throw new AssertionError("timed out waiting for " + what);
				}
				pause(10);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The next activity the app asked Android to start, created and shown as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T startNext(Class<T> expected) {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no activity started, expected " + expected.getSimpleName());
		}
		ComponentName component = intent.getComponent();
		if (component == null || !component.getClassName().equals(expected.getName())) {
			throw new AssertionError("started " + intent + ", expected " + expected.getSimpleName());
		}
		ActivityController<T> controller = Robolectric.buildActivity(expected, intent);
		return controller.setup().get();
	}

	/** Runs the services the app started; Robolectric only records startService. */
	public static void runStartedServices() {
		ShadowApplication application = shadowOf(app());
		Intent intent;
		while ((intent = application.getNextStartedService()) != null) {
			try {
				Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Service.class);
				Robolectric.buildService(cls, intent).create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The map's permissions (location, storage, phone state), allowed by the user on an earlier start. */
	public static void allowMap() {
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
	}

	/** The device stands at (lat, lng): GPS on, its last known location there, as its location hardware reports it. */
	public static void locate(double lat, double lng) {
		LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** The device's Bluetooth is on (or off). */
	public static void bluetoothOn(boolean on) {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF);
	}

	/** A later start of the program from the launcher: the splash moves on to the main screen, which then has ms of app time. */
	public static MainActivity startMain(long ms) {
		ConfigUtil.putBoolean(app(), CyouConfigKey.FirstLaunch, false);
		ConfigUtil.putInt(app(), ConfigUtil.DefaultConfigKey.VersionCode, AppInfo.getVersionCode(app()));
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Robolectric.buildActivity(SplashActivity.class, launch).setup();
		run(1100);
		MainActivity main = startNext(MainActivity.class);
		run(ms);
		return main;
	}

	/** The later start from the launcher on a rider's phone at (lat, lng): the map's permissions allowed, Bluetooth on. */
	public static MainActivity startMainAt(double lat, double lng, long ms) {
		allowMap();
		locate(lat, lng);
		bluetoothOn(true);
		return startMain(ms);
	}

	/** The main screen built directly with the intent the program starts it with (quicker than the launcher's way). */
	public static ActivityController<MainActivity> buildMain() {
		return Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup();
	}

	/** The main screen built directly and settled (500 ms); the activities it started on its own are set aside. */
	public static MainActivity settledMain() {
		MainActivity main = buildMain().get();
		run(500);
		shadowOf(app()).clearNextStartedActivities();
		return main;
	}

	/** The main screen built directly on a device at (lat, lng) that allowed the map's permissions; then ms of app time. */
	public static MainActivity buildMainAt(double lat, double lng, long ms) {
		allowMap();
		locate(lat, lng);
		MainActivity main = buildMain().get();
		run(ms);
		return main;
	}

	/** A test rule: the main screen built directly for the test, closed after it. */
	public static final class MainScreen extends ExternalResource {
		private ActivityController<MainActivity> controller;

		/** Builds the main screen and gives it ms of app time. */
		public MainActivity build(long ms) {
			controller = buildMain();
			run(ms);
			return controller.get();
		}

		@Override
		protected void after() {
			if (controller != null) {
				controller.pause().stop().destroy();
			}
		}
	}

	/** Taps a button and creates the screen it opens. */
	public static <T extends Activity> T open(Activity on, int button, Class<T> screen) {
		on.findViewById(button).performClick();
		run(100);
		return startNext(screen);
	}

	/** Hands the finished activity's result to the one that started it for a result, as Android does. */
	public static void returnResult(Activity caller, Activity finished) {
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		run(100);
	}

	/** The user allows the camera when the activity asks for it; Android's permission screen is passed over. */
	public static void allowCamera(Activity activity) {
		ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		if (asked != null && app().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			Intent screen = shadowOf(app()).peekNextStartedActivity();
			if (screen != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(screen.getAction())) {
				shadowOf(app()).getNextStartedActivity();
			}
			shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
			activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
					new int[]{PackageManager.PERMISSION_GRANTED});
		}
	}

	/** The text of a TextView on the screen. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of a TextView under the view. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Records, in order, the events of the given types the app posts on its EventBus (registered as made). */
	public static final class Events<T> {
		public final List<T> seen = new CopyOnWriteArrayList<>();
		private final Class<? extends T>[] types;

		@SafeVarargs
		public Events(Class<? extends T>... types) {
			this.types = types;
			EventBus.getDefault().register(this);
		}

		@Subscribe
		public void on(Object event) {
			for (Class<? extends T> type : types) {
				if (type.isInstance(event)) {
					seen.add(type.cast(event));
					return;
				}
			}
		}

		/** The last event recorded. */
		public T last() {
			return seen.get(seen.size() - 1);
		}
	}

	/** A mobile number no other test has used on this server. */
	public static synchronized String newMobile() {
		return String.format("1390000%04d", ++mobiles);
	}

	/** One call to the server stand-in, outside the app (test setup). */
	public static JSONObject call(JSONObject request) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:"
					+ server().getPort() + "/api.ridehub.example/").openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(request.toJSONString().getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = connection.getInputStream()) {
				return JSONObject.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** The code the server's SMS log shows for this mobile, the last one sent. */
	public static String smsCode(String mobile) {
		String code = null;
		for (String line : server().getLog()) {
			if (line.contains("SMS code for " + mobile + ": ")) {
				code = line.substring(line.lastIndexOf(' ') + 1).trim();
			}
		}
		return code;
	}

	/** Test setup: logs a new user in on the server and stores the token as the login dialog does. */
	public static String login() {
		String mobile = newMobile();
		JSONObject request = new JSONObject();
		request.put("method", "GetVerifyCode");
		request.put("verifyMethod", "Login");
		request.put("verifyMobile", mobile);
		request.put("verifyType", "sms");
		call(request);
		request = new JSONObject();
		request.put("method", "Login");
		request.put("mobile", mobile);
		request.put("verifyCode", smsCode(mobile));
		String token = call(request).getString("token");
		AppDataCache.setUserToken(app(), token);
		AppDataCache.setStoredToken(app(), BikeUtils.parseBikeCode(token));
		return mobile;
	}

	/** A server call as the logged-in user (test setup), fields given as name, value pairs. */
	public static JSONObject userCall(String method, Object... fields) {
		JSONObject request = new JSONObject();
		request.put("method", method);
		request.put("token", AppDataCache.getUserToken(app()));
		for (int i = 0; i < fields.length; i += 2) {
			request.put((String) fields[i], fields[i + 1]);
		}
		return call(request);
	}

	/** Test setup: the logged-in user recharges amount yuan and the payment provider confirms it to the server. */
	public static void recharge(String mobile, int amount) {
		pay(mobile, amount, PayHelper.PayPurpose.Recharge);
	}

	/**
	 * Test setup behind the deposit check: the logged-in user orders amount yuan of deposit and the
	 * payment provider confirms it to the server, as its payment notice would.
	 */
	public static void payDeposit(String mobile, int amount) {
		pay(mobile, amount, PayHelper.PayPurpose.Deposit);
	}

	private static void pay(String mobile, int amount, PayHelper.PayPurpose purpose) {
		userCall("RechargePre", "payAmount", amount, "payType", purpose.getLabel());
		server().confirmPayments(mobile);
	}

	/** Test setup: the logged-in user passes the real-name check with an ID card. */
	public static void authIdCard() {
		userCall("AuthIdCard", "idCardName", "Test Rider", "idCardNo", "11010119900307123X");
	}

	/** A logged-in user with the deposit paid and the real name checked, ready to ride. */
	public static String rider() {
		String mobile = login();
		payDeposit(mobile, 99);
		authIdCard();
		return mobile;
	}

	/** Test setup: the bike's lock reports the logged-in user's unlock at (lat, lng); the server's answer. */
	public static JSONObject startRide(String lockNo, double lat, double lng) {
		return userCall("UnlockBike", "lockNo", lockNo, "poiLat", lat, "poiLng", lng);
	}

	/** Test setup: the bike's lock reports the logged-in user's lock at (lat, lng), ending the trip; the server's answer. */
	public static JSONObject endRide(String lockNo, double lat, double lng) {
		return userCall("LockBike", "lockNo", lockNo, "poiLat", lat, "poiLng", lng);
	}

	/** Test setup: a trip of the logged-in user from (lat, lng) to the big park, closed by the server. */
	public static void ride(String lockNo, double lat, double lng) {
		startRide(lockNo, lat, lng);
		endRide(lockNo, 30.2830, 120.1620);
	}

	/**
	 * Test setup: a new rider whose trip on the bike, unlocked at (lat, lng), already runs on the
	 * server (started before the program, so no push reaches it). Returns the rider's mobile.
	 */
	public static String riding(String lockNo, double lat, double lng) {
		String mobile = rider();
		assertEquals(0, startRide(lockNo, lat, lng).getIntValue("code"));
		return mobile;
	}
}
