package com.zenlanor.xiyou.cyou.module.main;

import android.content.Intent;

import com.zenlanor.xiyou.cyou.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartShowsTheWelcomeScreen() {
		Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		Robolectric.buildActivity(SplashActivity.class, launch).setup();
		Host.run(1100);
		Host.startNext(WelcomeActivity.class);
	}

	@Test
	public void laterStartShowsTheMainScreen() {
		Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
		Robolectric.buildActivity(SplashActivity.class, launch).setup();
		Host.run(1100);
		Host.startNext(WelcomeActivity.class);
		Robolectric.buildActivity(SplashActivity.class, launch).setup();
		Host.run(1100);
		MainActivity main = Host.startNext(MainActivity.class);
		Host.run(500);
	}
}
