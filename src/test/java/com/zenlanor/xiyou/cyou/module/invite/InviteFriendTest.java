/*
 * Tests the invite screen's web page and its JavaScript bridge named cyouPlus. The page loads from
 * the app's mobile base URL. The test calls into the bridge through fromPage, which runs each call
 * on a separate thread, as a page script would. getUserId answers by loading a javascript: URL
 * that passes the stored token to the named callback. share shows a parse-failure toast for bad
 * JSON and the share dialog for good JSON.
 */
package com.zenlanor.xiyou.cyou.module.invite;

import android.os.Handler;
import android.os.HandlerThread;
import android.webkit.WebView;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.util.BikeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendTest {

	@Test
	public void invitePageGetsTheUserIdAndSharesThroughTheBridge() throws Exception {
		Host.login();
		MainActivity main = Host.settledMain();
		main.findViewById(R.id.btnInvite).performClick();
		InviteFriendActivity invite = Host.startNext(InviteFriendActivity.class);
		WebView page = invite.findViewById(R.id.webView);
		assertEquals(BikeUtils.getMobileBaseUrl(main) + "views/app/shareUserOut.html", shadowOf(page).getLastLoadedUrl());

		Object bridge = shadowOf(page).getJavascriptInterface("cyouPlus");
		fromPage(bridge, "getUserId", "{}", "gotUserId");
		Host.run(100);
		// The callback name given as the second argument becomes the function called, with the
		// stored token as its argument.
		assertEquals("javascript:gotUserId(" + AppDataCache.getStoredToken(main) + ")", shadowOf(page).getLastLoadedUrl());

		fromPage(bridge, "share", "not json");
		// Bad JSON is reported at once, with no looper run needed before the toast is read.
		assertEquals(main.getString(R.string.parse_data_fail), ShadowToast.getTextOfLatestToast());
		fromPage(bridge, "share", "{\"title\":\"Ride with me\",\"linkTo\":\"http://example.com/i\"}");
		Host.run(100);
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_weixin));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The page's script calls the bridge on the web view's own bridge thread. */
	private static void fromPage(final Object bridge, final String method, final String... args) throws Exception {
		// A HandlerThread stands in for the web view's bridge thread, so bridge methods do not run
		// on the test's main thread.
		HandlerThread thread = new HandlerThread("JavaBridge");
		thread.start();
		final CountDownLatch done = new CountDownLatch(1);
		final Exception[] failure = new Exception[1];
		new Handler(thread.getLooper()).post(() -> {
			try {
				// Every argument is a String, so the method is looked up with that many String
				// parameter types; a bridge method with other parameter types would not be found.
				Class<?>[] types = new Class<?>[args.length];
				java.util.Arrays.fill(types, String.class);
				java.lang.reflect.Method call = bridge.getClass().getMethod(method, types);
				call.setAccessible(true);
				call.invoke(bridge, (Object[]) args);
			} catch (Exception e) {
				failure[0] = e;
			}
			done.countDown();
		});
		// The test fails if the call has not finished within ten seconds.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		thread.quit();
		if (failure[0] != null) {
			throw failure[0];
		}
	}
}
