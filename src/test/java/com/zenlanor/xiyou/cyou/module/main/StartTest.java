/*
 * Follows the launch path from the package's launch intent. On a first start the splash leads to
 * the welcome screen, whose next button opens main. On a later start, once the welcome screen has
 * been reached, the splash goes straight to main. Main must then hold the slide, map and trip
 * fragments and show the map and the scan button.
 */
package com.zenlanor.xiyou.cyou.module.main;

import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.module.map.MapFragment;
import com.zenlanor.xiyou.cyou.module.trip.TripFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartShowsTheWelcomeScreenWhoseButtonOpensMain() {
		Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		Robolectric.buildActivity(SplashActivity.class, launch).setup();
		Host.run(1100);
		WelcomeActivity welcome = Host.startNext(WelcomeActivity.class);
		welcome.findViewById(R.id.btnNext).performClick();
		Host.run(200);
		Host.startNext(MainActivity.class);
	}

	@Test
	public void laterStartShowsTheMainScreen() {
		Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
		Robolectric.buildActivity(SplashActivity.class, launch).setup();
		Host.run(1100);
		Host.startNext(WelcomeActivity.class);
		// This second splash, built in the same test, is the later start, because the first one
		// already led to the welcome screen.
		Robolectric.buildActivity(SplashActivity.class, launch).setup();
		Host.run(1100);
		MainActivity main = Host.startNext(MainActivity.class);
		Host.run(500);
		FragmentManager fragments = main.getSupportFragmentManager();
		assertTrue(fragments.findFragmentById(R.id.slideFragment) instanceof SlideFragment);
		assertTrue(fragments.findFragmentById(R.id.mapFragment) instanceof MapFragment);
		assertTrue(fragments.findFragmentById(R.id.tripFragment) instanceof TripFragment);
		assertTrue(main.findViewById(R.id.mapParent).isShown());
		assertTrue(main.findViewById(R.id.btnScan).isShown());
	}
}
