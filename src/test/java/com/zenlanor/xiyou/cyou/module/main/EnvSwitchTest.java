/*
 * Exercises the hidden environment switch on the main screen's top bar: six quick taps, the sixth
 * one held. A five-second hold opens the custom-host dialog. A three-second hold switches directly
 * to the environment picked by the third of the bar that the first tap hit. Moving to a new
 * environment logs the user out and recolours the bar, while an empty host entry or a hold that is
 * too short changes neither. The helpers sixTapsHoldingTheLast and touch build these gestures from
 * raw touch events, with app time run between them.
 */
package com.zenlanor.xiyou.cyou.module.main;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.app.CyouConfigKey;
import com.zenlanor.xiyou.cyou.bean.http.GetNearBikeListParams;
import com.zenlanor.xiyou.cyou.common.util.ConfigUtil;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.util.AppConstants.ApiEnv;
import com.zenlanor.xiyou.cyou.util.BikeUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen's clock is the looper's here, so a tap is held as long as the app time run. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zenlanor.xiyou.cyou.module.main")
public class EnvSwitchTest {
	@Rule
	public final Host.MainScreen screen = new Host.MainScreen();

	@Test
	public void sixTapsHoldingTheLastFiveSecondsOpenTheHostDialogWhoseOkPointsTheAppThere() {
		String server = "127.0.0.1:" + Host.server().getPort();
		// A host on an unreachable port is stored beforehand, so the dialog's prefill can be
		// checked and an empty entry shown to keep it.
		ConfigUtil.putString(Host.app(), CyouConfigKey.CustomENVHost, "127.0.0.1:1/");
		Host.login();
		MainActivity main = screen.build(1000);
		View topBar = main.findViewById(R.id.topBar);

		sixTapsHoldingTheLast(topBar, 10, 5000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView input = dialog.findViewById(R.id.txtInput);
		assertEquals("127.0.0.1:1/", input.getText().toString());
		// Clearing the field and pressing OK must leave both the stored host and the login
		// unchanged.
		input.setText("");
		dialog.findViewById(R.id.btnOk).performClick();
		Host.run(100);
		assertFalse(dialog.isShowing());
		assertEquals("127.0.0.1:1/", ConfigUtil.getString(main, CyouConfigKey.CustomENVHost));
		assertTrue(CyouApplication.getInstance().isLoggedIn());

		sixTapsHoldingTheLast(topBar, 10, 5000);
		dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.txtInput)).setText(server);
		dialog.findViewById(R.id.btnOk).performClick();
		Host.run(100);
		// The entered host is stored with a trailing slash and becomes the base of request URLs.
		assertEquals(server + "/", ConfigUtil.getString(main, CyouConfigKey.CustomENVHost));
		assertEquals(ApiEnv.Custom, BikeUtils.getApiEnv(main));
		assertEquals("http://" + server + "/api.ridehub.example/", new GetNearBikeListParams().getURL());
		assertFalse(CyouApplication.getInstance().isLoggedIn());
		assertEquals(ResourceUtils.getColor(main, R.color.green), barColour(topBar));
	}

	@Test
	public void holdingThreeSecondsSwitchesToTheEnvThatTheFirstTapsThirdOfTheBarPicks() {
		Host.login();
		MainActivity main = screen.build(1000);
		View topBar = main.findViewById(R.id.topBar);
		float third = topBar.getWidth() / 3f;

		// A 2900 ms hold is just short of three seconds, so nothing changes; the 3000 ms hold that
		// follows, with the first tap in the first third, selects Debug.
		sixTapsHoldingTheLast(topBar, third / 2, 2900);
		assertEquals(ApiEnv.Custom, BikeUtils.getApiEnv(main));
		assertTrue(CyouApplication.getInstance().isLoggedIn());

		sixTapsHoldingTheLast(topBar, third / 2, 3000);
		assertEquals(ApiEnv.Debug, BikeUtils.getApiEnv(main));
		assertFalse(CyouApplication.getInstance().isLoggedIn());
		assertEquals(ResourceUtils.getColor(main, R.color.red), barColour(topBar));
		// First taps at 1.5 and 2.5 thirds of the width land in the middle and last thirds, which
		// pick PreRelease and Release.
		sixTapsHoldingTheLast(topBar, third * 1.5f, 3000);
		assertEquals(ApiEnv.PreRelease, BikeUtils.getApiEnv(main));
		sixTapsHoldingTheLast(topBar, third * 2.5f, 3000);
		assertEquals(ApiEnv.Release, BikeUtils.getApiEnv(main));
		assertEquals(Color.TRANSPARENT, barColour(topBar));

		// Taps a second or more apart start the count again.
		for (int i = 0; i < 6; i++) {
			touch(topBar, MotionEvent.ACTION_DOWN, third / 2);
			// Only the sixth tap is held long enough, but the 1000 ms gap after each tap restarts
			// the count, so no switch happens.
			Host.run(i < 5 ? 100 : 3000);
			touch(topBar, MotionEvent.ACTION_UP, third / 2);
			Host.run(1000);
		}
		assertEquals(ApiEnv.Release, BikeUtils.getApiEnv(main));
	}

	private static int barColour(View topBar) {
		return ((ColorDrawable) topBar.getBackground()).getColor();
	}

	/**
	 * Six taps 200 ms apart in the strip above the bar's buttons, the first at x and the others in
	 * the middle; the sixth is held for holdMs.
	 */
	static void sixTapsHoldingTheLast(View bar, float x, long holdMs) {
		for (int i = 0; i < 6; i++) {
			float at = i == 0 ? x : bar.getWidth() / 2f;
			touch(bar, MotionEvent.ACTION_DOWN, at);
			Host.run(i < 5 ? 100 : holdMs);
			touch(bar, MotionEvent.ACTION_UP, at);
			Host.run(100);
		}
	}

	private static void touch(View view, int action, float x) {
		long now = SystemClock.uptimeMillis();
		// The y coordinate is half the top padding, inside the strip above the bar's buttons. Down
		// and up events are stamped with the current uptime, so they follow the app clock.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getPaddingTop() / 2f, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
