/*
 * Follows red-packet cash from a treasure ride through the wallet. A rider with 10 recharged rides
 * the treasure bike to its task point and earns 2.50 cash. Starting a deposit to Alipay only
 * prepares a third-party sign-in and leaves the cash alone. Submitting and confirming moves the
 * cash into the riding balance, disables the submit button and offers a share dialog whose WeChat
 * option reports that WeChat is not installed. The detail screen then lists one cash entry of 2.50
 * with its state shown.
 */
package com.zenlanor.xiyou.cyou.module.redpacket;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.module.redpacket.detail.RedPacketDetailActivity;
import com.zenlanor.xiyou.cyou.module.redpacket.mypacket.RedPacketActivity;
import com.zenlanor.xiyou.cyou.module.wallet.WalletSteps;
import com.zenlanor.xiyou.cyou.module.wallet.mywallet.MyWalletActivity;
import com.zenlanor.xiyou.cyou.view.RefreshableRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

	@Test
	public void cashFromATreasureRideStaysWithoutAlipayAndMovesToTheRidingBalance() {
		String mobile = Host.rider();
		Host.recharge(mobile, 10);
		// a ride on the treasure bike that ends at its task point (the big park)
		Host.ride("1000004", 30.2790, 120.1612);
		MainActivity main = WalletSteps.startMain(30.2800, 120.1600);
		MyWalletActivity wallet = Host.open(main, R.id.btnMyWallet, MyWalletActivity.class);
		RedPacketActivity packet = Host.open(wallet, R.id.red_packet_rlyt, RedPacketActivity.class);
		TextView cash = packet.findViewById(R.id.tv_packet_money);
		// The cash label fills in after a server round trip, so the test waits for the exact text.
		Host.waitFor("the cash", () -> cash.getText().toString().equals("2.50 yuan"));

		WalletSteps.tap(packet.findViewById(R.id.tv_packet_deposit));
		// Only Alipay is offered in the deposit dialog; the WeChat row is hidden.
		assertEquals(View.GONE, WalletSteps.inDialog(R.id.wei_xin_rlyt).getVisibility());
		WalletSteps.tap(WalletSteps.inDialog(R.id.alipay_rlyt));
		Host.waitFor("the sign-in order", () -> Host.server().getLog().contains("Third-party sign-in prepared for " + mobile));
		// Preparing the sign-in does not withdraw anything, so the account still holds 2.50 cash.
		Host.run(300);
		assertEquals("2.50", WalletSteps.account().getString("cash"));

		WalletSteps.tap(packet.findViewById(R.id.submit_btn));
		WalletSteps.tap(WalletSteps.alert().getButton(DialogInterface.BUTTON_POSITIVE));
		Host.waitFor("the share offer", () -> WalletSteps.inDialog(R.id.share_tv) != null);
		assertEquals("0.00", WalletSteps.account().getString("cash"));
		// The 10 recharged plus the 2.50 cash gives 10.50 in the riding balance.
		assertEquals("10.50", WalletSteps.account().getString("balance"));
		Host.waitFor("no cash left", () -> cash.getText().toString().equals("0.00 yuan"));
		// With no cash left, the submit button is disabled.
		assertFalse(packet.findViewById(R.id.submit_btn).isEnabled());
		WalletSteps.tap(WalletSteps.inDialog(R.id.share_tv));
		assertEquals(Host.app().getString(R.string.wechat_not_install_simple_hint),
				WalletSteps.tapForToast(WalletSteps.inDialog(R.id.tv_weixin)));

		RedPacketDetailActivity detail = Host.open(packet, R.id.tv_packet_detail, RedPacketDetailActivity.class);
		RecyclerView list = ((RefreshableRecyclerView) detail.findViewById(R.id.refreshView)).getRecyclerView();
		// The list may bind its row after the child appears, so the wait needs both one child and
		// its money view.
		Host.waitFor("the cash box", () -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.tv_money_detail) != null);
		assertEquals("2.50", ((TextView) list.getChildAt(0).findViewById(R.id.tv_money_detail)).getText().toString());
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_state_detail).getVisibility());
	}
}
