/*
 * Tests that an unlock push which arrives before the app has any location still starts the ride on
 * the main screen.
 */
package com.zenlanor.xiyou.cyou.module.trip;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UnlockPushWithoutLocationTest {
	@Test
	public void anUnlockPushBeforeAnyLocationStartsTheRide() {
		Host.allowMap();
		Host.rider();
		// A zero delay sends the push as soon as the ride starts on the server.
		Host.server().setPushDelayMillis(0);
		MainActivity main = Host.startMain(300);
		// This null location is the condition the test depends on; the ride has to start before
		// any fix arrives.
		assertNull(AppDataCache.getLocation());

		Host.startRide("1000001", 30.2805, 120.1603);
		Host.waitFor("riding panel", () -> main.findViewById(R.id.ridingInfoView).isShown());
		assertTrue(AppDataCache.getCurrentOrder(main).isRiding());
	}
}
