package com.zenlanor.xiyou.cyou;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.CyouConfigKey;
import com.zenlanor.xiyou.cyou.bean.http.BaseHttpParams;
import com.zenlanor.xiyou.cyou.common.util.ConfigUtil;
import com.zenlanor.xiyou.cyou.module.wallet.pay.PayHelper;
import com.zenlanor.xiyou.cyou.util.BikeUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in tests and in the start: the server stand-in on this machine, time passing on
 * the main looper while requests run, and the activities and services Android would start.
 */
public final class Host {
	private static ApiServer server;
	private static int mobiles;

	private Host() {
	}

	public static synchronized ApiServer server() {
		if (server == null) {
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

	private static JSONObject authorized(String method) {
		JSONObject request = new JSONObject();
		request.put("method", method);
		request.put("token", AppDataCache.getUserToken(app()));
		return request;
	}

	/**
	 * Test setup behind the deposit check: the logged-in user orders the deposit and the payment
	 * provider confirms it to the server, as its payment notice would.
	 */
	public static void payDeposit(String mobile) {
		JSONObject request = authorized("RechargePre");
		request.put("payAmount", 99);
		request.put("payType", PayHelper.PayPurpose.Deposit.getLabel());
		call(request);
		server().confirmPayments(mobile);
	}

	/** Test setup: the logged-in user passes the real-name check with an ID card. */
	public static void authIdCard() {
		JSONObject request = authorized("AuthIdCard");
		request.put("idCardName", "Test Rider");
		request.put("idCardNo", "11010119900307123X");
		call(request);
	}

	/** A logged-in user with the deposit paid and the real name checked, ready to ride. */
	public static String rider() {
		String mobile = login();
		payDeposit(mobile);
		authIdCard();
		return mobile;
	}
}
