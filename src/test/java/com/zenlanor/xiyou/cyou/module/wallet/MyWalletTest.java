/*
 * Tests the wallet's balance and deposit rows and both refunds. A balance refund needs a confirm
 * and then a submitted notice. A deposit refund goes through a dialog button and then hides the
 * deposit row.
 */
package com.zenlanor.xiyou.cyou.module.wallet;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.module.wallet.mywallet.MyWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyWalletTest {

	@Test
	public void walletShowsBalanceAndDepositAndRefundsBoth() {
		String mobile = Host.rider();
		Host.recharge(mobile, 20);
		MainActivity main = WalletSteps.startMain(30.2800, 120.1600);
		MyWalletActivity wallet = Host.open(main, R.id.btnMyWallet, MyWalletActivity.class);
		Host.waitFor("the deposit", () -> Host.text(wallet, R.id.tv_my_deposite).equals("99.00 yuan"));
		// The balance of 20 shows without decimals, unlike the deposit.
		assertEquals("20", Host.text(wallet, R.id.tv_my_balanc));

		WalletSteps.tap(wallet.findViewById(R.id.back_cash_rlyt));
		// The balance refund runs only after the alert's positive button.
		WalletSteps.tap(WalletSteps.alert().getButton(DialogInterface.BUTTON_POSITIVE));
		Host.waitFor("the refund notice", () -> ((TextView) WalletSteps.alert().findViewById(android.R.id.message))
				.getText().toString().equals(Host.app().getString(R.string.back_cash_submitted_info)));
		// The server balance drops to 0.00 once the refund is submitted.
		assertEquals("0.00", WalletSteps.account().getString("balance"));

		WalletSteps.tap(wallet.findViewById(R.id.deposit_rlyt));
		assertEquals(Host.app().getString(R.string.refund_success), WalletSteps.tapForToast(WalletSteps.inDialog(R.id.btn_disp)));
		assertEquals("0.00", WalletSteps.account().getString("deposit"));
		// The row hides after the refund.
		Host.waitFor("the deposit row gone", () -> wallet.findViewById(R.id.deposit_rlyt).getVisibility() == View.GONE);
	}
}
