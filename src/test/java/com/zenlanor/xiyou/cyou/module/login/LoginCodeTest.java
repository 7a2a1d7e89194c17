/*
 * Tests the verification-code buttons of the login dialog. A ten-digit number leaves both the SMS
 * and voice buttons disabled, while a valid new number enables them. Tapping SMS starts a
 * countdown in seconds on that button and sends a code. It also locks the voice button and the
 * mobile field.
 */
package com.zenlanor.xiyou.cyou.module.login;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginCodeTest {

	@Test
	public void getCodeCountsDownOnThePressedButtonAndLocksTheOtherAndTheMobile() {
		MainActivity main = Host.startMain(300);
		main.findViewById(R.id.btnUser).performClick();
		Host.run(300);
		Dialog window = LoginSteps.loginWindow(main);
		EditText mobile = window.findViewById(R.id.txtMobile);
		TextView sms = window.findViewById(R.id.btnGetAuth);
		TextView voice = window.findViewById(R.id.btnGetVoiceAuth);
		mobile.setText("1390000123");
		// 1390000123 has only ten digits, so neither code button is enabled.
		assertFalse(sms.isEnabled());
		assertFalse(voice.isEnabled());

		String number = Host.newMobile();
		mobile.setText(number);
		assertTrue(sms.isEnabled() && voice.isEnabled());
		String voiceLabel = voice.getText().toString();
		sms.performClick();
		Host.waitFor("the countdown", () -> "60 s".equals(sms.getText().toString()));
		assertNotNull(Host.smsCode(number));
		// The pressed button stops taking clicks while it counts, and the voice button is disabled
		// yet keeps its label.
		assertFalse(sms.isClickable());
		assertFalse(voice.isEnabled());
		assertEquals(voiceLabel, voice.getText().toString());
		assertFalse(mobile.isEnabled());
		// The countdown goes down by one second at each tick.
		Host.waitFor("the next second", () -> "59 s".equals(sms.getText().toString()));
	}
}
