/*
 * Checks the ID-card form of real-name verification: submit becomes enabled only once the number
 * reaches 18 characters. A successful submission closes the screen and swaps the main screen's
 * name icon from unverified to verified.
 */
package com.zenlanor.xiyou.cyou.module.auth;

import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.module.auth.idcard.RealNameAutActivity;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.module.wallet.WalletSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RealNameAuthTest {

	@Test
	public void anIdCardOf18CharactersVerifiesTheNameAnd17DoNot() {
		Host.login();
		MainActivity main = WalletSteps.startMain(30.2800, 120.1600);
		TextView name = main.findViewById(R.id.txtName);
		// Index 1 of the compound drawables is the top one, and before verification it must come
		// from icon_unauth.
		assertEquals(R.drawable.icon_unauth, shadowOf(name.getCompoundDrawables()[1]).getCreatedFromResId());
		RealNameAutActivity auth = Host.open(main, R.id.txtName, RealNameAutActivity.class);
		TextView title = auth.findViewById(R.id.relname_title_tb).findViewById(R.id.txtTitle);
		// Waits for the title text, which appears once the user has loaded, before typing into the
		// form.
		Host.waitFor("the user", () -> title.getText().length() > 0);
		TextView submit = auth.findViewById(R.id.tv_certification);
		((EditText) auth.findViewById(R.id.et_id_card_name)).setText("Test Rider");
		((EditText) auth.findViewById(R.id.et_ic_card_no)).setText("11010119900307123");
		// The number here is 17 characters long, one short, so submit stays off; appending X makes
		// 18 and turns it on.
		assertFalse(submit.isEnabled());
		((EditText) auth.findViewById(R.id.et_ic_card_no)).append("X");
		assertTrue(submit.isEnabled());

		assertEquals(Host.app().getString(R.string.auth_success), WalletSteps.tapForToast(submit));
		assertTrue(auth.isFinishing());
		// The icon changes some time after the screen closes, so it is polled until it matches
		// rather than checked once.
		Host.waitFor("the auth icon", () -> {
			Drawable icon = name.getCompoundDrawables()[1];
			return shadowOf(icon).getCreatedFromResId() == R.drawable.icon_auth;
		});
	}
}
