package com.zenlanor.xiyou.cyou.module.wallet;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.TestPayResults;
import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DepositTopUpTest {

	@Test
	public void aDepositBelowTheAskedOneIsToppedUpStraightFromTheUnlock() {
		String mobile = Host.login();
		Host.authIdCard();
		WalletSteps.payDeposit(mobile, 50);
		MainActivity main = WalletSteps.startMain(30.2800, 120.1600);

		WalletSteps.unlockByScan(main, "1000001");
		TextView title = (TextView) WalletSteps.inDialog(R.id.tv_title);
		assertEquals("Please pay the deposit first", title.getText().toString());
		WalletSteps.tap(WalletSteps.inDialog(R.id.alipay_rlyt));
		Host.run(500);
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
		assertEquals("50.00", WalletSteps.account().getString("deposit"));

		TestPayResults.answerPaid = true;
		WalletSteps.unlockByScan(main, "1000001");
		WalletSteps.tap(WalletSteps.inDialog(R.id.alipay_rlyt));
		Host.run(500);
		Host.server().confirmPayments(mobile);
		assertEquals("99.00", WalletSteps.account().getString("deposit"));
	}
}
