/*
 * Tests the share dialog opened over a settled main screen for a logged-in user. When a package
 * named com.tencent.mm is installed, the WeChat button sends an ACTION_SEND intent to that package
 * carrying the title and link. When no app is installed, each of the four buttons shows its own
 * not-installed toast and no activity starts.
 */
package com.zenlanor.xiyou.cyou.dialog;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.bean.model.ShareInfo;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

	/**
	 * Shows the dialog with a fixed title and link, gives it 100 ms, clicks the given button on
	 * the latest dialog, then gives the click 100 ms to act.
	 */
	private static void share(MainActivity main, int button) {
		ShareInfo info = new ShareInfo();
		info.setTitle("Ride with me");
		info.setLinkTo("http://example.com/invite");
		ShareDialog.show(main, info);
		Host.run(100);
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		Host.run(100);
	}

	@Test
	public void shareToWeChatHandsTheLinkToTheWeChatApp() {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// A PackageInfo carrying only the package name is installed in the shadow package manager,
		// so the app sees WeChat as present.
		shadowOf(Host.app().getPackageManager()).installPackage(weChat);
		Host.login();
		MainActivity main = Host.settledMain();
		share(main, R.id.tv_weixin);
		Intent sent = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.tencent.mm", sent.getPackage());
		assertEquals("Ride with me", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		// Only the end of the text is pinned to the link; whatever the app puts before it is not
		// checked.
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://example.com/invite"));
	}

	@Test
	public void withoutTheAppsEachButtonGivesItsHint() {
		Host.login();
		MainActivity main = Host.settledMain();
		int[] buttons = {R.id.tv_weixin, R.id.tv_weixin_cricle, R.id.tv_qq, R.id.tv_qq_zone};
		// The hints run in step with the buttons: both WeChat buttons expect the same hint, QQ and
		// QZone each their own.
		int[] hints = {R.string.wechat_not_install_simple_hint, R.string.wechat_not_install_simple_hint,
				R.string.qq_not_install_hint, R.string.qzone_not_install_hint};
		for (int i = 0; i < buttons.length; i++) {
			share(main, buttons[i]);
			assertEquals(main.getString(hints[i]), ShadowToast.getTextOfLatestToast());
		}
		// None of the four clicks may have started an activity.
		assertEquals(null, shadowOf(Host.app()).getNextStartedActivity());
	}
}
