/*
 * Covers two behaviours of the main screen under a looper-driven clock. The first is the
 * bad-network banner, which follows connectivity changes and opens the wireless settings when
 * tapped. The second is the Back key, which first closes an open drawer and then finishes the
 * activity only when pressed twice within a short window. The helpers frames and back simulate
 * display frames and a whole key press, so drawer slides advance and the activity gets complete
 * Back gestures.
 */
package com.zenlanor.xiyou.cyou.module.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.module.map.MapSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's clock is the looper's here, so the time between two Backs is app time. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zenlanor.xiyou.cyou.module.main")
public class BackAndNetworkTest {
	@Rule
	public final Host.MainScreen screen = new Host.MainScreen();

	@Test
	public void theBadNetworkBannerFollowsTheNetworkAndOpensTheNetworkSettings() {
		MainActivity main = screen.build(1000);
		View banner = main.findViewById(R.id.txtBadNetwork);
		assertEquals(View.GONE, banner.getVisibility());

		MapSteps.network(false);
		assertEquals(View.VISIBLE, banner.getVisibility());
		banner.performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

		MapSteps.network(true);
		assertEquals(View.GONE, banner.getVisibility());

		// Wi-Fi goes while mobile data stays connected: still online
		ConnectivityManager manager = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile data is made the active network before every registered callback hears onLost, so
		// the banner staying hidden shows that losing one network while another is connected does
		// not count as offline.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, true));
		for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
			callback.onLost(manager.getActiveNetwork());
		}
		Host.run(100);
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void backClosesTheOpenDrawerThenLeavesOnASecondBackWithinOneAndAHalfSeconds() {
		Host.login();
		MainActivity main = screen.build(1000);
		DrawerLayout drawer = main.findViewById(R.id.drawerView);
		View slide = main.findViewById(R.id.slideFragment);
		main.findViewById(R.id.btnUser).performClick();
		frames(main, 500);
		assertTrue(drawer.isDrawerOpen(slide));

		back(main);
		frames(main, 500);
		assertFalse(drawer.isDrawerOpen(slide));
		back(main);
		// 1600 ms is past the one-and-a-half-second window, so the next Back must not finish the
		// activity and only starts a new wait.
		Host.run(1600);
		back(main);
		assertFalse(main.isFinishing());
		// 1400 ms falls inside the window started by the previous Back, so this Back finishes the
		// activity.
		Host.run(1400);
		back(main);
		assertTrue(main.isFinishing());
	}

	/** App time passing with the window drawn every 50 ms as the display does; the drawer slides on frames. */
	private static void frames(MainActivity main, long ms) {
		View window = main.getWindow().getDecorView();
		// One bitmap sized to the decor view is reused as the target of every draw. Because passed
		// steps by 50, ms is rounded up to a multiple of 50, so 120 ms runs three frames.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		for (long passed = 0; passed < ms; passed += 50) {
			Host.run(50);
			window.draw(new Canvas(bitmap));
		}
	}

	private static void back(MainActivity main) {
		// Sends both the down and the up of the key, so the activity receives one whole press as
		// it would from the device.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
