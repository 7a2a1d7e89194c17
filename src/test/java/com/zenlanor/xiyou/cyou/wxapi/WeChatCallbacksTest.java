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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeChatCallbacksTest {
	/** Hears what the callbacks post, as PayHelper and the red-packet screen would. */
	public static class Listener {
		final List<Object> events = new ArrayList<>();

		@Subscribe
		public void onPay(WXPayResultEvent event) {
			events.add(event);
		}

		@Subscribe
		public void onAuth(ThirdAuthEvent event) {
			events.add(event);
		}
	}

	@Test
	public void weChatPayResultsArePostedForThePaymentAndARefusedSignInPostsNothing() throws Exception {
		PackageManager pm = Host.app().getPackageManager();
		assertTrue(pm.getActivityInfo(new ComponentName(Host.app(), WXPayEntryActivity.class), 0).exported);
		assertTrue(pm.getActivityInfo(new ComponentName(Host.app(), WXEntryActivity.class), 0).exported);
		Listener listener = new Listener();
		EventBus.getDefault().register(listener);

		WXPayEntryActivity pay = start(WXPayEntryActivity.class);
		PayResp paid = new PayResp();
		paid.errCode = BaseResp.ErrCode.ERR_OK;
		pay.onResp(paid);
		PayResp cancelled = new PayResp();
		cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		pay.onResp(cancelled);
		assertEquals(2, listener.events.size());
		assertTrue(((WXPayResultEvent) listener.events.get(0)).isSuccess());
		assertEquals(Host.app().getString(R.string.pay_cancelled), ((WXPayResultEvent) listener.events.get(1)).getErrorInfo());

		WXEntryActivity auth = start(WXEntryActivity.class);
		SendAuth.Resp denied = new SendAuth.Resp();
		denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
		auth.onResp(denied);
		assertEquals(2, listener.events.size());
		assertTrue(auth.isFinishing());
	}

	/** The callback screen as WeChat opens it; the SDK hands it the result through onResp. */
	private static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen, new Intent(Host.app(), screen)).setup().get();
	}
}
