/*
 * Checks how the test host's server pushes become app events while the main screen runs. The event
 * collectors are made before startMain, so they hear whatever is posted from then on. A plain
 * message push goes only to the app's saved config, leaving the PushEvent list empty. An unlock, a
 * hold-bike and a foreign-certification push then arrive one by one as PushEvents, waited for by
 * list size. The last one also brings a user-info reload marked Auth.
 */
package com.zenlanor.xiyou.cyou.push;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.CyouConfigKey;
import com.zenlanor.xiyou.cyou.bean.event.ForceLoadUserInfoEvent;
import com.zenlanor.xiyou.cyou.bean.event.PushEvent;
import com.zenlanor.xiyou.cyou.common.util.ConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	@Test
	public void theServersPushesBecomeTheAppsEvents() {
		Host.allowMap();
		Host.locate(30.2801, 120.1601);
		String mobile = Host.rider();
		Host.Events<PushEvent> pushes = new Host.Events<>(PushEvent.class);
		Host.Events<ForceLoadUserInfoEvent> reloads = new Host.Events<>(ForceLoadUserInfoEvent.class);
		Host.startMain(300);
		Host.waitFor("a location", () -> AppDataCache.getLocation() != null);

		// Delivered only to the client id the app registered (SetUserInfo); saved, not posted.
		assertTrue(Host.server().pushMessage(mobile, "Ride day", "http://127.0.0.1/pages/rideday.html"));
		// Gives the app time to handle the push before the saved config is read, so an empty
		// result would mean nothing was stored, not a race.
		Host.run(100);
		String saved = ConfigUtil.getString(Host.app(), CyouConfigKey.ClickedNotification);
		// The config holds a JSON object, and only its msgUrl field is compared with the URL the
		// server sent.
		assertEquals("http://127.0.0.1/pages/rideday.html", JSONObject.parseObject(saved).getString("msgUrl"));
		assertTrue(pushes.seen.isEmpty());

		Host.server().setPushDelayMillis(0);
		Host.startRide("1000001", 30.2805, 120.1603);
		// Waiting on the list size keeps the events in order: index 0 is the unlock, and each
		// later push adds exactly one.
		Host.waitFor("unlockBike", () -> pushes.seen.size() == 1);
		assertEquals(PushEvent.PushType.UnlockBike, pushes.seen.get(0).getPushType());
		assertEquals(1001, pushes.seen.get(0).getOrder().getOrderId());

		assertTrue(Host.server().pushHoldBike(mobile));
		Host.waitFor("holdBike", () -> pushes.seen.size() == 2);
		PushEvent hold = pushes.seen.get(1);
		assertEquals(PushEvent.PushType.HoldBike, hold.getPushType());
		LatLng location = AppDataCache.getLocation();
		// A delta of 0 asks for exact equality: the hold push's end point must be the very
		// location the app has cached, not one near it.
		assertEquals(location.latitude, hold.getOrder().getEndLat(), 0);
		assertEquals(location.longitude, hold.getOrder().getEndLng(), 0);

		assertTrue(Host.server().pushForeignCertification(mobile));
		Host.waitFor("ForeignCertification", () -> pushes.seen.size() == 3);
		assertEquals(PushEvent.PushType.ForeignCertification, pushes.seen.get(2).getPushType());
		// Only the newest reload is checked, so reloads posted earlier in the run don't matter
		// here.
		assertEquals(ForceLoadUserInfoEvent.From.Auth, reloads.last().getFrom());
	}
}
