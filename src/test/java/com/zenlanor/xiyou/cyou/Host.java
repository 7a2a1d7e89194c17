package com.zenlanor.xiyou.cyou;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zenlanor.xiyou.cyou.app.CyouConfigKey;
import com.zenlanor.xiyou.cyou.bean.http.BaseHttpParams;
import com.zenlanor.xiyou.cyou.common.util.ConfigUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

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

	/** Runs the main looper until the condition holds; fails after 10 s of real time. */
	public static void waitFor(String what, Callable<Boolean> condition) {
		long end = System.nanoTime() + 10_000_000_000L;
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
}
