/*
 * Tests the park info screen as started with a park id extra. An unknown id must produce the
 * failure toast, while a known one fills the intro text and loads the photo. Navigation goes
 * through a dialog menu of map apps. An uninstalled app yields a not-installed toast and closes
 * the menu; an installed one receives a view intent whose URI carries the park's coordinates as
 * the destination.
 */
package com.zenlanor.xiyou.cyou.module.chargepoint;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.module.feedback.FeedbackSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargePointTest {

	/** The park screen as Android starts it from the manifest, given a park id. */
	private static ChargePointActivity open(int parkId) {
		// Clearing toasts first keeps the wait below from ending on a toast left over from an
		// earlier open.
		ShadowToast.reset();
		Intent intent = new Intent(Host.app(), ChargePointActivity.class).putExtra("parkId", parkId);
		ChargePointActivity park = Robolectric.buildActivity(ChargePointActivity.class, intent).setup().get();
		// Either outcome ends the wait: a toast for a failed load, or intro text for a successful
		// one.
		Host.waitFor("the park", () -> ShadowToast.getLatestToast() != null
				|| ((TextView) park.findViewById(R.id.tv_view_spot_intro)).getText().length() > 0);
		return park;
	}

	@Test
	public void parkInfoShowsPhotoAndIntroAndNavigatesInAnInstalledMapApp() {
		open(99);
		assertEquals(Host.app().getString(R.string.get_park_local_info_failure), ShadowToast.getTextOfLatestToast());

		ChargePointActivity park = open(2);
		assertEquals("The big park on the square, with charging points, 120 places.",
				((TextView) park.findViewById(R.id.tv_view_spot_intro)).getText().toString());
		SimpleDraweeView photo = park.findViewById(R.id.sdv_view_spot_picture);
		assertEquals(View.VISIBLE, photo.getVisibility());
		// A non-null controller shows that an image request was attached to the photo view.
		assertTrue(photo.getController() != null);

		FeedbackSteps.menu(park, R.id.tv_navigation, R.id.map_gao_de);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" is not installed."));
		// The menu is dismissed even when the chosen app is missing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		PackageInfo baidu = new PackageInfo();
		baidu.packageName = "com.baidu.BaiduMap";
		// Once a package with this name is installed, the same menu path starts a route view
		// intent instead of showing a toast.
		shadowOf(Host.app().getPackageManager()).installPackage(baidu);
		FeedbackSteps.menu(park, R.id.tv_navigation, R.id.map_bai_du);
		Intent route = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		assertTrue(route.getDataString(), route.getDataString().startsWith("baidumap://map/direction?origin="));
		// The destination is written latitude first, as 30.283,120.162, between other query
		// parameters.
		assertTrue(route.getDataString(), route.getDataString().contains("&destination=30.283,120.162&"));
	}
}
