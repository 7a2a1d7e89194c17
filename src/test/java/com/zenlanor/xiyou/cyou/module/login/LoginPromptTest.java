/*
 * Tests two ways a session ends. After a logout on the server, the next user action brings up the
 * login dialog and locks the drawer closed. After the user logs in again, a login for the same
 * mobile from another client id logs this app out and shows a hint dialog.
 */
package com.zenlanor.xiyou.cyou.module.login;

import android.app.Dialog;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class LoginPromptTest {

	@Test
	public void anExpiredSessionAsksForLoginAndALoginElsewhereLogsOutWithAHint() {
		String mobile = Host.login();
		MainActivity main = Host.startMain(300);
		// The session is ended on the server, and the long click below is what surfaces this in
		// the app.
		Host.userCall("Logout");
		main.findViewById(R.id.btnUser).performLongClick();
		Host.waitFor("the login dialog", () -> LoginSteps.loginWindow(main) != null);
		assertFalse(CyouApplication.getInstance().isLoggedIn());
		DrawerLayout drawer = main.findViewById(R.id.drawerView);
		// While the login dialog is up, the side drawer is locked closed.
		assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(main.findViewById(R.id.slideFragment)));

		LoginSteps.logIn(LoginSteps.loginWindow(main), mobile);
		JSONObject code = new JSONObject();
		code.put("method", "GetVerifyCode");
		code.put("verifyMobile", mobile);
		// A fresh code is requested because the second login needs one.
		Host.call(code);
		JSONObject elsewhere = new JSONObject();
		elsewhere.put("method", "Login");
		elsewhere.put("mobile", mobile);
		elsewhere.put("verifyCode", Host.smsCode(mobile));
		// The different push client id stands for the second device.
		elsewhere.put("pushClientId", "another-device");
		Host.call(elsewhere);
		// The logout and the hint both arrive some time later, so both are polled together.
		Host.waitFor("the hint", () -> !CyouApplication.getInstance().isLoggedIn() && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog hint = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.login_another_device_hint),
				((TextView) hint.findViewById(android.R.id.message)).getText().toString());
	}
}
