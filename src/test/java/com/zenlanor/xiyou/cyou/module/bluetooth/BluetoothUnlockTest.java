/*
 * Walks the Bluetooth unlock button through its states, using a shadow adapter that the app cannot
 * switch on. With Bluetooth off, the button opens a hint screen that closes itself once Bluetooth
 * comes on. With Bluetooth on, the button shows a scanning panel, which the cancel button and the
 * back key each hide. Each show and hide must send Scan and then EndScan, and a last scan checks
 * that starting the lock service fails inside its onCreate.
 */
package com.zenlanor.xiyou.cyou.module.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.view.View;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.module.trip.RideSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BluetoothUnlockTest.RefusingAdapter.class)
public class BluetoothUnlockTest {

	/** A phone that does not let the app switch Bluetooth on: the user has to. */
	@Implements(BluetoothAdapter.class)
	public static class RefusingAdapter extends ShadowBluetoothAdapter {
		@Implementation
		protected boolean enable() {
			// Reports the current state instead of switching on, so only Host.bluetoothOn can
			// change it.
			return isEnabled();
		}
	}

	@Test
	public void bluetoothUnlockChecksBluetoothScansAndCancels() {
		Host.rider();
		shadowOf(Host.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		MainActivity main = Host.startMainAt(30.2800, 120.1600, 1000);
		View scanning = main.findViewById(R.id.scaningView);
		Host.bluetoothOn(false);

		main.findViewById(R.id.btnBle).performClick();
		BluetoothDisabledHintActivity hint = Host.startNext(BluetoothDisabledHintActivity.class);
		Host.bluetoothOn(true);
		// Runs the looper for 600 ms so the hint screen can notice Bluetooth is on and finish.
		Host.run(600);
		assertTrue(hint.isFinishing());

		main.findViewById(R.id.btnBle).performClick();
		Host.run(100);
		assertEquals(View.VISIBLE, scanning.getVisibility());
		assertEquals(Host.app().getString(R.string.searching_bike_hint), Host.text(main, R.id.txtScaningInfo));
		main.findViewById(R.id.btnCancelBle).performClick();
		Host.run(100);
		assertEquals(View.GONE, scanning.getVisibility());

		main.findViewById(R.id.btnBle).performClick();
		Host.run(100);
		main.onBackPressed();
		assertEquals(View.GONE, scanning.getVisibility());
		// Two scans, each ended once: the first by the cancel button, the second by the back key.
		assertEquals(Arrays.asList("Scan", "EndScan", "Scan", "EndScan"), RideSteps.bluetoothCommands());

		// Where the path stops: the service cannot start, its two key resources have blank names.
		main.findViewById(R.id.btnBle).performClick();
		Host.run(100);
		// The exception's top stack frame must be BluetoothService.onCreate, which pins where the
		// service start stops.
		NullPointerException stop = assertThrows(NullPointerException.class, Host::runStartedServices);
		assertEquals(BluetoothService.class.getName(), stop.getStackTrace()[0].getClassName());
		assertEquals("onCreate", stop.getStackTrace()[0].getMethodName());
	}
}
