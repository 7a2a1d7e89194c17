/*
 * Checks unlocking by a typed bike number, and the scanner's help button opening the scanning
 * guide. typeNumber goes from the scanner to its manual input screen, checks that six characters
 * keep the use button disabled and the full number enables it, then hands results back innermost
 * first and waits for the battery panel. A first rider takes bike 1000001 through a direct server
 * call, so the app's own rider is refused it with an in-use toast. Bike 1000002 shows its range,
 * and with the unlock push held back, the trip is found by the user-info reload.
 */
package com.zenlanor.xiyou.cyou.module.scan;

import android.widget.EditText;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.module.setting.message.MessageInfoActivity;
import com.zenlanor.xiyou.cyou.module.trip.RideSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ManualInputTest {

	/** Types the number on the scanner's input screen and confirms it. */
	private static void typeNumber(MainActivity main, String number) {
		QRCodeScanActivity scan = RideSteps.openScanner(main, R.id.btnScan);
		scan.findViewById(R.id.btnInput).performClick();
		ManualInputActivity input = Host.startNext(ManualInputActivity.class);
		EditText field = input.findViewById(R.id.input_number_et);
		// The first six characters leave the use button disabled; the full number below enables
		// it.
		field.setText(number.substring(0, 6));
		assertFalse(input.findViewById(R.id.use_car_btn).isEnabled());
		field.setText(number);
		assertTrue(input.findViewById(R.id.use_car_btn).isEnabled());
		input.findViewById(R.id.use_car_btn).performClick();
		// Each screen's result goes to the screen that opened it: the input screen to the scanner,
		// then the scanner to the main screen.
		Host.returnResult(scan, input);
		Host.returnResult(main, scan);
		Host.waitFor("battery panel", () -> main.findViewById(R.id.batteryInfoView).isShown());
	}

	@Test
	public void typedNumberUnlocksAndHelpOpensTheGuide() {
		Host.rider();
		// A code of 0 means the server accepted the unlock, so bike 1000001 is now in use before
		// the app's rider is set up.
		assertEquals(0, Host.userCall("UnlockBike", "lockNo", "1000001").getIntValue("code"));
		Host.rider();
		MainActivity main = Host.startMainAt(30.2800, 120.1600, 1000);

		QRCodeScanActivity scan = RideSteps.openScanner(main, R.id.btnScan);
		scan.findViewById(R.id.btnRight).performClick();
		MessageInfoActivity guide = Host.startNext(MessageInfoActivity.class);
		Host.waitFor("message 58", () -> "Scanning a bike".equals(Host.text(guide, R.id.txtTitle)));
		// Back leaves the scanner, and its result is handed to the main screen before the next
		// scan is opened.
		scan.onBackPressed();
		Host.returnResult(main, scan);

		typeNumber(main, "1000001");
		main.findViewById(R.id.btnUnlock).performClick();
		Host.waitFor("refusal", () -> "This bike is in use".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(main.findViewById(R.id.ridingInfoView).isShown());

		typeNumber(main, "1000002");
		assertEquals("Range about 24 km", Host.text(main.findViewById(R.id.batteryInfoView), R.id.txtUsableDistance));
		// No unlock push within the unlock dialog's 16 s: the user-info reload finds the trip.
		Host.server().setPushDelayMillis(60000);
		// The 60000 ms push delay is longer than the 16500 ms run below, so the riding panel must
		// come from the reload and not from the push.
		main.findViewById(R.id.btnUnlock).performClick();
		Host.run(16500);
		Host.waitFor("riding panel", () -> main.findViewById(R.id.ridingInfoView).isShown());
		assertEquals("No. 1000002", Host.text(main, R.id.txtRidingBikeNo));
	}
}
