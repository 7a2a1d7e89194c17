/*
 * Checks the titles of the web page screen in two cases. The user agreement, opened from the login
 * dialog, keeps its fixed title even when the page reports one. A page opened from a push payload
 * uses the page's title once it is not empty. main builds the main screen from the given intent,
 * after allowing the map, and runs 500 ms so that the startup work finishes.
 */
package com.zenlanor.xiyou.cyou.module.setting;

import android.content.Intent;
import android.webkit.WebView;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.util.BikeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	private static MainActivity main(Intent intent) {
		Host.allowMap();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		Host.run(500);
		return main;
	}

	@Test
	public void agreementFromTheLoginDialogKeepsItsTitle() {
		MainActivity main = main(new Intent(Host.app(), MainActivity.class));
		// Clears the activities started during setup, so the one opened by the protocol link is
		// the next started activity.
		shadowOf(Host.app()).clearNextStartedActivities();
		main.findViewById(R.id.btnUser).performClick();
		Host.run(100);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnProtocol).performClick();
		WebViewActivity page = Host.startNext(WebViewActivity.class);
		assertEquals(BikeUtils.getApiBaseUrl(main) + "views/app/userAgreement.html", shadowOf(page.webView).getLastLoadedUrl());

		// A title reported by the page does not replace the user agreement title.
		shadowOf(page.webView).getWebChromeClient().onReceivedTitle(page.webView, "Page title");
		assertEquals(main.getString(R.string.user_agreement), page.toolBar.getTitleText().toString());
	}

	@Test
	public void pushedLinkTakesThePageTitleOnceThePageHasOne() {
		// The page URL is served from the local test server's port and passed in the push
		// payload's msgUrl.
		String url = "http://127.0.0.1:" + Host.server().getPort() + "/pages/spring.html";
		main(new Intent(Host.app(), MainActivity.class)
				.putExtra("NotificationData", "{\"pushMsg\":\"pushMsg\",\"title\":\"Spring\",\"msgUrl\":\"" + url + "\"}"));
		WebViewActivity page = Host.startNext(WebViewActivity.class);
		assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
		WebView view = page.webView;

		// An empty page title keeps the default activity-detail title; the next, non-empty title
		// replaces it.
		shadowOf(view).getWebChromeClient().onReceivedTitle(view, "");
		assertEquals(page.getString(R.string.biz_activity_detail), page.toolBar.getTitleText().toString());
		shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Spring riding week");
		assertEquals("Spring riding week", page.toolBar.getTitleText().toString());
	}
}
