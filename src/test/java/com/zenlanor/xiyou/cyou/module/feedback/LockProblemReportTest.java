/*
 * Covers reporting a lock that would not close during a running trip. The report screen names the
 * ridden bike and keeps submit disabled until a photo is taken. It allows one photo, after which
 * the camera button is hidden. Submitting closes the trip on the server, marks the cached current
 * order as a lock failure with the server's fare, and starts the lock service with the ForceFinish
 * command.
 */
package com.zenlanor.xiyou.cyou.module.feedback;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;
import com.zenlanor.xiyou.cyou.module.bluetooth.BluetoothService;
import com.zenlanor.xiyou.cyou.module.feedback.lockproblem.LockProblemReportActivity;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockProblemReportTest {

	@Test
	public void lockClosingFailureReportNeedsAPhotoAndEndsTheTrip() {
		Host.rider();
		Host.startRide("1000001", 30.2805, 120.1603);
		MainActivity main = Host.buildMainAt(30.2806, 120.1604, 2000);
		// The current order is cached some time after the screen builds, so its id is read only
		// after this wait.
		Host.waitFor("the running trip", () -> AppDataCache.getCurrentOrder(main) != null);
		long orderId = AppDataCache.getCurrentOrder(main).getOrderId();

		main.findViewById(R.id.txtHasProblem).performClick();
		LockProblemReportActivity report = Host.startNext(LockProblemReportActivity.class);
		// The token fetch must end before the form is used.
		FeedbackSteps.waitForUploadToken();
		assertEquals("Bike 1000001", ((TextView) report.findViewById(R.id.tv_just_use_lock_no)).getText().toString());
		View submit = report.findViewById(R.id.tv_submit);
		assertFalse("no photo yet", submit.isEnabled());

		report.findViewById(R.id.tib_camera).performClick();
		Host.run(100);
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.item_toke_photo).performClick();
		FeedbackSteps.takePhoto(report);
		assertTrue(submit.isEnabled());
		// The camera button hides once a photo is attached, which caps the report at one photo.
		assertFalse("one photo at most", report.findViewById(R.id.tib_camera).isShown());

		// Emptying the record of started services makes the service read at the end the one that
		// the submit started.
		shadowOf(Host.app()).clearStartedServices();
		submit.performClick();
		Host.waitFor("the report to close", report::isFinishing);
		// The order is read back from the server, so its closed state is checked where it is
		// stored and not only in the app's cache.
		JSONObject order = Host.userCall("GetBikeOrderInfo", "orderId", orderId).getJSONObject("orderInfo");
		assertEquals("\u5df2\u5173\u95ed", order.getString("orderState"));
		OrderInfo current = AppDataCache.getCurrentOrder(main);
		assertTrue(current.isLockFail());
		// The cached fare must equal the server's realPayFee string exactly.
		assertEquals(order.getString("realPayFee"), current.getRealPayFee());
		assertEquals(Integer.valueOf(-1), AppDataCache.getBalance(main));
		// The forced finish goes on in the lock service, which stops at the hidden key names.
		Intent finish = shadowOf(Host.app()).getNextStartedService();
		assertEquals(BluetoothService.class.getName(), finish.getComponent().getClassName());
		assertEquals(AppConstants.BluetoothCommand.ForceFinish.name(), finish.getAction());
	}
}
