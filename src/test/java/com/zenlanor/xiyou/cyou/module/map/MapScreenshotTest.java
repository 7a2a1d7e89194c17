/*
 * Checks that a screen-capture request posted on the event bus is answered with a bitmap of the
 * map under the top bar. The test registers itself as a subscriber so the answer lands in result.
 * Request id 42 must come back, with a bitmap as wide as the map and as tall as the map plus the
 * top bar less the status bar. The drawn bitmap must hold three park markers and five bike icons.
 */
package com.zenlanor.xiyou.cyou.module.map;

import android.graphics.Bitmap;
import android.view.View;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.bean.event.ScreenCaptureRequestEvent;
import com.zenlanor.xiyou.cyou.bean.event.ScreenCaptureResultEvent;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zenlanor.xiyou.cyou.module.map.MapSteps.count;
import static com.zenlanor.xiyou.cyou.module.map.MapSteps.drawn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapScreenshotTest {
	/**
	 * Set on the main thread by the subscriber; it stays null until the capture arrives, which the
	 * wait polls for.
	 */
	private ScreenCaptureResultEvent result;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onScreenCaptureResultEvent(ScreenCaptureResultEvent event) {
		result = event;
	}

	@Test
	public void aCaptureRequestIsAnsweredWithTheMapUnderTheTopBar() {
		MainActivity main = Host.buildMainAt(30.2800, 120.1600, 1000);
		Host.waitFor("the bikes", () -> count(drawn(main), "/icon/") == 5);
		// Registering must come before the post, since the answer is delivered only to subscribers
		// already registered.
		EventBus.getDefault().register(this);
		// As the red packet dialog's share button asks.
		EventBus.getDefault().post(new ScreenCaptureRequestEvent(42L));
		Host.waitFor("the capture", () -> result != null);

		assertEquals(42L, result.getId());
		Bitmap shot = result.getBitmap();
		View map = MapSteps.mapView(main);
		View topBar = main.findViewById(R.id.topBar);
		assertEquals(map.getWidth(), shot.getWidth());
		assertEquals(map.getHeight() + topBar.getHeight() - AppUtils.getStatusBarHeight(main), shot.getHeight());
		String drawnShot = shadowOf(shot).getDescription();
		assertEquals(3, count(drawnShot, "drawable/icon_map_park at"));
		assertEquals(5, count(drawnShot, "/icon/"));
	}
}
