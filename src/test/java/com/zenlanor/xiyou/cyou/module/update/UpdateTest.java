/*
 * Tests the update dialog over two starts of the main screen. The first offer is optional and can
 * be cancelled. The second is forced and hides cancel. A download tapped with no network shows a
 * hint and removes a leftover partial file. With the network back, the download completes and
 * opens the installer on the file. shownDialog runs the services the screen started and waits for
 * a showing UpdateDialog fragment.
 */
package com.zenlanor.xiyou.cyou.module.update;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.common.util.HashUtils;
import com.zenlanor.xiyou.cyou.common.util.StorageUtil;
import com.zenlanor.xiyou.cyou.module.main.MainActivity;
import com.zenlanor.xiyou.cyou.util.BikeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	@Test
	public void aNewVersionIsOfferedAndAForcedOneDownloadedAndOpenedForInstall() throws IOException {
		// The last argument marks whether the update is forced; false here lets the user cancel.
		Host.server().setUpdate("Faster unlocking", "apk/ridehub-2.0.apk", false);
		ActivityController<MainActivity> first = Host.buildMain();
		View offer = shownDialog(first.get());
		assertEquals("Faster unlocking", ((TextView) offer.findViewById(R.id.descrip_tv)).getText().toString());
		offer.findViewById(R.id.cancel_tv).performClick();
		Host.run(100);
		assertFalse(offer.isShown());
		// The first screen is torn down, so the second build is a fresh start that asks for
		// updates again.
		first.pause().stop().destroy();

		// The next start: the update is forced, and a download of an earlier try was left unfinished.
		Host.server().setUpdate("Faster unlocking", "apk/ridehub-2.0.apk", true);
		// The URL uses the local test server's port. The file path below is derived from that URL.
		String url = "http://127.0.0.1:" + Host.server().getPort() + "/apk/ridehub-2.0.apk";
		File apk = BikeUtils.getUpdateFile(HashUtils.getLocalPath(url));
		apk.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(apk)) {
			// A 100-byte file stands as an earlier, unfinished download at that path.
			out.write(new byte[100]);
		}
		MainActivity main = Host.buildMain().get();
		View forced = shownDialog(main);
		assertEquals(View.GONE, forced.findViewById(R.id.cancel_tv).getVisibility());

		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// The active network is kept so it can be restored after the no-network tap.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		forced.findViewById(R.id.down_load_tv).performClick();
		Host.run(100);
		assertEquals(main.getString(R.string.bad_network_hint), ShadowToast.getTextOfLatestToast());
		// After the failed attempt, the leftover partial file no longer exists.
		assertFalse(apk.exists());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		forced.findViewById(R.id.down_load_tv).performClick();
		// A one-slot array lets the lambda store the intent it finds.
		Intent[] started = new Intent[1];
		// Each pass takes the next started activity and keeps it if it is a view intent. Other
		// activities started meanwhile are skipped.
		Host.waitFor("the installer", () -> {
			Intent next = shadowOf(Host.app()).getNextStartedActivity();
			if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
				started[0] = next;
			}
			return started[0] != null;
		});
		Intent install = started[0];
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(StorageUtil.getFileUri(main, apk), install.getData());
		// 200 KiB is the full file, so the 100-byte leftover was not resumed from.
		assertEquals(200 * 1024, apk.length());
		assertEquals("Downloading… 100%", ((TextView) forced.findViewById(R.id.progress_tv)).getText().toString());
	}

	/** The update dialog's view, once an answer of the services the screen started carried the version. */
	private static View shownDialog(MainActivity main) {
		// The version check comes from started services, so they must run before the dialog can
		// appear.
		Host.runStartedServices();
		Host.waitFor("the update dialog", () -> dialog(main) != null);
		return dialog(main).getDialog().getWindow().getDecorView();
	}

	/**
	 * Returns the first UpdateDialog fragment whose dialog is showing, or null. A fragment that
	 * has no dialog yet is skipped.
	 */
	private static UpdateDialog dialog(MainActivity main) {
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof UpdateDialog && ((UpdateDialog) fragment).getDialog() != null
					&& ((UpdateDialog) fragment).getDialog().isShowing()) {
				return (UpdateDialog) fragment;
			}
		}
		return null;
	}
}
