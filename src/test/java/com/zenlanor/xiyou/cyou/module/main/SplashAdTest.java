/*
 * Checks that an ad cached on the first start is shown on the next one. The first splash run waits
 * until the ad and its local image are stored, then moves on to the welcome screen. The second
 * splash shows the ad with a skip label counting down by one each second, and tapping it goes
 * straight to the main screen.
 */
package com.zenlanor.xiyou.cyou.module.main;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

	@Test
	public void theNextStartShowsTheCachedAdAndItsSkipButtonSkipsToMain() {
		Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
		Robolectric.buildActivity(SplashActivity.class, launch).setup();
		Host.runStartedServices();
		Host.waitFor("the ad image", () -> AppDataCache.getAdvice() != null && AppDataCache.getAdvice().hasLocalImage());
		Host.run(1100);
		Host.startNext(WelcomeActivity.class);

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		Host.run(1100);
		assertEquals(View.VISIBLE, splash.findViewById(R.id.adView).getVisibility());
		TextView skip = splash.findViewById(R.id.txtAdTime);
		// After 1100 ms of the second splash the label reads 3; another 1000 ms brings it to 2.
		assertEquals("Skip 3", skip.getText().toString());
		Host.run(1000);
		assertEquals("Skip 2", skip.getText().toString());
		skip.performClick();
		Host.startNext(MainActivity.class);
	}
}
