/*
 * Tests the scan-and-unlock path on the main screen. A malformed code is rejected first, then a
 * valid one opens the bike's battery panel. The unlock button then starts the ride, and the riding
 * panel and cached order reflect it. Each scan goes through the real scanner activity, and its
 * result is handed back to the main screen.
 */
package com.zenlanor.xiyou.cyou.module.trip;

import android.view.View;
import android.widget.ProgressBar;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.common.util.RadixUtils;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.module.scan.QRCodeScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScanUnlockTest {
	/**
	 * Every scanned code is this prefix plus a bike code; the test only varies the part after it.
	 */
	private static final String CODE_PREFIX = "http://ridehub.example/b/";

	/**
	 * Opens the scanner from the scan button and feeds it a code. It then lets queued work run and
	 * passes the scanner's result back to the main screen, as returning from the activity would.
	 */
	private static void scan(MainActivity main, String code) {
		QRCodeScanActivity scan = RideSteps.openScanner(main, R.id.btnScan);
		// onScanResult returning true means the view took the code, so a failure later comes from
		// parsing, not from the scan.
		assertTrue(((ZXingView) scan.findViewById(R.id.zXingView)).onScanResult(code));
		Host.run(100);
		Host.returnResult(main, scan);
	}

	@Test
	public void scanAndUnlockStartsTheRide() {
		Host.rider();
		MainActivity main = Host.startMainAt(30.2800, 120.1600, 1000);

		// A bare "1" after the prefix is refused with the parse-failure toast, and the scanning
		// overlay is hidden again.
		scan(main, CODE_PREFIX + "1");
		assertEquals(Host.app().getString(R.string.parse_lock_number_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, main.findViewById(R.id.scaningView).getVisibility());

		// The accepted code is the number 100000000001 passed through RadixUtils.convert. This is
		// the form the parser reads.
		scan(main, CODE_PREFIX + RadixUtils.convert("100000000001", 10, 62));
		Host.waitFor("battery panel", () -> main.findViewById(R.id.batteryInfoView).isShown());
		View panel = main.findViewById(R.id.batteryInfoView);
		assertEquals("Range about 34 km", Host.text(panel, R.id.txtUsableDistance));
		assertEquals("Parking outside a parking area costs 2 yuan.", Host.text(panel, R.id.txtParkWarning));
		assertEquals("D4:36:39:00:00:01", Host.text(panel, R.id.txtLockMac));

		main.findViewById(R.id.btnUnlock).performClick();
		Host.waitFor("unlock dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.progressBar) != null);
		// The bar is taken while the unlock dialog shows, so its progress can still be read after
		// the riding panel appears.
		ProgressBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.progressBar);
		Host.waitFor("riding panel", () -> main.findViewById(R.id.ridingInfoView).isShown());
		assertTrue(AppDataCache.getCurrentOrder(main).isRiding());
		assertEquals("No. 1000001", Host.text(main, R.id.txtRidingBikeNo));
		assertEquals("1 min", Host.text(main, R.id.txtRidingTime));
		assertEquals("0 m", Host.text(main, R.id.txtRidingDistance));
		// the unlock dialog's bar fills once the bike is open
		Host.run(500);
		// Half a second after the ride starts, the test expects the bar's progress at 1000.
		assertEquals(1000, bar.getProgress());
	}
}
