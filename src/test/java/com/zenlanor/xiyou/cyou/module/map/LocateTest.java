/*
 * Follows the location permission flow on the main screen, with a geocoder shadow supplying the
 * city. The screen asks for fine and coarse location with request code 9001. A denial shows a hint
 * and is not asked again on resume, but the location button asks again. Once permission is
 * granted, the fix is cached, the camera centres on it at zoom 17 and the city is stored. A later
 * move of the device is followed within about two seconds.
 */
package com.zenlanor.xiyou.cyou.module.map;

import android.Manifest;
import android.content.pm.PackageManager;

import com.amap.api.maps.model.CameraPosition;
import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.zenlanor.xiyou.cyou.module.map.MapSteps.assertNear;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapSteps.HangzhouGeocoder.class)
public class LocateTest {

	@Test
	public void allowedLocationCentresTheMapOnTheDeviceFollowsItAndKeepsTheCity() {
		Host.locate(30.2800, 120.1600);
		ActivityController<MainActivity> controller = Host.buildMain();
		Host.run(1000);
		MainActivity main = controller.get();
		PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
		assertEquals(9001, asked.requestCode);
		assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)));

		// Denied: the hint shows, and the screen, resumed as the permission dialog closes, asks no more.
		main.onRequestPermissionsResult(9001, asked.requestedPermissions, answers(asked, PackageManager.PERMISSION_DENIED));
		assertEquals(main.getString(R.string.permissions_denied_hint), ShadowToast.getTextOfLatestToast());
		// Pausing and resuming mimic the permission dialog closing; the same request object
		// afterwards proves no new request was made.
		controller.pause().resume();
		Host.run(100);
		assertSame(asked, shadowOf(main).getLastRequestedPermission());
		assertNull(AppDataCache.getLocation());

		main.findViewById(R.id.btnLocation).performClick();
		assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
		asked = shadowOf(main).getLastRequestedPermission();
		// Granting in the shadow app as well as answering through onRequestPermissionsResult keeps
		// later permission checks in line with the answer.
		shadowOf(Host.app()).grantPermissions(asked.requestedPermissions);
		main.onRequestPermissionsResult(9001, asked.requestedPermissions, answers(asked, PackageManager.PERMISSION_GRANTED));
		Host.waitFor("a location fix", () -> AppDataCache.getLocation() != null);
		Host.run(100);
		assertNear(30.2800, 120.1600, AppDataCache.getLocation());
		CameraPosition camera = MapSteps.map(main).getCameraPosition();
		assertNear(30.2800, 120.1600, camera.target);
		assertEquals(17f, camera.zoom, 0f);
		assertEquals("Hangzhou", AppDataCache.getCurrentCity(main));

		Host.locate(30.2850, 120.1650);
		// 2100 ms of app time is run before the new fix is expected both in the cache and on the
		// camera.
		Host.run(2100);
		assertNear(30.2850, 120.1650, AppDataCache.getLocation());
		assertNear(30.2850, 120.1650, MapSteps.map(main).getCameraPosition().target);
	}

	private static int[] answers(PermissionsRequest asked, int answer) {
		// Gives one identical answer per requested permission, so the results array matches the
		// permissions array in length.
		int[] answers = new int[asked.requestedPermissions.length];
		Arrays.fill(answers, answer);
		return answers;
	}
}
