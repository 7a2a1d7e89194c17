package com.zenlanor.xiyou.cyou.push;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.CyouConfigKey;
import com.zenlanor.xiyou.cyou.bean.event.ForceLoadUserInfoEvent;
import com.zenlanor.xiyou.cyou.bean.event.PushEvent;
import com.zenlanor.xiyou.cyou.common.util.ConfigUtil;
import com.zenlanor.xiyou.cyou.module.login.LoginSteps;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	public static class Events {
		final List<PushEvent> pushes = new ArrayList<>();
		final List<ForceLoadUserInfoEvent> reloads = new ArrayList<>();

		@Subscribe
		public void on(PushEvent event) {
			pushes.add(event);
		}

		@Subscribe
		public void on(ForceLoadUserInfoEvent event) {
			reloads.add(event);
		}
	}

	@Test
	public void theServersPushesBecomeTheAppsEvents() {
		LoginSteps.locateAt(30.2801, 120.1601);
		String mobile = Host.rider();
		Events events = new Events();
		EventBus.getDefault().register(events);
		LoginSteps.startMain();
		Host.waitFor("a location", () -> AppDataCache.getLocation() != null);

		// Delivered only to the client id the app registered (SetUserInfo); saved, not posted.
		assertTrue(Host.server().pushMessage(mobile, "Ride day", "http://127.0.0.1/pages/rideday.html"));
		Host.run(100);
		String saved = ConfigUtil.getString(Host.app(), CyouConfigKey.ClickedNotification);
		assertEquals("http://127.0.0.1/pages/rideday.html", JSONObject.parseObject(saved).getString("msgUrl"));
		assertTrue(events.pushes.isEmpty());

		Host.server().setPushDelayMillis(0);
		LoginSteps.lockCall("UnlockBike", "1000001");
		Host.waitFor("unlockBike", () -> events.pushes.size() == 1);
		assertEquals(PushEvent.PushType.UnlockBike, events.pushes.get(0).getPushType());
		assertEquals(1001, events.pushes.get(0).getOrder().getOrderId());

		assertTrue(Host.server().pushHoldBike(mobile));
		Host.waitFor("holdBike", () -> events.pushes.size() == 2);
		PushEvent hold = events.pushes.get(1);
		assertEquals(PushEvent.PushType.HoldBike, hold.getPushType());
		LatLng location = AppDataCache.getLocation();
		assertEquals(location.latitude, hold.getOrder().getEndLat(), 0);
		assertEquals(location.longitude, hold.getOrder().getEndLng(), 0);

		assertTrue(Host.server().pushForeignCertification(mobile));
		Host.waitFor("ForeignCertification", () -> events.pushes.size() == 3);
		assertEquals(PushEvent.PushType.ForeignCertification, events.pushes.get(2).getPushType());
		assertEquals(ForceLoadUserInfoEvent.From.Auth, events.reloads.get(events.reloads.size() - 1).getFrom());
	}
}
