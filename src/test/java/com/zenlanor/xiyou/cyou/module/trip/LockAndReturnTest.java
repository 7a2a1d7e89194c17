/*
 * Checks that lock-and-return outside a park asks the user to confirm. The dialog names the extra
 * 2.00 charge; cancelling sends no Bluetooth command, and confirming sends a lock command with
 * hold off for the trip's bike.
 */
package com.zenlanor.xiyou.cyou.module.trip;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LockAndReturnTest {

	@Test
	public void lockAndReturnAsksToConfirmOutsideAPark() {
		Host.riding("1000002", 30.2800, 120.1600);
		MainActivity main = Host.startMainAt(30.2800, 120.1600, 1000);
		Host.waitFor("riding panel", () -> main.findViewById(R.id.ridingInfoView).isShown());
		RideSteps.bluetoothCommands();

		main.findViewById(R.id.btnLockAndBack).performClick();
		Host.waitFor("confirm dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(Host.app().getString(R.string.back_bike_info), ((TextView) confirm.findViewById(R.id.alertTitle)).getText().toString());
		assertEquals("This is not a parking area: returning the bike here costs an extra 2.00",
				((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.run(100);
		// Cancelling the confirmation sends nothing to the lock.
		assertEquals(Collections.emptyList(), RideSteps.bluetoothCommands());

		main.findViewById(R.id.btnLockAndBack).performClick();
		// The cancelled dialog stays the latest one until another shows, so the wait asks for a
		// new AlertDialog rather than the old one.
		Host.waitFor("confirm dialog", () -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog() instanceof AlertDialog);
		// Confirmed: the lock is asked to close over Bluetooth (BluetoothService stops at its creation).
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.run(100);
		// hold=false marks a full lock for returning the bike, unlike the hold=true sent when the
		// bike is only held.
		assertEquals(Collections.singletonList("Lock D4:36:39:00:00:02 hold=false"), RideSteps.bluetoothCommands());
	}
}
