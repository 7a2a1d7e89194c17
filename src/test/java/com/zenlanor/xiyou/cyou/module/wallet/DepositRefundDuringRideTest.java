/*
 * Tests that a deposit refund is refused while the rider has a ride running. It checks the toast,
 * the absence of a confirm dialog, and the deposit left on the server.
 */
package com.zenlanor.xiyou.cyou.module.wallet;

import android.widget.TextView;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.module.wallet.mywallet.MyWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DepositRefundDuringRideTest {

	@Test
	public void depositRefundIsRefusedWhileARideRuns() {
		Host.rider();
		// The ride is started on the server before the screen opens, so the wallet loads with a
		// running order.
		Host.startRide("1000001", 30.2800, 120.1600);
		MainActivity main = WalletSteps.startMain(30.2800, 120.1600);
		MyWalletActivity wallet = Host.open(main, R.id.btnMyWallet, MyWalletActivity.class);
		// The deposit shows as 99.00 yuan before the tap.
		Host.waitFor("the deposit", () -> ((TextView) wallet.findViewById(R.id.tv_my_deposite)).getText().toString().equals("99.00 yuan"));

		assertEquals(Host.app().getString(R.string.exists_unfinished_order_can_not_back_deposit),
				WalletSteps.tapForToast(wallet.findViewById(R.id.deposit_rlyt)));
		// No confirm button means the refund dialog never opened.
		assertNull(WalletSteps.inDialog(R.id.btn_disp));
		assertEquals("99.00", WalletSteps.account().getString("deposit"));
	}
}
