/*
 * Checks the two WeChat callback screens. Both must be exported in the manifest, because WeChat
 * opens them from another app. A payment result, paid or cancelled, becomes a WXPayResultEvent. A
 * denied sign-in posts nothing and closes its screen. One listener hears both event types, so a
 * stray ThirdAuthEvent would also change the counts checked.
 */
package com.zenlanor.xiyou.cyou.wxapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.bean.event.ThirdAuthEvent;
import com.zenlanor.xiyou.cyou.bean.event.WXPayResultEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeChatCallbacksTest {
	@Test
	public void weChatPayResultsArePostedForThePaymentAndARefusedSignInPostsNothing() throws Exception {
		PackageManager pm = Host.app().getPackageManager();
		// The flags come from the merged manifest through the package manager, so this fails if
		// either entry loses exported.
		assertTrue(pm.getActivityInfo(new ComponentName(Host.app(), WXPayEntryActivity.class), 0).exported);
		assertTrue(pm.getActivityInfo(new ComponentName(Host.app(), WXEntryActivity.class), 0).exported);
		// Hears what the callbacks post, as PayHelper and the red-packet screen would.
		Host.Events<Object> listener = new Host.Events<>(WXPayResultEvent.class, ThirdAuthEvent.class);

		WXPayEntryActivity pay = start(WXPayEntryActivity.class);
		PayResp paid = new PayResp();
		paid.errCode = BaseResp.ErrCode.ERR_OK;
		pay.onResp(paid);
		PayResp cancelled = new PayResp();
		cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		pay.onResp(cancelled);
		// The cancel is posted as well, as a failed result carrying the pay_cancelled text, not
		// dropped.
		assertEquals(2, listener.seen.size());
		assertTrue(((WXPayResultEvent) listener.seen.get(0)).isSuccess());
		assertEquals(Host.app().getString(R.string.pay_cancelled), ((WXPayResultEvent) listener.seen.get(1)).getErrorInfo());

		WXEntryActivity auth = start(WXEntryActivity.class);
		SendAuth.Resp denied = new SendAuth.Resp();
		denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
		auth.onResp(denied);
		// The count stays at 2 after the denial, which shows no ThirdAuthEvent was posted for it.
		assertEquals(2, listener.seen.size());
		assertTrue(auth.isFinishing());
	}

	/** The callback screen as WeChat opens it; the SDK hands it the result through onResp. */
	private static <T extends Activity> T start(Class<T> screen) {
		// setup runs create, start and resume, as when WeChat opens the screen with this explicit
		// intent.
		return Robolectric.buildActivity(screen, new Intent(Host.app(), screen)).setup().get();
	}
}
