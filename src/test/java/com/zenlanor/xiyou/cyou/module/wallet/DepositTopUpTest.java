/*
 * Tests a deposit below the required one. The unlock offers a pay menu that creates a recharge
 * order for the difference. A failed payment leaves the deposit and the screen unchanged, and a
 * paid one, once confirmed, raises the deposit to 99.00.
 */
package com.zenlanor.xiyou.cyou.module.wallet;

import android.widget.TextView;

import com.alipay.sdk.app.TestPayResults;
import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DepositTopUpTest {

	@Test
	public void aDepositBelowTheAskedOneIsToppedUpStraightFromTheUnlock() {
		String mobile = Host.login();
		Host.authIdCard();
		// A 50 deposit is paid, so 49.00 is missing from the 99.00 asked.
		Host.payDeposit(mobile, 50);
		MainActivity main = WalletSteps.startMain(30.2800, 120.1600);

		WalletSteps.unlockByScan(main, "1000001");
		Host.waitFor("the pay menu", () -> WalletSteps.inDialog(R.id.alipay_rlyt) != null);
		TextView title = (TextView) WalletSteps.inDialog(R.id.tv_title);
		assertEquals("Please pay the deposit first", title.getText().toString());
		WalletSteps.tap(WalletSteps.inDialog(R.id.alipay_rlyt));
		// The wait is for two orders in total, so the top-up order exists before the log is read.
		WalletSteps.waitForOrders(2);
		assertTrue(Host.server().getLog().contains("Recharge order R100002 (deposit, 49.00) for " + mobile + ": unpaid"));
		Host.run(300);
		// A failed payment starts no activity.
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
		assertEquals("50.00", WalletSteps.account().getString("deposit"));

		TestPayResults.answerPaid = true;
		WalletSteps.unlockByScan(main, "1000001");
		Host.waitFor("the pay menu", () -> WalletSteps.inDialog(R.id.alipay_rlyt) != null);
		WalletSteps.tap(WalletSteps.inDialog(R.id.alipay_rlyt));
		// Three orders in total: the second top-up adds one.
		WalletSteps.waitForOrders(3);
		Host.server().confirmPayments(mobile);
		assertEquals("99.00", WalletSteps.account().getString("deposit"));
	}
}
