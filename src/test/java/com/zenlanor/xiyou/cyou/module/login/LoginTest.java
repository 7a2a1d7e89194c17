/*
 * Drives the login dialog end to end on a started main screen. The user button opens the dialog,
 * and its protocol link must open the agreement page. A voice code is then requested for a fresh
 * number, and the test submits first a wrong code and then the one the server recorded. The wrong
 * attempt must leave the dialog ready for a retry with no token stored. The right one must close
 * the dialog, put the number in the drawer, log a new user on the server and unlock the drawer.
 */
package com.zenlanor.xiyou.cyou.module.login;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.module.setting.WebViewActivity;
import com.zenlanor.xiyou.cyou.util.BikeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void logInWithTheCodeSentAfterAWrongOne() {
		MainActivity main = Host.startMain(300);
		main.findViewById(R.id.btnUser).performClick();
		Host.run(300);
		Dialog window = LoginSteps.loginWindow(main);
		window.findViewById(R.id.btnProtocol).performClick();
		Intent page = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(BikeUtils.getApiBaseUrl(main) + "views/app/userAgreement.html", page.getStringExtra("URL"));
		Host.run(100);

		EditText mobile = window.findViewById(R.id.txtMobile);
		EditText code = window.findViewById(R.id.txtAuth);
		TextView voice = window.findViewById(R.id.btnGetVoiceAuth);
		String voiceLabel = voice.getText().toString();
		String number = Host.newMobile();
		mobile.setText(number);
		voice.performClick();
		Host.waitFor("the countdown", () -> "60 s".equals(voice.getText().toString()));
		String sent = Host.smsCode(number);
		// Builds a code that is surely wrong by adding one to the sent code modulo 10000 and
		// zero-padding it to four digits, so 0042 becomes 0043 and 9999 wraps to 0000.
		code.setText(String.format("%04d", (Integer.parseInt(sent) + 1) % 10000));
		window.findViewById(R.id.btnSubmit).performClick();
		Host.waitFor("the server's answer", () -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
		Host.run(100);
		// After the rejection, the voice button's countdown must be back to its first label and
		// the mobile field enabled again, or the user could not ask for another code.
		assertEquals(voiceLabel, voice.getText().toString());
		assertTrue(mobile.isEnabled());
		assertNull(AppDataCache.getUserToken(main));

		code.setText(sent);
		window.findViewById(R.id.btnSubmit).performClick();
		Host.waitFor("the drawer", () -> number.equals(((TextView) main.findViewById(R.id.txtName)).getText().toString()));
		assertEquals("Logged in", ShadowToast.getTextOfLatestToast());
		assertNull(LoginSteps.loginWindow(main));
		// The server log must pair the stored token with the number, which shows that the
		// successful submit created the account.
		assertTrue(Host.server().getLog().contains("New user " + AppDataCache.getStoredToken(main) + " for " + number));
		DrawerLayout drawer = main.findViewById(R.id.drawerView);
		assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(main.findViewById(R.id.slideFragment)));
	}
}
