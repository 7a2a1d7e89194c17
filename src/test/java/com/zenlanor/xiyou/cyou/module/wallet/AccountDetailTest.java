/*
 * Tests the bills list reached from the wallet. It checks that the newest bill comes first and
 * that scrolling to the end loads the next page.
 */
package com.zenlanor.xiyou.cyou.module.wallet;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.module.wallet.accountdetail.AccountDetailActivity;
import com.zenlanor.xiyou.cyou.module.wallet.mywallet.MyWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AccountDetailTest {

	@Test
	public void billsListNewestFirstAndLoadTheNextPageAtTheEnd() {
		String mobile = Host.rider();
		// Recharges of 1 to 30 yuan, one each, so the newest bill is the 30-yuan one.
		for (int i = 1; i <= 30; i++) {
			Host.recharge(mobile, i);
		}
		MainActivity main = WalletSteps.startMain(30.2800, 120.1600);
		MyWalletActivity wallet = Host.open(main, R.id.btnMyWallet, MyWalletActivity.class);
		AccountDetailActivity bills = Host.open(wallet, R.id.btnRight, AccountDetailActivity.class);
		RecyclerView list = ((com.zenlanor.xiyou.cyou.view.RefreshableRecyclerView) bills.findViewById(R.id.refreshView)).getRecyclerView();
		// The first page holds 30 bills.
		Host.waitFor("the first page", () -> list.getAdapter().getItemCount() == 30);
		Host.run(100);
		TextView amount = list.getChildAt(0).findViewById(R.id.tv_money_detail);
		assertEquals("+30.00", amount.getText().toString());

		// Scrolling past the end must bring the count to 31.
		list.scrollBy(0, 100000);
		Host.waitFor("the next page", () -> list.getAdapter().getItemCount() == 31);
	}
}
