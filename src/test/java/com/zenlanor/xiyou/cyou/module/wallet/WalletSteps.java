package com.zenlanor.xiyou.cyou.module.wallet;

import android.Manifest;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.module.scan.QRCodeScanActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import static org.robolectric.Shadows.shadowOf;

/** The steps the wallet tests share. */
public final class WalletSteps {
	private WalletSteps() {
	}

	/** The later start on a rider's phone at (lat, lng), the camera allowed too; waits for the user's info. */
	public static MainActivity startMain(double lat, double lng) {
		shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);
		MainActivity main = Host.startMainAt(lat, lng, 0);
		Host.waitFor("the user", () -> AppDataCache.getUser(Host.app()) != null);
		return main;
	}

	/** Scans a bike's code from the main screen, taps unlock on the bike panel and waits for the answer's toast. */
	public static void unlockByScan(MainActivity main, String code) {
		QRCodeScanActivity scan = Host.open(main, R.id.btnScan, QRCodeScanActivity.class);
		((ZXingView) scan.findViewById(R.id.zXingView)).onScanResult(code);
		Host.run(200);
		Host.returnResult(main, scan);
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
		return Host.userCall("GetUserInfo", "baseInfo", new JSONArray()).getJSONObject("baseInfo");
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
