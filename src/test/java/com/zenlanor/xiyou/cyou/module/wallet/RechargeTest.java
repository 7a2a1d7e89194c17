/*
 * Tests a recharge from the wallet. Submitting before the amounts load warns that the amount is
 * zero. An Alipay failure leaves the balance at 0.00. A paid answer, confirmed on the server,
 * updates the wallet once the recharge screen's result returns.
 */
package com.zenlanor.xiyou.cyou.module.wallet;

import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.TestPayResults;
import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.module.wallet.mywallet.MyWalletActivity;
import com.zenlanor.xiyou.cyou.module.wallet.recharge.RechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	@Test
	public void rechargeStaysUnpaidUntilThePaymentGoesThrough() {
		String mobile = Host.rider();
		MainActivity main = WalletSteps.startMain(30.2800, 120.1600);
		MyWalletActivity wallet = Host.open(main, R.id.btnMyWallet, MyWalletActivity.class);
		WalletSteps.tap(wallet.findViewById(R.id.btn_recharge));
		// The screen is built from the started intent and not made visible yet. This way the
		// submit tap lands before any amount is loaded.
		ActivityController<RechargeActivity> screen = Robolectric.buildActivity(RechargeActivity.class,
				shadowOf(Host.app()).getNextStartedActivity()).create().start().postCreate(null).resume();
		RechargeActivity recharge = screen.get();
		// tapped before the amounts arrive: none picked
		ShadowToast.reset();
		recharge.findViewById(R.id.submit_btn).performClick();
		screen.visible();
		assertEquals(Host.app().getString(R.string.recharge_value_can_not_be_0), ShadowToast.getTextOfLatestToast());

		ListView amounts = recharge.findViewById(R.id.lv_choose_money);
		// Four amounts are listed; the second one is picked.
		Host.waitFor("the amounts", () -> amounts.getChildCount() == 4);
		WalletSteps.tap(amounts.getChildAt(1).findViewById(R.id.recharge_item));
		WalletSteps.tap(recharge.findViewById(R.id.alipay_llyt));
		assertEquals(Host.app().getString(R.string.pay_failed), WalletSteps.tapForToast(recharge.findViewById(R.id.submit_btn)));
		assertEquals("0.00", WalletSteps.account().getString("balance"));

		TestPayResults.answerPaid = true;
		assertEquals(Host.app().getString(R.string.pay_success), WalletSteps.tapForToast(recharge.findViewById(R.id.submit_btn)));
		assertTrue(recharge.isFinishing());
		// The server's balance changes only after confirmation, which comes before the result is
		// returned to the wallet.
		Host.server().confirmPayments(mobile);
		Host.returnResult(wallet, recharge);
		// The wallet must show 22 once the returned result reloads it.
		Host.waitFor("the new balance", () -> ((TextView) wallet.findViewById(R.id.tv_my_balanc)).getText().toString().equals("22"));
	}
}
