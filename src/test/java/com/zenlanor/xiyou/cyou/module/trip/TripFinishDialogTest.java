/*
 * Tests the trip-finish dialog's figures for two saved orders. Each call to show stores an order
 * in AppDataCache, opens the dialog through showOnce, and returns the latest dialog. The close
 * button must run the callback passed in, which flips the closed field.
 */
package com.zenlanor.xiyou.cyou.module.trip;

import android.app.Activity;
import android.app.Dialog;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;
import com.zenlanor.xiyou.cyou.bean.model.UserInfo;
import com.zenlanor.xiyou.cyou.module.bluetooth.BluetoothDisabledHintActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TripFinishDialogTest {
	/**
	 * Set by the close callback handed to showOnce; the first case asserts it after the close
	 * button is tapped.
	 */
	private boolean closed;

	/**
	 * The start time is fixed, so the riding time depends only on end. fee and fine are the real
	 * pay fee and the punish fee as the order stores them.
	 */
	private Dialog show(Activity activity, long orderId, String end, String fee, String fine, int distance) {
		OrderInfo order = new OrderInfo();
		order.setOrderId(orderId);
		order.setStartTime("2024-05-01 10:00:00");
		order.setEndTime(end);
		order.setRealPayFee(fee);
		order.setPunishFee(fine);
		order.setDistance(distance);
		AppDataCache.saveOrder(order);
		TripFinishDialog.showOnce(activity, null, () -> closed = true, false);
		Host.run(100);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void finishDialogShowsMinutesCostDistanceAndCarbon() {
		// A plain activity hosts the dialog. The token and a user with the same id are stored
		// before any order is shown.
		Activity activity = Robolectric.buildActivity(BluetoothDisabledHintActivity.class).setup().get();
		AppDataCache.setStoredToken(activity, "10001");
		UserInfo user = new UserInfo();
		user.setUserId("10001");
		AppDataCache.setUser(activity, user);

		// 61 seconds of riding shows as 2 minutes, and 20 seconds in the second case shows as 1
		// minute. Both fit rounding up to whole minutes.
		Dialog dialog = show(activity, 1, "2024-05-01 10:01:01", "5.5", "2", 1234);
		assertEquals("2 min", Host.text(dialog.getWindow().getDecorView(), R.id.txtRidingTime));
		assertEquals("3 yuan + 2 yuan fine", Host.text(dialog.getWindow().getDecorView(), R.id.txtRidingCost));
		// 1234 m shows in kilometres with two decimals and 124 g of carbon. 999 m below stays in
		// metres with 100 g.
		assertEquals("1.23 km", Host.text(dialog.getWindow().getDecorView(), R.id.txtDistance));
		assertEquals("124 g", Host.text(dialog.getWindow().getDecorView(), R.id.txtReducedCarbon));
		dialog.findViewById(R.id.btnClose).performClick();
		Host.run(100);
		assertTrue(closed);

		// A new order id is used for the second dialog. A fine of "0.00" leaves only the fare in
		// the cost line.
		dialog = show(activity, 2, "2024-05-01 10:00:20", "1.00", "0.00", 999);
		assertEquals("1 min", Host.text(dialog.getWindow().getDecorView(), R.id.txtRidingTime));
		assertEquals("1 yuan", Host.text(dialog.getWindow().getDecorView(), R.id.txtRidingCost));
		assertEquals("999 m", Host.text(dialog.getWindow().getDecorView(), R.id.txtDistance));
		assertEquals("100 g", Host.text(dialog.getWindow().getDecorView(), R.id.txtReducedCarbon));
	}
}
