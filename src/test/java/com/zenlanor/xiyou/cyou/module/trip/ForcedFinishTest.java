/*
 * Restores a running trip on bike 1000002 and checks the live distance, then the Bluetooth command
 * sent by each server push. A move of 0.001 degrees of latitude shows 111 m and a
 * RestoreConnection command. A hold push sends ForceHoldNoCache and a lock push sends
 * ForceFinishNoCache, and the finished order costs 3.00 including a 2.00 fine.
 */
package com.zenlanor.xiyou.cyou.module.trip;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ForcedFinishTest {

	@Test
	public void runningTripIsRestoredRefreshedAndForcedToHoldOrFinish() {
		String mobile = Host.riding("1000002", 30.2800, 120.1600);
		MainActivity main = Host.startMainAt(30.2800, 120.1600, 1000);
		Host.waitFor("riding panel", () -> main.findViewById(R.id.ridingInfoView).isShown());
		assertEquals("0 m", Host.text(main, R.id.txtRidingDistance));
		// Called only to drain the commands sent so far, so each check below sees just the new
		// ones.
		RideSteps.bluetoothCommands();

		Host.locate(30.2810, 120.1600);
		Host.run(10000);
		// 0.0010 degrees of latitude is about 111 m, since one degree of latitude is roughly 111
		// km.
		assertEquals("111 m", Host.text(main, R.id.txtRidingDistance));
		assertEquals(Collections.singletonList("RestoreConnection"), RideSteps.bluetoothCommands());

		Host.server().pushHoldBike(mobile);
		Host.run(200);
		assertEquals(Collections.singletonList("ForceHoldNoCache"), RideSteps.bluetoothCommands());

		Host.server().pushLockBike(mobile);
		Host.run(200);
		assertEquals(Collections.singletonList("ForceFinishNoCache"), RideSteps.bluetoothCommands());
		assertEquals("3.00", AppDataCache.getCurrentOrder(main).getRealPayFee());
		assertEquals("2.00", AppDataCache.getCurrentOrder(main).getPunishFee());
	}
}
