/*
 * Checks the ride cost dialog during a trip: away from a park it shows the fee plus a 2 yuan fine,
 * and after the rider moves to a new point the fine is gone. costDialog taps the cost label, waits
 * for a showing AlertDialog, reads its message and dismisses it.
 */
package com.zenlanor.xiyou.cyou.module.trip;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RideCostTest {

	private static String costDialog(MainActivity main) {
		main.findViewById(R.id.txtRidingCost).performClick();
		// isShowing is needed because the dismissed dialog from an earlier call may still be the
		// latest one.
		Host.waitFor("cost dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Ride cost", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
		String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
		// Dismissed here so that the next call's wait only matches a new dialog.
		dialog.dismiss();
		return message;
	}

	@Test
	public void rideCostShowsFeeAndFineOutsideAPark() {
		Host.riding("1000002", 30.2800, 120.1600);
		MainActivity main = Host.startMainAt(30.2800, 120.1600, 1000);
		Host.waitFor("riding panel", () -> main.findViewById(R.id.ridingInfoView).isShown());

		assertEquals("Cost so far: 1 yuan, plus a 2 yuan fine", costDialog(main));
		Host.locate(30.2810, 120.1600);
		// 2500 ms gives the location update time to reach the cost before the dialog is read
		// again.
		Host.run(2500);
		assertEquals("Cost so far: 1 yuan", costDialog(main));
	}
}
