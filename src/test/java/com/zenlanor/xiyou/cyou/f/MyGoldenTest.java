/*
 * Tests the address form for a logged-in user. A filled form reaches the server, which logs the
 * district and detail joined under the user's mobile, and a success toast appears. An empty form
 * gets the failure toast.
 */
package com.zenlanor.xiyou.cyou.f;

import android.content.Intent;
import android.widget.EditText;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.f.activity.MyGoldenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyGoldenTest {

	private static void submit(String district, String detail) {
		MyGoldenActivity screen = Robolectric.buildActivity(MyGoldenActivity.class,
				new Intent(Host.app(), MyGoldenActivity.class)).setup().get();
		((EditText) screen.findViewById(R.id.et_district)).setText(district);
		((EditText) screen.findViewById(R.id.et_detail_district)).setText(detail);
		screen.findViewById(R.id.btn_commit).performClick();
		// The answer arrives from the network, so the test waits, up to 30 s of real time, until
		// any toast has appeared.
		Host.waitFor("the answer", () -> ShadowToast.getLatestToast() != null);
	}

	@Test
	public void addressIsSentWithTheUsersToken() {
		String mobile = Host.login();
		// The trailing space in the district makes the joined log text come out as "West Lake " +
		// "No. 1 Park Road" = "West Lake No. 1 Park Road".
		submit("West Lake ", "No. 1 Park Road");
		assertEquals("寄送成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.server().getLog().contains("Post address for " + mobile + ": West Lake No. 1 Park Road"));
	}

	@Test
	public void emptyAddressIsRefused() {
		Host.login();
		submit("", "");
		assertEquals("失败.请重新填写地址或者重新登录", ShadowToast.getTextOfLatestToast());
	}
}
