/*
 * Tests that unlocking without a deposit sends the rider to the deposit payment screen. Payment
 * then fails through WeChat and, at first, through Alipay; the deposit stays unpaid until a
 * payment succeeds and the server confirms it.
 */
package com.zenlanor.xiyou.cyou.module.wallet;

import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.TestPayResults;
import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.module.wallet.recharge.DepositRechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DepositTest {
	@Test
	public void unlockWithoutDepositOpensDepositPaymentWhichStaysUnpaidUntilPaid() {
		// A logged-in user with an ID check but no deposit.
		String mobile = Host.login();
		Host.authIdCard();
		MainActivity main = WalletSteps.startMain(30.2800, 120.1600);
		WalletSteps.unlockByScan(main, "1000001");
		assertEquals("Please pay the deposit first", ShadowToast.getTextOfLatestToast());
		DepositRechargeActivity deposit = Host.startNext(DepositRechargeActivity.class);
		TextView pay = deposit.findViewById(R.id.btn_recharged_money);
		// The pay button is enabled only once the user is loaded.
		Host.waitFor("the user", pay::isEnabled);
		// the deposit-free credit row needs the deposit config, which nothing loads
		assertEquals(View.GONE, deposit.findViewById(R.id.zhima_llyt).getVisibility());
		assertEquals("Pay 99 yuan deposit", pay.getText().toString());

		// The first tap uses the default channel and gets the WeChat-not-installed toast. Alipay
		// is picked next.
		assertEquals(Host.app().getString(R.string.wechat_not_install_hint), WalletSteps.tapForToast(pay));
		WalletSteps.tap(deposit.findViewById(R.id.alipay_llyt));
		// Until answerPaid is set, the Alipay answer is a failure and the server deposit stays
		// 0.00.
		assertEquals(Host.app().getString(R.string.pay_failed), WalletSteps.tapForToast(pay));
		assertEquals("0.00", WalletSteps.account().getString("deposit"));

		TestPayResults.answerPaid = true;
		assertEquals(Host.app().getString(R.string.pay_success), WalletSteps.tapForToast(pay));
		assertTrue(deposit.isFinishing());
		// The screen finishes with result code 1001 after a paid answer.
		assertEquals(1001, shadowOf(deposit).getResultCode());
		// The server's deposit changes only after the payments are confirmed.
		Host.server().confirmPayments(mobile);
		assertEquals("99.00", WalletSteps.account().getString("deposit"));
	}
}
