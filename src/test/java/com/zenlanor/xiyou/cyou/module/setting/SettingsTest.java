/*
 * Checks the settings screen's links and logout. openSettings logs in, settles the main screen,
 * checks that its left drawer is unlocked and opens settings. confirmLogout taps logout and
 * accepts the confirmation dialog. A successful logout finishes the settings screen and locks the
 * drawer closed. When the logout request gets no answer, the user stays logged in, settings stay
 * open and the drawer stays unlocked.
 */
package com.zenlanor.xiyou.cyou.module.setting;

import android.content.DialogInterface;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.app.CyouConfigKey;
import com.zenlanor.xiyou.cyou.bean.http.BaseHttpParams;
import com.zenlanor.xiyou.cyou.common.util.ConfigUtil;
import com.zenlanor.xiyou.cyou.f.activity.AboutCyouActivity;
import com.zenlanor.xiyou.cyou.f.activity.DepositExplainActivity;
import com.zenlanor.xiyou.cyou.f.utils.Constant;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Set by openSettings and read by drawerLockMode, so drawerLockMode only works after
	 * openSettings has run.
	 */
	private MainActivity main;

	private SettingActivity openSettings() {
		Host.login();
		main = Host.settledMain();
		// Logged in, the left drawer is unlocked; after a successful logout it is locked closed.
		assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawerLockMode());
		main.findViewById(R.id.btnSetting).performClick();
		return Host.startNext(SettingActivity.class);
	}

	private int drawerLockMode() {
		return ((DrawerLayout) main.findViewById(R.id.drawerView)).getDrawerLockMode(Gravity.LEFT);
	}

	private static void confirmLogout(SettingActivity settings) {
		settings.findViewById(R.id.tv_logout).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void settingsOpenAboutAndTheAgreementAndLogOut() {
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.ll_about_cyou).performClick();
		Host.startNext(AboutCyouActivity.class);
		settings.findViewById(R.id.ll_user_index).performClick();
		WebViewActivity agreement = Host.startNext(WebViewActivity.class);
		assertEquals(Constant.USER_INDEX_WEB, shadowOf(agreement.webView).getLastLoadedUrl());
		settings.findViewById(R.id.ll_deposit_explain).performClick();
		Host.startNext(DepositExplainActivity.class);

		confirmLogout(settings);
		Host.waitFor("the logout", () -> !CyouApplication.getInstance().isLoggedIn());
		assertTrue(settings.isFinishing());
		assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerLockMode());
	}

	@Test
	public void logoutWithoutAnAnswerKeepsTheUserLoggedIn() {
		SettingActivity settings = openSettings();
		// Points the API host at port 1 of the loopback address and rebuilds the base URL before
		// logging out, so the logout request gets no answer.
		ConfigUtil.putString(Host.app(), CyouConfigKey.CustomENVHost, "127.0.0.1:1/");
		BaseHttpParams.resetURL();
		confirmLogout(settings);
		// An ApiClient log entry marks the failed request; the extra 100 ms lets its handling
		// finish before the logged-in state is checked.
		Host.waitFor("the failed request", () -> !ShadowLog.getLogsForTag("ApiClient").isEmpty());
		Host.run(100);
		assertTrue(CyouApplication.getInstance().isLoggedIn());
		assertFalse(settings.isFinishing());
		assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawerLockMode());
	}
}
