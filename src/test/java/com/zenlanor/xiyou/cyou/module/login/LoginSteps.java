package com.zenlanor.xiyou.cyou.module.login;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.app.CyouConfigKey;
import com.zenlanor.xiyou.cyou.common.util.AppInfo;
import com.zenlanor.xiyou.cyou.common.util.ConfigUtil;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.module.main.SplashActivity;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the login, drawer and push tests: the device's location, a lock's call to the server,
 * the program's later start (launcher, push set up, main screen) and the login dialog.
 */
public final class LoginSteps {
	private LoginSteps() {
	}

	/** The device is at (lat, lng) and the app may locate it. */
	public static void locateAt(double lat, double lng) {
		shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** The logged-in user's lock call (UnlockBike, LockBike) on the server, made at the bike, as its lock would. */
	public static JSONObject lockCall(String method, String lockNo) {
		JSONObject request = new JSONObject();
		request.put("method", method);
		request.put("token", AppDataCache.getUserToken(Host.app()));
		request.put("lockNo", lockNo);
		request.put("poiLat", 30.2805);
		request.put("poiLng", 120.1603);
		return Host.call(request);
	}

	/** A later start from the launcher: the splash sets up push and moves on to the main screen. */
	public static MainActivity startMain() {
		ConfigUtil.putBoolean(Host.app(), CyouConfigKey.FirstLaunch, false);
		ConfigUtil.putInt(Host.app(), ConfigUtil.DefaultConfigKey.VersionCode, AppInfo.getVersionCode(Host.app()));
		Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
		Robolectric.buildActivity(SplashActivity.class, launch).setup();
		Host.run(1100);
		MainActivity main = Host.startNext(MainActivity.class);
		Host.run(300);
		return main;
	}

	/** The login dialog's window showing on the activity, or null. */
	public static Dialog loginWindow(FragmentActivity activity) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			Dialog window = fragment instanceof LoginDialog ? ((LoginDialog) fragment).getDialog() : null;
			if (window != null && window.isShowing()) {
				return window;
			}
		}
		return null;
	}

	/** Types the mobile, asks for an SMS code and logs in with the code the server sent. */
	public static void logIn(Dialog window, String mobile) {
		((TextView) window.findViewById(R.id.txtMobile)).setText(mobile);
		window.findViewById(R.id.btnGetAuth).performClick();
		Host.waitFor("the code", () -> Host.smsCode(mobile) != null && !window.findViewById(R.id.txtMobile).isEnabled());
		((TextView) window.findViewById(R.id.txtAuth)).setText(Host.smsCode(mobile));
		window.findViewById(R.id.btnSubmit).performClick();
		Host.waitFor("the login", () -> CyouApplication.getInstance().isLoggedIn() && !window.isShowing());
	}
}
