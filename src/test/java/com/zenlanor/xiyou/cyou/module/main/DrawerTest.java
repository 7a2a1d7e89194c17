/*
 * Checks that the drawer shows the rider's number, verified icon, mileage typeface and red dot,
 * and that refreshing it reports trips the app missed. One server ride starts before the screen
 * exists and is ended by the server while the screen is destroyed. A second ride starts and ends
 * while the screen runs. Two Events collectors record the trip events the app posts, and found
 * scans the collected found-trip events for an order id.
 */
package com.zenlanor.xiyou.cyou.module.main;

import android.view.View;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.bean.event.ForceFinishTripEvent;
import com.zenlanor.xiyou.cyou.bean.event.ForceUploadOrderTrailEvent;
import com.zenlanor.xiyou.cyou.bean.event.UnfinishedOrderFoundEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
	/** Whether the app found the unfinished trip with this order id. */
	private static boolean found(Host.Events<UnfinishedOrderFoundEvent> found, long orderId) {
		// Matches any collected event rather than only the latest, so a trip found earlier still
		// counts after later events arrive.
		return found.seen.stream().anyMatch(event -> event.getOrder().getOrderId() == orderId);
	}

	@Test
	public void theDrawerShowsTheUserAndFindsTheTripsTheAppMissed() {
		Host.allowMap();
		Host.locate(30.2800, 120.1600);
		String mobile = Host.rider();
		Host.recharge(mobile, 10);
		Host.startRide("1000001", 30.2805, 120.1603);
		// events keeps all three kinds in arrival order, so last() tells which came most recently;
		// trips keeps only found-trip events for found().
		Host.Events<Object> events = new Host.Events<>(UnfinishedOrderFoundEvent.class, ForceFinishTripEvent.class, ForceUploadOrderTrailEvent.class);
		Host.Events<UnfinishedOrderFoundEvent> trips = new Host.Events<>(UnfinishedOrderFoundEvent.class);

		// The app was closed during the trip: the drawer's user info finds it running.
		ActivityController<MainActivity> first = Host.buildMain();
		MainActivity main = first.get();
		TextView name = main.findViewById(R.id.txtName);
		Host.waitFor("the user", () -> mobile.equals(name.getText().toString()));
		assertEquals(R.drawable.icon_auth, shadowOf(name.getCompoundDrawables()[1]).getCreatedFromResId());
		assertEquals(CyouApplication.getInstance().getDinTypeface(), ((TextView) main.findViewById(R.id.txtCycledMileage)).getTypeface());
		assertEquals(View.VISIBLE, main.findViewById(R.id.redDot).getVisibility());
		Host.waitFor("the running trip", () -> found(trips, 1001));
		// The running trip that was found must have exactly one stored trail.
		assertEquals(1, AppDataCache.queryTripTrails(1001).size());

		// Closed again while the server ended that trip; the next start finds its trail not uploaded.
		first.pause().stop().destroy();
		Host.endRide("1000001", 30.2805, 120.1603);
		main = Host.buildMain().get();
		Host.waitFor("the trail upload", () -> events.last() instanceof ForceUploadOrderTrailEvent);

		// A trip the server ends while the app runs.
		Host.startRide("1000002", 30.2805, 120.1603);
		// Each long press on the user button is what the test relies on to make the running app
		// check its trips again.
		main.findViewById(R.id.btnUser).performLongClick();
		Host.waitFor("the next trip", () -> found(trips, 1002));
		Host.endRide("1000002", 30.2805, 120.1603);
		main.findViewById(R.id.btnUser).performLongClick();
		Host.waitFor("the finish", () -> events.last() instanceof ForceFinishTripEvent);
		assertEquals(1002, ((ForceFinishTripEvent) events.last()).getOrder().getOrderId());
	}
}
