/*
 * Tests the trip list reached from the drawer. Thirty-one rides are made on the server, and the
 * list must show 30, then load one more when scrolled to the end. The first row must hold the
 * newest order and open its detail screen with that order's id.
 */
package com.zenlanor.xiyou.cyou.module.trip.mytrip;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.module.trip.tripdetail.TripDetailActivity;
import com.zenlanor.xiyou.cyou.view.RefreshableRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyTripTest {

	@Test
	public void tripListFromTheDrawerLoadsPageByPageAndOpensATrip() {
		String mobile = Host.rider();
		Host.recharge(mobile, 50);
		// Thirty-one rides is one more than the 30 rows the first page is expected to hold, so a
		// second page is needed.
		for (int i = 0; i < 31; i++) {
			Host.ride("1000002", 30.2795, 120.1590);
		}
		// The newest order id is asked of the server directly, so the first row and the detail
		// intent can be checked against it.
		long newest = Host.userCall("GetBikeOrderList", "offset", 0, "length", 1)
				.getJSONArray("orderList").getJSONObject(0).getLongValue("orderId");
		MainActivity main = Host.buildMainAt(30.2800, 120.1600, 2000);

		main.findViewById(R.id.btnMyTrip).performClick();
		MyTripActivity trips = Host.startNext(MyTripActivity.class);
		RecyclerView list = ((RefreshableRecyclerView) trips.findViewById(R.id.RefreshableRecyclerView)).getRecyclerView();
		Host.waitFor("the first page", () -> list.getAdapter().getItemCount() > 0);
		assertEquals(30, list.getAdapter().getItemCount());
		// Scrolling far past the end reaches the last row, which is what loads the next page.
		list.scrollBy(0, 100000);
		Host.waitFor("the next page", () -> list.getAdapter().getItemCount() > 30);
		assertEquals(31, list.getAdapter().getItemCount());

		list.scrollToPosition(0);
		Host.run(100);
		View first = list.getChildAt(0);
		// The expected order number is "17100" followed by the order id.
		assertEquals("Order 17100" + newest, ((TextView) first.findViewById(R.id.txtOrderNum)).getText().toString());
		assertEquals("1 yuan", ((TextView) first.findViewById(R.id.txtCost)).getText().toString());
		assertEquals("484 m, 1 min", ((TextView) first.findViewById(R.id.txtDistance)).getText().toString());
		first.performClick();
		Intent detail = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(TripDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen gets the order through the orderId extra.
		assertEquals(newest, detail.getLongExtra("orderId", 0));
	}
}
