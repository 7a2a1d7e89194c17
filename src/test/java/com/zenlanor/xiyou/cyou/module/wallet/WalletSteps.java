package com.zenlanor.xiyou.cyou.module.wallet;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.CyouConfigKey;
import com.zenlanor.xiyou.cyou.common.util.AppInfo;
import com.zenlanor.xiyou.cyou.common.util.ConfigUtil;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.module.main.SplashActivity;
import com.zenlanor.xiyou.cyou.module.scan.QRCodeScanActivity;
import com.zenlanor.xiyou.cyou.module.wallet.pay.PayHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import static org.robolectric.Shadows.shadowOf;

/** The host's part and the steps the wallet tests share. */
public final class WalletSteps {
	private WalletSteps() {
	}

	/** A later start of the program (launcher, splash, main) for the logged-in user, permissions granted, standing at (lat, lng). */
	public static MainActivity startMain(double lat, double lng) {
		shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
		LocationManager lm = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		ConfigUtil.putBoolean(Host.app(), CyouConfigKey.FirstLaunch, false);
		ConfigUtil.putInt(Host.app(), ConfigUtil.DefaultConfigKey.VersionCode, AppInfo.getVersionCode(Host.app()));
		Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
		Robolectric.buildActivity(SplashActivity.class, launch).setup();
		Host.run(1100);
		MainActivity main = Host.startNext(MainActivity.class);
		Host.waitFor("the user", () -> AppDataCache.getUser(Host.app()) != null);
		return main;
	}

	/** Taps a button and creates the screen it opens. */
	public static <T extends Activity> T open(Activity on, int button, Class<T> screen) {
		on.findViewById(button).performClick();
		Host.run(100);
		return Host.startNext(screen);
	}

	/** Hands the result of a finished screen back to the screen that started it, as Android does. */
	public static void returnResult(Activity caller, Activity finished) {
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		Host.run(100);
	}

	/** Scans a bike's code from the main screen, taps unlock on the bike panel and waits for the answer's toast. */
	public static void unlockByScan(MainActivity main, String code) {
		tap(main.findViewById(R.id.btnScan));
		QRCodeScanActivity scan = Host.startNext(QRCodeScanActivity.class);
		((ZXingView) scan.findViewById(R.id.zXingView)).onScanResult(code);
		Host.run(200);
		returnResult(main, scan);
		Host.waitFor("the bike panel", () -> main.findViewById(R.id.btnUnlock).isShown());
		tapForToast(main.findViewById(R.id.btnUnlock));
	}

	/** Waits until the server has taken count recharge or deposit orders. */
	public static void waitForOrders(int count) {
		Host.waitFor(count + " orders", () -> Host.server().getLog().stream()
				.filter(line -> line.startsWith("Recharge order")).count() == count);
	}

	/** Taps a view and waits for the toast it leads to. */
	public static String tapForToast(View view) {
		ShadowToast.reset();
		tap(view);
		Host.waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The logged-in user's account as the server keeps it (balance, deposit, cash, ...). */
	public static JSONObject account() {
		JSONObject request = authorized("GetUserInfo");
		request.put("baseInfo", new JSONArray());
		return Host.call(request).getJSONObject("baseInfo");
	}

	/** Test setup: the logged-in user recharges amount yuan and the payment provider confirms it. */
	public static void recharge(String mobile, int amount) {
		pay(mobile, amount, PayHelper.PayPurpose.Recharge);
	}

	/** Test setup: the logged-in user pays amount yuan of deposit and the payment provider confirms it. */
	public static void payDeposit(String mobile, int amount) {
		pay(mobile, amount, PayHelper.PayPurpose.Deposit);
	}

	private static void pay(String mobile, int amount, PayHelper.PayPurpose purpose) {
		JSONObject request = authorized("RechargePre");
		request.put("payAmount", amount);
		request.put("payType", purpose.getLabel());
		Host.call(request);
		Host.server().confirmPayments(mobile);
	}

	/** Test setup: the logged-in user unlocks a bike at (lat, lng) on the server. */
	public static void startRide(String lockNo, double lat, double lng) {
		JSONObject request = authorized("UnlockBike");
		request.put("lockNo", lockNo);
		request.put("poiLat", lat);
		request.put("poiLng", lng);
		Host.call(request);
	}

	/** Test setup: the logged-in user returns the bike at (lat, lng) on the server. */
	public static void endRide(String lockNo, double lat, double lng) {
		JSONObject request = authorized("LockBike");
		request.put("lockNo", lockNo);
		request.put("poiLat", lat);
		request.put("poiLng", lng);
		Host.call(request);
	}

	private static JSONObject authorized(String method) {
		JSONObject request = new JSONObject();
		request.put("method", method);
		request.put("token", AppDataCache.getUserToken(Host.app()));
		return request;
	}

	/** The last alert dialog the app showed. */
	public static AlertDialog alert() {
		AlertDialog alert = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog) {
				alert = (AlertDialog) dialog;
			}
		}
		return alert;
	}

	/** Taps a view and lets the app handle it (the click handlers take one tap per main-loop turn). */
	public static void tap(View view) {
		view.performClick();
		Host.run(50);
	}

	/** A view in the last shown dialog that has it. */
	public static View inDialog(int id) {
		View view = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(id) != null) {
				view = dialog.findViewById(id);
			}
		}
		return view;
	}
}
