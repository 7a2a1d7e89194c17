/*
 * Tests BikeUtils, the helper that reads a bike id from what the user scanned or typed. It also
 * picks the next screen when an unlock is refused with a result code. The id checks feed URLs
 * built with RadixUtils' base-62 form of the number and compare the id that comes back. The
 * result-code checks call handleResultCode on a live activity and then read the next started
 * intent from the shadow application.
 */
package com.zenlanor.xiyou.cyou.util;

import android.app.Activity;
import android.content.Intent;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.bean.model.DepositInfo;
import com.zenlanor.xiyou.cyou.common.util.RadixUtils;
import com.zenlanor.xiyou.cyou.module.auth.idcard.RealNameAutActivity;
import com.zenlanor.xiyou.cyou.module.bluetooth.BluetoothDisabledHintActivity;
import com.zenlanor.xiyou.cyou.module.wallet.recharge.DepositRechargeActivity;
import com.zenlanor.xiyou.cyou.module.wallet.recharge.RechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BikeUtilsTest {
	private static final String PREFIX = "http://ridehub.example/b/";

	@Test
	public void bikeIdComesFromTheCodeUrlOrIsTheTypedNumber() {
		// A twelve-digit number turned into base 62 after the prefix comes back as the same
		// decimal id.
		assertEquals("100000000004", BikeUtils.extractBikeId(PREFIX + RadixUtils.convert("100000000004", 10, 62)));
		// The same URL form with a seven-digit number gives null, though the plain seven-digit
		// number is accepted when typed.
		assertNull(BikeUtils.extractBikeId(PREFIX + RadixUtils.convert("1000004", 10, 62)));
		// An extra path segment before the code makes the URL give no id.
		assertNull(BikeUtils.extractBikeId(PREFIX + "x/" + RadixUtils.convert("100000000004", 10, 62)));
		assertNull(BikeUtils.extractBikeId(PREFIX + "1~2"));
		assertEquals("1000004", BikeUtils.extractBikeId("1000004"));
		assertNull(BikeUtils.extractBikeId(""));
	}

	private static DepositInfo deposit(int deposit, int needPay) {
		DepositInfo info = new DepositInfo();
		info.setDeposit(deposit);
		info.setNeedPay(needPay);
		return info;
	}

	/**
	 * Pops the next started intent, so each check sees only what the call just before it started,
	 * and null when it started nothing.
	 */
	private static Intent started() {
		return shadowOf(Host.app()).getNextStartedActivity();
	}

	@Test
	public void refusedUnlockLeadsToRechargeDepositOrRealName() {
		Activity activity = Robolectric.buildActivity(BluetoothDisabledHintActivity.class).setup().get();

		// Code 1006 opens the recharge screen, and the lock number passed in travels as the LockNo
		// extra.
		BikeUtils.handleResultCode(activity, 1006, "1000004", null);
		Intent recharge = started();
		assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
		assertEquals("1000004", recharge.getStringExtra("LockNo"));

		// With deposit and needPay both 99, the whole deposit is owed, so the deposit payment
		// screen opens with NeedPay 99.
		BikeUtils.handleResultCode(activity, 1021, null, deposit(99, 99));
		Intent pay = started();
		assertEquals(DepositRechargeActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(99, pay.getIntExtra("NeedPay", 0));

		// Part of the deposit left to pay: paid at once, the payment id kept for its result.
		BikeUtils.handleResultCode(activity, 1021, null, deposit(99, 49));
		assertNull(started());
		assertNotNull(CyouApplication.getInstance().getPayload());

		BikeUtils.handleResultCode(activity, 1019, null, null);
		assertEquals(RealNameAutActivity.class.getName(), started().getComponent().getClassName());

		// Code 1103 starts no screen at all.
		BikeUtils.handleResultCode(activity, 1103, "1000004", null);
		assertNull(started());
	}
}
