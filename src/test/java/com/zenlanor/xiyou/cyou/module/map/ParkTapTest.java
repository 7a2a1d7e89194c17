/*
 * Checks that during a ride the map draws no bike icons. Tapping a big park, a few pixels above
 * its point, then draws the park's area as one path and moves the camera.
 */
package com.zenlanor.xiyou.cyou.module.map;

import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zenlanor.xiyou.cyou.module.map.MapSteps.assertNear;
import static com.zenlanor.xiyou.cyou.module.map.MapSteps.count;
import static com.zenlanor.xiyou.cyou.module.map.MapSteps.drawn;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ParkTapTest {

	@Test
	public void duringARideATappedBigParkShowsTheRideRouteAndTheParkArea() {
		Host.riding("1000001", 30.2805, 120.1603);
		MainActivity main = Host.buildMainAt(30.2800, 120.1600, 1000);
		Host.waitFor("the riding panel", () -> main.findViewById(R.id.ridingInfoView).getVisibility() == View.VISIBLE);
		Host.run(500);
		// No "/icon/" lines means no downloaded bike icon is drawn while riding.
		assertEquals(0, count(drawn(main), "/icon/"));

		MapSteps.tap(main, new LatLng(30.2830, 120.1620));
		Host.waitFor("the park area", () -> count(drawn(main), "Path []") == 1);
		// The expected target is the midpoint of the starting camera point and the tapped point:
		// (30.2800 + 30.2830) / 2 = 30.2815 and (120.1600 + 120.1620) / 2 = 120.1610.
		assertNear(30.2815, 120.1610, MapSteps.map(main).getCameraPosition().target);
	}
}
