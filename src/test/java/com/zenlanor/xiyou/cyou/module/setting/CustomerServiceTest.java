/*
 * Checks that the customer service page opens both from the drawer button and from the trip help
 * menu, and that offline the drawer button only shows the bad-network toast and starts nothing.
 * assertServicePage takes the next started activity and checks that it loaded the customer service
 * page under the mobile base URL and has the customer service title.
 */
package com.zenlanor.xiyou.cyou.module.setting;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.util.BikeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

	private static void assertServicePage(MainActivity main) {
		MyCSActivity page = Host.startNext(MyCSActivity.class);
		assertEquals(BikeUtils.getMobileBaseUrl(main) + "views/app/customerService.html", shadowOf(page.webView).getLastLoadedUrl());
		assertEquals(main.getString(R.string.customer_service), page.toolBar.getTitleText().toString());
	}

	@Test
	public void drawerAndTripHelpMenuOpenTheServicePage() {
		Host.login();
		MainActivity main = Host.settledMain();
		main.findViewById(R.id.btnCS).performClick();
		assertServicePage(main);

		main.findViewById(R.id.btnAction).performClick();
		Host.run(100);
		// The help menu from btnAction is a dialog, so its service button is found through the
		// latest dialog after a short run.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCS).performClick();
		assertServicePage(main);
	}

	@Test
	public void drawerButtonOfflineOnlyTellsTheNetworkIsDown() {
		Host.login();
		MainActivity main = Host.settledMain();
		ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network info reads as no connection at all.
		shadowOf(network).setActiveNetworkInfo(null);
		main.findViewById(R.id.btnCS).performClick();
		assertEquals(main.getString(R.string.bad_network_hint), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
	}
}
