package com.zenlanor.xiyou.cyou.module.main;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.bean.event.ForceFinishTripEvent;
import com.zenlanor.xiyou.cyou.bean.event.ForceUploadOrderTrailEvent;
import com.zenlanor.xiyou.cyou.bean.event.UnfinishedOrderFoundEvent;
import com.zenlanor.xiyou.cyou.module.login.LoginSteps;
import com.zenlanor.xiyou.cyou.module.wallet.pay.PayHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
	public static class Events {
		final List<Object> seen = new ArrayList<>();

		@Subscribe
		public void on(UnfinishedOrderFoundEvent event) {
			seen.add(event.getOrder().getOrderId());
		}

		@Subscribe
		public void on(ForceFinishTripEvent event) {
			seen.add(event);
		}

		@Subscribe
		public void on(ForceUploadOrderTrailEvent event) {
			seen.add(event);
		}
	}

	@Test
	public void theDrawerShowsTheUserAndFindsTheTripsTheAppMissed() {
		LoginSteps.locateAt(30.2800, 120.1600);
		String mobile = Host.rider();
		JSONObject recharge = new JSONObject();
		recharge.put("method", "RechargePre");
		recharge.put("token", AppDataCache.getUserToken(Host.app()));
		recharge.put("payAmount", 10);
		recharge.put("payType", PayHelper.PayPurpose.Recharge.getLabel());
		Host.call(recharge);
		Host.server().confirmPayments(mobile);
		LoginSteps.lockCall("UnlockBike", "1000001");
		Events events = new Events();
		EventBus.getDefault().register(events);

		// The app was closed during the trip: the drawer's user info finds it running.
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class,
				new Intent(Host.app(), MainActivity.class)).setup();
		MainActivity main = first.get();
		TextView name = main.findViewById(R.id.txtName);
		Host.waitFor("the user", () -> mobile.equals(name.getText().toString()));
		assertEquals(R.drawable.icon_auth, shadowOf(name.getCompoundDrawables()[1]).getCreatedFromResId());
		assertEquals(CyouApplication.getInstance().getDinTypeface(), ((TextView) main.findViewById(R.id.txtCycledMileage)).getTypeface());
		assertEquals(View.VISIBLE, main.findViewById(R.id.redDot).getVisibility());
		Host.waitFor("the running trip", () -> events.seen.contains(1001L));
		assertEquals(1, AppDataCache.queryTripTrails(1001).size());

		// Closed again while the server ended that trip; the next start finds its trail not uploaded.
		first.pause().stop().destroy();
		LoginSteps.lockCall("LockBike", "1000001");
		main = Robolectric.buildActivity(MainActivity.class, new Intent(Host.app(), MainActivity.class)).setup().get();
		Host.waitFor("the trail upload", () -> events.seen.get(events.seen.size() - 1) instanceof ForceUploadOrderTrailEvent);

		// A trip the server ends while the app runs.
		LoginSteps.lockCall("UnlockBike", "1000002");
		main.findViewById(R.id.btnUser).performLongClick();
		Host.waitFor("the next trip", () -> events.seen.contains(1002L));
		LoginSteps.lockCall("LockBike", "1000002");
		main.findViewById(R.id.btnUser).performLongClick();
		Host.waitFor("the finish", () -> events.seen.get(events.seen.size() - 1) instanceof ForceFinishTripEvent);
		assertEquals(1002, ((ForceFinishTripEvent) events.seen.get(events.seen.size() - 1)).getOrder().getOrderId());
	}
}
