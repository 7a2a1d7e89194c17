/*
 * Tests the trip detail screen for two finished rides. The newer ride gets an uploaded trail, and
 * its map must frame the trail. The older ride has no trail, and its map must centre on a route
 * between its ends. Both details are opened from the trip list, newest first.
 */
package com.zenlanor.xiyou.cyou.module.trip.tripdetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.module.trip.mytrip.MyTripActivity;
import com.zenlanor.xiyou.cyou.view.RefreshableRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TripDetailTest {

	/**
	 * Opens the detail for a list row. It waits until the trip info shows, then gives the map 500
	 * ms to settle its camera before returning.
	 */
	private static TripDetailActivity open(RecyclerView list, int row) {
		list.getChildAt(row).performClick();
		TripDetailActivity detail = Host.startNext(TripDetailActivity.class);
		Host.waitFor("the trip", () -> detail.findViewById(R.id.trip_info_view).getVisibility() == View.VISIBLE);
		Host.run(500);
		return detail;
	}

	/**
	 * The map is taken as the first child of map_parent, and its camera target is read.
	 */
	private static LatLng cameraTarget(TripDetailActivity detail) {
		MapView map = (MapView) ((ViewGroup) detail.findViewById(R.id.map_parent)).getChildAt(0);
		return map.getMap().getCameraPosition().target;
	}

	@Test
	public void tripDetailDrawsTheTrailElseARideRoute() {
		Host.recharge(Host.rider(), 10);
		// The first ride is finished at once and gets no trail. The second is left running so a
		// trail can be uploaded before it ends.
		Host.ride("1000005", 30.2860, 120.1650);
		Host.startRide("1000002", 30.2795, 120.1590);
		long orderId = Host.userCall("GetBikeOrderList", "offset", 0, "length", 1)
				.getJSONArray("orderList").getJSONObject(0).getLongValue("orderId");
		// From the bike to the big park with a bend to the south on the way.
		JSONArray trail = new JSONArray();
		for (int i = 0; i <= 10; i++) {
			// Each point is index, longitude, latitude. The sine term is 0 at both ends and
			// largest at i = 5, where the latitude is 30.2795 + 0.00175 − 0.003 = 30.27825. The
			// straight line would give 30.28125 there. At i = 10 the point is 30.2830, 120.1620,
			// where the ride ends.
			trail.add(new double[]{i, 120.1590 + 0.0003 * i, 30.2795 + 0.00035 * i - 0.003 * Math.sin(Math.PI * i / 10)});
		}
		Host.userCall("UploadOrderTrail", "orderId", String.valueOf(orderId), "distance", 0, "trailMeta", trail);
		Host.endRide("1000002", 30.2830, 120.1620);
		String startTime = Host.userCall("GetBikeOrderInfo", "orderId", orderId).getJSONObject("orderInfo").getString("startTime");
		MainActivity main = Host.buildMainAt(30.2800, 120.1600, 2000);
		main.findViewById(R.id.btnMyTrip).performClick();
		MyTripActivity trips = Host.startNext(MyTripActivity.class);
		RecyclerView list = ((RefreshableRecyclerView) trips.findViewById(R.id.RefreshableRecyclerView)).getRecyclerView();
		// Exactly two rows means both rides are listed before a row is opened.
		Host.waitFor("the trips", () -> list.getAdapter().getItemCount() == 2);

		TripDetailActivity detail = open(list, 0);
		assertEquals(startTime, Host.text(detail, R.id.tv_order_time));
		// The trail ride's distance shows with one decimal in metres. The carbon figure is 79.3 g.
		assertEquals("793.0 m", Host.text(detail, R.id.tv_order_distance));
		assertEquals("1 min", Host.text(detail, R.id.tv_riding_time));
		assertEquals("79.3 g", Host.text(detail, R.id.tv_riding_pai));
		assertEquals("1 yuan", Host.text(detail, R.id.tv_riding_cost));
		// The map frames the smoothed trail, bend included: south of the straight way's middle.
		assertTrue(cameraTarget(detail).latitude < 30.2810);
		detail.finish();

		detail = open(list, 1);
		assertEquals("441.0 m", Host.text(detail, R.id.tv_order_distance));
		// No trail: a ride route between the ends, framed around its middle.
		assertEquals(30.2845, cameraTarget(detail).latitude, 1e-5);
		assertEquals(120.1635, cameraTarget(detail).longitude, 1e-5);
	}
}
