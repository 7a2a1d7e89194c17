package com.zenlanor.xiyou.cyou.module.trip;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HoldTest {

	@Test
	public void holdAndResume() {
		String mobile = Host.riding("1000002", 30.2800, 120.1600);
		MainActivity main = Host.startMainAt(30.2800, 120.1600, 1000);
		Host.waitFor("riding panel", () -> main.findViewById(R.id.ridingInfoView).isShown());
		assertEquals("Hold", Host.text(main, R.id.btnLockOrUnlock));
		RideSteps.bluetoothCommands();

		// Bluetooth off: the tap only switches it on.
		Host.bluetoothOn(false);
		main.findViewById(R.id.btnLockOrUnlock).performClick();
		Host.run(100);
		assertEquals(Collections.emptyList(), RideSteps.bluetoothCommands());
		main.findViewById(R.id.btnLockOrUnlock).performClick();
		assertEquals(Collections.singletonList("Lock D4:36:39:00:00:02 hold=true"), RideSteps.bluetoothCommands());

		// BluetoothService stops at its creation (blank key names), so the server holds the trip; the
		// user leaves the app and comes back, and the reload finds the trip on hold.
		assertTrue(Host.server().pushHoldBike(mobile));
		RideSteps.leaveAndReturn(main);
		Host.waitFor("holding panel", () -> "On hold".equals(Host.text(main, R.id.txtRidingState)));
		assertEquals("Unlock", Host.text(main, R.id.btnLockOrUnlock));
		RideSteps.bluetoothCommands();
		main.findViewById(R.id.btnLockOrUnlock).performClick();
		assertEquals(Collections.singletonList("Unhold D4:36:39:00:00:02"), RideSteps.bluetoothCommands());
	}
}
